/*
 * Builds a machine identifier string and decides whether hardware data matches virtual-machine
 * patterns. The string literals are stored encoded and most library calls are resolved by
 * reflection. computeMachineId anonymizes a host name and passes it through two reflectively
 * resolved methods. It then prefixes one of two decoded tags, chosen by a reflective Boolean
 * check. isVirtualMachine takes a two-string pair from a reflective query and tests it against
 * decoded lists and prefixes. queryPlatformInfo dispatches on the current OS to one of three
 * resolved methods, and queryWindowsInfo, queryMacInfo and readFileInfo each build such a pair
 * from WMI, IOKit or two text files. Every decoded string goes through decryptString, which needs
 * the tables that the static initializer fills before any method runs.
 */
package com.intellij.ide.license;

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
 * A final holder of static methods with no instance members. Its only state is the two string
 * tables and the logger, all set once in the static initializer.
 */
final class HardwareIdentity {

    /**
     * Assigned as the last step of the static initializer, after both string tables are decoded.
     */
    private static final Logger logger;

    /**
     * Returns a decoded tag followed directly by a derived form of the host name, with no
     * separator. The byte and long arguments are first packed into one 64-bit key, and that key
     * feeds every reflective lookup and string decode in the method.
     */
    static String computeMachineId(String hostName, byte platform, long modeKey) {
        try {
            // Shifts bind tighter than the bitwise OR, so the top byte comes from platform and the
            // low 56 bits from modeKey. For example, platform 0x12 and modeKey 0xFF00000000000001
            // give 0x1200000000000001.
            long packedKey = ((long) platform << 56) | (modeKey << 8) >>> 8;
            // The XOR constant spans only the low 48 bits, so innerHigh always equals the platform
            // byte read as unsigned. A platform of -1 becomes 255 here, and the byte cast when the
            // check arguments are built turns it back into -1.
            long innerKey = packedKey ^ 0x6aca729344eeL;
            int innerHigh = (int) (innerKey >>> 56);
            long innerLow = innerKey << 8 >>> 8;
            // When this state is non-null, both following blocks are skipped and base stays the
            // raw host name, with no anonymizing or conversion.
            int[] flowState = FlowGuard.state();

            String base = hostName;
            if (flowState == null) {
                // An empty host name is rejected with an IllegalArgumentException carrying a
                // decoded message. The catch below rethrows it unchanged, so callers see that
                // exception type. A null host name fails here with a NullPointerException instead.
                if (hostName.isEmpty()) {
                    throw new IllegalArgumentException(decryptString(1193392350 + 4354, 1193392350 + ~1338, (int) packedKey));
                } else {
                    // The anonymized id replaces the host name. A null result is handled just
                    // below rather than treated as an error.
                    base = MachineIdManager.INSTANCE.getAnonymizedMachineId(hostName);
                }
            }
            if (flowState == null) {
                // A null anonymized id is replaced by a decoded fallback constant, and that
                // constant is used as is, without the conversion in the else branch.
                if (base == null) {
                    base = decryptString(1193392350 + 4355, 1193392350 + 12630, (int) packedKey);
                } else {
                    // The UTF-8 bytes become the single argument of a static method resolved from
                    // a key and packedKey. Its result is then the receiver of a no-argument
                    // method, and that method's String return becomes base.
                    Object[] digestArgs = ReflectionHelper.args(base.getBytes(StandardCharsets.UTF_8));
                    Method digestMethod = ReflectionHelper.method(-935805638406247947L, packedKey);
                    Object digest;
                    try {
                        digest = digestMethod.invoke(null, digestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] noArgs = ReflectionHelper.noArgs();
                    Method toText = ReflectionHelper.method(-941554294512402255L, packedKey);
                    try {
                        base = (String) toText.invoke(digest, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }

            // The check gets the platform byte and the low 56 bits of the XORed key, using the
            // same packing that this method's own parameters use.
            Object[] checkArgs = ReflectionHelper.args((byte) innerHigh, innerLow);
            Method check = ReflectionHelper.method(-935846091054117236L, packedKey);
            boolean matched;
            try {
                matched = (Boolean) check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A true result selects the first decoded tag and false selects the second. Either tag
            // is concatenated in front of base, so tag T and base B give T immediately followed by
            // B.
            String platformTag = matched ? decryptString(1193392350 + 4356, 1193392350 + 11232, (int) packedKey) : decryptString(1193392350 + 4357, -1193392350 - 18164, (int) packedKey);
            return platformTag + base;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }


    /**
     * Returns true when the pair from the reflective query matches any of several list or prefix
     * tests, and false when the query yields null. The arguments are packed the same way as in
     * computeMachineId. The sign of the byte also picks a shorter rule set near the end.
     */
    private static boolean isVirtualMachine(byte obfuscated, long tag) {
        try {
            long packedKey = ((long) obfuscated << 56) | (tag << 8) >>> 8;
            // The seed is the only argument of the query. The constant spans only the low 48 bits,
            // so the platform byte in the top byte reaches the query unchanged.
            long seed = packedKey ^ 0x1f503536433bL;
            int[] flowState = FlowGuard.state();

            // The cast checks only that the result is a Pair. A component that is not a String
            // fails with ClassCastException when it is read into root or flags below.
            Object[] queryArgs = ReflectionHelper.args(seed);
            Method query = ReflectionHelper.method(-5193690426261831341L, packedKey);
            Pair<String, String> maskSnapshot;
            try {
                maskSnapshot = (Pair<String, String>) query.invoke(null, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object rootValue = maskSnapshot;
            if (flowState == null) {
                // A null pair means nothing could be queried, and that case counts as not
                // matching.
                if (maskSnapshot == null) {
                    return false;
                }
                rootValue = maskSnapshot.first;
            }
            // The first component is tested against the first decoded list and the root prefixes,
            // and the second component against the second list and the flag prefixes. A null
            // component passes the list lookups but throws NullPointerException once a prefix test
            // calls startsWith on it.
            String root = (String) rootValue;
            String flags = maskSnapshot.second;

            // Six decoded strings go to a static method, and its result is the receiver of the
            // lookup below. The same lookup key is resolved again for the flags, so both
            // membership tests use one method.
            Object[] rootListArgs = ReflectionHelper.args(
                    decryptString(900844110 + (char) -15684, -900844110 + -(char) -18621, (int) packedKey),
                    decryptString(900844110 + (char) -15683, 900844110 + (char) -6566, (int) packedKey),
                    decryptString(900844110 + (char) -15686, 900844110 + (char) -5600, (int) packedKey),
                    decryptString(900844110 + (char) -15685, 900975180 - (char) -118, (int) packedKey),
                    decryptString(900844110 + (char) -15688, -900844110 + -(char) -5750, (int) packedKey),
                    decryptString(900844110 + (char) -15687, 900844110 + (char) -2445, (int) packedKey));
            Method rootList = ReflectionHelper.method(-5193580610493871594L, packedKey);
            Object knownRoots;
            try {
                knownRoots = rootList.invoke(null, rootListArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] rootArgs = ReflectionHelper.args(root);
            Method contains = ReflectionHelper.method(-5334369647135459002L, packedKey);
            boolean result;
            try {
                result = (Boolean) contains.invoke(knownRoots, rootArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // An exact hit on the first list decides the result at once. The prefix rules below
            // run only when neither list contains its component.
            if (result) return true;

            // Four decoded strings form the second list, which is tested against the second
            // component of the pair.
            Object[] flagListArgs = ReflectionHelper.args(
                    decryptString(900844110 + (char) -15690, 900975180 - (char) -12104, (int) packedKey),
                    decryptString(900844110 + (char) -15689, 900844110 + (char) -4828, (int) packedKey),
                    decryptString(900844110 + (char) -15692, -900975180 - -(char) -3830, (int) packedKey),
                    decryptString(900844110 + (char) -15691, 900844110 + (char) -12866, (int) packedKey));
            Method flagList = ReflectionHelper.method(-5193504902344976274L, packedKey);
            Object knownFlags;
            try {
                knownFlags = flagList.invoke(null, flagListArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flagArgs = ReflectionHelper.args(flags);
            // The lookup is resolved again from the same key, and the contains variable is reused
            // for the flags lookup.
            contains = ReflectionHelper.method(-5334369647135459002L, packedKey);
            try {
                result = (Boolean) contains.invoke(knownFlags, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (result) return true;

            // The first prefix test is computed before the sign check, so it is shared by both
            // rule sets.
            boolean rootMatches = root.startsWith(decryptString(900844110 + (char) -15694, -900844110 + -(char) -15263, (int) packedKey));
            // A negative byte, for example -1, returns just this prefix result. Bytes from 0 to
            // 127 go on to the combined rules.
            if (obfuscated < 0) {
                return rootMatches;
            }
            // This combined rule needs the first root prefix and a flags prefix together. The next
            // block pairs a second root prefix with either a flags prefix or a flags substring.
            if (rootMatches && flags.startsWith(decryptString(900844110 + (char) -15693, -900844110 + -(char) -15217, (int) packedKey))) return true;
            if (root.startsWith(decryptString(900844110 + (char) -15664, -900844110 + -(char) -5546, (int) packedKey))) {
                if (flags.startsWith(decryptString(900844110 + (char) -15663, 900975180 - (char) -10758, (int) packedKey))) return true;
                if (flags.contains(decryptString(900844110 + (char) -15666, -900844110 + -(char) -4741, (int) packedKey))) return true;
            }
            // The last test ignores root entirely, so a matching flags prefix returns true
            // whatever the first component holds.
            return flags.startsWith(decryptString(900844110 + (char) -15665, 900975180 - (char) -9627, (int) packedKey));
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns a pair from the method chosen for the current OS, or null. Null means either that
     * the OS has no mapped method or that any step failed. Each derived key XORs outerKey with its
     * own constant, and only the key of the chosen case is passed on.
     */
    private static Pair<String, String> queryPlatformInfo(long outerKey) {
        try {
            final long p1 = outerKey ^ 0x779d56e11eaeL;
            final long p2 = outerKey ^ 0x6fc8afb221e0L;
            final long p3 = outerKey ^ 0x9ae9a422fe0L;
            try {
                Object[] callArgs;
                Method call;
                // Enum switch map indexed by the current OS
                switch (((int[]) ReflectionHelper.field(-804273464159139574L, outerKey).get(null))[OS.CURRENT.ordinal()]) {
                    // Cases 1 to 3 each pair one resolved method with its derived key. Any other
                    // entry, including the array's default 0, goes to default.
                    case 1:
                        callArgs = ReflectionHelper.args(p1);
                        call = ReflectionHelper.method(-804195984886565020L, outerKey);
                        break;
                    case 2:
                        callArgs = ReflectionHelper.args(p2);
                        call = ReflectionHelper.method(-804733255859912154L, outerKey);
                        break;
                    case 3:
                        callArgs = ReflectionHelper.args(p3);
                        call = ReflectionHelper.method(-804636988000462626L, outerKey);
                        break;
                    // No call is made for an unmapped OS, and the caller sees the same null that a
                    // failure produces.
                    default:
                        return null;
                }
                // The callee's result is returned as is, so a null from the callee also reaches
                // the caller as null.
                try {
                    return (Pair<String, String>) call.invoke(null, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable e) {
                ((Logger) ReflectionHelper.field(-804535959297258970L, outerKey).get(null)).debug(e);
                // Any failure in the block is logged at debug level and turned into null. This
                // covers a failed reflective lookup, an ordinal beyond the switch map, or the
                // callee's own exception. The logger is read reflectively from a static field.
                return null;
            }
        } catch (Throwable undeclared) {
            // Only failures raised while fetching the logger or logging the error reach this outer
            // catch.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns the first row's two string properties from a WMI query. It returns null when there
     * are no rows or either value is not a String. Exceptions from COM or the query propagate to
     * the caller.
     */
    private static Pair<String, String> queryWindowsInfo(long macKey) throws Exception {
        int[] flowState = FlowGuard.state();
        // Flag 2 requests an apartment-threaded COM context on the current thread. The returned
        // HRESULT is ignored, so the query runs whatever this call reports.
        Ole32.INSTANCE.CoInitializeEx(null, 2);
        // The query text is decoded, and the result columns are keyed by WmiRecord constants. The
        // 2000 argument is the timeout in milliseconds.
        WbemcliUtil.WmiResult<WmiRecord> result = new WbemcliUtil.WmiQuery<>(decryptString(1449503130 + 9973, 1449503130 + 8531, (int) macKey), WmiRecord.class).execute(2000);
        Object name = result;
        if (flowState == null) {
            // A count of zero returns null. Only row 0 is read below, so any further rows are
            // ignored.
            if (result.getResultCount() <= 0) {
                return null;
            }
            // Both WmiRecord keys are read reflectively from static fields rather than named
            // directly.
            name = result.getValue((WmiRecord) ReflectionHelper.field(-1550441705909212495L, macKey).get(null), 0);
        }
        Object vendor = result.getValue((WmiRecord) ReflectionHelper.field(-1550807816855501192L, macKey).get(null), 0);
        // getValue returns Object, so a missing or non-text property fails this instanceof test
        // and gives null rather than a ClassCastException.
        if (flowState == null && !(name instanceof String)) {
            return null;
        }
        if (flowState == null && !(vendor instanceof String)) {
            return null;
        }
        return new Pair<>((String) name, (String) vendor);
    }

    /**
     * Reads two byte-array properties from the first IOKit service that matches a decoded class
     * name. The sign of the argument decides whether both values are required.
     */
    private static Pair<String, String> queryMacInfo(long outerMac) {
        int[] flowState = FlowGuard.state();
        // getMatchingService returns null when no service matches, and the method then has nothing
        // to read.
        IOKit.IOService entry = IOKitUtil.getMatchingService(decryptString(-1355394870 - -(char) -24842, 1355394870 - 31729, (int) outerMac));
        if (flowState == null && entry == null) {
            return null;
        }
        // getByteArrayProperty returns null for an absent property, and the check below skips
        // conversion in that case. Native.toString stops at the first NUL byte, so padding after
        // the text is dropped.
        byte[] nameData = entry.getByteArrayProperty(decryptString(-1355394870 - -(char) -24839, -1355394870 - -18167, (int) outerMac));
        String name = null;
        if (flowState != null || nameData != null) {
            name = Native.toString(nameData, StandardCharsets.UTF_8);
        }
        byte[] serialData = entry.getByteArrayProperty(decryptString(-1355394870 - -(char) -24840, -1355394870 - -13768, (int) outerMac));
        String serial = null;
        if (flowState != null || serialData != null) {
            serial = Native.toString(serialData, StandardCharsets.UTF_8);
        }
        // The entry is released only after both properties have been copied into Java strings, so
        // the strings stay valid afterwards.
        entry.release();
        String required = name;
        // With a non-negative key, both values must be non-null. With a negative key, only the
        // first is required. For example, first "N" with second null gives the pair (N, null) for
        // key -1 but null for key 0.
        if (outerMac >= 0L && flowState == null) {
            if (name == null) {
                return null;
            }
            required = serial;
        }
        // In the non-negative case, required holds the second value at this point. In the negative
        // case, it still holds the first.
        if (required != null) {
            return new Pair<>(name, serial);
        }
        return null;
    }

    /**
     * Returns the trimmed contents of two files under one decoded directory, with trimming
     * removing surrounding whitespace such as a trailing newline. Files.readString decodes UTF-8
     * and throws IOException for a missing or unreadable file, so a failure here is an exception
     * and never a null.
     */
    private static Pair<String, String> readFileInfo(long key) throws Exception {
        Path dir = Path.of(decryptString(-1698273990 - -31891, 1698273990 - 23767, (int) key));
        String name = Files.readString(dir.resolve(decryptString(-1698273990 - -31890, -1698273990 - -9091, (int) key))).trim();
        String vendor = Files.readString(dir.resolve(decryptString(-1698273990 - -31893, -1698273990 - -27856, (int) key))).trim();
        return new Pair<>(name, vendor);
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so a checked throwable passes through without
        // being declared. The RuntimeException return type lets callers write throw sneakyThrow(e)
        // so the compiler treats the path as ending.
        throw (T) thrown;
    }

    /**
     * Holds 27 raw entries produced by the static initializer. Each entry is decoded a second time
     * by decryptString on first use.
     */
    private static final String[] decodedStrings;
    /**
     * Parallels decodedStrings index for index. It starts empty and keeps each fully decoded
     * string after its first request.
     */
    private static final String[] decodedCache;

    // Decodes the packed string table.
    static {
        // Walks each table as a series of chunks, and each chunk's length is stored in the
        // character just before it. Each chunk is XOR-decoded into one storage slot, and count
        // advances once per chunk.
        String[] storage = new String[27];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // Gives the length of the first chunk. Later lengths are read from the blob at the
        // position just past each chunk.
        char width = '\u0019';
        // Starting at -1 lets the increment at the top of the loop land on index 0.
        int offset = -1;
        int step = 25;
        boolean lastBlob = false;
        while (true) {
            offset++;
            String chunk = blob.substring(offset, offset + width);
            char[] chars = chunk.toCharArray();
            int i = 0;
            // The do-while runs its body before testing, so it assumes every chunk has at least
            // one character.
            do {
                char rawChar = chars[i];
                char mask = 0;
                // The mask repeats every seven characters by position within the chunk. Each
                // character is XORed with step combined with that mask. For example, step 25 with
                // 'f' (102) gives a combined key of 127.
                switch (i % 7) {
                    case 0:
                        mask = 'f';
                        break;
                    case 1:
                        mask = 'Q';
                        break;
                    case 2:
                        mask = 'P';
                        break;
                    case 3:
                        mask = 'r';
                        break;
                    case 4:
                        mask = 'A';
                        break;
                    case 5:
                        mask = 'H';
                        break;
                    case 6:
                        mask = 'A';
                        break;
                }
                chars[i] = (char) (rawChar ^ (step ^ mask));
                i++;
            } while (i < chars.length);
            String tmp = String.valueOf(chars);
            // Interning makes equal decoded strings share one instance.
            storage[count++] = tmp.intern();
            offset += width;
            // A position still inside the blob reads the next chunk length and loops. At the end
            // of the blob, the loop either stops or moves on to the second table.
            if (offset < blobLength) {
                width = blob.charAt(offset);
                continue;
            }
            if (lastBlob) {
                break;
            }
            // The second table uses its own key.
            blob = "";
            blobLength = "".length();
            // The second table begins with a chunk of length 10 and step 81, so every one of its
            // characters gets a different key from the first table's. Setting lastBlob makes the
            // next end of blob leave the loop.
            width = '\n';
            offset = -1;
            step = 81;
            lastBlob = true;
        }
        // Both arrays are sized 27, so every index that decryptString accepts must lie between 0
        // and 26.
        decodedStrings = storage;
        decodedCache = new String[27];
        logger = Logger.getInstance(HardwareIdentity.class);
    }

    // Decodes and caches an entry of the string table.
    private static String decryptString(int paramA, int paramB, int paramC) {
        // The table index is the low 16 bits of paramA XOR paramC XOR 0x392e. An index of 27 or
        // more throws ArrayIndexOutOfBoundsException.
        int index = (paramA ^ paramC ^ 0x392e) & 0xFFFF;
        final String cachedResult = decodedCache[index];
        // On a cache miss the raw entry is decoded and stored. Because decoding depends only on
        // the entry and the two key inputs, a repeated call with the same arguments returns the
        // cached string.
        if (cachedResult == null) {
            char[] charArray = decodedStrings[index].toCharArray();
            // The low byte of the entry's first character selects the base key through the
            // substitution below. Every case assigns a different value.
            int t1 = charArray[0] & 0xFF;
            int firstChar;
            switch (t1) {
                case 0:
                    firstChar = 174;
                    break;
                case 1:
                    firstChar = 95;
                    break;
                case 2:
                    firstChar = 62;
                    break;
                case 3:
                    firstChar = 160;
                    break;
                case 4:
                    firstChar = 43;
                    break;
                case 5:
                    firstChar = 217;
                    break;
                case 6:
                    firstChar = 249;
                    break;
                case 7:
                    firstChar = 121;
                    break;
                case 8:
                    firstChar = 78;
                    break;
                case 9:
                    firstChar = 64;
                    break;
                case 10:
                    firstChar = 53;
                    break;
                case 11:
                    firstChar = 63;
                    break;
                case 12:
                    firstChar = 126;
                    break;
                case 13:
                    firstChar = 14;
                    break;
                case 14:
                    firstChar = 189;
                    break;
                case 15:
                    firstChar = 65;
                    break;
                case 16:
                    firstChar = 31;
                    break;
                case 17:
                    firstChar = 17;
                    break;
                case 18:
                    firstChar = 16;
                    break;
                case 19:
                    firstChar = 229;
                    break;
                case 20:
                    firstChar = 72;
                    break;
                case 21:
                    firstChar = 79;
                    break;
                case 22:
                    firstChar = 110;
                    break;
                case 23:
                    firstChar = 191;
                    break;
                case 24:
                    firstChar = 129;
                    break;
                case 25:
                    firstChar = 118;
                    break;
                case 26:
                    firstChar = 35;
                    break;
                case 27:
                    firstChar = 5;
                    break;
                case 28:
                    firstChar = 44;
                    break;
                case 29:
                    firstChar = 251;
                    break;
                case 30:
                    firstChar = 102;
                    break;
                case 31:
                    firstChar = 196;
                    break;
                case 32:
                    firstChar = 130;
                    break;
                case 33:
                    firstChar = 36;
                    break;
                case 34:
                    firstChar = 250;
                    break;
                case 35:
                    firstChar = 201;
                    break;
                case 36:
                    firstChar = 226;
                    break;
                case 37:
                    firstChar = 170;
                    break;
                case 38:
                    firstChar = 30;
                    break;
                case 39:
                    firstChar = 12;
                    break;
                case 40:
                    firstChar = 247;
                    break;
                case 41:
                    firstChar = 91;
                    break;
                case 42:
                    firstChar = 70;
                    break;
                case 43:
                    firstChar = 176;
                    break;
                case 44:
                    firstChar = 207;
                    break;
                case 45:
                    firstChar = 222;
                    break;
                case 46:
                    firstChar = 156;
                    break;
                case 47:
                    firstChar = 34;
                    break;
                case 48:
                    firstChar = 206;
                    break;
                case 49:
                    firstChar = 255;
                    break;
                case 50:
                    firstChar = 195;
                    break;
                case 51:
                    firstChar = 59;
                    break;
                case 52:
                    firstChar = 187;
                    break;
                case 53:
                    firstChar = 26;
                    break;
                case 54:
                    firstChar = 116;
                    break;
                case 55:
                    firstChar = 124;
                    break;
                case 56:
                    firstChar = 231;
                    break;
                case 57:
                    firstChar = 159;
                    break;
                case 58:
                    firstChar = 57;
                    break;
                case 59:
                    firstChar = 75;
                    break;
                case 60:
                    firstChar = 167;
                    break;
                case 61:
                    firstChar = 230;
                    break;
                case 62:
                    firstChar = 98;
                    break;
                case 63:
                    firstChar = 145;
                    break;
                case 64:
                    firstChar = 104;
                    break;
                case 65:
                    firstChar = 33;
                    break;
                case 66:
                    firstChar = 60;
                    break;
                case 67:
                    firstChar = 146;
                    break;
                case 68:
                    firstChar = 208;
                    break;
                case 69:
                    firstChar = 168;
                    break;
                case 70:
                    firstChar = 185;
                    break;
                case 71:
                    firstChar = 15;
                    break;
                case 72:
                    firstChar = 120;
                    break;
                case 73:
                    firstChar = 158;
                    break;
                case 74:
                    firstChar = 92;
                    break;
                case 75:
                    firstChar = 172;
                    break;
                case 76:
                    firstChar = 180;
                    break;
                case 77:
                    firstChar = 227;
                    break;
                case 78:
                    firstChar = 80;
                    break;
                case 79:
                    firstChar = 97;
                    break;
                case 80:
                    firstChar = 219;
                    break;
                case 81:
                    firstChar = 244;
                    break;
                case 82:
                    firstChar = 107;
                    break;
                case 83:
                    firstChar = 149;
                    break;
                case 84:
                    firstChar = 213;
                    break;
                case 85:
                    firstChar = 223;
                    break;
                case 86:
                    firstChar = 253;
                    break;
                case 87:
                    firstChar = 1;
                    break;
                case 88:
                    firstChar = 192;
                    break;
                case 89:
                    firstChar = 151;
                    break;
                case 90:
                    firstChar = 215;
                    break;
                case 91:
                    firstChar = 162;
                    break;
                case 92:
                    firstChar = 69;
                    break;
                case 93:
                    firstChar = 143;
                    break;
                case 94:
                    firstChar = 186;
                    break;
                case 95:
                    firstChar = 2;
                    break;
                case 96:
                    firstChar = 28;
                    break;
                case 97:
                    firstChar = 183;
                    break;
                case 98:
                    firstChar = 163;
                    break;
                case 99:
                    firstChar = 23;
                    break;
                case 100:
                    firstChar = 76;
                    break;
                case 101:
                    firstChar = 10;
                    break;
                case 102:
                    firstChar = 220;
                    break;
                case 103:
                    firstChar = 237;
                    break;
                case 104:
                    firstChar = 144;
                    break;
                case 105:
                    firstChar = 243;
                    break;
                case 106:
                    firstChar = 19;
                    break;
                case 107:
                    firstChar = 212;
                    break;
                case 108:
                    firstChar = 193;
                    break;
                case 109:
                    firstChar = 66;
                    break;
                case 110:
                    firstChar = 179;
                    break;
                case 111:
                    firstChar = 234;
                    break;
                case 112:
                    firstChar = 133;
                    break;
                case 113:
                    firstChar = 85;
                    break;
                case 114:
                    firstChar = 111;
                    break;
                case 115:
                    firstChar = 221;
                    break;
                case 116:
                    firstChar = 25;
                    break;
                case 117:
                    firstChar = 48;
                    break;
                case 118:
                    firstChar = 184;
                    break;
                case 119:
                    firstChar = 178;
                    break;
                case 120:
                    firstChar = 90;
                    break;
                case 121:
                    firstChar = 109;
                    break;
                case 122:
                    firstChar = 194;
                    break;
                case 123:
                    firstChar = 37;
                    break;
                case 124:
                    firstChar = 181;
                    break;
                case 125:
                    firstChar = 42;
                    break;
                case 126:
                    firstChar = 235;
                    break;
                case 127:
                    firstChar = 197;
                    break;
                case 128:
                    firstChar = 103;
                    break;
                case 129:
                    firstChar = 6;
                    break;
                case 130:
                    firstChar = 199;
                    break;
                case 131:
                    firstChar = 3;
                    break;
                case 132:
                    firstChar = 84;
                    break;
                case 133:
                    firstChar = 86;
                    break;
                case 134:
                    firstChar = 200;
                    break;
                case 135:
                    firstChar = 46;
                    break;
                case 136:
                    firstChar = 77;
                    break;
                case 137:
                    firstChar = 134;
                    break;
                case 138:
                    firstChar = 68;
                    break;
                case 139:
                    firstChar = 177;
                    break;
                case 140:
                    firstChar = 142;
                    break;
                case 141:
                    firstChar = 224;
                    break;
                case 142:
                    firstChar = 241;
                    break;
                case 143:
                    firstChar = 82;
                    break;
                case 144:
                    firstChar = 148;
                    break;
                case 145:
                    firstChar = 73;
                    break;
                case 146:
                    firstChar = 61;
                    break;
                case 147:
                    firstChar = 242;
                    break;
                case 148:
                    firstChar = 198;
                    break;
                case 149:
                    firstChar = 96;
                    break;
                case 150:
                    firstChar = 87;
                    break;
                case 151:
                    firstChar = 147;
                    break;
                case 152:
                    firstChar = 164;
                    break;
                case 153:
                    firstChar = 89;
                    break;
                case 154:
                    firstChar = 52;
                    break;
                case 155:
                    firstChar = 51;
                    break;
                case 156:
                    firstChar = 211;
                    break;
                case 157:
                    firstChar = 113;
                    break;
                case 158:
                    firstChar = 169;
                    break;
                case 159:
                    firstChar = 88;
                    break;
                case 160:
                    firstChar = 45;
                    break;
                case 161:
                    firstChar = 123;
                    break;
                case 162:
                    firstChar = 83;
                    break;
                case 163:
                    firstChar = 141;
                    break;
                case 164:
                    firstChar = 239;
                    break;
                case 165:
                    firstChar = 39;
                    break;
                case 166:
                    firstChar = 100;
                    break;
                case 167:
                    firstChar = 74;
                    break;
                case 168:
                    firstChar = 150;
                    break;
                case 169:
                    firstChar = 47;
                    break;
                case 170:
                    firstChar = 140;
                    break;
                case 171:
                    firstChar = 209;
                    break;
                case 172:
                    firstChar = 40;
                    break;
                case 173:
                    firstChar = 13;
                    break;
                case 174:
                    firstChar = 202;
                    break;
                case 175:
                    firstChar = 122;
                    break;
                case 176:
                    firstChar = 153;
                    break;
                case 177:
                    firstChar = 136;
                    break;
                case 178:
                    firstChar = 115;
                    break;
                case 179:
                    firstChar = 166;
                    break;
                case 180:
                    firstChar = 29;
                    break;
                case 181:
                    firstChar = 225;
                    break;
                case 182:
                    firstChar = 188;
                    break;
                case 183:
                    firstChar = 252;
                    break;
                case 184:
                    firstChar = 21;
                    break;
                case 185:
                    firstChar = 135;
                    break;
                case 186:
                    firstChar = 112;
                    break;
                case 187:
                    firstChar = 4;
                    break;
                case 188:
                    firstChar = 108;
                    break;
                case 189:
                    firstChar = 119;
                    break;
                case 190:
                    firstChar = 137;
                    break;
                case 191:
                    firstChar = 49;
                    break;
                case 192:
                    firstChar = 127;
                    break;
                case 193:
                    firstChar = 32;
                    break;
                case 194:
                    firstChar = 173;
                    break;
                case 195:
                    firstChar = 175;
                    break;
                case 196:
                    firstChar = 99;
                    break;
                case 197:
                    firstChar = 233;
                    break;
                case 198:
                    firstChar = 171;
                    break;
                case 199:
                    firstChar = 210;
                    break;
                case 200:
                    firstChar = 204;
                    break;
                case 201:
                    firstChar = 27;
                    break;
                case 202:
                    firstChar = 245;
                    break;
                case 203:
                    firstChar = 50;
                    break;
                case 204:
                    firstChar = 24;
                    break;
                case 205:
                    firstChar = 138;
                    break;
                case 206:
                    firstChar = 232;
                    break;
                case 207:
                    firstChar = 38;
                    break;
                case 208:
                    firstChar = 236;
                    break;
                case 209:
                    firstChar = 132;
                    break;
                case 210:
                    firstChar = 182;
                    break;
                case 211:
                    firstChar = 218;
                    break;
                case 212:
                    firstChar = 81;
                    break;
                case 213:
                    firstChar = 8;
                    break;
                case 214:
                    firstChar = 11;
                    break;
                case 215:
                    firstChar = 190;
                    break;
                case 216:
                    firstChar = 214;
                    break;
                case 217:
                    firstChar = 228;
                    break;
                case 218:
                    firstChar = 157;
                    break;
                case 219:
                    firstChar = 9;
                    break;
                case 220:
                    firstChar = 205;
                    break;
                case 221:
                    firstChar = 93;
                    break;
                case 222:
                    firstChar = 139;
                    break;
                case 223:
                    firstChar = 67;
                    break;
                case 224:
                    firstChar = 56;
                    break;
                case 225:
                    firstChar = 41;
                    break;
                case 226:
                    firstChar = 131;
                    break;
                case 227:
                    firstChar = 94;
                    break;
                case 228:
                    firstChar = 203;
                    break;
                case 229:
                    firstChar = 154;
                    break;
                case 230:
                    firstChar = 54;
                    break;
                case 231:
                    firstChar = 254;
                    break;
                case 232:
                    firstChar = 125;
                    break;
                case 233:
                    firstChar = 165;
                    break;
                case 234:
                    firstChar = 0;
                    break;
                case 235:
                    firstChar = 105;
                    break;
                case 236:
                    firstChar = 7;
                    break;
                case 237:
                    firstChar = 55;
                    break;
                case 238:
                    firstChar = 71;
                    break;
                case 239:
                    firstChar = 248;
                    break;
                case 240:
                    firstChar = 246;
                    break;
                case 241:
                    firstChar = 18;
                    break;
                case 242:
                    firstChar = 152;
                    break;
                case 243:
                    firstChar = 117;
                    break;
                case 244:
                    firstChar = 20;
                    break;
                case 245:
                    firstChar = 58;
                    break;
                case 246:
                    firstChar = 238;
                    break;
                case 247:
                    firstChar = 240;
                    break;
                case 248:
                    firstChar = 161;
                    break;
                case 249:
                    firstChar = 216;
                    break;
                case 250:
                    firstChar = 128;
                    break;
                case 251:
                    firstChar = 106;
                    break;
                case 252:
                    firstChar = 101;
                    break;
                case 253:
                    firstChar = 114;
                    break;
                case 254:
                    firstChar = 22;
                    break;
                // Because t1 is masked to 0 to 255 and every value up to 254 has its own case, the
                // default is reached only for 255.
                default:
                    firstChar = 155;
                    break;
            }
            int rk = firstChar;
            // Two starting keys come from paramB XOR paramC. k takes the low byte and j the second
            // byte, and each has the base key subtracted modulo 256. For example, a low byte of 10
            // with a base key of 20 gives -10, which wraps to 246.
            int i = paramB ^ paramC;
            int k = (i & 0xFF) - rk;
            if (k < 0) k += 255 + 1;
            int j = ((i & 0xFFFF) >>> 8) - rk;
            if (j < 0) j += 255 + 1;
            // Even positions are decoded with k and odd positions with j. Each key evolves
            // separately, so the two interleaved sequences do not affect each other.
            for (int cc = 0; cc < charArray.length; cc++) {
                int k0 = cc % 2;
                char c = charArray[cc];
                if (k0 == 0) {
                    charArray[cc] = (char) (c ^ k);
                    // The expression rotates the 8-bit key right by three, so 1 becomes 32. The
                    // result is then XORed with the character just decoded, so each key depends on
                    // every earlier decoded character of the same parity.
                    k = ((k >>> 3 | k << 5) ^ charArray[cc]) & 0xFF;
                } else {
                    charArray[cc] = (char) (c ^ j);
                    j = ((j >>> 3 | j << 5) ^ charArray[cc]) & 0xFF;
                }
            }
            // The decoded string is interned and cached under the same index, so later calls skip
            // the whole substitution and XOR pass.
            decodedCache[index] = new String(charArray).intern();
        }
        // Returns the cached entry, which is the string just stored on a first request.
        return decodedCache[index];
    }
}
