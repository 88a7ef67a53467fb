/*
 * Listens for dynamic plugin load and unload events, collects the affected plugin ids, and later
 * hands batches of them to an unload step guarded by a running flag, a readiness check and a
 * status check. Both event handlers pass the event's plugin id through a static call and forward
 * the returned value, with a derived long key, to an instance method. handleSetChange asks an
 * object held in a field for a delay, and scheduleCleanup adds the set to a pending collection and
 * may submit cleanupPlugins to run after that delay. cleanupPlugins copies and clears the pending
 * collection under its lock and passes the copy on, and unloadPlugins hands a batch to a requeue
 * call whenever a step says not now. Every member is reached through Reflection lookups keyed by
 * pairs of longs, and each invoke unwraps InvocationTargetException so the original exception is
 * what propagates.
 */
package com.intellij.ide.reflect;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

// Members are reached through Reflection, looked up by numeric keys.
public class PluginLoadListener implements DynamicPluginListener
{
    /**
     * Both flags start false in the constructor; in this class every other field access goes
     * through Reflection.field by key, so which key reads which field cannot be told from these
     * declarations.
     */
    private final AtomicBoolean loading;
    private final AtomicBoolean unloading;
    /**
     * Assigned once in the constructor; unloadPlugins casts a keyed field read to Config and makes
     * that object the receiver of its unload call.
     */
    final Config config;
    /**
     * Built from the result of a static reflective call that is given a fresh empty HashSet, so
     * its concrete type and thread behaviour depend on that call, not on HashSet.
     */
    private final Set<PluginId> pluginIds;
    /**
     * Five-slot array filled by the static initializer; decodeString picks a slot from its id and
     * key arguments and transforms that slot's text on first use.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings, where a null slot means that string has not been
     * computed yet; writes are not synchronized, but the transform is deterministic, so two
     * threads that both fill a slot store equal interned strings.
     */
    private static final String[] decodedStrings;
    
    /**
     * The key argument is used only to look up the static method that produces pluginIds; if
     * anything throws, including that method, the exception leaves the constructor through rethrow
     * and no listener object is returned.
     */
    protected PluginLoadListener(final long key, final Config config) {
        super();
        try {
            this.config = config;
            this.loading = new AtomicBoolean(false);
            this.unloading = new AtomicBoolean(false);
            // The value from Reflection.args is passed as the argument array, so the looked-up
            // method receives the new empty HashSet as its only argument.
            final Object[] createArgs = Reflection.args(new HashSet<PluginId>());
            final Method create = Reflection.method(-6889765001855706596L, key);
            Set set;
            try {
                // A null receiver means the looked-up method must be static; its result must be a
                // Set or null, otherwise the cast throws ClassCastException, which the outer catch
                // passes on.
                set = (Set) create.invoke(null, createArgs);
            } catch (final InvocationTargetException e) {
                // getTargetException yields what the invoked method itself threw, so callers see
                // the original exception rather than the reflection wrapper; every reflective
                // invoke in this class follows this pattern.
                throw e.getTargetException();
            }
            this.pluginIds = set;
        } catch (final Throwable thrown) {
            // rethrow throws its argument unchanged whether checked or not; writing throw
            // rethrow(...) only tells the compiler that this path ends.
            throw rethrow(thrown);
        }
    }
    
