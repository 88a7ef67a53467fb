/*
 * Supplies BigInteger helpers that reach every arithmetic step through methods and fields fetched
 * from ReflectionHelper by a numeric id and a long key, unwrapping InvocationTargetException so
 * callers see the reflected method's own exception. The static initializer unmasks a table of
 * strings into encodedStrings and fills the shared constants; decode later turns table entries
 * into exception messages and the hex modulus text, caching each one. Each public helper first
 * reads guards from GuardRegistry, and the key's sign together with whether guards is null picks
 * which branch runs. randomBigInteger and render produce random bytes, modularSqrtRandom draws
 * values until one lies between its bounds, and modularSqrt and checkModular share one
 * validate-reduce-convert sequence before handing int word arrays to reflected routines.
 */
package com.jetbrains.crypto.bigmath;

import com.intellij.ide.guard.ActionGuard;
import com.intellij.ide.dynamicplugins.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Big integer helpers. Every BigInteger operation is looked up at run time by a numeric id
 * through {@link ReflectionHelper} and invoked reflectively.
 */
public final class BigPrimes {
    /**
     * Set once in the static initializer from the same reflected static method, called with
     * argument 0, 1 and 2 for primeP, primeQ and primeR.
     */
    public static final BigInteger primeP;
    public static final BigInteger primeQ;
    public static final BigInteger primeR;
    /**
     * Filled like the public constants, from the same reflected method called with argument 3.
     */
    private static final BigInteger primeS;
    /**
     * Parsed in base 16 from a string that decode returns, so text holding a non-hex character
     * makes class initialization fail.
     */
    private static final BigInteger hexModulus;
    /**
     * The int returned by a no-argument reflected method called on the object that the reflected
     * static method returns for 743L.
     */
    private static final int exponentBits;
    /**
     * Unmasked table built by the static initializer; decode reads one entry per slot and never
     * writes to it.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled twin of encodedStrings with the same length; a null entry means that slot has
     * not been decoded yet.
     */
    private static final String[] decodedCache;

