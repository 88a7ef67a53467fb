/*
 * Provides BigInteger helpers: a random draw between two bounds, two routines that check an odd
 * value whose sign result is 1 and then pass word-encoded operands to helper methods, and random
 * generation from bytes of a set bit length. The arithmetic and the random draws go through
 * methods and fields that ReflectionHelper resolves from a numeric identifier and a long key, and
 * each invoke unwraps InvocationTargetException so the callee's own throwable propagates. The
 * static initializer must finish first, because it fills the string table that decodeString reads
 * for exception messages and sets the shared constants. Each public method XORs its long parameter
 * into further keys for its callees, and randomBigInteger splits its key into an int and two
 * shorts, the parameter shape of randomBytes.
 */
package com.jetbrains.crypto.prime;

import com.intellij.ide.runtime.CatalogHost;
import com.intellij.ide.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

public final class BigPrimes {
    /**
     * Assigned once in the static initializer from the reflective factory's result for argument
     * 0L; zero and two come from the same factory with 1L and 2L, in that order.
     */
    public static final BigInteger minusOne;
    public static final BigInteger zero;
    public static final BigInteger two;

    /**
     * Taken from the same factory with argument 3L.
     */
    private static final BigInteger three;

    /**
     * Parsed as base 16 from a decoded table entry, so a non-hex entry makes class initialization
     * fail.
     */
    private static final BigInteger modulusBits;

    /**
     * The int returned by a no-argument method called on the object that the factory returns for
     * 743L; the cast requires that method to return an Integer.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static final int smallPrimeLimit;

    /**
     * Interned strings from the initializer's XOR pass, one per chunk and at most eight;
     * decodeString reads entries by index and never writes to them.
     */
    private static final String[] internedStrings;
    /**
     * Lazily filled cache with the same eight slots as internedStrings; a null slot means that
     * index has not been decoded yet.
     */
    private static final String[] decodedCache;

