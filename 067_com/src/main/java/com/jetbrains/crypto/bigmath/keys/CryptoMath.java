/*
 * Provides BigInteger helpers: drawing a random value between two bounds, turning random bits into
 * a non-negative BigInteger, and producing a BigInteger from two inputs by splitting both into int
 * word arrays, combining them and rebuilding the result. Nearly every arithmetic step goes through
 * invoke, which resolves a Method from a numeric id plus a key built from the caller's arguments,
 * so each step's meaning lives in the methods that ReflectionHelper returns. The static
 * initializer must finish its decode loop first, because decryptString reads the table and cache
 * it fills; the initializer itself calls decryptString for modulus only after both arrays are set.
 * Each public method also reads a LicenseTicket flag that selects which branches run, and
 * reflected exceptions surface unchanged through sneakyThrow.
 */
package com.jetbrains.crypto.bigmath.keys;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

public final class CryptoMath
{
    /**
     * Public values from class initialization, produced by one reflected static method called with
     * the long indexes 0, 1 and 2; they are fixed once the initializer completes.
     */
    public static final BigInteger primeP;
    public static final BigInteger primeQ;
    public static final BigInteger generator;
    /**
     * Produced by the same reflected method as the public values, with index 3.
     */
    private static final BigInteger order;
    /**
     * Parsed in the initializer as base-16 text from a decoded table entry.
     */
    private static final BigInteger modulus;
    /**
     * The Integer result of a no-arg reflected call on an object that is itself fetched with index
     * 743.
     */
    private static final int bitSize;
    /**
     * Coded entries filled by the initializer's decode loop. decryptString indexes it with a
     * 16-bit value that must fall inside its six slots.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazy cache parallel to encryptedStrings: a null slot means not yet decoded, and a filled
     * slot is returned as-is on every later lookup.
     */
    private static final String[] decryptedStrings;

