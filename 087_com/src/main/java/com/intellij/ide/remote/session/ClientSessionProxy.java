/*
 * Builds one participant of a remote session and drives its consent-related state, with nearly
 * every field access and call resolved reflectively through ReflectionLookup from a constant and a
 * 64-bit key. The constructor derives that key from its three numeric arguments and uses it to
 * compute the host, connected and available flags, store a new ClientSession, build the tip list,
 * seed a name-to-flag map with false for each listed entry, and finally apply updateSession.
 * connectAsync then checks item info, collects the names whose flag is true, and starts either a
 * reload or an update while holding a lock on an ItemSettings object, attaching a handler that
 * records result or failure properties. Message text comes from decodeString, which decodes and
 * caches entries of a table filled by the static initializer, and rethrow lets each caught
 * Throwable leave unchanged without being declared.
 */
package com.intellij.ide.remote.session;

import com.intellij.ide.remote.Channel;
import com.intellij.ide.remote.ClientContext;
import com.intellij.ide.P.K.ConsentAction;
import com.intellij.ide.actions.ConsentController;
import com.intellij.ide.remote.consent.ConsentStatus;
import com.intellij.ide.consent.ClientSession;
import com.intellij.ide.consent.ItemSettings;
import com.intellij.ide.consent.Model;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.rpc.session.SessionEvent;
import com.jetbrains.codeWithMe.model.ReflectionLookup;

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

public final class ClientSessionProxy extends AbstractSession implements Participant2 {
    /**
     * Logger for this class, assigned as the last step of the static initializer, after both
     * string tables exist.
     */
    private static final Logger LOG;

    /**
     * ClientSession for this participant; the constructor builds one and stores it through a field
     * located by lookup, not by a direct assignment written in this file.
     */
    @NotNull
    private ClientSession sessionState;
    /**
     * List returned by the constructor's reflective call whose arguments (a long, the channel, the
     * settings) match buildTipList's parameters; final, so it is assigned exactly once.
     */
    private final List<ConfigEntry> tips;
    /**
     * Application information passed in by the caller; buildTipList reads subscription data from
     * an ApplicationInfoEx that it obtains from a field by lookup.
     */
    @NotNull
    private final ApplicationInfoEx appInfo;
    /**
     * Executor stored exactly as passed in; the constructor only assigns it and does not call it.
     */
    @NotNull
    private final Executor executor;
    /**
     * Name-to-flag map. LinkedHashMap keeps insertion order, so iterating it yields names in the
     * order they were first put, and a later put of an existing name keeps that name's original
     * position.
     */
    private final Map<String, Boolean> properties = new LinkedHashMap();
    /**
     * Result of the reflective boolean query made on the settings with the channel, computed once
     * during construction.
     */
    private final boolean connected;
    /**
     * True only when the channel passed in equals the channel the settings return from a
     * reflective query; Channel.equals decides, so an equal but distinct object also counts as the
     * host.
     */
    private final boolean host;
    /**
     * Result of a static reflective boolean query that takes the channel, the split availableKey
     * and the settings; computed once during construction.
     */
    private final boolean available;
    /**
     * Table of 22 encoded strings filled by the static initializer; decodeString reads one entry
     * per index and never changes the table.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings and of the same size 22; a slot stays null until its
     * first decode and then holds the interned result, so each later lookup returns the same
     * String instance.
     */
    private static final String[] decodedStrings;

