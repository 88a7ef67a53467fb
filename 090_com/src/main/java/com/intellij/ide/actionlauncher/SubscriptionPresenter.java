/*
 * Builds a subscription consent panel and starts its subscription form request. The constructor
 * checks its arguments, gets settings and an enabled flag from the provider, creates an
 * AsyncTaskRunner, collects SubscriptionEntry rows and pairs each row's value with false.
 * loadSubscriptionForm later keeps the names whose flag is true, starts a default or a selection
 * request on the runner while holding the provider's monitor, and attaches a handler that reports
 * events. Most field reads and calls go through ReflectionHelper, which resolves a handle from a
 * numeric id together with a long key, so every key passed along must be the one its callee
 * expects. Message text comes from a table built once in the static initializer and decoded lazily
 * by decryptString, and failures leave through rethrow without being wrapped.
 */
package com.intellij.ide.actionlauncher;

import com.intellij.account.model.FormResponse;
import com.intellij.ide.licensing.ConsentScope;
import com.intellij.ide.licensing.ConsentSettings;
import com.intellij.ide.auth.AsyncTaskRunner;
import com.intellij.ide.auth.BannerKind;
import com.intellij.ide.auth.Provider;
import com.intellij.ide.licensing.config.Configuration;
import com.intellij.ide.licensing.config.ResultKind;
import com.intellij.ide.licensing.runtime.ReflectionHelper;
import com.intellij.ide.licensing.usage.FormOutcome;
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

public final class SubscriptionPresenter extends AbstractConsentPanel implements FolderItem {
    /**
     * Assigned only at the end of the static initializer, once the string table has been fully
     * read, not at its declaration.
     */
    private static final Logger LOG;
    /**
     * True when the settings given to the constructor equal the ConsentSettings returned by the
     * provider's first reflected call; a null return gives false because equals is called on the
     * non-null argument.
     */
    private final boolean isSubscribed;
    /**
     * Holds the Boolean returned by the reflected provider call that receives the constructor's
     * settings.
     */
    private final boolean hasTipsAvailable;
    @NotNull
    private final Executor executor;
    @NotNull
    private AsyncTaskRunner state;
    @NotNull
    private final ApplicationInfoEx appInfo;
    /**
     * Insertion-ordered map from a name to a selection flag, so any walk over its entries sees the
     * names in the order they were first put in.
     */
    private final Map<String, Boolean> formStates = new LinkedHashMap<>();
    /**
     * The list returned by the reflected collect call in the constructor; collectEntries shows it
     * may be empty, a pair of entries or a filtered list.
     */
    private final List<SubscriptionEntry> entries;
    /**
     * Result of a static reflected call that receives the constructor's settings, provider and a
     * derived key.
     */
    private final boolean useNewForm;
    /**
     * The raw encoded table that decryptString indexes; it has 22 slots, filled in order by the
     * static initializer.
     */
    private static final String[] strings;
    /**
     * Same size as strings; a slot stays null until decryptString decodes that index the first
     * time, and later calls return the stored value.
     */
    private static final String[] stringCache;

