/*
 * Keeps a seven-entry string table that the static initializer builds by XOR-unmasking packed
 * text, then creates instances of d, n, a, L and w and hands each to the object j.c returns for
 * its constant. Later static methods read that table through a(int,int,int), which unmasks an
 * entry once and caches it in b, so they need class initialisation to have finished. The hex
 * helpers turn digit pairs into bytes. The verifier hashes data with an engine held by the
 * session, runs the signature through a cipher and compares the results, answering false on any
 * failure. The name lookup maps a table string to a new G.
 */
package com.jetbrains.X.m;

import com.jetbrains.X.m.X.X.m.H.X;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Subclasses supply the single abstract X operation; the constructor is package-private, so only
 * types in this package can extend e.
 */
public abstract class e {
    /**
     * Declared volatile, so a value written on one thread is seen by later reads on other threads
     * without extra locking.
     */
    private static volatile String X;
    /**
     * Public and not final, so code anywhere may replace these five shared references after the
     * class has loaded.
     */
    public static e u;
    public static e O;
    public static e H;
    public static e m;
    public static e x;
    /**
     * Encoded strings in the order the static initializer unpacks them; the array is assigned once
     * at the end of the second pass and afterwards only read, by a(int,int,int).
     */
    private static final String[] a;
    /**
     * Lazy cache parallel to a: slot i stays null until a(int,int,int) first unmasks a[i], and
     * from then on the interned result is returned directly.
     */
    private static final String[] b;