    // Decrypts the packed string table, then resolves the shared constants reflectively.
    static {
        // Any failure below, including unwrapped target exceptions, reaches the final catch and is
        // rethrown unchecked, so the class fails to initialize instead of leaving final fields
        // unset.
        try {
            // Passed to every ReflectionHelper.method lookup in this block and, truncated to int,
            // to decodeString for the hex constant.
            long key = 138907039836824L;
            // Decoded chunks are stored here in order; count is the next free slot.
            String[] decoded = new String[8];
            int count = 0;
            String blob = "";
            int blobLength = blob.length();
            // Length of the first chunk; after each chunk, the character that follows it in the
            // blob gives the next chunk's length.
            char chunkLength = '#';
            // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk
            // and later steps past each length character.
            int index = -1;
            // Per-blob seed that is XORed with the position mask; the second blob uses its own
            // seed.
            int seed = 14;
            boolean lastBlob = false;
            while (true) {
                index++;
                // Takes the next chunkLength characters from index; a chunk that runs past the
                // blob's end makes substring throw, which fails initialization.
                char[] chars = blob.substring(index, index + chunkLength).toCharArray();
                int pos = 0;
                // The do-while runs at least once, so a zero-length chunk would index chars[0] and
                // throw.
                do {
                    int mask;
                    // The mask repeats with period seven over the position in the chunk, so
                    // positions 0 and 7 share one; the value applied is seed ^ mask.
                    switch (pos % 7) {
                        case 0:
                            mask = 114;
                            break;
                        case 1:
                            mask = 49;
                            break;
                        case 2:
                            mask = 25;
                            break;
                        case 3:
                            mask = 56;
                            break;
                        case 4:
                            mask = 67;
                            break;
                        case 5:
                            mask = 55;
                            break;
                        default:
                            mask = 29;
                            break;
                    }
                    // XOR is its own inverse, so applying the same seed ^ mask again would restore
                    // the stored character.
                    chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
                    pos++;
                } while (pos < chars.length);
                // Interned and put in the next slot; a ninth chunk would overflow the eight-slot
                // array.
                decoded[count++] = new String(chars).intern();
                // Moves index to the character right after the chunk; if that is still inside the
                // blob it becomes the next chunk length, and the loop top then steps past it.
                if ((index += chunkLength) < blobLength) {
                    chunkLength = blob.charAt(index);
                    continue;
                }
                // Two blobs are processed in all: when the first ends, the state is reset for the
                // second, and the end of the second leaves the loop.
                if (lastBlob) {
                    break;
                }
                // switch over to the second packed blob
                blob = "";
                blobLength = blob.length();
                // Reset so the second blob is read with its own first chunk length, start index
                // and seed, just as the first was.
                chunkLength = '\u001c';
                index = -1;
                seed = 18;
                lastBlob = true;
            }
            // Both arrays are published only after both blobs are done; decodeString depends on
            // them, so it must not be called earlier in this block.
            internedStrings = decoded;
            decodedCache = new String[8];

            // Each constant is built the same way: arguments are packed, the Method is resolved by
            // identifier and key, it is invoked statically, and the InvocationTargetException is
            // peeled so the callee's own exception surfaces.
            Object[] arguments = ReflectionHelper.arguments(0L);
            Method method = ReflectionHelper.method(3316007220189609002L, key);
            BigInteger value;
            try {
                // The null receiver means the resolved method must be static; invoking an instance
                // method this way throws NullPointerException.
                value = (BigInteger) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                // Throwing the target keeps the real cause visible, and the outer catch passes it
                // on through rethrow.
                throw e.getTargetException();
            }
            minusOne = value;
            Object[] arguments2 = ReflectionHelper.arguments(1L);
            Method method2 = ReflectionHelper.method(3316007220189609002L, key);
            BigInteger value2;
            try {
                value2 = (BigInteger) method2.invoke(null, arguments2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            zero = value2;
            Object[] arguments3 = ReflectionHelper.arguments(2L);
            Method method3 = ReflectionHelper.method(3316007220189609002L, key);
            BigInteger value3;
            try {
                value3 = (BigInteger) method3.invoke(null, arguments3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            two = value3;
            Object[] arguments4 = ReflectionHelper.arguments(3L);
            Method method4 = ReflectionHelper.method(3316007220189609002L, key);
            BigInteger value4;
            try {
                value4 = (BigInteger) method4.invoke(null, arguments4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            three = value4;
            // The integer operands are constant expressions; together with the key truncated to
            // int they select and unlock the table entry, which is then read as hexadecimal
            // digits.
            modulusBits = new BigInteger(BigPrimes.decodeString(-792449220 - -20161, -792449220 - 8462, (int) key), 16);
            // A two-step lookup: a static factory call on 743L produces an object, and a
            // no-argument method on that object gives the int limit.
            Object[] limitArguments = ReflectionHelper.arguments(743L);
            Method limitFactory = ReflectionHelper.method(3316007220189609002L, key);
            Object limitValue;
            try {
                limitValue = limitFactory.invoke(null, limitArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Supplies the empty argument list for the no-argument call.
            Object[] noArguments = ReflectionHelper.noArguments();
            Method limitMethod = ReflectionHelper.method(3020565183085076471L, key);
            int limit;
            try {
                // Unboxes the Integer result; a null return would throw NullPointerException here
                // and fail initialization.
                limit = (Integer) limitMethod.invoke(limitValue, noArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            smallPrimeLimit = limit;
        } catch (Throwable e5) {
            throw rethrow(e5);
        }
    }

    // Returns a value between the two bounds, drawn with the given random source.
    public static BigInteger millerRabinTest(BigInteger bigInteger, BigInteger i, SecureRandom secureRandom, long n) {
        // Treats bigInteger as the lower bound and i as the upper, both inclusive. Equal bounds
        // return bigInteger and a lower bound above the upper throws IllegalArgumentException. A
        // lower bound with at most half the upper's length is sampled by rejection; otherwise the
        // span is handed to a range helper.
        try {
            // rangeKey is n unchanged, since XOR with zero does nothing; randomKey is n XORed with
            // a fixed constant and goes to the draw method.
            long rangeKey = n ^ 0L;
            long randomKey = n ^ 0x2bb73beff7f4L;
            // Each null test on ref below chooses between two paths.
            int[] ref = IntTables.table();
            Object[] compareArguments = ReflectionHelper.arguments(i);
            Method compareMethod = ReflectionHelper.method(2098680134075951117L, n);
            int comparison;
            try {
                // comparison is the Integer returned by the resolved method called on bigInteger
                // with i as its argument; the code below uses only whether it is negative, zero or
                // positive.
                comparison = (Integer) compareMethod.invoke(bigInteger, compareArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int bits;
            Object table;
            checked: {
                measured: {
                    ordered: {
                        // For n >= 0 with a non-null ref, a negative comparison goes on to the
                        // length step, zero returns bigInteger, and a positive value throws.
                        bits = comparison;
                        table = ref;
                        if (n < 0L) {
                            break checked;
                        }
                        if (table == null) {
                            break measured;
                        }
                        if (bits < 0) {
                            break ordered;
                        }
                        // Reached only with comparison >= 0, so this returns the lower bound
                        // exactly when the comparison is zero.
                        if (comparison <= 0) {
                            return bigInteger;
                        }
                        // The message text comes from the decoded table; unwrap hands back the
                        // same exception instance.
                        throw unwrap(new IllegalArgumentException(
                                BigPrimes.decodeString(-900581970 - -4994, -900581970 - 8122, (int) n)));
                    }
                    Object[] lowerArguments = ReflectionHelper.noArguments();
                    Method lowerLengthMethod = ReflectionHelper.method(2098969212946279229L, n);
                    try {
                        // bits now holds the length result for the lower bound, replacing the
                        // comparison value.
                        bits = (Integer) lowerLengthMethod.invoke(bigInteger, lowerArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                table = ref;
            }
            searchStart: {
                narrowRange: {
                    // For non-negative n, a null ref skips straight to the loop with bits set to
                    // 0.
                    if (n >= 0L) {
                        if (table == null) {
                            break searchStart;
                        }
                        Object[] upperArguments = ReflectionHelper.noArguments();
                        Method upperLengthMethod = ReflectionHelper.method(2098969212946279229L, n);
                        try {
                            // table is reused to hold the upper bound's length as an Integer,
                            // which is read as upperBits next.
                            table = upperLengthMethod.invoke(i, upperArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    int upperBits = (Integer) table;
                    // Example: bits 10 with upperBits 120 gives 10 <= 60, so the rejection loop
                    // runs with bits reset to 0; bits 100 with upperBits 120 gives 100 > 60, so
                    // the offset path runs.
                    if (bits <= upperBits / 2) {
                        break narrowRange;
                    }
                    // The static field value, the difference from i to bigInteger, the random
                    // source and rangeKey go to the range method, and its result is added back
                    // onto bigInteger to form the returned value.
                    Object zeroValue = ReflectionHelper.field(1931571109494598144L, n).get(null);
                    Object[] differenceArguments = ReflectionHelper.arguments(bigInteger);
                    Method differenceMethod = ReflectionHelper.method(1930353917002474178L, n);
                    Object span;
                    try {
                        span = differenceMethod.invoke(i, differenceArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] rangeArguments = ReflectionHelper.arguments(zeroValue, span, secureRandom, rangeKey);
                    Method rangeMethod = ReflectionHelper.method(1930270776645756643L, n);
                    Object offset;
                    try {
                        offset = rangeMethod.invoke(null, rangeArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] sumArguments = ReflectionHelper.arguments(bigInteger);
                    Method sumMethod = ReflectionHelper.method(2099195733107987528L, n);
                    try {
                        return (BigInteger) sumMethod.invoke(offset, sumArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The attempt counter for the rejection loop starts at zero.
                bits = 0;
            }
            int attempt = bits;
            InvocationTargetException failure;
            // Each pass draws a candidate with as many bits as the upper bound's length and
            // returns it only if it is not below bigInteger and not above i; after 1000 rejected
            // passes the fallback draw is used instead.
            search: while (true) {
                Object value = null;
                boolean fallback;
                // Below 1000 attempts, the upper length is read again on each pass; from 1000 on,
                // the fallback path runs.
                if (attempt < 1000) {
                    Object[] lengthArguments = ReflectionHelper.noArguments();
                    Method lengthMethod = ReflectionHelper.method(2098969212946279229L, n);
                    try {
                        value = lengthMethod.invoke(i, lengthArguments);
                    } catch (InvocationTargetException e) {
                        // A failing length call leaves the loop, and its cause is thrown after the
                        // loop rather than inside it.
                        failure = e;
                        break;
                    }
                    fallback = false;
                } else {
                    fallback = true;
                }
                while (true) {
                    int drawBits;
                    draw: {
                        if (!fallback) {
                            int length = (Integer) value;
                            // The arguments are an int, a long key and the random source, the same
                            // shape as randomBigInteger's parameters.
                            Object[] drawArguments = ReflectionHelper.arguments(length, randomKey, secureRandom);
                            Method drawMethod = ReflectionHelper.method(1931514610457044253L, n);
                            BigInteger candidate;
                            try {
                                candidate = (BigInteger) drawMethod.invoke(null, drawArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            int[] state;
                            next: {
                                retry: {
                                    state = ref;
                                    if (n < 0L) {
                                        break next;
                                    }
                                    if (state == null) {
                                        break retry;
                                    }
                                    Object[] lowerArguments = ReflectionHelper.arguments(bigInteger);
                                    Method lowerMethod = ReflectionHelper.method(2098680134075951117L, n);
                                    try {
                                        // drawBits holds the candidate's comparison with the lower
                                        // bound; a negative value means the candidate is below it
                                        // and counts as a rejection.
                                        drawBits = (Integer) lowerMethod.invoke(candidate, lowerArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (ref == null) {
                                        break draw;
                                    }
                                    below: {
                                        if (drawBits < 0) {
                                            break below;
                                        }
                                        BigInteger accepted = candidate;
                                        if (ref == null) {
                                            return accepted;
                                        }
                                        Object[] upperArguments = ReflectionHelper.arguments(i);
                                        Method upperMethod = ReflectionHelper.method(2098680134075951117L, n);
                                        int upper;
                                        try {
                                            upper = (Integer) upperMethod.invoke(accepted, upperArguments);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // Both bounds pass here: the candidate is at least
                                        // bigInteger and its comparison with i is at most zero, so
                                        // it lies in the inclusive range.
                                        if (upper <= 0) {
                                            return candidate;
                                        }
                                    }
                                    // A rejected candidate increments attempt and restarts the
                                    // outer loop.
                                    attempt++;
                                    break retry;
                                }
                                state = ref;
                            }
                            if (state == null) {
                                fallback = true;
                                continue;
                            }
                            continue search;
                        }
                        // Fallback: the span from bigInteger to i is measured, a random offset
                        // with one bit fewer than the span's length is drawn, and the offset is
                        // added to bigInteger. Example: if the length method returns 10 for the
                        // span, 9 is passed as the bit count.
                        Object[] differenceArguments = ReflectionHelper.arguments(bigInteger);
                        Method differenceMethod = ReflectionHelper.method(1930353917002474178L, n);
                        try {
                            value = differenceMethod.invoke(i, differenceArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (n < 0L) {
                            fallback = false;
                            continue;
                        }
                        Object[] lengthArguments = ReflectionHelper.noArguments();
                        Method lengthMethod = ReflectionHelper.method(2098969212946279229L, n);
                        Object span = value;
                        try {
                            drawBits = ((Integer) lengthMethod.invoke(span, lengthArguments)).intValue() - 1;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] drawArguments = ReflectionHelper.arguments(drawBits, randomKey, secureRandom);
                    Method drawMethod = ReflectionHelper.method(1931514610457044253L, n);
                    Object offset;
                    try {
                        offset = drawMethod.invoke(null, drawArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] sumArguments = ReflectionHelper.arguments(bigInteger);
                    Method sumMethod = ReflectionHelper.method(2099195733107987528L, n);
                    try {
                        return (BigInteger) sumMethod.invoke(offset, sumArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            // Reached only through the break at the failed length call.
            throw failure.getTargetException();
        } catch (Throwable e5) {
            // rethrow hides the checked type; the throwable leaves this method unchanged.
            throw rethrow(e5);
        }
    }

    public static BigInteger modularSqrt(BigInteger n, BigInteger p, long n2) {
        // Checks that n is odd with a sign result of exactly 1 and brings p into range against n.
        // It then encodes both into word arrays of n's length and passes them with a buffer to the
        // resolved helper. The buffer is decoded into the result, and a zero status from the
        // helper raises ArithmeticException.
        try {
            // current starts as p and is replaced by the reduced value when reduction happens.
            Object current = p;
            // Three keys derived from n2 by XOR, one each for encoding, the helper call and
            // decoding.
            long encodeKey = n2 ^ 0x6bc634fc768bL;
            long inverseKey = n2 ^ 0x67468c483f5cL;
            long decodeKey = n2 ^ 0x37cf7eeef632L;
            int[] ref = IntTables.table();
            int state;
            sized: {
                inRange: {
                    Object reduced;
                    replaced: {
                        validated: {
                            int[] check;
                            oddChecked: {
                                signChecked: {
                                    odd: {
                                        Object[] bitArguments = ReflectionHelper.arguments(0);
                                        Method bitMethod = ReflectionHelper.method(-3765106786747555629L, n2);
                                        try {
                                            // The Boolean result of the call with argument 0 on n
                                            // is folded into 1 or 0; with n2 > 0 and a non-null
                                            // ref, 0 throws IllegalArgumentException.
                                            state = ((Boolean) bitMethod.invoke(n, bitArguments)).booleanValue()
                                                    ? 1 : 0;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        check = ref;
                                        if (n2 <= 0L) {
                                            break oddChecked;
                                        }
                                        if (check == null) {
                                            break signChecked;
                                        }
                                        if (state != 0) {
                                            break odd;
                                        }
                                        throw unwrap(new IllegalArgumentException(BigPrimes.decodeString(
                                                -1290122010 - -21192, 1290122010 - 30441, (int) n2)));
                                    }
                                    Object[] signArguments = ReflectionHelper.noArguments();
                                    Method signMethod = ReflectionHelper.method(-3723091159386148793L, n2);
                                    try {
                                        // state is overwritten with n's sign result; the check
                                        // below throws ArithmeticException for anything but 1.
                                        state = (Integer) signMethod.invoke(n, signArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                if (n2 <= 0L) {
                                    break validated;
                                }
                                check = ref;
                            }
                            positive: {
                                if (check == null) {
                                    break validated;
                                }
                                if (state == 1) {
                                    break positive;
                                }
                                throw new ArithmeticException(BigPrimes.decodeString(-1290122010 - -21191,
                                        1290122010 - 24359, (int) n2));
                            }
                            // p's sign result goes into state: a negative value sends p to
                            // reduction, and otherwise p's length is compared with n's.
                            reduced = current;
                            if (n2 >= 0L) {
                                if (ref == null) {
                                    break replaced;
                                }
                                Object[] signArguments = ReflectionHelper.noArguments();
                                Method signMethod = ReflectionHelper.method(-3723091159386148793L, n2);
                                Object target = reduced;
                                try {
                                    reduced = signMethod.invoke(target, signArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            state = (Integer) reduced;
                        }
                        reduce: {
                            if (n2 > 0L) {
                                if (state < 0) {
                                    break reduce;
                                }
                                // Length of p, compared next with the length of n.
                                Object target = current;
                                Object[] lengthArguments = ReflectionHelper.noArguments();
                                Method lengthMethod = ReflectionHelper.method(-3765438958529659486L, n2);
                                try {
                                    state = (Integer) lengthMethod.invoke(target, lengthArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            if (ref == null) {
                                break sized;
                            }
                            Object[] lengthArguments = ReflectionHelper.noArguments();
                            Method lengthMethod = ReflectionHelper.method(-3765438958529659486L, n2);
                            int modulusLength;
                            try {
                                modulusLength = (Integer) lengthMethod.invoke(n, lengthArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Example: a p length of 130 against an n length of 128 takes the
                            // reduce path, while 120 keeps p as it is. p is reduced only when
                            // negative or longer by this measure, so a p of equal length reaches
                            // the encoder unreduced.
                            if (state > modulusLength) {
                                break reduce;
                            }
                            break inRange;
                        }
                        Object target = current;
                        Object[] reduceArguments = ReflectionHelper.arguments(n);
                        Method reduceMethod = ReflectionHelper.method(-3765223180393653653L, n2);
                        try {
                            // The reduce method called on p with n as its argument returns the
                            // BigInteger that replaces current.
                            reduced = (BigInteger) reduceMethod.invoke(target, reduceArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    current = reduced;
                }
                Object[] lengthArguments = ReflectionHelper.noArguments();
                Method lengthMethod = ReflectionHelper.method(-3765438958529659486L, n2);
                try {
                    // Both paths end here, so length is n's length, and it sizes both encodings.
                    state = (Integer) lengthMethod.invoke(n, lengthArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            int length = state;
            // The same encodeKey and length go to both encode calls, so n and p come back as word
            // arrays in one format.
            Object[] encodeArguments = ReflectionHelper.arguments(encodeKey, length, n);
            Method encodeMethod = ReflectionHelper.method(-3722486175336680955L, n2);
            int[] encodedN;
            try {
                encodedN = (int[]) encodeMethod.invoke(null, encodeArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] encodeArguments2 = ReflectionHelper.arguments(encodeKey, length, current);
            Method encodeMethod2 = ReflectionHelper.method(-3722486175336680955L, n2);
            int[] encodedP;
            try {
                encodedP = (int[]) encodeMethod2.invoke(null, encodeArguments2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The result buffer gets as many words as the encoded n.
            int wordCount = encodedN.length;
            Object[] createArguments = ReflectionHelper.arguments(wordCount);
            Method createMethod = ReflectionHelper.method(-3722274325766812857L, n2);
            int[] resultBuffer;
            try {
                // The create helper gets only the word count; the array it returns is the output
                // buffer for the helper call.
                resultBuffer = (int[]) createMethod.invoke(null, createArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int resultLength;
            int[] resultWords;
            inverted: {
                invertible: {
                    resultLength = 0;
                    resultWords = encodedN;
                    // With n2 <= 0 or a null ref, resultLength stays 0 and resultWords stays
                    // encodedN, so the decode call gets a zero length.
                    if (n2 <= 0L || ref == null) {
                        break inverted;
                    }
                    Object[] inverseArguments = ReflectionHelper.arguments(resultWords, encodedP, resultBuffer,
                            inverseKey);
                    Method inverseMethod = ReflectionHelper.method(-3722770169363940928L, n2);
                    int status;
                    try {
                        status = (Integer) inverseMethod.invoke(null, inverseArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A status equal to 0 throws ArithmeticException; any other status makes the
                    // buffer the result with the full word count.
                    if (resultLength != status) {
                        break invertible;
                    }
                    throw new ArithmeticException(BigPrimes.decodeString(-1290122010 - -21190,
                            1290122010 - (char) -22285, (int) n2));
                }
                resultLength = wordCount;
                resultWords = resultBuffer;
            }
            // The word count and decodeKey tell the decode helper how many words of the chosen
            // array to turn into a BigInteger.
            Object[] decodeArguments = ReflectionHelper.arguments(resultLength, resultWords, decodeKey);
            Method decodeMethod = ReflectionHelper.method(-3722652239332399927L, n2);
            BigInteger result;
            try {
                result = (BigInteger) decodeMethod.invoke(null, decodeArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // CatalogHost.mark is called with a one-element array only when ref is null; the
            // result is returned either way.
            if (ref == null) {
                CatalogHost.mark(new CatalogHost[1]);
            }
            return result;
        } catch (Throwable e5) {
            throw rethrow(e5);
        }
    }

    public static boolean isQuadraticResidue(BigInteger toBeChecked, long seed, BigInteger givenPrimeModulus) {
        // toBeChecked, not givenPrimeModulus, is the value that must be odd with a sign result of
        // 1, and givenPrimeModulus is reduced against it. If the reduced value equals a static
        // field fetched by identifier, the method returns true at once. Otherwise both values are
        // encoded at toBeChecked's length and the compare helper's Boolean is returned.
        try {
            Object current = givenPrimeModulus;
            // encodeKey feeds both encode calls and compareKey feeds the final helper; each is
            // seed XORed with a fixed constant.
            long encodeKey = seed ^ 0x52aca7fe7becL;
            long compareKey = seed ^ 0x1e4dc1d2e6b5L;
            int[] ref = IntTables.table();
            int state;
            int[] table;
            tested: {
                matched: {
                    reduced: {
                        Object reducedValue;
                        replaced: {
                            validated: {
                                int[] check;
                                oddChecked: {
                                    signChecked: {
                                        odd: {
                                            Object[] bitArguments = ReflectionHelper.arguments(0);
                                            Method bitMethod = ReflectionHelper.method(-4118367887394214476L, seed);
                                            try {
                                                // The low-bit result for toBeChecked from the call
                                                // with 0; when seed is not negative and ref is
                                                // non-null, an even value throws
                                                // IllegalArgumentException.
                                                state = ((Boolean) bitMethod.invoke(toBeChecked, bitArguments))
                                                        .booleanValue() ? 1 : 0;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            check = ref;
                                            if (seed < 0L) {
                                                break oddChecked;
                                            }
                                            if (check == null) {
                                                break signChecked;
                                            }
                                            if (state != 0) {
                                                break odd;
                                            }
                                            throw unwrap(new IllegalArgumentException(BigPrimes.decodeString(
                                                    538435560 + (char) -19740, -538435560 + -(char) -7359,
                                                    (int) seed)));
                                        }
                                        Object[] signArguments = ReflectionHelper.noArguments();
                                        Method signMethod = ReflectionHelper.method(-4525038753724089056L, seed);
                                        try {
                                            // state becomes toBeChecked's sign result; anything
                                            // but 1 throws ArithmeticException below.
                                            state = (Integer) signMethod.invoke(toBeChecked, signArguments);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    if (seed <= 0L) {
                                        break validated;
                                    }
                                    check = ref;
                                }
                                positive: {
                                    if (check == null) {
                                        break validated;
                                    }
                                    if (state == 1) {
                                        break positive;
                                    }
                                    throw new ArithmeticException(BigPrimes.decodeString(538435560 + (char) -19739,
                                            538435560 + (char) -22922, (int) seed));
                                }
                                // givenPrimeModulus's sign decides the next step: a negative value
                                // goes straight to reduction, and otherwise its length is
                                // measured.
                                reducedValue = current;
                                if (seed > 0L) {
                                    if (ref == null) {
                                        break replaced;
                                    }
                                    Object[] signArguments = ReflectionHelper.noArguments();
                                    Method signMethod = ReflectionHelper.method(-4525038753724089056L, seed);
                                    Object target = reducedValue;
                                    try {
                                        reducedValue = signMethod.invoke(target, signArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                state = (Integer) reducedValue;
                            }
                            reduce: {
                                if (seed > 0L) {
                                    if (state < 0) {
                                        break reduce;
                                    }
                                    Object target = current;
                                    Object[] lengthArguments = ReflectionHelper.noArguments();
                                    Method lengthMethod = ReflectionHelper.method(-4118189615164280635L, seed);
                                    try {
                                        state = (Integer) lengthMethod.invoke(target, lengthArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                table = ref;
                                if (seed < 0L) {
                                    break tested;
                                }
                                if (table == null) {
                                    break matched;
                                }
                                Object[] lengthArguments = ReflectionHelper.noArguments();
                                Method lengthMethod = ReflectionHelper.method(-4118189615164280635L, seed);
                                int modulusLength;
                                try {
                                    modulusLength = (Integer) lengthMethod.invoke(toBeChecked, lengthArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The same rule as in modularSqrt: reduction runs when the value
                                // is negative or longer than toBeChecked, and an equal length
                                // leaves it as it is.
                                if (state > modulusLength) {
                                    break reduce;
                                }
                                break reduced;
                            }
                            Object target = current;
                            Object[] reduceArguments = ReflectionHelper.arguments(toBeChecked);
                            Method reduceMethod = ReflectionHelper.method(-4118537332408985844L, seed);
                            try {
                                // The reduce method called on givenPrimeModulus with toBeChecked
                                // as its argument.
                                reducedValue = (BigInteger) reduceMethod.invoke(target, reduceArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        current = reducedValue;
                    }
                    Object target = current;
                    // The argument is a static field value read with a null receiver; a true
                    // result from the equals call sets state to 1, which returns true below and
                    // skips encoding.
                    Object[] equalsArguments = ReflectionHelper.arguments(
                            ReflectionHelper.field(-4526000227539984751L, seed).get(null));
                    Method equalsMethod = ReflectionHelper.method(-4117513267699767259L, seed);
                    try {
                        state = ((Boolean) equalsMethod.invoke(target, equalsArguments)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                table = ref;
            }
            measured: {
                notOne: {
                    if (table == null) {
                        break measured;
                    }
                    // state 0 means the values were not equal, so the encoded comparison has to
                    // run.
                    if (state == 0) {
                        break notOne;
                    }
                    return true;
                }
                Object[] lengthArguments = ReflectionHelper.noArguments();
                Method lengthMethod = ReflectionHelper.method(-4118189615164280635L, seed);
                try {
                    // Length of toBeChecked; it sizes both encodings, just as n's length does in
                    // modularSqrt.
                    state = (Integer) lengthMethod.invoke(toBeChecked, lengthArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            int length = state;
            Object[] encodeArguments = ReflectionHelper.arguments(encodeKey, length, toBeChecked);
            // Both encode calls use one method identifier, encodeKey and length, so the two arrays
            // share a format.
            Method encodeMethod = ReflectionHelper.method(-4526069378549858462L, seed);
            int[] encodedValue;
            try {
                encodedValue = (int[]) encodeMethod.invoke(null, encodeArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] encodeArguments2 = ReflectionHelper.arguments(encodeKey, length, current);
            Method encodeMethod2 = ReflectionHelper.method(-4526069378549858462L, seed);
            int[] encodedModulus;
            try {
                encodedModulus = (int[]) encodeMethod2.invoke(null, encodeArguments2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] compareArguments = ReflectionHelper.arguments(encodedValue, compareKey, encodedModulus);
            Method compareMethod = ReflectionHelper.method(-4525906740738315901L, seed);
            try {
                // The Boolean result is unboxed on return; a null would throw
                // NullPointerException.
                return (Boolean) compareMethod.invoke(null, compareArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e5) {
            throw rethrow(e5);
        }
    }

    /**
     * Builds a non-negative BigInteger from random bytes of the given bit length.
     */
    public static BigInteger randomBigInteger(int bitLength, long delta, SecureRandom rnd) {
        // The key n = delta ^ constant is split into three parts: bits 63 to 32 as an int, bits 31
        // to 16 as a short and bits 15 to 0 as a short, in randomBytes's parameter order. Example:
        // n = 0x0000123456789ABC gives 0x00001234, 0x5678 and 0x9ABC, the last being a negative
        // short.
        try {
            long n = delta ^ 0x3b9ea87eb220L;
            Object[] args = ReflectionHelper.arguments(bitLength, (int) (n >>> 32), rnd, (short) (int) (n << 32 >>> 48),
                    (short) (int) (n << 48 >>> 48));
            Method method = ReflectionHelper.method(-1352591514238453177L, delta);
            byte[] randomBytes;
            try {
                randomBytes = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Signum 1 reads the bytes as a big-endian magnitude, so the value is never negative;
            // an all-zero or empty array gives zero.
            return new BigInteger(1, randomBytes);
        } catch (Throwable e5) {
            throw rethrow(e5);
        }
    }

    private static byte[] randomBytes(int versions, int hash, SecureRandom rnd, short reftable, short n) throws IllegalArgumentException {
        // Fills a buffer from rnd with just enough bytes for versions bits and clears the extra
        // high bits of the first byte; with a non-null ref, versions below 1 throws
        // IllegalArgumentException. The key is rebuilt from its parts, and shifting each short
        // left 48 and then right unsigned drops its sign extension, so 0x9ABC lands in bits 15 to
        // 0 instead of filling the upper bits with ones.
        try {
            // the key arrives split into an int and two shorts
            long key = (long) hash << 32 | (long) reftable << 48 >>> 32 | (long) n << 48 >>> 48;
            int[] ref = IntTables.table();
            int bitVersion = versions;
            int divisor = 1;
            // With a null ref the divisor stays 1 and the versions check is skipped, so numBytes
            // equals versions.
            if (ref != null) {
                if (bitVersion < divisor) {
                    throw unwrap(new IllegalArgumentException(
                            BigPrimes.decodeString(1505994300 - (char) -26278, -1505994300 - -25079, (int) key)));
                }
                // Adding 7 before dividing by 8 rounds up to whole bytes: versions 10 gives 17 / 8
                // = 2.
                bitVersion = versions + 7;
                divisor = 8;
            }
            int numBytes = bitVersion / divisor;
            byte[] tmpBuffer = new byte[numBytes];
            Object[] args = ReflectionHelper.arguments(tmpBuffer);
            Method method = ReflectionHelper.method(6909073308232500532L, key);
            try {
                // The resolved method is called on rnd with the buffer as its only argument and
                // its return value is not read, so only the changes it makes to the buffer count.
                method.invoke(rnd, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Mask the right bits in the first byte
            tmpBuffer[0] &= (byte) (255 >>> 8 * numBytes - versions);

            // The mask keeps 8 - (8 * numBytes - versions) bits of the first byte: for versions 10
            // the shift is 6 and 255 >>> 6 = 3, so two bits there plus eight in the second byte
            // give ten.
            return tmpBuffer;
        } catch (Throwable e5) {
            throw rethrow(e5);
        }
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
        // Returns the given exception as it is, so throw unwrap(x) throws x itself.
        return exception;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decodeString(int k, int v, int key) {
        // The index comes from the low 16 bits of k ^ key ^ 0x5762; it must fall in 0 to 7, the
        // length of both tables, or the array access throws.
        int idx = (k ^ key ^ 0x5762) & 0xffff;
        // A filled slot skips the decoding, and later calls with the same index return the same
        // interned string.
        if (decodedCache[idx] == null) {
            char[] array = internedStrings[idx].toCharArray();
            int shift;
            // The low byte of the first character selects shift from a fixed 256-entry table; that
            // character is then decoded in the loop like the rest.
            switch (array[0] & 0xff) {
                case 0: shift = 85; break;
                case 1: shift = 63; break;
                case 2: shift = 140; break;
                case 3: shift = 29; break;
                case 4: shift = 95; break;
                case 5: shift = 68; break;
                case 6: shift = 55; break;
                case 7: shift = 70; break;
                case 8: shift = 195; break;
                case 9: shift = 45; break;
                case 10: shift = 81; break;
                case 11: shift = 100; break;
                case 12: shift = 119; break;
                case 13: shift = 120; break;
                case 14: shift = 145; break;
                case 15: shift = 14; break;
                case 16: shift = 243; break;
                case 17: shift = 23; break;
                case 18: shift = 31; break;
                case 19: shift = 82; break;
                case 20: shift = 15; break;
                case 21: shift = 150; break;
                case 22: shift = 142; break;
                case 23: shift = 60; break;
                case 24: shift = 169; break;
                case 25: shift = 204; break;
                case 26: shift = 16; break;
                case 27: shift = 133; break;
                case 28: shift = 11; break;
                case 29: shift = 164; break;
                case 30: shift = 17; break;
                case 31: shift = 157; break;
                case 32: shift = 242; break;
                case 33: shift = 52; break;
                case 34: shift = 2; break;
                case 35: shift = 66; break;
                case 36: shift = 84; break;
                case 37: shift = 80; break;
                case 38: shift = 28; break;
                case 39: shift = 201; break;
                case 40: shift = 167; break;
                case 41: shift = 61; break;
                case 42: shift = 171; break;
                case 43: shift = 177; break;
                case 44: shift = 20; break;
                case 45: shift = 165; break;
                case 46: shift = 197; break;
                case 47: shift = 199; break;
                case 48: shift = 101; break;
                case 49: shift = 225; break;
                case 50: shift = 248; break;
                case 51: shift = 220; break;
                case 52: shift = 71; break;
                case 53: shift = 236; break;
                case 54: shift = 240; break;
                case 55: shift = 173; break;
                case 56: shift = 238; break;
                case 57: shift = 172; break;
                case 58: shift = 9; break;
                case 59: shift = 200; break;
                case 60: shift = 98; break;
                case 61: shift = 94; break;
                case 62: shift = 99; break;
                case 63: shift = 46; break;
                case 64: shift = 13; break;
                case 65: shift = 33; break;
                case 66: shift = 49; break;
                case 67: shift = 51; break;
                case 68: shift = 213; break;
                case 69: shift = 245; break;
                case 70: shift = 10; break;
                case 71: shift = 190; break;
                case 72: shift = 254; break;
                case 73: shift = 107; break;
                case 74: shift = 21; break;
                case 75: shift = 224; break;
                case 76: shift = 111; break;
                case 77: shift = 78; break;
                case 78: shift = 126; break;
                case 79: shift = 155; break;
                case 80: shift = 194; break;
                case 81: shift = 64; break;
                case 82: shift = 106; break;
                case 83: shift = 217; break;
                case 84: shift = 109; break;
                case 85: shift = 141; break;
                case 86: shift = 196; break;
                case 87: shift = 112; break;
                case 88: shift = 221; break;
                case 89: shift = 91; break;
                case 90: shift = 241; break;
                case 91: shift = 34; break;
                case 92: shift = 103; break;
                case 93: shift = 222; break;
                case 94: shift = 0; break;
                case 95: shift = 50; break;
                case 96: shift = 135; break;
                case 97: shift = 57; break;
                case 98: shift = 146; break;
                case 99: shift = 233; break;
                case 100: shift = 44; break;
                case 101: shift = 1; break;
                case 102: shift = 116; break;
                case 103: shift = 216; break;
                case 104: shift = 40; break;
                case 105: shift = 255; break;
                case 106: shift = 250; break;
                case 107: shift = 47; break;
                case 108: shift = 147; break;
                case 109: shift = 218; break;
                case 110: shift = 192; break;
                case 111: shift = 168; break;
                case 112: shift = 12; break;
                case 113: shift = 184; break;
                case 114: shift = 128; break;
                case 115: shift = 198; break;
                case 116: shift = 179; break;
                case 117: shift = 30; break;
                case 118: shift = 252; break;
                case 119: shift = 69; break;
                case 120: shift = 162; break;
                case 121: shift = 215; break;
                case 122: shift = 73; break;
                case 123: shift = 125; break;
                case 124: shift = 90; break;
                case 125: shift = 58; break;
                case 126: shift = 5; break;
                case 127: shift = 156; break;
                case 128: shift = 110; break;
                case 129: shift = 191; break;
                case 130: shift = 114; break;
                case 131: shift = 228; break;
                case 132: shift = 253; break;
                case 133: shift = 249; break;
                case 134: shift = 176; break;
                case 135: shift = 97; break;
                case 136: shift = 136; break;
                case 137: shift = 18; break;
                case 138: shift = 72; break;
                case 139: shift = 247; break;
                case 140: shift = 105; break;
                case 141: shift = 76; break;
                case 142: shift = 160; break;
                case 143: shift = 137; break;
                case 144: shift = 188; break;
                case 145: shift = 104; break;
                case 146: shift = 32; break;
                case 147: shift = 87; break;
                case 148: shift = 170; break;
                case 149: shift = 158; break;
                case 150: shift = 24; break;
                case 151: shift = 138; break;
                case 152: shift = 43; break;
                case 153: shift = 151; break;
                case 154: shift = 62; break;
                case 155: shift = 117; break;
                case 156: shift = 163; break;
                case 157: shift = 124; break;
                case 158: shift = 234; break;
                case 159: shift = 219; break;
                case 160: shift = 86; break;
                case 161: shift = 122; break;
                case 162: shift = 67; break;
                case 163: shift = 178; break;
                case 164: shift = 41; break;
                case 165: shift = 8; break;
                case 166: shift = 25; break;
                case 167: shift = 210; break;
                case 168: shift = 65; break;
                case 169: shift = 39; break;
                case 170: shift = 38; break;
                case 171: shift = 148; break;
                case 172: shift = 42; break;
                case 173: shift = 19; break;
                case 174: shift = 131; break;
                case 175: shift = 211; break;
                case 176: shift = 83; break;
                case 177: shift = 214; break;
                case 178: shift = 189; break;
                case 179: shift = 180; break;
                case 180: shift = 35; break;
                case 181: shift = 27; break;
                case 182: shift = 202; break;
                case 183: shift = 22; break;
                case 184: shift = 251; break;
                case 185: shift = 102; break;
                case 186: shift = 244; break;
                case 187: shift = 152; break;
                case 188: shift = 207; break;
                case 189: shift = 226; break;
                case 190: shift = 166; break;
                case 191: shift = 89; break;
                case 192: shift = 159; break;
                case 193: shift = 153; break;
                case 194: shift = 121; break;
                case 195: shift = 56; break;
                case 196: shift = 88; break;
                case 197: shift = 79; break;
                case 198: shift = 48; break;
                case 199: shift = 185; break;
                case 200: shift = 183; break;
                case 201: shift = 74; break;
                case 202: shift = 227; break;
                case 203: shift = 143; break;
                case 204: shift = 59; break;
                case 205: shift = 134; break;
                case 206: shift = 175; break;
                case 207: shift = 7; break;
                case 208: shift = 129; break;
                case 209: shift = 193; break;
                case 210: shift = 118; break;
                case 211: shift = 246; break;
                case 212: shift = 212; break;
                case 213: shift = 130; break;
                case 214: shift = 187; break;
                case 215: shift = 6; break;
                case 216: shift = 154; break;
                case 217: shift = 232; break;
                case 218: shift = 36; break;
                case 219: shift = 206; break;
                case 220: shift = 123; break;
                case 221: shift = 26; break;
                case 222: shift = 3; break;
                case 223: shift = 237; break;
                case 224: shift = 205; break;
                case 225: shift = 113; break;
                case 226: shift = 181; break;
                case 227: shift = 235; break;
                case 228: shift = 132; break;
                case 229: shift = 93; break;
                case 230: shift = 108; break;
                case 231: shift = 239; break;
                case 232: shift = 230; break;
                case 233: shift = 161; break;
                case 234: shift = 223; break;
                case 235: shift = 75; break;
                case 236: shift = 53; break;
                case 237: shift = 203; break;
                case 238: shift = 77; break;
                case 239: shift = 37; break;
                case 240: shift = 139; break;
                case 241: shift = 209; break;
                case 242: shift = 174; break;
                case 243: shift = 144; break;
                case 244: shift = 229; break;
                case 245: shift = 186; break;
                case 246: shift = 208; break;
                case 247: shift = 182; break;
                case 248: shift = 4; break;
                case 249: shift = 54; break;
                case 250: shift = 149; break;
                case 251: shift = 127; break;
                case 252: shift = 92; break;
                case 253: shift = 231; break;
                case 254: shift = 115; break;
                default: shift = 96; break;
            }
            // Both starting keys come from v ^ key: the low byte for even positions and the next
            // byte for odd ones, each lowered by shift and wrapped into 0 to 255. Example: a byte
            // of 5 with shift 20 gives -15, which becomes 241.
            int mixed = v ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // even and odd positions use separate rolling keys
            for (int i = 0; i < array.length; i++) {
                if (i % 2 == 0) {
                    array[i] = (char) (array[i] ^ evenKey);
                    // Each key is rotated right by three within eight bits and XORed with the
                    // character just decoded, so every position depends on all earlier positions
                    // of the same parity; the & 0xff keeps the key within a byte even when the
                    // character exceeds 255.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ array[i]) & 0xff;
                } else {
                    array[i] = (char) (array[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ array[i]) & 0xff;
                }
            }
            // Stored so the next call with this index returns it directly.
            decodedCache[idx] = new String(array).intern();
        }
        return decodedCache[idx];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(final Throwable exception) throws T {
        // The unchecked cast to T does nothing at run time, so the original throwable is thrown as
        // it is. Callers infer T as an unchecked type, so checked exceptions pass without a throws
        // clause. The declared return type lets callers write throw rethrow(e) even though the
        // method never returns.
        throw (T) exception;
    }

}