    // Decodes the encoded string table in chunks
    static {
        // decoded collects the finished entries in order, and count is the next free slot, so it
        // must not pass 22.
        String[] decoded = new String[22];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        // Chunk lengths are kept as chars and used as numbers; after the first chunk, each length
        // is read from the char just before its chunk.
        char chunkLength = '5';
        // Starts at -1 so the position++ at the top of the loop makes the first chunk begin at
        // index 0.
        int position = -1;
        // Each pass takes one chunk. For example, a chunk of length 5 fills positions 0 to 4,
        // position += 5 lands on the length char at 5, and the next pass's position++ starts the
        // next chunk at 6.
        outer: while (true) {
            // The salt is fixed per source: this value for the first source, and the later
            // assignment changes it for the second.
            int salt = 55;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            // stage -1 marks the first source and 0 the second; the switch below uses it to decide
            // what happens when a source runs out.
            int stage = -1;
            while (true) {
                int mode = stage;
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                // A chunk longer than one char first goes through the done check and is then
                // decoded char by char; a one-char chunk skips straight to decoding its only char.
                boolean checkDone = length > 1;
                while (true) {
                    if (checkDone) {
                        // Every char of the chunk has been decoded, so the chunk becomes a
                        // finished entry and is interned.
                        if (length <= index) {
                            String value = new String(chars).intern();
                            // Both cases store the entry and move to the next length char. They
                            // differ only when a source is used up: the second source publishes
                            // the tables, and the first switches over to the second.
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    // The tables and LOG are published together only after the
                                    // last chunk of the second source, so decryptString is used
                                    // only once strings and stringCache both exist.
                                    strings = decoded;
                                    stringCache = new String[22];
                                    LOG = Logger.getInstance(SubscriptionPresenter.class);
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue outer;
                                    }
                                    // Switches to the second source: a fresh length, a fixed first
                                    // chunk length, and position reset to -1 so the following
                                    // position++ starts it at index 0.
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    position = -1;
                                    break;
                            }
                            // The second source uses a different salt, and stage 0 sends its
                            // finished chunks to case 0. Breaking out here restarts the middle
                            // loop, which rebuilds chars from the new chunk.
                            salt = 33;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        // The chunk still has chars left, so the next pass decodes the char at
                        // index before checking again.
                        checkDone = false;
                        continue;
                    }
                    int xorSalt = salt;
                    int at = index;
                    while (true) {
                        char current = chars[at];
                        int mask;
                        // The mask repeats every seven chars: indexes 0 and 7 both get the case 0
                        // value, and 6 and 13 both get the default value.
                        switch (index % 7) {
                            case 0:
                                mask = 126;
                                break;
                            case 1:
                                mask = 72;
                                break;
                            case 2:
                                mask = 88;
                                break;
                            case 3:
                                mask = 16;
                                break;
                            case 4:
                                mask = 62;
                                break;
                            case 5:
                                mask = 82;
                                break;
                            default:
                                mask = 83;
                                break;
                        }
                        // Each char is XORed with the salt combined with the mask for its
                        // position; XOR only flips bits, so the result has the same length as the
                        // input.
                        chars[at] = (char) (current ^ (xorSalt ^ mask));
                        index++;
                        // Both salts set in this initializer are non-zero, so each pass decodes
                        // exactly one char and goes back to the done check.
                        if (salt != 0) {
                            checkDone = true;
                            break;
                        }
                        xorSalt = salt;
                        at = salt;
                    }
                }
            }
        }
    }

    /**
     * Takes hi, mid and lo as the three parts of one packed key, and every reflected lookup below
     * depends on that key. The null checks, the super call and the steps after it run in a fixed
     * order.
     */
    public SubscriptionPresenter(@NotNull ConsentScope scope, @NotNull int hi, @NotNull char mid, @NotNull ConsentSettings settings,
            @NotNull short lo, @NotNull Provider provider, @NotNull Configuration config, @NotNull Executor executor,
            @NotNull ApplicationInfoEx appInfo, @NotNull BannerKind bannerKind) {
        // Packs the int/char/short triple into one key
        long key = (long) hi << 32 | (long) mid << 48 >>> 32 | (long) lo << 48 >>> 48;
        // The key puts hi in bits 32 to 63, mid in bits 16 to 31 and lo in bits 0 to 15; for
        // example hi=1, mid=2, lo=3 gives 0x100020003. mixed is split back in the same layout for
        // super.
        long mixed = key ^ 0xe334b2b2419L;
        int arg1 = (int) (mixed >>> 32);
        int arg2 = (int) (mixed << 32 >>> 48);
        int arg3 = (int) (mixed << 48 >>> 48);
        // Each callee gets its own key: the packed key XORed with a fixed constant, handed on
        // unchanged.
        long keySettings = key ^ 0x534be2e1b8f5L;
        long keyEnabled = key ^ 0x4fb0d871767bL;
        long keyRunner = key ^ 0x22613ccfc634L;
        long keyList = key ^ 0x5c545a7387c9L;
        long keyStatic = key ^ 0x2924aeffb420L;
        long keyInit = key ^ 0x758b85e905dL;
        // The checks run in parameter order, and each throws through throwForCode with its own
        // code from 0 to 6. None of these codes is in the 10 to 13 range, so each one raises
        // IllegalArgumentException, and the first null found stops construction.
        if (scope == null) {
            throwForCode(0);
        }
        if (settings == null) {
            throwForCode(1);
        }
        if (provider == null) {
            throwForCode(2);
        }
        if (config == null) {
            throwForCode(3);
        }
        if (executor == null) {
            throwForCode(4);
        }
        if (appInfo == null) {
            throwForCode(5);
        }
        if (bannerKind == null) {
            throwForCode(6);
        }
        // The superclass gets the object arguments together with the three parts split from mixed,
        // passed in its own order of int, char and short.
        super(scope, arg1, settings, provider, (char) arg2, config, bannerKind, (short) arg3);
        try {
            // The argument array depends only on keySettings; the reflected method is invoked on
            // provider, and its result is compared with the caller's settings.
            Object[] args = ReflectionHelper.args(keySettings);
            Method method = ReflectionHelper.method(-8244264262253976376L, key);
            ConsentSettings settings2;
            try {
                settings2 = (ConsentSettings) method.invoke(provider, args);
            } catch (InvocationTargetException e) {
                // The callee's own exception is unwrapped from InvocationTargetException, and the
                // outer catch passes it to rethrow, so callers see the original throwable.
                throw e.getTargetException();
            }
            isSubscribed = settings.equals(settings2);
            Object[] enabledArgs = ReflectionHelper.args(keyEnabled, settings);
            Method isEnabled = ReflectionHelper.method(-8299980575845257975L, key);
            boolean enabled;
            try {
                // The Boolean result is unboxed, so the reflected call must return a non-null
                // value.
                enabled = (Boolean) isEnabled.invoke(provider, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            hasTipsAvailable = enabled;
            this.executor = executor;
            // The runner gets the config, its own derived key, the provider and the settings, and
            // is stored through a reflective handle before the collect call below runs.
            AsyncTaskRunner runner = new AsyncTaskRunner(config, keyRunner, provider, settings);
            ReflectionHelper.field(-8299276976925202778L, key).set(this, runner);
            this.appInfo = appInfo;
            // Same argument order as collectEntries (settings, provider, key); the returned list
            // becomes entries.
            Object[] collectArgs = ReflectionHelper.args(settings, provider, keyList);
            Method collect = ReflectionHelper.method(-8299886452784513746L, key);
            List collected;
            try {
                collected = (List) collect.invoke(this, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            entries = collected;
            ((List) ReflectionHelper.field(-8299076675799389621L, key).get(this)).forEach((Consumer<SubscriptionEntry>) entry -> {
                try {
                    // The lambda uses its own fixed key rather than the constructor's, because its
                    // handles are resolved separately from those of the enclosing method.
                    long keyEntry = 30520436731190L;
                    Object target = ReflectionHelper.field(3326274179066578635L, keyEntry).get(this);
                    Object[] noArgs = ReflectionHelper.noArgs();
                    Method getKey = ReflectionHelper.method(3326365775765921429L, keyEntry);
                    Object entryKey;
                    try {
                        entryKey = getKey.invoke(entry, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] putArgs = ReflectionHelper.args(entryKey, Boolean.valueOf(false));
                    Method put = ReflectionHelper.method(3192843271656739152L, keyEntry);
                    try {
                        put.invoke(target, putArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    // Consumer.accept cannot declare checked exceptions, so any throwable from the
                    // reflected calls leaves through rethrow as it is.
                    throw rethrow(undeclared);
                }
            });
            Object[] newFormArgs = ReflectionHelper.args(settings, provider, keyStatic);
            Method isNewForm = ReflectionHelper.method(-8247005687295064249L, key);
            boolean newForm;
            try {
                // A null target means the resolved method is static; its Boolean result is unboxed
                // into useNewForm.
                newForm = (Boolean) isNewForm.invoke(null, newFormArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            useNewForm = newForm;
            Object[] initArgs = ReflectionHelper.args(keyInit);
            Method init = ReflectionHelper.method(-8299831021888039121L, key);
            try {
                // The last step of construction runs after every final field has been assigned, so
                // the method invoked here can read all of them.
                init.invoke(this, initArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reports three events through the same reflected method, each with the (hi, name, mid, lo,
     * value) shape. The triple is split from key XOR a constant, and whether BuildGuard.scopes()
     * returned null selects the values.
     */
    private void refreshState(long key) {
        try {
            long mixed = key ^ 0x6aecc66d6710L;
            int hi = (int) (mixed >>> 32);
            int mid = (int) (mixed << 32 >>> 48);
            int lo = (int) (mixed << 48 >>> 48);
            // The null or non-null result picks the branches below; the array's contents are never
            // read here.
            ConsentScope[] scopes = BuildGuard.scopes();
            Object stateName = ReflectionHelper.field(2057333100939433685L, key).get(null);
            Object[] stateArgs = ReflectionHelper.args(ReflectionHelper.field(2057800759883463190L, key).get(this));
            Method describeState = ReflectionHelper.method(2127284406618773987L, key);
            Object stateValue;
            try {
                stateValue = describeState.invoke(null, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The first event carries a static name field and the value that a static method
            // derives from a field of this.
            Object[] stateEvent = ReflectionHelper.args(hi, stateName, (char) mid, (short) lo, stateValue);
            Method reportState = ReflectionHelper.method(2132776172815287140L, key);
            try {
                reportState.invoke(this, stateEvent);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BuildGuard valueName = (BuildGuard) ReflectionHelper.field(2110537017191030531L, key).get(null);
            int flag = ReflectionHelper.field(2057908281736950675L, key).getBoolean(this) ? 1 : 0;
            Integer value;
            // With no scopes the value is the flag as 0 or 1. With scopes it is null when the flag
            // is clear and 30 when set; for example flag true with scopes present gives 30, and
            // flag false gives null.
            if (scopes == null) {
                value = flag;
            } else if (flag == 0) {
                value = null;
            } else {
                value = 30;
            }
            Object[] valueEvent = ReflectionHelper.args(hi, valueName, (char) mid, (short) lo, value);
            Method reportValue = ReflectionHelper.method(2132776172815287140L, key);
            try {
                reportValue.invoke(this, valueEvent);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BuildGuard flagName = (BuildGuard) ReflectionHelper.field(2057400949402282387L, key).get(null);
            boolean flagValue = ReflectionHelper.field(2057908281736950675L, key).getBoolean(this);
            // With scopes present, a clear first flag falls back to a second boolean field;
            // without scopes the first flag alone is reported.
            if (scopes != null && !flagValue) {
                flagValue = ReflectionHelper.field(2057939468130439388L, key).getBoolean(this);
            }
            Object[] flagEvent = ReflectionHelper.args(hi, flagName, (char) mid, (short) lo, Boolean.valueOf(flagValue));
            Method reportFlag = ReflectionHelper.method(2132776172815287140L, key);
            try {
                reportFlag.invoke(this, flagEvent);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reads the form, fails when it is blank, gathers the selected names, reports a state event,
     * then starts one of two runner requests under the provider's lock. It returns the future from
     * the attached handler, which completes after the handler has run.
     */
    @Override
    public CompletionStage<Void> loadSubscriptionForm() {
        try {
            // Each call site gets a key derived from this fixed base by XOR with its own constant;
            // eventKey is split into the hi/mid/lo triple that the event calls take.
            long key = 32388181601509L;
            long formKey = key ^ 0x24c9f17281a3L;
            long blankKey = key ^ 0x62fade4eec74L;
            long eventKey = key ^ 0x5c1d71d3545aL;
            int hi = (int) (eventKey >>> 32);
            int mid = (int) (eventKey << 32 >>> 48);
            int lo = (int) (eventKey << 48 >>> 48);
            long kindKey = key ^ 0x347dda03953fL;
            long defaultKey = key ^ 0x7aa767020c2dL;
            long selectionKey = key ^ 0x7e422cf82da2L;
            // The form request is made on this with formKey and a static field value, and the
            // result is cast to SubscriptionForm.
            Object[] formArgs = ReflectionHelper.args(formKey, ReflectionHelper.field(3325360112421795531L, key).get(null));
            Method getForm = ReflectionHelper.method(3348035490650715151L, key);
            Object result;
            try {
                result = getForm.invoke(this, formArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SubscriptionForm form = (SubscriptionForm) result;
            Object[] blankArgs = ReflectionHelper.args(blankKey);
            Method isBlank = ReflectionHelper.method(3338252333033106278L, key);
            boolean blank;
            try {
                blank = (Boolean) isBlank.invoke(form, blankArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A blank form is logged through the static Logger field and then raised as
            // IllegalStateException with the same decoded message, so nothing is started.
            if (blank) {
                String msg = decryptString(166721040 + (char) -25008, -166721040 + -(char) -23062, (int) key);
                ((Logger) ReflectionHelper.field(3441999292244354829L, key).get(null)).error(msg);
                throw new IllegalStateException(msg);
            }
            // Streams the entries of a map-valued field, keeps those whose value is true and maps
            // them to their String keys, which gives the selected names in the map's iteration
            // order.
            Object states = ReflectionHelper.field(3457157066292217624L, key).get(this);
            Object[] entrySetArgs = ReflectionHelper.noArgs();
            Method entrySetMethod = ReflectionHelper.method(3244809708612114330L, key);
            Object stateEntries;
            try {
                stateEntries = entrySetMethod.invoke(states, entrySetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionHelper.noArgs();
            Method streamMethod = ReflectionHelper.method(3341449070189436779L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(stateEntries, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The filter casts each entry's value to Boolean, so every value in the map must be a
            // non-null Boolean.
            Object[] filterArgs = ReflectionHelper.args((Predicate<Map.Entry>) entry -> {
                try {
                    long entryKey = 37430922729953L;
                    Object[] noArgs = ReflectionHelper.noArgs();
                    Method getValue = ReflectionHelper.method(6342098463750284600L, entryKey);
                    Object value;
                    try {
                        value = getValue.invoke(entry, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (Boolean) value;
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            });
            Method filterMethod = ReflectionHelper.method(3362487715416711289L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.args((Function<Map.Entry, String>) entry -> {
                try {
                    long entryKey = 24518335448713L;
                    Object[] noArgs = ReflectionHelper.noArgs();
                    Method getKey = ReflectionHelper.method(-4076520700936372490L, entryKey);
                    Object name;
                    try {
                        name = getKey.invoke(entry, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (String) name;
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            });
            Method mapMethod = ReflectionHelper.method(3265474908890097635L, key);
            Object names;
            try {
                names = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] toListArgs = ReflectionHelper.noArgs();
            Method toListMethod = ReflectionHelper.method(3361967934360792936L, key);
            List selectedNames;
            try {
                selectedNames = (List) toListMethod.invoke(names, toListArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Reports the current state event first, then takes the form's result kind and
            // compares it by identity with a static ResultKind constant.
            boolean kindMatches;
            try {
                Object stateName = ReflectionHelper.field(3337707934627034744L, key).get(null);
                Object[] stateArgs = ReflectionHelper.noArgs();
                Method currentState = ReflectionHelper.method(3339563235630636747L, key);
                Object stateValue;
                try {
                    stateValue = currentState.invoke(null, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] stateEvent = ReflectionHelper.args(hi, stateName, (char) mid, (short) lo, stateValue);
                Method reportState = ReflectionHelper.method(3374060683349766190L, key);
                try {
                    reportState.invoke(this, stateEvent);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] kindArgs = ReflectionHelper.args(kindKey);
                Method getKind = ReflectionHelper.method(3337174129672792257L, key);
                Object kind;
                try {
                    kind = getKind.invoke(form, kindArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                kindMatches = kind == (ResultKind) ReflectionHelper.field(3342393099321246975L, key).get(null);
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            // Copied into an effectively final local so the handler lambda can capture the same
            // choice that picked the request.
            boolean useDefault = kindMatches;
            CompletableFuture future;
            // Starting the request and attaching its handler both happen while holding the
            // Provider object's monitor, so other code that locks the same provider cannot run
            // between the two steps.
            synchronized ((Provider) ReflectionHelper.field(3337402493844914007L, key).get(this)) {
                CompletableFuture started;
                // When the kinds match, the runner starts a request that takes only a derived key;
                // otherwise it starts one that also gets the selected names, which may be an empty
                // list.
                if (useDefault) {
                    Object runner = ReflectionHelper.field(3441939952620471729L, key).get(this);
                    Object[] startArgs = ReflectionHelper.args(defaultKey);
                    Method start = ReflectionHelper.method(3327366129890753750L, key);
                    try {
                        started = (CompletableFuture) start.invoke(runner, startArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    Object runner = ReflectionHelper.field(3441939952620471729L, key).get(this);
                    Object[] startArgs = ReflectionHelper.args(selectionKey, selectedNames);
                    Method start = ReflectionHelper.method(3324447405828641423L, key);
                    try {
                        started = (CompletableFuture) start.invoke(runner, startArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                CompletableFuture pending = started;
                // The handler sees either a response or a throwable and always returns null. The
                // second argument, a field of this, goes with the handler to the reflected call on
                // the pending future.
                Object[] handleArgs = ReflectionHelper.args((BiFunction<FormResponse, Throwable, Void>) (response, error) -> {
                    try {
                        long handlerKey = 65684448592761L;
                        long outcomeKey = handlerKey ^ 0x1737c2e76b3L;
                        long eventBits = handlerKey ^ 0x7ad4dde5bbc6L;
                        int eventHi = (int) (eventBits >>> 32);
                        int eventMid = (int) (eventBits << 32 >>> 48);
                        int eventLo = (int) (eventBits << 48 >>> 48);
                        long clearKey = handlerKey ^ 0x276f5c0e31d9L;
                        long failureKey = handlerKey ^ 0x5237af1ec49aL;
                        ConsentScope[] scopes = BuildGuard.scopes();
                        // With scopes present and no error, the handler records the outcome
                        // constant that matches useDefault, reports the described response, calls
                        // a clearing method with a static value and null, and returns.
                        if (scopes != null) {
                            if (error == null) {
                                FormOutcome outcome;
                                if (useDefault) {
                                    outcome = (FormOutcome) ReflectionHelper.field(-4489834947081131722L, handlerKey).get(null);
                                } else {
                                    outcome = (FormOutcome) ReflectionHelper.field(-4487724694357364277L, handlerKey).get(null);
                                }
                                Object[] outcomeArgs = ReflectionHelper.args(outcomeKey, outcome);
                                Method recordOutcome = ReflectionHelper.method(-4483741271043680567L, handlerKey);
                                try {
                                    recordOutcome.invoke(this, outcomeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object responseName = ReflectionHelper.field(-4481700211575186972L, handlerKey).get(null);
                                Object[] describeArgs = ReflectionHelper.args(response);
                                Method describe = ReflectionHelper.method(-4481319910246696758L, handlerKey);
                                Object description;
                                try {
                                    description = describe.invoke(null, describeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] eventArgs = ReflectionHelper.args(eventHi, responseName, (char) eventMid, (short) eventLo, description);
                                Method reportEvent = ReflectionHelper.method(-4517334069266456654L, handlerKey);
                                try {
                                    reportEvent.invoke(this, eventArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] clearArgs = ReflectionHelper.args(clearKey, ReflectionHelper.field(-4484141002294794128L, handlerKey).get(null), null);
                                Method clear = ReflectionHelper.method(-4487542011855856247L, handlerKey);
                                try {
                                    clear.invoke(this, clearArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                return null;
                            }
                            // Reached when scopes is present and error is non-null: the response
                            // event is reported with a description built from null, and control
                            // then falls through to the failure report.
                            Object responseName = ReflectionHelper.field(-4481700211575186972L, handlerKey).get(null);
                            Object[] describeArgs = ReflectionHelper.args(null);
                            Method describe = ReflectionHelper.method(-4481319910246696758L, handlerKey);
                            Object description;
                            try {
                                description = describe.invoke(null, describeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] eventArgs = ReflectionHelper.args(eventHi, responseName, (char) eventMid, (short) eventLo, description);
                            Method reportEvent = ReflectionHelper.method(-4517334069266456654L, handlerKey);
                            try {
                                reportEvent.invoke(this, eventArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Reached when scopes is null or an error was reported above; the failure
                        // is described by a static method from failureKey and error, then reported
                        // with the same event triple.
                        Object errorName = ReflectionHelper.field(-4484141002294794128L, handlerKey).get(null);
                        Object[] failureArgs = ReflectionHelper.args(failureKey, error);
                        Method describeFailure = ReflectionHelper.method(-4483673660946538206L, handlerKey);
                        Object failure;
                        try {
                            failure = describeFailure.invoke(null, failureArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] failureEventArgs = ReflectionHelper.args(eventHi, errorName, (char) eventMid, (short) eventLo, failure);
                        Method reportFailure = ReflectionHelper.method(-4517334069266456654L, handlerKey);
                        try {
                            reportFailure.invoke(this, failureEventArgs);
                            return null;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                    }
                }, ReflectionHelper.field(3442048316322134069L, key).get(this));
                Method handle = ReflectionHelper.method(3339553855320266899L, key);
                try {
                    future = (CompletableFuture) handle.invoke(pending, handleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Returned after the monitor is released; the reflected call that produced it received
            // the pending future and the handler.
            return future;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void sendEvent(String name, long key, boolean data) {
        try {
            Object target = ReflectionHelper.field(6718659328312620511L, key).get(this);
            Object[] args = ReflectionHelper.args(name, Boolean.valueOf(data));
            Method method = ReflectionHelper.method(6871217305632236100L, key);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean isEnabledFor(long key, String entryName) {
        try {
            Boolean expected = Boolean.TRUE;
            Object field = ReflectionHelper.field(2819029221856464893L, key).get(this);
            Object[] args = ReflectionHelper.args(entryName);
            Method method = ReflectionHelper.method(2727058311317644997L, key);
            Object actual;
            try {
                actual = method.invoke(field, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return expected.equals(actual);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean isFlagSet(int hi, char mid, short lo) {
        try {
            return ReflectionHelper.field(-3995405920096102496L, (long) hi << 32 | (long) mid << 48 >>> 32 | (long) lo << 48 >>> 48)
                    .getBoolean(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private List collectEntries(@NotNull ConsentSettings settings, @NotNull Provider provider, long key) {
        try {
            long mixed = key ^ 0x6e31a5238edfL;
            int hi = (int) (mixed >>> 32);
            int mid = (int) (mixed << 32 >>> 48);
            int lo = (int) (mixed << 48 >>> 48);
            ConsentScope[] scopes = BuildGuard.scopes();
            try {
                // The failure method takes an int code, the same argument shape as throwForCode;
                // code 8 covers null settings, and code 9 covers a null provider only when key is
                // non-negative.
                if (settings == null) {
                    Object[] codeArgs = ReflectionHelper.args(8);
                    Method fail = ReflectionHelper.method(800508417964875473L, key);
                    try {
                        fail.invoke(null, codeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            try {
                if (key >= 0L && provider == null) {
                    Object[] codeArgs = ReflectionHelper.args(9);
                    Method fail = ReflectionHelper.method(800508417964875473L, key);
                    try {
                        fail.invoke(null, codeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            // The entries are built before any branch, so each returned list shares these two
            // objects. entry1's value is a message formatted with the string the provider returns,
            // and entry2's value takes no format arguments.
            String title1 = decryptString(1550033820 + 3363, 1550033820 + 22745, (int) key);
            String key1 = decryptString(1550033820 + 3360, -1550033820 - 22769, (int) key);
            Object[] formatArgs = new Object[1];
            Object[] emailArgs = ReflectionHelper.args(settings);
            Method getEmail = ReflectionHelper.method(739467777511447448L, key);
            String email;
            try {
                email = (String) getEmail.invoke(provider, emailArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            formatArgs[0] = email;
            Object[] messageArgs1 = ReflectionHelper.args(hi, (char) mid, key1, (short) lo, formatArgs);
            Method message1 = ReflectionHelper.method(702028130318722957L, key);
            String value1;
            try {
                value1 = (String) message1.invoke(null, messageArgs1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SubscriptionEntry entry1 = new SubscriptionEntry(title1, value1);
            String title2 = decryptString(1550033820 + 3361, 1550033820 + 17609, (int) key);
            String key2 = decryptString(1550033820 + 3358, 1550033820 - 3194, (int) key);
            Object[] messageArgs2 = ReflectionHelper.args(hi, (char) mid, key2, (short) lo, new Object[0]);
            Method message2 = ReflectionHelper.method(702028130318722957L, key);
            String value2;
            try {
                value2 = (String) message2.invoke(null, messageArgs2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SubscriptionEntry entry2 = new SubscriptionEntry(title2, value2);
            // Trace with key >= 0 and scopes present. First field false and second false returns
            // an empty list. First false and second true returns the pair. First true goes on to
            // the application info below.
            boolean flag = ReflectionHelper.field(800360494978229255L, key).getBoolean(this);
            // set when one of the two flags was found true while the guard was present
            boolean flagSet = false;
            // Without scopes, the first field alone decides: false returns the pair, and true goes
            // on to the application info check.
            if (scopes != null) {
                if (flag) {
                    flagSet = true;
                } else {
                    flag = ReflectionHelper.field(800266370259797832L, key).getBoolean(this);
                    if (key >= 0L) {
                        if (flag) {
                            flagSet = true;
                        } else {
                            Object[] noArgs = ReflectionHelper.noArgs();
                            Method emptyList = ReflectionHelper.method(691553262187129972L, key);
                            List list;
                            try {
                                list = (List) emptyList.invoke(null, noArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (list != null) {
                                return list;
                            }
                            Object[] codeArgs = ReflectionHelper.args(10);
                            Method fail = ReflectionHelper.method(800508417964875473L, key);
                            try {
                                fail.invoke(null, codeArgs);
                                return list;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    }
                }
            }
            Object infoSource = this;
            boolean readInfo = true;
            // flagSet with a non-negative key re-reads the first field, so a first false and
            // second true case ends with flag false and returns the pair below.
            if (flagSet) {
                if (key < 0L) {
                    readInfo = false;
                } else {
                    flag = ReflectionHelper.field(800360494978229255L, key).getBoolean(this);
                }
            }
            if (readInfo) {
                if (!flag) {
                    Object[] pairArgs = ReflectionHelper.args(entry1, entry2);
                    Method listOf = ReflectionHelper.method(802953961138385448L, key);
                    List list;
                    try {
                        list = (List) listOf.invoke(null, pairArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (list != null) {
                        return list;
                    }
                    Object[] codeArgs = ReflectionHelper.args(11);
                    Method fail = ReflectionHelper.method(800508417964875473L, key);
                    try {
                        fail.invoke(null, codeArgs);
                        return list;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Reached only with flag true; the ApplicationInfoEx field replaces this as the
                // source of the form id.
                infoSource = ReflectionHelper.field(800390869429604238L, key).get(this);
            }
            Object subscriptionFormId = ((ApplicationInfoEx) infoSource).getSubscriptionFormId();
            // With a positive key and a null form id, the result is the empty list from the
            // reflected static call rather than a partially filled list.
            if (key <= 0L || subscriptionFormId == null) {
                if (key > 0L) {
                    Object[] noArgs = ReflectionHelper.noArgs();
                    Method emptyList = ReflectionHelper.method(691553262187129972L, key);
                    try {
                        subscriptionFormId = emptyList.invoke(null, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                List list = (List) subscriptionFormId;
                if (list != null) {
                    return list;
                }
                Object[] codeArgs = ReflectionHelper.args(12);
                Method fail = ReflectionHelper.method(800508417964875473L, key);
                try {
                    fail.invoke(null, codeArgs);
                    return list;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ArrayList list = new ArrayList<>();
            // Tips availability decides only whether entry1 is included; entry2 is added whenever
            // the key is non-negative and scopes is present, so the list holds one or two entries,
            // or none otherwise.
            boolean areSubscriptionTipsAvailable = ((ApplicationInfoEx) ReflectionHelper.field(800390869429604238L, key)
                    .get(this)).areSubscriptionTipsAvailable();
            if (key >= 0L && scopes != null) {
                if (areSubscriptionTipsAvailable) {
                    Object[] addArgs = ReflectionHelper.args(entry1);
                    Method add = ReflectionHelper.method(690660347465100806L, key);
                    try {
                        add.invoke(list, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] addArgs = ReflectionHelper.args(entry2);
                Method add = ReflectionHelper.method(690660347465100806L, key);
                try {
                    ((Boolean) add.invoke(list, addArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                if (key >= 0L && list == null) {
                    Object[] codeArgs = ReflectionHelper.args(13);
                    Method fail = ReflectionHelper.method(800508417964875473L, key);
                    try {
                        fail.invoke(null, codeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return list;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds a formatted message from decoded text and throws it. Codes 10 to 13 share one
     * template and give IllegalStateException; every other code gives IllegalArgumentException,
     * after choosing up to three arguments by code and by whether scopes is present.
     */
    private static void throwForCode(int code) {
        long key = 137092100040937L;
        ConsentScope[] scopes = BuildGuard.scopes();
        String msg;
        int argCount;

        // Determine template
        switch (code) {
            case 10: case 11: case 12: case 13:
                msg = decryptString(-1038991890 - -(char) -11652, 1038991890 - (char) -14123, (int) key);
                break;
            default:
                msg = decryptString(-1038991890 - -(char) -11653, -1038860820 + -(char) -2111, (int) key);
                break;
        }

        // Determine argument count
        argCount = code;
        // With scopes present the array holds two arguments for codes 10 to 13 and three for the
        // rest; without scopes its length is the code itself.
        if (scopes != null) {
            switch (code) {
                case 10: case 11: case 12: case 13:
                    argCount = 2;
                    break;
                default:
                    argCount = 3;
                    break;
            }
        }

        // Determine first argument
        Object[] args = new Object[argCount];
        // The first argument exists only with scopes present; codes 2 and 9 share one text, as do
        // codes 10 to 13, and unlisted codes such as 0 use the default.
        if (scopes != null) {
            switch (code) {
                case 1:
                    args[0] = decryptString(-1038991890 - -(char) -11658, 1038991890 - (char) -11654, (int) key);
                    break;
                case 2: case 9:
                    args[0] = decryptString(-1038991890 - -(char) -11657, -1038860820 + -(char) -16285, (int) key);
                    break;
                case 3:
                    args[0] = decryptString(-1038991890 - -(char) -11656, 1038991890 - (char) -3299, (int) key);
                    break;
                case 4:
                    args[0] = decryptString(-1038991890 - -(char) -11655, -1038860820 + -(char) -10557, (int) key);
                    break;
                case 5:
                    args[0] = decryptString(-1038991890 - -(char) -11662, -1038991890 - -(char) -6053, (int) key);
                    break;
                case 6:
                    args[0] = decryptString(-1038991890 - -(char) -11661, -1038991890 - -(char) -15422, (int) key);
                    break;
                case 7:
                    args[0] = decryptString(-1038991890 - -(char) -11660, 1038860820 + (char) -8567, (int) key);
                    break;
                case 8:
                    args[0] = decryptString(-1038991890 - -(char) -11659, -1038991890 - -(char) -15002, (int) key);
                    break;
                case 10: case 11: case 12: case 13:
                    args[0] = decryptString(-1038991890 - -(char) -11634, -1038991890 - -(char) -12917, (int) key);
                    break;
                default:
                    args[0] = decryptString(-1038991890 - -(char) -11651, 1038860820 + (char) -9786, (int) key);
                    break;
            }
        }

        // Determine second argument
        switch (code) {
            case 10: case 11: case 12: case 13:
                args[1] = decryptString(-1038991890 - -(char) -11632, 1038860820 + (char) -10969, (int) key);
                break;
            default:
                args[1] = decryptString(-1038991890 - -(char) -11633, -1038860820 + -(char) -4707, (int) key);
                // Without scopes, the other codes reuse the second-argument text of codes 10 to
                // 13.
                if (scopes == null) {
                    args[1] = decryptString(-1038991890 - -(char) -11632, 1038860820 + (char) -10969, (int) key);
                }
                break;
        }

        // Determine third argument
        switch (code) {
            case 7:
                args[2] = decryptString(-1038991890 - -(char) -11638, -1038860820 + -(char) -13205, (int) key);
                if (scopes == null) {
                    args[2] = decryptString(-1038991890 - -(char) -11637, 1038991890 - (char) -15095, (int) key);
                }
                break;
            case 8: case 9:
                args[2] = decryptString(-1038991890 - -(char) -11637, 1038991890 - (char) -15095, (int) key);
                break;
            case 10: case 11: case 12: case 13:
                break;
            default:
                args[2] = decryptString(-1038991890 - -(char) -11631, 1038860820 + (char) -10901, (int) key);
                // The second assignment replaces the first, so without scopes the default case
                // ends with the same text as codes 8 and 9.
                if (scopes == null) {
                    args[2] = decryptString(-1038991890 - -(char) -11638, -1038860820 + -(char) -13205, (int) key);
                    args[2] = decryptString(-1038991890 - -(char) -11637, 1038991890 - (char) -15095, (int) key);
                }
                break;
        }

        // String.format fills the template's placeholders from args in order.
        String message = String.format(msg, args);
        RuntimeException exception;
        switch (code) {
            case 10: case 11: case 12: case 13:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    /**
     * Returns its argument unchanged, so throw unwrap(e) rethrows the same IllegalStateException.
     */
    private static IllegalStateException unwrap(IllegalStateException state) {
        return state;
    }

    // Decodes a string table entry on first use and caches it
    private static String decryptString(int key1, int key2, int lengthXor) {
        // The slot index is the low 16 bits of key1 XOR the caller's key XOR a constant, so
        // callers must pass the key their arguments were built for; the index must land within the
        // 22 slots.
        int dataIndex = (key1 ^ lengthXor ^ 0xFFFFB885) & 0xFFFF;
        if (stringCache[dataIndex] == null) {
            char[] chars = strings[dataIndex].toCharArray();
            int shiftBase;
            // The low byte of the entry's first char picks shiftBase from a fixed 256-way table,
            // and that char is then decoded along with the rest.
            switch (chars[0] & 0xFF) {
                case 0: shiftBase = 90; break;
                case 1: shiftBase = 42; break;
                case 2: shiftBase = 247; break;
                case 3: shiftBase = 64; break;
                case 4: shiftBase = 173; break;
                case 5: shiftBase = 78; break;
                case 6: shiftBase = 106; break;
                case 7: shiftBase = 195; break;
                case 8: shiftBase = 243; break;
                case 9: shiftBase = 248; break;
                case 10: shiftBase = 157; break;
                case 11: shiftBase = 73; break;
                case 12: shiftBase = 54; break;
                case 13: shiftBase = 4; break;
                case 14: shiftBase = 16; break;
                case 15: shiftBase = 139; break;
                case 16: shiftBase = 232; break;
                case 17: shiftBase = 57; break;
                case 18: shiftBase = 208; break;
                case 19: shiftBase = 168; break;
                case 20: shiftBase = 55; break;
                case 21: shiftBase = 188; break;
                case 22: shiftBase = 34; break;
                case 23: shiftBase = 43; break;
                case 24: shiftBase = 39; break;
                case 25: shiftBase = 83; break;
                case 26: shiftBase = 199; break;
                case 27: shiftBase = 100; break;
                case 28: shiftBase = 81; break;
                case 29: shiftBase = 169; break;
                case 30: shiftBase = 239; break;
                case 31: shiftBase = 2; break;
                case 32: shiftBase = 101; break;
                case 33: shiftBase = 229; break;
                case 34: shiftBase = 96; break;
                case 35: shiftBase = 210; break;
                case 36: shiftBase = 233; break;
                case 37: shiftBase = 224; break;
                case 38: shiftBase = 60; break;
                case 39: shiftBase = 97; break;
                case 40: shiftBase = 28; break;
                case 41: shiftBase = 30; break;
                case 42: shiftBase = 134; break;
                case 43: shiftBase = 95; break;
                case 44: shiftBase = 107; break;
                case 45: shiftBase = 170; break;
                case 46: shiftBase = 10; break;
                case 47: shiftBase = 238; break;
                case 48: shiftBase = 80; break;
                case 49: shiftBase = 98; break;
                case 50: shiftBase = 135; break;
                case 51: shiftBase = 126; break;
                case 52: shiftBase = 182; break;
                case 53: shiftBase = 221; break;
                case 54: shiftBase = 145; break;
                case 55: shiftBase = 128; break;
                case 56: shiftBase = 117; break;
                case 57: shiftBase = 177; break;
                case 58: shiftBase = 41; break;
                case 59: shiftBase = 178; break;
                case 60: shiftBase = 249; break;
                case 61: shiftBase = 36; break;
                case 62: shiftBase = 225; break;
                case 63: shiftBase = 59; break;
                case 64: shiftBase = 252; break;
                case 65: shiftBase = 190; break;
                case 66: shiftBase = 33; break;
                case 67: shiftBase = 103; break;
                case 68: shiftBase = 111; break;
                case 69: shiftBase = 127; break;
                case 70: shiftBase = 132; break;
                case 71: shiftBase = 40; break;
                case 72: shiftBase = 121; break;
                case 73: shiftBase = 242; break;
                case 74: shiftBase = 46; break;
                case 75: shiftBase = 70; break;
                case 76: shiftBase = 207; break;
                case 77: shiftBase = 201; break;
                case 78: shiftBase = 220; break;
                case 79: shiftBase = 25; break;
                case 80: shiftBase = 67; break;
                case 81: shiftBase = 23; break;
                case 82: shiftBase = 171; break;
                case 83: shiftBase = 110; break;
                case 84: shiftBase = 19; break;
                case 85: shiftBase = 231; break;
                case 86: shiftBase = 124; break;
                case 87: shiftBase = 137; break;
                case 88: shiftBase = 6; break;
                case 89: shiftBase = 116; break;
                case 90: shiftBase = 186; break;
                case 91: shiftBase = 66; break;
                case 92: shiftBase = 185; break;
                case 93: shiftBase = 197; break;
                case 94: shiftBase = 143; break;
                case 95: shiftBase = 234; break;
                case 96: shiftBase = 150; break;
                case 97: shiftBase = 47; break;
                case 98: shiftBase = 200; break;
                case 99: shiftBase = 223; break;
                case 100: shiftBase = 20; break;
                case 101: shiftBase = 140; break;
                case 102: shiftBase = 44; break;
                case 103: shiftBase = 61; break;
                case 104: shiftBase = 161; break;
                case 105: shiftBase = 130; break;
                case 106: shiftBase = 3; break;
                case 107: shiftBase = 172; break;
                case 108: shiftBase = 165; break;
                case 109: shiftBase = 235; break;
                case 110: shiftBase = 244; break;
                case 111: shiftBase = 37; break;
                case 112: shiftBase = 209; break;
                case 113: shiftBase = 86; break;
                case 114: shiftBase = 105; break;
                case 115: shiftBase = 5; break;
                case 116: shiftBase = 85; break;
                case 117: shiftBase = 149; break;
                case 118: shiftBase = 218; break;
                case 119: shiftBase = 167; break;
                case 120: shiftBase = 184; break;
                case 121: shiftBase = 250; break;
                case 122: shiftBase = 52; break;
                case 123: shiftBase = 35; break;
                case 124: shiftBase = 113; break;
                case 125: shiftBase = 118; break;
                case 126: shiftBase = 94; break;
                case 127: shiftBase = 79; break;
                case 128: shiftBase = 125; break;
                case 129: shiftBase = 12; break;
                case 130: shiftBase = 241; break;
                case 131: shiftBase = 108; break;
                case 132: shiftBase = 63; break;
                case 133: shiftBase = 230; break;
                case 134: shiftBase = 155; break;
                case 135: shiftBase = 193; break;
                case 136: shiftBase = 112; break;
                case 137: shiftBase = 27; break;
                case 138: shiftBase = 196; break;
                case 139: shiftBase = 133; break;
                case 140: shiftBase = 131; break;
                case 141: shiftBase = 166; break;
                case 142: shiftBase = 236; break;
                case 143: shiftBase = 240; break;
                case 144: shiftBase = 203; break;
                case 145: shiftBase = 29; break;
                case 146: shiftBase = 53; break;
                case 147: shiftBase = 88; break;
                case 148: shiftBase = 255; break;
                case 149: shiftBase = 31; break;
                case 150: shiftBase = 181; break;
                case 151: shiftBase = 104; break;
                case 152: shiftBase = 183; break;
                case 153: shiftBase = 22; break;
                case 154: shiftBase = 89; break;
                case 155: shiftBase = 206; break;
                case 156: shiftBase = 158; break;
                case 157: shiftBase = 136; break;
                case 158: shiftBase = 153; break;
                case 159: shiftBase = 163; break;
                case 160: shiftBase = 68; break;
                case 161: shiftBase = 99; break;
                case 162: shiftBase = 226; break;
                case 163: shiftBase = 253; break;
                case 164: shiftBase = 174; break;
                case 165: shiftBase = 175; break;
                case 166: shiftBase = 191; break;
                case 167: shiftBase = 141; break;
                case 168: shiftBase = 142; break;
                case 169: shiftBase = 228; break;
                case 170: shiftBase = 245; break;
                case 171: shiftBase = 13; break;
                case 172: shiftBase = 237; break;
                case 173: shiftBase = 214; break;
                case 174: shiftBase = 7; break;
                case 175: shiftBase = 119; break;
                case 176: shiftBase = 38; break;
                case 177: shiftBase = 159; break;
                case 178: shiftBase = 45; break;
                case 179: shiftBase = 189; break;
                case 180: shiftBase = 164; break;
                case 181: shiftBase = 129; break;
                case 182: shiftBase = 11; break;
                case 183: shiftBase = 76; break;
                case 184: shiftBase = 17; break;
                case 185: shiftBase = 82; break;
                case 186: shiftBase = 192; break;
                case 187: shiftBase = 114; break;
                case 188: shiftBase = 115; break;
                case 189: shiftBase = 211; break;
                case 190: shiftBase = 75; break;
                case 191: shiftBase = 51; break;
                case 192: shiftBase = 50; break;
                case 193: shiftBase = 0; break;
                case 194: shiftBase = 154; break;
                case 195: shiftBase = 216; break;
                case 196: shiftBase = 14; break;
                case 197: shiftBase = 204; break;
                case 198: shiftBase = 151; break;
                case 199: shiftBase = 176; break;
                case 200: shiftBase = 77; break;
                case 201: shiftBase = 251; break;
                case 202: shiftBase = 219; break;
                case 203: shiftBase = 217; break;
                case 204: shiftBase = 202; break;
                case 205: shiftBase = 123; break;
                case 206: shiftBase = 122; break;
                case 207: shiftBase = 198; break;
                case 208: shiftBase = 102; break;
                case 209: shiftBase = 32; break;
                case 210: shiftBase = 227; break;
                case 211: shiftBase = 26; break;
                case 212: shiftBase = 180; break;
                case 213: shiftBase = 72; break;
                case 214: shiftBase = 120; break;
                case 215: shiftBase = 69; break;
                case 216: shiftBase = 65; break;
                case 217: shiftBase = 147; break;
                case 218: shiftBase = 84; break;
                case 219: shiftBase = 1; break;
                case 220: shiftBase = 215; break;
                case 221: shiftBase = 144; break;
                case 222: shiftBase = 93; break;
                case 223: shiftBase = 91; break;
                case 224: shiftBase = 8; break;
                case 225: shiftBase = 187; break;
                case 226: shiftBase = 24; break;
                case 227: shiftBase = 109; break;
                case 228: shiftBase = 87; break;
                case 229: shiftBase = 58; break;
                case 230: shiftBase = 162; break;
                case 231: shiftBase = 254; break;
                case 232: shiftBase = 179; break;
                case 233: shiftBase = 152; break;
                case 234: shiftBase = 138; break;
                case 235: shiftBase = 18; break;
                case 236: shiftBase = 62; break;
                case 237: shiftBase = 246; break;
                case 238: shiftBase = 146; break;
                case 239: shiftBase = 222; break;
                case 240: shiftBase = 156; break;
                case 241: shiftBase = 48; break;
                case 242: shiftBase = 148; break;
                case 243: shiftBase = 194; break;
                case 244: shiftBase = 15; break;
                case 245: shiftBase = 160; break;
                case 246: shiftBase = 205; break;
                case 247: shiftBase = 21; break;
                case 248: shiftBase = 74; break;
                case 249: shiftBase = 56; break;
                case 250: shiftBase = 9; break;
                case 251: shiftBase = 71; break;
                case 252: shiftBase = 49; break;
                case 253: shiftBase = 212; break;
                case 254: shiftBase = 213; break;
                default: shiftBase = 92; break;
            }
            // Two starting byte keys come from the low and second bytes of key2 XOR lengthXor,
            // each minus shiftBase and wrapped into 0 to 255; for example a low byte of 10 with
            // shiftBase 90 gives -80, which becomes 176.
            int keyPart = key2 ^ lengthXor;
            int decryptionKey1 = (keyPart & 0xFF) - shiftBase;
            if (decryptionKey1 < 0) decryptionKey1 += 256;
            int decryptionKey2 = ((keyPart & 0xFFFF) >>> 8) - shiftBase;
            if (decryptionKey2 < 0) decryptionKey2 += 256;
            // Even positions use the first key and odd positions the second. After a char is
            // decoded, its key becomes the old key rotated right by three bits XOR the decoded
            // char; for example key 1 rotates to 32, so every later char depends on the ones
            // before it.
            for (int j = 0; j < chars.length; j++) {
                int activeKey = (j % 2 == 0) ? decryptionKey1 : decryptionKey2;
                int byteVal = ((activeKey >>> 3) | (activeKey << 5)) & 0xFF;
                chars[j] = (char) (chars[j] ^ activeKey);
                if (j % 2 == 0) {
                    decryptionKey1 = (byteVal ^ chars[j]) & 0xFF;
                } else {
                    decryptionKey2 = (byteVal ^ chars[j]) & 0xFF;
                }
            }
            // Interned and cached, so later calls with the same index return this string without
            // decoding again.
            stringCache[dataIndex] = new String(chars).intern();
        }
        return stringCache[dataIndex];
    }

    /**
     * Casts the throwable to the inferred type parameter, which erasure makes unchecked, so
     * checked exceptions propagate without being declared. The RuntimeException return type lets
     * callers write throw rethrow(t), although the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
