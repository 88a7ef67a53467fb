/*
 * Runs a set of item operations off the calling thread and hands back futures without waiting for
 * them. The constructor asks the ApplicationContext for a collection of items and keeps the first
 * MarkerItem, ItemStore, HeaderItem and ListItem in it. While NotificationHelper.getStrings()
 * returns null, each public operation first checks that the item field it depends on is set. If it
 * is not, the operation logs an error and returns a future built from a ResourceLoadException.
 * Otherwise it wraps its work in a ThrowableComputable and passes it with a derived key to a call
 * shaped like runInBackground, and that work reads bound values back through calls shaped like
 * resolveItem. Most field reads and calls go through ReflectionHelper lookups keyed by two longs,
 * and every invoke unwraps InvocationTargetException so that the target's own exception
 * propagates.
 */
package com.intellij.ide.dialogs;

import com.intellij.account.model.Value;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.service.AiTermsSettings;
import com.intellij.ide.service.ApiException;
import com.intellij.ide.service.Binding;
import com.intellij.ide.service.ComputeException;
import com.intellij.ide.service.ConfigException;
import com.intellij.ide.service.Item;
import com.intellij.ide.service.ValidationException;
import com.intellij.ide.account.ErrorDialog;
import com.intellij.ide.account.HeaderItem;
import com.intellij.ide.account.ItemStore;
import com.intellij.ide.account.LicensedAssetBase;
import com.intellij.ide.service.account.ListItem;
import com.intellij.ide.account.Lookup;
import com.intellij.ide.account.MarkerItem;
import com.intellij.ide.account.Mode;
import com.intellij.ide.service.account.NotificationEvent;
import com.intellij.ide.service.account.NotificationRequest;
import com.intellij.ide.service.account.NotificationResult;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.account.TrueMatcher;
import com.intellij.ide.consent.ConnectorFactory;
import com.intellij.ide.consent.ConsentStep;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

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
 * Выполняет операции над найденными элементами в фоновом потоке приложения
 * и возвращает их результат через CompletableFuture.
 */
public class BrowserServiceClient {

    /**
     * Set last in the static initializer, after both string tables have been filled.
     */
    private static final Logger LOG;

    /**
     * Taken from AppExecutorUtil's shared application pool in the constructor. Nothing in this
     * class shuts it down.
     */
    @NotNull
    private final ExecutorService executor;
    /**
     * Checked for null before it is assigned; a null argument makes checkArgument throw with index
     * 0.
     */
    @NotNull
    private final ConnectorFactory session;
    /**
     * The constructor calls one method on this object, once, to get the item collection that the
     * four nullable item fields are picked from.
     */
    @NotNull
    private final ApplicationContext service;
    /**
     * Passed, between the two char parts of the split constructor key, to that same call on
     * service.
     */
    @NotNull
    private final AiTermsSettings connector;
    /**
     * Holds the first ItemStore in the collection from service, or null when there is none.
     * ContainerUtil.find keeps only the first match, so any later ItemStore entries are ignored.
     */
    @Nullable
    private final ItemStore editorItem;
    /**
     * Holds the first MarkerItem in the collection, or null when the collection has none.
     */
    @Nullable
    private final MarkerItem mainItem;
    /**
     * Holds the first HeaderItem in the collection, or null when the collection has none.
     */
    @Nullable
    private final HeaderItem toolItem;
    /**
     * Holds the first ListItem in the collection, or null when the collection has none.
     */
    @Nullable
    private final ListItem listItem;
    /**
     * Holds the eighteen entries filled by the static initializer. decodeString only reads them,
     * by slot.
     */
    private static final String[] encodedStrings;
    /**
     * Per-slot cache. A slot stays null until decodeString first fills it, and after that the same
     * interned String is returned for every call that reaches the slot.
     */
    private static final String[] decodedStrings;

