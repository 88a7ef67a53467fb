/*
 * Builds and runs a subscription-tips step. The constructor computes a few booleans from the
 * controller and context it is given, gathers a list of Item entries, gives every entry's id an
 * initial false value, and then sets up initial properties. loadSubscriptionTips later collects
 * the names whose stored value is true, starts either a reload or a load of those names on a
 * loader object, and attaches a callback that records the outcome when that work finishes.
 * logEvent, hasFlag and isEnabled write and read the per-name booleans and a boolean field. Most
 * members are reached through ReflectionHelper lookups that take a numeric id and a long key, and
 * the call results are cast to the expected types. The static initializer must fill the string
 * tables before decodeString can serve any text.
 */
package com.intellij.ide.action.launch;

import com.intellij.common.model.Asset;
import com.intellij.ide.subscription.ActionContext;
import com.intellij.ide.subscription.AppContainer;
import com.intellij.ide.async.ConsentOwner;
import com.intellij.ide.subscription.async.FetchMode;
import com.intellij.ide.dialogs.ActionCommon;
import com.intellij.ide.dialogs.AsyncTaskService;
import com.intellij.ide.dialogs.DialogController;
import com.intellij.ide.eventlog.ButtonAction;
import com.intellij.ide.license.ReflectionHelper;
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

/**
 * Every public method and the constructor route their work through ReflectionHelper.field or
 * ReflectionHelper.method followed by invoke. Each one therefore wraps its whole body in a catch
 * of Throwable that passes the exception on through rethrow$.
 */
public final class SubscriptionTipsManager extends AbstractSurveyController implements Marker {
    /**
     * Assigned at the very end of the static initializer, after both string tables exist, so code
     * that runs earlier in that block cannot use it.
     */
    private static final Logger LOG;
    /**
     * Holds the list returned by the collecting call in the constructor. Depending on the branch
     * taken, that is a freshly built ArrayList or a list returned by a static helper.
     */
    private final List<Item> tipEntries;
    /**
     * Maps a name to a Boolean. LinkedHashMap iterates in insertion order, so any walk over its
     * entries follows the order in which names were first put, and putting an existing name again
     * keeps its position.
     */
    private final Map<String, Boolean> flags = new LinkedHashMap<>();
    /**
     * Set once in the constructor from the Boolean that the controller returns for the previous
     * context.
     */
    private final boolean subscriptionEnabled;
    /**
     * True when the previous context equals the context that the controller returns from its
     * no-argument lookup. It is false if that lookup returns null, because equals(null) is false
     * under the Object.equals contract.
     */
    private final boolean sameAsDefault;
    /**
     * Set once in the constructor from a static call that takes the previous context, a derived
     * key and the controller.
     */
    private final boolean tipsAvailable;
    /**
     * Stored unchanged from the constructor argument.
     */
    @NotNull
    private final ApplicationInfoEx appInfo;
    /**
     * Stored unchanged from the constructor argument.
     */
    @NotNull
    private final Executor executor;
    /**
     * Unlike the other instance fields this one is not final. The constructor writes its
     * AsyncTaskService through ReflectionHelper.field(...).set rather than a plain assignment.
     */
    @NotNull
    private AsyncTaskService tipsState;
    /**
     * Filled once by the static initializer with 22 strings. decodeString transforms these entries
     * and stores the result in the parallel cache.
     */
    private static final String[] encodedStrings;
    /**
     * A lazy cache parallel to encodedStrings. A null slot means that entry has not been decoded
     * yet.
     */
    private static final String[] decodedStrings;