    static {
        // Any throwable from unpacking or from a reflected call goes to sneakyThrow, so the class
        // fails to initialize and every later use of it fails too, as the JVM requires for a
        // failed static initializer.
        try {
            // Passed as the key to every ReflectionHelper.method lookup in this initializer, and
            // its low 32 bits serve as decode's key.
            long key = 117961874689202L;
            // Each unpacked chunk takes the next slot, so the packed text may hold at most eight
            // chunks before this array overflows.
            String[] decoded = new String[8];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            // The char is used as a number: the length of the first chunk, which has no length
            // char before it; each later chunk's length is read from the char just after the
            // previous chunk.
            char chunkLength = '#';
            // Starts at -1 because every chunk read first advances position by one; for later
            // chunks that step skips the length char, for the first it lands on index 0.
            int position = -1;
            // Split the packed text into chunks and unmask each of them.
            unpack:
            while (true) {
                int chunkKey = 12;
                position++;
                String chunk = packed.substring(position, position + chunkLength);
                // -1 marks the first packed text and takes the default branch below; 0 marks the
                // second text.
                int stage = -1;
                while (true) {
                    char[] chars = chunk.toCharArray();
                    int index = 0;
                    do {
                        int mask;
                        // The mask cycles with period seven and each char is XORed with chunkKey ^
                        // mask; for example index 9 gives 9 % 7 = 2, mask 29, and with chunkKey 12
                        // the char is XORed with 12 ^ 29 = 17.
                        switch (index % 7) {
                            case 0:
                                mask = 122;
                                break;
                            case 1:
                                mask = 33;
                                break;
                            case 2:
                                mask = 29;
                                break;
                            case 3:
                                mask = 15;
                                break;
                            case 4:
                                mask = 80;
                                break;
                            case 5:
                                mask = 123;
                                break;
                            default:
                                mask = 124;
                                break;
                        }
                        // XOR with the same value undoes itself, so this one pass maps masked text
                        // back to the original characters.
                        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
                        index++;
                    } while (index < chars.length);
                    // Interned so equal strings share one instance.
                    String value = new String(chars).intern();
                    switch (stage) {
                        case 0:
                            decoded[count++] = value;
                            // Moves past the chunk onto the next length char; reaching
                            // packedLength means the second text is done.
                            if ((position += chunkLength) < packedLength) {
                                chunkLength = packed.charAt(position);
                                break;
                            }
                            // Ends both loops at once, leaving decoded with count filled entries.
                            break unpack;
                        default:
                            decoded[count++] = value;
                            if ((position += chunkLength) < packedLength) {
                                chunkLength = packed.charAt(position);
                                // Restarts the outer loop, which resets chunkKey to 12 and stage
                                // to -1 for the next chunk of the first text.
                                continue unpack;
                            }
                            // The first text is used up, so the loop switches to the second text
                            // with its own first-chunk length and restarts position at -1.
                            packed = "";
                            packedLength = ""
                                    .length();
                            chunkLength = '\u001c';
                            position = -1;
                            break;
                    }
                    chunkKey = 74;
                    position++;
                    chunk = packed.substring(position, position + chunkLength);
                    stage = 0;
                }
            }
            // Published only after unpacking finishes, so decode never sees a partly filled table.
            encodedStrings = decoded;
            // Same length as the table, so any slot valid for encodedStrings is valid here.
            decodedCache = new String[8];

            // The four constants below differ only in the argument; the method id and key are the
            // same each time.
            Object[] argsP = ReflectionHelper.args(0L);
            Method methodP = ReflectionHelper.method(5201455652628842289L, key);
            BigInteger valueP;
            try {
                valueP = (BigInteger) methodP.invoke(null, argsP);
            } catch (InvocationTargetException e) {
                // Unwraps the reflected method's own exception so the outer catch rethrows it
                // unchanged instead of the reflection wrapper.
                throw e.getTargetException();
            }
            primeP = valueP;

            Object[] argsQ = ReflectionHelper.args(1L);
            Method methodQ = ReflectionHelper.method(5201455652628842289L, key);
            BigInteger valueQ;
            try {
                valueQ = (BigInteger) methodQ.invoke(null, argsQ);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            primeQ = valueQ;

            Object[] argsR = ReflectionHelper.args(2L);
            Method methodR = ReflectionHelper.method(5201455652628842289L, key);
            BigInteger valueR;
            try {
                valueR = (BigInteger) methodR.invoke(null, argsR);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            primeR = valueR;

            Object[] argsS = ReflectionHelper.args(3L);
            Method methodS = ReflectionHelper.method(5201455652628842289L, key);
            BigInteger valueS;
            try {
                valueS = (BigInteger) methodS.invoke(null, argsS);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            primeS = valueS;

            // The decode arguments are constant expressions; casting a negative literal to char
            // yields its unsigned 16-bit value before the sum is formed.
            hexModulus = new BigInteger(decode(-597941340 - -(char) -17836, 597941340 - (char) -17215,
                    (int) key), 16);

            // Only typed as Object here; its one use is as the receiver of the no-argument call
            // that yields exponentBits.
            Object[] argsBase = ReflectionHelper.args(743L);
            Method methodBase = ReflectionHelper.method(5201455652628842289L, key);
            Object base;
            try {
                base = methodBase.invoke(null, argsBase);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] argsBits = ReflectionHelper.noArgs();
            Method methodBits = ReflectionHelper.method(5747068182027736659L, key);
            int bits;
            try {
                // The cast to Integer and its unboxing throw if the reflected method returns
                // anything else, which also fails initialization.
                bits = (Integer) methodBits.invoke(base, argsBits);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            exponentBits = bits;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns a value from lower to upper. In the guarded positive-key path, equal bounds return
     * lower, and lower above upper throws IllegalArgumentException. When lower's size is more than
     * half of upper's, it draws from a shifted range and adds lower back. Otherwise it draws
     * candidates of upper's size, rejecting those out of range, and after 1000 rejections it draws
     * from the range width instead.
     */
    public static BigInteger modularSqrtRandom(BigInteger lower, long key, BigInteger upper, SecureRandom random) {
        try {
            // XOR with zero leaves key unchanged, so the shifted call below receives the caller's
            // own key.
            long innerKey = key ^ 0L;
            // Derived key handed to each create call that draws a random candidate.
            long randomKey = key ^ 0x4d34d8f47b3fL;
            // Read once; whether it is null steers most of the branches below.
            ActionGuard[] guards = GuardRegistry.getGuards();
            Object[] compareArgs = ReflectionHelper.args(upper);
            Method compare = ReflectionHelper.method(8601837569698721083L, key);
            int order;
            try {
                // The int result is read as the ordering of lower against upper: negative, zero or
                // positive.
                order = (Integer) compare.invoke(lower, compareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int start = order;
            if (key > 0L && guards != null) {
                if (start >= 0) {
                    // With start and order the same value, reaching here with order <= 0 means
                    // order is 0: the bounds are equal, so lower is the only possible answer.
                    if (order <= 0) {
                        return lower;
                    }
                    // A positive order means lower is above upper, an empty range, which is
                    // rejected with a decoded message.
                    throw new IllegalArgumentException(decode(-563338860 - 15412, 563338860 + 25439, (int) key));
                }
                Object[] sizeArgs = ReflectionHelper.noArgs();
                Method size = ReflectionHelper.method(8601577225927634636L, key);
                try {
                    start = (Integer) size.invoke(lower, sizeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object upperSize = guards;
            initial:
            {
                if (key >= 0L) {
                    if (upperSize == null) {
                        // Null guards skip the size lookup and jump past start = 0, so the attempt
                        // counter begins at whatever start holds.
                        break initial;
                    }
                    Object[] sizeArgs = ReflectionHelper.noArgs();
                    Method size = ReflectionHelper.method(8601577225927634636L, key);
                    try {
                        upperSize = size.invoke(upper, sizeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                int upperBits = (Integer) upperSize;
                // Example: sizes 100 for lower and 128 for upper give 100 > 64, so the shifted
                // path runs; a lower of size 40 gives 40 <= 64 and falls to the sampling loop.
                if (start > upperBits / 2) {
                    // Work on the shifted range and move the result back by the lower bound.
                    Object base = ReflectionHelper.field(8120449206954026988L, key).get(null);
                    Object[] rangeArgs = ReflectionHelper.args(lower);
                    Method range = ReflectionHelper.method(8120293581472608427L, key);
                    Object span;
                    try {
                        span = range.invoke(upper, rangeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The arguments (base, innerKey, span, random) have the same shape as this
                    // method's own parameters, with base in lower's place and the width in
                    // upper's.
                    Object[] innerArgs = ReflectionHelper.args(base, innerKey, span, random);
                    Method inner = ReflectionHelper.method(8120407642452562039L, key);
                    Object shifted;
                    try {
                        shifted = inner.invoke(null, innerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] offsetArgs = ReflectionHelper.args(lower);
                    Method offset = ReflectionHelper.method(8599942106873734604L, key);
                    try {
                        // The offset method called on the shifted draw with lower gives the
                        // returned value.
                        return (BigInteger) offset.invoke(shifted, offsetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Resets start so the rejection counter below begins at zero.
                start = 0;
            }
            int attempt = start;
            // Each pass of this loop follows one rejected candidate; attempt counts them up to the
            // 1000 limit.
            retry:
            while (true) {
                Object bits = null;
                boolean fallback;
                // Below the limit, candidates get as many bits as upper's size, so a draw may land
                // below lower and be rejected.
                if (attempt < 1000) {
                    Object[] sizeArgs = ReflectionHelper.noArgs();
                    Method size = ReflectionHelper.method(8601577225927634636L, key);
                    try {
                        bits = size.invoke(upper, sizeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    fallback = false;
                } else {
                    // From 1000 rejections on, the fallback draw below is used, which needs no
                    // range check.
                    fallback = true;
                }
                while (true) {
                    int count;
                    pick:
                    {
                        if (!fallback) {
                            int bitCount = (Integer) bits;
                            // The draw has upper's size in bits, so it covers upper but can exceed
                            // it.
                            Object[] randomArgs = ReflectionHelper.args(bitCount, randomKey, random);
                            Method create = ReflectionHelper.method(8120512956476200936L, key);
                            BigInteger candidate;
                            try {
                                candidate = (BigInteger) create.invoke(null, randomArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            ActionGuard[] current = guards;
                            // Only the non-negative-key, guarded path checks the candidate against
                            // both bounds.
                            if (key >= 0L && current != null) {
                                Object[] lowerArgs = ReflectionHelper.args(lower);
                                Method compareLower = ReflectionHelper.method(8601837569698721083L, key);
                                try {
                                    count = (Integer) compareLower.invoke(candidate, lowerArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (guards == null) {
                                    break pick;
                                }
                                // Example: lower 10 and upper 20 with candidate 25 gives count >=
                                // 0 but an upper ordering above 0, so the draw is rejected and
                                // attempt grows.
                                if (count >= 0) {
                                    if (guards == null) {
                                        return candidate;
                                    }
                                    Object[] upperArgs = ReflectionHelper.args(upper);
                                    Method compareUpper = ReflectionHelper.method(8601837569698721083L, key);
                                    int aboveUpper;
                                    try {
                                        aboveUpper = (Integer) compareUpper.invoke(candidate, upperArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (aboveUpper <= 0) {
                                        return candidate;
                                    }
                                }
                                // Counted after both a below-lower and an above-upper rejection;
                                // continue retry then reads upper's size again for a fresh draw.
                                attempt++;
                            }
                            // With null guards the loop goes straight to the fallback draw,
                            // skipping the count.
                            if (current == null) {
                                fallback = true;
                                continue;
                            }
                            continue retry;
                        }
                        Object[] rangeArgs = ReflectionHelper.args(lower);
                        Method range = ReflectionHelper.method(8120293581472608427L, key);
                        try {
                            // bits now holds the range method's result for upper and lower, the
                            // width the fallback draws within.
                            bits = range.invoke(upper, rangeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (key < 0L) {
                            fallback = false;
                            continue;
                        }
                        Object[] sizeArgs = ReflectionHelper.noArgs();
                        Method size = ReflectionHelper.method(8601577225927634636L, key);
                        try {
                            // One bit less than the width's size keeps the draw below the width;
                            // for example a width of size 10 gives 9 bits, so draws run from 0 to
                            // 511.
                            count = ((Integer) size.invoke(bits, sizeArgs)).intValue() - 1;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] randomArgs = ReflectionHelper.args(count, randomKey, random);
                    Method create = ReflectionHelper.method(8120512956476200936L, key);
                    Object candidate;
                    try {
                        candidate = create.invoke(null, randomArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] offsetArgs = ReflectionHelper.args(lower);
                    Method offset = ReflectionHelper.method(8599942106873734604L, key);
                    try {
                        // Adding lower moves the draw into the range; this result is returned
                        // without a bounds check.
                        return (BigInteger) offset.invoke(candidate, offsetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
        } catch (Throwable t) {
            // Every throwable, including the unwrapped target exceptions, is rethrown unchanged
            // through sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    /**
     * Checks that modulus has bit 0 set and a signum of 1, reduces number by modulus when it is
     * negative or has a larger size, converts both into int word arrays of modulus's size, lets a
     * reflected routine fill a result array, and converts that array back. A status of 0 from that
     * routine throws ArithmeticException; with null guards the ActionGuard enabled flag is
     * inverted before returning.
     */
    public static BigInteger modularSqrt(BigInteger modulus, long key, BigInteger number) {
        try {
            // Three keys derived from key: for word conversion, for the routine that fills the
            // result, and for the final conversion.
            long wordKey = key ^ 0x74506ad5fbfbL;
            long checkKey = key ^ 0x3f7e46723f6dL;
            long resultKey = key ^ 0x6f9742fa511bL;
            ActionGuard[] guards = GuardRegistry.getGuards();
            int measure;
            ActionGuard[] current;
            // Each labeled block is left early with break, which jumps just past that block's end;
            // the order of tests inside decides which steps run.
            done:
            {
                useModulus:
                {
                    BigInteger reduced;
                    replace:
                    {
                        compare:
                        {
                            checkSign:
                            {
                                readSign:
                                {
                                    oddChecked:
                                    {
                                        Object[] bitArgs = ReflectionHelper.args(0);
                                        Method testBit = ReflectionHelper.method(7104278285191199607L, key);
                                        try {
                                            // measure briefly holds bit 0 of modulus as 1 or 0.
                                            measure = ((Boolean) testBit.invoke(modulus, bitArgs)).booleanValue()
                                                    ? 1 : 0;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        current = guards;
                                        if (key < 0L) {
                                            break checkSign;
                                        }
                                        if (current == null) {
                                            break readSign;
                                        }
                                        if (measure != 0) {
                                            break oddChecked;
                                        }
                                        // With a non-negative key and guards present, an even
                                        // modulus (bit 0 clear) is rejected here before its sign
                                        // is read.
                                        throw new IllegalArgumentException(decode(598596690 + 5206,
                                                -598596690 - 6774, (int) key));
                                    }
                                    Object[] signArgs = ReflectionHelper.noArgs();
                                    Method signum = ReflectionHelper.method(7313283502735047959L, key);
                                    try {
                                        // measure now holds the signum of modulus.
                                        measure = (Integer) signum.invoke(modulus, signArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                if (key < 0L) {
                                    break compare;
                                }
                                current = guards;
                            }
                            positive:
                            {
                                if (current == null) {
                                    break compare;
                                }
                                // Only a signum of exactly 1 continues; for example modulus -7
                                // passes the bit test since its bit 0 is set, but has signum -1
                                // and throws.
                                if (measure == 1) {
                                    break positive;
                                }
                                throw new ArithmeticException(decode(598596690 + 5209, 598596690 - 13127, (int) key));
                            }
                            // reduced starts as number, so number keeps its value when no
                            // reduction is needed.
                            reduced = number;
                            Object[] signArgs = guards;
                            if (key > 0L) {
                                if (signArgs == null) {
                                    break replace;
                                }
                                // signArgs first holds guards only so the null test can reuse the
                                // variable; it is replaced by the empty argument array before the
                                // call.
                                signArgs = ReflectionHelper.noArgs();
                            }
                            Method signum = ReflectionHelper.method(7313283502735047959L, key);
                            try {
                                // measure now holds the signum of number.
                                measure = (Integer) signum.invoke(reduced, signArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        reduce:
                        {
                            if (key >= 0L) {
                                // A negative number is always reduced by modulus.
                                if (measure < 0) {
                                    break reduce;
                                }
                                Object[] sizeArgs = ReflectionHelper.noArgs();
                                Method size = ReflectionHelper.method(7104355913368582917L, key);
                                try {
                                    // measure now holds number's size, compared with modulus's
                                    // size just below.
                                    measure = (Integer) size.invoke(number, sizeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            if (guards == null) {
                                // With null guards, break done skips the modulus size lookup, so
                                // length below is number's size.
                                break done;
                            }
                            Object[] sizeArgs = ReflectionHelper.noArgs();
                            Method size = ReflectionHelper.method(7104355913368582917L, key);
                            int modulusSize;
                            try {
                                modulusSize = (Integer) size.invoke(modulus, sizeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Example: sizes 130 for number and 128 for modulus force a reduction;
                            // 128 against 128 keeps number as it is.
                            if (measure > modulusSize) {
                                break reduce;
                            }
                            break useModulus;
                        }
                        Object[] modArgs = ReflectionHelper.args(modulus);
                        Method mod = ReflectionHelper.method(7104114729360235926L, key);
                        try {
                            reduced = (BigInteger) mod.invoke(number, modArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    number = reduced;
                }
                Object[] sizeArgs = ReflectionHelper.noArgs();
                Method size = ReflectionHelper.method(7104355913368582917L, key);
                try {
                    // Both word conversions use this one length, modulus's size, so the two arrays
                    // come out with matching lengths.
                    measure = (Integer) size.invoke(modulus, sizeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            int length = measure;
            // The modulus and number are converted with the same length and wordKey.
            Object[] modulusArgs = ReflectionHelper.args(length, wordKey, modulus);
            Method toWords = ReflectionHelper.method(7313538903875911856L, key);
            int[] modulusWords;
            try {
                modulusWords = (int[]) toWords.invoke(null, modulusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] numberArgs = ReflectionHelper.args(length, wordKey, number);
            Method toNumberWords = ReflectionHelper.method(7313538903875911856L, key);
            int[] numberWords;
            try {
                numberWords = (int[]) toNumberWords.invoke(null, numberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The result array gets as many words as the modulus.
            int wordCount = modulusWords.length;
            Object[] allocArgs = ReflectionHelper.args(wordCount);
            Method alloc = ReflectionHelper.method(7313592920520547944L, key);
            int[] resultWords;
            try {
                resultWords = (int[]) alloc.invoke(null, allocArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int count = 0;
            int[] words = modulusWords;
            // Only a positive key with guards present runs the routine that fills resultWords.
            if (!(key <= 0L || guards == null)) {
                Object[] checkArgs = ReflectionHelper.args(words, numberWords, resultWords, checkKey);
                Method check = ReflectionHelper.method(7313814019387638103L, key);
                int status;
                try {
                    status = (Integer) check.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // count is still 0 here, so a status of 0 throws ArithmeticException with a
                // decoded message.
                if (count == status) {
                    throw new ArithmeticException(decode(598596690 + 5208, -598596690 - 5699, (int) key));
                }
                // After a nonzero status the conversion reads all wordCount result words; on the
                // other path it gets count 0 and the modulus words.
                count = wordCount;
                words = resultWords;
            }
            Object[] convertArgs = ReflectionHelper.args(resultKey, count, words);
            Method convert = ReflectionHelper.method(7313730631324214684L, key);
            BigInteger converted;
            try {
                converted = (BigInteger) convert.invoke(null, convertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The guarded path returns the converted value directly.
            if (guards != null) {
                return converted;
            }
            // With null guards the ActionGuard enabled flag is inverted first, and the same
            // converted value is still returned.
            boolean enabled = !ActionGuard.isEnabled();
            ActionGuard.setEnabled(enabled);
            return converted;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a key from three parts, then repeats modularSqrt's checks on modulus and reduction of
     * number. If the reduced number equals the value in a reflected static field it returns true
     * at once; otherwise it converts both into word arrays of modulus's size and returns the
     * Boolean from a reflected check.
     */
    public static boolean checkModular(char keyHigh, short keyMiddle, int keyLow, BigInteger modulus, BigInteger number) {
        try {
            // The three key parts form one 64-bit key.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            // Two keys derived from the combined key, for the word conversion and for the final
            // check.
            long wordKey = key ^ 0x142db937e05dL;
            long checkKey = key ^ 0x235d89777223L;
            ActionGuard[] guards = GuardRegistry.getGuards();
            int measure;
            ActionGuard[] current;
            compute:
            {
                compareOne:
                {
                    equalsCheck:
                    {
                        BigInteger reduced;
                        replace:
                        {
                            compare:
                            {
                                ActionGuard[] present;
                                checkSign:
                                {
                                    readSign:
                                    {
                                        oddChecked:
                                        {
                                            Object[] bitArgs = ReflectionHelper.args(0);
                                            Method testBit = ReflectionHelper.method(8732786475671068881L, key);
                                            try {
                                                // measure briefly holds bit 0 of modulus as 1 or 0.
                                                measure = ((Boolean) testBit.invoke(modulus, bitArgs))
                                                        .booleanValue() ? 1 : 0;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            present = guards;
                                            if (keyLow < 0) {
                                                break checkSign;
                                            }
                                            if (present == null) {
                                                break readSign;
                                            }
                                            if (measure != 0) {
                                                break oddChecked;
                                            }
                                            // With a non-negative keyLow and guards present, an
                                            // even modulus is rejected before its sign is read.
                                            throw new IllegalArgumentException(decode(-263188560 - 9381,
                                                    -263188560 + -(char) -32492, (int) key));
                                        }
                                        Object[] signArgs = ReflectionHelper.noArgs();
                                        Method signum = ReflectionHelper.method(9140161980309251761L, key);
                                        try {
                                            // measure now holds the signum of modulus.
                                            measure = (Integer) signum.invoke(modulus, signArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    if (keyHigh < '\0') {
                                        break compare;
                                    }
                                    present = guards;
                                }
                                positive:
                                {
                                    if (present == null) {
                                        break compare;
                                    }
                                    if (measure == 1) {
                                        break positive;
                                    }
                                    // A modulus whose signum is not 1 (zero or negative) is
                                    // rejected here.
                                    throw new ArithmeticException(decode(-263188560 - 9382, -263188560 - 7667,
                                            (int) key));
                                }
                                // reduced starts as number, so number keeps its value when no
                                // reduction is needed.
                                reduced = number;
                                Object[] signArgs = guards;
                                if (keyHigh >= '\0') {
                                    if (signArgs == null) {
                                        break replace;
                                    }
                                    signArgs = ReflectionHelper.noArgs();
                                }
                                Method signum = ReflectionHelper.method(9140161980309251761L, key);
                                try {
                                    // measure now holds the signum of number; a negative value
                                    // sends number to the reduction below.
                                    measure = (Integer) signum.invoke(reduced, signArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            reduce:
                            {
                                if (keyHigh >= '\0') {
                                    if (measure < 0) {
                                        break reduce;
                                    }
                                    Object[] sizeArgs = ReflectionHelper.noArgs();
                                    Method size = ReflectionHelper.method(8733005715899523235L, key);
                                    try {
                                        // measure now holds number's size for the comparison with
                                        // modulus's size.
                                        measure = (Integer) size.invoke(number, sizeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                current = guards;
                                if (keyLow <= 0) {
                                    // A keyLow of zero or less skips the equality test, so the
                                    // final step sees measure as number's size.
                                    break compute;
                                }
                                if (current == null) {
                                    break compareOne;
                                }
                                Object[] sizeArgs = ReflectionHelper.noArgs();
                                Method size = ReflectionHelper.method(8733005715899523235L, key);
                                int modulusSize;
                                try {
                                    modulusSize = (Integer) size.invoke(modulus, sizeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Example: a number of size 130 against a modulus of 128 is
                                // reduced; equal sizes leave number as it is.
                                if (measure > modulusSize) {
                                    break reduce;
                                }
                                break equalsCheck;
                            }
                            Object[] modArgs = ReflectionHelper.args(modulus);
                            Method mod = ReflectionHelper.method(8732623476545881648L, key);
                            try {
                                reduced = (BigInteger) mod.invoke(number, modArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        number = reduced;
                    }
                    // The argument is the value of a static field read reflectively; measure
                    // becomes 1 when number equals it and 0 otherwise.
                    Object[] equalsArgs = ReflectionHelper.args(ReflectionHelper.field(9140308533212051681L, key).get(null));
                    Method equalsMethod = ReflectionHelper.method(8732546821600794000L, key);
                    try {
                        measure = ((Boolean) equalsMethod.invoke(number, equalsArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                current = guards;
            }
            checked:
            {
                nonZero:
                {
                    if (current == null) {
                        break checked;
                    }
                    // An equal value (measure 1) returns true at once, without converting any
                    // words.
                    if (measure == 0) {
                        break nonZero;
                    }
                    return true;
                }
                Object[] sizeArgs = ReflectionHelper.noArgs();
                Method size = ReflectionHelper.method(8733005715899523235L, key);
                try {
                    // measure now holds modulus's size, the length used for both word arrays.
                    measure = (Integer) size.invoke(modulus, sizeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            int length = measure;
            Object[] modulusArgs = ReflectionHelper.args(length, wordKey, modulus);
            Method toWords = ReflectionHelper.method(9140205663239281430L, key);
            int[] modulusWords;
            try {
                modulusWords = (int[]) toWords.invoke(null, modulusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Number is converted with the same length and wordKey as modulus, so the two arrays
            // line up.
            Object[] numberArgs = ReflectionHelper.args(length, wordKey, number);
            Method toNumberWords = ReflectionHelper.method(9140205663239281430L, key);
            int[] numberWords;
            try {
                numberWords = (int[]) toNumberWords.invoke(null, numberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = ReflectionHelper.args(modulusWords, numberWords, checkKey);
            Method check = ReflectionHelper.method(9140374007007095004L, key);
            try {
                // The reflected check's Boolean is unboxed; a null result would throw
                // NullPointerException.
                return (Boolean) check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Asks a reflected static method for bitLength random bits as a byte array and turns those
     * bytes into a BigInteger.
     */
    public static BigInteger randomBigInteger(int bitLength, long seed, SecureRandom rng) {
        try {
            // Arguments (derived key, bitLength, rng) match the shape of render's parameters; seed
            // is also the key for the method lookup.
            Object[] args = ReflectionHelper.args(seed ^ 0x612b5e5a12cdL, bitLength, rng);
            Method method = ReflectionHelper.method(832900459383331686L, seed);
            byte[] bytes;
            try {
                bytes = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Signum 1 reads the bytes as a big-endian magnitude, so the result is never negative,
            // and an empty array gives zero.
            return new BigInteger(1, bytes);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns bitLength random bits packed into whole bytes, filled by a reflected method called
     * on rng.
     */
    private static byte[] render(long keyPart, int bitLength, SecureRandom rng) throws IllegalArgumentException {
        try {
            ActionGuard[] guards = GuardRegistry.getGuards();
            // byteCount starts as bitLength; only a positive keyPart with guards present rounds it
            // up to whole bytes.
            int byteCount = bitLength;
            if (keyPart > 0L) {
                int divisor = 1;
                if (guards != null) {
                    // A bitLength below 1 is rejected, so this path never builds an empty array.
                    if (bitLength < divisor) {
                        throw new IllegalArgumentException(decode(1489348410 - 6822, -1489348410 - -1020, (int) keyPart));
                    }
                    // Adding 7 before dividing by 8 rounds up: 12 bits give 19 / 8 = 2 bytes, 16
                    // give 2, and 1 gives 1.
                    byteCount = bitLength + 7;
                    divisor = 8;
                }
                // With null guards the divisor stays 1, so byteCount equals bitLength.
                byteCount /= divisor;
            }
            int length = byteCount;
            // The mask on out[0] below is 255 shifted right by 8 * length - bitLength, since
            // shifts bind looser than arithmetic; 12 bits in 2 bytes shift by 4, keeping 0x0F, and
            // 16 bits shift by 0, keeping all 8.
            byte[] out = new byte[length];
            Object[] fillArgs = ReflectionHelper.args(out);
            Method fill = ReflectionHelper.method(1852989956907854167L, keyPart);
            try {
                // The reflected method is called on rng with out as its argument, writing into the
                // array.
                fill.invoke(rng, fillArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Clear the bits above the requested length.
            out[0] &= (byte) (255 >>> 8 * length - bitLength);
            return out;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Turns one encodedStrings entry into text on first use and caches it. The slot comes from
     * index and key; a 256-entry table picked by the entry's first char sets an offset, and seed ^
     * key provides two starting bytes for rolling keys.
     */
    private static String decode(int index, int seed, int key) {
        // Keeps the low 16 bits; the result must be below the arrays' length of eight.
        int slot = (index ^ key ^ 0xffff914d) & 0xffff;
        // Only the first call for a slot decodes; later calls return the cached string whatever
        // seed they pass.
        if (decodedCache[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The table is chosen by the low byte of the still-masked first char, and that char is
            // then unmasked by the loop like the rest.
            switch (chars[0] & 0xff) {
                case 0: shift = 140; break;
                case 1: shift = 228; break;
                case 2: shift = 243; break;
                case 3: shift = 183; break;
                case 4: shift = 208; break;
                case 5: shift = 182; break;
                case 6: shift = 242; break;
                case 7: shift = 82; break;
                case 8: shift = 163; break;
                case 9: shift = 238; break;
                case 10: shift = 105; break;
                case 11: shift = 133; break;
                case 12: shift = 101; break;
                case 13: shift = 59; break;
                case 14: shift = 107; break;
                case 15: shift = 155; break;
                case 16: shift = 232; break;
                case 17: shift = 248; break;
                case 18: shift = 169; break;
                case 19: shift = 54; break;
                case 20: shift = 188; break;
                case 21: shift = 69; break;
                case 22: shift = 135; break;
                case 23: shift = 46; break;
                case 24: shift = 49; break;
                case 25: shift = 225; break;
                case 26: shift = 215; break;
                case 27: shift = 37; break;
                case 28: shift = 88; break;
                case 29: shift = 203; break;
                case 30: shift = 244; break;
                case 31: shift = 141; break;
                case 32: shift = 172; break;
                case 33: shift = 229; break;
                case 34: shift = 18; break;
                case 35: shift = 207; break;
                case 36: shift = 176; break;
                case 37: shift = 83; break;
                case 38: shift = 86; break;
                case 39: shift = 227; break;
                case 40: shift = 40; break;
                case 41: shift = 197; break;
                case 42: shift = 76; break;
                case 43: shift = 26; break;
                case 44: shift = 255; break;
                case 45: shift = 77; break;
                case 46: shift = 213; break;
                case 47: shift = 106; break;
                case 48: shift = 224; break;
                case 49: shift = 137; break;
                case 50: shift = 65; break;
                case 51: shift = 180; break;
                case 52: shift = 35; break;
                case 53: shift = 110; break;
                case 54: shift = 223; break;
                case 55: shift = 104; break;
                case 56: shift = 131; break;
                case 57: shift = 185; break;
                case 58: shift = 92; break;
                case 59: shift = 28; break;
                case 60: shift = 10; break;
                case 61: shift = 220; break;
                case 62: shift = 148; break;
                case 63: shift = 194; break;
                case 64: shift = 103; break;
                case 65: shift = 62; break;
                case 66: shift = 235; break;
                case 67: shift = 198; break;
                case 68: shift = 45; break;
                case 69: shift = 55; break;
                case 70: shift = 178; break;
                case 71: shift = 226; break;
                case 72: shift = 5; break;
                case 73: shift = 93; break;
                case 74: shift = 118; break;
                case 75: shift = 146; break;
                case 76: shift = 210; break;
                case 77: shift = 17; break;
                case 78: shift = 42; break;
                case 79: shift = 170; break;
                case 80: shift = 56; break;
                case 81: shift = 78; break;
                case 82: shift = 181; break;
                case 83: shift = 139; break;
                case 84: shift = 13; break;
                case 85: shift = 143; break;
                case 86: shift = 192; break;
                case 87: shift = 171; break;
                case 88: shift = 149; break;
                case 89: shift = 24; break;
                case 90: shift = 108; break;
                case 91: shift = 51; break;
                case 92: shift = 38; break;
                case 93: shift = 145; break;
                case 94: shift = 74; break;
                case 95: shift = 91; break;
                case 96: shift = 94; break;
                case 97: shift = 157; break;
                case 98: shift = 63; break;
                case 99: shift = 154; break;
                case 100: shift = 27; break;
                case 101: shift = 47; break;
                case 102: shift = 97; break;
                case 103: shift = 53; break;
                case 104: shift = 179; break;
                case 105: shift = 100; break;
                case 106: shift = 186; break;
                case 107: shift = 120; break;
                case 108: shift = 144; break;
                case 109: shift = 61; break;
                case 110: shift = 89; break;
                case 111: shift = 12; break;
                case 112: shift = 39; break;
                case 113: shift = 126; break;
                case 114: shift = 187; break;
                case 115: shift = 158; break;
                case 116: shift = 254; break;
                case 117: shift = 214; break;
                case 118: shift = 68; break;
                case 119: shift = 60; break;
                case 120: shift = 98; break;
                case 121: shift = 240; break;
                case 122: shift = 150; break;
                case 123: shift = 184; break;
                case 124: shift = 241; break;
                case 125: shift = 36; break;
                case 126: shift = 6; break;
                case 127: shift = 95; break;
                case 128: shift = 160; break;
                case 129: shift = 44; break;
                case 130: shift = 138; break;
                case 131: shift = 202; break;
                case 132: shift = 166; break;
                case 133: shift = 189; break;
                case 134: shift = 231; break;
                case 135: shift = 81; break;
                case 136: shift = 111; break;
                case 137: shift = 177; break;
                case 138: shift = 199; break;
                case 139: shift = 32; break;
                case 140: shift = 121; break;
                case 141: shift = 246; break;
                case 142: shift = 156; break;
                case 143: shift = 161; break;
                case 144: shift = 204; break;
                case 145: shift = 127; break;
                case 146: shift = 147; break;
                case 147: shift = 87; break;
                case 148: shift = 152; break;
                case 149: shift = 125; break;
                case 150: shift = 253; break;
                case 151: shift = 16; break;
                case 152: shift = 29; break;
                case 153: shift = 85; break;
                case 154: shift = 116; break;
                case 155: shift = 19; break;
                case 156: shift = 195; break;
                case 157: shift = 34; break;
                case 158: shift = 25; break;
                case 159: shift = 200; break;
                case 160: shift = 73; break;
                case 161: shift = 43; break;
                case 162: shift = 2; break;
                case 163: shift = 175; break;
                case 164: shift = 250; break;
                case 165: shift = 212; break;
                case 166: shift = 20; break;
                case 167: shift = 52; break;
                case 168: shift = 8; break;
                case 169: shift = 151; break;
                case 170: shift = 114; break;
                case 171: shift = 57; break;
                case 172: shift = 190; break;
                case 173: shift = 79; break;
                case 174: shift = 174; break;
                case 175: shift = 249; break;
                case 176: shift = 23; break;
                case 177: shift = 216; break;
                case 178: shift = 123; break;
                case 179: shift = 117; break;
                case 180: shift = 132; break;
                case 181: shift = 222; break;
                case 182: shift = 99; break;
                case 183: shift = 205; break;
                case 184: shift = 113; break;
                case 185: shift = 9; break;
                case 186: shift = 67; break;
                case 187: shift = 30; break;
                case 188: shift = 206; break;
                case 189: shift = 230; break;
                case 190: shift = 191; break;
                case 191: shift = 70; break;
                case 192: shift = 233; break;
                case 193: shift = 168; break;
                case 194: shift = 31; break;
                case 195: shift = 196; break;
                case 196: shift = 3; break;
                case 197: shift = 193; break;
                case 198: shift = 22; break;
                case 199: shift = 218; break;
                case 200: shift = 96; break;
                case 201: shift = 50; break;
                case 202: shift = 15; break;
                case 203: shift = 128; break;
                case 204: shift = 102; break;
                case 205: shift = 112; break;
                case 206: shift = 41; break;
                case 207: shift = 142; break;
                case 208: shift = 11; break;
                case 209: shift = 71; break;
                case 210: shift = 109; break;
                case 211: shift = 21; break;
                case 212: shift = 201; break;
                case 213: shift = 164; break;
                case 214: shift = 162; break;
                case 215: shift = 252; break;
                case 216: shift = 48; break;
                case 217: shift = 115; break;
                case 218: shift = 129; break;
                case 219: shift = 245; break;
                case 220: shift = 251; break;
                case 221: shift = 33; break;
                case 222: shift = 234; break;
                case 223: shift = 237; break;
                case 224: shift = 159; break;
                case 225: shift = 90; break;
                case 226: shift = 4; break;
                case 227: shift = 134; break;
                case 228: shift = 119; break;
                case 229: shift = 84; break;
                case 230: shift = 75; break;
                case 231: shift = 221; break;
                case 232: shift = 247; break;
                case 233: shift = 66; break;
                case 234: shift = 80; break;
                case 235: shift = 153; break;
                case 236: shift = 7; break;
                case 237: shift = 211; break;
                case 238: shift = 64; break;
                case 239: shift = 122; break;
                case 240: shift = 72; break;
                case 241: shift = 173; break;
                case 242: shift = 130; break;
                case 243: shift = 14; break;
                case 244: shift = 219; break;
                case 245: shift = 124; break;
                case 246: shift = 236; break;
                case 247: shift = 239; break;
                case 248: shift = 165; break;
                case 249: shift = 136; break;
                case 250: shift = 58; break;
                case 251: shift = 167; break;
                case 252: shift = 209; break;
                case 253: shift = 0; break;
                case 254: shift = 1; break;
                default: shift = 217; break;
            }
            // The low byte of mixed feeds even positions and the second byte feeds odd positions.
            int mixed = seed ^ key;
            // Subtraction modulo 256: for example a low byte of 0x34 with shift 0x40 gives -12,
            // and adding 256 yields 244.
            int even = (mixed & 0xff) - shift;
            if (even < 0) {
                even += 256;
            }
            // Same wraparound as for even, applied to bits 8 to 15 of mixed.
            int odd = ((mixed & 0xffff) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }
            // Even and odd positions use separate rolling keys.
            for (int n = 0; n < chars.length; n++) {
                char ch = chars[n];
                if (n % 2 == 0) {
                    chars[n] = (char) (ch ^ even);
                    // Rotates the key right by 3 within 8 bits and XORs the newly unmasked char
                    // in; for example 0x01 becomes 0x20 before the XOR.
                    even = ((even >>> 3 | even << 5) ^ chars[n]) & 0xff;
                } else {
                    chars[n] = (char) (ch ^ odd);
                    // The odd key follows the same rule, fed only by odd-position chars, so the
                    // two sequences never mix.
                    odd = ((odd >>> 3 | odd << 5) ^ chars[n]) & 0xff;
                }
            }
            // Interned before caching so the same text shares one instance.
            decodedCache[slot] = new String(chars).intern();
        }
        return decodedCache[slot];
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so the original throwable, checked or not,
        // leaves here as it is; the RuntimeException return type lets callers write throw
        // sneakyThrow(t) so the compiler sees the path end.
        throw (T) thrown;
    }
}
