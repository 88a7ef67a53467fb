/*
 * Holds static BigInteger helpers: byte and number draws limited to a bit count, a bounded
 * sampling routine between two values, an int-array based computation on two values, a boolean
 * test on two values, and a set of constants built at class load. Nearly every step is a
 * reflective call: a Method is looked up by a numeric id and a key, invoked, and any
 * InvocationTargetException is unwrapped so the underlying exception surfaces. Keys arrive split
 * into short and int parts, are packed back into one long, then XORed with per-call constants
 * before being handed on. A String[] from J.U(), taken once per call, steers branches. Exception
 * messages come from a lazily decoded string table that the static initializer must fill first.
 */
package com.jetbrains.blake2b.U.U.u;

import com.intellij.ide.U.U.w6;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Final and purely static, with no instances. All six fields are assigned exactly once in the
 * static initializer, so the first access to any member runs the whole decode-and-lookup sequence.
 * If a non-Error throwable escapes during that sequence, class initialization fails with
 * ExceptionInInitializerError, and later uses of the class then fail as well.
 */
public final class u {
    /**
     * Public constant set from the static call whose argument array is built from 0L.
     */
    public static final BigInteger E;
    /**
     * Public constant from the same static call as E, with the argument array built from 1L.
     */
    public static final BigInteger u;
    /**
     * Public constant from the same static call, with the argument array built from 2L.
     */
    public static final BigInteger U;
    /**
     * Private constant from the same static call, with the argument array built from 3L.
     */
    private static final BigInteger q;
    /**
     * Private constant parsed as a base-16 number from a string decoded out of the table. It is
     * the only constant not fetched reflectively.
     */
    private static final BigInteger K;
    /**
     * Int taken from an instance call on an object returned by the static call for 743L. The
     * Integer result is unboxed into this field.
     */
    private static final int X;
    // encrypted string table
    private static final String[] a;
    // decrypted string cache
    private static final String[] b;

