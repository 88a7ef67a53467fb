/*
 * Builds a machine identifier string from a raw id and gathers hardware identifiers to test them
 * against stored values. getMachineId anonymizes the raw id through MachineIdManager, passes it
 * through two reflectively resolved calls, and prepends one of two decoded prefixes chosen by a
 * reflectively resolved boolean check. isVirtualMachine obtains a pair of ids through a resolved
 * call and tests them with list lookups and prefix checks; getOsHardwareIds selects a per-OS
 * reader that uses WMI, IOKit or files. Every method derives its keys by folding a long context
 * value with fixed constants. decode turns entries of a static table, built once in the static
 * initializer, into strings cached for later calls.
 */
package com.intellij.ide.asset;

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
 * Computes a machine identifier, prefixed by a marker that tells whether the
 * host looks like a virtual machine. Hardware identifiers are read through
 * WMI, IOKit or files, depending on the operating system.
 */
final class HardwareIdentity {
    /**
     * Assigned last in the static initializer, after both string tables exist.
     */
    private static final Logger LOGGER;
    /**
     * Holds the 27 encoded entries built by the static initializer; decode only reads it, by slot.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings: a null slot means that entry has not been decoded yet.
     * decode fills it and nothing clears it.
     */
    private static final String[] decodedStrings;

