/*
 * Builds a machine identifier string and classifies host hardware, resolving most of its calls and
 * fields through ReflectionSupport by a numeric id plus the caller's key. computeMachineId
 * anonymizes and hashes a raw id when Tokens.current() is non-null, then prepends one of two
 * decoded prefixes picked by a Boolean from a reflectively invoked method. Per-platform readers
 * return a pair of hardware strings from WMI, IOKit or files, and isVirtualEnvironment compares
 * such a pair against decoded candidate lists and prefixes. Every literal goes through
 * decodeString, which lazily unmasks entries of a table the static initializer fills, so that
 * initializer must finish before any decode.
 */
package com.intellij.ide.remote;

import com.intellij.ide.remote.Token;
import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.jetbrains.codeWithMe.model.ReflectionSupport;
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

final class MachineIdentity {
    private static final Logger log;
    /**
     * Masked string table filled once by the static initializer; decodeString reads it by slot and
     * never writes it.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings: a null slot means that entry has not been unmasked yet,
     * so each entry is decoded at most once per slot.
     */
    private static final String[] decodedStrings;

    // Splits the packed blobs into length-prefixed segments and unmasks each one.
    static {
        // Sized to 27, the same as decodedStrings, so any slot computed in decodeString must fall
        // in 0..26.
        String[] strings = new String[27];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // Only the first segment's length is fixed here; every later length is the char that sits
        // right after the previous segment, which the position++ at the top of the loop then
        // skips.
        char segmentLength = '\u0019';
        int position = -1;
        // Seed for the first blob; the second blob switches to 52, so the same masks yield
        // different XOR keys per blob.
        int seed = 95;
        boolean secondBlob = false;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period seven, so chars 0 and 7 of a segment share a mask;
                // each char is XORed with seed ^ mask, e.g. seed 95 with mask 98 gives 95 ^ 98 =
                // 61.
                switch (index % 7) {
                    case 0:
                        mask = 98;
                        break;
                    case 1:
                        mask = 62;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    case 4:
                        mask = 85;
                        break;
                    case 5:
                        mask = 2;
                        break;
                    default:
                        mask = 115;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Entries are stored in the order segments are read, first blob then second, so a
            // string's slot is its position across both blobs.
            strings[count++] = new String(chars).intern();
            // Advancing by the segment length lands on the next length char; if that is still
            // inside the blob, the loop reads it and continues with the same blob.
            if ((position += segmentLength) < blobLength) {
                segmentLength = blob.charAt(position);
                continue;
            }
            // The end of the second blob ends the loop; the end of the first resets position,
            // length, seed and blob and goes round once more.
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            segmentLength = '\n';
            position = -1;
            seed = 52;
            secondBlob = true;
        }
        encryptedStrings = strings;
        decodedStrings = new String[27];
        // The logger is created last, after both tables exist.
        log = Logger.getInstance(MachineIdentity.class);
    }

