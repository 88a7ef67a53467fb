/*
 * Holds a set of named on/off choices and submits them asynchronously. The constructor checks its
 * arguments, derives sub-keys from the long key it is given, builds the option items, gives a map
 * held in a field a false entry per item, and finally runs a method on itself.
 * sendSubscriptionRequest streams a map's entries to collect the names set to true, records a
 * time, starts either a send-all or a send-selected request depending on a mode, and attaches a
 * callback that reports the outcome. Nearly every field access and call goes through
 * ReflectionHelper with a numeric id and a key, through invoke, and rethrows failures unchanged
 * with sneakyThrow. Text comes from decode, which rebuilds and caches slots of the string table
 * filled by the static initializer, and reportNull turns a null where a non-null value is required
 * into an exception.
 */
package com.intellij.ide.ai.license;

import com.intellij.ai.actions.ActionResult;
import com.intellij.ide.ai.AccountConfig;
import com.intellij.ide.ai.ActionTarget;
import com.intellij.ide.ai.events.StatusEvent;
import com.intellij.ide.dialogs.AsyncTaskRunner;
import com.intellij.ide.ai.license.ChoiceModel;
import com.intellij.ide.ai.license.SubscriptionSource;
import com.intellij.ide.ai.reflect.ReflectionHelper;
import com.intellij.ide.ai.survey.SurveyMode;
import com.intellij.ide.consent.SurveyStatus;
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