    /**
     * Receives the descriptor of a loaded plugin, reports a null descriptor through a static call,
     * passes the plugin id through another static call, and forwards the result with a derived key
     * to an instance method on this listener.
     */
    @Override
    public void pluginLoaded(@NotNull final IdeaPluginDescriptor ideaPluginDescriptor) {
        try {
            // Each method fixes its own lookup key; changeKey is that key XOR a constant and is
            // handed to the callee as its key argument, so changing either constant changes what
            // the callee looks up.
            final long key = 135979974287368L;
            final long changeKey = key ^ 0x2dc0420bdb77L;
            // @NotNull is not enforced at run time, so the check is explicit; the static call
            // looked up here receives the int 0, while the matching check in pluginUnloaded passes
            // 1.
            if (ideaPluginDescriptor == null) {
                final Object[] errorArgs = Reflection.args(0);
                final Method reportNull = Reflection.method(7188407136992233374L, key);
                try {
                    reportNull.invoke(null, errorArgs);
                } catch (final InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The plugin id is the only data taken from the descriptor; the static call below
            // receives it as its sole argument and returns an untyped value.
            final Object[] idArgs = Reflection.args(ideaPluginDescriptor.getPluginId());
            final Method wrap = Reflection.method(7045653699668518442L, key);
            final Object ids;
            try {
                ids = wrap.invoke(null, idArgs);
            } catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The wrapped value travels with changeKey in that order, and the call is made on
            // this, so the target must be an instance method taking a long and that value.
            final Object[] changeArgs = Reflection.args(changeKey, ids);
            final Method change = Reflection.method(7192230998678353931L, key);
            try {
                change.invoke(this, changeArgs);
            } catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (final Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Follows the same three steps as pluginLoaded, with its own key constants and with 1 instead
     * of 0 passed to the null-report call.
     */
    @Override
    public void pluginUnloaded(@NotNull final IdeaPluginDescriptor ideaPluginDescriptor, final boolean isUpdate) {
        try {
            final long key = 15779454458293L;
            // Derived the same way as in pluginLoaded, but from a different base key and constant,
            // so the callee receives a different key argument.
            final long changeKey = key ^ 0x5835fcdca2caL;
            if (ideaPluginDescriptor == null) {
                final Object[] errorArgs = Reflection.args(1);
                final Method reportNull = Reflection.method(1909297273869270563L, key);
                try {
                    reportNull.invoke(null, errorArgs);
                } catch (final InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            final Object[] idArgs = Reflection.args(ideaPluginDescriptor.getPluginId());
            final Method wrap = Reflection.method(1763798346960461719L, key);
            final Object ids;
            try {
                ids = wrap.invoke(null, idArgs);
            } catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Only the argument shape (long, value) is fixed here; because the lookup pair differs
            // from pluginLoaded's, the two events are not shown to reach the same method.
            final Object[] changeArgs = Reflection.args(changeKey, ids);
            final Method change = Reflection.method(1905754955844796854L, key);
            try {
                change.invoke(this, changeArgs);
            } catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (final Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Turns one set into a scheduled cleanup: an object read from a keyed field computes a delay
     * for the set, then an instance method receives scheduleKey, the set and that delay.
     */
    void handleSetChange(final long key, final Set set) {
        try {
            // scheduleKey is the incoming key XOR a constant, so every lookup here and in the
            // callee depends on the key the caller passed.
            final long scheduleKey = key ^ 0x7e29d6bc8eebL;
            // The field is read from this listener and becomes the receiver of the delay call, so
            // it must be non-null or invoke throws NullPointerException.
            final Object target = Reflection.field(-5136179857613872368L, key).get(this);
            final Object[] delayArgs = Reflection.args(set);
            final Method computeDelay = Reflection.method(-5137158492986806568L, key);
            final long delay;
            try {
                // The result is cast to Long and unboxed, so the delay method must return a
                // non-null Long; null raises NullPointerException, which the outer catch rethrows.
                delay = (Long) computeDelay.invoke(target, delayArgs);
            } catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The argument order (key, set, delay) matches the parameter list (long, Set, long) of
            // scheduleCleanup.
            final Object[] scheduleArgs = Reflection.args(scheduleKey, set, delay);
            final Method schedule = Reflection.method(-4994227021990294732L, key);
            try {
                schedule.invoke(this, scheduleArgs);
            } catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (final Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Adds a set to a pending collection and, depending on the boolean results of two calls,
     * submits cleanupPlugins to run after delay with a derived key.
     */
    void scheduleCleanup(final long key, final Set set, final long delay) {
        try {
            final long cleanupKey = key ^ 0x4973b3007e44L;
            // The result of Config.getFlags picks the branch: when non-null, an add that reports
            // false ends the method and otherwise the call on the scheduled field decides; when
            // null, the add result alone decides.
            final String[] flags = Config.getFlags();
            try {
                boolean changed;
                final Object pending = Reflection.field(3917201282763299806L, key).get(this);
                final Object[] addArgs = Reflection.args(set);
                final Method add = Reflection.method(3917279839817224005L, key);
                try {
                    // The add call runs on the object read from the pending field with the set as
                    // argument, and its Boolean is unboxed, so a null result throws.
                    changed = (Boolean) add.invoke(pending, addArgs);
                } catch (final InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags != null) {
                    if (!changed) {
                        return;
                    }
                    // With non-null flags, trace: add returns true, this call with true returns
                    // false, so one task is submitted; a later add returning true while this call
                    // returns true submits nothing.
                    final Object scheduled = Reflection.field(3917324529283791112L, key).get(this);
                    final Object[] markArgs = Reflection.args(true);
                    final Method mark = Reflection.method(3760817276418949028L, key);
                    try {
                        changed = (Boolean) mark.invoke(scheduled, markArgs);
                    } catch (final InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // only one cleanup is queued at a time
                if (!changed) {
                    // The method reference binds this listener, so the submitted task runs
                    // cleanupPlugins on it; the static submit call receives the delay first, then
                    // the task, then cleanupKey.
                    final Object[] taskArgs = Reflection.args(delay, (Runnable) this::cleanupPlugins, cleanupKey);
                    final Method submit = Reflection.method(3771060977531508689L, key);
                    try {
                        submit.invoke(null, taskArgs);
                    } catch (final InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (final IllegalArgumentException ex) {
                // asRuntime returns the same object, so the IllegalArgumentException leaves
                // unchanged and the outer catch passes it through rethrow.
                throw asRuntime(ex);
            }
        } catch (final Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Tries to unload one batch: returns on an empty set, claims a running flag, checks a static
     * readiness call and the status of the Config's owner, calls the unload step on that Config,
     * and hands the set to a requeue call whenever a step declines.
     */
    private void unloadPlugins(final Set set, final long key) {
        try {
            // Three derived keys, each the incoming key XOR its own constant: checkKey goes to the
            // readiness call, unloadKey travels with the set into the unload call, requeueKey goes
            // with the set to the requeue call.
            final long checkKey = key ^ 0x70e128f783b3L;
            final long unloadKey = key ^ 0x16685a832282L;
            final long requeueKey = key ^ 0x3cdad753f048L;
            final String[] flags = Config.getFlags();
            boolean empty;
            final Object[] emptyArgs = Reflection.noArgs();
            final Method isEmpty = Reflection.method(5403135635698450820L, key);
            try {
                // The emptiness call runs on the set itself with no arguments; its Boolean result
                // is unboxed, so it must not be null.
                empty = (Boolean) isEmpty.invoke(set, emptyArgs);
            } catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With non-null flags an empty batch ends here before the running field is touched; a
            // non-empty one continues with empty set to false, which becomes the first value of
            // requeue.
            if (flags != null) {
                if (empty) {
                    return;
                }
                empty = false;
            }
            // requeue gathers every reason to hand the set back; it is read once after the try or
            // once in the catch, and the catch always rethrows, so a call requeues at most once.
            boolean requeue = empty;
            try {
                // The running field is read and receives true; the boolean that comes back, busy,
                // decides whether this attempt proceeds.
                final Object running = Reflection.field(5260037481407640074L, key).get(this);
                final Object[] startArgs = Reflection.args(true);
                final Method start = Reflection.method(5373455781019844871L, key);
                final boolean busy;
                try {
                    busy = (Boolean) start.invoke(running, startArgs);
                } catch (final InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With null flags only busy is copied into requeue; the unload steps in the last
                // branch run only when flags is non-null and busy is false.
                if (flags == null) {
                    requeue = busy;
                } else if (busy) {
                    // another run is active, so the set is handed back later
                    requeue = true;
                } else {
                    // resetRunning starts true so the running field gets false once the attempt
                    // ends; it is cleared only after a completed unload call when the key is zero
                    // or below.
                    boolean resetRunning = true;
                    try {
                        final Object[] checkArgs = Reflection.args(checkKey);
                        final Method check = Reflection.method(5192852830743215003L, key);
                        final boolean ready;
                        try {
                            // The readiness call is static and takes only checkKey; a false result
                            // sets requeue and skips the unload call.
                            ready = (Boolean) check.invoke(null, checkArgs);
                        } catch (final InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flags == null) {
                            requeue = ready;
                        } else if (!ready) {
                            requeue = true;
                        } else {
                            // The Config comes from a keyed field read on this listener and is the
                            // receiver of the unload call.
                            Config target = (Config) Reflection.field(5255880513871893336L, key).get(this);
                            Object[] unloadArgs = flags;
                            boolean unload = true;
                            // With a key of zero or above, the owner's status must match a static
                            // Status value before unloading and the unload arguments become
                            // (unloadKey, set); with a negative key the status check is skipped
                            // and unloadArgs stays the flags array.
                            if (key >= 0L) {
                                if (unloadArgs != null) {
                                    // The owner is read from a keyed field of the Config, and the
                                    // state call on it takes no arguments.
                                    final Object owner = Reflection.field(5375912451305692344L, key).get(target);
                                    final Object[] stateArgs = Reflection.noArgs();
                                    final Method state = Reflection.method(5386494593039871859L, key);
                                    final Object current;
                                    try {
                                        current = state.invoke(owner, stateArgs);
                                    } catch (final InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // The comparison is by reference, so the state call must
                                    // return the very object held in the static field; any other
                                    // value, null included, blocks the unload and later sets
                                    // requeue.
                                    if (current != (Status) Reflection.field(5376360926937213603L, key).get(null)) {
                                        unload = false;
                                    } else {
                                        // The Config field is read again after the status check,
                                        // so the unload call acts on the value the field holds at
                                        // that moment.
                                        target = (Config) Reflection.field(5255880513871893336L, key).get(this);
                                    }
                                }
                                if (unload) {
                                    unloadArgs = Reflection.args(unloadKey, set);
                                }
                            }
                            if (!unload) {
                                requeue = true;
                            } else {
                                // The unload call runs on the Config with the arguments chosen
                                // above; an exception from it reaches the catch below, which
                                // resets the running field first.
                                final Method unloadMethod = Reflection.method(5259990178964625955L, key);
                                try {
                                    unloadMethod.invoke(target, unloadArgs);
                                } catch (final InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // A key of zero or below leaves the running field unreset after a
                                // completed unload call.
                                if (key <= 0L) {
                                    resetRunning = false;
                                } else if (flags == null) {
                                    requeue = true;
                                }
                            }
                        }
                    } catch (final Throwable failure) {
                        // Any failure inside the attempt first sends false to the running field,
                        // the same call as the normal-path reset, then rethrows the original
                        // failure.
                        final Object runningFlag = Reflection.field(5260037481407640074L, key).get(this);
                        final Object[] stopArgs = Reflection.args(false);
                        final Method stop = Reflection.method(5379916690124973955L, key);
                        try {
                            stop.invoke(runningFlag, stopArgs);
                        } catch (final InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw failure;
                    }
                    // Normal end of the attempt: the same call with false as in the catch, skipped
                    // only when resetRunning was cleared.
                    if (resetRunning) {
                        final Object runningFlag = Reflection.field(5260037481407640074L, key).get(this);
                        final Object[] stopArgs = Reflection.args(false);
                        final Method stop = Reflection.method(5379916690124973955L, key);
                        try {
                            stop.invoke(runningFlag, stopArgs);
                        } catch (final InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (key > 0L && flags == null) {
                        requeue = true;
                    }
                }
            } catch (final Throwable failure) {
                // With a positive key and requeue already set, the set is handed back before the
                // exception is rethrown, so a batch marked for retry goes to the requeue call even
                // on failure.
                if (key > 0L && requeue) {
                    final Object[] requeueArgs = Reflection.args(requeueKey, set);
                    final Method requeueMethod = Reflection.method(5255981029736223540L, key);
                    try {
                        requeueMethod.invoke(this, requeueArgs);
                    } catch (final InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                throw failure;
            }
            // On normal exit the requeue call runs on this with requeueKey and the set; for
            // example, with non-null flags and busy true, requeue is true and a key of zero or
            // above gives exactly one requeue call.
            if (key >= 0L && requeue) {
                final Object[] requeueArgs = Reflection.args(requeueKey, set);
                final Method requeueMethod = Reflection.method(5255981029736223540L, key);
                try {
                    requeueMethod.invoke(this, requeueArgs);
                } catch (final InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (final Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Passed by scheduleCleanup as a Runnable to a static submit call; it resets a flag field,
     * copies and clears the pending collection under its lock, then passes the copy with a derived
     * key to an instance method.
     */
    private void cleanupPlugins() {
        try {
            final long key = 55565940555732L;
            final long unloadKey = key ^ 0x583faf6db4e3L;
            // The call with false on this field comes before the copy, so the field already holds
            // its reset state while the pending collection is copied.
            final Object scheduled = Reflection.field(-280002545363930296L, key).get(this);
            final Object[] resetArgs = Reflection.args(false);
            final Method reset = Reflection.method(-123262372726598816L, key);
            try {
                reset.invoke(scheduled, resetArgs);
            } catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            Set set;
            // The lock is the collection object read from the field, and copying then clearing
            // happens inside it, so any code that adds while holding the same lock sees either the
            // state before or after both steps.
            synchronized ((Set) Reflection.field(-280161046049762914L, key).get(this)) {
                // The copy is a new HashSet local to this call, so the unload below works on a set
                // no other code holds.
                set = new HashSet<>((Set) Reflection.field(-280161046049762914L, key).get(this));
                final Object pending = Reflection.field(-280161046049762914L, key).get(this);
                final Object[] clearArgs = Reflection.noArgs();
                final Method clear = Reflection.method(-279947084781814046L, key);
                try {
                    clear.invoke(pending, clearArgs);
                } catch (final InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The argument order (set, key) matches the parameters (Set, long) of unloadPlugins,
            // unlike the (key, set) order used by the other forwarding calls.
            final Object[] unloadArgs = Reflection.args(set, unloadKey);
            final Method unload = Reflection.method(-279880016370830094L, key);
            try {
                unload.invoke(this, unloadArgs);
            } catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (final Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Ends by throwing IllegalArgumentException whose message is a format string filled with three
     * strings from decodeString, the third chosen by parameterIndex.
     */
    private static void throwError(final int parameterIndex) {
        final long key = 138866628780062L;
        final String[] flags = Config.getFlags();
        // Each decodeString call gets an id and a seed written as int sums with char casts, plus
        // the local key truncated to int; the id selects the slot and the seed feeds the character
        // transform.
        final String format = decodeString(1746114540 + (char) -8394, 1746114540 + (char) -13779, (int) key);
        final Object[] values = new Object[3];
        values[0] = decodeString(1746114540 + (char) -8393, -1746114540 + -(char) -22181, (int) key);
        values[1] = decodeString(1746114540 + (char) -8396, 1746114540 + (char) -19344, (int) key);
        // With null flags the switch is skipped and values[2] stays null when the message is
        // formatted.
        if (flags != null) {
            // Index 1 selects one third value; every other index, 0 included, selects the default
            // one.
            switch (parameterIndex) {
                case 1: {
                    values[2] = decodeString(1746114540 + (char) -8390, -1746114540 - 29275, (int) key);
                    break;
                }
                default: {
                    values[2] = decodeString(1746114540 + (char) -8395, 1746114540 + (char) -7769, (int) key);
                    break;
                }
            }
        }
        throw new IllegalArgumentException(String.format(format, values));
    }
    
    /**
     * Returns its argument unchanged; scheduleCleanup's catch throws its result, which is the same
     * exception object.
     */
    private static IllegalArgumentException asRuntime(final IllegalArgumentException ex) {
        return ex;
    }
    
    // Decodes one packed string on first use and caches it.
    private static String decodeString(final int id, final int seed, final int key) {
        // The slot is id XOR key XOR 0x173C, keeping the low 16 bits; it must fall in 0 to 4 since
        // both arrays have five slots, otherwise the array access throws
        // ArrayIndexOutOfBoundsException.
        final int index = (id ^ key ^ 0x173C) & 0xFFFF;
        // The transform runs only while the slot is null; later calls return the cached interned
        // string directly.
        if (PluginLoadListener.decodedStrings[index] == null) {
            final char[] charArray = PluginLoadListener.encryptedStrings[index].toCharArray();
            int shift;
            // The low byte of the first stored char selects an offset from a fixed table of 255
            // cases; only byte value 255 falls to the default.
            switch (charArray[0] & 0xFF) {
                case 0: {
                    shift = 141;
                    break;
                }
                case 1: {
                    shift = 216;
                    break;
                }
                case 2: {
                    shift = 220;
                    break;
                }
                case 3: {
                    shift = 172;
                    break;
                }
                case 4: {
                    shift = 210;
                    break;
                }
                case 5: {
                    shift = 0;
                    break;
                }
                case 6: {
                    shift = 177;
                    break;
                }
                case 7: {
                    shift = 55;
                    break;
                }
                case 8: {
                    shift = 144;
                    break;
                }
                case 9: {
                    shift = 181;
                    break;
                }
                case 10: {
                    shift = 123;
                    break;
                }
                case 11: {
                    shift = 237;
                    break;
                }
                case 12: {
                    shift = 186;
                    break;
                }
                case 13: {
                    shift = 81;
                    break;
                }
                case 14: {
                    shift = 32;
                    break;
                }
                case 15: {
                    shift = 151;
                    break;
                }
                case 16: {
                    shift = 193;
                    break;
                }
                case 17: {
                    shift = 112;
                    break;
                }
                case 18: {
                    shift = 249;
                    break;
                }
                case 19: {
                    shift = 192;
                    break;
                }
                case 20: {
                    shift = 96;
                    break;
                }
                case 21: {
                    shift = 241;
                    break;
                }
                case 22: {
                    shift = 154;
                    break;
                }
                case 23: {
                    shift = 228;
                    break;
                }
                case 24: {
                    shift = 145;
                    break;
                }
                case 25: {
                    shift = 68;
                    break;
                }
                case 26: {
                    shift = 128;
                    break;
                }
                case 27: {
                    shift = 60;
                    break;
                }
                case 28: {
                    shift = 212;
                    break;
                }
                case 29: {
                    shift = 199;
                    break;
                }
                case 30: {
                    shift = 95;
                    break;
                }
                case 31: {
                    shift = 24;
                    break;
                }
                case 32: {
                    shift = 125;
                    break;
                }
                case 33: {
                    shift = 46;
                    break;
                }
                case 34: {
                    shift = 21;
                    break;
                }
                case 35: {
                    shift = 115;
                    break;
                }
                case 36: {
                    shift = 88;
                    break;
                }
                case 37: {
                    shift = 247;
                    break;
                }
                case 38: {
                    shift = 92;
                    break;
                }
                case 39: {
                    shift = 83;
                    break;
                }
                case 40: {
                    shift = 6;
                    break;
                }
                case 41: {
                    shift = 35;
                    break;
                }
                case 42: {
                    shift = 40;
                    break;
                }
                case 43: {
                    shift = 197;
                    break;
                }
                case 44: {
                    shift = 211;
                    break;
                }
                case 45: {
                    shift = 248;
                    break;
                }
                case 46: {
                    shift = 109;
                    break;
                }
                case 47: {
                    shift = 146;
                    break;
                }
                case 48: {
                    shift = 122;
                    break;
                }
                case 49: {
                    shift = 250;
                    break;
                }
                case 50: {
                    shift = 89;
                    break;
                }
                case 51: {
                    shift = 180;
                    break;
                }
                case 52: {
                    shift = 8;
                    break;
                }
                case 53: {
                    shift = 98;
                    break;
                }
                case 54: {
                    shift = 44;
                    break;
                }
                case 55: {
                    shift = 159;
                    break;
                }
                case 56: {
                    shift = 72;
                    break;
                }
                case 57: {
                    shift = 102;
                    break;
                }
                case 58: {
                    shift = 243;
                    break;
                }
                case 59: {
                    shift = 234;
                    break;
                }
                case 60: {
                    shift = 39;
                    break;
                }
                case 61: {
                    shift = 70;
                    break;
                }
                case 62: {
                    shift = 140;
                    break;
                }
                case 63: {
                    shift = 105;
                    break;
                }
                case 64: {
                    shift = 73;
                    break;
                }
                case 65: {
                    shift = 66;
                    break;
                }
                case 66: {
                    shift = 58;
                    break;
                }
                case 67: {
                    shift = 200;
                    break;
                }
                case 68: {
                    shift = 43;
                    break;
                }
                case 69: {
                    shift = 78;
                    break;
                }
                case 70: {
                    shift = 94;
                    break;
                }
                case 71: {
                    shift = 204;
                    break;
                }
                case 72: {
                    shift = 135;
                    break;
                }
                case 73: {
                    shift = 107;
                    break;
                }
                case 74: {
                    shift = 130;
                    break;
                }
                case 75: {
                    shift = 201;
                    break;
                }
                case 76: {
                    shift = 91;
                    break;
                }
                case 77: {
                    shift = 189;
                    break;
                }
                case 78: {
                    shift = 227;
                    break;
                }
                case 79: {
                    shift = 103;
                    break;
                }
                case 80: {
                    shift = 191;
                    break;
                }
                case 81: {
                    shift = 252;
                    break;
                }
                case 82: {
                    shift = 173;
                    break;
                }
                case 83: {
                    shift = 20;
                    break;
                }
                case 84: {
                    shift = 143;
                    break;
                }
                case 85: {
                    shift = 3;
                    break;
                }
                case 86: {
                    shift = 196;
                    break;
                }
                case 87: {
                    shift = 246;
                    break;
                }
                case 88: {
                    shift = 11;
                    break;
                }
                case 89: {
                    shift = 168;
                    break;
                }
                case 90: {
                    shift = 207;
                    break;
                }
                case 91: {
                    shift = 28;
                    break;
                }
                case 92: {
                    shift = 149;
                    break;
                }
                case 93: {
                    shift = 150;
                    break;
                }
                case 94: {
                    shift = 47;
                    break;
                }
                case 95: {
                    shift = 90;
                    break;
                }
                case 96: {
                    shift = 101;
                    break;
                }
                case 97: {
                    shift = 97;
                    break;
                }
                case 98: {
                    shift = 238;
                    break;
                }
                case 99: {
                    shift = 217;
                    break;
                }
                case 100: {
                    shift = 133;
                    break;
                }
                case 101: {
                    shift = 153;
                    break;
                }
                case 102: {
                    shift = 239;
                    break;
                }
                case 103: {
                    shift = 77;
                    break;
                }
                case 104: {
                    shift = 232;
                    break;
                }
                case 105: {
                    shift = 76;
                    break;
                }
                case 106: {
                    shift = 106;
                    break;
                }
                case 107: {
                    shift = 206;
                    break;
                }
                case 108: {
                    shift = 57;
                    break;
                }
                case 109: {
                    shift = 209;
                    break;
                }
                case 110: {
                    shift = 65;
                    break;
                }
                case 111: {
                    shift = 26;
                    break;
                }
                case 112: {
                    shift = 113;
                    break;
                }
                case 113: {
                    shift = 49;
                    break;
                }
                case 114: {
                    shift = 48;
                    break;
                }
                case 115: {
                    shift = 56;
                    break;
                }
                case 116: {
                    shift = 137;
                    break;
                }
                case 117: {
                    shift = 203;
                    break;
                }
                case 118: {
                    shift = 198;
                    break;
                }
                case 119: {
                    shift = 169;
                    break;
                }
                case 120: {
                    shift = 165;
                    break;
                }
                case 121: {
                    shift = 158;
                    break;
                }
                case 122: {
                    shift = 171;
                    break;
                }
                case 123: {
                    shift = 104;
                    break;
                }
                case 124: {
                    shift = 63;
                    break;
                }
                case 125: {
                    shift = 236;
                    break;
                }
                case 126: {
                    shift = 166;
                    break;
                }
                case 127: {
                    shift = 124;
                    break;
                }
                case 128: {
                    shift = 139;
                    break;
                }
                case 129: {
                    shift = 118;
                    break;
                }
                case 130: {
                    shift = 110;
                    break;
                }
                case 131: {
                    shift = 178;
                    break;
                }
                case 132: {
                    shift = 82;
                    break;
                }
                case 133: {
                    shift = 188;
                    break;
                }
                case 134: {
                    shift = 15;
                    break;
                }
                case 135: {
                    shift = 233;
                    break;
                }
                case 136: {
                    shift = 22;
                    break;
                }
                case 137: {
                    shift = 5;
                    break;
                }
                case 138: {
                    shift = 131;
                    break;
                }
                case 139: {
                    shift = 170;
                    break;
                }
                case 140: {
                    shift = 213;
                    break;
                }
                case 141: {
                    shift = 147;
                    break;
                }
                case 142: {
                    shift = 208;
                    break;
                }
                case 143: {
                    shift = 184;
                    break;
                }
                case 144: {
                    shift = 17;
                    break;
                }
                case 145: {
                    shift = 79;
                    break;
                }
                case 146: {
                    shift = 231;
                    break;
                }
                case 147: {
                    shift = 13;
                    break;
                }
                case 148: {
                    shift = 19;
                    break;
                }
                case 149: {
                    shift = 205;
                    break;
                }
                case 150: {
                    shift = 126;
                    break;
                }
                case 151: {
                    shift = 75;
                    break;
                }
                case 152: {
                    shift = 121;
                    break;
                }
                case 153: {
                    shift = 175;
                    break;
                }
                case 154: {
                    shift = 156;
                    break;
                }
                case 155: {
                    shift = 116;
                    break;
                }
                case 156: {
                    shift = 219;
                    break;
                }
                case 157: {
                    shift = 45;
                    break;
                }
                case 158: {
                    shift = 114;
                    break;
                }
                case 159: {
                    shift = 160;
                    break;
                }
                case 160: {
                    shift = 215;
                    break;
                }
                case 161: {
                    shift = 34;
                    break;
                }
                case 162: {
                    shift = 7;
                    break;
                }
                case 163: {
                    shift = 12;
                    break;
                }
                case 164: {
                    shift = 53;
                    break;
                }
                case 165: {
                    shift = 164;
                    break;
                }
                case 166: {
                    shift = 54;
                    break;
                }
                case 167: {
                    shift = 99;
                    break;
                }
                case 168: {
                    shift = 161;
                    break;
                }
                case 169: {
                    shift = 183;
                    break;
                }
                case 170: {
                    shift = 67;
                    break;
                }
                case 171: {
                    shift = 152;
                    break;
                }
                case 172: {
                    shift = 202;
                    break;
                }
                case 173: {
                    shift = 41;
                    break;
                }
                case 174: {
                    shift = 37;
                    break;
                }
                case 175: {
                    shift = 42;
                    break;
                }
                case 176: {
                    shift = 10;
                    break;
                }
                case 177: {
                    shift = 230;
                    break;
                }
                case 178: {
                    shift = 71;
                    break;
                }
                case 179: {
                    shift = 30;
                    break;
                }
                case 180: {
                    shift = 134;
                    break;
                }
                case 181: {
                    shift = 111;
                    break;
                }
                case 182: {
                    shift = 225;
                    break;
                }
                case 183: {
                    shift = 50;
                    break;
                }
                case 184: {
                    shift = 174;
                    break;
                }
                case 185: {
                    shift = 245;
                    break;
                }
                case 186: {
                    shift = 162;
                    break;
                }
                case 187: {
                    shift = 38;
                    break;
                }
                case 188: {
                    shift = 36;
                    break;
                }
                case 189: {
                    shift = 132;
                    break;
                }
                case 190: {
                    shift = 84;
                    break;
                }
                case 191: {
                    shift = 87;
                    break;
                }
                case 192: {
                    shift = 235;
                    break;
                }
                case 193: {
                    shift = 1;
                    break;
                }
                case 194: {
                    shift = 100;
                    break;
                }
                case 195: {
                    shift = 51;
                    break;
                }
                case 196: {
                    shift = 218;
                    break;
                }
                case 197: {
                    shift = 163;
                    break;
                }
                case 198: {
                    shift = 138;
                    break;
                }
                case 199: {
                    shift = 223;
                    break;
                }
                case 200: {
                    shift = 31;
                    break;
                }
                case 201: {
                    shift = 127;
                    break;
                }
                case 202: {
                    shift = 93;
                    break;
                }
                case 203: {
                    shift = 195;
                    break;
                }
                case 204: {
                    shift = 33;
                    break;
                }
                case 205: {
                    shift = 14;
                    break;
                }
                case 206: {
                    shift = 167;
                    break;
                }
                case 207: {
                    shift = 86;
                    break;
                }
                case 208: {
                    shift = 18;
                    break;
                }
                case 209: {
                    shift = 85;
                    break;
                }
                case 210: {
                    shift = 187;
                    break;
                }
                case 211: {
                    shift = 244;
                    break;
                }
                case 212: {
                    shift = 155;
                    break;
                }
                case 213: {
                    shift = 240;
                    break;
                }
                case 214: {
                    shift = 25;
                    break;
                }
                case 215: {
                    shift = 59;
                    break;
                }
                case 216: {
                    shift = 2;
                    break;
                }
                case 217: {
                    shift = 52;
                    break;
                }
                case 218: {
                    shift = 64;
                    break;
                }
                case 219: {
                    shift = 179;
                    break;
                }
                case 220: {
                    shift = 148;
                    break;
                }
                case 221: {
                    shift = 176;
                    break;
                }
                case 222: {
                    shift = 74;
                    break;
                }
                case 223: {
                    shift = 62;
                    break;
                }
                case 224: {
                    shift = 255;
                    break;
                }
                case 225: {
                    shift = 254;
                    break;
                }
                case 226: {
                    shift = 251;
                    break;
                }
                case 227: {
                    shift = 253;
                    break;
                }
                case 228: {
                    shift = 120;
                    break;
                }
                case 229: {
                    shift = 23;
                    break;
                }
                case 230: {
                    shift = 226;
                    break;
                }
                case 231: {
                    shift = 119;
                    break;
                }
                case 232: {
                    shift = 80;
                    break;
                }
                case 233: {
                    shift = 194;
                    break;
                }
                case 234: {
                    shift = 185;
                    break;
                }
                case 235: {
                    shift = 142;
                    break;
                }
                case 236: {
                    shift = 29;
                    break;
                }
                case 237: {
                    shift = 129;
                    break;
                }
                case 238: {
                    shift = 61;
                    break;
                }
                case 239: {
                    shift = 229;
                    break;
                }
                case 240: {
                    shift = 222;
                    break;
                }
                case 241: {
                    shift = 69;
                    break;
                }
                case 242: {
                    shift = 182;
                    break;
                }
                case 243: {
                    shift = 242;
                    break;
                }
                case 244: {
                    shift = 190;
                    break;
                }
                case 245: {
                    shift = 136;
                    break;
                }
                case 246: {
                    shift = 214;
                    break;
                }
                case 247: {
                    shift = 9;
                    break;
                }
                case 248: {
                    shift = 16;
                    break;
                }
                case 249: {
                    shift = 108;
                    break;
                }
                case 250: {
                    shift = 221;
                    break;
                }
                case 251: {
                    shift = 224;
                    break;
                }
                case 252: {
                    shift = 117;
                    break;
                }
                case 253: {
                    shift = 4;
                    break;
                }
                case 254: {
                    shift = 157;
                    break;
                }
                default: {
                    shift = 27;
                    break;
                }
            }
            final int offset = shift;
            // Both rolling keys come from seed XOR key: the low byte starts the even-position key
            // and the next byte the odd-position key, each minus the table offset.
            final int mixed = seed ^ key;
            int evenKey = (mixed & 0xFF) - offset;
            // The subtraction can go below zero, so 256 is added to keep each key in 0 to 255; for
            // example a low byte of 10 with offset 141 gives -131, then 125.
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each use their own key, and the first char, which chose the
            // offset, is transformed too.
            for (int i = 0; i < charArray.length; ++i) {
                if (i % 2 == 0) {
                    charArray[i] = (char) (charArray[i] ^ evenKey);
                    // After each char the key is rotated right by 3 within a byte and XORed with
                    // the char just produced, so each output depends on all earlier chars at the
                    // same parity; for example a key of 1 rotates to 32 before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
                }
                else {
                    charArray[i] = (char) (charArray[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
                }
            }
            // The result is interned before it is cached, so every caller gets the same instance
            // for a slot.
            PluginLoadListener.decodedStrings[index] = new String(charArray).intern();
        }
        return PluginLoadListener.decodedStrings[index];
    }
    
    /**
     * The type parameter T is erased at run time, so the cast does nothing and any Throwable,
     * checked ones included, is thrown as is; the method never returns, and the RuntimeException
     * return type exists only so callers can write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    static {
        // Fills the five-slot array from packed text in two runs of chunks, each chunk's length
        // taken from the char just before it and each char XORed with the run key combined with a
        // position mask.
        final String[] strings = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The char literal gives the first chunk length of the first run as an int; later lengths
        // are read from the packed text itself.
        int chunkLength = '>';
        // position starts at -1 because it is pre-incremented in the substring call, so the first
        // chunk starts at index 0 and each later chunk starts just past its length char.
        int position = -1;
        int key = 100;
        // two packed runs of length-prefixed chunks; the second run uses key 98
        while (true) {
            final char[] chars = packed.substring(++position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                final int mask;
                // The mask cycles through seven fixed values by position within the chunk and
                // restarts at each chunk, since i starts at 0.
                switch (i % 7) {
                    case 0: {
                        mask = 117;
                        break;
                    }
                    case 1: {
                        mask = 65;
                        break;
                    }
                    case 2: {
                        mask = 17;
                        break;
                    }
                    case 3: {
                        mask = 97;
                        break;
                    }
                    case 4: {
                        mask = 8;
                        break;
                    }
                    case 5: {
                        mask = 32;
                        break;
                    }
                    default: {
                        mask = 89;
                        break;
                    }
                }
                // Each char is XORed with key ^ mask, so the same mask gives a different value in
                // the first run, with key 100, than in the second.
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            // count grows by one per chunk and the loop does not bound it, so the two runs
            // together must yield at most five chunks to fit the array.
            strings[count++] = new String(chars).intern();
            // position moves past the chunk; if text remains, the char there is the next chunk's
            // length and the same run continues.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (key == 98) {
                break;
            }
            // Reaching this point means the first run is finished, so packed, its length, the
            // first chunk length, position and key are reset before the second run.
            packed = "";
            packedLength = packed.length();
            chunkLength = '\f';
            position = -1;
            key = 98;
        }
        // decodedStrings starts with every slot null, so each slot is computed on its first
        // decodeString call.
        encryptedStrings = strings;
        decodedStrings = new String[5];
    }
}
