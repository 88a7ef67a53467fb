/*
 * Builds a per-client session controller that validates its collaborators, computes fixed client
 * facts (same-client, enabled, ready), builds a list of option items and starts every item's flag
 * at false. Almost every call goes through method and field handles that CallHelper resolves from
 * a numeric id and a long key, and each handle's InvocationTargetException is unwrapped so the
 * callee's own exception escapes. The constructor must run before loadAsync, putFlag and
 * isFlagSet, because they read state it fills in. loadAsync streams the flags that are true into a
 * list, submits them or accepts through the remote client, and attaches a handler that writes
 * result or error properties back. Messages come from a packed string table that the static
 * initializer unpacks and decodeString decodes lazily.
 */
package com.intellij.ide.session;

import com.intellij.ide.services.ClientId2;
import com.intellij.ide.services.ClientSession;
import com.intellij.ide.services.actions.ActionTarget;
import com.intellij.ide.consent.CardId;
import com.intellij.ide.consent.RemoteProxy;
import com.intellij.ide.proxy.ActionHost;
import com.intellij.ide.proxy.Callback;
import com.intellij.ide.proxy.RemoteSessionClient;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remote.model.SessionInfo;
import com.jetbrains.codeWithMe.model.CallHelper;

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

public final class SessionController extends BaseSession implements SessionListener {
    /**
     * Application info passed to the constructor; collectItems reaches an ApplicationInfoEx
     * through a field handle for the subscription form id and tips checks.
     */
    @NotNull
    private final ApplicationInfoEx appInfo;
    /**
     * Executor kept from the constructor argument; it is only stored here and not used by name
     * elsewhere in this class.
     */
    @NotNull
    private final Executor executor;
    /**
     * Not assigned by name in the constructor; the RemoteSessionClient built there is written
     * through a field handle instead, so the field is non-final.
     */
    @NotNull
    private RemoteSessionClient store;
    /**
     * List returned by the instance method the constructor invokes with the client id, a derived
     * key and the callback.
     */
    private final List<OptionItem> items;
    /**
     * True when the constructor's client id equals the ClientId2 that the callback reports; fixed
     * for the controller's lifetime.
     */
    private final boolean sameClient;
    /**
     * Boolean the callback reports for the constructor's client id, fixed at construction.
     */
    private final boolean enabled;
    /**
     * Boolean from a static call given the client id, a derived key and the callback, fixed at
     * construction.
     */
    private final boolean ready;
    /**
     * LinkedHashMap, so iteration follows insertion order; loadAsync's stream therefore yields
     * true flags in the order they were first put.
     */
    private final Map<String, Boolean> flags;
    /**
     * Logger for this class, set at the end of the static initializer after the string table so
     * both exist before any instance method runs.
     */
    private static final Logger LOG;
    // encoded string table and the decoded strings, filled on demand
    private static final String[] strings;
    /**
     * Lazily filled decode cache, parallel to strings and the same length; a null slot means the
     * entry has not been decoded yet.
     */
    private static final String[] stringCache;

