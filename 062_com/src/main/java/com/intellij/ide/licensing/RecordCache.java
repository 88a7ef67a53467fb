/*
 * Stores per-Store client handles for a license sync and answers lookups, name reads, entry
 * creation and refreshes on them. Nearly every step reads a field or calls a method that
 * ReflectionBridge resolves from a numeric id plus the caller's key, and runs the call through
 * invoke. Sub-keys are made by XOR-ing the key with constants, and 16-bit tails are packed below
 * it. addEntry ends by calling a method shaped like createEntry, and refreshEntries fetches
 * channels with a getEntries-shaped call. scheduleRefresh runs doRefresh on the application
 * executor. Any Throwable, checked or not, leaves a method unchanged through sneakyThrow.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.licensing.CacheStore;
import com.intellij.ide.licensing.Channel;
import com.intellij.ide.licensing.ClientInfo;
import com.intellij.ide.licensing.Store;
import com.intellij.ide.consent.ConsentCallback;
import com.intellij.jbaccount.assets.Asset;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.NotNull;

/**
 * Implements ConsentCallback on top of RemoteSessionBase. The sync object given to the constructor
 * is kept both by the superclass and in licenseSync.
 */
final class RecordCache extends RemoteSessionBase implements ConsentCallback {
    /**
     * Set once in the constructor and never reassigned.
     */
    private final Store owner;
    private final ClientInfo location;
    /**
     * Keyed by Store. It starts empty when the instance is built.
     */
    private final Map<Store, ClientHandle> entries = new HashMap<>();
    /**
     * Package-private, so code in the same package can reach the sync this cache was built for.
     */
    final LicenseSyncBase licenseSync;

    /**
     * Has 256 entries, so any value masked with 0xff is a valid index. decodeString uses it to
     * turn the first char of an encoded string into an offset.
     */
    private static final int[] OFFSET_TABLE = {
            51, 6, 59, 161, 96, 67, 226, 83, 29, 224, 94, 48, 61, 213, 45, 240,
            242, 119, 182, 42, 65, 160, 11, 178, 183, 143, 251, 99, 134, 31, 196, 147,
            174, 71, 175, 4, 239, 13, 246, 121, 118, 114, 93, 12, 197, 86, 77, 40,
            244, 210, 46, 233, 127, 20, 173, 95, 26, 97, 150, 232, 125, 34, 202, 43,
            30, 172, 104, 185, 22, 225, 193, 91, 218, 130, 70, 38, 9, 199, 63, 120,
            3, 72, 152, 234, 44, 25, 50, 27, 190, 76, 140, 148, 87, 176, 208, 151,
            62, 230, 205, 168, 169, 207, 138, 216, 80, 58, 170, 154, 149, 68, 214, 81,
            188, 187, 198, 179, 191, 129, 101, 217, 111, 1, 113, 124, 69, 145, 153, 92,
            128, 66, 158, 36, 110, 243, 203, 60, 33, 19, 142, 8, 7, 132, 236, 164,
            115, 189, 201, 167, 123, 39, 116, 237, 112, 78, 55, 49, 222, 84, 146, 165,
            177, 163, 98, 235, 227, 82, 254, 79, 109, 184, 126, 200, 10, 24, 89, 102,
            156, 18, 186, 204, 171, 103, 2, 85, 249, 100, 192, 135, 248, 37, 16, 141,
            21, 105, 137, 133, 250, 231, 106, 194, 28, 52, 144, 139, 90, 255, 75, 136,
            35, 0, 221, 155, 209, 223, 32, 238, 228, 181, 47, 166, 195, 206, 64, 117,
            108, 57, 14, 162, 131, 180, 159, 245, 219, 157, 241, 229, 122, 17, 54, 5,
            56, 88, 74, 107, 215, 247, 73, 41, 252, 212, 53, 253, 211, 15, 23, 220
    };

