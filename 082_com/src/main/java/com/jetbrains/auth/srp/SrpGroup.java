/*
 * Holds four public or private BigInteger constants and a round count, which the static
 * initializer gets by calling methods that ReflectionBridge resolves from numeric ids, and offers
 * static helpers that compute BigInteger or boolean results in the same reflective way. Each
 * helper builds or receives a long seed and passes it with a fixed id to
 * ReflectionBridge.resolveMethod for every call it makes. Each call unwraps
 * InvocationTargetException, so the invoked method's own exception reaches the caller. Many
 * branches depend on whether ControlFlag.value(), read once per call, returned null. Exception
 * messages come from decodeString, which decodes and caches entries of the eight-string table
 * built during class initialization.
 */
package com.jetbrains.auth.srp;

import com.intellij.ide.context.ProjectContext;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Every member is static, so callers reach it through the class itself and no instance state is
 * shared beyond the static fields.
 */
public final class SrpGroup {

    /**
     * Set from the resolved method called with argument 0L; it is public, so other classes read it
     * directly once class initialization has finished.
     */
    public static final BigInteger privateOrder;
    /**
     * Set from the same resolved method as privateOrder, called with argument 1L instead.
     */
    public static final BigInteger modulus;
    /**
     * Set from the same resolved method called with argument 2L.
     */
    public static final BigInteger generator;
    /**
     * Set from the same resolved method called with argument 3L; it is private, so only code in
     * this class can reach it.
     */
    private static final BigInteger exponentBase;
    /**
     * Parsed in base 16 from the text decodeString returns during class initialization, so that
     * text must hold only hexadecimal digits or initialization fails with NumberFormatException.
     */
    private static final BigInteger verifierSeed;
    /**
     * Unboxed from the Integer that a no-argument method returns when it is invoked on the object
     * the shared method returns for argument 743L.
     */
    private static final int rounds;
    /**
     * The eight chunk strings produced by the initializer's decoding loop, indexed by
     * decodeString.
     */
    private static final String[] encodedStrings;
    /**
     * Same length as encodedStrings; a null slot means that entry has not been decoded yet, and
     * decodeString fills slots on first use.
     */
    private static final String[] decodedStrings;

