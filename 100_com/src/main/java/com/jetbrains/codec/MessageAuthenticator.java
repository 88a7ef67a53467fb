/*
 * Sets up and runs signed-message checks. A static initializer decodes a string table and installs
 * five factory instances into static fields. createCipher picks one of five wrapper objects by
 * name, and verifyMac hashes one buffer, runs another through a cipher and compares the two byte
 * forms. Fields and methods of other types are reached through ReflectionCache lookups, each keyed
 * by a constant and a per-call long. decodeString depends on stringTable, which the initializer
 * fills, and caches what it decodes. Failures are rethrown unchecked through rethrow, except in
 * verifyMac, which turns every failure into false.
 */
package com.jetbrains.codec;

import com.jetbrains.V.V.C.C.C.C.C;
import com.jetbrains.codeWithMe.model.ReflectionCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class MessageAuthenticator {
    private static volatile String storedValue;
    /**
     * These five factory slots are public and non-final, so any code can read or replace them
     * after class initialization.
     */
    public static MessageAuthenticator primaryFactory;
    public static MessageAuthenticator legacyFactory;
    public static MessageAuthenticator v2Factory;
    public static MessageAuthenticator zlibFactory;
    public static MessageAuthenticator qFactory;
    /**
     * Holds the interned strings the static initializer produces; decodeString indexes it by a
     * 16-bit key and transforms an entry a second time on first use.
     */
    private static final String[] stringTable;
    /**
     * Per-index cache for decodeString, the same length (7) as stringTable; a null entry means
     * that index has not been decoded yet, and entries are written without locking, so two threads
     * may each decode the same index and store equal interned strings.
     */
    private static final String[] internedStrings;

    static {
        // Runs once at class initialization: it decodes two blocks of packed segments into
        // stringTable, then creates the factories and writes each into a static field.
        try {
            // Key passed with each ReflectionCache.field lookup below; the string decoding does
            // not use it.
            long key = 28426430861276L;
            String[] decoded = new String[7];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            // Length of the first segment; after that, each segment's length is the char stored
            // just before it in packed.
            char segmentLength = '!';
            // Starts at -1 so the first pre-increment lands on index 0; each later pre-increment
            // steps over the length char that precedes a segment.
            int position = -1;
            // Block key, combined with the seven-step mask below for every char in the block.
            int xorKey = 57;
            boolean secondBlock = false;
            // Two blocks of length-prefixed segments, each segment xor-encoded with its block's key
            while (true) {
                position++;
                char[] chars = packed.substring(position, position + segmentLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    // The mask cycles with period 7 over the char position inside the segment, so
                    // chars 0 and 7 of a segment get the same mask; the xor actually applied is
                    // xorKey ^ mask.
                    switch (index % 7) {
                        case 0: mask = 58; break;
                        case 1: mask = 41; break;
                        case 2: mask = 82; break;
                        case 3: mask = 58; break;
                        case 4: mask = 13; break;
                        case 5: mask = 31; break;
                        default: mask = 109;
                    }
                    // Xor is its own inverse, so applying the same xorKey and mask again would
                    // restore the packed char.
                    chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                    index++;
                } while (index < chars.length);
                // Each decoded segment is interned and stored in order; more than seven segments
                // across both blocks would overflow decoded.
                decoded[count++] = new String(chars).intern();
                // If data remains, the char at the new position is the next segment's length;
                // otherwise the current block is finished.
                if ((position += segmentLength) < packedLength) {
                    segmentLength = packed.charAt(position);
                    continue;
                }
                // There are only two blocks, so the loop ends after the second.
                if (secondBlock) {
                    break;
                }
                // Switches to the second block: position and the first segment length are reset,
                // and a different block key is used.
                secondBlock = true;
                packed = "";
                packedLength = "".length();
                segmentLength = '\r';
                position = -1;
                xorKey = 76;
            }
            stringTable = decoded;
            // Same size as stringTable, so every valid table index also has a cache slot.
            internedStrings = new String[7];
            // Each factory is written with set(null, ...), so every field ReflectionCache resolves
            // here must be static or the call throws.
            AesFactory aesFactory = new AesFactory();
            ReflectionCache.field(5529332498765373871L, key).set(null, aesFactory);
            ChaChaFactory chaChaFactory = new ChaChaFactory();
            ReflectionCache.field(5555297463052147707L, key).set(null, chaChaFactory);
            HmacFactory hmacFactory = new HmacFactory();
            ReflectionCache.field(5633988696022428262L, key).set(null, hmacFactory);
            GcmFactory gcmFactory = new GcmFactory();
            ReflectionCache.field(5554197919134354655L, key).set(null, gcmFactory);
            RsaFactory rsaFactory = new RsaFactory();
            ReflectionCache.field(5448471378463341705L, key).set(null, rsaFactory);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Packs cid, l and x into one long and writes msg into the static field that ReflectionCache
     * resolves for that long; for cid 1, l 2 and x 3 the long is 0x0001000000020003.
     */
    public static void setStaticField(final char cid, final String msg, final int l, final short x) {
        try {
            // cid goes into bits 48–63, l into bits 16–47 and x into bits 0–15; shifting left and
            // then unsigned-right drops sign extension, so an x of -1 contributes only 0xFFFF and
            // l cannot spill into cid's bits.
            long l1 = (long) cid << 48 | (long) l << 32 >>> 16 | (long) x << 48 >>> 48;
            ReflectionCache.field(1884311634172539684L, l1).set(null, msg);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Package-private, so only types in this package can subclass it.
     */
    MessageAuthenticator() {}

    /**
     * Each subclass builds a CertAuthority from two strings and a long; failures surface as the
     * checked FeatureFlags exception.
     */
    public abstract CertAuthority create(String s, long l, String s2) throws FeatureFlags;

    /**
     * Turns a hex string into bytes, two chars per byte; an odd trailing char is ignored because
     * the array holds length / 2 bytes.
     */
    private static byte[] hexToBytes(long l, String hexString) throws FeatureFlags {
        try {
            // Key passed to the digit-value method, derived from l by a fixed xor.
            long digitKey = l ^ 0x6dad0990e7c6L;
            int v = FeatureFlags.isAlternatePath() ? 1 : 0;
            byte[] bytes = new byte[hexString.length() / 2];
            int charIndex = 0;
            int i = 0;
            outer:
            while (i < bytes.length) {
                // For the high nibble, the char and digitKey are passed to a static method
                // resolved through ReflectionCache; an InvocationTargetException is unwrapped so
                // that method's own exception propagates.
                Object[] highArgs = ReflectionCache.args(hexString.charAt(charIndex++), digitKey);
                Method highMethod = ReflectionCache.method(-8746797527127861228L, l);
                int high;
                try {
                    high = (Integer) highMethod.invoke(null, highArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                do {
                    Object[] lowArgs = ReflectionCache.args(hexString.charAt(charIndex++), digitKey);
                    Method lowMethod = ReflectionCache.method(-8746797527127861228L, l);
                    int low;
                    try {
                        low = (Integer) lowMethod.invoke(null, lowArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // With the alternate path off and l non-negative, each pair is written at
                    // position i before moving to the next pair; digits valued 3 and 15 give (3 <<
                    // 4) + 15 = 63. With the alternate path on and l non-negative, the method
                    // returns after reading the first pair, without writing it.
                    int index = v;
                    if (l >= 0L) {
                        if (index != 0) {
                            return bytes;
                        }
                        index = i;
                    }
                    bytes[index] = (byte) ((high << 4) + low);
                    i++;
                    if (v == 0) {
                        continue outer;
                    }
                } while (l <= 0L);
                break;
            }
            return bytes;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * When the main path is set and l is positive, maps one hex char to its value: '0'–'9' give
     * 0–9, and 'A'–'F' and 'a'–'f' both give 10–15; any other char throws FeatureFlags with a
     * decoded message.
     */
    private static int hexDigitValue(char c, long l) throws FeatureFlags {
        boolean mainPath = FeatureFlags.isMainPath();
        int lower = '0';
        char upper = c;
        // lower and upper hold the two sides of the next range test: each block tests lower <=
        // upper and then loads the next pair of bounds.
        if (mainPath) {
            if (lower <= upper) {
                lower = c;
                upper = '9';
                if (l >= 0L) {
                    if (lower <= upper) return c - '0';
                    lower = 'A';
                    upper = c;
                }
            } else {
                lower = 'A';
                upper = c;
            }
        }
        if (mainPath) {
            if (lower <= upper) {
                lower = c;
                upper = 'F';
                if (l >= 0L) {
                    if (lower <= upper) return c - 'A' + 10;
                    lower = 'a';
                    upper = c;
                }
            } else {
                lower = 'a';
                upper = c;
            }
        }
        // A char that fell below 'a' throws before lower-case letters are considered; otherwise
        // the upper bound 'f' is loaded.
        if (l > 0L && mainPath) {
            if (lower > upper) {
                throw new FeatureFlags(decodeString(1511630310 + (char) -6781, 1511761380 - (char) -2643, (int) l));
            }
            lower = c;
            upper = 'f';
        }
        if (mainPath) {
            if (lower > upper) {
                throw new FeatureFlags(decodeString(1511630310 + (char) -6781, 1511761380 - (char) -2643, (int) l));
            }
            // The result is returned as lower + upper, that is c - 'a' + 10; for 'b' this is 1 +
            // 10 = 11.
            lower = c - 'a';
            upper = '\n';
        }
        return lower + upper;
    }

    /**
     * Returns true only when the bytes the cipher produces from guid match a structure encoded
     * from the hash of signature. Any exception, including a failed reflective lookup, gives false
     * instead of propagating.
     */
    public static boolean verifyMac(CertAuthority hasher, com.jetbrains.V.V.C.C.C.q.p hmacKey, byte[] signature, final byte[] guid, long flags) {
        // Each reflective call gets its own argument key, made by xoring flags with a fixed
        // constant, so one flags value fixes every key at once.
        long resetKey = flags ^ 0x3d0b5030c33aL;
        long updateKey = flags ^ 0x55f351d1b1e5L;
        long cipherKey = flags ^ 0x7ca67e3d62d0L;
        // cipherKey is split into a 16-bit high part, a 32-bit middle part and a 16-bit low part,
        // the same layout setStaticField and createCipher pack, to feed the C constructor.
        int cipherKeyHigh = (int) (cipherKey >>> 48);
        int cipherKeyMiddle = (int) (cipherKey << 16 >>> 32);
        int cipherKeyLow = (int) (cipherKey << 48 >>> 48);
        long initKey = flags ^ 0x14212ab3e013L;
        long doFinalKey = flags ^ 0x57a540198223L;
        long processKey = flags ^ 0x365490f370f2L;
        long algorithmKey = flags ^ 0x511f043676c3L;
        long digestInfoKey = flags ^ 0x140817126f41L;
        long encodeKey = flags ^ 0x20d9ab72bbbaL;
        long compareKey = flags ^ 0x6088da6f8d67L;
        int alternate = FeatureFlags.isAlternatePath() ? 1 : 0;
        try {
            // The digest is read from an instance field of hasher. Three calls follow on it: one
            // that passes only a key, one that passes all of signature (offset 0, full length),
            // and later one that writes digestSize bytes into actual.
            com.jetbrains.V.V.C.C.C.f digest = (com.jetbrains.V.V.C.C.C.f) ReflectionCache.field(-7413317519628209756L, flags).get(hasher);
            Object[] resetArgs = ReflectionCache.args(resetKey);
            Method resetMethod = ReflectionCache.method(-7163631634623621199L, flags);
            try {
                resetMethod.invoke(digest, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] updateArgs = ReflectionCache.args(updateKey, signature, 0, signature.length);
            Method updateMethod = ReflectionCache.method(-7163569990018499026L, flags);
            try {
                updateMethod.invoke(digest, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The cipher is initialized with false and hmacKey before guid is processed below.
            C cipher = new C((char) cipherKeyHigh, cipherKeyMiddle, new com.jetbrains.V.V.C.C.C.l.C(), (short) cipherKeyLow);
            Object[] initArgs = ReflectionCache.args(false, initKey, hmacKey);
            Method initMethod = ReflectionCache.method(-7164068093511303204L, flags);
            try {
                initMethod.invoke(cipher, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // actual is sized from the digest's own reported size, so it fits whatever digest
            // hasher carries.
            Object[] sizeArgs = ReflectionCache.emptyArgs();
            Method sizeMethod = ReflectionCache.method(-7163989708799483140L, flags);
            int digestSize;
            try {
                digestSize = (Integer) sizeMethod.invoke(digest, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            byte[] actual = new byte[digestSize];
            Object[] doFinalArgs = ReflectionCache.args(actual, 0, doFinalKey);
            Method doFinalMethod = ReflectionCache.method(-7163945422173930952L, flags);
            try {
                doFinalMethod.invoke(digest, doFinalArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Any Exception while processing guid or encoding the local structure makes
            // verification return false.
            byte[] expected;
            byte[] provided;
            try {
                // expected is the cipher's output over all of guid.
                Object[] processArgs = ReflectionCache.args(guid, processKey, 0, guid.length);
                Method processMethod = ReflectionCache.method(-7163885494430027015L, flags);
                try {
                    expected = (byte[]) processMethod.invoke(cipher, processArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The local structure combines a value read from hasher, a static value and the
                // hash in actual; encoding it with a decoded string gives provided, the bytes
                // expected is compared against.
                com.jetbrains.V.V.C.C.p.p.V digestInfo = new com.jetbrains.V.V.C.C.p.p.V(digestInfoKey,
                        new com.jetbrains.V.V.C.C.p.p.C((com.jetbrains.V.V.C.C.p.k) ReflectionCache.field(-7414021114912956801L, flags).get(hasher),
                                algorithmKey,
                                (com.jetbrains.V.V.C.C.p.f) ReflectionCache.field(-7139603567681010021L, flags).get(null)),
                        actual);
                Object[] encodeArgs = ReflectionCache.args(encodeKey,
                        decodeString(-269348850 - -26315, 269348850 - 26585, (int) flags));
                Method encodeMethod = ReflectionCache.method(-7139531058775271023L, flags);
                try {
                    provided = (byte[]) encodeMethod.invoke(digestInfo, encodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Exception e) {
                return false;
            }

            // These labeled blocks pick the comparison: equal lengths go to a single reflective
            // equality call, and unequal lengths fall through to the adjusted comparison after the
            // labels.
            int expectedLength;
            int providedLength;
            lengths:
            {
                differentLengths:
                {
                    try {
                        expectedLength = expected.length;
                        providedLength = provided.length;
                        // With the alternate path set, the equality call is skipped and the raw
                        // lengths go straight to the adjusted comparison.
                        if (alternate != 0) {
                            break lengths;
                        }
                        if (expectedLength != providedLength) {
                            break differentLengths;
                        }
                    } catch (Exception e) {
                        throw unwrap(e);
                    }
                    // For equal lengths, the result is whatever the static comparison method
                    // resolved through ReflectionCache returns for expected and provided.
                    Object[] equalsArgs = ReflectionCache.args(compareKey, expected, provided);
                    Method equalsMethod = ReflectionCache.method(-7139429343603558074L, flags);
                    try {
                        return (Boolean) equalsMethod.invoke(null, equalsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                try {
                    expectedLength = expected.length;
                    providedLength = alternate;
                    // This point is reached only for unequal lengths with the alternate path off,
                    // so providedLength starts at zero. With non-negative flags it becomes
                    // provided.length - 2, which lets provided be exactly two bytes longer than
                    // expected.
                    if (flags >= 0L) {
                        if (providedLength != 0) {
                            return (expectedLength & 1) != 0;
                        }
                        providedLength = provided.length - 2;
                    }
                } catch (Exception e) {
                    throw unwrap(e);
                }
            }

            // For example, an expected of 50 bytes and a provided of 52 pass this test and get the
            // adjusted comparison; any other length mismatch reaches the final return false.
            if (expectedLength == providedLength) {
                // The encoded form is two bytes longer: shrink its lengths and skip those two bytes when comparing
                provided[1] -= 2;
                provided[3] -= 2;

                // After the adjustment, byte 3 gives the length of the part before the trailing
                // hash. If provided[3] is now 11, macOffset is 15 and topOffset is 17, so
                // expected[15..] is compared with provided[17..].
                int macOffset = 4 + provided[3];
                int topOffset = macOffset + 2;
                // result collects xor differences with |, so it stays zero only if every compared
                // pair is equal; the comparison does not stop at the first difference.
                int result = 0;
                int index = 0;
                int bound = 0;
                int state;

                tail:
                while (true) {
                    // Compares the trailing provided.length - topOffset bytes; for 52 bytes and a
                    // topOffset of 17 that is 35 pairs, expected[15..49] against provided[17..51].
                    if (index < provided.length - topOffset) {
                        result |= expected[macOffset + index] ^ provided[topOffset + index];
                        index++;
                        bound = alternate;
                        if (flags <= 0L) {
                            state = 1;
                            break tail;
                        }
                        if (bound != 0) {
                            state = 0;
                            break tail;
                        }
                        continue;
                    }
                    // The tail is done, so index restarts at zero for the prefix pass.
                    index = 0;
                    state = 0;
                    break;
                }

                // With positive flags and the alternate path off, this loop switches between state
                // 0 and 1 and compares expected[index] with provided[index] for index 0 up to
                // macOffset - 1, the leading part both arrays hold at the same positions.
                while (true) {
                    if (state != 0) {
                        int limit = macOffset;
                        if (flags >= 0L) {
                            if (bound < limit) {
                                result |= expected[index] ^ provided[index];
                                index++;
                                int check = alternate;
                                if (flags > 0L) {
                                    if (check != 0) {
                                        return false;
                                    }
                                    check = alternate;
                                }
                                if (check == 0) {
                                    state = 0;
                                    continue;
                                }
                            }
                            // The prefix is done, so result decides the outcome: true only when no
                            // compared pair differed.
                            bound = result;
                            limit = alternate;
                        }
                        if (limit != 0) {
                            return (bound & 1) != 0;
                        }
                        if (bound != 0) {
                            return false;
                        }
                        return true;
                    }
                    bound = index;
                    state = 1;
                }
            }

            // Lengths that still differ after allowing for the two extra bytes count as a
            // mismatch.
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Builds a key from three parts, then compares name with up to five decoded names in turn. The
     * first match returns a CertAuthority that pairs a new object of the matching type with a
     * value read from a static field; no match returns null.
     */
    public static CertAuthority createCipher(String name, char keyHigh, int keyMiddle, short keyLow) {
        try {
            // keyHigh fills bits 48–63, keyMiddle bits 16–47 and keyLow bits 0–15; the low int of
            // this key is the step passed to each decodeString call.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            boolean mainPath = FeatureFlags.isMainPath();
            // Each name test decodes a different table entry, chosen by the first decodeString
            // argument; equals is called on the decoded string, so a null name simply does not
            // match.
            boolean matches = decodeString(-1114750350 + -(char) -3666, -1114881420 - -(char) -13370, (int) key).equals(name);
            if (mainPath) {
                if (matches) return new CertAuthority<>(new com.jetbrains.V.V.C.C.C.p.V(), (com.jetbrains.V.V.C.C.p.k) ReflectionCache.field(-4975165042068119796L, key).get(null));
                matches = decodeString(-1114750350 + -(char) -3667, -1114881420 - -(char) -8205, (int) key).equals(name);
            }

            if (mainPath) {
                if (matches) return new CertAuthority<>(new com.jetbrains.V.V.C.C.C.p.p(), (com.jetbrains.V.V.C.C.p.k) ReflectionCache.field(-4975108776003865705L, key).get(null));
                matches = decodeString(-1114750350 + -(char) -3664, -1114881420 - -(char) -7400, (int) key).equals(name);
            }

            if (mainPath) {
                if (matches) return new CertAuthority<>(new com.jetbrains.V.V.C.C.C.p.q(), (com.jetbrains.V.V.C.C.p.k) ReflectionCache.field(-4974439614122427416L, key).get(null));
                matches = decodeString(-1114750350 + -(char) -3665, -1114750350 + -(char) -8096, (int) key).equals(name);
            }

            if (mainPath) {
                if (matches) return new CertAuthority<>(new com.jetbrains.V.V.C.C.C.p.z(), (com.jetbrains.V.V.C.C.p.k) ReflectionCache.field(-4974414928019181287L, key).get(null));
                matches = decodeString(-1114750350 + -(char) -3662, -1114881420 - -(char) -9558, (int) key).equals(name);
            }

            // The last candidate; when no name matches, the caller gets null instead of an
            // exception.
            if (matches) {
                return new CertAuthority<>(new com.jetbrains.V.V.C.C.C.p.h(), (com.jetbrains.V.V.C.C.p.k) ReflectionCache.field(-4974348517718378079L, key).get(null));
            }
            return null;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns its argument unchanged, so throw unwrap(e) rethrows the same exception.
     */
    private static Exception unwrap(Exception e) {
        return e;
    }

    /**
     * Returns the string at a table index computed from id and step, decoding it on first use and
     * caching the interned result; offset and step together seed the two xor streams.
     */
    private static String decodeString(int id, int offset, int step) {
        // Only the low 16 bits of the mixed value are kept, and the result must fall within 0..6
        // because both tables hold seven entries; otherwise the array access throws.
        int seed = (id ^ step) ^ 0xffffee73;
        final int key = seed & 0xffff;
        if (MessageAuthenticator.internedStrings[key] == null) {
            char[] buf = MessageAuthenticator.stringTable[key].toCharArray();
            char idKey;

            int v;
            // The low byte of the first stored char picks idKey through this switch; that first
            // char is then decoded like the rest.
            switch (buf[0] & 0xff) {
                case 0: v = 149; break;
                case 1: v = 148; break;
                case 2: v = 127; break;
                case 3: v = 39; break;
                case 4: v = 126; break;
                case 5: v = 43; break;
                case 6: v = 186; break;
                case 7: v = 179; break;
                case 8: v = 27; break;
                case 9: v = 209; break;
                case 10: v = 121; break;
                case 11: v = 225; break;
                case 12: v = 164; break;
                case 13: v = 60; break;
                case 14: v = 8; break;
                case 15: v = 220; break;
                case 16: v = 214; break;
                case 17: v = 79; break;
                case 18: v = 153; break;
                case 19: v = 104; break;
                case 20: v = 98; break;
                case 21: v = 78; break;
                case 22: v = 133; break;
                case 23: v = 235; break;
                case 24: v = 96; break;
                case 25: v = 205; break;
                case 26: v = 154; break;
                case 27: v = 101; break;
                case 28: v = 110; break;
                case 29: v = 48; break;
                case 30: v = 170; break;
                case 31: v = 228; break;
                case 32: v = 135; break;
                case 33: v = 236; break;
                case 34: v = 58; break;
                case 35: v = 93; break;
                case 36: v = 47; break;
                case 37: v = 92; break;
                case 38: v = 108; break;
                case 39: v = 19; break;
                case 40: v = 18; break;
                case 41: v = 138; break;
                case 42: v = 35; break;
                case 43: v = 22; break;
                case 44: v = 165; break;
                case 45: v = 119; break;
                case 46: v = 140; break;
                case 47: v = 182; break;
                case 48: v = 139; break;
                case 49: v = 230; break;
                case 50: v = 36; break;
                case 51: v = 187; break;
                case 52: v = 54; break;
                case 53: v = 185; break;
                case 54: v = 250; break;
                case 55: v = 15; break;
                case 56: v = 88; break;
                case 57: v = 28; break;
                case 58: v = 210; break;
                case 59: v = 237; break;
                case 60: v = 74; break;
                case 61: v = 130; break;
                case 62: v = 87; break;
                case 63: v = 122; break;
                case 64: v = 109; break;
                case 65: v = 106; break;
                case 66: v = 192; break;
                case 67: v = 24; break;
                case 68: v = 238; break;
                case 69: v = 31; break;
                case 70: v = 20; break;
                case 71: v = 204; break;
                case 72: v = 232; break;
                case 73: v = 145; break;
                case 74: v = 44; break;
                case 75: v = 71; break;
                case 76: v = 136; break;
                case 77: v = 6; break;
                case 78: v = 32; break;
                case 79: v = 64; break;
                case 80: v = 114; break;
                case 81: v = 213; break;
                case 82: v = 176; break;
                case 83: v = 14; break;
                case 84: v = 85; break;
                case 85: v = 105; break;
                case 86: v = 194; break;
                case 87: v = 207; break;
                case 88: v = 156; break;
                case 89: v = 243; break;
                case 90: v = 147; break;
                case 91: v = 203; break;
                case 92: v = 239; break;
                case 93: v = 42; break;
                case 94: v = 67; break;
                case 95: v = 21; break;
                case 96: v = 215; break;
                case 97: v = 77; break;
                case 98: v = 118; break;
                case 99: v = 190; break;
                case 100: v = 1; break;
                case 101: v = 9; break;
                case 102: v = 117; break;
                case 103: v = 123; break;
                case 104: v = 12; break;
                case 105: v = 113; break;
                case 106: v = 183; break;
                case 107: v = 226; break;
                case 108: v = 26; break;
                case 109: v = 191; break;
                case 110: v = 169; break;
                case 111: v = 7; break;
                case 112: v = 222; break;
                case 113: v = 107; break;
                case 114: v = 254; break;
                case 115: v = 166; break;
                case 116: v = 233; break;
                case 117: v = 120; break;
                case 118: v = 142; break;
                case 119: v = 100; break;
                case 120: v = 247; break;
                case 121: v = 146; break;
                case 122: v = 144; break;
                case 123: v = 61; break;
                case 124: v = 0; break;
                case 125: v = 217; break;
                case 126: v = 81; break;
                case 127: v = 11; break;
                case 128: v = 158; break;
                case 129: v = 29; break;
                case 130: v = 25; break;
                case 131: v = 46; break;
                case 132: v = 62; break;
                case 133: v = 91; break;
                case 134: v = 240; break;
                case 135: v = 33; break;
                case 136: v = 57; break;
                case 137: v = 69; break;
                case 138: v = 216; break;
                case 139: v = 160; break;
                case 140: v = 34; break;
                case 141: v = 80; break;
                case 142: v = 50; break;
                case 143: v = 193; break;
                case 144: v = 41; break;
                case 145: v = 59; break;
                case 146: v = 102; break;
                case 147: v = 177; break;
                case 148: v = 163; break;
                case 149: v = 180; break;
                case 150: v = 242; break;
                case 151: v = 206; break;
                case 152: v = 99; break;
                case 153: v = 38; break;
                case 154: v = 218; break;
                case 155: v = 172; break;
                case 156: v = 174; break;
                case 157: v = 128; break;
                case 158: v = 129; break;
                case 159: v = 241; break;
                case 160: v = 131; break;
                case 161: v = 229; break;
                case 162: v = 245; break;
                case 163: v = 159; break;
                case 164: v = 84; break;
                case 165: v = 198; break;
                case 166: v = 2; break;
                case 167: v = 97; break;
                case 168: v = 168; break;
                case 169: v = 49; break;
                case 170: v = 252; break;
                case 171: v = 143; break;
                case 172: v = 116; break;
                case 173: v = 70; break;
                case 174: v = 208; break;
                case 175: v = 175; break;
                case 176: v = 111; break;
                case 177: v = 202; break;
                case 178: v = 200; break;
                case 179: v = 86; break;
                case 180: v = 181; break;
                case 181: v = 221; break;
                case 182: v = 72; break;
                case 183: v = 248; break;
                case 184: v = 83; break;
                case 185: v = 234; break;
                case 186: v = 89; break;
                case 187: v = 161; break;
                case 188: v = 224; break;
                case 189: v = 151; break;
                case 190: v = 63; break;
                case 191: v = 51; break;
                case 192: v = 212; break;
                case 193: v = 253; break;
                case 194: v = 75; break;
                case 195: v = 5; break;
                case 196: v = 13; break;
                case 197: v = 178; break;
                case 198: v = 167; break;
                case 199: v = 90; break;
                case 200: v = 246; break;
                case 201: v = 227; break;
                case 202: v = 162; break;
                case 203: v = 219; break;
                case 204: v = 223; break;
                case 205: v = 184; break;
                case 206: v = 231; break;
                case 207: v = 56; break;
                case 208: v = 82; break;
                case 209: v = 76; break;
                case 210: v = 53; break;
                case 211: v = 171; break;
                case 212: v = 196; break;
                case 213: v = 55; break;
                case 214: v = 197; break;
                case 215: v = 199; break;
                case 216: v = 134; break;
                case 217: v = 152; break;
                case 218: v = 3; break;
                case 219: v = 112; break;
                case 220: v = 17; break;
                case 221: v = 255; break;
                case 222: v = 150; break;
                case 223: v = 249; break;
                case 224: v = 189; break;
                case 225: v = 115; break;
                case 226: v = 188; break;
                case 227: v = 103; break;
                case 228: v = 73; break;
                case 229: v = 95; break;
                case 230: v = 52; break;
                case 231: v = 23; break;
                case 232: v = 211; break;
                case 233: v = 65; break;
                case 234: v = 124; break;
                case 235: v = 4; break;
                case 236: v = 125; break;
                case 237: v = 30; break;
                case 238: v = 195; break;
                case 239: v = 37; break;
                case 240: v = 201; break;
                case 241: v = 244; break;
                case 242: v = 40; break;
                case 243: v = 94; break;
                case 244: v = 137; break;
                case 245: v = 155; break;
                case 246: v = 173; break;
                case 247: v = 157; break;
                case 248: v = 132; break;
                case 249: v = 66; break;
                case 250: v = 141; break;
                case 251: v = 68; break;
                case 252: v = 10; break;
                case 253: v = 45; break;
                case 254: v = 251; break;
                default:
                    v = 16;
            }
            idKey = (char) v;

            // factor1 is the low byte of offset ^ step minus idKey, modulo 256; with a low byte of
            // 5 and an idKey of 10 it is 5 + 256 - 10 = 251.
            char msgKey = (char) (offset ^ step);
            int i = msgKey & 0xff;
            char factor1 = (char) (i >= idKey ? i - idKey : (i + 0x100) - idKey);
            msgKey = (char) ((offset ^ step) & 0xffff);
            // factor2 is built the same way from bits 8–15 of offset ^ step.
            int j = msgKey >>> 8;
            char factor2 = (char) (j >= idKey ? j - idKey : (j + 0x100) - idKey);

            // Even positions use factor1 and odd positions factor2. After each char, its factor is
            // rotated right by 3 within 8 bits and xored with the decoded char, so each output
            // depends on every earlier char in its stream; a factor of 0x01 rotates to 0x20.
            for (int k = 0; k < buf.length; k++) {
                if (k % 2 == 0) {
                    buf[k] = (char) (buf[k] ^ factor1);
                    factor1 = (char) (((factor1 >>> 3 | factor1 << (8 - 3)) ^ buf[k]) & 0x000000ff);
                } else {
                    buf[k] = (char) (buf[k] ^ factor2);
                    factor2 = (char) (((factor2 >>> 3 | factor2 << (8 - 3)) ^ buf[k]) & 0x000000ff);
                }
            }
            // Stored interned, so later calls for the same index return it without decoding again.
            MessageAuthenticator.internedStrings[key] = new String(buf).intern();
        }

        return MessageAuthenticator.internedStrings[key];
    }

    /**
     * Rethrows any Throwable without declaring it: the unchecked cast to T lets checked exceptions
     * pass, and the RuntimeException return type lets callers write throw rethrow(t) so the
     * compiler sees the path end. It never actually returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