    /**
     * The superclass must be set up before the loop below, because the loop reads a field of this
     * object and calls methods on it.
     */
    RecordCache(LicenseSyncBase sync, Store owner, @NlsContexts.DetailedDescription ClientInfo location, long key, String outerName) {
        super(sync, outerName);
        this.licenseSync = sync;
        this.owner = owner;
        this.location = location;
        try {
            // Derived from key, so the same key always gives the same per-handle key.
            long entryKey = key ^ 0x5c0efc4975efL;
            boolean flag = FeatureFlags.isPrimaryEnabled();
            // Gets the source that the handles are iterated from. It is read off the sync
            // argument, not this object.
            Object source = ReflectionBridge.field(-6107799429955039689L, key).get(sync);
            Iterator iterator = (Iterator) invoke(ReflectionBridge.method(-6108899653503402053L, key), source,
                    ReflectionBridge.noArgs());
            // The loop is a do/while on !flag. When the flag is on, only the first handle is
            // processed. Otherwise it runs until hasNext reports false.
            do {
                boolean hasNext = (Boolean) invoke(ReflectionBridge.method(-6110462939158971505L, key), iterator,
                        ReflectionBridge.noArgs());
                if (!hasNext) {
                    // Leaving on the exhausted iterator is the normal way out of the constructor.
                    // An empty source returns before any handle is stored.
                    return;
                }
                ClientHandle handle = (ClientHandle) invoke(ReflectionBridge.method(-6110527020236534807L, key),
                        iterator, ReflectionBridge.noArgs());
                // Re-read on every pass. Each handle and the key derived from it are then handed
                // to a method on this target.
                Object target = ReflectionBridge.field(-6064875228199381189L, key).get(this);
                Object handleKey = invoke(ReflectionBridge.method(-6106983352690965090L, key), handle,
                        ReflectionBridge.args(entryKey));
                invoke(ReflectionBridge.method(-6088055986172029214L, key), target,
                        ReflectionBridge.args(handleKey, handle));
            } while (!flag);
        } catch (Throwable thr) {
            // Rethrows the original Throwable unwrapped, so constructing the object fails with the
            // same exception that the resolved call threw.
            throw sneakyThrow(thr);
        }
    }

    @Override
    public Store findKey(long key) {
        try {
            long lookupKey = key ^ 0x7abfaea4a0ceL;
            boolean flag = FeatureFlags.isPrimaryEnabled();
            // A non-null value in this field is returned as is. The resolved method on this is
            // asked only when the field is null and the flag is off.
            Store store = (Store) ReflectionBridge.field(6758544281214186455L, key).get(this);
            if (flag || store != null) {
                return store;
            }
            return (Store) invoke(ReflectionBridge.method(6758599104071014098L, key), this,
                    ReflectionBridge.args(lookupKey));
        } catch (Throwable thr) {
            throw sneakyThrow(thr);
        }
    }

    @Override
    public Store findDefaultKey(long key) {
        // Always returns null, for every key.
        return null;
    }

    @Override
    public Collection snapshotValues(long key) {
        try {
            // Makes two calls. A no-argument method runs on the field value, and its result goes
            // to a static method (null target) whose return is cast to Collection.
            Object values = ReflectionBridge.field(1140958723839537979L, key).get(this);
            Object snapshot = invoke(ReflectionBridge.method(1138873056156462962L, key), values,
                    ReflectionBridge.noArgs());
            return (Collection) invoke(ReflectionBridge.method(1097250227195989033L, key), null,
                    ReflectionBridge.args(snapshot));
        } catch (Throwable thr) {
            throw sneakyThrow(thr);
        }
    }

    @Override
    public CacheStore createEntry(Store store, long key, char keyTail) {
        try {
            long fullKey = key << 16 | (long) keyTail << 48 >>> 48;
            long channelKey = fullKey ^ 0x65aef07f5288L;
            long flagKey = fullKey ^ 0x35c00462ba14L;
            long stateKey = fullKey ^ 0x7319ddc1728L;
            long entryKey = fullKey ^ 0x10409ba06bbdL;
            // Splits entryKey back into the two halves that the packing produced. The high part is
            // entryId and the low 16 bits become the char tail.
            long entryId = entryKey >>> 16;
            int entryTail = (int) (entryKey << 48 >>> 48);
            Object handles = ReflectionBridge.field(-2259849305573794739L, fullKey).get(this);
            ClientHandle handle = (ClientHandle) invoke(ReflectionBridge.method(-2236131658959271782L, fullKey),
                    handles, ReflectionBridge.args(store));
            // A store with no registered handle gets null instead of a CacheStore.
            if (handle != null) {
                Channel channel = (Channel) invoke(ReflectionBridge.method(-2301042464376221541L, fullKey), handle,
                        ReflectionBridge.args(channelKey));
                char tail = (char) entryTail;
                Object channelFlag = invoke(ReflectionBridge.method(-2300826955210528232L, fullKey), handle,
                        ReflectionBridge.args(flagKey));
                // The enabled state is read in two steps. A flag object comes from the handle, and
                // the state is then read from that object with its own sub-key.
                boolean enabled = (Boolean) invoke(ReflectionBridge.method(-2301136061717260423L, fullKey),
                        channelFlag, ReflectionBridge.args(stateKey));
                // The fifth argument is always true on this path.
                return new CacheStore(store, channel, entryId, tail, true, enabled);
            }
            return null;
        } catch (Throwable thr) {
            throw sneakyThrow(thr);
        }
    }

