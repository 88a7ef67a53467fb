/*
 * Collects the ids of plugins that are loaded or unloaded at run time into a pending set and
 * processes them in batches. Every member access goes through ReflectionIndex: a numeric id and a
 * long key resolve a Method or Field, which is then used. InvocationTargetException is unwrapped
 * so the callee's own exception escapes, and every throwable is rethrown unchecked by sneakyThrow.
 * The pending set is shared state: updatePluginSet adds to it and schedules flushPendingPlugins,
 * which copies and empties it under its lock and hands the copy to applyPluginState. Each step
 * derives its callee's key by XORing its own key with a fixed constant.
 */
package com.intellij.ide.cache;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * Listener that collects the ids of dynamically loaded and unloaded plugins
 * and hands them over for processing in batches.
 * Members are resolved reflectively through {@link ReflectionIndex}.
 */
public class DynamicPluginTracker implements DynamicPluginListener {

    /**
     * Both flags start false and are final, so the references never change.
     */
    private final AtomicBoolean loaded = new AtomicBoolean(false);
    private final AtomicBoolean unloaded = new AtomicBoolean(false);
    // Pending plugin ids, guarded by synchronizing on the set itself.
    private final Set<PluginId> pluginIds;
    /**
     * Set once in the constructor and never reassigned.
     */
    final RuntimeFlags delegate;

    /**
     * Holds the strings built by the static initializer, in the order their chunks appear;
     * decodeString reads them by index.
     */
    private static final String[] decodedStrings;
    /**
     * Same length as decodedStrings. A null slot means that entry has not been decoded yet;
     * decodeString fills each slot on first use.
     */
    private static final String[] decodedCache;