    /**
     * The three key parameters are recombined into one long that selects the reflective members.
     * Each of the other steps derives its own sub-key from that long. The order of steps matters:
     * the final fields sameAsDefault, subscriptionEnabled, executor, appInfo, tipEntries and
     * tipsAvailable are all assigned before the last reflective call on this runs.
     */
    public SubscriptionTipsManager(@NotNull final AppContainer dashboard, @NotNull final ActionContext previous,
                                   @NotNull final short keyHigh, @NotNull final DialogController configurationController,
                                   @NotNull final short keyMiddle, @NotNull final ConsentOwner consentOwner,
                                   @NotNull final Executor executor, @NotNull final ApplicationInfoEx appInfo,
                                   @NotNull final ActionCommon launchOptions, final int keyLow) {
        // The three key parts together form the key used for the reflective lookups
        final long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        // The packing above puts keyHigh in bits 48 to 63, the low 16 bits of keyMiddle in bits 32
        // to 47, and keyLow zero-extended in bits 0 to 31. For example, keyHigh 1, keyMiddle 2 and
        // keyLow 3 give 0x0001000200000003. The shifts drop any sign-extension bits from negative
        // shorts or ints. The super constructor receives this value XORed with a fixed constant.
        final long superKey = key ^ 0x2d7d9f7d157aL;
        // Splits superKey back into the same short, short, int shape that the packing consumes.
        // The top 16 bits come from >>> 48, the middle 16 bits from << 16 >>> 48, and the low 32
        // bits from << 32 >>> 32, so packing these three parts again rebuilds superKey exactly.
        final int superKeyHigh = (int) (superKey >>> 48);
        final int superKeyMiddle = (int) (superKey << 16 >>> 48);
        final int superKeyLow = (int) (superKey << 32 >>> 32);
        // Each of these sub-keys is the base key XORed with its own constant, and each one is
        // handed only to the single call it belongs to. A call therefore breaks if its sub-key is
        // swapped with another's.
        final long defaultContextKey = key ^ 0x22e367c4af2aL;
        final long subscriptionKey = key ^ 0x404136c62c9aL;
        final long tipsStateKey = key ^ 0x50705d3d3787L;
        final long collectKey = key ^ 0x44a7cf4c3750L;
        final long tipsAvailableKey = key ^ 0x6fe502aec03L;
        final long initKey = key ^ 0x6734b6d9ee6cL;
        // reportNull always ends by throwing. For indices 0 to 6 it throws
        // IllegalArgumentException, so a null argument stops construction here, before super runs.
        // The indices follow the parameter order dashboard, previous, configurationController,
        // consentOwner, executor, appInfo, launchOptions.
        if (dashboard == null) {
            reportNull(0);
        }
        if (previous == null) {
            reportNull(1);
        }
        if (configurationController == null) {
            reportNull(2);
        }
        if (consentOwner == null) {
            reportNull(3);
        }
        if (executor == null) {
            reportNull(4);
        }
        if (appInfo == null) {
            reportNull(5);
        }
        if (launchOptions == null) {
            reportNull(6);
        }
        // The two shorts and the int produced by the split above are passed in the positions the
        // superclass expects, interleaved with the other dependencies.
        super((short) superKeyHigh, dashboard, (short) superKeyMiddle, superKeyLow, previous, configurationController,
                consentOwner, launchOptions);
        try {
            // ReflectionHelper.args packs the call arguments into an Object[]. Here the only
            // argument is the derived key.
            final Object[] defaultContextArgs = ReflectionHelper.args(defaultContextKey);
            // The Method is resolved from a fixed id together with the combined key, so the same
            // id with a different key may resolve to something else.
            final Method defaultContextMethod = ReflectionHelper.method(4759754862549060983L, key);
            ActionContext defaultContext;
            try {
                // The method runs on configurationController, and its result is cast straight to
                // ActionContext.
                defaultContext = (ActionContext) defaultContextMethod.invoke(configurationController, defaultContextArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping InvocationTargetException rethrows the exception that the invoked
                // method itself raised. The outer catch then passes it on unchanged through
                // rethrow$, so callers never see the reflection wrapper.
                throw e.getTargetException();
            }
            // The comparison runs as previous.equals(defaultContext), so previous, which was
            // already checked for null, is the receiver.
            this.sameAsDefault = previous.equals(defaultContext);
            // The previous context is passed together with its derived key.
            final Object[] subscriptionArgs = ReflectionHelper.args(previous, subscriptionKey);
            final Method subscriptionMethod = ReflectionHelper.method(4848394865802791162L, key);
            boolean subscriptionAllowed;
            try {
                // The cast to Boolean followed by unboxing into a boolean means the invoked method
                // must return a non-null Boolean.
                subscriptionAllowed = (Boolean) subscriptionMethod.invoke(configurationController, subscriptionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.subscriptionEnabled = subscriptionAllowed;
            this.executor = executor;
            // The task service is built from the derived key, the consent owner, the controller
            // and the previous context.
            final AsyncTaskService state = new AsyncTaskService(tipsStateKey, consentOwner, configurationController, previous);
            // The service is stored through a reflective field write. A null from
            // ReflectionHelper.field would fail here, before the tips are collected.
            ReflectionHelper.field(4849100580996834727L, key).set(this, state);
            this.appInfo = appInfo;
            // These arguments have the same shape as collectTips: a long key, an ActionContext and
            // a DialogController.
            final Object[] collectArgs = ReflectionHelper.args(collectKey, previous, configurationController);
            final Method collectMethod = ReflectionHelper.method(4848335340048246025L, key);
            List collected;
            try {
                // The call runs on this instance, and its result becomes the tip list.
                collected = (List) collectMethod.invoke(this, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Assigned before the forEach below, which reads a list field of this instance.
            this.tipEntries = collected;
            ((List) ReflectionHelper.field(4849151103802998210L, key).get(this)).forEach((Consumer<Item>) item -> {
                try {
                    final long lambdaKey = 90646597579524L;
                    final Object flagsMap = ReflectionHelper.field(-5756937544041814403L, lambdaKey).get(this);
                    final Object[] idArgs = ReflectionHelper.noArgs();
                    final Method idMethod = ReflectionHelper.method(-5756750384111018957L, lambdaKey);
                    Object id;
                    try {
                        id = idMethod.invoke(item, idArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Boolean.valueOf(false) boxes the initial value that is paired with each id.
                    final Object[] putArgs = ReflectionHelper.args(id, Boolean.valueOf(false));
                    final Method putMethod = ReflectionHelper.method(-5585303957669169376L, lambdaKey);
                    try {
                        putMethod.invoke(flagsMap, putArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    // rethrow$ lets a checked Throwable leave a Consumer without being wrapped.
                    throw rethrow$(undeclared$);
                }
            });
            // The argument order here is previous, key, controller, which differs from the
            // collecting call.
            final Object[] availableArgs = ReflectionHelper.args(previous, tipsAvailableKey, configurationController);
            final Method availableMethod = ReflectionHelper.method(4761630851853906337L, key);
            boolean available;
            try {
                // Invoking with a null receiver means this is a static method.
                available = (Boolean) availableMethod.invoke(null, availableArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Assigned before the final call, because that step reads boolean fields of this
            // instance.
            this.tipsAvailable = available;
            // These arguments match the single long parameter of initState.
            final Object[] initArgs = ReflectionHelper.args(initKey);
            final Method initMethod = ReflectionHelper.method(4848537978270383348L, key);
            try {
                // Runs last, once every final field has its value.
                initMethod.invoke(this, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            // Catches everything, including errors thrown by the reflective lookups themselves,
            // and rethrows it unchecked through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Makes three calls through the same method id on this instance. Each call passes propertyKey,
     * a static property object read from a field, and a value. The first value comes from a static
     * call, the second is a count derived from a boolean field, and the third is a boolean that
     * can fall back to a second field.
     */
    private void initState(final long key) {
        try {
            // This one sub-key is shared by all three property calls below.
            final long propertyKey = key ^ 0x69d977b30a5fL;
            // Read once here. Whether the result is null decides which branch both later values
            // take.
            final String token = EventKey.token();
            // get(null) reads a static field.
            final Object stateProperty = ReflectionHelper.field(-5970597956585318283L, key).get(null);
            // The static call below receives a field value of this instance as its only argument.
            final Object[] stateArgs = ReflectionHelper.args(ReflectionHelper.field(-5969589440995716178L, key).get(this));
            final Method stateMethod = ReflectionHelper.method(-6040251185897091989L, key);
            Object stateValue;
            try {
                stateValue = stateMethod.invoke(null, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The three property writes use the same method id and key, and they differ only in
            // the property object and the value.
            final Object[] setStateArgs = ReflectionHelper.args(propertyKey, stateProperty, stateValue);
            final Method setStateMethod = ReflectionHelper.method(-6039287049519549666L, key);
            try {
                setStateMethod.invoke(this, setStateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final EventKey countProperty = (EventKey) ReflectionHelper.field(-5988873027583833094L, key).get(null);
            // The boolean field is turned into 0 or 1 before the count value is chosen.
            final int count = ReflectionHelper.field(-5970024807053986422L, key).getBoolean(this) ? 1 : 0;
            Integer countValue;
            // When a token is present, the raw 0 or 1 is written. Without a token, 0 becomes null,
            // so no value is set, and 1 becomes 30. For example, with a null token and the field
            // true, the count property receives 30.
            if (token != null) {
                countValue = count;
            } else if (count == 0) {
                countValue = null;
            } else {
                countValue = 30;
            }
            final Object[] setCountArgs = ReflectionHelper.args(propertyKey, countProperty, countValue);
            final Method setCountMethod = ReflectionHelper.method(-6039287049519549666L, key);
            try {
                setCountMethod.invoke(this, setCountArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A static property object that differs from the one used for the count.
            final EventKey flagProperty = (EventKey) ReflectionHelper.field(-5970547437887036872L, key).get(null);
            // This reads the same field as the count step. Only when no token is present and that
            // field is false is the second field consulted.
            boolean flag = ReflectionHelper.field(-5970024807053986422L, key).getBoolean(this);
            if (token == null && !flag) {
                flag = ReflectionHelper.field(-5970012949674844600L, key).getBoolean(this);
            }
            // The boolean is boxed because the property call takes Object arguments.
            final Object[] setFlagArgs = ReflectionHelper.args(propertyKey, flagProperty, Boolean.valueOf(flag));
            final Method setFlagMethod = ReflectionHelper.method(-6039287049519549666L, key);
            try {
                setFlagMethod.invoke(this, setFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Starts the asynchronous load and returns the stage that completes after the callback has
     * recorded the outcome. A failed-state check on the event throws IllegalStateException
     * immediately rather than returning a failed stage. The names whose stored value is true are
     * gathered first and are used only in the non-completed branch.
     */
    @Override
    public CompletionStage<Void> loadSubscriptionTips() {
        try {
            // This method uses its own fixed key instead of one supplied by the caller, and it
            // derives its sub-keys from that key.
            final long key = 87777098048359L;
            final long eventKey = key ^ 0x3df6c8320244L;
            final long failedKey = key ^ 0x45835e570803L;
            final long propertyKey = key ^ 0x16112777073eL;
            final long modeKey = key ^ 0x688108461611L;
            final long reloadKey = key ^ 0x63b7711322bL;
            final long loadKey = key ^ 0x1dbf5f8a80acL;
            // The event is obtained from a call on this instance that takes a derived key and a
            // static field value.
            final Object[] eventArgs = ReflectionHelper.args(eventKey,
                    ReflectionHelper.field(-6799172660242197433L, key).get(null));
            final Method eventMethod = ReflectionHelper.method(-6776545419568131547L, key);
            Object event;
            try {
                event = eventMethod.invoke(this, eventArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The result must be a CardEvent, because the checks below call methods on it.
            final CardEvent cardEvent = (CardEvent) event;
            final Object[] failedArgs = ReflectionHelper.args(failedKey);
            final Method failedMethod = ReflectionHelper.method(-6786449719039371052L, key);
            boolean failed;
            try {
                // The Boolean result must be non-null for the unboxing to succeed.
                failed = (Boolean) failedMethod.invoke(cardEvent, failedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The message is decoded once and used both for the static logger's error line and for
            // the exception. Nothing has been loaded or started at this point.
            if (failed) {
                final String message = decodeString(851430720 + 5527, -851430720 - -19767, (int) key);
                ((Logger) ReflectionHelper.field(-6897782218275305827L, key).get(null)).error(message);
                throw new IllegalStateException(message);
            }
            // This chain runs over an object read from a field of this instance. A no-argument
            // call yields the entries, another no-argument call yields a stream of them, then a
            // filter step, a map step and a final no-argument collecting call follow.
            final Object flagsMap = ReflectionHelper.field(-6883714190267697634L, key).get(this);
            final Object[] entriesArgs = ReflectionHelper.noArgs();
            final Method entriesMethod = ReflectionHelper.method(-6735809152565050096L, key);
            Object entries;
            try {
                entries = entriesMethod.invoke(flagsMap, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] streamArgs = ReflectionHelper.noArgs();
            final Method streamMethod = ReflectionHelper.method(-6783159369655623402L, key);
            Object entryStream;
            try {
                entryStream = streamMethod.invoke(entries, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The predicate returns the Boolean produced by a no-argument call on each Map.Entry,
            // so only entries for which that call yields true pass through.
            final Object[] filterArgs = ReflectionHelper.args((Predicate<Map.Entry>) entry -> {
                try {
                    final long lambdaKey = 114982943430417L;
                    final Object[] valueArgs = ReflectionHelper.noArgs();
                    final Method valueMethod = ReflectionHelper.method(-7569492216048054437L, lambdaKey);
                    Object value;
                    try {
                        value = valueMethod.invoke(entry, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (Boolean) value;
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            final Method filterMethod = ReflectionHelper.method(-6833198574321280179L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(entryStream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The function keeps, for each surviving entry, the String produced by a no-argument
            // call on it.
            final Object[] mapArgs = ReflectionHelper.args((Function<Map.Entry, String>) entry -> {
                try {
                    final long lambdaKey = 43710343784105L;
                    final Object[] entryKeyArgs = ReflectionHelper.noArgs();
                    final Method entryKeyMethod = ReflectionHelper.method(-6391371657581767169L, lambdaKey);
                    Object entryKey;
                    try {
                        entryKey = entryKeyMethod.invoke(entry, entryKeyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (String) entryKey;
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            final Method mapMethod = ReflectionHelper.method(-6714003906522650698L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] toListArgs = ReflectionHelper.noArgs();
            final Method toListMethod = ReflectionHelper.method(-6833508774758920272L, key);
            // The resulting names are used only by the load branch. The reload branch ignores
            // them.
            List enabledIds;
            try {
                enabledIds = (List) toListMethod.invoke(mapped, toListArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A property is set on this instance using a static property object and a value from a
            // static no-argument call. This happens before the mode check, so it occurs in both
            // branches.
            final Object property = ReflectionHelper.field(-6785886844030488375L, key).get(null);
            final Object[] propertyValueArgs = ReflectionHelper.noArgs();
            final Method propertyValueMethod = ReflectionHelper.method(-6783896470655526213L, key);
            Object propertyValue;
            try {
                propertyValue = propertyValueMethod.invoke(null, propertyValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] propertyArgs = ReflectionHelper.args(propertyKey, property, propertyValue);
            final Method propertyMethod = ReflectionHelper.method(-6822571194718273921L, key);
            try {
                propertyMethod.invoke(this, propertyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] modeArgs = ReflectionHelper.args(modeKey);
            final Method modeMethod = ReflectionHelper.method(-6786290454426882443L, key);
            Object mode;
            try {
                mode = modeMethod.invoke(cardEvent, modeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The comparison is by identity with a static FetchMode value. It is captured in a
            // local because the callback reads it later.
            final boolean surveyCompleted = mode == (FetchMode) ReflectionHelper.field(-6782157244587906248L, key).get(null);
            CompletableFuture result;
            // The lock is a DialogController read from a field of this instance. Choosing the
            // loader call and attaching the callback both happen under the lock, but the lock is
            // released as soon as the future is returned, not when the future completes.
            synchronized ((DialogController) ReflectionHelper.field(-6786197683498683236L, key).get(this)) {
                CompletableFuture loading;
                // In the completed mode, a reload call with only its key is made. Otherwise a load
                // call receives the collected names. Both calls go to the same loader object, read
                // from the same field.
                if (surveyCompleted) {
                    final Object loader = ReflectionHelper.field(-6897702953735878998L, key).get(this);
                    final Object[] reloadArgs = ReflectionHelper.args(reloadKey);
                    final Method reloadMethod = ReflectionHelper.method(-6796097247311910879L, key);
                    try {
                        loading = (CompletableFuture) reloadMethod.invoke(loader, reloadArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    final Object loader = ReflectionHelper.field(-6897702953735878998L, key).get(this);
                    // The list passed here may be empty when no stored value is true.
                    final Object[] loadArgs = ReflectionHelper.args(loadKey, enabledIds);
                    final Method loadMethod = ReflectionHelper.method(-6800286322870751178L, key);
                    try {
                        loading = (CompletableFuture) loadMethod.invoke(loader, loadArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The callback receives the loaded Asset or the Throwable and always returns null.
                // It has its own fixed key, from which it derives the action, result, close and
                // error sub-keys.
                final Object[] handleArgs = ReflectionHelper.args((BiFunction<Asset, Throwable, Void>) (asset, error) -> {
                    try {
                        final long lambdaKey = 80517167928259L;
                        final long actionKey = lambdaKey ^ 0x264813ee9257L;
                        final long resultKey = lambdaKey ^ 0x10fec8f9f79aL;
                        final long closeKey = lambdaKey ^ 0x32835ddfb8bbL;
                        // The close sub-key is split into the same short, short, int shape used by
                        // the constructor, so it can be passed as three separate arguments.
                        final int closeKeyHigh = (int) (closeKey >>> 48);
                        final int closeKeyMiddle = (int) (closeKey << 16 >>> 48);
                        final int closeKeyLow = (int) (closeKey << 32 >>> 32);
                        final long errorKey = lambdaKey ^ 0x14c98db0bfe3L;
                        // Read when the callback runs, which may be later than when
                        // loadSubscriptionTips was called.
                        final String token = EventKey.token();
                        if (token == null) {
                            // This success path records a button action chosen by the captured
                            // mode, stores the converted asset as the result, makes the close
                            // call, and returns without reaching the error recording below.
                            if (error == null) {
                                ButtonAction action;
                                // The action is chosen from one of two static ButtonAction fields
                                // according to whether the completed mode applied.
                                if (surveyCompleted) {
                                    action = (ButtonAction) ReflectionHelper.field(5839650808553686183L, lambdaKey).get(null);
                                } else {
                                    action = (ButtonAction) ReflectionHelper.field(5837296625974943097L, lambdaKey).get(null);
                                }
                                final Object[] actionArgs = ReflectionHelper.args(action, actionKey);
                                final Method actionMethod = ReflectionHelper.method(5871829366118466969L, lambdaKey);
                                try {
                                    actionMethod.invoke(this, actionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                final Object resultProperty = ReflectionHelper.field(5870346670308196461L, lambdaKey).get(null);
                                // A static call converts the asset, and that converted value is
                                // what gets stored.
                                final Object[] convertArgs = ReflectionHelper.args(asset);
                                final Method convertMethod = ReflectionHelper.method(5869729076067333698L, lambdaKey);
                                Object converted;
                                try {
                                    converted = convertMethod.invoke(null, convertArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                final Object[] resultArgs = ReflectionHelper.args(resultKey, resultProperty, converted);
                                final Method resultMethod = ReflectionHelper.method(5905729061787782875L, lambdaKey);
                                try {
                                    resultMethod.invoke(this, resultArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The five close arguments interleave the split key parts with a
                                // static field value and a null.
                                final Object[] closeArgs = ReflectionHelper.args((short) closeKeyHigh,
                                        ReflectionHelper.field(5872534107712589472L, lambdaKey).get(null),
                                        (short) closeKeyMiddle, null, closeKeyLow);
                                final Method closeMethod = ReflectionHelper.method(5837606600893835787L, lambdaKey);
                                try {
                                    closeMethod.invoke(this, closeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                return null;
                            }
                            // When the token is null and an error occurred, a converted null
                            // result is stored first. Execution then continues to the error
                            // recording below, so both writes happen.
                            final Object resultProperty = ReflectionHelper.field(5870346670308196461L, lambdaKey).get(null);
                            final Object[] convertArgs = ReflectionHelper.args(null);
                            final Method convertMethod = ReflectionHelper.method(5869729076067333698L, lambdaKey);
                            Object converted;
                            try {
                                converted = convertMethod.invoke(null, convertArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            final Object[] resultArgs = ReflectionHelper.args(resultKey, resultProperty, converted);
                            final Method resultMethod = ReflectionHelper.method(5905729061787782875L, lambdaKey);
                            try {
                                resultMethod.invoke(this, resultArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // This point is reached either after the null-result write above or
                        // directly when a token is present. In the second case the error recording
                        // runs even if error is null.
                        final Object errorProperty = ReflectionHelper.field(5872534107712589472L, lambdaKey).get(null);
                        // A static call turns the Throwable and the error sub-key into the value
                        // that gets stored.
                        final Object[] errorArgs = ReflectionHelper.args(error, errorKey);
                        final Method errorMethod = ReflectionHelper.method(5871754034345197187L, lambdaKey);
                        Object errorValue;
                        try {
                            errorValue = errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final Object[] errorResultArgs = ReflectionHelper.args(resultKey, errorProperty, errorValue);
                        final Method errorResultMethod = ReflectionHelper.method(5905729061787782875L, lambdaKey);
                        try {
                            errorResultMethod.invoke(this, errorResultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return null;
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }, ReflectionHelper.field(-6897569304284812539L, key).get(this));
                final Method handleMethod = ReflectionHelper.method(-6784092143991856998L, key);
                try {
                    // The returned future comes from the attaching call on the loading future, so
                    // it completes only after the callback has run.
                    result = (CompletableFuture) handleMethod.invoke(loading, handleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rebuilds the key from its three parts and then passes the name and the boxed value to a
     * two-argument call on an object read from a field. This follows the same pattern that the
     * constructor uses to put false for every tip id.
     */
    @Override
    public void logEvent(final short keyHigh, final short keyMiddle, final String name, final int keyLow, final boolean value) {
        try {
            // The packing is identical to the constructor's. For example, 0x0001, 0x0002 and 3
            // give 0x0001000200000003.
            final long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            final Object flagsMap = ReflectionHelper.field(-2785090302858735809L, key).get(this);
            final Object[] putArgs = ReflectionHelper.args(name, Boolean.valueOf(value));
            final Method putMethod = ReflectionHelper.method(-2648288884052140446L, key);
            try {
                putMethod.invoke(flagsMap, putArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Looks the name up through a one-argument call on an object read from a field. It returns
     * true only when the stored result equals Boolean.TRUE.
     */
    @Override
    public boolean hasFlag(final long key, final String name) {
        try {
            final Boolean expected = Boolean.TRUE;
            final Object flagsMap = ReflectionHelper.field(-3312609285924502431L, key).get(this);
            final Object[] lookupArgs = ReflectionHelper.args(name);
            final Method lookupMethod = ReflectionHelper.method(-3404586084592901553L, key);
            Object stored;
            try {
                stored = lookupMethod.invoke(flagsMap, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Calling TRUE.equals(stored) handles a null result, so a name that is missing or
            // stored as false both yield false.
            return expected.equals(stored);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns a boolean field of this instance, chosen by the key passed in.
     */
    @Override
    public boolean isEnabled(final long key) {
        try {
            return ReflectionHelper.field(8519694931255068525L, key).getBoolean(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Builds the tip list. The result is a list from a static no-argument helper, a list from a
     * static two-argument helper taking the two items, or a new ArrayList containing the second
     * item and possibly the first. Which one is chosen depends on two boolean fields, the token,
     * the sign of the key and the subscription form id. Any path that would return null ends in
     * reportNull instead, which throws IllegalStateException.
     */
    @NotNull
    private List<Item> collectTips(@NotNull final long key, @NotNull final ActionContext goal,
                                   @NotNull final DialogController manager) {
        try {
            // This sub-key is passed to both text-formatting calls.
            final long formatKey = key ^ 0x2c478efbf494L;
            final String token = EventKey.token();
            // reportNull throws, so a null goal stops the method here.
            if (goal == null) {
                final Object[] reportArgs = ReflectionHelper.args(8);
                final Method reportMethod = ReflectionHelper.method(8366152472872946720L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The null check on manager happens only for a positive key.
            if (key > 0L && manager == null) {
                final Object[] reportArgs = ReflectionHelper.args(9);
                final Method reportMethod = ReflectionHelper.method(8366152472872946720L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Each decodeString call passes the low 32 bits of the key. An id and its text come
            // from different table slots.
            final String firstId = decodeString(468575250 + 21113, 468575250 + (char) -26915, (int) key);
            final String firstFormat = decodeString(468575250 + 21110, -468575250 - 15595, (int) key);
            final Object[] firstParams = new Object[1];
            // The context name comes from a call on manager with goal as the argument, and it
            // fills the single format parameter of the first text.
            final Object[] nameArgs = ReflectionHelper.args(goal);
            final Method nameMethod = ReflectionHelper.method(8449392905954598111L, key);
            String contextName;
            try {
                contextName = (String) nameMethod.invoke(manager, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            firstParams[0] = contextName;
            // The format string, the sub-key and a one-element parameter array are passed to a
            // static call that returns the text.
            final Object[] firstTextArgs = ReflectionHelper.args(firstFormat, formatKey, firstParams);
            final Method firstTextMethod = ReflectionHelper.method(8556649132548714607L, key);
            String firstText;
            try {
                firstText = (String) firstTextMethod.invoke(null, firstTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Item first = new Item(firstId, firstText);
            final String secondId = decodeString(468575250 + 21111, -468575250 - 19226, (int) key);
            // The second text is formatted with an empty parameter array.
            final Object[] secondTextArgs = ReflectionHelper.args(
                    decodeString(468575250 + 21116, 468575250 + 8491, (int) key), formatKey, new Object[0]);
            final Method secondTextMethod = ReflectionHelper.method(8556649132548714607L, key);
            String secondText;
            try {
                secondText = (String) secondTextMethod.invoke(null, secondTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Item second = new Item(secondId, secondText);
            // Outcome of the decision below: a token means the primary route is not used. With no
            // token, the first field being true selects it. Otherwise the second field is read,
            // and for a positive key with both fields false the defaults list is returned at once.
            boolean enabled = ReflectionHelper.field(8366022909957975222L, key).getBoolean(this);
            boolean viaPrimary;
            if (token != null) {
                viaPrimary = false;
            } else if (enabled) {
                viaPrimary = true;
            } else {
                enabled = ReflectionHelper.field(8366108423912408948L, key).getBoolean(this);
                // A non-positive key skips the defaults return and the primary route, and goes on
                // with the second field's value.
                if (key <= 0L) {
                    viaPrimary = false;
                } else if (enabled) {
                    viaPrimary = true;
                } else {
                    final Object[] defaultsArgs = ReflectionHelper.noArgs();
                    final Method defaultsMethod = ReflectionHelper.method(8546068028314138820L, key);
                    List defaults;
                    try {
                        defaults = (List) defaultsMethod.invoke(null, defaultsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A non-null defaults list is returned directly. A null list leads to
                    // reportNull with index 10, which throws.
                    if (defaults != null) {
                        return defaults;
                    }
                    final Object[] reportArgs = ReflectionHelper.args(10);
                    final Method reportMethod = ReflectionHelper.method(8366152472872946720L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return defaults;
                }
            }
            // When the primary route was taken with a non-positive key, the block below is skipped
            // and the form id is read through this instance.
            Object infoSource = this;
            // Inside this block the first field is read again on the primary route. If the
            // applicable flag is false, the two-item list from the static helper is returned, and
            // otherwise the form id is read from a field of this instance.
            if (!viaPrimary || key > 0L) {
                if (viaPrimary) {
                    enabled = ReflectionHelper.field(8366022909957975222L, key).getBoolean(this);
                }
                if (!enabled) {
                    final Object[] pairArgs = ReflectionHelper.args(first, second);
                    final Method pairMethod = ReflectionHelper.method(8369339000065394024L, key);
                    List pair;
                    try {
                        pair = (List) pairMethod.invoke(null, pairArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A null list from the helper leads to reportNull with index 11.
                    if (pair != null) {
                        return pair;
                    }
                    final Object[] reportArgs = ReflectionHelper.args(11);
                    final Method reportMethod = ReflectionHelper.method(8366152472872946720L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return pair;
                }
                infoSource = ReflectionHelper.field(8366242931104383819L, key).get(this);
            }
            // The form id is held as an Object so that the variable can later hold the defaults
            // list on the fallback path.
            Object subscriptionFormId = ((ApplicationInfoEx) infoSource).getSubscriptionFormId();
            // When the key is positive and there is no form id, the defaults list takes its place.
            // A null result leads to reportNull with index 12.
            if (key <= 0L || subscriptionFormId == null) {
                if (key > 0L) {
                    final Object[] defaultsArgs = ReflectionHelper.noArgs();
                    final Method defaultsMethod = ReflectionHelper.method(8546068028314138820L, key);
                    try {
                        subscriptionFormId = defaultsMethod.invoke(null, defaultsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                final List formTips = (List) subscriptionFormId;
                if (formTips != null) {
                    return formTips;
                }
                final Object[] reportArgs = ReflectionHelper.args(12);
                final Method reportMethod = ReflectionHelper.method(8366152472872946720L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return formTips;
            }
            // Filled only when the key is non-negative and no token is present. If a token is
            // present, an empty list is returned.
            final ArrayList list = new ArrayList<>();
            final boolean subscriptionTips = ((ApplicationInfoEx) ReflectionHelper.field(8366242931104383819L, key)
                    .get(this)).areSubscriptionTipsAvailable();
            if (key >= 0L && token == null) {
                // The first item is added only when areSubscriptionTipsAvailable returns true. The
                // second is added regardless, so the list is [first, second] or [second].
                if (subscriptionTips) {
                    final Object[] addFirstArgs = ReflectionHelper.args(first);
                    final Method addFirstMethod = ReflectionHelper.method(8544671933925940023L, key);
                    try {
                        addFirstMethod.invoke(list, addFirstArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                final Object[] addSecondArgs = ReflectionHelper.args(second);
                final Method addSecondMethod = ReflectionHelper.method(8544671933925940023L, key);
                try {
                    ((Boolean) addSecondMethod.invoke(list, addSecondArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && list == null) {
                final Object[] reportArgs = ReflectionHelper.args(13);
                final Method reportMethod = ReflectionHelper.method(8366152472872946720L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return list;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Throws for a null argument (0-9) or a null result (10-13)
    private static void reportNull(final int lineStart) {
        // The fixed key feeds every decodeString call in this method.
        final long key = 60631758545191L;
        final String token = EventKey.token();
        String message;
        // Indices 10 to 13 select one message, used for a null result, and every other index
        // selects the argument message.
        switch (lineStart) {
            case 10:
            case 11:
            case 12:
            case 13: {
                message = decodeString(-294776430 - -20223, -294776430 - 1521, (int) key);
                break;
            }
            default: {
                message = decodeString(-294776430 - -20224, 294776430 - 7821, (int) key);
                break;
            }
        }
        // With no token the array length is 2 for a result index and 3 for an argument index,
        // which covers the slots filled below.
        int size;
        if (token != null) {
            size = lineStart;
        } else {
            switch (lineStart) {
                case 10:
                case 11:
                case 12:
                case 13: {
                    size = 2;
                    break;
                }
                default: {
                    size = 3;
                    break;
                }
            }
        }
        final Object[] array = new Object[size];
        // Slot 0 receives text chosen by the index. Indices 2 and 9 share one text, and 10 to 13
        // share another.
        if (token == null) {
            String argument;
            if (lineStart == 1) {
                argument = decodeString(-294776430 - -20237, 294776430 - 7567, (int) key);
            }
            else if (lineStart == 2 || lineStart == 9) {
                argument = decodeString(-294776430 - -20236, -294776430 - -12352, (int) key);
            }
            else if (lineStart == 3) {
                argument = decodeString(-294776430 - -20235, 294776430 + 2322, (int) key);
            }
            else if (lineStart == 4) {
                argument = decodeString(-294776430 - -20234, 294776430 - 912, (int) key);
            }
            else if (lineStart == 5) {
                argument = decodeString(-294776430 - -20233, 294776430 - 12247, (int) key);
            }
            else if (lineStart == 6) {
                argument = decodeString(-294776430 - -20232, -294776430 - -16404, (int) key);
            }
            else if (lineStart == 7) {
                argument = decodeString(-294776430 - -20231, 294776430 - 1206, (int) key);
            }
            else if (lineStart == 8) {
                argument = decodeString(-294776430 - -20230, -294776430 - -26574, (int) key);
            }
            else if (lineStart >= 10 && lineStart <= 13) {
                argument = decodeString(-294776430 - -20213, 294776430 - 12770, (int) key);
            }
            else {
                argument = decodeString(-294776430 - -20222, -294776430 - 1901, (int) key);
            }
            array[0] = argument;
        }
        // Slot 1 receives one text for result indices and another for argument indices.
        switch (lineStart) {
            case 10:
            case 11:
            case 12:
            case 13: {
                array[1] = decodeString(-294776430 - -20211, 294776430 - 9703, (int) key);
                break;
            }
            default: {
                array[1] = decodeString(-294776430 - -20212, -294776430 - -26166, (int) key);
                if (token != null) {
                    array[1] = decodeString(-294776430 - -20211, 294776430 - 9703, (int) key);
                }
                break;
            }
        }
        // Slot 2 is left empty for result indices, matching their two-element array. Argument
        // indices choose among three texts.
        switch (lineStart) {
            case 7: {
                array[2] = decodeString(-294776430 - -20209, -294776430 - -4692, (int) key);
                if (token != null) {
                    array[2] = decodeString(-294776430 - -20208, 294776430 - 14147, (int) key);
                }
                break;
            }
            case 8:
            case 9: {
                array[2] = decodeString(-294776430 - -20208, 294776430 - 14147, (int) key);
                break;
            }
            case 10:
            case 11:
            case 12:
            case 13: {
                break;
            }
            default: {
                array[2] = decodeString(-294776430 - -20210, 294776430 - 15356, (int) key);
                if (token != null) {
                    array[2] = decodeString(-294776430 - -20209, -294776430 - -4692, (int) key);
                    array[2] = decodeString(-294776430 - -20208, 294776430 - 14147, (int) key);
                }
                break;
            }
        }
        // String.format ignores arguments beyond those the format uses, so a longer array does not
        // fail here.
        final String formatted = String.format(message, array);
        // Result indices raise IllegalStateException and argument indices raise
        // IllegalArgumentException, so reportNull never returns normally.
        switch (lineStart) {
            case 10:
            case 11:
            case 12:
            case 13: {
                throw new IllegalStateException(formatted);
            }
            default: {
                throw new IllegalArgumentException(formatted);
            }
        }
    }

    // Decrypts the string in the slot selected by index and key once, then serves it from the cache
    private static String decodeString(int index, int salt, int key) {
        // The slot comes from XORing the index with the key and a constant and keeping the low 16
        // bits. Calls with the same index and key therefore reach the same slot.
        int slot = (index ^ key ^ 0x41b0) & 0xFFFF;
        // Decoding happens only when the slot is still empty. Two threads arriving together would
        // each decode it and store equal strings.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset;
            // The low byte of the first character selects a per-string offset. The explicit cases
            // cover 0 to 254, and the default covers 255.
            switch (chars[0] & 255) {
                case 0: {
                    offset = 207;
                    break;
                }
                case 1: {
                    offset = 56;
                    break;
                }
                case 2: {
                    offset = 60;
                    break;
                }
                case 3: {
                    offset = 132;
                    break;
                }
                case 4: {
                    offset = 63;
                    break;
                }
                case 5: {
                    offset = 33;
                    break;
                }
                case 6: {
                    offset = 11;
                    break;
                }
                case 7: {
                    offset = 194;
                    break;
                }
                case 8: {
                    offset = 145;
                    break;
                }
                case 9: {
                    offset = 66;
                    break;
                }
                case 10: {
                    offset = 168;
                    break;
                }
                case 11: {
                    offset = 38;
                    break;
                }
                case 12: {
                    offset = 50;
                    break;
                }
                case 13: {
                    offset = 8;
                    break;
                }
                case 14: {
                    offset = 25;
                    break;
                }
                case 15: {
                    offset = 86;
                    break;
                }
                case 16: {
                    offset = 202;
                    break;
                }
                case 17: {
                    offset = 245;
                    break;
                }
                case 18: {
                    offset = 203;
                    break;
                }
                case 19: {
                    offset = 73;
                    break;
                }
                case 20: {
                    offset = 148;
                    break;
                }
                case 21: {
                    offset = 234;
                    break;
                }
                case 22: {
                    offset = 121;
                    break;
                }
                case 23: {
                    offset = 144;
                    break;
                }
                case 24: {
                    offset = 102;
                    break;
                }
                case 25: {
                    offset = 181;
                    break;
                }
                case 26: {
                    offset = 45;
                    break;
                }
                case 27: {
                    offset = 52;
                    break;
                }
                case 28: {
                    offset = 153;
                    break;
                }
                case 29: {
                    offset = 221;
                    break;
                }
                case 30: {
                    offset = 53;
                    break;
                }
                case 31: {
                    offset = 186;
                    break;
                }
                case 32: {
                    offset = 160;
                    break;
                }
                case 33: {
                    offset = 201;
                    break;
                }
                case 34: {
                    offset = 134;
                    break;
                }
                case 35: {
                    offset = 48;
                    break;
                }
                case 36: {
                    offset = 140;
                    break;
                }
                case 37: {
                    offset = 249;
                    break;
                }
                case 38: {
                    offset = 241;
                    break;
                }
                case 39: {
                    offset = 112;
                    break;
                }
                case 40: {
                    offset = 156;
                    break;
                }
                case 41: {
                    offset = 7;
                    break;
                }
                case 42: {
                    offset = 115;
                    break;
                }
                case 43: {
                    offset = 105;
                    break;
                }
                case 44: {
                    offset = 126;
                    break;
                }
                case 45: {
                    offset = 71;
                    break;
                }
                case 46: {
                    offset = 31;
                    break;
                }
                case 47: {
                    offset = 70;
                    break;
                }
                case 48: {
                    offset = 238;
                    break;
                }
                case 49: {
                    offset = 14;
                    break;
                }
                case 50: {
                    offset = 141;
                    break;
                }
                case 51: {
                    offset = 92;
                    break;
                }
                case 52: {
                    offset = 91;
                    break;
                }
                case 53: {
                    offset = 210;
                    break;
                }
                case 54: {
                    offset = 179;
                    break;
                }
                case 55: {
                    offset = 205;
                    break;
                }
                case 56: {
                    offset = 36;
                    break;
                }
                case 57: {
                    offset = 23;
                    break;
                }
                case 58: {
                    offset = 17;
                    break;
                }
                case 59: {
                    offset = 77;
                    break;
                }
                case 60: {
                    offset = 124;
                    break;
                }
                case 61: {
                    offset = 243;
                    break;
                }
                case 62: {
                    offset = 109;
                    break;
                }
                case 63: {
                    offset = 79;
                    break;
                }
                case 64: {
                    offset = 255;
                    break;
                }
                case 65: {
                    offset = 159;
                    break;
                }
                case 66: {
                    offset = 127;
                    break;
                }
                case 67: {
                    offset = 68;
                    break;
                }
                case 68: {
                    offset = 72;
                    break;
                }
                case 69: {
                    offset = 47;
                    break;
                }
                case 70: {
                    offset = 213;
                    break;
                }
                case 71: {
                    offset = 18;
                    break;
                }
                case 72: {
                    offset = 253;
                    break;
                }
                case 73: {
                    offset = 137;
                    break;
                }
                case 74: {
                    offset = 178;
                    break;
                }
                case 75: {
                    offset = 188;
                    break;
                }
                case 76: {
                    offset = 236;
                    break;
                }
                case 77: {
                    offset = 185;
                    break;
                }
                case 78: {
                    offset = 211;
                    break;
                }
                case 79: {
                    offset = 223;
                    break;
                }
                case 80: {
                    offset = 100;
                    break;
                }
                case 81: {
                    offset = 199;
                    break;
                }
                case 82: {
                    offset = 198;
                    break;
                }
                case 83: {
                    offset = 218;
                    break;
                }
                case 84: {
                    offset = 240;
                    break;
                }
                case 85: {
                    offset = 143;
                    break;
                }
                case 86: {
                    offset = 242;
                    break;
                }
                case 87: {
                    offset = 119;
                    break;
                }
                case 88: {
                    offset = 46;
                    break;
                }
                case 89: {
                    offset = 49;
                    break;
                }
                case 90: {
                    offset = 169;
                    break;
                }
                case 91: {
                    offset = 190;
                    break;
                }
                case 92: {
                    offset = 246;
                    break;
                }
                case 93: {
                    offset = 61;
                    break;
                }
                case 94: {
                    offset = 235;
                    break;
                }
                case 95: {
                    offset = 193;
                    break;
                }
                case 96: {
                    offset = 229;
                    break;
                }
                case 97: {
                    offset = 191;
                    break;
                }
                case 98: {
                    offset = 12;
                    break;
                }
                case 99: {
                    offset = 44;
                    break;
                }
                case 100: {
                    offset = 82;
                    break;
                }
                case 101: {
                    offset = 239;
                    break;
                }
                case 102: {
                    offset = 226;
                    break;
                }
                case 103: {
                    offset = 162;
                    break;
                }
                case 104: {
                    offset = 110;
                    break;
                }
                case 105: {
                    offset = 172;
                    break;
                }
                case 106: {
                    offset = 197;
                    break;
                }
                case 107: {
                    offset = 90;
                    break;
                }
                case 108: {
                    offset = 87;
                    break;
                }
                case 109: {
                    offset = 64;
                    break;
                }
                case 110: {
                    offset = 3;
                    break;
                }
                case 111: {
                    offset = 15;
                    break;
                }
                case 112: {
                    offset = 59;
                    break;
                }
                case 113: {
                    offset = 182;
                    break;
                }
                case 114: {
                    offset = 2;
                    break;
                }
                case 115: {
                    offset = 200;
                    break;
                }
                case 116: {
                    offset = 65;
                    break;
                }
                case 117: {
                    offset = 117;
                    break;
                }
                case 118: {
                    offset = 120;
                    break;
                }
                case 119: {
                    offset = 171;
                    break;
                }
                case 120: {
                    offset = 97;
                    break;
                }
                case 121: {
                    offset = 89;
                    break;
                }
                case 122: {
                    offset = 93;
                    break;
                }
                case 123: {
                    offset = 104;
                    break;
                }
                case 124: {
                    offset = 187;
                    break;
                }
                case 125: {
                    offset = 84;
                    break;
                }
                case 126: {
                    offset = 57;
                    break;
                }
                case 127: {
                    offset = 173;
                    break;
                }
                case 128: {
                    offset = 55;
                    break;
                }
                case 129: {
                    offset = 22;
                    break;
                }
                case 130: {
                    offset = 69;
                    break;
                }
                case 131: {
                    offset = 41;
                    break;
                }
                case 132: {
                    offset = 4;
                    break;
                }
                case 133: {
                    offset = 139;
                    break;
                }
                case 134: {
                    offset = 32;
                    break;
                }
                case 135: {
                    offset = 208;
                    break;
                }
                case 136: {
                    offset = 96;
                    break;
                }
                case 137: {
                    offset = 136;
                    break;
                }
                case 138: {
                    offset = 43;
                    break;
                }
                case 139: {
                    offset = 83;
                    break;
                }
                case 140: {
                    offset = 204;
                    break;
                }
                case 141: {
                    offset = 244;
                    break;
                }
                case 142: {
                    offset = 142;
                    break;
                }
                case 143: {
                    offset = 222;
                    break;
                }
                case 144: {
                    offset = 6;
                    break;
                }
                case 145: {
                    offset = 24;
                    break;
                }
                case 146: {
                    offset = 42;
                    break;
                }
                case 147: {
                    offset = 209;
                    break;
                }
                case 148: {
                    offset = 254;
                    break;
                }
                case 149: {
                    offset = 34;
                    break;
                }
                case 150: {
                    offset = 157;
                    break;
                }
                case 151: {
                    offset = 233;
                    break;
                }
                case 152: {
                    offset = 54;
                    break;
                }
                case 153: {
                    offset = 128;
                    break;
                }
                case 154: {
                    offset = 176;
                    break;
                }
                case 155: {
                    offset = 75;
                    break;
                }
                case 156: {
                    offset = 1;
                    break;
                }
                case 157: {
                    offset = 230;
                    break;
                }
                case 158: {
                    offset = 220;
                    break;
                }
                case 159: {
                    offset = 35;
                    break;
                }
                case 160: {
                    offset = 155;
                    break;
                }
                case 161: {
                    offset = 106;
                    break;
                }
                case 162: {
                    offset = 21;
                    break;
                }
                case 163: {
                    offset = 146;
                    break;
                }
                case 164: {
                    offset = 98;
                    break;
                }
                case 165: {
                    offset = 40;
                    break;
                }
                case 166: {
                    offset = 252;
                    break;
                }
                case 167: {
                    offset = 30;
                    break;
                }
                case 168: {
                    offset = 114;
                    break;
                }
                case 169: {
                    offset = 216;
                    break;
                }
                case 170: {
                    offset = 192;
                    break;
                }
                case 171: {
                    offset = 39;
                    break;
                }
                case 172: {
                    offset = 154;
                    break;
                }
                case 173: {
                    offset = 62;
                    break;
                }
                case 174: {
                    offset = 170;
                    break;
                }
                case 175: {
                    offset = 5;
                    break;
                }
                case 176: {
                    offset = 19;
                    break;
                }
                case 177: {
                    offset = 108;
                    break;
                }
                case 178: {
                    offset = 248;
                    break;
                }
                case 179: {
                    offset = 225;
                    break;
                }
                case 180: {
                    offset = 113;
                    break;
                }
                case 181: {
                    offset = 147;
                    break;
                }
                case 182: {
                    offset = 99;
                    break;
                }
                case 183: {
                    offset = 164;
                    break;
                }
                case 184: {
                    offset = 101;
                    break;
                }
                case 185: {
                    offset = 111;
                    break;
                }
                case 186: {
                    offset = 88;
                    break;
                }
                case 187: {
                    offset = 29;
                    break;
                }
                case 188: {
                    offset = 217;
                    break;
                }
                case 189: {
                    offset = 167;
                    break;
                }
                case 190: {
                    offset = 135;
                    break;
                }
                case 191: {
                    offset = 174;
                    break;
                }
                case 192: {
                    offset = 80;
                    break;
                }
                case 193: {
                    offset = 103;
                    break;
                }
                case 194: {
                    offset = 247;
                    break;
                }
                case 195: {
                    offset = 189;
                    break;
                }
                case 196: {
                    offset = 165;
                    break;
                }
                case 197: {
                    offset = 184;
                    break;
                }
                case 198: {
                    offset = 67;
                    break;
                }
                case 199: {
                    offset = 20;
                    break;
                }
                case 200: {
                    offset = 166;
                    break;
                }
                case 201: {
                    offset = 123;
                    break;
                }
                case 202: {
                    offset = 150;
                    break;
                }
                case 203: {
                    offset = 116;
                    break;
                }
                case 204: {
                    offset = 138;
                    break;
                }
                case 205: {
                    offset = 37;
                    break;
                }
                case 206: {
                    offset = 85;
                    break;
                }
                case 207: {
                    offset = 94;
                    break;
                }
                case 208: {
                    offset = 175;
                    break;
                }
                case 209: {
                    offset = 125;
                    break;
                }
                case 210: {
                    offset = 107;
                    break;
                }
                case 211: {
                    offset = 224;
                    break;
                }
                case 212: {
                    offset = 177;
                    break;
                }
                case 213: {
                    offset = 228;
                    break;
                }
                case 214: {
                    offset = 10;
                    break;
                }
                case 215: {
                    offset = 152;
                    break;
                }
                case 216: {
                    offset = 129;
                    break;
                }
                case 217: {
                    offset = 27;
                    break;
                }
                case 218: {
                    offset = 51;
                    break;
                }
                case 219: {
                    offset = 0;
                    break;
                }
                case 220: {
                    offset = 250;
                    break;
                }
                case 221: {
                    offset = 58;
                    break;
                }
                case 222: {
                    offset = 232;
                    break;
                }
                case 223: {
                    offset = 151;
                    break;
                }
                case 224: {
                    offset = 237;
                    break;
                }
                case 225: {
                    offset = 227;
                    break;
                }
                case 226: {
                    offset = 74;
                    break;
                }
                case 227: {
                    offset = 16;
                    break;
                }
                case 228: {
                    offset = 196;
                    break;
                }
                case 229: {
                    offset = 161;
                    break;
                }
                case 230: {
                    offset = 231;
                    break;
                }
                case 231: {
                    offset = 130;
                    break;
                }
                case 232: {
                    offset = 133;
                    break;
                }
                case 233: {
                    offset = 214;
                    break;
                }
                case 234: {
                    offset = 149;
                    break;
                }
                case 235: {
                    offset = 212;
                    break;
                }
                case 236: {
                    offset = 9;
                    break;
                }
                case 237: {
                    offset = 76;
                    break;
                }
                case 238: {
                    offset = 158;
                    break;
                }
                case 239: {
                    offset = 26;
                    break;
                }
                case 240: {
                    offset = 131;
                    break;
                }
                case 241: {
                    offset = 122;
                    break;
                }
                case 242: {
                    offset = 118;
                    break;
                }
                case 243: {
                    offset = 13;
                    break;
                }
                case 244: {
                    offset = 81;
                    break;
                }
                case 245: {
                    offset = 180;
                    break;
                }
                case 246: {
                    offset = 28;
                    break;
                }
                case 247: {
                    offset = 163;
                    break;
                }
                case 248: {
                    offset = 206;
                    break;
                }
                case 249: {
                    offset = 183;
                    break;
                }
                case 250: {
                    offset = 195;
                    break;
                }
                case 251: {
                    offset = 219;
                    break;
                }
                case 252: {
                    offset = 251;
                    break;
                }
                case 253: {
                    offset = 78;
                    break;
                }
                case 254: {
                    offset = 215;
                    break;
                }
                default: {
                    offset = 95;
                    break;
                }
            }
            // Two 8-bit keys come from salt XOR key: the low byte drives even positions and the
            // next byte drives odd positions.
            int evenKey = (salt ^ key) & 255;
            int oddKey = ((salt ^ key) & 65535) >>> 8;
            // Subtracting the offset wraps into the range 0 to 255. For example, 10 minus 207
            // gives -197, and adding 256 gives 59.
            evenKey -= offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            oddKey -= offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions are transformed independently, each with its own rolling key.
            for (int position = 0; position < chars.length; position++) {
                switch (position % 2) {
                    case 0:
                        chars[position] ^= evenKey;
                        // The key is rotated right by 3 bits within 8 bits and mixed with the
                        // character just produced, so each output depends on all earlier
                        // characters at the same parity. For example, a key of 1 rotates to 32
                        // before the mix.
                        evenKey = (evenKey >>> 3 | evenKey << 5) ^ chars[position];
                        evenKey &= 255;
                        continue;
                    default:
                        chars[position] ^= oddKey;
                        oddKey = (oddKey >>> 3 | oddKey << 5) ^ chars[position];
                        oddKey &= 255;
                        continue;
                }
            }
            // The interned result is cached, so later calls return the same String instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * Because of erasure, the cast to T is not checked at run time, so a checked Throwable is
     * thrown as it is without being wrapped. The RuntimeException return type lets callers write
     * throw rethrow$(...), so the compiler treats the call as ending the path.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Nothing is ever returned; the method exits only by throwing.
        throw (T) thrown;
    }

    // Builds the encrypted string table from two packed chunk sequences
    static {
        // Each data sequence is a run of chunks. The first chunk's length is preset, and every
        // later chunk is preceded by a character that holds its length. Every chunk is turned into
        // one table entry.
        final String[] strings = new String[22];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The character '5' has the numeric value 53, which is the length of the first chunk in
        // the first sequence.
        char chunkLength = '5';
        int offset = -1;
        int key = 56;
        boolean secondPass = false;
        while (true) {
            // Starting from -1, this step moves to 0 for the first chunk, and for each later chunk
            // it steps past the length character just read.
            offset++;
            final char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                // The mask cycles with period 7 by position within the chunk, and it is XORed with
                // the current sequence key.
                switch (position % 7) {
                    case 0: {
                        mask = 27;
                        break;
                    }
                    case 1: {
                        mask = 15;
                        break;
                    }
                    case 2: {
                        mask = 114;
                        break;
                    }
                    case 3: {
                        mask = 92;
                        break;
                    }
                    case 4: {
                        mask = 50;
                        break;
                    }
                    case 5: {
                        mask = 111;
                        break;
                    }
                    default: {
                        mask = 45;
                        break;
                    }
                }
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                position++;
            } while (position < chars.length);
            // Entries are stored in read order, and count tracks the next free slot.
            strings[count++] = new String(chars).intern();
            // After a chunk, the next character, if any remains, is the length of the following
            // chunk.
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            // The loop ends after the second sequence runs out. When the first runs out, the state
            // is reset for the second.
            if (secondPass) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\u0015';
            offset = -1;
            key = 112;
            secondPass = true;
        }
        // Both tables have 22 slots, so any slot that decodeString uses has a matching encoded
        // entry.
        encodedStrings = strings;
        decodedStrings = new String[22];
        // The logger is created last, after the string tables are ready.
        LOG = Logger.getInstance(SubscriptionTipsManager.class);
    }

}