    /**
     * Static initializer.
     */
    static {
        // The whole initializer sits in one try so that any Throwable, including checked ones from
        // getTargetException, passes to rethrow; an exception that is not an Error then reaches
        // the JVM, which wraps it in ExceptionInInitializerError and leaves the class unusable.
        try {
            // Passed as the second argument to every resolveMethod call in this block, and its low
            // 32 bits, through the int cast, become the key for decodeString.
            long magicNumber = 37979243569574L;
            // Room for exactly eight chunks across both tables; a ninth chunk would throw
            // ArrayIndexOutOfBoundsException at the store into cache.
            String[] cache = new String[8];
            int index = 0;
            String source = "";
            int length = ""
                    .length();
            // The char '#' has the value 35, so the first chunk is 35 characters long; later
            // lengths are read from the source text itself.
            char chunkLength = '#';
            // Starts at -1 because the loop pre-increments it; after each chunk it points at the
            // next chunk's length character, and the pre-increment steps past that character.
            int position = -1;
            // XORed with each of the seven rotating values below; the second table switches it to
            // 39.
            int key = 14;
            // Stays false while the first table is read; the loop ends only after the end of the
            // second table is reached with this set to true.
            boolean lastPart = false;
            // Each chunk is prefixed by its length; the second table uses another key.
            while (true) {
                ++position;
                // substring throws StringIndexOutOfBoundsException if a length character promises
                // more characters than remain in the source.
                char[] chars = source.substring(position, position + chunkLength).toCharArray();
                int total = 0;
                do {
                    int mash;
                    // The mixing value cycles with period 7 over the character position; for
                    // example, position 9 gives 9 % 7 = 2, so mash is 72, and with key 14 the
                    // character is XORed with 14 ^ 72 = 70.
                    switch (total % 7) {
                        case 0:
                            mash = 109;
                            break;
                        case 1:
                            mash = 111;
                            break;
                        case 2:
                            mash = 72;
                            break;
                        case 3:
                            mash = 74;
                            break;
                        case 4:
                            mash = 13;
                            break;
                        case 5:
                            mash = 57;
                            break;
                        default:
                            mash = 42;
                    }
                    // XOR with the same value twice restores a character, so this one step works
                    // in both directions.
                    chars[total] = (char) (chars[total] ^ (key ^ mash));
                    total++;
                } while (total < chars.length);
                // Stored interned so equal strings share one instance; index grows by one per
                // chunk, across both tables.
                cache[index++] = new String(chars).intern();
                // Moves past the chunk just read; if text remains, the character there holds the
                // next chunk's length, and the loop reads that chunk.
                if ((position += chunkLength) < length) {
                    chunkLength = source.charAt(position);
                    continue;
                }
                // Reaching the end while lastPart is true means both tables are done.
                if (lastPart) {
                    break;
                }
                source = "";
                length = ""
                        .length();
                chunkLength = '\u001c';
                position = -1;
                key = 39;
                lastPart = true;
            }
            encodedStrings = cache;
            // Starts with all slots null, so decodeString decodes each entry on first request.
            decodedStrings = new String[8];

            Object[] arguments;
            Method method;
            BigInteger value;

            // The same method id is resolved for arguments 0L, 1L, 2L and 3L, so one static method
            // returns each of the four constants depending only on its argument.
            arguments = ReflectionBridge.args(0L);
            method = ReflectionBridge.resolveMethod(7114884209863840554L, magicNumber);
            try {
                // invoke is given a null target, so the resolved method must be static;
                // InvocationTargetException is caught only to unwrap the invoked method's own
                // exception.
                value = (BigInteger) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                // Rethrows the exception the invoked method itself threw, which the outer catch
                // then passes to rethrow.
                throw e.getTargetException();
            }
            privateOrder = value;

            arguments = ReflectionBridge.args(1L);
            method = ReflectionBridge.resolveMethod(7114884209863840554L, magicNumber);
            try {
                value = (BigInteger) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            modulus = value;

            arguments = ReflectionBridge.args(2L);
            method = ReflectionBridge.resolveMethod(7114884209863840554L, magicNumber);
            try {
                value = (BigInteger) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            generator = value;

            arguments = ReflectionBridge.args(3L);
            method = ReflectionBridge.resolveMethod(7114884209863840554L, magicNumber);
            try {
                value = (BigInteger) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            exponentBase = value;

            // The two index and cipher keys are given as differences of one constant, and the
            // third argument is the low 32 bits of magicNumber, as decodeString expects.
            verifierSeed =
                    new BigInteger(
                            decodeString(1152236370 - 12382, 1152236370 - 8070, (int) magicNumber),
                            16);

            // The same shared method as for the four constants, here with 743L; the result is kept
            // as a plain Object because it is used only as the target of the next call.
            arguments = ReflectionBridge.args(743L);
            method = ReflectionBridge.resolveMethod(7114884209863840554L, magicNumber);
            Object small;
            try {
                small = method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.noArgs();
            method = ReflectionBridge.resolveMethod(7119742027552987580L, magicNumber);
            int roundCount;
            try {
                // Invoked on the object from the previous call; unboxing the Integer throws
                // NullPointerException if the method returns null.
                roundCount = (Integer) method.invoke(small, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            rounds = roundCount;
        } catch (Throwable thrown) {
            // rethrow never returns; the throw keyword tells the compiler this block ends
            // abruptly, so every static final field counts as definitely assigned.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a BigInteger chosen by comparing multiplier with remoteValue: either multiplier
     * itself, a value computed through a nested call with the same packed salt and key parts, or a
     * candidate drawn at random and accepted by the same comparison method. salt, localPrivateKey1
     * and localPrivateKey2 are packed into one long that selects every resolved method, and their
     * signs and the ControlFlag value choose between these paths.
     */
    public static BigInteger computeSharedSecret(
            BigInteger multiplier,
            char salt,
            int localPrivateKey1,
            BigInteger remoteValue,
            short localPrivateKey2,
            SecureRandom random) {
        try {
            // Packs the char into bits 48 to 63, the int into bits 16 to 47, and the short into
            // bits 0 to 15; for salt 1, localPrivateKey1 2 and localPrivateKey2 3 this gives
            // 0x0001_0000_0002_0003. The unsigned shifts keep negative int and short values from
            // spreading into the other fields.
            long rand = (long) salt << 48 | (long) localPrivateKey1 << 32 >>> 16 | (long) localPrivateKey2 << 48 >>> 48;
            long gen = rand ^ 0L;
            // Takes back the three packed parts: i is the top 16 bits, j is bits 16 to 47, and k
            // is the low 16 bits zero-extended, so in the example above i = 1, j = 2 and k = 3.
            int i = (int) (gen >>> 48);
            int j = (int) (gen << 16 >>> 32);
            int k = (int) (gen << 48 >>> 48);
            // Passed as the long argument of each random draw below, so draws from one call share
            // a seed derived from the packed parameters.
            long prev = rand ^ 0x3D662D6C5735L;
            // Read once; every later branch on the flag tests this same value.
            String flag = ControlFlag.value();
            Object[] arguments;
            Method method;

            arguments = ReflectionBridge.args(remoteValue);
            method = ReflectionBridge.resolveMethod(740025594469530614L, rand);
            int comparison;
            try {
                // Invoked on multiplier with remoteValue as its only argument; the Integer result
                // is read by sign only in the checks below.
                comparison = (Integer) method.invoke(multiplier, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            int count = comparison;
            Object current = flag;
            // With a non-negative localPrivateKey2 and a non-null flag, a result of exactly 0
            // returns multiplier unchanged and a positive one throws IllegalArgumentException, so,
            // for example, a comparison of 1 never reaches the draw below.
            if (localPrivateKey2 >= 0) {
                if (current != null) {
                    if (count >= 0) {
                        if (comparison <= 0) {
                            return multiplier;
                        }
                        throw unwrapError(new IllegalArgumentException(decodeString(1760270100 + 19299, 1760270100 + 8785, (int) rand)));
                    }
                    arguments = ReflectionBridge.noArgs();
                    // Reached when the comparison is negative: count is replaced by the Integer a
                    // no-argument method returns for multiplier, and the same method is later
                    // applied to remoteValue.
                    method = ReflectionBridge.resolveMethod(741413772021821752L, rand);
                    try {
                        count = (Integer) method.invoke(multiplier, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                current = flag;
            }

            reduced:
            {
                // Only a positive localPrivateKey2 with a non-null flag fetches the remoteValue
                // figure; a null flag leaves the block early and keeps count as it stands.
                if (localPrivateKey2 > 0) {
                    if (current == null) {
                        break reduced;
                    }
                    arguments = ReflectionBridge.noArgs();
                    method = ReflectionBridge.resolveMethod(741413772021821752L, rand);
                    try {
                        current = method.invoke(remoteValue, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                int remoteBits = (Integer) current;
                // Integer division halves the remote figure, so for a remote figure of 2048 a
                // count of 1025 takes this path and 1024 does not.
                if (count > remoteBits / 2) {
                    // Reads a static field through ReflectionBridge; get(null) requires that field
                    // to be static.
                    Object base = ReflectionBridge.resolveField(982691737474643426L, rand).get(null);
                    arguments = ReflectionBridge.args(multiplier);
                    method = ReflectionBridge.resolveMethod(982517330782056747L, rand);
                    Object range;
                    try {
                        // Invoked on remoteValue with multiplier as the argument; the result is
                        // passed on to the nested call and never read directly here.
                        range = method.invoke(remoteValue, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Gives the nested static call the three packed parts back in their original
                    // types (char, int, short), together with the field value, the result just
                    // computed and the caller's SecureRandom.
                    arguments = ReflectionBridge.args(base, (char) i, j, range, (short) k, random);
                    method = ReflectionBridge.resolveMethod(982715735751212339L, rand);
                    Object offset;
                    try {
                        offset = method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    arguments = ReflectionBridge.args(multiplier);
                    method = ReflectionBridge.resolveMethod(741626858278302690L, rand);
                    try {
                        // The nested result is combined with multiplier by a method invoked on it,
                        // and that BigInteger is this method's answer.
                        return (BigInteger) method.invoke(offset, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Reached only when count is at most half the remote figure, so the attempt
                // counter below starts from zero on this path.
                count = 0;
            }

            // Counts drawn candidates; once it reaches 1000 the loop stops drawing and takes the
            // second path instead.
            int attempts = count;
            // Draws random candidates up to 1000 times before falling back to an offset draw.
            search:
            while (true) {
                Object bits = null;
                boolean fallback;
                // Below the limit, each pass of the outer loop reads the remote figure again
                // before drawing, so every candidate is drawn with the current value of that
                // figure.
                if (attempts < 1000) {
                    arguments = ReflectionBridge.noArgs();
                    method = ReflectionBridge.resolveMethod(741413772021821752L, rand);
                    try {
                        bits = method.invoke(remoteValue, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    fallback = false;
                } else {
                    fallback = true;
                }
                while (true) {
                    if (!fallback) {
                        int bitLength = (Integer) bits;
                        arguments = ReflectionBridge.args(bitLength, prev, random);
                        method = ReflectionBridge.resolveMethod(982884630053123469L, rand);
                        BigInteger candidate;
                        try {
                            // A static draw taking the figure, the derived seed and the caller's
                            // SecureRandom; it must return a BigInteger, or the cast fails.
                            candidate = (BigInteger) method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String check = flag;
                        // A candidate is returned only when the comparison method, the same one
                        // used on multiplier at the start, gives a non-negative result against
                        // multiplier and a non-positive one against remoteValue; any other
                        // candidate adds one to attempts.
                        if (localPrivateKey2 > 0) {
                            if (check != null) {
                                arguments = ReflectionBridge.args(multiplier);
                                method = ReflectionBridge.resolveMethod(740025594469530614L, rand);
                                int lower;
                                try {
                                    lower = (Integer) method.invoke(candidate, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (lower >= 0) {
                                    arguments = ReflectionBridge.args(remoteValue);
                                    method = ReflectionBridge.resolveMethod(740025594469530614L, rand);
                                    int upper;
                                    try {
                                        upper = (Integer) method.invoke(candidate, arguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (upper <= 0) {
                                        return candidate;
                                    }
                                }
                                attempts++;
                            }
                            check = flag;
                        }
                        // A null flag sends control to the second path without drawing again.
                        if (check == null) {
                            fallback = true;
                            continue;
                        }
                        // Goes back to the outer loop, which tests the attempt limit and draws
                        // again.
                        continue search;
                    }
                    arguments = ReflectionBridge.args(multiplier);
                    method = ReflectionBridge.resolveMethod(982517330782056747L, rand);
                    try {
                        // The second path starts from the result of the method invoked on
                        // remoteValue with multiplier, the same call the nested path uses.
                        bits = method.invoke(remoteValue, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (localPrivateKey1 <= 0) {
                        fallback = false;
                        continue;
                    }
                    arguments = ReflectionBridge.noArgs();
                    method = ReflectionBridge.resolveMethod(741413772021821752L, rand);
                    Object range = bits;
                    int bitCount;
                    try {
                        // Takes the figure of that result minus one, so a figure of 2048 gives a
                        // draw of 2047.
                        bitCount = ((Integer) method.invoke(range, arguments)).intValue() - 1;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    arguments = ReflectionBridge.args(bitCount, prev, random);
                    method = ReflectionBridge.resolveMethod(982884630053123469L, rand);
                    Object offset;
                    try {
                        offset = method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    arguments = ReflectionBridge.args(multiplier);
                    method = ReflectionBridge.resolveMethod(741626858278302690L, rand);
                    try {
                        // As on the nested path, the answer is the method invoked on the drawn
                        // value with multiplier.
                        return (BigInteger) method.invoke(offset, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
        } catch (Throwable thrown) {
            // Sends any failure, including exceptions unwrapped from invoked methods, out
            // unchecked.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a non-negative BigInteger built from a byte array that a resolved static method
     * returns for count and random.
     */
    public static BigInteger generateRandomValue(int count, long rand, SecureRandom random) {
        try {
            // XORs rand with a constant and splits the result into a char from the top 16 bits, an
            // int from bits 16 to 47 and a short from the low 16 bits.
            long remaining = rand ^ 0x1EA7CCC276BL;
            // The argument types follow randomBytes' parameter order: char, int, SecureRandom,
            // int, short.
            Object[] arguments = ReflectionBridge.args(
                    (char) (int) (remaining >>> 48), count, random, (int) (remaining << 16 >>> 32), (short) (int) (remaining << 48 >>> 48));
            Method method = ReflectionBridge.resolveMethod(6527567444254133825L, rand);
            byte[] bytes;
            try {
                bytes = (byte[]) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Signum 1 reads the bytes as an unsigned big-endian magnitude, so a set top bit never
            // makes the value negative, and an empty array gives zero.
            return new BigInteger(
                    1,
                    bytes);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Checks N and g through resolved methods, replaces g by a result computed with N when its
     * figure exceeds N's or is negative, then turns both values into int arrays of one width and
     * combines them into the returned BigInteger. r, i and s are packed into the seed exactly as
     * in computeSharedSecret, and three derived longs go to the array steps.
     */
    public static BigInteger deriveKey(char r, int i, BigInteger N, short s, BigInteger g) {
        try {
            Object value = g;
            long seed = (long) r << 48 | (long) i << 32 >>> 16 | (long) s << 48 >>> 48;
            // Each derived long is the seed XORed with its own constant; lambda1 goes to both
            // conversions so N and g share one setting, lambda2 to the combining step and lambda3
            // to the final conversion.
            long lambda1 = seed ^ 0x2AA4EFCAD48CL;
            long lambda2 = seed ^ 0x7CDD96056A62L;
            long lambda3 = seed ^ 0x5B7CD3BEC6EAL;
            String flag = ControlFlag.value();
            Object[] arguments;
            Method method;

            arguments = ReflectionBridge.args(0);
            method = ReflectionBridge.resolveMethod(-3086227403660494434L, seed);
            int boolAsInt;
            try {
                // Invoked on N with the int 0; the Boolean is kept as 1 or 0 so the same variable
                // can carry the later Integer results.
                boolAsInt = ((Boolean) method.invoke(N, arguments)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            bitsKnown:
            {
                keepValue:
                {
                    if (flag != null) {
                        // With a non-null flag, a false result throws IllegalArgumentException,
                        // and the Integer that a no-argument method returns for N must be exactly
                        // 1, or ArithmeticException is thrown.
                        if (boolAsInt == 0) {
                            throw unwrapError(new IllegalArgumentException(decodeString(176158080 - (char) -18328, 176158080 - (char) -10412, (int) seed)));
                        }
                        arguments = ReflectionBridge.noArgs();
                        method = ReflectionBridge.resolveMethod(-3300247703117660142L, seed);
                        try {
                            boolAsInt = (Integer) method.invoke(N, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (boolAsInt != 1) {
                            throw new ArithmeticException(decodeString(176158080 - (char) -18331, 176158080 - (char) -8772, (int) seed));
                        }
                        arguments = ReflectionBridge.noArgs();
                        method = ReflectionBridge.resolveMethod(-3300247703117660142L, seed);
                        Object sign;
                        try {
                            // The same no-argument method is applied to g, and its result decides
                            // on the next test whether g's figure is compared with N's.
                            sign = method.invoke(value, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        boolAsInt = (Integer) sign;
                    }
                    // For a non-negative result g's figure is read; with a null flag that figure
                    // becomes the array width directly, skipping N's figure.
                    if (boolAsInt >= 0) {
                        arguments = ReflectionBridge.noArgs();
                        method = ReflectionBridge.resolveMethod(-3088249394845864362L, seed);
                        try {
                            boolAsInt = (Integer) method.invoke(value, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flag == null) {
                            break bitsKnown;
                        }
                        arguments = ReflectionBridge.noArgs();
                        method = ReflectionBridge.resolveMethod(-3088249394845864362L, seed);
                        int modulusBits;
                        try {
                            modulusBits = (Integer) method.invoke(N, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // g is kept when its figure is at most N's; for example, 2048 against 2048
                        // keeps it and 2049 replaces it.
                        if (boolAsInt <= modulusBits) {
                            break keepValue;
                        }
                    }
                    arguments = ReflectionBridge.args(N);
                    method = ReflectionBridge.resolveMethod(-3086303803998206447L, seed);
                    try {
                        // Replaces g by the method invoked on it with N, and the width then comes
                        // from N.
                        value = (BigInteger) method.invoke(value, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                arguments = ReflectionBridge.noArgs();
                method = ReflectionBridge.resolveMethod(-3088249394845864362L, seed);
                try {
                    // Reached after both the kept and the replaced path, so the array width is N's
                    // figure there.
                    boolAsInt = (Integer) method.invoke(N, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            int bitCount = boolAsInt;
            arguments = ReflectionBridge.args(bitCount, N, lambda1);
            method = ReflectionBridge.resolveMethod(-3300217790886650555L, seed);
            int[] array;
            try {
                // N and g become int arrays of the same bitCount width, so the combining step
                // receives arrays of equal size.
                array = (int[]) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(bitCount, value, lambda1);
            method = ReflectionBridge.resolveMethod(-3300217790886650555L, seed);
            int[] array1;
            try {
                array1 = (int[]) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int length = array.length;
            arguments = ReflectionBridge.args(length);
            method = ReflectionBridge.resolveMethod(-3257169302703507442L, seed);
            int[] result;
            try {
                // A static method builds the output array from array's length, so it matches the
                // input width.
                result = (int[]) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            int resultLength;
            Object resultSource;
            done:
            {
                resultLength = 0;
                resultSource = array;
                // A non-negative i with a non-null flag runs the combining step, which gets both
                // arrays, lambda2 and the output array; an Integer result of 0 throws
                // ArithmeticException, and any other result makes the output array the source for
                // the final conversion.
                if (i >= 0) {
                    // With a null flag the block ends early, leaving a length of 0 and array as
                    // the source.
                    if (flag == null) {
                        break done;
                    }
                    arguments = ReflectionBridge.args(resultSource, array1, lambda2, result);
                    method = ReflectionBridge.resolveMethod(-3257102602359174408L, seed);
                    try {
                        resultSource = method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                int outcome = (Integer) resultSource;
                if (resultLength == outcome) {
                    throw new ArithmeticException(decodeString(176158080 - (char) -18330, 176158080 - (char) -12697, (int) seed));
                }
                resultLength = length;
                resultSource = result;
            }

            arguments = ReflectionBridge.args(resultLength, lambda3, resultSource);
            method = ReflectionBridge.resolveMethod(-3257083645587311796L, seed);
            BigInteger key;
            try {
                // Converts the chosen array, with the chosen length and lambda3, into the returned
                // BigInteger.
                key = (BigInteger) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flag == null) {
                // With a null flag the ProjectContext counter is read, raised by one and written
                // back before the key is returned.
                int counter = ProjectContext.getCounter();
                counter++;
                ProjectContext.setCounter(counter);
            }
            return key;
        } catch (Throwable thrown) {
            // Sends any failure out unchecked.
            throw rethrow(thrown);
        }
    }

    /**
     * Checks serverProof and modularValue through resolved methods, possibly replaces modularValue
     * by a result computed with serverProof, and returns true early when a Boolean test on it
     * passes; otherwise it converts both values into int arrays of one width and returns the
     * Boolean a static method gives for them.
     */
    public static boolean verifyProof(BigInteger serverProof, long sessionHash, BigInteger modularValue) {
        try {
            Object value = modularValue;
            // seed is used in both array conversions and lambda1 in the final test; sessionHash
            // itself selects every resolved method, and its sign also chooses branches.
            long seed = sessionHash ^ 0x76AF95FB65B6L;
            long lambda1 = sessionHash ^ 0x1458F01BCF0FL;
            String flag = ControlFlag.value();
            Object[] arguments;
            Method method;

            arguments = ReflectionBridge.args(0);
            method = ReflectionBridge.resolveMethod(7210782575790180516L, sessionHash);
            int boolAsInt;
            try {
                // Invoked on serverProof with the int 0; true is kept as 1, false as 0.
                boolAsInt = ((Boolean) method.invoke(serverProof, arguments)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With a positive sessionHash and a non-null flag, a false result throws
            // IllegalArgumentException, and otherwise the variable takes the Integer from a
            // no-argument method on serverProof.
            if (sessionHash > 0L && flag != null) {
                if (boolAsInt == 0) {
                    throw unwrapError(new IllegalArgumentException(decodeString(1884131250 + (char) -907, -1884262320 - -(char) -18747, (int) sessionHash)));
                }
                arguments = ReflectionBridge.noArgs();
                method = ReflectionBridge.resolveMethod(7136365069229502760L, sessionHash);
                try {
                    boolAsInt = (Integer) method.invoke(serverProof, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (flag != null) {
                // With a non-null flag this figure must be exactly 1, or ArithmeticException is
                // thrown; for a non-positive sessionHash it still holds the 1 or 0 from the
                // Boolean, so only true passes.
                if (boolAsInt != 1) {
                    throw new ArithmeticException(decodeString(1884131250 + (char) -908, 1884262320 - (char) -16868, (int) sessionHash));
                }
                Object sign = value;
                // A non-negative sessionHash replaces the value with the same no-argument method's
                // result for modularValue.
                if (sessionHash >= 0L) {
                    arguments = ReflectionBridge.noArgs();
                    method = ReflectionBridge.resolveMethod(7136365069229502760L, sessionHash);
                    try {
                        sign = method.invoke(sign, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                boolAsInt = (Integer) sign;
            }

            checked:
            {
                compare:
                {
                    reduce:
                    {
                        // With a positive sessionHash, a negative value goes straight to replacing
                        // modularValue; otherwise the variable takes modularValue's figure from a
                        // second no-argument method.
                        if (sessionHash > 0L) {
                            if (boolAsInt < 0) {
                                break reduce;
                            }
                            arguments = ReflectionBridge.noArgs();
                            method = ReflectionBridge.resolveMethod(7214214110673903468L, sessionHash);
                            try {
                                boolAsInt = (Integer) method.invoke(value, arguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // A negative sessionHash or a null flag skips both the replacement and the
                        // Boolean test.
                        if (sessionHash < 0L || flag == null) {
                            break checked;
                        }
                        arguments = ReflectionBridge.noArgs();
                        method = ReflectionBridge.resolveMethod(7214214110673903468L, sessionHash);
                        int modulusBits;
                        try {
                            modulusBits = (Integer) method.invoke(serverProof, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // modularValue is replaced only when its figure is larger than
                        // serverProof's; an equal figure keeps it.
                        if (boolAsInt > modulusBits) {
                            break reduce;
                        }
                        break compare;
                    }
                    arguments = ReflectionBridge.args(serverProof);
                    method = ReflectionBridge.resolveMethod(7210653337429063467L, sessionHash);
                    try {
                        // Replaces the value by the method invoked on it with serverProof, as
                        // deriveKey does with N.
                        value = (BigInteger) method.invoke(value, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The argument is read from a static field, so get(null) requires that field to be
                // static.
                arguments = ReflectionBridge.args(ReflectionBridge.resolveField(7136504333926082343L, sessionHash).get(null));
                method = ReflectionBridge.resolveMethod(7210474250586363470L, sessionHash);
                try {
                    boolAsInt = ((Boolean) method.invoke(value, arguments)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (flag != null) {
                // A true result from that test returns true at once, before any array work.
                if (boolAsInt != 0) {
                    return true;
                }
                arguments = ReflectionBridge.noArgs();
                method = ReflectionBridge.resolveMethod(7214214110673903468L, sessionHash);
                try {
                    // The array width is serverProof's figure, so both arrays below have the same
                    // size.
                    boolAsInt = (Integer) method.invoke(serverProof, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            int bits = boolAsInt;
            arguments = ReflectionBridge.args(bits, serverProof, seed);
            method = ReflectionBridge.resolveMethod(7136263040335834239L, sessionHash);
            int[] array;
            try {
                array = (int[]) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(bits, value, seed);
            method = ReflectionBridge.resolveMethod(7136263040335834239L, sessionHash);
            int[] array1;
            try {
                array1 = (int[]) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionBridge.args(lambda1, array, array1);
            method = ReflectionBridge.resolveMethod(7136377648641854576L, sessionHash);
            try {
                // The final answer is the Boolean from a static method given lambda1 and both
                // arrays; a null result would throw NullPointerException on unboxing.
                return (Boolean) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Sends any failure out unchecked.
            throw rethrow(thrown);
        }
    }

    private static IllegalArgumentException unwrapError(IllegalArgumentException original) {
        // Returns its argument unchanged, so each throw site throws the very exception it
        // constructed.
        return original;
    }

    /**
     * Decodes the string at the index derived from the keys and caches it.
     */
    private static String decodeString(int indexKey, int cipherKey, int key) {
        // Only the low 16 bits remain, giving 0 to 65535, yet both tables hold eight entries, so
        // callers must pass keys that land below 8; for example, when the low 16 bits of indexKey
        // ^ key are 0xEB57, XOR with 0xEB55 gives index 2.
        int index = (indexKey ^ key ^ 0xffffeb55) & 0xffff;

        // Decodes each slot once; later calls return the cached text whatever cipherKey and key
        // they pass, so the first call for an index sets that entry for good.
        if (decodedStrings[index] == null) {
            char[] cs = encodedStrings[index].toCharArray();

            int seed1;
            // Uses the low 8 bits of the first stored character to pick a starting value from a
            // fixed table of 256 entries; since the mask caps the case value at 255, the default
            // label, grouped with case 255, applies to no other value.
            switch (cs[0] & 0xff) {
                case 0:
                    seed1 = 36;
                    break;
                case 1:
                    seed1 = 171;
                    break;
                case 2:
                    seed1 = 52;
                    break;
                case 3:
                    seed1 = 28;
                    break;
                case 4:
                    seed1 = 68;
                    break;
                case 5:
                    seed1 = 169;
                    break;
                case 6:
                    seed1 = 174;
                    break;
                case 7:
                    seed1 = 212;
                    break;
                case 8:
                    seed1 = 157;
                    break;
                case 9:
                    seed1 = 86;
                    break;
                case 10:
                    seed1 = 138;
                    break;
                case 11:
                    seed1 = 250;
                    break;
                case 12:
                    seed1 = 180;
                    break;
                case 13:
                    seed1 = 242;
                    break;
                case 14:
                    seed1 = 60;
                    break;
                case 15:
                    seed1 = 233;
                    break;
                case 16:
                    seed1 = 50;
                    break;
                case 17:
                    seed1 = 96;
                    break;
                case 18:
                    seed1 = 218;
                    break;
                case 19:
                    seed1 = 246;
                    break;
                case 20:
                    seed1 = 125;
                    break;
                case 21:
                    seed1 = 80;
                    break;
                case 22:
                    seed1 = 9;
                    break;
                case 23:
                    seed1 = 148;
                    break;
                case 24:
                    seed1 = 151;
                    break;
                case 25:
                    seed1 = 110;
                    break;
                case 26:
                    seed1 = 82;
                    break;
                case 27:
                    seed1 = 163;
                    break;
                case 28:
                    seed1 = 99;
                    break;
                case 29:
                    seed1 = 147;
                    break;
                case 30:
                    seed1 = 133;
                    break;
                case 31:
                    seed1 = 204;
                    break;
                case 32:
                    seed1 = 161;
                    break;
                case 33:
                    seed1 = 207;
                    break;
                case 34:
                    seed1 = 128;
                    break;
                case 35:
                    seed1 = 249;
                    break;
                case 36:
                    seed1 = 113;
                    break;
                case 37:
                    seed1 = 135;
                    break;
                case 38:
                    seed1 = 244;
                    break;
                case 39:
                    seed1 = 37;
                    break;
                case 40:
                    seed1 = 149;
                    break;
                case 41:
                    seed1 = 202;
                    break;
                case 42:
                    seed1 = 189;
                    break;
                case 43:
                    seed1 = 237;
                    break;
                case 44:
                    seed1 = 228;
                    break;
                case 45:
                    seed1 = 136;
                    break;
                case 46:
                    seed1 = 159;
                    break;
                case 47:
                    seed1 = 81;
                    break;
                case 48:
                    seed1 = 57;
                    break;
                case 49:
                    seed1 = 38;
                    break;
                case 50:
                    seed1 = 104;
                    break;
                case 51:
                    seed1 = 76;
                    break;
                case 52:
                    seed1 = 146;
                    break;
                case 53:
                    seed1 = 179;
                    break;
                case 54:
                    seed1 = 170;
                    break;
                case 55:
                    seed1 = 56;
                    break;
                case 56:
                    seed1 = 78;
                    break;
                case 57:
                    seed1 = 58;
                    break;
                case 58:
                    seed1 = 102;
                    break;
                case 59:
                    seed1 = 12;
                    break;
                case 60:
                    seed1 = 112;
                    break;
                case 61:
                    seed1 = 103;
                    break;
                case 62:
                    seed1 = 153;
                    break;
                case 63:
                    seed1 = 74;
                    break;
                case 64:
                    seed1 = 221;
                    break;
                case 65:
                    seed1 = 88;
                    break;
                case 66:
                    seed1 = 140;
                    break;
                case 67:
                    seed1 = 165;
                    break;
                case 68:
                    seed1 = 35;
                    break;
                case 69:
                    seed1 = 154;
                    break;
                case 70:
                    seed1 = 77;
                    break;
                case 71:
                    seed1 = 48;
                    break;
                case 72:
                    seed1 = 143;
                    break;
                case 73:
                    seed1 = 164;
                    break;
                case 74:
                    seed1 = 25;
                    break;
                case 75:
                    seed1 = 195;
                    break;
                case 76:
                    seed1 = 193;
                    break;
                case 77:
                    seed1 = 253;
                    break;
                case 78:
                    seed1 = 61;
                    break;
                case 79:
                    seed1 = 209;
                    break;
                case 80:
                    seed1 = 137;
                    break;
                case 81:
                    seed1 = 175;
                    break;
                case 82:
                    seed1 = 156;
                    break;
                case 83:
                    seed1 = 145;
                    break;
                case 84:
                    seed1 = 41;
                    break;
                case 85:
                    seed1 = 8;
                    break;
                case 86:
                    seed1 = 194;
                    break;
                case 87:
                    seed1 = 239;
                    break;
                case 88:
                    seed1 = 208;
                    break;
                case 89:
                    seed1 = 203;
                    break;
                case 90:
                    seed1 = 127;
                    break;
                case 91:
                    seed1 = 65;
                    break;
                case 92:
                    seed1 = 49;
                    break;
                case 93:
                    seed1 = 26;
                    break;
                case 94:
                    seed1 = 105;
                    break;
                case 95:
                    seed1 = 66;
                    break;
                case 96:
                    seed1 = 255;
                    break;
                case 97:
                    seed1 = 177;
                    break;
                case 98:
                    seed1 = 176;
                    break;
                case 99:
                    seed1 = 231;
                    break;
                case 100:
                    seed1 = 126;
                    break;
                case 101:
                    seed1 = 173;
                    break;
                case 102:
                    seed1 = 251;
                    break;
                case 103:
                    seed1 = 167;
                    break;
                case 104:
                    seed1 = 20;
                    break;
                case 105:
                    seed1 = 106;
                    break;
                case 106:
                    seed1 = 14;
                    break;
                case 107:
                    seed1 = 108;
                    break;
                case 108:
                    seed1 = 24;
                    break;
                case 109:
                    seed1 = 90;
                    break;
                case 110:
                    seed1 = 254;
                    break;
                case 111:
                    seed1 = 46;
                    break;
                case 112:
                    seed1 = 132;
                    break;
                case 113:
                    seed1 = 155;
                    break;
                case 114:
                    seed1 = 100;
                    break;
                case 115:
                    seed1 = 181;
                    break;
                case 116:
                    seed1 = 83;
                    break;
                case 117:
                    seed1 = 200;
                    break;
                case 118:
                    seed1 = 11;
                    break;
                case 119:
                    seed1 = 32;
                    break;
                case 120:
                    seed1 = 186;
                    break;
                case 121:
                    seed1 = 22;
                    break;
                case 122:
                    seed1 = 199;
                    break;
                case 123:
                    seed1 = 93;
                    break;
                case 124:
                    seed1 = 42;
                    break;
                case 125:
                    seed1 = 107;
                    break;
                case 126:
                    seed1 = 97;
                    break;
                case 127:
                    seed1 = 232;
                    break;
                case 128:
                    seed1 = 141;
                    break;
                case 129:
                    seed1 = 1;
                    break;
                case 130:
                    seed1 = 40;
                    break;
                case 131:
                    seed1 = 30;
                    break;
                case 132:
                    seed1 = 197;
                    break;
                case 133:
                    seed1 = 10;
                    break;
                case 134:
                    seed1 = 47;
                    break;
                case 135:
                    seed1 = 210;
                    break;
                case 136:
                    seed1 = 122;
                    break;
                case 137:
                    seed1 = 43;
                    break;
                case 138:
                    seed1 = 59;
                    break;
                case 139:
                    seed1 = 139;
                    break;
                case 140:
                    seed1 = 39;
                    break;
                case 141:
                    seed1 = 234;
                    break;
                case 142:
                    seed1 = 214;
                    break;
                case 143:
                    seed1 = 98;
                    break;
                case 144:
                    seed1 = 3;
                    break;
                case 145:
                    seed1 = 21;
                    break;
                case 146:
                    seed1 = 29;
                    break;
                case 147:
                    seed1 = 116;
                    break;
                case 148:
                    seed1 = 53;
                    break;
                case 149:
                    seed1 = 64;
                    break;
                case 150:
                    seed1 = 252;
                    break;
                case 151:
                    seed1 = 226;
                    break;
                case 152:
                    seed1 = 4;
                    break;
                case 153:
                    seed1 = 79;
                    break;
                case 154:
                    seed1 = 220;
                    break;
                case 155:
                    seed1 = 248;
                    break;
                case 156:
                    seed1 = 201;
                    break;
                case 157:
                    seed1 = 166;
                    break;
                case 158:
                    seed1 = 142;
                    break;
                case 159:
                    seed1 = 6;
                    break;
                case 160:
                    seed1 = 33;
                    break;
                case 161:
                    seed1 = 13;
                    break;
                case 162:
                    seed1 = 238;
                    break;
                case 163:
                    seed1 = 95;
                    break;
                case 164:
                    seed1 = 45;
                    break;
                case 165:
                    seed1 = 191;
                    break;
                case 166:
                    seed1 = 121;
                    break;
                case 167:
                    seed1 = 2;
                    break;
                case 168:
                    seed1 = 217;
                    break;
                case 169:
                    seed1 = 247;
                    break;
                case 170:
                    seed1 = 225;
                    break;
                case 171:
                    seed1 = 94;
                    break;
                case 172:
                    seed1 = 109;
                    break;
                case 173:
                    seed1 = 69;
                    break;
                case 174:
                    seed1 = 123;
                    break;
                case 175:
                    seed1 = 120;
                    break;
                case 176:
                    seed1 = 89;
                    break;
                case 177:
                    seed1 = 117;
                    break;
                case 178:
                    seed1 = 198;
                    break;
                case 179:
                    seed1 = 223;
                    break;
                case 180:
                    seed1 = 183;
                    break;
                case 181:
                    seed1 = 63;
                    break;
                case 182:
                    seed1 = 162;
                    break;
                case 183:
                    seed1 = 184;
                    break;
                case 184:
                    seed1 = 19;
                    break;
                case 185:
                    seed1 = 206;
                    break;
                case 186:
                    seed1 = 205;
                    break;
                case 187:
                    seed1 = 131;
                    break;
                case 188:
                    seed1 = 87;
                    break;
                case 189:
                    seed1 = 213;
                    break;
                case 190:
                    seed1 = 92;
                    break;
                case 191:
                    seed1 = 227;
                    break;
                case 192:
                    seed1 = 134;
                    break;
                case 193:
                    seed1 = 118;
                    break;
                case 194:
                    seed1 = 91;
                    break;
                case 195:
                    seed1 = 190;
                    break;
                case 196:
                    seed1 = 241;
                    break;
                case 197:
                    seed1 = 124;
                    break;
                case 198:
                    seed1 = 245;
                    break;
                case 199:
                    seed1 = 222;
                    break;
                case 200:
                    seed1 = 27;
                    break;
                case 201:
                    seed1 = 235;
                    break;
                case 202:
                    seed1 = 229;
                    break;
                case 203:
                    seed1 = 230;
                    break;
                case 204:
                    seed1 = 182;
                    break;
                case 205:
                    seed1 = 178;
                    break;
                case 206:
                    seed1 = 111;
                    break;
                case 207:
                    seed1 = 44;
                    break;
                case 208:
                    seed1 = 130;
                    break;
                case 209:
                    seed1 = 115;
                    break;
                case 210:
                    seed1 = 55;
                    break;
                case 211:
                    seed1 = 185;
                    break;
                case 212:
                    seed1 = 192;
                    break;
                case 213:
                    seed1 = 129;
                    break;
                case 214:
                    seed1 = 144;
                    break;
                case 215:
                    seed1 = 51;
                    break;
                case 216:
                    seed1 = 240;
                    break;
                case 217:
                    seed1 = 17;
                    break;
                case 218:
                    seed1 = 160;
                    break;
                case 219:
                    seed1 = 54;
                    break;
                case 220:
                    seed1 = 70;
                    break;
                case 221:
                    seed1 = 23;
                    break;
                case 222:
                    seed1 = 211;
                    break;
                case 223:
                    seed1 = 73;
                    break;
                case 224:
                    seed1 = 16;
                    break;
                case 225:
                    seed1 = 224;
                    break;
                case 226:
                    seed1 = 67;
                    break;
                case 227:
                    seed1 = 150;
                    break;
                case 228:
                    seed1 = 15;
                    break;
                case 229:
                    seed1 = 158;
                    break;
                case 230:
                    seed1 = 34;
                    break;
                case 231:
                    seed1 = 62;
                    break;
                case 232:
                    seed1 = 114;
                    break;
                case 233:
                    seed1 = 72;
                    break;
                case 234:
                    seed1 = 196;
                    break;
                case 235:
                    seed1 = 75;
                    break;
                case 236:
                    seed1 = 152;
                    break;
                case 237:
                    seed1 = 188;
                    break;
                case 238:
                    seed1 = 31;
                    break;
                case 239:
                    seed1 = 187;
                    break;
                case 240:
                    seed1 = 84;
                    break;
                case 241:
                    seed1 = 101;
                    break;
                case 242:
                    seed1 = 7;
                    break;
                case 243:
                    seed1 = 0;
                    break;
                case 244:
                    seed1 = 168;
                    break;
                case 245:
                    seed1 = 71;
                    break;
                case 246:
                    seed1 = 243;
                    break;
                case 247:
                    seed1 = 216;
                    break;
                case 248:
                    seed1 = 119;
                    break;
                case 249:
                    seed1 = 18;
                    break;
                case 250:
                    seed1 = 85;
                    break;
                case 251:
                    seed1 = 215;
                    break;
                case 252:
                    seed1 = 236;
                    break;
                case 253:
                    seed1 = 172;
                    break;
                case 254:
                    seed1 = 219;
                    break;
                case 255:
                default:
                    seed1 = 5;
                    break;
            }

            int seed = seed1;
            // The low byte and the second byte of cipherKey ^ key each give a starting value after
            // subtracting the table value, wrapped into 0 to 255; for example, a low byte of 16
            // with a table value of 36 gives 16 - 36 = -20, which becomes 236.
            int mixed = cipherKey ^ key;
            int seed2 = (mixed & 0xff) - seed;
            if (seed2 < 0) {
                seed2 += 256;
            }
            int seed3 = ((mixed & 0xffff) >>> 8) - seed;
            if (seed3 < 0) {
                seed3 += 256;
            }
            // Even positions use seed2 and odd ones seed3; after each character its seed is
            // rotated right by 3 within 8 bits and XORed with the low byte of the decoded
            // character. For example, 236 rotates to 157 before that XOR, so each output character
            // depends on all earlier ones in its half.
            for (int j = 0; j < cs.length; j++) {
                if (j % 2 == 0) {
                    cs[j] = (char) (cs[j] ^ seed2);
                    seed2 = ((seed2 >>> 3 | seed2 << 5) ^ cs[j]) & 0xff;
                } else {
                    cs[j] = (char) (cs[j] ^ seed3);
                    seed3 = ((seed3 >>> 3 | seed3 << 5) ^ cs[j]) & 0xff;
                }
            }

            // Interned like the source chunks and stored, so later calls with this index skip
            // decoding.
            decodedStrings[index] = new String(cs).intern();
        }

        return decodedStrings[index];
    }

    /**
     * Returns random bytes for a bit count: with a non-null flag, the size is the bit count
     * rounded up to whole bytes, and the first byte is masked so the array holds no more than that
     * many significant bits. The char and short parameters, with minBits, are only packed into the
     * long that selects the resolved method.
     */
    private static byte[] randomBytes(char bitCount, int secureRandomInstance, SecureRandom randEngine,
                                      int minBits, short maxBits) throws IllegalArgumentException {
        try {
            long rand = (long) bitCount << 48 | (long) minBits << 32 >>> 16 | (long) maxBits << 48 >>> 48;
            String flag = ControlFlag.value();

            int mod = secureRandomInstance;
            int divisor = 1;
            if (flag != null) {
                // With a non-null flag a count below 1 throws IllegalArgumentException, which also
                // guarantees at least one byte, so the later access to index 0 stays in range.
                if (mod < divisor) {
                    throw unwrapError(new IllegalArgumentException(decodeString(961267380 - 13445, -961267380 - -15599, (int) rand)));
                }
                // Adding 7 before dividing by 8 rounds up; 2047 bits give 2054 / 8 = 256 bytes and
                // 2048 give 2055 / 8 = 256 as well.
                mod = secureRandomInstance + 7;
                divisor = 8;
            }

            int byteCount = mod / divisor;
            byte[] outputBytes = new byte[byteCount];
            Object[] arguments = ReflectionBridge.args(outputBytes);
            Method method = ReflectionBridge.resolveMethod(9021796886464814919L, rand);
            try {
                // Invoked on randEngine with outputBytes as its only argument; its return value is
                // discarded, and outputBytes is then used as the output.
                method.invoke(randEngine, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The shift binds more loosely than the arithmetic, so this is 255 >>> (8 * byteCount
            // - count); for 2047 bits that is 255 >>> 1 = 127, which clears the top bit of the
            // first big-endian byte, while 2048 bits give a mask of 255 that changes nothing.
            outputBytes[0] &= (byte) (255 >>> 8 * byteCount - secureRandomInstance);

            return outputBytes;
        } catch (Throwable thrown) {
            // Sends any failure out unchecked.
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows any throwable, checked or not, without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing; callers infer T as an unchecked type, so
        // checked exceptions pass without a throws clause, and the RuntimeException return type
        // only lets callers write throw rethrow(x).
        throw (T) thrown;
    }

}
