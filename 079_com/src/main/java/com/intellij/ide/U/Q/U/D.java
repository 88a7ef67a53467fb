/*
 * Keeps a set of named Boolean values for a list of U6 values and turns that state into an
 * asynchronous call whose outcome is reported back. The constructor first checks its arguments for
 * null. It then derives two flags from calls on the UF argument, builds the list with U_4, pairs
 * each element's key with false, and finally writes initial values through U(long, short). U(long,
 * String, boolean) and U(String, long) write and read single names, and b() sends the names set to
 * true, or a reset, depending on a state read from a card object. Nearly every step runs through
 * Method and field handles looked up by a numeric id and a long key, and each key handed on is
 * derived from the caller's key by XOR, so keys must be passed through unchanged.
 */
package com.intellij.ide.U.Q.U;

import com.intellij.ide.U.Q.UF;
import com.intellij.ide.U.b.aq;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public final class D extends t implements UA {
    /**
     * Static, and created last in the static initializer, after both string tables have been
     * decoded.
     */
    private static final Logger k;
    /**
     * True when the C value returned by the first call on the UF argument equals the constructor's
     * context; equals is called on the context, which the null check has already ruled out as
     * null.
     */
    private final boolean I;
    /**
     * Boolean result of a second call on the UF argument, made with the context; assigned once,
     * before the option list is built.
     */
    private final boolean X;
    /**
     * The executor passed to the constructor, stored as given with no wrapping.
     */
    @NotNull
    private final Executor G;
    /**
     * The constructor sets a field to a new S built from config, confirm and context through a
     * field handle rather than a plain assignment; this is the only field of that type declared
     * here and the only non-final instance field.
     */
    @NotNull
    private com.intellij.ide.U.Q.S V;
    /**
     * Application info from the constructor; U_4 casts an object it reads back through a field
     * handle to ApplicationInfoEx and asks it for a subscription form id and whether subscription
     * tips are available.
     */
    @NotNull
    private final ApplicationInfoEx C;
    /**
     * Insertion-ordered, so walking its entries yields names in the order they were first stored;
     * starts empty.
     */
    private final Map<String, Boolean> h;
    /**
     * The list produced by U_4, kept exactly as returned, with no copy taken here.
     */
    private final List<U6> c;
    /**
     * Boolean from a static call made with context, confirm and a split key, computed after the
     * list elements have been paired with false.
     */
    private final boolean A;
    /**
     * Encoded string table filled by the static initializer; a(int, int, int) decodes single
     * entries on demand.
     */
    private static final String[] a;
    /**
     * Cache of decoded strings with one slot per table entry; a null slot means that entry has not
     * been decoded yet.
     */
    private static final String[] d;

    /**
     * Reports a null reference argument with codes 0 to 6, in parameter order, and U(int) turns
     * these codes into IllegalArgumentException. The key is a primitive long, so its annotation
     * adds no check. After super, the fields are filled in a fixed order: I, X and the storage
     * object, then C, and only then the option list, because U_4 reads boolean fields and an
     * ApplicationInfoEx back from this object through handles. The initial values are written
     * last, once every field holds its value.
     */
    public D(@NotNull com.intellij.ide.U.d services,
             @NotNull com.intellij.ide.U.C context,
             @NotNull UF confirm,
             @NotNull long key,
             @NotNull com.intellij.ide.U.U.b config,
             @NotNull Executor executor,
             @NotNull ApplicationInfoEx info,
             @NotNull com.intellij.ide.U.Q.q severity) {
        // every reflective call below gets its own key derived from the caller's key
        long superKey = key ^ 0x35d64fe965a5L;
        // Splits the derived key into a high part and a 16-bit low part, the pair shape the super
        // constructor takes. For superKey 0x123456789ABC, superHigh is 0x12345678 and superLow is
        // 0x9ABC; the cast to short in the super call turns that into -25924, and U(long, short)
        // shows how such a pair is joined back.
        long superHigh = superKey >>> 16;
        int superLow = (int) (superKey << 48 >>> 48);
        // Keys kept whole go to calls that take a single long; keys split into a high and a low
        // part go to calls that take a long and a short.
        long productKey = key ^ 0x1e93ff06bfb5L;
        long enabledKey = key ^ 0x5431f915a7a7L;
        long storageKey = key ^ 0x4e84b47bc766L;
        long storageHigh = storageKey >>> 16;
        int storageLow = (int) (storageKey << 48 >>> 48);
        long tipsKey = key ^ 0x2dee9af1f566L;
        long availableKey = key ^ 0x5c9b974aa2e8L;
        long availableHigh = availableKey >>> 16;
        int availableLow = (int) (availableKey << 48 >>> 48);
        long stateKey = key ^ 0x3f0458f65aa2L;
        long stateHigh = stateKey >>> 16;
        int stateLow = (int) (stateKey << 48 >>> 48);
        // U(int) never returns normally, so a failed check ends construction here with the
        // reporting code, before the superclass is reached.
        boolean flag = (services == null);
        if (flag) {
            U(0);
        }
        flag = (context == null);
        if (flag) {
            U(1);
        }
        flag = (confirm == null);
        if (flag) {
            U(2);
        }
        flag = (config == null);
        if (flag) {
            U(3);
        }
        flag = (executor == null);
        if (flag) {
            U(4);
        }
        flag = (info == null);
        if (flag) {
            U(5);
        }
        flag = (severity == null);
        if (flag) {
            U(6);
        }
        // Only the split key reaches the superclass; severity is passed on there and is not kept
        // in any field of this class.
        super(services, context, superHigh, confirm, config, (short) superLow, severity);
        // Assigned before the try block and before any step that adds entries, so it already
        // exists when later steps fill it.
        this.h = new LinkedHashMap<String, Boolean>();
        try {
            Object[] argA = aq.a(productKey);
            // Every handle lookup in the constructor is made with the caller's key itself; only
            // the arguments carry the derived keys.
            Method method = aq.d(-2132152669290620927L, key);
            com.intellij.ide.U.C result;
            try {
                result = (com.intellij.ide.U.C) method.invoke(confirm, argA);
            } catch (InvocationTargetException exc) {
                // Rethrows the invoked method's own exception instead of the
                // InvocationTargetException wrapper, so callers see the original failure; every
                // invoke in this class follows this pattern.
                throw exc.getTargetException();
            }
            // Only the outcome of the comparison is kept, not the C value returned by the call.
            this.I = context.equals(result);
            Object[] argB = aq.a(context, enabledKey);
            method = aq.d(-2100144724424495706L, key);
            boolean enabled;
            try {
                // The result is cast to Boolean and unboxed, so a null result would end in an
                // exception here rather than counting as false.
                enabled = (Boolean) method.invoke(confirm, argB);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
            this.X = enabled;
            this.G = executor;
            // The storage object gets a key pair of its own, split the same way as the super key.
            com.intellij.ide.U.Q.S storage = new com.intellij.ide.U.Q.S(config, storageHigh, confirm, context, (short) storageLow);
            aq.c(-2099978179015450373L, key).set(this, storage);
            // Must be assigned before the option list is built: U_4 reads an ApplicationInfoEx
            // back from this object and calls it.
            this.C = info;
            // Calls U_4 on this with the context, the UF argument and tipsKey; U_4 checks the
            // first two arguments for null again and reports codes 8 and 9.
            Object[] argC = aq.a(context, confirm, tipsKey);
            method = aq.d(-2100214399455512255L, key);
            List tips;
            try {
                tips = (List) method.invoke(this, argC);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
            this.c = tips;
            ((List) aq.c(-2099919392225784466L, key).get(this)).forEach((Consumer<U6>) tip -> {
                try {
                    // The lambda looks up its handles with a fixed key of its own instead of the
                    // constructor's key. For each element of the list read back through the field
                    // handle, a no-arg call on the element supplies a key, and that key is paired
                    // with false in the object read through another handle, so each listed key
                    // starts with the value false.
                    long lambdaKey = 66573139500021L;
                    Object flags = aq.c(-2805921736516803598L, lambdaKey).get(this);
                    Object[] argLA = aq.d();
                    Method methodLA = aq.d(-2805869771365391418L, lambdaKey);
                    Object tipKey;
                    try {
                        tipKey = methodLA.invoke(tip, argLA);
                    } catch (InvocationTargetException exc) {
                        throw exc.getTargetException();
                    }
                    // The value is boxed explicitly because it travels to the invoked method
                    // inside an Object array.
                    Object[] argLB = aq.a(tipKey, Boolean.valueOf(false));
                    methodLA = aq.d(-2695629706428210582L, lambdaKey);
                    try {
                        methodLA.invoke(flags, argLB);
                    } catch (InvocationTargetException exc) {
                        throw exc.getTargetException();
                    }
                } catch (Throwable t) {
                    // Passes any failure out of the lambda unchanged, including checked exceptions
                    // that Consumer.accept cannot declare.
                    throw rethrow(t);
                }
            });
            Object[] argD = aq.a(context, confirm, availableHigh, (short) availableLow);
            method = aq.d(-2139339774335819099L, key);
            boolean available;
            try {
                // Invoked with a null target, so the method is static; its unboxed result becomes
                // A.
                available = (Boolean) method.invoke(null, argD);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
            this.A = available;
            // Last step: runs an instance method with a (long, short) key pair, the shape U(long,
            // short) has; that method reads boolean fields of this, so it must come after they are
            // assigned.
            Object[] argE = aq.a(stateHigh, (short) stateLow);
            method = aq.d(-2100554505184861220L, key);
            try {
                method.invoke(this, argE);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
        } catch (Throwable t) {
            // Any Throwable from the steps above leaves the constructor as it is, without
            // wrapping.
            throw rethrow(t);
        }
    }

    /**
     * Joins the key pair back together and then makes three writes through the same instance
     * method. Each write has the form option, optionKey, value, where the option comes from a
     * static field. Ua.U() is read once at the start and decides how the second and third values
     * are formed.
     */
    private void U(long key, short keyPart) {
        try {
            // Undoes the caller's split: key << 16 restores the high bits, and the short is
            // widened, shifted up 48 bits and back down unsigned so that only its 16 bits remain.
            // With key 0x12345678 and keyPart -25924 (0x9ABC), fullKey is 0x123456789ABC.
            long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
            // optionKey is derived once from the joined key and is shared by all three writes.
            long optionKey = fullKey ^ 0x9d64a0d066aL;
            boolean flag = Ua.U();
            Object firstOption = aq.c(-5154242717169235807L, fullKey).get(null);
            // The first value comes from a static call applied to a field of this, read through
            // its handle.
            Object[] args = aq.a(aq.c(-5153901982572095540L, fullKey).get(this));
            Method method = aq.d(-5147061676061260322L, fullKey);
            Object firstValue;
            try {
                firstValue = method.invoke(null, args);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
            args = aq.a(firstOption, optionKey, firstValue);
            method = aq.d(-5141566844277596992L, fullKey);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
            Ua secondOption;
            Integer secondValue;
            try {
                secondOption = (Ua) aq.c(-5167239393482654565L, fullKey).get(null);
                boolean current = aq.c(-5152563818001347680L, fullKey).getBoolean(this);
                // With the flag set, a true field gives 30 and a false field gives null; without
                // it, the same field is sent as 1 or 0. So a true field yields 30 in one mode and
                // 1 in the other.
                if (flag) {
                    secondValue = current ? 30 : null;
                } else {
                    secondValue = current ? 1 : 0;
                }
            } catch (IllegalStateException exc) {
                throw a(exc);
            }
            args = aq.a(secondOption, optionKey, secondValue);
            method = aq.d(-5141566844277596992L, fullKey);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
            Ua thirdOption;
            boolean thirdValue;
            try {
                thirdOption = (Ua) aq.c(-5154334923010202227L, fullKey).get(null);
                // The third value starts from the same boolean field as the second; only when the
                // flag is set and that field is false does a second boolean field decide it.
                thirdValue = aq.c(-5152563818001347680L, fullKey).getBoolean(this);
                if (flag && !thirdValue) {
                    thirdValue = aq.c(-5152658652859348852L, fullKey).getBoolean(this);
                }
            } catch (IllegalStateException exc) {
                throw a(exc);
            }
            args = aq.a(thirdOption, optionKey, Boolean.valueOf(thirdValue));
            method = aq.d(-5141566844277596992L, fullKey);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Starts the asynchronous call for the current selections and returns the chained future. It
     * derives every key from a fixed constant, so it takes no key argument. If the card object
     * reports a pending state, it logs an error and throws IllegalStateException with the same
     * message. Otherwise it collects the names whose value is true, writes one option, and then,
     * holding a lock on a UF object, starts one of two calls depending on the card's state.
     */
    @Override
    public CompletionStage<Void> b() {
        try {
            long keyA = 77545143489410L;
            long cardKey = keyA ^ 0x7f311f5da8faL;
            long pendingKey = keyA ^ 0x6c04013f147aL;
            long consentKey = keyA ^ 0x3d1e73b7ef6dL;
            long stateKey = keyA ^ 0x6f49e7a73c2fL;
            long resetKey = keyA ^ 0x150599fd85b3L;
            long saveKey = keyA ^ 0x747c6354cd54L;
            // The card comes from an instance method called with cardKey and a value read from a
            // static field, and is then cast to i.
            Object[] argA = aq.a(cardKey, aq.c(5849977769316190449L, keyA).get(null));
            Method method = aq.d(5908667412038403296L, keyA);
            Object cardResult;
            try {
                cardResult = method.invoke(this, argA);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
            i card = (i) cardResult;
            Object[] argB = aq.a(pendingKey);
            method = aq.d(5846404755296514242L, keyA);
            boolean isPending;
            try {
                isPending = (Boolean) method.invoke(card, argB);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
            // The message is logged at error level and the same text is thrown, so nothing later
            // in this method runs and no future is returned.
            if (isPending) {
                String error = a(490988220 + (char) -25091, 490988220 + (char) -12302, (int) keyA);
                ((Logger) aq.c(5872180840049541275L, keyA).get(null)).error(error);
                throw new IllegalStateException(error);
            }
            // Two no-arg calls and two lambda calls turn the stored values into a List. The
            // Predicate keeps entries whose Boolean value is true, and the Function maps each kept
            // entry to its String name. With entries a=true, b=false and c=true, the collected
            // list holds a and c.
            Object flagsMap = aq.c(5870485023914847109L, keyA).get(this);
            Object[] argE = aq.d();
            method = aq.d(5930874987684641961L, keyA);
            Object entries;
            try {
                entries = method.invoke(flagsMap, argE);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
            Object[] argF = aq.d();
            method = aq.d(5847487978506772929L, keyA);
            Object stream;
            try {
                stream = method.invoke(entries, argF);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
            Object[] argG = aq.a((Predicate<Map.Entry>) entry -> {
                try {
                    long lambdaKey = 52146863002989L;
                    Object[] entryArgs = aq.d();
                    Method valueMethod = aq.d(-3125056652689391522L, lambdaKey);
                    Object value;
                    try {
                        value = valueMethod.invoke(entry, entryArgs);
                    } catch (InvocationTargetException exc) {
                        throw exc.getTargetException();
                    }
                    // The entry value is cast to Boolean and unboxed, so a null value would throw
                    // here instead of being filtered out.
                    return (Boolean) value;
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            method = aq.d(5887526507735543218L, keyA);
            Object filtered;
            try {
                filtered = method.invoke(stream, argG);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
            Object[] argH = aq.a((Function<Map.Entry, String>) entry -> {
                try {
                    long lambdaKey = 56725613883090L;
                    Object[] entryArgs = aq.d();
                    Method nameMethod = aq.d(-5828653525382384624L, lambdaKey);
                    Object name;
                    try {
                        name = nameMethod.invoke(entry, entryArgs);
                    } catch (InvocationTargetException exc) {
                        throw exc.getTargetException();
                    }
                    return (String) name;
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            method = aq.d(5917586448845772934L, keyA);
            Object names;
            try {
                names = method.invoke(filtered, argH);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
            Object[] argI = aq.d();
            method = aq.d(5887686543843021682L, keyA);
            List flagList;
            try {
                flagList = (List) method.invoke(names, argI);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
            boolean isConsentGiven;
            try {
                // Writes one option whose value comes from a static no-arg call, using consentKey,
                // before the card's state is read.
                Object consentOption = aq.c(5844741975295211357L, keyA).get(null);
                Object[] argJ = aq.d();
                method = aq.d(5847293300601534659L, keyA);
                Object consentValue;
                try {
                    consentValue = method.invoke(null, argJ);
                } catch (InvocationTargetException exc) {
                    throw exc.getTargetException();
                }
                Object[] argK = aq.a(consentOption, consentKey, consentValue);
                method = aq.d(5882344303896999367L, keyA);
                try {
                    method.invoke(this, argK);
                } catch (InvocationTargetException exc) {
                    throw exc.getTargetException();
                }
                Object[] argL = aq.a(stateKey);
                method = aq.d(5844962279563455925L, keyA);
                Object state;
                try {
                    state = (Object) method.invoke(card, argL);
                } catch (InvocationTargetException exc) {
                    throw exc.getTargetException();
                }
                // == is a reference comparison, so only that exact object read from the static
                // field counts as a match.
                isConsentGiven = state == (com.intellij.ide.U.U.R) aq.c(5905298259019386596L, keyA).get(null);
            } catch (IllegalStateException exc) {
                throw a(exc);
            }
            // Copied into a local that the completion lambda captures; the lambda reads it later,
            // when the future completes.
            boolean flag = isConsentGiven;
            CompletableFuture future;
            // The choice of call and the attaching of the handler both happen while holding the
            // monitor of a UF object read from this, so concurrent calls on one object do not
            // interleave these steps.
            synchronized ((UF) aq.c(5845003333202515175L, keyA).get(this)) {
                CompletableFuture cf;
                // When the state matched, the call on the target object takes only resetKey;
                // otherwise the collected names are sent along with saveKey. Either call returns a
                // CompletableFuture that the handler is then attached to.
                if (flag) {
                    Object target = aq.c(5872248837551870814L, keyA).get(this);
                    Object[] argM = aq.a(resetKey);
                    method = aq.d(5850303362153004982L, keyA);
                    try {
                        cf = (CompletableFuture) method.invoke(target, argM);
                    } catch (InvocationTargetException exc) {
                        throw exc.getTargetException();
                    }
                } else {
                    Object target = aq.c(5872248837551870814L, keyA).get(this);
                    Object[] argN = aq.a(flagList, saveKey);
                    method = aq.d(5851210609034685287L, keyA);
                    try {
                        cf = (CompletableFuture) method.invoke(target, argN);
                    } catch (InvocationTargetException exc) {
                        throw exc.getTargetException();
                    }
                }
                CompletableFuture chain = cf;
                // The handler receives the result and the failure in the BiFunction shape, and on
                // every normal path it returns null. It is passed along with a second object read
                // from a field of this.
                Object[] argO = aq.a((BiFunction<com.intellij.U.o.Z, Throwable, Void>) (value, error) -> {
                    try {
                        // The handler derives its keys from a fixed constant of its own,
                        // independent of keyA.
                        long lambdaKey = 71880390669573L;
                        long statusKey = lambdaKey ^ 0x70fae0a74cd2L;
                        long statusHigh = statusKey >>> 16;
                        int statusLow = (int) (statusKey << 48 >>> 48);
                        long reportKey = lambdaKey ^ 0x3ac7642a49eaL;
                        long clearKey = lambdaKey ^ 0x7d07fe82beb8L;
                        long errorKey = lambdaKey ^ 0x2eb5f1fbcd50L;
                        long errorHigh = errorKey >>> 16;
                        int errorLow = (int) (errorKey << 48 >>> 48);
                        // Ua.U() is read when the handler runs, not when b() was called.
                        boolean lambdaFlag = Ua.U();
                        if (lambdaFlag) {
                            // On success, the status object is picked by the captured match, with
                            // one static value when the state matched and another when it did not.
                            // The result is then turned into a report value by a static call, and
                            // a final call passes a static field value and null.
                            if (error == null) {
                                com.intellij.ide.U.o.o status;
                                if (flag) {
                                    status = (com.intellij.ide.U.o.o) aq.c(-597105321908139063L, lambdaKey).get(null);
                                } else {
                                    status = (com.intellij.ide.U.o.o) aq.c(-599498590531017725L, lambdaKey).get(null);
                                }
                                Object[] statusArgs = aq.a(status, statusHigh, (short) statusLow);
                                Method statusMethod = aq.d(-599862252475058400L, lambdaKey);
                                try {
                                    statusMethod.invoke(this, statusArgs);
                                } catch (InvocationTargetException exc) {
                                    throw exc.getTargetException();
                                }
                                Object reportOption = aq.c(-604689592111296038L, lambdaKey).get(null);
                                Object[] valueArgs = aq.a(value);
                                Method valueMethod = aq.d(-601938932163347220L, lambdaKey);
                                Object reportValue;
                                try {
                                    reportValue = valueMethod.invoke(null, valueArgs);
                                } catch (InvocationTargetException exc) {
                                    throw exc.getTargetException();
                                }
                                Object[] reportArgs = aq.a(reportOption, reportKey, reportValue);
                                Method reportMethod = aq.d(-638016758584765632L, lambdaKey);
                                try {
                                    reportMethod.invoke(this, reportArgs);
                                } catch (InvocationTargetException exc) {
                                    throw exc.getTargetException();
                                }
                                Object[] clearArgs = aq.a(aq.c(-602566117958088132L, lambdaKey).get(null), null, clearKey);
                                Method clearMethod = aq.d(-599186592141377494L, lambdaKey);
                                try {
                                    clearMethod.invoke(this, clearArgs);
                                } catch (InvocationTargetException exc) {
                                    throw exc.getTargetException();
                                }
                                return null;
                            }
                            // On failure with the flag set, a report built from a null value is
                            // sent first, and control then falls through to the error report
                            // below.
                            Object reportOption = aq.c(-604689592111296038L, lambdaKey).get(null);
                            Object[] valueArgs = aq.a(null);
                            Method valueMethod = aq.d(-601938932163347220L, lambdaKey);
                            Object reportValue;
                            try {
                                reportValue = valueMethod.invoke(null, valueArgs);
                            } catch (InvocationTargetException exc) {
                                throw exc.getTargetException();
                            }
                            Object[] reportArgs = aq.a(reportOption, reportKey, reportValue);
                            Method reportMethod = aq.d(-638016758584765632L, lambdaKey);
                            try {
                                reportMethod.invoke(this, reportArgs);
                            } catch (InvocationTargetException exc) {
                                throw exc.getTargetException();
                            }
                        }
                        // Reached on failure when the flag is set, and on every completion when it
                        // is not; in the latter case error may be null and is passed on as it is.
                        Object errorOption = aq.c(-602566117958088132L, lambdaKey).get(null);
                        Object[] errorArgs = aq.a(errorHigh, (short) errorLow, error);
                        Method errorMethod = aq.d(-599951128068135386L, lambdaKey);
                        Object errorValue;
                        try {
                            errorValue = errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException exc) {
                            throw exc.getTargetException();
                        }
                        Object[] reportArgs = aq.a(errorOption, reportKey, errorValue);
                        Method reportMethod = aq.d(-638016758584765632L, lambdaKey);
                        try {
                            reportMethod.invoke(this, reportArgs);
                        } catch (InvocationTargetException exc) {
                            throw exc.getTargetException();
                        }
                        return null;
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                }, aq.c(5872369642285292061L, keyA).get(this));
                method = aq.d(5847132599636802085L, keyA);
                try {
                    future = (CompletableFuture) method.invoke(chain, argO);
                } catch (InvocationTargetException exc) {
                    throw exc.getTargetException();
                }
            }
            // Returns the future produced by attaching the handler, not the raw future from the
            // save or reset call.
            return future;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Stores value under name in the object read through the field handle, with the Boolean boxed
     * first. This overload takes the key as its first parameter, while the lookup overload takes
     * it last.
     */
    @Override
    public void U(long key, String name, boolean value) {
        try {
            Object flags = aq.c(3448091751391401255L, key).get(this);
            Object[] argA = aq.a(name, Boolean.valueOf(value));
            Method method = aq.d(3189246939596510399L, key);
            try {
                method.invoke(flags, argA);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * True only when the stored value equals Boolean.TRUE; a name never stored, or stored as
     * false, gives false. equals is called on the constant, so a null lookup result counts as
     * false and does not throw.
     */
    @Override
    public boolean U(String name, long key) {
        try {
            Boolean expected = Boolean.TRUE;
            Object flags = aq.c(-1239758071646759882L, key).get(this);
            Object[] args = aq.a(name);
            Method method = aq.d(-1300694346326067216L, key);
            Object result;
            try {
                result = method.invoke(flags, args);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
            return expected.equals(result);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns one boolean field of this, read through a handle looked up with the caller's key.
     */
    @Override
    public boolean U_3(long key) {
        try {
            return aq.c(8163117088703255691L, key).getBoolean(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Chooses the tip list from the product flags and the application info
    @NotNull
    private List U_4(@NotNull com.intellij.ide.U.C context,
                     @NotNull UF confirm,
                     long key) {
        // The result is a list built here from up to two U6 values, or a list returned by a static
        // call. Which one depends on Ua.Q(), two boolean fields of this, the sign of key, and
        // whether the application info has a subscription form id. Each null result is reported
        // through the same static method that reports codes 8 and 9, with codes 10 to 13 in turn.
        try {
            long formatKey = key ^ 0x15486a1cfebfL;
            // Read once; when set, the branch on the second boolean field is skipped and the final
            // list gets no U6 value added.
            boolean flag = Ua.Q();
            try {
                if (context == null) {
                    Object[] argA = aq.a(8);
                    Method method = aq.d(1709943465742398914L, key);
                    try {
                        method.invoke(null, argA);
                    } catch (InvocationTargetException exc) {
                        throw exc.getTargetException();
                    }
                }
            } catch (IllegalStateException exc) {
                throw a(exc);
            }
            try {
                // The UF null check runs only for a positive key.
                if (key > 0L && confirm == null) {
                    Object[] argA = aq.a(9);
                    Method method = aq.d(1709943465742398914L, key);
                    try {
                        method.invoke(null, argA);
                    } catch (InvocationTargetException exc) {
                        throw exc.getTargetException();
                    }
                }
            } catch (IllegalStateException exc) {
                throw a(exc);
            }
            // Both U6 values pair a decoded key with text from a static formatting call that takes
            // a decoded bundle entry, formatKey and an argument array. For the first value, the
            // product name that the UF argument returns for this context is formatted in; the
            // second value uses an empty argument array.
            String nameKey = a(-419817210 - 21131, -419817210 - 14577, (int) key);
            String bundleName = a(-419817210 - 21134, 419817210 + 25386, (int) key);
            Object[] nameArgs = new Object[1];
            Object[] argB = aq.a(context);
            Method method = aq.d(1667230199215897131L, key);
            String productName;
            try {
                productName = (String) method.invoke(confirm, argB);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
            nameArgs[0] = productName;
            Object[] argC = aq.a(bundleName, formatKey, nameArgs);
            method = aq.d(1454471475203048064L, key);
            String text;
            try {
                text = (String) method.invoke(null, argC);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
            U6 optionName = new U6(nameKey, text);
            String valueKey = a(-419817210 - 21133, 419817210 + 18314, (int) key);
            argC = aq.a(a(-419817210 - 21128, -419817210 + -(char) -28149, (int) key), formatKey, new Object[0]);
            method = aq.d(1454471475203048064L, key);
            try {
                text = (String) method.invoke(null, argC);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
            U6 optionValue = new U6(valueKey, text);
            Object appInfoSource;
            try {
                // Trace for a positive key with Ua.Q() false. If the first boolean field is true,
                // it is read again and stays true, so the application info is used. If it is false
                // and the second field is also false, a static no-arg list is returned. If it is
                // false but the second field is true, the first field is read again, still false,
                // and the two U6 values go to a static list call. For a key of 0 or below with the
                // first field false, the second field decides.
                boolean useAppInfo = aq.c(1709811409689797732L, key).getBoolean(this);
                boolean sourceIsThis = false;
                if (!flag) {
                    boolean recheck = useAppInfo;
                    if (!useAppInfo) {
                        useAppInfo = aq.c(1709686342490679112L, key).getBoolean(this);
                        if (key > 0L) {
                            if (!useAppInfo) {
                                Object[] argD = aq.d();
                                Method emptyMethod = aq.d(1498869084453947451L, key);
                                List tips;
                                try {
                                    tips = (List) emptyMethod.invoke(null, argD);
                                } catch (InvocationTargetException exc) {
                                    throw exc.getTargetException();
                                }
                                // A null list from the static call is reported with code 10 before
                                // the method returns.
                                if (tips != null) {
                                    return tips;
                                }
                                argD = aq.a(10);
                                emptyMethod = aq.d(1709943465742398914L, key);
                                try {
                                    emptyMethod.invoke(null, argD);
                                } catch (InvocationTargetException exc) {
                                    throw exc.getTargetException();
                                }
                                return tips;
                            }
                            recheck = true;
                        }
                    }
                    if (recheck) {
                        if (key <= 0L) {
                            sourceIsThis = true;
                        } else {
                            useAppInfo = aq.c(1709811409689797732L, key).getBoolean(this);
                        }
                    }
                }
                if (sourceIsThis) {
                    appInfoSource = this;
                } else if (!useAppInfo) {
                    // Taken when the application info is not used: the two U6 values go to a
                    // static call that builds the list, and a null result is reported with code
                    // 11.
                    Object[] argH = aq.a(optionName, optionValue);
                    Method listMethod = aq.d(1710110451843778825L, key);
                    List tips;
                    try {
                        tips = (List) listMethod.invoke(null, argH);
                    } catch (InvocationTargetException exc) {
                        throw exc.getTargetException();
                    }
                    if (tips != null) {
                        return tips;
                    }
                    argH = aq.a(11);
                    listMethod = aq.d(1709943465742398914L, key);
                    try {
                        listMethod.invoke(null, argH);
                    } catch (InvocationTargetException exc) {
                        throw exc.getTargetException();
                    }
                    return tips;
                } else {
                    appInfoSource = aq.c(1709886275039587028L, key).get(this);
                }
            } catch (IllegalStateException exc) {
                throw a(exc);
            }
            // Without a form id, a key of zero or more leads to a static no-arg list, and a null
            // list there is reported with code 12.
            Object formId = ((ApplicationInfoEx) appInfoSource).getSubscriptionFormId();
            if (key < 0L || formId == null) {
                if (key >= 0L) {
                    Object[] argF = aq.d();
                    Method emptyMethod = aq.d(1498869084453947451L, key);
                    try {
                        formId = emptyMethod.invoke(null, argF);
                    } catch (InvocationTargetException exc) {
                        throw exc.getTargetException();
                    }
                }
                List tips = (List) formId;
                if (tips != null) {
                    return tips;
                }
                Object[] argF = aq.a(12);
                method = aq.d(1709943465742398914L, key);
                try {
                    method.invoke(null, argF);
                } catch (InvocationTargetException exc) {
                    throw exc.getTargetException();
                }
                return tips;
            }
            // A negative key has already returned above, so here the key is zero or more and only
            // Ua.Q() decides whether the list is filled. The first U6 value is added only when the
            // application info says subscription tips are available; the second is always added.
            // With Ua.Q() true the new list stays empty.
            ArrayList tips = new ArrayList<>();
            boolean tipsAvailable = ((ApplicationInfoEx) aq.c(1709886275039587028L, key).get(this)).areSubscriptionTipsAvailable();
            if (key >= 0L && !flag) {
                if (tipsAvailable) {
                    Object[] argI = aq.a(optionName);
                    method = aq.d(1501629740463623569L, key);
                    try {
                        method.invoke(tips, argI);
                    } catch (InvocationTargetException exc) {
                        throw exc.getTargetException();
                    }
                }
                Object[] argJ = aq.a(optionValue);
                method = aq.d(1501629740463623569L, key);
                try {
                    ((Boolean) method.invoke(tips, argJ)).booleanValue();
                } catch (InvocationTargetException exc) {
                    throw exc.getTargetException();
                }
            }
            try {
                if (key >= 0L && tips == null) {
                    Object[] argL = aq.a(13);
                    method = aq.d(1709943465742398914L, key);
                    try {
                        method.invoke(null, argL);
                    } catch (InvocationTargetException exc) {
                        throw exc.getTargetException();
                    }
                }
                return tips;
            } catch (IllegalStateException exc) {
                throw a(exc);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Reports a @NotNull violation: codes 10 to 13 are null results, the others null arguments
    private static void U(int code) {
        // With Ua.U() set, sizes the argument array at three slots for argument codes and two for
        // codes 10 to 13, fills the slots according to the code, formats the pattern chosen at the
        // top and throws. Codes 2 and 9 share their first argument, and so do codes 10 to 13. The
        // method never returns normally.
        long key = 25367158206383L;
        boolean flag = Ua.U();
        String format;
        try {
            switch (code) {
                case 10:
                case 11:
                case 12:
                case 13:
                    // Two patterns only: one for null results and one for every argument code.
                    format = a(-1081327500 - 17378, 1081327500 + 18713, (int) key);
                    break;
                default:
                    format = a(-1081327500 - 17379, -1081327500 + -(char) -25236, (int) key);
                    break;
            }
        } catch (IllegalStateException exc) {
            throw a(exc);
        }
        int size = code;
        if (flag) {
            switch (code) {
                case 10:
                case 11:
                case 12:
                case 13:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] args = new Object[size];
        try {
            if (flag) {
                switch (code) {
                    case 1:
                        args[0] = a(-1081327500 - 17368, -1081327500 - 29714, (int) key);
                        break;
                    case 2:
                    case 9:
                        args[0] = a(-1081327500 - 17367, -1081327500 + -(char) -19521, (int) key);
                        break;
                    case 3:
                        args[0] = a(-1081327500 - 17366, 1081327500 + 19182, (int) key);
                        break;
                    case 4:
                        args[0] = a(-1081327500 - 17365, 1081327500 + (char) -20907, (int) key);
                        break;
                    case 5:
                        args[0] = a(-1081327500 - 17372, 1081327500 + 29112, (int) key);
                        break;
                    case 6:
                        args[0] = a(-1081327500 - 17371, 1081327500 + (char) -25779, (int) key);
                        break;
                    case 7:
                        args[0] = a(-1081327500 - 17370, 1081327500 + (char) -19409, (int) key);
                        break;
                    case 8:
                        args[0] = a(-1081327500 - 17369, -1081327500 - 19394, (int) key);
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        args[0] = a(-1081327500 - 17392, 1081327500 + (char) -18947, (int) key);
                        break;
                    default:
                        args[0] = a(-1081327500 - 17377, 1081327500 + (char) -17270, (int) key);
                        break;
                }
            }
        } catch (IllegalStateException exc) {
            throw a(exc);
        }
        try {
            switch (code) {
                case 10:
                case 11:
                case 12:
                case 13:
                    // Codes 10 to 13 take one second argument. The other codes take a different
                    // one when the flag is set, and the same one as codes 10 to 13 when it is not.
                    args[1] = a(-1081327500 - 17390, -1081327500 + -(char) -29263, (int) key);
                    break;
                default:
                    args[1] = a(-1081327500 - 17391, 1081327500 + (char) -18121, (int) key);
                    if (!flag) {
                        args[1] = a(-1081327500 - 17390, -1081327500 + -(char) -29263, (int) key);
                    }
                    break;
            }
        } catch (IllegalStateException exc) {
            throw a(exc);
        }
        try {
            // without the flag each branch falls through into the next one
            switch (code) {
                case 10:
                case 11:
                case 12:
                case 13:
                    break;
                default:
                    // With the flag set, codes 0 to 6 and any other unlisted code get one third
                    // argument, code 7 another, and codes 8 and 9 a third; codes 10 to 13 get
                    // none, matching their two-slot array.
                    args[2] = a(-1081327500 - 17389, 1081327500 + (char) -25197, (int) key);
                    if (flag) {
                        break;
                    }
                case 7:
                    args[2] = a(-1081327500 - 17396, 1081327500 + 17901, (int) key);
                    if (flag) {
                        break;
                    }
                case 8:
                case 9:
                    args[2] = a(-1081327500 - 17395, 1081327500 + (char) -19263, (int) key);
                    break;
            }
        } catch (IllegalStateException exc) {
            throw a(exc);
        }
        String message = String.format(format, args);
        RuntimeException exception;
        // Null results, codes 10 to 13, become IllegalStateException; every other code becomes
        // IllegalArgumentException.
        switch (code) {
            case 10:
            case 11:
            case 12:
            case 13:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
        }
        throw exception;
    }

    /**
     * Returns its argument unchanged, so each throw a(exc) in the catch blocks rethrows the very
     * same IllegalStateException.
     */
    private static IllegalStateException a(IllegalStateException exception) {
        return exception;
    }

    // Decodes an entry of the string table once and caches it
    private static String a(int indexKey, int maskKey, int key) {
        // The slot is chosen from indexKey and key together, so one call site picks a different
        // slot when the key differs; the mask keeps the index within 16 bits.
        int index = (indexKey ^ key ^ 0xffffd33b) & 0xffff;
        // Each slot is decoded only once; later calls return the cached interned string.
        if (d[index] == null) {
            char[] group = a[index].toCharArray();
            int offset;
            // The low byte of the first encoded char picks a base offset; every value from 0 to
            // 254 has its own case, so only 255 reaches default.
            switch (group[0] & 0xff) {
                case 0: {
                    offset = 120;
                    break;
                }
                case 1: {
                    offset = 158;
                    break;
                }
                case 2: {
                    offset = 48;
                    break;
                }
                case 3: {
                    offset = 123;
                    break;
                }
                case 4: {
                    offset = 169;
                    break;
                }
                case 5: {
                    offset = 219;
                    break;
                }
                case 6: {
                    offset = 119;
                    break;
                }
                case 7: {
                    offset = 171;
                    break;
                }
                case 8: {
                    offset = 195;
                    break;
                }
                case 9: {
                    offset = 184;
                    break;
                }
                case 10: {
                    offset = 44;
                    break;
                }
                case 11: {
                    offset = 3;
                    break;
                }
                case 12: {
                    offset = 143;
                    break;
                }
                case 13: {
                    offset = 243;
                    break;
                }
                case 14: {
                    offset = 133;
                    break;
                }
                case 15: {
                    offset = 230;
                    break;
                }
                case 16: {
                    offset = 95;
                    break;
                }
                case 17: {
                    offset = 189;
                    break;
                }
                case 18: {
                    offset = 202;
                    break;
                }
                case 19: {
                    offset = 38;
                    break;
                }
                case 20: {
                    offset = 172;
                    break;
                }
                case 21: {
                    offset = 93;
                    break;
                }
                case 22: {
                    offset = 142;
                    break;
                }
                case 23: {
                    offset = 28;
                    break;
                }
                case 24: {
                    offset = 162;
                    break;
                }
                case 25: {
                    offset = 193;
                    break;
                }
                case 26: {
                    offset = 45;
                    break;
                }
                case 27: {
                    offset = 83;
                    break;
                }
                case 28: {
                    offset = 53;
                    break;
                }
                case 29: {
                    offset = 138;
                    break;
                }
                case 30: {
                    offset = 105;
                    break;
                }
                case 31: {
                    offset = 186;
                    break;
                }
                case 32: {
                    offset = 170;
                    break;
                }
                case 33: {
                    offset = 148;
                    break;
                }
                case 34: {
                    offset = 17;
                    break;
                }
                case 35: {
                    offset = 226;
                    break;
                }
                case 36: {
                    offset = 56;
                    break;
                }
                case 37: {
                    offset = 122;
                    break;
                }
                case 38: {
                    offset = 190;
                    break;
                }
                case 39: {
                    offset = 43;
                    break;
                }
                case 40: {
                    offset = 75;
                    break;
                }
                case 41: {
                    offset = 116;
                    break;
                }
                case 42: {
                    offset = 180;
                    break;
                }
                case 43: {
                    offset = 113;
                    break;
                }
                case 44: {
                    offset = 107;
                    break;
                }
                case 45: {
                    offset = 136;
                    break;
                }
                case 46: {
                    offset = 157;
                    break;
                }
                case 47: {
                    offset = 51;
                    break;
                }
                case 48: {
                    offset = 88;
                    break;
                }
                case 49: {
                    offset = 131;
                    break;
                }
                case 50: {
                    offset = 15;
                    break;
                }
                case 51: {
                    offset = 31;
                    break;
                }
                case 52: {
                    offset = 50;
                    break;
                }
                case 53: {
                    offset = 12;
                    break;
                }
                case 54: {
                    offset = 70;
                    break;
                }
                case 55: {
                    offset = 7;
                    break;
                }
                case 56: {
                    offset = 77;
                    break;
                }
                case 57: {
                    offset = 192;
                    break;
                }
                case 58: {
                    offset = 24;
                    break;
                }
                case 59: {
                    offset = 20;
                    break;
                }
                case 60: {
                    offset = 183;
                    break;
                }
                case 61: {
                    offset = 147;
                    break;
                }
                case 62: {
                    offset = 91;
                    break;
                }
                case 63: {
                    offset = 140;
                    break;
                }
                case 64: {
                    offset = 36;
                    break;
                }
                case 65: {
                    offset = 241;
                    break;
                }
                case 66: {
                    offset = 21;
                    break;
                }
                case 67: {
                    offset = 204;
                    break;
                }
                case 68: {
                    offset = 0;
                    break;
                }
                case 69: {
                    offset = 150;
                    break;
                }
                case 70: {
                    offset = 71;
                    break;
                }
                case 71: {
                    offset = 173;
                    break;
                }
                case 72: {
                    offset = 246;
                    break;
                }
                case 73: {
                    offset = 141;
                    break;
                }
                case 74: {
                    offset = 109;
                    break;
                }
                case 75: {
                    offset = 254;
                    break;
                }
                case 76: {
                    offset = 160;
                    break;
                }
                case 77: {
                    offset = 163;
                    break;
                }
                case 78: {
                    offset = 251;
                    break;
                }
                case 79: {
                    offset = 64;
                    break;
                }
                case 80: {
                    offset = 222;
                    break;
                }
                case 81: {
                    offset = 67;
                    break;
                }
                case 82: {
                    offset = 25;
                    break;
                }
                case 83: {
                    offset = 87;
                    break;
                }
                case 84: {
                    offset = 32;
                    break;
                }
                case 85: {
                    offset = 81;
                    break;
                }
                case 86: {
                    offset = 99;
                    break;
                }
                case 87: {
                    offset = 135;
                    break;
                }
                case 88: {
                    offset = 156;
                    break;
                }
                case 89: {
                    offset = 245;
                    break;
                }
                case 90: {
                    offset = 145;
                    break;
                }
                case 91: {
                    offset = 41;
                    break;
                }
                case 92: {
                    offset = 240;
                    break;
                }
                case 93: {
                    offset = 155;
                    break;
                }
                case 94: {
                    offset = 101;
                    break;
                }
                case 95: {
                    offset = 168;
                    break;
                }
                case 96: {
                    offset = 106;
                    break;
                }
                case 97: {
                    offset = 179;
                    break;
                }
                case 98: {
                    offset = 229;
                    break;
                }
                case 99: {
                    offset = 237;
                    break;
                }
                case 100: {
                    offset = 211;
                    break;
                }
                case 101: {
                    offset = 118;
                    break;
                }
                case 102: {
                    offset = 37;
                    break;
                }
                case 103: {
                    offset = 42;
                    break;
                }
                case 104: {
                    offset = 213;
                    break;
                }
                case 105: {
                    offset = 174;
                    break;
                }
                case 106: {
                    offset = 164;
                    break;
                }
                case 107: {
                    offset = 84;
                    break;
                }
                case 108: {
                    offset = 111;
                    break;
                }
                case 109: {
                    offset = 110;
                    break;
                }
                case 110: {
                    offset = 89;
                    break;
                }
                case 111: {
                    offset = 58;
                    break;
                }
                case 112: {
                    offset = 79;
                    break;
                }
                case 113: {
                    offset = 232;
                    break;
                }
                case 114: {
                    offset = 146;
                    break;
                }
                case 115: {
                    offset = 35;
                    break;
                }
                case 116: {
                    offset = 165;
                    break;
                }
                case 117: {
                    offset = 13;
                    break;
                }
                case 118: {
                    offset = 191;
                    break;
                }
                case 119: {
                    offset = 97;
                    break;
                }
                case 120: {
                    offset = 255;
                    break;
                }
                case 121: {
                    offset = 22;
                    break;
                }
                case 122: {
                    offset = 176;
                    break;
                }
                case 123: {
                    offset = 203;
                    break;
                }
                case 124: {
                    offset = 129;
                    break;
                }
                case 125: {
                    offset = 196;
                    break;
                }
                case 126: {
                    offset = 200;
                    break;
                }
                case 127: {
                    offset = 247;
                    break;
                }
                case 128: {
                    offset = 215;
                    break;
                }
                case 129: {
                    offset = 34;
                    break;
                }
                case 130: {
                    offset = 234;
                    break;
                }
                case 131: {
                    offset = 19;
                    break;
                }
                case 132: {
                    offset = 249;
                    break;
                }
                case 133: {
                    offset = 227;
                    break;
                }
                case 134: {
                    offset = 80;
                    break;
                }
                case 135: {
                    offset = 92;
                    break;
                }
                case 136: {
                    offset = 238;
                    break;
                }
                case 137: {
                    offset = 54;
                    break;
                }
                case 138: {
                    offset = 8;
                    break;
                }
                case 139: {
                    offset = 127;
                    break;
                }
                case 140: {
                    offset = 40;
                    break;
                }
                case 141: {
                    offset = 46;
                    break;
                }
                case 142: {
                    offset = 210;
                    break;
                }
                case 143: {
                    offset = 151;
                    break;
                }
                case 144: {
                    offset = 72;
                    break;
                }
                case 145: {
                    offset = 149;
                    break;
                }
                case 146: {
                    offset = 242;
                    break;
                }
                case 147: {
                    offset = 4;
                    break;
                }
                case 148: {
                    offset = 62;
                    break;
                }
                case 149: {
                    offset = 228;
                    break;
                }
                case 150: {
                    offset = 124;
                    break;
                }
                case 151: {
                    offset = 187;
                    break;
                }
                case 152: {
                    offset = 244;
                    break;
                }
                case 153: {
                    offset = 185;
                    break;
                }
                case 154: {
                    offset = 233;
                    break;
                }
                case 155: {
                    offset = 6;
                    break;
                }
                case 156: {
                    offset = 86;
                    break;
                }
                case 157: {
                    offset = 90;
                    break;
                }
                case 158: {
                    offset = 221;
                    break;
                }
                case 159: {
                    offset = 103;
                    break;
                }
                case 160: {
                    offset = 201;
                    break;
                }
                case 161: {
                    offset = 236;
                    break;
                }
                case 162: {
                    offset = 212;
                    break;
                }
                case 163: {
                    offset = 132;
                    break;
                }
                case 164: {
                    offset = 66;
                    break;
                }
                case 165: {
                    offset = 209;
                    break;
                }
                case 166: {
                    offset = 125;
                    break;
                }
                case 167: {
                    offset = 76;
                    break;
                }
                case 168: {
                    offset = 61;
                    break;
                }
                case 169: {
                    offset = 94;
                    break;
                }
                case 170: {
                    offset = 128;
                    break;
                }
                case 171: {
                    offset = 223;
                    break;
                }
                case 172: {
                    offset = 178;
                    break;
                }
                case 173: {
                    offset = 198;
                    break;
                }
                case 174: {
                    offset = 115;
                    break;
                }
                case 175: {
                    offset = 74;
                    break;
                }
                case 176: {
                    offset = 26;
                    break;
                }
                case 177: {
                    offset = 82;
                    break;
                }
                case 178: {
                    offset = 49;
                    break;
                }
                case 179: {
                    offset = 194;
                    break;
                }
                case 180: {
                    offset = 33;
                    break;
                }
                case 181: {
                    offset = 220;
                    break;
                }
                case 182: {
                    offset = 139;
                    break;
                }
                case 183: {
                    offset = 5;
                    break;
                }
                case 184: {
                    offset = 47;
                    break;
                }
                case 185: {
                    offset = 197;
                    break;
                }
                case 186: {
                    offset = 167;
                    break;
                }
                case 187: {
                    offset = 121;
                    break;
                }
                case 188: {
                    offset = 134;
                    break;
                }
                case 189: {
                    offset = 114;
                    break;
                }
                case 190: {
                    offset = 104;
                    break;
                }
                case 191: {
                    offset = 57;
                    break;
                }
                case 192: {
                    offset = 153;
                    break;
                }
                case 193: {
                    offset = 117;
                    break;
                }
                case 194: {
                    offset = 52;
                    break;
                }
                case 195: {
                    offset = 207;
                    break;
                }
                case 196: {
                    offset = 224;
                    break;
                }
                case 197: {
                    offset = 39;
                    break;
                }
                case 198: {
                    offset = 2;
                    break;
                }
                case 199: {
                    offset = 159;
                    break;
                }
                case 200: {
                    offset = 188;
                    break;
                }
                case 201: {
                    offset = 137;
                    break;
                }
                case 202: {
                    offset = 126;
                    break;
                }
                case 203: {
                    offset = 85;
                    break;
                }
                case 204: {
                    offset = 252;
                    break;
                }
                case 205: {
                    offset = 152;
                    break;
                }
                case 206: {
                    offset = 253;
                    break;
                }
                case 207: {
                    offset = 9;
                    break;
                }
                case 208: {
                    offset = 100;
                    break;
                }
                case 209: {
                    offset = 239;
                    break;
                }
                case 210: {
                    offset = 218;
                    break;
                }
                case 211: {
                    offset = 30;
                    break;
                }
                case 212: {
                    offset = 69;
                    break;
                }
                case 213: {
                    offset = 217;
                    break;
                }
                case 214: {
                    offset = 199;
                    break;
                }
                case 215: {
                    offset = 250;
                    break;
                }
                case 216: {
                    offset = 10;
                    break;
                }
                case 217: {
                    offset = 166;
                    break;
                }
                case 218: {
                    offset = 175;
                    break;
                }
                case 219: {
                    offset = 102;
                    break;
                }
                case 220: {
                    offset = 68;
                    break;
                }
                case 221: {
                    offset = 225;
                    break;
                }
                case 222: {
                    offset = 235;
                    break;
                }
                case 223: {
                    offset = 206;
                    break;
                }
                case 224: {
                    offset = 161;
                    break;
                }
                case 225: {
                    offset = 78;
                    break;
                }
                case 226: {
                    offset = 27;
                    break;
                }
                case 227: {
                    offset = 216;
                    break;
                }
                case 228: {
                    offset = 11;
                    break;
                }
                case 229: {
                    offset = 112;
                    break;
                }
                case 230: {
                    offset = 96;
                    break;
                }
                case 231: {
                    offset = 208;
                    break;
                }
                case 232: {
                    offset = 65;
                    break;
                }
                case 233: {
                    offset = 231;
                    break;
                }
                case 234: {
                    offset = 205;
                    break;
                }
                case 235: {
                    offset = 248;
                    break;
                }
                case 236: {
                    offset = 55;
                    break;
                }
                case 237: {
                    offset = 59;
                    break;
                }
                case 238: {
                    offset = 29;
                    break;
                }
                case 239: {
                    offset = 144;
                    break;
                }
                case 240: {
                    offset = 108;
                    break;
                }
                case 241: {
                    offset = 214;
                    break;
                }
                case 242: {
                    offset = 63;
                    break;
                }
                case 243: {
                    offset = 16;
                    break;
                }
                case 244: {
                    offset = 60;
                    break;
                }
                case 245: {
                    offset = 18;
                    break;
                }
                case 246: {
                    offset = 14;
                    break;
                }
                case 247: {
                    offset = 154;
                    break;
                }
                case 248: {
                    offset = 23;
                    break;
                }
                case 249: {
                    offset = 177;
                    break;
                }
                case 250: {
                    offset = 73;
                    break;
                }
                case 251: {
                    offset = 181;
                    break;
                }
                case 252: {
                    offset = 1;
                    break;
                }
                case 253: {
                    offset = 98;
                    break;
                }
                case 254: {
                    offset = 182;
                    break;
                }
                default: {
                    offset = 130;
                    break;
                }
            }
            // Two rolling masks come from the low byte and the next byte of maskKey ^ key, each
            // reduced by the base offset modulo 256. For a seed low byte of 16 and a base of 120,
            // 16 - 120 gives -104, and adding 256 gives 152.
            int base = offset;
            int seed = maskKey ^ key;
            int evenMask = (seed & 0xff) - base;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((seed & 0xffff) >>> 8) - base;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions use separate masks, and the first char, the one that picked
            // the offset, is decoded too. After each char, its mask is rotated right by three bits
            // within a byte and mixed with the char just decoded, so each result depends on every
            // earlier char at positions of the same parity. Rotating a mask of 0x01 gives 0x20
            // before the mix.
            for (int index2 = 0; index2 < group.length; index2++) {
                if (index2 % 2 == 0) {
                    group[index2] = (char) (group[index2] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ group[index2]) & 0xff;
                } else {
                    group[index2] = (char) (group[index2] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ group[index2]) & 0xff;
                }
            }
            // Interned before caching, so equal decoded strings share one instance.
            d[index] = new String(group).intern();
        }
        return d[index];
    }

    /**
     * Throws any Throwable without wrapping it: the cast to T is unchecked and erased, so checked
     * exceptions pass through undeclared. The RuntimeException return type lets callers write
     * throw rethrow(t), which tells the compiler the path ends there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Decodes two encoded tables into one array of 22 strings; count keeps running across both
        // passes, so the second table's entries follow the first's.
        String[] str = new String[22];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // The char is used as a number here: the first chunk's length is given directly, and each
        // later chunk's length is held in the char just before it.
        char chunkLength = '5';
        int key = 6;
        int pos = -1;
        while (true) {
            pos++;
            char[] buff = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            // the first character is decoded even for an empty chunk
            do {
                int mask;
                // Each char is XORed with key ^ mask, where mask cycles through seven fixed values
                // by position, so positions 0 and 7 of a chunk use the same mask.
                switch (index % 7) {
                    case 0:
                        mask = 63;
                        break;
                    case 1:
                        mask = 78;
                        break;
                    case 2:
                        mask = 64;
                        break;
                    case 3:
                        mask = 122;
                        break;
                    case 4:
                        mask = 99;
                        break;
                    case 5:
                        mask = 68;
                        break;
                    default:
                        mask = 51;
                        break;
                }
                buff[index] = (char) (buff[index] ^ (key ^ mask));
                index++;
            } while (index < buff.length);
            str[count++] = new String(buff).intern();
            // Steps past the chunk. If text remains, the char at pos gives the next chunk's
            // length, and the pos++ at the top of the loop moves past that char to the chunk's
            // first char.
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            // The loop ends only after the pass made with key 14, so exactly two passes run.
            if (key == 14) {
                break;
            }
            // the second table is decoded with another key
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0015';
            key = 14;
            pos = -1;
        }
        // The cache has the same 22 slots as the table and starts out all null, so each entry is
        // decoded on first use.
        a = str;
        d = new String[22];
        k = Logger.getInstance(D.class);
    }
}
