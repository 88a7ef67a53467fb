/*
 * Supplies the com.intellij.ide.g.L operations on top of the platform application info and a
 * string table that is decoded lazily. The static initializer fills a and b once, at class load,
 * and every later call to a(int, int, int) depends on that. The two Date methods and the predicate
 * returned by g() find their targets at run time through z.d, passing a long key that the caller
 * either supplies or derives from a fixed seed by XOR, and they unwrap reflection errors so the
 * callee's own exception reaches the caller. The predicate walks an item through the type tests
 * J.A, gw, gN and gB, calling back into this object along the way, and either returns a boolean or
 * throws JZ, J2, Jp or Jq. Every Throwable caught in these methods is rethrown through
 * sneakyThrow, so none of them declares checked exceptions.
 */
package com.intellij.ide.g.A;

import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Declared abstract, so only a subclass can be instantiated. That subclass instance is the
 * receiver that the predicate from g() passes to its reflective owner lookups.
 */
public abstract class v implements com.intellij.ide.g.L {
    /**
     * Holds the output of the initializer's XOR pass, an array of length 7 indexed by the slot
     * that a(int, int, int) computes. These entries still go through the per-call decoding in that
     * method before use.
     */
    private static final String[] a;
    /**
     * Starts as seven nulls. Slot i is filled the first time a(int, int, int) decodes a[i], and
     * later calls return that stored string directly.
     */
    private static final String[] b;

