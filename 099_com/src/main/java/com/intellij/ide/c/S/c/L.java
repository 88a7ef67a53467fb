/*
 * Combines a list of SO elements into one object that extends H. The constructor first checks the
 * list. It then builds the ordered map G from the first element of each of the types w, E and D,
 * and takes the required G-typed element into i. After a setup step, it links listeners between
 * this object and every element. Almost every call goes through reflection and carries a long key.
 * Keys are often split into int, short and int parts that the callee joins back together.
 * Exception texts come from the string tables a and b, which are filled in the static initializer
 * and lazily in a(int, int, int).
 */
package com.intellij.ide.c.S.c;

import com.intellij.ide.c.U.as;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through as.c / as.d, which resolve them from hashed ids and the given key.
public class L extends H implements c {
    /**
     * Map from X values to elements, filled once in the constructor from the static map builder
     * S(int, short, List, int). Its iteration order is the insertion order of that builder.
     */
    private final Map<com.intellij.ide.c.S.X, SO> G;
    /**
     * The element found by searching the list for type G. Construction fails with an
     * IllegalStateException before this field could stay unset.
     */
    @NotNull
    private final G i;
    private boolean t;
    /**
     * Encoded string table that the static initializer fills. a(int, int, int) reads it by slot
     * and never writes it.
     */
    private static final String[] a;
    /**
     * Cache with the same length as a, starting with all slots null. Slot n holds the decoded form
     * of a[n] after its first request through a(int, int, int).
     */
    private static final String[] b;

