/*
 * Builds a prefixed, hashed machine identifier and classifies a pair of hardware strings read from
 * the host, with every literal text produced at run time by `decrypt`. `buildMachineId` anonymizes
 * the given id, digests and formats it through reflectively resolved methods, then adds one of two
 * decoded prefixes picked by a reflected boolean check. `isVirtualMachine` obtains the pair
 * reflectively and tests it against two decoded string sets and several decoded prefixes.
 * `readHardwarePair` picks a platform reader through an `int[]` lookup on `OS.CURRENT`: WMI on
 * Windows, IOKit properties on macOS, or two files under a directory. The static initializer must
 * fill `strings` before any `decrypt` call, and each method turns failures into unchecked throws
 * via `rethrow`.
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
 * Holds only static members; `decrypt` reads the two string arrays that the static initializer
 * fills.
 */
final class HardwareIdentity {
    /**
     * Created as the last step of the static initializer, after the string tables exist.
     */
    private static final Logger log;
    /**
     * Table of still-encoded strings that the static initializer builds. `decrypt` indexes it by a
     * 16-bit value derived from its arguments.
     */
    private static final String[] strings;
    /**
     * Decoded strings, parallel to `strings`: a slot stays null until the first `decrypt` of that
     * index, then holds the interned result.
     */
    private static final String[] cache;