    static {
        try {
            // Passed with every reflected lookup in the initializer and, cast to its low 32 bits,
            // to decryptString.
            long key = 87674089088552L;
            String[] strings = new String[6];
            int count = 0;
            String data = "";
            int dataLength = ""
                    .length();
            // The first segment's length comes from this char's code; each later length is read
            // from the char that follows a segment in data.
            char segmentLength = '#';
            int position = -1;
            // Combined with the per-position salt below; the second pass switches to a different
            // mask and starting length.
            int mask = 103;
            boolean lastPass = false;
            // Decodes the string table, segment by segment, in two passes
            while (true) {
                position++;
                // position is pre-incremented to step over the length char before slicing, which
                // is why each pass starts it at -1.
                char[] chars = data.substring(position, position + segmentLength).toCharArray();
                int index = 0;
                do {
                    int salt;
                    // The salt cycles with period seven over the index within the segment, so each
                    // char is XORed with mask ^ salt for its index mod 7.
                    switch (index % 7) {
                        case 0:
                            salt = 120;
                            break;
                        case 1:
                            salt = 36;
                            break;
                        case 2:
                            salt = 112;
                            break;
                        case 3:
                            salt = 102;
                            break;
                        case 4:
                            salt = 50;
                            break;
                        case 5:
                            salt = 97;
                            break;
                        default:
                            salt = 62;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (mask ^ salt));
                    index++;
                } while (index < chars.length);
                // Decoded segments are stored in order across both passes; count is the next free
                // slot of the six.
                strings[count++] = new String(chars).intern();
                // Advance past the segment; if data continues, the char there gives the next
                // segment's length and the loop repeats without changing pass state.
                if ((position += segmentLength) < dataLength) {
                    segmentLength = data.charAt(position);
                    continue;
                }
                // Once the second pass has used up its data, the table is complete.
                if (lastPass) {
                    break;
                }
                // Reset data, length, starting length, cursor and mask for the second pass, which
                // keeps appending to the same array after the first pass's entries.
                data = "";
                dataLength = ""
                        .length();
                segmentLength = '\u001c';
                position = -1;
                mask = 111;
                lastPass = true;
            }
            // Both arrays must be assigned before any decryptString call, and the modulus line
            // below relies on that order.
            encryptedStrings = strings;
            decryptedStrings = new String[6];
            // One id selects the same reflected static method for all four values (null target);
            // only the long index argument differs.
            primeP = (BigInteger) invoke(null, ReflectionHelper.args(0L), -6572629017231225975L, key);
            primeQ = (BigInteger) invoke(null, ReflectionHelper.args(1L), -6572629017231225975L, key);
            generator = (BigInteger) invoke(null, ReflectionHelper.args(2L), -6572629017231225975L, key);
            order = (BigInteger) invoke(null, ReflectionHelper.args(3L), -6572629017231225975L, key);
            // The two int arguments and the key feed decryptString's table index and per-string
            // key; the decoded text is read in radix 16.
            modulus = new BigInteger(decryptString(921684240 + 3908, 921684240 - 6831, (int) key), 16);
            // holder is the target of the no-arg call below; that call's Integer is unboxed into
            // bitSize, so a null result would fail here.
            Object holder = invoke(null, ReflectionHelper.args(743L), -6572629017231225975L, key);
            bitSize = (Integer) invoke(holder, ReflectionHelper.emptyArgs(), -6545750124570375900L, key);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns a BigInteger drawn with random between low and high, or low itself when the first
     * comparison result is zero. bits, lowByte and highByte are control values and also parts of
     * the lookup key; their signs choose among an early return, a rejection loop capped at 1000
     * misses, a six-argument reflected call, and an offset draw of low plus a random value sized
     * from the span. With the LicenseTicket flag set, the early checks and the per-candidate range
     * test are skipped.
     */
    public static BigInteger randomInRange(int bits, BigInteger low, char lowByte, BigInteger high, short highByte, SecureRandom random)
    {
        try {
            // Packs the control arguments into one key: bits fills the top 32 bits, lowByte's 16
            // bits land in bits 16 to 31, and highByte's low 16 bits, taken unsigned by the >>>
            // 48, fill bits 0 to 15. For bits 1, lowByte 2 and highByte -1 the key is
            // 0x00000001_0002FFFF.
            long key = (long) bits << 32 | (long) lowByte << 48 >>> 32 | (long) highByte << 48 >>> 48;
            // randomKey is handed to the reflected draw calls; as a fixed XOR of key, it changes
            // whenever any control argument changes.
            long randomKey = key ^ 0x3de586712a4bL;
            boolean checked = LicenseTicket.isChecked();
            // comparison is the int result of a reflected call on low with high; its sign drives
            // the early checks below.
            int comparison = (Integer) invoke(low, ReflectionHelper.args(high), 3414741553365192754L, key);
            int lowBits = comparison;
            // With non-negative bits and the flag clear, a zero result returns low unchanged, a
            // positive one rejects the bounds with a decoded message, and a negative one continues
            // with lowBits from a no-arg call on low.
            if (bits >= 0 && !checked) {
                if (comparison >= 0) {
                    if (comparison <= 0) {
                        return low;
                    }
                    throw new IllegalArgumentException(decryptString(716952900 + 32417, 716952900 + 32705, (int) key));
                }
                lowBits = (Integer) invoke(low, ReflectionHelper.emptyArgs(), 3358753135082341008L, key);
            }

            // highBits starts as 1 or 0 from the flag and is replaced by the same no-arg call on
            // high when bits is positive and the flag is clear.
            int highBits = checked ? 1 : 0;
            int attempts;
            // With positive bits and the flag set, the loop starts with attempts already at
            // lowBits, so a value of 1000 or more goes straight to the offset draw.
            if (bits > 0 && checked) {
                attempts = lowBits;
            } else {
                if (bits > 0) {
                    highBits = (Integer) invoke(high, ReflectionHelper.emptyArgs(), 3358753135082341008L, key);
                }
                // When lowBits exceeds half of highBits by integer division (7 against 13 compares
                // 7 > 6 and takes this path), the result comes from one six-argument reflected
                // call using a static field, a value from high and low, and the caller's other
                // arguments, then combined with low.
                if (lowBits > highBits / 2) {
                    Object constant = ReflectionHelper.field(3352975908228051228L, key).get(null);
                    Object range = invoke(high, ReflectionHelper.args(low), 3355042386300134046L, key);
                    Object bounded = invoke(null, ReflectionHelper.args(bits, constant, lowByte, range, highByte, random),
                            3355125255248728547L, key);
                    return (BigInteger) invoke(bounded, ReflectionHelper.args(low), 3358772958614350599L, key);
                }
                // Otherwise the sampling loop starts with zero misses.
                attempts = 0;
            }

            // Draw candidates until one falls in range, then fall back to an offset draw
            while (true) {
                Object value = null;
                boolean fallback;
                // Below 1000 misses, fetch from high the int that sizes the next candidate; from
                // 1000 on, go straight to the offset draw.
                if (attempts < 1000) {
                    value = invoke(high, ReflectionHelper.emptyArgs(), 3358753135082341008L, key);
                    fallback = false;
                } else {
                    fallback = true;
                }
                while (true) {
                    if (!fallback) {
                        int candidateBits = (Integer) value;
                        // Each candidate is drawn with randomKey and the caller's random, sized by
                        // candidateBits.
                        BigInteger candidate = (BigInteger) invoke(null, ReflectionHelper.args(randomKey, candidateBits, random),
                                3353042059463259270L, key);
                        // The range test runs only for positive lowByte with the flag clear: the
                        // candidate is returned when its result against low is at least 0 and
                        // against high at most 0, and each miss adds one to attempts.
                        if (lowByte > '\0' && !checked) {
                            int lowerCheck = (Integer) invoke(candidate, ReflectionHelper.args(low), 3414741553365192754L, key);
                            if (lowerCheck >= 0
                                    && (Integer) invoke(candidate, ReflectionHelper.args(high), 3414741553365192754L, key) <= 0) {
                                return candidate;
                            }
                            attempts++;
                        }
                        // With the flag set, no candidate is returned here; control moves to the
                        // offset draw.
                        if (checked) {
                            fallback = true;
                            continue;
                        }
                        // Flag clear: leave the inner loop so the outer loop checks attempts
                        // against the 1000 limit and draws again.
                        break;
                    }
                    // Offset draw: value comes from a reflected call on high with low.
                    value = invoke(high, ReflectionHelper.args(low), 3355042386300134046L, key);
                    // For non-positive bits the inner loop restarts in the candidate branch with
                    // this value.
                    if (bits <= 0) {
                        fallback = false;
                        continue;
                    }
                    // One less than the no-arg int of value sizes the offset, so a result of 10
                    // gives a draw sized 9; the offset is then combined with low.
                    int rangeBits = (Integer) invoke(value, ReflectionHelper.emptyArgs(), 3358753135082341008L, key) - 1;
                    Object offset = invoke(null, ReflectionHelper.args(randomKey, rangeBits, random), 3353042059463259270L, key);
                    return (BigInteger) invoke(offset, ReflectionHelper.args(low), 3358772958614350599L, key);
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Builds a BigInteger from highStorage and lowStorage. After guards that may throw
     * IllegalArgumentException or ArithmeticException, lowStorage may be replaced by a value
     * computed with highStorage; both inputs are split into int word arrays of one common size,
     * combined into a product array, and the result is rebuilt from a word count and an array. The
     * LicenseTicket flag decides whether the guards and the combine step run; with it clear the
     * build gets count 0 and highStorage's words.
     */
    public static BigInteger computeRoot(int bits, char lowByte, short highByte, BigInteger highStorage, BigInteger lowStorage)
    {
        try {
            Object value = lowStorage;
            // Same packing as in randomInRange; the three derived keys are fixed XORs of it,
            // handed to the split, combine and build calls.
            long key = (long) bits << 32 | (long) lowByte << 48 >>> 32 | (long) highByte << 48 >>> 48;
            long splitKey = key ^ 0x70010132362L;
            long checkKey = key ^ 0xa9967713b0cL;
            long buildKey = key ^ 0x563483383c92L;
            boolean verified = LicenseTicket.isVerified();
            // state starts as 1 or 0 from a boolean-returning call on highStorage with argument 0,
            // and is then reused for several ints, ending as the split size.
            int state = ((Boolean) invoke(highStorage, ReflectionHelper.args(0), -6731218469914098934L, key)) ? 1 : 0;
            // Flag set and non-positive highByte: a false result rejects the input; otherwise
            // state becomes the int from a no-arg call on highStorage.
            if (highByte <= 0 && verified) {
                if (state == 0) {
                    throw new IllegalArgumentException(decryptString(-818925360 - -(char) -21182,
                            818925360 - (char) -14312, (int) key));
                }
                state = (Integer) invoke(highStorage, ReflectionHelper.emptyArgs(), -6667494017683259265L, key);
            }
            if (verified) {
                // With the flag set, anything but 1 throws: for positive highByte that means the
                // boolean call returned true, for the rest the no-arg int must equal 1.
                if (state != 1) {
                    throw new ArithmeticException(decryptString(-818925360 - -(char) -21183,
                            818925360 - (char) -30016, (int) key));
                }
                Object current = value;
                // For non-negative bits, state becomes the int from the no-arg call on lowStorage.
                if (bits >= 0) {
                    current = invoke(current, ReflectionHelper.emptyArgs(), -6667494017683259265L, key);
                }
                state = (Integer) current;
            }

            boolean reduce = false;
            boolean recount = false;
            // Positive lowByte with negative state reduces lowStorage. Otherwise, for positive
            // lowByte, state becomes the int from a call on lowStorage with highStorage, and with
            // the flag set its sign chooses between reducing (non-negative) and only recounting
            // (negative).
            if (lowByte > '\0' && state < 0) {
                reduce = true;
            } else {
                if (lowByte > '\0') {
                    state = (Integer) invoke(value, ReflectionHelper.args(highStorage), -6731300769635131964L, key);
                }
                if (verified && lowByte >= '\0') {
                    if (state >= 0) {
                        reduce = true;
                    } else {
                        recount = true;
                    }
                }
            }
            // Reducing replaces value through a reflected call with highStorage and always
            // triggers a recount.
            if (reduce) {
                value = (BigInteger) invoke(value, ReflectionHelper.args(highStorage), -6731363626219931594L, key);
                recount = true;
            }
            // A recount sets the split size from a no-arg call on highStorage, so both arrays
            // below are then sized from highStorage.
            if (recount) {
                state = (Integer) invoke(highStorage, ReflectionHelper.emptyArgs(), -6671320977837879450L, key);
            }

            int size = state;
            // Both inputs are split by the same reflected method with the same size and splitKey;
            // product is allocated from first's length.
            int[] first = (int[]) invoke(null, ReflectionHelper.args(size, highStorage, splitKey), -6667333098711175215L, key);
            int[] second = (int[]) invoke(null, ReflectionHelper.args(size, value, splitKey), -6667333098711175215L, key);
            int length = first.length;
            int[] product = (int[]) invoke(null, ReflectionHelper.args(length), -6667404711816267303L, key);
            int count = 0;
            int[] words = first;
            // With the flag set and non-negative lowByte, the combine call fills product; a zero
            // return throws, since count is still 0 there, and otherwise the build uses all of
            // product.
            if (lowByte >= '\0' && verified) {
                int carry = (Integer) invoke(null, ReflectionHelper.args(words, checkKey, second, product),
                        -6667233885872144607L, key);
                if (count == carry) {
                    throw new ArithmeticException(decryptString(-818925360 - -(char) -21184, 818925360 - 26036, (int) key));
                }
                count = length;
                words = product;
            }
            // The build receives count and the chosen array; with the combine skipped that is 0
            // and highStorage's words.
            BigInteger result = (BigInteger) invoke(null, ReflectionHelper.args(count, words, buildKey), -6667169032744170660L, key);
            if (!verified) {
                CodeWithMeGuestBundle.message("");
            }
            return result;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Turns random bits into a non-negative BigInteger: the bytes come from a reflected call keyed
     * by seed XORed with a fixed value, and signum 1 reads them as a big-endian magnitude, so a
     * set top bit never makes the result negative.
     */
    public static BigInteger randomBigInteger(long seed, int byteLength, SecureRandom random)
    {
        try {
            byte[] bytes = (byte[]) invoke(null, ReflectionHelper.args(byteLength, random, seed ^ 0x34d28165ab85L),
                    343307782963476612L, seed);
            return new BigInteger(1, bytes);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Fills a byte array from random. With non-negative seed and the flag clear, byteLength counts
     * bits, must be at least 1, and is rounded up to whole bytes; otherwise it is used directly as
     * the array length.
     */
    private static byte[] randomBytes(int byteLength, SecureRandom random, long seed)
            throws IllegalArgumentException
    {
        try {
            boolean checked = LicenseTicket.isChecked();
            int length = byteLength;
            if (seed >= 0L && !checked) {
                if (byteLength < 1) {
                    throw new IllegalArgumentException(decryptString(765973080 + (char) -41, 766104150 - (char) -1713,
                            (int) seed));
                }
                // Rounds up to whole bytes: 12 gives (12 + 7) / 8 = 2, 16 gives 2, and 17 gives 3.
                length = (byteLength + 7) / 8;
            }
            byte[] randomBytes = new byte[length];
            // The fill is a reflected call on random with the array as its only argument.
            invoke(random, ReflectionHelper.args(randomBytes), -5871219386883170837L, seed);
            // Clear the surplus high bits of the first byte
            randomBytes[0] &= (byte) (255 >>> 8 * length - byteLength);
            // For 12 bits in 2 bytes the mask above is 255 >>> (16 - 12) = 15, so the first byte
            // keeps its low 4 bits and the array carries exactly 12 random bits.
            return randomBytes;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Resolves a method through the helper and unwraps the exception it throws
    private static Object invoke(Object target, Object[] args, long methodId, long key) throws Throwable
    {
        // The lookup uses both id and key; callers pair the same id with different keys.
        Method method = ReflectionHelper.method(methodId, key);
        try {
            // A null target calls a static method; args must match the resolved method's
            // parameters after unboxing.
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwrapping lets callers and their catch blocks see the reflected method's own
            // exception instead of InvocationTargetException.
            throw e.getTargetException();
        }
    }

    /**
     * Returns the decoded entry at an index derived from id and key, decoding it once and caching
     * the interned result. The index is (id ^ key ^ 0x7e79) & 0xffff, so only the low 16 bits
     * count and the value must fall inside the six-entry table. seed ^ key supplies separate
     * starting byte keys for even and odd positions.
     */
    private static String decryptString(int id, int seed, int key)
    {
        int index = (id ^ key ^ 0x7e79) & 0xffff;
        // Decoding happens only on first use of an index; later calls return the cached entry.
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int shift;
            // The low byte of the first coded char picks a value from a fixed 256-entry table,
            // which is subtracted from both starting keys.
            switch (chars[0] & 0xff) {
                case 0: shift = 170; break;
                case 1: shift = 211; break;
                case 2: shift = 13; break;
                case 3: shift = 131; break;
                case 4: shift = 135; break;
                case 5: shift = 56; break;
                case 6: shift = 195; break;
                case 7: shift = 99; break;
                case 8: shift = 125; break;
                case 9: shift = 173; break;
                case 10: shift = 157; break;
                case 11: shift = 100; break;
                case 12: shift = 31; break;
                case 13: shift = 80; break;
                case 14: shift = 43; break;
                case 15: shift = 90; break;
                case 16: shift = 244; break;
                case 17: shift = 140; break;
                case 18: shift = 64; break;
                case 19: shift = 50; break;
                case 20: shift = 152; break;
                case 21: shift = 34; break;
                case 22: shift = 226; break;
                case 23: shift = 26; break;
                case 24: shift = 86; break;
                case 25: shift = 92; break;
                case 26: shift = 189; break;
                case 27: shift = 242; break;
                case 28: shift = 188; break;
                case 29: shift = 146; break;
                case 30: shift = 85; break;
                case 31: shift = 79; break;
                case 32: shift = 179; break;
                case 33: shift = 205; break;
                case 34: shift = 148; break;
                case 35: shift = 150; break;
                case 36: shift = 182; break;
                case 37: shift = 139; break;
                case 38: shift = 160; break;
                case 39: shift = 9; break;
                case 40: shift = 59; break;
                case 41: shift = 238; break;
                case 42: shift = 82; break;
                case 43: shift = 159; break;
                case 44: shift = 167; break;
                case 45: shift = 55; break;
                case 46: shift = 4; break;
                case 47: shift = 48; break;
                case 48: shift = 41; break;
                case 49: shift = 128; break;
                case 50: shift = 203; break;
                case 51: shift = 190; break;
                case 52: shift = 91; break;
                case 53: shift = 61; break;
                case 54: shift = 38; break;
                case 55: shift = 218; break;
                case 56: shift = 14; break;
                case 57: shift = 113; break;
                case 58: shift = 164; break;
                case 59: shift = 213; break;
                case 60: shift = 106; break;
                case 61: shift = 18; break;
                case 62: shift = 161; break;
                case 63: shift = 17; break;
                case 64: shift = 141; break;
                case 65: shift = 105; break;
                case 66: shift = 33; break;
                case 67: shift = 177; break;
                case 68: shift = 245; break;
                case 69: shift = 183; break;
                case 70: shift = 124; break;
                case 71: shift = 37; break;
                case 72: shift = 76; break;
                case 73: shift = 210; break;
                case 74: shift = 7; break;
                case 75: shift = 46; break;
                case 76: shift = 35; break;
                case 77: shift = 11; break;
                case 78: shift = 103; break;
                case 79: shift = 51; break;
                case 80: shift = 87; break;
                case 81: shift = 202; break;
                case 82: shift = 240; break;
                case 83: shift = 73; break;
                case 84: shift = 154; break;
                case 85: shift = 162; break;
                case 86: shift = 137; break;
                case 87: shift = 196; break;
                case 88: shift = 22; break;
                case 89: shift = 123; break;
                case 90: shift = 23; break;
                case 91: shift = 28; break;
                case 92: shift = 178; break;
                case 93: shift = 112; break;
                case 94: shift = 127; break;
                case 95: shift = 248; break;
                case 96: shift = 39; break;
                case 97: shift = 246; break;
                case 98: shift = 126; break;
                case 99: shift = 234; break;
                case 100: shift = 198; break;
                case 101: shift = 2; break;
                case 102: shift = 88; break;
                case 103: shift = 71; break;
                case 104: shift = 204; break;
                case 105: shift = 136; break;
                case 106: shift = 81; break;
                case 107: shift = 151; break;
                case 108: shift = 193; break;
                case 109: shift = 224; break;
                case 110: shift = 201; break;
                case 111: shift = 78; break;
                case 112: shift = 214; break;
                case 113: shift = 185; break;
                case 114: shift = 229; break;
                case 115: shift = 77; break;
                case 116: shift = 102; break;
                case 117: shift = 62; break;
                case 118: shift = 116; break;
                case 119: shift = 237; break;
                case 120: shift = 184; break;
                case 121: shift = 19; break;
                case 122: shift = 172; break;
                case 123: shift = 118; break;
                case 124: shift = 239; break;
                case 125: shift = 114; break;
                case 126: shift = 222; break;
                case 127: shift = 199; break;
                case 128: shift = 158; break;
                case 129: shift = 230; break;
                case 130: shift = 254; break;
                case 131: shift = 66; break;
                case 132: shift = 20; break;
                case 133: shift = 25; break;
                case 134: shift = 122; break;
                case 135: shift = 212; break;
                case 136: shift = 176; break;
                case 137: shift = 231; break;
                case 138: shift = 83; break;
                case 139: shift = 215; break;
                case 140: shift = 129; break;
                case 141: shift = 165; break;
                case 142: shift = 130; break;
                case 143: shift = 119; break;
                case 144: shift = 187; break;
                case 145: shift = 27; break;
                case 146: shift = 181; break;
                case 147: shift = 186; break;
                case 148: shift = 10; break;
                case 149: shift = 138; break;
                case 150: shift = 117; break;
                case 151: shift = 133; break;
                case 152: shift = 169; break;
                case 153: shift = 143; break;
                case 154: shift = 221; break;
                case 155: shift = 30; break;
                case 156: shift = 243; break;
                case 157: shift = 1; break;
                case 158: shift = 101; break;
                case 159: shift = 174; break;
                case 160: shift = 75; break;
                case 161: shift = 180; break;
                case 162: shift = 54; break;
                case 163: shift = 115; break;
                case 164: shift = 5; break;
                case 165: shift = 29; break;
                case 166: shift = 220; break;
                case 167: shift = 6; break;
                case 168: shift = 144; break;
                case 169: shift = 32; break;
                case 170: shift = 233; break;
                case 171: shift = 219; break;
                case 172: shift = 3; break;
                case 173: shift = 217; break;
                case 174: shift = 228; break;
                case 175: shift = 42; break;
                case 176: shift = 200; break;
                case 177: shift = 227; break;
                case 178: shift = 74; break;
                case 179: shift = 47; break;
                case 180: shift = 40; break;
                case 181: shift = 12; break;
                case 182: shift = 58; break;
                case 183: shift = 16; break;
                case 184: shift = 94; break;
                case 185: shift = 70; break;
                case 186: shift = 0; break;
                case 187: shift = 60; break;
                case 188: shift = 147; break;
                case 189: shift = 8; break;
                case 190: shift = 120; break;
                case 191: shift = 225; break;
                case 192: shift = 44; break;
                case 193: shift = 15; break;
                case 194: shift = 89; break;
                case 195: shift = 153; break;
                case 196: shift = 95; break;
                case 197: shift = 53; break;
                case 198: shift = 69; break;
                case 199: shift = 36; break;
                case 200: shift = 134; break;
                case 201: shift = 168; break;
                case 202: shift = 72; break;
                case 203: shift = 163; break;
                case 204: shift = 207; break;
                case 205: shift = 252; break;
                case 206: shift = 84; break;
                case 207: shift = 249; break;
                case 208: shift = 21; break;
                case 209: shift = 45; break;
                case 210: shift = 192; break;
                case 211: shift = 104; break;
                case 212: shift = 67; break;
                case 213: shift = 250; break;
                case 214: shift = 93; break;
                case 215: shift = 216; break;
                case 216: shift = 132; break;
                case 217: shift = 251; break;
                case 218: shift = 24; break;
                case 219: shift = 96; break;
                case 220: shift = 247; break;
                case 221: shift = 97; break;
                case 222: shift = 65; break;
                case 223: shift = 98; break;
                case 224: shift = 197; break;
                case 225: shift = 155; break;
                case 226: shift = 206; break;
                case 227: shift = 145; break;
                case 228: shift = 110; break;
                case 229: shift = 121; break;
                case 230: shift = 109; break;
                case 231: shift = 49; break;
                case 232: shift = 208; break;
                case 233: shift = 255; break;
                case 234: shift = 209; break;
                case 235: shift = 107; break;
                case 236: shift = 52; break;
                case 237: shift = 111; break;
                case 238: shift = 63; break;
                case 239: shift = 156; break;
                case 240: shift = 253; break;
                case 241: shift = 232; break;
                case 242: shift = 68; break;
                case 243: shift = 241; break;
                case 244: shift = 236; break;
                case 245: shift = 223; break;
                case 246: shift = 171; break;
                case 247: shift = 108; break;
                case 248: shift = 57; break;
                case 249: shift = 194; break;
                case 250: shift = 235; break;
                case 251: shift = 142; break;
                case 252: shift = 191; break;
                case 253: shift = 149; break;
                case 254: shift = 175; break;
                default: shift = 166; break;
            }
            int mixed = seed ^ key;
            // Starting keys are the low and second bytes of seed ^ key minus shift, wrapped into 0
            // to 255; a low byte of 0x10 with shift 0x20 gives 16 - 32 + 256 = 240.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // After each char its parity's key is rotated right by 3 within 8 bits and XORed with
            // the just-decoded char, so each char depends on all earlier ones at its parity; key
            // 0x01 rotates to 0x20 before that XOR.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interning means repeated lookups of an index return the same String instance.
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    /**
     * Rethrows any Throwable without a throws clause: T is inferred as an unchecked type at each
     * call and the cast vanishes at runtime. The RuntimeException return type lets callers write
     * throw sneakyThrow(t) so the compiler treats that path as ending; the method itself never
     * returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