    // Unpacks the encoded string table into a; b caches the decoded entries.
    static {
        // The table has a fixed length of 7, and each decoded chunk goes into the next index
        // through count++. More chunks than that would run past the end of the array.
        String[] table = new String[7];
        int count = 0;
        // Chunks in the packed text carry a length prefix: after the first chunk, each chunk is
        // preceded by one character whose value is its length. The loop below reads the chunks in
        // that order.
        String packed = "";
        int packedLength = ""
                .length();
        // Gives the length of the first chunk. Each later length is read from
        // packed.charAt(offset), just after the previous chunk ends.
        char chunkLength = '\u001f';
        // Starting at -1 lets the offset++ at the top of each pass land on the first character of
        // a chunk, stepping over its length character. For the very first chunk it lands on index
        // 0.
        int offset = -1;
        decoding: while (true) {
            int key = 54;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // Stage -1 selects the default branch of the switch below, used while the first string
            // is read. Stage 0 selects case 0, used for the second string.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int previousStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int remaining = charCount;
                char[] buffer = chars;
                int activeKey = key;
                int pending;
                // A chunk of one character goes straight to the XOR step. A longer chunk first
                // passes through the end test with position 0, which fails, and then XORs. Either
                // way every character is XORed exactly once before the end test sees position
                // reach the length.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limit = remaining;
                        char[] bufferView = buffer;
                        int keyView = activeKey;
                        remaining = limit;
                        // The end test: position has reached the chunk length, so every character
                        // of the buffer has been decoded in place.
                        if (limit <= position) {
                            // Interning makes identical decoded strings share one instance.
                            String decoded = new String(buffer).intern();
                            int decodedLength = remaining;
                            // currentStage tells which packed string the chunk came from. Each
                            // branch stores the chunk, moves offset past it and, if characters
                            // remain, reads the next length character.
                            switch (currentStage) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // The fields are assigned only once the second string is used
                                    // up, and break decoding ends the initializer.
                                    a = table;
                                    b = new String[7];
                                    break decoding;
                                default:
                                    table[count++] = decoded;
                                    // First string: continue decoding restarts the outer loop,
                                    // which resets the key to 54 and the stage to -1 for the next
                                    // chunk.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decoding;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0016';
                                    offset = -1;
                                    break;
                            }
                            // Both switch exits that keep reading the second string share this
                            // code. The offset++ steps over the length character, or moves from -1
                            // to 0 at the start of the second string. The break leaves the
                            // character loop, so the stage loop reruns with the new chunk and
                            // stage 0.
                            key = 33;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        // The chunk is not finished yet. Clearing pending sends the next pass to
                        // decode the character at position.
                        pending = 0;
                        continue;
                    }
                    int xorKey = activeKey;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] targetChars = target;
                        int charIndex = targetIndex;
                        int baseKey = xorKey;
                        char original = target[targetIndex];
                        int mask;
                        // The mask cycles through seven fixed values by position % 7, so
                        // characters 0, 7 and 14 of a chunk share a mask.
                        switch (position % 7) {
                            case 0:
                                mask = 69;
                                break;
                            case 1:
                                mask = 108;
                                break;
                            case 2:
                                mask = 5;
                                break;
                            case 3:
                                mask = 100;
                                break;
                            case 4:
                                mask = 47;
                                break;
                            case 5:
                                mask = 113;
                                break;
                            default:
                                mask = 77;
                                break;
                        }
                        // Each character is XORed with key ^ mask. Applying the same XOR twice
                        // restores the value, so encoding and decoding are the same operation.
                        targetChars[charIndex] = (char) (original ^ (baseKey ^ mask));
                        position++;
                        // The key here is always 54 or 33, both nonzero, so this branch is taken
                        // every time. The loop decodes one character per pass and then returns to
                        // the end test.
                        if (activeKey != 0) {
                            pending = 1;
                            break;
                        }
                        xorKey = activeKey;
                        target = buffer;
                        targetIndex = activeKey;
                    }
                }
            }
        }
    }

    /**
     * A linear mapping: version 3 gives 2000300, and consecutive versions differ by 100. Negative
     * input goes below 2000000, so -1 gives 1999900. Any version above 21454836 overflows int and
     * wraps to a negative value.
     */
    public static int g(final int version) {
        return 2000000 + version * 100;
    }

    @Override
    public gN g(final String first, final long number, final String second, final String third, final long packed, final int count, final String fourth, final String fifth, final String sixth) {
        final long unpacked = packed ^ 0x6CCD3EF0A7DEL;
        // The three unpacked parts are interleaved with the string and number arguments. The high
        // int comes first, then first, number, second and third, then the middle part, the low
        // char, count, and finally fourth, fifth and sixth.
        return new gN((int)(unpacked >>> 32), first, number, second, third, (int)(unpacked << 32 >>> 48), (char)(int)(unpacked << 48 >>> 48), count, fourth, fifth, sixth);
    }

    /**
     * Static and protected, so subclasses can reach the platform's shadow application info without
     * going through the reflective lookups used elsewhere in this class.
     */
    protected static ApplicationInfoEx g_5() {
        return ApplicationInfoImpl.getShadowInstance();
    }

    @NotNull
    @Override
    public Date g(final long key) {
        // The caller's key is passed to every z.d lookup in this method. It also decides whether a
        // null date triggers the report call.
        try {
            try {
                // The arrays from z.c() are the argument lists for invoke. The null receiver means
                // the resolved method must be static, and the result must cast to
                // ApplicationInfoEx or a ClassCastException is raised.
                Object[] infoArgs = com.jetbrains.codeWithMe.model.z.c();
                Method infoGetter = com.jetbrains.codeWithMe.model.z.d(276343672057415423L, key);
                ApplicationInfoEx info;
                try {
                    info = (ApplicationInfoEx) infoGetter.invoke(null, infoArgs);
                } catch (InvocationTargetException e) {
                    // Rethrowing the target exception makes the callee's own error propagate
                    // instead of the reflection wrapper. Every invoke in this class repeats this
                    // unwrapping.
                    throw e.getTargetException();
                }
                // The major release build date, a Calendar, becomes the receiver of the second
                // reflective call. That call's result is cast to Date.
                Calendar majorReleaseBuildDate = info.getMajorReleaseBuildDate();
                Object[] timeArgs = com.jetbrains.codeWithMe.model.z.c();
                Method timeGetter = com.jetbrains.codeWithMe.model.z.d(260037614477524379L, key);
                Date date;
                try {
                    date = (Date) timeGetter.invoke(majorReleaseBuildDate, timeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A negative key skips this check, so a null date is returned without the report
                // call. With a non-negative key and a null date, the report method is invoked
                // statically with the arguments from z.a(0), and then null is still returned
                // unless that call throws.
                if (key >= 0L && date == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.z.a(0);
                    Method report = com.jetbrains.codeWithMe.model.z.d(276277820992771143L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return date;
            } catch (IllegalStateException e) {
                // a(Exception) returns its argument unchanged, so the same IllegalStateException
                // is thrown again. The outer handler then catches it and rethrows it through
                // sneakyThrow.
                throw a(e);
            }
        } catch (Throwable thrown) {
            // Catches every Throwable, including errors and exceptions unwrapped from invoke, and
            // rethrows the same object unchecked.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Date J(final int high, final int mid, final char low) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            Object[] infoArgs = com.jetbrains.codeWithMe.model.z.c();
            // Both lookups here are keyed by the rebuilt value, and both targets are invoked
            // statically with a null receiver.
            Method infoGetter = com.jetbrains.codeWithMe.model.z.d(552130578475893379L, key);
            ApplicationInfoEx info;
            try {
                info = (ApplicationInfoEx) infoGetter.invoke(null, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The build time is turned into an Instant, which is the single argument of the
            // converter. The converter's result is returned cast to Date.
            Object[] convertArgs = com.jetbrains.codeWithMe.model.z.a(info.getBuildTime().toInstant());
            Method convert = com.jetbrains.codeWithMe.model.z.d(551171725611545735L, key);
            try {
                return (Date) convert.invoke(null, convertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public com.intellij.ide.g.d g() {
        return item -> {
            try {
                // Keys from which the reflective calls below are resolved.
                long seed = 109176701590245L;
                // Each key is seed XORed with its own constant. Because seed is fixed, the keys
                // come out the same on every call.
                long messageKey = seed ^ 0x66DD07D27A8AL;
                long extractKey = seed ^ 0x425262BF7D0FL;
                int extractHigh = (int) (extractKey >>> 32);
                int extractMid = (int) (extractKey << 32 >>> 48);
                int extractLow = (int) (extractKey << 48 >>> 48);
                long ownerKey = seed ^ 0x786C8C0DEACEL;
                int ownerHigh = (int) (ownerKey >>> 32);
                int ownerMid = (int) (ownerKey << 32 >>> 48);
                int ownerLow = (int) (ownerKey << 48 >>> 48);
                long textKey = seed ^ 0x6DF182981601L;
                int textHigh = (int) (textKey >>> 32);
                int textMid = (int) (textKey << 32 >>> 48);
                int textLow = (int) (textKey << 48 >>> 48);
                long testKey = seed ^ 0xDD2DD75682DL;
                int testHigh = (int) (testKey >>> 32);
                int testMid = (int) (testKey << 32 >>> 48);
                int testLow = (int) (testKey << 48 >>> 48);
                long wrapKey = seed ^ 0x57A5C140CFC6L;
                long flagKey = seed ^ 0x6BCCFE35B646L;
                int flagHigh = (int) (flagKey >>> 32);
                int flagMid = (int) (flagKey << 32 >>> 48);
                int flagLow = (int) (flagKey << 48 >>> 48);
                long validKey = seed ^ 0x76DB38EBDD81L;
                int validHigh = (int) (validKey >>> 32);
                int validMid = (int) (validKey << 32 >>> 48);
                int validLow = (int) (validKey << 48 >>> 48);
                long nameKey = seed ^ 0x71F478106AE9L;
                long valueKey = seed ^ 0x4BE9DDCC6D9FL;
                long expectedKey = seed ^ 0x44206304F5BBL;
                int expectedHigh = (int) (expectedKey >>> 32);
                int expectedMid = (int) (expectedKey << 32 >>> 48);
                int expectedLow = (int) (expectedKey << 48 >>> 48);
                long dateKey = seed ^ 0x1FDAF6655EA5L;
                long failureKey = seed ^ 0x7AC83EFB3D93L;
                // The mode is read once per call. When it is zero, every check below takes its
                // done break before its test, and the final section returns result, which then
                // holds item instanceof com.intellij.account.J.A.
                int mode = G.A();
                com.intellij.account.J.g current;
                nullChecked: {
                    notNull: {
                        JZ error;
                        try {
                            // This throw never executes. It gives the try body a statement of type
                            // JZ, so the catch clause below compiles whatever kind of exception JZ
                            // is.
                            if (false) {
                                throw (JZ) null;
                            }
                            current = item;
                            if (mode == 0) {
                                break nullChecked;
                            }
                            if (current != null) {
                                break notNull;
                            }
                        } catch (JZ caught) {
                            // a(caught) returns the same JZ, the inner catch takes it and throws
                            // it once more, and the outer Throwable handler finally rethrows it.
                            // The net effect is that the original JZ propagates unchanged, and the
                            // same chain recurs in each block below.
                            try {
                                throw a(caught);
                            } catch (JZ rethrown) {
                                error = rethrown;
                                throw a(error);
                            }
                        }
                        try {
                            if (false) {
                                throw (JZ) null;
                            }
                            return false;
                        } catch (JZ caught) {
                            error = caught;
                        }
                        throw a(error);
                    }
                    current = item;
                }
                boolean result;
                typeChecked: {
                    notRejectedType: {
                        JZ error;
                        try {
                            if (false) {
                                throw (JZ) null;
                            }
                            result = current instanceof com.intellij.account.J.A;
                            if (mode == 0) {
                                break typeChecked;
                            }
                            if (!result) {
                                break notRejectedType;
                            }
                        } catch (JZ caught) {
                            try {
                                throw a(caught);
                            } catch (JZ rethrown) {
                                error = rethrown;
                                throw a(error);
                            }
                        }
                        try {
                            // The numeric arguments are constant int expressions folded at compile
                            // time. The decoded table entry, messageKey and an empty Object array
                            // are packed by z.a and formatted by a static method that returns the
                            // message String.
                            Object[] messageArgs = com.jetbrains.codeWithMe.model.z.a(a(-1367060100 - -9163, -1367060100 - -9613,
                                    (int) seed), messageKey, new Object[0]);
                            Method formatter = com.jetbrains.codeWithMe.model.z.d(2000225301974054977L, seed);
                            String message;
                            try {
                                message = (String) formatter.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The JZ thrown here is caught just below, stored, and rethrown
                            // through a(), so it leaves the lambda unchanged.
                            throw new JZ(message);
                        } catch (JZ caught) {
                            error = caught;
                        }
                        throw a(error);
                    }
                    // Tests item rather than current; both refer to the same object at this point.
                    result = item instanceof gw;
                }
                componentDone: {
                    notComponent: {
                        try {
                            if (false) {
                                throw (JZ) null;
                            }
                            if (mode == 0) {
                                break componentDone;
                            }
                            if (!result) {
                                break notComponent;
                            }
                        } catch (JZ error) {
                            throw a(error);
                        }
                        gw component = (gw) item;
                        Object[] extractArgs = com.jetbrains.codeWithMe.model.z.a(extractHigh, extractMid, (char) extractLow);
                        Method extract = com.jetbrains.codeWithMe.model.z.d(2004583670305804154L, seed);
                        g4 extracted;
                        try {
                            // The gw item is the receiver of the lookup. The extracted g4 is the
                            // checker used by three of the tests below.
                            extracted = (g4) extract.invoke(component, extractArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        g4 checker = extracted;
                        // Outcomes are compared with Boolean.TRUE.equals, so a null or non-Boolean
                        // outcome counts as a failed test rather than raising an exception.
                        Boolean expected = Boolean.TRUE;
                        Object[] ownerArgs = com.jetbrains.codeWithMe.model.z.a(ownerHigh, ownerMid, (char) ownerLow);
                        Method ownerGetter = com.jetbrains.codeWithMe.model.z.d(1995305344559859320L, seed);
                        Object owner;
                        try {
                            owner = ownerGetter.invoke(this, ownerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] textArgs = com.jetbrains.codeWithMe.model.z.a(textHigh, textMid, (char) textLow);
                        Method textGetter = com.jetbrains.codeWithMe.model.z.d(2015748210685026504L, seed);
                        String text;
                        try {
                            text = (String) textGetter.invoke(owner, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        gI source = new gI(text);
                        predicateChecked: {
                            predicatePassed: {
                                JZ error;
                                try {
                                    Object[] testArgs = com.jetbrains.codeWithMe.model.z.a(testHigh, source, testMid, (char) testLow);
                                    Method test = com.jetbrains.codeWithMe.model.z.d(2004174272120097491L, seed);
                                    Object outcome;
                                    try {
                                        outcome = test.invoke(checker, testArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    result = expected.equals(outcome);
                                    if (mode == 0) {
                                        break predicateChecked;
                                    }
                                    if (result) {
                                        break predicatePassed;
                                    }
                                } catch (JZ caught) {
                                    try {
                                        throw a(caught);
                                    } catch (JZ rethrown) {
                                        error = rethrown;
                                        throw a(error);
                                    }
                                }
                                try {
                                    Object[] messageArgs = com.jetbrains.codeWithMe.model.z.a(a(-1367060100 - -9162,
                                            -1367060100 - -8589, (int) seed), messageKey, new Object[0]);
                                    Method formatter = com.jetbrains.codeWithMe.model.z.d(2000225301974054977L, seed);
                                    String message;
                                    try {
                                        message = (String) formatter.invoke(null, messageArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // If J2 is a JZ, the catch below takes it and rethrows it
                                    // through a(). Otherwise it propagates directly, so it leaves
                                    // the lambda in either case.
                                    throw new J2(message);
                                } catch (JZ caught) {
                                    error = caught;
                                }
                                throw a(error);
                            }
                            Boolean expectedWrapped = Boolean.TRUE;
                            // The factory receives null, an empty Class array and a value read
                            // through get(null) on the object that z.c(long, long) returns. The
                            // factory's result is cast to a raw Function.
                            Object[] factoryArgs = com.jetbrains.codeWithMe.model.z.a(null, new Class[]{},
                                    com.jetbrains.codeWithMe.model.z.c(1760703006591736434L, seed).get(null));
                            Method factory = com.jetbrains.codeWithMe.model.z.d(2002209830796952522L, seed);
                            Object created;
                            try {
                                created = factory.invoke(null, factoryArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Function function = (Function) created;
                            // The checker is tested again, this time with a new JV. That outcome
                            // is not compared; it goes through function.apply, and the mapped
                            // value is wrapped in a new g4 built with wrapKey.
                            Object[] innerArgs = com.jetbrains.codeWithMe.model.z.a(testHigh, new JV(), testMid, (char) testLow);
                            Method innerTest = com.jetbrains.codeWithMe.model.z.d(2004174272120097491L, seed);
                            Object innerOutcome;
                            try {
                                innerOutcome = innerTest.invoke(checker, innerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] applyArgs = com.jetbrains.codeWithMe.model.z.a(innerOutcome);
                            Method apply = com.jetbrains.codeWithMe.model.z.d(2002860992220397590L, seed);
                            Object mapped;
                            try {
                                mapped = apply.invoke(function, applyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            g4 wrapped = new g4(wrapKey, mapped);
                            Object[] wrappedArgs = com.jetbrains.codeWithMe.model.z.a(testHigh, new JW(), testMid, (char) testLow);
                            Method wrappedTest = com.jetbrains.codeWithMe.model.z.d(2004174272120097491L, seed);
                            Object wrappedOutcome;
                            try {
                                wrappedOutcome = wrappedTest.invoke(wrapped, wrappedArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // result now records whether the wrapped g4 accepted a new JW.
                            result = expectedWrapped.equals(wrappedOutcome);
                        }
                        secondCheckDone: {
                            secondCheckOk: {
                                JZ error;
                                try {
                                    if (false) {
                                        throw (JZ) null;
                                    }
                                    if (mode == 0) {
                                        break secondCheckDone;
                                    }
                                    if (!result) {
                                        break secondCheckOk;
                                    }
                                } catch (JZ caught) {
                                    try {
                                        throw a(caught);
                                    } catch (JZ rethrown) {
                                        error = rethrown;
                                        throw a(error);
                                    }
                                }
                                try {
                                    Object[] messageArgs = com.jetbrains.codeWithMe.model.z.a(a(-1367060100 - -9161,
                                            -1367060100 - -3516, (int) seed), messageKey, new Object[0]);
                                    Method formatter = com.jetbrains.codeWithMe.model.z.d(2000225301974054977L, seed);
                                    String message;
                                    try {
                                        message = (String) formatter.invoke(null, messageArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    throw new J2(message);
                                } catch (JZ caught) {
                                    error = caught;
                                }
                                throw a(error);
                            }
                            Boolean expectedFinal = Boolean.TRUE;
                            Object[] finalArgs = com.jetbrains.codeWithMe.model.z.a(testHigh, new J_(), testMid, (char) testLow);
                            Method finalTest = com.jetbrains.codeWithMe.model.z.d(2004174272120097491L, seed);
                            Object finalOutcome;
                            try {
                                finalOutcome = finalTest.invoke(checker, finalArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            result = expectedFinal.equals(finalOutcome);
                        }
                        JZ error;
                        JZ caught;
                        rethrowOuter: {
                            JZ rethrown;
                            rethrowInner: {
                                try {
                                    if (false) {
                                        throw (JZ) null;
                                    }
                                    if (mode == 0) {
                                        break componentDone;
                                    }
                                    if (!result) {
                                        break notComponent;
                                    }
                                } catch (JZ inner) {
                                    try {
                                        throw a(inner);
                                    } catch (JZ innerRethrown) {
                                        rethrown = innerRethrown;
                                        break rethrowInner;
                                    }
                                }
                                try {
                                    try {
                                        Object[] flagArgs = com.jetbrains.codeWithMe.model.z.a(flagHigh, flagMid, (char) flagLow);
                                        Method flagGetter = com.jetbrains.codeWithMe.model.z.d(2004983908802961278L, seed);
                                        try {
                                            result = (Boolean) flagGetter.invoke(item, flagArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (mode == 0) {
                                            break componentDone;
                                        }
                                    } catch (JZ inner) {
                                        rethrown = inner;
                                        break rethrowInner;
                                    }
                                    if (!result) {
                                        break notComponent;
                                    }
                                } catch (JZ inner) {
                                    error = inner;
                                    break rethrowOuter;
                                }
                                try {
                                    throw new Jp();
                                } catch (JZ inner) {
                                    caught = inner;
                                    throw a(caught);
                                }
                            }
                            try {
                                throw a(rethrown);
                            } catch (JZ inner) {
                                error = inner;
                            }
                        }
                        try {
                            throw a(error);
                        } catch (JZ rethrown) {
                            caught = rethrown;
                        }
                        throw a(caught);
                    }
                    // Reached by items that are not gw and by gw items whose J_ test failed or
                    // whose flag was false.
                    result = item instanceof gN;
                }
                descriptorDone: {
                    notDescriptor: {
                        try {
                            if (false) {
                                throw (JZ) null;
                            }
                            if (mode == 0) {
                                break descriptorDone;
                            }
                            if (!result) {
                                break notDescriptor;
                            }
                        } catch (JZ error) {
                            throw a(error);
                        }
                        gN descriptor = (gN) item;
                        try {
                            Object[] validArgs = com.jetbrains.codeWithMe.model.z.a(validHigh, validMid, (char) validLow);
                            Method validGetter = com.jetbrains.codeWithMe.model.z.d(1999587900678341383L, seed);
                            try {
                                result = (Boolean) validGetter.invoke(descriptor, validArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (mode == 0) {
                                break descriptorDone;
                            }
                            if (!result) {
                                break notDescriptor;
                            }
                        } catch (JZ error) {
                            throw a(error);
                        }
                        Object[] nameArgs = com.jetbrains.codeWithMe.model.z.a(nameKey);
                        Method nameGetter = com.jetbrains.codeWithMe.model.z.d(1796348364414450922L, seed);
                        String name;
                        try {
                            name = (String) nameGetter.invoke(descriptor, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The descriptor's name, looked up with nameKey, is wrapped into a gO. The
                        // value is then read from that gO with valueKey.
                        gO parsed = new gO(name);
                        Object[] valueArgs = com.jetbrains.codeWithMe.model.z.a(valueKey);
                        Method valueGetter = com.jetbrains.codeWithMe.model.z.d(1743503494687819787L, seed);
                        String value;
                        try {
                            value = (String) valueGetter.invoke(parsed, valueArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        JZ error;
                        valueMissing: {
                            String actual;
                            try {
                                if (false) {
                                    throw (JZ) null;
                                }
                                actual = value;
                                if (mode != 0) {
                                    if (actual == null) {
                                        break valueMissing;
                                    }
                                    actual = value;
                                }
                            } catch (JZ caught) {
                                throw a(caught);
                            }
                            try {
                                Object[] ownerArgs = com.jetbrains.codeWithMe.model.z.a(ownerHigh, ownerMid, (char) ownerLow);
                                Method ownerGetter = com.jetbrains.codeWithMe.model.z.d(1995305344559859320L, seed);
                                Object owner;
                                try {
                                    owner = ownerGetter.invoke(this, ownerArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] textArgs = com.jetbrains.codeWithMe.model.z.a(textHigh, textMid, (char) textLow);
                                Method textGetter = com.jetbrains.codeWithMe.model.z.d(2015748210685026504L, seed);
                                Object ownerText;
                                try {
                                    ownerText = textGetter.invoke(owner, textArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The expected value comes from a static call given the three
                                // expected parts and the owner's text, obtained the same way as in
                                // the gw block.
                                Object[] expectedArgs = com.jetbrains.codeWithMe.model.z.a(expectedHigh, expectedMid, (char) expectedLow, ownerText);
                                Method expectedGetter = com.jetbrains.codeWithMe.model.z.d(1799144820190135509L, seed);
                                String expectedValue;
                                try {
                                    expectedValue = (String) expectedGetter.invoke(null, expectedArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                result = actual.equals(expectedValue);
                                if (mode == 0) {
                                    break descriptorDone;
                                }
                                if (result) {
                                    break notDescriptor;
                                }
                            } catch (JZ caught) {
                                try {
                                    throw a(caught);
                                } catch (JZ rethrown) {
                                    error = rethrown;
                                    throw a(error);
                                }
                            }
                        }
                        try {
                            // Both arguments are constant int expressions folded at compile time.
                            // The second one is formed with addition, unlike the other message
                            // calls.
                            Object[] messageArgs = com.jetbrains.codeWithMe.model.z.a(a(-1367060100 - -9160, 1367060100 + 16972,
                                    (int) seed), messageKey, new Object[0]);
                            Method formatter = com.jetbrains.codeWithMe.model.z.d(2000225301974054977L, seed);
                            String message;
                            try {
                                message = (String) formatter.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            throw new J2(message);
                        } catch (JZ caught) {
                            error = caught;
                        }
                        throw a(error);
                    }
                    Object[] flagArgs = com.jetbrains.codeWithMe.model.z.a(flagHigh, flagMid, (char) flagLow);
                    Method flagGetter = com.jetbrains.codeWithMe.model.z.d(2004983908802961278L, seed);
                    try {
                        // The flag is read on the item for everything that reaches here: items
                        // that are neither gw nor gN, invalid gN items, gN items whose value
                        // matched, and gw items that fell through to the gN test without being gN.
                        result = (Boolean) flagGetter.invoke(item, flagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                JZ error;
                JZ caught;
                rethrowFinal: {
                    try {
                        if (false) {
                            throw (JZ) null;
                        }
                        if (mode == 0) {
                            return result;
                        }
                        // With a nonzero mode, a false flag makes the lambda return true. This is
                        // the only true return on that path; a true flag always throws.
                        if (!result) {
                            result = true;
                            return result;
                        }
                    } catch (JZ rethrown) {
                        try {
                            throw a(rethrown);
                        } catch (JZ inner) {
                            error = inner;
                            break rethrowFinal;
                        }
                    }
                    notExcluded: {
                        try {
                            try {
                                if (false) {
                                    throw (JZ) null;
                                }
                                if (!(item instanceof gB)) {
                                    break notExcluded;
                                }
                            } catch (JZ rethrown) {
                                error = rethrown;
                                break rethrowFinal;
                            }
                            throw new Jp();
                        } catch (JZ rethrown) {
                            caught = rethrown;
                            throw a(caught);
                        }
                    }
                    Object[] dateArgs = com.jetbrains.codeWithMe.model.z.a(dateKey);
                    Method dateGetter = com.jetbrains.codeWithMe.model.z.d(1982398725283007022L, seed);
                    Date date;
                    try {
                        // The item's date, looked up with dateKey and cast to Date, goes into the
                        // Jq along with failureKey.
                        date = (Date) dateGetter.invoke(item, dateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    throw new Jq(date, failureKey);
                }
                try {
                    // Rethrows a JZ captured in the final section. The chain through error and
                    // caught ends by throwing the same object.
                    throw a(error);
                } catch (JZ rethrown) {
                    caught = rethrown;
                }
                throw a(caught);
            } catch (Throwable thrown) {
                // Every Throwable leaves the lambda through sneakyThrow: JZ and its relatives,
                // unwrapped target exceptions and ClassCastException from the casts. The lambda
                // therefore needs no throws clause.
                throw sneakyThrow(thrown);
            }
        };
    }

    private static void g_6(final int code) {
        // The (int) casts keep only the low 32 bits of this seed. Casting a negative int to char
        // wraps it modulo 65536, so (char)-29160 is 36376.
        long seed = 120907954205080L;
        // The first decoded entry serves as the String.format pattern and the other two as its
        // arguments. The method always ends by throwing the resulting IllegalStateException.
        String message = String.format(a(329903190 - (char)-29160, -329903190 - -(char)-6714, (int)seed), a(329903190 - (char)-29161, 329903190 - (char)-19052, (int)seed), a(329903190 - (char)-29158, 329903190 - (char)-25900, (int)seed));
        throw new IllegalStateException(message);
    }

    /**
     * Returns its argument unchanged, so throw a(e) rethrows the same object. The static type it
     * returns is Exception.
     */
    private static Exception a(final Exception ex) {
        return ex;
    }

    // Decodes one entry of the string table on first use and caches it in b.
    private static String a(final int code, final int keyBits, final int seed) {
        // The slot is code ^ seed ^ 0x6FA2, cut to 16 bits. It must land in 0 to 6 for the
        // seven-entry arrays, or ArrayIndexOutOfBoundsException is raised. For example, code ^
        // seed equal to 0x6FA3 gives slot 1.
        final int slot = (code ^ seed ^ 0x6FA2) & 0xFFFF;
        // A null entry in b means the slot has not been decoded yet. Once filled, later calls
        // return it no matter which keyBits or seed they pass.
        if (v.b[slot] == null) {
            final char[] charArray = v.a[slot].toCharArray();
            int shift = 0;
            // The low byte of the still-encoded first character picks an offset from this table,
            // and byte value 255 falls to the default. The choice is made before any character is
            // decoded.
            switch (charArray[0] & 0xFF) {
                case 0: {
                    shift = 45;
                    break;
                }
                case 1: {
                    shift = 8;
                    break;
                }
                case 2: {
                    shift = 146;
                    break;
                }
                case 3: {
                    shift = 118;
                    break;
                }
                case 4: {
                    shift = 240;
                    break;
                }
                case 5: {
                    shift = 87;
                    break;
                }
                case 6: {
                    shift = 190;
                    break;
                }
                case 7: {
                    shift = 254;
                    break;
                }
                case 8: {
                    shift = 7;
                    break;
                }
                case 9: {
                    shift = 234;
                    break;
                }
                case 10: {
                    shift = 203;
                    break;
                }
                case 11: {
                    shift = 26;
                    break;
                }
                case 12: {
                    shift = 115;
                    break;
                }
                case 13: {
                    shift = 222;
                    break;
                }
                case 14: {
                    shift = 177;
                    break;
                }
                case 15: {
                    shift = 198;
                    break;
                }
                case 16: {
                    shift = 188;
                    break;
                }
                case 17: {
                    shift = 136;
                    break;
                }
                case 18: {
                    shift = 157;
                    break;
                }
                case 19: {
                    shift = 79;
                    break;
                }
                case 20: {
                    shift = 96;
                    break;
                }
                case 21: {
                    shift = 112;
                    break;
                }
                case 22: {
                    shift = 163;
                    break;
                }
                case 23: {
                    shift = 120;
                    break;
                }
                case 24: {
                    shift = 184;
                    break;
                }
                case 25: {
                    shift = 11;
                    break;
                }
                case 26: {
                    shift = 21;
                    break;
                }
                case 27: {
                    shift = 109;
                    break;
                }
                case 28: {
                    shift = 106;
                    break;
                }
                case 29: {
                    shift = 23;
                    break;
                }
                case 30: {
                    shift = 22;
                    break;
                }
                case 31: {
                    shift = 228;
                    break;
                }
                case 32: {
                    shift = 88;
                    break;
                }
                case 33: {
                    shift = 39;
                    break;
                }
                case 34: {
                    shift = 29;
                    break;
                }
                case 35: {
                    shift = 31;
                    break;
                }
                case 36: {
                    shift = 143;
                    break;
                }
                case 37: {
                    shift = 1;
                    break;
                }
                case 38: {
                    shift = 152;
                    break;
                }
                case 39: {
                    shift = 111;
                    break;
                }
                case 40: {
                    shift = 28;
                    break;
                }
                case 41: {
                    shift = 30;
                    break;
                }
                case 42: {
                    shift = 68;
                    break;
                }
                case 43: {
                    shift = 233;
                    break;
                }
                case 44: {
                    shift = 78;
                    break;
                }
                case 45: {
                    shift = 55;
                    break;
                }
                case 46: {
                    shift = 6;
                    break;
                }
                case 47: {
                    shift = 121;
                    break;
                }
                case 48: {
                    shift = 33;
                    break;
                }
                case 49: {
                    shift = 223;
                    break;
                }
                case 50: {
                    shift = 201;
                    break;
                }
                case 51: {
                    shift = 81;
                    break;
                }
                case 52: {
                    shift = 181;
                    break;
                }
                case 53: {
                    shift = 229;
                    break;
                }
                case 54: {
                    shift = 204;
                    break;
                }
                case 55: {
                    shift = 95;
                    break;
                }
                case 56: {
                    shift = 61;
                    break;
                }
                case 57: {
                    shift = 5;
                    break;
                }
                case 58: {
                    shift = 158;
                    break;
                }
                case 59: {
                    shift = 156;
                    break;
                }
                case 60: {
                    shift = 48;
                    break;
                }
                case 61: {
                    shift = 0;
                    break;
                }
                case 62: {
                    shift = 66;
                    break;
                }
                case 63: {
                    shift = 9;
                    break;
                }
                case 64: {
                    shift = 142;
                    break;
                }
                case 65: {
                    shift = 117;
                    break;
                }
                case 66: {
                    shift = 124;
                    break;
                }
                case 67: {
                    shift = 153;
                    break;
                }
                case 68: {
                    shift = 218;
                    break;
                }
                case 69: {
                    shift = 199;
                    break;
                }
                case 70: {
                    shift = 160;
                    break;
                }
                case 71: {
                    shift = 50;
                    break;
                }
                case 72: {
                    shift = 251;
                    break;
                }
                case 73: {
                    shift = 14;
                    break;
                }
                case 74: {
                    shift = 132;
                    break;
                }
                case 75: {
                    shift = 244;
                    break;
                }
                case 76: {
                    shift = 89;
                    break;
                }
                case 77: {
                    shift = 220;
                    break;
                }
                case 78: {
                    shift = 247;
                    break;
                }
                case 79: {
                    shift = 114;
                    break;
                }
                case 80: {
                    shift = 150;
                    break;
                }
                case 81: {
                    shift = 126;
                    break;
                }
                case 82: {
                    shift = 25;
                    break;
                }
                case 83: {
                    shift = 214;
                    break;
                }
                case 84: {
                    shift = 74;
                    break;
                }
                case 85: {
                    shift = 47;
                    break;
                }
                case 86: {
                    shift = 162;
                    break;
                }
                case 87: {
                    shift = 186;
                    break;
                }
                case 88: {
                    shift = 175;
                    break;
                }
                case 89: {
                    shift = 98;
                    break;
                }
                case 90: {
                    shift = 135;
                    break;
                }
                case 91: {
                    shift = 193;
                    break;
                }
                case 92: {
                    shift = 27;
                    break;
                }
                case 93: {
                    shift = 54;
                    break;
                }
                case 94: {
                    shift = 165;
                    break;
                }
                case 95: {
                    shift = 172;
                    break;
                }
                case 96: {
                    shift = 19;
                    break;
                }
                case 97: {
                    shift = 192;
                    break;
                }
                case 98: {
                    shift = 123;
                    break;
                }
                case 99: {
                    shift = 82;
                    break;
                }
                case 100: {
                    shift = 167;
                    break;
                }
                case 101: {
                    shift = 34;
                    break;
                }
                case 102: {
                    shift = 64;
                    break;
                }
                case 103: {
                    shift = 32;
                    break;
                }
                case 104: {
                    shift = 86;
                    break;
                }
                case 105: {
                    shift = 178;
                    break;
                }
                case 106: {
                    shift = 149;
                    break;
                }
                case 107: {
                    shift = 90;
                    break;
                }
                case 108: {
                    shift = 119;
                    break;
                }
                case 109: {
                    shift = 49;
                    break;
                }
                case 110: {
                    shift = 224;
                    break;
                }
                case 111: {
                    shift = 230;
                    break;
                }
                case 112: {
                    shift = 35;
                    break;
                }
                case 113: {
                    shift = 36;
                    break;
                }
                case 114: {
                    shift = 130;
                    break;
                }
                case 115: {
                    shift = 215;
                    break;
                }
                case 116: {
                    shift = 166;
                    break;
                }
                case 117: {
                    shift = 10;
                    break;
                }
                case 118: {
                    shift = 241;
                    break;
                }
                case 119: {
                    shift = 62;
                    break;
                }
                case 120: {
                    shift = 245;
                    break;
                }
                case 121: {
                    shift = 147;
                    break;
                }
                case 122: {
                    shift = 18;
                    break;
                }
                case 123: {
                    shift = 213;
                    break;
                }
                case 124: {
                    shift = 103;
                    break;
                }
                case 125: {
                    shift = 255;
                    break;
                }
                case 126: {
                    shift = 194;
                    break;
                }
                case 127: {
                    shift = 134;
                    break;
                }
                case 128: {
                    shift = 209;
                    break;
                }
                case 129: {
                    shift = 217;
                    break;
                }
                case 130: {
                    shift = 131;
                    break;
                }
                case 131: {
                    shift = 38;
                    break;
                }
                case 132: {
                    shift = 43;
                    break;
                }
                case 133: {
                    shift = 236;
                    break;
                }
                case 134: {
                    shift = 250;
                    break;
                }
                case 135: {
                    shift = 104;
                    break;
                }
                case 136: {
                    shift = 63;
                    break;
                }
                case 137: {
                    shift = 206;
                    break;
                }
                case 138: {
                    shift = 200;
                    break;
                }
                case 139: {
                    shift = 133;
                    break;
                }
                case 140: {
                    shift = 174;
                    break;
                }
                case 141: {
                    shift = 24;
                    break;
                }
                case 142: {
                    shift = 67;
                    break;
                }
                case 143: {
                    shift = 75;
                    break;
                }
                case 144: {
                    shift = 13;
                    break;
                }
                case 145: {
                    shift = 127;
                    break;
                }
                case 146: {
                    shift = 17;
                    break;
                }
                case 147: {
                    shift = 237;
                    break;
                }
                case 148: {
                    shift = 231;
                    break;
                }
                case 149: {
                    shift = 102;
                    break;
                }
                case 150: {
                    shift = 69;
                    break;
                }
                case 151: {
                    shift = 57;
                    break;
                }
                case 152: {
                    shift = 53;
                    break;
                }
                case 153: {
                    shift = 202;
                    break;
                }
                case 154: {
                    shift = 110;
                    break;
                }
                case 155: {
                    shift = 141;
                    break;
                }
                case 156: {
                    shift = 161;
                    break;
                }
                case 157: {
                    shift = 144;
                    break;
                }
                case 158: {
                    shift = 154;
                    break;
                }
                case 159: {
                    shift = 46;
                    break;
                }
                case 160: {
                    shift = 15;
                    break;
                }
                case 161: {
                    shift = 139;
                    break;
                }
                case 162: {
                    shift = 151;
                    break;
                }
                case 163: {
                    shift = 171;
                    break;
                }
                case 164: {
                    shift = 122;
                    break;
                }
                case 165: {
                    shift = 16;
                    break;
                }
                case 166: {
                    shift = 76;
                    break;
                }
                case 167: {
                    shift = 249;
                    break;
                }
                case 168: {
                    shift = 187;
                    break;
                }
                case 169: {
                    shift = 80;
                    break;
                }
                case 170: {
                    shift = 164;
                    break;
                }
                case 171: {
                    shift = 100;
                    break;
                }
                case 172: {
                    shift = 145;
                    break;
                }
                case 173: {
                    shift = 40;
                    break;
                }
                case 174: {
                    shift = 97;
                    break;
                }
                case 175: {
                    shift = 125;
                    break;
                }
                case 176: {
                    shift = 239;
                    break;
                }
                case 177: {
                    shift = 210;
                    break;
                }
                case 178: {
                    shift = 128;
                    break;
                }
                case 179: {
                    shift = 42;
                    break;
                }
                case 180: {
                    shift = 246;
                    break;
                }
                case 181: {
                    shift = 2;
                    break;
                }
                case 182: {
                    shift = 3;
                    break;
                }
                case 183: {
                    shift = 227;
                    break;
                }
                case 184: {
                    shift = 159;
                    break;
                }
                case 185: {
                    shift = 37;
                    break;
                }
                case 186: {
                    shift = 92;
                    break;
                }
                case 187: {
                    shift = 113;
                    break;
                }
                case 188: {
                    shift = 65;
                    break;
                }
                case 189: {
                    shift = 44;
                    break;
                }
                case 190: {
                    shift = 105;
                    break;
                }
                case 191: {
                    shift = 148;
                    break;
                }
                case 192: {
                    shift = 221;
                    break;
                }
                case 193: {
                    shift = 232;
                    break;
                }
                case 194: {
                    shift = 189;
                    break;
                }
                case 195: {
                    shift = 183;
                    break;
                }
                case 196: {
                    shift = 108;
                    break;
                }
                case 197: {
                    shift = 185;
                    break;
                }
                case 198: {
                    shift = 60;
                    break;
                }
                case 199: {
                    shift = 195;
                    break;
                }
                case 200: {
                    shift = 137;
                    break;
                }
                case 201: {
                    shift = 101;
                    break;
                }
                case 202: {
                    shift = 155;
                    break;
                }
                case 203: {
                    shift = 12;
                    break;
                }
                case 204: {
                    shift = 225;
                    break;
                }
                case 205: {
                    shift = 129;
                    break;
                }
                case 206: {
                    shift = 91;
                    break;
                }
                case 207: {
                    shift = 207;
                    break;
                }
                case 208: {
                    shift = 71;
                    break;
                }
                case 209: {
                    shift = 168;
                    break;
                }
                case 210: {
                    shift = 116;
                    break;
                }
                case 211: {
                    shift = 196;
                    break;
                }
                case 212: {
                    shift = 216;
                    break;
                }
                case 213: {
                    shift = 169;
                    break;
                }
                case 214: {
                    shift = 191;
                    break;
                }
                case 215: {
                    shift = 20;
                    break;
                }
                case 216: {
                    shift = 243;
                    break;
                }
                case 217: {
                    shift = 182;
                    break;
                }
                case 218: {
                    shift = 94;
                    break;
                }
                case 219: {
                    shift = 4;
                    break;
                }
                case 220: {
                    shift = 72;
                    break;
                }
                case 221: {
                    shift = 248;
                    break;
                }
                case 222: {
                    shift = 77;
                    break;
                }
                case 223: {
                    shift = 41;
                    break;
                }
                case 224: {
                    shift = 212;
                    break;
                }
                case 225: {
                    shift = 252;
                    break;
                }
                case 226: {
                    shift = 170;
                    break;
                }
                case 227: {
                    shift = 235;
                    break;
                }
                case 228: {
                    shift = 107;
                    break;
                }
                case 229: {
                    shift = 70;
                    break;
                }
                case 230: {
                    shift = 180;
                    break;
                }
                case 231: {
                    shift = 173;
                    break;
                }
                case 232: {
                    shift = 73;
                    break;
                }
                case 233: {
                    shift = 52;
                    break;
                }
                case 234: {
                    shift = 84;
                    break;
                }
                case 235: {
                    shift = 208;
                    break;
                }
                case 236: {
                    shift = 56;
                    break;
                }
                case 237: {
                    shift = 51;
                    break;
                }
                case 238: {
                    shift = 58;
                    break;
                }
                case 239: {
                    shift = 238;
                    break;
                }
                case 240: {
                    shift = 219;
                    break;
                }
                case 241: {
                    shift = 179;
                    break;
                }
                case 242: {
                    shift = 138;
                    break;
                }
                case 243: {
                    shift = 226;
                    break;
                }
                case 244: {
                    shift = 83;
                    break;
                }
                case 245: {
                    shift = 253;
                    break;
                }
                case 246: {
                    shift = 211;
                    break;
                }
                case 247: {
                    shift = 99;
                    break;
                }
                case 248: {
                    shift = 59;
                    break;
                }
                case 249: {
                    shift = 85;
                    break;
                }
                case 250: {
                    shift = 176;
                    break;
                }
                case 251: {
                    shift = 197;
                    break;
                }
                case 252: {
                    shift = 205;
                    break;
                }
                case 253: {
                    shift = 140;
                    break;
                }
                case 254: {
                    shift = 242;
                    break;
                }
                default: {
                    shift = 93;
                    break;
                }
            }
            final int offset = shift;
            int mixed;
            // The even key is the low byte of keyBits ^ seed minus the offset, with negative
            // results wrapped by adding 256 so the key stays in 0 to 255. For example, a low byte
            // of 10 with offset 45 gives -35, then 221.
            int evenKey = ((mixed = keyBits ^ seed) & 0xFF) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd key is derived the same way from bits 8 to 15 of the mixed value.
            int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters at even indexes use the even key and those at odd indexes use the odd
            // key, including index 0. Each key is only 8 bits wide, so the XOR changes only the
            // low byte of a character.
            for (int i = 0; i < charArray.length; i++) {
                int parity = i % 2;
                int at = i;
                char ch = charArray[at];
                if (parity == 0) {
                    charArray[at] = (char) (ch ^ evenKey);
                    // After each character, its key is rotated right by 3 within 8 bits and XORed
                    // with the decoded character, then masked to a byte. Each key therefore
                    // depends on every earlier decoded character of the same parity, so the loop
                    // must run left to right. For example, key 1 rotates to 32, and XOR with a
                    // decoded 65 gives 97.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
                } else {
                    charArray[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
                }
            }
            // The interned result is stored in the cache, so the decoding above runs at most once
            // per slot once a store has happened.
            v.b[slot] = new String(charArray).intern();
        }
        return v.b[slot];
    }

    /**
     * The unchecked cast to T is erased, so the original Throwable is thrown as is without being
     * wrapped. T is inferred as RuntimeException at each call site, which lets checked exceptions
     * pass undeclared. The RuntimeException return type lets callers write throw sneakyThrow(x),
     * which the compiler accepts as ending the statement, though the method never returns
     * normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
