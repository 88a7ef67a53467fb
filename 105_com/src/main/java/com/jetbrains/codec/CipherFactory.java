/*
 * Holds an encoded string table and five factory instances, plus static helpers built around
 * FeedbackPayload. The static initializer fills encodedStrings, allocates the decodedStrings cache
 * and stores each new subclass instance through a ReflectionAccess.field handle, so it must finish
 * before decodeString runs. createHandler compares its argument with decoded table strings and
 * wraps the matching handler type in a FeedbackPayload. verifySignature hashes a message with the
 * digest held by such a payload, passes the signature through a q cipher and compares the output
 * with an expected encoding of the hash. Failures are rethrown unchecked, except in
 * verifySignature, which returns false.
 */
package com.jetbrains.codec;

import com.jetbrains.q.s.q.q.M.M.q;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Subclasses implement open. The static members are shared by all of them and by the static entry
 * points createHandler and verifySignature.
 */
public abstract class CipherFactory {

    /**
     * These are public and non-final, so any code can replace them after the static initializer
     * has run.
     */
    public static CipherFactory primary;
    public static CipherFactory secondary;
    public static CipherFactory fallback;
    public static CipherFactory legacy;
    public static CipherFactory standard;
    /**
     * Volatile, so a value written by one thread is seen by others without locking.
     */
    private static volatile String cachedName;
    /**
     * Holds seven entries filled by the static initializer. decodeString indexes it by slot, and
     * the first char of each entry selects that entry's seed.
     */
    private static final String[] encodedStrings;
    /**
     * Has the same length as encodedStrings. A null slot means the entry has not been decoded yet;
     * a filled slot is returned unchanged on later calls.
     */
    private static final String[] decodedStrings;