    @Override
    public boolean containsKey(Store store, long key) {
        try {
            long lookupKey = key ^ 0x6473080f17dL;
            boolean flag = FeatureFlags.isPrimaryEnabled();
            Object handles = ReflectionBridge.field(1579143557976664324L, key).get(this);
            ClientHandle handle = (ClientHandle) invoke(ReflectionBridge.method(1566957649380883923L, key), handles,
                    ReflectionBridge.args(store));
            Object result = handle;
            // For positive keys the answer comes from a method on the handle. A missing handle
            // gives false, unless the flag is on.
            if (key > 0L) {
                if (!flag && handle == null) {
                    return false;
                }
                result = invoke(ReflectionBridge.method(1581757331544833207L, key), handle,
                        ReflectionBridge.args(lookupKey));
            }
            return (Boolean) result;
        } catch (Throwable thr) {
            throw sneakyThrow(thr);
        }
    }

    @Override
    @NotNull
    public Collection getEntries(long key, Store store) {
        try {
            long lookupKey = key ^ 0x77dc3e171e60L;
            boolean flag = FeatureFlags.isSecondaryEnabled();
            Object proxies = ReflectionBridge.field(-7308087869393459590L, key).get(this);
            SessionProxy proxy = (SessionProxy) invoke(ReflectionBridge.method(-7295627091480923475L, key), proxies,
                    ReflectionBridge.args(store));
            Object result = proxy;
            Collection collection;
            // With a positive key and the flag on, a missing proxy is replaced by the List that a
            // static no-argument method returns.
            if (key > 0L && flag && result == null) {
                collection = (List) invoke(ReflectionBridge.method(-7317521191424588815L, key), null,
                        ReflectionBridge.noArgs());
            } else {
                if (key > 0L) {
                    // Otherwise a positive key asks the proxy for its collection. For a
                    // non-positive key the proxy itself is cast to Collection.
                    result = invoke(ReflectionBridge.method(-7316074636259109962L, key), result,
                            ReflectionBridge.args(lookupKey));
                }
                collection = (Collection) result;
            }
            if (key > 0L && collection == null) {
                // handles a null result
                invoke(ReflectionBridge.method(-7307241650976066372L, key), null, ReflectionBridge.args(0));
            }
            return collection;
        } catch (Throwable thr) {
            throw sneakyThrow(thr);
        }
    }

    @Override
    public String readName(Store store, long key) {
        try {
            long handleKey = key ^ 0x3bccbed47599L;
            long nameKey = key ^ 0x2a405ff687e0L;
            long fallbackKey = key ^ 0x69ec947669b4L;
            String name = null;
            boolean flag = FeatureFlags.isSecondaryEnabled();
            Object handles = ReflectionBridge.field(3399770265312990144L, key).get(this);
            ClientHandle handle = (ClientHandle) invoke(ReflectionBridge.method(3421227282244339479L, key), handles,
                    ReflectionBridge.args(store));
            // A non-positive key reads the name straight from the handle. A positive key first
            // gets an info object from the handle and reads the name from that, skipping the step
            // when the flag is on and the handle is null.
            if (key <= 0L) {
                name = (String) invoke(ReflectionBridge.method(3430043881878624118L, key), handle,
                        ReflectionBridge.args(nameKey));
            } else if (!flag || handle != null) {
                Object info = invoke(ReflectionBridge.method(3430859044800079253L, key), handle,
                        ReflectionBridge.args(handleKey));
                name = (String) invoke(ReflectionBridge.method(3430043881878624118L, key), info,
                        ReflectionBridge.args(nameKey));
            }
            // The store is asked for the name only when the flag is on and no name was found.
            if (!flag || name != null) {
                return name;
            }
            return (String) invoke(ReflectionBridge.method(3443679189644451906L, key), store,
                    ReflectionBridge.args(fallbackKey));
        } catch (Throwable thr) {
            throw sneakyThrow(thr);
        }
    }