    // Decodes the packed string table that decodeString reads from.
    static {
        // Holds up to eighteen decoded chunks. count is the next free index, so a nineteenth chunk
        // would run past the end of the array.
        String[] table = new String[18];
        int count = 0;
        // packed is the source currently being read, and packedLength is its length. Both are
        // replaced when the first source runs out.
        String packed = "";
        int packedLength = "".length();
        // The first chunk's length is preset here. After each chunk, the char at the new offset
        // gives the next chunk's length, and offset++ then skips that char. Example: with
        // chunkLength 3 at offset 0, chars 0 to 2 form the chunk, offset becomes 3, and charAt(3)
        // is the next length.
        char chunkLength = '0';
        int offset = -1;
        decoding:
        while (true) {
            // Chunks from the first source are decoded with salt 112. The switch to the second
            // source below changes salt to 85 for every remaining chunk.
            int salt = 112;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // mode -1 marks the first source and 0 marks the second. Once a chunk is stored, mode
            // decides whether running out of input starts the second source or ends decoding.
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int pos = 0;
                // For a chunk of length one, the end test is skipped on the first pass, so its
                // single char is transformed before pos reaches the length and the chunk is
                // stored.
                boolean checkEnd = length > 1;
                while (true) {
                    if (checkEnd) {
                        if (length <= pos) {
                            // Interning lets identical decoded chunks share one String instance.
                            String decoded = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    table[count++] = decoded;
                                    // Second source with input left: the next length char is read,
                                    // and control leaves the switch to decode that chunk with salt
                                    // 85.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // The second source is used up, so the table is complete and
                                    // the outer loop ends.
                                    break decoding;
                                default:
                                    table[count++] = decoded;
                                    // First source with input left: control restarts the outer
                                    // loop, which resets salt to 112 and skips the length char.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decoding;
                                    }
                                    // The first source is exhausted, so the second source is
                                    // loaded. Its first chunk length is preset to 16, and its
                                    // offset starts again at -1 so that the increment below lands
                                    // on 0.
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            // Only reached with the second source active, so from here salt stays
                            // 85 and mode stays 0.
                            salt = 85;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                    }
                    int mask;
                    // The mask cycles with period seven over the positions of a chunk. Positions 0
                    // and 7 use 15, positions 1 and 8 use 97, and so on up to 30 at positions 6
                    // and 13.
                    switch (pos % 7) {
                        case 0:
                            mask = 15;
                            break;
                        case 1:
                            mask = 97;
                            break;
                        case 2:
                            mask = 124;
                            break;
                        case 3:
                            mask = 111;
                            break;
                        case 4:
                            mask = 33;
                            break;
                        case 5:
                            mask = 6;
                            break;
                        default:
                            mask = 30;
                            break;
                    }
                    // Each char is XORed with salt ^ mask. At position 2 of a first-source chunk
                    // that is 112 ^ 124 = 12.
                    chars[pos] = (char) (chars[pos] ^ (salt ^ mask));
                    pos++;
                    checkEnd = true;
                }
            }
        }
        // The decoded chunks become the table that decodeString indexes by slot.
        encodedStrings = table;
        // The cache starts empty and is filled lazily, one slot at a time on first use.
        decodedStrings = new String[18];
        LOG = Logger.getInstance(BrowserServiceClient.class);
    }

    /**
     * Each of the three object arguments is validated before any field is set, so a null argument
     * throws IllegalArgumentException from checkArgument and no item lookup happens.
     */
    public BrowserServiceClient(
            @NotNull ConnectorFactory session, @NotNull long key, @NotNull ApplicationContext service, @NotNull AiTermsSettings connector) {
        try {
            // A constant XOR is undone, and the 64-bit result is split into a 16-bit high part, a
            // 16-bit middle part and a 32-bit low part, the char, char, int form the lookup call
            // takes. For example, mixed 0x0003000200000001L gives high 3, middle 2 and low 1.
            long mixed = key ^ 0x1f492e22c6bbL;
            int high = (int) (mixed >>> 48);
            int middle = (int) (mixed << 16 >>> 48);
            int low = (int) (mixed << 32 >>> 32);
            if (session == null) {
                checkArgument(0);
            }

            if (service == null) {
                checkArgument(1);
            }

            if (connector == null) {
                checkArgument(2);
            }

            // The executor is assigned here on every construction, but the constructor itself
            // schedules nothing on it.
            this.executor = AppExecutorUtil.getAppExecutorService();
            this.session = session;
            this.service = service;
            this.connector = connector;
            // Arguments are passed in the order high, connector, middle, low, which puts the
            // connector between the two char parts of the key.
            Object[] itemArgs = ReflectionHelper.args((char) high, connector, (char) middle, low);
            // The method is resolved from a fixed id together with the caller's key, so the same
            // key always selects the same target.
            Method itemMethod = ReflectionHelper.method(7822409422677893833L, key);
            Collection items;
            try {
                // The call runs on service, and its result must be a Collection because it is cast
                // before the four searches below.
                items = (Collection) itemMethod.invoke(service, itemArgs);
            } catch (InvocationTargetException invocationTargetException) {
                // Rethrowing the target exception keeps the callee's own exception type instead of
                // the reflection wrapper. The outer catch then passes it on unchanged.
                throw invocationTargetException.getTargetException();
            }
            // Each search scans the whole collection and keeps the first item of one type. An item
            // that is an instance of several of these types can therefore end up in more than one
            // field.
            this.mainItem = (MarkerItem) ContainerUtil.find(items,
                    (Condition<Item>) candidate -> candidate instanceof MarkerItem);
            this.editorItem = (ItemStore) ContainerUtil.find(items,
                    (Condition<Item>) candidate -> candidate instanceof ItemStore);
            this.toolItem = (HeaderItem) ContainerUtil.find(items,
                    (Condition<Item>) candidate -> candidate instanceof HeaderItem);
            this.listItem = (ListItem) ContainerUtil.find(items,
                    (Condition<Item>) candidate -> candidate instanceof ListItem);
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions from the lookup call leave a constructor that
            // declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * A request for the given list is accepted only after three gates pass in order. An
     * ItemStore-typed field must be non-null, a check run on the list itself must return true, and
     * a ConsentStep obtained through a field must be the very instance held in a static
     * ConsentStep field. Each failed gate returns at once with a future built from an exception,
     * so nothing is scheduled.
     */
    public CompletableFuture submitRequest(char high, List items, char middle, int low) {
        try {
            // Rebuilds the 64-bit key from its parts: high fills bits 48 to 63, middle fills bits
            // 32 to 47, and low, taken as unsigned, fills bits 0 to 31. High 1, middle 2 and low 3
            // give 0x0001000200000003L.
            long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
            // Each derived key is the base key XORed with its own constant, so one caller-supplied
            // key yields a distinct key for each downstream call.
            long messageKey = key ^ 0x3f19c247c393L;
            long stepKey = key ^ 0x5208a725acdfL;
            long storeKey = key ^ 0x684cb0382c63L;
            long lookupKey = key ^ 0x66ae7f458716L;
            long backgroundKey = key ^ 0x48bbe253ae91L;
            // When this returns a non-null array, every check in the block below is skipped and
            // the method goes straight to the ResourceLoadException future at the end.
            String[] flags = NotificationHelper.getStrings();
            if (flags == null) {
                // result first holds the ItemStore-typed field. It is later reused for the list
                // check's Boolean outcome.
                Object result = (ItemStore) ReflectionHelper.field(-3584825673177748454L, key).get(this);
                // A char is never below '\0', so this branch always runs. result is always
                // replaced by the list check's outcome before it is unboxed.
                if (high >= '\0') {
                    // With no store nothing can be processed. An IllegalStateException with a
                    // decoded message is logged through a static Logger field, and the caller gets
                    // a future built from a new ResourceLoadException.
                    if (result == null) {
                        try {
                            ((Logger) ReflectionHelper.field(-3584622322074649979L, key).get(null))
                                    .error(new IllegalStateException(decodeString(-834915900 + -(char) -5099,
                                    -835046970 - -(char) -4471, (int) key)));
                        } catch (IllegalStateException e) {
                            // An IllegalStateException that escapes the logging call goes through
                            // unwrap, which returns it unchanged, so it propagates as it was
                            // thrown.
                            throw unwrap(e);
                        }
                        // The failure future is built by a static call whose only argument is the
                        // new ResourceLoadException.
                        Object[] failureArgs = ReflectionHelper.args(new ResourceLoadException());
                        Method failed = ReflectionHelper.method(-3484106789267711843L, key);
                        try {
                            // The future returned by that static call is what the caller receives,
                            // in place of a scheduled task.
                            return (CompletableFuture) failed.invoke(null, failureArgs);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                    }
                    // The list itself is the target of this call, with one decoded string as its
                    // argument. Its result must be a Boolean because it is unboxed just below.
                    Object[] checkArgs = ReflectionHelper.args(decodeString(-834915900 + -(char) -5098,
                            835046970 - (char) -5011, (int) key));
                    Method check = ReflectionHelper.method(-3699459171409864411L, key);
                    try {
                        result = check.invoke(items, checkArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                }
                // A false outcome rejects the request before any ConsentStep or ConsentStore call
                // is made.
                boolean accepted = (Boolean) result;
                if (!accepted) {
                    // The message text comes from a static call that takes messageKey, a decoded
                    // string and an empty Object array. That text becomes the
                    // IllegalStateException carried by the returned future.
                    Object[] messageArgs = ReflectionHelper.args(messageKey,
                            decodeString(-834915900 + -(char) -5097, -835046970 - -(char) -7984, (int) key),
                            new Object[0]);
                    Method message = ReflectionHelper.method(-3677909464500540355L, key);
                    String text;
                    try {
                        text = (String) message.invoke(null, messageArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    // The same static failure call as in the null-store case builds the future,
                    // this time carrying the text-bearing exception.
                    Object[] failureArgs = ReflectionHelper.args(new IllegalStateException(text));
                    Method failed = ReflectionHelper.method(-3484106789267711843L, key);
                    try {
                        return (CompletableFuture) failed.invoke(null, failureArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                }

                // The same field serves as owner for both the ConsentStep call and the
                // ConsentStore call, each with its own derived key.
                Object stepOwner = ReflectionHelper.field(-3584707752866031821L, key).get(this);
                Object[] stepArgs = ReflectionHelper.args(stepKey);
                Method stepMethod = ReflectionHelper.method(-3466888763316954561L, key);
                ConsentStep step;
                try {
                    step = (ConsentStep) stepMethod.invoke(stepOwner, stepArgs);
                } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
                // The comparison is by reference, not equals, so only the exact instance held in
                // the static field lets the request through.
                if (step != (ConsentStep) ReflectionHelper.field(-3461163748745943071L, key).get(null)) {
                    Object[] messageArgs = ReflectionHelper.args(messageKey,
                            decodeString(-834915900 + -(char) -5096, -834915900 + -(char) -14425, (int) key),
                            new Object[0]);
                    Method message = ReflectionHelper.method(-3677909464500540355L, key);
                    String text;
                    try {
                        text = (String) message.invoke(null, messageArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    Object[] failureArgs = ReflectionHelper.args(new IllegalStateException(text));
                    Method failed = ReflectionHelper.method(-3484106789267711843L, key);
                    try {
                        return (CompletableFuture) failed.invoke(null, failureArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                }

                Object storeOwner = ReflectionHelper.field(-3584707752866031821L, key).get(this);
                Object[] storeArgs = ReflectionHelper.args(storeKey);
                Method storeMethod = ReflectionHelper.method(-3529168867735911296L, key);
                ConsentStore store;
                try {
                    store = (ConsentStore) storeMethod.invoke(storeOwner, storeArgs);
                } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
                // The Lookup bundles the store, a Mode taken from a static field, the caller's
                // list and lookupKey. It is built on the calling thread, so the list is captured
                // before the task runs.
                Lookup lookup = new Lookup(store, (Mode) ReflectionHelper.field(-3466965965838259075L, key).get(null),
                        items, lookupKey);
                // The background task registers the Lookup on a field and then reads the result
                // back through a resolveItem-shaped call on the same field, so registration always
                // comes first.
                Object[] taskArgs = ReflectionHelper.args((ThrowableComputable) () -> {
                    // The task key is a constant rather than derived from the caller's key, so
                    // registerKey and resolveKey are the same for every request.
                    long taskKey = 3925770721413L;
                    long registerKey = taskKey ^ 0x6812fa76b8b0L;
                    long resolveKey = taskKey ^ 0x5933b2d88feeL;
                    // resolveKey is split into char, char and int parts, which the receiving side
                    // puts back together into the same 64-bit value. For example,
                    // 0x0003000200000001L splits into 3, 2 and 1.
                    int resolveHigh = (int) (resolveKey >>> 48);
                    int resolveMiddle = (int) (resolveKey << 16 >>> 48);
                    int resolveLow = (int) (resolveKey << 32 >>> 32);
                    // The registry is read from this object when the task runs, not when the
                    // request is made.
                    Object registry = ReflectionHelper.field(6608280576651016687L, taskKey).get(this);
                    Object[] registerArgs = ReflectionHelper.args(lookup, registerKey);
                    Method register = ReflectionHelper.method(6419876690654497239L, taskKey);
                    try {
                        register.invoke(registry, registerArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    // The resolve call passes the field's current value as the item between the
                    // two char parts, the argument order resolveItem declares.
                    Object[] resolveArgs = ReflectionHelper.args((char) resolveHigh,
                            ReflectionHelper.field(6608280576651016687L, taskKey).get(this), (char) resolveMiddle, resolveLow);
                    Method resolve = ReflectionHelper.method(6605359348853141162L, taskKey);
                    try {
                        return (Value) resolve.invoke(this, resolveArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                }, backgroundKey);
                Method run = ReflectionHelper.method(-3576073516623332875L, key);
                try {
                    // The scheduling call runs on this object with a computable and a long, the
                    // shape of runInBackground. Its future is returned without waiting for the
                    // task.
                    return (CompletableFuture) run.invoke(this, taskArgs);
                } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }

            // Reached only when the flags array is non-null. The request is then refused with a
            // ResourceLoadException future.
            Object[] failureArgs = ReflectionHelper.args(new ResourceLoadException());
            Method failed = ReflectionHelper.method(-3484106789267711843L, key);
            try {
                return (CompletableFuture) failed.invoke(null, failureArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any throwable, including a checked one from a lookup call, leaves the method exactly
            // as it was thrown.
            throw rethrow(thrown);
        }
    }

    /**
     * Requires a MarkerItem-typed field. When that field and the flags array are both null, the
     * method logs and returns the ResourceLoadException future. Otherwise it schedules a task that
     * reads a value from a field, writes it back to the same field, resolves the field, dispatches
     * it, and yields the resolved value.
     */
    public CompletableFuture initialize(long key) {
        try {
            // Only the background key comes from the caller's key here. The task derives its own
            // keys from a constant.
            long backgroundKey = key ^ 0x6987b5297db8L;
            String[] flags = NotificationHelper.getStrings();
            if (flags == null) {
                // A non-null flags array skips this check and schedules the task regardless of the
                // field.
                if ((MarkerItem) ReflectionHelper.field(2123146935040248451L, key).get(this) == null) {
                    try {
                        ((Logger) ReflectionHelper.field(2119504105724914092L, key).get(null))
                                .error(new IllegalStateException(decodeString(-1723701570 + -(char) -12228,
                                -1723701570 + -(char) -28562, (int) key)));
                    } catch (IllegalStateException e) {
                        throw unwrap(e);
                    }
                    Object[] failureArgs = ReflectionHelper.args(new ResourceLoadException());
                    Method failed = ReflectionHelper.method(2057254880108678068L, key);
                    try {
                        return (CompletableFuture) failed.invoke(null, failureArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                }
            }

            // The task's four steps run strictly in order on the executor thread: read, update,
            // resolve, dispatch.
            Object[] taskArgs = ReflectionHelper.args((ThrowableComputable) () -> {
                long taskKey = 134133894233232L;
                long itemKey = taskKey ^ 0xbe708211dc2L;
                long updateKey = taskKey ^ 0x73e63e730eb5L;
                long resolveKey = taskKey ^ 0x235fc3edebfbL;
                int resolveHigh = (int) (resolveKey >>> 48);
                int resolveMiddle = (int) (resolveKey << 16 >>> 48);
                int resolveLow = (int) (resolveKey << 32 >>> 32);
                long dispatchKey = taskKey ^ 0x3d23a9015a4cL;
                // target and source come from the same field id, so the update is written back to
                // the object the value was read from.
                Object target = ReflectionHelper.field(4593607386142910538L, taskKey).get(this);
                Object source = ReflectionHelper.field(4593607386142910538L, taskKey).get(this);
                Object[] readArgs = ReflectionHelper.args(itemKey);
                Method read = ReflectionHelper.method(4404022345361459110L, taskKey);
                Object current;
                try {
                    // The read happens before the update, and the update receives exactly that
                    // value, followed by updateKey.
                    current = read.invoke(source, readArgs);
                } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
                Object[] updateArgs = ReflectionHelper.args(current, updateKey);
                Method update = ReflectionHelper.method(4404230996684143048L, taskKey);
                try {
                    update.invoke(target, updateArgs);
                } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
                // Resolution happens after the update, so it sees the updated state of the field.
                Object[] resolveArgs = ReflectionHelper.args((char) resolveHigh,
                        ReflectionHelper.field(4593607386142910538L, taskKey).get(this), (char) resolveMiddle, resolveLow);
                Method resolve = ReflectionHelper.method(4593541021555952319L, taskKey);
                Value resolved;
                try {
                    resolved = (Value) resolve.invoke(this, resolveArgs);
                } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
                // The dispatch call takes a long and the field value, the shape of dispatchItem.
                // It runs after resolution, and if it throws, the resolved value is discarded and
                // the task fails with that exception.
                Object[] dispatchArgs = ReflectionHelper.args(dispatchKey,
                        ReflectionHelper.field(4593607386142910538L, taskKey).get(this));
                Method dispatch = ReflectionHelper.method(4585129638116215282L, taskKey);
                try {
                    dispatch.invoke(this, dispatchArgs);
                    // The task's result is the value resolved before dispatch, not anything
                    // produced by the dispatch.
                    return resolved;
                } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }, backgroundKey);
            // The scheduling call is resolved from the caller's key, while the task inside uses
            // only its constant key.
            Method run = ReflectionHelper.method(2122916336442092252L, key);
            try {
                return (CompletableFuture) run.invoke(this, taskArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Feeds the item through a four-stage chain, each stage a call on the result of the one
     * before. A static call wraps the item, a map turns it into its Value, a filter keeps only
     * ErrorDialog values whose entry matches Boolean.TRUE, and a consumer builds a URL and opens
     * it with BrowserUtil.browse.
     */
    private void dispatchItem(long key, MarkerItem item) {
        try {
            Object[] wrapArgs = ReflectionHelper.args(item);
            Method wrap = ReflectionHelper.method(7225684632534267723L, key);
            Object wrapped;
            try {
                // This static call takes the item as its only argument. Its result is the object
                // the map stage is called on.
                wrapped = wrap.invoke(null, wrapArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // The mapping function uses none of the outer key. It reads the Value from the marker
            // with no arguments and a constant key.
            Object[] mapArgs = ReflectionHelper.args((Function<MarkerItem, Value>) marker -> {
                try {
                    long valueKey = 76612227860055L;
                    Object[] valueArgs = ReflectionHelper.emptyArgs();
                    Method read = ReflectionHelper.method(-8657796461426373917L, valueKey);
                    try {
                        return (Value) read.invoke(marker, valueArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                } catch (Throwable thrown) {
                    // rethrow lets checked exceptions escape a Function, whose apply method
                    // declares none.
                    throw rethrow(thrown);
                }
            });
            // The map stage is resolved from the outer key and runs on the wrapped object.
            Method map = ReflectionHelper.method(7225658809941057396L, key);
            Object mapped;
            try {
                mapped = map.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // Only values that are ErrorDialogs with a matching entry pass the filter to the
            // consumer.
            Object[] filterArgs = ReflectionHelper.args((Predicate<Value>) value -> {
                try {
                    long predicateKey = 8401838853094L;
                    long entryKey = predicateKey ^ 0x79f79ccfd7acL;
                    long matchKey = predicateKey ^ 0x19f9ba04c33eL;
                    // With a null flags array, a value that is not an ErrorDialog is rejected
                    // here, before the cast below.
                    String[] flags = NotificationHelper.getStrings();
                    if (flags == null && !(value instanceof ErrorDialog)) {
                        return false;
                    }
                    // The entry read from the dialog is the object the match call runs on.
                    ErrorDialog errorDialog = (ErrorDialog) value;
                    Boolean expected = Boolean.TRUE;
                    Object[] entryArgs = ReflectionHelper.args(entryKey);
                    Method entryMethod = ReflectionHelper.method(-3871879779735482836L, predicateKey);
                    Object entry;
                    try {
                        entry = entryMethod.invoke(errorDialog, entryArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    // A fresh TrueMatcher is passed to the entry together with matchKey.
                    Object[] matchArgs = ReflectionHelper.args(matchKey, new TrueMatcher());
                    Method matchMethod = ReflectionHelper.method(-3871814519000925822L, predicateKey);
                    Object match;
                    try {
                        match = matchMethod.invoke(entry, matchArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    // Boolean.TRUE.equals is false for a null or non-Boolean match result rather
                    // than throwing, so only an exact true counts as a match.
                    boolean matches = expected.equals(match);
                    if (flags != null) {
                        return matches;
                    }
                    if (matches) {
                        return true;
                    }
                    return false;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            // The filter stage runs on the mapped object with the predicate above.
            Method filter = ReflectionHelper.method(7225764074078912850L, key);
            Object filtered;
            try {
                filtered = filter.invoke(mapped, filterArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // The consumer ignores the value it receives and works from the captured item. It
            // builds the URL from a name read from a field and the item's count.
            Object[] consumeArgs = ReflectionHelper.args((Consumer<Value>) value -> {
                try {
                    long consumerKey = 71374287824428L;
                    // Every key here is the constant consumerKey XORed with its own constant, so
                    // the URL is built the same way on each call.
                    long counterKey = consumerKey ^ 0x157e761723b2L;
                    long sizeKey = consumerKey ^ 0xe059df72d81L;
                    int sizeHigh = (int) (sizeKey >>> 48);
                    int sizeMiddle = (int) (sizeKey << 16 >>> 48);
                    int sizeLow = (int) (sizeKey << 32 >>> 32);
                    long nameKey = consumerKey ^ 0x7a5dc4d56695L;
                    long sourceKey = consumerKey ^ 0x701d0af6d551L;
                    long builderKey = consumerKey ^ 0x1b7b21eb4551L;
                    long formatterKey = consumerKey ^ 0x4d0d10e29fbbL;
                    long urlKey = consumerKey ^ 0x42dc505a9039L;
                    String[] flags = NotificationHelper.getStrings();
                    // The flags array is read but only consulted in the null-URL test further
                    // down.
                    Object[] counterArgs = ReflectionHelper.args(counterKey);
                    Method counterMethod = ReflectionHelper.method(7215586390669182268L, consumerKey);
                    Object counter;
                    try {
                        // The counter is read from the captured item, not from the filtered value.
                        counter = counterMethod.invoke(item, counterArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    Object[] sizeArgs = ReflectionHelper.args((char) sizeHigh, (char) sizeMiddle, sizeLow);
                    Method sizeMethod = ReflectionHelper.method(7460922545514909264L, consumerKey);
                    int count;
                    try {
                        // The count arrives as a boxed Integer, split sizeKey parts are the
                        // arguments, and the value must not be null because it is unboxed.
                        count = (Integer) sizeMethod.invoke(counter, sizeArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    // The count goes into the URL as its decimal text, so a count of 12 becomes
                    // "12".
                    String countText = Integer.toString(count);
                    // The name used in the URL comes from a field of this object, not from the
                    // item.
                    Object holder = ReflectionHelper.field(7286034176566522921L, consumerKey).get(this);
                    Object[] nameArgs = ReflectionHelper.args(nameKey);
                    Method nameMethod = ReflectionHelper.method(7467476520535495875L, consumerKey);
                    String name;
                    try {
                        name = (String) nameMethod.invoke(holder, nameArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    Object[] sourceArgs = ReflectionHelper.args(sourceKey);
                    Method sourceMethod = ReflectionHelper.method(7482170720618845256L, consumerKey);
                    Object source;
                    try {
                        // A static call starts a three-step chain: source, then builder from
                        // source, then formatter from builder, each step with its own key.
                        source = sourceMethod.invoke(null, sourceArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    Object[] builderArgs = ReflectionHelper.args(builderKey);
                    Method builderMethod = ReflectionHelper.method(7473670439261919176L, consumerKey);
                    Object builder;
                    try {
                        builder = builderMethod.invoke(source, builderArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    Object[] formatterArgs = ReflectionHelper.args(formatterKey);
                    Method formatterMethod = ReflectionHelper.method(7230412821519326184L, consumerKey);
                    Object formatter;
                    try {
                        formatter = formatterMethod.invoke(builder, formatterArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    // The formatter receives the name, the count text, urlKey and a trailing null,
                    // in that order, and returns the URL string.
                    Object[] urlArgs = ReflectionHelper.args(name, countText, urlKey, null);
                    Method urlMethod = ReflectionHelper.method(7257667093032133055L, consumerKey);
                    String url;
                    try {
                        url = (String) urlMethod.invoke(formatter, urlArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    // With a null flags array, a null URL ends the consumer quietly and nothing is
                    // opened.
                    if (flags == null && url == null) {
                        return;
                    }
                    // Opens the built URL through IntelliJ's BrowserUtil, which hands it to the
                    // system's browser.
                    BrowserUtil.browse(url);
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method consume = ReflectionHelper.method(7225862535755395767L, key);
            try {
                // Last stage of the chain: the URL is built and opened from inside this call.
                consume.invoke(filtered, consumeArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Schedules a background registration of the given events only when the flags array is null
     * and an ItemStore-typed field is non-null. Unlike submitRequest it has no list check and no
     * ConsentStep check. When the field is null, the error is logged and control falls through to
     * the shared ResourceLoadException future at the end instead of returning inside the branch.
     */
    public CompletableFuture sendBatch(char high, List events, char middle, int low) {
        try {
            long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
            long storeKey = key ^ 0x3f7e097627b9L;
            long lookupKey = key ^ 0x319cc60b8cccL;
            long backgroundKey = key ^ 0x1f895b1da54bL;
            String[] flags = NotificationHelper.getStrings();
            if (flags == null) {
                // The test is the reverse of the other methods: the scheduling path sits inside
                // the non-null branch.
                if ((ItemStore) ReflectionHelper.field(-4207924210594207808L, key).get(this) != null) {
                    Object owner = ReflectionHelper.field(-4207812891117953815L, key).get(this);
                    Object[] storeArgs = ReflectionHelper.args(storeKey);
                    Method storeMethod = ReflectionHelper.method(-4260536440230391974L, key);
                    ConsentStore store;
                    try {
                        store = (ConsentStore) storeMethod.invoke(owner, storeArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    // The events list is captured in the Lookup on the calling thread, together
                    // with a Mode from a static field and lookupKey.
                    Lookup lookup = new Lookup(store, (Mode) ReflectionHelper.field(-4091403345571184390L, key).get(null),
                            events, lookupKey);
                    // The task takes the same two steps as in submitRequest, register and then
                    // resolve on one field, but with its own constant task key.
                    Object[] taskArgs = ReflectionHelper.args((ThrowableComputable) () -> {
                        long taskKey = 39486275090638L;
                        long registerKey = taskKey ^ 0x48696d3b98fbL;
                        long resolveKey = taskKey ^ 0x79482595afa5L;
                        int resolveHigh = (int) (resolveKey >>> 48);
                        int resolveMiddle = (int) (resolveKey << 16 >>> 48);
                        int resolveLow = (int) (resolveKey << 32 >>> 32);
                        Object registry = ReflectionHelper.field(8934706630112090532L, taskKey).get(this);
                        Object[] registerArgs = ReflectionHelper.args(lookup, registerKey);
                        Method register = ReflectionHelper.method(8745106114787977628L, taskKey);
                        try {
                            register.invoke(registry, registerArgs);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                        Object[] resolveArgs = ReflectionHelper.args((char) resolveHigh,
                                ReflectionHelper.field(8934706630112090532L, taskKey).get(this), (char) resolveMiddle,
                                resolveLow);
                        Method resolve = ReflectionHelper.method(8926648136676364001L, taskKey);
                        try {
                            return (Value) resolve.invoke(this, resolveArgs);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                    }, backgroundKey);
                    Method run = ReflectionHelper.method(-4213844057199873489L, key);
                    try {
                        return (CompletableFuture) run.invoke(this, taskArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                }
                // Only reached when the store field is null. After logging, execution goes on to
                // the failure future below.
                try {
                    ((Logger) ReflectionHelper.field(-4207897177302503073L, key).get(null))
                            .error(new IllegalStateException(decodeString(2004191370 - 14873, 2004191370 - 31207,
                            (int) key)));
                } catch (IllegalStateException e) {
                    throw unwrap(e);
                }
            }

            // Shared exit for both a null store and a non-null flags array.
            Object[] failureArgs = ReflectionHelper.args(new ResourceLoadException());
            Method failed = ReflectionHelper.method(-4287531955800124601L, key);
            try {
                return (CompletableFuture) failed.invoke(null, failureArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Schedules opening the given asset in the background. A field is asked to open it with
     * openKey, and the result is read back through a resolveItem-shaped call and cast to
     * LicensedAssetBase. A null asset is reported first, through a static check call with index 3.
     */
    public CompletableFuture openDocument(@NotNull char high, char middle, int low, @NotNull LicensedAssetBase asset) {
        try {
            long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
            long backgroundKey = key ^ 0x15a5e3713608L;
            String[] flags = NotificationHelper.getStrings();
            if (asset == null) {
                // 3 is the index this method passes. checkArgument, which has the same static
                // int-argument shape, picks separate message parts for index 3.
                Object[] checkArgs = ReflectionHelper.args(3);
                Method check = ReflectionHelper.method(6258708567323305866L, key);
                try {
                    check.invoke(null, checkArgs);
                } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }

            // callArgs starts as the flags array and is replaced by the computable and key below.
            // Because middle is a char and never below '\0', the replacement happens whenever the
            // store check does not return first.
            Object[] callArgs = flags;
            if (middle >= '\0') {
                // Returns early with the ResourceLoadException future only when both the flags
                // array and the ItemStore-typed field are null.
                if (flags == null && (ItemStore) ReflectionHelper.field(6258166288873993347L, key).get(this) == null) {
                    try {
                        ((Logger) ReflectionHelper.field(6258175971311968796L, key).get(null))
                                .error(new IllegalStateException(decodeString(-820367130 - 21428,
                                -820367130 + -(char) -27898, (int) key)));
                    } catch (IllegalStateException e) {
                        throw unwrap(e);
                    }
                    Object[] failureArgs = ReflectionHelper.args(new ResourceLoadException());
                    Method failed = ReflectionHelper.method(6286086422005366788L, key);
                    try {
                        return (CompletableFuture) failed.invoke(null, failureArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                }
                // The computable and backgroundKey become the argument list for the scheduling
                // call at the end.
                callArgs = ReflectionHelper.args((ThrowableComputable) () -> {
                    long taskKey = 13690244477986L;
                    long openKey = taskKey ^ 0x5e06bc52b584L;
                    long resolveKey = taskKey ^ 0x56d23adb6349L;
                    int resolveHigh = (int) (resolveKey >>> 48);
                    int resolveMiddle = (int) (resolveKey << 16 >>> 48);
                    int resolveLow = (int) (resolveKey << 32 >>> 32);
                    Object registry = ReflectionHelper.field(-5255036876688566968L, taskKey).get(this);
                    // The arguments are openKey followed by the asset captured from the outer
                    // call.
                    Object[] openArgs = ReflectionHelper.args(openKey, asset);
                    Method open = ReflectionHelper.method(-5361428986531733302L, taskKey);
                    try {
                        open.invoke(registry, openArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    Object[] resolveArgs = ReflectionHelper.args((char) resolveHigh,
                            ReflectionHelper.field(-5255036876688566968L, taskKey).get(this), (char) resolveMiddle,
                            resolveLow);
                    // Resolution runs after the open call, on the same field, so it reads whatever
                    // state the open left.
                    Method resolve = ReflectionHelper.method(-5256267334507462131L, taskKey);
                    Object resolved;
                    try {
                        resolved = resolve.invoke(this, resolveArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    // A resolved value that is not a LicensedAssetBase raises ClassCastException
                    // inside the task, where runInBackground's catch-all passes it on.
                    return (LicensedAssetBase) resolved;
                }, backgroundKey);
            }

            Method run = ReflectionHelper.method(6252791834131128684L, key);
            try {
                return (CompletableFuture) run.invoke(this, callArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Runs a trimmed query against a store field in the background and then decides whether to
     * wait. An ErrorDialog value whose entry matches Boolean.TRUE skips the wait; otherwise a
     * nested background refresh is awaited. If the refresh returns a ConfigException, the task
     * fails with it; otherwise the store field is resolved and its Value returned. A null input is
     * reported with check index 4.
     */
    public CompletableFuture fetchPage(@NotNull long key, @NotNull String input) {
        try {
            long backgroundKey = key ^ 0x4503db7a7f87L;
            String[] flags = NotificationHelper.getStrings();
            if (input == null) {
                Object[] checkArgs = ReflectionHelper.args(4);
                Method check = ReflectionHelper.method(2257489709384379909L, key);
                try {
                    check.invoke(null, checkArgs);
                } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }

            Object[] callArgs = flags;
            // A task is built only for a positive key. With a key of zero or below, callArgs keeps
            // the flags array and the MarkerItem check is skipped.
            if (key > 0L) {
                if (flags == null && (MarkerItem) ReflectionHelper.field(2254546836572047548L, key).get(this) == null) {
                    try {
                        ((Logger) ReflectionHelper.field(2258222358661966739L, key).get(null))
                                .error(new IllegalStateException(decodeString(-149813010 - -(char) -29745,
                                -149813010 - -(char) -13439, (int) key)));
                    } catch (IllegalStateException e) {
                        throw unwrap(e);
                    }
                    Object[] failureArgs = ReflectionHelper.args(new ResourceLoadException());
                    Method failed = ReflectionHelper.method(2212387740115405195L, key);
                    try {
                        return (CompletableFuture) failed.invoke(null, failureArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                }
                // The nested wait below runs inside this task, so the calling thread never blocks
                // and only the executor thread waits.
                callArgs = ReflectionHelper.args((ThrowableComputable) () -> {
                    long taskKey = 140056121180401L;
                    long queryKey = taskKey ^ 0x75791e3732d4L;
                    long entryKey = taskKey ^ 0x132f30b1cbbL;
                    long matchKey = taskKey ^ 0x613cd5c00829L;
                    long waitKey = taskKey ^ 0x446f88cd6310L;
                    long resolveKey = taskKey ^ 0x25c0e3a9d79aL;
                    int resolveHigh = (int) (resolveKey >>> 48);
                    int resolveMiddle = (int) (resolveKey << 16 >>> 48);
                    int resolveLow = (int) (resolveKey << 32 >>> 32);
                    // Read again on the executor thread. This copy decides the match test, the
                    // wait and the final resolve.
                    String[] taskFlags = NotificationHelper.getStrings();
                    Object store = ReflectionHelper.field(278874680179069995L, taskKey).get(this);
                    // The input is trimmed on the background thread, so leading and trailing
                    // whitespace never reaches the query: "  abc " becomes "abc".
                    Object[] queryArgs = ReflectionHelper.args(input.trim(), queryKey);
                    Method query = ReflectionHelper.method(108084599558194601L, taskKey);
                    try {
                        query.invoke(store, queryArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                    // failure stays null unless the nested refresh hands back a ConfigException.
                    // Only a null failure lets the task go on to resolve.
                    ConfigException failure = null;
                    // Breaking out of this labeled block skips the wait and leaves failure null.
                    pending:
                    {
                        // Everything in this block, a timeout on the wait included, is caught and
                        // dropped below. Any problem other than a returned ConfigException
                        // therefore leaves failure null, and the task goes on to resolve.
                        try {
                            Object currentStore = ReflectionHelper.field(278874680179069995L, taskKey).get(this);
                            Object[] currentArgs = ReflectionHelper.emptyArgs();
                            Method currentMethod = ReflectionHelper.method(107920578290551877L, taskKey);
                            Value current;
                            try {
                                current = (Value) currentMethod.invoke(currentStore, currentArgs);
                            } catch (InvocationTargetException invocationTargetException) {
                                throw invocationTargetException.getTargetException();
                            }
                            // outcome starts as the current Value and is replaced by the refresh
                            // result only when the wait runs.
                            Object outcome = current;
                            // With a non-null flags array, neither the match test nor the wait
                            // runs, and outcome stays the current Value.
                            if (taskFlags == null) {
                                if (current instanceof ErrorDialog) {
                                    ErrorDialog errorDialog = (ErrorDialog) current;
                                    Object[] entryArgs = ReflectionHelper.args(entryKey);
                                    Method entryMethod = ReflectionHelper.method(95465233784341819L, taskKey);
                                    Object entry;
                                    try {
                                        entry = entryMethod.invoke(errorDialog, entryArgs);
                                    } catch (InvocationTargetException invocationTargetException) {
                                        throw invocationTargetException.getTargetException();
                                    }
                                    Object[] matchArgs = ReflectionHelper.args(matchKey, new TrueMatcher());
                                    Method matchMethod = ReflectionHelper.method(95690428270719637L, taskKey);
                                    Object match;
                                    try {
                                        match = matchMethod.invoke(entry, matchArgs);
                                    } catch (InvocationTargetException invocationTargetException) {
                                        throw invocationTargetException.getTargetException();
                                    }
                                    // A match means no refresh is needed, so the wait is skipped.
                                    if (Boolean.TRUE.equals(match)) {
                                        break pending;
                                    }
                                }
                                // waits at most five seconds for the background result
                                Object[] waitArgs = ReflectionHelper.args((ThrowableComputable) () -> {
                                    long waitTaskKey = 57166549370087L;
                                    long refreshKey = waitTaskKey ^ 0x540667c5903dL;
                                    // The refresh catches its own ConfigException and returns it
                                    // as its result instead of throwing, so the waiting side can
                                    // tell a config failure apart from a normal null result.
                                    try {
                                        Object refreshTarget = ReflectionHelper.field(5172542038061142077L, waitTaskKey)
                                                .get(this);
                                        Object[] refreshArgs = ReflectionHelper.args(refreshKey);
                                        Method refresh = ReflectionHelper.method(5176318689769672008L, waitTaskKey);
                                        try {
                                            refresh.invoke(refreshTarget, refreshArgs);
                                            return null;
                                        } catch (InvocationTargetException invocationTargetException) {
                                            throw invocationTargetException.getTargetException();
                                        }
                                    } catch (ConfigException configFailure) {
                                        return configFailure;
                                    }
                                }, waitKey);
                                // The nested computable goes through the same
                                // runInBackground-shaped call, so it runs on the executor while
                                // this task waits on its future.
                                Method runMethod = ReflectionHelper.method(278713833309418612L, taskKey);
                                Object future;
                                try {
                                    future = runMethod.invoke(this, waitArgs);
                                } catch (InvocationTargetException invocationTargetException) {
                                    throw invocationTargetException.getTargetException();
                                }
                                Object[] timeoutArgs = ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS);
                                Method getMethod = ReflectionHelper.method(111382002054197112L, taskKey);
                                try {
                                    // The timed call's result is the refresh's return value,
                                    // either null or the ConfigException it caught.
                                    outcome = getMethod.invoke(future, timeoutArgs);
                                } catch (InvocationTargetException invocationTargetException) {
                                    throw invocationTargetException.getTargetException();
                                }
                            }
                            // A null outcome casts to a null failure. An outcome that is not a
                            // ConfigException throws ClassCastException here, which the catch
                            // swallows, leaving failure null.
                            failure = (ConfigException) outcome;
                        } catch (Throwable ignored) {
                        }
                    }

                    // The store field is read once more for resolution, after the query and any
                    // refresh have run.
                    if (taskFlags == null && failure == null) {
                        Object[] resolveArgs = ReflectionHelper.args((char) resolveHigh,
                                ReflectionHelper.field(278874680179069995L, taskKey).get(this), (char) resolveMiddle,
                                resolveLow);
                        Method resolve = ReflectionHelper.method(278818176836515550L, taskKey);
                        try {
                            return (Value) resolve.invoke(this, resolveArgs);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                    }
                    // When the refresh returned a ConfigException, it is thrown here so that the
                    // task fails with it.
                    throw failure;
                }, backgroundKey);
            }

            Method run = ReflectionHelper.method(2254387709316573411L, key);
            try {
                return (CompletableFuture) run.invoke(this, callArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Schedules a background task that acquires an asset from a field, registers a new Lookup
     * built from a ConsentStore, reads a List back, and releases the asset in a finally block. A
     * ValidationException during registration or listing turns into the list from a static
     * no-argument call rather than a failure.
     */
    public CompletableFuture fetchItems(char high, char middle, int low) {
        try {
            long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
            long backgroundKey = key ^ 0x2207bd2b2beeL;
            String[] flags = NotificationHelper.getStrings();
            if (flags == null) {
                if ((ItemStore) ReflectionHelper.field(5422139026409957733L, key).get(this) == null) {
                    try {
                        ((Logger) ReflectionHelper.field(5422252867232038906L, key).get(null))
                                .error(new IllegalStateException(decodeString(-1857786180 + -(char) -21016,
                                -1857786180 + -(char) -4426, (int) key)));
                    } catch (IllegalStateException e) {
                        throw unwrap(e);
                    }
                    Object[] failureArgs = ReflectionHelper.args(new ResourceLoadException());
                    Method failed = ReflectionHelper.method(5393797131764194786L, key);
                    try {
                        return (CompletableFuture) failed.invoke(null, failureArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                }
            }

            // The check above runs on the calling thread; everything else runs in this task.
            Object[] taskArgs = ReflectionHelper.args((ThrowableComputable) () -> {
                long taskKey = 28495063240718L;
                long assetKey = taskKey ^ 0x593e47f407c5L;
                long storeKey = taskKey ^ 0x21307e3b11dL;
                long lookupKey = taskKey ^ 0x202964a6faeL;
                long registerKey = taskKey ^ 0x726a7642b03bL;
                long listKey = taskKey ^ 0x1f4c4795987aL;
                long releaseKey = taskKey ^ 0x4b9fb86551a8L;
                Object registry = ReflectionHelper.field(5998317878927012196L, taskKey).get(this);
                Object[] assetArgs = ReflectionHelper.args(assetKey);
                // The acquire call uses assetKey on the registry field, and the asset it returns
                // is handed back on release.
                Method acquire = ReflectionHelper.method(5880879064824800017L, taskKey);
                LicensedAssetBase asset;
                try {
                    // The asset is acquired before the try, so a failed acquire skips the release.
                    // Once the asset is acquired, the finally block always releases it.
                    asset = (LicensedAssetBase) acquire.invoke(registry, assetArgs);
                } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
                // result is set either by the list call or by the empty-list fallback before the
                // finally block runs.
                List result;
                try {
                    try {
                        Object target = ReflectionHelper.field(5998317878927012196L, taskKey).get(this);
                        Object owner = ReflectionHelper.field(5998483632615803469L, taskKey).get(this);
                        Object[] storeArgs = ReflectionHelper.args(storeKey);
                        Method storeMethod = ReflectionHelper.method(5943543983473973758L, taskKey);
                        ConsentStore store;
                        try {
                            store = (ConsentStore) storeMethod.invoke(owner, storeArgs);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                        // This Lookup takes only the store and lookupKey, unlike the four-argument
                        // form used in submitRequest and sendBatch.
                        Object[] registerArgs = ReflectionHelper.args(new Lookup(store, lookupKey), registerKey);
                        Method register = ReflectionHelper.method(5880823353504268636L, taskKey);
                        try {
                            register.invoke(target, registerArgs);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                        Object listOwner = ReflectionHelper.field(5998317878927012196L, taskKey).get(this);
                        Object[] listArgs = ReflectionHelper.args(listKey);
                        Method listMethod = ReflectionHelper.method(5944385136071960552L, taskKey);
                        try {
                            result = (List) listMethod.invoke(listOwner, listArgs);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                    } catch (ValidationException validationFailure) {
                        // Only ValidationException is turned into the fallback list. Any other
                        // exception propagates after the release below.
                        Object[] emptyListArgs = ReflectionHelper.emptyArgs();
                        Method emptyList = ReflectionHelper.method(5885481931290254328L, taskKey);
                        try {
                            result = (List) emptyList.invoke(null, emptyListArgs);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                    }
                } finally {
                    // The release passes releaseKey and the same asset. If the release itself
                    // throws, that exception replaces any one already propagating.
                    Object releaseTarget = ReflectionHelper.field(5998317878927012196L, taskKey).get(this);
                    Object[] releaseArgs = ReflectionHelper.args(releaseKey, asset);
                    Method release = ReflectionHelper.method(5887459424007406822L, taskKey);
                    try {
                        release.invoke(releaseTarget, releaseArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                }
                // Reached only when no exception escaped, so result is always assigned here.
                return result;
            }, backgroundKey);
            Method run = ReflectionHelper.method(5413422035974192266L, key);
            try {
                return (CompletableFuture) run.invoke(this, taskArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Schedules a background notification for the given text. A field is opened, a
     * NotificationRequest whose callback runs the optional runnable is registered on it, and a
     * NotificationResult is read back through a resolveItem-shaped call. On failure the field is
     * closed before the exception is rethrown, except that an ApiException closes it only when its
     * flag is set or its detail is null.
     */
    public CompletableFuture browseAsync(@NotNull String text, @Nullable long key, @Nullable Runnable runnable) {
        try {
            long backgroundKey = key ^ 0x79e7b7a2f8f2L;
            String[] flags = NotificationHelper.getStrings();
            if (text == null) {
                // Index 5 identifies this argument to the static check call.
                Object[] checkArgs = ReflectionHelper.args(5);
                Method check = ReflectionHelper.method(-7484690065513502352L, key);
                try {
                    check.invoke(null, checkArgs);
                } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }

            Object[] callArgs = flags;
            // A key of zero or below leaves callArgs as the flags array, which skips both the
            // HeaderItem check and the task.
            if (key > 0L) {
                if (flags == null && (HeaderItem) ReflectionHelper.field(-7484615963183610726L, key).get(this) == null) {
                    try {
                        ((Logger) ReflectionHelper.field(-7483876879288718106L, key).get(null))
                                .error(new IllegalStateException(decodeString(-1681234890 - 20590, -1681234890 - 4380,
                                (int) key)));
                    } catch (IllegalStateException e) {
                        throw unwrap(e);
                    }
                    Object[] failureArgs = ReflectionHelper.args(new ResourceLoadException());
                    Method failed = ReflectionHelper.method(-7365982394671001858L, key);
                    try {
                        return (CompletableFuture) failed.invoke(null, failureArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                }
                // All keys inside the task come from a constant, so the open, register, result and
                // close calls use the same keys on every run.
                callArgs = ReflectionHelper.args((ThrowableComputable) () -> {
                    long taskKey = 72750745414431L;
                    long openKey = taskKey ^ 0x3a3e3064a0dL;
                    long requestKey = taskKey ^ 0x2f4a42db11c6L;
                    long registerKey = taskKey ^ 0x6f4a8bcb0e02L;
                    long resultKey = taskKey ^ 0x188b22a5bc74L;
                    int resultHigh = (int) (resultKey >>> 48);
                    int resultMiddle = (int) (resultKey << 16 >>> 48);
                    int resultLow = (int) (resultKey << 32 >>> 32);
                    long flagKey = taskKey ^ 0x29e0d1cf6fd4L;
                    int flagHigh = (int) (flagKey >>> 48);
                    int flagMiddle = (int) (flagKey << 16 >>> 48);
                    int flagLow = (int) (flagKey << 32 >>> 32);
                    long detailKey = taskKey ^ 0x4579ad02aed7L;
                    long closeKey = taskKey ^ 0x64cf43e0be1bL;
                    int closeHigh = (int) (closeKey >>> 48);
                    int closeMiddle = (int) (closeKey << 16 >>> 48);
                    int closeLow = (int) (closeKey << 32 >>> 32);
                    // Read on the executor thread, where it decides whether the ApiException
                    // branch inspects the failure.
                    String[] taskFlags = NotificationHelper.getStrings();
                    // The open, register and read-back steps run in this order, and any throw from
                    // them reaches one of the two handlers below.
                    try {
                        Object opener = ReflectionHelper.field(7506741555904574614L, taskKey).get(this);
                        Object[] openArgs = ReflectionHelper.args(openKey);
                        Method open = ReflectionHelper.method(7583402911209011977L, taskKey);
                        try {
                            open.invoke(opener, openArgs);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                        Object registrar = ReflectionHelper.field(7506741555904574614L, taskKey).get(this);
                        Object[] registerArgs = ReflectionHelper.args(registerKey,
                                new NotificationRequest(text, (Consumer<NotificationEvent>) event -> {
                                    try {
                                        long eventKey = 34348123865800L;
                                        String[] eventFlags = NotificationHelper.getStrings();
                                        // A null event is ignored. With a null flags array, a
                                        // missing runnable also makes the callback return without
                                        // doing anything.
                                        if (event == null) {
                                            return;
                                        }
                                        // The runnable captured from browseAsync is the only thing
                                        // the callback runs. The event's contents are not read.
                                        Runnable callback = runnable;
                                        if (eventFlags == null) {
                                            if (callback == null) {
                                                return;
                                            }
                                        }
                                        callback.run();
                                    } catch (Throwable thrown) {
                                        throw rethrow(thrown);
                                    }
                                }, requestKey));
                        // The request is registered on the same field that was opened just before.
                        Method register = ReflectionHelper.method(7582301070449935172L, taskKey);
                        try {
                            register.invoke(registrar, registerArgs);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                        Object[] resultArgs = ReflectionHelper.args((char) resultHigh,
                                ReflectionHelper.field(7506741555904574614L, taskKey).get(this), (char) resultMiddle,
                                resultLow);
                        Method resultMethod = ReflectionHelper.method(7507697306889575728L, taskKey);
                        Object result;
                        try {
                            result = resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                        // The resolved value must be a NotificationResult. Any other type raises
                        // ClassCastException, which the catch-all below handles by closing the
                        // field and rethrowing.
                        return (NotificationResult) result;
                    } catch (ApiException failure) {
                        // An ApiException is handled by this clause alone. A throw from a catch
                        // clause is not caught by the sibling catch-all, so on this path the field
                        // is closed only if the conditions here hold.
                        if (taskFlags == null) {
                            Object[] flagArgs = ReflectionHelper.args((char) flagHigh, (char) flagMiddle, flagLow);
                            Method flagMethod = ReflectionHelper.method(7606412062379964944L, taskKey);
                            boolean flagged;
                            try {
                                flagged = (Boolean) flagMethod.invoke(failure, flagArgs);
                            } catch (InvocationTargetException invocationTargetException) {
                                throw invocationTargetException.getTargetException();
                            }
                            // The field is closed when the flag call returns true. Otherwise it is
                            // closed only when the detail string is null, so flagged false with
                            // detail "x" leaves it open.
                            boolean close = flagged;
                            if (!flagged) {
                                Object[] detailArgs = ReflectionHelper.args(detailKey);
                                Method detailMethod = ReflectionHelper.method(7606340932669678475L, taskKey);
                                String detail;
                                try {
                                    detail = (String) detailMethod.invoke(failure, detailArgs);
                                } catch (InvocationTargetException invocationTargetException) {
                                    throw invocationTargetException.getTargetException();
                                }
                                // A null detail counts the same as a set flag.
                                close = detail == null;
                            }
                            if (close) {
                                Object closer = ReflectionHelper.field(7506741555904574614L, taskKey).get(this);
                                // The close call takes closeKey split into char, char and int
                                // parts, the layout that the key rebuild in the public methods
                                // reverses.
                                Object[] closeArgs = ReflectionHelper.args((char) closeHigh, (char) closeMiddle, closeLow);
                                Method closeMethod = ReflectionHelper.method(7606517606023354452L, taskKey);
                                try {
                                    closeMethod.invoke(closer, closeArgs);
                                } catch (InvocationTargetException invocationTargetException) {
                                    throw invocationTargetException.getTargetException();
                                }
                            }
                        }
                        // Rethrown unchanged after the optional close.
                        throw failure;
                    } catch (Throwable thrown) {
                        // Every other throwable closes the field unconditionally before being
                        // rethrown.
                        Object closer = ReflectionHelper.field(7506741555904574614L, taskKey).get(this);
                        Object[] closeArgs = ReflectionHelper.args((char) closeHigh, (char) closeMiddle, closeLow);
                        Method closeMethod = ReflectionHelper.method(7606517606023354452L, taskKey);
                        try {
                            closeMethod.invoke(closer, closeArgs);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                        throw thrown;
                    }
                }, backgroundKey);
            }

            Method run = ReflectionHelper.method(-7477086673972842602L, key);
            try {
                return (CompletableFuture) run.invoke(this, callArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Requires a ListItem-typed field, with the same log-and-fail path as the other methods when
     * it is null. It then schedules a task whose only step resolves one field through a
     * resolveItem-shaped call.
     */
    public CompletableFuture startService(long key) {
        try {
            long backgroundKey = key ^ 0x72aded445876L;
            String[] flags = NotificationHelper.getStrings();
            if (flags == null) {
                if ((ListItem) ReflectionHelper.field(4081928635452523949L, key).get(this) == null) {
                    try {
                        ((Logger) ReflectionHelper.field(4082485486136462434L, key).get(null))
                                .error(new IllegalStateException(decodeString(-1054064940 - -29817,
                                -1054064940 - -31894, (int) key)));
                    } catch (IllegalStateException e) {
                        throw unwrap(e);
                    }
                    Object[] failureArgs = ReflectionHelper.args(new ResourceLoadException());
                    Method failed = ReflectionHelper.method(4126085899446136442L, key);
                    try {
                        return (CompletableFuture) failed.invoke(null, failureArgs);
                    } catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                }
            }

            Object[] taskArgs = ReflectionHelper.args((ThrowableComputable) () -> {
                long taskKey = 90335765654435L;
                long resolveKey = taskKey ^ 0x88957cb3cc8L;
                // The key is split inline here, but it gives the same three parts as the named
                // variables used elsewhere.
                Object[] resolveArgs = ReflectionHelper.args((char) (int) (resolveKey >>> 48),
                        ReflectionHelper.field(-1688295722051480167L, taskKey).get(this),
                        (char) (int) (resolveKey << 16 >>> 48), (int) (resolveKey << 32 >>> 32));
                Method resolve = ReflectionHelper.method(-1689796616428331636L, taskKey);
                try {
                    return (Value) resolve.invoke(this, resolveArgs);
                } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }, backgroundKey);
            Method run = ReflectionHelper.method(4087023273167818514L, key);
            try {
                return (CompletableFuture) run.invoke(this, taskArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Binds the item in a registry held by one field, keyed by the value of another field. It then
     * looks up the Binding with that same value and asks the Binding for its Value. The result is
     * null only on the guarded path below.
     */
    @Nullable
    private Value resolveItem(char high, Item item, char middle, int low) throws Exception {
        try {
            // The key is rebuilt from the caller's split parts, so a resolveKey split by a caller
            // comes back as the same 64-bit value.
            long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
            long bindKey = key ^ 0x5ba5a493bcddL;
            long lookupKey = key ^ 0x37acb8cac768L;
            long valueKey = key ^ 0x494f2b133efdL;
            String[] flags = NotificationHelper.getStrings();
            Object registry = ReflectionHelper.field(-3145123192256638970L, key).get(this);
            // Both the bind and the lookup pass the value of the same field, so the lookup uses
            // the object the bind used.
            Object[] bindArgs = ReflectionHelper.args(ReflectionHelper.field(-3145153901846870674L, key).get(this), item,
                    bindKey);
            Method bind = ReflectionHelper.method(-2966839101396569521L, key);
            try {
                bind.invoke(registry, bindArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            Object lookupRegistry = ReflectionHelper.field(-3145123192256638970L, key).get(this);
            Object[] lookupArgs = ReflectionHelper.args(lookupKey,
                    ReflectionHelper.field(-3145153901846870674L, key).get(this));
            // The lookup runs on a fresh read of the registry field, after the bind has completed.
            Method lookup = ReflectionHelper.method(-3094084947298827816L, key);
            Binding binding;
            try {
                binding = (Binding) lookup.invoke(lookupRegistry, lookupArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // With a non-negative low, the flags array is passed as the argument list and no null
            // check is made.
            Object[] valueArgs = flags;
            // A negative low, meaning bit 31 of the rebuilt key is set, turns on the null-binding
            // guard and passes valueKey. For example, low 0x80000000 is negative and 0x7FFFFFFF is
            // not.
            if (low < 0) {
                if (flags == null && binding == null) {
                    // A missing binding yields null, which the @Nullable result allows.
                    return null;
                }
                valueArgs = ReflectionHelper.args(valueKey);
            }
            Method valueMethod = ReflectionHelper.method(-2971004283067452750L, key);
            try {
                return (Value) valueMethod.invoke(binding, valueArgs);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Creates the future, submits a Runnable to the executor held in a field, and returns the
     * future at once. The Runnable computes on the executor thread, then hands the value to one
     * method of the future, or any throwable to another.
     */
    private CompletableFuture runInBackground(ThrowableComputable computable, long key) {
        try {
            // The future is created here so that the caller holds it before the task can run.
            CompletableFuture future = new CompletableFuture<>();
            Object executorService = ReflectionHelper.field(6976400579211594369L, key).get(this);
            // The Runnable uses only constant keys, so completing and failing resolve the same way
            // for every task.
            Object[] submitArgs = ReflectionHelper.args((Runnable) () -> {
                try {
                    long taskKey = 39437009739561L;
                    long trackKey = taskKey ^ 0x26012d9f3c13L;
                    try {
                        // compute runs first, and its value, which may be null, becomes the only
                        // argument passed to the future.
                        Object[] completeArgs = ReflectionHelper.args(computable.compute());
                        Method complete = ReflectionHelper.method(-2392457769182706722L, taskKey);
                        try {
                            complete.invoke(future, completeArgs);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                    } catch (ComputeException computeFailure) {
                        // A ComputeException first triggers a keyed call on a tracker field and is
                        // then handed to the future like any other failure. If the tracker call
                        // throws, that exception leaves the Runnable through the outer catch
                        // instead of reaching the future.
                        Object tracker = ReflectionHelper.field(-2586791175907916438L, taskKey).get(this);
                        Object[] trackArgs = ReflectionHelper.args(trackKey);
                        Method track = ReflectionHelper.method(-2468907819417698499L, taskKey);
                        try {
                            track.invoke(tracker, trackArgs);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                        Object[] failArgs = ReflectionHelper.args(computeFailure);
                        Method fail = ReflectionHelper.method(-2587169222139722664L, taskKey);
                        try {
                            fail.invoke(future, failArgs);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                    } catch (Throwable failure) {
                        // Any other throwable, checked or not, goes straight to the future.
                        Object[] failArgs = ReflectionHelper.args(failure);
                        Method fail = ReflectionHelper.method(-2587169222139722664L, taskKey);
                        try {
                            fail.invoke(future, failArgs);
                        } catch (InvocationTargetException invocationTargetException) {
                            throw invocationTargetException.getTargetException();
                        }
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method submit = ReflectionHelper.method(7103273650873964059L, key);
            try {
                // The future is returned only after submission succeeds. A failed submit
                // propagates to the caller and the future is never handed out.
                submit.invoke(executorService, submitArgs);
                return future;
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Reports a null argument by throwing IllegalArgumentException.
    private static void checkArgument(int index) {
        try {
            long key = 63193187760795L;
            String[] flags = NotificationHelper.getStrings();
            // The format string and all three arguments come from decodeString with a constant
            // key, so the message for a given index is the same on every call.
            String format = decodeString(-1333899390 + -(char) -25280, -1333899390 + -(char) -18114, (int) key);
            Object[] formatArgs = new Object[3];
            if (flags == null) {
                // The first argument depends on index: 1 to 5 each select their own string, and
                // every other value, including the constructor's 0, uses the default.
                switch (index) {
                    case 1:
                        formatArgs[0] = decodeString(-1333899390 + -(char) -25290, 1333899390 + (char) -24130, (int) key);
                        break;
                    case 2:
                        formatArgs[0] = decodeString(-1333899390 + -(char) -25291, 1333899390 + (char) -31172, (int) key);
                        break;
                    case 3:
                        formatArgs[0] = decodeString(-1333899390 + -(char) -25292, 1333899390 + 31408, (int) key);
                        break;
                    case 4:
                        formatArgs[0] = decodeString(-1333899390 + -(char) -25293, -1333899390 - 23457, (int) key);
                        break;
                    case 5:
                        formatArgs[0] = decodeString(-1333899390 + -(char) -25286, -1333899390 + -(char) -12947,
                                (int) key);
                        break;
                    default:
                        formatArgs[0] = decodeString(-1333899390 + -(char) -25281, -1333899390 + -(char) -17051,
                                (int) key);
                        break;
                }
            }

            // The second argument is the same for every index.
            formatArgs[1] = decodeString(-1333899390 + -(char) -25287, 1333899390 + (char) -27367, (int) key);
            if (flags == null) {
                // The third argument has its own strings only for 3, 4 and 5. Indexes 0, 1 and 2
                // share the default.
                switch (index) {
                    case 3:
                        formatArgs[2] = decodeString(-1333899390 + -(char) -25289, 1333899390 + (char) -22967, (int) key);
                        break;
                    case 4:
                        formatArgs[2] = decodeString(-1333899390 + -(char) -25298, -1333899390 - 27982, (int) key);
                        break;
                    case 5:
                        formatArgs[2] = decodeString(-1333899390 + -(char) -25299, -1333899390 + -(char) -16066,
                                (int) key);
                        break;
                    default:
                        formatArgs[2] = decodeString(-1333899390 + -(char) -25288, -1333899390 + -(char) -27463,
                                (int) key);
                        break;
                }
            }
            String message = String.format(format, formatArgs);
            // Every path ends in a throw: this IllegalArgumentException, or whatever decoding or
            // formatting raised, rethrown unchanged by the catch.
            throw new IllegalArgumentException(message);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Returns the given throwable unchanged.
    private static Throwable unwrap(Throwable th) {
        // Because it returns its argument, throw unwrap(e) in the logging catches rethrows the
        // caught IllegalStateException itself.
        return th;
    }

    // Decodes and caches the table string at the slot selected by the arguments.
    private static String decodeString(int index, int seed, int key) {
        // The slot is the low 16 bits of index ^ key ^ 0xffff88df, and it must come out below 18,
        // the table size. Callers pass the int of their own key, so a call site reaches its
        // intended slot only with the key it was written for.
        int slot = (index ^ key ^ 0xffff88df) & 0xffff;
        // Each slot is decoded once. Later calls return the cached string and never look at seed
        // again.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first encoded char selects the shift from a 256-way table. Its
            // value 255 falls to the default.
            switch (chars[0] & 0xff) {
                case 0: shift = 69; break;
                case 1: shift = 122; break;
                case 2: shift = 163; break;
                case 3: shift = 168; break;
                case 4: shift = 70; break;
                case 5: shift = 124; break;
                case 6: shift = 146; break;
                case 7: shift = 81; break;
                case 8: shift = 123; break;
                case 9: shift = 250; break;
                case 10: shift = 13; break;
                case 11: shift = 254; break;
                case 12: shift = 136; break;
                case 13: shift = 33; break;
                case 14: shift = 199; break;
                case 15: shift = 79; break;
                case 16: shift = 30; break;
                case 17: shift = 63; break;
                case 18: shift = 246; break;
                case 19: shift = 25; break;
                case 20: shift = 248; break;
                case 21: shift = 4; break;
                case 22: shift = 175; break;
                case 23: shift = 64; break;
                case 24: shift = 237; break;
                case 25: shift = 231; break;
                case 26: shift = 194; break;
                case 27: shift = 56; break;
                case 28: shift = 55; break;
                case 29: shift = 113; break;
                case 30: shift = 1; break;
                case 31: shift = 198; break;
                case 32: shift = 192; break;
                case 33: shift = 129; break;
                case 34: shift = 102; break;
                case 35: shift = 224; break;
                case 36: shift = 143; break;
                case 37: shift = 42; break;
                case 38: shift = 120; break;
                case 39: shift = 57; break;
                case 40: shift = 41; break;
                case 41: shift = 149; break;
                case 42: shift = 156; break;
                case 43: shift = 154; break;
                case 44: shift = 130; break;
                case 45: shift = 117; break;
                case 46: shift = 3; break;
                case 47: shift = 127; break;
                case 48: shift = 39; break;
                case 49: shift = 190; break;
                case 50: shift = 19; break;
                case 51: shift = 106; break;
                case 52: shift = 49; break;
                case 53: shift = 171; break;
                case 54: shift = 204; break;
                case 55: shift = 50; break;
                case 56: shift = 103; break;
                case 57: shift = 211; break;
                case 58: shift = 247; break;
                case 59: shift = 9; break;
                case 60: shift = 89; break;
                case 61: shift = 157; break;
                case 62: shift = 7; break;
                case 63: shift = 147; break;
                case 64: shift = 11; break;
                case 65: shift = 195; break;
                case 66: shift = 229; break;
                case 67: shift = 131; break;
                case 68: shift = 235; break;
                case 69: shift = 59; break;
                case 70: shift = 80; break;
                case 71: shift = 86; break;
                case 72: shift = 244; break;
                case 73: shift = 34; break;
                case 74: shift = 138; break;
                case 75: shift = 238; break;
                case 76: shift = 217; break;
                case 77: shift = 239; break;
                case 78: shift = 236; break;
                case 79: shift = 223; break;
                case 80: shift = 91; break;
                case 81: shift = 92; break;
                case 82: shift = 200; break;
                case 83: shift = 139; break;
                case 84: shift = 125; break;
                case 85: shift = 234; break;
                case 86: shift = 38; break;
                case 87: shift = 243; break;
                case 88: shift = 227; break;
                case 89: shift = 232; break;
                case 90: shift = 72; break;
                case 91: shift = 27; break;
                case 92: shift = 118; break;
                case 93: shift = 85; break;
                case 94: shift = 66; break;
                case 95: shift = 209; break;
                case 96: shift = 37; break;
                case 97: shift = 28; break;
                case 98: shift = 17; break;
                case 99: shift = 150; break;
                case 100: shift = 206; break;
                case 101: shift = 76; break;
                case 102: shift = 21; break;
                case 103: shift = 31; break;
                case 104: shift = 98; break;
                case 105: shift = 78; break;
                case 106: shift = 101; break;
                case 107: shift = 188; break;
                case 108: shift = 104; break;
                case 109: shift = 52; break;
                case 110: shift = 193; break;
                case 111: shift = 6; break;
                case 112: shift = 110; break;
                case 113: shift = 184; break;
                case 114: shift = 183; break;
                case 115: shift = 116; break;
                case 116: shift = 160; break;
                case 117: shift = 112; break;
                case 118: shift = 8; break;
                case 119: shift = 87; break;
                case 120: shift = 48; break;
                case 121: shift = 68; break;
                case 122: shift = 153; break;
                case 123: shift = 0; break;
                case 124: shift = 105; break;
                case 125: shift = 202; break;
                case 126: shift = 174; break;
                case 127: shift = 121; break;
                case 128: shift = 225; break;
                case 129: shift = 169; break;
                case 130: shift = 83; break;
                case 131: shift = 210; break;
                case 132: shift = 141; break;
                case 133: shift = 128; break;
                case 134: shift = 142; break;
                case 135: shift = 222; break;
                case 136: shift = 100; break;
                case 137: shift = 82; break;
                case 138: shift = 176; break;
                case 139: shift = 67; break;
                case 140: shift = 251; break;
                case 141: shift = 46; break;
                case 142: shift = 162; break;
                case 143: shift = 159; break;
                case 144: shift = 196; break;
                case 145: shift = 26; break;
                case 146: shift = 60; break;
                case 147: shift = 84; break;
                case 148: shift = 164; break;
                case 149: shift = 73; break;
                case 150: shift = 170; break;
                case 151: shift = 212; break;
                case 152: shift = 165; break;
                case 153: shift = 32; break;
                case 154: shift = 96; break;
                case 155: shift = 167; break;
                case 156: shift = 62; break;
                case 157: shift = 137; break;
                case 158: shift = 189; break;
                case 159: shift = 29; break;
                case 160: shift = 197; break;
                case 161: shift = 148; break;
                case 162: shift = 119; break;
                case 163: shift = 65; break;
                case 164: shift = 2; break;
                case 165: shift = 44; break;
                case 166: shift = 201; break;
                case 167: shift = 181; break;
                case 168: shift = 108; break;
                case 169: shift = 180; break;
                case 170: shift = 115; break;
                case 171: shift = 166; break;
                case 172: shift = 151; break;
                case 173: shift = 135; break;
                case 174: shift = 145; break;
                case 175: shift = 158; break;
                case 176: shift = 214; break;
                case 177: shift = 111; break;
                case 178: shift = 155; break;
                case 179: shift = 22; break;
                case 180: shift = 40; break;
                case 181: shift = 242; break;
                case 182: shift = 203; break;
                case 183: shift = 161; break;
                case 184: shift = 255; break;
                case 185: shift = 226; break;
                case 186: shift = 18; break;
                case 187: shift = 252; break;
                case 188: shift = 187; break;
                case 189: shift = 51; break;
                case 190: shift = 178; break;
                case 191: shift = 24; break;
                case 192: shift = 54; break;
                case 193: shift = 219; break;
                case 194: shift = 97; break;
                case 195: shift = 36; break;
                case 196: shift = 221; break;
                case 197: shift = 93; break;
                case 198: shift = 233; break;
                case 199: shift = 77; break;
                case 200: shift = 208; break;
                case 201: shift = 90; break;
                case 202: shift = 173; break;
                case 203: shift = 74; break;
                case 204: shift = 45; break;
                case 205: shift = 140; break;
                case 206: shift = 114; break;
                case 207: shift = 5; break;
                case 208: shift = 58; break;
                case 209: shift = 215; break;
                case 210: shift = 216; break;
                case 211: shift = 88; break;
                case 212: shift = 53; break;
                case 213: shift = 218; break;
                case 214: shift = 23; break;
                case 215: shift = 61; break;
                case 216: shift = 20; break;
                case 217: shift = 228; break;
                case 218: shift = 16; break;
                case 219: shift = 205; break;
                case 220: shift = 134; break;
                case 221: shift = 94; break;
                case 222: shift = 35; break;
                case 223: shift = 95; break;
                case 224: shift = 152; break;
                case 225: shift = 241; break;
                case 226: shift = 230; break;
                case 227: shift = 12; break;
                case 228: shift = 172; break;
                case 229: shift = 220; break;
                case 230: shift = 186; break;
                case 231: shift = 253; break;
                case 232: shift = 177; break;
                case 233: shift = 10; break;
                case 234: shift = 71; break;
                case 235: shift = 182; break;
                case 236: shift = 107; break;
                case 237: shift = 43; break;
                case 238: shift = 240; break;
                case 239: shift = 126; break;
                case 240: shift = 245; break;
                case 241: shift = 132; break;
                case 242: shift = 47; break;
                case 243: shift = 185; break;
                case 244: shift = 249; break;
                case 245: shift = 75; break;
                case 246: shift = 191; break;
                case 247: shift = 207; break;
                case 248: shift = 144; break;
                case 249: shift = 15; break;
                case 250: shift = 213; break;
                case 251: shift = 133; break;
                case 252: shift = 109; break;
                case 253: shift = 99; break;
                case 254: shift = 179; break;
                default: shift = 14; break;
            }
            // seed ^ key supplies two bytes: the low byte starts the even-position key and the
            // second byte starts the odd-position key. Each is reduced by shift and wrapped into 0
            // to 255. For mixed 0x0A14 and shift 30, even 20 - 30 = -10 becomes 246, and odd 10 -
            // 30 = -20 becomes 236.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Masking with 0xffff before the shift keeps only the second byte, so higher bits of
            // seed ^ key never reach the odd key.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions keep separate running keys. Each key is XORed into its char
            // and then advanced.
            for (int pos = 0; pos < chars.length; pos++) {
                char current = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (current ^ evenKey);
                    // The key is rotated right by three within eight bits and XORed with the char
                    // just decoded, so each key depends on every earlier decoded char of its
                    // parity. From 246 with a decoded char of 65, the rotation gives 222, and 222
                    // ^ 65 = 159.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // The string is interned and stored, so repeat calls return the identical instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves with its own type and no
        // wrapping. The RuntimeException return type is never produced, but it lets callers write
        // throw rethrow(x) so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