    /**
     * Returns a decoded prefix followed by a hex-like form of the digested, anonymized machine id.
     * Every reflected call has its `InvocationTargetException` unwrapped, so callers see the
     * underlying failure rather than the reflection wrapper.
     */
    static String buildMachineId(final long key, final String machineId) {
        try {
            // The derived key is passed to the boolean check below, not to `decrypt`. `decrypt`
            // always receives the low 32 bits of `key`.
            final long checkKey = key ^ 0x47374700B527L;
            final String marker = ClientInfo.flowMarker();
            String anonymized = machineId;
            if (marker == null) {
                // An empty id is rejected before anonymization, with a decoded message as the
                // exception text.
                if (anonymized.isEmpty()) {
                    throw new IllegalArgumentException(decrypt(-1027588800 - -5266, 1027588800 + 2725, (int) key));
                }
                // Anonymization runs only on the path where the marker is null. Otherwise the raw
                // id is carried forward unchanged.
                anonymized = MachineIdManager.INSTANCE.getAnonymizedMachineId(machineId);
            }
            String hashed = anonymized;
            if (marker == null) {
                // A null anonymized id is replaced by a fixed decoded string, so the digest step
                // is skipped rather than failing on null.
                if (hashed == null) {
                    hashed = decrypt(-1027588800 - -5267, -1027588800 - -10475, (int) key);
                } else {
                    // The UTF-8 bytes of the anonymized id go to a static reflected method. Its
                    // result is then the receiver of a no-argument reflected method that yields
                    // the string form.
                    final Object[] digestArgs = ReflectionCache.pack(anonymized.getBytes(StandardCharsets.UTF_8));
                    final Method digestMethod = ReflectionCache.method(7035754112188031178L, key);
                    final Object digest;
                    try {
                        digest = digestMethod.invoke(null, digestArgs);
                    } catch (InvocationTargetException e) {
                        // Unwrapping rethrows the real cause. The outer catch then passes it
                        // through `rethrow` without wrapping it again.
                        throw e.getTargetException();
                    }
                    final Object[] formatArgs = ReflectionCache.noArgs();
                    final Method formatMethod = ReflectionCache.method(6938262555371172948L, key);
                    try {
                        hashed = (String) formatMethod.invoke(digest, formatArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            // The boolean result of this static reflected call picks between two decoded prefixes.
            // It does not change the hashed part.
            final Object[] checkArgs = ReflectionCache.pack(checkKey);
            final Method checkMethod = ReflectionCache.method(7035970804358988856L, key);
            final boolean matched;
            try {
                matched = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final String prefix = matched
                    ? decrypt(-1027588800 - -5264, 1027588800 - 15596, (int) key)
                    : decrypt(-1027588800 - -5265, -1027588800 - 7522, (int) key);
            return prefix + hashed;
        } catch (Throwable t) {
            // Every failure, checked or not, leaves the method as-is through `rethrow`, which
            // never returns normally.
            throw rethrow(t);
        }
    }

    /**
     * Decides whether the hardware pair matches known values. It returns false when no pair is
     * available, true on a hit in either decoded set, and otherwise falls back to prefix tests on
     * the two strings.
     */
    @SuppressWarnings("unchecked")
    private static boolean isVirtualMachine(final long key) {
        try {
            // Key passed to the reflected pair provider. `key` itself still drives `decrypt` and
            // the method lookups.
            final long pairKey = key ^ 0x2A06CBA3E84CL;
            final String marker = ClientInfo.flowMarker();
            final Object[] pairArgs = ReflectionCache.pack(pairKey);
            final Method pairMethod = ReflectionCache.method(-3133738513299882310L, key);
            final Pair<String, String> hardwarePair;
            try {
                hardwarePair = (Pair<String, String>) pairMethod.invoke(null, pairArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object firstValue = hardwarePair;
            if (marker == null) {
                // A null pair, for example from an unsupported platform or a failed read, ends the
                // check with false instead of throwing.
                if (hardwarePair == null) {
                    return false;
                }
                firstValue = hardwarePair.first;
            }
            final String first = (String) firstValue;
            final String second = hardwarePair.second;

            // Six decoded strings go to a static reflected factory, and the first string of the
            // pair is then looked up in the object it returns.
            final Object[] firstSetArgs = ReflectionCache.pack(decrypt(-2050983360 - -27313, 2050983360 - 15369, (int) key),
                    decrypt(-2050983360 - -27312, -2050983360 - -18642, (int) key),
                    decrypt(-2050983360 - -27315, -2050983360 - -21321, (int) key),
                    decrypt(-2050983360 - -27314, -2050983360 - -30285, (int) key),
                    decrypt(-2050983360 - -27325, 2050983360 - 12156, (int) key),
                    decrypt(-2050983360 - -27324, -2050983360 - -3746, (int) key));
            final Method firstSetMethod = ReflectionCache.method(-3133672280420118184L, key);
            final Object firstSet;
            try {
                firstSet = firstSetMethod.invoke(null, firstSetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] firstLookupArgs = ReflectionCache.pack(first);
            final Method firstLookupMethod = ReflectionCache.method(-2983986414510043215L, key);
            boolean matched;
            try {
                matched = (Boolean) firstLookupMethod.invoke(firstSet, firstLookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A hit on the first string returns true at once, so the second set is built only when
            // the first lookup misses.
            if (marker != null || matched) {
                return matched;
            }

            // Four decoded strings form the second set, which is checked against the second string
            // of the pair through the same lookup method id.
            final Object[] secondSetArgs = ReflectionCache.pack(decrypt(-2050983360 - -27327, 2050983360 - 14242, (int) key),
                    decrypt(-2050983360 - -27326, 2050983360 - 29854, (int) key),
                    decrypt(-2050983360 - -27321, 2050983360 - 28363, (int) key),
                    decrypt(-2050983360 - -27320, 2050983360 - 23086, (int) key));
            final Method secondSetMethod = ReflectionCache.method(-3133659793346801150L, key);
            final Object secondSet;
            try {
                secondSet = secondSetMethod.invoke(null, secondSetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] secondLookupArgs = ReflectionCache.pack(second);
            final Method secondLookupMethod = ReflectionCache.method(-2983986414510043215L, key);
            try {
                matched = (Boolean) secondLookupMethod.invoke(secondSet, secondLookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (matched) {
                return true;
            }

            // prefix checks on both values; only taken for a positive key
            matched = first.startsWith(decrypt(-2050983360 - -27323, 2050983360 - 32731, (int) key));
            // With `key` zero or negative, the result is whether the first string starts with the
            // first decoded prefix. With a positive key, only the combined tests below decide.
            if (key > 0L) {
                // First rule: both strings must start with their own decoded prefix.
                if (matched && second.startsWith(decrypt(-2050983360 - -27322, 2050983360 - 25051, (int) key))) {
                    return true;
                }
                // Second rule: the first string has another decoded prefix, and the second either
                // starts with, or merely contains, one of two further decoded strings.
                matched = first.startsWith(decrypt(-2050983360 - -27301, -2050983360 - -27793, (int) key));
                if (matched) {
                    if (second.startsWith(decrypt(-2050983360 - -27300, 2050983360 - 32467, (int) key))) {
                        return true;
                    }
                    if (second.contains(decrypt(-2050983360 - -27303, -2050983360 - -11125, (int) key))) {
                        return true;
                    }
                }
                // Last resort for a positive key: the result is just whether the second string
                // starts with one more decoded prefix, whatever the first string is.
                matched = second.startsWith(decrypt(-2050983360 - -27302, 2050983360 - 15756, (int) key));
            }
            return matched;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reads the platform's two hardware strings by calling one reflected method per platform case.
     * Any failure inside the switch is logged at debug level and turned into a null result, so
     * callers only see null, never an exception, from a failed read.
     */
    @SuppressWarnings("unchecked")
    private static Pair<String, String> readHardwarePair(final long key) {
        try {
            // Splits the derived 48-bit key into three 16- or 32-bit parts. For example,
            // 0x123456789ABC gives high 0x1234, middle 0x5678 and low 0x9ABC, and the low part is
            // cast to the negative short 0x9ABC.
            final long windowsKey = key ^ 0x4CCF5A2F667BL;
            final int keyHigh = (int) (windowsKey >>> 32);
            final int keyMiddle = (int) (windowsKey << 32 >>> 48);
            final int keyLow = (int) (windowsKey << 48 >>> 48);
            // Separate derived keys for the other two platform cases, each passed as a single
            // `long`.
            final long secondKey = key ^ 0x7C9BC216ED6CL;
            final long thirdKey = key ^ 0x2F3CD52612A7L;
            try {
                try {
                    // The `int` array read from a reflected static field maps each `OS` ordinal to
                    // a case number. Cases 1 to 3 pick a reader, and any other value yields null.
                    switch (((int[]) ReflectionCache.field(4381997268139479022L, key).get(null))[OS.CURRENT.ordinal()]) {
                        case 1: {
                            // Packs the parts as `int`, `int`, `short`, matching the parameter
                            // types of `readWindowsIds`, which rebuilds the 64-bit key from them.
                            final Object[] windowsArgs = ReflectionCache.pack(keyHigh, keyMiddle, (short) keyLow);
                            final Method windowsMethod = ReflectionCache.method(4380945759688425893L, key);
                            try {
                                return (Pair<String, String>) windowsMethod.invoke(null, windowsArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        case 2: {
                            final Object[] secondArgs = ReflectionCache.pack(secondKey);
                            final Method secondMethod = ReflectionCache.method(4380971152701578997L, key);
                            try {
                                return (Pair<String, String>) secondMethod.invoke(null, secondArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        case 3: {
                            final Object[] thirdArgs = ReflectionCache.pack(thirdKey);
                            final Method thirdMethod = ReflectionCache.method(4381063887596089641L, key);
                            try {
                                return (Pair<String, String>) thirdMethod.invoke(null, thirdArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        default: {
                            return null;
                        }
                    }
                } catch (Throwable e) {
                    // `propagate` returns its argument unchanged, so this rethrows into the outer
                    // catch, which logs it.
                    throw propagate(e);
                }
            } catch (Throwable e) {
                ((Logger) ReflectionCache.field(4381130802655720787L, key).get(null)).debug(e);
                return null;
            }
        } catch (Throwable t) {
            // Reached only if the logging step itself fails. That failure escapes unchecked.
            throw rethrow(t);
        }
    }

    /**
     * Queries WMI for two string properties of the first result row, returning null when the query
     * yields no rows or either value is not a `String`.
     */
    private static Pair<String, String> readWindowsIds(final int keyHigh, final int keyMiddle, final short keyLow) throws Exception {
        try {
            // Reassembles the key from its three parts. The shifts through bit 48 drop the sign
            // extension of the middle and low parts, so 0x1234, 0x5678 and (short) 0x9ABC give
            // back 0x123456789ABC.
            final long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            final String marker = ClientInfo.flowMarker();
            // COM is initialized in apartment-threaded mode (flag 2) on the calling thread before
            // the query. The returned status is not checked.
            Ole32.INSTANCE.CoInitializeEx(null, 2);
            // The query text is decoded, and `execute` waits for at most 2000 milliseconds.
            final WbemcliUtil.WmiResult<WmiHardwareRecord> wmiResult = new WbemcliUtil.WmiQuery<>(decrypt(340519860 + 32546, 340519860 + 6763, (int) key),
                    WmiHardwareRecord.class).execute(2000);
            Object value = wmiResult;
            if (marker == null) {
                if (wmiResult.getResultCount() <= 0) {
                    return null;
                }
                // The enum constants naming the two columns are fetched from reflected static
                // fields, and only row 0 is read.
                value = wmiResult.getValue((WmiHardwareRecord) ReflectionCache.field(6536515729646241097L, key).get(null), 0);
            }
            final Object value2 = wmiResult.getValue((WmiHardwareRecord) ReflectionCache.field(6536426136031417598L, key).get(null), 0);
            // A missing or non-string WMI value, such as null, gives null instead of a half-filled
            // pair.
            if (marker == null && !(value instanceof String)) {
                return null;
            }
            final String first = (String) value;
            if (marker == null && !(value2 instanceof String)) {
                return null;
            }
            final String second = (String) value2;
            return new Pair<>(first, second);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reads two byte-array properties from a matching IOKit service and returns them as strings,
     * or null when the service or the needed values are missing.
     */
    private static Pair<String, String> readMacIds(final long key) {
        try {
            final String marker = ClientInfo.flowMarker();
            final IOKit.IOService matchingService = IOKitUtil.getMatchingService(decrypt(-1938394230 + -(char) -28214,
                    1938394230 + (char) -27012, (int) key));
            String propertyName = marker;
            // For a non-negative key, a missing service returns null before any property is read.
            if (key >= 0L) {
                if (marker == null && matchingService == null) {
                    return null;
                }
                propertyName = decrypt(-1938394230 + -(char) -28217, 1938394230 + (char) -19782, (int) key);
            }
            final byte[] byteArrayProperty = matchingService.getByteArrayProperty(propertyName);
            // `Native.toString` treats the bytes as NUL-terminated UTF-8. A null property array
            // stays null on the path where the marker is null.
            final String value = (marker == null && byteArrayProperty == null)
                    ? null
                    : Native.toString(byteArrayProperty, StandardCharsets.UTF_8);
            final byte[] byteArrayProperty2 = matchingService.getByteArrayProperty(decrypt(-1938394230 + -(char) -28216,
                    1938394230 + (char) -5797, (int) key));
            final String value2 = (marker == null && byteArrayProperty2 == null)
                    ? null
                    : Native.toString(byteArrayProperty2, StandardCharsets.UTF_8);
            // Released only after both property reads, because the reads need the live service
            // object.
            matchingService.release();
            String present = value;
            // With a positive key and null marker, both values must be present. Otherwise only the
            // first value decides whether a pair is returned.
            if (key > 0L && marker == null) {
                if (value == null) {
                    return null;
                }
                present = value2;
            }
            return present != null ? new Pair<>(value, value2) : null;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reads two files from a decoded directory and returns their trimmed contents. I/O errors,
     * including a missing file, propagate to the caller.
     */
    private static Pair<String, String> readLinuxIds(final long key) throws Exception {
        final Path directory = Path.of(decrypt(-1690016580 - -(char) -18102, 1690016580 - (char) -25371, (int) key));
        // `trim` strips the trailing newline and whitespace that files of this kind usually end
        // with, so the pair holds bare values.
        final String first = Files.readString(directory.resolve(decrypt(-1690016580 - -(char) -18101, 1690016580 - (char) -25308, (int) key))).trim();
        final String second = Files.readString(directory.resolve(decrypt(-1690016580 - -(char) -18104, 1690016580 - (char) -9630, (int) key))).trim();
        return new Pair<>(first, second);
    }

    /**
     * Identity helper that lets a caller write `throw propagate(e)` as a statement.
     */
    private static Throwable propagate(final Throwable t) {
        return t;
    }

    // decodes the packed string table in two passes with different xor keys
    static {
        // Entries from both passes share `count` and this 27-slot array, so second-pass strings
        // land after those of the first pass.
        final String[] decoded = new String[27];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The first segment's length is given here: 25 in the first pass, 10 in the second. Each
        // later segment's length is read from the character just before that segment.
        char segmentLength = '\u0019';
        // Starting at -1 and pre-incrementing makes each segment begin one past its length
        // character. After `offset += segmentLength`, `offset` points at the next length
        // character.
        int offset = -1;
        int xorKey = 26;
        boolean secondPass = false;
        while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int position = 0;
            do {
                final int salt;
                // The salt cycles through seven values by position within the segment. For
                // example, position 8 gives 8 % 7 = 1 and salt 19, so the XOR value is 26 ^ 19 = 9
                // in the first pass and 71 ^ 19 = 84 in the second.
                switch (position % 7) {
                    case 0:
                        salt = 44;
                        break;
                    case 1:
                        salt = 19;
                        break;
                    case 2:
                        salt = 30;
                        break;
                    case 3:
                        salt = 104;
                        break;
                    case 4:
                        salt = 96;
                        break;
                    case 5:
                        salt = 15;
                        break;
                    default:
                        salt = 103;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (xorKey ^ salt));
                position++;
            } while (position < chars.length);
            // Interning lets equal decoded entries share one instance.
            decoded[count++] = new String(chars).intern();
            // While more packed text remains, the next segment's length is read and the loop
            // continues. Otherwise this pass is done.
            if ((offset += segmentLength) < packedLength) {
                segmentLength = packed.charAt(offset);
                continue;
            }
            // After the second pass the loop ends. After the first, the state below is reset for
            // the second table.
            if (secondPass) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            segmentLength = '\n';
            offset = -1;
            xorKey = 71;
            secondPass = true;
        }
        // Published only after both passes finish, and the lazy `cache` is sized to match the
        // 27-slot table.
        strings = decoded;
        cache = new String[27];
        log = Logger.getInstance(HardwareIdentity.class);
    }

    /**
     * Decodes table entry `index` once and returns the cached, interned text on later calls with
     * any arguments that map to the same index.
     */
    private static String decrypt(final int id, final int mask, final int key) {
        // Only the low 16 bits select the entry. For example, if `id ^ key ^ 0x33BB` ends in
        // 0x0005, entry 5 is used.
        final int index = (id ^ key ^ 0x33BB) & 0xFFFF;
        if (HardwareIdentity.cache[index] == null) {
            final char[] charArray = HardwareIdentity.strings[index].toCharArray();
            final int shift;
            // The low byte of the entry's first character selects a substitution value from this
            // 256-case table, with 255 falling to `default` (25).
            switch (charArray[0] & 0xFF) {
                case 0: shift = 2; break;
                case 1: shift = 7; break;
                case 2: shift = 212; break;
                case 3: shift = 106; break;
                case 4: shift = 89; break;
                case 5: shift = 33; break;
                case 6: shift = 204; break;
                case 7: shift = 213; break;
                case 8: shift = 160; break;
                case 9: shift = 177; break;
                case 10: shift = 79; break;
                case 11: shift = 131; break;
                case 12: shift = 183; break;
                case 13: shift = 58; break;
                case 14: shift = 249; break;
                case 15: shift = 88; break;
                case 16: shift = 34; break;
                case 17: shift = 103; break;
                case 18: shift = 207; break;
                case 19: shift = 65; break;
                case 20: shift = 201; break;
                case 21: shift = 35; break;
                case 22: shift = 225; break;
                case 23: shift = 168; break;
                case 24: shift = 139; break;
                case 25: shift = 127; break;
                case 26: shift = 117; break;
                case 27: shift = 244; break;
                case 28: shift = 218; break;
                case 29: shift = 235; break;
                case 30: shift = 217; break;
                case 31: shift = 162; break;
                case 32: shift = 51; break;
                case 33: shift = 31; break;
                case 34: shift = 153; break;
                case 35: shift = 73; break;
                case 36: shift = 195; break;
                case 37: shift = 45; break;
                case 38: shift = 27; break;
                case 39: shift = 71; break;
                case 40: shift = 55; break;
                case 41: shift = 221; break;
                case 42: shift = 40; break;
                case 43: shift = 206; break;
                case 44: shift = 111; break;
                case 45: shift = 80; break;
                case 46: shift = 3; break;
                case 47: shift = 161; break;
                case 48: shift = 152; break;
                case 49: shift = 228; break;
                case 50: shift = 159; break;
                case 51: shift = 49; break;
                case 52: shift = 132; break;
                case 53: shift = 116; break;
                case 54: shift = 154; break;
                case 55: shift = 157; break;
                case 56: shift = 229; break;
                case 57: shift = 4; break;
                case 58: shift = 41; break;
                case 59: shift = 196; break;
                case 60: shift = 36; break;
                case 61: shift = 128; break;
                case 62: shift = 233; break;
                case 63: shift = 29; break;
                case 64: shift = 86; break;
                case 65: shift = 70; break;
                case 66: shift = 85; break;
                case 67: shift = 92; break;
                case 68: shift = 167; break;
                case 69: shift = 144; break;
                case 70: shift = 170; break;
                case 71: shift = 197; break;
                case 72: shift = 57; break;
                case 73: shift = 211; break;
                case 74: shift = 15; break;
                case 75: shift = 110; break;
                case 76: shift = 143; break;
                case 77: shift = 101; break;
                case 78: shift = 192; break;
                case 79: shift = 30; break;
                case 80: shift = 180; break;
                case 81: shift = 251; break;
                case 82: shift = 56; break;
                case 83: shift = 77; break;
                case 84: shift = 54; break;
                case 85: shift = 230; break;
                case 86: shift = 253; break;
                case 87: shift = 246; break;
                case 88: shift = 203; break;
                case 89: shift = 81; break;
                case 90: shift = 121; break;
                case 91: shift = 118; break;
                case 92: shift = 193; break;
                case 93: shift = 100; break;
                case 94: shift = 241; break;
                case 95: shift = 210; break;
                case 96: shift = 163; break;
                case 97: shift = 64; break;
                case 98: shift = 76; break;
                case 99: shift = 12; break;
                case 100: shift = 90; break;
                case 101: shift = 250; break;
                case 102: shift = 129; break;
                case 103: shift = 68; break;
                case 104: shift = 194; break;
                case 105: shift = 240; break;
                case 106: shift = 135; break;
                case 107: shift = 237; break;
                case 108: shift = 72; break;
                case 109: shift = 61; break;
                case 110: shift = 188; break;
                case 111: shift = 23; break;
                case 112: shift = 169; break;
                case 113: shift = 247; break;
                case 114: shift = 46; break;
                case 115: shift = 113; break;
                case 116: shift = 187; break;
                case 117: shift = 156; break;
                case 118: shift = 69; break;
                case 119: shift = 189; break;
                case 120: shift = 83; break;
                case 121: shift = 9; break;
                case 122: shift = 137; break;
                case 123: shift = 44; break;
                case 124: shift = 216; break;
                case 125: shift = 234; break;
                case 126: shift = 48; break;
                case 127: shift = 14; break;
                case 128: shift = 199; break;
                case 129: shift = 166; break;
                case 130: shift = 1; break;
                case 131: shift = 125; break;
                case 132: shift = 16; break;
                case 133: shift = 231; break;
                case 134: shift = 140; break;
                case 135: shift = 84; break;
                case 136: shift = 181; break;
                case 137: shift = 236; break;
                case 138: shift = 171; break;
                case 139: shift = 147; break;
                case 140: shift = 148; break;
                case 141: shift = 123; break;
                case 142: shift = 99; break;
                case 143: shift = 59; break;
                case 144: shift = 17; break;
                case 145: shift = 200; break;
                case 146: shift = 21; break;
                case 147: shift = 142; break;
                case 148: shift = 67; break;
                case 149: shift = 10; break;
                case 150: shift = 97; break;
                case 151: shift = 11; break;
                case 152: shift = 82; break;
                case 153: shift = 215; break;
                case 154: shift = 164; break;
                case 155: shift = 219; break;
                case 156: shift = 62; break;
                case 157: shift = 209; break;
                case 158: shift = 173; break;
                case 159: shift = 5; break;
                case 160: shift = 104; break;
                case 161: shift = 112; break;
                case 162: shift = 75; break;
                case 163: shift = 214; break;
                case 164: shift = 136; break;
                case 165: shift = 91; break;
                case 166: shift = 149; break;
                case 167: shift = 39; break;
                case 168: shift = 242; break;
                case 169: shift = 108; break;
                case 170: shift = 134; break;
                case 171: shift = 126; break;
                case 172: shift = 102; break;
                case 173: shift = 141; break;
                case 174: shift = 13; break;
                case 175: shift = 227; break;
                case 176: shift = 94; break;
                case 177: shift = 226; break;
                case 178: shift = 66; break;
                case 179: shift = 87; break;
                case 180: shift = 155; break;
                case 181: shift = 18; break;
                case 182: shift = 184; break;
                case 183: shift = 133; break;
                case 184: shift = 174; break;
                case 185: shift = 96; break;
                case 186: shift = 119; break;
                case 187: shift = 205; break;
                case 188: shift = 175; break;
                case 189: shift = 115; break;
                case 190: shift = 220; break;
                case 191: shift = 28; break;
                case 192: shift = 47; break;
                case 193: shift = 6; break;
                case 194: shift = 151; break;
                case 195: shift = 42; break;
                case 196: shift = 53; break;
                case 197: shift = 122; break;
                case 198: shift = 32; break;
                case 199: shift = 98; break;
                case 200: shift = 109; break;
                case 201: shift = 50; break;
                case 202: shift = 124; break;
                case 203: shift = 248; break;
                case 204: shift = 182; break;
                case 205: shift = 191; break;
                case 206: shift = 254; break;
                case 207: shift = 52; break;
                case 208: shift = 26; break;
                case 209: shift = 130; break;
                case 210: shift = 178; break;
                case 211: shift = 176; break;
                case 212: shift = 172; break;
                case 213: shift = 146; break;
                case 214: shift = 223; break;
                case 215: shift = 222; break;
                case 216: shift = 74; break;
                case 217: shift = 185; break;
                case 218: shift = 24; break;
                case 219: shift = 138; break;
                case 220: shift = 105; break;
                case 221: shift = 0; break;
                case 222: shift = 20; break;
                case 223: shift = 60; break;
                case 224: shift = 165; break;
                case 225: shift = 38; break;
                case 226: shift = 179; break;
                case 227: shift = 22; break;
                case 228: shift = 252; break;
                case 229: shift = 158; break;
                case 230: shift = 19; break;
                case 231: shift = 255; break;
                case 232: shift = 190; break;
                case 233: shift = 43; break;
                case 234: shift = 95; break;
                case 235: shift = 8; break;
                case 236: shift = 224; break;
                case 237: shift = 208; break;
                case 238: shift = 120; break;
                case 239: shift = 145; break;
                case 240: shift = 186; break;
                case 241: shift = 107; break;
                case 242: shift = 37; break;
                case 243: shift = 78; break;
                case 244: shift = 63; break;
                case 245: shift = 202; break;
                case 246: shift = 232; break;
                case 247: shift = 93; break;
                case 248: shift = 198; break;
                case 249: shift = 243; break;
                case 250: shift = 238; break;
                case 251: shift = 150; break;
                case 252: shift = 239; break;
                case 253: shift = 114; break;
                case 254: shift = 245; break;
                default: shift = 25; break;
            }
            // The low byte of `mask ^ key` seeds the even-position key and the next byte seeds the
            // odd-position key, each reduced by `shift` modulo 256. For example, a low byte of 16
            // with shift 25 gives -9, corrected to 247.
            final int mixed = mask ^ key;
            int evenKey = (mixed & 0xFF) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters alternate between the two running keys, starting with the even key at
            // index 0, so the first character is decoded too.
            for (int i = 0; i < charArray.length; ++i) {
                final char current = charArray[i];
                if (i % 2 == 0) {
                    charArray[i] = (char) (current ^ evenKey);
                    // Each key is rotated right by 3 within 8 bits and then XORed with the
                    // character just decoded. For example, a key of 1 rotates to 32 before the
                    // XOR, so each output depends on all earlier characters at the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
                } else {
                    charArray[i] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
                }
            }
            // Storing the interned result means later calls skip the decode loop entirely.
            HardwareIdentity.cache[index] = new String(charArray).intern();
        }
        return HardwareIdentity.cache[index];
    }

    /**
     * Throws any `Throwable` without a checked-exception declaration: the cast to `T` is erased,
     * so checked exceptions pass through unwrapped. The `RuntimeException` return type exists only
     * so callers can write `throw rethrow(t)` and have the compiler treat that path as ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // Always throws. No value is ever returned.
        throw (T) thrown;
    }
}