    @Override
    public CacheStore addEntry(long key, char keyTail, Store store, Channel channel) {
        try {
            // Uses the same packing as createEntry. The lines below derive six sub-keys from the
            // packed value.
            long fullKey = key << 16 | (long) keyTail << 48 >>> 48;
            long flagKey = fullKey ^ 0x4aa074149f8bL;
            long checkKey = fullKey ^ 0x52e6f9b70471L;
            long attachKey = fullKey ^ 0x19c11e76b766L;
            long notifyKey = fullKey ^ 0x6333f62c5efbL;
            long commitKey = fullKey ^ 0x3e210f200d43L;
            long createKey = fullKey ^ 0x703bf1dd274eL;
            // Split the same way as in createEntry, so the final call gets a long id and a char
            // tail.
            long createId = createKey >>> 16;
            int createTail = (int) (createKey << 48 >>> 48);
            boolean flag = FeatureFlags.isSecondaryEnabled();
            Object handles = ReflectionBridge.field(-4040547742362010877L, fullKey).get(this);
            ClientHandle handle = (ClientHandle) invoke(ReflectionBridge.method(-4054970152097714220L, fullKey),
                    handles, ReflectionBridge.args(store));
            Object result = this;
            if (handle != null) {
                if (keyTail <= '\0') {
                    return (CacheStore) result;
                }
                // The channel is attached only when the flag is on, a handle exists, and the check
                // on the new flag object passes.
                if (flag) {
                    Object sessions = ReflectionBridge.field(-4040300483688837120L, fullKey).get(this);
                    ChannelFlag channelFlag = (ChannelFlag) invoke(
                            ReflectionBridge.method(-4082409430403343974L, fullKey), sessions,
                            ReflectionBridge.args(flagKey, handle, channel, null));
                    // Builds a flag object from the sessions field, the handle and the channel.
                    // Its check result decides whether attach, notify and commit run.
                    boolean accepted = (Boolean) invoke(ReflectionBridge.method(-4080500656697942485L, fullKey),
                            channelFlag, ReflectionBridge.args(checkKey));
                    if (accepted) {
                        // The steps run in order: attach the channel to the handle, notify with
                        // true, then commit. Each step reads the sessions field again before using
                        // it.
                        invoke(ReflectionBridge.method(-4080701263532503151L, fullKey), handle,
                                ReflectionBridge.args(channel, attachKey, true));
                        Object notified = ReflectionBridge.field(-4040300483688837120L, fullKey).get(this);
                        invoke(ReflectionBridge.method(-4105499029755742435L, fullKey), notified,
                                ReflectionBridge.args(notifyKey, true, null));
                        Object committed = ReflectionBridge.field(-4040300483688837120L, fullKey).get(this);
                        invoke(ReflectionBridge.method(-4082334346522347044L, fullKey), committed,
                                ReflectionBridge.args(commitKey));
                    }
                }
            }
            // Every path that does not return early ends here. It calls a method on this with the
            // same argument shape as createEntry (Store, long, char), using the split create key.
            return (CacheStore) invoke(ReflectionBridge.method(-4040018859707645290L, fullKey), this,
                    ReflectionBridge.args(store, createId, (char) createTail));
        } catch (Throwable thr) {
            throw sneakyThrow(thr);
        }
    }