    static {
        try {
            // Passed as the second argument to each of the five field lookups at the end of the
            // initializer.
            long key = 103915722941672L;
            // Receives every decoded chunk in order. count is the next free index, so more than
            // seven chunks would end in ArrayIndexOutOfBoundsException.
            String[] strings = new String[7];
            int count = 0;
            String source = "";
            int sourceLength = ""
                    .length();
            // Length of the first chunk. Later lengths are read from the source as the char just
            // before each chunk. For example, a chunk at 0..32 is followed by a length char at 33,
            // and the next chunk starts at 34.
            char chunkLength = '!';
            // Starts at -1 because each chunk read first increments position past the length char;
            // for the first chunk that yields 0.
            int position = -1;
            // Decode the string table chunk by chunk, then register the factory instances.
            outer: while (true) {
                // Seed for the first source. The tail of the loop body switches to 30 for the
                // second source.
                int seed = 57;
                position++;
                String chunk = source.substring(position, position + chunkLength);
                // A value of -1 routes decoded chunks to the default branch, which handles the
                // first source. A value of 0 marks the second source and leads to publishing the
                // tables.
                int nextStage = -1;
                while (true) {
                    int stage = nextStage;
                    char[] chars = chunk.toCharArray();
                    int index = 0;
                    int limit = chars.length;
                    int mask = seed;
                    int ready;
                    // Either value leads to XORing the first char. With ready = 1 the bound check
                    // fails for a non-empty chunk and resets ready to 0.
                    if (chars.length <= 1) {
                        ready = 0;
                    } else {
                        ready = 1;
                    }
                    while (true) {
                        if (ready != 0) {
                            // Reached after each char. Once index passes the last char, the chunk
                            // is complete and is interned and routed by stage.
                            if (limit <= index) {
                                String decoded = new String(chars).intern();
                                switch (stage) {
                                    case 0:
                                        {
                                            // Appends the chunk, then advances past it. If another
                                            // length char exists, it is read and the code after
                                            // the switch reads the next chunk, still with seed 30.
                                            strings[count++] = decoded;
                                            if ((position += chunkLength) < sourceLength) {
                                                chunkLength = source.charAt(position);
                                                break;
                                            }
                                            // Runs once, when the second source is exhausted, and
                                            // publishes the final tables that decodeString relies
                                            // on.
                                            encodedStrings = strings;
                                            decodedStrings = new String[7];
                                            // Each instance is created and stored before the next,
                                            // all with the same key. An exception from any store
                                            // goes to rethrow and stops class initialization.
                                            PrimaryCipherFactory primaryFactory = new PrimaryCipherFactory();
                                            ReflectionAccess.field(-6382203733458722624L, key).set(null, primaryFactory);
                                            SecondaryCipherFactory secondaryFactory = new SecondaryCipherFactory();
                                            ReflectionAccess.field(-6470389787824838078L, key).set(null, secondaryFactory);
                                            FallbackCipherFactory fallbackFactory = new FallbackCipherFactory();
                                            ReflectionAccess.field(-6533375612865737921L, key).set(null, fallbackFactory);
                                            LegacyCipherFactory legacyFactory = new LegacyCipherFactory();
                                            ReflectionAccess.field(-6482743892308663956L, key).set(null, legacyFactory);
                                            StandardCipherFactory standardFactory = new StandardCipherFactory();
                                            ReflectionAccess.field(-6873713979058691567L, key).set(null, standardFactory);
                                            // Leaves every loop, which ends the initializer.
                                            break outer;
                                        }
                                    default:
                                        // Same append as stage 0, but it continues outer, so the
                                        // next chunk of the first source is read with seed 57.
                                        strings[count++] = decoded;
                                        if ((position += chunkLength) < sourceLength) {
                                            chunkLength = source.charAt(position);
                                            continue outer;
                                        }
                                        // The first source is exhausted. Switch to the second
                                        // source, whose first chunk length is '\r' (13), and reset
                                        // position to -1 so the increment below lands on 0.
                                        source = "";
                                        sourceLength = ""
                                                .length();
                                        chunkLength = '\r';
                                        position = -1;
                                        break;
                                }
                                // Shared tail for both stage paths. Every chunk read here uses
                                // seed 30 and stage 0, and control returns to the chunk loop
                                // rather than to outer, which would reset seed to 57.
                                seed = 30;
                                position++;
                                chunk = source.substring(position, position + chunkLength);
                                nextStage = 0;
                                break;
                            }
                            ready = 0;
                            continue;
                        }
                        // XORs one char per pass. xorSeed is the stage seed and keyByte repeats
                        // every seven positions, so index 7 uses the same key byte as index 0.
                        int xorSeed = mask;
                        char[] target = chars;
                        int charIndex = index;
                        while (true) {
                            char current = target[charIndex];
                            int keyByte;
                            switch (index % 7) {
                                case 0:
                                    keyByte = 36;
                                    break;
                                case 1:
                                    keyByte = 34;
                                    break;
                                case 2:
                                    keyByte = 72;
                                    break;
                                case 3:
                                    keyByte = 127;
                                    break;
                                case 4:
                                    keyByte = 53;
                                    break;
                                case 5:
                                    keyByte = 72;
                                    break;
                                default:
                                    keyByte = 28;
                                    break;
                            }
                            target[charIndex] = (char) (current ^ (xorSeed ^ keyByte));
                            index++;
                            // Both seeds in use, 57 and 30, are non-zero, so this exits after each
                            // char and the bound check runs again.
                            if (mask != 0) {
                                ready = 1;
                                break;
                            }
                            xorSeed = mask;
                            target = chars;
                            charIndex = mask;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure is rethrown unchanged through rethrow, so it surfaces as the
            // initializer's own error.
            throw rethrow(e);
        }
    }

    /**
     * Stores string with a null receiver into the field returned by ReflectionAccess.field for a
     * fixed id and the caller's key l. Any failure of the lookup or of the set is rethrown
     * unchanged.
     */
    public static void setCachedName(String string, long l) {
        try {
            ReflectionAccess.field(-4784706148827954356L, l).set(null, string);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Package-private, so only classes in com.jetbrains.codec can extend this class, such as the
     * five created in the static initializer.
     */
    CipherFactory()
    {
    }

    /**
     * Declared to throw ProxyKeyHolder, the same type hexDigitValue raises for a char outside the
     * hex ranges.
     */
    public abstract FeedbackPayload open(String transformation, String algorithm, long secret) throws ProxyKeyHolder;

    /**
     * Converts a hex string to bytes, two chars per byte, with each char turned into a digit value
     * by a static method from ReflectionAccess.method. For example, "1f" gives 1 << 4 plus 15,
     * which is 31.
     */
    private static byte[] hexToBytes(String string, long secret) throws ProxyKeyHolder {
        try {
            // This derived key goes with each char. secret itself is what selects the method.
            long digitKey = secret ^ 0x6fe8c011db50L;
            // Bytes are written only when this is non-null and secret is non-negative. With a null
            // result, the zero-filled array is returned once the first pair has been read.
            int[] flags = ProxyKeyHolder.controlFlags();
            // Uses integer division, so a five-char string yields two bytes and its last char is
            // never read.
            byte[] bytes = new byte[string.length() / 2];
            int charIndex = 0;
            int[] flagsCopy = flags;
            int byteIndex = 0;
            byte[] result;
            nextByte: while (byteIndex < bytes.length) {
                Object[] highArgs = ReflectionAccess.args(string.charAt(charIndex++), digitKey);
                Method highMethod = ReflectionAccess.method(-4699368792415346336L, secret);
                int high;
                try {
                    // The result is unboxed from Integer. Unwrapping InvocationTargetException
                    // lets the invoked method's own exception reach the outer catch and be
                    // rethrown as is.
                    high = (Integer) highMethod.invoke(null, highArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                do {
                    Object[] lowArgs = ReflectionAccess.args(string.charAt(charIndex++), digitKey);
                    Method lowMethod = ReflectionAccess.method(-4699368792415346336L, secret);
                    int low;
                    try {
                        low = (Integer) lowMethod.invoke(null, lowArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (secret >= 0L) {
                        result = bytes;
                        if (flagsCopy == null) {
                            return result;
                        }
                        // The high digit is shifted by 4 and the low digit added. Digits 10 and 3
                        // ("a3") store 163, which is -93 as a byte.
                        result[byteIndex] = (byte) ((high << 4) + low);
                        byteIndex++;
                    }
                    if (flagsCopy != null) {
                        continue nextByte;
                    }
                } while (secret < 0L);
                break;
            }
            // Reached once every byte slot has been written.
            result = bytes;
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Maps one hex digit to its value on the path where controlFlags is non-null and secret is
     * non-negative. '0'-'9' give 0-9, 'A'-'F' and 'a'-'f' give 10-15, and any other char throws
     * ProxyKeyHolder. Each range is tested as two left/right comparisons, lower bound first, then
     * upper bound.
     */
    private static int hexDigitValue(char c, long secret) throws ProxyKeyHolder {
        try {
            int[] flags = ProxyKeyHolder.controlFlags();
            int left;
            char right;
            int[] flagsCopy;
            afterDigits: {
                reloadDigits: {
                    checkUpper: {
                        // Lower bound test for digits: 48 <= c, that is c >= '0'.
                        left = 48;
                        right = c;
                        if (flags == null) {
                            break reloadDigits;
                        }
                        if (left > right) {
                            break checkUpper;
                        }
                        // Upper bound test c <= '9'. ':' (58) passes the lower test but fails here
                        // and moves on to the letter ranges.
                        left = c;
                        right = '9';
                        flagsCopy = flags;
                        if (secret < 0L) {
                            break afterDigits;
                        }
                        if (flagsCopy == null) {
                            break reloadDigits;
                        }
                        if (left > right) {
                            break checkUpper;
                        }
                        // For example, '7' (55) gives 7.
                        return c - 48;
                    }
                    // Sets up the lower bound 'A' (65) <= c for the uppercase range.
                    left = 65;
                    right = c;
                }
                flagsCopy = flags;
            }
            int[] lowerFlags;
            afterUpper: {
                reloadUpper: {
                    checkLower: {
                        if (flagsCopy == null) {
                            break reloadUpper;
                        }
                        if (left > right) {
                            break checkLower;
                        }
                        // Upper bound test c <= 'F'.
                        left = c;
                        right = 'F';
                        lowerFlags = flags;
                        if (secret < 0L) {
                            break afterUpper;
                        }
                        if (lowerFlags == null) {
                            break reloadUpper;
                        }
                        if (left > right) {
                            break checkLower;
                        }
                        // For example, 'C' (67) gives 67 - 65 + 10 = 12.
                        return c - 65 + 10;
                    }
                    // Sets up the lower bound 'a' (97) <= c. A char such as 'G' (71) fails the 'F'
                    // test above and then this one, which leads to the throw.
                    left = 97;
                    right = c;
                }
                lowerFlags = flags;
            }
            invalid: {
                afterLowerBound: {
                    reloadLower: {
                        if (secret < 0L) {
                            break afterLowerBound;
                        }
                        if (lowerFlags == null) {
                            break reloadLower;
                        }
                        if (left > right) {
                            break invalid;
                        }
                        // Upper bound test c <= 'f'.
                        left = c;
                        right = 'f';
                    }
                    lowerFlags = flags;
                }
                sum: {
                    if (lowerFlags == null) {
                        break sum;
                    }
                    if (left > right) {
                        break invalid;
                    }
                    // left and right become c - 97 and 10, so the shared return yields the
                    // lowercase value. For example, 'e' (101) gives 4 + 10 = 14.
                    left = c - 97;
                    right = '\n';
                }
                return left + right;
            }
            // The message is a decoded table entry. The exception is passed through rethrow by the
            // catch below.
            throw new ProxyKeyHolder(decodeString(958514910 + (char) -25009, -958514910 - 15690, (int) secret));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Hashes message with the digest taken from feedbackPayload, passes signature through a q
     * cipher set up with parameters, and compares the cipher output with an expected encoding
     * built from the hash. It returns true only on a match. Any exception, or a length that is
     * neither equal nor exactly two shorter, gives false.
     */
    public static boolean verifySignature(FeedbackPayload feedbackPayload, com.jetbrains.q.s.q.q.M.U.U parameters, long l, byte[] message, byte[] signature) {
        // Every argument passed below is derived from l by XOR with a fixed constant. Keys used by
        // calls that take an int, a byte and an int are split into three parts.
        long startKey = l ^ 0x10df1a28d507L;
        // Splits the key into bits 32 and up, the byte in bits 24-31, and bits 0-23. For example,
        // 0x123456789ABC gives 0x1234, 0x56 and 0x789ABC.
        int startHigh = (int) (startKey >>> 32);
        int startByte = (int) (startKey << 32 >>> 56);
        int startLow = (int) (startKey << 40 >>> 40);
        long updateKey = l ^ 0x2a7d6ab26d07L;
        long cipherKey = l ^ 0x3a0f6cd743f7L;
        long initKey = l ^ 0x534bd775810L;
        long finishKey = l ^ 0x220844626e36L;
        long processKey = l ^ 0x7853f3099bbaL;
        long identifierKey = l ^ 0x7cfdfbb4cdd5L;
        long infoKey = l ^ 0x19385d8b89aL;
        int infoHigh = (int) (infoKey >>> 32);
        int infoByte = (int) (infoKey << 32 >>> 56);
        int infoLow = (int) (infoKey << 40 >>> 40);
        long encodeKey = l ^ 0x5a57bda592a7L;
        int encodeHigh = (int) (encodeKey >>> 32);
        int encodeByte = (int) (encodeKey << 32 >>> 56);
        int encodeLow = (int) (encodeKey << 40 >>> 40);
        long compareKey = l ^ 0x1043dfa74911L;
        // The comparison branches below work as documented only when this is non-null. A null
        // result leads to returns based on the parity of a length or difference.
        int[] flags = ProxyKeyHolder.controlFlags();
        try {
            // Reads the digest object held by the payload. The calls on it run in this order:
            // start, update with the whole message, size, then finish into a buffer of that size.
            com.jetbrains.q.s.q.q.M.c digest = (com.jetbrains.q.s.q.q.M.c) ReflectionAccess.field(8455117391883838199L,
                    l).get(feedbackPayload);
            Object[] startArgs = ReflectionAccess.args(startHigh, (byte) startByte, startLow);
            Method startMethod = ReflectionAccess.method(8094841806850894319L, l);
            try {
                startMethod.invoke(digest, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The whole message, from offset 0 through message.length, goes in one call. A null
            // message throws here and yields false.
            Object[] updateArgs = ReflectionAccess.args(updateKey, message, 0, message.length);
            Method updateMethod = ReflectionAccess.method(8094904063130022275L, l);
            try {
                updateMethod.invoke(digest, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A fresh cipher is built on each call, so no cipher state carries over between
            // verifications.
            q cipher = new q(new com.jetbrains.q.s.q.q.M.s.q(), cipherKey);
            // false is passed ahead of parameters, and initKey goes last.
            Object[] initArgs = ReflectionAccess.args(false, parameters, initKey);
            Method initMethod = ReflectionAccess.method(8094400715299102801L, l);
            try {
                initMethod.invoke(cipher, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sizeArgs = ReflectionAccess.emptyArgs();
            Method sizeMethod = ReflectionAccess.method(8094485740943924435L, l);
            int digestSize;
            try {
                digestSize = (Integer) sizeMethod.invoke(digest, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Sized by the digest's reported length so finish can write its full output starting
            // at offset 0.
            byte[] hash = new byte[digestSize];
            Object[] finishArgs = ReflectionAccess.args(finishKey, hash, 0);
            Method finishMethod = ReflectionAccess.method(8094520839059891617L, l);
            try {
                finishMethod.invoke(digest, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            byte[] decrypted;
            byte[] expected;
            try {
                // Passes the whole signature, and the output becomes decrypted. Any Exception from
                // here through the encode call is caught below and turned into false.
                Object[] processArgs = ReflectionAccess.args(signature, 0, processKey, signature.length);
                Method processMethod = ReflectionAccess.method(8094634227817006343L, l);
                byte[] processed;
                try {
                    processed = (byte[]) processMethod.invoke(cipher, processArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                decrypted = processed;
                // Combines identifierKey, a value read from the payload, a static value and hash
                // into an info object. Its encode output is what decrypted must match.
                com.jetbrains.q.s.q.q.q.q.M info = new com.jetbrains.q.s.q.q.q.q.M(new com.jetbrains.q.s.q.q.q.q.s(identifierKey,
                        (com.jetbrains.q.s.q.q.q.c) ReflectionAccess.field(8454396781272064598L, l).get(feedbackPayload),
                        (com.jetbrains.q.s.q.q.q.m) ReflectionAccess.field(8094118981579273596L, l)
                        .get(null)), infoHigh, hash, (byte) infoByte, infoLow);
                Object[] encodeArgs = ReflectionAccess.args(encodeHigh, (byte) encodeByte,
                        decodeString(-1066385520 + -(char) -12631, 1066385520 + (char) -13707, (int) l), encodeLow);
                Method encodeMethod = ReflectionAccess.method(8094197811107516005L, l);
                try {
                    expected = (byte[]) encodeMethod.invoke(info, encodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Exception e) {
                // A failure while processing the signature or encoding the hash is reported as a
                // mismatch rather than thrown.
                return false;
            }
            int decryptedLength;
            int expectedLength;
            lengthCheck: {
                sameLength: {
                    decryptedLength = decrypted.length;
                    expectedLength = expected.length;
                    if (flags == null) {
                        break lengthCheck;
                    }
                    // For equal lengths, the comparison is delegated to a static method from
                    // ReflectionAccess.method, and its Boolean result is returned directly.
                    if (decryptedLength != expectedLength) {
                        break sameLength;
                    }
                    Object[] compareArgs = ReflectionAccess.args(compareKey, decrypted, expected);
                    Method compareMethod = ReflectionAccess.method(8094243627645647955L, l);
                    try {
                        return (Boolean) compareMethod.invoke(null, compareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // For different lengths, the only case handled is decrypted being exactly two
                // bytes shorter than expected, which is tested after the label.
                decryptedLength = decrypted.length;
                if (flags == null) {
                    return (decryptedLength & 1) != 0;
                }
                expectedLength = expected.length - 2;
            }
            // The expected encoding is two bytes longer: shrink its header lengths and compare the remainder.
            if (decryptedLength == expectedLength) {
                // Reduces the length bytes at positions 1 and 3 by 2 to fit the shorter form. For
                // example, with 20 expected bytes and expected[3] = 14, expected[3] becomes 12 and
                // the header spans bytes 0-15.
                expected[1] -= 2;
                expected[3] -= 2;
                int headerLength = 4 + expected[3];
                // expected bytes headerLength and headerLength + 1 are never compared; its tail
                // starts two bytes later than decrypted's.
                int expectedOffset = headerLength + 2;
                // Collects the XOR of every compared pair, so it stays 0 only if all pairs are
                // equal. Every pair is visited before the result is decided.
                int difference = 0;
                int index = 0;
                int scratch = 0;
                int phase;
                tail: while (true) {
                    resetIndex: {
                        if (index < expected.length - expectedOffset) {
                            // Tail pass compares decrypted[headerLength + i] with
                            // expected[headerLength + 2 + i]. In the example above, decrypted
                            // bytes 16-17 are compared with expected bytes 18-19.
                            scratch = difference | decrypted[headerLength + index] ^ expected[expectedOffset + index];
                            if (l >= 0L) {
                                difference = scratch;
                                index++;
                                while (true) {
                                    if (flags == null) {
                                        phase = 0;
                                        break tail;
                                    }
                                    if (flags != null) {
                                        continue tail;
                                    }
                                    if (l >= 0L) {
                                        break resetIndex;
                                    }
                                }
                            }
                            phase = 1;
                            break;
                        }
                    }
                    // The tail is done, so index restarts at 0 for the header pass.
                    index = 0;
                    phase = 0;
                    break;
                }
                // Header pass: scratch serves as the loop counter, copied from index each round.
                // Bytes 0 to headerLength - 1 are compared at the same positions in both arrays.
                while (true) {
                    if (phase != 0) {
                        if (l > 0L) {
                            if (scratch < headerLength) {
                                difference |= decrypted[index] ^ expected[index];
                                index++;
                                int[] flagsCopy = flags;
                                if (l > 0L) {
                                    if (flagsCopy == null) {
                                        return false;
                                    }
                                    flagsCopy = flags;
                                }
                                if (flagsCopy != null) {
                                    phase = 0;
                                    continue;
                                }
                            }
                            // The header is done, so scratch now holds the accumulated difference.
                            scratch = difference;
                        }
                        if (flags == null) {
                            return (scratch & 1) != 0;
                        }
                        // Any differing bit in the header or the tail fails the check.
                        if (scratch != 0) {
                            return false;
                        }
                        return true;
                    }
                    scratch = index;
                    phase = 1;
                }
            }
            // The lengths are neither equal nor exactly two apart.
            return false;
        } catch (Throwable e) {
            // Reflection, cast or index failures anywhere count as a failed verification.
            return false;
        }
    }

    /**
     * Returns a FeedbackPayload for the handler named by string, or null if nothing matches. On
     * the path with l positive and controlFlags non-null, it tests up to five decoded table
     * entries in turn. The payload is built from a new object of the matching class in package
     * com.jetbrains.q.s.q.q.M.x and a value read from a static field handle.
     */
    public static FeedbackPayload createHandler(String string, long l) {
        try {
            int[] flags = ProxyKeyHolder.controlFlags();
            boolean matches;
            int[] flagsCopy;
            checkSecond: {
                reloadFirst: {
                    readSecond: {
                        // Uses equals on the decoded entry, so a null string fails every test. The
                        // first matching entry wins, and later entries are not decoded during that
                        // call.
                        matches = decodeString(802672680 - 14363, 802672680 + 12140, (int) l).equals(string);
                        flagsCopy = flags;
                        if (l <= 0L) {
                            break checkSecond;
                        }
                        if (flagsCopy == null) {
                            break reloadFirst;
                        }
                        if (!matches) {
                            break readSecond;
                        }
                        // Each match creates a new handler object, so two payloads never share
                        // one. The second argument comes from a field handle specific to this
                        // branch.
                        return new FeedbackPayload<>(new com.jetbrains.q.s.q.q.M.x.x(),
                                (com.jetbrains.q.s.q.q.q.c) ReflectionAccess.field(-7441375926324829673L,
                                l).get(null));
                    }
                    // Next candidate. Each entry's id passed to decodeString is one lower than the
                    // previous one, while the salt differs each time.
                    matches = decodeString(802672680 - 14364, -802672680 - -8409, (int) l).equals(string);
                }
                flagsCopy = flags;
            }
            checkThird: {
                reloadSecond: {
                    readThird: {
                        if (l <= 0L) {
                            break checkThird;
                        }
                        if (flagsCopy == null) {
                            break reloadSecond;
                        }
                        if (!matches) {
                            break readThird;
                        }
                        return new FeedbackPayload<>(new com.jetbrains.q.s.q.q.M.x.U(),
                                (com.jetbrains.q.s.q.q.q.c) ReflectionAccess.field(-7441474292141960218L,
                                l).get(null));
                    }
                    matches = decodeString(802672680 - 14365, -802672680 - 11195, (int) l).equals(string);
                }
                flagsCopy = flags;
            }
            checkLast: {
                checkFourth: {
                    reloadThird: {
                        readFourth: {
                            if (l <= 0L) {
                                break checkFourth;
                            }
                            if (flagsCopy == null) {
                                break reloadThird;
                            }
                            if (!matches) {
                                break readFourth;
                            }
                            return new FeedbackPayload<>(new com.jetbrains.q.s.q.q.M.x.I(),
                                    (com.jetbrains.q.s.q.q.q.c) ReflectionAccess.field(-7441216091107785647L,
                                    l).get(null));
                        }
                        matches = decodeString(802672680 - 14366, 802672680 - 11851, (int) l).equals(string);
                    }
                    if (l <= 0L) {
                        break checkLast;
                    }
                    flagsCopy = flags;
                }
                readLast: {
                    if (flagsCopy == null) {
                        break checkLast;
                    }
                    if (!matches) {
                        break readLast;
                    }
                    return new FeedbackPayload<>(new com.jetbrains.q.s.q.q.M.x.d(),
                            (com.jetbrains.q.s.q.q.q.c) ReflectionAccess.field(-7441342772763939422L,
                            l).get(null));
                }
                matches = decodeString(802672680 - 14367, -802672680 - -14149, (int) l).equals(string);
            }
            // Result of the fifth and last test.
            if (matches) {
                return new FeedbackPayload<>(new com.jetbrains.q.s.q.q.M.x.D(),
                        (com.jetbrains.q.s.q.q.q.c) ReflectionAccess.field(-7441118640185640890L,
                        l).get(null));
            }
            // No candidate matched.
            return null;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decodeString(int id, int salt, int key) {
        // slot is the low 16 bits of id ^ key ^ 0x4c1. For example, id ^ key = 0x4c3 gives slot 2.
        // The table has seven entries, so any result above 6 throws
        // ArrayIndexOutOfBoundsException.
        int slot = (id ^ key ^ 0x4c1) & 0xffff;
        // The first use decodes and stores the entry, and later uses return the stored string.
        // Whichever salt and key first reach a slot decide its cached text.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int seed;
            // The low byte of the entry's first char picks the seed from a 256-way table.
            switch (chars[0] & 0xff) {
                case 0: seed = 251; break;
                case 1: seed = 92; break;
                case 2: seed = 70; break;
                case 3: seed = 233; break;
                case 4: seed = 9; break;
                case 5: seed = 160; break;
                case 6: seed = 3; break;
                case 7: seed = 156; break;
                case 8: seed = 57; break;
                case 9: seed = 43; break;
                case 10: seed = 186; break;
                case 11: seed = 223; break;
                case 12: seed = 211; break;
                case 13: seed = 1; break;
                case 14: seed = 207; break;
                case 15: seed = 95; break;
                case 16: seed = 184; break;
                case 17: seed = 206; break;
                case 18: seed = 166; break;
                case 19: seed = 44; break;
                case 20: seed = 220; break;
                case 21: seed = 116; break;
                case 22: seed = 105; break;
                case 23: seed = 162; break;
                case 24: seed = 242; break;
                case 25: seed = 189; break;
                case 26: seed = 199; break;
                case 27: seed = 149; break;
                case 28: seed = 137; break;
                case 29: seed = 146; break;
                case 30: seed = 69; break;
                case 31: seed = 127; break;
                case 32: seed = 67; break;
                case 33: seed = 176; break;
                case 34: seed = 75; break;
                case 35: seed = 4; break;
                case 36: seed = 222; break;
                case 37: seed = 23; break;
                case 38: seed = 135; break;
                case 39: seed = 103; break;
                case 40: seed = 249; break;
                case 41: seed = 183; break;
                case 42: seed = 195; break;
                case 43: seed = 60; break;
                case 44: seed = 252; break;
                case 45: seed = 191; break;
                case 46: seed = 108; break;
                case 47: seed = 22; break;
                case 48: seed = 118; break;
                case 49: seed = 244; break;
                case 50: seed = 139; break;
                case 51: seed = 210; break;
                case 52: seed = 216; break;
                case 53: seed = 19; break;
                case 54: seed = 245; break;
                case 55: seed = 81; break;
                case 56: seed = 39; break;
                case 57: seed = 194; break;
                case 58: seed = 168; break;
                case 59: seed = 34; break;
                case 60: seed = 126; break;
                case 61: seed = 109; break;
                case 62: seed = 12; break;
                case 63: seed = 31; break;
                case 64: seed = 236; break;
                case 65: seed = 53; break;
                case 66: seed = 198; break;
                case 67: seed = 100; break;
                case 68: seed = 51; break;
                case 69: seed = 185; break;
                case 70: seed = 91; break;
                case 71: seed = 48; break;
                case 72: seed = 255; break;
                case 73: seed = 231; break;
                case 74: seed = 93; break;
                case 75: seed = 230; break;
                case 76: seed = 80; break;
                case 77: seed = 181; break;
                case 78: seed = 145; break;
                case 79: seed = 36; break;
                case 80: seed = 138; break;
                case 81: seed = 218; break;
                case 82: seed = 197; break;
                case 83: seed = 78; break;
                case 84: seed = 200; break;
                case 85: seed = 173; break;
                case 86: seed = 54; break;
                case 87: seed = 142; break;
                case 88: seed = 59; break;
                case 89: seed = 37; break;
                case 90: seed = 26; break;
                case 91: seed = 224; break;
                case 92: seed = 38; break;
                case 93: seed = 187; break;
                case 94: seed = 209; break;
                case 95: seed = 21; break;
                case 96: seed = 140; break;
                case 97: seed = 182; break;
                case 98: seed = 147; break;
                case 99: seed = 97; break;
                case 100: seed = 154; break;
                case 101: seed = 96; break;
                case 102: seed = 121; break;
                case 103: seed = 94; break;
                case 104: seed = 50; break;
                case 105: seed = 250; break;
                case 106: seed = 254; break;
                case 107: seed = 84; break;
                case 108: seed = 130; break;
                case 109: seed = 178; break;
                case 110: seed = 30; break;
                case 111: seed = 120; break;
                case 112: seed = 45; break;
                case 113: seed = 89; break;
                case 114: seed = 159; break;
                case 115: seed = 15; break;
                case 116: seed = 248; break;
                case 117: seed = 46; break;
                case 118: seed = 213; break;
                case 119: seed = 129; break;
                case 120: seed = 28; break;
                case 121: seed = 153; break;
                case 122: seed = 112; break;
                case 123: seed = 204; break;
                case 124: seed = 104; break;
                case 125: seed = 122; break;
                case 126: seed = 214; break;
                case 127: seed = 202; break;
                case 128: seed = 163; break;
                case 129: seed = 188; break;
                case 130: seed = 158; break;
                case 131: seed = 35; break;
                case 132: seed = 136; break;
                case 133: seed = 42; break;
                case 134: seed = 13; break;
                case 135: seed = 205; break;
                case 136: seed = 170; break;
                case 137: seed = 172; break;
                case 138: seed = 63; break;
                case 139: seed = 7; break;
                case 140: seed = 228; break;
                case 141: seed = 6; break;
                case 142: seed = 85; break;
                case 143: seed = 247; break;
                case 144: seed = 79; break;
                case 145: seed = 61; break;
                case 146: seed = 0; break;
                case 147: seed = 110; break;
                case 148: seed = 167; break;
                case 149: seed = 141; break;
                case 150: seed = 114; break;
                case 151: seed = 144; break;
                case 152: seed = 253; break;
                case 153: seed = 192; break;
                case 154: seed = 148; break;
                case 155: seed = 241; break;
                case 156: seed = 107; break;
                case 157: seed = 229; break;
                case 158: seed = 132; break;
                case 159: seed = 180; break;
                case 160: seed = 152; break;
                case 161: seed = 20; break;
                case 162: seed = 232; break;
                case 163: seed = 190; break;
                case 164: seed = 86; break;
                case 165: seed = 119; break;
                case 166: seed = 226; break;
                case 167: seed = 175; break;
                case 168: seed = 102; break;
                case 169: seed = 18; break;
                case 170: seed = 155; break;
                case 171: seed = 125; break;
                case 172: seed = 177; break;
                case 173: seed = 212; break;
                case 174: seed = 208; break;
                case 175: seed = 77; break;
                case 176: seed = 235; break;
                case 177: seed = 217; break;
                case 178: seed = 113; break;
                case 179: seed = 179; break;
                case 180: seed = 82; break;
                case 181: seed = 117; break;
                case 182: seed = 161; break;
                case 183: seed = 215; break;
                case 184: seed = 128; break;
                case 185: seed = 55; break;
                case 186: seed = 115; break;
                case 187: seed = 24; break;
                case 188: seed = 64; break;
                case 189: seed = 88; break;
                case 190: seed = 234; break;
                case 191: seed = 237; break;
                case 192: seed = 17; break;
                case 193: seed = 98; break;
                case 194: seed = 164; break;
                case 195: seed = 65; break;
                case 196: seed = 246; break;
                case 197: seed = 87; break;
                case 198: seed = 14; break;
                case 199: seed = 47; break;
                case 200: seed = 25; break;
                case 201: seed = 134; break;
                case 202: seed = 101; break;
                case 203: seed = 203; break;
                case 204: seed = 56; break;
                case 205: seed = 27; break;
                case 206: seed = 33; break;
                case 207: seed = 62; break;
                case 208: seed = 151; break;
                case 209: seed = 5; break;
                case 210: seed = 123; break;
                case 211: seed = 238; break;
                case 212: seed = 133; break;
                case 213: seed = 165; break;
                case 214: seed = 16; break;
                case 215: seed = 66; break;
                case 216: seed = 68; break;
                case 217: seed = 58; break;
                case 218: seed = 196; break;
                case 219: seed = 2; break;
                case 220: seed = 219; break;
                case 221: seed = 32; break;
                case 222: seed = 72; break;
                case 223: seed = 243; break;
                case 224: seed = 150; break;
                case 225: seed = 83; break;
                case 226: seed = 201; break;
                case 227: seed = 41; break;
                case 228: seed = 49; break;
                case 229: seed = 143; break;
                case 230: seed = 221; break;
                case 231: seed = 52; break;
                case 232: seed = 74; break;
                case 233: seed = 193; break;
                case 234: seed = 106; break;
                case 235: seed = 40; break;
                case 236: seed = 71; break;
                case 237: seed = 76; break;
                case 238: seed = 111; break;
                case 239: seed = 90; break;
                case 240: seed = 239; break;
                case 241: seed = 131; break;
                case 242: seed = 10; break;
                case 243: seed = 225; break;
                case 244: seed = 8; break;
                case 245: seed = 73; break;
                case 246: seed = 171; break;
                case 247: seed = 11; break;
                case 248: seed = 157; break;
                case 249: seed = 174; break;
                case 250: seed = 227; break;
                case 251: seed = 169; break;
                case 252: seed = 240; break;
                case 253: seed = 99; break;
                case 254: seed = 29; break;
                default: seed = 124; break;
            }
            int combined;
            // Builds two running keys from salt ^ key: the low byte minus seed for even positions
            // and the next byte minus seed for odd positions, each wrapped into 0-255. For
            // example, 0x1234 with seed 0x40 gives an even key of 52 - 64 + 256 = 244 and an odd
            // key of 18 - 64 + 256 = 210.
            int evenKey = ((combined = salt ^ key) & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys, so each char's result depends only on
            // earlier chars of the same parity.
            for (int i = 0; i < chars.length; i++) {
                char original = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (original ^ evenKey);
                    // After each char, its key is rotated right by 3 within 8 bits and XORed with
                    // the decoded char. For example, key 0x01 rotates to 0x20 before that XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (original ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned, so equal strings share one instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * Throws thrown unchanged, checked or not, because the cast to T is unchecked and erased and
     * nothing wraps it. The RuntimeException return type lets callers write throw rethrow(e),
     * which tells the compiler the branch ends; the method itself never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
