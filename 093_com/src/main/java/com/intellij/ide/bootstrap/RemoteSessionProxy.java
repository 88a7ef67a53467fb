/*
 * Turns IDE requests into background work on handlers obtained from a model. The constructor asks
 * the model for a handler collection and keeps the first handler of each of four types. Each
 * public method checks the handler it needs, wraps its work in a ThrowableComputable and passes it
 * to an instance method shaped like runAsync, which returns a CompletableFuture at once. Nearly
 * every call goes through Method and Field objects that CallDispatcher finds by a fixed id and a
 * key derived from the caller's id. Target exceptions are unwrapped and rethrown unchecked through
 * sneakyThrow, many branches depend on whether NotificationBridge.getLoaderState() is null, and
 * messages come from decryptString's cached table.
 */
package com.intellij.ide.bootstrap;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.license.ActionEvent2;
import com.intellij.ide.license.ActionException;
import com.intellij.ide.license.ApplicationServices;
import com.intellij.ide.license.ClientContext;
import com.intellij.ide.license.MalformedAssetException;
import com.intellij.ide.license.ModelElement;
import com.intellij.ide.license.NoItemsException;
import com.intellij.ide.license.ValidationException;
import com.intellij.ide.accessibility.components.CardType;
import com.intellij.ide.accessibility.components.ConfigStore;
import com.intellij.ide.license.AbstractLicensedAsset;
import com.intellij.ide.license.model.ActionOptions;
import com.intellij.ide.license.model.ActionResult;
import com.intellij.ide.license.AssetSource;
import com.intellij.ide.license.model.LocalHandle;
import com.intellij.ide.license.model.LocalStatus;
import com.intellij.ide.license.ModelEntry;
import com.intellij.ide.license.ModelNode;
import com.intellij.ide.license.ModelRegistry;
import com.intellij.ide.license.ModelTypeN;
import com.intellij.ide.license.ProviderHolder;
import com.intellij.ide.license.SessionListener;
import com.intellij.ide.license.AssetRecord;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.CallDispatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All instance fields are final and set once in the constructor. Which requests can succeed is
 * therefore fixed by the handler types the model returned at construction. Scheduled tasks run
 * later, so most lambdas read fields of this instance again through reflection when they run. The
 * exceptions are values a method captures from its own parameters, such as an entry, an asset or a
 * text.
 */
public class RemoteSessionProxy {
    /**
     * Shared logger, assigned as the last step of the static initializer. When a required handler
     * is missing, the public methods get a static Logger field through CallDispatcher and call
     * error on it with an IllegalStateException.
     */
    private static final Logger LOG;
    @NotNull
    private final ExecutorService executor;
    @NotNull
    private final ConfigStore configStore;
    @NotNull
    private final Context model;
    @NotNull
    private final ActionEvent2 settings;
    @Nullable
    private final ModelNode queryHandler;
    @Nullable
    private final ProviderHolder lifecycleHandler;
    @Nullable
    private final SessionListener actionHandler;
    @Nullable
    private final LocalStatus browserHandler;
    /**
     * Encoded table filled by the static initializer with one interned entry per chunk.
     * decryptString reads it by slot and never writes to it.
     */
    private static final String[] strings;
    /**
     * Cache parallel to strings, with 18 slots. decryptString writes each slot on the first
     * request for it, and a null entry means that slot has not been decoded yet.
     */
    private static final String[] decodedStrings;

