/*
 * Supplies the tip entries of a menu and sends the user's tip choices through a
 * RemoteSessionBridge. The constructor runs fixed steps in order: it checks its arguments,
 * compares the given cache key with one returned by the NodeSource, creates the bridge, obtains
 * the tip list, records each tip's key with false and finally runs one more step on this instance,
 * so each step sees the values set by the steps before it. Calls go through Method.invoke on
 * Method objects returned by i.d, each InvocationTargetException is unwrapped so the callee's own
 * exception propagates, and each Throwable is rethrown unchecked by sneakyThrow. refreshAsync
 * collects the keys whose value is true, starts one of two bridge requests and records the outcome
 * when it completes. Text comes from decryptString, which decodes entries of a table built once in
 * the static initializer.
 */
package com.intellij.ide.about;

import com.intellij.ide.consent.BaseService;
import com.intellij.ide.consent.CacheKey;
import com.intellij.ide.errors.ClientConfig;
import com.intellij.ide.errors.NodeSource;
import com.intellij.ide.errors.RemoteSessionBridge;
import com.intellij.ide.consent.reporting.ReportStatus;
import com.intellij.ide.consent.CardId;
import com.intellij.ide.consent.ConsentModel;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remote.call.ButtonState;
import com.jetbrains.codeWithMe.model.i;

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

public final class SubscriptionTips extends AbstractManager implements MenuEntry
{
    /**
     * True when the constructor's cache key equals the CacheKey returned by the first NodeSource
     * invocation; equals is called on the non-null constructor key, so a null returned key gives
     * false.
     */
    private final boolean sameAsRemote;
    /**
     * Boolean returned by the second NodeSource invocation, which receives the constructor's cache
     * key; unboxing makes a null result fail with NullPointerException.
     */
    private final boolean remoteFlag;
    /**
     * Executor supplied by the caller and kept as given; nothing in the constructor runs on it.
     */
    @NotNull
    private final Executor executor;
    /**
     * Not final; no source line assigns it directly, and the constructor's only
     * RemoteSessionBridge is passed together with this instance to the set call on the i.c result.
     */
    @NotNull
    private RemoteSessionBridge stateStore;
    /**
     * Assigned before the tip list is obtained; buildTips reads an ApplicationInfoEx from this
     * instance for the subscription form id and tips availability.
     */
    @NotNull
    private final ApplicationInfoEx appInfo;
    /**
     * Insertion-ordered map created at the start of construction; a LinkedHashMap iterates keys in
     * first-put order, and putting an existing key again keeps its position.
     */
    private final Map<String, Boolean> flags;
    /**
     * List returned by the tip-building invocation and kept as is.
     */
    private final List<OptionItem> tipItems;
    /**
     * Result of a static invocation that receives the cache key, a seed and the node source; a
     * null result fails on unboxing.
     */
    private final boolean enabled;
    /**
     * Logger for this class, created at the end of the static initializer.
     */
    private static final Logger LOG;
    /**
     * Encoded entries, one per packed chunk, filled by the static initializer; decryptString reads
     * them by slot.
     */
    private static final String[] decodedNames;
    /**
     * Decoded strings, the same length as decodedNames; a slot stays null until decryptString
     * first decodes it.
     */
    private static final String[] decodedCache;