    @Override
    public void refreshEntries(long key, Store store) {
        try {
            long entriesKey = key ^ 0x6981563888cfL;
            long openKey = key ^ 0x1bb33dc408d8L;
            // Each id/tail pair is split from its key the same way the other methods split a
            // packed key. The high part is the id and the low 16 bits are the tail.
            long openId = openKey >>> 16;
            int openTail = (int) (openKey << 48 >>> 48);
            long syncKey = key ^ 0xcecd95913b7L;
            long syncId = syncKey >>> 16;
            int syncTail = (int) (syncKey << 48 >>> 48);
            long checkKey = key ^ 0x3fade18d4b24L;
            long requestKey = key ^ 0xa7045cfd5b6L;
            long requestId = requestKey >>> 16;
            int requestTail = (int) (requestKey << 48 >>> 48);
            long releaseKey = key ^ 0x34514aefd8f5L;
            boolean flag = FeatureFlags.isSecondaryEnabled();
            // Gets the channels for the store through a method on this with the same shape as
            // getEntries (long, Store).
            Collection channels = (Collection) invoke(ReflectionBridge.method(1322810045948688618L, key), this,
                    ReflectionBridge.args(entriesKey, store));
            try {
                Object iterator = (Iterator) invoke(ReflectionBridge.method(1347255049562642374L, key), channels,
                        ReflectionBridge.noArgs());
                boolean hasMore = false;
                boolean checked = false;
                // first pass over the channels; failures are ignored
                firstPass:
                while (true) {
                    boolean hasNext = (Boolean) invoke(ReflectionBridge.method(1350348730182648321L, key), iterator,
                            ReflectionBridge.noArgs());
                    Object element = null;
                    boolean restart;
                    if (hasNext) {
                        element = invoke(ReflectionBridge.method(1350285336629129831L, key), iterator,
                                ReflectionBridge.noArgs());
                        restart = false;
                    } else {
                        // An empty collection skips the open step and goes straight to making a
                        // fresh iterator.
                        restart = true;
                    }
                    while (true) {
                        hasMore = false;
                        if (!restart) {
                            Channel channel = (Channel) element;
                            boolean failed = false;
                            try {
                                // Tries to open only the current channel. A failure is caught and
                                // recorded in failed, and the method goes on.
                                invoke(ReflectionBridge.method(1315723697640887906L, key), channel,
                                        ReflectionBridge.args(openId, (char) openTail));
                            } catch (Throwable ignored) {
                                failed = true;
                            }
                            if (!failed) {
                                hasMore = flag;
                                // A non-positive key leaves right after a successful open, with
                                // checked true and hasMore holding the flag.
                                if (key <= 0L) {
                                    checked = true;
                                    break firstPass;
                                }
                                if (!hasMore) {
                                    checked = false;
                                    break firstPass;
                                }
                            }
                            if (!flag) {
                                restart = true;
                                continue;
                            }
                            break;
                        }
                        // Gets a fresh iterator over the same channels. For example, with a
                        // positive key and the flag on, the first channel is opened and the second
                        // pass then starts again from the first channel.
                        element = (Iterator) invoke(ReflectionBridge.method(1347255049562642374L, key), channels,
                                ReflectionBridge.noArgs());
                        if (key <= 0L) {
                            restart = false;
                            continue;
                        }
                        iterator = element;
                        checked = false;
                        break firstPass;
                    }
                }
                // second pass
                if (!checked) {
                    // Needed whenever the first pass left without checking, such as after the
                    // fresh iterator was made.
                    hasMore = (Boolean) invoke(ReflectionBridge.method(1350348730182648321L, key), iterator,
                            ReflectionBridge.noArgs());
                }
                while (hasMore) {
                    Channel channel = (Channel) invoke(ReflectionBridge.method(1350285336629129831L, key), iterator,
                            ReflectionBridge.noArgs());
                    // Each channel gets the sync call before its asset is read. A channel with a
                    // null asset is skipped when the key is positive.
                    invoke(ReflectionBridge.method(1363270012661801150L, key), channel,
                            ReflectionBridge.args(syncId, (char) syncTail));
                    Asset asset = (Asset) invoke(ReflectionBridge.method(1363023322384737354L, key), channel,
                            ReflectionBridge.noArgs());
                    // With the flag off, the method returns after handling the first channel.
                    if (!flag) {
                        return;
                    }
                    Object valid = asset;
                    if (key > 0L) {
                        if (asset == null) {
                            hasMore = (Boolean) invoke(ReflectionBridge.method(1350348730182648321L, key), iterator,
                                    ReflectionBridge.noArgs());
                            continue;
                        }
                        valid = invoke(ReflectionBridge.method(1337551901983289754L, key), asset,
                                ReflectionBridge.args(checkKey));
                    }
                    if (!(Boolean) valid) {
                        // The first asset that fails its check triggers a call on this with the
                        // same shape as addEntry (long, char, Store, Channel). The loop then
                        // stops.
                        invoke(ReflectionBridge.method(1321880412599288138L, key), this,
                                ReflectionBridge.args(requestId, (char) requestTail, store, channel));
                        break;
                    }
                    hasMore = (Boolean) invoke(ReflectionBridge.method(1350348730182648321L, key), iterator,
                            ReflectionBridge.noArgs());
                }
            } catch (Throwable e) {
                // The resolved method on this field runs on the error path before the exception is
                // rethrown, and again after a normal finish below.
                Object lock = ReflectionBridge.field(1322917468048229814L, key).get(this);
                invoke(ReflectionBridge.method(1364213529789820010L, key), lock, ReflectionBridge.args(releaseKey));
                throw e;
            }
            Object lock = ReflectionBridge.field(1322917468048229814L, key).get(this);
            invoke(ReflectionBridge.method(1364213529789820010L, key), lock, ReflectionBridge.args(releaseKey));
        } catch (Throwable thr) {
            throw sneakyThrow(thr);
        }
    }

