/*
 * Builds an identifier string from the anonymized machine id and collects two strings about the
 * host, with most calls looked up through ReflectionHelper from a numeric id and a key, and every
 * string it uses decoded at run time from a table. getHardwareId turns the machine id's UTF-8
 * bytes into a string through two reflective calls and puts one of two decoded prefixes in front,
 * chosen by a reflective boolean check. getOsSpecificInfo maps the current OS through a
 * reflectively read int array to one of three reflective calls that return a Pair.
 * readSystemFiles, readMacSystemInfo and queryWmiSystemInfo each build such a Pair from two files,
 * an IOKit service or a WMI query, and isKnownSystem tests a fetched Pair against decoded groups
 * and prefixes. The static initializer must fill decodedStrings and decodedCache before any
 * decodeString call, and each long or int key passed between methods also picks which table
 * entries decode and how.
 */
package com.intellij.ide.reflect;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.sun.jna.Native;
import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.win32.COM.WbemcliUtil;
import com.sun.jna.platform.win32.Ole32;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Utility to produce a hardware identifier reflectively.
 */
final class HardwareIdHelper {
    /**
     * Class logger, set only at the end of the static initializer after the string tables are
     * built.
     */
    private static final Logger LOG;

    /**
     * Returns a decoded prefix followed by a string derived from noiseKey; h is both the per-call
     * key for decodeString and the source of the values passed to the reflective check. Every
     * Throwable, checked or not, leaves through sneakyThrow unchanged, so callers see the original
     * exception type.
     */
    static String getHardwareId(String noiseKey, long h) {
        try {
            long key = h ^ 0x2D01B8E820A8L;
            // The low 16 bits of key become suffixLen (0 to 65535) and the upper 48 bits become
            // mixed, which is never negative because of the unsigned shift. The split is
            // reversible: for key 0x0001000200030004, mixed is 0x000100020003 and suffixLen is 4,
            // and mixed << 16 | (suffixLen & 0xFFFF) gives key back, the same formula
            // isKnownSystem and readMacSystemInfo use to rebuild their key.
            int suffixLen = (int) (key << 48 >>> 48);
            long mixed = key >>> 16;

            // An empty noise key is rejected before MachineIdManager is asked; the exception
            // message is itself a decoded table entry.
            if (noiseKey.isEmpty()) {
                throw new IllegalArgumentException(decodeString(131987490 + 30308, 131987490 + 17434, (int) h));
            }

            String obfuscatedId = MachineIdManager.INSTANCE.getAnonymizedMachineId(noiseKey);
            // A null id does not fail: a decoded constant replaces it, skips the two transform
            // calls below and goes straight to the prefix step.
            if (obfuscatedId == null) {
                obfuscatedId = decodeString(131987490 + 30309, 131987490 + 22540, (int) h);
            } else {
                byte[] bytes = obfuscatedId.getBytes(StandardCharsets.UTF_8);
                Object[] digestArgs = ReflectionHelper.args(bytes);
                Method digestMethod = ReflectionHelper.method(5756575356234672022L, h);

                Object digestResult;
                try {
                    digestResult = digestMethod.invoke(null, digestArgs);
                } catch (InvocationTargetException ex) {
                    // Unwraps the reflection wrapper so the callee's own exception reaches the
                    // outer catch; every reflective invoke in this class follows this pattern.
                    throw ex.getTargetException();
                }

                Object[] encodeArgs = ReflectionHelper.noArgs();
                Method encodeMethod = ReflectionHelper.method(5639075021629699294L, h);

                try {
                    obfuscatedId = (String) encodeMethod.invoke(digestResult, encodeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }

            // Casting suffixLen to short turns values 32768 to 65535 negative, so the receiving
            // side has to mask with 0xFFFF to recover the original 16 bits.
            Object[] checkArgs = ReflectionHelper.args(mixed, (short) suffixLen);
            Method checkMethod = ReflectionHelper.method(5756597657832359868L, h);

            boolean known;
            try {
                // The unboxing cast expects a non-null Boolean; a null return would raise
                // NullPointerException here, which the outer catch rethrows as is.
                known = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            String prefix;
            // The check result selects only which of two decoded prefixes is used; the identifier
            // part is the same either way.
            if (known) {
                prefix = decodeString(131987490 + 30306, -131987490 - 20367, (int) h);
            } else {
                prefix = decodeString(131987490 + 30307, -131987490 - 32491, (int) h);
            }

            return prefix + obfuscatedId;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the Pair produced by one of three reflective calls, or null when the OS maps to no
     * case or any step throws. baseKey is xored with three different constants so each call gets
     * its own argument value, and baseKey itself keys the field and method lookups.
     */
    private static Pair getOsSpecificInfo(long baseKey) {
        try {
            long timestamp = baseKey ^ 0x1BAB94262E55L;
            long initToken = baseKey ^ 0x2052158e4a32L;
            // This is the same reversible split as in getHardwareId: initToken's low 16 bits and
            // upper 48 bits travel as a (long, short) pair to the second case.
            int suffixLen = (int) (initToken << 48 >>> 48);
            long mixed = initToken >>> 16;
            long baseKeyNum = baseKey ^ 0xF1E3AF9E92CL;

            try {
                try {
                    // The int array read from a static field maps OS.CURRENT.ordinal() to a case
                    // number. Entries other than 1, 2 and 3 fall to default and yield null. An
                    // ordinal past the array's end throws ArrayIndexOutOfBoundsException, which
                    // the catch below logs before returning null.
                    switch (((int[]) ReflectionHelper.field(-1780053460430223832L, baseKey).get(null))[OS.CURRENT.ordinal()]) {
                        case 1: {
                            // Case 1 passes baseKey ^ 0x1BAB94262E55L as a single long argument.
                            Object[] param1 = ReflectionHelper.args(timestamp);
                            Method osFetcherMethod = ReflectionHelper.method(-1780560587625646969L, baseKey);

                            try {
                                return (Pair) osFetcherMethod.invoke(null, param1);
                            } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                            }
                        }
                        case 2: {
                            // Case 2 passes the split initToken, matching a (long, short)
                            // signature.
                            Object[] param1 = ReflectionHelper.args(mixed, (short) suffixLen);
                            Method osFetcherMethod = ReflectionHelper.method(-1780501791293078532L, baseKey);

                            try {
                                return (Pair) osFetcherMethod.invoke(null, param1);
                            } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                            }
                        }
                        case 3: {
                            // Case 3 passes baseKey ^ 0xF1E3AF9E92CL as a single long argument.
                            Object[] param1 = ReflectionHelper.args(baseKeyNum);
                            Method osFetcherMethod = ReflectionHelper.method(-1780423948733314008L, baseKey);

                            try {
                                return (Pair) osFetcherMethod.invoke(null, param1);
                            } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                            }
                        }
                        default:
                            return null;
                    }
                } catch (Throwable e) {
                    // passThrough returns its argument unchanged, so this rethrows e to the
                    // enclosing catch, which turns any failure of the OS-specific path into a
                    // debug log entry and a null result.
                    throw passThrough(e);
                }
            } catch (Throwable t) {
                ((Logger) ReflectionHelper.field(-1780372234822276033L, baseKey).get(null)).debug(t);
                return null;
            }
        } catch (Throwable t) {
            // This is reached only when the logging branch itself throws, for example when the
            // logger field cannot be read; that error then propagates unchanged.
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads two files under one decoded directory and returns their trimmed contents as first and
     * second. Files.readString decodes UTF-8 and throws if a file is missing or unreadable;
     * nothing here catches, so such an IOException goes to the caller.
     */
    private static Pair readSystemFiles(long seed) throws Exception {
        Path base = Path.of(decodeString(-84540150 - -10768, -84540150 - -11092, (int) seed));

        // Each decodeString call uses a different base, so the directory and the two file names
        // are separate table entries, all keyed by the same (int) seed.
        String firstKey = decodeString(-84540150 - -10769, -84540150 - 789, (int) seed);
        Path firstPath = base.resolve(firstKey);
        // trim drops surrounding whitespace such as a trailing newline, so a file holding abc plus
        // a newline yields abc.
        String firstValue = Files.readString(firstPath).trim();

        String secondKey = decodeString(-84540150 - -10766, 84540150 - 25634, (int) seed);
        Path secondPath = base.resolve(secondKey);
        String secondValue = Files.readString(secondPath).trim();

        return new Pair(firstValue, secondValue);
    }

    /**
     * Looks up an IOKit service matching a decoded name and reads two byte-array properties from
     * it. It returns null when no service matches; otherwise whether a Pair comes back depends on
     * which properties were found and on the sign of modifier.
     */
    private static Pair readMacSystemInfo(long seed, short modifier) {
        // (long) modifier << 48 >>> 48 equals modifier & 0xFFFF, so a modifier of -1 contributes
        // 0xFFFF rather than a sign-extended value, and the result is seed's bits shifted up 16
        // with modifier's 16 bits below.
        long key = seed << 16 | (long) modifier << 48 >>> 48;
        String serviceName = decodeString(-712889730 + -(char) -24971, -712889730 + -(char) -22235, (int) key);

        IOKit.IOService ioService = IOKitUtil.getMatchingService(serviceName);
        if (ioService == null) {
            return null;
        }

        byte[] firstBytes = ioService.getByteArrayProperty(decodeString(-712889730 + -(char) -24972, 712889730 + (char) -22840, (int) key));
        // Native.toString stops at the first NUL byte, so a NUL-terminated property becomes a Java
        // string without the terminator; an absent property leaves the value null.
        String firstValue = firstBytes == null ? null : Native.toString(firstBytes, StandardCharsets.UTF_8);

        byte[] secondBytes = ioService.getByteArrayProperty(decodeString(-712889730 + -(char) -24973, -712889730 - 26685, (int) key));
        String secondValue = secondBytes == null ? null : Native.toString(secondBytes, StandardCharsets.UTF_8);
        // The service is released only after both properties are read through it, and nothing
        // after this line touches ioService.
        ioService.release();

        // the key decides whether the second value is required as well
        String required = firstValue;
        // For modifier 5, with first A and second null, the result is Pair(A, null). For modifier
        // 0 or any negative value the same inputs give null, because then both values must be
        // non-null. A negative modifier comes from any low-16-bit key value of 32768 or more.
        if (modifier <= 0) {
            if (firstValue == null) {
                return null;
            }
            required = secondValue;
        }
        if (required != null) {
            return new Pair(firstValue, secondValue);
        }
        return null;
    }

    /**
     * Runs a decoded WMI query and returns two WmiRecord properties of the first row as a Pair, or
     * null when the query has no rows or either property is not a String. COM is initialized on
     * the calling thread first; exceptions from the query are not caught here.
     */
    private static Pair queryWmiSystemInfo(long seed) throws Exception {
        // The flag 2 is COINIT_APARTMENTTHREADED, so the calling thread joins a single-threaded
        // apartment before WMI is contacted.
        Ole32.INSTANCE.CoInitializeEx(null, 2);

        String query = decodeString(1412017110 + 15513, -1412017110 - -7441, (int) seed);
        WbemcliUtil.WmiQuery<WmiRecord> wmiQuery = new WbemcliUtil.WmiQuery<>(query, WmiRecord.class);
        // execute takes its timeout in milliseconds, so the wait for the query is bounded at about
        // two seconds.
        WbemcliUtil.WmiResult<WmiRecord> wmiResult = wmiQuery.execute(2000);

        if (wmiResult.getResultCount() > 0) {
            // Both property keys are enum constants read from static fields. Row index 0 means
            // only the first result is used even when the query returns several.
            Object firstValue = wmiResult.getValue((WmiRecord) ReflectionHelper.field(-3956375608686556154L, seed).get(null), 0);
            Object secondValue = wmiResult.getValue((WmiRecord) ReflectionHelper.field(-3956330560930382013L, seed).get(null), 0);

            // instanceof also rejects null, so a missing value on either side makes the method
            // return null.
            if (firstValue instanceof String) {
                String first = (String) firstValue;
                if (secondValue instanceof String) {
                    String second = (String) secondValue;
                    return new Pair(first, second);
                }
            }
        }
        return null;
    }

    /**
     * Returns true when the Pair from a reflective fetch passes any of several decoded tests: a
     * reflective boolean test of the first value against an object built from six strings, the
     * same test of the second value against one built from four strings, and then prefix and
     * substring tests chosen by the sign of seed. A null Pair gives false, and failures propagate
     * through sneakyThrow.
     */
    private static boolean isKnownSystem(long seed, short mode) {
        try {
            // This is the same unsigned recombination as in readMacSystemInfo. key drives every
            // method lookup and decodeString call below, while mkId, a further xor of key, is the
            // fetch call's only argument.
            long key = seed << 16 | (long) mode << 48 >>> 48;
            long mkId = key ^ 0x39527F398800L;

            Object[] infoArgs = ReflectionHelper.args(mkId);
            Method infoMethod = ReflectionHelper.method(8018869990626609739L, key);
            Pair systemInfo;
            try {
                systemInfo = (Pair) infoMethod.invoke(null, infoArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (systemInfo == null) {
                return false;
            }

            // Both Pair components are cast to String; a non-String component raises
            // ClassCastException, and either way the error leaves through sneakyThrow.
            String firstValue = (String) systemInfo.first;
            String secondValue = (String) systemInfo.second;

            // Six decoded strings, each a separate table entry keyed by key, go to a static call
            // whose result receives the match call below.
            Object[] firstGroupArgs = ReflectionHelper.args(
                    decodeString(-1086963510 - -3424, 1086963510 + 7061, (int) key),
                    decodeString(-1086963510 - -3425, -1086963510 - 10414, (int) key),
                    decodeString(-1086963510 - -3422, 1086963510 + 10903, (int) key),
                    decodeString(-1086963510 - -3423, 1086963510 + 1737, (int) key),
                    decodeString(-1086963510 - -3420, -1086963510 - 14868, (int) key),
                    decodeString(-1086963510 - -3421, -1086963510 - 4767, (int) key));
            Method firstGroupMethod = ReflectionHelper.method(8018937598670659243L, key);
            Object firstGroup;
            try {
                firstGroup = firstGroupMethod.invoke(null, firstGroupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] firstMatchArgs = ReflectionHelper.args(firstValue);
            Method firstMatchMethod = ReflectionHelper.method(7863879705432192017L, key);
            boolean matches;
            try {
                matches = (Boolean) firstMatchMethod.invoke(firstGroup, firstMatchArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The tests run in order and return at the first hit, so the second group is built
            // only when the first value fails the first test.
            if (matches) return true;

            Object[] secondGroupArgs = ReflectionHelper.args(
                    decodeString(-1086963510 - -3418, 1086963510 - 11223, (int) key),
                    decodeString(-1086963510 - -3419, 1086963510 - 5184, (int) key),
                    decodeString(-1086963510 - -3416, 1086963510 + 713, (int) key),
                    decodeString(-1086963510 - -3417, -1086963510 - 9005, (int) key));
            Method secondGroupMethod = ReflectionHelper.method(8019526204035854181L, key);
            Object secondGroup;
            try {
                secondGroup = secondGroupMethod.invoke(null, secondGroupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] secondMatchArgs = ReflectionHelper.args(secondValue);
            // This is the same method id as the first match call, so both value tests use one
            // instance method that takes a single value.
            Method secondMatchMethod = ReflectionHelper.method(7863879705432192017L, key);
            try {
                matches = (Boolean) secondMatchMethod.invoke(secondGroup, secondMatchArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (matches) return true;

            // the sign of the seed decides which of the prefix checks run
            matches = firstValue.startsWith(decodeString(-1086963510 - -3414, -1086963510 - -2101, (int) key));
            // Example with seed 3: if firstValue passes the first prefix but secondValue fails the
            // second, matches is recomputed from the third prefix, so the earlier hit does not
            // carry over.
            if (seed > 0L) {
                if (matches && secondValue.startsWith(decodeString(-1086963510 - -3415, -1086963510 - -4440, (int) key))) {
                    return true;
                }
                matches = firstValue.startsWith(decodeString(-1086963510 - -3444, 1086963510 + 842, (int) key));
            }
            if (seed < 0L) {
                // Negative seeds stop here and never reach the secondValue prefix and substring
                // tests.
                return matches;
            }
            // This is reached only for seed >= 0. Either a prefix hit or a substring hit on
            // secondValue returns true, but only when the firstValue result in matches allows it.
            if (matches) {
                if (secondValue.startsWith(decodeString(-1086963510 - -3445, -1086963510 - -12836, (int) key))) {
                    return true;
                }
                if (secondValue.contains(decodeString(-1086963510 - -3442, -1086963510 - -11044, (int) key))) {
                    return true;
                }
            }
            // This last test does not depend on matches, so secondValue alone can still make the
            // result true.
            return secondValue.startsWith(decodeString(-1086963510 - -3443, 1086963510 - 15774, (int) key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns its argument unchanged so a rethrow inside a nested try can be written as a plain
     * throw expression.
     */
    private static Throwable passThrough(Throwable t) {
        return t;
    }

    /**
     * Returns table entry idx decoded with a two-lane running key and caches the interned result,
     * so later calls for the same index return it without decoding. base and key choose the index,
     * salt and key seed the two lanes, and the entry's first char selects a per-entry offset
     * through the switch below.
     */
    private static String decodeString(int base, int salt, int key) {
        // Index example: if base ^ key is 8910, then 8910 ^ 8911 is 1 and entry 1 is used. The
        // mask keeps 16 bits, but the table has 27 entries, so only combinations that land on 0 to
        // 26 work; others throw ArrayIndexOutOfBoundsException.
        int idx = (base ^ key) ^ 8911;
        idx &= 65535;
        String[] cache = decodedCache;
        // The cache starts all null, so the first call for an index always decodes and later calls
        // return the stored string.
        if (cache[idx] != null) {
            return decodedCache[idx];
        }
        String encoded = decodedStrings[idx];
        char[] chars = encoded.toCharArray();
        char firstChar = chars[0];
        // Only the low byte of the first char selects seed0, so a char above 255 maps like its low
        // byte. The loop below also decodes the first char itself.
        int initial = firstChar & 0xFF;

        int seed0;
        switch (initial) {
            case 0:
                seed0 = 83;
                break;
            case 1:
                seed0 = 215;
                break;
            case 2:
                seed0 = 45;
                break;
            case 3:
                seed0 = 48;
                break;
            case 4:
                seed0 = 141;
                break;
            case 5:
                seed0 = 125;
                break;
            case 6:
                seed0 = 176;
                break;
            case 7:
                seed0 = 251;
                break;
            case 8:
                seed0 = 250;
                break;
            case 9:
                seed0 = 254;
                break;
            case 10:
                seed0 = 9;
                break;
            case 11:
                seed0 = 69;
                break;
            case 12:
                seed0 = 53;
                break;
            case 13:
                seed0 = 168;
                break;
            case 14:
                seed0 = 54;
                break;
            case 15:
                seed0 = 131;
                break;
            case 16:
                seed0 = 116;
                break;
            case 17:
                seed0 = 220;
                break;
            case 18:
                seed0 = 148;
                break;
            case 19:
                seed0 = 162;
                break;
            case 20:
                seed0 = 6;
                break;
            case 21:
                seed0 = 41;
                break;
            case 22:
                seed0 = 7;
                break;
            case 23:
                seed0 = 13;
                break;
            case 24:
                seed0 = 64;
                break;
            case 25:
                seed0 = 30;
                break;
            case 26:
                seed0 = 246;
                break;
            case 27:
                seed0 = 57;
                break;
            case 28:
                seed0 = 77;
                break;
            case 29:
                seed0 = 202;
                break;
            case 30:
                seed0 = 207;
                break;
            case 31:
                seed0 = 66;
                break;
            case 32:
                seed0 = 19;
                break;
            case 33:
                seed0 = 65;
                break;
            case 34:
                seed0 = 186;
                break;
            case 35:
                seed0 = 190;
                break;
            case 36:
                seed0 = 35;
                break;
            case 37:
                seed0 = 0;
                break;
            case 38:
                seed0 = 51;
                break;
            case 39:
                seed0 = 81;
                break;
            case 40:
                seed0 = 193;
                break;
            case 41:
                seed0 = 10;
                break;
            case 42:
                seed0 = 224;
                break;
            case 43:
                seed0 = 115;
                break;
            case 44:
                seed0 = 197;
                break;
            case 45:
                seed0 = 233;
                break;
            case 46:
                seed0 = 159;
                break;
            case 47:
                seed0 = 31;
                break;
            case 48:
                seed0 = 160;
                break;
            case 49:
                seed0 = 174;
                break;
            case 50:
                seed0 = 239;
                break;
            case 51:
                seed0 = 17;
                break;
            case 52:
                seed0 = 70;
                break;
            case 53:
                seed0 = 114;
                break;
            case 54:
                seed0 = 230;
                break;
            case 55:
                seed0 = 209;
                break;
            case 56:
                seed0 = 235;
                break;
            case 57:
                seed0 = 49;
                break;
            case 58:
                seed0 = 133;
                break;
            case 59:
                seed0 = 59;
                break;
            case 60:
                seed0 = 117;
                break;
            case 61:
                seed0 = 172;
                break;
            case 62:
                seed0 = 82;
                break;
            case 63:
                seed0 = 129;
                break;
            case 64:
                seed0 = 108;
                break;
            case 65:
                seed0 = 166;
                break;
            case 66:
                seed0 = 127;
                break;
            case 67:
                seed0 = 134;
                break;
            case 68:
                seed0 = 12;
                break;
            case 69:
                seed0 = 91;
                break;
            case 70:
                seed0 = 227;
                break;
            case 71:
                seed0 = 27;
                break;
            case 72:
                seed0 = 231;
                break;
            case 73:
                seed0 = 67;
                break;
            case 74:
                seed0 = 85;
                break;
            case 75:
                seed0 = 22;
                break;
            case 76:
                seed0 = 90;
                break;
            case 77:
                seed0 = 25;
                break;
            case 78:
                seed0 = 253;
                break;
            case 79:
                seed0 = 124;
                break;
            case 80:
                seed0 = 100;
                break;
            case 81:
                seed0 = 36;
                break;
            case 82:
                seed0 = 191;
                break;
            case 83:
                seed0 = 245;
                break;
            case 84:
                seed0 = 16;
                break;
            case 85:
                seed0 = 28;
                break;
            case 86:
                seed0 = 206;
                break;
            case 87:
                seed0 = 211;
                break;
            case 88:
                seed0 = 149;
                break;
            case 89:
                seed0 = 99;
                break;
            case 90:
                seed0 = 187;
                break;
            case 91:
                seed0 = 194;
                break;
            case 92:
                seed0 = 110;
                break;
            case 93:
                seed0 = 56;
                break;
            case 94:
                seed0 = 61;
                break;
            case 95:
                seed0 = 135;
                break;
            case 96:
                seed0 = 157;
                break;
            case 97:
                seed0 = 50;
                break;
            case 98:
                seed0 = 4;
                break;
            case 99:
                seed0 = 105;
                break;
            case 100:
                seed0 = 218;
                break;
            case 101:
                seed0 = 74;
                break;
            case 102:
                seed0 = 247;
                break;
            case 103:
                seed0 = 204;
                break;
            case 104:
                seed0 = 5;
                break;
            case 105:
                seed0 = 232;
                break;
            case 106:
                seed0 = 152;
                break;
            case 107:
                seed0 = 142;
                break;
            case 108:
                seed0 = 234;
                break;
            case 109:
                seed0 = 169;
                break;
            case 110:
                seed0 = 212;
                break;
            case 111:
                seed0 = 181;
                break;
            case 112:
                seed0 = 203;
                break;
            case 113:
                seed0 = 96;
                break;
            case 114:
                seed0 = 199;
                break;
            case 115:
                seed0 = 63;
                break;
            case 116:
                seed0 = 18;
                break;
            case 117:
                seed0 = 153;
                break;
            case 118:
                seed0 = 101;
                break;
            case 119:
                seed0 = 138;
                break;
            case 120:
                seed0 = 189;
                break;
            case 121:
                seed0 = 43;
                break;
            case 122:
                seed0 = 60;
                break;
            case 123:
                seed0 = 236;
                break;
            case 124:
                seed0 = 173;
                break;
            case 125:
                seed0 = 244;
                break;
            case 126:
                seed0 = 72;
                break;
            case 127:
                seed0 = 118;
                break;
            case 128:
                seed0 = 229;
                break;
            case 129:
                seed0 = 38;
                break;
            case 130:
                seed0 = 226;
                break;
            case 131:
                seed0 = 29;
                break;
            case 132:
                seed0 = 222;
                break;
            case 133:
                seed0 = 93;
                break;
            case 134:
                seed0 = 3;
                break;
            case 135:
                seed0 = 89;
                break;
            case 136:
                seed0 = 196;
                break;
            case 137:
                seed0 = 55;
                break;
            case 138:
                seed0 = 146;
                break;
            case 139:
                seed0 = 179;
                break;
            case 140:
                seed0 = 33;
                break;
            case 141:
                seed0 = 46;
                break;
            case 142:
                seed0 = 112;
                break;
            case 143:
                seed0 = 150;
                break;
            case 144:
                seed0 = 200;
                break;
            case 145:
                seed0 = 164;
                break;
            case 146:
                seed0 = 171;
                break;
            case 147:
                seed0 = 178;
                break;
            case 148:
                seed0 = 195;
                break;
            case 149:
                seed0 = 158;
                break;
            case 150:
                seed0 = 79;
                break;
            case 151:
                seed0 = 95;
                break;
            case 152:
                seed0 = 151;
                break;
            case 153:
                seed0 = 111;
                break;
            case 154:
                seed0 = 75;
                break;
            case 155:
                seed0 = 8;
                break;
            case 156:
                seed0 = 86;
                break;
            case 157:
                seed0 = 225;
                break;
            case 158:
                seed0 = 249;
                break;
            case 159:
                seed0 = 163;
                break;
            case 160:
                seed0 = 15;
                break;
            case 161:
                seed0 = 76;
                break;
            case 162:
                seed0 = 37;
                break;
            case 163:
                seed0 = 184;
                break;
            case 164:
                seed0 = 26;
                break;
            case 165:
                seed0 = 52;
                break;
            case 166:
                seed0 = 155;
                break;
            case 167:
                seed0 = 182;
                break;
            case 168:
                seed0 = 87;
                break;
            case 169:
                seed0 = 185;
                break;
            case 170:
                seed0 = 248;
                break;
            case 171:
                seed0 = 84;
                break;
            case 172:
                seed0 = 139;
                break;
            case 173:
                seed0 = 177;
                break;
            case 174:
                seed0 = 123;
                break;
            case 175:
                seed0 = 92;
                break;
            case 176:
                seed0 = 23;
                break;
            case 177:
                seed0 = 122;
                break;
            case 178:
                seed0 = 183;
                break;
            case 179:
                seed0 = 121;
                break;
            case 180:
                seed0 = 143;
                break;
            case 181:
                seed0 = 104;
                break;
            case 182:
                seed0 = 180;
                break;
            case 183:
                seed0 = 213;
                break;
            case 184:
                seed0 = 106;
                break;
            case 185:
                seed0 = 255;
                break;
            case 186:
                seed0 = 20;
                break;
            case 187:
                seed0 = 161;
                break;
            case 188:
                seed0 = 192;
                break;
            case 189:
                seed0 = 1;
                break;
            case 190:
                seed0 = 32;
                break;
            case 191:
                seed0 = 39;
                break;
            case 192:
                seed0 = 119;
                break;
            case 193:
                seed0 = 165;
                break;
            case 194:
                seed0 = 73;
                break;
            case 195:
                seed0 = 42;
                break;
            case 196:
                seed0 = 68;
                break;
            case 197:
                seed0 = 242;
                break;
            case 198:
                seed0 = 241;
                break;
            case 199:
                seed0 = 126;
                break;
            case 200:
                seed0 = 217;
                break;
            case 201:
                seed0 = 120;
                break;
            case 202:
                seed0 = 144;
                break;
            case 203:
                seed0 = 132;
                break;
            case 204:
                seed0 = 94;
                break;
            case 205:
                seed0 = 216;
                break;
            case 206:
                seed0 = 238;
                break;
            case 207:
                seed0 = 140;
                break;
            case 208:
                seed0 = 210;
                break;
            case 209:
                seed0 = 11;
                break;
            case 210:
                seed0 = 2;
                break;
            case 211:
                seed0 = 107;
                break;
            case 212:
                seed0 = 14;
                break;
            case 213:
                seed0 = 223;
                break;
            case 214:
                seed0 = 188;
                break;
            case 215:
                seed0 = 102;
                break;
            case 216:
                seed0 = 113;
                break;
            case 217:
                seed0 = 205;
                break;
            case 218:
                seed0 = 109;
                break;
            case 219:
                seed0 = 240;
                break;
            case 220:
                seed0 = 128;
                break;
            case 221:
                seed0 = 78;
                break;
            case 222:
                seed0 = 130;
                break;
            case 223:
                seed0 = 228;
                break;
            case 224:
                seed0 = 198;
                break;
            case 225:
                seed0 = 103;
                break;
            case 226:
                seed0 = 47;
                break;
            case 227:
                seed0 = 40;
                break;
            case 228:
                seed0 = 44;
                break;
            case 229:
                seed0 = 208;
                break;
            case 230:
                seed0 = 214;
                break;
            case 231:
                seed0 = 175;
                break;
            case 232:
                seed0 = 201;
                break;
            case 233:
                seed0 = 24;
                break;
            case 234:
                seed0 = 167;
                break;
            case 235:
                seed0 = 252;
                break;
            case 236:
                seed0 = 137;
                break;
            case 237:
                seed0 = 221;
                break;
            case 238:
                seed0 = 80;
                break;
            case 239:
                seed0 = 154;
                break;
            case 240:
                seed0 = 136;
                break;
            case 241:
                seed0 = 62;
                break;
            case 242:
                seed0 = 21;
                break;
            case 243:
                seed0 = 145;
                break;
            case 244:
                seed0 = 237;
                break;
            case 245:
                seed0 = 243;
                break;
            case 246:
                seed0 = 34;
                break;
            case 247:
                seed0 = 170;
                break;
            case 248:
                seed0 = 219;
                break;
            case 249:
                seed0 = 71;
                break;
            case 250:
                seed0 = 97;
                break;
            case 251:
                seed0 = 147;
                break;
            case 252:
                seed0 = 98;
                break;
            case 253:
                seed0 = 58;
                break;
            case 254:
                seed0 = 156;
                break;
            default:
                seed0 = 88;
                break;
        }

        int seed = seed0;
        // aVar and bVar start as the low and high bytes of salt ^ key, each reduced by seed0
        // modulo 256. Example: with (salt ^ key) & 0xFFFF equal to 0x1203 and seed0 of 10, aVar is
        // 3 - 10 + 256 = 249 and bVar is 0x12 - 10 = 8.
        int aVar = ((salt ^ key) & 255) - seed;
        if (aVar < 0)
            aVar += 256;

        int bVar = (((salt ^ key) & 65535) >>> 8) - seed;
        if (bVar < 0)
            bVar += 256;

        // Even positions use aVar and odd positions use bVar, so the two lanes advance on their
        // own. Each lane's next key depends on the char it just produced, so decoding has to run
        // left to right.
        for (int pos = 0; pos < chars.length; pos++) {
            if ((pos % 2) == 0) {
                char ch = chars[pos];
                char decoded = (char) (ch ^ aVar);
                chars[pos] = decoded;

                // Rotate aVar
                int rotated = aVar >>> 3 | aVar << 5;
                // The & 255 makes the shifted pair an 8-bit rotate right by 3: 11 (00001011)
                // becomes 97 (01100001), which is then xored with the decoded char's low byte to
                // give the next aVar.
                aVar = (rotated ^ chars[pos]) & 255;
            } else {
                char ch = chars[pos];
                char decoded = (char) (ch ^ bVar);
                chars[pos] = decoded;

                // The odd lane updates bVar the same way, from bVar and the char just decoded at
                // this odd position.
                int rotated = bVar >>> 3 | bVar << 5;
                bVar = (rotated ^ chars[pos]) & 255;
            }
        }

        // Interning makes equal decoded strings share one instance, and storing the result makes
        // later calls for this index return directly.
        decodedCache[idx] = new String(chars).intern();
        return decodedCache[idx];
    }

    /**
     * Rethrows t without wrapping: the cast to T is unchecked and erased, so no check happens at
     * run time and checked exceptions escape methods that do not declare them. The
     * RuntimeException return type only lets callers write throw sneakyThrow(t) so the compiler
     * sees the branch end; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Encoded entries, 27 in all, filled by the static initializer; decodeString reads one entry
     * per index and never changes this array.
     */
    private static final String[] decodedStrings;
    /**
     * Decoded strings under the same index as decodedStrings, null until decodeString first
     * decodes that index.
     */
    private static final String[] decodedCache;

    static {
        // The string table comes in two parts; every chunk is xored with its part's mask
        // and a key cycling over seven values.
        String[] strings = new String[27];
        // count is the next free slot in strings, and each decoded chunk adds one entry.
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk's length is fixed here; each later length is read from the char that
        // follows the previous chunk.
        int chunkLength = 25;
        // Starting at -1 lets the n++ at the top of the loop land on 0 for the first chunk and
        // later step past each length char.
        int n = -1;
        int mask = 56;
        boolean lastPart = false;
        while (true) {
            n++;
            // Example: after a chunk at positions 0 to 24, n becomes 25 and the char there gives
            // the next length L; the loop's n++ moves to 26, and the next chunk spans positions 26
            // to 25 + L.
            char[] segChars = data.substring(n, n + chunkLength).toCharArray();
            int idx = 0;
            do {
                int charKey;
                switch (idx % 7) {
                    case 0:
                        charKey = 81;
                        break;
                    case 1:
                        charKey = 106;
                        break;
                    case 2:
                        charKey = 57;
                        break;
                    case 3:
                        charKey = 116;
                        break;
                    case 4:
                        charKey = 127;
                        break;
                    case 5:
                        charKey = 64;
                        break;
                    default:
                        charKey = 27;
                        break;
                }
                // Position idx is xored with mask ^ charKey. In the first part, position 0 uses 56
                // ^ 81 = 105, and so does position 7, since 7 % 7 is 0; positions restart at 0 in
                // each chunk.
                segChars[idx] = (char) (segChars[idx] ^ (mask ^ charKey));
                idx++;
            } while (idx < segChars.length);

            strings[count++] = new String(segChars).intern();
            n += chunkLength;
            // While the position after a chunk is still inside data, the char there is the next
            // length; otherwise the current part is finished.
            if (n < dataLength) {
                chunkLength = data.charAt(n);
            } else if (lastPart) {
                break;
            } else {
                // Switches to the second part with new data, a first chunk length of 10, mask 106,
                // and n reset to -1 so this part also starts at 0. lastPart makes the next end of
                // data stop the loop.
                data = "";
                dataLength = ""
                        .length();
                chunkLength = 10;
                n = -1;
                mask = 106;
                lastPart = true;
            }
        }
        // decodeString reads both arrays, so it must not run before this initializer finishes.
        decodedStrings = strings;
        // The cache is sized to match the table so each valid index has a slot.
        decodedCache = new String[27];
        LOG = Logger.getInstance(HardwareIdHelper.class);
    }
}