    // Decodes the packed string table that a(int, int, int) reads from.
    static {
        // The table holds 22 entries, so every slot that a(int, int, int) computes must fall in
        // 0..21.
        String[] decoded = new String[22];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The first chunk's length comes from this char. The length of each later chunk is read
        // from the packed text at the position just after the previous chunk.
        char chunkLength = '\u0012';
        // Starts at -1 so the increment at the top of the loop moves it to 0 before the first
        // substring is taken.
        int offset = -1;
        outer: while (true) {
            // Seed for the first packed text. The second text switches to 21 further down, so the
            // two texts use different XOR values.
            int seed = 19;
            // Steps past the length char. For example, with a first length of 18: chunk [0,18),
            // then offset becomes 18 and the next length is read at 18. This increment makes it
            // 19, so the next chunk starts at 19.
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // A mode of -1 routes finished chunks to the default branch, which handles the first
            // text. Mode 0 is the final branch, which publishes the tables.
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int key = seed;
                // The end test is skipped on the first round. This is harmless, because position 0
                // is below charCount for any chunk of length 1 or more. Either way, each char is
                // transformed exactly once before the end test succeeds.
                boolean checkDone = charCount > 1;
                while (true) {
                    if (checkDone) {
                        if (charCount <= position) {
                            // Interning makes equal decoded strings share one instance.
                            String value = new String(chars).intern();
                            switch (currentMode) {
                                // Second text: store the value, then either read the next chunk
                                // length and fall through to load the next chunk, or finish both
                                // tables.
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // Publishes the decoded table and creates the empty cache. The
                                    // two static arrays are final, so they are assigned exactly
                                    // once, here.
                                    a = decoded;
                                    b = new String[22];
                                    break outer;
                                // First text: store the value and continue with the next chunk.
                                // When the first text is used up, switch to the second packed
                                // text, whose first chunk length is 10.
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\n';
                                    offset = -1;
                                    break;
                            }
                            // Seed for the second text. Like 19, it is nonzero, so the inner step
                            // below handles one char per round.
                            seed = 21;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    int xorKey = key;
                    int charIndex = position;
                    while (true) {
                        char current = chars[charIndex];
                        int mask;
                        // The mask cycles with a period of 7 over the char position. Each char is
                        // XORed with seed ^ mask. For example, with seed 19 at position 0 the mask
                        // is 24, and 19 ^ 24 = 11. Position 7 uses the same mask again.
                        switch (position % 7) {
                            case 0:
                                mask = 24;
                                break;
                            case 1:
                                mask = 112;
                                break;
                            case 2:
                                mask = 7;
                                break;
                            case 3:
                                mask = 108;
                                break;
                            case 4:
                                mask = 126;
                                break;
                            case 5:
                                mask = 83;
                                break;
                            default:
                                mask = 41;
                                break;
                        }
                        chars[charIndex] = (char) (current ^ (xorKey ^ mask));
                        position++;
                        // key holds the seed, and both seeds used are nonzero. So control always
                        // leaves here after one char and goes back to the end check.
                        if (key != 0) {
                            checkDone = true;
                            break;
                        }
                        xorKey = key;
                        charIndex = key;
                    }
                }
            }
        }
    }

    /**
     * Runs the steps in a fixed order: super, reset a boolean field, validate the list, build G,
     * find i, set up, register the node listener, add per-element listeners, then register the
     * part listener. Any failure propagates unchanged and ends construction at that step.
     */
    public L(@NotNull com.intellij.ide.c.y source, @NotNull long key, @NotNull com.intellij.ide.c.O subject,
            @NotNull com.intellij.ide.c.S.e request, @NotNull List elements) throws IllegalAccessException {
        // Each step gets its own value: the caller's key XORed with a fixed constant. One caller
        // key therefore yields a distinct key per step, and XOR with the same constant gives the
        // original back.
        long superKey = key ^ 0x4580e91df8b8L;
        long validateKey = key ^ 0x563608a8afbcL;
        long mapKey = key ^ 0x5e0f2b270df6L;
        // Splits a key into three parts. For example, for 0x123456789ABC: the high part is 0x1234,
        // the middle 16 bits are 0x5678 and the low 16 bits are 0x9ABC. The receiving method
        // rebuilds the full value from these parts.
        int mapKeyHigh = (int) (mapKey >>> 32);
        int mapKeyMiddle = (int) (mapKey << 32 >>> 48);
        int mapKeyLow = (int) (mapKey << 48 >>> 48);
        long findKey = key ^ 0x799c9943d839L;
        long setupKey = key ^ 0x1cb5ea351babL;
        long listenerKey = key ^ 0x4a22a30e2a3cL;
        // Uses the same constant as listenerKey, so the two values are always equal.
        long elementListenerKey = key ^ 0x4a22a30e2a3cL;
        // Read once. The element loop below uses this same value on every iteration to decide
        // whether to go on.
        boolean flag = z.S();
        // A get(null) on the resolved field reads a static field. Its value becomes the last
        // argument of the superclass constructor.
        super(source, superKey, subject, request, (com.intellij.ide.c.S.b) as.c(7090923369689799100L, key).get(null));
        try {
            // Sets a boolean field of this to false before any listener exists that could read it.
            as.c(7100023128043619595L, key).setBoolean(this, false);
            // The (list, long) arguments match the shape of the instance method S(List, long),
            // which throws when the list lacks required elements.
            Object[] validateArgs = as.a(elements, validateKey);
            Method validateMethod = as.d(7100114546667258484L, key);
            try {
                validateMethod.invoke(this, validateArgs);
            } catch (InvocationTargetException failure) {
                // The target exception is rethrown so callers see the exception the invoked method
                // threw itself, not the reflection wrapper. Every reflective call in the class
                // repeats this step.
                throw failure.getTargetException();
            }
            // Static call, hence the null receiver. The (int, short, List, int) arguments match
            // S(int, short, List, int), which joins the three parts back into mapKey.
            Object[] mapArgs = as.a(mapKeyHigh, (short) mapKeyMiddle, elements, mapKeyLow);
            Method mapMethod = as.d(7100154589946855208L, key);
            Map nodes;
            try {
                nodes = (Map) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            // G must be set here, before any listener below can run and reach the map.
            G = nodes;
            // Arguments of the shape (long, List, Class) match the static S(long, List, Class).
            // Passing G.class asks for the first element whose class is G or a subclass of it.
            Object[] findArgs = as.a(findKey, elements, G.class);
            Method findMethod = as.d(7099685077981905145L, key);
            Object found;
            try {
                found = findMethod.invoke(null, findArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            // The supplier is only run if the method invoked on the search result calls it. The
            // exception message puts String.valueOf(subject) between two table strings, so a null
            // subject shows as "null".
            Object[] requireArgs = as.a((Supplier<IllegalStateException>) () -> {
                long stringKey = 18643829736213L;
                String text = String.valueOf(subject);
                // Casting a negative int to char wraps it modulo 65536. For example, (char) -17251
                // is 48285, so -(char) -17251 adds -48285 to the first constant.
                return new IllegalStateException(a(-623237850 + -(char) -17251, 623237850 + (char) -4789, (int) stringKey)
                        + text + a(-623237850 + -(char) -17253, -623237850 + -(char) -6046, (int) stringKey));
            });
            Method requireMethod = as.d(7099718955342440651L, key);
            Object required;
            try {
                // Invoked on the returned search result with the supplier. Its result becomes i,
                // so the cast to G fails if it returns something of another type.
                required = requireMethod.invoke(found, requireArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            this.i = (G) required;
            // The (O, long, e) arguments match S(O, long, e), which registers providers and, when
            // the request's subject is this subject, links the gathered targets.
            Object[] setupArgs = as.a(subject, setupKey, request);
            Method setupMethod = as.d(7099827104020396852L, key);
            try {
                setupMethod.invoke(this, setupArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            // Registers a consumer of SO nodes on this. Each node is forwarded to an instance
            // method with (node, int, short, int) arguments, the shape of c(SO, int, short, int).
            // The key parts come from a fixed inner key, not from the constructor's key.
            Object[] subscribeArgs = as.a(listenerKey, as.c(7099893454213813185L, key).get(null), (Consumer<SO>) node -> {
                try {
                    long innerKey = 126750161639918L;
                    long partsKey = innerKey ^ 0x2ca7e8babf78L;
                    // The inner key is split the same way as in the constructor, so the callee can
                    // rebuild innerKey ^ the constant.
                    Object[] innerArgs = as.a(node, (int) (partsKey >>> 32), (short) (int) (partsKey << 32 >>> 48),
                            (int) (partsKey << 48 >>> 48));
                    Method innerMethod = as.d(1959742706166016659L, innerKey);
                    try {
                        innerMethod.invoke(this, innerArgs);
                    } catch (InvocationTargetException innerFailure) {
                        throw innerFailure.getTargetException();
                    }
                } catch (Throwable innerThrown) {
                    // Consumer.accept cannot declare checked exceptions, so any throwable, checked
                    // or not, is passed on unchanged through rethrow$.
                    throw rethrow$(innerThrown);
                }
            });
            Method subscribeMethod = as.d(7121245979228220854L, key);
            try {
                subscribeMethod.invoke(this, subscribeArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            // Supplies the argument array used for the zero-argument calls below.
            Object[] iteratorArgs = as.d();
            Method iteratorMethod = as.d(7000996952788726411L, key);
            Iterator iterator;
            try {
                // Walks the constructor's list with the iterator this call returns.
                iterator = (Iterator) iteratorMethod.invoke(elements, iteratorArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = as.d();
                // The hasNext-style and next-style calls are resolved again on every iteration.
                Method hasNextMethod = as.d(7004260069200257463L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                if (!hasNext) {
                    break;
                }
                Object[] nextArgs = as.d();
                Method nextMethod = as.d(7004319916216433331L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                // Every element must be an SO. Anything else throws ClassCastException here and
                // ends construction.
                SO element = (SO) next;
                // Adds to the element a consumer of t messages. Each message is handed to an
                // instance method on this, together with a static value and a fixed key. This lets
                // every element report back to this object.
                Object[] listenArgs = as.a(elementListenerKey, as.c(7130761467983698246L, key).get(null),
                        (Consumer<com.intellij.ide.c.s.t>) message -> {
                    try {
                        long innerKey = 42781692222708L;
                        Object[] innerArgs = as.a(as.c(6800022382659773933L, innerKey).get(null), message,
                                innerKey ^ 0x14d96d58a7aaL);
                        Method innerMethod = as.d(6828086345831641840L, innerKey);
                        try {
                            innerMethod.invoke(this, innerArgs);
                        } catch (InvocationTargetException innerFailure) {
                            throw innerFailure.getTargetException();
                        }
                    } catch (Throwable innerThrown) {
                        throw rethrow$(innerThrown);
                    }
                });
                Method listenMethod = as.d(7130128666697381956L, key);
                try {
                    listenMethod.invoke(element, listenArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                // Loop exit rules: if flag is true, the loop continues to the next element. If
                // flag is false and key is positive, the constructor returns after the first
                // element, before the part listener is registered. If flag is false and key is not
                // positive, the loop breaks after the first element.
                boolean proceed = flag;
                if (key > 0L) {
                    if (!proceed) {
                        return;
                    }
                    proceed = flag;
                }
                if (!proceed) {
                    break;
                }
            }
            // Each Sp part received is passed to every element of the constructor's list, in list
            // order. The list is captured by reference, so changes made to it later are seen.
            Object[] partArgs = as.a(listenerKey, as.c(7130324864190023206L, key).get(null),
                    (Consumer<com.intellij.ide.c.S.Sp>) part -> elements.forEach((Consumer<SO>) child -> {
                try {
                    long innerKey = 43449685217631L;
                    // The static value, the part and a fixed key are the arguments, and the call
                    // is invoked on each child in turn.
                    Object[] innerArgs = as.a(as.c(-7785593107770214618L, innerKey).get(null), part,
                            innerKey ^ 0x15b5e5c46a01L);
                    Method innerMethod = as.d(-7785929633847336290L, innerKey);
                    try {
                        innerMethod.invoke(child, innerArgs);
                    } catch (InvocationTargetException innerFailure) {
                        throw innerFailure.getTargetException();
                    }
                } catch (Throwable innerThrown) {
                    throw rethrow$(innerThrown);
                }
            }));
            // Same id and same key as the node-listener registration, so this consumer goes to the
            // same resolved method.
            Method partMethod = as.d(7121245979228220854L, key);
            try {
                partMethod.invoke(this, partArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
        } catch (Throwable thrown) {
            // Wraps the whole body so any throwable, including the declared
            // IllegalAccessException, leaves the constructor unchanged.
            throw rethrow$(thrown);
        }
    }

    /**
     * Checks the list and throws IllegalStateException when a condition fails. With flag false and
     * a positive key: a true result from the first zero-argument call on the list throws; then a
     * missing G element throws; then a missing E element throws.
     */
    private void S(@NotNull List elements, long key) {
        try {
            long subjectKey = key ^ 0x6eff32232f55L;
            boolean flag = z.c();
            // Starts as the list itself. When flag is false it is replaced by a value fetched from
            // this, which the messages below report as the subject.
            Object value = elements;
            if (!flag) {
                Object[] subjectArgs = as.a(subjectKey, as.c(-3648955397844726410L, key).get(null));
                Method subjectMethod = as.d(-3643195669613803843L, key);
                try {
                    value = subjectMethod.invoke(this, subjectArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
            }
            com.intellij.ide.c.O subject = (com.intellij.ide.c.O) value;
            Object[] isEmptyArgs = as.d();
            // The zero-argument call on the list must return a Boolean, because its result is
            // unboxed into result.
            Method isEmptyMethod = as.d(-3582656422235696922L, key);
            boolean result;
            try {
                result = (Boolean) isEmptyMethod.invoke(elements, isEmptyArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            boolean skip = flag;
            // Leaving this block early skips the G and E checks, so only the final test of result
            // runs.
            checks: {
                // With a positive key and skip false, the first condition is a true result from
                // the call on the list. After that, result is reused to mean "some element is a
                // G".
                if (key > 0L) {
                    if (!skip) {
                        if (result) {
                            String text = String.valueOf(subject);
                            throw new IllegalStateException(a(-1993574700 + -(char) -28071,
                                    -1993574700 + -(char) -18718, (int) key) + text
                                    + a(-1993574700 + -(char) -28070, 1993574700 + (char) -22714, (int) key));
                        }
                        // ContainerUtil.exists stops at the first match. lambda$made$8 matches any
                        // element that is an instance of G, subclasses included.
                        result = ContainerUtil.exists(elements, candidate -> lambda$made$8((SO) candidate));
                    }
                    skip = flag;
                }
                if (skip) {
                    break checks;
                }
                // Example: for a list holding only an E, the G search returns false. This throw is
                // then reached, with the subject's text in the message.
                if (!result) {
                    String text = String.valueOf(subject);
                    throw new IllegalStateException(a(-1993574700 + -(char) -28069, -1993574700 + -(char) -7937,
                            (int) key) + text + a(-1993574700 + -(char) -28068, 1993574700 + (char) -13748, (int) key));
                }
                // Reuses result for the E check, which the test after the block reads.
                result = ContainerUtil.exists(elements, candidate -> lambda$made$7((SO) candidate));
            }
            // Runs on every path, so it also acts on the value result held when the checks block
            // was left early.
            if (!result) {
                String text = String.valueOf(subject);
                throw new IllegalStateException(a(-1993574700 + -(char) -28075, 1993574700 + (char) -17497, (int) key)
                        + text + a(-1993574700 + -(char) -28074, -1993574700 + -(char) -5022, (int) key));
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Registers a provider function, adds two groups of entries to this, and, when the request's
     * subject is this same subject, links this object and each gathered target in both directions.
     * The provider registration only happens for a positive key.
     */
    private void S(@NotNull com.intellij.ide.c.O subject, @NotNull long key, @NotNull com.intellij.ide.c.S.e request) {
        try {
            // These three values travel as separate parts, matching how the callees rebuild a key.
            long registerKey = key ^ 0x2fb1a6dc9f85L;
            int registerHigh = (int) (registerKey >>> 32);
            int registerMiddle = (int) (registerKey << 32 >>> 48);
            int registerLow = (int) (registerKey << 48 >>> 48);
            long addKey = key ^ 0xdfee57f80aaL;
            long subjectKey = key ^ 0x2c0a137b97f7L;
            long nameKey = key ^ 0x13c9bdf59e2aL;
            int nameHigh = (int) (nameKey >>> 32);
            int nameMiddle = (int) (nameKey << 32 >>> 48);
            int nameLow = (int) (nameKey << 48 >>> 48);
            long emitKey = key ^ 0x632b7daa133bL;
            int emitHigh = (int) (emitKey >>> 32);
            int emitMiddle = (int) (emitKey << 32 >>> 48);
            int emitLow = (int) (emitKey << 48 >>> 48);
            long gatherKey = key ^ 0x53400097de0aL;
            long forwardKey = key ^ 0x5697493b3197L;
            // Same constant as forwardKey, so the two keys are always equal.
            long relayKey = key ^ 0x5697493b3197L;
            boolean flag = z.c();
            if (key > 0L) {
                Object[] registerArgs = as.a(as.c(8731635043090040938L, key).get(null),
                        as.c(8737211637634196442L, key).get(null), registerHigh,
                        as.c(8731810762358294570L, key).get(null),
                        (BiFunction<Sv, com.intellij.ide.c.S.X, SO>) (provider, entryKey) -> {
                    try {
                        long innerKey = 137656642900146L;
                        long argKey = innerKey ^ 0x483630dbbee5L;
                        int argHigh = (int) (argKey >>> 32);
                        int argMiddle = (int) (argKey << 32 >>> 48);
                        int argLow = (int) (argKey << 48 >>> 48);
                        // Read once per call. When it is false, the function returns the lookup
                        // result directly, even if it is null.
                        boolean innerFlag = z.S();
                        Object found;
                        Object[] lookupArgs = as.a(argHigh, (short) argMiddle, argLow);
                        Method lookupMethod = as.d(1299094292128466920L, innerKey);
                        try {
                            found = lookupMethod.invoke(provider, lookupArgs);
                        } catch (InvocationTargetException innerFailure) {
                            throw innerFailure.getTargetException();
                        }
                        // When the lookup on the provider returns non-null, the G-typed field of
                        // this is returned, not the lookup result.
                        if (innerFlag) {
                            if (found != null) {
                                return (G) as.c(1326476471817845793L, innerKey).get(this);
                            }
                            // Otherwise the entry key is passed to a one-argument method of an
                            // entries field, and its result replaces found.
                            Object entries = as.c(1326428694501578230L, innerKey).get(this);
                            Object[] getArgs = as.a(entryKey);
                            Method getMethod = as.d(1254888207198511219L, innerKey);
                            try {
                                found = getMethod.invoke(entries, getArgs);
                            } catch (InvocationTargetException innerFailure) {
                                throw innerFailure.getTargetException();
                            }
                        }
                        SO entry = (SO) found;
                        SO result = entry;
                        if (innerFlag) {
                            if (result != null) {
                                return entry;
                            }
                            // When no entry matched, three zero-argument calls run in sequence,
                            // each on the previous result, and a one-argument call on the last
                            // result gives the value.
                            Object entries = as.c(1326428694501578230L, innerKey).get(this);
                            Object[] firstArgs = as.d();
                            Method firstMethod = as.d(1248506591186627611L, innerKey);
                            Object firstStep;
                            try {
                                firstStep = firstMethod.invoke(entries, firstArgs);
                            } catch (InvocationTargetException innerFailure) {
                                throw innerFailure.getTargetException();
                            }
                            Object[] secondArgs = as.d();
                            Method secondMethod = as.d(1368774790324881979L, innerKey);
                            Object secondStep;
                            try {
                                secondStep = secondMethod.invoke(firstStep, secondArgs);
                            } catch (InvocationTargetException innerFailure) {
                                throw innerFailure.getTargetException();
                            }
                            Object[] thirdArgs = as.d();
                            Method thirdMethod = as.d(1326687170817659159L, innerKey);
                            Object thirdStep;
                            try {
                                thirdStep = thirdMethod.invoke(secondStep, thirdArgs);
                            } catch (InvocationTargetException innerFailure) {
                                throw innerFailure.getTargetException();
                            }
                            Object[] fourthArgs = as.a(null);
                            Method fourthMethod = as.d(1326555435113486128L, innerKey);
                            Object fourthStep;
                            try {
                                fourthStep = fourthMethod.invoke(thirdStep, fourthArgs);
                            } catch (InvocationTargetException innerFailure) {
                                throw innerFailure.getTargetException();
                            }
                            result = (SO) fourthStep;
                        }
                        if (!innerFlag) {
                            return result;
                        }
                        // A non-null value from any step is returned as it stands. Only null leads
                        // to the G-typed field.
                        if (result != null) {
                            return result;
                        }
                        return (G) as.c(1326476471817845793L, innerKey).get(this);
                    } catch (Throwable innerThrown) {
                        throw rethrow$(innerThrown);
                    }
                }, (short) registerMiddle, registerLow);
                Method registerMethod = as.d(8731656585711753510L, key);
                try {
                    registerMethod.invoke(this, registerArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
            }
            // Read before the key set is taken. The same value is passed as the first argument of
            // the first add call.
            Object firstKind = as.c(8731878185313293497L, key).get(null);
            Object entries = as.c(8731961959821196976L, key).get(this);
            Object[] keySetArgs = as.d();
            Method keySetMethod = as.d(8803986412730607451L, key);
            Set keys;
            try {
                keys = (Set) keySetMethod.invoke(entries, keySetArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            // new ArrayList copies the key set, so the callee gets a list that later changes to
            // the map do not affect.
            Object[] addArgs = as.a(firstKind, new ArrayList(keys), addKey);
            Method addMethod = as.d(8773616244396545520L, key);
            try {
                addMethod.invoke(this, addArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            // The second add call passes two static values instead of a snapshot, with the same
            // addKey.
            Object[] secondAddArgs = as.a(as.c(8731810762358294570L, key).get(null),
                    as.c(8818802627959112386L, key).get(null), addKey);
            Method secondAddMethod = as.d(8773616244396545520L, key);
            try {
                secondAddMethod.invoke(this, secondAddArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            Object[] subjectArgs = as.a(subjectKey);
            Method subjectMethod = as.d(8763711425002608612L, key);
            com.intellij.ide.c.O current;
            try {
                // Fetches the request's current subject, cast to O.
                current = (com.intellij.ide.c.O) subjectMethod.invoke(request, subjectArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            // Uses reference identity, so an equal but distinct subject skips all linking.
            if (subject == current) {
                Object[] nameArgs = as.a(nameHigh, (short) nameMiddle, nameLow);
                Method nameMethod = as.d(8763889615596004995L, key);
                String name;
                try {
                    name = (String) nameMethod.invoke(request, nameArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                Object targets = name;
                // With a positive key, a non-null name is first emitted with an empty R array, and
                // the targets are then replaced by the result of a gather call on this.
                if (key > 0L) {
                    if (targets != null) {
                        // Empty R array: the call gets no extra R values.
                        Object[] emitArgs = as.a(as.c(8735656412513383264L, key).get(null), emitHigh, name,
                                (short) emitMiddle, emitLow, new R[0]);
                        Method emitMethod = as.d(8739494119791534252L, key);
                        try {
                            emitMethod.invoke(this, emitArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                    }
                    Object[] gatherArgs = as.a(gatherKey);
                    Method gatherMethod = as.d(8732004145763197797L, key);
                    try {
                        targets = gatherMethod.invoke(this, gatherArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                }
                Object[] iteratorArgs = as.d();
                Method iteratorMethod = as.d(8828063622046771488L, key);
                Iterator iterator;
                try {
                    // The iterator comes from whatever targets holds at this point.
                    iterator = (Iterator) iteratorMethod.invoke(targets, iteratorArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                // The loop ends only through the return when the iterator is exhausted, or after
                // one pass when flag is true.
                do {
                    Object[] hasNextArgs = as.d();
                    Method hasNextMethod = as.d(8835848999649376796L, key);
                    boolean hasNext;
                    try {
                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    if (!hasNext) {
                        // The method ends here once all targets are processed.
                        return;
                    }
                    Object[] nextArgs = as.d();
                    Method nextMethod = as.d(8835863936612114712L, key);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    // Each target must be an SO, or the cast throws.
                    SO element = (SO) next;
                    // Registers on this a consumer that passes each n message to the current
                    // element. The lambda captures element, so each registration is bound to its
                    // own target.
                    Object[] forwardArgs = as.a(forwardKey, as.c(8735656412513383264L, key).get(null),
                            (Consumer<n>) message -> {
                        try {
                            long innerKey = 115597230873471L;
                            Object[] innerArgs = as.a(as.c(1851014445395694571L, innerKey).get(null), message,
                                    innerKey ^ 0x5b131d2be021L);
                            Method innerMethod = as.d(1860721777281870014L, innerKey);
                            try {
                                innerMethod.invoke(element, innerArgs);
                            } catch (InvocationTargetException innerFailure) {
                                throw innerFailure.getTargetException();
                            }
                        } catch (Throwable innerThrown) {
                            throw rethrow$(innerThrown);
                        }
                    });
                    Method forwardMethod = as.d(8752925959950611997L, key);
                    try {
                        forwardMethod.invoke(this, forwardArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    // The mirror link: registers on the element a consumer that passes each n
                    // message back to this.
                    Object[] relayArgs = as.a(relayKey, as.c(8735656412513383264L, key).get(null),
                            (Consumer<n>) message -> {
                        try {
                            long innerKey = 111318176158843L;
                            Object[] innerArgs = as.a(as.c(-2975731702454313745L, innerKey).get(null), message,
                                    innerKey ^ 0x570fc6912f25L);
                            Method innerMethod = as.d(-3004605135080588673L, innerKey);
                            try {
                                innerMethod.invoke(this, innerArgs);
                            } catch (InvocationTargetException innerFailure) {
                                throw innerFailure.getTargetException();
                            }
                        } catch (Throwable innerThrown) {
                            throw rethrow$(innerThrown);
                        }
                    });
                    Method relayMethod = as.d(8743829434154787823L, key);
                    try {
                        relayMethod.invoke(element, relayArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                } while (!flag);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns a new list holding a field of this first, followed by all values of an entries
     * field. For example, with 3 values the list is [field, v1, v2, v3]. The capacity of size + 1
     * fits exactly these items without growing.
     */
    @NotNull
    private List S_6(long key) {
        try {
            // Read once for the size. It is read again below before the values are taken.
            Object entries = as.c(-6402858202583899974L, key).get(this);
            Object[] sizeArgs = as.d();
            Method sizeMethod = as.d(-6363279140713335792L, key);
            int size;
            try {
                size = (Integer) sizeMethod.invoke(entries, sizeArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            ArrayList list = new ArrayList<>(size + 1);
            Object[] addArgs = as.a(as.c(-6402844407045748371L, key).get(this));
            Method addMethod = as.d(-6371645402864582404L, key);
            try {
                // Appended before the map's values, so it is always at index 0.
                addMethod.invoke(list, addArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            Object currentEntries = as.c(-6402858202583899974L, key).get(this);
            Object[] valuesArgs = as.d();
            Method valuesMethod = as.d(-6620423818848167593L, key);
            Object values;
            try {
                values = valuesMethod.invoke(currentEntries, valuesArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            // Values keep the order the entries object yields them in.
            Object[] addAllArgs = as.a(values);
            Method addAllMethod = as.d(-6402683043839301322L, key);
            try {
                addAllMethod.invoke(list, addAllArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            return list;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Looks up a subject on this. It returns early when flag is false or the subject is null.
     * Otherwise it converts the subject and applies the converted value under a static kind.
     */
    @Override
    public void O(long key) {
        try {
            long lookupKey = key ^ 0x1aea7505dad9L;
            long applyKey = key ^ 0x336840c4c131L;
            boolean flag = z.S();
            // The (long, static value) arguments are built from lookupKey. The result is cast to
            // O.
            Object[] lookupArgs = as.a(lookupKey, as.c(4093836328102164730L, key).get(null));
            Method lookupMethod = as.d(4106351307765019441L, key);
            Object found;
            try {
                found = lookupMethod.invoke(this, lookupArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            com.intellij.ide.c.O subject = (com.intellij.ide.c.O) found;
            if (!flag) {
                return;
            }
            // A missing subject is a normal case here, not an error.
            if (subject == null) {
                return;
            }
            Object kind = as.c(4097133439875228225L, key).get(null);
            Object[] convertArgs = as.a(subject);
            Method convertMethod = as.d(4086115284605883135L, key);
            Object converted;
            try {
                // Converted through an instance method before being passed on.
                converted = convertMethod.invoke(this, convertArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            Object[] applyArgs = as.a(kind, converted, applyKey);
            // The kind, the converted value and applyKey go to one instance method on this.
            Method applyMethod = as.d(4060307239467029611L, key);
            try {
                applyMethod.invoke(this, applyArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Handles one node reported by the node listener. When the node is an E whose state matches
     * and whose provider passes the checks, it fires the event and sets a boolean field. With flag
     * true, that field makes later calls return at once.
     */
    private void c(SO node, int keyHigh, short keyMiddle, int keyLow) {
        try {
            // Rebuilds the full key. The int is shifted to the top, and the short and low int are
            // masked with <<48>>>32 and <<48>>>48. This drops sign extension, so a negative short
            // such as 0xABCD still yields the bits 0xABCD0000.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long stateKey = key ^ 0x445301ee4620L;
            long acceptKey = key ^ 0x42e8f0f49474L;
            long doneKey = key ^ 0x3fe4ac1a91fdL;
            long childKey = key ^ 0x6ae4257008c1L;
            int childHigh = (int) (childKey >>> 32);
            int childMiddle = (int) (childKey << 32 >>> 48);
            int childLow = (int) (childKey << 48 >>> 48);
            long fireKey = key ^ 0x3a7818cf93f0L;
            boolean flag = z.S();
            // With flag true, a set field means the event already fired, so nothing else runs.
            boolean passed = as.c(-6610961061397085246L, key).getBoolean(this);
            if (flag) {
                if (passed) {
                    return;
                }
                // Only E nodes go on. Any other node type, or null, returns below.
                passed = node instanceof E;
            }
            if (!passed) {
                return;
            }
            E event = (E) node;
            // The state lookup takes stateKey and a static value. It is invoked on the node
            // itself.
            Object[] stateArgs = as.a(stateKey, as.c(-6616867206752020540L, key).get(null));
            Method stateMethod = as.d(-6611414602387903241L, key);
            Object state;
            try {
                state = stateMethod.invoke(node, stateArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            // Identity comparison with a static Sh value. Any other state, including null,
            // returns.
            if (state != (Sh) as.c(-6619880855688749636L, key).get(null)) {
                return;
            }
            Object value = event;
            if (flag) {
                // Arguments of the shape (long, node) match the static S(long, h). A false result
                // stops here.
                Object[] acceptArgs = as.a(acceptKey, value);
                Method acceptMethod = as.d(-6607370118553674498L, key);
                boolean accepted;
                try {
                    accepted = (Boolean) acceptMethod.invoke(null, acceptArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                if (!accepted) {
                    return;
                }
                // The same method id as the state lookup, but with another static value, gives the
                // node's provider.
                Object[] valueArgs = as.a(stateKey, as.c(-6616701293536071286L, key).get(null));
                Method valueMethod = as.d(-6611414602387903241L, key);
                try {
                    value = valueMethod.invoke(node, valueArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
            }
            // The cast requires an Sv, or null.
            Sv provider = (Sv) value;
            Object current = provider;
            boolean check = flag;
            // Leaving this block normally or by break fires the event below.
            checks: {
                resolve: {
                    // Taken when the middle key part is zero or has its top bit set. A true result
                    // from the done-style call on the provider returns without firing.
                    if (keyMiddle <= 0) {
                        if (check) {
                            Object[] doneArgs = as.a(doneKey);
                            Method doneMethod = as.d(-6620119112464587190L, key);
                            boolean done;
                            try {
                                done = (Boolean) doneMethod.invoke(current, doneArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                            if (done) {
                                return;
                            }
                            Object[] childArgs = as.a(childHigh, (short) childMiddle, childLow);
                            Method childMethod = as.d(-6619326415468383796L, key);
                            try {
                                // current now holds the provider's child value, fetched with the
                                // split childKey.
                                current = childMethod.invoke(provider, childArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                        }
                        // When the low key part is also zero or has its top bit set, the list step
                        // is skipped and current is tested as a Boolean directly.
                        if (keyLow <= 0) {
                            break resolve;
                        }
                        check = flag;
                    }
                    if (check) {
                        // A null current skips the list test and goes straight to firing.
                        if (current == null) {
                            break checks;
                        }
                        Object[] childArgs = as.a(childHigh, (short) childMiddle, childLow);
                        Method childMethod = as.d(-6619326415468383796L, key);
                        try {
                            current = childMethod.invoke(provider, childArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                    }
                    // current must be a List here. The zero-argument call below must return a
                    // Boolean.
                    List children = (List) current;
                    Object[] emptyArgs = as.d();
                    Method emptyMethod = as.d(-6398785647689860717L, key);
                    try {
                        current = emptyMethod.invoke(children, emptyArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                }
                // Fires only when the Boolean is true. False returns without setting the field.
                if (!(Boolean) current) {
                    return;
                }
            }
            Object[] fireArgs = as.a(fireKey);
            Method fireMethod = as.d(-6602334647750007295L, key);
            try {
                // The event's method is invoked with fireKey.
                fireMethod.invoke(event, fireArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            // Set only after a successful fire. If firing throws, the field keeps its old value
            // and a later call can try again.
            as.c(-6610961061397085246L, key).setBoolean(this, true);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Gives true only when the node's provider exists, is not done and has a state identical to a
     * static N value. It gives false for a null provider or a done provider on those paths.
     */
    private static boolean S(@NotNull long key, @NotNull h node) {
        try {
            long providerKey = key ^ 0x6bbf11ad254L;
            long doneKey = key ^ 0x7d0c5cee0589L;
            long stateKey = key ^ 0x280cd5849cb5L;
            int stateHigh = (int) (stateKey >>> 32);
            int stateMiddle = (int) (stateKey << 32 >>> 48);
            int stateLow = (int) (stateKey << 48 >>> 48);
            boolean flag = z.S();
            // When flag is false, the node itself stays in value and is cast to Sv below.
            Object value = node;
            if (flag) {
                Object[] providerArgs = as.a(providerKey, as.c(3468058156563596313L, key).get(null));
                Method providerMethod = as.d(3480099000854657155L, key);
                try {
                    value = providerMethod.invoke(node, providerArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
            }
            Sv provider = (Sv) value;
            Object current = provider;
            // The null check is only made for a positive key. For other keys, a null provider
            // reaches the done call below.
            if (key > 0L) {
                if (flag && current == null) {
                    return false;
                }
            }
            if (flag) {
                // A true result from the done-style call on the provider gives false.
                Object[] doneArgs = as.a(doneKey);
                Method doneMethod = as.d(3482652868688917054L, key);
                boolean done;
                try {
                    done = (Boolean) doneMethod.invoke(current, doneArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                if (done) {
                    return false;
                }
                Object[] stateArgs = as.a(stateHigh, (short) stateMiddle, stateLow);
                Method stateMethod = as.d(3483304903899686328L, key);
                try {
                    // The split stateKey parts are passed so the provider can rebuild the key.
                    current = stateMethod.invoke(provider, stateArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
            }
            // Reference comparison with the static N value, so an equal but distinct object gives
            // false.
            return current == (com.intellij.ide.c.J.N) as.c(3487410889601725005L, key).get(null);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns a LinkedHashMap filled from the first w, E and D element of the list, in that order.
     * Each found element is passed to a consumer that calls a two-argument method of the map with
     * a static value and the element.
     */
    private static Map S(@NotNull int keyHigh, short keyMiddle, @NotNull List elements, int keyLow) {
        try {
            // Same reassembly as in c. For example, the parts 0x1234, 0x5678 and 0x9ABC give
            // 0x123456789ABC.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long findKey = key ^ 0x2793b264d5cfL;
            // Insertion-ordered, so the w step's entry comes before the E step's, and the E step's
            // before the D step's.
            LinkedHashMap map = new LinkedHashMap<>();
            // Arguments of the shape (long, List, Class) match S(long, List, Class), which returns
            // a value built from the first matching element.
            Object[] firstFindArgs = as.a(findKey, elements, w.class);
            Method firstFindMethod = as.d(8030335921455353103L, key);
            Object firstFound;
            try {
                firstFound = firstFindMethod.invoke(null, firstFindArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            // The consumer captures map, so all three steps write into the same instance.
            Object[] firstPutArgs = as.a((Consumer<SO>) entry -> {
                try {
                    long innerKey = 40116166788864L;
                    Object[] innerArgs = as.a(as.c(475282228328698309L, innerKey).get(null), entry);
                    Method innerMethod = as.d(466514600596196749L, innerKey);
                    try {
                        innerMethod.invoke(map, innerArgs);
                    } catch (InvocationTargetException innerFailure) {
                        throw innerFailure.getTargetException();
                    }
                } catch (Throwable innerThrown) {
                    throw rethrow$(innerThrown);
                }
            });
            Method firstPutMethod = as.d(8012668392519871582L, key);
            try {
                // The consumer is handed to a method of the search result, resolved with the same
                // id in all three steps.
                firstPutMethod.invoke(firstFound, firstPutArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            // The same search, now for type E.
            Object[] secondFindArgs = as.a(findKey, elements, E.class);
            Method secondFindMethod = as.d(8030335921455353103L, key);
            Object secondFound;
            try {
                secondFound = secondFindMethod.invoke(null, secondFindArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            Object[] secondPutArgs = as.a((Consumer<SO>) entry -> {
                try {
                    long innerKey = 92969456601106L;
                    Object[] innerArgs = as.a(as.c(-8537482366861364956L, innerKey).get(null), entry);
                    Method innerMethod = as.d(-8544713341478550881L, innerKey);
                    try {
                        innerMethod.invoke(map, innerArgs);
                    } catch (InvocationTargetException innerFailure) {
                        throw innerFailure.getTargetException();
                    }
                } catch (Throwable innerThrown) {
                    throw rethrow$(innerThrown);
                }
            });
            Method secondPutMethod = as.d(8012668392519871582L, key);
            try {
                secondPutMethod.invoke(secondFound, secondPutArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            // The same search, now for type D.
            Object[] thirdFindArgs = as.a(findKey, elements, D.class);
            Method thirdFindMethod = as.d(8030335921455353103L, key);
            Object thirdFound;
            try {
                thirdFound = thirdFindMethod.invoke(null, thirdFindArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            Object[] thirdPutArgs = as.a((Consumer<SO>) entry -> {
                try {
                    long innerKey = 64009989839633L;
                    Object[] innerArgs = as.a(as.c(-2690795191399270086L, innerKey).get(null), entry);
                    Method innerMethod = as.d(-2708780187147169380L, innerKey);
                    try {
                        innerMethod.invoke(map, innerArgs);
                    } catch (InvocationTargetException innerFailure) {
                        throw innerFailure.getTargetException();
                    }
                } catch (Throwable innerThrown) {
                    throw rethrow$(innerThrown);
                }
            });
            Method thirdPutMethod = as.d(8012668392519871582L, key);
            try {
                thirdPutMethod.invoke(thirdFound, thirdPutArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            return map;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Finds the first element whose class is type or a subclass of it, or null if none matches. It
     * then passes that value to a static method whose result is cast to Optional.
     */
    private static Optional S(long key, List elements, Class type) {
        try {
            // ContainerUtil.find stops at the first match, so for duplicate types only the
            // earliest list element is used.
            Object[] args = as.a((SO) ContainerUtil.find(elements, candidate -> lambda$made$0(type, (SO) candidate)));
            Method method = as.d(-4972778361977916851L, key);
            try {
                return (Optional) method.invoke(null, args);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * isAssignableFrom accepts subclasses. For example, a type of SO matches every element, while
     * a subclass type only matches elements of that subclass.
     */
    private static boolean lambda$made$0(Class type, SO node) {
        return type.isAssignableFrom(node.getClass());
    }

    /**
     * Predicate used by S(List, long) to require at least one E.
     */
    private static boolean lambda$made$7(SO node) {
        return node instanceof E;
    }

    /**
     * Predicate used by S(List, long) to require at least one G.
     */
    private static boolean lambda$made$8(SO node) {
        return node instanceof G;
    }

    /**
     * Returns a string decoded from table slot (index ^ second ^ 0x2b98) & 0xffff. The first call
     * for a slot decodes a[slot] and caches it in b. Later calls return the cached string.
     */
    private static String a(int index, int first, int second) {
        // The slot must fall in 0..21, because both tables hold 22 entries.
        int slot = (index ^ second ^ 0x2b98) & 0xffff;
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The shift is chosen by the low byte of the first encoded char. That char is then
            // decoded too.
            switch (chars[0] & 0xff) {
                case 0: shift = 200; break;
                case 1: shift = 26; break;
                case 2: shift = 114; break;
                case 3: shift = 25; break;
                case 4: shift = 230; break;
                case 5: shift = 127; break;
                case 6: shift = 208; break;
                case 7: shift = 9; break;
                case 8: shift = 125; break;
                case 9: shift = 181; break;
                case 10: shift = 111; break;
                case 11: shift = 159; break;
                case 12: shift = 32; break;
                case 13: shift = 52; break;
                case 14: shift = 79; break;
                case 15: shift = 47; break;
                case 16: shift = 17; break;
                case 17: shift = 130; break;
                case 18: shift = 226; break;
                case 19: shift = 168; break;
                case 20: shift = 55; break;
                case 21: shift = 154; break;
                case 22: shift = 93; break;
                case 23: shift = 122; break;
                case 24: shift = 217; break;
                case 25: shift = 144; break;
                case 26: shift = 183; break;
                case 27: shift = 15; break;
                case 28: shift = 228; break;
                case 29: shift = 60; break;
                case 30: shift = 167; break;
                case 31: shift = 21; break;
                case 32: shift = 108; break;
                case 33: shift = 86; break;
                case 34: shift = 110; break;
                case 35: shift = 206; break;
                case 36: shift = 20; break;
                case 37: shift = 92; break;
                case 38: shift = 178; break;
                case 39: shift = 35; break;
                case 40: shift = 243; break;
                case 41: shift = 164; break;
                case 42: shift = 89; break;
                case 43: shift = 145; break;
                case 44: shift = 155; break;
                case 45: shift = 215; break;
                case 46: shift = 95; break;
                case 47: shift = 106; break;
                case 48: shift = 212; break;
                case 49: shift = 235; break;
                case 50: shift = 71; break;
                case 51: shift = 113; break;
                case 52: shift = 23; break;
                case 53: shift = 209; break;
                case 54: shift = 132; break;
                case 55: shift = 156; break;
                case 56: shift = 179; break;
                case 57: shift = 105; break;
                case 58: shift = 115; break;
                case 59: shift = 251; break;
                case 60: shift = 49; break;
                case 61: shift = 19; break;
                case 62: shift = 36; break;
                case 63: shift = 2; break;
                case 64: shift = 85; break;
                case 65: shift = 174; break;
                case 66: shift = 184; break;
                case 67: shift = 233; break;
                case 68: shift = 64; break;
                case 69: shift = 166; break;
                case 70: shift = 109; break;
                case 71: shift = 7; break;
                case 72: shift = 244; break;
                case 73: shift = 223; break;
                case 74: shift = 101; break;
                case 75: shift = 227; break;
                case 76: shift = 37; break;
                case 77: shift = 16; break;
                case 78: shift = 65; break;
                case 79: shift = 77; break;
                case 80: shift = 180; break;
                case 81: shift = 124; break;
                case 82: shift = 221; break;
                case 83: shift = 137; break;
                case 84: shift = 27; break;
                case 85: shift = 57; break;
                case 86: shift = 10; break;
                case 87: shift = 250; break;
                case 88: shift = 63; break;
                case 89: shift = 88; break;
                case 90: shift = 94; break;
                case 91: shift = 194; break;
                case 92: shift = 5; break;
                case 93: shift = 134; break;
                case 94: shift = 207; break;
                case 95: shift = 123; break;
                case 96: shift = 50; break;
                case 97: shift = 84; break;
                case 98: shift = 100; break;
                case 99: shift = 219; break;
                case 100: shift = 4; break;
                case 101: shift = 69; break;
                case 102: shift = 182; break;
                case 103: shift = 198; break;
                case 104: shift = 204; break;
                case 105: shift = 222; break;
                case 106: shift = 249; break;
                case 107: shift = 255; break;
                case 108: shift = 29; break;
                case 109: shift = 73; break;
                case 110: shift = 190; break;
                case 111: shift = 192; break;
                case 112: shift = 136; break;
                case 113: shift = 31; break;
                case 114: shift = 34; break;
                case 115: shift = 234; break;
                case 116: shift = 104; break;
                case 117: shift = 1; break;
                case 118: shift = 224; break;
                case 119: shift = 120; break;
                case 120: shift = 238; break;
                case 121: shift = 45; break;
                case 122: shift = 147; break;
                case 123: shift = 48; break;
                case 124: shift = 191; break;
                case 125: shift = 22; break;
                case 126: shift = 151; break;
                case 127: shift = 175; break;
                case 128: shift = 213; break;
                case 129: shift = 80; break;
                case 130: shift = 103; break;
                case 131: shift = 13; break;
                case 132: shift = 169; break;
                case 133: shift = 161; break;
                case 134: shift = 129; break;
                case 135: shift = 116; break;
                case 136: shift = 39; break;
                case 137: shift = 126; break;
                case 138: shift = 139; break;
                case 139: shift = 199; break;
                case 140: shift = 252; break;
                case 141: shift = 247; break;
                case 142: shift = 72; break;
                case 143: shift = 245; break;
                case 144: shift = 30; break;
                case 145: shift = 14; break;
                case 146: shift = 8; break;
                case 147: shift = 131; break;
                case 148: shift = 211; break;
                case 149: shift = 56; break;
                case 150: shift = 170; break;
                case 151: shift = 107; break;
                case 152: shift = 237; break;
                case 153: shift = 135; break;
                case 154: shift = 210; break;
                case 155: shift = 44; break;
                case 156: shift = 118; break;
                case 157: shift = 102; break;
                case 158: shift = 59; break;
                case 159: shift = 239; break;
                case 160: shift = 58; break;
                case 161: shift = 173; break;
                case 162: shift = 148; break;
                case 163: shift = 143; break;
                case 164: shift = 171; break;
                case 165: shift = 242; break;
                case 166: shift = 229; break;
                case 167: shift = 203; break;
                case 168: shift = 176; break;
                case 169: shift = 152; break;
                case 170: shift = 195; break;
                case 171: shift = 81; break;
                case 172: shift = 254; break;
                case 173: shift = 51; break;
                case 174: shift = 74; break;
                case 175: shift = 214; break;
                case 176: shift = 62; break;
                case 177: shift = 162; break;
                case 178: shift = 185; break;
                case 179: shift = 177; break;
                case 180: shift = 68; break;
                case 181: shift = 119; break;
                case 182: shift = 246; break;
                case 183: shift = 141; break;
                case 184: shift = 146; break;
                case 185: shift = 248; break;
                case 186: shift = 163; break;
                case 187: shift = 128; break;
                case 188: shift = 165; break;
                case 189: shift = 133; break;
                case 190: shift = 193; break;
                case 191: shift = 38; break;
                case 192: shift = 253; break;
                case 193: shift = 121; break;
                case 194: shift = 196; break;
                case 195: shift = 241; break;
                case 196: shift = 43; break;
                case 197: shift = 53; break;
                case 198: shift = 11; break;
                case 199: shift = 82; break;
                case 200: shift = 66; break;
                case 201: shift = 99; break;
                case 202: shift = 28; break;
                case 203: shift = 149; break;
                case 204: shift = 54; break;
                case 205: shift = 87; break;
                case 206: shift = 150; break;
                case 207: shift = 158; break;
                case 208: shift = 40; break;
                case 209: shift = 0; break;
                case 210: shift = 46; break;
                case 211: shift = 12; break;
                case 212: shift = 61; break;
                case 213: shift = 153; break;
                case 214: shift = 98; break;
                case 215: shift = 33; break;
                case 216: shift = 138; break;
                case 217: shift = 117; break;
                case 218: shift = 236; break;
                case 219: shift = 160; break;
                case 220: shift = 97; break;
                case 221: shift = 90; break;
                case 222: shift = 18; break;
                case 223: shift = 142; break;
                case 224: shift = 197; break;
                case 225: shift = 205; break;
                case 226: shift = 76; break;
                case 227: shift = 75; break;
                case 228: shift = 91; break;
                case 229: shift = 240; break;
                case 230: shift = 70; break;
                case 231: shift = 216; break;
                case 232: shift = 24; break;
                case 233: shift = 201; break;
                case 234: shift = 6; break;
                case 235: shift = 220; break;
                case 236: shift = 112; break;
                case 237: shift = 42; break;
                case 238: shift = 96; break;
                case 239: shift = 140; break;
                case 240: shift = 202; break;
                case 241: shift = 232; break;
                case 242: shift = 67; break;
                case 243: shift = 188; break;
                case 244: shift = 189; break;
                case 245: shift = 78; break;
                case 246: shift = 41; break;
                case 247: shift = 3; break;
                case 248: shift = 187; break;
                case 249: shift = 172; break;
                case 250: shift = 225; break;
                case 251: shift = 231; break;
                case 252: shift = 83; break;
                case 253: shift = 157; break;
                case 254: shift = 218; break;
                default: shift = 186; break;
            }
            // Only the low 16 bits of first ^ second are used: one byte for even positions and one
            // byte for odd positions.
            int mixed = first ^ second;
            // Subtracts the shift modulo 256. For example, a low byte of 0x34 (52) and a shift of
            // 200 give 52 - 200 = -148, which becomes 108.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Same rule on the second byte. For example, 0x12 (18) with a shift of 200 gives -182,
            // which becomes 74.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys, and each key depends on the chars
            // already decoded at its own parity.
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    // Rotates the 8-bit key right by 3, then XORs it with the decoded char. For
                    // example, 108 rotates to 13 | 128 = 141 before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Decoding depends only on a[slot], first and second. Repeated requests for a slot are
            // meant to use the same pair, since the first result is the one kept.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw rethrow$(x). The method never
        // actually returns.
        throw (T) thrown;
    }
}