    // Decodes the string table and installs the default instances.
    static {
        try {
            // Fixed seed passed with each constant to j.c when the five instances are handed over
            // at the end of the second pass.
            long seed = 125215260439709L;
            // Seven result slots shared by both passes; count keeps rising across them, so more
            // than seven chunks in total would overflow this array and fewer would leave trailing
            // slots null.
            String[] decoded = new String[7];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            // Length of the first chunk only; each later length is the character right after the
            // previous chunk, so the packed text alternates a length character and a body.
            // Example: a first chunk at positions 0 to 32 puts the next length at 33 and, if that
            // length is 5, the next body at 34 to 38.
            char chunkLength = '!';
            int offset = -1;
            // Runs once per chunk; continue chunks comes back here with the next length already
            // read, and break chunks ends the whole initializer after the second pass.
            chunks: while (true) {
                // First-pass key; it is reset to 127 each time the loop restarts here, while the
                // second pass sets 13 further down and reads its chunks without returning to this
                // point.
                int key = 127;
                offset++;
                String chunk = packed.substring(offset, offset + chunkLength);
                // Stage -1 marks the first packed string and 0 the second; the switch on it
                // decides whether running out of text starts the second pass or publishes the
                // table.
                int stage = -1;
                while (true) {
                    int currentStage = stage;
                    int savedStage = stage;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int index = 0;
                    int remaining = charCount;
                    char[] buffer = chars;
                    int xorKey = key;
                    int checkEnd;
                    // Chunks of zero or one character go straight to the XOR step; longer ones
                    // first run the end check, which at index 0 falls through to the XOR step, and
                    // the two steps then alternate one character per round.
                    if (charCount <= 1) {
                        checkEnd = 0;
                    } else {
                        checkEnd = 1;
                    }
                    while (true) {
                        if (checkEnd != 0) {
                            int limit = remaining;
                            char[] pending = buffer;
                            int pendingKey = xorKey;
                            remaining = limit;
                            // Every character has been unmasked once index reaches the chunk
                            // length; for a one-character chunk this happens after a single XOR
                            // round.
                            if (limit <= index) {
                                // Interning returns the canonical instance for equal text, so the
                                // table holds the same objects any other interned copy of that
                                // text would give.
                                String value = new String(buffer).intern();
                                int tail = remaining;
                                // Stage 0 ends by publishing the table and handing over instances;
                                // the first pass instead continues with the next chunk or switches
                                // to the second packed string.
                                switch (currentStage) {
                                    case 0:
                                        {
                                            decoded[count++] = value;
                                            // Skips past this chunk; if text remains, the
                                            // character at the new offset is the next length, and
                                            // breaking out of the switch leads to the key-13 setup
                                            // below, which reads that chunk while staying in stage
                                            // 0.
                                            if ((offset += chunkLength) < packedLength) {
                                                chunkLength = packed.charAt(offset);
                                                break;
                                            }
                                            // The table is published only after every chunk is
                                            // decoded, and b gets the same size, so any slot valid
                                            // for one array is valid for the other.
                                            a = decoded;
                                            b = new String[7];
                                            // Each instance goes to the object j.c returns for its
                                            // own constant and the shared seed, set with a null
                                            // target; the five steps run in this fixed order once
                                            // per class load.
                                            d firstInstance = new d();
                                            com.jetbrains.codeWithMe.model.j.c(8582589296957387335L, seed).set(null, firstInstance);
                                            n secondInstance = new n();
                                            com.jetbrains.codeWithMe.model.j.c(8520827770812532635L, seed).set(null, secondInstance);
                                            a thirdInstance = new a();
                                            com.jetbrains.codeWithMe.model.j.c(8440291926930369203L, seed).set(null, thirdInstance);
                                            L fourthInstance = new L();
                                            com.jetbrains.codeWithMe.model.j.c(8537767034478151722L, seed).set(null, fourthInstance);
                                            w fifthInstance = new w();
                                            com.jetbrains.codeWithMe.model.j.c(8136193527481907749L, seed).set(null, fifthInstance);
                                            // Leaves the outer loop; nothing else in the
                                            // initializer runs after this, so the class is ready
                                            // once the try ends.
                                            break chunks;
                                        }
                                    default:
                                        // First pass: store the string and, while text remains,
                                        // continue with the next chunk under key 127 and stage -1
                                        // again.
                                        decoded[count++] = value;
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            continue chunks;
                                        }
                                        // First string exhausted: switch to the second packed
                                        // string with 13 as its first chunk length, and reset
                                        // offset to -1 so the increment below lands on position 0.
                                        packed = "";
                                        packedLength = ""
                                                .length();
                                        chunkLength = '\r';
                                        offset = -1;
                                        break;
                                }
                                // Second-pass key; with the stage set to 0, the next time the text
                                // runs out the publishing branch runs.
                                key = 13;
                                offset++;
                                chunk = packed.substring(offset, offset + chunkLength);
                                stage = 0;
                                break;
                            }
                            checkEnd = 0;
                            continue;
                        }
                        // XOR step: rewrites one character in place and advances index; xorKey is
                        // 127 or 13 and never zero, so this inner loop breaks after one character
                        // and hands control back to the end check.
                        int keyCopy = xorKey;
                        char[] target = buffer;
                        int position = index;
                        while (true) {
                            char[] targetCopy = target;
                            int positionCopy = position;
                            int keyValue = keyCopy;
                            char current = target[position];
                            int mask;
                            // The mask cycles through seven values by position, so the effective
                            // key repeats every seven characters. Example: at index 9, 9 % 7 = 2
                            // gives mask 44, and with key 127 the character is XORed with 127 ^ 44
                            // = 83.
                            switch (index % 7) {
                                case 0:
                                    mask = 8;
                                    break;
                                case 1:
                                    mask = 14;
                                    break;
                                case 2:
                                    mask = 44;
                                    break;
                                case 3:
                                    mask = 76;
                                    break;
                                case 4:
                                    mask = 16;
                                    break;
                                case 5:
                                    mask = 88;
                                    break;
                                default:
                                    mask = 98;
                                    break;
                            }
                            // Key and mask are combined before touching the character, and XOR
                            // undoes itself, so applying the same key and mask to the result would
                            // give back the packed character.
                            targetCopy[positionCopy] = (char) (current ^ (keyValue ^ mask));
                            index++;
                            if (xorKey != 0) {
                                checkEnd = 1;
                                break;
                            }
                            keyCopy = xorKey;
                            target = buffer;
                            position = xorKey;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any failure in the initializer, including index errors from a malformed length
            // character, is rethrown unchanged; class initialisation then fails, and later uses of
            // e fail as well.
            throw rethrow(thrown);
        }
    }

    /**
     * Hands value to the object j.c returns for this constant and the caller's seed, set with a
     * null target; any exception from the lookup or the set passes through rethrow unchanged, so
     * checked ones reach the caller undeclared.
     */
    public static void X(String value, long seed) {
        try {
            com.jetbrains.codeWithMe.model.j.c(5054206980233442766L, seed).set(null, value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    e() {
    }

    /**
     * Single abstract operation each subclass supplies; it returns a G built from the five
     * arguments and may fail with the checked exception s.
     */
    public abstract G X(int number, byte tag, int count, String firstText, String secondText) throws s;

    // Parses a hex string into bytes.
    private static byte[] X_3(String hex, long seed) throws s {
        try {
            // Key passed along with every character to the digit method; it comes from the
            // caller's seed with a fixed XOR, so one seed serves all derived values.
            long digitKey = seed ^ 0x32686ff3988bL;
            int flag = s.X() ? 1 : 0;
            // Two characters per byte; an odd length drops the last character, and an empty string
            // yields an empty array without any characters being read.
            byte[] bytes = new byte[hex.length() / 2];
            int position = 0;
            int running = flag;
            int index = 0;
            byte[] result;
            // Each pass reads a high and then a low character from position and writes their
            // combination at index; on the usual path position advances by two per written byte.
            fill: while (index < bytes.length) {
                // Both characters go through the same method from j.d with digitKey; it is invoked
                // with a null target and its Integer result is unboxed.
                Object[] highArgs = com.jetbrains.codeWithMe.model.j.a(hex.charAt(position++), digitKey);
                Method highMethod = com.jetbrains.codeWithMe.model.j.d(1880329759110867306L, seed);
                int high;
                try {
                    high = (Integer) highMethod.invoke(null, highArgs);
                } catch (InvocationTargetException error) {
                    // Unwraps the reflective wrapper so callers see the exception the invoked
                    // method threw rather than InvocationTargetException.
                    throw error.getTargetException();
                }
                // The body reads the low character and writes the byte; the do-while itself
                // repeats only while the seed is negative.
                do {
                    Object[] lowArgs = com.jetbrains.codeWithMe.model.j.a(hex.charAt(position++), digitKey);
                    Method lowMethod = com.jetbrains.codeWithMe.model.j.d(1880329759110867306L, seed);
                    int low;
                    try {
                        low = (Integer) lowMethod.invoke(null, lowArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    try {
                        if (false) {
                            throw (s) null;
                        }
                        result = bytes;
                        int slot = running;
                        // With a non-negative seed, a zero running flag (s.X() false) returns the
                        // array at once without writing; otherwise the slot becomes the current
                        // byte index.
                        if (seed >= 0L) {
                            if (slot == 0) {
                                return result;
                            }
                            slot = index;
                        }
                        // The high value fills the upper four bits. Example: "af" gives high 10
                        // and low 15, so (10 << 4) + 15 = 175, stored as the byte -81 after
                        // narrowing.
                        result[slot] = (byte) ((high << 4) + low);
                        index++;
                        // A set running flag restarts the outer loop for the next pair; otherwise
                        // control falls to the do-while test, which repeats only for a negative
                        // seed.
                        if (running != 0) {
                            continue fill;
                        }
                    } catch (s error) {
                        throw a(error);
                    }
                } while (seed < 0L);
                // Reached when the do-while ends without a continue; the loop is left with the
                // bytes written so far.
                break;
            }
            // The array returned is the one allocated above, so any byte not written stays zero.
            result = bytes;
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Returns the value of a single hex digit.
    private static int X(char digit, long seed) throws s {
        try {
            // On the path where s.X() is true and the seed is positive, three range checks run in
            // turn, '0' to '9', 'A' to 'F' and 'a' to 'f', mapping the character to 0 to 15, and
            // anything else ends in a new s carrying a table message. Every caught s goes through
            // a(), which returns it unchanged, so the labelled catch chains rethrow the same
            // exception object.
            boolean flag = s.X();
            s outerCaught;
            s outerRethrown;
            guard: {
                s upperCaught;
                upperGuard: {
                    s digitCaught;
                    digitGuard: {
                        int left;
                        char right;
                        boolean digitFlag;
                        afterDigits: {
                            skipDigits: {
                                belowDigits: {
                                    s rangeCaught;
                                    s rangeRethrown;
                                    digitRange: {
                                        s startCaught;
                                        digitStart: {
                                            try {
                                                if (false) {
                                                    throw (s) null;
                                                }
                                                // 48 is the code of '0'; a character below it jumps
                                                // to the 'A' test, so ' ' (32) fails all three lower
                                                // bounds and reaches the throw.
                                                left = 48;
                                                right = digit;
                                                if (!flag) {
                                                    break skipDigits;
                                                }
                                                // Lower bound of the digit range; passing it leads
                                                // to the '9' comparison below.
                                                if (left > right) {
                                                    break belowDigits;
                                                }
                                            } catch (s error) {
                                                try {
                                                    throw a(error);
                                                } catch (s nested) {
                                                    startCaught = nested;
                                                    break digitStart;
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (s) null;
                                                }
                                                try {
                                                    if (false) {
                                                        throw (s) null;
                                                    }
                                                    // Upper bound of the digit range; a character above
                                                    // '9' moves on to the 'A' test with left and right
                                                    // reloaded for it.
                                                    left = digit;
                                                    right = '9';
                                                    digitFlag = flag;
                                                    if (seed <= 0L) {
                                                        break afterDigits;
                                                    }
                                                    if (!digitFlag) {
                                                        break skipDigits;
                                                    }
                                                } catch (s error) {
                                                    startCaught = error;
                                                    break digitStart;
                                                }
                                                // Characters between '9' and 'A', such as ':' (58),
                                                // take this branch and then fail the 'A' bound.
                                                if (left > right) {
                                                    break belowDigits;
                                                }
                                            } catch (s error) {
                                                rangeCaught = error;
                                                break digitRange;
                                            }
                                            try {
                                                if (false) {
                                                    throw (s) null;
                                                }
                                                // Inside '0' to '9' the value is the distance from
                                                // '0', for example '7' (55) gives 55 - 48 = 7.
                                                return digit - 48;
                                            } catch (s error) {
                                                rangeRethrown = error;
                                                throw a(rangeRethrown);
                                            }
                                        }
                                        try {
                                            throw a(startCaught);
                                        } catch (s error) {
                                            rangeCaught = error;
                                        }
                                    }
                                    try {
                                        throw a(rangeCaught);
                                    } catch (s error) {
                                        rangeRethrown = error;
                                    }
                                    throw a(rangeRethrown);
                                }
                                // Prepares the lower-bound test of the upper-case range: 65 is
                                // 'A', compared with the character after the flag refresh below.
                                left = 65;
                                right = digit;
                            }
                            try {
                                if (false) {
                                    throw (s) null;
                                }
                                digitFlag = flag;
                            } catch (s error) {
                                digitCaught = error;
                                break digitGuard;
                            }
                        }
                        s upperRangeCaught;
                        s upperRangeRethrown;
                        upperRange: {
                            boolean upperFlag;
                            afterUpper: {
                                skipUpper: {
                                    notUpper: {
                                        try {
                                            if (false) {
                                                throw (s) null;
                                            }
                                            if (!digitFlag) {
                                                break skipUpper;
                                            }
                                            // A character below 'A' jumps to the lower-case test,
                                            // whose lower bound 97 it also fails, ending in the
                                            // throw.
                                            if (left > right) {
                                                break notUpper;
                                            }
                                        } catch (s error) {
                                            digitCaught = error;
                                            break digitGuard;
                                        }
                                        try {
                                            if (false) {
                                                throw (s) null;
                                            }
                                            try {
                                                if (false) {
                                                    throw (s) null;
                                                }
                                                // Upper bound of the upper-case range; a character
                                                // above 'F' goes to the lower-case test.
                                                left = digit;
                                                right = 'F';
                                                upperFlag = flag;
                                                if (seed < 0L) {
                                                    break afterUpper;
                                                }
                                                if (!upperFlag) {
                                                    break skipUpper;
                                                }
                                            } catch (s error) {
                                                upperCaught = error;
                                                break upperGuard;
                                            }
                                            if (left > right) {
                                                break notUpper;
                                            }
                                        } catch (s error) {
                                            outerCaught = error;
                                            break guard;
                                        }
                                        try {
                                            if (false) {
                                                throw (s) null;
                                            }
                                            // Inside 'A' to 'F': 'C' (67) gives 67 - 65 + 10 = 12.
                                            return digit - 65 + 10;
                                        } catch (s error) {
                                            outerRethrown = error;
                                            throw a(outerRethrown);
                                        }
                                    }
                                    // 97 is 'a'; characters between 'F' and 'a', such as 'G' (71)
                                    // or '_' (95), fail this lower bound and reach the throw.
                                    left = 97;
                                    right = digit;
                                }
                                try {
                                    if (false) {
                                        throw (s) null;
                                    }
                                    upperFlag = flag;
                                } catch (s error) {
                                    upperRangeCaught = error;
                                    break upperRange;
                                }
                            }
                            invalid: {
                                s lowerCaught;
                                s lowerRethrown;
                                lowerFailed: {
                                    afterLower: {
                                        skipLower: {
                                            try {
                                                if (false) {
                                                    throw (s) null;
                                                }
                                                if (seed < 0L) {
                                                    break afterLower;
                                                }
                                                if (!upperFlag) {
                                                    break skipLower;
                                                }
                                                // Below 'a' jumps straight to the throw and skips
                                                // loading the 'f' bound.
                                                if (left > right) {
                                                    break invalid;
                                                }
                                            } catch (s error) {
                                                upperRangeCaught = error;
                                                break upperRange;
                                            }
                                            try {
                                                if (false) {
                                                    throw (s) null;
                                                }
                                                left = digit;
                                                right = 'f';
                                            } catch (s error) {
                                                upperRangeRethrown = error;
                                                throw a(upperRangeRethrown);
                                            }
                                        }
                                        try {
                                            if (false) {
                                                throw (s) null;
                                            }
                                            upperFlag = flag;
                                        } catch (s error) {
                                            lowerCaught = error;
                                            break lowerFailed;
                                        }
                                    }
                                    lowerRange: {
                                        try {
                                            if (false) {
                                                throw (s) null;
                                            }
                                            if (!upperFlag) {
                                                break lowerRange;
                                            }
                                            // Above 'f' also jumps to the throw, so 'g' fails
                                            // rather than returning 16.
                                            if (left > right) {
                                                break invalid;
                                            }
                                        } catch (s error) {
                                            lowerCaught = error;
                                            break lowerFailed;
                                        }
                                        try {
                                            if (false) {
                                                throw (s) null;
                                            }
                                            // The lower-case value is split into the distance from
                                            // 'a' and ten, summed at the return: 'e' (101) gives
                                            // (101 - 97) + 10 = 14.
                                            left = digit - 97;
                                            right = '\n';
                                        } catch (s error) {
                                            lowerRethrown = error;
                                            throw a(lowerRethrown);
                                        }
                                    }
                                    return left + right;
                                }
                                try {
                                    throw a(lowerCaught);
                                } catch (s error) {
                                    lowerRethrown = error;
                                }
                                throw a(lowerRethrown);
                            }
                            // Only an out-of-range character reaches here; the message is the
                            // table entry chosen by these constants and the seed, so the string
                            // table must already be set up.
                            throw new s(a(-2098954980 - -(char) -12995, 2098954980 - (char) -30384, (int) seed));
                        }
                        // Tails like this one receive an s captured in the blocks above and
                        // rethrow the same object through a().
                        try {
                            throw a(upperRangeCaught);
                        } catch (s error) {
                            upperRangeRethrown = error;
                        }
                        throw a(upperRangeRethrown);
                    }
                    try {
                        throw a(digitCaught);
                    } catch (s error) {
                        upperCaught = error;
                    }
                }
                try {
                    throw a(upperCaught);
                } catch (s error) {
                    outerCaught = error;
                }
            }
            // Outermost tail: the captured s is rethrown unchanged, and the generic catch passes
            // any other Throwable on through rethrow.
            try {
                throw a(outerCaught);
            } catch (s error) {
                outerRethrown = error;
            }
            throw a(outerRethrown);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Compares the processed signature with the encoded digest of the data.
    public static boolean X(G session, com.jetbrains.X.m.X.X.m.x.R params, byte[] data, long seed, byte[] signature) {
        // Each reflective step gets its own key from the caller's seed XORed with a fixed
        // constant, so one seed drives the digest, cipher, encoder and comparison calls.
        long resetKey = seed ^ 0x52ed40558f0eL;
        long updateKey = seed ^ 0x57d8b67d0f49L;
        long cipherSeed = seed ^ 0x72a2f103798cL;
        // Splits a derived value into three parts: bits 32 to 63, the byte at bits 24 to 31, and
        // the low 24 bits. Example: 0xABCD12345678 gives high 0xABCD, middle 0x12 and low
        // 0x345678.
        int cipherHigh = (int) (cipherSeed >>> 32);
        int cipherMid = (int) (cipherSeed << 32 >>> 56);
        int cipherLow = (int) (cipherSeed << 40 >>> 40);
        long initSeed = seed ^ 0x1e2026389dceL;
        int initHigh = (int) (initSeed >>> 32);
        int initMid = (int) (initSeed << 32 >>> 56);
        int initLow = (int) (initSeed << 40 >>> 40);
        long finishKey = seed ^ 0x7781d9b1e6f0L;
        long processSeed = seed ^ 0x66f148218fb6L;
        int processHigh = (int) (processSeed >>> 32);
        int processMid = (int) (processSeed << 32 >>> 56);
        int processLow = (int) (processSeed << 40 >>> 40);
        long digestKey = seed ^ 0x3db52c12cad7L;
        long encoderKey = seed ^ 0x27dd6ec5311cL;
        long encodeKey = seed ^ 0x219b97c11a35L;
        long compareKey = seed ^ 0x710f6a62a62L;
        // Read before the try, so a failure here is not caught by the catch below; inside, a clear
        // flag selects the direct comparison, while a set flag takes the alternate branches.
        int flag = s.m() ? 1 : 0;
        try {
            // The digest engine is read from the session through the object j.c returns, and every
            // digest call below acts on that one engine, so its state is shared with anything else
            // holding this session.
            com.jetbrains.X.m.X.X.m.a digestEngine = (com.jetbrains.X.m.X.X.m.a) com.jetbrains.codeWithMe.model.j.c(-2920589808868106134L,
                    seed).get(session);
            Object[] resetArgs = com.jetbrains.codeWithMe.model.j.a(resetKey);
            Method resetMethod = com.jetbrains.codeWithMe.model.j.d(-3281725810029359890L, seed);
            try {
                // The first engine call takes only resetKey and runs before any data is given; the
                // next passes the whole data array from offset 0 to data.length.
                resetMethod.invoke(digestEngine, resetArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            Object[] updateArgs = com.jetbrains.codeWithMe.model.j.a(updateKey, data, 0, data.length);
            Method updateMethod = com.jetbrains.codeWithMe.model.j.d(-3281795116841985595L, seed);
            try {
                updateMethod.invoke(digestEngine, updateArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            // The cipher is built from the three parts of cipherSeed plus a new m, and is
            // configured with false, the caller's params and the parts of initSeed before the
            // signature is processed.
            X cipher = new X(cipherHigh, (byte) cipherMid, cipherLow, new com.jetbrains.X.m.X.X.m.X.m());
            Object[] initArgs = com.jetbrains.codeWithMe.model.j.a(false, initHigh, (byte) initMid, params, initLow);
            Method initMethod = com.jetbrains.codeWithMe.model.j.d(-3281603148353203823L, seed);
            try {
                initMethod.invoke(cipher, initArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            // The size call's result is used to allocate the output buffer, so the final digest
            // call below can write from offset 0 into an array of that size.
            Object[] sizeArgs = com.jetbrains.codeWithMe.model.j.d();
            Method sizeMethod = com.jetbrains.codeWithMe.model.j.d(-3281703545977115694L, seed);
            int digestSize;
            try {
                digestSize = (Integer) sizeMethod.invoke(digestEngine, sizeArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            byte[] digest = new byte[digestSize];
            // Final digest call writes into digest from offset 0; the digest is complete before
            // the encoder is built from it.
            Object[] finishArgs = com.jetbrains.codeWithMe.model.j.a(digest, 0, finishKey);
            Method finishMethod = com.jetbrains.codeWithMe.model.j.d(-3281439035986839426L, seed);
            try {
                finishMethod.invoke(digestEngine, finishArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            byte[] decrypted;
            byte[] expected;
            try {
                // The whole signature, offset 0 to its length, goes through the cipher with the
                // processSeed parts; the returned array may differ in length from the encoded
                // digest, which the checks below handle.
                Object[] processArgs = com.jetbrains.codeWithMe.model.j.a(processHigh, signature, (byte) processMid, 0, signature.length, processLow);
                Method processMethod = com.jetbrains.codeWithMe.model.j.d(-3281532760214921526L, seed);
                byte[] output;
                try {
                    output = (byte[]) processMethod.invoke(cipher, processArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                decrypted = output;
                // The encoder wraps the digest together with two objects read through j.c, one
                // from the session and one with a null target, plus digestKey and encoderKey.
                com.jetbrains.X.m.X.X.H.H.m encoder = new com.jetbrains.X.m.X.X.H.H.m(new com.jetbrains.X.m.X.X.H.H.X(digestKey,
                        (com.jetbrains.X.m.X.X.H.j) com.jetbrains.codeWithMe.model.j.c(-2921314498532748629L, seed).get(session),
                        (com.jetbrains.X.m.X.X.H.W) com.jetbrains.codeWithMe.model.j.c(-3282446378098631883L, seed)
                        .get(null)), encoderKey, digest);
                // Encoding takes a string from the table; any Exception from processing or
                // encoding, including an unwrapped one from the reflective calls, makes the method
                // answer false rather than propagate.
                Object[] encodeArgs = com.jetbrains.codeWithMe.model.j.a(encodeKey,
                        a(-2091483990 - -(char) -25074, 2091483990 - (char) -16574, (int) seed));
                Method encodeMethod = com.jetbrains.codeWithMe.model.j.d(-3282543913708481021L, seed);
                try {
                    expected = (byte[]) encodeMethod.invoke(encoder, encodeArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
            } catch (Exception error) {
                return false;
            }
            int decryptedLength;
            int expectedLength;
            // With a clear flag and a positive seed there are three outcomes: equal lengths use
            // the reflective comparison, a decrypted array exactly two bytes shorter than expected
            // takes the byte-by-byte path below, and any other difference returns false.
            lengthCheck: {
                mismatch: {
                    try {
                        decryptedLength = decrypted.length;
                        expectedLength = expected.length;
                        if (flag != 0) {
                            break lengthCheck;
                        }
                        if (decryptedLength != expectedLength) {
                            break mismatch;
                        }
                    } catch (Exception error) {
                        throw a(error);
                    }
                    // Static comparison method from j.d receives decrypted, compareKey and
                    // expected, and its Boolean answer is returned as is.
                    Object[] compareArgs = com.jetbrains.codeWithMe.model.j.a(decrypted, compareKey, expected);
                    Method compareMethod = com.jetbrains.codeWithMe.model.j.d(-3282338252814535059L, seed);
                    try {
                        return (Boolean) compareMethod.invoke(null, compareArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                }
                // Length mismatch: with a positive seed and a clear flag the target length becomes
                // expected.length - 2; with the flag set the answer depends only on whether
                // decrypted has an odd length.
                try {
                    decryptedLength = decrypted.length;
                    expectedLength = flag;
                    if (seed > 0L) {
                        if (expectedLength != 0) {
                            return (decryptedLength & 1) != 0;
                        }
                        expectedLength = expected.length - 2;
                    }
                } catch (Exception error) {
                    throw a(error);
                }
            }
            // Entered when decrypted is two bytes shorter than expected, or, with the flag set,
            // when the lengths are equal.
            if (decryptedLength == expectedLength) {
                // The array from the encoder is changed in place: its bytes at 1 and 3 are treated
                // as lengths and each reduced by two, then headerEnd marks where the compared
                // prefix stops and bodyStart skips two further bytes of expected.
                expected[1] -= 2;
                expected[3] -= 2;
                // Example: if expected[3] was 13 it becomes 11, headerEnd is 15 and bodyStart 17,
                // so decrypted[15 + i] is compared with expected[17 + i] and expected[15] and
                // expected[16] are never compared.
                int headerEnd = 4 + expected[3];
                int bodyStart = headerEnd + 2;
                // Differences are ORed together instead of ending the loop at the first mismatch,
                // so every byte pair in range is visited and the total decides the result.
                int difference = 0;
                int index = 0;
                int state = 0;
                int phase;
                tail: while (true) {
                    tailDone: {
                        // Tail first: i stays below expected.length - bodyStart, which with
                        // lengths two apart equals decrypted.length - headerEnd, so neither array
                        // is read past its end.
                        if (index < expected.length - bodyStart) {
                            difference |= decrypted[headerEnd + index] ^ expected[bodyStart + index];
                            Exception failure;
                            try {
                                index++;
                            } catch (Exception error) {
                                failure = error;
                                throw a(failure);
                            }
                            // With a positive seed and a clear flag this inner loop continues the
                            // tail loop each time; the other branches set phase directly and skip
                            // the rest of the tail.
                            while (true) {
                                try {
                                    state = flag;
                                    if (seed <= 0L) {
                                        phase = 1;
                                        break tail;
                                    }
                                    if (state != 0) {
                                        phase = 0;
                                        break tail;
                                    }
                                    if (flag == 0) {
                                        continue tail;
                                    }
                                } catch (Exception error) {
                                    failure = error;
                                    break;
                                }
                                if (seed > 0L) {
                                    break tailDone;
                                }
                            }
                            throw a(failure);
                        }
                    }
                    // After the tail, index goes back to 0 and phase to 0 so the loop below starts
                    // on the prefix.
                    index = 0;
                    phase = 0;
                    break;
                }
                // The prefix loop alternates two phases: phase 0 copies index into state and
                // switches to 1, and phase 1 compares position state while it is below headerEnd,
                // then switches back. Example: with headerEnd 15 it compares positions 0 to 14 and
                // then moves to the decision.
                while (true) {
                    if (phase != 0) {
                        int bound = headerEnd;
                        Exception failure;
                        if (seed >= 0L) {
                            if (state < bound) {
                                difference |= decrypted[index] ^ expected[index];
                                try {
                                    index++;
                                    int check = flag;
                                    if (seed >= 0L) {
                                        if (check != 0) {
                                            return false;
                                        }
                                        check = flag;
                                    }
                                    if (check == 0) {
                                        phase = 0;
                                        continue;
                                    }
                                } catch (Exception error) {
                                    throw a(error);
                                }
                            }
                            // Prefix done: state now holds the accumulated difference, and with
                            // the flag clear the decision below returns true only when no compared
                            // byte differed.
                            try {
                                state = difference;
                                bound = flag;
                            } catch (Exception error) {
                                failure = error;
                                throw a(failure);
                            }
                        }
                        // With the flag set the answer is the low bit of state instead.
                        try {
                            if (bound != 0) {
                                return (state & 1) != 0;
                            }
                            if (state != 0) {
                                return false;
                            }
                            return true;
                        } catch (Exception error) {
                            failure = error;
                        }
                        throw a(failure);
                    }
                    state = index;
                    phase = 1;
                }
            }
            // Lengths that are neither equal nor two apart end here with false.
            return false;
        } catch (Throwable error) {
            return false;
        }
    }

    // Picks the implementation registered for the given name, or null.
    public static G X(long seed, String name) {
        try {
            // On the path where s.m() is false and the seed is positive, name is compared with
            // five table strings in turn, and the first match returns a new G wrapping a fresh
            // instance of m, H, O, l or T plus an object read through j.c; no match returns null.
            // The labelled blocks send a set flag or a negative seed past some comparisons, and
            // each caught exception of type O is rethrown unchanged through a().
            boolean flag = s.m();
            com.intellij.X.O.X.O outerCaught;
            com.intellij.X.O.X.O outerRethrown;
            guard: {
                boolean matches;
                boolean flagCopy;
                secondCheck: {
                    secondName: {
                        firstMiss: {
                            com.intellij.X.O.X.O firstFailure;
                            try {
                                // The comparison runs as tableString.equals(name), so a null name
                                // gives false rather than an exception; the table entry is
                                // unmasked on first use and cached after that.
                                matches = a(327019650 + (char) -25094, -327150720 - -(char) -295, (int) seed).equals(name);
                                flagCopy = flag;
                                if (seed < 0L) {
                                    break secondCheck;
                                }
                                if (flagCopy) {
                                    break secondName;
                                }
                                if (!matches) {
                                    break firstMiss;
                                }
                            } catch (com.intellij.X.O.X.O error) {
                                try {
                                    throw a(error);
                                } catch (com.intellij.X.O.X.O nested) {
                                    firstFailure = nested;
                                    throw a(firstFailure);
                                }
                            }
                            try {
                                // First match: each call builds a new inner instance, so two
                                // returned G objects never share it; the second argument is read
                                // with a null target.
                                return new G<>(new com.jetbrains.X.m.X.X.m.m.m(),
                                        (com.jetbrains.X.m.X.X.H.j) com.jetbrains.codeWithMe.model.j.c(4806615560821240414L,
                                        seed).get(null));
                            } catch (com.intellij.X.O.X.O error) {
                                firstFailure = error;
                            }
                            throw a(firstFailure);
                        }
                        // On the main path the second candidate is loaded only after the first
                        // failed, so names matching early never cause later table entries to be
                        // unmasked.
                        matches = a(327019650 + (char) -25093, -327019650 + -(char) -20349, (int) seed).equals(name);
                    }
                    try {
                        flagCopy = flag;
                    } catch (com.intellij.X.O.X.O error) {
                        outerCaught = error;
                        break guard;
                    }
                }
                com.intellij.X.O.X.O secondCaught;
                com.intellij.X.O.X.O secondRethrown;
                secondGuard: {
                    thirdCheck: {
                        thirdName: {
                            secondMiss: {
                                try {
                                    if (seed < 0L) {
                                        break thirdCheck;
                                    }
                                    if (flagCopy) {
                                        break thirdName;
                                    }
                                    if (!matches) {
                                        break secondMiss;
                                    }
                                } catch (com.intellij.X.O.X.O error) {
                                    outerCaught = error;
                                    break guard;
                                }
                                // Second match builds its G around a new H with its own object
                                // from j.c.
                                try {
                                    return new G<>(new com.jetbrains.X.m.X.X.m.m.H(),
                                            (com.jetbrains.X.m.X.X.H.j) com.jetbrains.codeWithMe.model.j.c(4806707319479792905L,
                                            seed).get(null));
                                } catch (com.intellij.X.O.X.O error) {
                                    outerRethrown = error;
                                    throw a(outerRethrown);
                                }
                            }
                            // Third candidate; the same miss-then-load pattern repeats for the
                            // remaining names, so the first matching entry in this fixed order
                            // decides the result.
                            matches = a(327019650 + (char) -25096, -327019650 + -(char) -4342, (int) seed).equals(name);
                        }
                        try {
                            flagCopy = flag;
                        } catch (com.intellij.X.O.X.O error) {
                            secondCaught = error;
                            break secondGuard;
                        }
                    }
                    finalCheck: {
                        com.intellij.X.O.X.O fourthCaught;
                        com.intellij.X.O.X.O fourthRethrown;
                        fourthGuard: {
                            fourthCheck: {
                                fourthName: {
                                    thirdMiss: {
                                        try {
                                            if (seed < 0L) {
                                                break fourthCheck;
                                            }
                                            if (flagCopy) {
                                                break fourthName;
                                            }
                                            if (!matches) {
                                                break thirdMiss;
                                            }
                                        } catch (com.intellij.X.O.X.O error) {
                                            secondCaught = error;
                                            break secondGuard;
                                        }
                                        try {
                                            // Third match builds its G around a new O.
                                            return new G<>(new com.jetbrains.X.m.X.X.m.m.O(),
                                                    (com.jetbrains.X.m.X.X.H.j) com.jetbrains.codeWithMe.model.j.c(4807365664971162493L,
                                                    seed).get(null));
                                        } catch (com.intellij.X.O.X.O error) {
                                            secondRethrown = error;
                                            throw a(secondRethrown);
                                        }
                                    }
                                    // Fourth candidate string, loaded only after the third
                                    // comparison failed.
                                    matches = a(327019650 + (char) -25095, 327150720 - (char) -1067, (int) seed).equals(name);
                                }
                                try {
                                    // From here a non-positive seed jumps straight to the final
                                    // check, which then tests whatever matches holds from the last
                                    // comparison made.
                                    if (seed <= 0L) {
                                        break finalCheck;
                                    }
                                    flagCopy = flag;
                                } catch (com.intellij.X.O.X.O error) {
                                    fourthCaught = error;
                                    break fourthGuard;
                                }
                            }
                            fourthMiss: {
                                try {
                                    if (flagCopy) {
                                        break finalCheck;
                                    }
                                    if (!matches) {
                                        break fourthMiss;
                                    }
                                } catch (com.intellij.X.O.X.O error) {
                                    fourthCaught = error;
                                    break fourthGuard;
                                }
                                try {
                                    // Fourth match builds its G around a new l.
                                    return new G<>(new com.jetbrains.X.m.X.X.m.m.l(),
                                            (com.jetbrains.X.m.X.X.H.j) com.jetbrains.codeWithMe.model.j.c(4807414554131966358L,
                                            seed).get(null));
                                } catch (com.intellij.X.O.X.O error) {
                                    fourthRethrown = error;
                                    throw a(fourthRethrown);
                                }
                            }
                            // Fifth and last candidate; its result alone decides between the final
                            // G and null.
                            matches = a(327019650 + (char) -25098, -327019650 + -(char) -16104, (int) seed).equals(name);
                            break finalCheck;
                        }
                        try {
                            throw a(fourthCaught);
                        } catch (com.intellij.X.O.X.O error) {
                            fourthRethrown = error;
                        }
                        throw a(fourthRethrown);
                    }
                    try {
                        // Fifth match builds its G around a new T.
                        if (matches) {
                            return new G<>(new com.jetbrains.X.m.X.X.m.m.T(),
                                    (com.jetbrains.X.m.X.X.H.j) com.jetbrains.codeWithMe.model.j.c(4807477848063076058L,
                                    seed).get(null));
                        }
                        // No candidate matched, so callers must be ready for a null result.
                        return null;
                    } catch (com.intellij.X.O.X.O error) {
                        throw a(error);
                    }
                }
                try {
                    throw a(secondCaught);
                } catch (com.intellij.X.O.X.O error) {
                    secondRethrown = error;
                }
                throw a(secondRethrown);
            }
            try {
                throw a(outerCaught);
            } catch (com.intellij.X.O.X.O error) {
                outerRethrown = error;
            }
            throw a(outerRethrown);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns its argument unchanged, so each throw a(error) rethrows the very exception that was
     * caught.
     */
    private static Exception a(Exception exception) {
        return exception;
    }

    // Decodes and caches one entry of the string table.
    private static String a(int id, int key, int seed) {
        // The slot is the low 16 bits of id ^ seed ^ 0xffffccbf; it must land in 0 to 6, since
        // both tables have seven entries and any other value throws
        // ArrayIndexOutOfBoundsException.
        int slot = ((id ^ seed ^ 0xffffccbf) & 0xffff);
        // Unmasking happens only while the slot is empty; two threads arriving together could both
        // unmask it, each storing an equal interned string.
        if (b[slot] == null) {
            // toCharArray returns a fresh copy, so unmasking in place leaves the entry in a
            // untouched for later calls.
            char[] chars = (a[slot].toCharArray());
            int shift = 0;
            // The first character's low byte picks a starting offset from a fixed 256-entry
            // lookup; that character is then itself unmasked by the loop below.
            switch ((chars[shift] & 0xFF)) {
                case 0:
                    shift = 18;
                    break;
                case 1:
                    shift = 175;
                    break;
                case 2:
                    shift = 214;
                    break;
                case 3:
                    shift = 199;
                    break;
                case 4:
                    shift = 137;
                    break;
                case 5:
                    shift = 28;
                    break;
                case 6:
                    shift = 109;
                    break;
                case 7:
                    shift = 233;
                    break;
                case 8:
                    shift = 46;
                    break;
                case 9:
                    shift = 62;
                    break;
                case 10:
                    shift = 51;
                    break;
                case 11:
                    shift = 20;
                    break;
                case 12:
                    shift = 58;
                    break;
                case 13:
                    shift = 70;
                    break;
                case 14:
                    shift = 103;
                    break;
                case 15:
                    shift = 50;
                    break;
                case 16:
                    shift = 42;
                    break;
                case 17:
                    shift = 17;
                    break;
                case 18:
                    shift = 68;
                    break;
                case 19:
                    shift = 192;
                    break;
                case 20:
                    shift = 22;
                    break;
                case 21:
                    shift = 53;
                    break;
                case 22:
                    shift = 26;
                    break;
                case 23:
                    shift = 143;
                    break;
                case 24:
                    shift = 215;
                    break;
                case 25:
                    shift = 146;
                    break;
                case 26:
                    shift = 145;
                    break;
                case 27:
                    shift = 210;
                    break;
                case 28:
                    shift = 167;
                    break;
                case 29:
                    shift = 76;
                    break;
                case 30:
                    shift = 126;
                    break;
                case 31:
                    shift = 25;
                    break;
                case 32:
                    shift = 230;
                    break;
                case 33:
                    shift = 113;
                    break;
                case 34:
                    shift = 112;
                    break;
                case 35:
                    shift = 216;
                    break;
                case 36:
                    shift = 219;
                    break;
                case 37:
                    shift = 98;
                    break;
                case 38:
                    shift = 170;
                    break;
                case 39:
                    shift = 86;
                    break;
                case 40:
                    shift = 190;
                    break;
                case 41:
                    shift = 228;
                    break;
                case 42:
                    shift = 96;
                    break;
                case 43:
                    shift = 165;
                    break;
                case 44:
                    shift = 197;
                    break;
                case 45:
                    shift = 36;
                    break;
                case 46:
                    shift = 56;
                    break;
                case 47:
                    shift = 13;
                    break;
                case 48:
                    shift = 80;
                    break;
                case 49:
                    shift = 0;
                    break;
                case 50:
                    shift = 128;
                    break;
                case 51:
                    shift = 9;
                    break;
                case 52:
                    shift = 188;
                    break;
                case 53:
                    shift = 171;
                    break;
                case 54:
                    shift = 152;
                    break;
                case 55:
                    shift = 177;
                    break;
                case 56:
                    shift = 12;
                    break;
                case 57:
                    shift = 88;
                    break;
                case 58:
                    shift = 29;
                    break;
                case 59:
                    shift = 226;
                    break;
                case 60:
                    shift = 84;
                    break;
                case 61:
                    shift = 32;
                    break;
                case 62:
                    shift = 159;
                    break;
                case 63:
                    shift = 1;
                    break;
                case 64:
                    shift = 193;
                    break;
                case 65:
                    shift = 183;
                    break;
                case 66:
                    shift = 21;
                    break;
                case 67:
                    shift = 91;
                    break;
                case 68:
                    shift = 116;
                    break;
                case 69:
                    shift = 154;
                    break;
                case 70:
                    shift = 229;
                    break;
                case 71:
                    shift = 163;
                    break;
                case 72:
                    shift = 5;
                    break;
                case 73:
                    shift = 11;
                    break;
                case 74:
                    shift = 100;
                    break;
                case 75:
                    shift = 127;
                    break;
                case 76:
                    shift = 106;
                    break;
                case 77:
                    shift = 41;
                    break;
                case 78:
                    shift = 105;
                    break;
                case 79:
                    shift = 206;
                    break;
                case 80:
                    shift = 180;
                    break;
                case 81:
                    shift = 2;
                    break;
                case 82:
                    shift = 130;
                    break;
                case 83:
                    shift = 196;
                    break;
                case 84:
                    shift = 220;
                    break;
                case 85:
                    shift = 205;
                    break;
                case 86:
                    shift = 202;
                    break;
                case 87:
                    shift = 131;
                    break;
                case 88:
                    shift = 149;
                    break;
                case 89:
                    shift = 129;
                    break;
                case 90:
                    shift = 83;
                    break;
                case 91:
                    shift = 69;
                    break;
                case 92:
                    shift = 185;
                    break;
                case 93:
                    shift = 133;
                    break;
                case 94:
                    shift = 114;
                    break;
                case 95:
                    shift = 111;
                    break;
                case 96:
                    shift = 16;
                    break;
                case 97:
                    shift = 160;
                    break;
                case 98:
                    shift = 240;
                    break;
                case 99:
                    shift = 99;
                    break;
                case 100:
                    shift = 55;
                    break;
                case 101:
                    shift = 65;
                    break;
                case 102:
                    shift = 234;
                    break;
                case 103:
                    shift = 186;
                    break;
                case 104:
                    shift = 174;
                    break;
                case 105:
                    shift = 136;
                    break;
                case 106:
                    shift = 195;
                    break;
                case 107:
                    shift = 45;
                    break;
                case 108:
                    shift = 7;
                    break;
                case 109:
                    shift = 95;
                    break;
                case 110:
                    shift = 213;
                    break;
                case 111:
                    shift = 30;
                    break;
                case 112:
                    shift = 24;
                    break;
                case 113:
                    shift = 132;
                    break;
                case 114:
                    shift = 81;
                    break;
                case 115:
                    shift = 121;
                    break;
                case 116:
                    shift = 139;
                    break;
                case 117:
                    shift = 209;
                    break;
                case 118:
                    shift = 57;
                    break;
                case 119:
                    shift = 232;
                    break;
                case 120:
                    shift = 245;
                    break;
                case 121:
                    shift = 169;
                    break;
                case 122:
                    shift = 39;
                    break;
                case 123:
                    shift = 8;
                    break;
                case 124:
                    shift = 252;
                    break;
                case 125:
                    shift = 54;
                    break;
                case 126:
                    shift = 231;
                    break;
                case 127:
                    shift = 164;
                    break;
                case 128:
                    shift = 14;
                    break;
                case 129:
                    shift = 67;
                    break;
                case 130:
                    shift = 140;
                    break;
                case 131:
                    shift = 181;
                    break;
                case 132:
                    shift = 239;
                    break;
                case 133:
                    shift = 94;
                    break;
                case 134:
                    shift = 85;
                    break;
                case 135:
                    shift = 172;
                    break;
                case 136:
                    shift = 251;
                    break;
                case 137:
                    shift = 158;
                    break;
                case 138:
                    shift = 37;
                    break;
                case 139:
                    shift = 150;
                    break;
                case 140:
                    shift = 74;
                    break;
                case 141:
                    shift = 201;
                    break;
                case 142:
                    shift = 144;
                    break;
                case 143:
                    shift = 117;
                    break;
                case 144:
                    shift = 223;
                    break;
                case 145:
                    shift = 187;
                    break;
                case 146:
                    shift = 101;
                    break;
                case 147:
                    shift = 204;
                    break;
                case 148:
                    shift = 110;
                    break;
                case 149:
                    shift = 87;
                    break;
                case 150:
                    shift = 203;
                    break;
                case 151:
                    shift = 73;
                    break;
                case 152:
                    shift = 191;
                    break;
                case 153:
                    shift = 60;
                    break;
                case 154:
                    shift = 23;
                    break;
                case 155:
                    shift = 207;
                    break;
                case 156:
                    shift = 47;
                    break;
                case 157:
                    shift = 120;
                    break;
                case 158:
                    shift = 148;
                    break;
                case 159:
                    shift = 227;
                    break;
                case 160:
                    shift = 79;
                    break;
                case 161:
                    shift = 61;
                    break;
                case 162:
                    shift = 31;
                    break;
                case 163:
                    shift = 44;
                    break;
                case 164:
                    shift = 200;
                    break;
                case 165:
                    shift = 63;
                    break;
                case 166:
                    shift = 108;
                    break;
                case 167:
                    shift = 35;
                    break;
                case 168:
                    shift = 211;
                    break;
                case 169:
                    shift = 249;
                    break;
                case 170:
                    shift = 71;
                    break;
                case 171:
                    shift = 222;
                    break;
                case 172:
                    shift = 168;
                    break;
                case 173:
                    shift = 243;
                    break;
                case 174:
                    shift = 151;
                    break;
                case 175:
                    shift = 119;
                    break;
                case 176:
                    shift = 194;
                    break;
                case 177:
                    shift = 59;
                    break;
                case 178:
                    shift = 52;
                    break;
                case 179:
                    shift = 166;
                    break;
                case 180:
                    shift = 162;
                    break;
                case 181:
                    shift = 218;
                    break;
                case 182:
                    shift = 176;
                    break;
                case 183:
                    shift = 89;
                    break;
                case 184:
                    shift = 189;
                    break;
                case 185:
                    shift = 246;
                    break;
                case 186:
                    shift = 254;
                    break;
                case 187:
                    shift = 224;
                    break;
                case 188:
                    shift = 75;
                    break;
                case 189:
                    shift = 135;
                    break;
                case 190:
                    shift = 155;
                    break;
                case 191:
                    shift = 179;
                    break;
                case 192:
                    shift = 104;
                    break;
                case 193:
                    shift = 198;
                    break;
                case 194:
                    shift = 241;
                    break;
                case 195:
                    shift = 97;
                    break;
                case 196:
                    shift = 124;
                    break;
                case 197:
                    shift = 142;
                    break;
                case 198:
                    shift = 34;
                    break;
                case 199:
                    shift = 248;
                    break;
                case 200:
                    shift = 33;
                    break;
                case 201:
                    shift = 157;
                    break;
                case 202:
                    shift = 212;
                    break;
                case 203:
                    shift = 225;
                    break;
                case 204:
                    shift = 90;
                    break;
                case 205:
                    shift = 238;
                    break;
                case 206:
                    shift = 115;
                    break;
                case 207:
                    shift = 208;
                    break;
                case 208:
                    shift = 78;
                    break;
                case 209:
                    shift = 72;
                    break;
                case 210:
                    shift = 93;
                    break;
                case 211:
                    shift = 27;
                    break;
                case 212:
                    shift = 6;
                    break;
                case 213:
                    shift = 161;
                    break;
                case 214:
                    shift = 40;
                    break;
                case 215:
                    shift = 19;
                    break;
                case 216:
                    shift = 49;
                    break;
                case 217:
                    shift = 217;
                    break;
                case 218:
                    shift = 138;
                    break;
                case 219:
                    shift = 122;
                    break;
                case 220:
                    shift = 3;
                    break;
                case 221:
                    shift = 250;
                    break;
                case 222:
                    shift = 92;
                    break;
                case 223:
                    shift = 66;
                    break;
                case 224:
                    shift = 134;
                    break;
                case 225:
                    shift = 82;
                    break;
                case 226:
                    shift = 255;
                    break;
                case 227:
                    shift = 64;
                    break;
                case 228:
                    shift = 247;
                    break;
                case 229:
                    shift = 38;
                    break;
                case 230:
                    shift = 107;
                    break;
                case 231:
                    shift = 48;
                    break;
                case 232:
                    shift = 118;
                    break;
                case 233:
                    shift = 236;
                    break;
                case 234:
                    shift = 242;
                    break;
                case 235:
                    shift = 221;
                    break;
                case 236:
                    shift = 253;
                    break;
                case 237:
                    shift = 102;
                    break;
                case 238:
                    shift = 173;
                    break;
                case 239:
                    shift = 184;
                    break;
                case 240:
                    shift = 77;
                    break;
                case 241:
                    shift = 123;
                    break;
                case 242:
                    shift = 156;
                    break;
                case 243:
                    shift = 147;
                    break;
                case 244:
                    shift = 141;
                    break;
                case 245:
                    shift = 178;
                    break;
                case 246:
                    shift = 244;
                    break;
                case 247:
                    shift = 153;
                    break;
                case 248:
                    shift = 237;
                    break;
                case 249:
                    shift = 4;
                    break;
                case 250:
                    shift = 182;
                    break;
                case 251:
                    shift = 43;
                    break;
                case 252:
                    shift = 15;
                    break;
                case 253:
                    shift = 125;
                    break;
                case 254:
                    shift = 10;
                    break;
                // chars[0] & 0xFF lies between 0 and 255 and the cases cover 0 to 254, so this
                // default handles only 255.
                default:
                    shift = 235;
                    break;

            }
            char mix;
            // The per-call key mixes the caller's key with the seed and keeps 16 bits: the low
            // byte starts the even-position stream and the high byte the odd one.
            mix = (char) ((key ^ seed) & 0xFFFF);
            // Subtracting the lookup offset can go negative, so 256 is added to stay in 0 to 255.
            // Example: low byte 16 with offset 18 gives -2, corrected to 254.
            int evenKey = ((mix & 0xFF) - shift);
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Same correction for the high byte, giving the odd-position starting key.
            int oddKey = (((mix & 0xFF00) >>> 8) - shift);
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions run two independent key streams, each updated from the
            // character it has just produced.
            for (int position = 0; position < chars.length; position++) {
                int parity = (position % 2);
                if ((parity == 0 ? 1 : 0) != 0) {
                    chars[position] = ((char) (chars[position] ^ evenKey));
                    // Next even key: rotate the 8-bit key right by three, then XOR in the unmasked
                    // character, with & 0xFF dropping bits pushed above eight. Example: key 254
                    // rotates to 223, and with 'A' (65) the next key is 223 ^ 65 = 158.
                    evenKey = ((((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF));
                } else {
                    chars[position] = ((char) (chars[position] ^ oddKey));
                    // Odd positions follow the same rule with their own key, so a change at one
                    // even position alters every later even position but no odd one.
                    oddKey = ((((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF));
                }
            }
            // Cached after interning, so every later call for this slot returns the same instance
            // without unmasking again.
            b[slot] = (new String((chars)).intern());
        }
        return b[slot];
    }

    /**
     * T is inferred as RuntimeException at each call site, so a checked exception passes out
     * without a throws clause; the method never returns, and its return type only lets callers
     * write throw rethrow(x) so that the statement ends the path.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
