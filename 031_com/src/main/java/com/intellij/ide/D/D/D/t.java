package com.intellij.ide.D.D.D;

import com.intellij.ide.D.A.D;
import com.intellij.ide.D.C.bo;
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

/**
 * Builds a model group from the model list passed to the constructor and wires listeners between
 * that group, its models and this object. Almost every call is made through a Method or Field
 * fetched from bo with a numeric identifier and a key. Each method body, apart from the string
 * helpers, catches Throwable and passes it to rethrow, so checked reflection exceptions reach
 * callers unchecked. Each reflective call unwraps InvocationTargetException, so callers see the
 * invoked method's own exception rather than the reflection wrapper.
 */
public class t extends O implements s {
    /**
     * Assigned once in the constructor with the Map returned by the static grouping call. That
     * call receives the model list and the constructor key split into three parts.
     */
    private final Map<com.intellij.ide.D.D.D_, DM> P_2;
    @NotNull
    private final D9 I;
    private boolean z;
    /**
     * Filled by the static initializer and read only by a(), which transforms a copy of an entry's
     * characters and never writes this array.
     */
    private static final String[] a;
    /**
     * Same length as a (22 slots). A slot stays null until a() first computes it, and from then on
     * a() returns the cached interned string.
     */
    private static final String[] b;