    // decodes the packed string table, then resolves the constants
    static {
        // Any Throwable raised here, whether from slicing the packed data or from a reflective
        // call, goes through sneakyThrow unchanged. Initialization therefore fails with the
        // original cause, not a reflection wrapper.
        try {
            // Single long key used for every lookup in this initializer. Its low 32 bits, taken as
            // (int) key, are also what the string decoder receives for K.
            long key = 3222013246362L;
            // Room for eight decoded strings, matching the eight-slot cache created below. count
            // is the next free slot and grows by one per decoded chunk.
            String[] strings = new String[8];
            int count = 0;
            // Two packed sources are decoded in turn. In each source, every chunk after the first
            // is preceded by one char whose numeric value is that chunk's length.
            String packed = "";
            int packedLength = ""
                    .length();
            // Length of the first chunk of the first source, taken as the char code of '#', which
            // is 35. Later lengths are read from the data itself.
            char chunkLength = '#';
            // Starts at -1 so that the offset++ at the top of each pass puts the first chunk at
            // index 0. For example, with length 3 the chunk is [0,3), the next length char sits at
            // 3 and the next chunk starts at 4.
            int offset = -1;
            decode: while (true) {
                // Seed for chunks of the first source. The outer loop resets it to this value on
                // each new first-source chunk, while second-source chunks use 107.
                int seed = 70;
                offset++;
                String chunk = packed.substring(offset, offset + chunkLength);
                // -1 marks the first source. The switch below uses this stage to decide whether
                // running out of chunks moves on to the second source or ends decoding altogether.
                int stage = -1;
                while (true) {
                    int currentStage = stage;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int index = 0;
                    int limit = charCount;
                    char[] buffer = chars;
                    int mask = seed;
                    int ready;
                    // ready is 0 for chunks of one char or fewer, so their first char is
                    // transformed at once. Longer chunks first pass the end-of-chunk check, which
                    // clears ready and then falls into the transform.
                    if (charCount <= 1) {
                        ready = 0;
                    } else {
                        ready = 1;
                    }
                    while (true) {
                        if (ready != 0) {
                            // The whole chunk has been transformed in place, so it is turned into
                            // an interned String and stored in the next slot.
                            if (limit <= index) {
                                String decoded = new String(buffer).intern();
                                // currentStage was captured when this inner loop was entered. It
                                // tells the branches apart: 0 for the second source, anything else
                                // for the first.
                                switch (currentStage) {
                                    // Second source: after storing, either the next length char is
                                    // read and control drops to the shared setup with seed 107, or
                                    // the decode loop is left for good because this source is
                                    // exhausted.
                                    case 0:
                                        {
                                            strings[count++] = decoded;
                                            // offset now points at the length char that follows
                                            // the chunk. When it reaches the source length, there
                                            // are no more chunks.
                                            if ((offset += chunkLength) < packedLength) {
                                                chunkLength = packed.charAt(offset);
                                                break;
                                            }
                                            break decode;
                                        }
                                    // First source: if chunks remain, restart the outer loop,
                                    // which resets the seed to 70 and skips the length char.
                                    // Otherwise switch to the second source with offset -1 and its
                                    // own first length.
                                    default:
                                        strings[count++] = decoded;
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            continue decode;
                                        }
                                        packed = "";
                                        packedLength = ""
                                                .length();
                                        // First chunk length of the second source, char code 28.
                                        // As with the first source, later lengths come from the
                                        // data.
                                        chunkLength = '\u001c';
                                        offset = -1;
                                        break;
                                }
                                // Shared setup for every second-source chunk: seed 107, skip the
                                // length char, slice the chunk, and mark stage 0 so the next
                                // completed chunk takes case 0.
                                seed = 107;
                                offset++;
                                chunk = packed.substring(offset, offset + chunkLength);
                                stage = 0;
                                // Leaves only the per-char loop. The enclosing loop then re-reads
                                // stage into currentStage and starts the new chunk at index 0.
                                break;
                            }
                            // Chars remain, so ready is cleared and the next pass transforms the
                            // char at index.
                            ready = 0;
                            continue;
                        }
                        int maskValue = mask;
                        char[] target = buffer;
                        int position = index;
                        while (true) {
                            char[] output = target;
                            int slot = position;
                            int currentMask = maskValue;
                            char current = target[position];
                            int salt;
                            // The salt cycles with period seven over the char's position in the
                            // chunk, so equal packed chars decode differently at different
                            // positions. The XOR key is seed ^ salt: seed 70 at position 0 gives
                            // 70 ^ 17 = 87, and seed 107 at position 1 gives 107 ^ 101 = 14.
                            switch (index % 7) {
                                case 0:
                                    salt = 17;
                                    break;
                                case 1:
                                    salt = 101;
                                    break;
                                case 2:
                                    salt = 113;
                                    break;
                                case 3:
                                    salt = 115;
                                    break;
                                case 4:
                                    salt = 90;
                                    break;
                                case 5:
                                    salt = 38;
                                    break;
                                default:
                                    salt = 90;
                                    break;
                            }
                            // Writes the result back into the same array, so the chunk is
                            // transformed in place. XOR is its own inverse, so applying seed ^
                            // salt again would restore the packed char.
                            output[slot] = (char) (current ^ (currentMask ^ salt));
                            index++;
                            // mask holds the seed, which is 70 or 107 and never zero, so this
                            // returns to the outer loop after exactly one char. index has already
                            // moved to the next position.
                            if (mask != 0) {
                                ready = 1;
                                break;
                            }
                            maskValue = mask;
                            target = buffer;
                            position = mask;
                        }
                    }
                }
            }
            // The table and an empty eight-slot cache are published before any constant is
            // resolved, because building K below decodes a string through a(int,int,int), which
            // reads both arrays.
            a = strings;
            b = new String[8];
            // Each of the four constants comes from a static call (null receiver) to the Method
            // that w6.d gives for the same id and key. Only the argument array differs, built from
            // 0L, 1L, 2L and 3L in turn.
            Object[] firstArgs = w6.a(0L);
            Method firstMethod = w6.d(9153301096405968918L, key);
            BigInteger firstValue;
            try {
                firstValue = (BigInteger) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            E = firstValue;
            Object[] secondArgs = w6.a(1L);
            Method secondMethod = w6.d(9153301096405968918L, key);
            BigInteger secondValue;
            try {
                secondValue = (BigInteger) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            u = secondValue;
            Object[] thirdArgs = w6.a(2L);
            Method thirdMethod = w6.d(9153301096405968918L, key);
            BigInteger thirdValue;
            try {
                thirdValue = (BigInteger) thirdMethod.invoke(null, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            U = thirdValue;
            Object[] fourthArgs = w6.a(3L);
            Method fourthMethod = w6.d(9153301096405968918L, key);
            BigInteger fourthValue;
            try {
                fourthValue = (BigInteger) fourthMethod.invoke(null, fourthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            q = fourthValue;
            // The char casts turn the negative literals into positive ints before the addition;
            // for example, (char) -30572 is 34964. The decoded string is parsed in base 16, so a
            // string that does not parse would abort class initialization with
            // NumberFormatException.
            K = new BigInteger(a(787730700 + (char) -30572, -787730700 + -(char) -25802,
                    (int) key), 16);
            // The object returned for 743L is used only as the receiver of the next call, whose
            // result becomes X.
            Object[] holderArgs = w6.a(743L);
            Method holderMethod = w6.d(9153301096405968918L, key);
            Object holder;
            try {
                holder = holderMethod.invoke(null, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The argument array from w6.d() is passed to an instance call on holder. Unboxing its
            // Integer result would throw NullPointerException, inside initialization, if the call
            // returned null.
            Object[] sizeArgs = w6.d();
            Method sizeMethod = w6.d(8712734072354681957L, key);
            int sizeValue;
            try {
                sizeValue = (Integer) sizeMethod.invoke(holder, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            X = sizeValue;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Picks a BigInteger tied to value and other from a random source. A first reflective int for
     * value against other either returns value (zero), throws (positive) or continues (negative).
     * Next, a count for value is compared with half of the count for other: a large count goes to
     * a nested static call with this same parameter layout, while a small one starts up to 1000
     * sampling attempts. Each attempt keeps a candidate only when its ints against value and
     * against other pass. After 1000 rejections a single fallback draw is combined with value.
     */
    public static BigInteger U(short keyHigh, BigInteger value, short keyMid, int keyLow, BigInteger other,
            SecureRandom random) {
        try {
            // Rebuilds one long from the three parts: keyHigh fills bits 48-63, keyMid bits 32-47
            // and keyLow bits 0-31. The shifts drop sign extension of the lower parts. For
            // example, parts 1, 2 and 3 give 0x0001000200000003.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            // XOR with 0 leaves the key unchanged, so the three inner parts are the caller's parts
            // again. They are handed to the nested static call, which takes the same split-key
            // layout.
            long innerKey = key ^ 0L;
            int innerHigh = (int) (innerKey >>> 48);
            int innerMid = (int) (innerKey << 16 >>> 48);
            int innerLow = (int) (innerKey << 32 >>> 32);
            // Derived key passed to every random draw below, both in the sampling loop and in the
            // fallback draw.
            long randomKey = key ^ 0xa8b2dc5c0c1L;
            // A non-null state skips checks and, inside the sampling loop, jumps to the fallback
            // draw. A null state runs the full sequence described for this method.
            String[] state = J.U();
            Object[] compareArgs = w6.a(other);
            // The first reflective int comes from invoking the method for this id on value with
            // other as argument. The same id is used later on candidates, against value and
            // against other.
            Method compareMethod = w6.d(-3082765328914186717L, key);
            int comparison;
            try {
                comparison = (Integer) compareMethod.invoke(value, compareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            IllegalArgumentException failure;
            IllegalArgumentException finalFailure;
            // Labeled blocks replace nested ifs: each break jumps to the code after the named
            // block. Any IllegalArgumentException caught inside ends up rethrown unchanged through
            // a(), which returns its argument.
            failed: {
                int counter;
                Object current;
                checksDone: {
                    stateKnown: {
                        negativeComparison: {
                            IllegalArgumentException caught;
                            IllegalArgumentException wrapped;
                            rethrowCaught: {
                                try {
                                    counter = comparison;
                                    current = state;
                                    // A non-positive keyMid skips every check, and the first int
                                    // is carried forward as the counter.
                                    if (keyMid <= 0) {
                                        break checksDone;
                                    }
                                    if (current != null) {
                                        break stateKnown;
                                    }
                                    // A negative first int leaves this block, and the counter is
                                    // replaced by value's count a few steps below. A zero or
                                    // positive int is handled right after.
                                    if (counter < 0) {
                                        break negativeComparison;
                                    }
                                } catch (IllegalArgumentException pending) {
                                    try {
                                        throw a(pending);
                                    } catch (IllegalArgumentException nested) {
                                        caught = nested;
                                        break rethrowCaught;
                                    }
                                }
                                try {
                                    try {
                                        // A zero first int returns value itself and no random draw
                                        // happens.
                                        if (comparison <= 0) {
                                            return value;
                                        }
                                    } catch (IllegalArgumentException pending) {
                                        caught = pending;
                                        break rethrowCaught;
                                    }
                                    // A positive first int throws IllegalArgumentException with a
                                    // message decoded from the string table.
                                    throw new IllegalArgumentException(a(994821300 - (char) -12228,
                                            994690230 + (char) -15550, (int) key));
                                } catch (IllegalArgumentException pending) {
                                    wrapped = pending;
                                    throw a(wrapped);
                                }
                            }
                            try {
                                throw a(caught);
                            } catch (IllegalArgumentException pending) {
                                wrapped = pending;
                            }
                            throw a(wrapped);
                        }
                        // The counter becomes the int that the method for this id returns for
                        // value. The same id is then used on other, so the two counts can be
                        // compared.
                        Object[] sizeArgs = w6.d();
                        Method sizeMethod = w6.d(-3083003021591176774L, key);
                        try {
                            counter = (Integer) sizeMethod.invoke(value, sizeArgs);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    }
                    try {
                        current = state;
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        break failed;
                    }
                }
                counterReady: {
                    search: {
                        try {
                            InvocationTargetException invocationFailure;
                            // Fetches other's count, unless keyMid is positive and current is
                            // already non-null, in which case the half-size test and the nested
                            // call are both skipped.
                            if (keyMid > 0) {
                                if (current != null) {
                                    break counterReady;
                                }
                                Object[] sizeArgs = w6.d();
                                Method sizeMethod = w6.d(-3083003021591176774L, key);
                                try {
                                    current = sizeMethod.invoke(other, sizeArgs);
                                } catch (InvocationTargetException pending) {
                                    invocationFailure = pending;
                                    throw invocationFailure.getTargetException();
                                }
                            }
                            int otherSize;
                            try {
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                otherSize = (Integer) current;
                            } catch (InvocationTargetException pending) {
                                invocationFailure = pending;
                                throw invocationFailure.getTargetException();
                            }
                            // Integer division halves other's count, so with a count of 7 the
                            // limit is 3. A counter at most that limit resets the counter to 0 and
                            // starts sampling. A larger counter takes the nested-call path.
                            if (counter <= otherSize / 2) {
                                break search;
                            }
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                            break failed;
                        }
                        // Nested path: a static call with this method's own parameter layout
                        // receives the inner key parts, a static field value, a value derived from
                        // other and value, and the same random source. Its result is combined with
                        // value through the method that the fallback draw also ends with.
                        try {
                            short shortHigh = (short) innerHigh;
                            Object staticValue = w6.c(-3253425880992038492L, key).get(null);
                            Object[] valueArgs = w6.a(value);
                            Method valueMethod = w6.d(-3253558120060650768L, key);
                            Object derived;
                            try {
                                derived = valueMethod.invoke(other, valueArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            Object[] callArgs = w6.a(shortHigh, staticValue, (short) innerMid, innerLow, derived,
                                    random);
                            Method callMethod = w6.d(-3253472431740512104L, key);
                            Object result;
                            try {
                                result = callMethod.invoke(null, callArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            Object[] finalArgs = w6.a(value);
                            Method finalMethod = w6.d(-3084647729796372384L, key);
                            try {
                                return (BigInteger) finalMethod.invoke(result, finalArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                        } catch (IllegalArgumentException caught) {
                            finalFailure = caught;
                            throw a(finalFailure);
                        }
                    }
                    counter = 0;
                }
                // attempt starts at the counter. That is 0 after the half-size test, or whatever
                // the checks left in the counter when that test was skipped.
                int attempt = counter;
                InvocationTargetException loopFailure;
                attempts: while (true) {
                    Object size = null;
                    int fallback;
                    // Below 1000 attempts, each pass fetches other's count to size a fresh
                    // candidate. Once attempt reaches 1000, fallback is set and only the single
                    // fallback draw is taken.
                    if (attempt < 1000) {
                        Object[] sizeArgs = w6.d();
                        Method sizeMethod = w6.d(-3083003021591176774L, key);
                        try {
                            size = sizeMethod.invoke(other, sizeArgs);
                        } catch (InvocationTargetException pending) {
                            loopFailure = pending;
                            // A failed count call leaves both loops. Its stored wrapper is
                            // unwrapped after the loops.
                            break;
                        }
                        fallback = 0;
                    } else {
                        fallback = 1;
                    }
                    while (true) {
                        int bits;
                        bitsKnown: {
                            if (fallback == 0) {
                                int sizeValue;
                                try {
                                    if (false) {
                                        throw (InvocationTargetException) null;
                                    }
                                    sizeValue = (Integer) size;
                                } catch (InvocationTargetException pending) {
                                    loopFailure = pending;
                                    break;
                                }
                                // The candidate comes from a static call given the count,
                                // randomKey and random. The same id serves the fallback draw at
                                // the end.
                                Object[] randomArgs = w6.a(sizeValue, randomKey, random);
                                Method randomMethod = w6.d(-3253296986020697005L, key);
                                BigInteger candidate;
                                try {
                                    candidate = (BigInteger) randomMethod.invoke(null, randomArgs);
                                } catch (InvocationTargetException pending) {
                                    throw pending.getTargetException();
                                }
                                String[] stateCopy;
                                stateRead: {
                                    nextAttempt: {
                                        IllegalArgumentException wrapped;
                                        IllegalArgumentException pending;
                                        rethrowWrapped: {
                                            IllegalArgumentException nested;
                                            rethrowNested: {
                                                IllegalArgumentException deeper;
                                                rethrowDeeper: {
                                                    try {
                                                        stateCopy = state;
                                                        // A non-positive keyMid skips the candidate checks
                                                        // and goes straight to the state test that picks the
                                                        // next step.
                                                        if (keyMid <= 0) {
                                                            break stateRead;
                                                        }
                                                        if (stateCopy != null) {
                                                            break nextAttempt;
                                                        }
                                                        Object[] candidateArgs = w6.a(value);
                                                        Method candidateMethod = w6.d(-3082765328914186717L, key);
                                                        try {
                                                            // bits here holds the candidate's int against value,
                                                            // taken from the method first used on value against
                                                            // other.
                                                            bits = (Integer) candidateMethod.invoke(candidate,
                                                                    candidateArgs);
                                                        } catch (InvocationTargetException thrown) {
                                                            throw thrown.getTargetException();
                                                        }
                                                        if (state != null) {
                                                            break bitsKnown;
                                                        }
                                                    } catch (IllegalArgumentException thrown) {
                                                        try {
                                                            throw a(thrown);
                                                        } catch (IllegalArgumentException rethrown) {
                                                            deeper = rethrown;
                                                            break rethrowDeeper;
                                                        }
                                                    }
                                                    skipCandidate: {
                                                        BigInteger accepted;
                                                        try {
                                                            try {
                                                                // A negative int rejects the candidate: attempt
                                                                // grows by one and the loop draws again, after the
                                                                // state test.
                                                                if (bits < 0) {
                                                                    break skipCandidate;
                                                                }
                                                            } catch (IllegalArgumentException thrown) {
                                                                deeper = thrown;
                                                                break rethrowDeeper;
                                                            }
                                                            accepted = candidate;
                                                            // A non-null state returns the candidate without the
                                                            // upper check.
                                                            if (state != null) {
                                                                return accepted;
                                                            }
                                                        } catch (IllegalArgumentException thrown) {
                                                            nested = thrown;
                                                            break rethrowNested;
                                                        }
                                                        try {
                                                            try {
                                                                Object[] upperArgs = w6.a(other);
                                                                Method upperMethod = w6.d(-3082765328914186717L, key);
                                                                BigInteger probe = accepted;
                                                                int upperComparison;
                                                                try {
                                                                    upperComparison = (Integer) upperMethod.invoke(probe,
                                                                            upperArgs);
                                                                } catch (InvocationTargetException thrown) {
                                                                    throw thrown.getTargetException();
                                                                }
                                                                // The candidate is accepted only when its int
                                                                // against other is at most zero. Otherwise control
                                                                // falls through to the rejection path, which counts
                                                                // another attempt.
                                                                if (upperComparison <= 0) {
                                                                    return candidate;
                                                                }
                                                            } catch (IllegalArgumentException thrown) {
                                                                wrapped = thrown;
                                                                break rethrowWrapped;
                                                            }
                                                        } catch (IllegalArgumentException thrown) {
                                                            pending = thrown;
                                                            throw a(pending);
                                                        }
                                                    }
                                                    // The attempt count only grows on rejection, so the
                                                    // loop stops after at most 1000 draws from a given
                                                    // start before the fallback takes over.
                                                    attempt++;
                                                    break nextAttempt;
                                                }
                                                try {
                                                    throw a(deeper);
                                                } catch (IllegalArgumentException thrown) {
                                                    nested = thrown;
                                                }
                                            }
                                            try {
                                                throw a(nested);
                                            } catch (IllegalArgumentException deeper) {
                                                wrapped = deeper;
                                            }
                                        }
                                        try {
                                            throw a(wrapped);
                                        } catch (IllegalArgumentException nested) {
                                            pending = nested;
                                        }
                                        throw a(pending);
                                    }
                                    stateCopy = state;
                                }
                                // A non-null state here switches to the fallback draw instead of
                                // another attempt.
                                if (stateCopy != null) {
                                    fallback = 1;
                                    continue;
                                }
                                continue attempts;
                            }
                            // Fallback draw: size is replaced by the value derived from other and
                            // value, the same derivation the nested path passes on.
                            Object[] derivedArgs = w6.a(value);
                            Method derivedMethod = w6.d(-3253558120060650768L, key);
                            try {
                                size = derivedMethod.invoke(other, derivedArgs);
                            } catch (InvocationTargetException pending) {
                                throw pending.getTargetException();
                            }
                            // With a negative keyLow the loop goes back to the sampling branch
                            // instead of drawing once.
                            if (keyLow < 0) {
                                fallback = 0;
                                continue;
                            }
                            Object[] bitArgs = w6.d();
                            Method bitMethod = w6.d(-3083003021591176774L, key);
                            Object derivedValue = size;
                            try {
                                // The bit count for the last draw is one less than the count the
                                // method gives for the derived value; for example, a count of 64
                                // gives 63.
                                bits = ((Integer) bitMethod.invoke(derivedValue, bitArgs)).intValue() - 1;
                            } catch (InvocationTargetException pending) {
                                throw pending.getTargetException();
                            }
                        }
                        // One draw of that many bits, then combined with value by the same method
                        // the nested path uses, so the fallback returns without further checks.
                        Object[] lastArgs = w6.a(bits, randomKey, random);
                        Method lastMethod = w6.d(-3253296986020697005L, key);
                        Object lastValue;
                        try {
                            lastValue = lastMethod.invoke(null, lastArgs);
                        } catch (InvocationTargetException pending) {
                            throw pending.getTargetException();
                        }
                        Object[] reduceArgs = w6.a(value);
                        Method reduceMethod = w6.d(-3084647729796372384L, key);
                        try {
                            return (BigInteger) reduceMethod.invoke(lastValue, reduceArgs);
                        } catch (InvocationTargetException pending) {
                            throw pending.getTargetException();
                        }
                    }
                    break;
                }
                // Reached only when a count call inside the loop failed. The stored
                // InvocationTargetException is unwrapped so its cause is thrown.
                throw loopFailure.getTargetException();
            }
            // Reached from the failed block. a() returns its argument, so the original
            // IllegalArgumentException is what gets thrown.
            try {
                throw a(failure);
            } catch (IllegalArgumentException caught) {
                finalFailure = caught;
            }
            throw a(finalFailure);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Turns value and other into int arrays of equal size and runs a static computation over them
     * into a third array of value's length. The answer is built from that array, or from value's
     * own array when keyHigh is negative or state is non-null. Before converting, value must pass
     * a boolean check and an int check. other may be replaced by the result of a method called on
     * other with value when its int is negative or exceeds value's. A zero result from the
     * computation throws ArithmeticException.
     */
    public static BigInteger U(BigInteger value, short keyHigh, BigInteger other, short keyMid, int keyLow) {
        try {
            // Same packing as the sampler: keyHigh in bits 48-63, keyMid in 32-47 and keyLow in
            // 0-31.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            // Three keys derived from one: convertKey for the two array conversions, the inner
            // parts for the computation call, and resultKey for building the answer.
            long convertKey = key ^ 0x7b7a134da4eeL;
            long innerKey = key ^ 0x71a1cea1884cL;
            int innerHigh = (int) (innerKey >>> 48);
            int innerMid = (int) (innerKey << 16 >>> 48);
            int innerLow = (int) (innerKey << 32 >>> 32);
            long resultKey = key ^ 0x33bde0937d32L;
            String[] state = J.U();
            int number;
            sizeKnown: {
                takeValueSize: {
                    BigInteger reduced;
                    reducedReady: {
                        compareSizes: {
                            IllegalArgumentException failure;
                            IllegalArgumentException finalFailure;
                            rethrowFailure: {
                                String[] stateCopy;
                                stateRead: {
                                    sizeFromValue: {
                                        oddValue: {
                                            IllegalArgumentException caught;
                                            try {
                                                // The boolean from the method for this id, invoked
                                                // on value with the int 0, is stored as 1 or 0 in
                                                // number.
                                                Object[] args = w6.a(0);
                                                Method method = w6.d(-312601910301148819L, key);
                                                try {
                                                    number = ((Boolean) method.invoke(value, args)).booleanValue()
                                                            ? 1 : 0;
                                                } catch (InvocationTargetException wrapped) {
                                                    throw wrapped.getTargetException();
                                                }
                                                stateCopy = state;
                                                // A negative keyHigh skips both checks on value and
                                                // jumps ahead with state in stateCopy.
                                                if (keyHigh < 0) {
                                                    break stateRead;
                                                }
                                                if (stateCopy != null) {
                                                    break sizeFromValue;
                                                }
                                                // A true result goes on to fetch value's int. A
                                                // false result throws IllegalArgumentException with
                                                // a decoded message.
                                                if (number != 0) {
                                                    break oddValue;
                                                }
                                            } catch (IllegalArgumentException wrapped) {
                                                try {
                                                    throw a(wrapped);
                                                } catch (IllegalArgumentException pending) {
                                                    caught = pending;
                                                    throw a(caught);
                                                }
                                            }
                                            try {
                                                throw new IllegalArgumentException(a(-229503570 - -(char) -13000,
                                                        -229503570 - -(char) -10217, (int) key));
                                            } catch (IllegalArgumentException wrapped) {
                                                caught = wrapped;
                                            }
                                            throw a(caught);
                                        }
                                        Object[] args = w6.d();
                                        Method method = w6.d(-270201144345710939L, key);
                                        try {
                                            // number now holds value's int from the method for
                                            // this id. The same method is later applied to other.
                                            number = (Integer) method.invoke(value, args);
                                        } catch (InvocationTargetException caught) {
                                            throw caught.getTargetException();
                                        }
                                    }
                                    try {
                                        // A negative keyHigh leaves with number still holding
                                        // value's int, skipping the exactly-1 check and other's
                                        // int.
                                        if (keyHigh < 0) {
                                            break compareSizes;
                                        }
                                        stateCopy = state;
                                    } catch (IllegalArgumentException caught) {
                                        failure = caught;
                                        break rethrowFailure;
                                    }
                                }
                                oddChecked: {
                                    try {
                                        if (stateCopy != null) {
                                            break compareSizes;
                                        }
                                        // Only an int of exactly 1 passes; 0 or -1 throws
                                        // ArithmeticException with a decoded message. That
                                        // exception is not an IllegalArgumentException, so it
                                        // bypasses the catch below and reaches sneakyThrow.
                                        if (number == 1) {
                                            break oddChecked;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        failure = caught;
                                        break rethrowFailure;
                                    }
                                    try {
                                        throw new ArithmeticException(a(-229503570 - -(char) -13001,
                                                229503570 - (char) -25566, (int) key));
                                    } catch (IllegalArgumentException caught) {
                                        finalFailure = caught;
                                        throw a(finalFailure);
                                    }
                                }
                                try {
                                    // Fetches other's int with the same method. With negative
                                    // keyMid, state is passed directly as the argument array, and
                                    // Method.invoke treats a null array like an empty one for a
                                    // method without parameters.
                                    reduced = other;
                                    Object[] args = state;
                                    if (keyMid >= 0) {
                                        if (args != null) {
                                            break reducedReady;
                                        }
                                        args = w6.d();
                                    }
                                    Method method = w6.d(-270201144345710939L, key);
                                    BigInteger target = reduced;
                                    Object[] callArgs = args;
                                    try {
                                        number = (Integer) method.invoke(target, callArgs);
                                        break compareSizes;
                                    } catch (InvocationTargetException caught) {
                                        throw caught.getTargetException();
                                    }
                                } catch (IllegalArgumentException caught) {
                                    throw a(caught);
                                }
                            }
                            try {
                                throw a(failure);
                            } catch (IllegalArgumentException caught) {
                                finalFailure = caught;
                            }
                            throw a(finalFailure);
                        }
                        IllegalArgumentException failure;
                        reduceOther: {
                            IllegalArgumentException finalFailure;
                            rethrowFinal: {
                                try {
                                    // With negative keyLow, a negative int for other forces the
                                    // reduction straight away. Otherwise number becomes other's
                                    // count from a second method, so the test below compares
                                    // counts from the same method.
                                    if (keyLow < 0) {
                                        if (number < 0) {
                                            break reduceOther;
                                        }
                                        BigInteger target = other;
                                        Object[] args = w6.d();
                                        Method method = w6.d(-312519679710972123L, key);
                                        try {
                                            number = (Integer) method.invoke(target, args);
                                        } catch (InvocationTargetException caught) {
                                            throw caught.getTargetException();
                                        }
                                    }
                                    // A non-null state skips the reduction test, and the size is
                                    // taken from value.
                                    if (state != null) {
                                        break sizeKnown;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw a(caught);
                                    } catch (IllegalArgumentException wrapped) {
                                        finalFailure = wrapped;
                                        break rethrowFinal;
                                    }
                                }
                                try {
                                    try {
                                        Object[] args = w6.d();
                                        Method method = w6.d(-312519679710972123L, key);
                                        int valueSize;
                                        try {
                                            valueSize = (Integer) method.invoke(value, args);
                                        } catch (InvocationTargetException caught) {
                                            throw caught.getTargetException();
                                        }
                                        // other is reduced only when number exceeds value's count:
                                        // 5 against 3 reduces, while 3 against 3 does not.
                                        if (number > valueSize) {
                                            break reduceOther;
                                        }
                                        break takeValueSize;
                                    } catch (IllegalArgumentException caught) {
                                        finalFailure = caught;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    failure = caught;
                                    throw a(failure);
                                }
                            }
                            try {
                                throw a(finalFailure);
                            } catch (IllegalArgumentException caught) {
                                failure = caught;
                                throw a(failure);
                            }
                        }
                        // other is replaced by the result of the method for this id, invoked on
                        // other with value as argument.
                        try {
                            BigInteger target = other;
                            Object[] args = w6.a(value);
                            Method method = w6.d(-312722100073846520L, key);
                            try {
                                reduced = (BigInteger) method.invoke(target, args);
                                break reducedReady;
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                        throw a(failure);
                    }
                    other = reduced;
                }
                // Both conversions use value's count from the second method as their size, so both
                // arrays come out at the same size.
                Object[] args = w6.d();
                Method method = w6.d(-312519679710972123L, key);
                try {
                    number = (Integer) method.invoke(value, args);
                } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                }
            }
            int size = number;
            // value and other are each turned into an int[] by the same static call with
            // convertKey. Only value's array length sizes the buffer below.
            Object[] valueArgs = w6.a(size, convertKey, value);
            Method valueMethod = w6.d(-269987777478150245L, key);
            int[] valueWords;
            try {
                valueWords = (int[]) valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int[] valueDigits = valueWords;
            Object[] otherArgs = w6.a(size, convertKey, other);
            Method otherMethod = w6.d(-269987777478150245L, key);
            int[] otherWords;
            try {
                otherWords = (int[]) otherMethod.invoke(null, otherArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int[] otherDigits = otherWords;
            // The result buffer gets as many ints as value's array, allocated by a static call.
            int digitCount = valueDigits.length;
            Object[] allocArgs = w6.a(digitCount);
            Method allocMethod = w6.d(-269913061225960999L, key);
            int[] resultDigits;
            try {
                resultDigits = (int[]) allocMethod.invoke(null, allocArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int resultLength;
            int[] resultSource;
            resultChosen: {
                useComputed: {
                    IllegalArgumentException failure;
                    try {
                        resultLength = 0;
                        resultSource = valueDigits;
                        // A negative keyHigh or a non-null state skips the computation, and the
                        // answer is built from valueDigits with length 0.
                        if (keyHigh < 0 || state != null) {
                            break resultChosen;
                        }
                        // The computation receives both arrays, the inner key parts and the
                        // buffer. Its int result only decides which source builds the answer.
                        Object[] computeArgs = w6.a(resultSource, (short) innerHigh, otherDigits, (short) innerMid,
                                innerLow, resultDigits);
                        Method computeMethod = w6.d(-269721449825496873L, key);
                        int computeResult;
                        try {
                            computeResult = (Integer) computeMethod.invoke(null, computeArgs);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                        // A non-zero result builds the answer from the full buffer, so length
                        // equals digitCount. A zero result throws ArithmeticException with a
                        // decoded message.
                        if (resultLength != computeResult) {
                            break useComputed;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalArgumentException wrapped) {
                            failure = wrapped;
                            throw a(failure);
                        }
                    }
                    try {
                        throw new ArithmeticException(a(-229503570 - -(char) -13002, -229503570 - -(char) -17293,
                                (int) key));
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                resultLength = digitCount;
                resultSource = resultDigits;
            }
            try {
                // The answer is built by a static call from the chosen length, resultKey and the
                // chosen int array.
                Object[] resultArgs = w6.a(resultLength, resultKey, resultSource);
                Method resultMethod = w6.d(-269757805935185974L, key);
                BigInteger result;
                try {
                    result = (BigInteger) resultMethod.invoke(null, resultArgs);
                } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                }
                // With a non-null state, a side call on a fresh five-element int array is made
                // before returning. Its outcome does not change the result.
                if (state != null) {
                    com.intellij.ide.U.Y.U(new int[5]);
                }
                return result;
            } catch (IllegalArgumentException caught) {
                throw a(caught);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns a boolean for value and other. value passes the same boolean and exactly-1 checks as
     * the array computation, gated by the sign of key. other may be replaced by its reduction
     * against value. A boolean from other tested against a static field value returns true at
     * once. Otherwise both numbers are converted to int arrays at value's count and compared by a
     * static method.
     */
    public static boolean U(long key, BigInteger value, BigInteger other) {
        try {
            // convertKey is used for both array conversions and compareKey for the final static
            // comparison. The lookups themselves use key directly.
            long convertKey = key ^ 0x7c132246bcc7L;
            long compareKey = key ^ 0x1ab94394e6d1L;
            String[] state = J.U();
            IllegalArgumentException failure;
            IllegalArgumentException finalFailure;
            resultKnown: {
                int number;
                String[] stateCopy;
                stateChecked: {
                    equalityTested: {
                        comparisonDone: {
                            BigInteger reduced;
                            otherReduced: {
                                compareSizes: {
                                    IllegalArgumentException caught;
                                    IllegalArgumentException wrapped;
                                    rethrowCaught: {
                                        String[] stateValue;
                                        stateRead: {
                                            sizeFromValue: {
                                                oddValue: {
                                                    IllegalArgumentException pending;
                                                    try {
                                                        // The boolean from invoking the method for this id
                                                        // on value with 0 is stored as 1 or 0.
                                                        Object[] args = w6.a(0);
                                                        Method method = w6.d(-2053521234524692156L, key);
                                                        try {
                                                            number = ((Boolean) method.invoke(value, args))
                                                                    .booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException nested) {
                                                            throw nested.getTargetException();
                                                        }
                                                        stateValue = state;
                                                        // A negative key skips the check on value. A zero
                                                        // key keeps this check but skips the exactly-1
                                                        // check, because of the key <= 0 test after the
                                                        // block.
                                                        if (key < 0L) {
                                                            break stateRead;
                                                        }
                                                        if (stateValue != null) {
                                                            break sizeFromValue;
                                                        }
                                                        // A true result goes on to fetch value's int. A
                                                        // false result throws IllegalArgumentException with
                                                        // a decoded message.
                                                        if (number != 0) {
                                                            break oddValue;
                                                        }
                                                    } catch (IllegalArgumentException nested) {
                                                        try {
                                                            throw a(nested);
                                                        } catch (IllegalArgumentException deeper) {
                                                            pending = deeper;
                                                            throw a(pending);
                                                        }
                                                    }
                                                    try {
                                                        throw new IllegalArgumentException(a(-1017496410 - 31196,
                                                                1017496410 + 26543, (int) key));
                                                    } catch (IllegalArgumentException nested) {
                                                        pending = nested;
                                                    }
                                                    throw a(pending);
                                                }
                                                Object[] args = w6.d();
                                                Method method = w6.d(-1988046677003094388L, key);
                                                try {
                                                    number = (Integer) method.invoke(value, args);
                                                } catch (InvocationTargetException pending) {
                                                    throw pending.getTargetException();
                                                }
                                            }
                                            try {
                                                if (key <= 0L) {
                                                    break compareSizes;
                                                }
                                                stateValue = state;
                                            } catch (IllegalArgumentException pending) {
                                                caught = pending;
                                                break rethrowCaught;
                                            }
                                        }
                                        oddChecked: {
                                            try {
                                                if (stateValue != null) {
                                                    break compareSizes;
                                                }
                                                // As in the array computation, only an int of
                                                // exactly 1 passes. Anything else throws
                                                // ArithmeticException, which escapes through
                                                // sneakyThrow.
                                                if (number == 1) {
                                                    break oddChecked;
                                                }
                                            } catch (IllegalArgumentException pending) {
                                                caught = pending;
                                                break rethrowCaught;
                                            }
                                            try {
                                                throw new ArithmeticException(a(-1017496410 - 31195, 1017496410 + 28738,
                                                        (int) key));
                                            } catch (IllegalArgumentException pending) {
                                                wrapped = pending;
                                                throw a(wrapped);
                                            }
                                        }
                                        try {
                                            // Fetches other's int. With a non-positive key, state
                                            // is used as the argument array, which Method.invoke
                                            // accepts as null for a method without parameters.
                                            reduced = other;
                                            Object[] args = state;
                                            if (key > 0L) {
                                                if (args != null) {
                                                    break otherReduced;
                                                }
                                                args = w6.d();
                                            }
                                            Method method = w6.d(-1988046677003094388L, key);
                                            BigInteger target = reduced;
                                            Object[] callArgs = args;
                                            try {
                                                number = (Integer) method.invoke(target, callArgs);
                                                break compareSizes;
                                            } catch (InvocationTargetException pending) {
                                                throw pending.getTargetException();
                                            }
                                        } catch (IllegalArgumentException pending) {
                                            throw a(pending);
                                        }
                                    }
                                    try {
                                        throw a(caught);
                                    } catch (IllegalArgumentException pending) {
                                        wrapped = pending;
                                    }
                                    throw a(wrapped);
                                }
                                IllegalArgumentException caught;
                                reduceOther: {
                                    IllegalArgumentException wrapped;
                                    rethrowWrapped: {
                                        try {
                                            // With a positive key, a negative int for other forces
                                            // the reduction. Otherwise number becomes other's
                                            // count from the second method.
                                            if (key > 0L) {
                                                if (number < 0) {
                                                    break reduceOther;
                                                }
                                                BigInteger target = other;
                                                Object[] args = w6.d();
                                                Method method = w6.d(-2053445266567516404L, key);
                                                try {
                                                    number = (Integer) method.invoke(target, args);
                                                } catch (InvocationTargetException pending) {
                                                    throw pending.getTargetException();
                                                }
                                            }
                                            stateCopy = state;
                                            // A negative key goes straight to the size choice, and
                                            // a non-null state skips the boolean test as well.
                                            if (key < 0L) {
                                                break stateChecked;
                                            }
                                            if (stateCopy != null) {
                                                break equalityTested;
                                            }
                                        } catch (IllegalArgumentException pending) {
                                            try {
                                                throw a(pending);
                                            } catch (IllegalArgumentException nested) {
                                                wrapped = nested;
                                                break rethrowWrapped;
                                            }
                                        }
                                        try {
                                            try {
                                                Object[] args = w6.d();
                                                Method method = w6.d(-2053445266567516404L, key);
                                                int valueSize;
                                                try {
                                                    valueSize = (Integer) method.invoke(value, args);
                                                } catch (InvocationTargetException pending) {
                                                    throw pending.getTargetException();
                                                }
                                                // other is reduced only when number exceeds value's
                                                // count from the same method. An equal or smaller
                                                // number goes straight to the boolean test.
                                                if (number > valueSize) {
                                                    break reduceOther;
                                                }
                                                break comparisonDone;
                                            } catch (IllegalArgumentException pending) {
                                                wrapped = pending;
                                            }
                                        } catch (IllegalArgumentException pending) {
                                            caught = pending;
                                            throw a(caught);
                                        }
                                    }
                                    try {
                                        throw a(wrapped);
                                    } catch (IllegalArgumentException pending) {
                                        caught = pending;
                                        throw a(caught);
                                    }
                                }
                                try {
                                    BigInteger target = other;
                                    Object[] args = w6.a(value);
                                    Method method = w6.d(-2053083423255023327L, key);
                                    try {
                                        // other is replaced by the result of the method for this
                                        // id, invoked on other with value.
                                        reduced = (BigInteger) method.invoke(target, args);
                                        break otherReduced;
                                    } catch (InvocationTargetException wrapped) {
                                        throw wrapped.getTargetException();
                                    }
                                } catch (IllegalArgumentException wrapped) {
                                    caught = wrapped;
                                }
                                throw a(caught);
                            }
                            other = reduced;
                        }
                        BigInteger candidate = other;
                        // number becomes the boolean from the method for this id, invoked on the
                        // possibly reduced other with the value of a static field looked up by id.
                        Object[] args = w6.a(w6.c(-1987913239160611357L, key).get(null));
                        Method method = w6.d(-2053257288743268736L, key);
                        try {
                            number = ((Boolean) method.invoke(candidate, args)).booleanValue() ? 1 : 0;
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    }
                    try {
                        stateCopy = state;
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        break resultKnown;
                    }
                }
                sizeChosen: {
                    takeValueSize: {
                        try {
                            if (stateCopy != null) {
                                break sizeChosen;
                            }
                            // A true result returns true at once with no array conversion. A false
                            // result converts both values at value's count and compares them.
                            if (number == 0) {
                                break takeValueSize;
                            }
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                            break resultKnown;
                        }
                        try {
                            return true;
                        } catch (IllegalArgumentException caught) {
                            finalFailure = caught;
                            throw a(finalFailure);
                        }
                    }
                    Object[] args = w6.d();
                    Method method = w6.d(-2053445266567516404L, key);
                    try {
                        number = (Integer) method.invoke(value, args);
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                }
                int size = number;
                // Both values are converted at the same size with the same key, so the comparison
                // receives arrays built the same way.
                Object[] valueArgs = w6.a(size, convertKey, value);
                Method valueMethod = w6.d(-1987836884084281422L, key);
                int[] valueWords;
                try {
                    valueWords = (int[]) valueMethod.invoke(null, valueArgs);
                } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                }
                int[] valueDigits = valueWords;
                Object[] otherArgs = w6.a(size, convertKey, other);
                Method otherMethod = w6.d(-1987836884084281422L, key);
                int[] otherWords;
                try {
                    otherWords = (int[]) otherMethod.invoke(null, otherArgs);
                } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                }
                // The final answer is the Boolean from a static call given both arrays and
                // compareKey. It is unboxed, so a null return would throw NullPointerException.
                Object[] compareArgs = w6.a(valueDigits, compareKey, otherWords);
                Method compareMethod = w6.d(-1988216545045291683L, key);
                try {
                    return (Boolean) compareMethod.invoke(null, compareArgs);
                } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                }
            }
            try {
                throw a(failure);
            } catch (IllegalArgumentException caught) {
                finalFailure = caught;
            }
            throw a(finalFailure);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a non-negative BigInteger from random bytes limited to bits bits. The bytes come from
     * a static call whose argument order matches the private overload below: bits, two short key
     * parts, the random source, then the int key part.
     */
    public static BigInteger U(int bits, long key, SecureRandom random) {
        try {
            // The derived key is split back into its high 16 bits, middle 16 bits and low 32 bits
            // as separate arguments.
            long innerKey = key ^ 0xb06bf2293adL;
            Object[] args = w6.a(bits, (short) (int) (innerKey >>> 48), (short) (int) (innerKey << 16 >>> 48), random,
                    (int) (innerKey << 32 >>> 32));
            Method method = w6.d(1304198085626617688L, key);
            byte[] bytes;
            try {
                bytes = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Signum 1 reads the bytes as an unsigned big-endian magnitude, so the result is never
            // negative; bytes {0x01, 0xFF} give 511 and all-zero bytes give zero.
            return new BigInteger(1, bytes);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns a fresh byte array filled by a call on random, with the spare high bits of the first
     * byte cleared so the array holds bits bits. A bits value below 1 throws
     * IllegalArgumentException when state is null.
     */
    private static byte[] U(int bits, short keyHigh, short keyMid, SecureRandom random, int keyLow)
            throws IllegalArgumentException {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            String[] state = J.U();
            int numerator;
            int divisor;
            sized: {
                validated: {
                    IllegalArgumentException failure;
                    try {
                        numerator = bits;
                        divisor = 1;
                        // A non-null state uses bits itself as the byte count (divisor 1) and
                        // skips the range check.
                        if (state != null) {
                            break sized;
                        }
                        // With a null state, bits must be at least 1. Zero or a negative value
                        // throws IllegalArgumentException with a decoded message.
                        if (numerator >= divisor) {
                            break validated;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalArgumentException wrapped) {
                            failure = wrapped;
                            throw a(failure);
                        }
                    }
                    try {
                        throw new IllegalArgumentException(a(-1448192430 + -(char) -20672, -1448192430 - 31938,
                                (int) key));
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                // Rounds up to whole bytes: 10 bits gives (10 + 7) / 8 = 2, 16 gives 2 and 17
                // gives 3.
                numerator = bits + 7;
                divisor = 8;
            }
            int byteCount = numerator / divisor;
            byte[] bytes = new byte[byteCount];
            Object[] args = w6.a(bytes);
            // The method for this id is invoked on random with the array as its only argument. The
            // same array object is returned afterwards, so whatever that call writes into it
            // becomes the result.
            Method method = w6.d(-9132974920219870836L, key);
            try {
                method.invoke(random, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // clear the surplus high bits of the leading byte
            bytes[0] &= (byte) (255 >>> 8 * byteCount - bits);
            // With 10 bits the mask is 255 >>> (16 - 10) = 3, which keeps 2 bits in bytes[0] plus
            // 8 in bytes[1]: 10 in all. When bits is a multiple of 8 the shift is 0 and nothing is
            // cleared.
            return bytes;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns its argument unchanged, so every throw a(x) in this class throws x itself. The
     * nested catch-and-rethrow chains built around it therefore end by throwing the original
     * exception object.
     */
    private static IllegalArgumentException a(IllegalArgumentException exception) {
        return exception;
    }

    // decrypts the string at the slot selected by id and key, caching the result
    private static String a(int id, int salt, int key) {
        // The slot is id XOR key XOR a fixed constant, keeping 16 bits. It must land in 0..7 to
        // index the eight-slot table and cache.
        int index = (id ^ key ^ 0x223d) & 0xffff;
        // Decoding happens only on the first request for a slot. Later calls return the cached
        // string and ignore the salt and key they pass.
        if (b[index] == null) {
            char[] chars = a[index].toCharArray();
            int seed;
            // The first char's low byte selects a base through a 256-entry lookup. That char is
            // itself decoded along with the rest.
            switch (chars[0] & 0xff) {
                case 0: seed = 176; break;
                case 1: seed = 253; break;
                case 2: seed = 224; break;
                case 3: seed = 51; break;
                case 4: seed = 40; break;
                case 5: seed = 223; break;
                case 6: seed = 31; break;
                case 7: seed = 114; break;
                case 8: seed = 37; break;
                case 9: seed = 78; break;
                case 10: seed = 4; break;
                case 11: seed = 43; break;
                case 12: seed = 65; break;
                case 13: seed = 206; break;
                case 14: seed = 14; break;
                case 15: seed = 182; break;
                case 16: seed = 49; break;
                case 17: seed = 211; break;
                case 18: seed = 246; break;
                case 19: seed = 213; break;
                case 20: seed = 240; break;
                case 21: seed = 144; break;
                case 22: seed = 165; break;
                case 23: seed = 156; break;
                case 24: seed = 35; break;
                case 25: seed = 3; break;
                case 26: seed = 173; break;
                case 27: seed = 83; break;
                case 28: seed = 13; break;
                case 29: seed = 181; break;
                case 30: seed = 252; break;
                case 31: seed = 60; break;
                case 32: seed = 219; break;
                case 33: seed = 190; break;
                case 34: seed = 150; break;
                case 35: seed = 203; break;
                case 36: seed = 89; break;
                case 37: seed = 210; break;
                case 38: seed = 199; break;
                case 39: seed = 108; break;
                case 40: seed = 198; break;
                case 41: seed = 8; break;
                case 42: seed = 16; break;
                case 43: seed = 152; break;
                case 44: seed = 82; break;
                case 45: seed = 161; break;
                case 46: seed = 10; break;
                case 47: seed = 66; break;
                case 48: seed = 175; break;
                case 49: seed = 216; break;
                case 50: seed = 193; break;
                case 51: seed = 118; break;
                case 52: seed = 132; break;
                case 53: seed = 45; break;
                case 54: seed = 113; break;
                case 55: seed = 68; break;
                case 56: seed = 220; break;
                case 57: seed = 28; break;
                case 58: seed = 186; break;
                case 59: seed = 128; break;
                case 60: seed = 231; break;
                case 61: seed = 238; break;
                case 62: seed = 53; break;
                case 63: seed = 87; break;
                case 64: seed = 57; break;
                case 65: seed = 73; break;
                case 66: seed = 112; break;
                case 67: seed = 247; break;
                case 68: seed = 250; break;
                case 69: seed = 204; break;
                case 70: seed = 233; break;
                case 71: seed = 70; break;
                case 72: seed = 180; break;
                case 73: seed = 90; break;
                case 74: seed = 138; break;
                case 75: seed = 251; break;
                case 76: seed = 225; break;
                case 77: seed = 107; break;
                case 78: seed = 146; break;
                case 79: seed = 59; break;
                case 80: seed = 6; break;
                case 81: seed = 92; break;
                case 82: seed = 235; break;
                case 83: seed = 17; break;
                case 84: seed = 228; break;
                case 85: seed = 136; break;
                case 86: seed = 191; break;
                case 87: seed = 157; break;
                case 88: seed = 88; break;
                case 89: seed = 140; break;
                case 90: seed = 217; break;
                case 91: seed = 222; break;
                case 92: seed = 110; break;
                case 93: seed = 80; break;
                case 94: seed = 241; break;
                case 95: seed = 196; break;
                case 96: seed = 254; break;
                case 97: seed = 139; break;
                case 98: seed = 226; break;
                case 99: seed = 22; break;
                case 100: seed = 32; break;
                case 101: seed = 98; break;
                case 102: seed = 56; break;
                case 103: seed = 2; break;
                case 104: seed = 141; break;
                case 105: seed = 76; break;
                case 106: seed = 30; break;
                case 107: seed = 18; break;
                case 108: seed = 153; break;
                case 109: seed = 75; break;
                case 110: seed = 155; break;
                case 111: seed = 109; break;
                case 112: seed = 126; break;
                case 113: seed = 200; break;
                case 114: seed = 122; break;
                case 115: seed = 94; break;
                case 116: seed = 9; break;
                case 117: seed = 230; break;
                case 118: seed = 125; break;
                case 119: seed = 119; break;
                case 120: seed = 23; break;
                case 121: seed = 179; break;
                case 122: seed = 236; break;
                case 123: seed = 178; break;
                case 124: seed = 134; break;
                case 125: seed = 151; break;
                case 126: seed = 129; break;
                case 127: seed = 54; break;
                case 128: seed = 174; break;
                case 129: seed = 42; break;
                case 130: seed = 242; break;
                case 131: seed = 38; break;
                case 132: seed = 44; break;
                case 133: seed = 145; break;
                case 134: seed = 127; break;
                case 135: seed = 58; break;
                case 136: seed = 123; break;
                case 137: seed = 115; break;
                case 138: seed = 99; break;
                case 139: seed = 195; break;
                case 140: seed = 212; break;
                case 141: seed = 170; break;
                case 142: seed = 100; break;
                case 143: seed = 221; break;
                case 144: seed = 33; break;
                case 145: seed = 143; break;
                case 146: seed = 12; break;
                case 147: seed = 158; break;
                case 148: seed = 63; break;
                case 149: seed = 26; break;
                case 150: seed = 121; break;
                case 151: seed = 117; break;
                case 152: seed = 149; break;
                case 153: seed = 21; break;
                case 154: seed = 74; break;
                case 155: seed = 205; break;
                case 156: seed = 133; break;
                case 157: seed = 207; break;
                case 158: seed = 11; break;
                case 159: seed = 187; break;
                case 160: seed = 71; break;
                case 161: seed = 101; break;
                case 162: seed = 39; break;
                case 163: seed = 120; break;
                case 164: seed = 232; break;
                case 165: seed = 237; break;
                case 166: seed = 15; break;
                case 167: seed = 124; break;
                case 168: seed = 0; break;
                case 169: seed = 67; break;
                case 170: seed = 239; break;
                case 171: seed = 135; break;
                case 172: seed = 50; break;
                case 173: seed = 93; break;
                case 174: seed = 64; break;
                case 175: seed = 162; break;
                case 176: seed = 168; break;
                case 177: seed = 1; break;
                case 178: seed = 97; break;
                case 179: seed = 234; break;
                case 180: seed = 171; break;
                case 181: seed = 197; break;
                case 182: seed = 227; break;
                case 183: seed = 106; break;
                case 184: seed = 202; break;
                case 185: seed = 154; break;
                case 186: seed = 249; break;
                case 187: seed = 185; break;
                case 188: seed = 47; break;
                case 189: seed = 95; break;
                case 190: seed = 25; break;
                case 191: seed = 183; break;
                case 192: seed = 104; break;
                case 193: seed = 159; break;
                case 194: seed = 20; break;
                case 195: seed = 164; break;
                case 196: seed = 167; break;
                case 197: seed = 111; break;
                case 198: seed = 103; break;
                case 199: seed = 148; break;
                case 200: seed = 192; break;
                case 201: seed = 243; break;
                case 202: seed = 189; break;
                case 203: seed = 81; break;
                case 204: seed = 255; break;
                case 205: seed = 130; break;
                case 206: seed = 24; break;
                case 207: seed = 218; break;
                case 208: seed = 184; break;
                case 209: seed = 34; break;
                case 210: seed = 166; break;
                case 211: seed = 102; break;
                case 212: seed = 142; break;
                case 213: seed = 85; break;
                case 214: seed = 209; break;
                case 215: seed = 91; break;
                case 216: seed = 36; break;
                case 217: seed = 84; break;
                case 218: seed = 61; break;
                case 219: seed = 244; break;
                case 220: seed = 163; break;
                case 221: seed = 147; break;
                case 222: seed = 19; break;
                case 223: seed = 215; break;
                case 224: seed = 229; break;
                case 225: seed = 55; break;
                case 226: seed = 137; break;
                case 227: seed = 62; break;
                case 228: seed = 77; break;
                case 229: seed = 131; break;
                case 230: seed = 201; break;
                case 231: seed = 5; break;
                case 232: seed = 46; break;
                case 233: seed = 27; break;
                case 234: seed = 169; break;
                case 235: seed = 160; break;
                case 236: seed = 208; break;
                case 237: seed = 245; break;
                case 238: seed = 177; break;
                case 239: seed = 41; break;
                case 240: seed = 188; break;
                case 241: seed = 105; break;
                case 242: seed = 72; break;
                case 243: seed = 7; break;
                case 244: seed = 52; break;
                case 245: seed = 86; break;
                case 246: seed = 214; break;
                case 247: seed = 116; break;
                case 248: seed = 48; break;
                case 249: seed = 29; break;
                case 250: seed = 172; break;
                case 251: seed = 194; break;
                case 252: seed = 96; break;
                case 253: seed = 69; break;
                case 254: seed = 248; break;
                default: seed = 79; break;
            }
            int base = seed;
            int mixed;
            // The even-position key starts as the low byte of salt ^ key minus the base, wrapped
            // into 0..255. For example, a low byte of 10 with base 30 gives -20, and adding 256
            // makes 236.
            int evenKey = ((mixed = salt ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd-position key comes the same way from bits 8-15 of salt ^ key, so the two
            // interleaved streams start from different bytes.
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each use their own running key and advance independently.
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int slot = position;
                char current = chars[slot];
                if (parity == 0) {
                    chars[slot] = (char) (current ^ evenKey);
                    // Next even key: the 8-bit key is rotated right by 3 and XORed with the char
                    // just decoded, so each key depends on all earlier even-position output. For
                    // example, key 1 rotates to 32 before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[slot] = (char) (current ^ oddKey);
                    // Same update for the odd stream, using the odd position's freshly decoded
                    // char.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // The interned result is cached under the slot, so every later call for this slot
            // returns the same String instance.
            b[index] = new String(chars).intern();
        }
        return b[index];
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast is never checked and the throwable is thrown as it is.
        // Declaring RuntimeException as the return type lets callers write throw sneakyThrow(t),
        // which satisfies Java's rules for definite termination and checked exceptions without a
        // throws clause.
        throw (T) thrown;
    }
}
