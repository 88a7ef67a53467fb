/*
 * Holds BigInteger constants that the static initializer loads once through reflective getters,
 * plus static helpers that draw random BigIntegers bounded by comparisons against min and max and
 * that derive a value from a modulus and an input through word-array routines. Most calls to other
 * methods go through MemberAccess.method, which resolves a Method from a numeric id and a key, and
 * every InvocationTargetException is unwrapped so callers see the underlying exception. Exception
 * messages come from decodeString, which lazily fills the decodedStrings cache from the
 * encodedStrings table that the static initializer builds, so that initializer's tables are shared
 * state for every later call. The long key given to the public methods is passed to each lookup
 * and XORed into derived keys for nested calls. Several branches also depend on the sign of key
 * parts and on whether Tuning.mode() returns 0.
 */
package com.jetbrains.crypto.prime;

import com.jetbrains.codeWithMe.model.MemberAccess;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

public final class SafePrimeParams {
    /**
     * Assigned exactly once in the static initializer from the reflective getter called with
     * argument 0; a getter failure aborts class initialization.
     */
    public static final BigInteger order;
    /**
     * Assigned from the same reflective getter as order, called with argument 1.
     */
    public static final BigInteger cofactor;
    /**
     * Assigned from the same reflective getter, called with argument 2.
     */
    public static final BigInteger prime;
    /**
     * Assigned from the same reflective getter, called with argument 3; no shown method reads it.
     */
    private static final BigInteger generator;
    /**
     * Parsed in base 16 from a string produced by decodeString, so it depends on encodedStrings
     * already being set when its line runs.
     */
    private static final BigInteger hexModulus;
    /**
     * Set from an Integer returned by a no-argument method invoked on the object that the shared
     * getter returns for argument 743.
     */
    private static final int bitLength;
    /**
     * First-stage output of the static initializer: six strings, each with the per-character XOR
     * already removed; decodeString applies the second stage.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings; a null slot means that entry has not been run through
     * decodeString yet.
     */
    private static final String[] decodedStrings;

