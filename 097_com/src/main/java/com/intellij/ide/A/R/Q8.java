/*
 * Derives a prefixed machine identifier, and separately tests a pair of strings reported by the
 * host platform against decoded candidate lists and prefix rules. Three private readers build such
 * pairs: g runs a WMI query over COM, R reads two byte properties of an IOKit service, and A_3
 * reads two trimmed text files from one directory; Q picks one of three reader Methods by the
 * current OS ordinal and turns any failure into null. Every literal string comes from a table
 * unpacked in the static initializer and decoded on demand by a(int,int,int), whose output depends
 * on the caller's key, so each method passes its own key, truncated to int, to every decode. Many
 * steps call Method objects fetched with a constant and that key, unwrap
 * InvocationTargetException, and let checked exceptions escape through rethrow.
 */
package com.intellij.ide.A.R;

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
 * Final and made only of static members, so it is used through its static methods and cannot be
 * subclassed.
 */
final class Q8 {
    /**
     * Assigned last in the static initializer, after both string tables exist.
     */
    private static final Logger A;
    // encoded string table
    private static final String[] a;
    // decoded strings, filled lazily
    private static final String[] b;

    static {
        // Unpacks two blocks of length-prefixed segments into the string table.
        String[] decoded = new String[27];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first block's first segment; every later segment's length is the character
        // just before it, so the packed text alternates one length character with that many data
        // characters.
        char segmentLength = '\u0019';
        int offset = -1;
        // Per-block key that is combined with the seven-step mask below; it changes when the
        // second block starts.
        int segmentKey = 30;
        boolean lastBlock = false;
        while (true) {
            // Starts from -1 so the first increment lands on index 0; for later segments the same
            // increment steps past the length character that offset points at.
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven characters, so position 9 uses the same mask as
                // position 2 (111); the effective key for a character is segmentKey XOR mask,
                // which therefore differs between the two blocks.
                switch (index % 7) {
                    case 0: {
                        mask = 52;
                        break;
                    }
                    case 1: {
                        mask = 106;
                        break;
                    }
                    case 2: {
                        mask = 111;
                        break;
                    }
                    case 3: {
                        mask = 111;
                        break;
                    }
                    case 4: {
                        mask = 42;
                        break;
                    }
                    case 5: {
                        mask = 99;
                        break;
                    }
                    default: {
                        mask = 25;
                        break;
                    }
                }
                // XOR undoes itself, so applying the same per-position key restores each character
                // in place; the do-while body runs before its test, so every segment must hold at
                // least one character.
                chars[index] = (char) (chars[index] ^ (segmentKey ^ mask));
                index++;
            } while (index < chars.length);
            // Segments are stored in the order they appear across both blocks, so an entry's
            // position in a is its running count; with 27 slots, the two blocks together must not
            // yield more than 27 segments.
            decoded[count++] = new String(chars).intern();
            offset += segmentLength;
            // While characters remain in the current block, the character at offset is the next
            // segment's length, and the loop's increment then skips over it.
            if (offset < packedLength) {
                segmentLength = packed.charAt(offset);
                continue;
            }
            // The end of the second block stops unpacking; the end of the first block instead
            // falls through and resets the state for the second.
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            segmentLength = '\n';
            offset = -1;
            // The second block uses a different segment key and a first segment of ten characters,
            // so its entries get different per-position keys from the first block's.
            segmentKey = 105;
            lastBlock = true;
        }
        // Entries in a are only partly decoded; each still needs the key-dependent step in
        // a(int,int,int) before it is usable.
        a = decoded;
        // Same length as a, so one slot index addresses an entry and its cached decoded text
        // together; entries stay null until first requested.
        b = new String[27];
        A = Logger.getInstance(Q8.class);
    }

    /**
     * Returns one of two decoded prefixes directly followed by the identifier text; the low bits
     * of key select and decode strings, and the full key also seeds the flag check.
     */
    static String A(String purpose, long key) {
        try {
            // Passed only to the flag Method; because the XOR keeps all 64 bits, this value still
            // carries the high bits of key that the (int) casts below drop.
            final long derivedKey = key ^ 0x78163949c641L;
            // Each markers check in this class takes its guarded branch only when this array is
            // non-null; when it is null, purpose passes through unchanged as the identifier text.
            com.intellij.ide.A.O[] markers = l.Q();
            String source = purpose;
            if (markers != null) {
                // An empty purpose is rejected before any lookup, with a message decoded from the
                // table; purpose must be non-null here, since isEmpty is called on it directly.
                if (source.isEmpty()) {
                    throw new IllegalArgumentException(a(-1705876050 + -(char) -12138, -1705876050 + -(char) -26606,
                            (int) key));
                }
                // The anonymized ID replaces purpose as the source; the next branch handles a null
                // result.
                source = MachineIdManager.INSTANCE.getAnonymizedMachineId(purpose);
            }
            String machineId = source;
            if (markers != null) {
                // With no machine ID, a fixed decoded fallback string is used instead of encoding,
                // so the result still has an identifier part.
                if (machineId == null) {
                    machineId = a(-1705876050 + -(char) -12139, -1705876050 + -(char) -28224, (int) key);
                } else {
                    // The identifier's UTF-8 bytes are the only argument to a static Method; its
                    // return value becomes the receiver of the second call, which yields the final
                    // identifier String.
                    Object[] encodeArgs = b2.a(source.getBytes(StandardCharsets.UTF_8));
                    Method encodeMethod = b2.d(761646631164458507L, key);
                    Object encoded;
                    try {
                        encoded = encodeMethod.invoke(null, encodeArgs);
                    } catch (InvocationTargetException ex) {
                        // Method.invoke wraps anything the target throws in
                        // InvocationTargetException; rethrowing the target makes callers see the
                        // callee's own exception, which the outer catch then passes on unchanged.
                        throw ex.getTargetException();
                    }
                    Object[] toStringArgs = b2.d();
                    Method toStringMethod = b2.d(827860138747525397L, key);
                    try {
                        machineId = (String) toStringMethod.invoke(encoded, toStringArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            }
            // The flag call does not look at the identifier; its Boolean result only chooses which
            // of the two decoded prefixes is used.
            Object[] flagArgs = b2.a(derivedKey);
            Method flagMethod = b2.d(761703562111177052L, key);
            boolean flag;
            try {
                flag = (Boolean) flagMethod.invoke(null, flagArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String prefix;
            if (flag) {
                prefix = a(-1705876050 + -(char) -12140, -1705876050 + -(char) -30115, (int) key);
            } else {
                prefix = a(-1705876050 + -(char) -12141, -1705876050 + -(char) -21093, (int) key);
            }
            // The prefix and identifier are joined with no separator added here, so a caller
            // splitting the result must know the prefix length.
            return prefix + machineId;
        } catch (Throwable t) {
            // rethrow never returns normally; writing throw in front lets the compiler see this
            // path end, and any Throwable, checked or not, leaves the method exactly as it was
            // caught.
            throw rethrow(t);
        }
    }

    /**
     * Returns true when the string pair from the info Method appears in one of two decoded
     * candidate lists or meets one of the prefix rules below; with markers non-null and no pair
     * available it returns false.
     */
    private static boolean A(final long key) {
        try {
            // Only the info Method receives this derived value; string decoding uses the
            // int-truncated key.
            final long derivedKey = key ^ 0x199749a47109L;
            com.intellij.ide.A.O[] markers = l.Q();
            Object[] infoArgs = b2.a(derivedKey);
            Method infoMethod = b2.d(-3688316069810141865L, key);
            Pair info;
            try {
                info = (Pair) infoMethod.invoke(null, infoArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object firstValue = info;
            // With markers non-null, a missing pair is a plain false rather than an error, and the
            // first component is taken from the Pair.
            if (markers != null) {
                if (info == null) {
                    return false;
                }
                firstValue = info.first;
            }
            String first = (String) firstValue;
            // The prefix rules below call startsWith and contains on both components, so they
            // require first and second to be non-null once those rules are reached.
            String second = (String) info.second;

            // Six decoded strings go as separate arguments to a static Method, and its result
            // serves as the receiver of the lookup below.
            Object[] firstCandidatesArgs = b2.a(a(-1558684440 - 2443, -1558684440 - 7414, (int) key),
                    a(-1558684440 - 2444, -1558684440 - -2228, (int) key),
                    a(-1558684440 - 2441, -1558684440 - -5755, (int) key),
                    a(-1558684440 - 2442, -1558684440 - 23477, (int) key),
                    a(-1558684440 - 2455, -1558684440 - -796, (int) key),
                    a(-1558684440 - 2456, -1558684440 - 18275, (int) key));
            Method firstCandidatesMethod = b2.d(-3688421002768770462L, key);
            Object firstCandidates;
            try {
                firstCandidates = firstCandidatesMethod.invoke(null, firstCandidatesArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The lookup Method uses the same constant here and for the second list, so both lists
            // are tested the same way, with first and then second as the argument.
            Object[] firstLookupArgs = b2.a(first);
            Method firstLookupMethod = b2.d(-3547585346917881097L, key);
            boolean matches;
            try {
                matches = (Boolean) firstLookupMethod.invoke(firstCandidates, firstLookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // With markers null, the first-list result is the whole answer and none of the later
            // rules run.
            if (markers == null) {
                return matches;
            }
            if (matches) {
                return true;
            }

            // Reached only when first did not match: four more decoded strings form the second
            // list, which is tested against the second component.
            Object[] secondCandidatesArgs = b2.a(a(-1558684440 - 2453, 1558684440 + 88, (int) key),
                    a(-1558684440 - 2454, -1558684440 - 3156, (int) key),
                    a(-1558684440 - 2451, 1558684440 + 3206, (int) key),
                    a(-1558684440 - 2452, 1558684440 + 12673, (int) key));
            Method secondCandidatesMethod = b2.d(-3688214627892337225L, key);
            Object secondCandidates;
            try {
                secondCandidates = secondCandidatesMethod.invoke(null, secondCandidatesArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] secondLookupArgs = b2.a(second);
            Method secondLookupMethod = b2.d(-3547585346917881097L, key);
            try {
                matches = (Boolean) secondLookupMethod.invoke(secondCandidates, secondLookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (matches) {
                return true;
            }

            // Prefix rules start here; each decoded argument comes from the cache, so repeated
            // calls decode each slot only once.
            matches = first.startsWith(a(-1558684440 - 2449, -1558684440 - 5341, (int) key));
            // For a negative key only this first-prefix test decides the result; the remaining
            // rules run only when key is zero or greater.
            if (key >= 0L) {
                if (matches) {
                    // This rule needs both components: first must have the earlier prefix and
                    // second its paired prefix.
                    matches = second.startsWith(a(-1558684440 - 2450, 1558684440 + 21345, (int) key));
                    if (matches) {
                        return true;
                    }
                }
                // Second rule pair: when first has this prefix, second may qualify either by a
                // prefix or by containing a decoded substring.
                matches = first.startsWith(a(-1558684440 - 2463, 1558684440 + 18653, (int) key));

                if (matches) {
                    matches = second.startsWith(a(-1558684440 - 2464, 1558684440 + 7906, (int) key));
                    if (matches) {
                        return true;
                    }
                    // Unlike the neighbouring tests, contains accepts the decoded text anywhere in
                    // second, not only at its start.
                    matches = second.contains(a(-1558684440 - 2461, -1558684440 - -2323, (int) key));
                    if (matches) {
                        return true;
                    }
                }
                // Last rule: a prefix test on second alone, whatever first is; its result replaces
                // the earlier false and is what the method returns.
                matches = second.startsWith(a(-1558684440 - 2462, -1558684440 - -8585, (int) key));
            }
            return matches;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns a string pair read for the current OS, or null when the OS has no reader entry or
     * reading fails.
     */
    private static Pair Q(final long key) {
        try {
            // Each reader gets its own derived key; only the one belonging to the chosen case is
            // passed on.
            final long firstReaderKey = key ^ 0xa4a2c6513aaL;
            final long secondReaderKey = key ^ 0x7953d071394fL;
            final long thirdReaderKey = key ^ 0xc36c74803f1L;
            try {
                Object[] readerArgs;
                Method reader;
                // A static int array from b2.c is indexed by the OS enum ordinal, so it must have
                // an entry for every OS constant; values 1 to 3 pick a reader and any other value,
                // such as 0, returns null.
                switch (((int[]) b2.c(-4766470610802547896L, key).get(null))[OS.CURRENT.ordinal()]) {
                    case 1: {
                        readerArgs = b2.a(firstReaderKey);
                        reader = b2.d(-4766258881507346627L, key);
                        break;
                    }
                    case 2: {
                        readerArgs = b2.a(secondReaderKey);
                        reader = b2.d(-4766335949524215596L, key);
                        break;
                    }
                    case 3: {
                        readerArgs = b2.a(thirdReaderKey);
                        reader = b2.d(-4766090088288430815L, key);
                        break;
                    }
                    default: {
                        return null;
                    }
                }
                // Static call; the reader's InvocationTargetException is unwrapped so the catch
                // below logs the reader's own failure.
                try {
                    return (Pair) reader.invoke(null, readerArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            } catch (Throwable t) {
                ((Logger) b2.c(-4766162591931891379L, key).get(null)).debug(t);
                return null;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Queries WMI for one result row and returns two of its properties as a pair; with markers
     * non-null it returns null when there is no row or a property is not a String.
     */
    private static Pair g(final long key) throws Exception {
        // COM must be initialized on the calling thread before a WMI query; 2 is the
        // apartment-threaded mode, and the returned HRESULT is not checked, so the query proceeds
        // whatever it reports.
        Ole32.INSTANCE.CoInitializeEx(null, 2);
        com.intellij.ide.A.O[] markers = l.Q();
        // execute takes a timeout in milliseconds, so the query waits up to 2000 ms; result values
        // are then looked up with A4 keys.
        WbemcliUtil.WmiResult result = new WbemcliUtil.WmiQuery(a(-958908120 - -(char) -1850,
                958777050 + (char) -6102, (int) key), A4.class).execute(2000);
        Object firstValue = result;
        if (markers != null) {
            // An empty result is answered with null before any value is read, since row 0 would
            // not exist.
            if (result.getResultCount() <= 0) {
                return null;
            }
            // Both values come from row 0, the first result; the keys are static fields read
            // through b2.c.
            firstValue = result.getValue((A4) b2.c(-5876651771896305295L, key).get(null), 0);
        }
        Object secondValue = result.getValue((A4) b2.c(-5876772252395656684L, key).get(null), 0);
        // WMI values may be null or of a non-string type; with markers non-null each must be a
        // String for a pair to be returned.
        if (markers != null && !(firstValue instanceof String)) {
            return null;
        }
        String first = (String) firstValue;
        if (markers != null && !(secondValue instanceof String)) {
            return null;
        }
        String second = (String) secondValue;
        // The pair keeps the order of the two keys read above: first-key value, then second-key
        // value.
        return new Pair(first, second);
    }

    /**
     * Reads two byte-array properties from the first IOKit service matching a decoded name and
     * returns them as UTF-8 strings, or null when the service or a required property is missing.
     */
    private static Pair R(final long key) {
        com.intellij.ide.A.O[] markers = l.Q();
        // getMatchingService returns null when nothing matches; with markers non-null that ends
        // the method before any property is read.
        final IOKit.IOService matchingService = IOKitUtil.getMatchingService(a(986563890 - (char) -21976,
                -986563890 - -(char) -23938, (int) key));
        if (markers != null && matchingService == null) {
            return null;
        }
        final byte[] firstBytes = matchingService.getByteArrayProperty(a(986563890 - (char) -21975,
                -986563890 - -(char) -22957, (int) key));
        // A missing property gives a null string instead of a decode; Native.toString stops at the
        // first zero byte, so trailing NUL padding in the property is dropped.
        final String first = (markers != null && firstBytes == null) ? null
                : Native.toString(firstBytes, StandardCharsets.UTF_8);
        final byte[] secondBytes = matchingService.getByteArrayProperty(a(986563890 - (char) -21974,
                -986563890 - -31923, (int) key));
        final String second = (markers != null && secondBytes == null) ? null
                : Native.toString(secondBytes, StandardCharsets.UTF_8);
        // IOKit objects are reference counted; release runs after both properties are copied into
        // Java strings and before the null checks, so every path that reaches this line releases
        // the service.
        matchingService.release();
        String required = first;
        // With a positive key and markers non-null both properties are required: first must be
        // non-null, then second is tested. Otherwise only first is tested, so second may be null
        // in the returned pair.
        if (key > 0L && markers != null) {
            if (required == null) {
                return null;
            }
            required = second;
        }
        if (required != null) {
            return new Pair(first, second);
        }
        return null;
    }

    /**
     * Reads two text files under one directory and trims surrounding whitespace such as a trailing
     * newline; a missing or unreadable file throws, and the declared Exception lets that propagate
     * to the caller.
     */
    private static Pair A_3(final long key) throws Exception {
        final Path directory = Path.of(a(770953740 + 20397, -770953740 - 21190, (int) key));
        // Files.readString decodes as UTF-8 and throws on malformed input as well as on a missing
        // file; no default value is substituted.
        String first = Files.readString(directory.resolve(a(770953740 + 20396, -770953740 + -(char) -21962, (int) key))).trim();
        String second = Files.readString(directory.resolve(a(770953740 + 20399, -770953740 + -(char) -28566, (int) key))).trim();
        return new Pair(first, second);
    }

    // Returns the given throwable unchanged.
    private static Throwable a(final Throwable t) {
        return t;
    }

    // Decodes an entry of the string table and caches the result.
    private static String a(final int index, final int seed, final int key) {
        // The slot depends on key as well as index: only the low 16 bits of index XOR key XOR the
        // constant survive, and the result must be below 27, the table size, or the array access
        // throws. The same index with a different key reads a different slot.
        final int slot = (index ^ key ^ 0xFFFF9C44) & 0xFFFF;
        if (b[slot] == null) {
            final char[] charArray = a[slot].toCharArray();
            // The low byte of the first, still encoded, character picks the shift; the cases cover
            // 0 to 254 and default takes 255, so every possible byte has a shift.
            final int selector = charArray[0] & 0xFF;
            int shift = 0;
            switch (selector) {
                case 0: {
                    shift = 100;
                    break;
                }
                case 1: {
                    shift = 49;
                    break;
                }
                case 2: {
                    shift = 234;
                    break;
                }
                case 3: {
                    shift = 74;
                    break;
                }
                case 4: {
                    shift = 188;
                    break;
                }
                case 5: {
                    shift = 161;
                    break;
                }
                case 6: {
                    shift = 224;
                    break;
                }
                case 7: {
                    shift = 225;
                    break;
                }
                case 8: {
                    shift = 249;
                    break;
                }
                case 9: {
                    shift = 215;
                    break;
                }
                case 10: {
                    shift = 53;
                    break;
                }
                case 11: {
                    shift = 35;
                    break;
                }
                case 12: {
                    shift = 9;
                    break;
                }
                case 13: {
                    shift = 248;
                    break;
                }
                case 14: {
                    shift = 3;
                    break;
                }
                case 15: {
                    shift = 189;
                    break;
                }
                case 16: {
                    shift = 113;
                    break;
                }
                case 17: {
                    shift = 237;
                    break;
                }
                case 18: {
                    shift = 71;
                    break;
                }
                case 19: {
                    shift = 196;
                    break;
                }
                case 20: {
                    shift = 28;
                    break;
                }
                case 21: {
                    shift = 59;
                    break;
                }
                case 22: {
                    shift = 96;
                    break;
                }
                case 23: {
                    shift = 174;
                    break;
                }
                case 24: {
                    shift = 207;
                    break;
                }
                case 25: {
                    shift = 64;
                    break;
                }
                case 26: {
                    shift = 70;
                    break;
                }
                case 27: {
                    shift = 135;
                    break;
                }
                case 28: {
                    shift = 36;
                    break;
                }
                case 29: {
                    shift = 250;
                    break;
                }
                case 30: {
                    shift = 109;
                    break;
                }
                case 31: {
                    shift = 192;
                    break;
                }
                case 32: {
                    shift = 101;
                    break;
                }
                case 33: {
                    shift = 181;
                    break;
                }
                case 34: {
                    shift = 168;
                    break;
                }
                case 35: {
                    shift = 123;
                    break;
                }
                case 36: {
                    shift = 145;
                    break;
                }
                case 37: {
                    shift = 99;
                    break;
                }
                case 38: {
                    shift = 177;
                    break;
                }
                case 39: {
                    shift = 48;
                    break;
                }
                case 40: {
                    shift = 54;
                    break;
                }
                case 41: {
                    shift = 160;
                    break;
                }
                case 42: {
                    shift = 211;
                    break;
                }
                case 43: {
                    shift = 92;
                    break;
                }
                case 44: {
                    shift = 183;
                    break;
                }
                case 45: {
                    shift = 141;
                    break;
                }
                case 46: {
                    shift = 255;
                    break;
                }
                case 47: {
                    shift = 212;
                    break;
                }
                case 48: {
                    shift = 129;
                    break;
                }
                case 49: {
                    shift = 34;
                    break;
                }
                case 50: {
                    shift = 204;
                    break;
                }
                case 51: {
                    shift = 155;
                    break;
                }
                case 52: {
                    shift = 97;
                    break;
                }
                case 53: {
                    shift = 51;
                    break;
                }
                case 54: {
                    shift = 218;
                    break;
                }
                case 55: {
                    shift = 221;
                    break;
                }
                case 56: {
                    shift = 5;
                    break;
                }
                case 57: {
                    shift = 136;
                    break;
                }
                case 58: {
                    shift = 91;
                    break;
                }
                case 59: {
                    shift = 85;
                    break;
                }
                case 60: {
                    shift = 119;
                    break;
                }
                case 61: {
                    shift = 236;
                    break;
                }
                case 62: {
                    shift = 4;
                    break;
                }
                case 63: {
                    shift = 229;
                    break;
                }
                case 64: {
                    shift = 182;
                    break;
                }
                case 65: {
                    shift = 69;
                    break;
                }
                case 66: {
                    shift = 172;
                    break;
                }
                case 67: {
                    shift = 118;
                    break;
                }
                case 68: {
                    shift = 165;
                    break;
                }
                case 69: {
                    shift = 219;
                    break;
                }
                case 70: {
                    shift = 216;
                    break;
                }
                case 71: {
                    shift = 243;
                    break;
                }
                case 72: {
                    shift = 139;
                    break;
                }
                case 73: {
                    shift = 150;
                    break;
                }
                case 74: {
                    shift = 15;
                    break;
                }
                case 75: {
                    shift = 1;
                    break;
                }
                case 76: {
                    shift = 245;
                    break;
                }
                case 77: {
                    shift = 55;
                    break;
                }
                case 78: {
                    shift = 40;
                    break;
                }
                case 79: {
                    shift = 223;
                    break;
                }
                case 80: {
                    shift = 21;
                    break;
                }
                case 81: {
                    shift = 166;
                    break;
                }
                case 82: {
                    shift = 111;
                    break;
                }
                case 83: {
                    shift = 79;
                    break;
                }
                case 84: {
                    shift = 81;
                    break;
                }
                case 85: {
                    shift = 11;
                    break;
                }
                case 86: {
                    shift = 106;
                    break;
                }
                case 87: {
                    shift = 2;
                    break;
                }
                case 88: {
                    shift = 169;
                    break;
                }
                case 89: {
                    shift = 61;
                    break;
                }
                case 90: {
                    shift = 117;
                    break;
                }
                case 91: {
                    shift = 76;
                    break;
                }
                case 92: {
                    shift = 93;
                    break;
                }
                case 93: {
                    shift = 56;
                    break;
                }
                case 94: {
                    shift = 125;
                    break;
                }
                case 95: {
                    shift = 217;
                    break;
                }
                case 96: {
                    shift = 140;
                    break;
                }
                case 97: {
                    shift = 94;
                    break;
                }
                case 98: {
                    shift = 233;
                    break;
                }
                case 99: {
                    shift = 14;
                    break;
                }
                case 100: {
                    shift = 241;
                    break;
                }
                case 101: {
                    shift = 131;
                    break;
                }
                case 102: {
                    shift = 240;
                    break;
                }
                case 103: {
                    shift = 239;
                    break;
                }
                case 104: {
                    shift = 87;
                    break;
                }
                case 105: {
                    shift = 110;
                    break;
                }
                case 106: {
                    shift = 206;
                    break;
                }
                case 107: {
                    shift = 195;
                    break;
                }
                case 108: {
                    shift = 143;
                    break;
                }
                case 109: {
                    shift = 142;
                    break;
                }
                case 110: {
                    shift = 83;
                    break;
                }
                case 111: {
                    shift = 164;
                    break;
                }
                case 112: {
                    shift = 16;
                    break;
                }
                case 113: {
                    shift = 31;
                    break;
                }
                case 114: {
                    shift = 158;
                    break;
                }
                case 115: {
                    shift = 120;
                    break;
                }
                case 116: {
                    shift = 63;
                    break;
                }
                case 117: {
                    shift = 86;
                    break;
                }
                case 118: {
                    shift = 62;
                    break;
                }
                case 119: {
                    shift = 175;
                    break;
                }
                case 120: {
                    shift = 184;
                    break;
                }
                case 121: {
                    shift = 244;
                    break;
                }
                case 122: {
                    shift = 147;
                    break;
                }
                case 123: {
                    shift = 198;
                    break;
                }
                case 124: {
                    shift = 19;
                    break;
                }
                case 125: {
                    shift = 8;
                    break;
                }
                case 126: {
                    shift = 90;
                    break;
                }
                case 127: {
                    shift = 222;
                    break;
                }
                case 128: {
                    shift = 38;
                    break;
                }
                case 129: {
                    shift = 39;
                    break;
                }
                case 130: {
                    shift = 68;
                    break;
                }
                case 131: {
                    shift = 137;
                    break;
                }
                case 132: {
                    shift = 107;
                    break;
                }
                case 133: {
                    shift = 22;
                    break;
                }
                case 134: {
                    shift = 121;
                    break;
                }
                case 135: {
                    shift = 13;
                    break;
                }
                case 136: {
                    shift = 6;
                    break;
                }
                case 137: {
                    shift = 104;
                    break;
                }
                case 138: {
                    shift = 52;
                    break;
                }
                case 139: {
                    shift = 116;
                    break;
                }
                case 140: {
                    shift = 167;
                    break;
                }
                case 141: {
                    shift = 163;
                    break;
                }
                case 142: {
                    shift = 235;
                    break;
                }
                case 143: {
                    shift = 89;
                    break;
                }
                case 144: {
                    shift = 127;
                    break;
                }
                case 145: {
                    shift = 187;
                    break;
                }
                case 146: {
                    shift = 144;
                    break;
                }
                case 147: {
                    shift = 26;
                    break;
                }
                case 148: {
                    shift = 162;
                    break;
                }
                case 149: {
                    shift = 46;
                    break;
                }
                case 150: {
                    shift = 37;
                    break;
                }
                case 151: {
                    shift = 228;
                    break;
                }
                case 152: {
                    shift = 72;
                    break;
                }
                case 153: {
                    shift = 105;
                    break;
                }
                case 154: {
                    shift = 67;
                    break;
                }
                case 155: {
                    shift = 27;
                    break;
                }
                case 156: {
                    shift = 200;
                    break;
                }
                case 157: {
                    shift = 208;
                    break;
                }
                case 158: {
                    shift = 251;
                    break;
                }
                case 159: {
                    shift = 156;
                    break;
                }
                case 160: {
                    shift = 45;
                    break;
                }
                case 161: {
                    shift = 73;
                    break;
                }
                case 162: {
                    shift = 159;
                    break;
                }
                case 163: {
                    shift = 201;
                    break;
                }
                case 164: {
                    shift = 149;
                    break;
                }
                case 165: {
                    shift = 191;
                    break;
                }
                case 166: {
                    shift = 82;
                    break;
                }
                case 167: {
                    shift = 152;
                    break;
                }
                case 168: {
                    shift = 25;
                    break;
                }
                case 169: {
                    shift = 232;
                    break;
                }
                case 170: {
                    shift = 190;
                    break;
                }
                case 171: {
                    shift = 173;
                    break;
                }
                case 172: {
                    shift = 29;
                    break;
                }
                case 173: {
                    shift = 103;
                    break;
                }
                case 174: {
                    shift = 23;
                    break;
                }
                case 175: {
                    shift = 60;
                    break;
                }
                case 176: {
                    shift = 197;
                    break;
                }
                case 177: {
                    shift = 230;
                    break;
                }
                case 178: {
                    shift = 199;
                    break;
                }
                case 179: {
                    shift = 130;
                    break;
                }
                case 180: {
                    shift = 7;
                    break;
                }
                case 181: {
                    shift = 77;
                    break;
                }
                case 182: {
                    shift = 180;
                    break;
                }
                case 183: {
                    shift = 80;
                    break;
                }
                case 184: {
                    shift = 128;
                    break;
                }
                case 185: {
                    shift = 41;
                    break;
                }
                case 186: {
                    shift = 226;
                    break;
                }
                case 187: {
                    shift = 231;
                    break;
                }
                case 188: {
                    shift = 238;
                    break;
                }
                case 189: {
                    shift = 253;
                    break;
                }
                case 190: {
                    shift = 193;
                    break;
                }
                case 191: {
                    shift = 30;
                    break;
                }
                case 192: {
                    shift = 254;
                    break;
                }
                case 193: {
                    shift = 65;
                    break;
                }
                case 194: {
                    shift = 242;
                    break;
                }
                case 195: {
                    shift = 115;
                    break;
                }
                case 196: {
                    shift = 78;
                    break;
                }
                case 197: {
                    shift = 98;
                    break;
                }
                case 198: {
                    shift = 24;
                    break;
                }
                case 199: {
                    shift = 32;
                    break;
                }
                case 200: {
                    shift = 10;
                    break;
                }
                case 201: {
                    shift = 88;
                    break;
                }
                case 202: {
                    shift = 133;
                    break;
                }
                case 203: {
                    shift = 171;
                    break;
                }
                case 204: {
                    shift = 203;
                    break;
                }
                case 205: {
                    shift = 126;
                    break;
                }
                case 206: {
                    shift = 0;
                    break;
                }
                case 207: {
                    shift = 84;
                    break;
                }
                case 208: {
                    shift = 148;
                    break;
                }
                case 209: {
                    shift = 47;
                    break;
                }
                case 210: {
                    shift = 210;
                    break;
                }
                case 211: {
                    shift = 102;
                    break;
                }
                case 212: {
                    shift = 213;
                    break;
                }
                case 213: {
                    shift = 134;
                    break;
                }
                case 214: {
                    shift = 124;
                    break;
                }
                case 215: {
                    shift = 42;
                    break;
                }
                case 216: {
                    shift = 43;
                    break;
                }
                case 217: {
                    shift = 95;
                    break;
                }
                case 218: {
                    shift = 112;
                    break;
                }
                case 219: {
                    shift = 186;
                    break;
                }
                case 220: {
                    shift = 220;
                    break;
                }
                case 221: {
                    shift = 209;
                    break;
                }
                case 222: {
                    shift = 247;
                    break;
                }
                case 223: {
                    shift = 178;
                    break;
                }
                case 224: {
                    shift = 176;
                    break;
                }
                case 225: {
                    shift = 20;
                    break;
                }
                case 226: {
                    shift = 227;
                    break;
                }
                case 227: {
                    shift = 151;
                    break;
                }
                case 228: {
                    shift = 154;
                    break;
                }
                case 229: {
                    shift = 50;
                    break;
                }
                case 230: {
                    shift = 214;
                    break;
                }
                case 231: {
                    shift = 153;
                    break;
                }
                case 232: {
                    shift = 185;
                    break;
                }
                case 233: {
                    shift = 138;
                    break;
                }
                case 234: {
                    shift = 66;
                    break;
                }
                case 235: {
                    shift = 157;
                    break;
                }
                case 236: {
                    shift = 17;
                    break;
                }
                case 237: {
                    shift = 179;
                    break;
                }
                case 238: {
                    shift = 194;
                    break;
                }
                case 239: {
                    shift = 12;
                    break;
                }
                case 240: {
                    shift = 122;
                    break;
                }
                case 241: {
                    shift = 205;
                    break;
                }
                case 242: {
                    shift = 44;
                    break;
                }
                case 243: {
                    shift = 246;
                    break;
                }
                case 244: {
                    shift = 114;
                    break;
                }
                case 245: {
                    shift = 132;
                    break;
                }
                case 246: {
                    shift = 146;
                    break;
                }
                case 247: {
                    shift = 170;
                    break;
                }
                case 248: {
                    shift = 58;
                    break;
                }
                case 249: {
                    shift = 75;
                    break;
                }
                case 250: {
                    shift = 108;
                    break;
                }
                case 251: {
                    shift = 18;
                    break;
                }
                case 252: {
                    shift = 252;
                    break;
                }
                case 253: {
                    shift = 202;
                    break;
                }
                case 254: {
                    shift = 33;
                    break;
                }
                default: {
                    shift = 57;
                    break;
                }
            }
            // seed and key are combined once; the low byte starts the key for even positions and
            // the next byte starts the key for odd positions.
            final int mixed = seed ^ key;
            // Both starting keys are reduced by shift modulo 256: for example a low byte of 10
            // with shift 100 gives -90, which wraps to 166.
            int evenKey = (mixed & 0xFF) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int k = 0; k < charArray.length; ++k) {
                if (k % 2 == 0) {
                    charArray[k] = (char) (charArray[k] ^ evenKey);
                    // After each character is decoded, its key is rotated right by three within
                    // eight bits and XORed with the decoded character, so each key depends on all
                    // earlier characters of the same parity. Example: key 166 (10100110) rotates
                    // to 212 (11010100); after decoding 'a' (97) the next even key is 212 XOR 97 =
                    // 181.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[k]) & 0xFF;
                }
                else {
                    charArray[k] = (char) (charArray[k] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[k]) & 0xFF;
                }
            }
            // The decoded text is interned and stored in b, so later calls for this slot skip
            // decoding and return this same instance.
            b[slot] = new String(charArray).intern();
        }
        // A filled slot ignores seed: later calls return the cached text whatever seed they pass,
        // so every caller of a slot must expect the same decoded value.
        return b[slot];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original Throwable is thrown
        // as it is; callers can infer T as RuntimeException and need no throws clause for checked
        // exceptions.
        throw (T) thrown;
    }
}
