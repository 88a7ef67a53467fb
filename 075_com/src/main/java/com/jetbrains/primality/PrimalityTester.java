/*
 * Decides whether a BigInteger is probably prime by running repeated random rounds, and returns a
 * PrimeSupport value that describes the outcome. Every arithmetic step and every result object
 * comes from invoking methods that ReflectionCache resolves from a numeric id together with the
 * caller's keyValue. The static initializer first decodes a four-slot string table and builds ONE,
 * TWO and THREE. decryptString02 later turns one slot of that table into a cached exception
 * message. isProbablePrime validates its arguments, tries two early exits, and splits a value
 * derived from n into a count and a remainder. It then runs up to certainty rounds, each drawing a
 * witness from r, raising it and squaring it against n, while the sign of keyValue and
 * PrimeSupport.controlFlag() steer many of its branches.
 */
package com.jetbrains.primality;

import com.intellij.ide.flags.FlagStore;
import com.jetbrains.codeWithMe.model.ReflectionCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Every member is static. Being abstract, the class cannot be instantiated directly. The public
 * entry point and every reflected call need the caller's keyValue, because each
 * ReflectionCache.method lookup is made with it.
 */
public abstract class PrimalityTester {

    /**
     * Set exactly once in the static initializer by invoking the method that ReflectionCache
     * resolves for id -1415705481516529070 with the long argument 1. TWO and THREE use the same
     * method with 2 and 3. If any of these calls fails, class initialization fails and none of the
     * constants is ever observed.
     */
    private static final BigInteger ONE;
    private static final BigInteger TWO;
    private static final BigInteger THREE;
    /**
     * Holds the four strings produced by the chunk decoder in the static initializer.
     * decryptString02 reads one slot per call and works on a copy of it, so this array never
     * changes after initialization.
     */
    private static final String[] encryptedStrings02;
    /**
     * Lazily filled cache that runs parallel to encryptedStrings02, with the same four slots. A
     * null slot means that index has not been decoded yet. Writes are not synchronized, so two
     * threads may both decode the same slot and each store its own result.
     */
    private static final String[] decryptedStrings02;

