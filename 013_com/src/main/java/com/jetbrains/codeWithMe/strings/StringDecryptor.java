/*
 * Keeps a small table of encoded strings that the static initializer fills at class load, and
 * deciphers single entries from it lazily through decryptString, which most other methods use for
 * names and messages. resolve matches a name against up to five deciphered names and returns a
 * Result pairing a fresh digest with an AlgorithmId read from a static field. verify takes such a
 * Result, hashes keyBytes with its digest, recovers a block from encKeyBytes through a
 * BlockEncoding set up with sigFile, and compares that block with a DigestDescriptor built around
 * the hash. decodeHex turns hex text into bytes. Most calls go through ReflectionCache methods and
 * fields picked by fixed long ids plus a key, and wrapped exceptions are unwrapped so the original
 * throwable surfaces. The static initializer must finish before any deciphering, because it
 * publishes both string arrays.
 */
package com.jetbrains.codeWithMe.strings;

import com.jetbrains.codeWithMe.model.ReflectionCache;
import com.jetbrains.licensing.verification.lib.shaded.crypto.Digest;
import com.jetbrains.licensing.verification.lib.shaded.crypto.digests.FifthDigest;
import com.jetbrains.licensing.verification.lib.shaded.crypto.digests.FirstDigest;
import com.jetbrains.licensing.verification.lib.shaded.crypto.digests.FourthDigest;
import com.jetbrains.licensing.verification.lib.shaded.crypto.digests.SecondDigest;
import com.jetbrains.licensing.verification.lib.shaded.crypto.digests.ThirdDigest;
import com.jetbrains.licensing.verification.lib.shaded.crypto.encodings.BlockEncoding;
import com.jetbrains.licensing.verification.lib.shaded.crypto.engines.BlockEngine;
import com.jetbrains.licensing.verification.lib.shaded.crypto.params.KeyParameters;
import com.jetbrains.licensing.verification.lib.shaded.encoding.AlgorithmId;
import com.jetbrains.licensing.verification.lib.shaded.encoding.EncodingValue;
import com.jetbrains.licensing.verification.lib.shaded.encoding.structures.AlgorithmDescriptor;
import com.jetbrains.licensing.verification.lib.shaded.encoding.structures.DigestDescriptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base type for the five objects that the static initializer creates and stores in reflectively
 * located static fields; each subclass supplies lookup.
 */
public abstract class StringDecryptor {

    /**
     * Writes value into the static field selected by the fixed id and the caller's key; a null
     * receiver is passed because the field is static.
     */
    public static void storeValue(long key, String value) {
        try {
            ReflectionCache.field(3532226692330392267L, key).set(null, value);
        } catch (Throwable ex) {
            // rethrow throws the original throwable itself, so callers see the real failure,
            // checked or not; the surrounding throw only satisfies the compiler.
            throw rethrow(ex);
        }
    }