    // Unpacks the encoded string table: two packed sources, each split into length-prefixed chunks
    static {
        // Holds every chunk from both sources in read order. count is never compared with the
        // array length, so the two sources together must not yield more than these 18 chunks.
        String[] chunks = new String[18];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the chunk about to be read. The first length is set here; every later length
        // is the character stored just before its chunk in the data, used directly as a count.
        char chunkLength = '0';
        // Starts at -1 because the loop increments offset before each read. The same increment
        // later steps over the length character that precedes each chunk after the first.
        int offset = -1;
        // Per-source key. Each character is XORed with key ^ mask, and the reset below gives the
        // second source a different key.
        int key = 88;
        // Records whether the second source is being read, so the loop stops after it instead of
        // resetting again.
        boolean secondPart = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                // The mask repeats every seven positions within a chunk, so positions 0 and 7
                // share a mask. position restarts at zero for each new chunk.
                switch (position % 7) {
                    case 0:
                        mask = 86;
                        break;
                    case 1:
                        mask = 6;
                        break;
                    case 2:
                        mask = 19;
                        break;
                    case 3:
                        mask = 2;
                        break;
                    case 4:
                        mask = 81;
                        break;
                    case 5:
                        mask = 11;
                        break;
                    default:
                        mask = 19;
                        break;
                }
                // XOR with the same value twice restores a character, so this one step reverses
                // the encoding. The result overwrites the chunk's own char array in place.
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                position++;
            } while (position < chars.length);
            // Interning makes equal chunks share one String instance. count then moves on so the
            // next chunk lands in the next slot.
            chunks[count++] = new String(chars).intern();
            // Moves past the chunk just read. While data remains, the character at the new offset
            // gives the next chunk's length, and the loop's increment then steps past that
            // character before reading.
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            // The end of the second source ends decoding. The end of the first source falls
            // through to the reset below.
            if (secondPart) {
                break;
            }
            // Switches to the second source. offset goes back to -1 for the same pre-increment
            // reason, the first chunk length is set explicitly, and the key changes.
            data = "";
            dataLength = "".length();
            chunkLength = '\u0010';
            offset = -1;
            key = 6;
            secondPart = true;
        }
        // strings and the empty decode cache are assigned before LOG, so decryptString has both
        // arrays from this point on.
        strings = chunks;
        decodedStrings = new String[18];
        LOG = Logger.getInstance(RemoteSessionProxy.class);
    }

    /**
     * Builds the instance from a caller id that is used to derive lookup keys. All three
     * references are checked before any field is set. failWithMessage never returns normally, so a
     * null argument ends construction with an IllegalArgumentException chosen by index: 0 for
     * configStore, 1 for model, 2 for settings.
     */
    public RemoteSessionProxy(@NotNull long id, @NotNull ConfigStore configStore, @NotNull Context model,
                              @NotNull ActionEvent2 settings) {
        try {
            // Derived lookup key: the id XORed with a fixed mask. XOR with a constant is
            // one-to-one, so two different ids always give two different keys.
            long key = id ^ 0x6f0a99604146L;
            if (configStore == null) {
                failWithMessage(0);
            }
            if (model == null) {
                failWithMessage(1);
            }
            if (settings == null) {
                failWithMessage(2);
            }
            this.executor = AppExecutorUtil.getAppExecutorService();
            this.configStore = configStore;
            this.model = model;
            this.settings = settings;

            // Asks the model for its handlers through a method resolved by a fixed id and the
            // caller's id, passing the derived key and the settings. The returned Collection is
            // scanned four times below.
            Object[] handlerArgs = CallDispatcher.args(key, settings);
            Method method = CallDispatcher.findMethod(-6265123840179803104L, id);
            Collection handlers;
            try {
                handlers = (Collection) method.invoke(model, handlerArgs);
            } catch (InvocationTargetException e) {
                // Reflection wraps anything the target throws in InvocationTargetException.
                // Unwrapping it here lets the original exception reach the outer catch and the
                // caller unchanged, and every reflected call in this class repeats this step.
                throw e.getTargetException();
            }

            // ContainerUtil.find returns the first matching element or null, so each handler field
            // holds the first element of its type. One object implementing several of these types
            // fills several fields. A type absent from the collection leaves its field null, which
            // later requests check.
            this.lifecycleHandler = (ProviderHolder)
                    ContainerUtil.find(handlers, handler -> (ModelElement) handler instanceof ProviderHolder);
            this.queryHandler = (ModelNode)
                    ContainerUtil.find(handlers, handler -> (ModelElement) handler instanceof ModelNode);
            this.actionHandler = (SessionListener)
                    ContainerUtil.find(handlers, handler -> (ModelElement) handler instanceof SessionListener);
            this.browserHandler = (LocalStatus)
                    ContainerUtil.find(handlers, handler -> (ModelElement) handler instanceof LocalStatus);
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, leaves through sneakyThrow. The constructor
            // therefore declares no exceptions yet still passes on checked ones from the reflected
            // calls.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checks the list and the configured card type, then schedules registration of a ModelEntry
     * built from the list and returns that task's future. Each refusal returns, without throwing,
     * the future that a static reflected method produces from an exception. That exception is a
     * RequestRejectedException when the loader state is non-null or the handler is missing, and an
     * IllegalStateException with a formatted message when the list check or the card type check
     * fails.
     */
    public CompletableFuture connect(List list, long id) {
        try {
            // Each step gets its own key, formed by XORing the same id with a different fixed
            // mask, so no two steps of one call share a key.
            long messageKey = id ^ 0x2c9679741801L;
            long cardKey = id ^ 0x233c0a881658L;
            // Splits a 64-bit key into its upper 32 bits as a long and its lower 32 bits as an
            // int, the two-part form that several reflected calls take. For 0x123456789A the high
            // part is 0x12 and the low part is 0x3456789A. Shifting left 32 and then unsigned
            // right 32 clears the upper half before the int cast.
            long cardKeyHigh = cardKey >>> 32;
            int cardKeyLow = (int) (cardKey << 32 >>> 32);
            long providerKey = id ^ 0x53b43d6b7a62L;
            long entryKey = id ^ 0x3f802f86d3d8L;
            long taskKey = id ^ 0x14a9432fefbdL;
            // Read once per call. Here a non-null state skips every check and all work and goes
            // straight to the rejection at the end of the method.
            ApplicationServices[] state = NotificationBridge.getLoaderState();

            if (state == null) {
                // Reads a ModelNode-typed field of this instance; queryHandler is the only such
                // field. The value stays in result only when the id is not positive.
                Object result = (ModelNode) CallDispatcher.findField(-4450414609682790004L, id).get(this);
                // The handler check and the list check run only for positive ids.
                if (id > 0L) {
                    if (result == null) {
                        ((Logger) CallDispatcher.findField(-4449797859821749361L, id).get(null)).error(
                                new IllegalStateException(
                                        decryptString(1737857130 - 1825, -1737857130 - 9284, (int) id)));
                        // A missing handler is logged as an error, and the caller is told through
                        // a returned future carrying a RequestRejectedException, not through a
                        // thrown exception.
                        Object[] failArgs = CallDispatcher.args(new RequestRejectedException());
                        Method failMethod = CallDispatcher.findMethod(-4460002995954337260L, id);
                        try {
                            return (CompletableFuture) failMethod.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // Asks the caller's list itself, through a reflected one-argument method given
                    // a string from the table. The value it returns must be a Boolean for the cast
                    // below.
                    Object[] checkArgs = CallDispatcher.args(
                            decryptString(1737857130 - 1826, -1737857130 - 15312, (int) id));
                    Method checkMethod = CallDispatcher.findMethod(-4409042185986774135L, id);
                    try {
                        result = checkMethod.invoke(list, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                // Unboxes the check result. A false result becomes an IllegalStateException
                // delivered through the returned future.
                boolean accepted = (Boolean) result;
                if (!accepted) {
                    // The message text comes from a static reflected call given the message key, a
                    // table string and an empty Object array as its last argument.
                    Object[] messageArgs = CallDispatcher.args(messageKey,
                            decryptString(1737857130 - 1823, -1737857130 - 412, (int) id), new Object[0]);
                    Method messageMethod = CallDispatcher.findMethod(-4473558490881402427L, id);
                    String message;
                    try {
                        message = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] failArgs = CallDispatcher.args(new IllegalStateException(message));
                    Method failMethod = CallDispatcher.findMethod(-4460002995954337260L, id);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                Object store = CallDispatcher.findField(-4450308145794372004L, id).get(this);
                // Asks the store for a CardType using the split card key. The request goes on only
                // when the result is the same instance as a static CardType field, compared by
                // reference.
                Object[] cardArgs = CallDispatcher.args(cardKeyHigh, cardKeyLow);
                Method cardMethod = CallDispatcher.findMethod(-4537569592783011969L, id);
                CardType cardType;
                try {
                    cardType = (CardType) cardMethod.invoke(store, cardArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (cardType != (CardType) CallDispatcher.findField(-4476923939115047863L, id).get(null)) {
                    Object[] messageArgs = CallDispatcher.args(messageKey,
                            decryptString(1737857130 - 1824, -1737857130 - -487, (int) id), new Object[0]);
                    Method messageMethod = CallDispatcher.findMethod(-4473558490881402427L, id);
                    String message;
                    try {
                        message = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] failArgs = CallDispatcher.args(new IllegalStateException(message));
                    Method failMethod = CallDispatcher.findMethod(-4460002995954337260L, id);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                // Reads the same store field again and asks it for an ElementProvider. The
                // provider goes into the ModelEntry together with a static ModelRegistry, the
                // caller's list and a derived key.
                Object providerStore = CallDispatcher.findField(-4450308145794372004L, id).get(this);
                Object[] providerArgs = CallDispatcher.args(providerKey);
                Method providerMethod = CallDispatcher.findMethod(-4472576378412628008L, id);
                ElementProvider provider;
                try {
                    provider = (ElementProvider) providerMethod.invoke(providerStore, providerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                ModelEntry entry = new ModelEntry(provider,
                        (ModelRegistry) CallDispatcher.findField(-4538448400728150212L, id).get(null), list,
                        entryKey);

                // The task registers the captured entry on a field of this instance. It then
                // passes that field value and a key to an instance method shaped like
                // resolveHandler and returns the AssetRecord. Its keys come from its own fixed
                // seed, not from the caller's id.
                Object[] taskArgs = CallDispatcher.args((ThrowableComputable) () -> {
                    long lambdaSeed = 3532293946578L;
                    long registerKey = lambdaSeed ^ 0x4636183dc0c5L;
                    long resolveKey = lambdaSeed ^ 0x667ecab4e096L;
                    Object holder = CallDispatcher.findField(4496799950777349591L, lambdaSeed).get(this);
                    Object[] registerArgs = CallDispatcher.args(registerKey, entry);
                    Method registerMethod = CallDispatcher.findMethod(4414856999421345937L, lambdaSeed);
                    try {
                        registerMethod.invoke(holder, registerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] resolveArgs = CallDispatcher.args(
                            CallDispatcher.findField(4496799950777349591L, lambdaSeed).get(this), resolveKey);
                    Method resolveMethod = CallDispatcher.findMethod(4496648546590512849L, lambdaSeed);
                    try {
                        return (AssetRecord) resolveMethod.invoke(this, resolveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }, taskKey);
                // Scheduling goes through an instance method given the computable and a key, the
                // parameter shape of runAsync. Its CompletableFuture is returned without waiting
                // for the task.
                Method runMethod = CallDispatcher.findMethod(-4450159179171950143L, id);
                try {
                    return (CompletableFuture) runMethod.invoke(this, taskArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // Reached only when the loader state is non-null: the request is rejected without
            // reading any handler.
            Object[] failArgs = CallDispatcher.args(new RequestRejectedException());
            Method failMethod = CallDispatcher.findMethod(-4460002995954337260L, id);
            try {
                return (CompletableFuture) failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Schedules a task that reads a snapshot from the lifecycle holder, applies it back onto the
     * holder, resolves an AssetRecord and then makes one more instance call on the same field
     * before returning the record. With a null loader state and no ProviderHolder, the request is
     * logged and rejected. With a non-null state that check is skipped and the task is scheduled
     * anyway.
     */
    public CompletableFuture fetchState(long id) {
        try {
            long taskKey = id ^ 0x38271d412c63L;
            ApplicationServices[] state = NotificationBridge.getLoaderState();

            if (state == null) {
                if ((ProviderHolder) CallDispatcher.findField(135674644660711266L, id).get(this) == null) {
                    ((Logger) CallDispatcher.findField(135399232523286609L, id).get(null)).error(
                            new IllegalStateException(
                                    decryptString(972801540 - 29553, 972801540 - (char) -32081, (int) id)));
                    Object[] failArgs = CallDispatcher.args(new RequestRejectedException());
                    Method failMethod = CallDispatcher.findMethod(127453642500897226L, id);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }

            Object[] taskArgs = CallDispatcher.args((ThrowableComputable) () -> {
                long lambdaSeed = 14328848653553L;
                long snapshotKey = lambdaSeed ^ 0x5ec99a97e246L;
                long applyKey = lambdaSeed ^ 0x6cfabb1b17d4L;
                long resolveKey = lambdaSeed ^ 0x6840967bc0b5L;
                long releaseKey = lambdaSeed ^ 0x1f123b5a6cb4L;
                // holder and currentHolder read the same field, and every instance field here is
                // final, so the snapshot is taken from and applied to the same object.
                Object holder = CallDispatcher.findField(2180873796696895684L, lambdaSeed).get(this);
                Object currentHolder = CallDispatcher.findField(2180873796696895684L, lambdaSeed).get(this);
                Object[] snapshotArgs = CallDispatcher.args(snapshotKey);
                Method snapshotMethod = CallDispatcher.findMethod(2117340555402940907L, lambdaSeed);
                Object snapshot;
                try {
                    snapshot = snapshotMethod.invoke(currentHolder, snapshotArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] applyArgs = CallDispatcher.args(applyKey, snapshot);
                Method applyMethod = CallDispatcher.findMethod(2121712592370135191L, lambdaSeed);
                try {
                    applyMethod.invoke(holder, applyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The record is resolved before the release call, so it reflects the holder after
                // the apply step. An exception from the release call discards the record and fails
                // the task.
                Object[] resolveArgs = CallDispatcher.args(
                        CallDispatcher.findField(2180873796696895684L, lambdaSeed).get(this), resolveKey);
                Method resolveMethod = CallDispatcher.findMethod(2180938734177023730L, lambdaSeed);
                AssetRecord record;
                try {
                    record = (AssetRecord) resolveMethod.invoke(this, resolveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] releaseArgs = CallDispatcher.args(
                        CallDispatcher.findField(2180873796696895684L, lambdaSeed).get(this), releaseKey);
                // Invoked on this instance with the field value and a key, the parameter shape
                // that bindLifecycleHandler and resolveHandler share. Its return value is ignored.
                Method releaseMethod = CallDispatcher.findMethod(2181957161986256249L, lambdaSeed);
                try {
                    releaseMethod.invoke(this, releaseArgs);
                    return record;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }, taskKey);
            Method runMethod = CallDispatcher.findMethod(136224283804160543L, id);
            try {
                return (CompletableFuture) runMethod.invoke(this, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Opens a browser page for each record derived from the holder that passes a settings check. A
     * static method turns the holder into a pipeline, and map, filter and forEach stages are
     * attached to it one after another through reflected calls. Records are handled in the
     * pipeline's own order, and nothing is returned.
     */
    private void bindLifecycleHandler(ProviderHolder holder, long id) {
        try {
            Object[] streamArgs = CallDispatcher.args(holder);
            Method streamMethod = CallDispatcher.findMethod(8205288843833746066L, id);
            Object stream;
            try {
                stream = streamMethod.invoke(null, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Each element becomes an AssetRecord through a reflected no-argument method on that
            // element. The lambda catches everything itself because Function cannot throw checked
            // exceptions.
            Object[] mapArgs = CallDispatcher.args((Function<ProviderHolder, AssetRecord>) item -> {
                try {
                    long lambdaSeed = 9609881721362L;
                    Object[] recordArgs = CallDispatcher.noArgs();
                    Method recordMethod = CallDispatcher.findMethod(1990560237742523089L, lambdaSeed);
                    try {
                        return (AssetRecord) recordMethod.invoke(item, recordArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method mapMethod = CallDispatcher.findMethod(8205356383251780704L, id);
            Object mapped;
            try {
                mapped = mapMethod.invoke(stream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Keeps a record only if it is an AssetSource whose settings, fetched with the split
            // settings key, return Boolean.TRUE when checked with the split check key and a fresh
            // ModelTypeN. Any other result, null or Boolean.FALSE included, drops the record,
            // because Boolean.TRUE.equals is false for them.
            Object[] filterArgs = CallDispatcher.args((Predicate<AssetRecord>) record -> {
                try {
                    long lambdaSeed = 91584229441672L;
                    long settingsKey = lambdaSeed ^ 0x502778b71094L;
                    long settingsKeyHigh = settingsKey >>> 32;
                    int settingsKeyLow = (int) (settingsKey << 32 >>> 32);
                    long checkKey = lambdaSeed ^ 0x4907d9998dceL;
                    long checkKeyHigh = checkKey >>> 32;
                    int checkKeyLow = (int) (checkKey << 32 >>> 32);
                    // The loader state is read again for each record, when the filter runs rather
                    // than when the stage was attached.
                    ApplicationServices[] state = NotificationBridge.getLoaderState();

                    // With a null loader state, a record that is not an AssetSource is dropped
                    // here before the cast below.
                    if (state == null && !(record instanceof AssetSource)) {
                        return false;
                    }
                    AssetSource assetSource = (AssetSource) record;
                    Boolean expected = Boolean.TRUE;
                    Object[] settingsArgs = CallDispatcher.args(settingsKeyHigh, settingsKeyLow);
                    Method settingsMethod = CallDispatcher.findMethod(-9087712978563818885L, lambdaSeed);
                    Object sourceSettings;
                    try {
                        sourceSettings = settingsMethod.invoke(assetSource, settingsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A new ModelTypeN is created for each record and passed as the third argument
                    // of the check. Nothing keeps it afterwards.
                    ModelTypeN type = new ModelTypeN();
                    Object[] checkArgs = CallDispatcher.args(checkKeyHigh, checkKeyLow, type);
                    Method checkMethod = CallDispatcher.findMethod(-9087802875808424787L, lambdaSeed);
                    Object value;
                    try {
                        value = checkMethod.invoke(sourceSettings, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return expected.equals(value);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method filterMethod = CallDispatcher.findMethod(8205500042131545116L, id);
            Object filtered;
            try {
                filtered = filterMethod.invoke(mapped, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The consumer never reads its record argument. Host, port and the URL pieces come
            // from the enclosing holder, a field of this instance and static calls, so each record
            // that passes the filter causes one browse call built from the same inputs.
            Object[] forEachArgs = CallDispatcher.args((Consumer<AssetRecord>) record -> {
                try {
                    long lambdaSeed = 33310469733523L;
                    long sourceKey = lambdaSeed ^ 0x689bb41c8665L;
                    long portKey = lambdaSeed ^ 0x437d31a4f22eL;
                    long hostKey = lambdaSeed ^ 0x28c5232a1ee0L;
                    long hostKeyHigh = hostKey >>> 32;
                    int hostKeyLow = (int) (hostKey << 32 >>> 32);
                    long builderKey = lambdaSeed ^ 0x6cdc7b691048L;
                    long builderKeyHigh = builderKey >>> 32;
                    int builderKeyLow = (int) (builderKey << 32 >>> 32);
                    long firstStepKey = lambdaSeed ^ 0x6482d9f128ceL;
                    long secondStepKey = lambdaSeed ^ 0x4042d0184411L;
                    long urlKey = lambdaSeed ^ 0x2b4e11119175L;
                    ApplicationServices[] state = NotificationBridge.getLoaderState();

                    // Asks the holder for a source object, then reads the port from that source as
                    // an int and turns it into decimal text, so 8080 becomes "8080".
                    Object[] sourceArgs = CallDispatcher.args(sourceKey);
                    Method sourceMethod = CallDispatcher.findMethod(4403495479274038509L, lambdaSeed);
                    Object source;
                    try {
                        source = sourceMethod.invoke(holder, sourceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] portArgs = CallDispatcher.args(portKey);
                    Method portMethod = CallDispatcher.findMethod(4403549872132718954L, lambdaSeed);
                    int port;
                    try {
                        port = (Integer) portMethod.invoke(source, portArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String portValue = Integer.toString(port);

                    Object hostSource = CallDispatcher.findField(4478142843736598316L, lambdaSeed).get(this);
                    Object[] hostArgs = CallDispatcher.args(hostKeyHigh, hostKeyLow);
                    Method hostMethod = CallDispatcher.findMethod(4403404240906209545L, lambdaSeed);
                    String host;
                    try {
                        host = (String) hostMethod.invoke(hostSource, hostArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // A static call taking the split builder key starts a chain. Each of the two
                    // steps returns the object the next call is made on, and the last object
                    // builds the URL string from the host, the port text, a key and a null fourth
                    // argument.
                    Object[] builderArgs = CallDispatcher.args(builderKeyHigh, builderKeyLow);
                    Method builderMethod = CallDispatcher.findMethod(4460775365041168470L, lambdaSeed);
                    Object builder;
                    try {
                        builder = builderMethod.invoke(null, builderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] firstStepArgs = CallDispatcher.args(firstStepKey);
                    Method firstStepMethod = CallDispatcher.findMethod(4460277613302141558L, lambdaSeed);
                    Object firstStep;
                    try {
                        firstStep = firstStepMethod.invoke(builder, firstStepArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondStepArgs = CallDispatcher.args(secondStepKey);
                    Method secondStepMethod = CallDispatcher.findMethod(4460455998067064089L, lambdaSeed);
                    Object secondStep;
                    try {
                        secondStep = secondStepMethod.invoke(firstStep, secondStepArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] urlArgs = CallDispatcher.args(host, portValue, urlKey, null);
                    Method urlMethod = CallDispatcher.findMethod(4403629257402089105L, lambdaSeed);
                    String finalUrl;
                    try {
                        finalUrl = (String) urlMethod.invoke(secondStep, urlArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // With a null loader state, a null URL ends this record without any action.
                    // Otherwise BrowserUtil.browse opens the URL in the system's browser.
                    if (state == null && finalUrl == null) {
                        return;
                    }
                    BrowserUtil.browse(finalUrl);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // forEach is attached last, after filter, so only records that pass the filter reach
            // the consumer. The value this call returns is ignored.
            Method forEachMethod = CallDispatcher.findMethod(8205429256226486425L, id);
            try {
                forEachMethod.invoke(filtered, forEachArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Registers the element with a registry field, asks the registry for a ClientContext and
     * returns the AssetRecord that this context resolves. It returns null when there is no
     * context. The scheduled tasks call an instance method with this same parameter shape: a field
     * value and a key.
     */
    @Nullable
    private AssetRecord resolveHandler(ModelElement element, long id) throws Exception {
        try {
            long registerKey = id ^ 0x5c66502918feL;
            long registerKeyHigh = registerKey >>> 32;
            int registerKeyLow = (int) (registerKey << 32 >>> 32);
            long contextKey = id ^ 0x3664586be6e5L;
            long resolveKey = id ^ 0x7e5a4fd38d5eL;
            ApplicationServices[] state = NotificationBridge.getLoaderState();

            // Registration passes another field of this instance, the upper half of the register
            // key, the element and the lower half, in that order. The halves come from the same
            // split used elsewhere.
            Object registry = CallDispatcher.findField(-2381818685254892571L, id).get(this);
            Object[] registerArgs = CallDispatcher.args(CallDispatcher.findField(-2381572749903312901L, id).get(this),
                    registerKeyHigh, element, registerKeyLow);
            Method registerMethod = CallDispatcher.findMethod(-2459595908558277514L, id);
            try {
                registerMethod.invoke(registry, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Reads the registry field again and requests the context with the context key and the
            // same second field that was passed at registration.
            Object currentRegistry = CallDispatcher.findField(-2381818685254892571L, id).get(this);
            Object[] contextArgs = CallDispatcher.args(contextKey,
                    CallDispatcher.findField(-2381572749903312901L, id).get(this));
            Method contextMethod = CallDispatcher.findMethod(-2464001010376491185L, id);
            ClientContext handlerContext;
            try {
                handlerContext = (ClientContext) contextMethod.invoke(currentRegistry, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] resolveArgs = state;
            // For non-negative ids, a null context with a null loader state returns null instead
            // of making a reflected call on null. Otherwise the argument array becomes just the
            // resolve key.
            if (id >= 0L) {
                if (resolveArgs == null && handlerContext == null) {
                    return null;
                }
                resolveArgs = CallDispatcher.args(resolveKey);
            }
            Method resolveMethod = CallDispatcher.findMethod(-2463608588695299054L, id);
            try {
                return (AssetRecord) resolveMethod.invoke(handlerContext, resolveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates an incomplete future, hands a Runnable to a field of this instance through a
     * reflected call, and returns the future right away. When the Runnable runs, it computes the
     * value and settles the future. A task passed here therefore reports its failures through the
     * future, not at the point where it was scheduled.
     */
    private CompletableFuture runAsync(ThrowableComputable computable, long id) {
        try {
            CompletableFuture future = new CompletableFuture<>();
            Object target = CallDispatcher.findField(3279046900811575028L, id).get(this);
            Object[] submitArgs = CallDispatcher.args((Runnable) () -> {
                try {
                    long taskSeed = 106048253297903L;
                    long errorKey = taskSeed ^ 0x162f8d510041L;
                    try {
                        // The computed value is passed to a reflected method on the future. If the
                        // computable throws, that call is skipped and one of the handlers below
                        // runs instead.
                        Object[] completeArgs = CallDispatcher.args(computable.compute());
                        Method completeMethod = CallDispatcher.findMethod(-8843356432411109915L, taskSeed);
                        try {
                            completeMethod.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (MalformedAssetException malformed) {
                        Object errorTarget = CallDispatcher.findField(-8765390449113011654L, taskSeed).get(this);
                        Object[] errorArgs = CallDispatcher.args(errorKey);
                        Method errorMethod = CallDispatcher.findMethod(-8828046848036540846L, taskSeed);
                        try {
                            errorMethod.invoke(errorTarget, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] failArgs = CallDispatcher.args(malformed);
                        Method failMethod = CallDispatcher.findMethod(-8765086115147792549L, taskSeed);
                        try {
                            failMethod.invoke(future, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        // Any other Throwable fails the future with that throwable, including one
                        // thrown by the completion call itself, since that call sits inside the
                        // same try.
                        Object[] failArgs = CallDispatcher.args(failure);
                        Method failMethod = CallDispatcher.findMethod(-8765086115147792549L, taskSeed);
                        try {
                            failMethod.invoke(future, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable thrown) {
                    // Reached only when one of the failure calls throws. That exception then
                    // leaves the Runnable.
                    throw sneakyThrow(thrown);
                }
            });
            Method submitMethod = CallDispatcher.findMethod(3341894766686611024L, id);
            try {
                // The future is returned only after submission succeeds. If submission throws, the
                // exception goes to the caller and no future is returned.
                submitMethod.invoke(target, submitArgs);
                return future;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds and schedules the same register-and-resolve task as connect, without connect's list
     * and card type checks. Every refusal returns a future carrying a RequestRejectedException.
     */
    public CompletableFuture sendWithRetry(long id, List list, int keyPart) {
        try {
            // Combines id and keyPart into one 64-bit key: id gives the upper 32 bits, and keyPart
            // gives the lower 32 with its sign bits cleared. For id 1 and keyPart -1, shifting
            // keyPart left and then unsigned right by 32 gives 0xFFFFFFFF, and 1 << 32 is
            // 0x100000000, so the key is 0x1FFFFFFFF. Bits of id above bit 31 are shifted out.
            long key = id << 32 | (long) keyPart << 32 >>> 32;
            long providerKey = key ^ 0x3a8e4458b8L;
            long entryKey = key ^ 0x6c0e9ca9f102L;
            long taskKey = key ^ 0x4727f000cd67L;
            ApplicationServices[] state = NotificationBridge.getLoaderState();

            if (state == null) {
                // A missing query handler is logged but does not return here. Control falls
                // through to the shared rejection at the end, as it does for a non-null loader
                // state.
                if ((ModelNode) CallDispatcher.findField(-2240926797597693098L, key).get(this) == null) {
                    ((Logger) CallDispatcher.findField(-2241253424447825579L, key).get(null)).error(
                            new IllegalStateException(
                                    decryptString(-725996730 - -(char) -30639, -725996730 - -30475, (int) key)));
                } else {
                    Object store = CallDispatcher.findField(-2240813634030072698L, key).get(this);
                    Object[] providerArgs = CallDispatcher.args(providerKey);
                    Method providerMethod = CallDispatcher.findMethod(-2074922521814719230L, key);
                    ElementProvider provider;
                    try {
                        provider = (ElementProvider) providerMethod.invoke(store, providerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    ModelEntry entry = new ModelEntry(provider,
                            (ModelRegistry) CallDispatcher.findField(-2027368188212930654L, key).get(null), list,
                            entryKey);

                    Object[] taskArgs = CallDispatcher.args((ThrowableComputable) () -> {
                        long lambdaSeed = 120480500167242L;
                        long registerKey = lambdaSeed ^ 0x2893f877ce5dL;
                        long resolveKey = lambdaSeed ^ 0x8db2afeee0eL;
                        Object holder = CallDispatcher.findField(3530744175884106575L, lambdaSeed).get(this);
                        Object[] registerArgs = CallDispatcher.args(registerKey, entry);
                        Method registerMethod = CallDispatcher.findMethod(3737098912480235017L, lambdaSeed);
                        try {
                            registerMethod.invoke(holder, registerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] resolveArgs = CallDispatcher.args(
                                CallDispatcher.findField(3530744175884106575L, lambdaSeed).get(this), resolveKey);
                        Method resolveMethod = CallDispatcher.findMethod(3530576515236878409L, lambdaSeed);
                        try {
                            return (AssetRecord) resolveMethod.invoke(this, resolveArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }, taskKey);
                    Method runMethod = CallDispatcher.findMethod(-2240672467164318949L, key);
                    try {
                        return (CompletableFuture) runMethod.invoke(this, taskArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }

            Object[] failArgs = CallDispatcher.args(new RequestRejectedException());
            Method failMethod = CallDispatcher.findMethod(-2251604747211925298L, key);
            try {
                return (CompletableFuture) failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Schedules a task that applies the asset to a handler field and returns the resolved value
     * cast to AbstractLicensedAsset. A null asset is reported through a static reflected call
     * given 3, the int parameter shape of failWithMessage, which has its own case for index 3.
     */
    public CompletableFuture submitRequest(@NotNull long id, @NotNull AbstractLicensedAsset asset) {
        try {
            long taskKey = id ^ 0x500b346dea35L;
            ApplicationServices[] state = NotificationBridge.getLoaderState();

            if (asset == null) {
                Object[] checkArgs = CallDispatcher.args(3);
                Method checkMethod = CallDispatcher.findMethod(-4056044026215248437L, id);
                try {
                    checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // callArgs starts as the loader state array. For positive ids it is replaced by the
            // computable and its key, and the scheduling call below receives callArgs as its
            // arguments.
            Object[] callArgs = state;
            if (id > 0L) {
                // The handler check applies only when the loader state is null. A missing
                // ModelNode is then logged and the request rejected.
                if (callArgs == null) {
                    if ((ModelNode) CallDispatcher.findField(-4056415193500742652L, id).get(this) == null) {
                        ((Logger) CallDispatcher.findField(-4055666499996221945L, id).get(null)).error(
                                new IllegalStateException(
                                        decryptString(282586920 - 23139, 282586920 - 27173, (int) id)));
                        Object[] failArgs = CallDispatcher.args(new RequestRejectedException());
                        Method failMethod = CallDispatcher.findMethod(-4066004695197106276L, id);
                        try {
                            return (CompletableFuture) failMethod.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                // The task applies the captured asset with a derived key, then resolves the same
                // field through the call shaped like resolveHandler.
                callArgs = CallDispatcher.args((ThrowableComputable) () -> {
                    long lambdaSeed = 27733287510563L;
                    long applyKey = lambdaSeed ^ 0x358442cc79b2L;
                    long resolveKey = lambdaSeed ^ 0x7c718f54fe67L;
                    Object holder = CallDispatcher.findField(2348290435844401958L, lambdaSeed).get(this);
                    Object[] applyArgs = CallDispatcher.args(asset, applyKey);
                    Method applyMethod = CallDispatcher.findMethod(2541954509921407546L, lambdaSeed);
                    try {
                        applyMethod.invoke(holder, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] resolveArgs = CallDispatcher.args(
                            CallDispatcher.findField(2348290435844401958L, lambdaSeed).get(this), resolveKey);
                    Method resolveMethod = CallDispatcher.findMethod(2348156649705687072L, lambdaSeed);
                    Object resolved;
                    try {
                        resolved = resolveMethod.invoke(this, resolveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (AbstractLicensedAsset) resolved;
                }, taskKey);
            }

            Method runMethod = CallDispatcher.findMethod(-4056160588059831223L, id);
            try {
                return (CompletableFuture) runMethod.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Applies trimmed text to the lifecycle holder and checks the resulting record. A record
     * passes either through its settings or through a separate verification that is waited on for
     * a bounded time. The resolved record is returned only when no ValidationException was
     * obtained. The key that joins id and keyPart is built as in sendWithRetry.
     */
    public CompletableFuture submitText(@NotNull long id, @NotNull String text, int keyPart) {
        try {
            long key = id << 32 | (long) keyPart << 32 >>> 32;
            long taskKey = key ^ 0x11454c2f501eL;
            ApplicationServices[] state = NotificationBridge.getLoaderState();

            if (text == null) {
                // A null text is reported through the static check with index 4.
                Object[] checkArgs = CallDispatcher.args(4);
                Method checkMethod = CallDispatcher.findMethod(9051470251981207520L, key);
                try {
                    checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] callArgs = state;
            // This branch depends on keyPart being non-negative, not on the sign of the id.
            if (keyPart >= 0) {
                if (callArgs == null) {
                    if ((ProviderHolder) CallDispatcher.findField(9052000215529755423L, key).get(this) == null) {
                        ((Logger) CallDispatcher.findField(9051146185351840812L, key).get(null)).error(
                                new IllegalStateException(
                                        decryptString(1754634090 - 26748, 1754634090 - 22594, (int) key)));
                        Object[] failArgs = CallDispatcher.args(new RequestRejectedException());
                        Method failMethod = CallDispatcher.findMethod(9059526163352126903L, key);
                        try {
                            return (CompletableFuture) failMethod.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                callArgs = CallDispatcher.args((ThrowableComputable) () -> {
                    long lambdaSeed = 66820725202985L;
                    long applyKey = lambdaSeed ^ 0x5d376362eb0cL;
                    long sourceKey = lambdaSeed ^ 0x3fa90c577035L;
                    long sourceKeyHigh = sourceKey >>> 32;
                    int sourceKeyLow = (int) (sourceKey << 32 >>> 32);
                    long checkKey = lambdaSeed ^ 0x2689ad79ed6fL;
                    long checkKeyHigh = checkKey >>> 32;
                    int checkKeyLow = (int) (checkKey << 32 >>> 32);
                    long verifyKey = lambdaSeed ^ 0xf9dcd2ccf1dL;
                    long resolveKey = lambdaSeed ^ 0x598d4e023c6dL;
                    // Read again when the task runs, which can be later than the read at
                    // scheduling time. This value decides the branches inside the task.
                    ApplicationServices[] innerState = NotificationBridge.getLoaderState();

                    Object holder = CallDispatcher.findField(-2117759570772587492L, lambdaSeed).get(this);
                    // The text is trimmed before it is applied, so "  abc " reaches the holder as
                    // "abc".
                    Object[] applyArgs = CallDispatcher.args(applyKey, text.trim());
                    Method applyMethod = CallDispatcher.findMethod(-2185961532548445105L, lambdaSeed);
                    try {
                        applyMethod.invoke(holder, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // Stays null unless a ValidationException is obtained below. At the end it
                    // decides whether the record is resolved or an exception is thrown.
                    ValidationException failure = null;
                    // Errors while checking the record are deliberately ignored
                    try {
                        // Any exception in this block, whether from the record lookup, the
                        // settings check, the verification or the wait, happens before failure is
                        // assigned. It therefore leaves failure null, and the task goes on as if
                        // no failure had been found.
                        Object currentHolder = CallDispatcher.findField(-2117759570772587492L, lambdaSeed).get(this);
                        Object[] recordArgs = CallDispatcher.noArgs();
                        Method recordMethod = CallDispatcher.findMethod(-2187386548693370646L, lambdaSeed);
                        AssetRecord record;
                        try {
                            record = (AssetRecord) recordMethod.invoke(currentHolder, recordArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // With a non-null loader state, the record itself is cast and taken as the
                        // failure.
                        if (innerState != null) {
                            Object outcome = record;
                            failure = (ValidationException) outcome;
                        } else {
                            boolean confirmed = false;
                            // A record counts as confirmed only when it is an AssetSource whose
                            // settings return Boolean.TRUE for the split check key and a new
                            // ModelTypeN. This is the same test bindLifecycleHandler applies as
                            // its filter.
                            if (record instanceof AssetSource) {
                                AssetSource assetSource = (AssetSource) record;
                                Object[] settingsArgs = CallDispatcher.args(sourceKeyHigh, sourceKeyLow);
                                Method settingsMethod = CallDispatcher.findMethod(-2215600868598777126L, lambdaSeed);
                                Object sourceSettings;
                                try {
                                    sourceSettings = settingsMethod.invoke(assetSource, settingsArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                ModelTypeN type = new ModelTypeN();
                                Object[] checkArgs = CallDispatcher.args(checkKeyHigh, checkKeyLow, type);
                                Method checkMethod = CallDispatcher.findMethod(-2215545748009108468L, lambdaSeed);
                                Object value;
                                try {
                                    value = checkMethod.invoke(sourceSettings, checkArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                confirmed = Boolean.TRUE.equals(value);
                            }
                            if (!confirmed) {
                                // An unconfirmed record falls back to verification in its own
                                // task. The nested computable calls a method on a field of this
                                // instance and returns null on success or the ValidationException
                                // it caught. The reflection wrapper is unwrapped inside the outer
                                // try, so a ValidationException thrown by the target reaches that
                                // catch instead of escaping.
                                Object[] verifyArgs = CallDispatcher.args((ThrowableComputable) () -> {
                                    long nestedSeed = 68231672038302L;
                                    long nestedKey = nestedSeed ^ 0x60e0cbedae25L;
                                    try {
                                        Object verifier = CallDispatcher.findField(84220595900739499L, nestedSeed)
                                                .get(this);
                                        Object[] nestedArgs = CallDispatcher.args(nestedKey);
                                        Method nestedMethod = CallDispatcher.findMethod(83812973459674920L, nestedSeed);
                                        try {
                                            nestedMethod.invoke(verifier, nestedArgs);
                                            return null;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (ValidationException validation) {
                                        return validation;
                                    }
                                }, verifyKey);
                                Method verifyMethod = CallDispatcher.findMethod(-2117324072009322143L, lambdaSeed);
                                Object pending;
                                try {
                                    pending = verifyMethod.invoke(this, verifyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The pending result is awaited through a reflected call given
                                // 5000 and TimeUnit.MILLISECONDS, a five-second bound. Whatever it
                                // returns is cast to ValidationException.
                                Object[] waitArgs = CallDispatcher.args(5000L, TimeUnit.MILLISECONDS);
                                Method waitMethod = CallDispatcher.findMethod(-2117330882753817638L, lambdaSeed);
                                Object outcome;
                                try {
                                    outcome = waitMethod.invoke(pending, waitArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                failure = (ValidationException) outcome;
                            }
                        }
                    } catch (Throwable ignored) {
                    }

                    // The record is resolved only with a null loader state and no failure. Every
                    // other path throws the stored failure.
                    if (innerState == null && failure == null) {
                        Object[] resolveArgs = CallDispatcher.args(
                                CallDispatcher.findField(-2117759570772587492L, lambdaSeed).get(this), resolveKey);
                        Method resolveMethod = CallDispatcher.findMethod(-2117692428093027798L, lambdaSeed);
                        try {
                            return (AssetRecord) resolveMethod.invoke(this, resolveArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    throw failure;
                }, taskKey);
            }

            Method runMethod = CallDispatcher.findMethod(9051916538613050978L, key);
            try {
                return (CompletableFuture) runMethod.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Schedules a task that begins an action on the session listener, submits ActionOptions built
     * from the action key and a completion consumer, and returns a LocalHandle resolved from the
     * listener. A null action key is reported through the static check with index 5. With a null
     * loader state, a missing listener is logged and the request rejected.
     */
    public CompletableFuture dispatchAction(@NotNull String actionKey, @Nullable long id, @Nullable Runnable callback) {
        try {
            long taskKey = id ^ 0xc3f31fbcdc4L;
            ApplicationServices[] state = NotificationBridge.getLoaderState();

            if (actionKey == null) {
                Object[] checkArgs = CallDispatcher.args(5);
                Method checkMethod = CallDispatcher.findMethod(-2285764523685156294L, id);
                try {
                    checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] callArgs = state;
            if (id >= 0L) {
                if (callArgs == null) {
                    if ((SessionListener) CallDispatcher.findField(-2285799992767004419L, id).get(this) == null) {
                        ((Logger) CallDispatcher.findField(-2286072714897401354L, id).get(null)).error(
                                new IllegalStateException(
                                        decryptString(356641470 - 14218, 356641470 - 18380, (int) id)));
                        Object[] failArgs = CallDispatcher.args(new RequestRejectedException());
                        Method failMethod = CallDispatcher.findMethod(-2277701620292478867L, id);
                        try {
                            return (CompletableFuture) failMethod.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                callArgs = CallDispatcher.args((ThrowableComputable) () -> {
                    long lambdaSeed = 30440769962807L;
                    long beginKey = lambdaSeed ^ 0x37d95e50364L;
                    long beginKeyHigh = beginKey >>> 32;
                    int beginKeyLow = (int) (beginKey << 32 >>> 32);
                    long optionsKey = lambdaSeed ^ 0x514b7cd4ba1fL;
                    long submitKey = lambdaSeed ^ 0x25126e57aaeeL;
                    long handleKey = lambdaSeed ^ 0x7ee72cd31f73L;
                    long checkKey = lambdaSeed ^ 0xf549e16dd3aL;
                    long checkKeyHigh = checkKey >>> 32;
                    int checkKeyLow = (int) (checkKey << 32 >>> 32);
                    long messageKey = lambdaSeed ^ 0x6cc20735bb2L;
                    long cleanupKey = lambdaSeed ^ 0x6ebcd5547021L;
                    long cleanupKeyHigh = cleanupKey >>> 32;
                    int cleanupKeyLow = (int) (cleanupKey << 32 >>> 32);
                    // Read when the task runs. It decides whether an ActionException gets the
                    // conditional cleanup below.
                    ApplicationServices[] innerState = NotificationBridge.getLoaderState();
                    try {
                        Object listener = CallDispatcher.findField(-4503580055379746502L, lambdaSeed).get(this);
                        Object[] beginArgs = CallDispatcher.args(beginKeyHigh, beginKeyLow);
                        Method beginMethod = CallDispatcher.findMethod(-4422411512363223529L, lambdaSeed);
                        try {
                            beginMethod.invoke(listener, beginArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        Object currentListener = CallDispatcher.findField(-4503580055379746502L, lambdaSeed).get(this);
                        // The consumer ignores a null action result and otherwise runs the
                        // caller's callback. When the loader state is null, a null callback is
                        // skipped.
                        Object[] submitArgs = CallDispatcher.args(new ActionOptions(actionKey,
                                (Consumer<ActionResult>) actionResult -> {
                                    try {
                                        // Read each time the consumer is called, so it reflects
                                        // the state when the action completes, not when it was
                                        // submitted.
                                        ApplicationServices[] callbackState = NotificationBridge.getLoaderState();
                                        if (actionResult == null) {
                                            return;
                                        }
                                        if (callbackState == null && callback == null) {
                                            return;
                                        }
                                        callback.run();
                                    } catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                    }
                                }, optionsKey), submitKey);
                        Method submitMethod = CallDispatcher.findMethod(-4422381967647273102L, lambdaSeed);
                        try {
                            submitMethod.invoke(currentListener, submitArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        Object[] handleArgs = CallDispatcher.args(
                                CallDispatcher.findField(-4503580055379746502L, lambdaSeed).get(this), handleKey);
                        Method handleMethod = CallDispatcher.findMethod(-4502941438578120396L, lambdaSeed);
                        Object handle;
                        try {
                            handle = handleMethod.invoke(this, handleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return (LocalHandle) handle;
                    } catch (ActionException failure) {
                        if (innerState == null) {
                            Object[] handledArgs = CallDispatcher.args(checkKeyHigh, checkKeyLow);
                            Method handledMethod = CallDispatcher.findMethod(-4413678200582681715L, lambdaSeed);
                            boolean handled;
                            try {
                                handled = (Boolean) handledMethod.invoke(failure, handledArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            boolean cleanup = handled;
                            if (!handled) {
                                Object[] messageArgs = CallDispatcher.args(messageKey);
                                Method messageMethod = CallDispatcher.findMethod(-4413599789017484057L, lambdaSeed);
                                String message;
                                try {
                                    message = (String) messageMethod.invoke(failure, messageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                cleanup = message == null;
                            }
                            if (cleanup) {
                                Object cleanupTarget = CallDispatcher.findField(-4503580055379746502L, lambdaSeed)
                                        .get(this);
                                Object[] cleanupArgs = CallDispatcher.args(cleanupKeyHigh, cleanupKeyLow);
                                Method cleanupMethod = CallDispatcher.findMethod(-4413559023901458769L, lambdaSeed);
                                try {
                                    cleanupMethod.invoke(cleanupTarget, cleanupArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                        // Thrown from inside a catch clause, so the sibling catch for Throwable
                        // below does not receive it and cleanup does not run a second time.
                        throw failure;
                    } catch (Throwable error) {
                        // Any failure other than an ActionException always gets the cleanup call
                        // on the listener before it is rethrown.
                        Object cleanupTarget = CallDispatcher.findField(-4503580055379746502L, lambdaSeed).get(this);
                        Object[] cleanupArgs = CallDispatcher.args(cleanupKeyHigh, cleanupKeyLow);
                        Method cleanupMethod = CallDispatcher.findMethod(-4413559023901458769L, lambdaSeed);
                        try {
                            cleanupMethod.invoke(cleanupTarget, cleanupArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw error;
                    }
                }, taskKey);
            }

            Method runMethod = CallDispatcher.findMethod(-2286487913017953352L, id);
            try {
                return (CompletableFuture) runMethod.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Points the store at a fresh ModelEntry from the provider for a short time, reads its item
     * list and then restores the earlier snapshot. The list is returned through the task's future.
     * With a null loader state, a missing query handler is logged and the request rejected.
     */
    public CompletableFuture collectItems(long id, int keyPart) {
        try {
            long key = id << 32 | (long) keyPart << 32 >>> 32;
            long taskKey = key ^ 0x4c7b723c2fe2L;
            ApplicationServices[] state = NotificationBridge.getLoaderState();

            if (state == null) {
                if ((ModelNode) CallDispatcher.findField(172169982496852435L, key).get(this) == null) {
                    ((Logger) CallDispatcher.findField(171273941763242960L, key).get(null)).error(
                            new IllegalStateException(
                                    decryptString(1451600250 + (char) -22632, 1451600250 + (char) -26790,
                                            (int) key)));
                    Object[] failArgs = CallDispatcher.args(new RequestRejectedException());
                    Method failMethod = CallDispatcher.findMethod(163741702323272267L, key);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }

            Object[] taskArgs = CallDispatcher.args((ThrowableComputable) () -> {
                long lambdaSeed = 115451641234808L;
                long snapshotKey = lambdaSeed ^ 0x81dfae6e2afL;
                long providerKey = lambdaSeed ^ 0x1d45f4ee3f93L;
                long entryKey = lambdaSeed ^ 0x359268abf0fL;
                long applyKey = lambdaSeed ^ 0x2c00db0d796fL;
                long listKey = lambdaSeed ^ 0xd1bfd791f85L;
                long restoreKey = lambdaSeed ^ 0x45bdc41cdee9L;

                // The snapshot is taken before any change, so the finally block can put it back.
                Object store = CallDispatcher.findField(-8661058098579682179L, lambdaSeed).get(this);
                Object[] snapshotArgs = CallDispatcher.args(snapshotKey);
                Method snapshotMethod = CallDispatcher.findMethod(-8866306490380619510L, lambdaSeed);
                AbstractLicensedAsset snapshot;
                try {
                    snapshot = (AbstractLicensedAsset) snapshotMethod.invoke(store, snapshotArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                try {
                    try {
                        Object target = CallDispatcher.findField(-8661058098579682179L, lambdaSeed).get(this);
                        Object providerSource = CallDispatcher.findField(-8661518707813291091L, lambdaSeed).get(this);
                        Object[] providerArgs = CallDispatcher.args(providerKey);
                        Method providerMethod = CallDispatcher.findMethod(-8926282299382906327L, lambdaSeed);
                        ElementProvider provider;
                        try {
                            provider = (ElementProvider) providerMethod.invoke(providerSource, providerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // This ModelEntry gets only the provider and a key. connect and
                        // sendWithRetry also pass a registry and the caller's list.
                        Object[] applyArgs = CallDispatcher.args(applyKey, new ModelEntry(provider, entryKey));
                        Method applyMethod = CallDispatcher.findMethod(-8867918369855588037L, lambdaSeed);
                        try {
                            applyMethod.invoke(target, applyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object listSource = CallDispatcher.findField(-8661058098579682179L, lambdaSeed).get(this);
                        Object[] listArgs = CallDispatcher.args(listKey);
                        Method listMethod = CallDispatcher.findMethod(-8928173816940333676L, lambdaSeed);
                        try {
                            return (List) listMethod.invoke(listSource, listArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (NoItemsException noItems) {
                        // A NoItemsException from the apply or list calls does not fail the task.
                        // The list comes instead from a static no-argument method.
                        Object[] emptyArgs = CallDispatcher.noArgs();
                        Method emptyMethod = CallDispatcher.findMethod(-8866388791803447219L, lambdaSeed);
                        try {
                            return (List) emptyMethod.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } finally {
                    // Runs on success, in the empty case and on any other exception, so the
                    // snapshot is applied again before the task ends. If the restore call itself
                    // throws, its exception replaces any earlier result or exception.
                    Object restoreTarget = CallDispatcher.findField(-8661058098579682179L, lambdaSeed).get(this);
                    Object[] restoreArgs = CallDispatcher.args(snapshot, restoreKey);
                    Method restoreMethod = CallDispatcher.findMethod(-8926796293733223071L, lambdaSeed);
                    try {
                        restoreMethod.invoke(restoreTarget, restoreArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }, taskKey);
            Method runMethod = CallDispatcher.findMethod(171843908224995742L, key);
            try {
                return (CompletableFuture) runMethod.invoke(this, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Schedules a task that resolves a field of this instance through the call shaped like
     * resolveHandler and returns the AssetRecord. With a null loader state, a missing LocalStatus
     * handler is logged and the request rejected. A non-null state skips that check.
     */
    public CompletableFuture fetchLocalStatus(long id, int keyPart) {
        try {
            long key = id << 32 | (long) keyPart << 32 >>> 32;
            long taskKey = key ^ 0x5ebba17e84f3L;
            ApplicationServices[] state = NotificationBridge.getLoaderState();

            if (state == null) {
                if ((LocalStatus) CallDispatcher.findField(-6237207031135838540L, key).get(this) == null) {
                    ((Logger) CallDispatcher.findField(-6237082518108598079L, key).get(null)).error(
                            new IllegalStateException(
                                    decryptString(-2050721220 - -32710, 2050721220 - 28043, (int) key)));
                    Object[] failArgs = CallDispatcher.args(new RequestRejectedException());
                    Method failMethod = CallDispatcher.findMethod(-6245181012454157990L, key);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }

            Object[] taskArgs = CallDispatcher.args((ThrowableComputable) () -> {
                long lambdaSeed = 44171388446984L;
                // The key comes from the lambda's own seed, not from the caller's id.
                Object[] resolveArgs = CallDispatcher.args(
                        CallDispatcher.findField(-1459244827228365701L, lambdaSeed).get(this),
                        lambdaSeed ^ 0x4d64d47e354cL);
                Method resolveMethod = CallDispatcher.findMethod(-1459899526863715573L, lambdaSeed);
                try {
                    return (AssetRecord) resolveMethod.invoke(this, resolveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }, taskKey);
            Method runMethod = CallDispatcher.findMethod(-6236480671715263857L, key);
            try {
                return (CompletableFuture) runMethod.invoke(this, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds an IllegalArgumentException message from a format string and three arguments taken
     * from the table, then throws it, so it never returns normally. The constructor passes indexes
     * 0 to 2, and other methods pass 3 to 5 through a reflected static call with the same int
     * parameter.
     */
    private static void failWithMessage(int index) {
        try {
            long id = 8187384462331L;
            ApplicationServices[] state = NotificationBridge.getLoaderState();

            String format = decryptString(1176746460 + 28769, 1176746460 + (char) -27646, (int) id);
            Object[] formatArgs = new Object[3];

            // The first argument is chosen by index only when the loader state is null. Indexes 1
            // to 5 have their own entries, and 0 or any other value takes the default. With a
            // non-null state this argument stays null.
            if (state == null) {
                switch (index) {
                    case 1:
                        formatArgs[0] = decryptString(1176746460 + 28759, 1176746460 + 30248, (int) id);
                        break;
                    case 2:
                        formatArgs[0] = decryptString(1176746460 + 28758, 1176746460 + (char) -23763, (int) id);
                        break;
                    case 3:
                        formatArgs[0] = decryptString(1176746460 + 28757, 1176746460 + 31935, (int) id);
                        break;
                    case 4:
                        formatArgs[0] = decryptString(1176746460 + 28756, -1176746460 - 20685, (int) id);
                        break;
                    case 5:
                        formatArgs[0] = decryptString(1176746460 + 28763, 1176746460 + (char) -27270, (int) id);
                        break;
                    default:
                        formatArgs[0] = decryptString(1176746460 + 28768, 1176746460 + (char) -25361, (int) id);
                        break;
                }
            }

            // The middle argument is the same table string for every index.
            formatArgs[1] = decryptString(1176746460 + 28762, 1176746460 + (char) -28636, (int) id);
            if (state == null) {
                // The third argument has its own entries only for 3, 4 and 5. Indexes 0 to 2 share
                // the default, and a non-null loader state leaves it null.
                switch (index) {
                    case 3:
                        formatArgs[2] = decryptString(1176746460 + 28760, -1176746460 + -(char) -32755, (int) id);
                        break;
                    case 4:
                        formatArgs[2] = decryptString(1176746460 + 28751, 1176746460 + (char) -15741, (int) id);
                        break;
                    case 5:
                        formatArgs[2] = decryptString(1176746460 + 28750, -1176746460 + -(char) -18793, (int) id);
                        break;
                    default:
                        formatArgs[2] = decryptString(1176746460 + 28761, 1176746460 + (char) -21868, (int) id);
                        break;
                }
            }

            String message = String.format(format, formatArgs);
            // Thrown inside the try, caught by the catch below and rethrown unchanged by
            // sneakyThrow.
            throw new IllegalArgumentException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes one entry of the string table on first use and caches it
    private static String decryptString(int index, int keySeed, int salt) {
        // Maps the three ints to a table slot: index ^ salt ^ 0x51c0, kept to 16 bits. XOR does
        // not depend on order, so index 0x51c1 with salt 0 picks slot 1. Callers build index and
        // keySeed from constant arithmetic plus their id, so the same constants and the same id
        // always reach the same slot.
        int slot = (index ^ salt ^ 0x51c0) & 0xffff;
        // A slot is decoded on its first request, and later calls return the cached interned
        // string. Concurrent first calls may each decode the slot and store equal results.
        if (decodedStrings[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int offset;
            // The low byte of the first encoded character selects an offset from a fixed table of
            // 256 cases. The same offset is subtracted from both starting keys.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 218;
                    break;
                case 1:
                    offset = 255;
                    break;
                case 2:
                    offset = 125;
                    break;
                case 3:
                    offset = 231;
                    break;
                case 4:
                    offset = 48;
                    break;
                case 5:
                    offset = 98;
                    break;
                case 6:
                    offset = 1;
                    break;
                case 7:
                    offset = 176;
                    break;
                case 8:
                    offset = 25;
                    break;
                case 9:
                    offset = 200;
                    break;
                case 10:
                    offset = 190;
                    break;
                case 11:
                    offset = 41;
                    break;
                case 12:
                    offset = 47;
                    break;
                case 13:
                    offset = 120;
                    break;
                case 14:
                    offset = 112;
                    break;
                case 15:
                    offset = 194;
                    break;
                case 16:
                    offset = 92;
                    break;
                case 17:
                    offset = 246;
                    break;
                case 18:
                    offset = 67;
                    break;
                case 19:
                    offset = 157;
                    break;
                case 20:
                    offset = 43;
                    break;
                case 21:
                    offset = 3;
                    break;
                case 22:
                    offset = 16;
                    break;
                case 23:
                    offset = 96;
                    break;
                case 24:
                    offset = 233;
                    break;
                case 25:
                    offset = 185;
                    break;
                case 26:
                    offset = 177;
                    break;
                case 27:
                    offset = 129;
                    break;
                case 28:
                    offset = 70;
                    break;
                case 29:
                    offset = 102;
                    break;
                case 30:
                    offset = 199;
                    break;
                case 31:
                    offset = 97;
                    break;
                case 32:
                    offset = 62;
                    break;
                case 33:
                    offset = 54;
                    break;
                case 34:
                    offset = 223;
                    break;
                case 35:
                    offset = 99;
                    break;
                case 36:
                    offset = 126;
                    break;
                case 37:
                    offset = 105;
                    break;
                case 38:
                    offset = 215;
                    break;
                case 39:
                    offset = 40;
                    break;
                case 40:
                    offset = 93;
                    break;
                case 41:
                    offset = 238;
                    break;
                case 42:
                    offset = 44;
                    break;
                case 43:
                    offset = 19;
                    break;
                case 44:
                    offset = 61;
                    break;
                case 45:
                    offset = 71;
                    break;
                case 46:
                    offset = 21;
                    break;
                case 47:
                    offset = 217;
                    break;
                case 48:
                    offset = 39;
                    break;
                case 49:
                    offset = 247;
                    break;
                case 50:
                    offset = 121;
                    break;
                case 51:
                    offset = 42;
                    break;
                case 52:
                    offset = 64;
                    break;
                case 53:
                    offset = 162;
                    break;
                case 54:
                    offset = 237;
                    break;
                case 55:
                    offset = 132;
                    break;
                case 56:
                    offset = 115;
                    break;
                case 57:
                    offset = 22;
                    break;
                case 58:
                    offset = 66;
                    break;
                case 59:
                    offset = 13;
                    break;
                case 60:
                    offset = 163;
                    break;
                case 61:
                    offset = 15;
                    break;
                case 62:
                    offset = 77;
                    break;
                case 63:
                    offset = 6;
                    break;
                case 64:
                    offset = 88;
                    break;
                case 65:
                    offset = 11;
                    break;
                case 66:
                    offset = 12;
                    break;
                case 67:
                    offset = 212;
                    break;
                case 68:
                    offset = 127;
                    break;
                case 69:
                    offset = 165;
                    break;
                case 70:
                    offset = 226;
                    break;
                case 71:
                    offset = 186;
                    break;
                case 72:
                    offset = 169;
                    break;
                case 73:
                    offset = 143;
                    break;
                case 74:
                    offset = 240;
                    break;
                case 75:
                    offset = 173;
                    break;
                case 76:
                    offset = 89;
                    break;
                case 77:
                    offset = 111;
                    break;
                case 78:
                    offset = 116;
                    break;
                case 79:
                    offset = 46;
                    break;
                case 80:
                    offset = 55;
                    break;
                case 81:
                    offset = 82;
                    break;
                case 82:
                    offset = 248;
                    break;
                case 83:
                    offset = 193;
                    break;
                case 84:
                    offset = 65;
                    break;
                case 85:
                    offset = 208;
                    break;
                case 86:
                    offset = 119;
                    break;
                case 87:
                    offset = 5;
                    break;
                case 88:
                    offset = 108;
                    break;
                case 89:
                    offset = 146;
                    break;
                case 90:
                    offset = 184;
                    break;
                case 91:
                    offset = 133;
                    break;
                case 92:
                    offset = 32;
                    break;
                case 93:
                    offset = 37;
                    break;
                case 94:
                    offset = 104;
                    break;
                case 95:
                    offset = 154;
                    break;
                case 96:
                    offset = 51;
                    break;
                case 97:
                    offset = 137;
                    break;
                case 98:
                    offset = 128;
                    break;
                case 99:
                    offset = 34;
                    break;
                case 100:
                    offset = 198;
                    break;
                case 101:
                    offset = 124;
                    break;
                case 102:
                    offset = 172;
                    break;
                case 103:
                    offset = 234;
                    break;
                case 104:
                    offset = 4;
                    break;
                case 105:
                    offset = 106;
                    break;
                case 106:
                    offset = 211;
                    break;
                case 107:
                    offset = 229;
                    break;
                case 108:
                    offset = 30;
                    break;
                case 109:
                    offset = 227;
                    break;
                case 110:
                    offset = 179;
                    break;
                case 111:
                    offset = 167;
                    break;
                case 112:
                    offset = 101;
                    break;
                case 113:
                    offset = 94;
                    break;
                case 114:
                    offset = 86;
                    break;
                case 115:
                    offset = 151;
                    break;
                case 116:
                    offset = 164;
                    break;
                case 117:
                    offset = 109;
                    break;
                case 118:
                    offset = 175;
                    break;
                case 119:
                    offset = 57;
                    break;
                case 120:
                    offset = 197;
                    break;
                case 121:
                    offset = 140;
                    break;
                case 122:
                    offset = 155;
                    break;
                case 123:
                    offset = 118;
                    break;
                case 124:
                    offset = 0;
                    break;
                case 125:
                    offset = 107;
                    break;
                case 126:
                    offset = 222;
                    break;
                case 127:
                    offset = 235;
                    break;
                case 128:
                    offset = 219;
                    break;
                case 129:
                    offset = 139;
                    break;
                case 130:
                    offset = 250;
                    break;
                case 131:
                    offset = 33;
                    break;
                case 132:
                    offset = 196;
                    break;
                case 133:
                    offset = 243;
                    break;
                case 134:
                    offset = 209;
                    break;
                case 135:
                    offset = 78;
                    break;
                case 136:
                    offset = 114;
                    break;
                case 137:
                    offset = 2;
                    break;
                case 138:
                    offset = 249;
                    break;
                case 139:
                    offset = 20;
                    break;
                case 140:
                    offset = 29;
                    break;
                case 141:
                    offset = 168;
                    break;
                case 142:
                    offset = 170;
                    break;
                case 143:
                    offset = 252;
                    break;
                case 144:
                    offset = 207;
                    break;
                case 145:
                    offset = 18;
                    break;
                case 146:
                    offset = 158;
                    break;
                case 147:
                    offset = 73;
                    break;
                case 148:
                    offset = 80;
                    break;
                case 149:
                    offset = 28;
                    break;
                case 150:
                    offset = 225;
                    break;
                case 151:
                    offset = 52;
                    break;
                case 152:
                    offset = 72;
                    break;
                case 153:
                    offset = 31;
                    break;
                case 154:
                    offset = 241;
                    break;
                case 155:
                    offset = 91;
                    break;
                case 156:
                    offset = 239;
                    break;
                case 157:
                    offset = 152;
                    break;
                case 158:
                    offset = 244;
                    break;
                case 159:
                    offset = 236;
                    break;
                case 160:
                    offset = 230;
                    break;
                case 161:
                    offset = 23;
                    break;
                case 162:
                    offset = 100;
                    break;
                case 163:
                    offset = 74;
                    break;
                case 164:
                    offset = 224;
                    break;
                case 165:
                    offset = 228;
                    break;
                case 166:
                    offset = 26;
                    break;
                case 167:
                    offset = 156;
                    break;
                case 168:
                    offset = 10;
                    break;
                case 169:
                    offset = 49;
                    break;
                case 170:
                    offset = 36;
                    break;
                case 171:
                    offset = 35;
                    break;
                case 172:
                    offset = 14;
                    break;
                case 173:
                    offset = 232;
                    break;
                case 174:
                    offset = 79;
                    break;
                case 175:
                    offset = 134;
                    break;
                case 176:
                    offset = 123;
                    break;
                case 177:
                    offset = 251;
                    break;
                case 178:
                    offset = 171;
                    break;
                case 179:
                    offset = 17;
                    break;
                case 180:
                    offset = 144;
                    break;
                case 181:
                    offset = 135;
                    break;
                case 182:
                    offset = 103;
                    break;
                case 183:
                    offset = 24;
                    break;
                case 184:
                    offset = 142;
                    break;
                case 185:
                    offset = 85;
                    break;
                case 186:
                    offset = 150;
                    break;
                case 187:
                    offset = 214;
                    break;
                case 188:
                    offset = 136;
                    break;
                case 189:
                    offset = 95;
                    break;
                case 190:
                    offset = 145;
                    break;
                case 191:
                    offset = 122;
                    break;
                case 192:
                    offset = 205;
                    break;
                case 193:
                    offset = 117;
                    break;
                case 194:
                    offset = 59;
                    break;
                case 195:
                    offset = 149;
                    break;
                case 196:
                    offset = 84;
                    break;
                case 197:
                    offset = 183;
                    break;
                case 198:
                    offset = 220;
                    break;
                case 199:
                    offset = 138;
                    break;
                case 200:
                    offset = 90;
                    break;
                case 201:
                    offset = 202;
                    break;
                case 202:
                    offset = 206;
                    break;
                case 203:
                    offset = 75;
                    break;
                case 204:
                    offset = 45;
                    break;
                case 205:
                    offset = 68;
                    break;
                case 206:
                    offset = 9;
                    break;
                case 207:
                    offset = 180;
                    break;
                case 208:
                    offset = 148;
                    break;
                case 209:
                    offset = 189;
                    break;
                case 210:
                    offset = 69;
                    break;
                case 211:
                    offset = 27;
                    break;
                case 212:
                    offset = 153;
                    break;
                case 213:
                    offset = 204;
                    break;
                case 214:
                    offset = 38;
                    break;
                case 215:
                    offset = 83;
                    break;
                case 216:
                    offset = 191;
                    break;
                case 217:
                    offset = 87;
                    break;
                case 218:
                    offset = 201;
                    break;
                case 219:
                    offset = 110;
                    break;
                case 220:
                    offset = 245;
                    break;
                case 221:
                    offset = 187;
                    break;
                case 222:
                    offset = 253;
                    break;
                case 223:
                    offset = 174;
                    break;
                case 224:
                    offset = 242;
                    break;
                case 225:
                    offset = 50;
                    break;
                case 226:
                    offset = 181;
                    break;
                case 227:
                    offset = 254;
                    break;
                case 228:
                    offset = 58;
                    break;
                case 229:
                    offset = 8;
                    break;
                case 230:
                    offset = 113;
                    break;
                case 231:
                    offset = 60;
                    break;
                case 232:
                    offset = 160;
                    break;
                case 233:
                    offset = 216;
                    break;
                case 234:
                    offset = 76;
                    break;
                case 235:
                    offset = 213;
                    break;
                case 236:
                    offset = 159;
                    break;
                case 237:
                    offset = 178;
                    break;
                case 238:
                    offset = 131;
                    break;
                case 239:
                    offset = 161;
                    break;
                case 240:
                    offset = 210;
                    break;
                case 241:
                    offset = 192;
                    break;
                case 242:
                    offset = 130;
                    break;
                case 243:
                    offset = 221;
                    break;
                case 244:
                    offset = 166;
                    break;
                case 245:
                    offset = 81;
                    break;
                case 246:
                    offset = 7;
                    break;
                case 247:
                    offset = 56;
                    break;
                case 248:
                    offset = 63;
                    break;
                case 249:
                    offset = 195;
                    break;
                case 250:
                    offset = 188;
                    break;
                case 251:
                    offset = 53;
                    break;
                case 252:
                    offset = 203;
                    break;
                case 253:
                    offset = 141;
                    break;
                case 254:
                    offset = 147;
                    break;
                default:
                    offset = 182;
                    break;
            }
            int mixed;
            // The starting key for even positions is the low byte of keySeed ^ salt minus the
            // offset, wrapped into 0 to 255. A low byte of 16 with an offset of 40 gives -24,
            // which is corrected to 232.
            int evenKey = ((mixed = keySeed ^ salt) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The starting key for odd positions is the second byte of keySeed ^ salt, bits 8 to
            // 15, with the same subtraction and wrap.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions keep separate keys. After each character is decoded, its key
            // is rotated right by three bits within a byte and XORed with the decoded character.
            // Every character therefore depends on all earlier characters of the same parity, so
            // decoding must start at position 0. A key of 1 becomes 32 after the rotation, before
            // the XOR.
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // The result is interned and cached, so repeated lookups return the identical String
            // instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so no runtime check happens and the throwable leaves
        // unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(x), so the compiler treats the statement as ending that path.
        throw (T) thrown;
    }
}