    static {
        // The capacity of 27 must cover every chunk from both data blocks, since count keeps
        // rising across them.
        String[] strings = new String[27];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Only the first chunk takes its length from this value. Each later length is the char
        // that directly precedes its chunk in data, read at the end of the previous pass.
        char chunkLength = '\u0019';
        int position = -1;
        int key = 85;
        boolean secondPart = false;
        while (true) {
            // Incrementing first skips the length char read on the previous pass; on the first
            // pass it turns -1 into 0, so the first chunk spans 0 to 25.
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the char index and is combined with key. For
                // example, index 3 with key 85 XORs the char with 85 ^ 33 = 116.
                switch (index % 7) {
                    case 0: mask = 113; break;
                    case 1: mask = 100; break;
                    case 2: mask = 127; break;
                    case 3: mask = 33; break;
                    case 4: mask = 64; break;
                    case 5: mask = 21; break;
                    default: mask = 124; break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal entries share one instance. count runs on into the second
            // block, so that block's entries follow the first block's entries in the table.
            strings[count++] = new String(chars).intern();
            // If data remains, the char at the new position is the next chunk's length. Otherwise
            // the loop either switches to the second block or stops.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // Reaching the end of data a second time means both blocks are done.
            if (secondPart) {
                break;
            }
            // the second block of data is decoded with a different key
            secondPart = true;
            data = "";
            dataLength = data.length();
            // The second block restarts with position -1 and a first chunk length of 10. Later
            // chunk lengths again come from the data itself.
            chunkLength = '\n';
            position = -1;
            key = 86;
        }
        encryptedStrings = strings;
        decodedStrings = new String[27];
        // Obtained only after the string tables are assigned.
        LOGGER = Logger.getInstance(HardwareIdentity.class);
    }

    /**
     * Builds the machine identifier from the given raw id.
     *
     * @throws IllegalArgumentException if the raw id is empty
     */
    static String getMachineId(String hashCode, long traceContext) {
        try {
            // Folds a fixed constant into traceContext; XORing the same constant again gives
            // traceContext back. The result is handed to the check that chooses the prefix.
            long vmKey = traceContext ^ 0x729d563b8feaL;
            // The empty check, anonymization and transform run only when this flag is 0. Otherwise
            // hashCode passes through unchanged as machineId.
            int flag = ControlFlags.primary();
            String anonymizedId = hashCode;
            if (flag == 0) {
                // An empty raw id is rejected before anonymizing. A null one fails here with
                // NullPointerException, which the outer catch rethrows as is.
                if (hashCode.isEmpty()) {
                    // The char casts wrap negative literals into 0..65535; for example, (char)
                    // -19104 is 46432. That makes the index -1872072810 + 46432.
                    throw new IllegalArgumentException(decode(-1872072810 - -(char) -19104,
                            -1872072810 - -(char) -26956, (int) traceContext));
                }
                anonymizedId = MachineIdManager.INSTANCE.getAnonymizedMachineId(hashCode);
            }
            String machineId = anonymizedId;
            if (flag == 0) {
                // A null anonymized id is replaced by a decoded fallback string and is not
                // transformed.
                if (anonymizedId == null) {
                    machineId = decode(-1872072810 - -(char) -19103, -1872072810 - -(char) -26708,
                            (int) traceContext);
                } else {
                    // the anonymized id is transformed through reflectively resolved methods
                    Object[] digestArgs = ReflectionHelper.args(anonymizedId.getBytes(StandardCharsets.UTF_8));
                    // Invoked statically, with a null target, on the UTF-8 bytes of the anonymized
                    // id.
                    Method digestMethod = ReflectionHelper.method(-6166839257599169187L, traceContext);
                    Object digest;
                    try {
                        digest = digestMethod.invoke(null, digestArgs);
                    } catch (InvocationTargetException e) {
                        // Unwrapping InvocationTargetException lets the callee's own exception
                        // reach the caller instead of the reflection wrapper.
                        throw e.getTargetException();
                    }
                    Object[] formatArgs = ReflectionHelper.noArgs();
                    // Invoked on the object returned by the first call, with no arguments. Its
                    // result is cast to String and becomes machineId.
                    Method formatMethod = ReflectionHelper.method(-6086748498314481656L, traceContext);
                    try {
                        machineId = (String) formatMethod.invoke(digest, formatArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }

            Object[] vmArgs = ReflectionHelper.args(vmKey);
            Method vmMethod = ReflectionHelper.method(-6166937877670185695L, traceContext);
            boolean virtual;
            try {
                // Casts the result to Boolean and unboxes it, so a null result throws
                // NullPointerException, which the outer catch rethrows.
                virtual = (Boolean) vmMethod.invoke(null, vmArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Selects between two different decoded prefixes, so the same machineId yields
            // distinct results depending on the check.
            String prefix = virtual
                    ? decode(-1872072810 - -(char) -19106, -1872072810 - -(char) -7346, (int) traceContext)
                    : decode(-1872072810 - -(char) -19105, -1872072810 - -(char) -6596, (int) traceContext);

            return prefix + machineId;
        } catch (Throwable t) {
            // Rethrows any Throwable, checked ones included, without wrapping. sneakyThrow never
            // returns; the throw keyword exists only to satisfy the compiler.
            throw sneakyThrow(t);
        }
    }

    /**
     * Checks the hardware identifiers against known virtualization values.
     *
     * @return true if the environment appears virtualized
     */
    private static boolean isVirtualMachine(long traceContext) {
        try {
            // Splits the folded key into its upper 32 bits, as a zero-extended long, and its lower
            // 32 bits, as an int. For example, 0x1_00000002 gives 1 and 2. getOsHardwareIds
            // reverses this split by shifting the long up and OR-ing in the int's low bits.
            long key = traceContext ^ 0x63f0f9f6a5e9L;
            long keyHigh = key >>> 32;
            // Shifting left 32 and then unsigned right 32 clears the upper half, so this equals
            // (int) key.
            int keyLow = (int) (key << 32 >>> 32);
            int flag = ControlFlags.primary();
            Object[] idArgs = ReflectionHelper.args(keyHigh, keyLow);
            Method idMethod = ReflectionHelper.method(2702665652584793212L, traceContext);
            Pair<String, String> hardwareIds;
            try {
                hardwareIds = (Pair<String, String>) idMethod.invoke(null, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object firstId;
            if (flag != 0) {
                firstId = hardwareIds;
            } else {
                // With the flag at 0, a missing pair means no identifiers could be read, and the
                // result is false.
                if (hardwareIds == null) {
                    return false;
                }
                firstId = hardwareIds.first;
            }
            String primaryId = (String) firstId;
            String secondaryId = (String) hardwareIds.second;

            boolean matched;
            // Six decoded values go to a resolved static method. The object it returns is then
            // queried with the primary id through a second resolved method, and that query gives
            // the Boolean match.
            Object[] primaryListArgs = ReflectionHelper.args(
                    decode(-967820880 - -29032, -967820880 - -19268, (int) traceContext),
                    decode(-967820880 - -29033, -967820880 - -(char) -19912, (int) traceContext),
                    decode(-967820880 - -29034, 967820880 - 29296, (int) traceContext),
                    decode(-967820880 - -29035, 967820880 - (char) -18475, (int) traceContext),
                    decode(-967820880 - -29028, 967820880 - (char) -26321, (int) traceContext),
                    decode(-967820880 - -29029, 967820880 - (char) -26342, (int) traceContext));
            Method primaryListMethod = ReflectionHelper.method(2702173928861166066L, traceContext);
            Object knownPrimaryIds;
            try {
                knownPrimaryIds = primaryListMethod.invoke(null, primaryListArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] primaryContainsArgs = ReflectionHelper.args(primaryId);
            // The same method id is used for both membership lookups, the primary one here and the
            // secondary one below.
            Method primaryContainsMethod = ReflectionHelper.method(2852438844838815021L, traceContext);
            try {
                matched = (Boolean) primaryContainsMethod.invoke(knownPrimaryIds, primaryContainsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With a nonzero flag, the first lookup alone decides the result.
            if (flag != 0) {
                return matched;
            }
            // A primary match settles the result at once; the secondary lookup runs only when it
            // fails.
            if (matched) {
                return true;
            }

            // Four decoded values form the list for the secondary id, tested the same way as the
            // primary one.
            Object[] secondaryListArgs = ReflectionHelper.args(
                    decode(-967820880 - -29030, 967820880 - (char) -22207, (int) traceContext),
                    decode(-967820880 - -29031, 967820880 - 19678, (int) traceContext),
                    decode(-967820880 - -29024, -967820880 - -(char) -15812, (int) traceContext),
                    decode(-967820880 - -29025, -967820880 - -27905, (int) traceContext));
            Method secondaryListMethod = ReflectionHelper.method(2702234210490209618L, traceContext);
            Object knownSecondaryIds;
            try {
                knownSecondaryIds = secondaryListMethod.invoke(null, secondaryListArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondaryContainsArgs = ReflectionHelper.args(secondaryId);
            Method secondaryContainsMethod = ReflectionHelper.method(2852438844838815021L, traceContext);
            try {
                matched = (Boolean) secondaryContainsMethod.invoke(knownSecondaryIds, secondaryContainsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flag != 0) {
                return matched;
            }
            if (matched) {
                return true;
            }

            // When both lists miss, the prefix checks begin. This first test of the primary id is
            // what a negative traceContext returns directly.
            matched = primaryId.startsWith(decode(-967820880 - -29026, 967820880 - (char) -29425,
                    (int) traceContext));
            // the flag and the sign of the key decide which prefix checks run
            if (traceContext >= 0L) {
                // This paired test runs only for a positive traceContext. If the primary prefix
                // matched and the secondary prefix also matches, the result is true. Either way,
                // matched is then recomputed from a second primary prefix.
                if (flag == 0 && traceContext > 0L) {
                    if (matched) {
                        matched = secondaryId.startsWith(decode(-967820880 - -29027, 967820880 - 29561,
                                (int) traceContext));
                        if (matched) {
                            return true;
                        }
                    }
                    matched = primaryId.startsWith(decode(-967820880 - -29020, 967820880 - (char) -28430,
                            (int) traceContext));
                }
                if (flag == 0) {
                    if (matched) {
                        matched = secondaryId.startsWith(decode(-967820880 - -29021,
                                -967820880 - -(char) -28884, (int) traceContext));
                        if (matched) {
                            return true;
                        }
                        matched = secondaryId.contains(decode(-967820880 - -29022, 967820880 - (char) -15923,
                                (int) traceContext));
                        if (matched) {
                            return true;
                        }
                    }
                    // Reached whenever no earlier test returned. The last secondary prefix test,
                    // which is unconditional, becomes the result for any non-negative traceContext
                    // with a zero flag.
                    matched = secondaryId.startsWith(decode(-967820880 - -29023, 967820880 - 28458,
                            (int) traceContext));
                }
            }
            return matched;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Retrieves hardware identifiers using the method for the current OS.
     *
     * @return pair of identifiers, or null on failure or an unsupported OS
     */
    private static Pair<String, String> getOsHardwareIds(long traceContext, int contextId) {
        try {
            // Puts traceContext in the high 32 bits and contextId's low 32 bits below them. The
            // <<32>>>32 zero-extends, so contextId -1 contributes 0xFFFFFFFF rather than
            // sixty-four set bits.
            long key = traceContext << 32 | (long) contextId << 32 >>> 32;
            // Derives a separate key for each branch by XOR with its own constant. Only the first
            // is split into the (long, int) form its target takes.
            long firstCaseKey = key ^ 0x3489347e0e97L;
            long firstCaseHigh = firstCaseKey >>> 32;
            int firstCaseLow = (int) (firstCaseKey << 32 >>> 32);
            long secondCaseKey = key ^ 0x26d511250befL;
            long thirdCaseKey = key ^ 0x1cb9a1afe0d5L;
            try {
                // the OS switch table and the target methods are resolved reflectively
                switch (((int[]) ReflectionHelper.field(-9193458944386214254L, key).get(null))[OS.CURRENT.ordinal()]) {
                    case 1: {
                        Object[] args = ReflectionHelper.args(firstCaseHigh, firstCaseLow);
                        Method method = ReflectionHelper.method(-9193466586873838969L, key);
                        try {
                            return (Pair<String, String>) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    case 2: {
                        Object[] args = ReflectionHelper.args(secondCaseKey);
                        Method method = ReflectionHelper.method(-9193268432378462107L, key);
                        try {
                            return (Pair<String, String>) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    case 3: {
                        Object[] args = ReflectionHelper.args(thirdCaseKey);
                        Method method = ReflectionHelper.method(-9193351670407103145L, key);
                        try {
                            return (Pair<String, String>) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    default:
                        return null;
                }
            } catch (Throwable e) {
                ((Logger) ReflectionHelper.field(-9193181944730198489L, key).get(null)).debug(e);
                // Any failure inside the branches, including reading the table or resolving a
                // method, is logged at debug level through a Logger read from a static field, and
                // null is returned.
                return null;
            }
        } catch (Throwable t) {
            // Reached only if the logging path itself throws, for example when the logger field
            // cannot be read.
            throw sneakyThrow(t);
        }
    }

    /**
     * Queries WMI (Windows Management Instrumentation) for hardware IDs.
     *
     * @return pair of identifiers, or null if unavailable
     */
    private static Pair<String, String> queryWindowsIds(long traceContext, int contextId) throws Exception {
        // Rebuilds one long from the (long, int) pair in the same way getOsHardwareIds does.
        long key = traceContext << 32 | (long) contextId << 32 >>> 32;
        // A nonzero flag enables the empty-result and non-String checks below.
        int flag = ControlFlags.secondary();
        // Initializes COM for this thread in apartment-threaded mode (2), which WMI calls need
        // before querying.
        Ole32.INSTANCE.CoInitializeEx(null, 2);
        // Runs a decoded WMI query and maps its columns to HardwareProperty constants. execute
        // waits up to 2000 milliseconds.
        WbemcliUtil.WmiResult<HardwareProperty> results = new WbemcliUtil.WmiQuery<>(
                decode(198702120 + 3150, -198702120 - 7040, (int) key),
                HardwareProperty.class
        ).execute(2000);

        // Holds the result object until the first property is read; the read happens only when the
        // flag is nonzero.
        Object firstValue = results;
        if (flag != 0) {
            if (results.getResultCount() <= 0) {
                return null;
            }
            firstValue = results.getValue(
                    (HardwareProperty) ReflectionHelper.field(-8143570277100629294L, key).get(null), 0);
        }
        // Both values come from row 0, the first result.
        Object secondValue = results.getValue(
                (HardwareProperty) ReflectionHelper.field(-8143377706547166391L, key).get(null), 0);

        // Both values must be Strings for a pair to be returned when the flag is set; any other
        // type yields null.
        if (flag != 0 && !(firstValue instanceof String)) {
            return null;
        }
        if (flag != 0 && !(secondValue instanceof String)) {
            return null;
        }

        return new Pair<>((String) firstValue, (String) secondValue);
    }

    /**
     * Queries the macOS IOKit registry for hardware identifiers.
     *
     * @return pair of identifiers, or null if unavailable
     */
    private static Pair<String, String> queryMacIds(long traceContext) {
        int flag = ControlFlags.secondary();
        // Looks up the service by a decoded name; a null return means no matching service.
        IOKit.IOService platformExpert = IOKitUtil.getMatchingService(decode(780390780 - (char) -13203,
                -780390780 - -31576, (int) traceContext));
        // With a positive traceContext, the property index becomes 780390780 - 52336 = 780338444
        // and the null service check runs. Otherwise the flag itself is passed as the index.
        int propertyIndex = flag;
        if (traceContext > 0L) {
            if (flag != 0 && platformExpert == null) {
                return null;
            }
            propertyIndex = 780390780 - (char) -13200;
        }

        byte[] rawFirst = platformExpert.getByteArrayProperty(decode(propertyIndex,
                -780390780 - -(char) -25788, (int) traceContext));
        // Native.toString reads the bytes as a zero-terminated UTF-8 string, stopping at the first
        // zero byte. With a nonzero flag, a missing property stays null.
        String first = flag != 0 && rawFirst == null ? null : Native.toString(rawFirst, StandardCharsets.UTF_8);

        byte[] rawSecond = platformExpert.getByteArrayProperty(decode(780390780 - (char) -13201,
                -780390780 - -25374, (int) traceContext));
        String second = flag != 0 && rawSecond == null ? null : Native.toString(rawSecond, StandardCharsets.UTF_8);

        // Releases the service once both properties are read; the early-return path never holds a
        // service.
        platformExpert.release();

        String checked = first;
        // With a non-negative traceContext and a nonzero flag, first must be non-null and second
        // decides the result; otherwise first alone decides.
        if (traceContext >= 0L && flag != 0) {
            if (first == null) {
                return null;
            }
            checked = second;
        }
        return checked != null ? new Pair<>(first, second) : null;
    }

    /**
     * Reads hardware identifiers from two files of one directory.
     *
     * @return pair of the trimmed file contents
     * @throws Exception if a file cannot be read
     */
    private static Pair<String, String> readLinuxIds(long traceContext) throws Exception {
        // Directory and file names are decoded. Both files are resolved against the same
        // directory.
        Path directory = Path.of(decode(-1643486730 - 29630, 1643486730 + (char) -16816, (int) traceContext));
        // Files.readString reads the whole file as UTF-8 and throws on a missing file or malformed
        // input. trim drops the trailing newline and other surrounding whitespace.
        String first = Files.readString(directory.resolve(decode(-1643486730 - 29629,
                -1643486730 + -(char) -23484, (int) traceContext))).trim();
        String second = Files.readString(directory.resolve(decode(-1643486730 - 29628,
                1643486730 + (char) -23528, (int) traceContext))).trim();

        return new Pair<>(first, second);
    }

    /**
     * Returns the decoded string for one table slot. index and key pick the slot, while seed and
     * key produce the masks. Only slots 0 to 26 exist in either table.
     */
    private static String decode(int index, int seed, int key) {
        // Because key takes part, the same index lands on different slots for different keys. The
        // & 0xffff keeps the slot non-negative.
        int slot = (index ^ key ^ 0xffff8d51) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int offset;
            // The low byte of the first encoded char selects one offset. Each of the 256 possible
            // byte values has its own case.
            switch (chars[0] & 0xff) {
                case 0: offset = 117; break;
                case 1: offset = 34; break;
                case 2: offset = 175; break;
                case 3: offset = 9; break;
                case 4: offset = 213; break;
                case 5: offset = 194; break;
                case 6: offset = 30; break;
                case 7: offset = 32; break;
                case 8: offset = 149; break;
                case 9: offset = 63; break;
                case 10: offset = 52; break;
                case 11: offset = 73; break;
                case 12: offset = 169; break;
                case 13: offset = 138; break;
                case 14: offset = 133; break;
                case 15: offset = 180; break;
                case 16: offset = 79; break;
                case 17: offset = 190; break;
                case 18: offset = 147; break;
                case 19: offset = 27; break;
                case 20: offset = 236; break;
                case 21: offset = 216; break;
                case 22: offset = 36; break;
                case 23: offset = 61; break;
                case 24: offset = 130; break;
                case 25: offset = 25; break;
                case 26: offset = 208; break;
                case 27: offset = 234; break;
                case 28: offset = 29; break;
                case 29: offset = 31; break;
                case 30: offset = 69; break;
                case 31: offset = 177; break;
                case 32: offset = 156; break;
                case 33: offset = 173; break;
                case 34: offset = 108; break;
                case 35: offset = 246; break;
                case 36: offset = 125; break;
                case 37: offset = 247; break;
                case 38: offset = 55; break;
                case 39: offset = 251; break;
                case 40: offset = 28; break;
                case 41: offset = 249; break;
                case 42: offset = 250; break;
                case 43: offset = 162; break;
                case 44: offset = 145; break;
                case 45: offset = 22; break;
                case 46: offset = 242; break;
                case 47: offset = 127; break;
                case 48: offset = 11; break;
                case 49: offset = 97; break;
                case 50: offset = 205; break;
                case 51: offset = 207; break;
                case 52: offset = 81; break;
                case 53: offset = 54; break;
                case 54: offset = 106; break;
                case 55: offset = 142; break;
                case 56: offset = 40; break;
                case 57: offset = 16; break;
                case 58: offset = 231; break;
                case 59: offset = 64; break;
                case 60: offset = 89; break;
                case 61: offset = 184; break;
                case 62: offset = 115; break;
                case 63: offset = 245; break;
                case 64: offset = 77; break;
                case 65: offset = 4; break;
                case 66: offset = 195; break;
                case 67: offset = 254; break;
                case 68: offset = 215; break;
                case 69: offset = 111; break;
                case 70: offset = 168; break;
                case 71: offset = 131; break;
                case 72: offset = 160; break;
                case 73: offset = 119; break;
                case 74: offset = 232; break;
                case 75: offset = 151; break;
                case 76: offset = 90; break;
                case 77: offset = 225; break;
                case 78: offset = 112; break;
                case 79: offset = 60; break;
                case 80: offset = 49; break;
                case 81: offset = 17; break;
                case 82: offset = 39; break;
                case 83: offset = 200; break;
                case 84: offset = 163; break;
                case 85: offset = 41; break;
                case 86: offset = 37; break;
                case 87: offset = 198; break;
                case 88: offset = 218; break;
                case 89: offset = 170; break;
                case 90: offset = 252; break;
                case 91: offset = 140; break;
                case 92: offset = 209; break;
                case 93: offset = 10; break;
                case 94: offset = 96; break;
                case 95: offset = 189; break;
                case 96: offset = 220; break;
                case 97: offset = 202; break;
                case 98: offset = 235; break;
                case 99: offset = 166; break;
                case 100: offset = 72; break;
                case 101: offset = 230; break;
                case 102: offset = 240; break;
                case 103: offset = 44; break;
                case 104: offset = 48; break;
                case 105: offset = 167; break;
                case 106: offset = 88; break;
                case 107: offset = 26; break;
                case 108: offset = 227; break;
                case 109: offset = 203; break;
                case 110: offset = 82; break;
                case 111: offset = 217; break;
                case 112: offset = 5; break;
                case 113: offset = 239; break;
                case 114: offset = 248; break;
                case 115: offset = 193; break;
                case 116: offset = 99; break;
                case 117: offset = 118; break;
                case 118: offset = 35; break;
                case 119: offset = 15; break;
                case 120: offset = 129; break;
                case 121: offset = 157; break;
                case 122: offset = 143; break;
                case 123: offset = 109; break;
                case 124: offset = 107; break;
                case 125: offset = 201; break;
                case 126: offset = 105; break;
                case 127: offset = 219; break;
                case 128: offset = 56; break;
                case 129: offset = 33; break;
                case 130: offset = 141; break;
                case 131: offset = 57; break;
                case 132: offset = 237; break;
                case 133: offset = 45; break;
                case 134: offset = 58; break;
                case 135: offset = 14; break;
                case 136: offset = 93; break;
                case 137: offset = 159; break;
                case 138: offset = 222; break;
                case 139: offset = 68; break;
                case 140: offset = 84; break;
                case 141: offset = 224; break;
                case 142: offset = 2; break;
                case 143: offset = 183; break;
                case 144: offset = 94; break;
                case 145: offset = 181; break;
                case 146: offset = 120; break;
                case 147: offset = 70; break;
                case 148: offset = 171; break;
                case 149: offset = 221; break;
                case 150: offset = 104; break;
                case 151: offset = 3; break;
                case 152: offset = 132; break;
                case 153: offset = 212; break;
                case 154: offset = 76; break;
                case 155: offset = 186; break;
                case 156: offset = 121; break;
                case 157: offset = 114; break;
                case 158: offset = 47; break;
                case 159: offset = 144; break;
                case 160: offset = 253; break;
                case 161: offset = 65; break;
                case 162: offset = 62; break;
                case 163: offset = 98; break;
                case 164: offset = 51; break;
                case 165: offset = 123; break;
                case 166: offset = 19; break;
                case 167: offset = 100; break;
                case 168: offset = 191; break;
                case 169: offset = 91; break;
                case 170: offset = 158; break;
                case 171: offset = 85; break;
                case 172: offset = 75; break;
                case 173: offset = 78; break;
                case 174: offset = 187; break;
                case 175: offset = 206; break;
                case 176: offset = 228; break;
                case 177: offset = 1; break;
                case 178: offset = 243; break;
                case 179: offset = 153; break;
                case 180: offset = 12; break;
                case 181: offset = 42; break;
                case 182: offset = 92; break;
                case 183: offset = 136; break;
                case 184: offset = 50; break;
                case 185: offset = 148; break;
                case 186: offset = 229; break;
                case 187: offset = 101; break;
                case 188: offset = 53; break;
                case 189: offset = 46; break;
                case 190: offset = 122; break;
                case 191: offset = 59; break;
                case 192: offset = 188; break;
                case 193: offset = 150; break;
                case 194: offset = 204; break;
                case 195: offset = 139; break;
                case 196: offset = 18; break;
                case 197: offset = 199; break;
                case 198: offset = 8; break;
                case 199: offset = 152; break;
                case 200: offset = 103; break;
                case 201: offset = 210; break;
                case 202: offset = 126; break;
                case 203: offset = 214; break;
                case 204: offset = 21; break;
                case 205: offset = 124; break;
                case 206: offset = 185; break;
                case 207: offset = 174; break;
                case 208: offset = 110; break;
                case 209: offset = 161; break;
                case 210: offset = 0; break;
                case 211: offset = 67; break;
                case 212: offset = 83; break;
                case 213: offset = 172; break;
                case 214: offset = 176; break;
                case 215: offset = 155; break;
                case 216: offset = 137; break;
                case 217: offset = 95; break;
                case 218: offset = 178; break;
                case 219: offset = 241; break;
                case 220: offset = 7; break;
                case 221: offset = 223; break;
                case 222: offset = 182; break;
                case 223: offset = 179; break;
                case 224: offset = 113; break;
                case 225: offset = 20; break;
                case 226: offset = 116; break;
                case 227: offset = 164; break;
                case 228: offset = 6; break;
                case 229: offset = 23; break;
                case 230: offset = 135; break;
                case 231: offset = 192; break;
                case 232: offset = 154; break;
                case 233: offset = 128; break;
                case 234: offset = 13; break;
                case 235: offset = 134; break;
                case 236: offset = 86; break;
                case 237: offset = 165; break;
                case 238: offset = 238; break;
                case 239: offset = 66; break;
                case 240: offset = 38; break;
                case 241: offset = 255; break;
                case 242: offset = 24; break;
                case 243: offset = 102; break;
                case 244: offset = 233; break;
                case 245: offset = 87; break;
                case 246: offset = 244; break;
                case 247: offset = 71; break;
                case 248: offset = 211; break;
                case 249: offset = 146; break;
                case 250: offset = 74; break;
                case 251: offset = 196; break;
                case 252: offset = 80; break;
                case 253: offset = 43; break;
                case 254: offset = 197; break;
                default: offset = 226; break;
            }
            // The low byte of seed ^ key, minus the offset, gives the even mask, and the second
            // byte gives the odd mask, each wrapped into 0..255. For example, a low byte of 16
            // with offset 117 gives -101, then 155.
            int mixed = seed ^ key;
            int evenMask = (mixed & 0xff) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions each use their own rolling mask. After a char is decoded, its
            // mask is rotated right by 3 within 8 bits and XORed with that char, so each output
            // depends on the ones before it. For example, 155 rotates to 115.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and cached. Later calls that hit this slot return the cached value whatever
            // seed they pass.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * T is inferred as RuntimeException at the call sites, so the unchecked cast lets checked
     * exceptions leave without being declared. The method never returns normally; its return type
     * only lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