    /**
     * Every reference argument is checked before super runs, and each has a fixed index (session 0
     * through host 6) that throwBadArgument turns into an IllegalArgumentException. keyHigh,
     * keyMid and keyLow are not stored; they only form the key that every later handle lookup and
     * derived sub-key depends on, so changing how they are packed breaks each lookup below.
     */
    public SessionController(@NotNull final ClientSession session, @NotNull final int keyHigh, @NotNull final short keyMid,
            @NotNull final ClientId2 clientId, @NotNull final Callback callback, @NotNull final RemoteProxy proxy,
            @NotNull final Executor executor, @NotNull final ApplicationInfoEx appInfo, final int keyLow,
            @NotNull final ActionHost host) {
        // the three key parts are packed into one long
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        // Each sub-key is the packed key XORed with its own constant, so a single key yields
        // distinct values per call. The packing keeps keyHigh in bits 32 and up, the low 16 bits
        // of keyMid in bits 16 to 31 and the low 16 bits of keyLow in bits 0 to 15; keyHigh 1,
        // keyMid 2 and keyLow 3 give 0x1_0002_0003, and the unsigned shift drops a negative
        // keyMid's sign extension.
        long superKey = key ^ 0x47a25ecc83deL;
        long currentClientKey = key ^ 0xe44c2634d27L;
        long enabledKey = key ^ 0x2cdc929f4f3L;
        long storeKey = key ^ 0x58e44800636L;
        // The inverse of the packing: bits 32 and up, bits 16 to 31, and bits 0 to 15 of storeKey,
        // so 0x1_0002_0003 splits back into 1, 2 and 3 for the RemoteSessionClient constructor.
        int storeHigh = (int) (storeKey >>> 32);
        int storeMid = (int) (storeKey << 32 >>> 48);
        int storeLow = (int) (storeKey << 48 >>> 48);
        long itemsKey = key ^ 0x22b7b3b6eff9L;
        long readyKey = key ^ 0x10e90d2fe8b8L;
        long refreshKey = key ^ 0x575f23c6c394L;
        // Checks run in parameter order, so with several nulls only the first one's index is
        // reported.
        if (session == null) {
            throwBadArgument(0);
        }
        if (clientId == null) {
            throwBadArgument(1);
        }
        if (callback == null) {
            throwBadArgument(2);
        }
        if (proxy == null) {
            throwBadArgument(3);
        }
        if (executor == null) {
            throwBadArgument(4);
        }
        if (appInfo == null) {
            throwBadArgument(5);
        }
        if (host == null) {
            throwBadArgument(6);
        }
        // The superclass receives its own derived key and the same session, client id, callback,
        // proxy and host objects.
        super(superKey, session, clientId, callback, proxy, host);
        // Created before the item loop below, which writes an entry per item through a field
        // handle.
        this.flags = new LinkedHashMap<String, Boolean>();
        try {
            // Asks the callback, via a resolved method, for a ClientId2 that is compared with the
            // constructor's own id.
            Object[] currentClientArgs = CallHelper.args(currentClientKey);
            Method currentClientMethod = CallHelper.method(-595182669682417916L, key);
            ClientId2 currentClient;
            // Reflection wraps a callee's exception in InvocationTargetException; throwing its
            // target exposes the original exception, and the outer catch rethrows it unwrapped and
            // undeclared.
            try {
                currentClient = (ClientId2) currentClientMethod.invoke(callback, currentClientArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Uses equals on the argument, so a null result from the callback gives false instead
            // of throwing.
            this.sameClient = clientId.equals(currentClient);
            Object[] enabledArgs = CallHelper.args(enabledKey, clientId);
            Method enabledMethod = CallHelper.method(-613350727524229807L, key);
            boolean isEnabled;
            try {
                // Casting to Boolean and unboxing means a null result ends in
                // NullPointerException, which propagates out of the constructor.
                isEnabled = (Boolean) enabledMethod.invoke(callback, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.enabled = isEnabled;
            this.executor = executor;
            // The store sub-key is passed in its three split parts together with the proxy,
            // callback and client id.
            RemoteSessionClient client = new RemoteSessionClient(proxy, callback, storeHigh, clientId, (short) storeMid,
                    storeLow);
            // Written through a field handle rather than by name, so it must come after the client
            // is built and before any handle reads it.
            CallHelper.field(-670051860641039832L, key).set(this, client);
            this.appInfo = appInfo;
            Object[] itemsArgs = CallHelper.args(clientId, itemsKey, callback);
            Method itemsMethod = CallHelper.method(-667445598153981504L, key);
            List collected;
            try {
                // Invoked on this with arguments in the order client id, items key, callback; the
                // returned List is stored as is.
                collected = (List) itemsMethod.invoke(this, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.items = collected;
            ((List) CallHelper.field(-670049653678026731L, key).get(this)).forEach((Consumer<OptionItem>) item -> {
                try {
                    // The lambda uses its own fixed key for its handles, independent of the
                    // constructor's packed key.
                    long itemKey = 82499989804779L;
                    Object flagMap = CallHelper.field(1584768220148770702L, itemKey).get(this);
                    Object[] idArgs = CallHelper.noArgs();
                    Method idMethod = CallHelper.method(1584916351614179717L, itemKey);
                    Object itemId;
                    try {
                        itemId = idMethod.invoke(item, idArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Every item starts with false under the id its accessor returns; a duplicate
                    // id keeps one entry, later puts replacing earlier values.
                    Object[] putArgs = CallHelper.args(itemId, Boolean.valueOf(false));
                    Method putMethod = CallHelper.method(1710666803040206238L, itemKey);
                    try {
                        putMethod.invoke(flagMap, putArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    // Lambdas cannot throw checked exceptions, so sneakyThrow rethrows them
                    // unchecked from inside forEach.
                    throw sneakyThrow(thrown);
                }
            });
            Object[] readyArgs = CallHelper.args(clientId, readyKey, callback);
            Method readyMethod = CallHelper.method(-605473301358467448L, key);
            boolean isReady;
            try {
                // Invoked with a null receiver, so the resolved method is static.
                isReady = (Boolean) readyMethod.invoke(null, readyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.ready = isReady;
            Object[] refreshArgs = CallHelper.args(refreshKey);
            Method refreshMethod = CallHelper.method(-667497700173115068L, key);
            try {
                // Runs last, once every field above has its value, because refreshState reads
                // state through field handles.
                refreshMethod.invoke(this, refreshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves the constructor as the original throwable
            // without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Pushes three derived property values through one resolved setter, each call taking the
     * property, the value and setKey. Called from the constructor with its refresh sub-key, which
     * decides both setKey and every handle lookup here.
     */
    private void refreshState(long key) {
        try {
            long setKey = key ^ 0x43a7c3b25f02L;
            // This array is only tested for null, and that test picks between the two ways of
            // computing the values below.
            String[] guard = StringTables.current();
            Object textProperty = CallHelper.field(3830320699712408191L, key).get(null);
            Object[] textArgs = CallHelper.args(CallHelper.field(3830265565472297857L, key).get(this));
            Method textMethod = CallHelper.method(3786003334717899361L, key);
            Object text;
            try {
                // The text value comes from a static call given a value read from this instance.
                text = textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setTextArgs = CallHelper.args(textProperty, text, setKey);
            Method setTextMethod = CallHelper.method(3747153375333675307L, key);
            try {
                setTextMethod.invoke(this, setTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            StringTables countProperty = (StringTables) CallHelper.field(3787889648864764707L, key).get(null);
            boolean flag = CallHelper.field(3829765439305251308L, key).getBoolean(this);
            Integer count;
            // With a null array the count is 1 or 0 from the flag; otherwise it is 30 when the
            // flag is set and null when not. A set flag and a non-null array give 30.
            if (guard == null) {
                count = flag ? 1 : 0;
            } else {
                count = flag ? Integer.valueOf(30) : null;
            }
            Object[] setCountArgs = CallHelper.args(countProperty, count, setKey);
            Method setCountMethod = CallHelper.method(3747153375333675307L, key);
            try {
                setCountMethod.invoke(this, setCountArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            StringTables stateProperty = (StringTables) CallHelper.field(3830392326401501155L, key).get(null);
            // Starts from the same boolean field as the count; with a non-null array a false value
            // is replaced by a second boolean field, so the state is their OR.
            boolean state = CallHelper.field(3829765439305251308L, key).getBoolean(this);
            if (guard != null && !state) {
                state = CallHelper.field(3829848124915267098L, key).getBoolean(this);
            }
            Object[] setStateArgs = CallHelper.args(stateProperty, Boolean.valueOf(state), setKey);
            Method setStateMethod = CallHelper.method(3747153375333675307L, key);
            try {
                setStateMethod.invoke(this, setStateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Loads a card, fails when the card's check reports true, collects the names of flags set to
     * true, updates a state property and then calls either an accept method or a submit method
     * with those names on the remote client. The returned stage is the one built by the handler
     * attachment, so callers see the handler's completion rather than the raw remote result.
     */
    @Override
    public CompletionStage<Void> loadAsync() {
        try {
            // Fixed key for every handle in this method; the sub-keys below are XOR variants of
            // it.
            long key = 90096019274411L;
            long cardKey = key ^ 0x7e2505340417L;
            long checkKey = key ^ 0x1f1f0fc19155L;
            // Split into high, middle and low parts the same way as in the constructor, for the
            // card check call.
            int checkHigh = (int) (checkKey >>> 32);
            int checkMid = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long stateKey = key ^ 0x3d940a861399L;
            long cardIdKey = key ^ 0x34eff8eff5d2L;
            long acceptKey = key ^ 0x64d8611b34b8L;
            long submitKey = key ^ 0x734af5a1793cL;
            Object[] cardArgs = CallHelper.args(CallHelper.field(8706989006370789511L, key).get(null), cardKey);
            Method cardMethod = CallHelper.method(8711138460453119534L, key);
            Object cardResult;
            try {
                // The card comes from an instance method given a static field value and the card
                // sub-key.
                cardResult = cardMethod.invoke(this, cardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ConsentCard card = (ConsentCard) cardResult;
            Object[] checkArgs = CallHelper.args(checkHigh, (short) checkMid, checkLow);
            Method checkMethod = CallHelper.method(8708471556841445986L, key);
            boolean failed;
            try {
                // A true result aborts loading: the decoded message is logged as an error and
                // thrown as IllegalStateException, so no remote call starts.
                failed = (Boolean) checkMethod.invoke(card, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (failed) {
                String message = decodeString(-490332870 - -(char) -15855, -490332870 - -27257, (int) key);
                ((Logger) CallHelper.field(8771948875057648182L, key).get(null)).error(message);
                throw new IllegalStateException(message);
            }
            // Streams the entries of an object read through a field handle; for a LinkedHashMap
            // this keeps insertion order.
            Object flagMap = CallHelper.field(8772485086578002894L, key).get(this);
            Object[] entriesArgs = CallHelper.noArgs();
            Method entriesMethod = CallHelper.method(8932868232355631853L, key);
            Object entries;
            try {
                entries = entriesMethod.invoke(flagMap, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = CallHelper.noArgs();
            Method streamMethod = CallHelper.method(8709498327726982645L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(entries, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Keeps an entry only when the accessor resolved here returns Boolean true; a null
            // return would throw on unboxing inside the stream.
            Object[] filterArgs = CallHelper.args((Predicate<Map.Entry>) entry -> {
                try {
                    long entryKey = 43987686926236L;
                    Object[] valueArgs = CallHelper.noArgs();
                    Method valueMethod = CallHelper.method(2792261190334576118L, entryKey);
                    Object value;
                    try {
                        value = valueMethod.invoke(entry, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (Boolean) value;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method filterMethod = CallHelper.method(8898407718548790261L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Maps each kept entry to the String returned by a second resolved accessor.
            Object[] mapArgs = CallHelper.args((Function<Map.Entry, String>) entry -> {
                try {
                    long nameKey = 106726028043574L;
                    Object[] nameArgs = CallHelper.noArgs();
                    Method nameMethod = CallHelper.method(7235614701786208943L, nameKey);
                    Object name;
                    try {
                        name = nameMethod.invoke(entry, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (String) name;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method mapMethod = CallHelper.method(8893677461020612576L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] collectArgs = CallHelper.noArgs();
            Method collectMethod = CallHelper.method(8898412828635122399L, key);
            List keys;
            try {
                // The collected list is captured for the submit branch; it may be empty when no
                // flag is true.
                keys = (List) collectMethod.invoke(mapped, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Sets a state property to the value of a static no-argument call before the remote
            // request is made.
            Object stateProperty = CallHelper.field(8702250203390550964L, key).get(null);
            Object[] stateValueArgs = CallHelper.noArgs();
            Method stateValueMethod = CallHelper.method(8706572533743367527L, key);
            Object stateValue;
            try {
                stateValue = stateValueMethod.invoke(null, stateValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] stateArgs = CallHelper.args(stateProperty, stateValue, stateKey);
            Method stateMethod = CallHelper.method(8690801692630793648L, key);
            try {
                stateMethod.invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] cardIdArgs = CallHelper.args(cardIdKey);
            Method cardIdMethod = CallHelper.method(8708645884586972504L, key);
            Object cardId;
            try {
                cardId = cardIdMethod.invoke(card, cardIdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Compared by reference with a static CardId value, so only that exact instance counts
            // as accepted.
            boolean accepted = cardId == (CardId) CallHelper.field(8714342993965048282L, key).get(null);
            CompletableFuture future;
            // The request and the attachment of its handler happen while holding the monitor of
            // the Callback read through a field handle, serializing them with other code locking
            // the same object.
            synchronized ((Callback) CallHelper.field(8708711315278585891L, key).get(this)) {
                CompletableFuture pending;
                // The accepted branch calls the client with only its sub-key; the other branch
                // also sends the collected names.
                if (accepted) {
                    Object client = CallHelper.field(8771980796292773159L, key).get(this);
                    Object[] acceptArgs = CallHelper.args(acceptKey);
                    Method acceptMethod = CallHelper.method(8658208663878595834L, key);
                    try {
                        pending = (CompletableFuture) acceptMethod.invoke(client, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    Object client = CallHelper.field(8771980796292773159L, key).get(this);
                    Object[] submitArgs = CallHelper.args(submitKey, keys);
                    Method submitMethod = CallHelper.method(8658299335184415246L, key);
                    try {
                        pending = (CompletableFuture) submitMethod.invoke(client, submitArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Runs when the remote future completes. On success with a non-null array it
                // invokes a target method with the target chosen by accepted, stores the converted
                // result in a property and sends a notice, then returns. On failure with a
                // non-null array it first stores the conversion of null, then falls through to the
                // error path. With a null array it goes straight to the error path for every
                // outcome.
                Object[] handleArgs = CallHelper.args((BiFunction<SessionInfo, Throwable, Void>) (result, error) -> {
                    try {
                        long handlerKey = 25085941551613L;
                        long targetKey = handlerKey ^ 0x5e87518721ceL;
                        long propertyKey = handlerKey ^ 0x7ab5d11df8cfL;
                        long noticeKey = handlerKey ^ 0x4d878686c089L;
                        long errorKey = handlerKey ^ 0x3a1d86ffeb29L;
                        // Read when the handler runs, not when loadAsync is called.
                        String[] guard = StringTables.current();
                        if (guard != null) {
                            if (error == null) {
                                ActionTarget target;
                                // accepted is captured from the enclosing method, so the target
                                // reflects the card state at request time.
                                if (accepted) {
                                    target = (ActionTarget) CallHelper.field(-7820452841427827312L, handlerKey)
                                            .get(null);
                                } else {
                                    target = (ActionTarget) CallHelper.field(-7817862308919537552L, handlerKey)
                                            .get(null);
                                }
                                Object[] targetArgs = CallHelper.args(targetKey, target);
                                Method targetMethod = CallHelper.method(-7816111644047702816L, handlerKey);
                                try {
                                    targetMethod.invoke(this, targetArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The same result property is written in both branches; only the
                                // converted value differs.
                                Object resultProperty = CallHelper.field(-7812939042966615838L, handlerKey).get(null);
                                Object[] convertArgs = CallHelper.args(result);
                                Method convertMethod = CallHelper.method(-7814864365332694331L, handlerKey);
                                Object converted;
                                try {
                                    converted = convertMethod.invoke(null, convertArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] resultArgs = CallHelper.args(resultProperty, converted, propertyKey);
                                Method resultMethod = CallHelper.method(-7796389329759840538L, handlerKey);
                                try {
                                    resultMethod.invoke(this, resultArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The notice call receives its sub-key, a static field value and a
                                // null third argument.
                                Object[] noticeArgs = CallHelper.args(noticeKey,
                                        CallHelper.field(-7815364612745190742L, handlerKey).get(null), null);
                                Method noticeMethod = CallHelper.method(-7816513406244563102L, handlerKey);
                                try {
                                    noticeMethod.invoke(this, noticeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                return null;
                            }
                            Object resultProperty = CallHelper.field(-7812939042966615838L, handlerKey).get(null);
                            Object[] convertArgs = CallHelper.args(null);
                            Method convertMethod = CallHelper.method(-7814864365332694331L, handlerKey);
                            Object converted;
                            try {
                                converted = convertMethod.invoke(null, convertArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] resultArgs = CallHelper.args(resultProperty, converted, propertyKey);
                            Method resultMethod = CallHelper.method(-7796389329759840538L, handlerKey);
                            try {
                                resultMethod.invoke(this, resultArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // The error message comes from a static call given the error sub-key and
                        // the throwable, and is stored through the same setter with propertyKey.
                        Object errorProperty = CallHelper.field(-7815364612745190742L, handlerKey).get(null);
                        Object[] messageArgs = CallHelper.args(errorKey, error);
                        Method messageMethod = CallHelper.method(-7816017746242700862L, handlerKey);
                        Object message;
                        try {
                            message = messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] errorArgs = CallHelper.args(errorProperty, message, propertyKey);
                        Method errorMethod = CallHelper.method(-7796389329759840538L, handlerKey);
                        try {
                            errorMethod.invoke(this, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return null;
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, CallHelper.field(8772104001095757751L, key).get(this));
                // Invoked on the pending future with the handler and a value read through a field
                // handle; its return value is what loadAsync hands back.
                Method handleMethod = CallHelper.method(8706372499658587890L, key);
                try {
                    future = (CompletableFuture) handleMethod.invoke(pending, handleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Returned after the monitor is released; completion happens later through the
            // handler.
            return future;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores value under name in an object read through a field handle; key selects both handles,
     * so a wrong key resolves a different member.
     */
    @Override
    public void putFlag(final String name, final long key, final boolean value) {
        try {
            Object flagMap = CallHelper.field(3749002201005590135L, key).get(this);
            Object[] putArgs = CallHelper.args(name, Boolean.valueOf(value));
            Method putMethod = CallHelper.method(3910419202704448615L, key);
            try {
                putMethod.invoke(flagMap, putArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns true only when the stored value equals Boolean.TRUE; an absent name or a null or
     * false value gives false.
     */
    @Override
    public boolean isFlagSet(final long key, final String name) {
        try {
            Boolean expected = Boolean.TRUE;
            Object flagMap = CallHelper.field(-804671271469496667L, key).get(this);
            Object[] getArgs = CallHelper.args(name);
            Method getMethod = CallHelper.method(-674652696257113440L, key);
            Object value;
            try {
                value = getMethod.invoke(flagMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Calling equals on the constant avoids a NullPointerException when the lookup returns
            // null.
            return expected.equals(value);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Packs the three parts into a long like the constructor and reads a boolean field through the
     * handle for that key; the result depends only on the field's current value.
     */
    @Override
    public boolean isEnabledFor(final int keyHigh, final short keyMid, final int keyLow) {
        try {
            return CallHelper.field(-5260410219698235659L,
                    (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48).getBoolean(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds two option items, then chooses between a default list, a two-item list and a list
     * built from subscription settings. Code 8 is reported for a null client id and code 9 for a
     * null callback when the key is positive. Reports through a resolved static method with codes
     * 10 to 13 stand for a null result on the matching path.
     */
    @NotNull
    private List<OptionItem> collectItems(@NotNull final ClientId2 clientId, @NotNull final long key,
            @NotNull final Callback callback) {
        try {
            // Sub-key passed to both text-formatting calls below.
            long formatKey = key ^ 0x620c4b510724L;
            String[] guard = StringTables.current();
            if (clientId == null) {
                Object[] reportArgs = CallHelper.args(8);
                Method reportMethod = CallHelper.method(1822765011481708962L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key > 0L && callback == null) {
                Object[] reportArgs = CallHelper.args(9);
                Method reportMethod = CallHelper.method(1822765011481708962L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The first item's id and format come from the decoded table; its text is the format
            // filled with the client name.
            String firstId = decodeString(-1149090690 - -31550, 1149090690 - (char) -30285, (int) key);
            String firstFormat = decodeString(-1149090690 - -31553, -1149090690 - -(char) -31564, (int) key);
            Object[] formatArgs = new Object[1];
            Object[] clientNameArgs = CallHelper.args(clientId);
            Method clientNameMethod = CallHelper.method(1760628765724729043L, key);
            String clientName;
            try {
                // The client name comes from the callback for this client id and is the only
                // format argument.
                clientName = (String) clientNameMethod.invoke(callback, clientNameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            formatArgs[0] = clientName;
            Object[] firstTextArgs = CallHelper.args(firstFormat, formatKey, formatArgs);
            Method firstTextMethod = CallHelper.method(1961602522371912864L, key);
            String firstText;
            try {
                firstText = (String) firstTextMethod.invoke(null, firstTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Built before any branch so all paths that need it share one instance.
            OptionItem first = new OptionItem(firstId, firstText);
            // The second item's text is formatted with an empty argument array.
            String secondId = decodeString(-1149090690 - -31552, -1149090690 - -(char) -32236, (int) key);
            Object[] secondTextArgs = CallHelper.args(decodeString(-1149090690 - -31547, 1149090690 - (char) -18904,
                    (int) key), formatKey, new Object[0]);
            Method secondTextMethod = CallHelper.method(1961602522371912864L, key);
            String secondText;
            try {
                secondText = (String) secondTextMethod.invoke(null, secondTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            OptionItem second = new OptionItem(secondId, secondText);
            Object owner;
            // Labeled blocks encode the choice. With key positive and a non-null array: first
            // field true leads to the subscription path; first false and second true returns the
            // first and second items as a pair; both false returns the default list. With a null
            // array the first field alone decides between the pair and the subscription path.
            lookup: {
                boolean flag;
                decide: {
                    checked: {
                        flag = CallHelper.field(1822685202337191297L, key).getBoolean(this);
                        // A null array skips the second field and the default list; the first
                        // field alone is then tested below.
                        if (guard == null) {
                            break decide;
                        }
                        if (flag) {
                            break checked;
                        }
                        // Only read when the first field is false and the array is non-null.
                        flag = CallHelper.field(1822602686327233143L, key).getBoolean(this);
                        if (key <= 0L) {
                            break decide;
                        }
                        if (flag) {
                            break checked;
                        }
                        // Result of a static no-argument call, returned directly when non-null.
                        Object[] defaultArgs = CallHelper.noArgs();
                        Method defaultMethod = CallHelper.method(2017277812821420080L, key);
                        List defaults;
                        try {
                            defaults = (List) defaultMethod.invoke(null, defaultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (defaults != null) {
                            return defaults;
                        }
                        Object[] reportArgs = CallHelper.args(10);
                        Method reportMethod = CallHelper.method(1822765011481708962L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return defaults;
                    }
                    // Leaving the checked block re-reads the first field, which is false when
                    // reached through the second field, so that path ends with the pair.
                    owner = this;
                    if (key <= 0L) {
                        break lookup;
                    }
                    flag = CallHelper.field(1822685202337191297L, key).getBoolean(owner);
                }
                // The pair comes from a static call on both items; a null result is reported with
                // code 11 and then returned.
                if (!flag) {
                    Object[] pairArgs = CallHelper.args(first, second);
                    Method pairMethod = CallHelper.method(1821913254886956551L, key);
                    List pair;
                    try {
                        pair = (List) pairMethod.invoke(null, pairArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (pair != null) {
                        return pair;
                    }
                    Object[] reportArgs = CallHelper.args(11);
                    Method reportMethod = CallHelper.method(1822765011481708962L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return pair;
                }
                // Replaces this with the application info read through a field handle before
                // asking for the form id.
                owner = CallHelper.field(1822728928613154603L, key).get(this);
            }
            // A null form id makes the method fall back to the default list below instead of
            // building items.
            Object formId = ((ApplicationInfoEx) owner).getSubscriptionFormId();
            if (key <= 0L || formId == null) {
                if (key > 0L) {
                    Object[] defaultArgs = CallHelper.noArgs();
                    Method defaultMethod = CallHelper.method(2017277812821420080L, key);
                    try {
                        formId = defaultMethod.invoke(null, defaultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // formId holds the default list here; a null is reported with code 12 and then
                // returned.
                List fallback = (List) formId;
                if (fallback != null) {
                    return fallback;
                }
                Object[] reportArgs = CallHelper.args(12);
                Method reportMethod = CallHelper.method(1822765011481708962L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return fallback;
            }
            // With tips available the list is first then second; otherwise it holds only the
            // second item.
            ArrayList list = new ArrayList<>();
            // Read through the same field handle as the form id lookup.
            boolean tipsAvailable = ((ApplicationInfoEx) CallHelper.field(1822728928613154603L, key).get(this))
                    .areSubscriptionTipsAvailable();
            if (key > 0L && guard != null) {
                if (tipsAvailable) {
                    Object[] addFirstArgs = CallHelper.args(first);
                    Method addFirstMethod = CallHelper.method(2013897524678735609L, key);
                    try {
                        addFirstMethod.invoke(list, addFirstArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] addSecondArgs = CallHelper.args(second);
                Method addSecondMethod = CallHelper.method(2013897524678735609L, key);
                try {
                    ((Boolean) addSecondMethod.invoke(list, addSecondArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && list == null) {
                Object[] reportArgs = CallHelper.args(13);
                Method reportMethod = CallHelper.method(1822765011481708962L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return list;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Throws for an argument or result problem identified by index. Indices 10 to 13 use one
     * format with two arguments and raise IllegalStateException; all others use another format
     * with three arguments and raise IllegalArgumentException. The constructor uses 0 to 6;
     * indices 2 and 9 share their first argument.
     */
    private static void throwBadArgument(final int index) {
        long key = 98802829488655L;
        // Whether this array is null changes the argument count and several of the chosen strings.
        String[] guard = StringTables.current();
        String format;
        // The format depends only on whether the index is in 10 to 13.
        switch (index) {
            case 10:
            case 11:
            case 12:
            case 13:
                format = decodeString(-1401793650 - -1115, -1401793650 - 18865, (int) key);
                break;
            default:
                format = decodeString(-1401793650 - -1116, -1401793650 - 12696, (int) key);
                break;
        }
        int size = index;
        if (guard != null) {
            switch (index) {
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
        // With a non-null array the size is 2 for 10 to 13 and 3 otherwise, matching the two
        // format families.
        Object[] args = new Object[size];
        if (guard != null) {
            // The first argument is the part that differs per index; cases 2 and 9 share a string.
            switch (index) {
                case 1:
                    args[0] = decodeString(-1401793650 - -1113, 1401793650 + 843, (int) key);
                    break;
                case 2:
                case 9:
                    args[0] = decodeString(-1401793650 - -1112, 1401793650 + 19924, (int) key);
                    break;
                case 3:
                    args[0] = decodeString(-1401793650 - -1111, 1401793650 + 18852, (int) key);
                    break;
                case 4:
                    args[0] = decodeString(-1401793650 - -1110, -1401793650 - 18487, (int) key);
                    break;
                case 5:
                    args[0] = decodeString(-1401793650 - -1109, 1401793650 + 16969, (int) key);
                    break;
                case 6:
                    args[0] = decodeString(-1401793650 - -1108, 1401793650 - 5124, (int) key);
                    break;
                case 7:
                    args[0] = decodeString(-1401793650 - -1107, -1401793650 - 14885, (int) key);
                    break;
                case 8:
                    args[0] = decodeString(-1401793650 - -1106, 1401793650 - 7479, (int) key);
                    break;
                case 10:
                case 11:
                case 12:
                case 13:
                    args[0] = decodeString(-1401793650 - -1137, 1401793650 + 11613, (int) key);
                    break;
                default:
                    args[0] = decodeString(-1401793650 - -1114, -1401793650 - -10215, (int) key);
                    break;
            }
        }
        // 10 to 13 share one second argument; other indices use a different one, or the 10 to 13
        // one when the array is null.
        switch (index) {
            case 10:
            case 11:
            case 12:
            case 13:
                args[1] = decodeString(-1401793650 - -1135, 1401793650 + 258, (int) key);
                break;
            default:
                args[1] = decodeString(-1401793650 - -1136, -1401793650 - -724, (int) key);
                if (guard == null) {
                    args[1] = decodeString(-1401793650 - -1135, 1401793650 + 258, (int) key);
                }
                break;
        }
        // Index 7 and indices 8 and 9 get their own third argument; 10 to 13 leave the array at
        // two entries.
        switch (index) {
            case 7:
                args[2] = decodeString(-1401793650 - -1133, -1401793650 - 12257, (int) key);
                if (guard == null) {
                    args[2] = decodeString(-1401793650 - -1132, 1401793650 + 5142, (int) key);
                }
                break;
            case 8:
            case 9:
                args[2] = decodeString(-1401793650 - -1132, 1401793650 + 5142, (int) key);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                break;
            default:
                args[2] = decodeString(-1401793650 - -1134, 1401793650 + 2124, (int) key);
                if (guard == null) {
                    args[2] = decodeString(-1401793650 - -1133, -1401793650 - 12257, (int) key);
                    args[2] = decodeString(-1401793650 - -1132, 1401793650 + 5142, (int) key);
                }
                break;
        }
        // Formats after every slot is filled; each index has exactly as many arguments as its
        // format family uses.
        String message = String.format(format, args);
        RuntimeException error;
        // Same split as the format choice, so the exception type always matches the message
        // family.
        switch (index) {
            case 10:
            case 11:
            case 12:
            case 13:
                error = new IllegalStateException(message);
                break;
            default:
                error = new IllegalArgumentException(message);
                break;
        }
        throw error;
    }

    static {
        // decodes the packed string table in two passes with different seeds
        String[] table = new String[22];
        // Next free slot in the 22-entry table; both passes write consecutive slots.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // A char used as its numeric value, so the first chunk is 53 characters long; later chunk
        // lengths are read from the packed text.
        char chunkLength = '5';
        int offset = -1;
        int seed = 13;
        // Each turn decodes one chunk, then either reads the next length from the char after it or
        // switches to the second pass.
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                // The mask repeats every 7 characters; with seed 13, position 0 uses 13 ^ 25 = 20
                // and position 8 uses 13 ^ 1 = 12.
                switch (position % 7) {
                    case 0:
                        mask = 25;
                        break;
                    case 1:
                        mask = 1;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 67;
                        break;
                    case 4:
                        mask = 41;
                        break;
                    case 5:
                        mask = 21;
                        break;
                    default:
                        mask = 123;
                        break;
                }
                // XOR is its own inverse, so the same seed and mask that packed a char restore it.
                chars[position] = (char) (chars[position] ^ (seed ^ mask));
                position++;
            } while (position < chars.length);
            // Interned so equal decoded strings share one instance.
            table[count++] = new String(chars).intern();
            // After a chunk the offset points at the next length char; the loop's increment then
            // steps past it to the chunk start.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The second seed marks the final pass; reaching the end with it stops the loop.
            if (seed == 84) {
                break;
            }
            // Resets all cursor state for the second packed text, with its own first chunk length
            // and seed 84, where position 0 uses 84 ^ 25 = 77.
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0015';
            offset = -1;
            seed = 84;
        }
        // Assigned only after both passes, so decodeString sees a complete table.
        strings = table;
        stringCache = new String[22];
        LOG = Logger.getInstance(SessionController.class);
    }

    // decodes one entry of the string table and caches it
    private static String decodeString(final int id, final int salt, final int key) {
        // Only the low 16 bits select the slot, so callers must pick id and key such that the
        // index is below 22; if id ^ key ^ 0xffffa5e0 ends in 0x0003, slot 3 is used.
        int index = (id ^ key ^ 0xffffa5e0) & 0xffff;
        // Each slot is decoded once; later calls return the cached string whatever salt they pass,
        // so the salt of the first call decides the result.
        if (stringCache[index] == null) {
            char[] chars = strings[index].toCharArray();
            int shift;
            // The first char's low byte selects a starting shift from a fixed table in which each
            // byte maps to a different value.
            switch (chars[0] & 0xff) {
                case 0: shift = 220; break;
                case 1: shift = 54; break;
                case 2: shift = 16; break;
                case 3: shift = 86; break;
                case 4: shift = 180; break;
                case 5: shift = 176; break;
                case 6: shift = 137; break;
                case 7: shift = 166; break;
                case 8: shift = 243; break;
                case 9: shift = 34; break;
                case 10: shift = 250; break;
                case 11: shift = 121; break;
                case 12: shift = 51; break;
                case 13: shift = 174; break;
                case 14: shift = 242; break;
                case 15: shift = 48; break;
                case 16: shift = 21; break;
                case 17: shift = 165; break;
                case 18: shift = 69; break;
                case 19: shift = 228; break;
                case 20: shift = 190; break;
                case 21: shift = 35; break;
                case 22: shift = 80; break;
                case 23: shift = 204; break;
                case 24: shift = 124; break;
                case 25: shift = 161; break;
                case 26: shift = 252; break;
                case 27: shift = 177; break;
                case 28: shift = 74; break;
                case 29: shift = 254; break;
                case 30: shift = 53; break;
                case 31: shift = 140; break;
                case 32: shift = 63; break;
                case 33: shift = 154; break;
                case 34: shift = 189; break;
                case 35: shift = 10; break;
                case 36: shift = 198; break;
                case 37: shift = 11; break;
                case 38: shift = 138; break;
                case 39: shift = 207; break;
                case 40: shift = 64; break;
                case 41: shift = 37; break;
                case 42: shift = 169; break;
                case 43: shift = 163; break;
                case 44: shift = 67; break;
                case 45: shift = 115; break;
                case 46: shift = 23; break;
                case 47: shift = 41; break;
                case 48: shift = 112; break;
                case 49: shift = 222; break;
                case 50: shift = 107; break;
                case 51: shift = 117; break;
                case 52: shift = 195; break;
                case 53: shift = 9; break;
                case 54: shift = 199; break;
                case 55: shift = 25; break;
                case 56: shift = 78; break;
                case 57: shift = 210; break;
                case 58: shift = 129; break;
                case 59: shift = 159; break;
                case 60: shift = 47; break;
                case 61: shift = 83; break;
                case 62: shift = 151; break;
                case 63: shift = 225; break;
                case 64: shift = 104; break;
                case 65: shift = 226; break;
                case 66: shift = 251; break;
                case 67: shift = 146; break;
                case 68: shift = 70; break;
                case 69: shift = 126; break;
                case 70: shift = 230; break;
                case 71: shift = 39; break;
                case 72: shift = 148; break;
                case 73: shift = 103; break;
                case 74: shift = 4; break;
                case 75: shift = 42; break;
                case 76: shift = 216; break;
                case 77: shift = 127; break;
                case 78: shift = 215; break;
                case 79: shift = 182; break;
                case 80: shift = 247; break;
                case 81: shift = 184; break;
                case 82: shift = 87; break;
                case 83: shift = 240; break;
                case 84: shift = 68; break;
                case 85: shift = 213; break;
                case 86: shift = 170; break;
                case 87: shift = 73; break;
                case 88: shift = 18; break;
                case 89: shift = 248; break;
                case 90: shift = 223; break;
                case 91: shift = 19; break;
                case 92: shift = 94; break;
                case 93: shift = 153; break;
                case 94: shift = 6; break;
                case 95: shift = 84; break;
                case 96: shift = 120; break;
                case 97: shift = 219; break;
                case 98: shift = 229; break;
                case 99: shift = 66; break;
                case 100: shift = 197; break;
                case 101: shift = 109; break;
                case 102: shift = 201; break;
                case 103: shift = 162; break;
                case 104: shift = 36; break;
                case 105: shift = 155; break;
                case 106: shift = 194; break;
                case 107: shift = 205; break;
                case 108: shift = 244; break;
                case 109: shift = 156; break;
                case 110: shift = 7; break;
                case 111: shift = 237; break;
                case 112: shift = 238; break;
                case 113: shift = 183; break;
                case 114: shift = 24; break;
                case 115: shift = 141; break;
                case 116: shift = 59; break;
                case 117: shift = 95; break;
                case 118: shift = 132; break;
                case 119: shift = 81; break;
                case 120: shift = 12; break;
                case 121: shift = 253; break;
                case 122: shift = 17; break;
                case 123: shift = 191; break;
                case 124: shift = 105; break;
                case 125: shift = 56; break;
                case 126: shift = 171; break;
                case 127: shift = 110; break;
                case 128: shift = 142; break;
                case 129: shift = 134; break;
                case 130: shift = 227; break;
                case 131: shift = 144; break;
                case 132: shift = 149; break;
                case 133: shift = 157; break;
                case 134: shift = 111; break;
                case 135: shift = 97; break;
                case 136: shift = 185; break;
                case 137: shift = 143; break;
                case 138: shift = 38; break;
                case 139: shift = 27; break;
                case 140: shift = 179; break;
                case 141: shift = 45; break;
                case 142: shift = 13; break;
                case 143: shift = 212; break;
                case 144: shift = 116; break;
                case 145: shift = 164; break;
                case 146: shift = 90; break;
                case 147: shift = 145; break;
                case 148: shift = 188; break;
                case 149: shift = 172; break;
                case 150: shift = 5; break;
                case 151: shift = 28; break;
                case 152: shift = 20; break;
                case 153: shift = 255; break;
                case 154: shift = 3; break;
                case 155: shift = 232; break;
                case 156: shift = 43; break;
                case 157: shift = 113; break;
                case 158: shift = 231; break;
                case 159: shift = 91; break;
                case 160: shift = 99; break;
                case 161: shift = 139; break;
                case 162: shift = 61; break;
                case 163: shift = 235; break;
                case 164: shift = 100; break;
                case 165: shift = 168; break;
                case 166: shift = 76; break;
                case 167: shift = 102; break;
                case 168: shift = 49; break;
                case 169: shift = 118; break;
                case 170: shift = 224; break;
                case 171: shift = 32; break;
                case 172: shift = 22; break;
                case 173: shift = 133; break;
                case 174: shift = 203; break;
                case 175: shift = 152; break;
                case 176: shift = 52; break;
                case 177: shift = 62; break;
                case 178: shift = 147; break;
                case 179: shift = 206; break;
                case 180: shift = 209; break;
                case 181: shift = 130; break;
                case 182: shift = 211; break;
                case 183: shift = 150; break;
                case 184: shift = 79; break;
                case 185: shift = 122; break;
                case 186: shift = 88; break;
                case 187: shift = 29; break;
                case 188: shift = 15; break;
                case 189: shift = 106; break;
                case 190: shift = 175; break;
                case 191: shift = 236; break;
                case 192: shift = 55; break;
                case 193: shift = 233; break;
                case 194: shift = 221; break;
                case 195: shift = 192; break;
                case 196: shift = 193; break;
                case 197: shift = 72; break;
                case 198: shift = 77; break;
                case 199: shift = 214; break;
                case 200: shift = 33; break;
                case 201: shift = 31; break;
                case 202: shift = 96; break;
                case 203: shift = 71; break;
                case 204: shift = 128; break;
                case 205: shift = 239; break;
                case 206: shift = 40; break;
                case 207: shift = 208; break;
                case 208: shift = 186; break;
                case 209: shift = 158; break;
                case 210: shift = 245; break;
                case 211: shift = 160; break;
                case 212: shift = 101; break;
                case 213: shift = 234; break;
                case 214: shift = 202; break;
                case 215: shift = 187; break;
                case 216: shift = 178; break;
                case 217: shift = 218; break;
                case 218: shift = 8; break;
                case 219: shift = 93; break;
                case 220: shift = 200; break;
                case 221: shift = 123; break;
                case 222: shift = 246; break;
                case 223: shift = 44; break;
                case 224: shift = 249; break;
                case 225: shift = 196; break;
                case 226: shift = 131; break;
                case 227: shift = 26; break;
                case 228: shift = 65; break;
                case 229: shift = 30; break;
                case 230: shift = 108; break;
                case 231: shift = 92; break;
                case 232: shift = 167; break;
                case 233: shift = 57; break;
                case 234: shift = 114; break;
                case 235: shift = 98; break;
                case 236: shift = 0; break;
                case 237: shift = 125; break;
                case 238: shift = 58; break;
                case 239: shift = 89; break;
                case 240: shift = 50; break;
                case 241: shift = 82; break;
                case 242: shift = 173; break;
                case 243: shift = 2; break;
                case 244: shift = 75; break;
                case 245: shift = 135; break;
                case 246: shift = 85; break;
                case 247: shift = 241; break;
                case 248: shift = 60; break;
                case 249: shift = 1; break;
                case 250: shift = 136; break;
                case 251: shift = 217; break;
                case 252: shift = 46; break;
                case 253: shift = 181; break;
                case 254: shift = 119; break;
                default: shift = 14; break;
            }
            // salt and key together seed two running states, one for even positions and one for
            // odd.
            int mixed = salt ^ key;
            // Low byte minus the shift, wrapped into 0 to 255; a low byte of 5 with shift 16 gives
            // 245.
            int even = (mixed & 0xff) - shift;
            if (even < 0) {
                even += 256;
            }
            // Second byte minus the same shift, wrapped the same way.
            int odd = ((mixed & 0xffff) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ even);
                    // The state rotates right by 3 within 8 bits and is XORed with the decoded
                    // char; state 0x10 with decoded char 0x41 becomes 0x43.
                    even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
                }
            }
            // Stored interned in the cache; the unsynchronized check means two threads may both
            // decode the same slot, each producing the same result for the same inputs.
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so the throwable leaves unchanged, checked ones
        // included; the RuntimeException return type only lets callers write throw before the
        // call.
        throw (T) thrown;
    }
}