    // Unscrambles the string table, then loads the constants through reflective lookups.
    static {
        try {
            // Key passed to every MemberAccess.method lookup in this initializer, and its low 32
            // bits are the key argument for the hexModulus string.
            long seed = 122408522598149L;
            // Receives each unscrambled chunk in order; the two passes together must produce at
            // most six chunks or the store throws ArrayIndexOutOfBoundsException.
            String[] strings = new String[6];
            int count = 0;
            String encoded = "";
            int length = ""
                    .length();
            // Length of the next chunk; in the packed format each chunk is preceded by one char
            // holding its length, read again after each chunk is stored.
            char chunk = '#';
            // Starts at -1 so the pos++ at the top of the loop lands on the first chunk's first
            // character.
            int pos = -1;
            // Labelled so the default case can jump straight to the next chunk of the first pass
            // and case 0 can leave once everything is loaded.
            decoding: while (true) {
                // Per-pass salt: 93 for the first pass; the second pass switches to 56 below
                // before its first chunk is read.
                int salt = 93;
                pos++;
                // Takes exactly chunk characters following the length char; pos still points at
                // the first character of the chunk, and pos + chunk is where the next length char
                // sits.
                String part = encoded.substring(pos, pos + chunk);
                // -1 routes stored chunks to the default case (first pass); the second pass sets
                // it to 0 so the last chunk of that pass triggers loading of the constants.
                int mode = -1;
                while (true) {
                    int selected = mode;
                    int modeCopy = mode;
                    char[] chars = part.toCharArray();
                    int charCount = chars.length;
                    int charIndex = 0;
                    int limit = charCount;
                    char[] buffer = chars;
                    int key = salt;
                    int scrambling;
                    // Chooses where the loop below starts: a chunk of zero or one chars goes
                    // straight to the XOR step, a longer one first passes the end check; either
                    // way every character ends up XORed once.
                    if (charCount <= 1) {
                        scrambling = 0;
                    } else {
                        scrambling = 1;
                    }
                    while (true) {
                        // When set, checks whether all characters are done before XORing another;
                        // when clear, the next character is XORed.
                        if (scrambling != 0) {
                            int limitCopy = limit;
                            char[] bufferCopy = buffer;
                            int keyCopy = key;
                            limit = limitCopy;
                            // charIndex counts characters already XORed, so reaching limit means
                            // the whole chunk is unscrambled.
                            if (limitCopy <= charIndex) {
                                // Interned so equal decoded strings share one instance.
                                String decoded = new String(buffer).intern();
                                int limitSnapshot = limit;
                                // mode was captured in selected at the top of this chunk, so the
                                // branch taken depends on the pass the chunk belongs to.
                                switch (selected) {
                                    case 0:
                                        {
                                            // Second-pass chunk; if pos + chunk is still inside
                                            // the text, the char there is the next chunk's length
                                            // and the loop continues with the same salt and mode.
                                            strings[count++] = decoded;
                                            if ((pos += chunk) < length) {
                                                chunk = encoded.charAt(pos);
                                                break;
                                            }
                                            // Only after the final chunk are the tables published;
                                            // decodeString, called a few lines below for
                                            // hexModulus, reads them, so these two assignments
                                            // must come first.
                                            encodedStrings = strings;
                                            decodedStrings = new String[6];
                                            // Argument 0 selects order from the shared static
                                            // getter; the same getter id is reused below with 1,
                                            // 2, 3 and 743.
                                            Object[] orderArgs = MemberAccess.pack(0L);
                                            Method orderGetter = MemberAccess.method(-4195333269954004846L, seed);
                                            BigInteger orderValue;
                                            try {
                                                // A null receiver means a static method;
                                                // InvocationTargetException is unwrapped so the
                                                // original exception reaches the outer catch, which
                                                // rethrows it unchecked and fails class
                                                // initialization.
                                                orderValue = (BigInteger) orderGetter.invoke(null, orderArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            order = orderValue;
                                            Object[] cofactorArgs = MemberAccess.pack(1L);
                                            Method cofactorGetter = MemberAccess.method(-4195333269954004846L, seed);
                                            BigInteger cofactorValue;
                                            try {
                                                cofactorValue = (BigInteger) cofactorGetter.invoke(null, cofactorArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            cofactor = cofactorValue;
                                            Object[] primeArgs = MemberAccess.pack(2L);
                                            Method primeGetter = MemberAccess.method(-4195333269954004846L, seed);
                                            BigInteger primeValue;
                                            try {
                                                primeValue = (BigInteger) primeGetter.invoke(null, primeArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            prime = primeValue;
                                            Object[] generatorArgs = MemberAccess.pack(3L);
                                            Method generatorGetter = MemberAccess.method(-4195333269954004846L, seed);
                                            BigInteger generatorValue;
                                            try {
                                                generatorValue = (BigInteger) generatorGetter.invoke(null, generatorArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            generator = generatorValue;
                                            // The slot, mix and key values passed to decodeString
                                            // pick and unscramble one entry of encodedStrings; the
                                            // result is read as a hexadecimal number.
                                            hexModulus = new BigInteger(decodeString(1954646910 + 11340, 1954646910 + 25669, (int) seed), 16);
                                            Object[] sourceArgs = MemberAccess.pack(743L);
                                            Method sourceGetter = MemberAccess.method(-4195333269954004846L, seed);
                                            Object source;
                                            try {
                                                source = sourceGetter.invoke(null, sourceArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // The bit-length value is obtained by a no-argument
                                            // instance method invoked on the object returned for
                                            // argument 743, so that object must be non-null.
                                            Object[] bitLengthArgs = MemberAccess.empty();
                                            Method bitLengthGetter = MemberAccess.method(-4187441737141612431L, seed);
                                            int bitLengthValue;
                                            try {
                                                bitLengthValue = (Integer) bitLengthGetter.invoke(source, bitLengthArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            bitLength = bitLengthValue;
                                            // Leaves the whole decoding loop; nothing after the
                                            // loop runs, so initialization ends here on success.
                                            break decoding;
                                        }
                                    default:
                                        // First-pass chunk: stored, then either the next length
                                        // char is read and the outer loop resumes, or the first
                                        // pass ends.
                                        strings[count++] = decoded;
                                        if ((pos += chunk) < length) {
                                            chunk = encoded.charAt(pos);
                                            continue decoding;
                                        }
                                        encoded = "";
                                        length = ""
                                                .length();
                                        chunk = '\u001c';
                                        pos = -1;
                                        break;
                                }
                                // Switches to the second-pass salt; the pos++ below skips a length
                                // char after a stored chunk, or moves from -1 to 0 at the start of
                                // the second text.
                                salt = 56;
                                pos++;
                                part = encoded.substring(pos, pos + chunk);
                                // Mode 0 sends every second-pass chunk through case 0, so loading
                                // starts after the last one.
                                mode = 0;
                                break;
                            }
                            // Clearing the flag makes the next iteration XOR a character instead
                            // of re-checking the end.
                            scrambling = 0;
                            continue;
                        }
                        // Reads the key, buffer and index into locals; the loop body XORs one
                        // character per pass.
                        int keyValue = key;
                        char[] target = buffer;
                        int position = charIndex;
                        while (true) {
                            char[] targetRef = target;
                            int positionRef = position;
                            int keyRef = keyValue;
                            char ch = target[position];
                            int mask;
                            // The mask cycles with period seven over the character index, so chars
                            // 0 and 7 share a mask; with salt 93 and index 0 the char is XORed
                            // with 93 ^ 85 = 8.
                            switch (charIndex % 7) {
                                case 0:
                                    mask = 85;
                                    break;
                                case 1:
                                    mask = 21;
                                    break;
                                case 2:
                                    mask = 7;
                                    break;
                                case 3:
                                    mask = 95;
                                    break;
                                case 4:
                                    mask = 47;
                                    break;
                                case 5:
                                    mask = 9;
                                    break;
                                default:
                                    mask = 115;
                                    break;
                            }
                            // XOR is self-inverse, so applying the same salt and mask again would
                            // restore the packed character.
                            targetRef[positionRef] = (char) (ch ^ (keyRef ^ mask));
                            charIndex++;
                            // Salt is 93 or 56, never zero, so this always breaks back to the end
                            // check after one character.
                            if (key != 0) {
                                scrambling = 1;
                                break;
                            }
                            keyValue = key;
                            target = buffer;
                            position = key;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Rethrows whatever the reflective calls raised without wrapping it, so class
            // initialization fails with that throwable.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Draws a random BigInteger compared against min and max, with three outcomes: when comparing
     * min with max returns zero, min is returned; when it is positive an IllegalArgumentException
     * with a decodeString message is thrown; otherwise a value is drawn. If the bit length of min
     * is more than half that of max, the value is min plus a result from a nested static call that
     * takes the same kinds of arguments as this method. Otherwise it tries up to 1000 random draws
     * and keeps the first lying in bounds, and after that falls back to an offset bounded by the
     * span's length.
     */
    public static BigInteger randomInRange(BigInteger min, BigInteger max, long key, SecureRandom random) {
        try {
            // XOR with zero leaves key unchanged; the nested range call gets it as its key.
            long nestedKey = key ^ 0L;
            // Derived key for the random-draw call; that call expects a key of this form rather
            // than key itself.
            long bitsKey = key ^ 0x789156d8a0c6L;
            // Many branches below test this value against zero, so it changes which path the
            // method takes.
            int flag = Tuning.mode();
            Object[] compareArgs = MemberAccess.pack(max);
            Method compareMethod = MemberAccess.method(1023740795938106025L, key);
            int comparison;
            try {
                // The comparison of min with max drives the first decision: negative continues,
                // zero returns min, positive throws.
                comparison = (Integer) compareMethod.invoke(min, compareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            IllegalArgumentException failure;
            IllegalArgumentException rethrown;
            handled: {
                int minLength;
                int maxLength;
                lengthsKnown: {
                    minLengthKnown: {
                        ordered: {
                            IllegalArgumentException caught;
                            IllegalArgumentException pending;
                            failed: {
                                try {
                                    // minLength briefly holds the comparison and maxLength the
                                    // mode value so the following branches can test them before
                                    // real lengths are measured.
                                    minLength = comparison;
                                    maxLength = flag;
                                    // A non-positive key skips the ordering check and length
                                    // measurement, leaving minLength as the comparison value.
                                    if (key <= 0L) {
                                        break lengthsKnown;
                                    }
                                    if (maxLength == 0) {
                                        break minLengthKnown;
                                    }
                                    // Only when min compares below max is min's length measured; a
                                    // zero or positive comparison falls through to the
                                    // return-or-throw step.
                                    if (minLength < 0) {
                                        break ordered;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw passThrough(e);
                                    } catch (IllegalArgumentException inner) {
                                        caught = inner;
                                        break failed;
                                    }
                                }
                                try {
                                    try {
                                        // Only a zero comparison reaches this return, since a
                                        // negative one branched away above; a positive one falls
                                        // to the throw below.
                                        if (comparison <= 0) {
                                            return min;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        caught = e;
                                        break failed;
                                    }
                                    // The message text comes from decodeString, keyed with the low
                                    // 32 bits of key.
                                    throw new IllegalArgumentException(decodeString(-847891830 - -18832, 847891830 - 18001,
                                            (int) key));
                                } catch (IllegalArgumentException e) {
                                    pending = e;
                                    throw passThrough(pending);
                                }
                            }
                            try {
                                throw passThrough(caught);
                            } catch (IllegalArgumentException e) {
                                pending = e;
                            }
                            throw passThrough(pending);
                        }
                        // Measures min with the length method; the same method id is used for max
                        // and for the span below.
                        Object[] lengthArgs = MemberAccess.empty();
                        Method lengthMethod = MemberAccess.method(1024012698405329828L, key);
                        try {
                            minLength = (Integer) lengthMethod.invoke(min, lengthArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    try {
                        // When this path is taken directly the mode value stands in for maxLength,
                        // so the test below reads it as zero or not.
                        maxLength = flag;
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        break handled;
                    }
                }
                smallRange: {
                    narrow: {
                        try {
                            // With a positive key and nonzero mode, max is measured; with a zero
                            // maxLength the size check is skipped and minLength is reset to 0
                            // before sampling.
                            if (key > 0L) {
                                if (maxLength == 0) {
                                    break smallRange;
                                }
                                Object[] lengthArgs = MemberAccess.empty();
                                Method lengthMethod = MemberAccess.method(1024012698405329828L, key);
                                try {
                                    maxLength = (Integer) lengthMethod.invoke(max, lengthArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            // Compares bit lengths: if min needs at most half the bits of max, for
                            // example 40 against 128, the range is treated as wide and rejection
                            // sampling is used; for 100 against 128 the offset path below is used.
                            if (minLength <= maxLength / 2) {
                                break narrow;
                            }
                        } catch (IllegalArgumentException e) {
                            failure = e;
                            break handled;
                        }
                        try {
                            // A static field value is read and passed first to the nested call,
                            // with the span second.
                            Object constant = MemberAccess.field(1020368132348611126L, key).get(null);
                            Object[] spanArgs = MemberAccess.pack(min);
                            // The span is computed by invoking this method on max with min as the
                            // argument.
                            Method spanMethod = MemberAccess.method(1020258467958663808L, key);
                            Object span;
                            try {
                                span = spanMethod.invoke(max, spanArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // nestedKey equals key, so the nested call receives the same key as
                            // this one.
                            Object[] nestedArgs = MemberAccess.pack(constant, span, nestedKey, random);
                            Method nestedMethod = MemberAccess.method(1020477134266571964L, key);
                            Object offset;
                            try {
                                offset = nestedMethod.invoke(null, nestedArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] shiftArgs = MemberAccess.pack(min);
                            // The same method id is used at the end of the fallback path, where it
                            // is invoked on the offset with min as the argument.
                            Method shiftMethod = MemberAccess.method(1024239267445807669L, key);
                            try {
                                return (BigInteger) shiftMethod.invoke(offset, shiftArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException e) {
                            rethrown = e;
                            throw passThrough(rethrown);
                        }
                    }
                    // Resets minLength so it can seed the attempt counter at zero.
                    minLength = 0;
                }
                // Counter for rejected draws; after 1000 of them the loop stops sampling and uses
                // the bounded-offset path.
                int attempt = minLength;
                InvocationTargetException invocationFailure;
                attempts: while (true) {
                    Object result = null;
                    int exhausted;
                    // Each attempt re-measures max; a failure in that call is kept and its target
                    // thrown after the loop.
                    if (attempt < 1000) {
                        Object[] lengthArgs = MemberAccess.empty();
                        Method lengthMethod = MemberAccess.method(1024012698405329828L, key);
                        try {
                            result = lengthMethod.invoke(max, lengthArgs);
                        } catch (InvocationTargetException e) {
                            invocationFailure = e;
                            break;
                        }
                        exhausted = 0;
                    } else {
                        exhausted = 1;
                    }
                    while (true) {
                        int bound;
                        boundKnown: {
                            if (exhausted == 0) {
                                int bits;
                                try {
                                    if (false) {
                                        throw (InvocationTargetException) null;
                                    }
                                    // The measured length of max is the bit count requested from
                                    // the random-draw call, so each candidate has at most as many
                                    // bits as max.
                                    bits = (Integer) result;
                                } catch (InvocationTargetException e) {
                                    invocationFailure = e;
                                    break;
                                }
                                // Arguments match randomBigInteger's parameters in order: a bit
                                // count, a derived key and the random source.
                                Object[] randomArgs = MemberAccess.pack(bits, bitsKey, random);
                                Method randomMethod = MemberAccess.method(1020608932037549675L, key);
                                BigInteger candidate;
                                try {
                                    candidate = (BigInteger) randomMethod.invoke(null, randomArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                int state;
                                flagRead: {
                                    retry: {
                                        IllegalArgumentException third;
                                        IllegalArgumentException last;
                                        failedThird: {
                                            IllegalArgumentException second;
                                            failedSecond: {
                                                IllegalArgumentException first;
                                                failedFirst: {
                                                    try {
                                                        state = flag;
                                                        // A negative key skips the bounds tests and reads
                                                        // the mode value, which then decides whether to fall
                                                        // back or draw again.
                                                        if (key < 0L) {
                                                            break flagRead;
                                                        }
                                                        if (state == 0) {
                                                            break retry;
                                                        }
                                                        Object[] candidateArgs = MemberAccess.pack(min);
                                                        Method candidateCompare = MemberAccess.method(1023740795938106025L, key);
                                                        try {
                                                            // bound briefly holds the comparison of the
                                                            // candidate with min; a negative value means the
                                                            // candidate is below min and is rejected.
                                                            bound = (Integer) candidateCompare.invoke(candidate, candidateArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        // With mode 0 the comparison result is reused
                                                        // directly as the bit bound for the offset path
                                                        // below.
                                                        if (flag == 0) {
                                                            break boundKnown;
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        try {
                                                            throw passThrough(e);
                                                        } catch (IllegalArgumentException inner) {
                                                            first = inner;
                                                            break failedFirst;
                                                        }
                                                    }
                                                    tooLarge: {
                                                        BigInteger accepted;
                                                        try {
                                                            try {
                                                                if (bound < 0) {
                                                                    break tooLarge;
                                                                }
                                                            } catch (IllegalArgumentException e) {
                                                                first = e;
                                                                break failedFirst;
                                                            }
                                                            accepted = candidate;
                                                            // With mode 0 a candidate not below min is returned
                                                            // without the upper check.
                                                            if (flag == 0) {
                                                                return accepted;
                                                            }
                                                        } catch (IllegalArgumentException e) {
                                                            second = e;
                                                            break failedSecond;
                                                        }
                                                        try {
                                                            try {
                                                                Object[] upperArgs = MemberAccess.pack(max);
                                                                Method upperCompare = MemberAccess.method(1023740795938106025L, key);
                                                                BigInteger acceptedCopy = accepted;
                                                                int upperComparison;
                                                                try {
                                                                    // The candidate is accepted when its comparison with
                                                                    // max is zero or negative, so both ends of the range
                                                                    // count as in bounds.
                                                                    upperComparison = (Integer) upperCompare.invoke(acceptedCopy, upperArgs);
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                if (upperComparison <= 0) {
                                                                    return candidate;
                                                                }
                                                            } catch (IllegalArgumentException e) {
                                                                third = e;
                                                                break failedThird;
                                                            }
                                                        } catch (IllegalArgumentException e) {
                                                            last = e;
                                                            throw passThrough(last);
                                                        }
                                                    }
                                                    // Reached for a candidate below min or above max;
                                                    // the count moves toward the 1000-attempt limit.
                                                    attempt++;
                                                    break retry;
                                                }
                                                try {
                                                    throw passThrough(first);
                                                } catch (IllegalArgumentException e) {
                                                    second = e;
                                                }
                                            }
                                            try {
                                                throw passThrough(second);
                                            } catch (IllegalArgumentException e) {
                                                third = e;
                                            }
                                        }
                                        try {
                                            throw passThrough(third);
                                        } catch (IllegalArgumentException e) {
                                            last = e;
                                        }
                                        throw passThrough(last);
                                    }
                                    // The mode value decides what happens next: zero forces the
                                    // fallback path at once, anything else starts another attempt.
                                    state = flag;
                                }
                                if (state == 0) {
                                    exhausted = 1;
                                    continue;
                                }
                                continue attempts;
                            }
                            // Fallback: the span is computed from max and min, as on the
                            // wide-range path.
                            Object[] spanArgs = MemberAccess.pack(min);
                            Method spanMethod = MemberAccess.method(1020258467958663808L, key);
                            try {
                                result = spanMethod.invoke(max, spanArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // With a non-positive key the span itself is passed back in as the bit
                            // count for another draw; note result now holds the span, not a
                            // length.
                            if (key <= 0L) {
                                exhausted = 0;
                                continue;
                            }
                            Object[] spanLengthArgs = MemberAccess.empty();
                            Method spanLengthMethod = MemberAccess.method(1024012698405329828L, key);
                            Object spanValue = result;
                            try {
                                // The span's length minus one bounds the drawn offset; a span of
                                // length 8 yields bound 7, so the offset has at most 7 bits and
                                // stays below the span.
                                bound = ((Integer) spanLengthMethod.invoke(spanValue, spanLengthArgs)).intValue() - 1;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Same random-draw call as in the loop, now with the computed bound as the
                        // bit count.
                        Object[] boundArgs = MemberAccess.pack(bound, bitsKey, random);
                        Method boundMethod = MemberAccess.method(1020608932037549675L, key);
                        Object offset;
                        try {
                            offset = boundMethod.invoke(null, boundArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] shiftArgs = MemberAccess.pack(min);
                        Method shiftMethod = MemberAccess.method(1024239267445807669L, key);
                        try {
                            // Invoked on the offset with min as the argument, the value returned
                            // is the result of the fallback path.
                            return (BigInteger) shiftMethod.invoke(offset, shiftArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    break;
                }
                // Reached only when the length call inside the loop failed; its underlying
                // exception is rethrown.
                throw invocationFailure.getTargetException();
            }
            try {
                // Reached only from the mode checks that stored a caught IllegalArgumentException
                // in failure; it is rethrown unchanged.
                throw passThrough(failure);
            } catch (IllegalArgumentException e) {
                rethrown = e;
            }
            throw passThrough(rethrown);
        } catch (Throwable thrown) {
            // Any checked exception from the reflective calls leaves through here without being
            // declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Derives a BigInteger from modulus and value by reflective calls and word arrays. It first
     * requires a boolean method called on modulus with 0 to return true and a length method on
     * modulus to return 1, otherwise throwing IllegalArgumentException or ArithmeticException.
     * Then value is replaced by the result of a modulus-based method when its measured state is
     * negative or it compares at least equal to modulus. Both numbers become word arrays of the
     * size measured from modulus, a static routine fills a buffer from them, and a final static
     * call builds the result from a word count and an array. Which steps run depends on the signs
     * of the key parts and on Tuning.mode().
     */
    public static BigInteger deriveCandidate(BigInteger modulus, BigInteger value, short keyHigh, short keyMid, int keyLow) {
        try {
            Object reduced = value;
            // Rebuilds one long from three parts: keyHigh fills bits 48-63, keyMid bits 32-47 and
            // keyLow bits 0-31 with no sign extension; keyHigh 1, keyMid 2, keyLow 3 give
            // 0x0001000200000003.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            // Three derived keys, one for the word-array conversions, one for the buffer-filling
            // routine and one for building the result.
            long wordsKey = key ^ 0x5b4ca9b5ce82L;
            long inverseKey = key ^ 0x43864a8afd8cL;
            long resultKey = key ^ 0x46219f94c839L;
            int flag = Tuning.mode();
            int state;
            measured: {
                reduce: {
                    Object current;
                    assigned: {
                        compared: {
                            IllegalArgumentException failure;
                            IllegalArgumentException rethrown;
                            failed: {
                                int mode;
                                signChecked: {
                                    skipLength: {
                                        odd: {
                                            IllegalArgumentException pending;
                                            try {
                                                Object[] bitArgs = MemberAccess.pack(0);
                                                Method bitMethod = MemberAccess.method(8931752090237703562L, key);
                                                try {
                                                    // The boolean is stored as 1 or 0 so the same int
                                                    // can later hold a length or comparison result.
                                                    state = ((Boolean) bitMethod.invoke(modulus, bitArgs)).booleanValue()
                                                            ? 1 : 0;
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                mode = flag;
                                                // A negative keyHigh skips this modulus check and
                                                // goes to the size check with mode set to the mode
                                                // value.
                                                if (keyHigh < 0) {
                                                    break signChecked;
                                                }
                                                if (mode == 0) {
                                                    break skipLength;
                                                }
                                                // When the boolean call returned true the modulus
                                                // passes and its length is measured; when false, an
                                                // IllegalArgumentException is thrown below.
                                                if (state != 0) {
                                                    break odd;
                                                }
                                            } catch (IllegalArgumentException e) {
                                                try {
                                                    throw passThrough(e);
                                                } catch (IllegalArgumentException inner) {
                                                    pending = inner;
                                                    throw passThrough(pending);
                                                }
                                            }
                                            try {
                                                // The message is chosen by decodeString using the
                                                // low 32 bits of key.
                                                throw new IllegalArgumentException(decodeString(-613014390 - 6829,
                                                        -613014390 - 4428, (int) key));
                                            } catch (IllegalArgumentException e) {
                                                pending = e;
                                            }
                                            throw passThrough(pending);
                                        }
                                        Object[] lengthArgs = MemberAccess.empty();
                                        // Same method id as the later call on value, but here
                                        // applied to modulus; its result feeds the check that it
                                        // equals 1.
                                        Method lengthMethod = MemberAccess.method(8926652163468590491L, key);
                                        try {
                                            state = (Integer) lengthMethod.invoke(modulus, lengthArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    try {
                                        // A negative keyMid skips the size check.
                                        if (keyMid < 0) {
                                            break compared;
                                        }
                                        mode = flag;
                                    } catch (IllegalArgumentException e) {
                                        failure = e;
                                        break failed;
                                    }
                                }
                                sizeChecked: {
                                    try {
                                        // With mode 0 the size check is skipped too.
                                        if (mode == 0) {
                                            break compared;
                                        }
                                        // Only the value 1 passes; any other result leads to the
                                        // ArithmeticException below, which is not caught by the
                                        // IllegalArgumentException handler around it.
                                        if (state == 1) {
                                            break sizeChecked;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        failure = e;
                                        break failed;
                                    }
                                    try {
                                        throw new ArithmeticException(decodeString(-613014390 - 6828, 613014390 - 3595, (int) key));
                                    } catch (IllegalArgumentException e) {
                                        rethrown = e;
                                        throw passThrough(rethrown);
                                    }
                                }
                                try {
                                    // current starts as value so that, when the length call is
                                    // skipped, value is kept unchanged.
                                    current = reduced;
                                    InvocationTargetException invocationFailure;
                                    // With a positive keyMid and nonzero mode, the length method
                                    // is applied to value and the Integer becomes the state tested
                                    // below.
                                    if (keyMid > 0) {
                                        if (flag == 0) {
                                            break assigned;
                                        }
                                        Object[] lengthArgs = MemberAccess.empty();
                                        Method lengthMethod = MemberAccess.method(8926652163468590491L, key);
                                        Object previous = current;
                                        try {
                                            current = lengthMethod.invoke(previous, lengthArgs);
                                        } catch (InvocationTargetException e) {
                                            invocationFailure = e;
                                            throw invocationFailure.getTargetException();
                                        }
                                    }
                                    try {
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        // current holds an Integer at this point only on the path
                                        // that applied the length method; state keeps that result
                                        // for the sign test.
                                        state = (Integer) current;
                                        break compared;
                                    } catch (InvocationTargetException e) {
                                        invocationFailure = e;
                                    }
                                    throw invocationFailure.getTargetException();
                                } catch (IllegalArgumentException e) {
                                    throw passThrough(e);
                                }
                            }
                            try {
                                throw passThrough(failure);
                            } catch (IllegalArgumentException e) {
                                rethrown = e;
                            }
                            throw passThrough(rethrown);
                        }
                        IllegalArgumentException failure;
                        nonNegative: {
                            IllegalArgumentException pending;
                            wrapped: {
                                try {
                                    // With keyHigh non-negative: a negative state forces reduction
                                    // at once, otherwise value is compared with modulus and the
                                    // comparison becomes the new state.
                                    if (keyHigh >= 0) {
                                        if (state < 0) {
                                            break nonNegative;
                                        }
                                        Object target = reduced;
                                        Object[] compareArgs = MemberAccess.pack(modulus);
                                        Method compareMethod = MemberAccess.method(8931544408260026223L, key);
                                        try {
                                            state = (Integer) compareMethod.invoke(target, compareArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    // With mode 0 or a negative keyMid the reduction is skipped
                                    // and the current state is used as the size directly.
                                    if (flag == 0 || keyMid < 0) {
                                        break measured;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw passThrough(e);
                                    } catch (IllegalArgumentException inner) {
                                        pending = inner;
                                        break wrapped;
                                    }
                                }
                                try {
                                    try {
                                        // A comparison of zero or more means value is not below
                                        // modulus, so it is reduced; a negative comparison keeps
                                        // value and goes on to measure modulus.
                                        if (state >= 0) {
                                            break nonNegative;
                                        }
                                        break reduce;
                                    } catch (IllegalArgumentException e) {
                                        pending = e;
                                    }
                                } catch (IllegalArgumentException e) {
                                    failure = e;
                                    throw passThrough(failure);
                                }
                            }
                            try {
                                throw passThrough(pending);
                            } catch (IllegalArgumentException e) {
                                failure = e;
                                throw passThrough(failure);
                            }
                        }
                        try {
                            // The reduction invokes a method on value with modulus as argument;
                            // its result replaces value through the assigned block.
                            Object target = reduced;
                            Object[] modArgs = MemberAccess.pack(modulus);
                            Method modMethod = MemberAccess.method(8931594116255618677L, key);
                            try {
                                current = (BigInteger) modMethod.invoke(target, modArgs);
                                break assigned;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException e) {
                            failure = e;
                        }
                        throw passThrough(failure);
                    }
                    // Publishes the reduced or unchanged value for the word conversion below.
                    reduced = current;
                }
                Object[] lengthArgs = MemberAccess.empty();
                // This length method differs from the one used for the checks; its result on
                // modulus sets the word-array size for both conversions.
                Method lengthMethod = MemberAccess.method(8930691502211870306L, key);
                try {
                    state = (Integer) lengthMethod.invoke(modulus, lengthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // size is either the modulus measurement or, on the skipped-reduction path, the state
            // computed above.
            int size = state;
            // Both arrays are produced by the same static conversion with the same size, so the
            // modulus and value arrays are built to the same length.
            Object[] wordArgs = MemberAccess.pack(wordsKey, size, modulus);
            Method wordsMethod = MemberAccess.method(8930195648022825606L, key);
            int[] words;
            try {
                words = (int[]) wordsMethod.invoke(null, wordArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int[] modulusWords = words;
            // Converts the possibly reduced value, not the original argument.
            Object[] valueWordArgs = MemberAccess.pack(wordsKey, size, reduced);
            Method valueWordsMethod = MemberAccess.method(8930195648022825606L, key);
            int[] valueWordsResult;
            try {
                valueWordsResult = (int[]) valueWordsMethod.invoke(null, valueWordArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int[] valueWords = valueWordsResult;
            int wordCount = modulusWords.length;
            // The buffer is allocated to the modulus word count, giving the filling routine room
            // for a full-width result.
            Object[] bufferArgs = MemberAccess.pack(wordCount);
            Method bufferMethod = MemberAccess.method(8926585491770555920L, key);
            int[] buffer;
            try {
                buffer = (int[]) bufferMethod.invoke(null, bufferArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int resultLength;
            int[] resultWords;
            computed: {
                inverted: {
                    IllegalArgumentException pending;
                    try {
                        // Defaults pass a zero length with the modulus words, used when keyLow is
                        // non-negative or mode is 0.
                        resultLength = 0;
                        resultWords = modulusWords;
                        if (keyLow >= 0 || flag == 0) {
                            break computed;
                        }
                        // The routine reads the modulus words and value words and writes into
                        // buffer; a return of zero raises ArithmeticException below.
                        Object[] inverseArgs = MemberAccess.pack(resultWords, inverseKey, valueWords, buffer);
                        Method inverseMethod = MemberAccess.method(8930077464271241575L, key);
                        int inverseResult;
                        try {
                            inverseResult = (Integer) inverseMethod.invoke(null, inverseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // resultLength is still 0 here, so this tests whether the routine returned
                        // a nonzero result.
                        if (resultLength != inverseResult) {
                            break inverted;
                        }
                    } catch (IllegalArgumentException e) {
                        try {
                            throw passThrough(e);
                        } catch (IllegalArgumentException inner) {
                            pending = inner;
                            throw passThrough(pending);
                        }
                    }
                    try {
                        // Reached when the routine returned 0; ArithmeticException is not an
                        // IllegalArgumentException, so it escapes the catch around it.
                        throw new ArithmeticException(decodeString(-613014390 - 6827, 613014390 + 3048, (int) key));
                    } catch (IllegalArgumentException e) {
                        pending = e;
                    }
                    throw passThrough(pending);
                }
                // On success the result is built from the full buffer at the modulus word count.
                resultLength = wordCount;
                resultWords = buffer;
            }
            try {
                // The final static call builds the returned BigInteger from the chosen length, its
                // key and the chosen words.
                Object[] resultArgs = MemberAccess.pack(resultLength, resultKey, resultWords);
                Method resultMethod = MemberAccess.method(8930300669175986444L, key);
                BigInteger result;
                try {
                    result = (BigInteger) resultMethod.invoke(null, resultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flag == 0) {
                    // Called only when mode is 0; it does not affect the returned value.
                    ThinClientLineBreakpointType.mark("");
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            // Rethrows any throwable, checked ones included, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Draws a non-negative BigInteger from random bytes: the reflective call fills a byte array
     * sized for bits, and new BigInteger(1, bytes) reads it as an unsigned big-endian magnitude.
     * The key is XORed with a constant and split into three parts for the byte-drawing call.
     */
    public static BigInteger randomBigInteger(int bits, long key, SecureRandom random) {
        try {
            long bytesKey = key ^ 0x32bbea350bc6L;
            // Splits bytesKey into bits 48-63, bits 32-47 and bits 0-31; randomBytes rejoins them
            // with the same shifts, so it sees exactly bytesKey. For 0x0001000200000003 the parts
            // are 1, 2 and 3.
            Object[] bytesArgs = MemberAccess.pack((short) (int) (bytesKey >>> 48), bits, (short) (int) (bytesKey << 16 >>> 48), random,
                    (int) (bytesKey << 32 >>> 32));
            Method bytesMethod = MemberAccess.method(-5841225405916236483L, key);
            byte[] bytes;
            try {
                bytes = (byte[]) bytesMethod.invoke(null, bytesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Signum 1 makes the value non-negative even when the first byte has its top bit set.
            return new BigInteger(1, bytes);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a fresh byte array of random content for a bit count, sized to whole bytes and with
     * unused high bits cleared. The key parts are rejoined into one long for the fill-method
     * lookup, and a bit count below 1 raises IllegalArgumentException unless Tuning.mode() returns
     * 0.
     */
    private static byte[] randomBytes(short keyHigh, int bits, short keyMid, SecureRandom random, int keyLow) throws IllegalArgumentException {
        try {
            // Same packing as in deriveCandidate: the three parts become one 64-bit key.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            int flag = Tuning.mode();
            int numerator;
            int divisor;
            sized: {
                valid: {
                    IllegalArgumentException pending;
                    try {
                        numerator = bits;
                        divisor = 1;
                        // With mode 0 the count is divided by 1, so bits itself becomes the byte
                        // count and the positivity check is skipped.
                        if (flag == 0) {
                            break sized;
                        }
                        // Requires at least one bit; zero or a negative count leads to the
                        // IllegalArgumentException below.
                        if (numerator >= divisor) {
                            break valid;
                        }
                    } catch (IllegalArgumentException e) {
                        try {
                            throw passThrough(e);
                        } catch (IllegalArgumentException inner) {
                            pending = inner;
                            throw passThrough(pending);
                        }
                    }
                    try {
                        throw new IllegalArgumentException(decodeString(1906019940 + 18618, -1906019940 - 4403, (int) key));
                    } catch (IllegalArgumentException e) {
                        pending = e;
                    }
                    throw passThrough(pending);
                }
                // Rounds up to whole bytes: 12 bits give (12 + 7) / 8 = 2 bytes, 16 bits give 23 /
                // 8 = 2.
                numerator = bits + 7;
                divisor = 8;
            }
            int byteCount = numerator / divisor;
            // The array has at least one element on the checked path, so indexing bytes[0] below
            // is in range there.
            byte[] bytes = new byte[byteCount];
            Object[] fillArgs = MemberAccess.pack(bytes);
            // The fill method is invoked on the random source with the array, which it fills in
            // place.
            Method fillMethod = MemberAccess.method(-6527850280581875796L, key);
            try {
                fillMethod.invoke(random, fillArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Clear the surplus high bits of the leading byte
            bytes[0] &= (byte) (255 >>> 8 * byteCount - bits);
            // For bits 12 and 2 bytes the shift is 16 - 12 = 4, so the mask is 255 >>> 4 = 15 and
            // only the low 4 bits of the first byte remain, leaving 12 random bits in total.
            return bytes;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns its argument unchanged; callers write throw passThrough(e), which rethrows the same
     * exception object.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
        return exception;
    }

    /**
     * Returns the string for one table slot, unscrambling it on first use and caching the interned
     * result. The slot index comes from slot XOR key XOR a constant, kept to 16 bits; the first
     * character picks an offset from a 256-entry table, and mix XOR key supplies two starting byte
     * keys for even and odd positions.
     */
    private static String decodeString(int slot, int mix, int key) {
        // The index must land within the six slots of the tables built by the static initializer,
        // or the lookup throws ArrayIndexOutOfBoundsException.
        int index = (slot ^ key ^ 28810) & 65535;
        // Each slot is unscrambled at most once per cache fill; later calls return the cached
        // instance.
        if (SafePrimeParams.decodedStrings[index] == null) {
            // Works on a copy from toCharArray, so encodedStrings keeps the packed text.
            char[] chars = encodedStrings[index].toCharArray();
            // Only the low 8 bits of the first character select the offset, so all 256 cases of
            // the switch below are reachable.
            int selector = chars[0] & 255;
            int shift;
            // Each selector maps to one offset in 0..255; the table is a fixed permutation-style
            // lookup, and the default case covers selector 255.
            switch (selector) {
                case 0: {
                    shift = 8;
                    break;
                }
                case 1: {
                    shift = 94;
                    break;
                }
                case 2: {
                    shift = 210;
                    break;
                }
                case 3: {
                    shift = 38;
                    break;
                }
                case 4: {
                    shift = 58;
                    break;
                }
                case 5: {
                    shift = 70;
                    break;
                }
                case 6: {
                    shift = 108;
                    break;
                }
                case 7: {
                    shift = 112;
                    break;
                }
                case 8: {
                    shift = 42;
                    break;
                }
                case 9: {
                    shift = 119;
                    break;
                }
                case 10: {
                    shift = 15;
                    break;
                }
                case 11: {
                    shift = 170;
                    break;
                }
                case 12: {
                    shift = 118;
                    break;
                }
                case 13: {
                    shift = 140;
                    break;
                }
                case 14: {
                    shift = 33;
                    break;
                }
                case 15: {
                    shift = 221;
                    break;
                }
                case 16: {
                    shift = 206;
                    break;
                }
                case 17: {
                    shift = 205;
                    break;
                }
                case 18: {
                    shift = 34;
                    break;
                }
                case 19: {
                    shift = 219;
                    break;
                }
                case 20: {
                    shift = 3;
                    break;
                }
                case 21: {
                    shift = 4;
                    break;
                }
                case 22: {
                    shift = 81;
                    break;
                }
                case 23: {
                    shift = 1;
                    break;
                }
                case 24: {
                    shift = 238;
                    break;
                }
                case 25: {
                    shift = 109;
                    break;
                }
                case 26: {
                    shift = 146;
                    break;
                }
                case 27: {
                    shift = 156;
                    break;
                }
                case 28: {
                    shift = 248;
                    break;
                }
                case 29: {
                    shift = 56;
                    break;
                }
                case 30: {
                    shift = 225;
                    break;
                }
                case 31: {
                    shift = 197;
                    break;
                }
                case 32: {
                    shift = 180;
                    break;
                }
                case 33: {
                    shift = 76;
                    break;
                }
                case 34: {
                    shift = 230;
                    break;
                }
                case 35: {
                    shift = 172;
                    break;
                }
                case 36: {
                    shift = 83;
                    break;
                }
                case 37: {
                    shift = 21;
                    break;
                }
                case 38: {
                    shift = 249;
                    break;
                }
                case 39: {
                    shift = 28;
                    break;
                }
                case 40: {
                    shift = 111;
                    break;
                }
                case 41: {
                    shift = 194;
                    break;
                }
                case 42: {
                    shift = 9;
                    break;
                }
                case 43: {
                    shift = 235;
                    break;
                }
                case 44: {
                    shift = 95;
                    break;
                }
                case 45: {
                    shift = 16;
                    break;
                }
                case 46: {
                    shift = 125;
                    break;
                }
                case 47: {
                    shift = 123;
                    break;
                }
                case 48: {
                    shift = 51;
                    break;
                }
                case 49: {
                    shift = 57;
                    break;
                }
                case 50: {
                    shift = 255;
                    break;
                }
                case 51: {
                    shift = 232;
                    break;
                }
                case 52: {
                    shift = 184;
                    break;
                }
                case 53: {
                    shift = 227;
                    break;
                }
                case 54: {
                    shift = 80;
                    break;
                }
                case 55: {
                    shift = 121;
                    break;
                }
                case 56: {
                    shift = 49;
                    break;
                }
                case 57: {
                    shift = 134;
                    break;
                }
                case 58: {
                    shift = 203;
                    break;
                }
                case 59: {
                    shift = 40;
                    break;
                }
                case 60: {
                    shift = 199;
                    break;
                }
                case 61: {
                    shift = 226;
                    break;
                }
                case 62: {
                    shift = 135;
                    break;
                }
                case 63: {
                    shift = 36;
                    break;
                }
                case 64: {
                    shift = 113;
                    break;
                }
                case 65: {
                    shift = 148;
                    break;
                }
                case 66: {
                    shift = 173;
                    break;
                }
                case 67: {
                    shift = 163;
                    break;
                }
                case 68: {
                    shift = 72;
                    break;
                }
                case 69: {
                    shift = 25;
                    break;
                }
                case 70: {
                    shift = 43;
                    break;
                }
                case 71: {
                    shift = 45;
                    break;
                }
                case 72: {
                    shift = 35;
                    break;
                }
                case 73: {
                    shift = 62;
                    break;
                }
                case 74: {
                    shift = 24;
                    break;
                }
                case 75: {
                    shift = 158;
                    break;
                }
                case 76: {
                    shift = 110;
                    break;
                }
                case 77: {
                    shift = 39;
                    break;
                }
                case 78: {
                    shift = 98;
                    break;
                }
                case 79: {
                    shift = 144;
                    break;
                }
                case 80: {
                    shift = 211;
                    break;
                }
                case 81: {
                    shift = 59;
                    break;
                }
                case 82: {
                    shift = 78;
                    break;
                }
                case 83: {
                    shift = 32;
                    break;
                }
                case 84: {
                    shift = 179;
                    break;
                }
                case 85: {
                    shift = 244;
                    break;
                }
                case 86: {
                    shift = 153;
                    break;
                }
                case 87: {
                    shift = 65;
                    break;
                }
                case 88: {
                    shift = 187;
                    break;
                }
                case 89: {
                    shift = 107;
                    break;
                }
                case 90: {
                    shift = 31;
                    break;
                }
                case 91: {
                    shift = 97;
                    break;
                }
                case 92: {
                    shift = 234;
                    break;
                }
                case 93: {
                    shift = 67;
                    break;
                }
                case 94: {
                    shift = 122;
                    break;
                }
                case 95: {
                    shift = 149;
                    break;
                }
                case 96: {
                    shift = 177;
                    break;
                }
                case 97: {
                    shift = 100;
                    break;
                }
                case 98: {
                    shift = 99;
                    break;
                }
                case 99: {
                    shift = 214;
                    break;
                }
                case 100: {
                    shift = 117;
                    break;
                }
                case 101: {
                    shift = 18;
                    break;
                }
                case 102: {
                    shift = 181;
                    break;
                }
                case 103: {
                    shift = 174;
                    break;
                }
                case 104: {
                    shift = 157;
                    break;
                }
                case 105: {
                    shift = 55;
                    break;
                }
                case 106: {
                    shift = 237;
                    break;
                }
                case 107: {
                    shift = 27;
                    break;
                }
                case 108: {
                    shift = 200;
                    break;
                }
                case 109: {
                    shift = 47;
                    break;
                }
                case 110: {
                    shift = 162;
                    break;
                }
                case 111: {
                    shift = 77;
                    break;
                }
                case 112: {
                    shift = 209;
                    break;
                }
                case 113: {
                    shift = 229;
                    break;
                }
                case 114: {
                    shift = 198;
                    break;
                }
                case 115: {
                    shift = 114;
                    break;
                }
                case 116: {
                    shift = 52;
                    break;
                }
                case 117: {
                    shift = 44;
                    break;
                }
                case 118: {
                    shift = 105;
                    break;
                }
                case 119: {
                    shift = 178;
                    break;
                }
                case 120: {
                    shift = 196;
                    break;
                }
                case 121: {
                    shift = 202;
                    break;
                }
                case 122: {
                    shift = 224;
                    break;
                }
                case 123: {
                    shift = 138;
                    break;
                }
                case 124: {
                    shift = 246;
                    break;
                }
                case 125: {
                    shift = 104;
                    break;
                }
                case 126: {
                    shift = 191;
                    break;
                }
                case 127: {
                    shift = 252;
                    break;
                }
                case 128: {
                    shift = 116;
                    break;
                }
                case 129: {
                    shift = 129;
                    break;
                }
                case 130: {
                    shift = 160;
                    break;
                }
                case 131: {
                    shift = 5;
                    break;
                }
                case 132: {
                    shift = 93;
                    break;
                }
                case 133: {
                    shift = 13;
                    break;
                }
                case 134: {
                    shift = 152;
                    break;
                }
                case 135: {
                    shift = 218;
                    break;
                }
                case 136: {
                    shift = 176;
                    break;
                }
                case 137: {
                    shift = 161;
                    break;
                }
                case 138: {
                    shift = 101;
                    break;
                }
                case 139: {
                    shift = 14;
                    break;
                }
                case 140: {
                    shift = 242;
                    break;
                }
                case 141: {
                    shift = 17;
                    break;
                }
                case 142: {
                    shift = 245;
                    break;
                }
                case 143: {
                    shift = 164;
                    break;
                }
                case 144: {
                    shift = 189;
                    break;
                }
                case 145: {
                    shift = 182;
                    break;
                }
                case 146: {
                    shift = 136;
                    break;
                }
                case 147: {
                    shift = 223;
                    break;
                }
                case 148: {
                    shift = 53;
                    break;
                }
                case 149: {
                    shift = 150;
                    break;
                }
                case 150: {
                    shift = 240;
                    break;
                }
                case 151: {
                    shift = 74;
                    break;
                }
                case 152: {
                    shift = 141;
                    break;
                }
                case 153: {
                    shift = 71;
                    break;
                }
                case 154: {
                    shift = 86;
                    break;
                }
                case 155: {
                    shift = 48;
                    break;
                }
                case 156: {
                    shift = 201;
                    break;
                }
                case 157: {
                    shift = 222;
                    break;
                }
                case 158: {
                    shift = 60;
                    break;
                }
                case 159: {
                    shift = 155;
                    break;
                }
                case 160: {
                    shift = 217;
                    break;
                }
                case 161: {
                    shift = 0;
                    break;
                }
                case 162: {
                    shift = 169;
                    break;
                }
                case 163: {
                    shift = 193;
                    break;
                }
                case 164: {
                    shift = 243;
                    break;
                }
                case 165: {
                    shift = 131;
                    break;
                }
                case 166: {
                    shift = 130;
                    break;
                }
                case 167: {
                    shift = 190;
                    break;
                }
                case 168: {
                    shift = 250;
                    break;
                }
                case 169: {
                    shift = 128;
                    break;
                }
                case 170: {
                    shift = 120;
                    break;
                }
                case 171: {
                    shift = 12;
                    break;
                }
                case 172: {
                    shift = 90;
                    break;
                }
                case 173: {
                    shift = 166;
                    break;
                }
                case 174: {
                    shift = 231;
                    break;
                }
                case 175: {
                    shift = 165;
                    break;
                }
                case 176: {
                    shift = 241;
                    break;
                }
                case 177: {
                    shift = 247;
                    break;
                }
                case 178: {
                    shift = 145;
                    break;
                }
                case 179: {
                    shift = 143;
                    break;
                }
                case 180: {
                    shift = 6;
                    break;
                }
                case 181: {
                    shift = 37;
                    break;
                }
                case 182: {
                    shift = 54;
                    break;
                }
                case 183: {
                    shift = 64;
                    break;
                }
                case 184: {
                    shift = 212;
                    break;
                }
                case 185: {
                    shift = 10;
                    break;
                }
                case 186: {
                    shift = 207;
                    break;
                }
                case 187: {
                    shift = 29;
                    break;
                }
                case 188: {
                    shift = 175;
                    break;
                }
                case 189: {
                    shift = 22;
                    break;
                }
                case 190: {
                    shift = 96;
                    break;
                }
                case 191: {
                    shift = 185;
                    break;
                }
                case 192: {
                    shift = 46;
                    break;
                }
                case 193: {
                    shift = 254;
                    break;
                }
                case 194: {
                    shift = 124;
                    break;
                }
                case 195: {
                    shift = 88;
                    break;
                }
                case 196: {
                    shift = 91;
                    break;
                }
                case 197: {
                    shift = 233;
                    break;
                }
                case 198: {
                    shift = 236;
                    break;
                }
                case 199: {
                    shift = 137;
                    break;
                }
                case 200: {
                    shift = 92;
                    break;
                }
                case 201: {
                    shift = 183;
                    break;
                }
                case 202: {
                    shift = 73;
                    break;
                }
                case 203: {
                    shift = 167;
                    break;
                }
                case 204: {
                    shift = 50;
                    break;
                }
                case 205: {
                    shift = 147;
                    break;
                }
                case 206: {
                    shift = 106;
                    break;
                }
                case 207: {
                    shift = 142;
                    break;
                }
                case 208: {
                    shift = 115;
                    break;
                }
                case 209: {
                    shift = 253;
                    break;
                }
                case 210: {
                    shift = 133;
                    break;
                }
                case 211: {
                    shift = 89;
                    break;
                }
                case 212: {
                    shift = 159;
                    break;
                }
                case 213: {
                    shift = 82;
                    break;
                }
                case 214: {
                    shift = 69;
                    break;
                }
                case 215: {
                    shift = 220;
                    break;
                }
                case 216: {
                    shift = 154;
                    break;
                }
                case 217: {
                    shift = 102;
                    break;
                }
                case 218: {
                    shift = 30;
                    break;
                }
                case 219: {
                    shift = 192;
                    break;
                }
                case 220: {
                    shift = 84;
                    break;
                }
                case 221: {
                    shift = 132;
                    break;
                }
                case 222: {
                    shift = 61;
                    break;
                }
                case 223: {
                    shift = 188;
                    break;
                }
                case 224: {
                    shift = 251;
                    break;
                }
                case 225: {
                    shift = 127;
                    break;
                }
                case 226: {
                    shift = 216;
                    break;
                }
                case 227: {
                    shift = 87;
                    break;
                }
                case 228: {
                    shift = 126;
                    break;
                }
                case 229: {
                    shift = 68;
                    break;
                }
                case 230: {
                    shift = 20;
                    break;
                }
                case 231: {
                    shift = 151;
                    break;
                }
                case 232: {
                    shift = 103;
                    break;
                }
                case 233: {
                    shift = 7;
                    break;
                }
                case 234: {
                    shift = 11;
                    break;
                }
                case 235: {
                    shift = 41;
                    break;
                }
                case 236: {
                    shift = 228;
                    break;
                }
                case 237: {
                    shift = 171;
                    break;
                }
                case 238: {
                    shift = 75;
                    break;
                }
                case 239: {
                    shift = 186;
                    break;
                }
                case 240: {
                    shift = 168;
                    break;
                }
                case 241: {
                    shift = 215;
                    break;
                }
                case 242: {
                    shift = 213;
                    break;
                }
                case 243: {
                    shift = 19;
                    break;
                }
                case 244: {
                    shift = 204;
                    break;
                }
                case 245: {
                    shift = 63;
                    break;
                }
                case 246: {
                    shift = 23;
                    break;
                }
                case 247: {
                    shift = 26;
                    break;
                }
                case 248: {
                    shift = 195;
                    break;
                }
                case 249: {
                    shift = 79;
                    break;
                }
                case 250: {
                    shift = 239;
                    break;
                }
                case 251: {
                    shift = 208;
                    break;
                }
                case 252: {
                    shift = 85;
                    break;
                }
                case 253: {
                    shift = 139;
                    break;
                }
                case 254: {
                    shift = 2;
                    break;
                }
                default: {
                    shift = 66;
                }
            }
            // The offset is subtracted from both starting byte keys below.
            int offset = shift;
            // The low 16 bits of mix XOR key hold both starting keys: the low byte for even
            // positions and the next byte for odd ones.
            int mixed = mix ^ key;
            int evenKey = mixed & 255;
            // Subtraction wraps modulo 256: a low byte of 10 with offset 20 gives -10, corrected
            // to 246.
            evenKey -= offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Unsigned shift after masking to 16 bits takes the second byte alone, so higher bits
            // of mixed never reach this key.
            int oddKey = (mixed & 65535) >>> 8;
            oddKey -= offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            int position = 0;
            while (position < chars.length) {
                // Even and odd positions use separate running keys, so each key advances every
                // second character.
                int parity = position % 2;
                int at = position;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char)(ch ^ evenKey);
                    // The next even key rotates the current 8-bit key right by 3 and XORs in the
                    // just-produced character; key 1 rotates to 32 before the XOR. Because it uses
                    // the output character, every later even character depends on all earlier even
                    // ones.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
                } else {
                    chars[at] = (char)(ch ^ oddKey);
                    // Same update for the odd-position key, using the odd character just produced.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
                }
                ++position;
            }
            // Interned, so repeated lookups and equal strings elsewhere share one instance.
            SafePrimeParams.decodedStrings[index] = new String(chars).intern();
        }
        return SafePrimeParams.decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as is while the compiler
        // needs no throws clause; the RuntimeException return type lets callers write throw
        // sneakyThrow(e) so control flow ends there.
        throw (T) thrown;
    }
}