    // Decodes the packed string table when the class is loaded.
    static {
        // Holds 22 entries, which matches the b cache allocated at the end. count is the next free
        // slot and grows by one for each finished chunk.
        String[] decoded = new String[22];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // First chunk length. After each chunk, the char that follows it in packed gives the next
        // chunk's length, so packed alternates a length char and that many data chars.
        char chunkLength = '\u0012';
        int position = -1;
        outer: while (true) {
            // Seed for the first packed segment. After the first segment is used up, the loop
            // switches to the second segment with seed 62.
            int seed = 36;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            // -1 marks the first segment and 0 the second. The switch below uses this value to
            // decide whether running out of input moves to the second segment or ends the
            // initializer.
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int chunkSeed = seed;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (charCount <= charIndex) {
                            String value = new String(chars).intern();
                            // Case 0 runs for the second segment: when no input is left, it
                            // publishes the table into a, allocates b and leaves the initializer.
                            // The default case runs for the first segment: when that is used up,
                            // it loads the second packed string, sets the next chunk length to 10
                            // and restarts the position.
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    a = decoded;
                                    b = new String[22];
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\n';
                                    position = -1;
                                    break;
                            }
                            seed = 62;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int xorSeed = chunkSeed;
                    char[] target = chars;
                    int targetIndex = charIndex;
                    while (true) {
                        char current = target[targetIndex];
                        int mask;
                        // The mask depends on the character index modulo 7, so characters 0, 7,
                        // 14, and so on share a mask. Each character is XORed once with seed ^
                        // mask, and the chunk's seed stays the same for all its characters.
                        switch (charIndex % 7) {
                            case 0:
                                mask = 64;
                                break;
                            case 1:
                                mask = 85;
                                break;
                            case 2:
                                mask = 63;
                                break;
                            case 3:
                                mask = 22;
                                break;
                            case 4:
                                mask = 63;
                                break;
                            case 5:
                                mask = 72;
                                break;
                            default:
                                mask = 34;
                                break;
                        }
                        target[targetIndex] = (char) (current ^ (xorSeed ^ mask));
                        charIndex++;
                        // The seed is 36 or 62, so control always leaves after one character and
                        // goes back to the end-of-chunk check.
                        if (chunkSeed != 0) {
                            checkEnd = 1;
                            break;
                        }
                        xorSeed = chunkSeed;
                        target = chars;
                        targetIndex = chunkSeed;
                    }
                }
            }
        }
    }

    /**
     * The long key is not used directly. Each step XORs it with its own constant, and several
     * steps split the result into int, int and byte parts for callees that take the key in that
     * form. The steps run in a fixed order: reset a boolean field, run the model-list check, build
     * P_2, pick I, register target and source, subscribe a change consumer, attach a listener to
     * each model, then subscribe an event consumer.
     */
    public t(@NotNull com.intellij.ide.D.J parent, @NotNull com.intellij.ide.D.c target,
            @NotNull com.intellij.ide.D.D.U source, @NotNull long key, @NotNull List models)
            throws IllegalAccessException {
        // The third superclass argument is read with get(null), so it comes from a static field
        // and is cast to com.intellij.ide.D.D.S. The key given to the superclass is again this key
        // XORed with a fixed constant.
        super(parent, target, source, (com.intellij.ide.D.D.S) bo.c(7148283346279078064L, key).get(null),
                key ^ 0x5376929dd6d6L);
        long checkKey = key ^ 0x6a83a0d862dbL;
        long groupKey = key ^ 0x687d5177020fL;
        // Splits groupKey into its top 32 bits, bits 8 to 31 (24 bits) and its lowest 8 bits. For
        // example, 0x123456789ABC gives high 0x1234, middle 0x56789A and low 0xBC, and the static
        // grouping method puts the same long back together from these parts.
        int groupHigh = (int) (groupKey >>> 32);
        int groupMiddle = (int) (groupKey << 32 >>> 40);
        int groupLow = (int) (groupKey << 56 >>> 56);
        long findKey = key ^ 0x3d8a12f3f099L;
        long registerKey = key ^ 0x40c5011bb8c3L;
        // subscribeKey and listenerKey use the same constant, so they are equal. The subscription
        // call and the per-model listener calls therefore receive the same derived key.
        long subscribeKey = key ^ 0x6877c9634bddL;
        long listenerKey = key ^ 0x6877c9634bddL;
        // The value is kept for the whole constructor and only tested against null. When it is
        // non-null, the per-model loop stops after the first model.
        String flowFlag = P.D();
        try {
            // Writes false into a boolean instance field before any other step runs, so that field
            // starts false whatever the later calls do.
            bo.c(7193372668820342535L, key).setBoolean(this, false);
            Object[] checkArgs = bo.a(checkKey, models);
            Method checkMethod = bo.d(7193270139268622968L, key);
            // InvocationTargetException wraps whatever the invoked method threw. Throwing its
            // target keeps the original exception type, and the outer catch then rethrows it
            // unchecked. The same pattern follows every reflective call in this class.
            try {
                checkMethod.invoke(this, checkArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] groupArgs = bo.a(models, groupHigh, groupMiddle, (byte) groupLow);
            Method groupMethod = bo.d(7192931466094742691L, key);
            Map grouped;
            try {
                // The receiver is null, so the resolved method must be static. Its result is cast
                // to Map, and any other return type fails here with a ClassCastException.
                grouped = (Map) groupMethod.invoke(null, groupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            P_2 = grouped;
            // Passes the model list and D9.class to a static method. The argument shape matches
            // this class's static D(long, List, Class), which returns an Optional of the first
            // model assignable to the given type.
            Object[] findArgs = bo.a(findKey, models, D9.class);
            Method findMethod = bo.d(7192860980679447223L, key);
            Object found;
            try {
                found = findMethod.invoke(null, findArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Only builds the exception when it is called. The message is two table strings around
            // String.valueOf(target). It uses a fixed key instead of the constructor key, so the
            // text does not depend on the caller's key.
            Object[] orElseArgs = bo.a((Supplier<IllegalStateException>) () -> {
                long messageKey = 103782122592911L;
                String targetText = String.valueOf(target);
                return new IllegalStateException(a(-1467197580 - -(char) -14491, -1467197580 - -(char) -2736,
                        (int) messageKey) + targetText
                        + a(-1467197580 - -(char) -14489, -1467197580 - -(char) -19330, (int) messageKey));
            });
            Method orElseMethod = bo.d(7193041515873332532L, key);
            Object root;
            try {
                // Invoked on the lookup result with the exception supplier. The result is stored
                // as the D9 in I.
                root = orElseMethod.invoke(found, orElseArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            I = (D9) root;
            Object[] registerArgs = bo.a(registerKey, target, source);
            Method registerMethod = bo.d(7193002568607889483L, key);
            try {
                // Receives the derived key together with the target and source given to the
                // constructor, and runs on this object.
                registerMethod.invoke(this, registerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] contextArgs = bo.a(subscribeKey, bo.c(7195982554983452489L, key).get(null),
                    (Consumer<DM>) changed -> {
                try {
                    long lambdaKey = 22826157837559L;
                    Object[] handleArgs = bo.a(lambdaKey ^ 0x1fd51f758ed1L, changed);
                    Method handleMethod = bo.d(-8202078520110407927L, lambdaKey);
                    try {
                        handleMethod.invoke(this, handleArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method contextMethod = bo.d(7173854317761629938L, key);
            try {
                // Called on this with the subscription key, a static field value and the consumer
                // above.
                contextMethod.invoke(this, contextArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] iteratorArgs = bo.d();
            Method iteratorMethod = bo.d(6949621312119945873L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(models, iteratorArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Walks the model list through reflected iterator calls. The hasNext and next methods
            // are fetched again on every pass.
            while (true) {
                Object[] hasNextArgs = bo.d();
                Method hasNextMethod = bo.d(6948980665392710247L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (!hasNext) {
                    break;
                }
                Object[] nextArgs = bo.d();
                Method nextMethod = bo.d(6948586810560180818L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                DM model = (DM) next;
                // Each model gets its own consumer. The consumer sends every value it receives
                // back to this, together with a static field value and a fixed key split into int,
                // int and byte parts.
                Object[] listenArgs = bo.a(listenerKey, bo.c(7182269721859473184L, key).get(null),
                        (Consumer<D>) listener -> {
                    try {
                        long lambdaKey = 109711001186053L;
                        long refreshKey = lambdaKey ^ 0x3a16e9a53330L;
                        Object[] refreshArgs = bo.a(bo.c(-1320523011953676000L, lambdaKey).get(null), listener,
                                (int) (refreshKey >>> 32), (int) (refreshKey << 32 >>> 40),
                                (byte) (int) (refreshKey << 56 >>> 56));
                        Method refreshMethod = bo.d(-1355326044724062630L, lambdaKey);
                        try {
                            refreshMethod.invoke(this, refreshArgs);
                            return;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method listenMethod = bo.d(7182901925474885377L, key);
                try {
                    // Registers the consumer on the model itself, so this model reports to the
                    // group object.
                    listenMethod.invoke(model, listenArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // When flowFlag is null, the loop continues to the next model. When flowFlag is
                // non-null, the loop ends after the first model: a positive key returns from the
                // constructor and skips the event subscription, while any other key breaks out and
                // goes on to it. Both final fields are already set at this point, as Java requires
                // on every normal exit.
                String flag = flowFlag;
                if (key > 0L) {
                    if (flag != null) {
                        return;
                    }
                    flag = flowFlag;
                }
                if (flag == null) {
                    continue;
                }
                break;
            }
            Object[] dispatchArgs = bo.a(subscribeKey, bo.c(7182986594740185018L, key).get(null),
                    (Consumer<com.intellij.ide.D.D.D6>) event -> models.forEach((Consumer<DM>) each -> {
                try {
                    long lambdaKey = 6110672050130L;
                    long forwardKey = lambdaKey ^ 0x5c503c8a0be7L;
                    Object[] forwardArgs = bo.a(bo.c(-3064562013143232147L, lambdaKey).get(null), event,
                            (int) (forwardKey >>> 32), (int) (forwardKey << 32 >>> 40),
                            (byte) (int) (forwardKey << 56 >>> 56));
                    Method forwardMethod = bo.d(-3062670803333534840L, lambdaKey);
                    try {
                        forwardMethod.invoke(each, forwardArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }));
            // Uses the same identifier and key as the earlier subscription call, so both consumers
            // are registered through the same resolved method.
            Method dispatchMethod = bo.d(7173854317761629938L, key);
            try {
                dispatchMethod.invoke(this, dispatchArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Checks the model list before anything else in the constructor is built. It throws an
     * IllegalStateException that names the target when a rule fails. When P.D() returns null and
     * the key is positive, a no-arg query on the list must return false, the list must contain a
     * D9 and it must also contain an F. With a non-positive key, the query result alone must be
     * true, followed by the F rule.
     */
    private void D(@NotNull long key, @NotNull List models) {
        try {
            long targetKey = key ^ 0x256280d6cd72L;
            String flowFlag = P.D();
            // Starts as the model list itself and is replaced by the reflected lookup on this only
            // when flowFlag is null. The value is cast to the target type afterwards.
            Object resolved = models;
            if (flowFlag == null) {
                Object[] targetArgs = bo.a(targetKey, bo.c(99197829291299575L, key).get(null));
                Method targetMethod = bo.d(93711375505961853L, key);
                try {
                    resolved = targetMethod.invoke(this, targetArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            com.intellij.ide.D.c target = (com.intellij.ide.D.c) resolved;
            Object[] queryArgs = bo.d();
            Method queryMethod = bo.d(178531355711384594L, key);
            boolean satisfied;
            try {
                // The result of the no-arg call on the list is unboxed to a boolean, so a null
                // return fails here with a NullPointerException.
                satisfied = (Boolean) queryMethod.invoke(models, queryArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // With a positive key, a true query result throws at once. The flag is then reused for
            // the D9 existence test, so from here on it means "a D9 is present".
            if (key > 0L && flowFlag == null) {
                if (satisfied) {
                    String targetText = String.valueOf(target);
                    throw new IllegalStateException(a(-1557766950 - -(char) -21838, 1557635880 + (char) -1502,
                            (int) key) + targetText
                            + a(-1557766950 - -(char) -21837, 1557635880 + (char) -6080, (int) key));
                }
                // ContainerUtil.exists is true as soon as any element matches, so one D9 anywhere
                // in the list is enough.
                satisfied = ContainerUtil.exists(models, model -> model instanceof D9);
            }
            // A false flag at this point, whether from the query or from the D9 test, throws.
            // After that the flag is reused for the F existence test.
            if (flowFlag == null) {
                if (!satisfied) {
                    String targetText = String.valueOf(target);
                    throw new IllegalStateException(a(-1557766950 - -(char) -21836, 1557766950 - (char) -13650,
                            (int) key) + targetText
                            + a(-1557766950 - -(char) -21835, -1557635880 + -(char) -4856, (int) key));
                }
                satisfied = ContainerUtil.exists(models, model -> model instanceof F);
            }
            // Last rule: when this throws, the message names the target, like the messages of the
            // earlier rules.
            if (!satisfied) {
                String targetText = String.valueOf(target);
                throw new IllegalStateException(a(-1557766950 - -(char) -21842, -1557766950 - -(char) -1861,
                        (int) key) + targetText
                        + a(-1557766950 - -(char) -21841, -1557766950 - -(char) -22324, (int) key));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Registers how models are resolved and marked for the target. When target is the same
     * instance that source reports, it also attaches this object and each listed model to each
     * other in both directions. The resolver step runs only for a non-negative key. The two
     * marking calls always run, and the pairing step depends on the identity check.
     */
    private void D(@NotNull long key, @NotNull com.intellij.ide.D.c target, @NotNull com.intellij.ide.D.D.U source) {
        try {
            long resolverKey = key ^ 0x7bc5ab26bebL;
            long markKey = key ^ 0x79c0fe0105f3L;
            int markHigh = (int) (markKey >>> 32);
            int markMiddle = (int) (markKey << 32 >>> 40);
            int markLow = (int) (markKey << 56 >>> 56);
            long sourceTargetKey = key ^ 0x69509326b0d2L;
            long sourceNameKey = key ^ 0x67c8d7669d00L;
            long nameKey = key ^ 0x4a0c9b3551dcL;
            long itemsKey = key ^ 0x281e885694a3L;
            long modelListenerKey = key ^ 0x28b2c878f31eL;
            long ownListenerKey = key ^ 0x28b2c878f31eL;
            String flowFlag = P.D();
            if (key >= 0L) {
                // The resolver is registered with three static field values and the resolver key,
                // and only when the key is non-negative.
                Object[] resolverArgs = bo.a(bo.c(-2657681485969361014L, key).get(null),
                        bo.c(-2633985845839954353L, key).get(null), bo.c(-2657423120453157786L, key).get(null),
                        resolverKey, (BiFunction<Dm, com.intellij.ide.D.D.D_, DM>) (data, kind) -> {
                    try {
                        long lambdaKey = 24120001388048L;
                        long valueKey = lambdaKey ^ 0x40b16b20d19cL;
                        String flag = P.D();
                        Object[] valueArgs = bo.a(valueKey);
                        Method valueMethod = bo.d(6675532197910226777L, lambdaKey);
                        Object value;
                        try {
                            value = valueMethod.invoke(data, valueArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // When P.D() returns null, the value read from the data only decides
                        // whether the D9 field is returned. When P.D() returns a non-null value,
                        // that data value itself is cast to DM and returned.
                        if (flag == null) {
                            if (value != null) {
                                return (D9) bo.c(6686204412253182278L, lambdaKey).get(this);
                            }
                            Object providers = bo.c(6685967867850997950L, lambdaKey).get(this);
                            Object[] getArgs = bo.a(kind);
                            Method getMethod = bo.d(6901669994839422189L, lambdaKey);
                            try {
                                value = getMethod.invoke(providers, getArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                        DM model = (DM) value;
                        if (flag != null) {
                            return model;
                        }
                        if (model != null) {
                            return model;
                        }
                        Object providers = bo.c(6685967867850997950L, lambdaKey).get(this);
                        Object[] valuesArgs = bo.d();
                        Method valuesMethod = bo.d(6913441313942867788L, lambdaKey);
                        Object values;
                        try {
                            values = valuesMethod.invoke(providers, valuesArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] streamArgs = bo.d();
                        Method streamMethod = bo.d(6655205299655428864L, lambdaKey);
                        Object stream;
                        try {
                            stream = streamMethod.invoke(values, streamArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] firstArgs = bo.d();
                        Method firstMethod = bo.d(6686294208213569296L, lambdaKey);
                        Object first;
                        try {
                            first = firstMethod.invoke(stream, firstArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] orElseArgs = bo.a(null);
                        Method orElseMethod = bo.d(6686086953578701970L, lambdaKey);
                        Object fallback;
                        try {
                            fallback = orElseMethod.invoke(first, orElseArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // The value comes from a call made with a null argument. When the result
                        // is still null, the resolver returns the D9 field, so this path never
                        // returns null from the fallback itself.
                        DM fallbackModel = (DM) fallback;
                        if (fallbackModel != null) {
                            return fallbackModel;
                        }
                        return (D9) bo.c(6686204412253182278L, lambdaKey).get(this);
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method resolverMethod = bo.d(-2657549484733965259L, key);
                try {
                    resolverMethod.invoke(this, resolverArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            Object marker = bo.c(-2657385940470928317L, key).get(null);
            Object providers = bo.c(-2657297863828650136L, key).get(this);
            Object[] keySetArgs = bo.d();
            Method keySetMethod = bo.d(-2873412278300715614L, key);
            Set kinds;
            try {
                kinds = (Set) keySetMethod.invoke(providers, keySetArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // new ArrayList(kinds) copies the key set in its iteration order, so the callee
            // receives its own list rather than a view of the field's keys.
            Object[] markArgs = bo.a(marker, new ArrayList(kinds), markHigh, markMiddle, (byte) markLow);
            Method markMethod = bo.d(-2597545700216069991L, key);
            try {
                markMethod.invoke(this, markArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // A second marking call uses the same resolved method and the same split key, this
            // time with two static field values instead of the copied key list.
            Object[] extraMarkArgs = bo.a(bo.c(-2657423120453157786L, key).get(null),
                    bo.c(-2859698448537238080L, key).get(null), markHigh, markMiddle, (byte) markLow);
            Method extraMarkMethod = bo.d(-2597545700216069991L, key);
            try {
                extraMarkMethod.invoke(this, extraMarkArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] sourceTargetArgs = bo.a(sourceTargetKey);
            Method sourceTargetMethod = bo.d(-2617670054553702988L, key);
            com.intellij.ide.D.c sourceTarget;
            try {
                sourceTarget = (com.intellij.ide.D.c) sourceTargetMethod.invoke(source, sourceTargetArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Compares references, so an equal but distinct target object skips the naming and
            // pairing steps, and the method ends after the marking calls.
            if (target == sourceTarget) {
                Object[] sourceNameArgs = bo.a(sourceNameKey);
                Method sourceNameMethod = bo.d(-2617480504897222444L, key);
                String name;
                try {
                    name = (String) sourceNameMethod.invoke(source, sourceNameArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object items = name;
                if (key >= 0L) {
                    // The name is passed on only when it is non-null, together with a static field
                    // value and an empty D4 array.
                    if (items != null) {
                        Object[] nameArgs = bo.a(bo.c(-2663671742488824844L, key).get(null), nameKey, name,
                                new D4[0]);
                        Method nameMethod = bo.d(-2631730970404828968L, key);
                        try {
                            nameMethod.invoke(this, nameArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    Object[] itemsArgs = bo.a(itemsKey);
                    Method itemsMethod = bo.d(-2657207559861297129L, key);
                    try {
                        // With a non-negative key, the value to iterate becomes the result of a
                        // call on this, replacing the name.
                        items = itemsMethod.invoke(this, itemsArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                Object[] iteratorArgs = bo.d();
                Method iteratorMethod = bo.d(-2832408996491623854L, key);
                Iterator iterator;
                try {
                    iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // Returns when the iterator has no more elements. When flowFlag is non-null, the
                // loop stops after the first model.
                do {
                    Object[] hasNextArgs = bo.d();
                    Method hasNextMethod = bo.d(-2833610943939609948L, key);
                    boolean hasNext;
                    try {
                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    if (!hasNext) {
                        return;
                    }
                    Object[] nextArgs = bo.d();
                    Method nextMethod = bo.d(-2833584235540067695L, key);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    DM model = (DM) next;
                    Object[] modelListenArgs = bo.a(modelListenerKey, bo.c(-2663671742488824844L, key).get(null),
                            (Consumer<Do>) event -> {
                        try {
                            long lambdaKey = 79158317023169L;
                            long forwardKey = lambdaKey ^ 0x1e2087b823f4L;
                            Object[] forwardArgs = bo.a(bo.c(-211709547410352653L, lambdaKey).get(null), event,
                                    (int) (forwardKey >>> 32), (int) (forwardKey << 32 >>> 40),
                                    (byte) (int) (forwardKey << 56 >>> 56));
                            Method forwardMethod = bo.d(-185642293973613669L, lambdaKey);
                            try {
                                forwardMethod.invoke(model, forwardArgs);
                                return;
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
                    Method modelListenMethod = bo.d(-2644203714129283535L, key);
                    try {
                        modelListenMethod.invoke(this, modelListenArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] ownListenArgs = bo.a(ownListenerKey, bo.c(-2663671742488824844L, key).get(null),
                            (Consumer<Do>) event -> {
                        try {
                            long lambdaKey = 115988887480106L;
                            long forwardKey = lambdaKey ^ 0x30a3388a7b1fL;
                            Object[] forwardArgs = bo.a(bo.c(-6492794512946082536L, lambdaKey).get(null), event,
                                    (int) (forwardKey >>> 32), (int) (forwardKey << 32 >>> 40),
                                    (byte) (int) (forwardKey << 56 >>> 56));
                            Method forwardMethod = bo.d(-6548268417847370123L, lambdaKey);
                            try {
                                forwardMethod.invoke(this, forwardArgs);
                                return;
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
                    Method ownListenMethod = bo.d(-2635296294146545726L, key);
                    try {
                        ownListenMethod.invoke(model, ownListenArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } while (flowFlag == null);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a list whose first element is one field value of this, followed by every value of the
     * collection field.
     */
    @NotNull
    private List D_3(long key) {
        try {
            Object providers = bo.c(5745548268306191307L, key).get(this);
            Object[] sizeArgs = bo.d();
            Method sizeMethod = bo.d(5704888685398785356L, key);
            int size;
            try {
                size = (Integer) sizeMethod.invoke(providers, sizeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Capacity is the collection size plus one for the leading element, so the list never
            // has to grow. For example, three values give capacity 4 and a final size of 4.
            ArrayList list = new ArrayList<>(size + 1);
            // The leading element is added before the other values, so it always has index 0.
            Object[] addArgs = bo.a(bo.c(5746371656728644147L, key).get(this));
            Method addMethod = bo.d(5695198432167313164L, key);
            try {
                addMethod.invoke(list, addArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Reads the field again instead of reusing providers. The values added are whatever
            // the field holds at this point.
            Object currentProviders = bo.c(5745548268306191307L, key).get(this);
            Object[] valuesArgs = bo.d();
            Method valuesMethod = bo.d(5513645993699843129L, key);
            Object values;
            try {
                values = valuesMethod.invoke(currentProviders, valuesArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] addAllArgs = bo.a(values);
            Method addAllMethod = bo.d(5746484821044002291L, key);
            try {
                addAllMethod.invoke(list, addAllArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return list;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Looks up the current target and, when there is one, sends a wrapped form of it to a refresh
     * call together with a static event value and a split key. It returns without doing anything
     * when P.D() returns a non-null value or when the lookup returns null.
     */
    @Override
    public void l(long key) {
        try {
            long targetKey = key ^ 0x542b3dcad85dL;
            long refreshKey = key ^ 0x22cfe2decac4L;
            int refreshHigh = (int) (refreshKey >>> 32);
            int refreshMiddle = (int) (refreshKey << 32 >>> 40);
            int refreshLow = (int) (refreshKey << 56 >>> 56);
            String flowFlag = P.D();
            Object[] targetArgs = bo.a(targetKey, bo.c(1463417746270832600L, key).get(null));
            Method targetMethod = bo.d(1469190210518394450L, key);
            Object resolved;
            try {
                resolved = targetMethod.invoke(this, targetArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            com.intellij.ide.D.c target = (com.intellij.ide.D.c) resolved;
            if (flowFlag != null) {
                return;
            }
            if (target == null) {
                return;
            }
            Object event = bo.c(1460688945025298808L, key).get(null);
            Object[] wrapArgs = bo.a(target);
            Method wrapMethod = bo.d(1453071530426628432L, key);
            Object wrapped;
            try {
                wrapped = wrapMethod.invoke(this, wrapArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The refresh key is passed as int, int and byte parts, like the other split keys in
            // this class.
            Object[] refreshArgs = bo.a(event, wrapped, refreshHigh, refreshMiddle, (byte) refreshLow);
            Method refreshMethod = bo.d(1496588147555364782L, key);
            try {
                refreshMethod.invoke(this, refreshArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Acts on a model at most once per instance. A boolean field of this is checked at the start
     * and set to true only after the final call on the folder succeeds. Every early return leaves
     * the field false, so a later call tries again.
     */
    private void A(long key, DM model) {
        try {
            long stateKey = key ^ 0x242d9d83cc8aL;
            long checkKey = key ^ 0x74f0449ba05L;
            long skipKey = key ^ 0x4b2f9b6a31c2L;
            int skipHigh = (int) (skipKey >>> 32);
            int skipMiddle = (int) (skipKey << 32 >>> 40);
            int skipLow = (int) (skipKey << 56 >>> 56);
            long itemsKey = key ^ 0x5e49354f8daaL;
            long applyKey = key ^ 0x509620531d4bL;
            String flowFlag = P.D();
            // When P.D() returns null, a true field value ends the method at once. Otherwise the
            // same variable is reused for the F type test.
            boolean matches = bo.c(67718475476837412L, key).getBoolean(this);
            if (flowFlag == null) {
                if (matches) {
                    return;
                }
                matches = model instanceof F;
            }
            if (!matches) {
                return;
            }
            F folder = (F) model;
            Object[] stateArgs = bo.a(stateKey, bo.c(44924246124921507L, key).get(null));
            Method stateMethod = bo.d(40256795903368977L, key);
            Object state;
            try {
                state = stateMethod.invoke(model, stateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Compares by identity against a static field value. Any other state object, including
            // an equal but distinct one, ends the method.
            if (state != (e) bo.c(40667693493585416L, key).get(null)) {
                return;
            }
            Object source = folder;
            if (flowFlag == null) {
                // A static check that receives the folder. A false result ends the method before
                // the data value is fetched.
                Object[] checkArgs = bo.a(checkKey, source);
                Method checkMethod = bo.d(71179877545297140L, key);
                boolean accepted;
                try {
                    accepted = (Boolean) checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (!accepted) {
                    return;
                }
                // Uses the same reflected method as the state lookup but a different static field
                // argument. The result is used as the model's data.
                Object[] dataArgs = bo.a(stateKey, bo.c(45020152528067056L, key).get(null));
                Method dataMethod = bo.d(40256795903368977L, key);
                try {
                    source = dataMethod.invoke(model, dataArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            Dm data = (Dm) source;
            Object items = data;
            // With a non-negative key, a true skip result from the data ends the method. Otherwise
            // the item list is fetched from the data.
            if (key >= 0L && flowFlag == null) {
                Object[] skipArgs = bo.a(skipHigh, skipMiddle, (byte) skipLow);
                Method skipMethod = bo.d(40542012024836504L, key);
                boolean skip;
                try {
                    skip = (Boolean) skipMethod.invoke(items, skipArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (skip) {
                    return;
                }
                Object[] itemsArgs = bo.a(itemsKey);
                Method itemsMethod = bo.d(41200702171675503L, key);
                try {
                    items = itemsMethod.invoke(data, itemsArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            boolean apply;
            // A null item list counts as nothing to keep, so the action runs. Otherwise the list
            // is fetched again, and the no-arg check on it decides whether the action runs.
            if (flowFlag == null && items == null) {
                apply = true;
            } else {
                if (flowFlag == null) {
                    Object[] itemsArgs = bo.a(itemsKey);
                    Method itemsMethod = bo.d(41200702171675503L, key);
                    try {
                        items = itemsMethod.invoke(data, itemsArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                List itemList = (List) items;
                Object[] emptyArgs = bo.d();
                Method emptyMethod = bo.d(252839422228639210L, key);
                try {
                    apply = (Boolean) emptyMethod.invoke(itemList, emptyArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            if (!apply) {
                return;
            }
            Object[] applyArgs = bo.a(applyKey);
            Method applyMethod = bo.d(67207398396201176L, key);
            try {
                applyMethod.invoke(folder, applyArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Set only after the folder call returns. If that call throws, the field stays false
            // and the action can run again on a later call.
            bo.c(67718475476837412L, key).setBoolean(this, true);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns true only when the state read from the owner's data is the same instance as a static
     * field value. For a positive key, a null data value or a true skip result returns false
     * before the state is read.
     */
    private static boolean D(@NotNull long key, @NotNull W owner) {
        try {
            long dataKey = key ^ 0x236299ca768fL;
            long skipKey = key ^ 0x4c609f238bc7L;
            int skipHigh = (int) (skipKey >>> 32);
            int skipMiddle = (int) (skipKey << 32 >>> 40);
            int skipLow = (int) (skipKey << 56 >>> 56);
            long stateKey = key ^ 0x5906310637afL;
            String flowFlag = P.D();
            Object source = owner;
            if (flowFlag == null) {
                // When P.D() returns null, the owner is replaced by a data value read from it.
                // When P.D() returns a non-null value, the owner itself is cast to Dm.
                Object[] dataArgs = bo.a(dataKey, bo.c(-4980596875401975986L, key).get(null));
                Method dataMethod = bo.d(-5005185730682280684L, key);
                try {
                    source = dataMethod.invoke(owner, dataArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            Dm data = (Dm) source;
            Object current = data;
            Object expected = flowFlag;
            if (key >= 0L && flowFlag == null) {
                if (current == null) {
                    return false;
                }
            }
            if (key > 0L) {
                if (flowFlag == null) {
                    Object[] skipArgs = bo.a(skipHigh, skipMiddle, (byte) skipLow);
                    Method skipMethod = bo.d(-5002074280050955363L, key);
                    boolean skip;
                    try {
                        skip = (Boolean) skipMethod.invoke(current, skipArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    if (skip) {
                        return false;
                    }
                    Object[] stateArgs = bo.a(stateKey);
                    Method stateMethod = bo.d(-5001431429750865558L, key);
                    try {
                        current = stateMethod.invoke(data, stateArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                // Read only for positive keys. For other keys the comparison target stays
                // flowFlag.
                expected = bo.c(-4997827912949603808L, key).get(null);
            }
            // Compares references after the cast. For example, with a positive key and null
            // flowFlag, a state that equals the static value but is a different instance gives
            // false.
            return current == (com.intellij.ide.D.W.j) expected;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds an insertion-ordered map that holds at most one model for each of three types, DK, F
     * and M, in that order. Each type is added only when the lookup finds a model of it. The
     * lookup keeps only the first match per type.
     */
    private static Map D(@NotNull List models, int keyHigh, int keyMiddle, byte keyLow) {
        try {
            // Rebuilds the long that the caller split. The middle part is shifted left by 40 and
            // then right by 32, which drops its sign-extended upper bits and puts its 24 bits back
            // at bits 8 to 31.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
            long findKey = key ^ 0x55f74384f296L;
            // LinkedHashMap keeps the entries in the order they are added, so iterating the result
            // sees the DK entry first, then F, then M, skipping any type that had no match.
            LinkedHashMap grouped = new LinkedHashMap<>();
            Object[] firstFindArgs = bo.a(findKey, models, DK.class);
            Method firstFindMethod = bo.d(7051867970512720056L, key);
            Object firstFound;
            try {
                firstFound = firstFindMethod.invoke(null, firstFindArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Each consumer passes a different static field value, together with the found model,
            // to a two-argument method of the map. The three types therefore end up under three
            // separate entries.
            Object[] firstPutArgs = bo.a((Consumer<DM>) model -> {
                try {
                    long lambdaKey = 58356664562691L;
                    Object[] putArgs = bo.a(bo.c(-748895590209625486L, lambdaKey).get(null), model);
                    Method putMethod = bo.d(-758282648097053782L, lambdaKey);
                    try {
                        putMethod.invoke(grouped, putArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method firstIfPresentMethod = bo.d(7030458212254471871L, key);
            try {
                firstIfPresentMethod.invoke(firstFound, firstPutArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] secondFindArgs = bo.a(findKey, models, F.class);
            Method secondFindMethod = bo.d(7051867970512720056L, key);
            Object secondFound;
            try {
                secondFound = secondFindMethod.invoke(null, secondFindArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] secondPutArgs = bo.a((Consumer<DM>) model -> {
                try {
                    long lambdaKey = 55099059863910L;
                    Object[] putArgs = bo.a(bo.c(67656709345320288L, lambdaKey).get(null), model);
                    Method putMethod = bo.d(8742206205843151L, lambdaKey);
                    try {
                        putMethod.invoke(grouped, putArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method secondIfPresentMethod = bo.d(7030458212254471871L, key);
            try {
                secondIfPresentMethod.invoke(secondFound, secondPutArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] thirdFindArgs = bo.a(findKey, models, M.class);
            Method thirdFindMethod = bo.d(7051867970512720056L, key);
            Object thirdFound;
            try {
                thirdFound = thirdFindMethod.invoke(null, thirdFindArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] thirdPutArgs = bo.a((Consumer<DM>) model -> {
                try {
                    long lambdaKey = 89867093830286L;
                    Object[] putArgs = bo.a(bo.c(7725732979346558889L, lambdaKey).get(null), model);
                    Method putMethod = bo.d(7779807114899471655L, lambdaKey);
                    try {
                        putMethod.invoke(grouped, putArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method thirdIfPresentMethod = bo.d(7030458212254471871L, key);
            try {
                thirdIfPresentMethod.invoke(thirdFound, thirdPutArgs);
                // The map is returned only after the third step. An exception in any step
                // propagates and no partial map is returned.
                return grouped;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * ContainerUtil.find returns the first model whose class is the given type or a subtype of it,
     * or null when none matches. That model (or null) is then passed to a static method whose
     * result is returned as an Optional.
     */
    private static Optional D(long key, List models, Class type) {
        try {
            Object[] args = bo.a((DM) ContainerUtil.find(models, model -> type.isAssignableFrom(model.getClass())));
            Method ofNullableMethod = bo.d(-7852322340729424279L, key);
            try {
                return (Optional) ofNullableMethod.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decrypts the string-table entry selected by the arguments and caches the result.
    private static String a(int id, int salt, int key) {
        // Picks the table slot from the id, the key and a fixed constant, keeping the low 16 bits.
        // The result must be below 22, because both arrays have 22 slots.
        int slot = (id ^ key ^ 0x452) & 0xffff;
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The first character's low byte selects a shift value from a fixed 256-entry table.
            // The whole string is then transformed with that shift.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 214;
                    break;
                case 1:
                    shift = 245;
                    break;
                case 2:
                    shift = 154;
                    break;
                case 3:
                    shift = 54;
                    break;
                case 4:
                    shift = 232;
                    break;
                case 5:
                    shift = 171;
                    break;
                case 6:
                    shift = 156;
                    break;
                case 7:
                    shift = 99;
                    break;
                case 8:
                    shift = 122;
                    break;
                case 9:
                    shift = 80;
                    break;
                case 10:
                    shift = 169;
                    break;
                case 11:
                    shift = 209;
                    break;
                case 12:
                    shift = 81;
                    break;
                case 13:
                    shift = 44;
                    break;
                case 14:
                    shift = 68;
                    break;
                case 15:
                    shift = 1;
                    break;
                case 16:
                    shift = 158;
                    break;
                case 17:
                    shift = 14;
                    break;
                case 18:
                    shift = 179;
                    break;
                case 19:
                    shift = 110;
                    break;
                case 20:
                    shift = 34;
                    break;
                case 21:
                    shift = 40;
                    break;
                case 22:
                    shift = 225;
                    break;
                case 23:
                    shift = 76;
                    break;
                case 24:
                    shift = 30;
                    break;
                case 25:
                    shift = 155;
                    break;
                case 26:
                    shift = 62;
                    break;
                case 27:
                    shift = 145;
                    break;
                case 28:
                    shift = 141;
                    break;
                case 29:
                    shift = 228;
                    break;
                case 30:
                    shift = 175;
                    break;
                case 31:
                    shift = 17;
                    break;
                case 32:
                    shift = 10;
                    break;
                case 33:
                    shift = 77;
                    break;
                case 34:
                    shift = 21;
                    break;
                case 35:
                    shift = 167;
                    break;
                case 36:
                    shift = 152;
                    break;
                case 37:
                    shift = 223;
                    break;
                case 38:
                    shift = 37;
                    break;
                case 39:
                    shift = 181;
                    break;
                case 40:
                    shift = 150;
                    break;
                case 41:
                    shift = 241;
                    break;
                case 42:
                    shift = 82;
                    break;
                case 43:
                    shift = 157;
                    break;
                case 44:
                    shift = 117;
                    break;
                case 45:
                    shift = 211;
                    break;
                case 46:
                    shift = 125;
                    break;
                case 47:
                    shift = 250;
                    break;
                case 48:
                    shift = 210;
                    break;
                case 49:
                    shift = 180;
                    break;
                case 50:
                    shift = 116;
                    break;
                case 51:
                    shift = 149;
                    break;
                case 52:
                    shift = 55;
                    break;
                case 53:
                    shift = 142;
                    break;
                case 54:
                    shift = 193;
                    break;
                case 55:
                    shift = 227;
                    break;
                case 56:
                    shift = 234;
                    break;
                case 57:
                    shift = 204;
                    break;
                case 58:
                    shift = 177;
                    break;
                case 59:
                    shift = 163;
                    break;
                case 60:
                    shift = 9;
                    break;
                case 61:
                    shift = 39;
                    break;
                case 62:
                    shift = 226;
                    break;
                case 63:
                    shift = 243;
                    break;
                case 64:
                    shift = 165;
                    break;
                case 65:
                    shift = 75;
                    break;
                case 66:
                    shift = 191;
                    break;
                case 67:
                    shift = 217;
                    break;
                case 68:
                    shift = 139;
                    break;
                case 69:
                    shift = 32;
                    break;
                case 70:
                    shift = 24;
                    break;
                case 71:
                    shift = 42;
                    break;
                case 72:
                    shift = 187;
                    break;
                case 73:
                    shift = 51;
                    break;
                case 74:
                    shift = 162;
                    break;
                case 75:
                    shift = 35;
                    break;
                case 76:
                    shift = 173;
                    break;
                case 77:
                    shift = 240;
                    break;
                case 78:
                    shift = 46;
                    break;
                case 79:
                    shift = 33;
                    break;
                case 80:
                    shift = 129;
                    break;
                case 81:
                    shift = 238;
                    break;
                case 82:
                    shift = 48;
                    break;
                case 83:
                    shift = 222;
                    break;
                case 84:
                    shift = 85;
                    break;
                case 85:
                    shift = 0;
                    break;
                case 86:
                    shift = 113;
                    break;
                case 87:
                    shift = 5;
                    break;
                case 88:
                    shift = 140;
                    break;
                case 89:
                    shift = 230;
                    break;
                case 90:
                    shift = 161;
                    break;
                case 91:
                    shift = 148;
                    break;
                case 92:
                    shift = 252;
                    break;
                case 93:
                    shift = 215;
                    break;
                case 94:
                    shift = 45;
                    break;
                case 95:
                    shift = 244;
                    break;
                case 96:
                    shift = 13;
                    break;
                case 97:
                    shift = 229;
                    break;
                case 98:
                    shift = 126;
                    break;
                case 99:
                    shift = 151;
                    break;
                case 100:
                    shift = 50;
                    break;
                case 101:
                    shift = 197;
                    break;
                case 102:
                    shift = 184;
                    break;
                case 103:
                    shift = 90;
                    break;
                case 104:
                    shift = 136;
                    break;
                case 105:
                    shift = 200;
                    break;
                case 106:
                    shift = 166;
                    break;
                case 107:
                    shift = 128;
                    break;
                case 108:
                    shift = 242;
                    break;
                case 109:
                    shift = 195;
                    break;
                case 110:
                    shift = 71;
                    break;
                case 111:
                    shift = 87;
                    break;
                case 112:
                    shift = 192;
                    break;
                case 113:
                    shift = 38;
                    break;
                case 114:
                    shift = 249;
                    break;
                case 115:
                    shift = 188;
                    break;
                case 116:
                    shift = 95;
                    break;
                case 117:
                    shift = 84;
                    break;
                case 118:
                    shift = 111;
                    break;
                case 119:
                    shift = 130;
                    break;
                case 120:
                    shift = 120;
                    break;
                case 121:
                    shift = 212;
                    break;
                case 122:
                    shift = 194;
                    break;
                case 123:
                    shift = 255;
                    break;
                case 124:
                    shift = 67;
                    break;
                case 125:
                    shift = 138;
                    break;
                case 126:
                    shift = 66;
                    break;
                case 127:
                    shift = 127;
                    break;
                case 128:
                    shift = 8;
                    break;
                case 129:
                    shift = 104;
                    break;
                case 130:
                    shift = 56;
                    break;
                case 131:
                    shift = 115;
                    break;
                case 132:
                    shift = 16;
                    break;
                case 133:
                    shift = 146;
                    break;
                case 134:
                    shift = 196;
                    break;
                case 135:
                    shift = 208;
                    break;
                case 136:
                    shift = 119;
                    break;
                case 137:
                    shift = 49;
                    break;
                case 138:
                    shift = 12;
                    break;
                case 139:
                    shift = 97;
                    break;
                case 140:
                    shift = 15;
                    break;
                case 141:
                    shift = 178;
                    break;
                case 142:
                    shift = 94;
                    break;
                case 143:
                    shift = 11;
                    break;
                case 144:
                    shift = 63;
                    break;
                case 145:
                    shift = 53;
                    break;
                case 146:
                    shift = 199;
                    break;
                case 147:
                    shift = 64;
                    break;
                case 148:
                    shift = 133;
                    break;
                case 149:
                    shift = 239;
                    break;
                case 150:
                    shift = 19;
                    break;
                case 151:
                    shift = 92;
                    break;
                case 152:
                    shift = 89;
                    break;
                case 153:
                    shift = 121;
                    break;
                case 154:
                    shift = 236;
                    break;
                case 155:
                    shift = 22;
                    break;
                case 156:
                    shift = 20;
                    break;
                case 157:
                    shift = 153;
                    break;
                case 158:
                    shift = 131;
                    break;
                case 159:
                    shift = 164;
                    break;
                case 160:
                    shift = 132;
                    break;
                case 161:
                    shift = 100;
                    break;
                case 162:
                    shift = 65;
                    break;
                case 163:
                    shift = 205;
                    break;
                case 164:
                    shift = 159;
                    break;
                case 165:
                    shift = 109;
                    break;
                case 166:
                    shift = 27;
                    break;
                case 167:
                    shift = 185;
                    break;
                case 168:
                    shift = 143;
                    break;
                case 169:
                    shift = 91;
                    break;
                case 170:
                    shift = 96;
                    break;
                case 171:
                    shift = 207;
                    break;
                case 172:
                    shift = 74;
                    break;
                case 173:
                    shift = 144;
                    break;
                case 174:
                    shift = 221;
                    break;
                case 175:
                    shift = 7;
                    break;
                case 176:
                    shift = 18;
                    break;
                case 177:
                    shift = 83;
                    break;
                case 178:
                    shift = 201;
                    break;
                case 179:
                    shift = 58;
                    break;
                case 180:
                    shift = 41;
                    break;
                case 181:
                    shift = 107;
                    break;
                case 182:
                    shift = 123;
                    break;
                case 183:
                    shift = 147;
                    break;
                case 184:
                    shift = 137;
                    break;
                case 185:
                    shift = 108;
                    break;
                case 186:
                    shift = 73;
                    break;
                case 187:
                    shift = 174;
                    break;
                case 188:
                    shift = 246;
                    break;
                case 189:
                    shift = 98;
                    break;
                case 190:
                    shift = 69;
                    break;
                case 191:
                    shift = 213;
                    break;
                case 192:
                    shift = 3;
                    break;
                case 193:
                    shift = 29;
                    break;
                case 194:
                    shift = 253;
                    break;
                case 195:
                    shift = 216;
                    break;
                case 196:
                    shift = 6;
                    break;
                case 197:
                    shift = 43;
                    break;
                case 198:
                    shift = 218;
                    break;
                case 199:
                    shift = 231;
                    break;
                case 200:
                    shift = 219;
                    break;
                case 201:
                    shift = 172;
                    break;
                case 202:
                    shift = 112;
                    break;
                case 203:
                    shift = 176;
                    break;
                case 204:
                    shift = 190;
                    break;
                case 205:
                    shift = 47;
                    break;
                case 206:
                    shift = 202;
                    break;
                case 207:
                    shift = 72;
                    break;
                case 208:
                    shift = 198;
                    break;
                case 209:
                    shift = 124;
                    break;
                case 210:
                    shift = 36;
                    break;
                case 211:
                    shift = 135;
                    break;
                case 212:
                    shift = 26;
                    break;
                case 213:
                    shift = 203;
                    break;
                case 214:
                    shift = 105;
                    break;
                case 215:
                    shift = 235;
                    break;
                case 216:
                    shift = 31;
                    break;
                case 217:
                    shift = 61;
                    break;
                case 218:
                    shift = 160;
                    break;
                case 219:
                    shift = 59;
                    break;
                case 220:
                    shift = 247;
                    break;
                case 221:
                    shift = 101;
                    break;
                case 222:
                    shift = 254;
                    break;
                case 223:
                    shift = 220;
                    break;
                case 224:
                    shift = 170;
                    break;
                case 225:
                    shift = 114;
                    break;
                case 226:
                    shift = 52;
                    break;
                case 227:
                    shift = 224;
                    break;
                case 228:
                    shift = 102;
                    break;
                case 229:
                    shift = 103;
                    break;
                case 230:
                    shift = 28;
                    break;
                case 231:
                    shift = 70;
                    break;
                case 232:
                    shift = 57;
                    break;
                case 233:
                    shift = 183;
                    break;
                case 234:
                    shift = 189;
                    break;
                case 235:
                    shift = 2;
                    break;
                case 236:
                    shift = 25;
                    break;
                case 237:
                    shift = 251;
                    break;
                case 238:
                    shift = 168;
                    break;
                case 239:
                    shift = 186;
                    break;
                case 240:
                    shift = 23;
                    break;
                case 241:
                    shift = 237;
                    break;
                case 242:
                    shift = 134;
                    break;
                case 243:
                    shift = 118;
                    break;
                case 244:
                    shift = 93;
                    break;
                case 245:
                    shift = 206;
                    break;
                case 246:
                    shift = 60;
                    break;
                case 247:
                    shift = 182;
                    break;
                case 248:
                    shift = 248;
                    break;
                case 249:
                    shift = 233;
                    break;
                case 250:
                    shift = 106;
                    break;
                case 251:
                    shift = 78;
                    break;
                case 252:
                    shift = 88;
                    break;
                case 253:
                    shift = 4;
                    break;
                case 254:
                    shift = 86;
                    break;
                default:
                    shift = 79;
                    break;
            }
            int mixed;
            // Subtracts the shift from the low byte of salt ^ key and wraps a negative result into
            // 0 to 255. For example, 10 minus 54 gives -44, which becomes 212.
            int evenKey = ((mixed = salt ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Takes the second byte of the same mixed value, adjusted with the same subtraction
            // and wrap.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even-index characters use evenKey and odd-index characters use oddKey. After each
            // character, its key is rotated right by 3 within 8 bits and XORed with the character
            // just produced, so every output character depends on all the earlier ones with the
            // same parity.
            for (int index = 0; index < chars.length; index++) {
                int parity = index % 2;
                char current = chars[index];
                if (parity == 0) {
                    chars[index] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interned and cached, so later calls for this slot skip the transform and return the
            // same String instance.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of type erasure the cast does nothing at runtime, so any Throwable, checked or
        // not, is thrown unchanged without a throws clause. The RuntimeException return type lets
        // callers write throw rethrow(t), which satisfies the compiler's reachability check even
        // though the method never returns.
        throw (T) thrown;
    }
}
