/*
 * Builds a string key for the machine by joining one of two prefixes with an identifier derived
 * from a machine id. The prefix depends on whether strings read from the hardware match a set of
 * fixed values. buildMachineKey anonymizes and hashes the id and invokes a boolean check.
 * isVirtualMachine gets a pair of strings through queryPlatformIds, which picks by OS among three
 * readers backed by a WMI query, an IOKit service lookup and two text files. Most calls between
 * members go through ReflectionHelper, which resolves a Method or Field from a numeric id and the
 * caller's seed, and string constants come from a table decoded lazily by decodeString.
 */
package com.intellij.ide.cache;

import com.intellij.ide.cache.Marker;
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

final class MachineIdSource {
    /**
     * Created last in the static initializer, after both string tables are set.
     */
    private static final Logger log;
    /**
     * Masked strings from the static initializer, one per chunk; decodeString indexes it with a
     * 16-bit value that must stay below its length.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings; a null slot means the entry has not been decoded yet, and
     * the first decode fills it for good.
     */
    private static final String[] decodedStrings;

    // Prefixes the hashed anonymized machine id with a marker chosen by isVirtualMachine
    static String buildMachineKey(long seed, String machineId) {
        try {
            // Derived seed for the boolean check below; the XOR constant fits in 48 bits, so the
            // caller's upper 16 bits pass through unchanged.
            long checkSeed = seed ^ 0x219dde283edeL;
            // A null result enables the empty check, anonymizing and hashing below; with markers
            // present, machineId reaches the prefix step unchanged.
            Marker[] markers = MarkerRegistry.current();
            String machine = machineId;
            try {
                if (markers == null) {
                    // A null machineId throws NullPointerException here, and an empty one is
                    // rejected with a message taken from the string table.
                    if (machine.isEmpty()) {
                        throw new IllegalArgumentException(decodeString(2128576800 - 16178, 2128576800 - 27854, (int) seed));
                    }
                    // The anonymized id may be null; the next block handles that by substituting a
                    // fixed string.
                    machine = MachineIdManager.INSTANCE.getAnonymizedMachineId(machineId);
                }
            } catch (IllegalArgumentException e) {
                // Rethrows the same instance, so IllegalArgumentException is neither wrapped nor
                // replaced on its way out.
                throw passThrough(e);
            }

            String key = machine;
            try {
                if (markers == null) {
                    if (key != null) {
                        // The id is hashed as its UTF-8 bytes, so the same id yields the same
                        // input bytes regardless of the platform charset.
                        Object[] hashArgs = ReflectionHelper.args(key.getBytes(StandardCharsets.UTF_8));
                        // Resolved from the id and seed and invoked with a null receiver, so it
                        // must be a static method accepting the byte array.
                        Method hashMethod = ReflectionHelper.method(7318014432428615193L, seed);

                        Object result;
                        try {
                            result = hashMethod.invoke(null, hashArgs);
                        } catch (InvocationTargetException e) {
                            // Unwraps the reflection wrapper so the caller sees the exception the
                            // target method actually threw.
                            throw e.getTargetException();
                        }

                        // The first call's result becomes the receiver of a second no-argument
                        // method, whose return value is cast to String and becomes the key.
                        Object[] args = ReflectionHelper.noArgs();
                        Method toHex = ReflectionHelper.method(7233401905304069668L, seed);

                        try {
                            key = (String) toHex.invoke(result, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        // A null anonymized id falls back to a fixed table entry instead of
                        // failing.
                        key = decodeString(2128576800 - 16177, 2128576800 - 4811, (int) seed);
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }

            boolean vm;
            try {
                // Passes the derived seed, not the caller's, as the single long argument of the
                // resolved check.
                Object[] params = ReflectionHelper.args(checkSeed);
                Method vmDetect = ReflectionHelper.method(7317543124814580764L, seed);

                try {
                    // Unboxing throws NullPointerException if the check returns null; the outer
                    // handler rethrows it.
                    vm = (Boolean) vmDetect.invoke(null, params);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }

            // The two prefixes are separate table entries and the key is appended as is, so the
            // result length is prefix length plus key length.
            return (vm ? decodeString(2128576800 - 16180, 2128576800 - 22111, (int) seed) : decodeString(2128576800 - 16179, 2128576800 - 15088, (int) seed)) + key;
        } catch (Throwable thrown) {
            // Rethrows any throwable, checked ones included, without declaring it, so callers see
            // the original exception type.
            throw sneakyThrow(thrown);
        }
    }

    // Matches the platform id pair against known values and prefixes
    private static boolean isVirtualMachine(long seed) {
        try {
            // Derived seed that is handed on in three parts and rebuilt by the callee.
            long platformSeed = seed ^ 0x65ad4f9a749bL;
            // Splits the 64-bit value into bits 48-63, 16-47 and 0-15 to fit a short, int, short
            // parameter list; queryPlatformIds reverses this exactly. For 0x0001000000020003 the
            // parts are 1, 2 and 3.
            int seedHigh = (int) (platformSeed >>> 48);
            int seedMid = (int) (platformSeed << 16 >>> 32);
            int seedLow = (int) (platformSeed << 48 >>> 48);
            Marker[] markers = MarkerRegistry.current();
            Object[] queryArgs = ReflectionHelper.args((short) seedHigh, seedMid, (short) seedLow);
            Method queryMethod = ReflectionHelper.method(6579762581465825007L, seed);

            Pair platformIds;
            try {
                // A null Pair means no reader produced data; with no markers this makes the method
                // return false.
                platformIds = (Pair) queryMethod.invoke(null, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object first = platformIds;
            try {
                if (markers == null) {
                    if (platformIds == null) {
                        return false;
                    }
                    first = platformIds.first;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }

            String manufacturer = (String) first;
            String gpuVendor = (String) platformIds.second;

            boolean matched;
            try {
                // Builds a collection from six table strings through a resolved static method; the
                // membership method then tests the Pair's first string against it.
                Object[] params = ReflectionHelper.args(decodeString(-1594335480 + -(char) -8236, 1594466550 - (char) -24078, (int) seed), decodeString(-1594335480 + -(char) -8237, 1594466550 - (char) -5326, (int) seed), decodeString(-1594335480 + -(char) -8238, -1594466550 - -(char) -24223, (int) seed), decodeString(-1594335480 + -(char) -8239, 1594466550 - (char) -8857, (int) seed), decodeString(-1594335480 + -(char) -8240, -1594335480 + -(char) -3312, (int) seed), decodeString(-1594335480 + -(char) -8241, 1594335480 + (char) -1743, (int) seed));
                Method listMethod = ReflectionHelper.method(6579888834017001896L, seed);

                Object cpuBrand;
                try {
                    cpuBrand = listMethod.invoke(null, params);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Object[] containsArgs = ReflectionHelper.args(manufacturer);
                // The same method id serves both membership checks, each invoked on the collection
                // just built.
                Method containsMethod = ReflectionHelper.method(6432334566146575729L, seed);

                try {
                    matched = (Boolean) containsMethod.invoke(cpuBrand, containsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // With markers present, this first membership result is returned directly;
                // otherwise only a match ends the search early.
                if (markers != null) {
                    return matched;
                }
                if (matched) {
                    return true;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }

            try {
                // The second collection holds four table strings and is tested against the Pair's
                // second string.
                Object[] params = ReflectionHelper.args(decodeString(-1594335480 + -(char) -8242, -1594335480 + -(char) -1879, (int) seed), decodeString(-1594335480 + -(char) -8243, -1594466550 - -(char) -844, (int) seed), decodeString(-1594335480 + -(char) -8244, -1594335480 + -(char) -2683, (int) seed), decodeString(-1594335480 + -(char) -8245, -1594335480 + -(char) -5678, (int) seed));
                Method listMethod = ReflectionHelper.method(6579931818558677309L, seed);

                Object platform;
                try {
                    platform = listMethod.invoke(null, params);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Object[] containsArgs = ReflectionHelper.args(gpuVendor);
                Method containsMethod = ReflectionHelper.method(6432334566146575729L, seed);

                try {
                    matched = (Boolean) containsMethod.invoke(platform, containsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (markers != null) {
                    return matched;
                }
                if (matched) {
                    return true;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }

            try {
                // Call the table strings used below S1 to S6 in order. With a positive seed and no
                // markers, the result is true if first starts with S1 and second with S2, or first
                // starts with S3 and second starts with S4 or contains S5, or second starts with
                // S6.
                matched = manufacturer.startsWith(decodeString(-1594335480 + -(char) -8246, 1594466550 - (char) -8592, (int) seed));
                Marker[] flowMarkers = markers;
                // With a zero seed this block is skipped, so the result becomes: first starts with
                // S1 and second starts with S4 or contains S5, or second starts with S6. With a
                // negative seed both blocks are skipped and the S1 test alone decides.
                if (seed > 0L) {
                    if (flowMarkers == null && seed >= 0L) {
                        if (matched) {
                            matched = gpuVendor.startsWith(decodeString(-1594335480 + -(char) -8247, 1594466550 - (char) -356, (int) seed));
                            if (markers != null) {
                                return matched;
                            }
                            if (matched) {
                                return true;
                            }
                        }

                        // Overwrites matched, so the S1 result no longer affects anything below on
                        // this path.
                        matched = manufacturer.startsWith(decodeString(-1594335480 + -(char) -8216, 1594466550 - (char) -1262, (int) seed));
                    }
                    flowMarkers = markers;
                }

                // Runs for zero and positive seeds; the S6 assignment at its end happens whether
                // or not the S4 and S5 tests ran.
                if (seed >= 0L) {
                    if (flowMarkers == null) {
                        if (matched) {
                            matched = gpuVendor.startsWith(decodeString(-1594335480 + -(char) -8217, -1594466550 - -(char) -12907, (int) seed));
                            if (markers != null) {
                                return matched;
                            }
                            if (matched) {
                                return true;
                            }

                            matched = gpuVendor.contains(decodeString(-1594335480 + -(char) -8218, 1594466550 - (char) -2262, (int) seed));
                            if (markers != null) {
                                return matched;
                            }
                            if (matched) {
                                return true;
                            }
                        }

                        matched = gpuVendor.startsWith(decodeString(-1594335480 + -(char) -8219, -1594466550 - -(char) -20602, (int) seed));
                    }
                    flowMarkers = markers;
                }

                // Both branches return the same value; the last assignment to matched decides the
                // result.
                if (flowMarkers != null) {
                    return matched;
                }
                return matched;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Picks the reader for the current OS; any failure is logged and yields null
    private static Pair queryPlatformIds(short seedHigh, int seedMid, short seedLow) {
        try {
            // Reassembles the caller's split seed; the shifts on seedMid and seedLow clear sign
            // extension so each part lands in its own bit range. Parts 1, 2 and 3 give
            // 0x0001000000020003.
            long seed = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
            // Each reader gets its own derived seed, so the same caller seed leads to different
            // values in each branch.
            long firstReaderSeed = seed ^ 0x256448c95e63L;
            long secondReaderSeed = seed ^ 0x3c0e3c448328L;
            long thirdReaderSeed = seed ^ 0x4a3d57adaf05L;
            try {
                // The array, read from a resolved static field, maps the OS enum ordinal to a case
                // number; a value other than 1, 2 or 3 yields null, and an ordinal past its end
                // throws and is caught below.
                int[] osSwitchMap = (int[]) ReflectionHelper.field(3443040923394178048L, seed).get(null);
                switch (osSwitchMap[OS.CURRENT.ordinal()]) {
                    case 1: {
                        Object[] args = ReflectionHelper.args(firstReaderSeed);
                        Method reader = ReflectionHelper.method(3443231035837331677L, seed);
                        try {
                            return (Pair) reader.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    case 2: {
                        Object[] args = ReflectionHelper.args(secondReaderSeed);
                        Method reader = ReflectionHelper.method(3443153517454720583L, seed);
                        try {
                            return (Pair) reader.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    case 3: {
                        Object[] args = ReflectionHelper.args(thirdReaderSeed);
                        Method reader = ReflectionHelper.method(3443391194310772108L, seed);
                        try {
                            return (Pair) reader.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    default:
                        return null;
                }
            } catch (Throwable e) {
                ((Logger) ReflectionHelper.field(3443309226162716513L, seed).get(null)).debug(e);
                // Any throwable from choosing or running a reader, errors included, is logged at
                // debug level through a Logger read from a resolved static field, so reader
                // failures reach the caller as null.
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Pair readWmiIds(long seed) throws Exception {
        try {
            // Initializes COM on this thread in apartment-threaded mode (flag 2) before querying;
            // the returned status is not checked.
            Ole32.INSTANCE.CoInitializeEx(null, 2);
            Marker[] markers = MarkerRegistry.current();
            String query = decodeString(-1482401700 - 640, 1482401700 + 1018, (int) seed);
            // Runs the query with a 2000 ms timeout; the result is keyed by the WmiRecord property
            // enum.
            WbemcliUtil.WmiResult result = new WbemcliUtil.WmiQuery(query, WmiRecord.class).execute(2000);

            Object processorId = result;
            if (markers == null) {
                // An empty result set yields null rather than an exception.
                if (result.getResultCount() <= 0) {
                    return null;
                }
                // Reads the property named by an enum constant taken from a resolved static field,
                // from row 0 only.
                processorId = result.getValue((WmiRecord) ReflectionHelper.field(8190585188767070641L, seed).get(null), 0);
            }

            Object procName = result.getValue((WmiRecord) ReflectionHelper.field(8190530273394095429L, seed).get(null), 0);
            // Either value being absent or not a String yields null when no markers are set.
            if (markers == null && !(processorId instanceof String)) {
                return null;
            }
            String processorIdString = (String) processorId;
            if (markers == null && !(procName instanceof String)) {
                return null;
            }
            String procNameString = (String) procName;
            return new Pair(processorIdString, procNameString);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Pair readMacIds(long seed) {
        try {
            Marker[] markers = MarkerRegistry.current();
            // Looks up one IOKit service by a table name; a null service means no match and ends
            // the method with null.
            IOKit.IOService platformService = IOKitUtil.getMatchingService(decodeString(-752210730 + -(char) -23488, -752210730 - 21377, (int) seed));
            IOKit.IOService service = platformService;
            if (markers == null) {
                if (service == null) {
                    return null;
                }
                service = platformService;
            }

            // Native.toString reads the bytes up to the first zero byte and decodes them as UTF-8.
            byte[] uuidData = service.getByteArrayProperty(decodeString(-752210730 + -(char) -23487, 752210730 + 31572, (int) seed));
            String manufacturer = markers == null && uuidData == null ? null : Native.toString(uuidData, StandardCharsets.UTF_8);
            byte[] nameData = platformService.getByteArrayProperty(decodeString(-752210730 + -(char) -23486, -752210730 - 15391, (int) seed));
            String model = markers == null && nameData == null ? null : Native.toString(nameData, StandardCharsets.UTF_8);
            // Released once both properties are read; the code after this uses only the strings.
            platformService.release();

            String required = manufacturer;
            // With a positive seed and no markers, a null first string gives null and the second
            // must also be non-null; otherwise only the first string is checked.
            if (seed > 0L && markers == null) {
                if (manufacturer == null) {
                    return null;
                }

                required = model;
            }

            if (required != null) {
                return new Pair(manufacturer, model);
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Pair readLinuxIds(long seed) throws Exception {
        // Both values come from two files in one directory named in the table; an unreadable file
        // throws IOException to the caller.
        Path directory = Path.of(decodeString(-1195358400 - -23926, -1195358400 - -(char) -22214, (int) seed));
        // Files.readString decodes UTF-8 and throws on malformed input; trim drops surrounding
        // whitespace such as a final line break.
        String vendor = Files.readString(directory.resolve(decodeString(-1195358400 - -23927, 1195358400 - (char) -32162, (int) seed))).trim();
        String model = Files.readString(directory.resolve(decodeString(-1195358400 - -23924, 1195358400 - 14826, (int) seed))).trim();
        return new Pair(vendor, model);
    }

    private static Throwable passThrough(Throwable thrown) {
        // Returns its argument unchanged, so throw passThrough(e) rethrows the same instance.
        return thrown;
    }

    // Splits the two packed blobs into length-prefixed chunks and unmasks each one
    static {
        // Room for 27 chunks across both blobs; more chunks would overflow the array.
        String[] decoded = new String[27];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // Length of the first chunk of the first blob; later lengths are read from the blob
        // itself.
        char chunkLength = '\u0019';
        // Starts at -1 so the increment at the loop top lands on 0; on later passes the same
        // increment steps past the length char.
        int offset = -1;
        // Mask for every chunk of the first blob; the second blob uses 50.
        int xorKey = 47;
        boolean lastBlob = false;

        while (true) {
            offset++;
            // Takes chunkLength chars from offset. With the first length of 25, the chunk is chars
            // 0-24, the next length sits at 25 and the next chunk starts at 26.
            char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int rollingKey;
                // The rolling key cycles with period 7 and is combined with the blob mask;
                // position 8 takes case 1, so that char is XORed with 47 ^ 79.
                switch (position % 7) {
                    case 0:
                        rollingKey = 73;
                        break;
                    case 1:
                        rollingKey = 79;
                        break;
                    case 2:
                        rollingKey = 111;
                        break;
                    case 3:
                        rollingKey = 104;
                        break;
                    case 4:
                        rollingKey = 110;
                        break;
                    case 5:
                        rollingKey = 99;
                        break;
                    default:
                        rollingKey = 27;
                        break;
                }

                // The do-while touches chars[0] before testing the length, so every chunk must
                // hold at least one char.
                chars[position] = (char) (chars[position] ^ (xorKey ^ rollingKey));
                position++;
            } while (position < chars.length);

            // Interning lets equal strings share one instance.
            decoded[count++] = new String(chars).intern();
            // If chars remain, the char after the chunk is the next length; otherwise the loop
            // moves to the second blob or stops.
            if ((offset += chunkLength) < blobLength) {
                chunkLength = blob.charAt(offset);
                continue;
            }

            // lastBlob is set when switching, so the loop ends after the second blob is exhausted.
            if (lastBlob) {
                break;
            }

            blob = "";
            blobLength = "".length();
            chunkLength = '\n';
            offset = -1;
            xorKey = 50;
            lastBlob = true;
        }

        encodedStrings = decoded;
        // Sized to match the 27 slots of encodedStrings so both share one index.
        decodedStrings = new String[27];
        log = Logger.getInstance(MachineIdSource.class);
    }

    // Lazily unmasks and caches one entry of the string table
    private static String decodeString(int slot, int salt, int seed) {
        // Only the low 16 bits of slot ^ seed ^ 0x27ad form the index, which must be below 27 or
        // the access throws; for example slot ^ seed equal to 0x27ac gives index 1.
        int index = (slot ^ seed ^ 0x27ad) & 0xffff;
        // Once filled, a slot is returned as is, whatever salt and seed later calls pass.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            // The low byte of the first char selects a shift through a 256-entry mapping; only 255
            // reaches the default.
            int shift = switch (chars[0] & 255) {
                case 0 -> 211;
                case 1 -> 231;
                case 2 -> 246;
                case 3 -> 252;
                case 4 -> 75;
                case 5 -> 251;
                case 6 -> 203;
                case 7 -> 56;
                case 8 -> 194;
                case 9 -> 238;
                case 10 -> 235;
                case 11 -> 0;
                case 12 -> 45;
                case 13 -> 35;
                case 14 -> 77;
                case 15 -> 148;
                case 16 -> 131;
                case 17 -> 212;
                case 18 -> 36;
                case 19 -> 116;
                case 20 -> 3;
                case 21 -> 232;
                case 22 -> 187;
                case 23 -> 49;
                case 24 -> 230;
                case 25 -> 221;
                case 26 -> 16;
                case 27 -> 59;
                case 28 -> 174;
                case 29 -> 29;
                case 30 -> 58;
                case 31 -> 97;
                case 32 -> 126;
                case 33 -> 176;
                case 34 -> 74;
                case 35 -> 130;
                case 36 -> 89;
                case 37 -> 136;
                case 38 -> 92;
                case 39 -> 162;
                case 40 -> 8;
                case 41 -> 14;
                case 42 -> 227;
                case 43 -> 243;
                case 44 -> 15;
                case 45 -> 135;
                case 46 -> 90;
                case 47 -> 34;
                case 48 -> 27;
                case 49 -> 62;
                case 50 -> 204;
                case 51 -> 85;
                case 52 -> 61;
                case 53 -> 150;
                case 54 -> 57;
                case 55 -> 173;
                case 56 -> 157;
                case 57 -> 20;
                case 58 -> 239;
                case 59 -> 245;
                case 60 -> 219;
                case 61 -> 104;
                case 62 -> 84;
                case 63 -> 60;
                case 64 -> 128;
                case 65 -> 188;
                case 66 -> 184;
                case 67 -> 241;
                case 68 -> 69;
                case 69 -> 137;
                case 70 -> 169;
                case 71 -> 53;
                case 72 -> 191;
                case 73 -> 46;
                case 74 -> 102;
                case 75 -> 202;
                case 76 -> 146;
                case 77 -> 198;
                case 78 -> 21;
                case 79 -> 115;
                case 80 -> 71;
                case 81 -> 156;
                case 82 -> 113;
                case 83 -> 122;
                case 84 -> 178;
                case 85 -> 133;
                case 86 -> 55;
                case 87 -> 209;
                case 88 -> 86;
                case 89 -> 54;
                case 90 -> 73;
                case 91 -> 143;
                case 92 -> 208;
                case 93 -> 151;
                case 94 -> 167;
                case 95 -> 253;
                case 96 -> 237;
                case 97 -> 33;
                case 98 -> 119;
                case 99 -> 95;
                case 100 -> 163;
                case 101 -> 205;
                case 102 -> 41;
                case 103 -> 189;
                case 104 -> 214;
                case 105 -> 229;
                case 106 -> 110;
                case 107 -> 51;
                case 108 -> 66;
                case 109 -> 38;
                case 110 -> 47;
                case 111 -> 197;
                case 112 -> 7;
                case 113 -> 200;
                case 114 -> 32;
                case 115 -> 25;
                case 116 -> 39;
                case 117 -> 82;
                case 118 -> 206;
                case 119 -> 50;
                case 120 -> 17;
                case 121 -> 172;
                case 122 -> 234;
                case 123 -> 114;
                case 124 -> 80;
                case 125 -> 109;
                case 126 -> 117;
                case 127 -> 9;
                case 128 -> 154;
                case 129 -> 67;
                case 130 -> 170;
                case 131 -> 134;
                case 132 -> 48;
                case 133 -> 5;
                case 134 -> 112;
                case 135 -> 223;
                case 136 -> 42;
                case 137 -> 207;
                case 138 -> 185;
                case 139 -> 1;
                case 140 -> 225;
                case 141 -> 182;
                case 142 -> 210;
                case 143 -> 140;
                case 144 -> 255;
                case 145 -> 155;
                case 146 -> 100;
                case 147 -> 224;
                case 148 -> 76;
                case 149 -> 217;
                case 150 -> 165;
                case 151 -> 145;
                case 152 -> 106;
                case 153 -> 195;
                case 154 -> 153;
                case 155 -> 111;
                case 156 -> 249;
                case 157 -> 63;
                case 158 -> 244;
                case 159 -> 254;
                case 160 -> 180;
                case 161 -> 98;
                case 162 -> 11;
                case 163 -> 142;
                case 164 -> 139;
                case 165 -> 132;
                case 166 -> 12;
                case 167 -> 79;
                case 168 -> 37;
                case 169 -> 72;
                case 170 -> 149;
                case 171 -> 24;
                case 172 -> 215;
                case 173 -> 166;
                case 174 -> 93;
                case 175 -> 127;
                case 176 -> 171;
                case 177 -> 103;
                case 178 -> 183;
                case 179 -> 201;
                case 180 -> 30;
                case 181 -> 105;
                case 182 -> 192;
                case 183 -> 196;
                case 184 -> 226;
                case 185 -> 124;
                case 186 -> 91;
                case 187 -> 186;
                case 188 -> 240;
                case 189 -> 147;
                case 190 -> 190;
                case 191 -> 247;
                case 192 -> 83;
                case 193 -> 129;
                case 194 -> 81;
                case 195 -> 94;
                case 196 -> 181;
                case 197 -> 19;
                case 198 -> 213;
                case 199 -> 175;
                case 200 -> 44;
                case 201 -> 28;
                case 202 -> 43;
                case 203 -> 107;
                case 204 -> 22;
                case 205 -> 2;
                case 206 -> 10;
                case 207 -> 40;
                case 208 -> 64;
                case 209 -> 144;
                case 210 -> 87;
                case 211 -> 138;
                case 212 -> 222;
                case 213 -> 161;
                case 214 -> 177;
                case 215 -> 123;
                case 216 -> 101;
                case 217 -> 248;
                case 218 -> 158;
                case 219 -> 141;
                case 220 -> 250;
                case 221 -> 120;
                case 222 -> 26;
                case 223 -> 99;
                case 224 -> 160;
                case 225 -> 68;
                case 226 -> 164;
                case 227 -> 96;
                case 228 -> 121;
                case 229 -> 13;
                case 230 -> 236;
                case 231 -> 233;
                case 232 -> 242;
                case 233 -> 6;
                case 234 -> 152;
                case 235 -> 108;
                case 236 -> 88;
                case 237 -> 179;
                case 238 -> 31;
                case 239 -> 4;
                case 240 -> 220;
                case 241 -> 70;
                case 242 -> 18;
                case 243 -> 23;
                case 244 -> 168;
                case 245 -> 193;
                case 246 -> 159;
                case 247 -> 78;
                case 248 -> 228;
                case 249 -> 65;
                case 250 -> 118;
                case 251 -> 218;
                case 252 -> 125;
                case 253 -> 199;
                case 254 -> 216;
                default -> 52;
            };
            // Only the low 16 bits of salt ^ seed matter: the low byte feeds the even-position key
            // and the next byte the odd one. For mixed 0x1234 and shift 64, evenKey is 52 - 64 +
            // 256 = 244 and oddKey is 18 - 64 + 256 = 210.
            int mixed = salt ^ seed;
            int evenKey = (mixed & 255) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }

            int oddKey = ((mixed & '\uffff') >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions run separate key streams, and the first char is decoded as
            // well. After each char that stream's key is rotated right by 3 within 8 bits and
            // XORed with the decoded char, so each output depends on all earlier chars of the same
            // parity; key 0x01 rotates to 0x20.
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
                }
            }

            // Interned and stored, so later calls for the same index return the identical
            // instance.
            decodedStrings[index] = (new String(chars)).intern();
        }

        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so any Throwable escapes without a checked declaration; the
        // RuntimeException return type only lets callers write throw sneakyThrow(x) as a
        // terminating statement.
        throw (T) thrown;
    }
}