    static {
        // The array has five slots, so the chunks decoded below must number at most five or count
        // overflows it.
        String[] strings = new String[5];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '>';
        // Starts one before the first character because the loop pre-increments position, which
        // also skips over each length character on later chunks.
        int position = -1;
        // Key for the first part. It is combined with a per-position mask, so the effective XOR
        // value changes every character.
        int chunkKey = 42;
        boolean lastPart = false;
        // Each chunk is prefixed by its length; the second part uses another key.
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The seven masks repeat by position within the chunk. For example, index 8 uses
                // the mask for 8 % 7 = 1.
                switch (index % 7) {
                    case 0:
                        mask = 109;
                        break;
                    case 1:
                        mask = 122;
                        break;
                    case 2:
                        mask = 122;
                        break;
                    case 3:
                        mask = 7;
                        break;
                    case 4:
                        mask = 6;
                        break;
                    case 5:
                        mask = 120;
                        break;
                    default:
                        mask = 24;
                        break;
                }
                // The XOR value is chunkKey ^ mask. The same operation applied twice gives back
                // the input, so one routine serves for both directions.
                chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal strings built here share one instance.
            strings[count++] = new String(chars).intern();
            // Moves past the chunk just decoded. If text remains, the next character is the length
            // of the following chunk, and the pre-increment at the loop top skips it.
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            // The first part has been consumed. If the second part has also been read, stop;
            // otherwise reset position and length and switch to the second part's key.
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\f';
            position = -1;
            chunkKey = 72;
            lastPart = true;
        }
        decodedStrings = strings;
        decodedCache = new String[5];
    }

    /**
     * Creates a new tracker bound to the given runtime delegate.
     *
     * @param key             key used to resolve members
     * @param runtimeDelegate owning runtime instance
     */
    protected DynamicPluginTracker(long key, RuntimeFlags runtimeDelegate) {
        try {
            // Assigned before the reflective call so the field is set even if the call that builds
            // pluginIds throws.
            this.delegate = runtimeDelegate;
            // A new empty HashSet is passed to a static method, and its return value becomes
            // pluginIds. The field therefore holds whatever set that call returns, which is cast
            // unchecked to Set.
            Object[] args = ReflectionIndex.args(new HashSet());
            Method method = ReflectionIndex.method(-2816131138857631268L, key);
            Set set;
            try {
                set = (Set) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Rethrows the exception raised inside the invoked method instead of the
                // reflection wrapper, so callers see the real failure.
                throw e.getTargetException();
            }
            pluginIds = set;
        } catch (Throwable t) {
            // Any throwable, checked or not, leaves the constructor unchecked; the outer catch
            // therefore also covers reflection lookup failures.
            throw sneakyThrow(t);
        }
    }

    /**
     * Queues the id of the loaded plugin.
     *
     * @param pluginDescriptor descriptor of the loaded plugin
     */
    @Override
    public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
        try {
            // Fixed key for this method. Every lookup below and the derived key passed on depend
            // on it.
            long key = 20447289773837L;
            // Key handed to the instance method called below. That method XORs it again with its
            // own constants to reach its callees.
            long derivedKey = key ^ 0x3b2249c8e582L;
            // A null descriptor triggers a static call with argument 0; pluginUnloaded makes the
            // same call shape with argument 1 for the same case.
            if (pluginDescriptor == null) {
                Object[] args = ReflectionIndex.args(0);
                Method method = ReflectionIndex.method(-8302593304002573585L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The plugin id goes through a static method, and its result becomes the plugins
            // argument of the instance call below.
            Object[] args = ReflectionIndex.args(pluginDescriptor.getPluginId());
            Method method = ReflectionIndex.method(-8159857027736109980L, key);
            Object plugins;
            try {
                plugins = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The argument list (long, plugins) has the shape of notifyPluginSetChanged's
            // parameters; the method is invoked on this.
            Object[] notifyArgs = ReflectionIndex.args(derivedKey, plugins);
            Method notifyMethod = ReflectionIndex.method(-8301546918188661964L, key);
            try {
                notifyMethod.invoke(this, notifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Queues the id of the unloaded plugin.
     *
     * @param pluginDescriptor descriptor of the unloaded plugin
     * @param isUpdate         whether this unload is part of an update
     */
    @Override
    public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
        try {
            // Own fixed key. It differs from pluginLoaded's, so the same member ids would resolve
            // differently here; each method's ids are tied to its own key.
            long key = 25181268904503L;
            // Passed on the same way as in pluginLoaded, with a different XOR constant.
            long derivedKey = key ^ 0x3f5c702fe0b8L;
            // The isUpdate parameter is never read; load and unload follow the same steps apart
            // from the constants.
            if (pluginDescriptor == null) {
                Object[] args = ReflectionIndex.args(1);
                Method method = ReflectionIndex.method(-8503562322105282603L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] args = ReflectionIndex.args(pluginDescriptor.getPluginId());
            Method method = ReflectionIndex.method(-8360834601996289698L, key);
            Object plugins;
            try {
                plugins = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] notifyArgs = ReflectionIndex.args(derivedKey, plugins);
            Method notifyMethod = ReflectionIndex.method(-8507018832911055346L, key);
            try {
                notifyMethod.invoke(this, notifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Obtains a stamp for the changed plugins from the delegate and passes both on.
     *
     * @param key     key used to resolve members
     * @param plugins ids of the plugins that changed state
     */
    void notifyPluginSetChanged(long key, Set<PluginId> plugins) {
        try {
            // Key for the instance call at the end. It mixes the caller-supplied key with a
            // constant, so a caller passing a wrong key breaks every lookup below.
            long derivedKey = key ^ 0x10e2763b9341L;
            // Reads a field of this and uses its value as the receiver of the next call.
            Object target = ReflectionIndex.field(7586055770049477233L, key).get(this);
            Object[] args = ReflectionIndex.args(plugins);
            Method method = ReflectionIndex.method(7585652252346868443L, key);
            long stamp;
            try {
                // The result is unboxed from Long, so a null return would throw
                // NullPointerException, which sneakyThrow passes on.
                stamp = (Long) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The (long, set, long) argument list has the shape of updatePluginSet's parameters,
            // with the stamp forwarded unchanged.
            Object[] updateArgs = ReflectionIndex.args(derivedKey, plugins, stamp);
            Method updateMethod = ReflectionIndex.method(7728329522778491303L, key);
            try {
                updateMethod.invoke(this, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Adds the plugins to the pending set and schedules a flush unless one is already pending.
     *
     * @param key     key used to resolve members
     * @param plugins ids of the plugins that changed state
     * @param stamp   stamp passed on to the scheduler
     */
    void updatePluginSet(long key, Set<PluginId> plugins, long stamp) {
        try {
            // Split into three parts that travel separately through the scheduler. For example,
            // 0x0000_1234_5678_9ABC gives keyHigh 0x1234, keyMiddle 0x5678 and keyLow 0x9ABC.
            long derivedKey = key ^ 0x6b79556fcdfbL;
            int keyHigh = (int) (derivedKey >>> 32);
            // The shifts keep bits 16 to 31. keyLow below keeps bits 0 to 15, so both are
            // non-negative and fit in 16 bits.
            int keyMiddle = (int) (derivedKey << 32 >>> 48);
            int keyLow = (int) (derivedKey << 48 >>> 48);
            // When this returns null, the branches below test the add result and the flag call;
            // otherwise both are skipped.
            int[] controlFlags = RuntimeFlags.controlFlags();
            int state;

            Object pending = ReflectionIndex.field(-430414771169782764L, key).get(this);
            Object[] addArgs = ReflectionIndex.args(plugins);
            Method addMethod = ReflectionIndex.method(-430364690344718571L, key);
            try {
                // The Boolean returned by the call on the pending object becomes 0 or 1. A 0 with
                // null controlFlags ends the method without scheduling.
                state = ((Boolean) addMethod.invoke(pending, addArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (controlFlags == null) {
                if (state == 0) {
                    return;
                }
                Object flag = ReflectionIndex.field(-430259157685802345L, key).get(this);
                Object[] flagArgs = ReflectionIndex.args(true);
                // The flag's method is called with true, and its Boolean replaces state. A true
                // result stops the method below when key is positive, so only a caller that sees
                // false goes on to schedule.
                Method flagMethod = ReflectionIndex.method(-546398744977553338L, key);
                try {
                    state = ((Boolean) flagMethod.invoke(flag, flagArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // For a positive key the scheduler's first argument is keyHigh rather than the 0/1
            // state; for a key of zero or less, state passes through as it is.
            if (key > 0L) {
                if (state != 0) {
                    return;
                }
                state = keyHigh;
            }
            // The flush runs later through this Runnable; the key parts and stamp go as separate
            // arguments, with keyMiddle narrowed to char.
            Object[] scheduleArgs = ReflectionIndex.args(state, stamp, (char) keyMiddle,
                    (Runnable) this::flushPendingPlugins, keyLow);
            Method scheduleMethod = ReflectionIndex.method(-572117731637916061L, key);
            try {
                scheduleMethod.invoke(null, scheduleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Processes a batch of plugin ids while holding a guard flag.
     *
     * @param keyHigh   upper part of the member key
     * @param keyMiddle middle part of the member key
     * @param plugins   ids of the plugins to process
     * @param keyLow    lower part of the member key
     */
    private void applyPluginState(int keyHigh, char keyMiddle, Set<PluginId> plugins, int keyLow) {
        try {
            // Rebuilds the 64-bit key from its three parts. keyMiddle shifted up 48 and back 32
            // lands in bits 16 to 31, and keyLow shifted up and back 48 lands in bits 0 to 15,
            // which reverses the split in flushPendingPlugins.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Three callee keys derived from one key: one for the readiness check, one for the
            // owner's apply call and one for the follow-up call on this.
            long checkKey = key ^ 0x54b0535ad67dL;
            long applyKey = key ^ 0x27362a98a842L;
            long followUpKey = key ^ 0x3e2a883edb0eL;
            int[] controlFlags = RuntimeFlags.controlFlags();

            boolean empty;
            Object[] emptyArgs = ReflectionIndex.noArgs();
            Method emptyMethod = ReflectionIndex.method(-5742766542915442875L, key);
            try {
                // A no-argument Boolean method on the incoming set decides whether there is
                // anything to do. When controlFlags is null, a true result returns early.
                empty = (Boolean) emptyMethod.invoke(plugins, emptyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (controlFlags == null) {
                if (empty) {
                    return;
                }
                empty = false;
            }

            // Tracks whether the batch was left unprocessed. It starts false on the normal path
            // and becomes true when the guard is busy, the check fails or the state does not
            // match.
            boolean hasChanged = empty;
            try {
                Object guard = ReflectionIndex.field(-5599835989177501368L, key).get(this);
                Object[] acquireArgs = ReflectionIndex.args(true);
                Method acquireMethod = ReflectionIndex.method(-5753942309672484855L, key);
                boolean busy;
                try {
                    // The guard field's method is called with true; a true result means the batch
                    // is not applied on this pass.
                    busy = (Boolean) acquireMethod.invoke(guard, acquireArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // With non-null controlFlags, hasChanged takes the raw busy result and none of the
                // apply steps run.
                if (controlFlags != null) {
                    hasChanged = busy;
                } else if (busy) {
                    hasChanged = true;
                } else {
                    // True unless the apply succeeds with keyLow equal to zero. keyLow is never
                    // negative, so the guard stays set only in that case.
                    boolean releaseGuard = true;
                    try {
                        Object[] checkArgs = ReflectionIndex.args(checkKey);
                        Method checkMethod = ReflectionIndex.method(-5572879084893292432L, key);
                        boolean ready;
                        try {
                            // A static check given checkKey. A false result skips the apply and
                            // marks the batch as unprocessed.
                            ready = (Boolean) checkMethod.invoke(null, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        if (!ready) {
                            hasChanged = true;
                        } else {
                            // Reads the owner from a field of this, then a component field from
                            // that owner, and queries the component's state with a no-argument
                            // call.
                            RuntimeFlags owner = (RuntimeFlags) ReflectionIndex.field(-5599896638754184833L, key)
                                    .get(this);
                            Object component = ReflectionIndex.field(-5751938150895156151L, key).get(owner);
                            Object[] stateArgs = ReflectionIndex.noArgs();
                            Method stateMethod = ReflectionIndex.method(-5731143963654220469L, key);
                            Object state;
                            try {
                                state = stateMethod.invoke(component, stateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            // Compares by reference with a static RuntimeState field, so only that
                            // exact instance allows the apply.
                            if (state != (RuntimeState) ReflectionIndex.field(-5752622047791332085L, key)
                                    .get(null)) {
                                hasChanged = true;
                            } else {
                                // The owner is read again from the same field id before the apply
                                // call.
                                owner = (RuntimeFlags) ReflectionIndex.field(-5599896638754184833L, key).get(this);
                                Object[] applyArgs = ReflectionIndex.args(applyKey, plugins);
                                Method applyMethod = ReflectionIndex.method(-5599775367035364343L, key);
                                try {
                                    applyMethod.invoke(owner, applyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (keyLow <= 0) {
                                    releaseGuard = false;
                                }
                            }
                        }
                    } catch (Throwable t) {
                        // On any failure after the guard was acquired, the guard is reset with
                        // false before rethrowing, so an exception cannot leave it set.
                        Object releaseTarget = ReflectionIndex.field(-5599835989177501368L, key).get(this);
                        Object[] releaseArgs = ReflectionIndex.args(false);
                        Method releaseMethod = ReflectionIndex.method(-5756492453779581021L, key);
                        try {
                            releaseMethod.invoke(releaseTarget, releaseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw t;
                    }

                    // Normal-path release, also with false; it is skipped only in the case
                    // described at releaseGuard.
                    if (releaseGuard) {
                        Object releaseTarget = ReflectionIndex.field(-5599835989177501368L, key).get(this);
                        Object[] releaseArgs = ReflectionIndex.args(false);
                        Method releaseMethod = ReflectionIndex.method(-5756492453779581021L, key);
                        try {
                            releaseMethod.invoke(releaseTarget, releaseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
            } catch (Throwable t) {
                // On failure the follow-up call on this still runs when keyHigh is positive and
                // the batch was marked unprocessed; then the original throwable is rethrown.
                if (keyHigh > 0 && hasChanged) {
                    Object[] followUpArgs = ReflectionIndex.args(followUpKey, plugins);
                    Method followUpMethod = ReflectionIndex.method(-5600509778576638536L, key);
                    try {
                        followUpMethod.invoke(this, followUpArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                throw t;
            }

            // On the normal path the follow-up gate is keyMiddle instead of keyHigh. For example,
            // a keyMiddle of 0 means an unprocessed batch gets no follow-up call.
            if (keyMiddle > '\0' && hasChanged) {
                Object[] followUpArgs = ReflectionIndex.args(followUpKey, plugins);
                Method followUpMethod = ReflectionIndex.method(-5600509778576638536L, key);
                try {
                    followUpMethod.invoke(this, followUpArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Clears the scheduling flag, takes a snapshot of the pending plugin ids and processes it.
     */
    private void flushPendingPlugins() {
        try {
            // The key is fixed here because this method runs as a Runnable with no arguments; the
            // derived key is split the same way as in updatePluginSet.
            long key = 130470393298775L;
            long derivedKey = key ^ 0x613981f58ed6L;
            int keyHigh = (int) (derivedKey >>> 32);
            int keyMiddle = (int) (derivedKey << 32 >>> 48);
            int keyLow = (int) (derivedKey << 48 >>> 48);

            // A field's method is called with false before the set is read. Anything added after
            // this point therefore finds it reset, unlike items already in the snapshot.
            Object flag = ReflectionIndex.field(4367970891468352526L, key).get(this);
            Object[] flagArgs = ReflectionIndex.args(false);
            Method flagMethod = ReflectionIndex.method(4524628497225079157L, key);
            try {
                flagMethod.invoke(flag, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            HashSet toFlush;
            // The field is read again on each use but always with the same id. Copying and then
            // emptying under one lock on the set means a writer that also locks it cannot add an
            // id between the copy and the clear.
            synchronized ((Set) ReflectionIndex.field(4368372868571517581L, key).get(this)) {
                // A separate copy is made, so applyPluginState works on ids that later additions
                // to the pending set cannot change.
                toFlush = new HashSet<>((Set) ReflectionIndex.field(4368372868571517581L, key).get(this));
                Object pending = ReflectionIndex.field(4368372868571517581L, key).get(this);
                Object[] clearArgs = ReflectionIndex.noArgs();
                Method clearMethod = ReflectionIndex.method(4368150734418758975L, key);
                try {
                    clearMethod.invoke(pending, clearArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // Processing runs outside the lock, so adding new ids is not blocked while a batch is
            // applied.
            Object[] applyArgs = ReflectionIndex.args(keyHigh, (char) keyMiddle, toFlush, keyLow);
            Method applyMethod = ReflectionIndex.method(4368113498879086129L, key);
            try {
                applyMethod.invoke(this, applyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Throws a parameterized error message based on the supplied index.
     *
     * @param style numeric switch used to select the message template
     */
    private static void failWithMessage(int style) {
        long key = 136698311298070L;
        // When this is non-null, args[2] is never assigned and stays null in the formatted
        // message.
        int[] controlFlags = RuntimeFlags.controlFlags();
        // The format string and its first two arguments come from decodeString with fixed index
        // expressions and the low 32 bits of key as the version.
        String format = decodeString(-1907854920 - -(char) -1258, -1907854920 - -(char) -10205, (int) key);
        Object[] args = new Object[3];
        args[0] = decodeString(-1907854920 - -(char) -1257, 1907854920 - (char) -4694, (int) key);
        args[1] = decodeString(-1907854920 - -(char) -1260, 1907723850 + (char) -596, (int) key);
        if (controlFlags == null) {
            // Style 1 selects one text for the third argument; every other value, including 0,
            // selects the other.
            switch (style) {
                case 1:
                    args[2] = decodeString(-1907854920 - -(char) -1262, -1907854920 - -(char) -11631, (int) key);
                    break;
                default:
                    args[2] = decodeString(-1907854920 - -(char) -1259, 1907854920 - (char) -6900, (int) key);
                    break;
            }
        }
        String msg = String.format(format, args);
        // The method never returns normally; every path ends in this exception.
        throw new IllegalArgumentException(msg);
    }

    /**
     * Returns the provided exception unchanged.
     *
     * @param var exception to return
     * @return the same exception
     */
    private static IllegalArgumentException unwrap(IllegalArgumentException var) {
        // Returns its argument unchanged, with no wrapping or copying.
        return var;
    }

    /**
     * Decodes a stored string lazily and caches it, so the work is done once per slot and later
     * calls return the same interned instance.
     */
    private static String decodeString(int idx, int keyHash, int version) {
        // Only the low 16 bits of idx ^ version ^ 0x20D8 form the index, and it must land within
        // the five slots or the array access throws.
        int cacheIndex = 0xFFFF & (idx ^ version ^ 0x20D8);
        // The check is not synchronized, so two threads may both decode a slot; both compute the
        // same value from the same inputs.
        if (decodedCache[cacheIndex] == null) {
            char[] data = decodedStrings[cacheIndex].toCharArray();
            int shift;
            // The low byte of the first stored character picks a shift from the table; the default
            // case covers 255, the only value the listed cases miss.
            switch (data[0] & 0xff) {
                case 0: shift = 216; break;
                case 1: shift = 115; break;
                case 2: shift = 151; break;
                case 3: shift = 84; break;
                case 4: shift = 0; break;
                case 5: shift = 147; break;
                case 6: shift = 89; break;
                case 7: shift = 85; break;
                case 8: shift = 166; break;
                case 9: shift = 191; break;
                case 10: shift = 38; break;
                case 11: shift = 220; break;
                case 12: shift = 19; break;
                case 13: shift = 11; break;
                case 14: shift = 187; break;
                case 15: shift = 180; break;
                case 16: shift = 55; break;
                case 17: shift = 62; break;
                case 18: shift = 203; break;
                case 19: shift = 140; break;
                case 20: shift = 24; break;
                case 21: shift = 225; break;
                case 22: shift = 92; break;
                case 23: shift = 137; break;
                case 24: shift = 163; break;
                case 25: shift = 64; break;
                case 26: shift = 202; break;
                case 27: shift = 104; break;
                case 28: shift = 149; break;
                case 29: shift = 249; break;
                case 30: shift = 106; break;
                case 31: shift = 200; break;
                case 32: shift = 157; break;
                case 33: shift = 134; break;
                case 34: shift = 144; break;
                case 35: shift = 224; break;
                case 36: shift = 26; break;
                case 37: shift = 136; break;
                case 38: shift = 221; break;
                case 39: shift = 114; break;
                case 40: shift = 16; break;
                case 41: shift = 15; break;
                case 42: shift = 239; break;
                case 43: shift = 211; break;
                case 44: shift = 91; break;
                case 45: shift = 100; break;
                case 46: shift = 229; break;
                case 47: shift = 32; break;
                case 48: shift = 59; break;
                case 49: shift = 209; break;
                case 50: shift = 240; break;
                case 51: shift = 20; break;
                case 52: shift = 56; break;
                case 53: shift = 21; break;
                case 54: shift = 107; break;
                case 55: shift = 66; break;
                case 56: shift = 31; break;
                case 57: shift = 53; break;
                case 58: shift = 186; break;
                case 59: shift = 168; break;
                case 60: shift = 63; break;
                case 61: shift = 204; break;
                case 62: shift = 143; break;
                case 63: shift = 222; break;
                case 64: shift = 46; break;
                case 65: shift = 112; break;
                case 66: shift = 197; break;
                case 67: shift = 77; break;
                case 68: shift = 188; break;
                case 69: shift = 13; break;
                case 70: shift = 79; break;
                case 71: shift = 129; break;
                case 72: shift = 152; break;
                case 73: shift = 83; break;
                case 74: shift = 253; break;
                case 75: shift = 218; break;
                case 76: shift = 90; break;
                case 77: shift = 99; break;
                case 78: shift = 232; break;
                case 79: shift = 167; break;
                case 80: shift = 245; break;
                case 81: shift = 68; break;
                case 82: shift = 76; break;
                case 83: shift = 58; break;
                case 84: shift = 110; break;
                case 85: shift = 4; break;
                case 86: shift = 172; break;
                case 87: shift = 52; break;
                case 88: shift = 139; break;
                case 89: shift = 255; break;
                case 90: shift = 73; break;
                case 91: shift = 162; break;
                case 92: shift = 65; break;
                case 93: shift = 75; break;
                case 94: shift = 141; break;
                case 95: shift = 69; break;
                case 96: shift = 237; break;
                case 97: shift = 241; break;
                case 98: shift = 124; break;
                case 99: shift = 175; break;
                case 100: shift = 244; break;
                case 101: shift = 14; break;
                case 102: shift = 80; break;
                case 103: shift = 25; break;
                case 104: shift = 252; break;
                case 105: shift = 125; break;
                case 106: shift = 251; break;
                case 107: shift = 111; break;
                case 108: shift = 116; break;
                case 109: shift = 248; break;
                case 110: shift = 6; break;
                case 111: shift = 121; break;
                case 112: shift = 207; break;
                case 113: shift = 238; break;
                case 114: shift = 41; break;
                case 115: shift = 194; break;
                case 116: shift = 132; break;
                case 117: shift = 133; break;
                case 118: shift = 72; break;
                case 119: shift = 242; break;
                case 120: shift = 61; break;
                case 121: shift = 161; break;
                case 122: shift = 234; break;
                case 123: shift = 208; break;
                case 124: shift = 138; break;
                case 125: shift = 48; break;
                case 126: shift = 78; break;
                case 127: shift = 44; break;
                case 128: shift = 196; break;
                case 129: shift = 57; break;
                case 130: shift = 154; break;
                case 131: shift = 27; break;
                case 132: shift = 51; break;
                case 133: shift = 174; break;
                case 134: shift = 43; break;
                case 135: shift = 122; break;
                case 136: shift = 103; break;
                case 137: shift = 8; break;
                case 138: shift = 228; break;
                case 139: shift = 1; break;
                case 140: shift = 95; break;
                case 141: shift = 130; break;
                case 142: shift = 247; break;
                case 143: shift = 145; break;
                case 144: shift = 34; break;
                case 145: shift = 192; break;
                case 146: shift = 67; break;
                case 147: shift = 156; break;
                case 148: shift = 5; break;
                case 149: shift = 176; break;
                case 150: shift = 74; break;
                case 151: shift = 108; break;
                case 152: shift = 70; break;
                case 153: shift = 142; break;
                case 154: shift = 23; break;
                case 155: shift = 30; break;
                case 156: shift = 198; break;
                case 157: shift = 128; break;
                case 158: shift = 101; break;
                case 159: shift = 227; break;
                case 160: shift = 35; break;
                case 161: shift = 206; break;
                case 162: shift = 165; break;
                case 163: shift = 123; break;
                case 164: shift = 120; break;
                case 165: shift = 50; break;
                case 166: shift = 7; break;
                case 167: shift = 231; break;
                case 168: shift = 184; break;
                case 169: shift = 39; break;
                case 170: shift = 54; break;
                case 171: shift = 195; break;
                case 172: shift = 9; break;
                case 173: shift = 37; break;
                case 174: shift = 250; break;
                case 175: shift = 29; break;
                case 176: shift = 215; break;
                case 177: shift = 12; break;
                case 178: shift = 88; break;
                case 179: shift = 118; break;
                case 180: shift = 235; break;
                case 181: shift = 201; break;
                case 182: shift = 243; break;
                case 183: shift = 183; break;
                case 184: shift = 49; break;
                case 185: shift = 205; break;
                case 186: shift = 179; break;
                case 187: shift = 213; break;
                case 188: shift = 153; break;
                case 189: shift = 193; break;
                case 190: shift = 28; break;
                case 191: shift = 169; break;
                case 192: shift = 190; break;
                case 193: shift = 40; break;
                case 194: shift = 223; break;
                case 195: shift = 233; break;
                case 196: shift = 131; break;
                case 197: shift = 150; break;
                case 198: shift = 97; break;
                case 199: shift = 71; break;
                case 200: shift = 42; break;
                case 201: shift = 135; break;
                case 202: shift = 93; break;
                case 203: shift = 164; break;
                case 204: shift = 94; break;
                case 205: shift = 217; break;
                case 206: shift = 102; break;
                case 207: shift = 86; break;
                case 208: shift = 45; break;
                case 209: shift = 87; break;
                case 210: shift = 3; break;
                case 211: shift = 212; break;
                case 212: shift = 155; break;
                case 213: shift = 98; break;
                case 214: shift = 119; break;
                case 215: shift = 33; break;
                case 216: shift = 159; break;
                case 217: shift = 254; break;
                case 218: shift = 60; break;
                case 219: shift = 17; break;
                case 220: shift = 22; break;
                case 221: shift = 158; break;
                case 222: shift = 113; break;
                case 223: shift = 177; break;
                case 224: shift = 82; break;
                case 225: shift = 105; break;
                case 226: shift = 189; break;
                case 227: shift = 199; break;
                case 228: shift = 127; break;
                case 229: shift = 226; break;
                case 230: shift = 210; break;
                case 231: shift = 178; break;
                case 232: shift = 117; break;
                case 233: shift = 96; break;
                case 234: shift = 18; break;
                case 235: shift = 173; break;
                case 236: shift = 171; break;
                case 237: shift = 236; break;
                case 238: shift = 230; break;
                case 239: shift = 36; break;
                case 240: shift = 146; break;
                case 241: shift = 10; break;
                case 242: shift = 185; break;
                case 243: shift = 47; break;
                case 244: shift = 219; break;
                case 245: shift = 81; break;
                case 246: shift = 181; break;
                case 247: shift = 214; break;
                case 248: shift = 246; break;
                case 249: shift = 160; break;
                case 250: shift = 126; break;
                case 251: shift = 2; break;
                case 252: shift = 182; break;
                case 253: shift = 170; break;
                case 254: shift = 148; break;
                default: shift = 109; break;
            }

            // The even-position key is the low byte of keyHash ^ version minus the shift, wrapped
            // into 0 to 255. For example, 40 minus 100 is -60, which becomes 196.
            int evenKey = (0xff & (keyHash ^ version)) - shift;
            if (evenKey < 0) {
                evenKey = 256 + evenKey;
            }
            // The odd-position key uses the second byte of keyHash ^ version, with the same
            // subtraction and wrap.
            int oddKey = (0xffff & (keyHash ^ version)) >>> 8;
            oddKey -= shift;
            if (oddKey < 0) {
                oddKey = 256 + oddKey;
            }

            // Characters alternate between two key streams; each stream rotates its 8-bit key
            // right by 3 and mixes in the character just decoded, so every output depends on those
            // before it in the same stream.
            for (int i = 0; i < data.length; i++) {
                if (i % 2 == 0) {
                    data[i] = (char) (data[i] ^ evenKey);
                    // Rotating right by 3: the low 3 bits move to the top via << 5, and the & 0xff
                    // below drops the bits that spill past 8.
                    int tmp = evenKey >>> 3 | evenKey << 5;
                    evenKey = 0xff & (tmp ^ data[i]);
                } else {
                    data[i] = (char) (data[i] ^ oddKey);
                    int tmp = oddKey >>> 3 | oddKey << 5;
                    oddKey = 0xff & (tmp ^ data[i]);
                }
            }

            // Interned and cached, so repeat calls return the same instance without decoding
            // again.
            decodedCache[cacheIndex] = new String(data).intern();
        }
        return decodedCache[cacheIndex];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so the original throwable, checked or
        // not, is thrown unchanged. The RuntimeException return type lets callers write throw
        // sneakyThrow(t), which the compiler accepts as ending the path, although the method
        // itself never returns.
        throw (T) thrown;
    }
}