    public SubscriptionTips(@NotNull final BaseService remoteDataInterface, @NotNull final CacheKey remoteDataCacheKey, @NotNull final long id, @NotNull final NodeSource nodeSource, @NotNull final ConsentModel consentModel, @NotNull final Executor executor, @NotNull final ApplicationInfoEx appInfo, @NotNull final ClientConfig clientConfig) {
        // The super constructor runs before any null check below, so a null argument reaches
        // AbstractManager first; it receives a seed made by XOR of id with its own constant.
        super(remoteDataInterface, remoteDataCacheKey, nodeSource, consentModel, id ^ 0x277C797EA786L, clientConfig);
        // Created before any invocation that receives this instance, so none of them sees a null
        // map.
        this.flags = new LinkedHashMap<String, Boolean>();
        // Six more seeds, each id XOR a distinct constant; each goes to exactly one invocation
        // below, in the order they are declared.
        final long lookupSeed = id ^ 0x650FAABC3301L;
        final long flagSeed = id ^ 0x421D128183EBL;
        final long bridgeSeed = id ^ 0x1095415AA9BAL;
        final long tipsSeed = id ^ 0x2CAF01E1FD66L;
        final long enabledSeed = id ^ 0x346AFC01E59DL;
        final long applySeed = id ^ 0x27F2338782EL;
        // Null checks run in parameter order with codes 0 to 6, skipping the long id; throwFailure
        // never returns normally, so the first null argument ends construction, normally with an
        // IllegalArgumentException.
        if (remoteDataInterface == null) {
            throwFailure(0);
        }
        if (remoteDataCacheKey == null) {
            throwFailure(1);
        }
        if (nodeSource == null) {
            throwFailure(2);
        }
        if (consentModel == null) {
            throwFailure(3);
        }
        if (executor == null) {
            throwFailure(4);
        }
        if (appInfo == null) {
            throwFailure(5);
        }
        if (clientConfig == null) {
            throwFailure(6);
        }
        // One try covers the whole body so any Throwable, checked or not, leaves through
        // sneakyThrow without a throws clause on the constructor.
        try {
            // The result is cast to CacheKey, so a value of another type fails with
            // ClassCastException before the comparison.
            final Object[] lookupArgs = i.a(lookupSeed);
            final Method lookupMethod = i.d(189057873385833030L, id);
            CacheKey remoteKey;
            try {
                remoteKey = (CacheKey) lookupMethod.invoke(nodeSource, lookupArgs);
            } catch (InvocationTargetException e) {
                // Method.invoke wraps whatever the callee throws in InvocationTargetException;
                // rethrowing the target exception surfaces the callee's own exception, and every
                // invocation in this class follows this pattern.
                throw e.getTargetException();
            }
            this.sameAsRemote = remoteDataCacheKey.equals(remoteKey);
            // The cache key and a seed go to the same NodeSource target as the lookup above.
            final Object[] flagArgs = i.a(remoteDataCacheKey, flagSeed);
            final Method flagMethod = i.d(86515106874412758L, id);
            boolean remoteValue;
            try {
                remoteValue = (Boolean) flagMethod.invoke(nodeSource, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each final field is assigned only after the invocation producing its value succeeds,
            // so a failure leaves no partly built object to callers.
            this.remoteFlag = remoteValue;
            this.executor = executor;
            // Built after the two NodeSource reads from the consent model, node source, a seed and
            // the cache key, then passed with this instance to the set call on the i.c result.
            final RemoteSessionBridge bridge = new RemoteSessionBridge(consentModel, nodeSource, bridgeSeed, remoteDataCacheKey);
            i.c(70015376404385053L, id).set(this, bridge);
            this.appInfo = appInfo;
            // Arguments are the cache key, a seed and the node source, the parameter shape of
            // buildTips, invoked on this instance; executor, appInfo and the bridge are set
            // beforehand, so anything reading them during this call sees their final values.
            final Object[] tipsArgs = i.a(remoteDataCacheKey, tipsSeed, nodeSource);
            final Method tipsMethod = i.d(70390160179596899L, id);
            List tips;
            try {
                tips = (List) tipsMethod.invoke(this, tipsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.tipItems = tips;
            // every tip starts out unchecked
            ((List) i.c(70879709745989810L, id).get(this)).forEach((Consumer<OptionItem>) item -> {
                // Consumer cannot throw checked exceptions, so the lambda body has its own try and
                // rethrows through sneakyThrow; its seed is a fixed constant, not derived from id.
                try {
                    final long itemSeed = 128156482438074L;
                    final Object flagMap = i.c(-9175416877562614491L, itemSeed).get(this);
                    final Object[] keyArgs = i.d();
                    final Method keyMethod = i.d(-9175453769370717757L, itemSeed);
                    Object itemKey;
                    try {
                        itemKey = keyMethod.invoke(item, keyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Arguments are the item's key and Boolean false, in that order, passed to the
                    // object read from this instance above.
                    final Object[] putArgs = i.a(itemKey, Boolean.valueOf(false));
                    final Method putMethod = i.d(-9073684571729834350L, itemSeed);
                    try {
                        putMethod.invoke(flagMap, putArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            // Static invocation with a null target, run after the tips are recorded; its Boolean
            // result is unboxed.
            final Object[] enabledArgs = i.a(remoteDataCacheKey, enabledSeed, nodeSource);
            final Method enabledMethod = i.d(188747490199189685L, id);
            boolean enabledValue;
            try {
                enabledValue = (Boolean) enabledMethod.invoke(null, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.enabled = enabledValue;
            // Last step, with a single seed argument, the parameter shape of applyState; it runs
            // only after every final field is assigned, so any field it reads already holds its
            // final value.
            final Object[] applyArgs = i.a(applySeed);
            final Method applyMethod = i.d(70635901042944600L, id);
            try {
                applyMethod.invoke(this, applyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // Rethrown unchanged, so callers see the callee's own exception type rather than a
            // wrapper.
            throw sneakyThrow(t);
        }
    }

    private void applyState(final long seed) {
        try {
            // One value seed is shared by all three invocations below; the method's own seed
            // selects the Method objects and reads.
            final long valueSeed = seed ^ 0x1C1957BF7C73L;
            // Read once, so all three steps below use the same choice between value encodings.
            final int[] guard = Flags.current();
            // First step: an option read statically, and a value read from this instance and
            // passed through a static conversion call, both feed one invocation on this.
            final Object firstOption = i.c(8707055148887715110L, seed).get(null);
            final Object[] convertArgs = i.a(i.c(8707097208107380892L, seed).get(this));
            final Method convertMethod = i.d(8753825355407644187L, seed);
            Object converted;
            try {
                converted = convertMethod.invoke(null, convertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The same i.d key is used for all three calls, each taking an option, valueSeed and a
            // value, in that order.
            final Object[] firstArgs = i.a(firstOption, valueSeed, converted);
            final Method firstMethod = i.d(8836216652169600573L, seed);
            try {
                firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Flags secondOption = (Flags) i.c(8747498675042006757L, seed).get(null);
            // Second step: a boolean read from this instance, held as 0 or 1.
            final int flagValue = i.c(8707633832263489054L, seed).getBoolean(this) ? 1 : 0;
            Integer optionValue;
            // With guard null the value is null for false and 30 for true; otherwise it is the raw
            // 0 or 1, boxed. For example a true flag gives 30 when guard is null and 1 when it is
            // not.
            if (guard == null) {
                optionValue = flagValue == 0 ? null : Integer.valueOf(30);
            } else {
                optionValue = flagValue;
            }
            final Object[] secondArgs = i.a(secondOption, valueSeed, optionValue);
            final Method secondMethod = i.d(8836216652169600573L, seed);
            try {
                secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Flags thirdOption = (Flags) i.c(8706670971617900606L, seed).get(null);
            // Third step: the same boolean as the second step; when guard is null and it is false,
            // a second boolean decides instead, making the result their OR, while with guard
            // non-null only the first boolean counts.
            boolean combined = i.c(8707633832263489054L, seed).getBoolean(this);
            if (guard == null && !combined) {
                combined = i.c(8707245637010543756L, seed).getBoolean(this);
            }
            final Object[] thirdArgs = i.a(thirdOption, valueSeed, Boolean.valueOf(combined));
            final Method thirdMethod = i.d(8836216652169600573L, seed);
            try {
                thirdMethod.invoke(this, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public CompletionStage<Void> refreshAsync() {
        try {
            // Fixed constant from which every Method object and derived seed in this method comes,
            // so the method needs no seed parameter.
            final long seed = 94534126991190L;
            final long holderSeed = seed ^ 0x343EF297247FL;
            final long checkSeed = seed ^ 0x78F48B377543L;
            final long applySeed = seed ^ 0x2D5C1071F0E2L;
            final long stateSeed = seed ^ 0x5D2E05258451L;
            // stateSeed is split into its top 16 bits, middle 32 bits and low 16 bits, the layout
            // logMessage reassembles; for 0x0001000200030004 the parts are 0x0001, 0x00020003 and
            // 0x0004.
            final int stateHigh = (int) (stateSeed >>> 48);
            final int stateMiddle = (int) (stateSeed << 16 >>> 32);
            final int stateLow = (int) (stateSeed << 48 >>> 48);
            final long defaultsSeed = seed ^ 0x570EEDA241C8L;
            final long selectionSeed = seed ^ 0x4DE1F9850C12L;
            // The holder comes from an invocation on this with a seed and a statically read value,
            // and is cast to StateHolder, so another type fails here.
            final Object[] holderArgs = i.a(holderSeed, i.c(-781228105379713669L, seed).get(null));
            final Method holderMethod = i.d(-658888121908546406L, seed);
            Object holderValue;
            try {
                holderValue = holderMethod.invoke(this, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final StateHolder holder = (StateHolder) holderValue;
            final Object[] checkArgs = i.a(checkSeed);
            final Method checkMethod = i.d(-782262650852536182L, seed);
            boolean invalid;
            try {
                // The holder's check result is unboxed, so a null return throws
                // NullPointerException.
                invalid = (Boolean) checkMethod.invoke(holder, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // When the check reports true, the same decoded text is logged as an error and thrown
            // as IllegalStateException, and no request is started.
            if (invalid) {
                final String s = decryptString(-1896845040 - -(char) -10173, -1896713970 + -(char) -789, (int) seed);
                ((Logger) i.c(-845435596945519690L, seed).get(null)).error(s);
                throw new IllegalStateException(s);
            }
            // keys of all checked tips
            final Object flagMap = i.c(-844847683052774967L, seed).get(this);
            // The key list is built as entries, stream, filter, map and collect, each a separate
            // invocation on the previous result.
            final Object[] entriesArgs = i.d();
            final Method entriesMethod = i.d(-652784243414825109L, seed);
            Object entries;
            try {
                entries = entriesMethod.invoke(flagMap, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] streamArgs = i.d();
            final Method streamMethod = i.d(-782637931929165611L, seed);
            Object stream;
            try {
                stream = streamMethod.invoke(entries, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Keeps an entry when its value is true; the value is cast to Boolean and unboxed, so
            // a null value throws NullPointerException and a non-Boolean throws
            // ClassCastException.
            final Object[] filterArgs = i.a((Predicate<Map.Entry>) entry -> {
                try {
                    final long entrySeed = 71681445852012L;
                    final Object[] valueArgs = i.d();
                    final Method valueMethod = i.d(-951928098765569434L, entrySeed);
                    Object value;
                    try {
                        value = valueMethod.invoke(entry, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (Boolean) value;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            final Method filterMethod = i.d(-774211541788347898L, seed);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Maps each kept entry to its key, cast to String.
            final Object[] mapArgs = i.a((Function<Map.Entry, String>) entry -> {
                try {
                    final long keySeed = 110108556228547L;
                    final Object[] keyArgs = i.d();
                    final Method keyMethod = i.d(8532982162758844404L, keySeed);
                    Object key;
                    try {
                        key = keyMethod.invoke(entry, keyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (String) key;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            final Method mapMethod = i.d(-766621128955500324L, seed);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] collectArgs = i.d();
            final Method collectMethod = i.d(-774155841868726618L, seed);
            // The collected keys are used only by the selection request below.
            List selected;
            try {
                selected = (List) collectMethod.invoke(mapped, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Before any request starts, a statically read target and the result of a static
            // no-argument call are applied to this instance.
            final Object applyTarget = i.c(-781725030971828902L, seed).get(null);
            final Object[] currentArgs = i.d();
            final Method currentMethod = i.d(-779351100911218002L, seed);
            Object current;
            try {
                current = currentMethod.invoke(null, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] applyArgs = i.a(applyTarget, applySeed, current);
            final Method applyMethod = i.d(-706575309851635028L, seed);
            try {
                applyMethod.invoke(this, applyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The split stateSeed parts go in as char, int, int; the char cast keeps exactly the
            // top 16 bits.
            final Object[] stateArgs = i.a((char) stateHigh, stateMiddle, stateLow);
            final Method stateMethod = i.d(-781744720674532089L, seed);
            Object state;
            try {
                state = stateMethod.invoke(holder, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Compared with ==, so the state must be the very object read statically, not merely
            // an equal CardId.
            final boolean matchesCard = state == (CardId) i.c(-720027230616359863L, seed).get(null);
            CompletableFuture future;
            // Choosing the request and attaching the completion callback happen while holding the
            // monitor of the NodeSource read from this instance, so refreshes sharing that
            // NodeSource start and attach one after another.
            synchronized ((NodeSource) i.c(-781442779505574615L, seed).get(this)) {
                CompletableFuture started;
                // When the state matches, the bridge gets only a seed; otherwise it gets the
                // selected keys and a seed, so the selection is unused in the matching case.
                if (matchesCard) {
                    final Object bridge = i.c(-844550655576049246L, seed).get(this);
                    final Object[] defaultsArgs = i.a(defaultsSeed);
                    final Method defaultsMethod = i.d(-733434603184412720L, seed);
                    try {
                        started = (CompletableFuture) defaultsMethod.invoke(bridge, defaultsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    final Object bridge = i.c(-844550655576049246L, seed).get(this);
                    final Object[] selectionArgs = i.a(selected, selectionSeed);
                    final Method selectionMethod = i.d(-732513466645873715L, seed);
                    try {
                        started = (CompletableFuture) selectionMethod.invoke(bridge, selectionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                final CompletableFuture pending = started;
                // records the outcome (result or error) once the request completes
                final Object[] handleArgs = i.a((BiFunction<ButtonState, Throwable, Void>) (result, error) -> {
                    try {
                        // statusSeed and resetSeed are split 16/32/16 like stateSeed, while
                        // recordSeed goes whole to each record call.
                        final long callbackSeed = 105505853245631L;
                        final long statusSeed = callbackSeed ^ 0x9F9E7AE245FL;
                        final int statusHigh = (int) (statusSeed >>> 48);
                        final int statusMiddle = (int) (statusSeed << 16 >>> 32);
                        final int statusLow = (int) (statusSeed << 48 >>> 48);
                        final long recordSeed = callbackSeed ^ 0x27529F988F0BL;
                        final long resetSeed = callbackSeed ^ 0x71433CE0CFC3L;
                        final int resetHigh = (int) (resetSeed >>> 48);
                        final int resetMiddle = (int) (resetSeed << 16 >>> 32);
                        final int resetLow = (int) (resetSeed << 48 >>> 48);
                        final long errorSeed = callbackSeed ^ 0x1E2B9BED6CF5L;
                        // Read when the callback runs, not when the request was started.
                        final int[] guard = Flags.current();
                        if (guard == null) {
                            // Success with guard null records a status chosen by matchesCard, then
                            // the wrapped result, then makes the reset call, and returns null.
                            if (error == null) {
                                ReportStatus status;
                                if (matchesCard) {
                                    status = (ReportStatus) i.c(-8486289905554018577L, callbackSeed).get(null);
                                } else {
                                    status = (ReportStatus) i.c(-8448084346507505176L, callbackSeed).get(null);
                                }
                                // Argument order here is char, int, status, int, with the status
                                // between the middle and low seed parts.
                                final Object[] statusArgs = i.a((char) statusHigh, statusMiddle, status, statusLow);
                                final Method statusMethod = i.d(-8447578117493924493L, callbackSeed);
                                try {
                                    statusMethod.invoke(this, statusArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The result passes through a static wrap call before being
                                // recorded under a statically read key.
                                final Object resultKey = i.c(-8444307337349567821L, callbackSeed).get(null);
                                final Object[] wrapArgs = i.a(result);
                                final Method wrapMethod = i.d(-8444606860859345207L, callbackSeed);
                                Object wrapped;
                                try {
                                    wrapped = wrapMethod.invoke(null, wrapArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                final Object[] recordArgs = i.a(resultKey, recordSeed, wrapped);
                                final Method recordMethod = i.d(-8513853397993902779L, callbackSeed);
                                try {
                                    recordMethod.invoke(this, recordArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The reset call's first argument is the same static value used as
                                // the error key below, followed by the split resetSeed with null
                                // between its middle and low parts.
                                final Object[] resetArgs = i.a(i.c(-8446348876210416592L, callbackSeed).get(null), (char) resetHigh, resetMiddle, null, resetLow);
                                final Method resetMethod = i.d(-8447445170263448224L, callbackSeed);
                                try {
                                    resetMethod.invoke(this, resetArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                return null;
                            }
                            // Failure with guard null first records a wrapped null under the
                            // result key, then falls through to record the error as well.
                            final Object resultKey = i.c(-8444307337349567821L, callbackSeed).get(null);
                            final Object[] wrapArgs = i.a(null);
                            final Method wrapMethod = i.d(-8444606860859345207L, callbackSeed);
                            Object wrapped;
                            try {
                                wrapped = wrapMethod.invoke(null, wrapArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            final Object[] recordArgs = i.a(resultKey, recordSeed, wrapped);
                            final Method recordMethod = i.d(-8513853397993902779L, callbackSeed);
                            try {
                                recordMethod.invoke(this, recordArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Reached on failure, and with guard non-null on any outcome; the error,
                        // which may be null, is wrapped by a static call with a seed and recorded
                        // under the error key.
                        final Object errorKey = i.c(-8446348876210416592L, callbackSeed).get(null);
                        final Object[] errorArgs = i.a(errorSeed, error);
                        final Method errorMethod = i.d(-8447391878601660905L, callbackSeed);
                        Object wrappedError;
                        try {
                            wrappedError = errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final Object[] recordArgs = i.a(errorKey, recordSeed, wrappedError);
                        final Method recordMethod = i.d(-8513853397993902779L, callbackSeed);
                        try {
                            recordMethod.invoke(this, recordArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The callback returns null on every path that does not throw.
                        return null;
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }, i.c(-845508801734588924L, seed).get(this));
                final Method handleMethod = i.d(-779270980272159799L, seed);
                try {
                    future = (CompletableFuture) handleMethod.invoke(pending, handleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Returned after the monitor is released; the request may still be running.
            return future;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void logMessage(final String optionKey, final char seedHigh, final boolean value, final int seedMiddle, final int seedLow) {
        try {
            // Rebuilds the 64-bit seed: seedHigh fills bits 48 to 63, (long) seedMiddle << 32 >>>
            // 16 places the int's 32 bits at 16 to 47 and drops sign extension, and << 48 >>> 48
            // keeps only seedLow's low 16 bits. For example 0x0001, 0x00020003 and 0x0004 give
            // 0x0001000200030004.
            final long seed = (long) seedHigh << 48 | (long) seedMiddle << 32 >>> 16 | (long) seedLow << 48 >>> 48;
            // The target is read from this instance with the rebuilt seed and receives the option
            // key and the boxed value.
            final Object target = i.c(2500722389966196539L, seed).get(this);
            final Object[] args = i.a(optionKey, Boolean.valueOf(value));
            final Method method = i.d(2309727317088627852L, seed);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean hasKey(final String optionKey, final long seed) {
        try {
            // Only a result equal to Boolean.TRUE counts; calling equals on the constant makes a
            // null, false or non-Boolean result return false instead of throwing.
            final Boolean expected = Boolean.TRUE;
            final Object target = i.c(7041745087815830582L, seed).get(this);
            final Object[] args = i.a(optionKey);
            final Method method = i.d(7141434496057325324L, seed);
            Object value;
            try {
                value = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return expected.equals(value);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean isEnabled(final long seed) {
        try {
            // Reads a boolean from this instance selected by the caller's seed.
            return i.c(1519840882742618433L, seed).getBoolean(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private List buildTips(@NotNull final CacheKey localId, @NotNull final long id, @NotNull final NodeSource nodeSource) {
        try {
            // formatSeed goes to both message-formatting calls.
            final long formatSeed = id ^ 0x15E79D167E62L;
            final int[] guard = Flags.current();
            // Null checks pass codes 8 and 9 to a static invocation taking an int, the shape of
            // throwFailure; the node source check applies only when id is positive.
            if (localId == null) {
                final Object[] failureArgs = i.a(8);
                final Method failureMethod = i.d(-171663232767573248L, id);
                try {
                    failureMethod.invoke(null, failureArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (id > 0L && nodeSource == null) {
                final Object[] failureArgs = i.a(9);
                final Method failureMethod = i.d(-171663232767573248L, id);
                try {
                    failureMethod.invoke(null, failureArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // First tip: a decoded key and a decoded format filled with one value, the name the
            // node source returns for localId.
            final String firstKey = decryptString(-337243110 - -11377, -337243110 - -25828, (int) id);
            final String firstFormat = decryptString(-337243110 - -11374, 337243110 - 16291, (int) id);
            // One element for the format's single value.
            final Object[] formatValues = new Object[1];
            final Object[] nameArgs = i.a(localId);
            final Method nameMethod = i.d(-7413071251655453L, id);
            String name;
            try {
                name = (String) nameMethod.invoke(nodeSource, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            formatValues[0] = name;
            final Object[] messageArgs = i.a(firstFormat, formatSeed, formatValues);
            final Method messageMethod = i.d(-5410599258143723L, id);
            String message;
            try {
                message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final OptionItem tip = new OptionItem(firstKey, message);
            // Second tip: a decoded key and a message formatted from a decoded format with no
            // values.
            final String secondKey = decryptString(-337243110 - -11375, -337243110 - -3716, (int) id);
            final Object[] secondArgs = i.a(decryptString(-337243110 - -11380, -337243110 - -27395, (int) id), formatSeed, new Object[0]);
            final Method secondMethod = i.d(-5410599258143723L, id);
            String secondMessage;
            try {
                secondMessage = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final OptionItem tip2 = new OptionItem(secondKey, secondMessage);
            Object owner;
            // The labeled blocks pick an outcome from two booleans read from this instance, A
            // first and B second. With guard null and id positive, A true goes on to the
            // subscription form check, A false with B true returns the pair of both tips, and both
            // false return the list from a static no-argument call.
            formCheck: {
                boolean tipsFlag;
                readAppInfo: {
                    pairCheck: {
                        defaultCheck: {
                            tipsFlag = i.c(-171255507378203818L, id).getBoolean(this);
                            // With guard non-null the A value just read goes straight to the pair
                            // check.
                            if (guard != null) {
                                break pairCheck;
                            }
                            // A true skips reading B.
                            if (tipsFlag) {
                                break defaultCheck;
                            }
                            tipsFlag = i.c(-171568798400458300L, id).getBoolean(this);
                            // For non-positive id the B value goes straight to the pair check: B
                            // false returns the pair and B true continues to the form check.
                            if (id <= 0L || guard != null) {
                                break pairCheck;
                            }
                            if (tipsFlag) {
                                break defaultCheck;
                            }
                            // neither flag is set
                            final Object[] emptyArgs = i.d();
                            final Method emptyMethod = i.d(-71134651058358091L, id);
                            List empty;
                            try {
                                empty = (List) emptyMethod.invoke(null, emptyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // A null result ends in code 10; otherwise that list is returned as
                            // is, without either tip.
                            if (empty != null) {
                                return empty;
                            }
                            final Object[] emptyFailureArgs = i.a(10);
                            final Method emptyFailureMethod = i.d(-171663232767573248L, id);
                            try {
                                emptyFailureMethod.invoke(null, emptyFailureArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            return empty;
                        }
                        // Reached when A or B is true; A is read again below, so B true with A
                        // false reaches the pair return.
                        owner = this;
                        if (id <= 0L) {
                            break formCheck;
                        }
                        if (guard != null) {
                            break readAppInfo;
                        }
                        tipsFlag = i.c(-171255507378203818L, id).getBoolean(owner);
                    }
                    // A false here means only B was true, so both tips are returned as a list from
                    // a static call with two arguments, and a null list ends in code 11.
                    if (!tipsFlag) {
                        final Object[] pairArgs = i.a(tip, tip2);
                        final Method pairMethod = i.d(-171203117771491022L, id);
                        List pair;
                        try {
                            pair = (List) pairMethod.invoke(null, pairArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (pair != null) {
                            return pair;
                        }
                        final Object[] pairFailureArgs = i.a(11);
                        final Method pairFailureMethod = i.d(-171663232767573248L, id);
                        try {
                            pairFailureMethod.invoke(null, pairFailureArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return pair;
                    }
                    owner = this;
                }
                // owner becomes the ApplicationInfoEx read from this instance.
                owner = i.c(-171466403380461425L, id).get(owner);
            }
            buildList: {
                // With id non-negative, a non-null subscription form id leads to building the
                // list; a null one returns the list from the same static no-argument call used
                // when neither flag is set, with code 12 if that is null.
                Object subscriptionFormId = ((ApplicationInfoEx) owner).getSubscriptionFormId();
                if (id >= 0L) {
                    if (subscriptionFormId != null) {
                        break buildList;
                    }
                    final Object[] noFormArgs = i.d();
                    final Method noFormMethod = i.d(-71134651058358091L, id);
                    try {
                        subscriptionFormId = noFormMethod.invoke(null, noFormArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                final List noFormList = (List) subscriptionFormId;
                if (noFormList != null) {
                    return noFormList;
                }
                final Object[] noFormFailureArgs = i.a(12);
                final Method noFormFailureMethod = i.d(-171663232767573248L, id);
                try {
                    noFormFailureMethod.invoke(null, noFormFailureArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return noFormList;
            }
            // Created here, so this path always returns a new list.
            final ArrayList list = new ArrayList<>();
            addItems: {
                // tipsAvailable gates only the first tip; the second is added whenever this block
                // runs. For example available gives [first, second] and unavailable gives
                // [second].
                final boolean tipsAvailable = ((ApplicationInfoEx) i.c(-171466403380461425L, id).get(this)).areSubscriptionTipsAvailable();
                // With negative id or guard non-null nothing is added and the new empty list is
                // returned.
                if (id < 0L || guard != null) {
                    break addItems;
                }
                if (tipsAvailable) {
                    final Object[] firstAddArgs = i.a(tip);
                    final Method firstAddMethod = i.d(-8514377982925728L, id);
                    try {
                        firstAddMethod.invoke(list, firstAddArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                final Object[] secondAddArgs = i.a(tip2);
                final Method secondAddMethod = i.d(-8514377982925728L, id);
                try {
                    ((Boolean) secondAddMethod.invoke(list, secondAddArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (id > 0L && list == null) {
                final Object[] listFailureArgs = i.a(13);
                final Method listFailureMethod = i.d(-171663232767573248L, id);
                try {
                    listFailureMethod.invoke(null, listFailureArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return list;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Reports a null argument (codes 0-9) or a null return value (codes 10-13).
    private static void throwFailure(final int code) {
        // One fixed seed for every decoded text here, so a given code always yields the same
        // message.
        final long seed = 136023981124127L;
        final int[] guard = Flags.current();
        String format;
        // Two formats: one for codes 10 to 13, another for every other code.
        switch (code) {
            case 10:
            case 11:
            case 12:
            case 13:
                format = decryptString(1928170770 - (char) -18186, 1928170770 - (char) -14030, (int) seed);
                break;
            default:
                format = decryptString(1928170770 - (char) -18189, 1928170770 - (char) -2688, (int) seed);
                break;
        }
        int size = code;
        // With guard null the array has three slots for argument codes and two for return-value
        // codes 10 to 13, matching the slots filled below.
        if (guard == null) {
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
        final Object[] args = new Object[size];
        if (guard == null) {
            // First value per code: codes 2 and 9 share an entry, codes 10 to 13 share one, and
            // code 0 with any unlisted code uses the default entry.
            switch (code) {
                case 1:
                    args[0] = decryptString(1928170770 - (char) -18176, -1928170770 - -(char) -5992, (int) seed);
                    break;
                case 2:
                case 9:
                    args[0] = decryptString(1928170770 - (char) -18177, 1928170770 - (char) -4860, (int) seed);
                    break;
                case 3:
                    args[0] = decryptString(1928170770 - (char) -18174, -1928170770 - -(char) -13060, (int) seed);
                    break;
                case 4:
                    args[0] = decryptString(1928170770 - (char) -18175, -1928170770 - -(char) -20439, (int) seed);
                    break;
                case 5:
                    args[0] = decryptString(1928170770 - (char) -18180, -1928170770 - -(char) -2536, (int) seed);
                    break;
                case 6:
                    args[0] = decryptString(1928170770 - (char) -18181, -1928170770 - -(char) -20212, (int) seed);
                    break;
                case 7:
                    args[0] = decryptString(1928170770 - (char) -18178, -1928170770 - -(char) -10983, (int) seed);
                    break;
                case 8:
                    args[0] = decryptString(1928170770 - (char) -18179, 1928170770 - (char) -20403, (int) seed);
                    break;
                case 10:
                case 11:
                case 12:
                case 13:
                    args[0] = decryptString(1928170770 - (char) -18168, 1928170770 - (char) -741, (int) seed);
                    break;
                default:
                    args[0] = decryptString(1928170770 - (char) -18187, -1928170770 - -(char) -1389, (int) seed);
                    break;
            }
        }
        // With guard null the second slot holds one entry for codes 10 to 13 and another for the
        // rest; the break stops the fall-through.
        switch (code) {
            default:
                args[1] = decryptString(1928170770 - (char) -18169, -1928170770 - -(char) -27297, (int) seed);
                if (guard == null) {
                    break;
                }
            case 10:
            case 11:
            case 12:
            case 13:
                args[1] = decryptString(1928170770 - (char) -18166, -1928170770 - -(char) -21398, (int) seed);
                break;
        }
        // Third slot with guard null: code 7 has its own entry, 8 and 9 share one, 10 to 13 have
        // no third slot and the rest use the default. For example code 4 gets default entries in
        // slots two and three and becomes an IllegalArgumentException.
        switch (code) {
            default:
                args[2] = decryptString(1928170770 - (char) -18167, 1928170770 - (char) -11596, (int) seed);
                if (guard == null) {
                    break;
                }
            case 7:
                args[2] = decryptString(1928170770 - (char) -18172, -1928170770 - -(char) -3262, (int) seed);
                if (guard == null) {
                    break;
                }
            case 8:
            case 9:
                args[2] = decryptString(1928170770 - (char) -18173, -1928170770 - -(char) -28989, (int) seed);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                break;
        }
        // String.format receives the array's elements as separate format arguments.
        final String text = String.format(format, args);
        RuntimeException failure;
        // Return-value codes become IllegalStateException and argument codes
        // IllegalArgumentException; the exception is then thrown, so this method never returns
        // normally.
        switch (code) {
            case 10:
            case 11:
            case 12:
            case 13:
                failure = new IllegalStateException(text);
                break;
            default:
                failure = new IllegalArgumentException(text);
                break;
        }
        throw failure;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decryptString(final int id, final int seed, final int salt) {
        // The slot is the low 16 bits of id XOR salt XOR a constant; each call site passes two
        // constant int expressions and its truncated seed as salt, which fixes the slot it reads.
        final int index = (id ^ salt ^ 0xFFFFBE05) & 0xFFFF;
        // Decoded on first use; later calls for the same slot return the cached interned string
        // without decoding.
        if (decodedCache[index] == null) {
            final char[] chars = decodedNames[index].toCharArray();
            int shift;
            // The low byte of the first encoded char picks a per-string shift from cases 0 to 254
            // plus a default for 255.
            switch (chars[0] & 0xFF) {
                case 0: shift = 197; break;
                case 1: shift = 206; break;
                case 2: shift = 127; break;
                case 3: shift = 140; break;
                case 4: shift = 40; break;
                case 5: shift = 142; break;
                case 6: shift = 122; break;
                case 7: shift = 83; break;
                case 8: shift = 193; break;
                case 9: shift = 210; break;
                case 10: shift = 234; break;
                case 11: shift = 223; break;
                case 12: shift = 86; break;
                case 13: shift = 57; break;
                case 14: shift = 73; break;
                case 15: shift = 39; break;
                case 16: shift = 137; break;
                case 17: shift = 27; break;
                case 18: shift = 50; break;
                case 19: shift = 179; break;
                case 20: shift = 205; break;
                case 21: shift = 93; break;
                case 22: shift = 14; break;
                case 23: shift = 121; break;
                case 24: shift = 1; break;
                case 25: shift = 233; break;
                case 26: shift = 131; break;
                case 27: shift = 129; break;
                case 28: shift = 20; break;
                case 29: shift = 200; break;
                case 30: shift = 189; break;
                case 31: shift = 30; break;
                case 32: shift = 159; break;
                case 33: shift = 191; break;
                case 34: shift = 11; break;
                case 35: shift = 181; break;
                case 36: shift = 192; break;
                case 37: shift = 195; break;
                case 38: shift = 77; break;
                case 39: shift = 202; break;
                case 40: shift = 90; break;
                case 41: shift = 49; break;
                case 42: shift = 51; break;
                case 43: shift = 38; break;
                case 44: shift = 45; break;
                case 45: shift = 82; break;
                case 46: shift = 15; break;
                case 47: shift = 115; break;
                case 48: shift = 23; break;
                case 49: shift = 65; break;
                case 50: shift = 182; break;
                case 51: shift = 245; break;
                case 52: shift = 251; break;
                case 53: shift = 143; break;
                case 54: shift = 100; break;
                case 55: shift = 232; break;
                case 56: shift = 16; break;
                case 57: shift = 250; break;
                case 58: shift = 10; break;
                case 59: shift = 186; break;
                case 60: shift = 212; break;
                case 61: shift = 103; break;
                case 62: shift = 31; break;
                case 63: shift = 75; break;
                case 64: shift = 29; break;
                case 65: shift = 198; break;
                case 66: shift = 161; break;
                case 67: shift = 94; break;
                case 68: shift = 76; break;
                case 69: shift = 236; break;
                case 70: shift = 187; break;
                case 71: shift = 219; break;
                case 72: shift = 66; break;
                case 73: shift = 110; break;
                case 74: shift = 7; break;
                case 75: shift = 151; break;
                case 76: shift = 130; break;
                case 77: shift = 172; break;
                case 78: shift = 111; break;
                case 79: shift = 218; break;
                case 80: shift = 228; break;
                case 81: shift = 24; break;
                case 82: shift = 44; break;
                case 83: shift = 160; break;
                case 84: shift = 244; break;
                case 85: shift = 225; break;
                case 86: shift = 155; break;
                case 87: shift = 152; break;
                case 88: shift = 118; break;
                case 89: shift = 68; break;
                case 90: shift = 180; break;
                case 91: shift = 252; break;
                case 92: shift = 70; break;
                case 93: shift = 79; break;
                case 94: shift = 201; break;
                case 95: shift = 124; break;
                case 96: shift = 253; break;
                case 97: shift = 199; break;
                case 98: shift = 71; break;
                case 99: shift = 203; break;
                case 100: shift = 211; break;
                case 101: shift = 105; break;
                case 102: shift = 224; break;
                case 103: shift = 35; break;
                case 104: shift = 123; break;
                case 105: shift = 214; break;
                case 106: shift = 25; break;
                case 107: shift = 226; break;
                case 108: shift = 98; break;
                case 109: shift = 173; break;
                case 110: shift = 108; break;
                case 111: shift = 221; break;
                case 112: shift = 87; break;
                case 113: shift = 139; break;
                case 114: shift = 101; break;
                case 115: shift = 43; break;
                case 116: shift = 254; break;
                case 117: shift = 128; break;
                case 118: shift = 54; break;
                case 119: shift = 213; break;
                case 120: shift = 239; break;
                case 121: shift = 144; break;
                case 122: shift = 9; break;
                case 123: shift = 22; break;
                case 124: shift = 242; break;
                case 125: shift = 125; break;
                case 126: shift = 52; break;
                case 127: shift = 74; break;
                case 128: shift = 235; break;
                case 129: shift = 78; break;
                case 130: shift = 12; break;
                case 131: shift = 42; break;
                case 132: shift = 156; break;
                case 133: shift = 21; break;
                case 134: shift = 114; break;
                case 135: shift = 162; break;
                case 136: shift = 150; break;
                case 137: shift = 26; break;
                case 138: shift = 136; break;
                case 139: shift = 46; break;
                case 140: shift = 89; break;
                case 141: shift = 47; break;
                case 142: shift = 88; break;
                case 143: shift = 13; break;
                case 144: shift = 238; break;
                case 145: shift = 32; break;
                case 146: shift = 91; break;
                case 147: shift = 99; break;
                case 148: shift = 243; break;
                case 149: shift = 184; break;
                case 150: shift = 34; break;
                case 151: shift = 188; break;
                case 152: shift = 67; break;
                case 153: shift = 133; break;
                case 154: shift = 255; break;
                case 155: shift = 61; break;
                case 156: shift = 112; break;
                case 157: shift = 5; break;
                case 158: shift = 85; break;
                case 159: shift = 217; break;
                case 160: shift = 17; break;
                case 161: shift = 168; break;
                case 162: shift = 97; break;
                case 163: shift = 41; break;
                case 164: shift = 37; break;
                case 165: shift = 148; break;
                case 166: shift = 175; break;
                case 167: shift = 204; break;
                case 168: shift = 107; break;
                case 169: shift = 145; break;
                case 170: shift = 3; break;
                case 171: shift = 64; break;
                case 172: shift = 106; break;
                case 173: shift = 241; break;
                case 174: shift = 48; break;
                case 175: shift = 190; break;
                case 176: shift = 158; break;
                case 177: shift = 6; break;
                case 178: shift = 135; break;
                case 179: shift = 92; break;
                case 180: shift = 104; break;
                case 181: shift = 166; break;
                case 182: shift = 2; break;
                case 183: shift = 141; break;
                case 184: shift = 55; break;
                case 185: shift = 120; break;
                case 186: shift = 174; break;
                case 187: shift = 4; break;
                case 188: shift = 157; break;
                case 189: shift = 222; break;
                case 190: shift = 18; break;
                case 191: shift = 248; break;
                case 192: shift = 167; break;
                case 193: shift = 183; break;
                case 194: shift = 81; break;
                case 195: shift = 59; break;
                case 196: shift = 146; break;
                case 197: shift = 36; break;
                case 198: shift = 63; break;
                case 199: shift = 240; break;
                case 200: shift = 171; break;
                case 201: shift = 165; break;
                case 202: shift = 56; break;
                case 203: shift = 132; break;
                case 204: shift = 230; break;
                case 205: shift = 153; break;
                case 206: shift = 58; break;
                case 207: shift = 84; break;
                case 208: shift = 216; break;
                case 209: shift = 72; break;
                case 210: shift = 102; break;
                case 211: shift = 134; break;
                case 212: shift = 8; break;
                case 213: shift = 53; break;
                case 214: shift = 215; break;
                case 215: shift = 194; break;
                case 216: shift = 170; break;
                case 217: shift = 138; break;
                case 218: shift = 62; break;
                case 219: shift = 60; break;
                case 220: shift = 69; break;
                case 221: shift = 196; break;
                case 222: shift = 95; break;
                case 223: shift = 109; break;
                case 224: shift = 0; break;
                case 225: shift = 237; break;
                case 226: shift = 246; break;
                case 227: shift = 28; break;
                case 228: shift = 185; break;
                case 229: shift = 178; break;
                case 230: shift = 113; break;
                case 231: shift = 154; break;
                case 232: shift = 163; break;
                case 233: shift = 119; break;
                case 234: shift = 126; break;
                case 235: shift = 19; break;
                case 236: shift = 207; break;
                case 237: shift = 209; break;
                case 238: shift = 227; break;
                case 239: shift = 80; break;
                case 240: shift = 247; break;
                case 241: shift = 177; break;
                case 242: shift = 220; break;
                case 243: shift = 229; break;
                case 244: shift = 231; break;
                case 245: shift = 96; break;
                case 246: shift = 147; break;
                case 247: shift = 176; break;
                case 248: shift = 117; break;
                case 249: shift = 249; break;
                case 250: shift = 208; break;
                case 251: shift = 164; break;
                case 252: shift = 149; break;
                case 253: shift = 169; break;
                case 254: shift = 33; break;
                default: shift = 116; break;
            }
            // Both keys come from seed XOR salt: its low byte and its second byte, each minus the
            // shift and wrapped into 0 to 255. With low 16 bits 0x1234 and shift 64, the even key
            // is 0x34 - 64 = -12 + 256 = 244 and the odd key is 0x12 - 64 = -46 + 256 = 210.
            final int mixed = seed ^ salt;
            int evenKey = (mixed & 0xFF) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions keep separate running keys; after each char is XORed, its key
            // is rotated right by 3 within a byte and XORed with the decoded char, so each output
            // char depends on every earlier char of the same parity. For key 244 the rotation
            // gives 0x1E | 0x80 = 158.
            for (int position = 0; position < chars.length; position++) {
                final char ch = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
                } else {
                    chars[position] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
                }
            }
            // Interned so equal texts share one instance.
            decodedCache[index] = new String(chars).intern();
        }
        return decodedCache[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown unchanged; T is
        // inferred as RuntimeException at call sites, letting checked exceptions escape
        // undeclared, and the RuntimeException return type lets callers write throw sneakyThrow(t)
        // so the path visibly ends.
        throw (T) thrown;
    }

    // Builds the encoded string table from its packed chunks.
    static {
        // Twenty-two slots, the same count as decodedCache.
        final String[] strings = new String[22];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // The first chunk's length is preset as the char '5', value 53; later lengths are read
        // from the packed text itself.
        char chunkLength = '5';
        // Starts at -1 because each pass begins with position++, which for later chunks steps past
        // the length char just read.
        int position = -1;
        int key = 10;
        boolean lastBlob = false;
        while (true) {
            position++;
            final char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Each char is XORed with key XOR a mask from a cycle of seven, chosen by the
                // char's index within its chunk; for example index 3 in the first pass uses 10 ^
                // 108 = 102.
                switch (index % 7) {
                    case 0:
                        mask = 81;
                        break;
                    case 1:
                        mask = 115;
                        break;
                    case 2:
                        mask = 35;
                        break;
                    case 3:
                        mask = 108;
                        break;
                    case 4:
                        mask = 113;
                        break;
                    case 5:
                        mask = 58;
                        break;
                    default:
                        mask = 82;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            // After the chunk, position points at the next chunk's length char, if one remains.
            position += chunkLength;
            if (position < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            // The second pass ends the loop; the first switches to the second packed text with key
            // 118 and a preset length of 21.
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = '\u0015';
            position = -1;
            key = 118;
            lastBlob = true;
        }
        // Both tables and LOG are set inside the static initializer, before any instance or static
        // method can run.
        decodedNames = strings;
        decodedCache = new String[22];
        LOG = Logger.getInstance(SubscriptionTips.class);
    }
}