    // Decodes the string table, then builds the constants through the reflection table.
    static {
        // Any throwable from the decoding or from the reflected calls reaches the catch at the end
        // and is handed to rethrow. Thrown out of a static initializer, anything that is not an
        // Error reaches the first user of the class as ExceptionInInitializerError, and later uses
        // of the class fail as well.
        try {
            // Passed with every ReflectionCache.method lookup in this block. Here it is a fixed
            // value, whereas isProbablePrime takes its keyValue from the caller.
            long keyValue = 104650312904544L;
            // Receives decoded chunks in order through count, across both decoding passes.
            // Together the two passes may therefore yield at most four strings before an
            // ArrayIndexOutOfBoundsException would end initialization.
            String[] strings = new String[4];
            int count = 0;
            // Chunk data for the first pass. Its layout is a first chunk whose length is given by
            // chunkLength, and after each chunk one char that holds the length of the following
            // chunk.
            String source = "";
            int sourceLength = ""
                    .length();
            // Length of the first chunk of the first pass. The second pass starts from its own
            // chunk length, set when the pass switches below.
            char chunkLength = '\t';
            // Starts one before the data because every chunk read first advances offset past a
            // length char. For the very first chunk, that increment only moves offset from -1 to
            // 0.
            int offset = -1;
            // Each iteration of this labeled loop begins a first-pass chunk with key 111 and mode
            // -1. As a worked layout, with offset -1 and chunkLength 9 the first chunk is
            // source[0, 9). Offset then becomes 9, the next length is read from source[9], and the
            // next iteration reads from index 10 onward.
            decoding: while (true) {
                int xorKey = 111;
                offset++;
                String chunk = source.substring(offset, offset + chunkLength);
                // Mode -1 routes finished strings to the default branch, which serves the first
                // pass. Mode 0 routes them to case 0, which serves the second pass and also builds
                // the constants once that pass runs out of data.
                int mode = -1;
                while (true) {
                    int currentMode = mode;
                    int modeCopy = mode;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    // position is the index of the next char to transform, and limit is the chunk
                    // length. The string is finished as soon as position reaches limit.
                    int position = 0;
                    int limit = charCount;
                    char[] buffer = chars;
                    int key = xorKey;
                    int decoded;
                    // Chooses the first action for the chunk. A chunk of one char or less
                    // transforms its first char before any end check, while a longer chunk starts
                    // with an end check. After each transformed char the flag goes back to 1, so
                    // end checks and transforms alternate.
                    if (charCount <= 1) {
                        decoded = 0;
                    } else {
                        decoded = 1;
                    }
                    while (true) {
                        if (decoded != 0) {
                            int limitCopy = limit;
                            char[] bufferCopy = buffer;
                            int keyCopy = key;
                            limit = limitCopy;
                            // The end has been reached, and buffer now holds the whole transformed
                            // chunk.
                            if (limitCopy <= position) {
                                // Interned so that equal decoded strings share one instance.
                                String decodedString = new String(buffer).intern();
                                int limitAgain = limit;
                                // currentMode was captured when this chunk began, so the branch
                                // taken matches the pass that the chunk belongs to.
                                switch (currentMode) {
                                    case 0:
                                        {
                                            // Stores a second-pass chunk. If more data follows,
                                            // the next length char is read and the switch is left,
                                            // and the code after it keeps key 14 and mode 0 for
                                            // the next chunk.
                                            strings[count++] = decodedString;
                                            // Worked example: with offset 10 and chunkLength 5,
                                            // offset becomes 15. If 15 is still inside the source,
                                            // source[15] gives the next chunk's length.
                                            if ((offset += chunkLength) < sourceLength) {
                                                chunkLength = source.charAt(offset);
                                                break;
                                            }
                                            // The second pass is exhausted. The code publishes the
                                            // table and an empty cache of the same size, then
                                            // builds the three constants. break decoding ends the
                                            // whole loop, so this branch runs only once.
                                            encryptedStrings02 = strings;
                                            decryptedStrings02 = new String[4];
                                            // Boxes the long 1 into an argument array for the
                                            // reflected call. The method id and keyValue are the
                                            // same for all three constants; only the argument
                                            // changes.
                                            Object[] oneArgs = ReflectionCache.args(1L);
                                            Method oneMethod = ReflectionCache.method(-1415705481516529070L, keyValue);
                                            BigInteger one;
                                            try {
                                                // Static invocation with a null receiver. The cast
                                                // requires the reflected method to return a
                                                // BigInteger, otherwise a ClassCastException ends
                                                // initialization.
                                                one = (BigInteger) oneMethod.invoke(null, oneArgs);
                                            } catch (InvocationTargetException e) {
                                                // Unwraps the reflection wrapper so that the outer
                                                // catch receives the real cause rather than an
                                                // InvocationTargetException. The same unwrapping
                                                // recurs after every reflected call in this class.
                                                throw e.getTargetException();
                                            }
                                            ONE = one;
                                            Object[] twoArgs = ReflectionCache.args(2L);
                                            Method twoMethod = ReflectionCache.method(-1415705481516529070L, keyValue);
                                            BigInteger two;
                                            try {
                                                two = (BigInteger) twoMethod.invoke(null, twoArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            TWO = two;
                                            Object[] threeArgs = ReflectionCache.args(3L);
                                            Method threeMethod = ReflectionCache.method(-1415705481516529070L, keyValue);
                                            BigInteger three;
                                            try {
                                                three = (BigInteger) threeMethod.invoke(null, threeArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            THREE = three;
                                            break decoding;
                                        }
                                    default:
                                        // Stores a first-pass chunk. While data remains, continue
                                        // decoding starts the next chunk with key 111 and mode -1
                                        // again.
                                        strings[count++] = decodedString;
                                        if ((offset += chunkLength) < sourceLength) {
                                            chunkLength = source.charAt(offset);
                                            continue decoding;
                                        }
                                        // The first pass is finished, so the code switches to the
                                        // second source. Its first chunk length is 24 chars, and
                                        // offset is reset to -1 for the same reason as at the
                                        // start.
                                        source = "";
                                        sourceLength = ""
                                                .length();
                                        chunkLength = '\u0018';
                                        offset = -1;
                                        break;
                                }
                                // Reached after the first-pass switch or after a second-pass chunk
                                // with more data. From here on every chunk uses key 14 and mode 0,
                                // and offset++ skips the length char that was just read.
                                xorKey = 14;
                                offset++;
                                chunk = source.substring(offset, offset + chunkLength);
                                mode = 0;
                                // Leaves the per-char loop. The enclosing loop then captures mode
                                // and the new chunk and starts over at position 0.
                                break;
                            }
                            decoded = 0;
                            continue;
                        }
                        // Transform step: the char at position is XORed with the key mixed with a
                        // salt that repeats every seven positions.
                        int charKey = key;
                        char[] target = buffer;
                        int index = position;
                        while (true) {
                            char[] targetChars = target;
                            int targetIndex = index;
                            int currentKey = charKey;
                            char original = target[index];
                            int salt;
                            // The salt depends only on the position within the chunk. For example,
                            // position 9 gives 9 % 7 = 2 and salt 110. A given chunk position
                            // always gets the same salt, whichever pass it is in.
                            switch (position % 7) {
                                case 0:
                                    salt = 108;
                                    break;
                                case 1:
                                    salt = 36;
                                    break;
                                case 2:
                                    salt = 110;
                                    break;
                                case 3:
                                    salt = 70;
                                    break;
                                case 4:
                                    salt = 60;
                                    break;
                                case 5:
                                    salt = 52;
                                    break;
                                default:
                                    salt = 119;
                                    break;
                            }
                            // Applying the same mask twice restores a char, so the transform is
                            // its own inverse for a given key and position.
                            targetChars[targetIndex] = (char) (original ^ (currentKey ^ salt));
                            position++;
                            // xorKey is only ever 111 or 14 in this block, so this test always
                            // succeeds. After every char, control returns to the end check.
                            if (key != 0) {
                                decoded = 1;
                                break;
                            }
                            charKey = key;
                            target = buffer;
                            index = key;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // rethrow lets a checked throwable leave the static block without being declared. The
            // throw keyword in front of its result only satisfies the compiler's flow analysis,
            // because rethrow never returns normally.
            throw rethrow(thrown);
        }
    }

    // Tests n with up to certainty random rounds; every step is dispatched through ReflectionCache.
    public static PrimeSupport isProbablePrime(BigInteger n, SecureRandom r, int certainty, long keyValue)
            throws Throwable {
        // Derives two keys. checkKey goes to the first reflected validation call, and packedKey is
        // split into three bit fields for the witness call. Both are plain XORs of the caller's
        // keyValue with fixed constants, so a different keyValue changes all of them.
        long checkKey = keyValue ^ 0x25cfae285414L;
        long packedKey = keyValue ^ 0x92a89871037L;
        // These are bit fields of packedKey. tgtVal is bits 56–63 (0 to 255), fromIdx is bits
        // 24–55 as a 32-bit int that may be negative, and toIdx is bits 0–23. As a worked example,
        // packedKey 0x0102030405060708 gives tgtVal 0x01, fromIdx 0x02030405 and toIdx 0x060708.
        int tgtVal = (int) (packedKey >>> 56);
        int fromIdx = (int) (packedKey << 8 >>> 32);
        int toIdx = (int) (packedKey << 40 >>> 40);
        // Read once and consulted throughout: many branches below test flag == 0 and the sign of
        // keyValue. The notes that follow trace the path taken when keyValue is positive and flag
        // is nonzero.
        int flag = PrimeSupport.controlFlag();
        try {
            // The argument list (n, a long, a string) matches the parameters of requirePositive
            // below. The char casts in the decryptString02 call turn -18597 into 46939, so the key
            // passed is 732681300 - 46939 = 732634361. The slot that is read also depends on the
            // low 16 bits of keyValue.
            Object[] args = ReflectionCache.args(n, checkKey,
                    decryptString02(732681300 - (char) -18597, -732681300 - -(char) -11928, (int) keyValue));
            Method method = ReflectionCache.method(3861810743971963140L, keyValue);
            try {
                // Static call whose return value is ignored. Any exception thrown inside it
                // reaches the caller through getTargetException, not wrapped.
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Checked after the first call, so that call always sees n before r is validated. A
            // null r is rejected with a message taken from another table slot.
            if (r == null) {
                throw new IllegalArgumentException(
                        decryptString02(732681300 - (char) -18596, -732681300 - -(char) -19284, (int) keyValue));
            }
        } catch (IllegalArgumentException e) {
            // passThrough returns the same instance. Catching and rethrowing here leaves the type,
            // message and stack trace of the IllegalArgumentException unchanged.
            throw passThrough(e);
        }
        BigInteger candidate;
        prepared: {
            int value;
            parityCheck: {
                int limit;
                bitLengthCheck: {
                    certaintyValid: {
                        IllegalArgumentException pending;
                        try {
                            // With a negative keyValue or a zero flag, certainty itself is carried
                            // forward as value with limit 1 and compared at the first early exit.
                            // Otherwise a certainty below 1 is rejected; for example, certainty 0
                            // on the traced path throws.
                            value = certainty;
                            limit = 1;
                            if (keyValue < 0L || flag == 0) {
                                break bitLengthCheck;
                            }
                            if (value >= limit) {
                                break certaintyValid;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalArgumentException rethrown) {
                                pending = rethrown;
                                throw passThrough(pending);
                            }
                        }
                        try {
                            // The exception is built and thrown inside a try only to be caught
                            // into pending and thrown again through passThrough below. The net
                            // effect is a plain throw of this exception.
                            throw new IllegalArgumentException(decryptString02(732681300 - (char) -18599,
                                    -732681300 - -(char) -26351, (int) keyValue));
                        } catch (IllegalArgumentException caught) {
                            pending = caught;
                        }
                        throw passThrough(pending);
                    }
                    try {
                        Object[] args = ReflectionCache.noArgs();
                        // value becomes an int derived from n through a no-argument instance
                        // method (id 3611062271923497547). On the traced path the next test
                        // compares that int with 2.
                        Method method = ReflectionCache.method(3611062271923497547L, keyValue);
                        try {
                            value = (Integer) method.invoke(n, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // This block is entered only with keyValue ≥ 0 and flag nonzero, so limit
                        // always ends up as 2 here.
                        limit = flag;
                        if (keyValue >= 0L) {
                            if (limit == 0) {
                                break parityCheck;
                            }
                            limit = 2;
                        }
                    } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                    }
                }
                try {
                    // First early exit. A match returns the no-argument static result (id
                    // 3860742147702949715), the same one that is returned once all rounds have
                    // passed.
                    if (value == limit) {
                        Object[] args = ReflectionCache.noArgs();
                        Method method = ReflectionCache.method(3860742147702949715L, keyValue);
                        try {
                            return (PrimeSupport) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                try {
                    // bitIndex starts as flag and is replaced by 0 on the traced path. A zero flag
                    // with a positive keyValue skips this test and goes straight to the rounds
                    // with candidate set to n.
                    candidate = n;
                    int bitIndex = flag;
                    if (keyValue > 0L) {
                        if (bitIndex == 0) {
                            break prepared;
                        }
                        bitIndex = 0;
                    }
                    // Asks n for a boolean through an instance method that takes the int bitIndex.
                    // True maps to 1 and false to 0.
                    Object[] args = ReflectionCache.args(bitIndex);
                    Method method = ReflectionCache.method(3610846552571770101L, keyValue);
                    BigInteger target = candidate;
                    try {
                        value = ((Boolean) method.invoke(target, args)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
            }
            try {
                // Second early exit. A false answer returns the one-argument static result (id
                // 3860909003008433914), built from the value of static field 3860819530604871003.
                // The same method builds the result from x at the later exits.
                if (value == 0) {
                    Object[] args = ReflectionCache.args(ReflectionCache.field(3860819530604871003L, keyValue).get(null));
                    Method method = ReflectionCache.method(3860909003008433914L, keyValue);
                    try {
                        return (PrimeSupport) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            // Every path that reaches the rounds sets candidate to n, so modulus below is always
            // n.
            candidate = n;
        }
        BigInteger modulus = candidate;
        // Both values come from the same instance method of n (id 3838922745387372636). nMinusOne
        // takes static field 3860960475380583233 as its argument, and nMinusTwo takes field
        // 3860819530604871003. The first field is the value that every equality test below
        // compares against, and the second is the exponent in every squaring step.
        Object[] minusOneArgs = ReflectionCache.args(ReflectionCache.field(3860960475380583233L, keyValue).get(null));
        Method minusOneMethod = ReflectionCache.method(3838922745387372636L, keyValue);
        BigInteger minusOneResult;
        try {
            minusOneResult = (BigInteger) minusOneMethod.invoke(n, minusOneArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        BigInteger nMinusOne = minusOneResult;
        Object[] minusTwoArgs = ReflectionCache.args(ReflectionCache.field(3860819530604871003L, keyValue).get(null));
        Method minusTwoMethod = ReflectionCache.method(3838922745387372636L, keyValue);
        BigInteger minusTwoResult;
        try {
            minusTwoResult = (BigInteger) minusTwoMethod.invoke(n, minusTwoArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        BigInteger nMinusTwo = minusTwoResult;
        Object[] lowestBitArgs = ReflectionCache.noArgs();
        // shift is an int read from nMinusOne, and oddPart is nMinusOne passed through a method
        // that takes shift. shift also bounds the squaring loop, which performs at most shift - 1
        // squarings per round before one possible extra squaring at the end.
        Method lowestBitMethod = ReflectionCache.method(3861057064114725344L, keyValue);
        int lowestBit;
        try {
            lowestBit = (Integer) lowestBitMethod.invoke(nMinusOne, lowestBitArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        int shift = lowestBit;
        Object[] shiftArgs = ReflectionCache.args(shift);
        Method shiftMethod = ReflectionCache.method(3611012324614909614L, keyValue);
        BigInteger oddPart;
        int round;
        try {
            oddPart = (BigInteger) shiftMethod.invoke(nMinusOne, shiftArgs);
            // round counts the rounds that have passed. It advances only at roundPassed.
            round = 0;
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        InvocationTargetException failure;
        // Each pass of this loop is one round. A round ends by passing (round++ and continue), by
        // returning a result, or, if the witness call fails, by breaking out to the throw at the
        // end of the method.
        rounds: while (true) {
            Object witness = null;
            int done;
            // Once round equals certainty, done is set. The inner loop then fetches the final
            // result instead of drawing another witness.
            if (round < certainty) {
                // Witness request: the three packedKey fields, the value of static field
                // 3860819530604871003, nMinusTwo and r are passed to a static method (id
                // 3839006001280666695). Its result is used below as a BigInteger.
                Object[] witnessArgs = ReflectionCache.args((byte) tgtVal,
                        ReflectionCache.field(3860819530604871003L, keyValue).get(null), fromIdx, nMinusTwo, toIdx, r);
                Method witnessMethod = ReflectionCache.method(3839006001280666695L, keyValue);
                try {
                    witness = witnessMethod.invoke(null, witnessArgs);
                } catch (InvocationTargetException error) {
                    // A failing witness call is stored rather than rethrown here. The break leaves
                    // the rounds loop, and the throw at the end of the method raises its
                    // underlying cause.
                    failure = error;
                    break;
                }
                done = 0;
            } else {
                done = 1;
            }
            while (true) {
                if (done != 0) {
                    Object[] resultArgs = ReflectionCache.noArgs();
                    // This is the result when every round has passed, and on the traced path it is
                    // returned directly. With a keyValue of zero or less, the inner loop goes
                    // around again with done cleared.
                    Method resultMethod = ReflectionCache.method(3860742147702949715L, keyValue);
                    try {
                        witness = (PrimeSupport) resultMethod.invoke(null, resultArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    if (keyValue > 0L) {
                        return (PrimeSupport) witness;
                    }
                    done = 0;
                    continue;
                }
                BigInteger witnessBase;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    // The witness must be a BigInteger, otherwise the cast throws
                    // ClassCastException.
                    witnessBase = (BigInteger) witness;
                } catch (InvocationTargetException error) {
                    failure = error;
                    break;
                }
                BigInteger base = witnessBase;
                Object[] modArgs = ReflectionCache.args(modulus);
                // x is the result of a one-argument instance method (id 3861069437411072828)
                // applied to base with modulus. The same method is used again at the end of a
                // failed round, with modulus, on the value derived from previous.
                Method modMethod = ReflectionCache.method(3861069437411072828L, keyValue);
                BigInteger x;
                try {
                    x = (BigInteger) modMethod.invoke(base, modArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                BigInteger y;
                powered: {
                    BigInteger exponent;
                    exponentChosen: {
                        baseInRange: {
                            IllegalArgumentException pending;
                            // With a keyValue of zero or less, y is simply x and nothing is
                            // raised. With a zero flag, y is x raised by the field's value instead
                            // of base raised by oddPart.
                            try {
                                y = x;
                                if (keyValue <= 0L) {
                                    break powered;
                                }
                                // exponent is first set to the value of static field
                                // 3860960475380583233 and used as the value to compare x against.
                                // If the round continues normally, oddPart replaces it.
                                exponent = (BigInteger) ReflectionCache.field(3860960475380583233L, keyValue).get(null);
                                if (flag == 0) {
                                    break exponentChosen;
                                }
                                Object[] args = ReflectionCache.args(exponent);
                                Method method = ReflectionCache.method(3610804913911586809L, keyValue);
                                BigInteger compared = y;
                                int comparison;
                                try {
                                    comparison = (Integer) method.invoke(compared, args);
                                } catch (InvocationTargetException error) {
                                    throw error.getTargetException();
                                }
                                // If x compares at or below that field's value, the round
                                // continues with base and oddPart. A greater x ends the whole call
                                // at once with the one-argument result built from x. Note that y
                                // is reset to base, not to x, before raising.
                                if (comparison <= 0) {
                                    break baseInRange;
                                }
                            } catch (IllegalArgumentException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalArgumentException rethrown) {
                                    pending = rethrown;
                                    throw passThrough(pending);
                                }
                            }
                            try {
                                Object[] args = ReflectionCache.args(x);
                                Method method = ReflectionCache.method(3860909003008433914L, keyValue);
                                try {
                                    return (PrimeSupport) method.invoke(null, args);
                                } catch (InvocationTargetException error) {
                                    throw error.getTargetException();
                                }
                            } catch (IllegalArgumentException caught) {
                                pending = caught;
                            }
                            throw passThrough(pending);
                        }
                        y = base;
                        exponent = oddPart;
                    }
                    // y becomes powerBase passed with exponent and modulus to the two-argument
                    // method (id 3611197094371948681). Every squaring step calls the same method
                    // with the field 3860819530604871003 value as the exponent.
                    Object[] args = ReflectionCache.args(exponent, modulus);
                    Method method = ReflectionCache.method(3611197094371948681L, keyValue);
                    BigInteger powerBase = y;
                    try {
                        y = (BigInteger) method.invoke(powerBase, args);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                }
                BigInteger current = y;
                int nextFlag;
                roundEnd: {
                    flagReset: {
                        roundPassed: {
                            IllegalArgumentException checkError;
                            IllegalArgumentException finalError;
                            roundFailed: {
                                try {
                                    // The round checks start from current = y. With a keyValue of
                                    // zero or less, the checks are skipped: the round repeats
                                    // without advancing round while flag is nonzero, and a zero
                                    // flag sends control to the final result.
                                    nextFlag = flag;
                                    if (keyValue <= 0L) {
                                        break roundEnd;
                                    }
                                    if (nextFlag == 0) {
                                        break flagReset;
                                    }
                                    BigInteger tested = current;
                                    Object[] args = ReflectionCache.args(
                                            ReflectionCache.field(3860960475380583233L, keyValue).get(null));
                                    Method method = ReflectionCache.method(3611736568752078075L, keyValue);
                                    boolean isOne;
                                    try {
                                        isOne = (Boolean) method.invoke(tested, args);
                                    } catch (InvocationTargetException error) {
                                        throw error.getTargetException();
                                    }
                                    // If current equals the value of field 3860960475380583233,
                                    // the round passes immediately without any squaring.
                                    if (isOne) {
                                        break roundPassed;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw passThrough(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                        checkError = rethrown;
                                        break roundFailed;
                                    }
                                }
                                int found;
                                minusOneChecked: {
                                    try {
                                        try {
                                            BigInteger tested = current;
                                            // Otherwise current is compared with nMinusOne, using
                                            // the same boolean method as every equality test here
                                            // (id 3611736568752078075).
                                            Object[] args = ReflectionCache.args(nMinusOne);
                                            Method method = ReflectionCache.method(3611736568752078075L, keyValue);
                                            try {
                                                found = ((Boolean) method.invoke(tested, args)).booleanValue()
                                                        ? 1 : 0;
                                            } catch (InvocationTargetException error) {
                                                throw error.getTargetException();
                                            }
                                            if (flag == 0) {
                                                break minusOneChecked;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            checkError = caught;
                                            break roundFailed;
                                        }
                                        // A match with nMinusOne passes the round when keyValue ≥
                                        // 0. In every other case found is cleared just below.
                                        if (found != 0 && keyValue >= 0L) {
                                            break roundPassed;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        finalError = caught;
                                        throw passThrough(finalError);
                                    }
                                    found = 0;
                                }
                                // sawMinusOne records whether current has matched nMinusOne in
                                // this round. previous trails current by one squaring, so the
                                // value before the last squaring is still available at the end of
                                // the round.
                                int sawMinusOne = found;
                                BigInteger previous = current;
                                int step = 1;
                                while (true) {
                                    int stepDone;
                                    // Squaring loop: while step < shift, each pass squares current
                                    // with modulus. For example, shift 3 allows squarings at step
                                    // 1 and step 2. The loop then falls through to the
                                    // end-of-round checks with stepDone set to 1, and shift 1
                                    // performs no squaring here at all.
                                    if (step < shift) {
                                        BigInteger toSquare = current;
                                        Object[] args = ReflectionCache.args(
                                                ReflectionCache.field(3860819530604871003L, keyValue).get(null), modulus);
                                        Method method = ReflectionCache.method(3611197094371948681L, keyValue);
                                        try {
                                            current = (BigInteger) method.invoke(toSquare, args);
                                        } catch (InvocationTargetException error) {
                                            throw error.getTargetException();
                                        }
                                        stepDone = 0;
                                    } else {
                                        stepDone = 1;
                                    }
                                    // Every continue inside this loop restarts this inner loop
                                    // with stepDone set; none restarts the squaring loop. The
                                    // plain break after a step advances returns to the squaring
                                    // loop for the next squaring.
                                    while (true) {
                                        IllegalArgumentException stepError;
                                        IllegalArgumentException stepRethrown;
                                        stepFailed: {
                                            int matched;
                                            int stepFlag;
                                            stepChecked: {
                                                stepFlagCleared: {
                                                    // stepDone 0 means a squaring was just done and must
                                                    // be checked. stepDone 1 skips straight to the
                                                    // end-of-round checks.
                                                    if (stepDone == 0) {
                                                        stepAdvanced: {
                                                            BigInteger stepValue;
                                                            stepValueKept: {
                                                                matchChecked: {
                                                                    IllegalArgumentException matchError;
                                                                    try {
                                                                        BigInteger checked = current;
                                                                        // After a squaring, current is compared with
                                                                        // nMinusOne.
                                                                        Object[] args = ReflectionCache.args(nMinusOne);
                                                                        Method method = ReflectionCache.method(3611736568752078075L, keyValue);
                                                                        try {
                                                                            matched = ((Boolean) method.invoke(checked,
                                                                                    args)).booleanValue() ? 1 : 0;
                                                                        } catch (InvocationTargetException error) {
                                                                            throw error.getTargetException();
                                                                        }
                                                                        stepFlag = flag;
                                                                        // On the traced path none of these breaks is taken.
                                                                        // stepFlag mirrors flag, so a zero flag leaves
                                                                        // through the second test.
                                                                        if (keyValue <= 0L) {
                                                                            break stepChecked;
                                                                        }
                                                                        if (stepFlag == 0) {
                                                                            break stepFlagCleared;
                                                                        }
                                                                        if (flag == 0) {
                                                                            break matchChecked;
                                                                        }
                                                                    } catch (IllegalArgumentException caught) {
                                                                        try {
                                                                            throw passThrough(caught);
                                                                        } catch (IllegalArgumentException rethrown) {
                                                                            matchError = rethrown;
                                                                            throw passThrough(matchError);
                                                                        }
                                                                    }
                                                                    noMatch: {
                                                                        try {
                                                                            if (matched == 0) {
                                                                                break noMatch;
                                                                            }
                                                                        } catch (IllegalArgumentException caught) {
                                                                            matchError = caught;
                                                                            throw passThrough(matchError);
                                                                        }
                                                                        // A match with nMinusOne is recorded. On the traced
                                                                        // path the squaring then ends with stepDone 1, and
                                                                        // the end-of-round code sees sawMinusOne and passes
                                                                        // the round.
                                                                        sawMinusOne = 1;
                                                                        try {
                                                                            int size = flag;
                                                                            if (keyValue >= 0L) {
                                                                                if (size != 0) {
                                                                                    stepDone = 1;
                                                                                    continue;
                                                                                }
                                                                                size = 5;
                                                                                FlagStore.store(new int[size]);
                                                                            } else {
                                                                                FlagStore.store(new int[size]);
                                                                            }
                                                                        } catch (IllegalArgumentException caught) {
                                                                            throw passThrough(caught);
                                                                        }
                                                                    }
                                                                    try {
                                                                        // If there is no match with nMinusOne, current is
                                                                        // compared with the value of field
                                                                        // 3860960475380583233 instead. A match there ends
                                                                        // the squaring without setting sawMinusOne, while
                                                                        // previous still holds the value from before this
                                                                        // squaring.
                                                                        if (keyValue > 0L) {
                                                                            stepValue = current;
                                                                            if (flag != 0) {
                                                                                Object[] args = ReflectionCache.args(ReflectionCache.field(3860960475380583233L, keyValue)
                                                                                        .get(null));
                                                                                Method method = ReflectionCache.method(3611736568752078075L, keyValue);
                                                                                BigInteger checked = stepValue;
                                                                                try {
                                                                                    matched = ((Boolean) method.invoke(checked,
                                                                                            args)).booleanValue() ? 1 : 0;
                                                                                    break matchChecked;
                                                                                } catch (InvocationTargetException error) {
                                                                                    throw error.getTargetException();
                                                                                }
                                                                            }
                                                                            break stepValueKept;
                                                                        }
                                                                        break stepAdvanced;
                                                                    } catch (IllegalArgumentException caught) {
                                                                        throw passThrough(caught);
                                                                    }
                                                                }
                                                                // Matching that field's value sends control to the
                                                                // end-of-round checks. previous is deliberately left
                                                                // one squaring behind current.
                                                                if (matched != 0) {
                                                                    stepDone = 1;
                                                                    continue;
                                                                }
                                                                stepValue = current;
                                                            }
                                                            // Neither value matched. previous catches up with
                                                            // current, and step advances before the next
                                                            // squaring.
                                                            previous = stepValue;
                                                            step++;
                                                        }
                                                        // flag is nonzero on the traced path, so the break
                                                        // returns to the squaring loop. A zero flag instead
                                                        // jumps to the end-of-round checks.
                                                        if (flag == 0) {
                                                            stepDone = 1;
                                                            continue;
                                                        }
                                                        break;
                                                    }
                                                    // With a negative keyValue, this restarts the inner
                                                    // loop with stepDone 0 instead of finishing the
                                                    // round.
                                                    if (keyValue < 0L) {
                                                        stepDone = 0;
                                                        continue;
                                                    }
                                                    // At the end of squaring, matched takes sawMinusOne,
                                                    // so a round that ever matched nMinusOne passes
                                                    // through roundPassed just below.
                                                    matched = sawMinusOne;
                                                }
                                                try {
                                                    stepFlag = flag;
                                                } catch (IllegalArgumentException caught) {
                                                    stepError = caught;
                                                    break stepFailed;
                                                }
                                            }
                                            IllegalArgumentException lateError;
                                            finalChecked: {
                                                recheckSkipped: {
                                                    try {
                                                        // A keyValue of zero or less skips these final
                                                        // checks. Control goes straight to the
                                                        // extra-squaring block with the current matched and
                                                        // stepFlag.
                                                        if (keyValue <= 0L) {
                                                            break finalChecked;
                                                        }
                                                        if (stepFlag == 0) {
                                                            break recheckSkipped;
                                                        }
                                                        if (matched != 0) {
                                                            break roundPassed;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        stepError = caught;
                                                        break stepFailed;
                                                    }
                                                    // The round has not passed. matched is recomputed as
                                                    // whether current equals the value of field
                                                    // 3860960475380583233, so the next block knows
                                                    // whether current has already reached it.
                                                    try {
                                                        BigInteger tested = current;
                                                        Object[] args = ReflectionCache.args(ReflectionCache.field(3860960475380583233L, keyValue).get(null));
                                                        Method method = ReflectionCache.method(3611736568752078075L, keyValue);
                                                        try {
                                                            matched = ((Boolean) method.invoke(tested, args))
                                                                    .booleanValue() ? 1 : 0;
                                                        } catch (InvocationTargetException error) {
                                                            throw error.getTargetException();
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        stepRethrown = caught;
                                                        throw passThrough(stepRethrown);
                                                    }
                                                }
                                                try {
                                                    stepFlag = flag;
                                                } catch (IllegalArgumentException caught) {
                                                    lateError = caught;
                                                    throw passThrough(lateError);
                                                }
                                            }
                                            Object outcome;
                                            InvocationTargetException outcomeFailure;
                                            outcomeReady: {
                                                compositeChecked: {
                                                    squareChecked: {
                                                        savedUsed: {
                                                            try {
                                                                // A zero stepFlag skips the extra squaring and goes
                                                                // straight to the last comparison with the current
                                                                // matched. If current already equals the field's
                                                                // value, previous keeps the value from before the
                                                                // last squaring.
                                                                if (stepFlag == 0) {
                                                                    break squareChecked;
                                                                }
                                                                if (matched != 0) {
                                                                    break savedUsed;
                                                                }
                                                            } catch (IllegalArgumentException caught) {
                                                                lateError = caught;
                                                                throw passThrough(lateError);
                                                            }
                                                            // Extra squaring: previous takes current, and
                                                            // current is squared once more.
                                                            previous = current;
                                                            BigInteger toSquare = current;
                                                            Object[] args = ReflectionCache.args(ReflectionCache.field(3860819530604871003L, keyValue).get(null),
                                                                    modulus);
                                                            Method method = ReflectionCache.method(3611197094371948681L, keyValue);
                                                            BigInteger squared;
                                                            try {
                                                                // The extra square uses the same method and exponent
                                                                // field as the loop's squarings, together with
                                                                // modulus.
                                                                squared = (BigInteger) method.invoke(toSquare, args);
                                                            } catch (InvocationTargetException error) {
                                                                throw error.getTargetException();
                                                            }
                                                            try {
                                                                Object[] checkArgs = ReflectionCache.args(ReflectionCache.field(3860960475380583233L, keyValue)
                                                                        .get(null));
                                                                Method checkMethod = ReflectionCache.method(3611736568752078075L, keyValue);
                                                                try {
                                                                    matched = ((Boolean) checkMethod.invoke(squared,
                                                                            checkArgs)).booleanValue() ? 1 : 0;
                                                                } catch (InvocationTargetException error) {
                                                                    throw error.getTargetException();
                                                                }
                                                                if (flag == 0) {
                                                                    break squareChecked;
                                                                }
                                                                // previous moves on to the square only when the
                                                                // square differs from the value. When it equals the
                                                                // value, previous stays on current, whose square
                                                                // reached it.
                                                                if (matched == 0) {
                                                                    previous = squared;
                                                                }
                                                            } catch (IllegalArgumentException caught) {
                                                                throw passThrough(caught);
                                                            }
                                                        }
                                                        BigInteger saved = previous;
                                                        Object[] args = ReflectionCache.args(ReflectionCache.field(3860960475380583233L, keyValue).get(null));
                                                        Method method = ReflectionCache.method(3838922745387372636L, keyValue);
                                                        Object difference;
                                                        try {
                                                            // difference is previous passed with the field's
                                                            // value to the method that produced nMinusOne.
                                                            difference = method.invoke(saved, args);
                                                        } catch (InvocationTargetException error) {
                                                            throw error.getTargetException();
                                                        }
                                                        Object[] reduceArgs = ReflectionCache.args(modulus);
                                                        Method reduceMethod = ReflectionCache.method(3861069437411072828L, keyValue);
                                                        try {
                                                            // x is then difference passed with modulus to the
                                                            // method that produced x at the start of the round.
                                                            x = (BigInteger) reduceMethod.invoke(difference, reduceArgs);
                                                        } catch (InvocationTargetException error) {
                                                            throw error.getTargetException();
                                                        }
                                                        try {
                                                            outcome = x;
                                                            // With a negative keyValue the comparison is
                                                            // skipped, and the one-argument result is built from
                                                            // x directly.
                                                            if (keyValue < 0L) {
                                                                break outcomeReady;
                                                            }
                                                            if (flag == 0) {
                                                                break compositeChecked;
                                                            }
                                                            // x is compared with the field's value using the
                                                            // same int-returning method as the earlier range
                                                            // check (id 3610804913911586809).
                                                            Object[] compareArgs = ReflectionCache.args(ReflectionCache.field(3860960475380583233L, keyValue).get(null));
                                                            Method compareMethod = ReflectionCache.method(3610804913911586809L, keyValue);
                                                            Object outcomeValue = outcome;
                                                            try {
                                                                matched = (Integer) compareMethod.invoke(outcomeValue, compareArgs);
                                                            } catch (InvocationTargetException error) {
                                                                throw error.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException caught) {
                                                            throw passThrough(caught);
                                                        }
                                                    }
                                                    // At or below the field's value, the call ends with
                                                    // the no-argument result of id 3861176435312632356.
                                                    // That result differs from the all-rounds-passed
                                                    // result.
                                                    if (matched <= 0) {
                                                        Object[] args = ReflectionCache.noArgs();
                                                        Method method = ReflectionCache.method(3861176435312632356L, keyValue);
                                                        try {
                                                            return (PrimeSupport) method.invoke(null, args);
                                                        } catch (InvocationTargetException error) {
                                                            throw error.getTargetException();
                                                        }
                                                    }
                                                    outcome = x;
                                                }
                                                // Builds the one-argument result from x. On the
                                                // traced path this is the outcome when x compares
                                                // above the field's value.
                                                Object[] args = ReflectionCache.args(outcome);
                                                Method method = ReflectionCache.method(3860909003008433914L, keyValue);
                                                try {
                                                    outcome = method.invoke(null, args);
                                                } catch (InvocationTargetException error) {
                                                    outcomeFailure = error;
                                                    throw outcomeFailure.getTargetException();
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (InvocationTargetException) null;
                                                }
                                                // Every round that reaches this point returns.
                                                // Rounds continue only through roundPassed.
                                                return (PrimeSupport) outcome;
                                            } catch (InvocationTargetException error) {
                                                outcomeFailure = error;
                                            }
                                            throw outcomeFailure.getTargetException();
                                        }
                                        try {
                                            throw passThrough(stepError);
                                        } catch (IllegalArgumentException caught) {
                                            stepRethrown = caught;
                                        }
                                        throw passThrough(stepRethrown);
                                    }
                                }
                            }
                            try {
                                throw passThrough(checkError);
                            } catch (IllegalArgumentException caught) {
                                finalError = caught;
                            }
                            throw passThrough(finalError);
                        }
                        // Reached only through break roundPassed. It counts the round and, with a
                        // nonzero flag, starts the next one.
                        round++;
                    }
                    nextFlag = flag;
                }
                if (nextFlag != 0) {
                    continue rounds;
                }
                done = 1;
            }
            break;
        }
        // Reached only after the witness call has failed. Its underlying exception is rethrown
        // here.
        throw failure.getTargetException();
    }

    // Throws IllegalArgumentException naming the argument when it is null or below the required size.
    private static void requirePositive(BigInteger n, long keyValue, String label) throws Throwable {
        // flag and keyValue gate the checks in the same way as in isProbablePrime. On the traced
        // path (keyValue positive, flag nonzero), a null n, a first measure below 1 or a second
        // measure below 2 all end at the label message.
        int flag = PrimeSupport.controlFlag();
        IllegalArgumentException failure;
        invalid: {
            IllegalArgumentException pending;
            IllegalArgumentException rethrown;
            wrapped: {
                InvocationTargetException invocationFailure;
                invoked: {
                    Object value;
                    measured: {
                        try {
                            // A null n jumps straight to the message throw, before any reflected
                            // call is made on it.
                            value = n;
                            if (keyValue < 0L) {
                                break measured;
                            }
                            if (flag != 0) {
                                if (value == null) {
                                    break invalid;
                                }
                                value = n;
                            }
                        } catch (IllegalArgumentException caught) {
                            throw passThrough(caught);
                        }
                        try {
                            Object[] args = ReflectionCache.noArgs();
                            // First measure: a no-argument instance method on n. A failure inside
                            // it is stored and rethrown, unwrapped, further down.
                            Method method = ReflectionCache.method(7013470117527921364L, keyValue);
                            Object target = value;
                            try {
                                value = method.invoke(target, args);
                            } catch (InvocationTargetException error) {
                                invocationFailure = error;
                                break invoked;
                            }
                        } catch (IllegalArgumentException caught) {
                            pending = caught;
                            break wrapped;
                        }
                    }
                    int measure;
                    int minimum;
                    compared: {
                        try {
                            try {
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                // The first measure must come back as an Integer. The minimum it
                                // must reach is 1.
                                measure = (Integer) value;
                            } catch (InvocationTargetException error) {
                                invocationFailure = error;
                                break invoked;
                            }
                            minimum = 1;
                            // With a keyValue of zero or less, or a zero flag, the first measure
                            // is checked against 1 only at the shared test below. In that case the
                            // second measure is never read.
                            if (keyValue <= 0L || flag == 0) {
                                break compared;
                            }
                            if (measure < minimum) {
                                break invalid;
                            }
                        } catch (IllegalArgumentException caught) {
                            pending = caught;
                            break wrapped;
                        }
                        try {
                            Object[] args = ReflectionCache.noArgs();
                            // Second measure: another no-argument instance method on n, which must
                            // reach 2.
                            Method method = ReflectionCache.method(7352469227346394719L, keyValue);
                            try {
                                measure = (Integer) method.invoke(n, args);
                                minimum = 2;
                            } catch (InvocationTargetException error) {
                                throw error.getTargetException();
                            }
                        } catch (IllegalArgumentException caught) {
                            rethrown = caught;
                            throw passThrough(rethrown);
                        }
                    }
                    // Shared final test; passing returns normally. For example, a second measure
                    // of 1 fails here because minimum is 2.
                    try {
                        if (measure < minimum) {
                            break invalid;
                        }
                        return;
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        throw passThrough(failure);
                    }
                }
                // Rethrows the first measure's underlying exception. An IllegalArgumentException
                // is caught and thrown again through passThrough, while other throwables propagate
                // directly.
                try {
                    throw invocationFailure.getTargetException();
                } catch (IllegalArgumentException caught) {
                    pending = caught;
                }
            }
            try {
                throw passThrough(pending);
            } catch (IllegalArgumentException caught) {
                rethrown = caught;
            }
            throw passThrough(rethrown);
        }
        // The message is the caller's label followed by a suffix from decryptString02. By the
        // rules of string concatenation, a null label appears as the text null.
        try {
            throw new IllegalArgumentException("" + label
                    + decryptString02(-2055046530 - -(char) -12688, 2055046530 - (char) -8534, (int) keyValue));
        } catch (IllegalArgumentException caught) {
            failure = caught;
        }
        throw passThrough(failure);
    }

    // Returns the exception unchanged so it can be rethrown.
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        // Used as throw passThrough(e) throughout the class. The same instance goes back out, so
        // the stack trace and message are those of the original throw site.
        return e;
    }

    /**
     * Returns the string for one table slot, decoding and caching it on first use. The slot is
     * picked from encryptedIndex and key. The running keys come from keyLength, encryptedIndex and
     * a state byte looked up from the first stored char. Once a slot is cached, later calls return
     * it as is, even when they pass different keyLength values.
     */
    private static String decryptString02(int key, int keyLength, int encryptedIndex) {
        // Only the low 16 bits of the XOR count. The result must fall in 0..3, the size of both
        // arrays, or the array access throws. Callers pass (int) keyValue as encryptedIndex, so
        // the slot depends on the caller's key.
        int index = (encryptedIndex ^ key ^ 0x2d83) & 0xffff;
        // Cache check: a filled slot is returned without the stored string being touched again.
        if (decryptedStrings02[index] == null) {
            // toCharArray gives a fresh copy, so decoding in place leaves encryptedStrings02
            // untouched. The stored string must not be empty, because chars[0] is read for the
            // lookup.
            char[] chars = encryptedStrings02[index].toCharArray();
            int state = -1;
            // Maps the low byte of the first stored char to a state byte. The cases run through 0
            // to 0xff, so every masked value finds a case and state never remains -1.
            switch (chars[0] & 0xff) {
                case 0:
                    state = 0xa0;
                    break;
                case 0x01:
                    state = 0xc;
                    break;
                case 0x02:
                    state = 0x74;
                    break;
                case 0x03:
                    state = 0x55;
                    break;
                case 0x04:
                    state = 0xec;
                    break;
                case 0x05:
                    state = 0xf2;
                    break;
                case 0x06:
                    state = 0x1a;
                    break;
                case 0x07:
                    state = 0x51;
                    break;
                case 0x08:
                    state = 0x49;
                    break;
                case 0x09:
                    state = 0x82;
                    break;
                case 0x0a:
                    state = 0x6c;
                    break;
                case 0x0b:
                    state = 0xf6;
                    break;
                case 0x0c:
                    state = 0x7f;
                    break;
                case 0x0d:
                    state = 0x95;
                    break;
                case 0x0e:
                    state = 0x94;
                    break;
                case 0x0f:
                    state = 0xb6;
                    break;
                case 0x10:
                    state = 0x3c;
                    break;
                case 0x11:
                    state = 0xe1;
                    break;
                case 0x12:
                    state = 0x8d;
                    break;
                case 0x13:
                    state = 0x66;
                    break;
                case 0x14:
                    state = 0xa3;
                    break;
                case 0x15:
                    state = 0xb5;
                    break;
                case 0x16:
                    state = 0xf8;
                    break;
                case 0x17:
                    state = 0x27;
                    break;
                case 0x18:
                    state = 0x11;
                    break;
                case 0x19:
                    state = 0xcc;
                    break;
                case 0x1a:
                    state = 0x6b;
                    break;
                case 0x1b:
                    state = 0x39;
                    break;
                case 0x1c:
                    state = 0xd3;
                    break;
                case 0x1d:
                    state = 0x38;
                    break;
                case 0x1e:
                    state = 0x7d;
                    break;
                case 0x1f:
                    state = 0x88;
                    break;
                case 0x20:
                    state = 0x20;
                    break;
                case 0x21:
                    state = 0x9e;
                    break;
                case 0x22:
                    state = 0x19;
                    break;
                case 0x23:
                    state = 0x53;
                    break;
                case 0x24:
                    state = 0xd0;
                    break;
                case 0x25:
                    state = 0x99;
                    break;
                case 0x26:
                    state = 0x31;
                    break;
                case 0x27:
                    state = 0x91;
                    break;
                case 0x28:
                    state = 0x87;
                    break;
                case 0x29:
                    state = 0x67;
                    break;
                case 0x2a:
                    state = 0x4a;
                    break;
                case 0x2b:
                    state = 0x75;
                    break;
                case 0x2c:
                    state = 0xe2;
                    break;
                case 0x2d:
                    state = 0x69;
                    break;
                case 0x2e:
                    state = 0xe6;
                    break;
                case 0x2f:
                    state = 0x2d;
                    break;
                case 0x30:
                    state = 0x4d;
                    break;
                case 0x31:
                    state = 0x3a;
                    break;
                case 0x32:
                    state = 0x22;
                    break;
                case 0x33:
                    state = 0x2e;
                    break;
                case 0x34:
                    state = 0x98;
                    break;
                case 0x35:
                    state = 0x6d;
                    break;
                case 0x36:
                    state = 0x9a;
                    break;
                case 0x37:
                    state = 0x5f;
                    break;
                case 0x38:
                    state = 0x8e;
                    break;
                case 0x39:
                    state = 0xd7;
                    break;
                case 0x3a:
                    state = 0xef;
                    break;
                case 0x3b:
                    state = 0x52;
                    break;
                case 0x3c:
                    state = 0x97;
                    break;
                case 0x3d:
                    state = 0x85;
                    break;
                case 0x3e:
                    state = 0x81;
                    break;
                case 0x3f:
                    state = 0xe8;
                    break;
                case 0x40:
                    state = 0xcf;
                    break;
                case 0x41:
                    state = 0x58;
                    break;
                case 0x42:
                    state = 0x54;
                    break;
                case 0x43:
                    state = 0xb9;
                    break;
                case 0x44:
                    state = 0xea;
                    break;
                case 0x45:
                    state = 0x2f;
                    break;
                case 0x46:
                    state = 0x96;
                    break;
                case 0x47:
                    state = 0x40;
                    break;
                case 0x48:
                    state = 0xe9;
                    break;
                case 0x49:
                    state = 0xff;
                    break;
                case 0x4a:
                    state = 0xa4;
                    break;
                case 0x4b:
                    state = 0x01;
                    break;
                case 0x4c:
                    state = 0x4c;
                    break;
                case 0x4d:
                    state = 0xc5;
                    break;
                case 0x4e:
                    state = 0xc9;
                    break;
                case 0x4f:
                    state = 0x0d;
                    break;
                case 0x50:
                    state = 0xa2;
                    break;
                case 0x51:
                    state = 0xc4;
                    break;
                case 0x52:
                    state = 0xc8;
                    break;
                case 0x53:
                    state = 0xe5;
                    break;
                case 0x54:
                    state = 0xee;
                    break;
                case 0x55:
                    state = 0xd1;
                    break;
                case 0x56:
                    state = 0xde;
                    break;
                case 0x57:
                    state = 0xc2;
                    break;
                case 0x58:
                    state = 0x25;
                    break;
                case 0x59:
                    state = 0xf0;
                    break;
                case 0x5a:
                    state = 0x83;
                    break;
                case 0x5b:
                    state = 0xb3;
                    break;
                case 0x5c:
                    state = 0x02;
                    break;
                case 0x5d:
                    state = 0x93;
                    break;
                case 0x5e:
                    state = 0xa8;
                    break;
                case 0x5f:
                    state = 0x24;
                    break;
                case 0x60:
                    state = 0xf7;
                    break;
                case 0x61:
                    state = 0x35;
                    break;
                case 0x62:
                    state = 0xe7;
                    break;
                case 0x63:
                    state = 0x8c;
                    break;
                case 0x64:
                    state = 0x48;
                    break;
                case 0x65:
                    state = 0x1e;
                    break;
                case 0x66:
                    state = 0x8a;
                    break;
                case 0x67:
                    state = 0xd6;
                    break;
                case 0x68:
                    state = 0xbf;
                    break;
                case 0x69:
                    state = 0xb4;
                    break;
                case 0x6a:
                    state = 0x50;
                    break;
                case 0x6b:
                    state = 0x43;
                    break;
                case 0x6c:
                    state = 0x1f;
                    break;
                case 0x6d:
                    state = 0x9c;
                    break;
                case 0x6e:
                    state = 0x34;
                    break;
                case 0x6f:
                    state = 0x3e;
                    break;
                case 0x70:
                    state = 0x79;
                    break;
                case 0x71:
                    state = 0x65;
                    break;
                case 0x72:
                    state = 0x17;
                    break;
                case 0x73:
                    state = 0xae;
                    break;
                case 0x74:
                    state = 0x59;
                    break;
                case 0x75:
                    state = 0xc0;
                    break;
                case 0x76:
                    state = 0x5e;
                    break;
                case 0x77:
                    state = 0x0b;
                    break;
                case 0x78:
                    state = 0xaa;
                    break;
                case 0x79:
                    state = 0xb2;
                    break;
                case 0x7a:
                    state = 0x62;
                    break;
                case 0x7b:
                    state = 0x68;
                    break;
                case 0x7c:
                    state = 0x30;
                    break;
                case 0x7d:
                    state = 0xa1;
                    break;
                case 0x7e:
                    state = 0x71;
                    break;
                case 0x7f:
                    state = 0xba;
                    break;
                case 0x80:
                    state = 0x2b;
                    break;
                case 0x81:
                    state = 0xca;
                    break;
                case 0x82:
                    state = 0x64;
                    break;
                case 0x83:
                    state = 0xf4;
                    break;
                case 0x84:
                    state = 0x7b;
                    break;
                case 0x85:
                    state = 0x6a;
                    break;
                case 0x86:
                    state = 0x15;
                    break;
                case 0x87:
                    state = 0x9d;
                    break;
                case 0x88:
                    state = 0x2a;
                    break;
                case 0x89:
                    state = 0x3b;
                    break;
                case 0x8a:
                    state = 0x80;
                    break;
                case 0x8b:
                    state = 0xf5;
                    break;
                case 0x8c:
                    state = 0xf3;
                    break;
                case 0x8d:
                    state = 0xc1;
                    break;
                case 0x8e:
                    state = 0xab;
                    break;
                case 0x8f:
                    state = 0xdc;
                    break;
                case 0x90:
                    state = 0x78;
                    break;
                case 0x91:
                    state = 0xa5;
                    break;
                case 0x92:
                    state = 0x56;
                    break;
                case 0x93:
                    state = 0x5b;
                    break;
                case 0x94:
                    state = 0x90;
                    break;
                case 0x95:
                    state = 0x18;
                    break;
                case 0x96:
                    state = 0x21;
                    break;
                case 0x97:
                    state = 0x37;
                    break;
                case 0x98:
                    state = 0xda;
                    break;
                case 0x99:
                    state = 0x1d;
                    break;
                case 0x9a:
                    state = 0x05;
                    break;
                case 0x9b:
                    state = 0xd2;
                    break;
                case 0x9c:
                    state = 0xfe;
                    break;
                case 0x9d:
                    state = 0xdd;
                    break;
                case 0x9e:
                    state = 0x09;
                    break;
                case 0x9f:
                    state = 0x57;
                    break;
                case 0xa0:
                    state = 0xd4;
                    break;
                case 0xa1:
                    state = 0x4f;
                    break;
                case 0xa2:
                    state = 0xa7;
                    break;
                case 0xa3:
                    state = 0x45;
                    break;
                case 0xa4:
                    state = 0xfa;
                    break;
                case 0xa5:
                    state = 0x33;
                    break;
                case 0xa6:
                    state = 0xa9;
                    break;
                case 0xa7:
                    state = 0xbc;
                    break;
                case 0xa8:
                    state = 0x12;
                    break;
                case 0xa9:
                    state = 0xad;
                    break;
                case 0xaa:
                    state = 0x5a;
                    break;
                case 0xab:
                    state = 0x77;
                    break;
                case 0xac:
                    state = 0xbb;
                    break;
                case 0xad:
                    state = 0x70;
                    break;
                case 0xae:
                    state = 0x6e;
                    break;
                case 0xaf:
                    state = 0x04;
                    break;
                case 0xb0:
                    state = 0xa6;
                    break;
                case 0xb1:
                    state = 0xe4;
                    break;
                case 0xb2:
                    state = 0xfd;
                    break;
                case 0xb3:
                    state = 0xf1;
                    break;
                case 0xb4:
                    state = 0x3d;
                    break;
                case 0xb5:
                    state = 0xcb;
                    break;
                case 0xb6:
                    state = 0xb1;
                    break;
                case 0xb7:
                    state = 0xe3;
                    break;
                case 0xb8:
                    state = 0x6f;
                    break;
                case 0xb9:
                    state = 0xce;
                    break;
                case 0xba:
                    state = 0xaf;
                    break;
                case 0xbb:
                    state = 0xdb;
                    break;
                case 0xbc:
                    state = 0xc7;
                    break;
                case 0xbd:
                    state = 0xfb;
                    break;
                case 0xbe:
                    state = 0xd5;
                    break;
                case 0xbf:
                    state = 0x5d;
                    break;
                case 0xc0:
                    state = 0x86;
                    break;
                case 0xc1:
                    state = 0x44;
                    break;
                case 0xc2:
                    state = 0xfc;
                    break;
                case 0xc3:
                    state = 0x61;
                    break;
                case 0xc4:
                    state = 0x0a;
                    break;
                case 0xc5:
                    state = 0x7c;
                    break;
                case 0xc6:
                    state = 0x3f;
                    break;
                case 0xc7:
                    state = 0xc6;
                    break;
                case 0xc8:
                    state = 0x8b;
                    break;
                case 0xc9:
                    state = 0x4e;
                    break;
                case 0xca:
                    state = 0x42;
                    break;
                case 0xcb:
                    state = 0x41;
                    break;
                case 0xcc:
                    state = 0x63;
                    break;
                case 0xcd:
                    state = 0x46;
                    break;
                case 0xce:
                    state = 0x03;
                    break;
                case 0xcf:
                    state = 0x60;
                    break;
                case 0xd0:
                    state = 0x1b;
                    break;
                case 0xd1:
                    state = 0xbe;
                    break;
                case 0xd2:
                    state = 0xb0;
                    break;
                case 0xd3:
                    state = 0x72;
                    break;
                case 0xd4:
                    state = 0x26;
                    break;
                case 0xd5:
                    state = 0x07;
                    break;
                case 0xd6:
                    state = 0xc3;
                    break;
                case 0xd7:
                    state = 0x73;
                    break;
                case 0xd8:
                    state = 0x8f;
                    break;
                case 0xd9:
                    state = 0x29;
                    break;
                case 0xda:
                    state = 0xe0;
                    break;
                case 0xdb:
                    state = 0xb8;
                    break;
                case 0xdc:
                    state = 0x1c;
                    break;
                case 0xdd:
                    state = 0xed;
                    break;
                case 0xde:
                    state = 0x89;
                    break;
                case 0xdf:
                    state = 0x47;
                    break;
                case 0xe0:
                    state = 0x00;
                    break;
                case 0xe1:
                    state = 0x5c;
                    break;
                case 0xe2:
                    state = 0xd8;
                    break;
                case 0xe3:
                    state = 0x23;
                    break;
                case 0xe4:
                    state = 0xac;
                    break;
                case 0xe5:
                    state = 0x36;
                    break;
                case 0xe6:
                    state = 0x32;
                    break;
                case 0xe7:
                    state = 0x7e;
                    break;
                case 0xe8:
                    state = 0xf9;
                    break;
                case 0xe9:
                    state = 0x92;
                    break;
                case 0xea:
                    state = 0xd9;
                    break;
                case 0xeb:
                    state = 0x28;
                    break;
                case 0xec:
                    state = 0x76;
                    break;
                case 0xed:
                    state = 0x9f;
                    break;
                case 0xee:
                    state = 0x9b;
                    break;
                case 0xef:
                    state = 0xcd;
                    break;
                case 0xf0:
                    state = 0x2c;
                    break;
                case 0xf1:
                    state = 0x84;
                    break;
                case 0xf2:
                    state = 0xdf;
                    break;
                case 0xf3:
                    state = 0x08;
                    break;
                case 0xf4:
                    state = 0xb7;
                    break;
                case 0xf5:
                    state = 0x06;
                    break;
                case 0xf6:
                    state = 0x14;
                    break;
                case 0xf7:
                    state = 0x4b;
                    break;
                case 0xf8:
                    state = 0x7a;
                    break;
                case 0xf9:
                    state = 0x0f;
                    break;
                case 0xfa:
                    state = 0x0e;
                    break;
                case 0xfb:
                    state = 0x16;
                    break;
                case 0xfc:
                    state = 0x13;
                    break;
                case 0xfd:
                    state = 0xeb;
                    break;
                case 0xfe:
                    state = 0x10;
                    break;
                case 0xff:
                    state = 0xbd;
                    break;
            }
            // pos seeds the running key for even positions. It is the low byte of keyLength ^
            // encryptedIndex minus the state byte, wrapped into 0..255. For example, a low byte of
            // 0x10 and a state of 0x20 give 0x10 - 0x20 = -16, which wraps to 240.
            int pair = state;
            int mixed = keyLength ^ encryptedIndex;
            int pos = (mixed & 0xff) - pair;
            if (pos < 0) {
                pos += 256;
            }
            // neg seeds the running key for odd positions from bits 8–15 of the same mix, using
            // the same subtraction and wrap.
            int neg = (mixed & 0xffff) >>> 8;
            neg -= pair;
            if (neg < 0) {
                neg += 256;
            }
            // Even positions use pos and odd positions use neg, and each char changes only in its
            // low byte. After each char, that parity's key is rotated right by 3 within eight bits
            // and XORed with the decoded char, so every result depends on all earlier chars of the
            // same parity. For example, pos 0x12 becomes 0x242, whose low byte 0x42 is the 8-bit
            // rotation of 0x12, and the mask keeps the XOR in 0..255.
            for (int j = 0; j < chars.length; ++j) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ pos);
                    pos = ((pos >>> 3) | (pos << 5)) ^ chars[j];
                    pos &= 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ neg);
                    neg = ((neg >>> 3) | (neg << 5)) ^ chars[j];
                    neg &= 0xff;
                }
            }
            // Interned and cached. Every later call for this slot returns this exact instance.
            decryptedStrings02[index] = new String(chars).intern();
        }

        // Reads the slot again rather than a local variable, so the first call and every later
        // call return the same cached instance.
        return decryptedStrings02[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred at the call site. At throw rethrow(thrown) in the static block it becomes
        // RuntimeException, so the unchecked cast is not checked at run time and the original
        // throwable leaves unchanged, whether it is checked or not.
        throw (T) thrown;
    }
}