    /**
     * Takes the caller's key and a raw id and returns prefix + id; with a null Tokens.current()
     * the raw id passes through unhashed. Any failure, including checked exceptions from
     * reflective targets, leaves via rethrow.
     */
    static String computeMachineId(long key, String rawId) {
        try {
            // The value passed on to the prefix-choosing method is the key XORed with a fixed
            // constant, not the key itself.
            long environmentKey = key ^ 0x45512459be8aL;
            Token[] tokens = Tokens.current();
            String id = rawId;
            // A non-null token array switches on validation, anonymization and hashing; a null
            // array leaves rawId as it came.
            if (tokens != null) {
                // An empty raw id is rejected before anonymization, with a message that is itself
                // a decoded table entry.
                if (id.isEmpty()) {
                    throw new IllegalArgumentException(decodeString(397404240 + 25160, 397404240 + 13908, (int) key));
                }
                // The anonymized form is derived from rawId; id only holds rawId at this point, so
                // both give the same input.
                id = MachineIdManager.INSTANCE.getAnonymizedMachineId(rawId);
            }
            String hashedId = id;
            if (tokens != null) {
                // A null anonymized id does not fail: a fixed decoded string stands in for the
                // hash.
                if (hashedId == null) {
                    hashedId = decodeString(397404240 + 25161, -397404240 - 16783, (int) key);
                } else {
                    // The id's UTF-8 bytes go to a static reflective method that returns an
                    // object; a no-argument method on that object then yields the final String.
                    Object[] injectedValues = ReflectionSupport.arguments(id.getBytes(StandardCharsets.UTF_8));
                    Method method = ReflectionSupport.method(1992482165210199358L, key);
                    Object hasher;
                    try {
                        hasher = method.invoke(null, injectedValues);
                    } catch (InvocationTargetException targetException) {
                        // Reflection wraps exceptions thrown inside the target; unwrapping them
                        // lets callers see the original exception type rather than
                        // InvocationTargetException.
                        throw targetException.getTargetException();
                    }
                    Object[] injectedValues2 = ReflectionSupport.noArguments();
                    Method method2 = ReflectionSupport.method(1874857299871379876L, key);
                    try {
                        hashedId = (String) method2.invoke(hasher, injectedValues2);
                    } catch (InvocationTargetException targetException) {
                        throw targetException.getTargetException();
                    }
                }
            }
            Object[] injectedValues3 = ReflectionSupport.arguments(environmentKey);
            Method method3 = ReflectionSupport.method(1992540323761225484L, key);
            boolean virtual;
            try {
                // The target must return a non-null Boolean; unboxing null here would throw a
                // NullPointerException, which rethrow passes on.
                virtual = (Boolean) method3.invoke(null, injectedValues3);
            } catch (InvocationTargetException targetException) {
                throw targetException.getTargetException();
            }
            // The Boolean only picks between two decoded prefixes; the hashed id is appended
            // unchanged in both cases.
            String prefix = virtual
                    ? decodeString(397404240 + 25162, -397404240 - 32607, (int) key)
                    : decodeString(397404240 + 25163, 397404240 + 23915, (int) key);
            return prefix + hashedId;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns true as soon as any test matches, trying the whole manufacturer list, then the
     * product list, then prefix and substring tests on the two names. The key both resolves
     * reflective targets and gates the later prefix tests.
     */
    private static boolean isVirtualEnvironment(long key) {
        try {
            // Key for the pair-producing call, derived by XOR with a constant distinct from the
            // one computeMachineId uses.
            long platformKey = key ^ 0xb4d101baa9aL;
            Token[] tokens = Tokens.current();
            Object[] injectedValues = ReflectionSupport.arguments(platformKey);
            Method method = ReflectionSupport.method(-6497652077009112839L, key);
            Pair pair;
            try {
                pair = (Pair) method.invoke(null, injectedValues);
            } catch (InvocationTargetException targetException) {
                throw targetException.getTargetException();
            }
            Object first = pair;
            if (tokens != null) {
                // With tokens present, a null pair means no hardware data was found, and the host
                // is reported as not matching.
                if (first == null) {
                    return false;
                }
                first = pair.first;
            }
            String manufacturerName = (String) first;
            String productName = (String) pair.second;
            boolean matches;

            // Six decoded candidates become a collection through a static reflective factory; a
            // reflective method on that collection then reports whether manufacturerName is among
            // them.
            Object[] manufacturerCandidates = ReflectionSupport.arguments(
                    decodeString(870960150 + 10240, 870960150 - 890, (int) key),
                    decodeString(870960150 + 10241, 870960150 + 8680, (int) key),
                    decodeString(870960150 + 10238, -870960150 - 2227, (int) key),
                    decodeString(870960150 + 10239, -870960150 - 11629, (int) key),
                    decodeString(870960150 + 10244, 870960150 - 1007, (int) key),
                    decodeString(870960150 + 10245, -870960150 - 7137, (int) key));
            Method manufacturerListFactory = ReflectionSupport.method(-6544774108212827536L, key);
            Object manufacturers;
            try {
                manufacturers = manufacturerListFactory.invoke(null, manufacturerCandidates);
            } catch (InvocationTargetException targetException) {
                throw targetException.getTargetException();
            }
            Object[] manufacturerArgument = ReflectionSupport.arguments(manufacturerName);
            // The same method id as the product lookup below, so both lists are queried in the
            // same way.
            Method manufacturerLookup = ReflectionSupport.method(-6586886802988865577L, key);
            try {
                matches = (Boolean) manufacturerLookup.invoke(manufacturers, manufacturerArgument);
            } catch (InvocationTargetException targetException) {
                throw targetException.getTargetException();
            }
            // With no tokens, only the manufacturer list decides the result.
            if (tokens == null) {
                return matches;
            }
            if (matches) {
                return true;
            }

            // Four decoded product candidates are checked against productName in the same way as
            // the manufacturer list.
            Object[] productCandidates = ReflectionSupport.arguments(
                    decodeString(870960150 + 10242, -870960150 - 2324, (int) key),
                    decodeString(870960150 + 10243, 870960150 - 5581, (int) key),
                    decodeString(870960150 + 10248, 870960150 + 9106, (int) key),
                    decodeString(870960150 + 10249, -870960150 - -14435, (int) key));
            Method productListFactory = ReflectionSupport.method(-6544854193931228210L, key);
            Object products;
            try {
                products = productListFactory.invoke(null, productCandidates);
            } catch (InvocationTargetException targetException) {
                throw targetException.getTargetException();
            }
            Object[] productArgument = ReflectionSupport.arguments(productName);
            Method productLookup = ReflectionSupport.method(-6586886802988865577L, key);
            try {
                matches = (Boolean) productLookup.invoke(products, productArgument);
            } catch (InvocationTargetException targetException) {
                throw targetException.getTargetException();
            }
            if (tokens == null) {
                return matches;
            }
            if (matches) {
                return true;
            }

            // From here the tests are prefix or substring checks; when key is not positive both
            // blocks below are skipped, so the result is just this first manufacturer prefix test.
            matches = manufacturerName.startsWith(decodeString(870960150 + 10246, -870960150 - 5, (int) key));
            // A manufacturer prefix paired with a product prefix returns true; if the pair fails,
            // matches is overwritten by a second manufacturer prefix test.
            if (key > 0L && tokens != null) {
                if (matches) {
                    matches = productName.startsWith(decodeString(870960150 + 10247, -870960150 - -3611, (int) key));
                    if (tokens == null) {
                        return matches;
                    }
                    if (matches) {
                        return true;
                    }
                }
                matches = manufacturerName.startsWith(decodeString(870960150 + 10220, 870960150 - 12811, (int) key));
            }
            // If the second manufacturer prefix matched, a product prefix or a product substring
            // returns true; otherwise the last product prefix test below becomes the result.
            if (key > 0L && tokens != null) {
                if (matches) {
                    matches = productName.startsWith(decodeString(870960150 + 10221, -870960150 - 4331, (int) key));
                    if (tokens == null) {
                        return matches;
                    }
                    if (matches) {
                        return true;
                    }
                    matches = productName.contains(decodeString(870960150 + 10218, 870960150 - 16412, (int) key));
                    if (tokens == null) {
                        return matches;
                    }
                    if (matches) {
                        return true;
                    }
                }
                // Runs whatever the second manufacturer test gave, so a host that failed every
                // earlier test is judged only on this product prefix.
                matches = productName.startsWith(decodeString(870960150 + 10219, 870960150 - 1322, (int) key));
            }
            return matches;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Chooses a reader by looking up an int in a reflectively fetched static array indexed by the
     * current OS ordinal: 1, 2 and 3 call three different static methods, and any other value
     * gives null. Any failure inside the dispatch is logged at debug level and turned into null.
     */
    private static Pair getPlatformIds(long key) {
        try {
            // Each branch gets its own XOR-derived key.
            long windowsKey = key ^ 0x2715ab325353L;
            // Splits the long into a high int and the low 32 bits held in a long, the shape
            // queryWindowsIds takes; e.g. 0x100000002 gives high 1 and low 2.
            int windowsKeyHigh = (int) (windowsKey >>> 32);
            long windowsKeyLow = windowsKey << 32 >>> 32;
            long macKey = key ^ 0x78a0e1dfe3c9L;
            long linuxKey = key ^ 0x6c5a5aedb655L;
            try {
                try {
                    switch (((int[]) ReflectionSupport.field(1132475141133813994L, key).get(null))[OS.CURRENT.ordinal()]) {
                        case 1: {
                            Object[] injectedValues = ReflectionSupport.arguments(windowsKeyHigh, windowsKeyLow);
                            Method method = ReflectionSupport.method(1132400282485423484L, key);
                            try {
                                return (Pair) method.invoke(null, injectedValues);
                            } catch (InvocationTargetException targetException) {
                                throw targetException.getTargetException();
                            }
                        }
                        case 2: {
                            Object[] injectedValues2 = ReflectionSupport.arguments(macKey);
                            Method method2 = ReflectionSupport.method(1132643120236294351L, key);
                            try {
                                return (Pair) method2.invoke(null, injectedValues2);
                            } catch (InvocationTargetException targetException) {
                                throw targetException.getTargetException();
                            }
                        }
                        case 3: {
                            Object[] injectedValues3 = ReflectionSupport.arguments(linuxKey);
                            Method method3 = ReflectionSupport.method(1132544984777483119L, key);
                            try {
                                return (Pair) method3.invoke(null, injectedValues3);
                            } catch (InvocationTargetException targetException) {
                                throw targetException.getTargetException();
                            }
                        }
                        default:
                            return null;
                    }
                } catch (Throwable failure) {
                    // propagate hands the same throwable to the outer catch, which logs it and
                    // returns null instead of failing the caller.
                    throw propagate(failure);
                }
            } catch (Throwable e) {
                // The logger comes from a reflectively read static field rather than the log field
                // directly.
                Logger logger = (Logger) ReflectionSupport.field(1131616796527786050L, key).get(null);
                logger.debug(e);
                return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Queries WMI for one result row and returns two of its property values as a pair, or null
     * when there is no row or a value is not a String.
     */
    private static Pair queryWindowsIds(int keyHigh, long keyLow) throws Exception {
        try {
            // Rebuilds the key split by getPlatformIds: the shifts keep only the low 32 bits of
            // keyLow, so its sign cannot spill into the high half; e.g. high 1 and low 2 give
            // 0x100000002.
            long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
            // COM has to be initialized on the calling thread before the WMI query runs.
            Ole32.INSTANCE.CoInitializeEx(null, 2);
            Token[] tokens = Tokens.current();
            WbemcliUtil.WmiResult wmiResult = new WbemcliUtil.WmiQuery(decodeString(-2000652480 - 26993, -2000652480 - 16130,
                    (int) key), WmiProperty.class).execute(2000);
            Object object = wmiResult;
            if (tokens != null) {
                if (wmiResult.getResultCount() <= 0) {
                    return null;
                }
                // Both property constants come from reflectively read static fields; only row 0 of
                // the result is used.
                object = wmiResult.getValue((WmiProperty) ReflectionSupport.field(6694354575269583071L, key).get(null), 0);
            }
            Object object2 = wmiResult.getValue((WmiProperty) ReflectionSupport.field(6694591928744135878L, key).get(null), 0);
            // Non-String values, including null, make the method return null rather than a pair
            // holding non-text.
            if (tokens != null && !(object instanceof String)) {
                return null;
            }
            String stringValue = (String) object;
            if (tokens != null && !(object2 instanceof String)) {
                return null;
            }
            String productValue = (String) object2;
            return new Pair(stringValue, productValue);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads two byte-array properties from a matching IOKit service and returns them as a pair of
     * strings, or null when the service or a value is missing.
     */
    private static Pair readMacIds(long key) {
        try {
            Token[] tokens = Tokens.current();
            IOKit.IOService service = IOKitUtil.getMatchingService(decodeString(-1037156910 + -(char) -32642,
                    1037156910 + (char) -31443, (int) key));
            // No matching service means there is nothing to read, so the method returns before
            // touching service.
            if (tokens != null && service == null) {
                return null;
            }
            byte[] uuidBytes = service.getByteArrayProperty(decodeString(-1037156910 + -(char) -32645,
                    -1037156910 + -(char) -17086, (int) key));
            String model;
            if (tokens != null && uuidBytes == null) {
                model = null;
            } else {
                // Native.toString reads the bytes as UTF-8 up to the first NUL byte, so trailing
                // padding is dropped.
                model = Native.toString(uuidBytes, StandardCharsets.UTF_8);
            }
            byte[] modelBytes = service.getByteArrayProperty(decodeString(-1037156910 + -(char) -32644,
                    -1037156910 + -(char) -21968, (int) key));
            String id;
            if (tokens != null && modelBytes == null) {
                id = null;
            } else {
                id = Native.toString(modelBytes, StandardCharsets.UTF_8);
            }
            // The service object is released once both properties have been read; it is not used
            // after this line.
            service.release();
            String checked = model;
            // With a non-negative key and tokens present, both strings must be non-null; otherwise
            // only the first decides whether a pair is returned.
            if (key >= 0L && tokens != null) {
                if (checked == null) {
                    return null;
                }
                checked = id;
            }
            if (checked != null) {
                return new Pair(model, id);
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads two files under a decoded directory and returns their trimmed contents, first file
     * then second, as a pair. A missing or unreadable file throws an IOException to the caller
     * instead of returning null.
     */
    private static Pair readLinuxIds(long key) throws Exception {
        Path path = Path.of(decodeString(2032109280 + 25061, 2032109280 + 25539, (int) key));
        // trim removes surrounding whitespace, such as a trailing newline, so values compare
        // cleanly against prefixes.
        String productName = Files.readString(path.resolve(decodeString(2032109280 + 25060, -2032109280 - 26716, (int) key))).trim();
        String manufacturerName = Files.readString(path.resolve(decodeString(2032109280 + 25063, 2032109280 + 8189, (int) key))).trim();
        return new Pair(productName, manufacturerName);
    }

    /**
     * Returns its argument unchanged, so callers can write throw propagate(e) and keep the
     * original throwable.
     */
    private static Throwable propagate(Throwable e) {
        return e;
    }

    // Lazily unmasks one entry of the string table; the slot and the running keys come from the arguments.
    private static String decodeString(int index, int seed, int key) {
        // Only the low 16 bits of index ^ key ^ 0x52be choose the slot, and the result must fall
        // in 0..26 to index the tables; e.g. a low half of 5 selects entry 5.
        int slot = (index ^ key ^ 0x52be) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int offset;
            // The offset comes from the still-masked first char's low byte, through a 256-entry
            // table in which each offset appears once.
            switch (chars[0] & 0xff) {
                case 0: offset = 122; break;
                case 1: offset = 3; break;
                case 2: offset = 65; break;
                case 3: offset = 62; break;
                case 4: offset = 139; break;
                case 5: offset = 35; break;
                case 6: offset = 186; break;
                case 7: offset = 20; break;
                case 8: offset = 191; break;
                case 9: offset = 168; break;
                case 10: offset = 57; break;
                case 11: offset = 224; break;
                case 12: offset = 11; break;
                case 13: offset = 130; break;
                case 14: offset = 214; break;
                case 15: offset = 172; break;
                case 16: offset = 135; break;
                case 17: offset = 2; break;
                case 18: offset = 146; break;
                case 19: offset = 203; break;
                case 20: offset = 232; break;
                case 21: offset = 53; break;
                case 22: offset = 150; break;
                case 23: offset = 140; break;
                case 24: offset = 39; break;
                case 25: offset = 103; break;
                case 26: offset = 236; break;
                case 27: offset = 153; break;
                case 28: offset = 205; break;
                case 29: offset = 189; break;
                case 30: offset = 171; break;
                case 31: offset = 19; break;
                case 32: offset = 206; break;
                case 33: offset = 179; break;
                case 34: offset = 211; break;
                case 35: offset = 157; break;
                case 36: offset = 118; break;
                case 37: offset = 121; break;
                case 38: offset = 215; break;
                case 39: offset = 235; break;
                case 40: offset = 63; break;
                case 41: offset = 70; break;
                case 42: offset = 220; break;
                case 43: offset = 173; break;
                case 44: offset = 106; break;
                case 45: offset = 208; break;
                case 46: offset = 56; break;
                case 47: offset = 247; break;
                case 48: offset = 156; break;
                case 49: offset = 76; break;
                case 50: offset = 151; break;
                case 51: offset = 31; break;
                case 52: offset = 4; break;
                case 53: offset = 0; break;
                case 54: offset = 114; break;
                case 55: offset = 68; break;
                case 56: offset = 5; break;
                case 57: offset = 250; break;
                case 58: offset = 75; break;
                case 59: offset = 149; break;
                case 60: offset = 216; break;
                case 61: offset = 47; break;
                case 62: offset = 217; break;
                case 63: offset = 64; break;
                case 64: offset = 48; break;
                case 65: offset = 155; break;
                case 66: offset = 101; break;
                case 67: offset = 93; break;
                case 68: offset = 28; break;
                case 69: offset = 143; break;
                case 70: offset = 30; break;
                case 71: offset = 33; break;
                case 72: offset = 200; break;
                case 73: offset = 204; break;
                case 74: offset = 178; break;
                case 75: offset = 230; break;
                case 76: offset = 108; break;
                case 77: offset = 207; break;
                case 78: offset = 58; break;
                case 79: offset = 91; break;
                case 80: offset = 85; break;
                case 81: offset = 6; break;
                case 82: offset = 66; break;
                case 83: offset = 185; break;
                case 84: offset = 222; break;
                case 85: offset = 144; break;
                case 86: offset = 104; break;
                case 87: offset = 55; break;
                case 88: offset = 37; break;
                case 89: offset = 17; break;
                case 90: offset = 74; break;
                case 91: offset = 197; break;
                case 92: offset = 44; break;
                case 93: offset = 158; break;
                case 94: offset = 78; break;
                case 95: offset = 83; break;
                case 96: offset = 29; break;
                case 97: offset = 164; break;
                case 98: offset = 129; break;
                case 99: offset = 183; break;
                case 100: offset = 88; break;
                case 101: offset = 138; break;
                case 102: offset = 49; break;
                case 103: offset = 32; break;
                case 104: offset = 201; break;
                case 105: offset = 73; break;
                case 106: offset = 187; break;
                case 107: offset = 231; break;
                case 108: offset = 254; break;
                case 109: offset = 102; break;
                case 110: offset = 80; break;
                case 111: offset = 176; break;
                case 112: offset = 9; break;
                case 113: offset = 100; break;
                case 114: offset = 84; break;
                case 115: offset = 126; break;
                case 116: offset = 123; break;
                case 117: offset = 160; break;
                case 118: offset = 162; break;
                case 119: offset = 233; break;
                case 120: offset = 132; break;
                case 121: offset = 131; break;
                case 122: offset = 116; break;
                case 123: offset = 36; break;
                case 124: offset = 137; break;
                case 125: offset = 213; break;
                case 126: offset = 67; break;
                case 127: offset = 255; break;
                case 128: offset = 161; break;
                case 129: offset = 98; break;
                case 130: offset = 24; break;
                case 131: offset = 223; break;
                case 132: offset = 89; break;
                case 133: offset = 180; break;
                case 134: offset = 45; break;
                case 135: offset = 34; break;
                case 136: offset = 134; break;
                case 137: offset = 10; break;
                case 138: offset = 221; break;
                case 139: offset = 147; break;
                case 140: offset = 41; break;
                case 141: offset = 52; break;
                case 142: offset = 228; break;
                case 143: offset = 50; break;
                case 144: offset = 212; break;
                case 145: offset = 92; break;
                case 146: offset = 40; break;
                case 147: offset = 51; break;
                case 148: offset = 14; break;
                case 149: offset = 79; break;
                case 150: offset = 184; break;
                case 151: offset = 246; break;
                case 152: offset = 125; break;
                case 153: offset = 61; break;
                case 154: offset = 117; break;
                case 155: offset = 42; break;
                case 156: offset = 27; break;
                case 157: offset = 12; break;
                case 158: offset = 190; break;
                case 159: offset = 109; break;
                case 160: offset = 145; break;
                case 161: offset = 245; break;
                case 162: offset = 188; break;
                case 163: offset = 128; break;
                case 164: offset = 69; break;
                case 165: offset = 251; break;
                case 166: offset = 86; break;
                case 167: offset = 169; break;
                case 168: offset = 110; break;
                case 169: offset = 243; break;
                case 170: offset = 181; break;
                case 171: offset = 16; break;
                case 172: offset = 163; break;
                case 173: offset = 229; break;
                case 174: offset = 194; break;
                case 175: offset = 248; break;
                case 176: offset = 22; break;
                case 177: offset = 77; break;
                case 178: offset = 252; break;
                case 179: offset = 165; break;
                case 180: offset = 170; break;
                case 181: offset = 195; break;
                case 182: offset = 159; break;
                case 183: offset = 111; break;
                case 184: offset = 46; break;
                case 185: offset = 240; break;
                case 186: offset = 112; break;
                case 187: offset = 225; break;
                case 188: offset = 113; break;
                case 189: offset = 241; break;
                case 190: offset = 167; break;
                case 191: offset = 71; break;
                case 192: offset = 242; break;
                case 193: offset = 95; break;
                case 194: offset = 192; break;
                case 195: offset = 82; break;
                case 196: offset = 23; break;
                case 197: offset = 226; break;
                case 198: offset = 87; break;
                case 199: offset = 90; break;
                case 200: offset = 97; break;
                case 201: offset = 127; break;
                case 202: offset = 182; break;
                case 203: offset = 96; break;
                case 204: offset = 1; break;
                case 205: offset = 94; break;
                case 206: offset = 234; break;
                case 207: offset = 8; break;
                case 208: offset = 38; break;
                case 209: offset = 72; break;
                case 210: offset = 148; break;
                case 211: offset = 105; break;
                case 212: offset = 7; break;
                case 213: offset = 43; break;
                case 214: offset = 198; break;
                case 215: offset = 209; break;
                case 216: offset = 81; break;
                case 217: offset = 154; break;
                case 218: offset = 115; break;
                case 219: offset = 166; break;
                case 220: offset = 124; break;
                case 221: offset = 54; break;
                case 222: offset = 249; break;
                case 223: offset = 99; break;
                case 224: offset = 218; break;
                case 225: offset = 21; break;
                case 226: offset = 237; break;
                case 227: offset = 219; break;
                case 228: offset = 244; break;
                case 229: offset = 136; break;
                case 230: offset = 210; break;
                case 231: offset = 120; break;
                case 232: offset = 142; break;
                case 233: offset = 175; break;
                case 234: offset = 133; break;
                case 235: offset = 196; break;
                case 236: offset = 18; break;
                case 237: offset = 15; break;
                case 238: offset = 177; break;
                case 239: offset = 25; break;
                case 240: offset = 199; break;
                case 241: offset = 202; break;
                case 242: offset = 227; break;
                case 243: offset = 239; break;
                case 244: offset = 193; break;
                case 245: offset = 26; break;
                case 246: offset = 152; break;
                case 247: offset = 119; break;
                case 248: offset = 174; break;
                case 249: offset = 253; break;
                case 250: offset = 141; break;
                case 251: offset = 59; break;
                case 252: offset = 238; break;
                case 253: offset = 60; break;
                case 254: offset = 13; break;
                default: offset = 107; break;
            }
            // Both starting keys come from seed ^ key: the even key from bits 0..7, the odd key
            // from bits 8..15, each minus the offset modulo 256.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - offset;
            // Adding 256 keeps the key in 0..255; e.g. a low byte of 10 with offset 122 gives 10 -
            // 122 = -112, then 144.
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys; after each char, its key is
            // rotated right by 3 within 8 bits and XORed with the decoded char, e.g. 144 (0x90)
            // rotates to 0x12 before the XOR.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // The decoded result is cached, so later calls with the same slot return it without
            // decoding again.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * Casts any Throwable to the type variable T, which erases to Throwable, so checked exceptions
     * propagate without a throws clause. It never returns; the RuntimeException return type lets
     * callers write throw rethrow(t) so the compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