    // Decodes the encrypted string table, then installs the five implementations.
    static {
        // The loop reads two blocks of length-prefixed chunks one after the other, deciphers each
        // chunk in place and appends it to decoded; after the last chunk of the second block it
        // publishes the arrays and installs the implementations.
        try {
            // Passed with each fixed id to ReflectionCache.field when the five implementations are
            // stored at the end of loading.
            long key = 115077909996131L;
            // Holds every chunk from both blocks; more than seven chunks in total would overflow
            // it, and decryptedStrings is sized to match.
            String[] decoded = new String[7];
            int count = 0;
            String data = "";
            int dataLength = ""
                    .length();
            // The first chunk's length is given here; every later length is the character that
            // follows the previous chunk in the data.
            char chunkLength = '!';
            // Starts one before the data so that the increment below lands on index 0; later the
            // same increment steps past each length character to the chunk it announces.
            int offset = -1;

            outer:
            while (true) {
                // XOR salt for every character of the first block; the second block switches it to
                // 30.
                int seed = 10;
                offset++;
                String chunk = data.substring(offset, offset + chunkLength);
                // -1 sends finished chunks of the first block to the default branch, and 0 sends
                // those of the second block to case 0.
                int stage = -1;
                while (true) {
                    int currentStage = stage;
                    char[] chars = chunk.toCharArray();
                    int length = chars.length;
                    int pos = 0;
                    int limit = length;
                    char[] buffer = chars;
                    int salt = seed;
                    int decoding;
                    // The flag only decides whether the first step is the bounds check or the
                    // one-character transform; after that the two steps alternate until every
                    // character has been transformed.
                    if (length <= 1) {
                        decoding = 0;
                    } else {
                        decoding = 1;
                    }
                    while (true) {
                        if (decoding != 0) {
                            if (limit <= pos) {
                                // A chunk is complete once pos reaches its length; the interned
                                // text goes into the next free slot.
                                String value = new String(buffer).intern();
                                switch (currentStage) {
                                    case 0: {
                                        decoded[count++] = value;
                                        // Steps past the chunk; if data remains, the character at
                                        // the new offset is the next chunk's length.
                                        if ((offset += chunkLength) < dataLength) {
                                            chunkLength = data.charAt(offset);
                                            break;
                                        }
                                        // The second block is exhausted, so the tables are
                                        // published and the five implementations are created and
                                        // stored, in this order, in fields found by fixed id and
                                        // key; decryptString relies on these arrays being set.
                                        encryptedStrings = decoded;
                                        decryptedStrings = new String[7];
                                        FirstStringDecryptor first = new FirstStringDecryptor();
                                        ReflectionCache.field(6962376152303803601L, key).set(null, first);
                                        SecondStringDecryptor second = new SecondStringDecryptor();
                                        ReflectionCache.field(7006932895828299383L, key).set(null, second);
                                        ThirdStringDecryptor third = new ThirdStringDecryptor();
                                        ReflectionCache.field(7188663707744200916L, key).set(null, third);
                                        FourthStringDecryptor fourth = new FourthStringDecryptor();
                                        ReflectionCache.field(6990293089631765020L, key).set(null, fourth);
                                        FifthStringDecryptor fifth = new FifthStringDecryptor();
                                        ReflectionCache.field(7032042504355373531L, key).set(null, fifth);
                                        break outer;
                                    }
                                    // A chunk of the first block: read the next one, or, once the
                                    // block runs out, switch to the second block below.
                                    default:
                                        decoded[count++] = value;
                                        if ((offset += chunkLength) < dataLength) {
                                            chunkLength = data.charAt(offset);
                                            continue outer;
                                        }
                                        // Resets the reading state for the second block: new data,
                                        // its length, a first chunk length of 13, and an offset of
                                        // -1 for the increment that follows.
                                        data = "";
                                        dataLength = ""
                                                .length();
                                        chunkLength = '\r';
                                        offset = -1;
                                        break;
                                }
                                // The second block's first chunk is taken here, with salt 30 and
                                // stage 0, so its chunks reach case 0 above.
                                seed = 30;
                                offset++;
                                chunk = data.substring(offset, offset + chunkLength);
                                stage = 0;
                                break;
                            }
                            decoding = 0;
                            continue;
                        }
                        // Transforms the character at pos; the mask cycles through seven constants
                        // by position. For example, pos 8 gives 8 % 7 = 1, mask 54, and with seed
                        // 10 the character is XORed with 10 ^ 54 = 60.
                        int saltCopy = salt;
                        char[] target = buffer;
                        int index = pos;
                        while (true) {
                            char current = target[index];
                            int mask;
                            switch (pos % 7) {
                                case 0:
                                    mask = 126;
                                    break;
                                case 1:
                                    mask = 54;
                                    break;
                                case 2:
                                    mask = 76;
                                    break;
                                case 3:
                                    mask = 28;
                                    break;
                                case 4:
                                    mask = 110;
                                    break;
                                case 5:
                                    mask = 14;
                                    break;
                                default:
                                    mask = 102;
                                    break;
                            }
                            target[index] = (char) (current ^ (saltCopy ^ mask));
                            pos++;
                            // Both seeds are nonzero, so each pass transforms exactly one
                            // character and then returns to the bounds check.
                            if (salt != 0) {
                                decoding = 1;
                                break;
                            }
                            saltCopy = salt;
                            target = buffer;
                            index = salt;
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            // Any failure while loading is thrown as is, so the class fails to initialise and none
            // of the fields above are set.
            throw rethrow(ex);
        }
    }

    private static volatile String cachedValue;
    public static StringDecryptor primaryImpl;
    public static StringDecryptor secondaryImpl;
    public static StringDecryptor keyImpl;
    public static StringDecryptor mainImpl;
    public static StringDecryptor nameImpl;
    /**
     * Chunks deciphered at load, indexed by the slot that decryptString computes; valid slots run
     * from 0 to 6.
     */
    private static final String[] encryptedStrings;
    /**
     * Per-slot cache filled by decryptString on first use; null means the slot has not been
     * deciphered yet.
     */
    private static final String[] decryptedStrings;

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    StringDecryptor() {}

    /**
     * Implemented by the installed subclasses; Settings is the exception type this class also
     * throws from hexDigitValue.
     */
    public abstract Result lookup(long key, String sA, String sB) throws Settings;

    // Hashes keyBytes and compares the hash with the block recovered from encKeyBytes under sigFile.
    public static boolean verify(Result loadResult, char version,
                                 long key, KeyParameters sigFile,
                                 byte[] keyBytes, byte[] encKeyBytes) {
        // Puts version in the top 16 bits and keeps the low 48 bits of key. For example, version 1
        // and key 0x123 give 0x0001000000000123. Every constant XORed in below fits in 48 bits, so
        // f5a, f6a and f7a always equal version.
        long keyByte5 = (long) version << 48 | key << 16 >>> 16;
        long f1 = keyByte5 ^ 0x2e767b4d5397L;
        long f2 = keyByte5 ^ 0x200d4de79c33L;
        long f3 = keyByte5 ^ 0x7802e34fa2ebL;
        long f4 = keyByte5 ^ 0x21c02bf83c68L;
        long f5 = keyByte5 ^ 0x63f7da6f5606L;
        long f5Base = keyByte5 ^ 0x426a97357732L;
        int f5a = (int) (f5Base >>> 48);
        long f5b = f5Base << 16 >>> 16;
        long f6Base = keyByte5 ^ 0x2854bfee74b3L;
        int f6a = (int) (f6Base >>> 48);
        long f6b = f6Base << 16 >>> 16;
        long f7Base = keyByte5 ^ 0x4719c50863fdL;
        int f7a = (int) (f7Base >>> 48);
        long f7b = f7Base << 16 >>> 16;
        long f8 = keyByte5 ^ 0x24452077fdd5L;
        long f9 = keyByte5 ^ 0x1c0460a5a8f2L;
        // Several branches below behave differently when the marker is null, including returning
        // the parity of a length or of the difference instead of a plain result.
        String marker = Settings.flowMarker();
        try {
            // The digest comes from loadResult, which is normally a Result from resolve. It is
            // reset before the update so that earlier input cannot mix into this hash.
            Digest digest = (Digest) ReflectionCache.field(-5849077872823970593L, keyByte5).get(loadResult);
            Object[] resetArgs = ReflectionCache.args(f1);
            Method resetMethod = ReflectionCache.method(-6018690328882439090L, keyByte5);
            try {
                resetMethod.invoke(digest, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Feeds all of keyBytes; a null keyBytes fails here and ends in the outer catch, which
            // returns false.
            Object[] updateArgs = ReflectionCache.args(f2, keyBytes, 0, keyBytes.length);
            Method updateMethod = ReflectionCache.method(-6018588545272001987L, keyByte5);
            try {
                updateMethod.invoke(digest, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A fresh engine per call, so there is no state shared with other verifications; it is
            // initialised with sigFile before decoding.
            BlockEncoding encoding = new BlockEncoding(f3, new BlockEngine());
            Object[] initArgs = ReflectionCache.args(false, sigFile, f4);
            Method initMethod = ReflectionCache.method(-6018543415539675794L, keyByte5);
            try {
                initMethod.invoke(encoding, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The digest size is asked for before finishing so that the hash buffer can be
            // allocated with exactly that length.
            Object[] sizeArgs = ReflectionCache.emptyArgs();
            Method sizeMethod = ReflectionCache.method(-6017320829184311260L, keyByte5);
            int size;
            try {
                size = (Integer) sizeMethod.invoke(digest, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            byte[] hash = new byte[size];
            Object[] finishArgs = ReflectionCache.args(hash, 0, f5);
            Method finishMethod = ReflectionCache.method(-6017245456247652649L, keyByte5);
            try {
                finishMethod.invoke(digest, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            byte[] decoded;
            byte[] expected;
            try {
                // Recovers a block from all of encKeyBytes; a malformed input throws, and the
                // catch below turns that into false.
                Object[] decodeArgs = ReflectionCache.args((char) f5a, encKeyBytes, 0, f5b, encKeyBytes.length);
                Method decodeMethod = ReflectionCache.method(-6017188145583172357L, keyByte5);
                try {
                    decoded = (byte[]) decodeMethod.invoke(encoding, decodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Builds the expected structure from the AlgorithmId stored in loadResult, an
                // EncodingValue from a static field, and the freshly computed hash; its encoded
                // bytes are what the recovered block must match.
                DigestDescriptor descriptor = new DigestDescriptor(new AlgorithmDescriptor((char) f6a,
                        (AlgorithmId) ReflectionCache.field(-5848882989405123090L, keyByte5).get(loadResult),
                        (EncodingValue) ReflectionCache.field(-6017157403262324848L, keyByte5).get(null), f6b),
                        hash, (char) f7a, f7b);
                Object[] encodeArgs = ReflectionCache.args(f8,
                        decryptString(1331015850 - (char) -18876, 1331015850 - (char) -13396, (int) keyByte5));
                Method encodeMethod = ReflectionCache.method(-6017027690354392899L, keyByte5);
                try {
                    expected = (byte[]) encodeMethod.invoke(descriptor, encodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Exception ex) {
                return false;
            }

            int decodedLength;
            int expectedLength;
            lengthsKnown:
            {
                lengthMismatch:
                {
                    // Equal lengths with a marker present go straight to the reflective compare
                    // method. With a null marker, control jumps to the two-byte-shorter path with
                    // the raw lengths.
                    decodedLength = decoded.length;
                    expectedLength = expected.length;
                    if (marker == null) {
                        break lengthsKnown;
                    }
                    if (decodedLength != expectedLength) {
                        break lengthMismatch;
                    }
                    Object[] compareArgs = ReflectionCache.args(decoded, expected, f9);
                    Method compareMethod = ReflectionCache.method(-6017011139379956541L, keyByte5);
                    try {
                        return (Boolean) compareMethod.invoke(null, compareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Lengths differ: the only other accepted shape is a decoded block exactly two
                // bytes shorter than expected, which the code below handles.
                decodedLength = decoded.length;
                if (marker == null) {
                    return (decodedLength & 1) != 0;
                }
                expectedLength = expected.length - 2;
            }

            // Expected form is two bytes longer: adjust its length bytes and compare the tail, then the head.
            if (decodedLength == expectedLength) {
                // Both length bytes drop by 2 to describe the shorter form. The tail then starts
                // after 4 plus the adjusted byte 3. For example, if byte 3 was 11 it becomes 9,
                // the decoded tail starts at 13 and the expected tail at 15.
                expected[1] -= 2;
                expected[3] -= 2;
                int decodedOffset = 4 + expected[3];
                int expectedOffset = decodedOffset + 2;
                int difference = 0;
                int index = 0;
                int current = 0;
                int phase;
                while (true) {
                    if (index < expected.length - expectedOffset) {
                        // Differences are ORed into one accumulator instead of returning at the
                        // first mismatch, so every tail byte is visited.
                        current = difference | decoded[decodedOffset + index] ^ expected[expectedOffset + index];
                        if (key > 0L) {
                            difference = current;
                            index++;
                            if (marker == null) {
                                phase = 0;
                                break;
                            }
                            continue;
                        }
                        phase = 1;
                        break;
                    }
                    // The tail is done; index goes back to 0 for the head comparison, which covers
                    // bytes 0 up to decodedOffset, including the adjusted length bytes.
                    index = 0;
                    phase = 0;
                    break;
                }
                while (true) {
                    if (phase != 0) {
                        // version is a char, so this test holds for every value.
                        if (version >= '\0') {
                            // current carries the head index here; the head loop stops once it
                            // reaches decodedOffset.
                            if (current < decodedOffset) {
                                difference |= decoded[index] ^ expected[index];
                                index++;
                                String guard = marker;
                                if (version >= '\0') {
                                    if (guard == null) {
                                        return false;
                                    }
                                    guard = marker;
                                }
                                if (guard != null) {
                                    phase = 0;
                                    continue;
                                }
                            }
                            // After the head, current holds every difference ORed together; zero
                            // means all compared bytes matched.
                            current = difference;
                        }
                        if (marker == null) {
                            return (current & 1) != 0;
                        }
                        if (current != 0) {
                            return false;
                        }
                        return true;
                    }
                    current = index;
                    phase = 1;
                }
            }
            // The lengths differ by something other than two, so the forms cannot match.
            return false;
        } catch (Throwable ex) {
            // Any failure inside the try, including an unwrapped reflective exception, is reported
            // as false rather than thrown.
            return false;
        }
    }

    // Returns the digest registered under the given name, or null.
    public static Result resolve(String pA, long mask) {
        // With a non-negative mask and a non-null marker, pA is compared in turn with five
        // deciphered names, and the first match returns that position's digest paired with its
        // AlgorithmId. Each name is deciphered only when the earlier ones did not match.
        try {
            String marker = Settings.flowMarker();
            boolean equals;
            String guard;
            secondCheck:
            {
                secondName:
                {
                    firstMiss:
                    {
                        // equals is called on the deciphered name, so a null pA simply never
                        // matches and the method ends by returning null.
                        equals = decryptString(1137294390 + 10751, -1137294390 - -6620, (int) mask).equals(pA);
                        guard = marker;
                        if (mask < 0L) {
                            break secondCheck;
                        }
                        if (guard == null) {
                            break secondName;
                        }
                        if (!equals) {
                            break firstMiss;
                        }
                        // A new digest object per call, so callers never share hashing state
                        // through the Result.
                        return new Result<>(new FirstDigest(),
                                (AlgorithmId) ReflectionCache.field(-5752172269689260317L, mask).get(null));
                    }
                    equals = decryptString(1137294390 + 10750, -1137294390 - 1213, (int) mask).equals(pA);
                }
                guard = marker;
            }
            thirdCheck:
            {
                thirdName:
                {
                    secondMiss:
                    {
                        if (mask < 0L) {
                            break thirdCheck;
                        }
                        if (guard == null) {
                            break thirdName;
                        }
                        if (!equals) {
                            break secondMiss;
                        }
                        return new Result<>(new SecondDigest(),
                                (AlgorithmId) ReflectionCache.field(-5751955672242484090L, mask).get(null));
                    }
                    equals = decryptString(1137294390 + 10749, -1137294390 - 12174, (int) mask).equals(pA);
                }
                guard = marker;
            }
            lastCheck:
            {
                fourthCheck:
                {
                    fourthName:
                    {
                        thirdMiss:
                        {
                            if (mask < 0L) {
                                break fourthCheck;
                            }
                            if (guard == null) {
                                break fourthName;
                            }
                            if (!equals) {
                                break thirdMiss;
                            }
                            return new Result<>(new ThirdDigest(),
                                    (AlgorithmId) ReflectionCache.field(-5752063989685255357L, mask).get(null));
                        }
                        equals = decryptString(1137294390 + 10748, 1137294390 - 2437, (int) mask).equals(pA);
                    }
                    if (mask < 0L) {
                        break lastCheck;
                    }
                    guard = marker;
                }
                if (guard == null) {
                    break lastCheck;
                }
                if (equals) {
                    return new Result<>(new FourthDigest(),
                            (AlgorithmId) ReflectionCache.field(-5751826123978102537L, mask).get(null));
                }
                // Last candidate; if it does not match either, there is no digest for pA.
                equals = decryptString(1137294390 + 10747, 1137294390 + 5360, (int) mask).equals(pA);
            }
            if (equals) {
                return new Result<>(new FifthDigest(),
                        (AlgorithmId) ReflectionCache.field(-5751905879859140638L, mask).get(null));
            }
            // No name matched.
            return null;
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    private static byte[] decodeHex(long key, String hex) throws Settings {
        try {
            // Passed with every character to the digit method, which takes a char and a long.
            long digitKey = key ^ 0x1fb9988e9ad5L;
            String marker = Settings.flowMarker();
            // Two characters make one byte; an odd final character is left unread.
            byte[] result = new byte[hex.length() / 2];
            int charIndex = 0;
            int byteIndex = 0;
            bytes:
            while (byteIndex < result.length) {
                // The high digit of each pair comes first and the low digit second, both through
                // the same reflectively located static method.
                Object[] highArgs = ReflectionCache.args(hex.charAt(charIndex++), digitKey);
                Method highMethod = ReflectionCache.method(1909528123619348296L, key);
                int high;
                try {
                    high = (Integer) highMethod.invoke(null, highArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                do {
                    Object[] lowArgs = ReflectionCache.args(hex.charAt(charIndex++), digitKey);
                    Method lowMethod = ReflectionCache.method(1909528123619348296L, key);
                    int low;
                    try {
                        low = (Integer) lowMethod.invoke(null, lowArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (key >= 0L) {
                        if (marker == null) {
                            return result;
                        }
                        // Packs the pair into one byte. For example, digits 7 and 15 give 7 * 16 +
                        // 15 = 127, and 15 and 15 give 255, which the cast stores as -1.
                        result[byteIndex] = (byte) ((high << 4) + low);
                        byteIndex++;
                    }
                    if (marker != null) {
                        continue bytes;
                    }
                } while (key <= 0L);
                break;
            }
            return result;
        } catch (Throwable ex) {
            // A bad digit or an out-of-range index is thrown unchanged to the caller.
            throw rethrow(ex);
        }
    }

    // Value of a single hexadecimal digit.
    private static int hexDigitValue(char c, long key) throws Settings {
        // With a positive key and a non-null marker: '0' to '9' give c - 48, 'A' to 'F' give c -
        // 55, 'a' to 'f' give c - 87, and any other character throws Settings with a deciphered
        // message.
        try {
            String marker = Settings.flowMarker();
            int left;
            char right;
            String guard;
            decimalSkipped:
            {
                markerMissing:
                {
                    notDecimal:
                    {
                        left = 48;
                        right = c;
                        if (marker == null) {
                            break markerMissing;
                        }
                        if (left > right) {
                            break notDecimal;
                        }
                        // Second half of the range test; left and right are reused so each band
                        // needs only one comparison per bound.
                        left = c;
                        right = '9';
                        guard = marker;
                        if (key <= 0L) {
                            break decimalSkipped;
                        }
                        if (guard == null) {
                            break markerMissing;
                        }
                        if (left > right) {
                            break notDecimal;
                        }
                        return c - 48;
                    }
                    left = 65;
                    right = c;
                }
                guard = marker;
            }
            String lowerGuard;
            upperSkipped:
            {
                lowerCase:
                {
                    notUpper:
                    {
                        if (guard == null) {
                            break lowerCase;
                        }
                        if (left > right) {
                            break notUpper;
                        }
                        left = c;
                        right = 'F';
                        lowerGuard = marker;
                        if (key <= 0L) {
                            break upperSkipped;
                        }
                        if (lowerGuard == null) {
                            break lowerCase;
                        }
                        if (left > right) {
                            break notUpper;
                        }
                        // Upper-case digits. For example, 'C' is 67, and 67 - 65 + 10 = 12.
                        return c - 65 + 10;
                    }
                    left = 97;
                    right = c;
                }
                lowerGuard = marker;
            }
            invalid:
            {
                lowerChecked:
                {
                    boundSet:
                    {
                        if (key < 0L) {
                            break lowerChecked;
                        }
                        if (lowerGuard == null) {
                            break boundSet;
                        }
                        if (left > right) {
                            break invalid;
                        }
                        left = c;
                        right = 'f';
                    }
                    lowerGuard = marker;
                }
                finish:
                {
                    if (lowerGuard == null) {
                        break finish;
                    }
                    if (left > right) {
                        break invalid;
                    }
                    // Lower-case digits are returned as left + right. For example, 'b' gives (98 -
                    // 97) + 10 = 11.
                    left = c - 97;
                    right = '\n';
                }
                return left + right;
            }
            // Reached for any character outside the three bands, such as 'g' or a space.
            throw new Settings(decryptString(1601151120 + 13758, 1601151120 + 1668, (int) key));
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Returns its argument unchanged.
     */
    private static Exception passThrough(Exception ex) {
        return ex;
    }

    /**
     * Deciphers the table entry picked by slotSeed and salt on first use and caches it. Later
     * calls that reach the same slot return the cached text whatever their keySeed is.
     */
    private static String decryptString(int slotSeed, int keySeed, int salt) {
        // Only 0 to 6 are valid slots. For example, if slotSeed ^ salt is 0x55eb, XOR with 0x55ed
        // leaves 6.
        int slot = (slotSeed ^ salt ^ 0x55ed) & 0xffff;
        if (decryptedStrings[slot] == null) {
            // The first character's low byte selects a shift from a fixed 256-entry table; the
            // first character is itself deciphered in the loop below.
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 255; break;
                case 1: shift = 93; break;
                case 2: shift = 137; break;
                case 3: shift = 58; break;
                case 4: shift = 177; break;
                case 5: shift = 183; break;
                case 6: shift = 85; break;
                case 7: shift = 235; break;
                case 8: shift = 144; break;
                case 9: shift = 207; break;
                case 10: shift = 100; break;
                case 11: shift = 11; break;
                case 12: shift = 250; break;
                case 13: shift = 158; break;
                case 14: shift = 231; break;
                case 15: shift = 6; break;
                case 16: shift = 48; break;
                case 17: shift = 188; break;
                case 18: shift = 227; break;
                case 19: shift = 247; break;
                case 20: shift = 167; break;
                case 21: shift = 51; break;
                case 22: shift = 178; break;
                case 23: shift = 71; break;
                case 24: shift = 226; break;
                case 25: shift = 124; break;
                case 26: shift = 13; break;
                case 27: shift = 192; break;
                case 28: shift = 108; break;
                case 29: shift = 241; break;
                case 30: shift = 200; break;
                case 31: shift = 217; break;
                case 32: shift = 52; break;
                case 33: shift = 49; break;
                case 34: shift = 88; break;
                case 35: shift = 222; break;
                case 36: shift = 230; break;
                case 37: shift = 171; break;
                case 38: shift = 30; break;
                case 39: shift = 159; break;
                case 40: shift = 41; break;
                case 41: shift = 132; break;
                case 42: shift = 12; break;
                case 43: shift = 25; break;
                case 44: shift = 214; break;
                case 45: shift = 78; break;
                case 46: shift = 47; break;
                case 47: shift = 216; break;
                case 48: shift = 2; break;
                case 49: shift = 237; break;
                case 50: shift = 239; break;
                case 51: shift = 115; break;
                case 52: shift = 55; break;
                case 53: shift = 45; break;
                case 54: shift = 254; break;
                case 55: shift = 8; break;
                case 56: shift = 161; break;
                case 57: shift = 182; break;
                case 58: shift = 125; break;
                case 59: shift = 64; break;
                case 60: shift = 151; break;
                case 61: shift = 248; break;
                case 62: shift = 83; break;
                case 63: shift = 141; break;
                case 64: shift = 201; break;
                case 65: shift = 114; break;
                case 66: shift = 77; break;
                case 67: shift = 43; break;
                case 68: shift = 220; break;
                case 69: shift = 10; break;
                case 70: shift = 127; break;
                case 71: shift = 176; break;
                case 72: shift = 122; break;
                case 73: shift = 181; break;
                case 74: shift = 234; break;
                case 75: shift = 169; break;
                case 76: shift = 121; break;
                case 77: shift = 215; break;
                case 78: shift = 63; break;
                case 79: shift = 7; break;
                case 80: shift = 180; break;
                case 81: shift = 126; break;
                case 82: shift = 205; break;
                case 83: shift = 243; break;
                case 84: shift = 236; break;
                case 85: shift = 82; break;
                case 86: shift = 203; break;
                case 87: shift = 199; break;
                case 88: shift = 98; break;
                case 89: shift = 173; break;
                case 90: shift = 81; break;
                case 91: shift = 92; break;
                case 92: shift = 53; break;
                case 93: shift = 147; break;
                case 94: shift = 46; break;
                case 95: shift = 244; break;
                case 96: shift = 76; break;
                case 97: shift = 31; break;
                case 98: shift = 112; break;
                case 99: shift = 191; break;
                case 100: shift = 210; break;
                case 101: shift = 99; break;
                case 102: shift = 252; break;
                case 103: shift = 9; break;
                case 104: shift = 26; break;
                case 105: shift = 68; break;
                case 106: shift = 97; break;
                case 107: shift = 1; break;
                case 108: shift = 54; break;
                case 109: shift = 90; break;
                case 110: shift = 232; break;
                case 111: shift = 156; break;
                case 112: shift = 224; break;
                case 113: shift = 109; break;
                case 114: shift = 17; break;
                case 115: shift = 196; break;
                case 116: shift = 14; break;
                case 117: shift = 66; break;
                case 118: shift = 50; break;
                case 119: shift = 35; break;
                case 120: shift = 204; break;
                case 121: shift = 128; break;
                case 122: shift = 27; break;
                case 123: shift = 136; break;
                case 124: shift = 15; break;
                case 125: shift = 18; break;
                case 126: shift = 16; break;
                case 127: shift = 57; break;
                case 128: shift = 146; break;
                case 129: shift = 110; break;
                case 130: shift = 101; break;
                case 131: shift = 193; break;
                case 132: shift = 233; break;
                case 133: shift = 20; break;
                case 134: shift = 195; break;
                case 135: shift = 4; break;
                case 136: shift = 72; break;
                case 137: shift = 60; break;
                case 138: shift = 94; break;
                case 139: shift = 39; break;
                case 140: shift = 139; break;
                case 141: shift = 65; break;
                case 142: shift = 187; break;
                case 143: shift = 212; break;
                case 144: shift = 22; break;
                case 145: shift = 116; break;
                case 146: shift = 197; break;
                case 147: shift = 105; break;
                case 148: shift = 67; break;
                case 149: shift = 44; break;
                case 150: shift = 170; break;
                case 151: shift = 59; break;
                case 152: shift = 160; break;
                case 153: shift = 175; break;
                case 154: shift = 189; break;
                case 155: shift = 148; break;
                case 156: shift = 186; break;
                case 157: shift = 202; break;
                case 158: shift = 211; break;
                case 159: shift = 70; break;
                case 160: shift = 21; break;
                case 161: shift = 111; break;
                case 162: shift = 36; break;
                case 163: shift = 28; break;
                case 164: shift = 24; break;
                case 165: shift = 162; break;
                case 166: shift = 118; break;
                case 167: shift = 119; break;
                case 168: shift = 38; break;
                case 169: shift = 174; break;
                case 170: shift = 95; break;
                case 171: shift = 153; break;
                case 172: shift = 62; break;
                case 173: shift = 117; break;
                case 174: shift = 130; break;
                case 175: shift = 56; break;
                case 176: shift = 3; break;
                case 177: shift = 133; break;
                case 178: shift = 221; break;
                case 179: shift = 75; break;
                case 180: shift = 198; break;
                case 181: shift = 150; break;
                case 182: shift = 242; break;
                case 183: shift = 96; break;
                case 184: shift = 253; break;
                case 185: shift = 218; break;
                case 186: shift = 19; break;
                case 187: shift = 42; break;
                case 188: shift = 29; break;
                case 189: shift = 164; break;
                case 190: shift = 165; break;
                case 191: shift = 245; break;
                case 192: shift = 145; break;
                case 193: shift = 91; break;
                case 194: shift = 73; break;
                case 195: shift = 229; break;
                case 196: shift = 172; break;
                case 197: shift = 228; break;
                case 198: shift = 104; break;
                case 199: shift = 86; break;
                case 200: shift = 166; break;
                case 201: shift = 206; break;
                case 202: shift = 80; break;
                case 203: shift = 138; break;
                case 204: shift = 240; break;
                case 205: shift = 5; break;
                case 206: shift = 223; break;
                case 207: shift = 219; break;
                case 208: shift = 179; break;
                case 209: shift = 194; break;
                case 210: shift = 33; break;
                case 211: shift = 168; break;
                case 212: shift = 185; break;
                case 213: shift = 32; break;
                case 214: shift = 246; break;
                case 215: shift = 208; break;
                case 216: shift = 225; break;
                case 217: shift = 87; break;
                case 218: shift = 74; break;
                case 219: shift = 154; break;
                case 220: shift = 140; break;
                case 221: shift = 84; break;
                case 222: shift = 155; break;
                case 223: shift = 184; break;
                case 224: shift = 238; break;
                case 225: shift = 142; break;
                case 226: shift = 120; break;
                case 227: shift = 69; break;
                case 228: shift = 251; break;
                case 229: shift = 106; break;
                case 230: shift = 163; break;
                case 231: shift = 61; break;
                case 232: shift = 209; break;
                case 233: shift = 79; break;
                case 234: shift = 190; break;
                case 235: shift = 40; break;
                case 236: shift = 135; break;
                case 237: shift = 0; break;
                case 238: shift = 134; break;
                case 239: shift = 107; break;
                case 240: shift = 149; break;
                case 241: shift = 89; break;
                case 242: shift = 37; break;
                case 243: shift = 143; break;
                case 244: shift = 249; break;
                case 245: shift = 23; break;
                case 246: shift = 34; break;
                case 247: shift = 102; break;
                case 248: shift = 131; break;
                case 249: shift = 103; break;
                case 250: shift = 152; break;
                case 251: shift = 123; break;
                case 252: shift = 157; break;
                case 253: shift = 113; break;
                case 254: shift = 213; break;
                default: shift = 129; break;
            }
            // Each starting key is one byte of keySeed ^ salt minus the shift, wrapped into 0 to
            // 255. For example, a low byte of 16 with shift 93 gives -77, which becomes 179.
            int mixed = keySeed ^ salt;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each use their own rolling key.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    // The key rotates right by three within 8 bits and is then mixed with the
                    // deciphered character, so each position depends on everything before it at
                    // the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and cached, so every later call for this slot returns the same String
            // instance.
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }

    /**
     * T is inferred as an unchecked type at each call site, which lets checked throwables pass
     * without a throws clause; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