    /**
     * Validates the seven object arguments, calls the base constructor, and then fills the state
     * in a fixed order: host, connected, executor, session, appInfo, tips, map seeding, available,
     * and last updateSession. updateSession runs after every final field has been assigned, so
     * anything it reads from this object is already set. Any failure after super leaves through
     * rethrow as the original Throwable.
     */
    public ClientSessionProxy(@NotNull ClientContext context, @NotNull Channel channel, @NotNull int hostId, @NotNull short sessionId, @NotNull ItemSettings settings, @NotNull ConsentController controller, @NotNull int flags, @NotNull Executor executor, @NotNull ApplicationInfoEx appInfo, @NotNull Model model) {
        // the three numeric parameters together carry the key for the reflective lookups
        long key = (long) hostId << 32 | (long) sessionId << 48 >>> 32 | (long) flags << 48 >>> 48;
        // Each derived key is the base key XORed with its own constant, so every reflective step
        // gets a different key while all of them still depend on the three numeric arguments.
        long superKey = key ^ 0x3e53daa14910L;
        long hostChannelKey = key ^ 0x6371f556d23L;
        long connectedKey = key ^ 0x63f6a4cdce1cL;
        long sessionKey = key ^ 0x329c861dac2fL;
        long tipsKey = key ^ 0x144c6df7e3ebL;
        long availableKey = key ^ 0x5a4ac2ac8fbfL;
        // Undoes the packing for availableKey: bits 32 to 63 become an int, bits 16 to 31 and bits
        // 0 to 15 become two ints of 16 bits each. Example: 0x0000000100020003 splits into 1, 2
        // and 3. The middle part is later passed as a short, giving the call an (int, short, int)
        // triple.
        int availableKeyHigh = (int) (availableKey >>> 32);
        int availableKeyMid = (int) (availableKey << 32 >>> 48);
        int availableKeyLow = (int) (availableKey << 48 >>> 48);
        long updateKey = key ^ 0x55a47790982dL;
        // The null checks run before super, so the base constructor never receives a null. The
        // codes 0 to 6 pick the first message argument in throwSessionError, and every one of
        // these codes ends in IllegalArgumentException, never IllegalStateException.
        if (context == null) {
            throwSessionError(0);
        }
        if (channel == null) {
            throwSessionError(1);
        }
        if (settings == null) {
            throwSessionError(2);
        }
        if (controller == null) {
            throwSessionError(3);
        }
        if (executor == null) {
            throwSessionError(4);
        }
        if (appInfo == null) {
            throwSessionError(5);
        }
        if (model == null) {
            throwSessionError(6);
        }
        // The base constructor receives superKey rather than the base key itself, together with
        // the context, channel, settings, controller and model.
        super(context, channel, settings, superKey, controller, model);
        // Everything after super sits in one try that catches Throwable and hands it to rethrow,
        // so checked reflection exceptions such as IllegalAccessException leave the constructor as
        // they are, without being declared or wrapped.
        try {
            // Each reflective step below follows the same pattern: build the argument array,
            // resolve the Method from a constant and a key, invoke it, and unwrap
            // InvocationTargetException so the caller sees the exception the target method threw
            // rather than the reflection wrapper.
            Object[] hostChannelArgs = ReflectionLookup.args(hostChannelKey);
            Method hostChannelMethod = ReflectionLookup.method(4384818851219751756L, key);
            Channel hostChannel;
            try {
                // Asks the settings for a channel, which is then compared with the channel passed
                // in to decide whether this participant is the host.
                hostChannel = (Channel) hostChannelMethod.invoke(settings, hostChannelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // channel was checked non-null before super, so equals is called on a real object; a
            // null hostChannel simply makes host false.
            this.host = channel.equals(hostChannel);
            // The connected query takes the channel and connectedKey; the Boolean result is
            // unboxed into connectedValue.
            Object[] connectedArgs = ReflectionLookup.args(channel, connectedKey);
            Method connectedMethod = ReflectionLookup.method(4331218235289805869L, key);
            boolean connectedValue;
            try {
                connectedValue = (Boolean) connectedMethod.invoke(settings, connectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.connected = connectedValue;

            // The executor is assigned before the session and the tip list are built, and appInfo
            // is assigned right after the session, so both are already set when the reflective tip
            // call and updateSession run.
            this.executor = executor;
            // The session gets its own derived sessionKey and is stored into a field found by
            // lookup; it exists before the tip list is built.
            ClientSession session = new ClientSession(controller, settings, channel, sessionKey);
            ReflectionLookup.field(4455224444990562701L, key).set(this, session);

            this.appInfo = appInfo;
            // Arguments are (tipsKey, channel, settings), the same order as buildTipList's
            // parameters; the call is made on this object.
            Object[] tipsArgs = ReflectionLookup.args(tipsKey, channel, settings);
            Method tipsMethod = ReflectionLookup.method(4457354603403902690L, key);
            List tipList;
            try {
                tipList = (List) tipsMethod.invoke(this, tipsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.tips = tipList;
            ((List) ReflectionLookup.field(4455419972661194032L, key).get(this)).forEach((Consumer<ConfigEntry>) entry -> {
                try {
                    long lambdaKey = 77741609426445L;
                    Object propertyMap = ReflectionLookup.field(-7126920621903397966L, lambdaKey).get(this);
                    Object[] keyArgs = ReflectionLookup.noArgs();
                    Method keyMethod = ReflectionLookup.method(-7126677239881388318L, lambdaKey);
                    Object entryKey;
                    try {
                        entryKey = keyMethod.invoke(entry, keyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] putArgs = ReflectionLookup.args(entryKey, Boolean.valueOf(false));
                    Method putMethod = ReflectionLookup.method(-6963767074028610703L, lambdaKey);
                    try {
                        putMethod.invoke(propertyMap, putArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    // Consumer cannot throw checked exceptions, so rethrow lets any Throwable from
                    // the reflective calls escape forEach unchanged.
                    throw rethrow(thrown);
                }
            });
            // The static query receives the channel, availableKey split as (int, short, int), and
            // the settings; it is invoked with a null target, as a static method needs.
            Object[] availableArgs = ReflectionLookup.args(channel, availableKeyHigh, (short) availableKeyMid, availableKeyLow, settings);
            Method availableMethod = ReflectionLookup.method(4395435813420337893L, key);
            boolean availableValue;
            try {
                availableValue = (Boolean) availableMethod.invoke(null, availableArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.available = availableValue;
            // The last step invokes a method on this with one long argument, the shape of
            // updateSession(long), using updateKey.
            Object[] updateArgs = ReflectionLookup.args(updateKey);
            Method updateMethod = ReflectionLookup.method(4457437290390231461L, key);
            try {
                updateMethod.invoke(this, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sets three session properties through one setter, resolved by the same constant each time,
     * with arguments (property, high int, short middle, value, low int), where the three numbers
     * are propertyKey split into bits 32 to 63, 16 to 31 and 0 to 15. Each value depends on
     * whether SessionProperty.marker() returns null and on boolean fields of this object read by
     * lookup.
     */
    private void updateSession(long key) {
        try {
            long propertyKey = key ^ 0x186fa47bdee5L;
            int propertyKeyHigh = (int) (propertyKey >>> 32);
            int propertyKeyMid = (int) (propertyKey << 32 >>> 48);
            int propertyKeyLow = (int) (propertyKey << 48 >>> 48);
            // Only the nullness of marker matters below; its text is never used.
            String marker = SessionProperty.marker();
            // The first property object is read from a static field; its value comes from a static
            // method applied to a field of this object.
            Object firstProperty = ReflectionLookup.field(-6487900016965820111L, key).get(null);
            Object[] valueArgs = ReflectionLookup.args(ReflectionLookup.field(-6487011403437296355L, key).get(this));
            Method valueMethod = ReflectionLookup.method(-6605396083063639355L, key);
            Object firstValue;
            try {
                firstValue = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ReflectionLookup.args(firstProperty, propertyKeyHigh, (short) propertyKeyMid, firstValue, propertyKeyLow);
            Method firstSetMethod = ReflectionLookup.method(-6566555008078108855L, key);
            try {
                firstSetMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The second and third properties are also read from static fields and cast to
            // SessionProperty.
            SessionProperty secondProperty = (SessionProperty) ReflectionLookup.field(-6607044086693810494L, key).get(null);
            // The boolean field is turned into 0 or 1 so the same number can serve both as a flag
            // and as a property value.
            int flag = ReflectionLookup.field(-6487352497240997421L, key).getBoolean(this) ? 1 : 0;
            Integer secondValue;
            // Value choice traced: marker non-null gives Integer 0 or 1 straight from the flag;
            // marker null with flag 0 gives null; marker null with flag 1 gives 30.
            if (marker != null) {
                secondValue = flag;
            } else if (flag == 0) {
                secondValue = null;
            } else {
                secondValue = 30;
            }
            Object[] secondArgs = ReflectionLookup.args(secondProperty, propertyKeyHigh, (short) propertyKeyMid, secondValue, propertyKeyLow);
            Method secondSetMethod = ReflectionLookup.method(-6566555008078108855L, key);
            try {
                secondSetMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            SessionProperty thirdProperty = (SessionProperty) ReflectionLookup.field(-6487985458580961232L, key).get(null);
            // Re-reads the same boolean field as the flag above. With marker null and that field
            // false, the second boolean field decides, so the value is the OR of the two fields;
            // with marker non-null only the first field counts.
            boolean thirdValue = ReflectionLookup.field(-6487352497240997421L, key).getBoolean(this);
            if (marker == null && !thirdValue) {
                thirdValue = ReflectionLookup.field(-6487434460675951118L, key).getBoolean(this);
            }
            Object[] thirdArgs = ReflectionLookup.args(thirdProperty, propertyKeyHigh, (short) propertyKeyMid, Boolean.valueOf(thirdValue), propertyKeyLow);
            Method thirdSetMethod = ReflectionLookup.method(-6566555008078108855L, key);
            try {
                thirdSetMethod.invoke(this, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public CompletionStage<Void> connectAsync() {
        try {
            // connectAsync uses a fixed key of its own instead of one derived from constructor
            // arguments; every derived key below is that key XORed with a constant.
            long key = 10810171704507L;
            long itemKey = key ^ 0x649ef4236285L;
            long errorKey = key ^ 0x2fcca14300fbL;
            long propertyKey = key ^ 0x65d866c2bcb0L;
            // propertyKey and updateKey are split the same way as in the constructor: bits 32 to
            // 63, then 16 to 31 (passed as short), then 0 to 15.
            int propertyKeyHigh = (int) (propertyKey >>> 32);
            int propertyKeyMid = (int) (propertyKey << 32 >>> 48);
            int propertyKeyLow = (int) (propertyKey << 48 >>> 48);
            long statusKey = key ^ 0x485355a1af94L;
            long reloadKey = key ^ 0x18a604e2b805L;
            long updateKey = key ^ 0x2a59a43f162cL;
            int updateKeyHigh = (int) (updateKey >>> 32);
            int updateKeyMid = (int) (updateKey << 32 >>> 48);
            int updateKeyLow = (int) (updateKey << 48 >>> 48);
            // The item is looked up on this object with a value from a static field and itemKey,
            // then cast to ItemInfo.
            Object[] itemArgs = ReflectionLookup.args(ReflectionLookup.field(-4123860664795557221L, key).get(null), itemKey);
            Method itemMethod = ReflectionLookup.method(-4110579062776367249L, key);
            Object item;
            try {
                item = itemMethod.invoke(this, itemArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ItemInfo itemInfo = (ItemInfo) item;
            Object[] errorArgs = ReflectionLookup.args(errorKey);
            Method errorMethod = ReflectionLookup.method(-4122260917823008879L, key);
            boolean hasError;
            try {
                hasError = (Boolean) errorMethod.invoke(itemInfo, errorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // On error the message is decoded once, logged at error level through a Logger from a
            // static field, and thrown as IllegalStateException; the exception passes unchanged
            // through rethrow, so the caller gets it immediately and no future is returned.
            if (hasError) {
                String msg = decodeString(260960370 + 28662, -260960370 + -(char) -32528, (int) key);
                ((Logger) ReflectionLookup.field(-4058790618395328963L, key).get(null)).error(msg);
                throw new IllegalStateException(msg);
            }

            // keys of the properties that pass the entry filter
            Object propertyMap = ReflectionLookup.field(-4058209371216617212L, key).get(this);
            Object[] entriesArgs = ReflectionLookup.noArgs();
            // The next four calls form a stream pipeline: entries, stream, filter, map, then
            // collect into a List.
            Method entriesMethod = ReflectionLookup.method(-4186210815782483261L, key);
            Object entries;
            try {
                entries = entriesMethod.invoke(propertyMap, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionLookup.noArgs();
            Method streamMethod = ReflectionLookup.method(-4121354963464546052L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(entries, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The filter reads each entry's value and unboxes it to boolean, so only entries
            // mapped to true pass.
            Object[] filterArgs = ReflectionLookup.args((Predicate<Map.Entry>) entry -> {
                try {
                    long lambdaKey = 36119554891099L;
                    Object[] valueArgs = ReflectionLookup.noArgs();
                    Method valueMethod = ReflectionLookup.method(2019600518732591609L, lambdaKey);
                    Object value;
                    try {
                        value = valueMethod.invoke(entry, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (Boolean) value;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method filterMethod = ReflectionLookup.method(-4220679817621830128L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each passing entry is reduced to its key, cast to String. Example: a map {a=false,
            // b=true, c=true} yields the list [b, c], in the map's iteration order.
            Object[] mapArgs = ReflectionLookup.args((Function<Map.Entry, String>) entry -> {
                try {
                    long lambdaKey = 79762820737024L;
                    Object[] keyArgs = ReflectionLookup.noArgs();
                    Method keyMethod = ReflectionLookup.method(-6243055875345730729L, lambdaKey);
                    Object entryKey;
                    try {
                        entryKey = keyMethod.invoke(entry, keyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (String) entryKey;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method mapMethod = ReflectionLookup.method(-4216220352866885487L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] collectArgs = ReflectionLookup.noArgs();
            Method collectMethod = ReflectionLookup.method(-4220492399724352087L, key);
            List selectedKeys;
            try {
                selectedKeys = (List) collectMethod.invoke(mapped, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // reloadLocal is captured by the handler lambda, so it is assigned exactly once,
            // inside the try below.
            boolean reloadLocal;
            try {
                // A state property is set from a static no-arg call before the status is read,
                // using the same split propertyKey triple as the other setters.
                Object stateProperty = ReflectionLookup.field(-4119454861648706982L, key).get(null);
                Object[] stateValueArgs = ReflectionLookup.noArgs();
                Method stateValueMethod = ReflectionLookup.method(-4124256491012119342L, key);
                Object stateValue;
                try {
                    stateValue = stateValueMethod.invoke(null, stateValueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] setArgs = ReflectionLookup.args(stateProperty, propertyKeyHigh, (short) propertyKeyMid, stateValue, propertyKeyLow);
                Method setMethod = ReflectionLookup.method(-4140051926726720228L, key);
                try {
                    setMethod.invoke(this, setArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] statusArgs = ReflectionLookup.args(statusKey);
                Method statusMethod = ReflectionLookup.method(-4122179426103217200L, key);
                Object status;
                try {
                    status = statusMethod.invoke(itemInfo, statusArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The status is compared by identity with a ConsentStatus read from a static
                // field; only that exact object selects the local reload path.
                reloadLocal = status == (ConsentStatus) ReflectionLookup.field(-4107292474547495222L, key).get(null);
            } catch (IllegalStateException e) {
                throw unwrapState(e);
            }

            CompletableFuture future;
            // Starting the operation and attaching the handler both happen while holding the
            // monitor of an ItemSettings object read from a field, so code that locks the same
            // object cannot interleave with these two steps. The handler itself runs later,
            // outside this block.
            synchronized ((ItemSettings) ReflectionLookup.field(-4121928165194072328L, key).get(this)) {
                CompletableFuture reloadFuture;
                // Reload path: the loader object from a field is given only reloadKey. Update
                // path: the same loader gets selectedKeys and updateKey split into (int, short,
                // int). Both return a CompletableFuture.
                if (reloadLocal) {
                    Object loader = ReflectionLookup.field(-4058856981167514635L, key).get(this);
                    Object[] reloadArgs = ReflectionLookup.args(reloadKey);
                    Method reloadMethod = ReflectionLookup.method(-4163488784901756797L, key);
                    try {
                        reloadFuture = (CompletableFuture) reloadMethod.invoke(loader, reloadArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    Object loader = ReflectionLookup.field(-4058856981167514635L, key).get(this);
                    Object[] updateArgs = ReflectionLookup.args(selectedKeys, updateKeyHigh, (short) updateKeyMid, updateKeyLow);
                    Method updateMethod = ReflectionLookup.method(-4163511666467137532L, key);
                    try {
                        reloadFuture = (CompletableFuture) updateMethod.invoke(loader, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Handler for the operation's outcome, taking its result and error; it returns
                // null in every path that ends normally.
                Object[] handleArgs = ReflectionLookup.args((BiFunction<SessionEvent, Throwable, Void>) (result, error) -> {
                    try {
                        long lambdaKey = 115015178243439L;
                        long actionKey = lambdaKey ^ 0x8e8ddd07810L;
                        int actionKeyHigh = (int) (actionKey >>> 32);
                        int actionKeyMid = (int) (actionKey << 32 >>> 48);
                        int actionKeyLow = (int) (actionKey << 48 >>> 48);
                        long valueKey = lambdaKey ^ 0x4979864b564L;
                        int valueKeyHigh = (int) (valueKey >>> 32);
                        int valueKeyMid = (int) (valueKey << 32 >>> 48);
                        int valueKeyLow = (int) (valueKey << 48 >>> 48);
                        long finishKey = lambdaKey ^ 0xee9cfdaf3a7L;
                        long failureKey = lambdaKey ^ 0x1aa1ba5546adL;
                        int failureKeyHigh = (int) (failureKey >>> 32);
                        int failureKeyMid = (int) (failureKey << 32 >>> 48);
                        int failureKeyLow = (int) (failureKey << 48 >>> 48);
                        // marker is read each time the handler runs, not when it is created.
                        String marker = SessionProperty.marker();
                        // Path trace: marker null and no error sets the consent action (chosen by
                        // reloadLocal), the result property, and a finish call, then returns.
                        // Marker null with an error resets the result property and then records
                        // the failure. Marker non-null skips straight to the failure step, even
                        // when the error is null.
                        if (marker == null) {
                            if (error == null) {
                                ConsentAction action;
                                if (reloadLocal) {
                                    action = (ConsentAction) ReflectionLookup.field(-3464873047311210848L, lambdaKey).get(null);
                                } else {
                                    action = (ConsentAction) ReflectionLookup.field(-3525469089914353669L, lambdaKey).get(null);
                                }
                                // The action setter receives the chosen ConsentAction together
                                // with actionKey split into (int, short, int).
                                Object[] actionArgs = ReflectionLookup.args(action, actionKeyHigh, (short) actionKeyMid, actionKeyLow);
                                Method actionMethod = ReflectionLookup.method(-3524655859790927620L, lambdaKey);
                                try {
                                    actionMethod.invoke(this, actionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The result property's value comes from a static conversion of
                                // the operation's result, then is set with valueKey split the same
                                // way.
                                Object resultProperty = ReflectionLookup.field(-3530645159743435890L, lambdaKey).get(null);
                                Object[] resultArgs = ReflectionLookup.args(result);
                                Method convertMethod = ReflectionLookup.method(-3522255530202914999L, lambdaKey);
                                Object resultValue;
                                try {
                                    resultValue = convertMethod.invoke(null, resultArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] setResultArgs = ReflectionLookup.args(resultProperty, valueKeyHigh, (short) valueKeyMid, resultValue, valueKeyLow);
                                Method setResultMethod = ReflectionLookup.method(-3503811527265334072L, lambdaKey);
                                try {
                                    setResultMethod.invoke(this, setResultArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The finish call receives finishKey, a value read from the same
                                // static field as the failure property, and null.
                                Object[] finishArgs = ReflectionLookup.args(finishKey, ReflectionLookup.field(-3523940884984575666L, lambdaKey).get(null), null);
                                Method finishMethod = ReflectionLookup.method(-3525104809278013223L, lambdaKey);
                                try {
                                    finishMethod.invoke(this, finishArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                return null;
                            }
                            // With an error and marker null, the result property is set from
                            // converting null, so it never keeps a value derived from a failed
                            // operation; control then falls through to the failure step.
                            Object resultProperty = ReflectionLookup.field(-3530645159743435890L, lambdaKey).get(null);
                            Object[] resultArgs = ReflectionLookup.args(null);
                            Method convertMethod = ReflectionLookup.method(-3522255530202914999L, lambdaKey);
                            Object resultValue;
                            try {
                                resultValue = convertMethod.invoke(null, resultArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] setResultArgs = ReflectionLookup.args(resultProperty, valueKeyHigh, (short) valueKeyMid, resultValue, valueKeyLow);
                            Method setResultMethod = ReflectionLookup.method(-3503811527265334072L, lambdaKey);
                            try {
                                setResultMethod.invoke(this, setResultArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // The failure value comes from a static call that takes failureKey's parts
                        // and the error, which can be null when marker is non-null.
                        Object failureProperty = ReflectionLookup.field(-3523940884984575666L, lambdaKey).get(null);
                        Object[] failureArgs = ReflectionLookup.args(failureKeyHigh, error, (short) failureKeyMid, failureKeyLow);
                        Method failureMethod = ReflectionLookup.method(-3524747128232934736L, lambdaKey);
                        Object failureValue;
                        try {
                            failureValue = failureMethod.invoke(null, failureArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] setFailureArgs = ReflectionLookup.args(failureProperty, valueKeyHigh, (short) valueKeyMid, failureValue, valueKeyLow);
                        Method setFailureMethod = ReflectionLookup.method(-3503811527265334072L, lambdaKey);
                        try {
                            setFailureMethod.invoke(this, setFailureArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return null;
                    } catch (Throwable thrown) {
                        // Any Throwable from the handler's reflective steps leaves it unchanged
                        // through rethrow.
                        throw rethrow(thrown);
                    }
                }, ReflectionLookup.field(-4058727111942858721L, key).get(this));
                Method handleMethod = ReflectionLookup.method(-4124368190903183750L, key);
                try {
                    future = (CompletableFuture) handleMethod.invoke(reloadFuture, handleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The returned future is the one produced by attaching the handler, not the reload or
            // update future itself.
            return future;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void setProperty(String name, long key, boolean value) {
        try {
            Object propertyMap = ReflectionLookup.field(-7758563619253079298L, key).get(this);
            Object[] putArgs = ReflectionLookup.args(name, Boolean.valueOf(value));
            Method putMethod = ReflectionLookup.method(-7631447738582134211L, key);
            try {
                putMethod.invoke(propertyMap, putArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean hasProperty(String name, long key) {
        try {
            Boolean expected = Boolean.TRUE;
            Object propertyMap = ReflectionLookup.field(2674068740113957814L, key).get(this);
            Object[] getArgs = ReflectionLookup.args(name);
            Method getMethod = ReflectionLookup.method(2840109863155257251L, key);
            Object value;
            try {
                value = getMethod.invoke(propertyMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return expected.equals(value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isConnected(long key) {
        try {
            return ReflectionLookup.field(-4160136852781466796L, key).getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private List buildTipList(@NotNull long key, @NotNull Channel channel, @NotNull ItemSettings settings) {
        try {
            long formatKey = key ^ 0x4c8515e916dcL;
            String marker = SessionProperty.marker();
            // A null channel reports code 8; a null settings reports code 9, but only when the key
            // is positive.
            if (channel == null) {
                Object[] reportArgs = ReflectionLookup.args(8);
                Method reportMethod = ReflectionLookup.method(-2432350257464199230L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key > 0L && settings == null) {
                Object[] reportArgs = ReflectionLookup.args(9);
                Method reportMethod = ReflectionLookup.method(-2432350257464199230L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Names and format texts come from decodeString with the low 32 bits of the key, so a
            // different key selects different table slots.
            String firstName = decodeString(-682612560 - -20810, -682612560 - -7689, (int) key);
            String firstFormat = decodeString(-682612560 - -20809, 682612560 - 15411, (int) key);
            Object[] firstValues = new Object[1];
            Object[] channelNameArgs = ReflectionLookup.args(channel);
            Method channelNameMethod = ReflectionLookup.method(-2370500388951822562L, key);
            String channelName;
            try {
                // The settings supply a channel name, which becomes the single value formatted
                // into the first tip's text.
                channelName = (String) channelNameMethod.invoke(settings, channelNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            firstValues[0] = channelName;
            // A static formatter receives the format, formatKey and a value array; the second tip
            // uses the same formatter with an empty array.
            Object[] firstTextArgs = ReflectionLookup.args(firstFormat, formatKey, firstValues);
            Method firstTextMethod = ReflectionLookup.method(-2572550539441717078L, key);
            String firstText;
            try {
                firstText = (String) firstTextMethod.invoke(null, firstTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ConfigEntry firstTip = new ConfigEntry(firstName, firstText);
            String secondName = decodeString(-682612560 - -20808, -682612560 - 7253, (int) key);
            Object[] secondTextArgs = ReflectionLookup.args(decodeString(-682612560 - -20815, -682612560 - -18960, (int) key), formatKey,
                    new Object[0]);
            Method secondTextMethod = ReflectionLookup.method(-2572550539441717078L, key);
            String secondText;
            try {
                secondText = (String) secondTextMethod.invoke(null, secondTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ConfigEntry secondTip = new ConfigEntry(secondName, secondText);

            // Decision trace for the first field: marker non-null sets recheck to false and keeps
            // its value. Marker null with the field true sets recheck to true. Marker null with
            // the field false reads the second field instead.
            boolean enabled = ReflectionLookup.field(-2432495004425225707L, key).getBoolean(this);
            boolean recheck;
            if (marker != null) {
                recheck = false;
            } else if (enabled) {
                recheck = true;
            } else {
                enabled = ReflectionLookup.field(-2432434925040873932L, key).getBoolean(this);
                // With a positive key and both fields false, the method returns early with the
                // list from a static no-arg call, or reports code 10 when that list is null.
                if (key > 0L && !enabled) {
                    Object[] emptyArgs = ReflectionLookup.noArgs();
                    Method emptyMethod = ReflectionLookup.method(-2554763511000101576L, key);
                    List emptyList;
                    try {
                        emptyList = (List) emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (emptyList != null) {
                        return emptyList;
                    }
                    Object[] reportArgs = ReflectionLookup.args(10);
                    Method reportMethod = ReflectionLookup.method(-2432350257464199230L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                        return emptyList;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // recheck equals key > 0 here, so with a non-positive key the lookup below is
                // skipped.
                recheck = key > 0L;
            }

            // where the application info is read from; without a positive key it stays this object
            Object source = this;
            boolean skipLookup = false;
            // A recheck with a positive key reads the first field again; with a non-positive key
            // the application-info lookup is skipped and source stays this object.
            if (recheck) {
                if (key <= 0L) {
                    skipLookup = true;
                } else {
                    enabled = ReflectionLookup.field(-2432495004425225707L, key).getBoolean(this);
                }
            }
            if (!skipLookup) {
                // When the flag is false, the two tips are passed to a static call that returns a
                // list, which is returned directly; a null result reports code 11.
                if (!enabled) {
                    Object[] pairArgs = ReflectionLookup.args(firstTip, secondTip);
                    Method pairMethod = ReflectionLookup.method(-2432534267361814546L, key);
                    List pair;
                    try {
                        pair = (List) pairMethod.invoke(null, pairArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (pair != null) {
                        return pair;
                    }
                    Object[] reportArgs = ReflectionLookup.args(11);
                    Method reportMethod = ReflectionLookup.method(-2432350257464199230L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                        return pair;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Only this step replaces source with the ApplicationInfoEx held in a field.
                source = ReflectionLookup.field(-2432265351597371790L, key).get(this);
            }

            // The subscription form id decides the fallback: a negative key or a null id skips
            // building the list.
            Object subscriptionFormId = ((ApplicationInfoEx) source).getSubscriptionFormId();
            // With a non-negative key the fallback comes from the static no-arg call; with a
            // negative key the id itself is cast to List. A null fallback reports code 12.
            if (key < 0L || subscriptionFormId == null) {
                if (key >= 0L) {
                    Object[] emptyArgs = ReflectionLookup.noArgs();
                    Method emptyMethod = ReflectionLookup.method(-2554763511000101576L, key);
                    try {
                        subscriptionFormId = emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                List fallback = (List) subscriptionFormId;
                if (fallback != null) {
                    return fallback;
                }
                Object[] reportArgs = ReflectionLookup.args(12);
                Method reportMethod = ReflectionLookup.method(-2432350257464199230L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                    return fallback;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The list is built only for a positive key and a null marker: the first tip goes in
            // only when subscription tips are available, the second tip always. Example: tips
            // available gives [firstTip, secondTip], otherwise [secondTip].
            ArrayList tipList = new ArrayList<>();
            boolean tipsAvailable = ((ApplicationInfoEx) ReflectionLookup.field(-2432265351597371790L, key).get(this))
                    .areSubscriptionTipsAvailable();
            if (key > 0L && marker == null) {
                if (tipsAvailable) {
                    Object[] addArgs = ReflectionLookup.args(firstTip);
                    Method addMethod = ReflectionLookup.method(-2555893110906370210L, key);
                    try {
                        addMethod.invoke(tipList, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] addArgs = ReflectionLookup.args(secondTip);
                Method addMethod = ReflectionLookup.method(-2555893110906370210L, key);
                try {
                    ((Boolean) addMethod.invoke(tipList, addArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && tipList == null) {
                Object[] reportArgs = ReflectionLookup.args(13);
                Method reportMethod = ReflectionLookup.method(-2432350257464199230L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return tipList;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a formatted message and throws it, never returning normally. Codes 10 to 13 use one
     * format and IllegalStateException; every other code uses the other format and
     * IllegalArgumentException. Each message argument is chosen by code and by whether marker is
     * null.
     */
    private static void throwSessionError(int errorCode) {
        long inum = 125074467100896L;
        String marker = SessionProperty.marker();
        String errorString;
        switch (errorCode) {
            case 10:
            case 11:
            case 12:
            case 13:
                errorString = decodeString(-724423890 + -(char) -4359, 724423890 + (char) -20548, (int) inum);
                break;
            default:
                errorString = decodeString(-724423890 + -(char) -4360, -724423890 + -(char) -6285, (int) inum);
                break;
        }

        // With marker null the array holds 2 arguments for codes 10 to 13 and 3 for the rest.
        int size = errorCode;
        if (marker == null) {
            switch (errorCode) {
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
            // The first argument is set only when marker is null, chosen per code; codes 2 and 9
            // share one text, as do codes 10 to 13.
            if (marker == null) {
                switch (errorCode) {
                    case 1:
                        args[0] = decodeString(-724423890 + -(char) -4365, -724423890 + -(char) -15559, (int) inum);
                        break;
                    case 2:
                    case 9:
                        args[0] = decodeString(-724423890 + -(char) -4364, 724423890 + (char) -17707, (int) inum);
                        break;
                    case 3:
                        args[0] = decodeString(-724423890 + -(char) -4363, -724554960 - -(char) -115, (int) inum);
                        break;
                    case 4:
                        args[0] = decodeString(-724423890 + -(char) -4362, 724423890 + (char) -14740, (int) inum);
                        break;
                    case 5:
                        args[0] = decodeString(-724423890 + -(char) -4369, -724554960 - -(char) -10445, (int) inum);
                        break;
                    case 6:
                        args[0] = decodeString(-724423890 + -(char) -4368, -724423890 + -(char) -1346, (int) inum);
                        break;
                    case 7:
                        args[0] = decodeString(-724423890 + -(char) -4367, 724554960 - (char) -2378, (int) inum);
                        break;
                    case 8:
                        args[0] = decodeString(-724423890 + -(char) -4366, 724423890 + (char) -9761, (int) inum);
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        args[0] = decodeString(-724423890 + -(char) -4341, 724554960 - (char) -7935, (int) inum);
                        break;
                    default:
                        args[0] = decodeString(-724423890 + -(char) -4358, -724554960 - -(char) -10744, (int) inum);
                        break;
                }
            }
        } catch (IllegalStateException var18) {
            throw unwrapState(var18);
        }

        // The second argument depends only on whether the code is 10 to 13; with marker non-null,
        // other codes take the same text as 10 to 13.
        switch (errorCode) {
            case 10:
            case 11:
            case 12:
            case 13:
                args[1] = decodeString(-724423890 + -(char) -4339, -724423890 + -(char) -2902, (int) inum);
                break;
            default:
                args[1] = decodeString(-724423890 + -(char) -4340, -724554960 - -(char) -7107, (int) inum);
                if (marker != null) {
                    args[1] = decodeString(-724423890 + -(char) -4339, -724423890 + -(char) -2902, (int) inum);
                }
                break;
        }

        // A third argument is written only for codes outside 10 to 13, matching the 3-slot array;
        // codes 8 and 9 share a text, and code 7 falls back to that text when marker is non-null.
        switch (errorCode) {
            case 10:
            case 11:
            case 12:
            case 13:
                break;
            case 8:
            case 9:
                args[2] = decodeString(-724423890 + -(char) -4344, 724423890 + (char) -12852, (int) inum);
                break;
            case 7:
                args[2] = decodeString(-724423890 + -(char) -4345, 724423890 + (char) -17409, (int) inum);
                if (marker != null) {
                    args[2] = decodeString(-724423890 + -(char) -4344, 724423890 + (char) -12852, (int) inum);
                }
                break;
            default:
                args[2] = decodeString(-724423890 + -(char) -4338, 724423890 + (char) -18219, (int) inum);
                if (marker != null) {
                    args[2] = decodeString(-724423890 + -(char) -4345, 724423890 + (char) -17409, (int) inum);
                    args[2] = decodeString(-724423890 + -(char) -4344, 724423890 + (char) -12852, (int) inum);
                }
                break;
        }

        // String.format fills the chosen format with the arguments in order.
        String message = String.format(errorString, args);
        RuntimeException exception;
        switch (errorCode) {
            case 10:
            case 11:
            case 12:
            case 13:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    /**
     * Returns its argument unchanged; callers throw the result, so the original exception object
     * propagates.
     */
    private static IllegalStateException unwrapState(IllegalStateException ise) {
        return ise;
    }

    /**
     * Returns the cached string for a slot derived from slot and key, decoding it from
     * encryptedStrings on first use. salt, key and the first encoded character set two starting
     * masks; the loop then decodes even and odd positions separately. The result is interned and
     * stored, so the decode happens only once per index.
     */
    private static String decodeString(int slot, int salt, int key) {
        // Index example: the constant's low 16 bits are 0xa4d3, so when slot XOR key has low 16
        // bits 0xa4d0 the index is 3.
        int index = (slot ^ key ^ 0xffffa4d3) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] str = encryptedStrings[index].toCharArray();

            int parentIndex;
            // The first encoded character's low byte selects an offset from the table; a low byte
            // of 255 reaches the default and gives 91. The offset only shifts the two starting
            // masks.
            switch (str[0] & 255) {
                case 0:
                    parentIndex = 137;
                    break;
                case 1:
                    parentIndex = 151;
                    break;
                case 2:
                    parentIndex = 198;
                    break;
                case 3:
                    parentIndex = 9;
                    break;
                case 4:
                    parentIndex = 64;
                    break;
                case 5:
                    parentIndex = 199;
                    break;
                case 6:
                    parentIndex = 92;
                    break;
                case 7:
                    parentIndex = 40;
                    break;
                case 8:
                    parentIndex = 172;
                    break;
                case 9:
                    parentIndex = 143;
                    break;
                case 10:
                    parentIndex = 134;
                    break;
                case 11:
                    parentIndex = 58;
                    break;
                case 12:
                    parentIndex = 65;
                    break;
                case 13:
                    parentIndex = 25;
                    break;
                case 14:
                    parentIndex = 203;
                    break;
                case 15:
                    parentIndex = 23;
                    break;
                case 16:
                    parentIndex = 226;
                    break;
                case 17:
                    parentIndex = 177;
                    break;
                case 18:
                    parentIndex = 161;
                    break;
                case 19:
                    parentIndex = 252;
                    break;
                case 20:
                    parentIndex = 196;
                    break;
                case 21:
                    parentIndex = 254;
                    break;
                case 22:
                    parentIndex = 85;
                    break;
                case 23:
                    parentIndex = 38;
                    break;
                case 24:
                    parentIndex = 45;
                    break;
                case 25:
                    parentIndex = 26;
                    break;
                case 26:
                    parentIndex = 240;
                    break;
                case 27:
                    parentIndex = 128;
                    break;
                case 28:
                    parentIndex = 88;
                    break;
                case 29:
                    parentIndex = 67;
                    break;
                case 30:
                    parentIndex = 104;
                    break;
                case 31:
                    parentIndex = 251;
                    break;
                case 32:
                    parentIndex = 166;
                    break;
                case 33:
                    parentIndex = 84;
                    break;
                case 34:
                    parentIndex = 48;
                    break;
                case 35:
                    parentIndex = 32;
                    break;
                case 36:
                    parentIndex = 29;
                    break;
                case 37:
                    parentIndex = 118;
                    break;
                case 38:
                    parentIndex = 244;
                    break;
                case 39:
                    parentIndex = 22;
                    break;
                case 40:
                    parentIndex = 77;
                    break;
                case 41:
                    parentIndex = 43;
                    break;
                case 42:
                    parentIndex = 202;
                    break;
                case 43:
                    parentIndex = 113;
                    break;
                case 44:
                    parentIndex = 71;
                    break;
                case 45:
                    parentIndex = 63;
                    break;
                case 46:
                    parentIndex = 140;
                    break;
                case 47:
                    parentIndex = 36;
                    break;
                case 48:
                    parentIndex = 97;
                    break;
                case 49:
                    parentIndex = 24;
                    break;
                case 50:
                    parentIndex = 74;
                    break;
                case 51:
                    parentIndex = 243;
                    break;
                case 52:
                    parentIndex = 117;
                    break;
                case 53:
                    parentIndex = 152;
                    break;
                case 54:
                    parentIndex = 193;
                    break;
                case 55:
                    parentIndex = 219;
                    break;
                case 56:
                    parentIndex = 7;
                    break;
                case 57:
                    parentIndex = 169;
                    break;
                case 58:
                    parentIndex = 120;
                    break;
                case 59:
                    parentIndex = 123;
                    break;
                case 60:
                    parentIndex = 27;
                    break;
                case 61:
                    parentIndex = 34;
                    break;
                case 62:
                    parentIndex = 184;
                    break;
                case 63:
                    parentIndex = 181;
                    break;
                case 64:
                    parentIndex = 62;
                    break;
                case 65:
                    parentIndex = 75;
                    break;
                case 66:
                    parentIndex = 230;
                    break;
                case 67:
                    parentIndex = 121;
                    break;
                case 68:
                    parentIndex = 14;
                    break;
                case 69:
                    parentIndex = 164;
                    break;
                case 70:
                    parentIndex = 227;
                    break;
                case 71:
                    parentIndex = 191;
                    break;
                case 72:
                    parentIndex = 12;
                    break;
                case 73:
                    parentIndex = 107;
                    break;
                case 74:
                    parentIndex = 53;
                    break;
                case 75:
                    parentIndex = 213;
                    break;
                case 76:
                    parentIndex = 56;
                    break;
                case 77:
                    parentIndex = 39;
                    break;
                case 78:
                    parentIndex = 76;
                    break;
                case 79:
                    parentIndex = 69;
                    break;
                case 80:
                    parentIndex = 235;
                    break;
                case 81:
                    parentIndex = 132;
                    break;
                case 82:
                    parentIndex = 195;
                    break;
                case 83:
                    parentIndex = 94;
                    break;
                case 84:
                    parentIndex = 33;
                    break;
                case 85:
                    parentIndex = 225;
                    break;
                case 86:
                    parentIndex = 8;
                    break;
                case 87:
                    parentIndex = 247;
                    break;
                case 88:
                    parentIndex = 81;
                    break;
                case 89:
                    parentIndex = 35;
                    break;
                case 90:
                    parentIndex = 99;
                    break;
                case 91:
                    parentIndex = 21;
                    break;
                case 92:
                    parentIndex = 106;
                    break;
                case 93:
                    parentIndex = 102;
                    break;
                case 94:
                    parentIndex = 182;
                    break;
                case 95:
                    parentIndex = 20;
                    break;
                case 96:
                    parentIndex = 49;
                    break;
                case 97:
                    parentIndex = 80;
                    break;
                case 98:
                    parentIndex = 79;
                    break;
                case 99:
                    parentIndex = 223;
                    break;
                case 100:
                    parentIndex = 209;
                    break;
                case 101:
                    parentIndex = 141;
                    break;
                case 102:
                    parentIndex = 126;
                    break;
                case 103:
                    parentIndex = 50;
                    break;
                case 104:
                    parentIndex = 185;
                    break;
                case 105:
                    parentIndex = 148;
                    break;
                case 106:
                    parentIndex = 68;
                    break;
                case 107:
                    parentIndex = 224;
                    break;
                case 108:
                    parentIndex = 16;
                    break;
                case 109:
                    parentIndex = 135;
                    break;
                case 110:
                    parentIndex = 42;
                    break;
                case 111:
                    parentIndex = 138;
                    break;
                case 112:
                    parentIndex = 155;
                    break;
                case 113:
                    parentIndex = 250;
                    break;
                case 114:
                    parentIndex = 229;
                    break;
                case 115:
                    parentIndex = 57;
                    break;
                case 116:
                    parentIndex = 149;
                    break;
                case 117:
                    parentIndex = 109;
                    break;
                case 118:
                    parentIndex = 194;
                    break;
                case 119:
                    parentIndex = 159;
                    break;
                case 120:
                    parentIndex = 211;
                    break;
                case 121:
                    parentIndex = 87;
                    break;
                case 122:
                    parentIndex = 145;
                    break;
                case 123:
                    parentIndex = 255;
                    break;
                case 124:
                    parentIndex = 234;
                    break;
                case 125:
                    parentIndex = 4;
                    break;
                case 126:
                    parentIndex = 165;
                    break;
                case 127:
                    parentIndex = 124;
                    break;
                case 128:
                    parentIndex = 162;
                    break;
                case 129:
                    parentIndex = 73;
                    break;
                case 130:
                    parentIndex = 237;
                    break;
                case 131:
                    parentIndex = 210;
                    break;
                case 132:
                    parentIndex = 54;
                    break;
                case 133:
                    parentIndex = 160;
                    break;
                case 134:
                    parentIndex = 233;
                    break;
                case 135:
                    parentIndex = 168;
                    break;
                case 136:
                    parentIndex = 245;
                    break;
                case 137:
                    parentIndex = 125;
                    break;
                case 138:
                    parentIndex = 82;
                    break;
                case 139:
                    parentIndex = 28;
                    break;
                case 140:
                    parentIndex = 119;
                    break;
                case 141:
                    parentIndex = 51;
                    break;
                case 142:
                    parentIndex = 221;
                    break;
                case 143:
                    parentIndex = 153;
                    break;
                case 144:
                    parentIndex = 200;
                    break;
                case 145:
                    parentIndex = 70;
                    break;
                case 146:
                    parentIndex = 207;
                    break;
                case 147:
                    parentIndex = 197;
                    break;
                case 148:
                    parentIndex = 150;
                    break;
                case 149:
                    parentIndex = 216;
                    break;
                case 150:
                    parentIndex = 17;
                    break;
                case 151:
                    parentIndex = 46;
                    break;
                case 152:
                    parentIndex = 105;
                    break;
                case 153:
                    parentIndex = 133;
                    break;
                case 154:
                    parentIndex = 190;
                    break;
                case 155:
                    parentIndex = 122;
                    break;
                case 156:
                    parentIndex = 37;
                    break;
                case 157:
                    parentIndex = 248;
                    break;
                case 158:
                    parentIndex = 214;
                    break;
                case 159:
                    parentIndex = 163;
                    break;
                case 160:
                    parentIndex = 18;
                    break;
                case 161:
                    parentIndex = 249;
                    break;
                case 162:
                    parentIndex = 183;
                    break;
                case 163:
                    parentIndex = 176;
                    break;
                case 164:
                    parentIndex = 13;
                    break;
                case 165:
                    parentIndex = 115;
                    break;
                case 166:
                    parentIndex = 15;
                    break;
                case 167:
                    parentIndex = 239;
                    break;
                case 168:
                    parentIndex = 179;
                    break;
                case 169:
                    parentIndex = 241;
                    break;
                case 170:
                    parentIndex = 188;
                    break;
                case 171:
                    parentIndex = 31;
                    break;
                case 172:
                    parentIndex = 10;
                    break;
                case 173:
                    parentIndex = 116;
                    break;
                case 174:
                    parentIndex = 187;
                    break;
                case 175:
                    parentIndex = 178;
                    break;
                case 176:
                    parentIndex = 246;
                    break;
                case 177:
                    parentIndex = 52;
                    break;
                case 178:
                    parentIndex = 44;
                    break;
                case 179:
                    parentIndex = 238;
                    break;
                case 180:
                    parentIndex = 217;
                    break;
                case 181:
                    parentIndex = 228;
                    break;
                case 182:
                    parentIndex = 95;
                    break;
                case 183:
                    parentIndex = 147;
                    break;
                case 184:
                    parentIndex = 201;
                    break;
                case 185:
                    parentIndex = 157;
                    break;
                case 186:
                    parentIndex = 96;
                    break;
                case 187:
                    parentIndex = 192;
                    break;
                case 188:
                    parentIndex = 101;
                    break;
                case 189:
                    parentIndex = 110;
                    break;
                case 190:
                    parentIndex = 144;
                    break;
                case 191:
                    parentIndex = 130;
                    break;
                case 192:
                    parentIndex = 127;
                    break;
                case 193:
                    parentIndex = 186;
                    break;
                case 194:
                    parentIndex = 222;
                    break;
                case 195:
                    parentIndex = 59;
                    break;
                case 196:
                    parentIndex = 236;
                    break;
                case 197:
                    parentIndex = 112;
                    break;
                case 198:
                    parentIndex = 232;
                    break;
                case 199:
                    parentIndex = 139;
                    break;
                case 200:
                    parentIndex = 142;
                    break;
                case 201:
                    parentIndex = 208;
                    break;
                case 202:
                    parentIndex = 111;
                    break;
                case 203:
                    parentIndex = 129;
                    break;
                case 204:
                    parentIndex = 86;
                    break;
                case 205:
                    parentIndex = 66;
                    break;
                case 206:
                    parentIndex = 61;
                    break;
                case 207:
                    parentIndex = 220;
                    break;
                case 208:
                    parentIndex = 131;
                    break;
                case 209:
                    parentIndex = 253;
                    break;
                case 210:
                    parentIndex = 0;
                    break;
                case 211:
                    parentIndex = 83;
                    break;
                case 212:
                    parentIndex = 154;
                    break;
                case 213:
                    parentIndex = 2;
                    break;
                case 214:
                    parentIndex = 30;
                    break;
                case 215:
                    parentIndex = 158;
                    break;
                case 216:
                    parentIndex = 215;
                    break;
                case 217:
                    parentIndex = 189;
                    break;
                case 218:
                    parentIndex = 171;
                    break;
                case 219:
                    parentIndex = 174;
                    break;
                case 220:
                    parentIndex = 146;
                    break;
                case 221:
                    parentIndex = 55;
                    break;
                case 222:
                    parentIndex = 98;
                    break;
                case 223:
                    parentIndex = 6;
                    break;
                case 224:
                    parentIndex = 89;
                    break;
                case 225:
                    parentIndex = 173;
                    break;
                case 226:
                    parentIndex = 170;
                    break;
                case 227:
                    parentIndex = 100;
                    break;
                case 228:
                    parentIndex = 156;
                    break;
                case 229:
                    parentIndex = 78;
                    break;
                case 230:
                    parentIndex = 19;
                    break;
                case 231:
                    parentIndex = 108;
                    break;
                case 232:
                    parentIndex = 47;
                    break;
                case 233:
                    parentIndex = 5;
                    break;
                case 234:
                    parentIndex = 93;
                    break;
                case 235:
                    parentIndex = 212;
                    break;
                case 236:
                    parentIndex = 206;
                    break;
                case 237:
                    parentIndex = 167;
                    break;
                case 238:
                    parentIndex = 242;
                    break;
                case 239:
                    parentIndex = 180;
                    break;
                case 240:
                    parentIndex = 103;
                    break;
                case 241:
                    parentIndex = 175;
                    break;
                case 242:
                    parentIndex = 90;
                    break;
                case 243:
                    parentIndex = 114;
                    break;
                case 244:
                    parentIndex = 231;
                    break;
                case 245:
                    parentIndex = 41;
                    break;
                case 246:
                    parentIndex = 11;
                    break;
                case 247:
                    parentIndex = 204;
                    break;
                case 248:
                    parentIndex = 136;
                    break;
                case 249:
                    parentIndex = 1;
                    break;
                case 250:
                    parentIndex = 205;
                    break;
                case 251:
                    parentIndex = 218;
                    break;
                case 252:
                    parentIndex = 72;
                    break;
                case 253:
                    parentIndex = 60;
                    break;
                case 254:
                    parentIndex = 3;
                    break;
                default:
                    parentIndex = 91;
            }

            int offset = parentIndex;
            // Starting masks example: if salt XOR key has low byte 10 and the offset is 137, then
            // h1 is 10 - 137 = -127, wrapped to 129. h2 does the same with bits 8 to 15.
            int mixed = salt ^ key;
            int h1 = (mixed & 0xff) - offset;
            if (h1 < 0) {
                h1 += 256;
            }
            int h2 = ((mixed & 0xffff) >>> 8) - offset;
            if (h2 < 0) {
                h2 += 256;
            }

            // even and odd positions use separate rolling masks fed by the decoded characters
            for (int i = 0; i < str.length; ++i) {
                int parity = i % 2;
                char c = str[i];
                if (parity == 0) {
                    str[i] = (char) (c ^ h1);
                    // Each mask is rotated and XORed with the just-decoded character. Example: h1
                    // 129 and decoded value 65 give ((16 | 4128) ^ 65) & 0xff = 113. Because of
                    // this feedback, changing one character alters every later character of the
                    // same parity.
                    h1 = ((h1 >>> 3 | h1 << 5) ^ str[i]) & 0xff;
                } else {
                    str[i] = (char) (c ^ h2);
                    h2 = ((h2 >>> 3 | h2 << 5) ^ str[i]) & 0xff;
                }
            }

            // The decoded text is interned before caching, so equal results share one instance.
            decodedStrings[index] = new String(str).intern();
        }

        return decodedStrings[index];
    }

    /**
     * Unchecked generic throw: after erasure the cast to T does nothing, so any Throwable,
     * including a checked one, is thrown without being declared. The RuntimeException return type
     * lets callers write throw rethrow(t) to satisfy flow analysis; the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Fills a 22-slot table from two blobs. Each blob is a series of pieces, each preceded by
        // a character holding its length, except the first piece, whose length is set here. Every
        // character is XORed with the blob's key combined with a mask that repeats every seven
        // positions.
        String[] strings = new String[22];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // A char used as a length gives its numeric value, so '5' means 53; later lengths are read
        // as characters from the blob itself.
        char pieceLength = '5';
        int pos = -1;
        int xorKey = 17;
        boolean lastBlob = false;
        while (true) {
            pos++;
            String piece = blob.substring(pos, pos + pieceLength);
            char[] chars = piece.toCharArray();
            int i = 0;
            // the first character is decoded before the length is checked
            do {
                int mask;
                // Positions 0 and 6 share mask 46. Example with the first key 17: position 0 uses
                // 17 ^ 46 = 63 and position 1 uses 17 ^ 11 = 26.
                switch (i % 7) {
                    case 0:
                        mask = 46;
                        break;
                    case 1:
                        mask = 11;
                        break;
                    case 2:
                        mask = 25;
                        break;
                    case 3:
                        mask = 124;
                        break;
                    case 4:
                        mask = 43;
                        break;
                    case 5:
                        mask = 88;
                        break;
                    default:
                        mask = 46;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
                i++;
            } while (i < chars.length);
            strings[count++] = new String(chars).intern();
            // pos moves to the next length character; the pos++ at the top of the loop then steps
            // over it. Example: a 53-character piece at 0 to 52 leaves pos at 53, the next length
            // is read there, and the next piece starts at 54.
            if ((pos += pieceLength) < blobLength) {
                pieceLength = blob.charAt(pos);
                continue;
            }
            // When the first blob is used up, the loop switches to the second blob with key 8 and
            // a first length of 21; lastBlob makes the loop stop once the second blob is used up.
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            pieceLength = '\u0015';
            pos = -1;
            xorKey = 8;
            lastBlob = true;
        }
        // Both tables are published at the end; the cache starts with all 22 slots null.
        encryptedStrings = strings;
        decodedStrings = new String[22];
        LOG = Logger.getInstance(ClientSessionProxy.class);
    }
}