    @Override
    public void scheduleRefresh(long key, boolean force, char keyTail) {
        try {
            long fullKey = key << 16 | (long) keyTail << 48 >>> 48;
            // The refresh runs later on the shared application executor, so the caller never waits
            // for it.
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            // The lambda captures force. The same value reaches doRefresh when the task runs.
            Object[] arguments = ReflectionBridge.args((Runnable) () -> doRefresh(force));
            invoke(ReflectionBridge.method(-2288423351446066019L, fullKey), executor, arguments);
        } catch (Throwable thr) {
            throw sneakyThrow(thr);
        }
    }

    private void doRefresh(boolean force) {
        try {
            // Uses a fixed key instead of one from the caller. Every sub-key below is therefore
            // the same on each run.
            long key = 109380309675089L;
            long stateKey = key ^ 0x49c901185e4cL;
            long beginKey = key ^ 0x52a39d14969eL;
            long forcedKey = key ^ 0x1acba77372e4L;
            long assetsKey = key ^ 0x439dbfe674b6L;
            long checkKey = key ^ 0x1ee8135a1df2L;
            long resetKey = key ^ 0x76033db37b48L;
            long finishKey = key ^ 0x7a6dd8234234L;
            boolean flag = FeatureFlags.isPrimaryEnabled();
            Object sync = ReflectionBridge.field(-1323820024549770675L, key).get(this);
            Object state = invoke(ReflectionBridge.method(-1360538545057262009L, key), sync,
                    ReflectionBridge.args(stateKey));
            // The state is begun before any check, so every path after this point is working on a
            // begun state.
            invoke(ReflectionBridge.method(-1360612731779535300L, key), state, ReflectionBridge.args(beginKey));
            boolean satisfied = force;
            // With the flag off and force set, a single call on the sync object ends the refresh
            // early. The finish call at the end is skipped.
            if (!flag && force) {
                Object forced = ReflectionBridge.field(-1323820024549770675L, key).get(this);
                invoke(ReflectionBridge.method(-1361034441902075357L, key), forced, ReflectionBridge.args(forcedKey));
                return;
            }
            try {
                // With the flag off, whether the check passes depends on the assets filtered by
                // isSupported. With the flag on, it is just the force argument.
                if (!flag) {
                    LicenseSyncBase outer = (LicenseSyncBase) ReflectionBridge.field(-1323820024549770675L, key)
                            .get(this);
                    Object assets = invoke(ReflectionBridge.method(-1347853044242932400L, key), outer,
                            ReflectionBridge.args(assetsKey, false, (Predicate<Asset>) RecordCache::isSupported));
                    satisfied = (Boolean) invoke(ReflectionBridge.method(-1360818767287371633L, key), null,
                            ReflectionBridge.args(checkKey, assets));
                }
                // An unsatisfied check resets the sync object.
                if (!satisfied) {
                    Object target = ReflectionBridge.field(-1323820024549770675L, key).get(this);
                    invoke(ReflectionBridge.method(-1330262864236382988L, key), target,
                            ReflectionBridge.args(resetKey));
                }
            } catch (Throwable e) {
                // Runs the finish call with a field value and finishKey before rethrowing. The
                // normal path runs the same finish call after the try.
                Object target = ReflectionBridge.field(-1323820024549770675L, key).get(this);
                invoke(ReflectionBridge.method(-1347781967718551525L, key), target,
                        ReflectionBridge.args(ReflectionBridge.field(-1323021811346869420L, key).get(this), finishKey));
                throw e;
            }
            LicenseSyncBase outer = (LicenseSyncBase) ReflectionBridge.field(-1323820024549770675L, key).get(this);
            invoke(ReflectionBridge.method(-1347781967718551525L, key), outer,
                    ReflectionBridge.args(ReflectionBridge.field(-1323021811346869420L, key).get(this), finishKey));
        } catch (Throwable thr) {
            throw sneakyThrow(thr);
        }
    }