public final class RemoteSubscriptionClient
extends AiPanelBase
implements OptionGroup2 {
    /**
     * Assigned last in the static initializer, after both string tables have been built.
     */
    private static final Logger LOG;
    /**
     * True when the ActionTarget given to the constructor equals the target returned by the first
     * reflective call on the ChoiceModel. It is set once and never changes afterwards.
     */
    private final boolean subscriptionTipsShown;
    /**
     * Boolean result of a reflective call on the ChoiceModel that takes a derived key and the
     * target. It is captured once during construction.
     */
    private final boolean subscriptionEnabled;
    @NotNull
    private final Executor executor;
    @NotNull
    private AsyncTaskRunner subscriptionCache;
    @NotNull
    private final ApplicationInfoEx applicationInfo;
    /**
     * Maps a name to its Boolean choice. LinkedHashMap keeps names in the order they were first
     * put, so a stream over its entries visits them in that order, and a later put for the same
     * name replaces the value without moving the name.
     */
    private final Map<String, Boolean> preferences = new LinkedHashMap<String, Boolean>();
    /**
     * Option items returned by the reflective instance call made in the constructor with the
     * target, the choice model and a derived key. Assigned once.
     */
    private final List<OptionItem> subscriptions;
    /**
     * Result of a static reflective call that takes the target, a derived key and the choice
     * model. It is captured once in the constructor.
     */
    private final boolean subscriptionReady;
    /**
     * Encoded form of each string slot, filled by the static initializer. Its 22 slots match
     * decodedStrings.
     */
    private static final String[] encodedStrings;
    /**
     * Per-slot cache for decode. A null entry means the slot has not been decoded yet. Once an
     * entry is written, later calls return it as it is.
     */
    private static final String[] decodedStrings;

    // Unpacks the encoded string table: two packed segments, each split into length-prefixed chunks.
    static {
        // Twenty-two slots, the same size as decodedStrings. count is the next free slot, and
        // slots are filled in chunk order: first segment, then second.
        String[] strings = new String[22];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first chunk length comes from a character literal, so '5' stands for 53 characters,
        // not 5.
        int chunkLength = '5';
        // Key for the first segment. The second segment switches to 83 when it is loaded below.
        int xorKey = 96;
        boolean secondPart = false;
        // Starts at -1 because the loop increments before reading, so the first chunk begins at 0.
        // Later increments step past the length character that comes before each chunk.
        int index = -1;
        while (true) {
            index++;
            // toCharArray returns a fresh array, so the characters can be rewritten in place
            // without touching the source string.
            char[] chars = data.substring(index, index + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                // The mask repeats every seven positions within a chunk. For example, position 8
                // gives 8 % 7 = 1 and mask 126. With key 96 that character is XORed with 96 ^ 126
                // = 30.
                switch (position % 7) {
                    case 0: {
                        mask = 46;
                        break;
                    }
                    case 1: {
                        mask = 126;
                        break;
                    }
                    case 2: {
                        mask = 59;
                        break;
                    }
                    case 3: {
                        mask = 52;
                        break;
                    }
                    case 4: {
                        mask = 11;
                        break;
                    }
                    case 5: {
                        mask = 63;
                        break;
                    }
                    default: {
                        mask = 49;
                    }
                }
                // XOR with the combined value is its own inverse, so one pass turns each stored
                // character into its table form.
                chars[position] = (char)(chars[position] ^ (xorKey ^ mask));
                position++;
            } while (position < chars.length);
            // Interning makes equal strings share one instance. The slot index only ever moves
            // forward.
            strings[count++] = new String(chars).intern();
            // Moves index to the character just after the chunk. If that position is still inside
            // the data, the character there is the length of the next chunk, and the loop
            // continues from it.
            if ((index += chunkLength) < dataLength) {
                chunkLength = data.charAt(index);
                continue;
            }
            // The end of the second segment ends the loop. The end of the first segment falls
            // through to load the second.
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            // The second segment starts with a chunk length of 21 and its own key. index goes back
            // to -1 for the same increment-first step.
            chunkLength = '\u0015';
            index = -1;
            xorKey = 83;
            secondPart = true;
        }
        // The tables are published only after every chunk has been processed. decodedStrings
        // starts with every slot null.
        encodedStrings = strings;
        decodedStrings = new String[22];
        LOG = Logger.getInstance(RemoteSubscriptionClient.class);
    }

    public RemoteSubscriptionClient(@NotNull AccountConfig accountHook, @NotNull ActionTarget accountConfig, @NotNull ChoiceModel buttonConfig, @NotNull SurveyStatus buttonConfig2, @NotNull Executor subscriptionConfig, @NotNull ApplicationInfoEx accountConfig2, @NotNull long key, @NotNull SubscriptionSource targetPreferences) {
        // Each sub-key is the incoming key XORed with its own constant, so one key value drives
        // every reflective lookup and call in this constructor.
        long superKey = key ^ 0x43D34B3D6EA0L;
        long packedKey = key ^ 0x27791F094F81L;
        // Splits the 64-bit packed key into the top 16 bits, the middle 32 bits (bits 16 to 47)
        // and the low 16 bits. For packedKey 0x0001_00000002_0003 this gives high 1, middle 2 and
        // low 3.
        int packedHigh = (int)(packedKey >>> 48);
        int packedMiddle = (int)(packedKey << 16 >>> 32);
        int packedLow = (int)(packedKey << 48 >>> 48);
        long enabledKey = key ^ 0x71BC56EF931CL;
        long runnerKey = key ^ 0x3127096044FCL;
        long itemsKey = key ^ 0x4F0048644E4L;
        long readyKey = key ^ 0x5B2F7E62C7B8L;
        long refreshKey = key ^ 0x5D3582D1EFC8L;
        // reportNull never returns normally, so construction stops at the first null argument and
        // the super constructor is not reached.
        if (accountHook == null) {
            RemoteSubscriptionClient.reportNull(0);
        }
        if (accountConfig == null) {
            RemoteSubscriptionClient.reportNull(1);
        }
        if (buttonConfig == null) {
            RemoteSubscriptionClient.reportNull(2);
        }
        if (buttonConfig2 == null) {
            RemoteSubscriptionClient.reportNull(3);
        }
        if (subscriptionConfig == null) {
            RemoteSubscriptionClient.reportNull(4);
        }
        if (accountConfig2 == null) {
            RemoteSubscriptionClient.reportNull(5);
        }
        if (targetPreferences == null) {
            RemoteSubscriptionClient.reportNull(6);
        }
        // The super constructor gets its own derived key and five of the arguments. The executor
        // and the application info are not passed up.
        super(superKey, accountHook, accountConfig, buttonConfig, buttonConfig2, targetPreferences);
        // Every exception from the reflective steps below, checked or not, is rethrown unchanged
        // through sneakyThrow. Callers therefore see the real cause instead of a wrapper.
        try {
            // The three packed parts are boxed as Character, Integer and Short for the reflective
            // call. This keeps the order high, middle, low.
            Object[] targetArgs = ReflectionHelper.args((char) packedHigh, packedMiddle, (short) packedLow);
            Method targetMethod = ReflectionHelper.method(6317107852576416609L, key);
            // The ActionTarget returned by this call is compared with the constructor's target on
            // the next line.
            ActionTarget currentTarget = (ActionTarget) invoke(targetMethod, buttonConfig, targetArgs);
            // Uses equals, so an equal but distinct ActionTarget instance still counts as a match.
            this.subscriptionTipsShown = accountConfig.equals(currentTarget);
            Object[] enabledArgs = ReflectionHelper.args(enabledKey, accountConfig);
            Method enabledMethod = ReflectionHelper.method(6263156975647947326L, key);
            // Unboxing the Boolean result throws NullPointerException if the reflective call
            // returns null.
            boolean enabled = (Boolean) invoke(enabledMethod, buttonConfig, enabledArgs);
            this.subscriptionEnabled = enabled;
            this.executor = subscriptionConfig;
            // The runner is built from the survey status, the choice model, the target and a
            // derived key. It is then stored through a reflected field instead of a direct
            // assignment.
            AsyncTaskRunner runner = new AsyncTaskRunner(buttonConfig2, buttonConfig, accountConfig, runnerKey);
            ReflectionHelper.field(6262691993148707060L, key).set(this, runner);
            this.applicationInfo = accountConfig2;
            // Option items come from an instance call on this with the target, the choice model
            // and a derived key. collectSubscriptionItems takes arguments of exactly that shape.
            Object[] itemsArgs = ReflectionHelper.args(accountConfig, buttonConfig, itemsKey);
            Method itemsMethod = ReflectionHelper.method(6263176411281805880L, key);
            List items = (List) invoke(itemsMethod, this, itemsArgs);
            // Next, each element of a list read back from a field gets an entry in a map read from
            // another field. The entry's key is the result of a no-arg call on the element and its
            // value is false. Two elements with the same key leave a single entry.
            this.subscriptions = items;
            ((List) ReflectionHelper.field(6262378336692815274L, key).get(this)).forEach((Consumer<OptionItem>) item -> {
                try {
                    // The lambda uses a fixed key of its own, not the constructor's, so these
                    // lookups do not depend on the value passed in.
                    long itemKey = 140229707724533L;
                    Object preferenceMap = ReflectionHelper.field(8497082360143333336L, itemKey).get(this);
                    Object[] idArgs = ReflectionHelper.noArgs();
                    Method idMethod = ReflectionHelper.method(8496674921421392291L, itemKey);
                    Object itemId = invoke(idMethod, item, idArgs);
                    // Boolean.valueOf(false) supplies the shared FALSE instance as the initial
                    // value.
                    Object[] putArgs = ReflectionHelper.args(itemId, Boolean.valueOf(false));
                    Method putMethod = ReflectionHelper.method(8614281284058782233L, itemKey);
                    invoke(putMethod, preferenceMap, putArgs);
                }
                catch (Throwable thrown) {
                    throw RemoteSubscriptionClient.sneakyThrow(thrown);
                }
            });
            // The ready flag comes from a static call (null target) that takes the target, a
            // derived key and the choice model, in that order.
            Object[] readyArgs = ReflectionHelper.args(accountConfig, readyKey, buttonConfig);
            Method readyMethod = ReflectionHelper.method(6320607780223184693L, key);
            boolean ready = (Boolean) invoke(readyMethod, null, readyArgs);
            this.subscriptionReady = ready;
            // The last step runs an instance method with its own derived key. It comes after every
            // field above has been assigned.
            Object[] refreshArgs = ReflectionHelper.args(refreshKey);
            Method refreshMethod = ReflectionHelper.method(6263247851734389466L, key);
            invoke(refreshMethod, this, refreshArgs);
        }
        catch (Throwable thrown) {
            throw RemoteSubscriptionClient.sneakyThrow(thrown);
        }
    }

    /**
     * Sends three values through the same resolved method on this. Each value is paired with a key
     * read from a static field and with one shared event key: first a value computed from a field
     * of this, then a loaded indicator, then an enabled indicator. The form of the last two
     * depends on whether FlagHelper.flags() returned null.
     */
    private void refreshSubscriptionState(long key) {
        try {
            // One event key is derived up front and reused for all three calls.
            long eventKey = key ^ 0x7769A00FC131L;
            // Only whether this array is null matters here; its contents are never read.
            int[] flags = FlagHelper.flags();
            Object valueKey = ReflectionHelper.field(-5106807141794303326L, key).get(null);
            Object[] valueArgs = ReflectionHelper.args(ReflectionHelper.field(-5107026042242160030L, key).get(this));
            Method valueMethod = ReflectionHelper.method(-5176006517412457318L, key);
            // Static call (null target) whose single argument is the value of a field of this. Its
            // result is the value sent first.
            Object value = invoke(valueMethod, null, valueArgs);
            Object[] valueEventArgs = ReflectionHelper.args(valueKey, value, eventKey);
            Method valueEventMethod = ReflectionHelper.method(-5173344034724937016L, key);
            invoke(valueEventMethod, this, valueEventArgs);
            FlagHelper loadedKey = (FlagHelper) ReflectionHelper.field(-5123442310093567477L, key).get(null);
            // The same boolean field is read again below when building the enabled value.
            boolean loaded = ReflectionHelper.field(-5107387834847080962L, key).getBoolean(this);
            Integer loadedValue;
            // With a null flags array the value is 1 or 0. Otherwise it is 30 when the field is
            // true and null when it is false. For example, a true field with non-null flags sends
            // 30, and a false field with null flags sends 0.
            if (flags == null) {
                loadedValue = loaded ? 1 : 0;
            } else if (loaded) {
                loadedValue = 30;
            } else {
                loadedValue = null;
            }
            Object[] loadedArgs = ReflectionHelper.args(loadedKey, loadedValue, eventKey);
            Method loadedMethod = ReflectionHelper.method(-5173344034724937016L, key);
            invoke(loadedMethod, this, loadedArgs);
            FlagHelper enabledKey = (FlagHelper) ReflectionHelper.field(-5106887932768445983L, key).get(null);
            boolean enabled = ReflectionHelper.field(-5107387834847080962L, key).getBoolean(this);
            // With non-null flags, a false first field falls back to a second boolean field, so
            // the result is the OR of the two. With null flags only the first field counts. A
            // false first field and a true second field therefore give true only when flags is
            // non-null.
            if (flags != null && !enabled) {
                enabled = ReflectionHelper.field(-5107445121549206836L, key).getBoolean(this);
            }
            Object[] enabledArgs = ReflectionHelper.args(enabledKey, Boolean.valueOf(enabled), eventKey);
            Method enabledMethod = ReflectionHelper.method(-5173344034724937016L, key);
            invoke(enabledMethod, this, enabledArgs);
        }
        catch (Throwable thrown) {
            throw RemoteSubscriptionClient.sneakyThrow(thrown);
        }
    }

    /**
     * Submits the current choices asynchronously and returns the stage made by attaching a handler
     * to the runner's future. The steps run in a fixed order: build a context, stop if it reports
     * failure, collect the names whose value is true, record the time, choose all or selected by
     * mode, then start the request and attach the handler while holding a lock.
     */
    @Override
    public CompletionStage<Void> sendSubscriptionRequest() {
        try {
            // A fixed local key takes the place of a parameter, and every sub-key below is derived
            // from it by XOR.
            long key = 106959846294397L;
            long packedKey = key ^ 0x1BE817EE3897L;
            // Same 16/32/16-bit split of the packed key as in the constructor.
            int packedHigh = (int)(packedKey >>> 48);
            int packedMiddle = (int)(packedKey << 16 >>> 32);
            int packedLow = (int)(packedKey << 48 >>> 48);
            long checkKey = key ^ 0x43CE74C55CC2L;
            long timeKey = key ^ 0x5B21A999B84DL;
            long modeKey = key ^ 0x5F497E803E64L;
            long allKey = key ^ 0x26CD513B3219L;
            long selectedKey = key ^ 0x34FC217046DDL;
            // The context comes from an instance call on this. Its arguments are the high part as
            // a char, the middle part as an int, a static field's value and the low part as a
            // short.
            Object[] contextArgs = ReflectionHelper.args((char) packedHigh, packedMiddle, ReflectionHelper.field(-4485640735279143326L, key).get(null), (short) packedLow);
            Method contextMethod = ReflectionHelper.method(-4472566779474164909L, key);
            RequestContext context = (RequestContext) invoke(contextMethod, this, contextArgs);
            Object[] checkArgs = ReflectionHelper.args(checkKey);
            Method checkMethod = ReflectionHelper.method(-4482446144278610411L, key);
            // A true result means the context is not usable. The decoded message is logged as an
            // error and thrown as an IllegalStateException carrying the same text, so no future is
            // created.
            boolean failed = (Boolean) invoke(checkMethod, context, checkArgs);
            if (failed) {
                // (int) key keeps only the low 32 bits of the local key for decode.
                String string = RemoteSubscriptionClient.decode(2019264420 - 19399, -2019264420 - -19187, (int) key);
                ((Logger) ReflectionHelper.field(-4585328627795293335L, key).get(null)).error(string);
                throw new IllegalStateException(string);
            }
            // The names to send come from a stream over the entries of a map read from a field.
            // Entries whose boolean call yields true are kept, each kept entry is mapped to a
            // String, and the results are collected into a List.
            Object preferenceMap = ReflectionHelper.field(-4583629035751706032L, key).get(this);
            Object[] entriesArgs = ReflectionHelper.noArgs();
            Method entriesMethod = ReflectionHelper.method(-4422555409490549865L, key);
            Object entries = invoke(entriesMethod, preferenceMap, entriesArgs);
            Object[] streamArgs = ReflectionHelper.noArgs();
            Method streamMethod = ReflectionHelper.method(-4484199217965164804L, key);
            Object stream = invoke(streamMethod, entries, streamArgs);
            // The entry's Boolean is unboxed on return, so a null value in the map would throw
            // NullPointerException inside the stream.
            Object[] filterArgs = ReflectionHelper.args((Predicate<Map.Entry>) entry -> {
                try {
                    // Each stream lambda uses its own fixed key, independent of the method's key.
                    long entryKey = 17471034302940L;
                    Object[] valueArgs = ReflectionHelper.noArgs();
                    Method valueMethod = ReflectionHelper.method(2323422345667372221L, entryKey);
                    Object value = invoke(valueMethod, entry, valueArgs);
                    return (Boolean) value;
                }
                catch (Throwable thrown) {
                    throw RemoteSubscriptionClient.sneakyThrow(thrown);
                }
            });
            Method filterMethod = ReflectionHelper.method(-4525612780454462985L, key);
            Object filtered = invoke(filterMethod, stream, filterArgs);
            Object[] mapArgs = ReflectionHelper.args((Function<Map.Entry, String>) entry -> {
                try {
                    long entryKey = 109402182104100L;
                    Object[] nameArgs = ReflectionHelper.noArgs();
                    Method nameMethod = ReflectionHelper.method(-5350175285049074787L, entryKey);
                    Object name = invoke(nameMethod, entry, nameArgs);
                    return (String) name;
                }
                catch (Throwable thrown) {
                    throw RemoteSubscriptionClient.sneakyThrow(thrown);
                }
            });
            Method mapMethod = ReflectionHelper.method(-4410962398345278862L, key);
            Object mapped = invoke(mapMethod, filtered, mapArgs);
            Object[] collectArgs = ReflectionHelper.noArgs();
            Method collectMethod = ReflectionHelper.method(-4525670312194823388L, key);
            // An empty map, or one with no true values, yields an empty list. In the selected case
            // that empty list is still passed to the runner.
            List selected = (List) invoke(collectMethod, mapped, collectArgs);
            // Records the moment of sending. A static field's value and the current time from a
            // static no-arg call are passed, with a derived key, to a method on this.
            Object timeField = ReflectionHelper.field(-4483015250204202201L, key).get(null);
            Object[] nowArgs = ReflectionHelper.noArgs();
            Method nowMethod = ReflectionHelper.method(-4485455193691914543L, key);
            Object now = invoke(nowMethod, null, nowArgs);
            Object[] timeArgs = ReflectionHelper.args(timeField, now, timeKey);
            Method timeMethod = ReflectionHelper.method(-4519156297336882252L, key);
            invoke(timeMethod, this, timeArgs);
            Object[] modeArgs = ReflectionHelper.args(modeKey);
            Method modeMethod = ReflectionHelper.method(-4482776970061273269L, key);
            Object mode = invoke(modeMethod, context, modeArgs);
            // Compares by reference with a constant read from a static field. Only that exact
            // SurveyMode instance picks the send-all path; any other mode, including null, sends
            // the selected names.
            boolean sendAll = mode == (SurveyMode) ReflectionHelper.field(-4469153793601993034L, key).get(null);
            CompletableFuture handled;
            // Starting the request and attaching the handler both happen while holding the monitor
            // of a ChoiceModel read from a field. Two calls sharing that ChoiceModel therefore
            // perform these steps one at a time.
            synchronized ((ChoiceModel) ReflectionHelper.field(-4483298099670900947L, key).get(this)) {
                CompletableFuture future;
                if (sendAll) {
                    // Send-all calls the runner with only a derived key; the collected names are
                    // not passed.
                    Object runner = ReflectionHelper.field(-4585231415166613952L, key).get(this);
                    Object[] allArgs = ReflectionHelper.args(allKey);
                    Method allMethod = ReflectionHelper.method(-4487045750329635380L, key);
                    future = (CompletableFuture) invoke(allMethod, runner, allArgs);
                } else {
                    Object runner = ReflectionHelper.field(-4585231415166613952L, key).get(this);
                    // The selected path passes the collected names together with its own derived
                    // key.
                    Object[] selectedArgs = ReflectionHelper.args(selected, selectedKey);
                    Method selectedMethod = ReflectionHelper.method(-4487269534440376939L, key);
                    future = (CompletableFuture) invoke(selectedMethod, runner, selectedArgs);
                }
                // The callback takes a result and a throwable. What it does depends on whether the
                // throwable is null and on the flags array.
                Object[] handleArgs = ReflectionHelper.args((BiFunction<ActionResult, Throwable, Void>) (result, error) -> {
                    try {
                        long callbackKey = 92664148370794L;
                        long statusKey = callbackKey ^ 0xA13C6FAA65BL;
                        long trackKey = callbackKey ^ 0x6E212398DE5AL;
                        long finishKey = callbackKey ^ 0x6CA7F291605BL;
                        long errorKey = callbackKey ^ 0x2EB6E4157449L;
                        // Flags are fetched again inside the callback at completion time, not
                        // reused from the enclosing method.
                        int[] callbackFlags = FlagHelper.flags();
                        // With non-null flags and no error, the callback reports a status event,
                        // tracks the converted result, calls a finish method and returns. With
                        // non-null flags and an error, it tracks a converted null and then also
                        // runs the error branch below. With null flags, only the error branch
                        // runs, even when the error is null.
                        if (callbackFlags != null) {
                            if (error == null) {
                                StatusEvent status;
                                // sendAll is captured from the enclosing method, so the status
                                // event matches the path that started the request.
                                if (sendAll) {
                                    status = (StatusEvent) ReflectionHelper.field(-6367182118846621803L, callbackKey).get(null);
                                } else {
                                    status = (StatusEvent) ReflectionHelper.field(-6365079237803919422L, callbackKey).get(null);
                                }
                                Object[] statusArgs = ReflectionHelper.args(status, statusKey);
                                Method statusMethod = ReflectionHelper.method(-6353071741400593945L, callbackKey);
                                invoke(statusMethod, this, statusArgs);
                                // The result is converted by a static call and tracked under a
                                // static field's value with the track key.
                                Object resultField = ReflectionHelper.field(-6350616016578802384L, callbackKey).get(null);
                                Object[] convertArgs = ReflectionHelper.args(result);
                                Method convertMethod = ReflectionHelper.method(-6350143943143679561L, callbackKey);
                                Object converted = invoke(convertMethod, null, convertArgs);
                                Object[] trackArgs = ReflectionHelper.args(resultField, converted, trackKey);
                                Method trackMethod = ReflectionHelper.method(-6386229297861714525L, callbackKey);
                                invoke(trackMethod, this, trackArgs);
                                // The finish call gets a static field's value, the finish key and
                                // null as three separate arguments.
                                Object[] finishArgs = ReflectionHelper.args(ReflectionHelper.field(-6354037915322705772L, callbackKey).get(null), finishKey, null);
                                Method finishMethod = ReflectionHelper.method(-6352891777448665394L, callbackKey);
                                invoke(finishMethod, this, finishArgs);
                                return null;
                            }
                            // Reached only with non-null flags and an error. The result slot is
                            // tracked with a converted null in place of the missing result.
                            Object resultField = ReflectionHelper.field(-6350616016578802384L, callbackKey).get(null);
                            Object[] convertArgs = ReflectionHelper.args(null);
                            Method convertMethod = ReflectionHelper.method(-6350143943143679561L, callbackKey);
                            Object converted = invoke(convertMethod, null, convertArgs);
                            Object[] trackArgs = ReflectionHelper.args(resultField, converted, trackKey);
                            Method trackMethod = ReflectionHelper.method(-6386229297861714525L, callbackKey);
                            invoke(trackMethod, this, trackArgs);
                        }
                        // Error branch: a static call describes the throwable with a derived key,
                        // and the description is tracked with the same track key used for results.
                        Object errorField = ReflectionHelper.field(-6354037915322705772L, callbackKey).get(null);
                        Object[] describeArgs = ReflectionHelper.args(error, errorKey);
                        Method describeMethod = ReflectionHelper.method(-6353145303091430465L, callbackKey);
                        Object described = invoke(describeMethod, null, describeArgs);
                        Object[] errorTrackArgs = ReflectionHelper.args(errorField, described, trackKey);
                        Method errorTrackMethod = ReflectionHelper.method(-6386229297861714525L, callbackKey);
                        invoke(errorTrackMethod, this, errorTrackArgs);
                        return null;
                    }
                    catch (Throwable thrown) {
                        throw RemoteSubscriptionClient.sneakyThrow(thrown);
                    }
                }, ReflectionHelper.field(-4585703096709819073L, key).get(this));
                // The handler is attached by a call that takes the callback and a value read from
                // a field of this. The future returned here, not the runner's own future, is what
                // callers get.
                Method handleMethod = ReflectionHelper.method(-4485127958742569238L, key);
                handled = (CompletableFuture) invoke(handleMethod, future, handleArgs);
            }
            // Returned after the lock is released.
            return handled;
        }
        catch (Throwable thrown) {
            throw RemoteSubscriptionClient.sneakyThrow(thrown);
        }
    }

    /**
     * Stores the value for the name in a map read from a field, replacing any earlier value for
     * that name. The key is passed to both reflective lookups. The parameter order (name, value,
     * key) differs from hasPreference.
     */
    @Override
    public void setPreference(String name, boolean value, long key) {
        try {
            Object preferenceMap = ReflectionHelper.field(597266859612879482L, key).get(this);
            // Boolean.valueOf yields the shared TRUE or FALSE instance.
            Object[] putArgs = ReflectionHelper.args(name, Boolean.valueOf(value));
            Method putMethod = ReflectionHelper.method(733606560699049915L, key);
            invoke(putMethod, preferenceMap, putArgs);
        }
        catch (Throwable thrown) {
            throw RemoteSubscriptionClient.sneakyThrow(thrown);
        }
    }

    /**
     * True only when the map lookup for the name returns a value equal to Boolean.TRUE. A missing
     * name gives null and so false, just as a stored false does. Note that the key comes first
     * here, unlike in setPreference.
     */
    @Override
    public boolean hasPreference(long key, String name) {
        try {
            Boolean expected = Boolean.TRUE;
            Object preferenceMap = ReflectionHelper.field(3675417947327267122L, key).get(this);
            Object[] getArgs = ReflectionHelper.args(name);
            Method getMethod = ReflectionHelper.method(3587306057628028794L, key);
            Object value = invoke(getMethod, preferenceMap, getArgs);
            // Calling equals on the constant, not on the looked-up value, keeps a null lookup from
            // throwing.
            return expected.equals(value);
        }
        catch (Throwable thrown) {
            throw RemoteSubscriptionClient.sneakyThrow(thrown);
        }
    }

    /**
     * Reads a boolean field of this chosen by the key. Field.getBoolean throws
     * IllegalArgumentException if the resolved field cannot be read as a boolean.
     */
    @Override
    public boolean isSubscriptionEnabled(long key) {
        try {
            return ReflectionHelper.field(-2926250792325034484L, key).getBoolean(this);
        }
        catch (Throwable thrown) {
            throw RemoteSubscriptionClient.sneakyThrow(thrown);
        }
    }

    /**
     * Builds the option list from two items, each made from a decoded id and a formatted text. The
     * first text is formatted with a name the choice model gives for the target. Two boolean
     * fields, the flags array and the sign of the key decide the result: an empty list, the list
     * built from both items, or a new list holding the second item, preceded by the first when
     * tips are available.
     */
    @NotNull
    private List collectSubscriptionItems(@NotNull ActionTarget accountConfig, @NotNull ChoiceModel buttonConfig, long key) {
        try {
            long formatKey = key ^ 0x377F3D21AAFBL;
            int[] flags = FlagHelper.flags();
            // The null checks report indexes 8 and 9. The second check applies only when the key
            // is positive.
            if (accountConfig == null) {
                Object[] nullArgs = ReflectionHelper.args(8);
                Method nullMethod = ReflectionHelper.method(1300744346377623253L, key);
                invoke(nullMethod, null, nullArgs);
            }
            if (key > 0L && buttonConfig == null) {
                Object[] nullArgs = ReflectionHelper.args(9);
                Method nullMethod = ReflectionHelper.method(1300744346377623253L, key);
                invoke(nullMethod, null, nullArgs);
            }
            // Ids and patterns come from decode. The first pattern takes one argument, the name,
            // which is placed in the one-element array below.
            String primaryId = RemoteSubscriptionClient.decode(-140900250 - -(char) -7898, -140900250 - -(char) -7236, (int) key);
            String primaryPattern = RemoteSubscriptionClient.decode(-140900250 - -(char) -7895, -140900250 - -(char) -15308, (int) key);
            Object[] patternArgs = new Object[1];
            Object[] nameArgs = ReflectionHelper.args(accountConfig);
            Method nameMethod = ReflectionHelper.method(1394667360495856265L, key);
            String name = (String) invoke(nameMethod, buttonConfig, nameArgs);
            patternArgs[0] = name;
            // The format call is static and takes the derived key, a pattern and an Object[] of
            // arguments. The second text uses the same call with an empty array.
            Object[] primaryArgs = ReflectionHelper.args(formatKey, primaryPattern, patternArgs);
            Method primaryMethod = ReflectionHelper.method(1200298414103137873L, key);
            String primaryText = (String) invoke(primaryMethod, null, primaryArgs);
            OptionItem optionItem = new OptionItem(primaryId, primaryText);
            String secondaryId = RemoteSubscriptionClient.decode(-140900250 - -(char) -7896, -140900250 - -(char) -20683, (int) key);
            Object[] secondaryArgs = ReflectionHelper.args(formatKey, RemoteSubscriptionClient.decode(-140900250 - -(char) -7901, -140900250 - -(char) -20360, (int) key), new Object[0]);
            Method secondaryMethod = ReflectionHelper.method(1200298414103137873L, key);
            String secondaryText = (String) invoke(secondaryMethod, null, secondaryArgs);
            OptionItem optionItem2 = new OptionItem(secondaryId, secondaryText);
            // First boolean field. It is read again later when recheck is set.
            boolean accepted = ReflectionHelper.field(1311304052262201042L, key).getBoolean(this);
            boolean recheck = false;
            // With non-null flags, a true first field sets recheck. A false first field falls back
            // to a second field. If the key is positive, a false second field returns an empty
            // list at once and a true one sets recheck. If the key is not positive, recheck stays
            // false and the second field's value becomes accepted.
            if (flags != null) {
                if (accepted) {
                    recheck = true;
                } else {
                    accepted = ReflectionHelper.field(1311370464913150432L, key).getBoolean(this);
                    if (key > 0L) {
                        if (!accepted) {
                            Object[] emptyArgs = ReflectionHelper.noArgs();
                            Method emptyMethod = ReflectionHelper.method(1193063812918798238L, key);
                            // The empty list comes from a static no-arg call. A null here would be
                            // reported as index 10.
                            List empty = (List) invoke(emptyMethod, null, emptyArgs);
                            if (empty != null) {
                                return empty;
                            }
                            Object[] nullArgs = ReflectionHelper.args(10);
                            Method nullMethod = ReflectionHelper.method(1300744346377623253L, key);
                            invoke(nullMethod, null, nullArgs);
                            return empty;
                        }
                        recheck = true;
                    }
                }
            }
            // owner starts as this. Once the checks pass, it becomes the value of a field of this,
            // which is cast to ApplicationInfoEx to read the form id.
            Object owner = this;
            // Entered unless recheck is set with a non-positive key. Inside, a set recheck reads
            // the first field again, so its current value decides.
            if (!recheck || key > 0L) {
                if (recheck) {
                    accepted = ReflectionHelper.field(1311304052262201042L, key).getBoolean(owner);
                }
                // Not accepted: the result is the list a static call returns for both items,
                // reported as index 11 if null.
                if (!accepted) {
                    Object[] pairArgs = ReflectionHelper.args(optionItem, optionItem2);
                    Method pairMethod = ReflectionHelper.method(1311197906971468900L, key);
                    List pair = (List) invoke(pairMethod, null, pairArgs);
                    if (pair != null) {
                        return pair;
                    }
                    Object[] nullArgs = ReflectionHelper.args(11);
                    Method nullMethod = ReflectionHelper.method(1300744346377623253L, key);
                    invoke(nullMethod, null, nullArgs);
                    return pair;
                }
                owner = ReflectionHelper.field(1300797864757178799L, key).get(owner);
            }
            Object subscriptionFormId = ((ApplicationInfoEx) owner).getSubscriptionFormId();
            // A negative key, or a missing form id, ends here. With a non-negative key the result
            // is the empty list from the static call, and a null result is reported as index 12.
            if (key < 0L || subscriptionFormId == null) {
                if (key >= 0L) {
                    Object[] emptyArgs = ReflectionHelper.noArgs();
                    Method emptyMethod = ReflectionHelper.method(1193063812918798238L, key);
                    subscriptionFormId = invoke(emptyMethod, null, emptyArgs);
                }
                List list = (List) subscriptionFormId;
                if (list != null) {
                    return list;
                }
                Object[] nullArgs = ReflectionHelper.args(12);
                Method nullMethod = ReflectionHelper.method(1300744346377623253L, key);
                invoke(nullMethod, null, nullArgs);
                return list;
            }
            // A new ArrayList is created on this path for every call.
            ArrayList items = new ArrayList<>();
            // Tips availability decides whether the first item is included.
            boolean tipsAvailable = ((ApplicationInfoEx) ReflectionHelper.field(1300797864757178799L, key).get(this)).areSubscriptionTipsAvailable();
            // Items are added only for a positive key with non-null flags; otherwise the new list
            // is returned empty. Example: a positive key, non-null flags, a true first field, a
            // present form id and no tips available give a one-element list holding the second
            // item.
            if (key > 0L && flags != null) {
                if (tipsAvailable) {
                    Object[] addArgs = ReflectionHelper.args(optionItem);
                    Method addMethod = ReflectionHelper.method(1190045513244209741L, key);
                    invoke(addMethod, items, addArgs);
                }
                Object[] addArgs = ReflectionHelper.args(optionItem2);
                Method addMethod = ReflectionHelper.method(1190045513244209741L, key);
                ((Boolean) invoke(addMethod, items, addArgs)).booleanValue();
            }
            if (key > 0L && items == null) {
                Object[] nullArgs = ReflectionHelper.args(13);
                Method nullMethod = ReflectionHelper.method(1300744346377623253L, key);
                invoke(nullMethod, null, nullArgs);
            }
            return items;
        }
        catch (Throwable thrown) {
            throw RemoteSubscriptionClient.sneakyThrow(thrown);
        }
    }

    // Returns the decoded string of the given slot, decoding and caching it on first use.
    private static String decode(int slot, int seed, int key) {
        // The slot is mixed with the key and 0xFFFFF8A0, and the low 16 bits pick the index. The
        // same slot reached with a different key therefore selects a different entry. The index
        // must fall within the 22 table slots.
        int index = (slot ^ key ^ 0xFFFFF8A0) & 0xFFFF;
        // Each index is decoded once, and later calls return the cached string. The check and the
        // store are not synchronized, so concurrent first calls may each decode and store.
        if (RemoteSubscriptionClient.decodedStrings[index] == null) {
            int shift;
            // toCharArray gives a copy, so the in-place rewrite below leaves the encoded table
            // untouched.
            char[] cArray = encodedStrings[index].toCharArray();
            // The low byte of the still-encoded first character picks one of 256 shift values.
            // Cases 0 to 254 are listed, and byte 255 takes the default.
            switch (cArray[0] & 0xFF) {
                case 0: {
                    shift = 157;
                    break;
                }
                case 1: {
                    shift = 90;
                    break;
                }
                case 2: {
                    shift = 200;
                    break;
                }
                case 3: {
                    shift = 137;
                    break;
                }
                case 4: {
                    shift = 88;
                    break;
                }
                case 5: {
                    shift = 18;
                    break;
                }
                case 6: {
                    shift = 197;
                    break;
                }
                case 7: {
                    shift = 61;
                    break;
                }
                case 8: {
                    shift = 251;
                    break;
                }
                case 9: {
                    shift = 31;
                    break;
                }
                case 10: {
                    shift = 216;
                    break;
                }
                case 11: {
                    shift = 192;
                    break;
                }
                case 12: {
                    shift = 26;
                    break;
                }
                case 13: {
                    shift = 191;
                    break;
                }
                case 14: {
                    shift = 134;
                    break;
                }
                case 15: {
                    shift = 92;
                    break;
                }
                case 16: {
                    shift = 46;
                    break;
                }
                case 17: {
                    shift = 189;
                    break;
                }
                case 18: {
                    shift = 77;
                    break;
                }
                case 19: {
                    shift = 132;
                    break;
                }
                case 20: {
                    shift = 55;
                    break;
                }
                case 21: {
                    shift = 68;
                    break;
                }
                case 22: {
                    shift = 242;
                    break;
                }
                case 23: {
                    shift = 101;
                    break;
                }
                case 24: {
                    shift = 54;
                    break;
                }
                case 25: {
                    shift = 161;
                    break;
                }
                case 26: {
                    shift = 13;
                    break;
                }
                case 27: {
                    shift = 27;
                    break;
                }
                case 28: {
                    shift = 235;
                    break;
                }
                case 29: {
                    shift = 114;
                    break;
                }
                case 30: {
                    shift = 148;
                    break;
                }
                case 31: {
                    shift = 221;
                    break;
                }
                case 32: {
                    shift = 9;
                    break;
                }
                case 33: {
                    shift = 125;
                    break;
                }
                case 34: {
                    shift = 174;
                    break;
                }
                case 35: {
                    shift = 41;
                    break;
                }
                case 36: {
                    shift = 254;
                    break;
                }
                case 37: {
                    shift = 139;
                    break;
                }
                case 38: {
                    shift = 206;
                    break;
                }
                case 39: {
                    shift = 144;
                    break;
                }
                case 40: {
                    shift = 87;
                    break;
                }
                case 41: {
                    shift = 22;
                    break;
                }
                case 42: {
                    shift = 133;
                    break;
                }
                case 43: {
                    shift = 96;
                    break;
                }
                case 44: {
                    shift = 208;
                    break;
                }
                case 45: {
                    shift = 160;
                    break;
                }
                case 46: {
                    shift = 153;
                    break;
                }
                case 47: {
                    shift = 128;
                    break;
                }
                case 48: {
                    shift = 83;
                    break;
                }
                case 49: {
                    shift = 209;
                    break;
                }
                case 50: {
                    shift = 205;
                    break;
                }
                case 51: {
                    shift = 123;
                    break;
                }
                case 52: {
                    shift = 142;
                    break;
                }
                case 53: {
                    shift = 81;
                    break;
                }
                case 54: {
                    shift = 3;
                    break;
                }
                case 55: {
                    shift = 0;
                    break;
                }
                case 56: {
                    shift = 105;
                    break;
                }
                case 57: {
                    shift = 228;
                    break;
                }
                case 58: {
                    shift = 155;
                    break;
                }
                case 59: {
                    shift = 24;
                    break;
                }
                case 60: {
                    shift = 102;
                    break;
                }
                case 61: {
                    shift = 135;
                    break;
                }
                case 62: {
                    shift = 244;
                    break;
                }
                case 63: {
                    shift = 2;
                    break;
                }
                case 64: {
                    shift = 225;
                    break;
                }
                case 65: {
                    shift = 231;
                    break;
                }
                case 66: {
                    shift = 183;
                    break;
                }
                case 67: {
                    shift = 234;
                    break;
                }
                case 68: {
                    shift = 40;
                    break;
                }
                case 69: {
                    shift = 188;
                    break;
                }
                case 70: {
                    shift = 38;
                    break;
                }
                case 71: {
                    shift = 176;
                    break;
                }
                case 72: {
                    shift = 172;
                    break;
                }
                case 73: {
                    shift = 151;
                    break;
                }
                case 74: {
                    shift = 14;
                    break;
                }
                case 75: {
                    shift = 12;
                    break;
                }
                case 76: {
                    shift = 5;
                    break;
                }
                case 77: {
                    shift = 198;
                    break;
                }
                case 78: {
                    shift = 215;
                    break;
                }
                case 79: {
                    shift = 182;
                    break;
                }
                case 80: {
                    shift = 186;
                    break;
                }
                case 81: {
                    shift = 112;
                    break;
                }
                case 82: {
                    shift = 175;
                    break;
                }
                case 83: {
                    shift = 49;
                    break;
                }
                case 84: {
                    shift = 32;
                    break;
                }
                case 85: {
                    shift = 79;
                    break;
                }
                case 86: {
                    shift = 52;
                    break;
                }
                case 87: {
                    shift = 136;
                    break;
                }
                case 88: {
                    shift = 50;
                    break;
                }
                case 89: {
                    shift = 37;
                    break;
                }
                case 90: {
                    shift = 217;
                    break;
                }
                case 91: {
                    shift = 247;
                    break;
                }
                case 92: {
                    shift = 86;
                    break;
                }
                case 93: {
                    shift = 131;
                    break;
                }
                case 94: {
                    shift = 224;
                    break;
                }
                case 95: {
                    shift = 230;
                    break;
                }
                case 96: {
                    shift = 126;
                    break;
                }
                case 97: {
                    shift = 149;
                    break;
                }
                case 98: {
                    shift = 17;
                    break;
                }
                case 99: {
                    shift = 250;
                    break;
                }
                case 100: {
                    shift = 210;
                    break;
                }
                case 101: {
                    shift = 72;
                    break;
                }
                case 102: {
                    shift = 64;
                    break;
                }
                case 103: {
                    shift = 158;
                    break;
                }
                case 104: {
                    shift = 7;
                    break;
                }
                case 105: {
                    shift = 99;
                    break;
                }
                case 106: {
                    shift = 196;
                    break;
                }
                case 107: {
                    shift = 226;
                    break;
                }
                case 108: {
                    shift = 58;
                    break;
                }
                case 109: {
                    shift = 222;
                    break;
                }
                case 110: {
                    shift = 19;
                    break;
                }
                case 111: {
                    shift = 74;
                    break;
                }
                case 112: {
                    shift = 30;
                    break;
                }
                case 113: {
                    shift = 167;
                    break;
                }
                case 114: {
                    shift = 239;
                    break;
                }
                case 115: {
                    shift = 109;
                    break;
                }
                case 116: {
                    shift = 15;
                    break;
                }
                case 117: {
                    shift = 118;
                    break;
                }
                case 118: {
                    shift = 213;
                    break;
                }
                case 119: {
                    shift = 120;
                    break;
                }
                case 120: {
                    shift = 100;
                    break;
                }
                case 121: {
                    shift = 42;
                    break;
                }
                case 122: {
                    shift = 71;
                    break;
                }
                case 123: {
                    shift = 240;
                    break;
                }
                case 124: {
                    shift = 214;
                    break;
                }
                case 125: {
                    shift = 117;
                    break;
                }
                case 126: {
                    shift = 106;
                    break;
                }
                case 127: {
                    shift = 10;
                    break;
                }
                case 128: {
                    shift = 170;
                    break;
                }
                case 129: {
                    shift = 122;
                    break;
                }
                case 130: {
                    shift = 16;
                    break;
                }
                case 131: {
                    shift = 89;
                    break;
                }
                case 132: {
                    shift = 127;
                    break;
                }
                case 133: {
                    shift = 62;
                    break;
                }
                case 134: {
                    shift = 43;
                    break;
                }
                case 135: {
                    shift = 4;
                    break;
                }
                case 136: {
                    shift = 246;
                    break;
                }
                case 137: {
                    shift = 98;
                    break;
                }
                case 138: {
                    shift = 140;
                    break;
                }
                case 139: {
                    shift = 204;
                    break;
                }
                case 140: {
                    shift = 20;
                    break;
                }
                case 141: {
                    shift = 194;
                    break;
                }
                case 142: {
                    shift = 103;
                    break;
                }
                case 143: {
                    shift = 33;
                    break;
                }
                case 144: {
                    shift = 108;
                    break;
                }
                case 145: {
                    shift = 146;
                    break;
                }
                case 146: {
                    shift = 232;
                    break;
                }
                case 147: {
                    shift = 212;
                    break;
                }
                case 148: {
                    shift = 44;
                    break;
                }
                case 149: {
                    shift = 113;
                    break;
                }
                case 150: {
                    shift = 229;
                    break;
                }
                case 151: {
                    shift = 248;
                    break;
                }
                case 152: {
                    shift = 233;
                    break;
                }
                case 153: {
                    shift = 181;
                    break;
                }
                case 154: {
                    shift = 168;
                    break;
                }
                case 155: {
                    shift = 249;
                    break;
                }
                case 156: {
                    shift = 63;
                    break;
                }
                case 157: {
                    shift = 56;
                    break;
                }
                case 158: {
                    shift = 107;
                    break;
                }
                case 159: {
                    shift = 34;
                    break;
                }
                case 160: {
                    shift = 237;
                    break;
                }
                case 161: {
                    shift = 227;
                    break;
                }
                case 162: {
                    shift = 203;
                    break;
                }
                case 163: {
                    shift = 78;
                    break;
                }
                case 164: {
                    shift = 171;
                    break;
                }
                case 165: {
                    shift = 241;
                    break;
                }
                case 166: {
                    shift = 119;
                    break;
                }
                case 167: {
                    shift = 82;
                    break;
                }
                case 168: {
                    shift = 202;
                    break;
                }
                case 169: {
                    shift = 1;
                    break;
                }
                case 170: {
                    shift = 110;
                    break;
                }
                case 171: {
                    shift = 48;
                    break;
                }
                case 172: {
                    shift = 93;
                    break;
                }
                case 173: {
                    shift = 173;
                    break;
                }
                case 174: {
                    shift = 184;
                    break;
                }
                case 175: {
                    shift = 76;
                    break;
                }
                case 176: {
                    shift = 243;
                    break;
                }
                case 177: {
                    shift = 94;
                    break;
                }
                case 178: {
                    shift = 193;
                    break;
                }
                case 179: {
                    shift = 130;
                    break;
                }
                case 180: {
                    shift = 124;
                    break;
                }
                case 181: {
                    shift = 51;
                    break;
                }
                case 182: {
                    shift = 73;
                    break;
                }
                case 183: {
                    shift = 236;
                    break;
                }
                case 184: {
                    shift = 159;
                    break;
                }
                case 185: {
                    shift = 11;
                    break;
                }
                case 186: {
                    shift = 65;
                    break;
                }
                case 187: {
                    shift = 219;
                    break;
                }
                case 188: {
                    shift = 66;
                    break;
                }
                case 189: {
                    shift = 245;
                    break;
                }
                case 190: {
                    shift = 143;
                    break;
                }
                case 191: {
                    shift = 45;
                    break;
                }
                case 192: {
                    shift = 166;
                    break;
                }
                case 193: {
                    shift = 154;
                    break;
                }
                case 194: {
                    shift = 150;
                    break;
                }
                case 195: {
                    shift = 67;
                    break;
                }
                case 196: {
                    shift = 85;
                    break;
                }
                case 197: {
                    shift = 178;
                    break;
                }
                case 198: {
                    shift = 187;
                    break;
                }
                case 199: {
                    shift = 8;
                    break;
                }
                case 200: {
                    shift = 70;
                    break;
                }
                case 201: {
                    shift = 39;
                    break;
                }
                case 202: {
                    shift = 60;
                    break;
                }
                case 203: {
                    shift = 104;
                    break;
                }
                case 204: {
                    shift = 164;
                    break;
                }
                case 205: {
                    shift = 80;
                    break;
                }
                case 206: {
                    shift = 35;
                    break;
                }
                case 207: {
                    shift = 255;
                    break;
                }
                case 208: {
                    shift = 91;
                    break;
                }
                case 209: {
                    shift = 218;
                    break;
                }
                case 210: {
                    shift = 28;
                    break;
                }
                case 211: {
                    shift = 21;
                    break;
                }
                case 212: {
                    shift = 163;
                    break;
                }
                case 213: {
                    shift = 179;
                    break;
                }
                case 214: {
                    shift = 115;
                    break;
                }
                case 215: {
                    shift = 59;
                    break;
                }
                case 216: {
                    shift = 147;
                    break;
                }
                case 217: {
                    shift = 190;
                    break;
                }
                case 218: {
                    shift = 253;
                    break;
                }
                case 219: {
                    shift = 156;
                    break;
                }
                case 220: {
                    shift = 223;
                    break;
                }
                case 221: {
                    shift = 141;
                    break;
                }
                case 222: {
                    shift = 207;
                    break;
                }
                case 223: {
                    shift = 180;
                    break;
                }
                case 224: {
                    shift = 29;
                    break;
                }
                case 225: {
                    shift = 152;
                    break;
                }
                case 226: {
                    shift = 111;
                    break;
                }
                case 227: {
                    shift = 121;
                    break;
                }
                case 228: {
                    shift = 177;
                    break;
                }
                case 229: {
                    shift = 25;
                    break;
                }
                case 230: {
                    shift = 138;
                    break;
                }
                case 231: {
                    shift = 129;
                    break;
                }
                case 232: {
                    shift = 195;
                    break;
                }
                case 233: {
                    shift = 75;
                    break;
                }
                case 234: {
                    shift = 162;
                    break;
                }
                case 235: {
                    shift = 47;
                    break;
                }
                case 236: {
                    shift = 95;
                    break;
                }
                case 237: {
                    shift = 116;
                    break;
                }
                case 238: {
                    shift = 238;
                    break;
                }
                case 239: {
                    shift = 185;
                    break;
                }
                case 240: {
                    shift = 36;
                    break;
                }
                case 241: {
                    shift = 97;
                    break;
                }
                case 242: {
                    shift = 57;
                    break;
                }
                case 243: {
                    shift = 201;
                    break;
                }
                case 244: {
                    shift = 252;
                    break;
                }
                case 245: {
                    shift = 23;
                    break;
                }
                case 246: {
                    shift = 53;
                    break;
                }
                case 247: {
                    shift = 145;
                    break;
                }
                case 248: {
                    shift = 165;
                    break;
                }
                case 249: {
                    shift = 169;
                    break;
                }
                case 250: {
                    shift = 199;
                    break;
                }
                case 251: {
                    shift = 6;
                    break;
                }
                case 252: {
                    shift = 211;
                    break;
                }
                case 253: {
                    shift = 84;
                    break;
                }
                case 254: {
                    shift = 220;
                    break;
                }
                default: {
                    shift = 69;
                }
            }
            // seed and key are combined. The low byte starts the even-position key and the next
            // byte starts the odd-position key, each minus the shift and wrapped into 0 to 255.
            // For a low byte of 10 and a shift of 20, 10 - 20 = -10 becomes 246.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xFF) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            int position = 0;
            // Each character is XORed with its parity's key. That key is then rotated right by
            // three bits within a byte and XORed with the decoded character, so each output
            // depends on all earlier characters of the same parity. Rotating 1 gives 32, because 1
            // >>> 3 is 0 and 1 << 5 is 32.
            while (position < cArray.length) {
                if (position % 2 == 0) {
                    cArray[position] = (char)(cArray[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cArray[position]) & 0xFF;
                } else {
                    cArray[position] = (char)(cArray[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cArray[position]) & 0xFF;
                }
                ++position;
            }
            // Interned before caching, so every lookup of a slot returns one shared instance.
            RemoteSubscriptionClient.decodedStrings[index] = new String(cArray).intern();
        }
        return RemoteSubscriptionClient.decodedStrings[index];
    }

    // Throws for a null value passed to (0-9) or returned from (10-13) a @NotNull element.
    private static void reportNull(int index) {
        // Uses a fixed key for every decode call, so the message parts do not depend on any
        // caller's key.
        long key = 62905258941954L;
        int[] flags = FlagHelper.flags();
        String string;
        // Indexes 10 to 13 share one message template and every other index shares another. The
        // template is filled by String.format below.
        switch (index) {
            case 10: 
            case 11: 
            case 12: 
            case 13: {
                string = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24314, 1167964770 - 23017, (int) key);
                break;
            }
            default: {
                string = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24311, 1167964770 - 16037, (int) key);
                break;
            }
        }
        int size = index;
        // With non-null flags the argument array has 2 slots for indexes 10 to 13 and 3 for the
        // others. With null flags its size is the index itself.
        if (flags != null) {
            switch (index) {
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
        Object[] objectArray = new Object[size];
        // Slot 0 holds a text chosen by index and is filled only when flags are non-null. Indexes
        // 2 and 9 share one text, 10 to 13 share one, and 0 falls to the default.
        if (flags != null) {
            switch (index) {
                case 1: {
                    objectArray[0] = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24308, -1167964770 - -30768, (int) key);
                    break;
                }
                case 2: 
                case 9: {
                    objectArray[0] = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24307, 1167964770 - (char) -18710, (int) key);
                    break;
                }
                case 3: {
                    objectArray[0] = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24310, -1167964770 - -(char) -24410, (int) key);
                    break;
                }
                case 4: {
                    objectArray[0] = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24309, 1167964770 - (char) -23158, (int) key);
                    break;
                }
                case 5: {
                    objectArray[0] = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24304, 1167964770 - 21031, (int) key);
                    break;
                }
                case 6: {
                    objectArray[0] = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24303, -1167964770 - -(char) -29054, (int) key);
                    break;
                }
                case 7: {
                    objectArray[0] = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24306, 1167964770 - 24378, (int) key);
                    break;
                }
                case 8: {
                    objectArray[0] = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24305, -1167964770 - -(char) -23195, (int) key);
                    break;
                }
                case 10: 
                case 11: 
                case 12: 
                case 13: {
                    objectArray[0] = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24300, -1167964770 - -(char) -22252, (int) key);
                    break;
                }
                default: {
                    objectArray[0] = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24313, 1167964770 - 29112, (int) key);
                    break;
                }
            }
        }
        // Slot 1 depends only on whether the index is in 10 to 13. For other indexes, null flags
        // replace the first choice with the 10-to-13 text.
        switch (index) {
            case 10: 
            case 11: 
            case 12: 
            case 13: {
                objectArray[1] = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24302, 1167964770 - 32597, (int) key);
                break;
            }
            default: {
                objectArray[1] = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24299, 1167964770 - 22463, (int) key);
                if (flags == null) {
                    objectArray[1] = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24302, 1167964770 - 32597, (int) key);
                }
                break;
            }
        }
        // Slot 2 stays unset for 10 to 13. Indexes 8 and 9 share one text, and 7 has its own
        // unless flags are null. The rest take the default, which null flags overwrite twice, so
        // the last write stands.
        switch (index) {
            case 7: {
                objectArray[2] = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24296, 1167964770 - (char) -23560, (int) key);
                if (flags == null) {
                    objectArray[2] = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24295, 1167964770 - 28017, (int) key);
                }
                break;
            }
            case 8: 
            case 9: {
                objectArray[2] = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24295, 1167964770 - 28017, (int) key);
                break;
            }
            case 10: 
            case 11: 
            case 12: 
            case 13: {
                break;
            }
            default: {
                objectArray[2] = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24301, 1167964770 - 25263, (int) key);
                if (flags == null) {
                    objectArray[2] = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24296, 1167964770 - (char) -23560, (int) key);
                    objectArray[2] = RemoteSubscriptionClient.decode(-1167964770 - -(char) -24295, 1167964770 - 28017, (int) key);
                }
                break;
            }
        }
        // String.format ignores array elements beyond those the template refers to.
        String string2 = String.format(string, objectArray);
        RuntimeException exception;
        // Indexes 10 to 13 raise IllegalStateException and the others IllegalArgumentException.
        // The chosen exception is thrown, not returned.
        switch (index) {
            case 10: 
            case 11: 
            case 12: 
            case 13: {
                exception = new IllegalStateException(string2);
                break;
            }
            default: {
                exception = new IllegalArgumentException(string2);
                break;
            }
        }
        throw exception;
    }

    // Invokes a reflectively resolved method and rethrows the exception raised by its body.
    private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
        // A null target is used for static methods. Only InvocationTargetException is unwrapped;
        // IllegalAccessException and IllegalArgumentException from the reflective call itself pass
        // through unchanged.
        try {
            return method.invoke(target, arguments);
        }
        catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Throws any Throwable without declaring it. The cast to T is unchecked and erased, so nothing
     * is checked at run time and checked exceptions escape unchanged. The RuntimeException return
     * type lets callers write throw sneakyThrow(t), which tells the compiler the path ends; the
     * method itself never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