    private static boolean isSupported(Asset asset) {
        try {
            long key = 63073401129738L;
            long checkKey = key ^ 0x669b19433e49L;
            boolean flag = FeatureFlags.isSecondaryEnabled();
            // With the flag off, this instanceof result is the answer. With the flag on,
            // non-locators always pass and locators are asked through a resolved check.
            boolean located = asset instanceof AssetLocator;
            if (!flag) {
                return located;
            }
            if (!located) {
                return true;
            }
            AssetLocator locator = (AssetLocator) asset;
            return (Boolean) invoke(ReflectionBridge.method(5355376859176146100L, key), locator,
                    ReflectionBridge.args(checkKey));
        } catch (Throwable thr) {
            throw sneakyThrow(thr);
        }
    }

    /**
     * Always throws. The message is formatted from three decoded table strings, the first of which
     * is the format, and the code argument is not read.
     */
    private static void fail(int code) {
        long seed = 89263433379311L;
        String message = String.format(decodeString(1127988420 + (char) -13363, 1127988420 + (char) -13628, (int) seed),
                decodeString(1127988420 + (char) -13364, -1127988420 + -(char) -4669, (int) seed),
                decodeString(1127988420 + (char) -13361, 1127988420 + (char) -4154, (int) seed));
        throw new IllegalStateException(message);
    }

    private static Throwable wrapError(Throwable error) {
        // Returns its argument unchanged.
        return error;
    }

    // Invokes the method and rethrows the exception thrown by its body
    private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
        try {
            // A null target calls a static method. IllegalAccessException and
            // IllegalArgumentException from Method.invoke are not unwrapped.
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static String decodeString(int id, int mask, int seed) {
        // The masked index must point into the three-entry tables. Otherwise the array access
        // throws.
        int index = (id ^ seed ^ 0x657e) & 0xffff;
        // Decoded strings are cached by index, so each entry is decoded at most once.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int offset = OFFSET_TABLE[chars[0] & 0xff];
            int mixed = mask ^ seed;
            // Each key is one byte of mask ^ seed minus the table offset, wrapped into 0..255. For
            // example, a low byte of 16 with an offset of 51 gives 16 - 51 + 256 = 221.
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }

            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions use separate keys. After each char, its key is rotated right
            // by 3 within 8 bits and XOR-ed with the decoded char. For example, 221 (11011101)
            // rotates to 187 (10111011).
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }

            // Interned, so equal decoded strings share a single instance.
            decodedStrings[index] = new String(chars).intern();
        }

        return decodedStrings[index];
    }

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table
    static {
        // The table has three slots, and count fills them in segment order.
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first segment's length is fixed at 42 chars. Each later segment is preceded by one
        // char holding its length.
        char segmentLength = '*';
        int position = -1;

        while (true) {
            // The increment steps over the length char, so each substring starts at the segment's
            // first data char.
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                // Each char is XOR-ed with 37 ^ xorCharOffset(index), so the mask repeats every
                // seven positions.
                chars[index] = (char) (chars[index] ^ (37 ^ xorCharOffset(index)));
                index++;
            } while (index < chars.length);

            strings[count++] = new String(chars).intern();
            // The walk stops once the position reaches or passes the packed length. Otherwise the
            // char at the new position gives the next segment's length.
            if ((position += segmentLength) >= packedLength) {
                break;
            }

            segmentLength = packed.charAt(position);
        }

        encodedStrings = strings;
        // Starts empty. decodeString fills it lazily.
        decodedStrings = new String[3];
    }

    private static int xorCharOffset(int index) {
        // Cycles through seven fixed values. For example, index 9 gives remainder 2, so the value
        // is 121, and the static block XORs with 37 ^ 121 = 92.
        int remainder = index % 7;
        int offset = remainder == 0 ? 59 : (remainder == 1 ? 29 : (remainder == 2 ? 121 : (remainder == 3 ? 16 : (remainder == 4 ? 31 : (remainder == 5 ? 18 : 117)))));
        return offset;
    }

    /**
     * Always throws and never returns. The RuntimeException return type lets callers write throw
     * sneakyThrow(t), so the compiler sees the path end. Because the cast to T is erased, a
     * checked Throwable escapes without being declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
