/*
 * Listens for dynamic plugin load and unload events, passes each event's plugin id through
 * reflectively resolved methods, and collects the results into sets that a delayed pass handles
 * together. Instance methods reach other methods and shared fields only through Method and field
 * handles from kp. Each handle is resolved from a constant and the long key the caller passed in,
 * so which member runs next is set by those handles rather than by direct calls. The one direct
 * link is tryUnloadPlugins scheduling flushPendingPlugins as a Runnable. Message text comes from a
 * five-entry table filled once in the static initializer and turned into readable form lazily by
 * decodeString. Any Throwable raised along the way, checked or not, leaves through rethrow without
 * being wrapped.
 */
package com.intellij.ide.z.W;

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
 * The IDE calls the two DynamicPluginListener callbacks with no key of their own, so each callback
 * starts its own key chain from a fixed constant, and every later step derives its keys from that
 * one.
 */
public class K implements DynamicPluginListener {
    /**
     * Starts false in the constructor; no shown line reads it by name, so any use goes through a
     * field handle.
     */
    private final AtomicBoolean loaded;
    /**
     * Starts false like loaded; the getAndSet-style calls on fields read through handles treat the
     * returned Boolean as the value held before the call.
     */
    private final AtomicBoolean unloading;
    /**
     * Holds whatever Set the constructor's reflective call returns; flushPendingPlugins locks the
     * Set it reads through a field handle before copying and clearing it.
     */
    private final Set<PluginId> pluginIds;
    /**
     * The owner passed to the constructor; unloadPluginSet reads a v from a field of this and
     * invokes methods on it, which is where the collected sets finally go.
     */
    final v clientInfo;
    /**
     * Filled exactly once by the static initializer with five raw entries; decodeString reads an
     * entry by index and never writes here.
     */
    private static final String[] decodedStrings;
    /**
     * Same length as decodedStrings; a null slot means that entry has not been decoded yet, and a
     * filled slot is reused on every later call.
     */
    private static final String[] decodedCache;

    // Unpacks the encoded string table into decodedStrings
    static {
        // Five slots, and count advances once per finished chunk across both packed sources, so
        // the sources together must supply at most five chunks.
        String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // A char used as a number: the first chunk's length comes from this literal, and each
        // later length is read from the character just before that chunk, so the sources hold a
        // length character followed by that many data characters.
        char chunkLength = '>';
        // Starts at -1 because the loop increments before each substring. After a chunk, offset +=
        // chunkLength lands on the next length character, and the next increment steps past it
        // onto the data.
        int offset = -1;
        outer: while (true) {
            // Reset on every pass of the outer loop, so each chunk of the first source is
            // transformed with the same key; the second source uses 6, set further down.
            int key = 55;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // -1 marks the first source and falls to the default branch of the switch below; after
            // the first source runs out, stage becomes 0 and case 0 handles the second source.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int chunkKey = key;
                boolean charDecoded;
                // Either starting value ends in the transform step. With two or more characters
                // the completion check runs once first and then clears the flag. After that the
                // flag alternates between checking whether every character is done and
                // transforming the next one.
                if (charCount <= 1) {
                    charDecoded = false;
                } else {
                    charDecoded = true;
                }
                while (true) {
                    if (charDecoded) {
                        // position counts transformed characters, so reaching the array length
                        // means the whole chunk is done and can be stored.
                        if (charCount <= position) {
                            // Interning makes equal decoded texts share one String instance.
                            String value = new String(chars).intern();
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    // Second source: if characters remain, the next length is read
                                    // and control drops to the key-6 setup below; otherwise both
                                    // arrays are published and the initializer ends.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // Publishing happens only here, after the last chunk of the
                                    // second source, so decodedStrings and decodedCache are never
                                    // assigned while entries are still missing.
                                    decodedStrings = decoded;
                                    decodedCache = new String[5];
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    // First source: while characters remain, continue outer starts
                                    // the next chunk with key reset to 55. When it runs out, the
                                    // second source is loaded, with its own first length of 12 and
                                    // offset reset to -1.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\f';
                                    offset = -1;
                                    break;
                            }
                            // Reached after case 0 finds more data, or after the default branch
                            // switches sources. It sets key 6, steps offset onto the data and cuts
                            // the next chunk. The break then returns to the loop that re-reads
                            // stage.
                            key = 6;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        charDecoded = false;
                        continue;
                    }
                    int target = position;
                    while (true) {
                        char current = chars[target];
                        int mask;
                        // The mask cycles through seven values by position. For example, position
                        // 9 gives 9 % 7 = 2, mask 34, and with key 55 the character is XORed with
                        // 55 ^ 34 = 21. Position 0 with key 6 uses 6 ^ 64 = 70.
                        switch (position % 7) {
                            case 0:
                                mask = 64;
                                break;
                            case 1:
                                mask = 114;
                                break;
                            case 2:
                                mask = 34;
                                break;
                            case 3:
                                mask = 82;
                                break;
                            case 4:
                                mask = 70;
                                break;
                            case 5:
                                mask = 98;
                                break;
                            default:
                                mask = 24;
                                break;
                        }
                        // XOR with the same value twice restores a character, so this one step
                        // serves for both directions.
                        chars[target] = (char) (current ^ (chunkKey ^ mask));
                        position++;
                        // Both keys used here, 55 and 6, are nonzero. Each pass therefore
                        // transforms exactly one character and then returns to the completion
                        // check.
                        if (chunkKey != 0) {
                            charDecoded = true;
                            break;
                        }
                        target = chunkKey;
                    }
                }
            }
        }
    }

    /**
     * The key is used only to resolve the method handle; it is not stored, so a later call cannot
     * reuse it.
     */
    protected K(v owner, long key) {
        try {
            clientInfo = owner;
            loaded = new AtomicBoolean(false);
            unloading = new AtomicBoolean(false);
            // A fresh empty HashSet is the only argument. pluginIds becomes whatever Set the
            // invoked method returns, which the code does not require to be the same object.
            Object[] args = kp.a(new HashSet());
            Method method = kp.d(-3566020886881506431L, key);
            Set set;
            try {
                // Static target, so the receiver is null; the cast to Set fails with
                // ClassCastException if the method returns anything else.
                set = (Set) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Method.invoke wraps any exception thrown by the target. Unwrapping it here, and
                // after every reflective call in this class, means callers see the target's own
                // exception instead of the reflection wrapper.
                throw e.getTargetException();
            }
            pluginIds = set;
        } catch (Throwable undeclared) {
            // Also catches the unwrapped target exceptions from above. The constructor declares no
            // checked exceptions, yet a checked Throwable still leaves it unchanged.
            throw rethrow(undeclared);
        }
    }

    public void pluginLoaded(@NotNull IdeaPluginDescriptor descriptor) {
        try {
            // A fixed starting key for this callback; pluginUnloaded uses a different constant, so
            // the two callbacks resolve different handles.
            long key = 36640601783528L;
            // Each callee gets its own key, derived from this method's key by XOR with a fixed
            // mask, rather than the key itself.
            long applyKey = key ^ 0x194b1760fbaL;
            try {
                // The @NotNull annotation does nothing at runtime by itself, so a null descriptor
                // reaches this check. If the invoked method returns instead of throwing,
                // descriptor.getPluginId() below throws NullPointerException.
                if (descriptor == null) {
                    // Passes 0 here, while pluginUnloaded passes 1 to its own null handler, so
                    // whatever the handler builds can tell the two callbacks apart.
                    Object[] args = kp.a(0);
                    Method method = kp.d(-4674113496193459608L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                // passThrough hands back the same instance, so the IllegalArgumentException from
                // the null handling propagates unchanged through the outer catch as well.
                throw passThrough(e);
            }
            // The plugin id is the only part of the descriptor this method uses; the static
            // method's result is kept as a plain Object and passed on as is.
            Object[] args = kp.a(descriptor.getPluginId());
            Method method = kp.d(-4816793110905358745L, key);
            Object ids;
            try {
                ids = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The previous result and the derived applyKey form the argument list for an instance
            // method invoked on this listener.
            Object[] applyArgs = kp.a(ids, applyKey);
            Method apply = kp.d(-4670364311191159291L, key);
            try {
                apply.invoke(this, applyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * isUpdate is never read, so an unload that is part of an update takes the same path as a
     * plain removal.
     */
    public void pluginUnloaded(@NotNull IdeaPluginDescriptor descriptor, boolean isUpdate) {
        try {
            // Its own starting key, unrelated to pluginLoaded's. Every handle below is resolved
            // from it, and applyKey is derived from it the same way.
            long key = 55612503401335L;
            long applyKey = key ^ 0x1253f4f91025L;
            try {
                if (descriptor == null) {
                    Object[] args = kp.a(1);
                    Method method = kp.d(-6864289242554006025L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            // The descriptor is null-checked above with the same unwrapping pattern; only the
            // plugin id goes on to the static method.
            Object[] args = kp.a(descriptor.getPluginId());
            Method method = kp.d(-6721547776273880584L, key);
            Object ids;
            try {
                ids = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same shape as pluginLoaded: the static method's result plus a derived key go to an
            // instance method on this.
            Object[] applyArgs = kp.a(ids, applyKey);
            Method apply = kp.d(-6867818319869189734L, key);
            try {
                apply.invoke(this, applyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Two reflective hops: a method is invoked on the object held in a field of this, and then an
     * instance method is invoked with the set, the Long result and a newly derived key.
     */
    void applyPendingPlugins(Set set, long key) {
        try {
            long unloadKey = key ^ 0x41322839efbL;
            // kp.c is given the same key as kp.d, so both handles are resolved from the key this
            // method received.
            Object ids = kp.c(-5722441486137845900L, key).get(this);
            Object[] args = kp.a(set);
            Method method = kp.d(-5721703715654665588L, key);
            long value;
            try {
                // The result is unboxed to long, so a null return throws NullPointerException here
                // before the second call runs.
                value = (Long) method.invoke(ids, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The argument list (set, long, long) has the same shape as tryUnloadPlugins's
            // parameters: the Long above fills the middle slot.
            Object[] unloadArgs = kp.a(set, value, unloadKey);
            Method unload = kp.d(-5576128186771146376L, key);
            try {
                unload.invoke(this, unloadArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Decides whether a delayed flush must be scheduled. When v.D_4() returns null, only the call
     * that first turns a field's Boolean from false to true schedules; later calls leave it alone
     * until something sets the field back to false.
     */
    void tryUnloadPlugins(Set set, long delay, long key) {
        try {
            // Derived key for the scheduling call only; the field and method lookups below use
            // this method's own key.
            long scheduleKey = key ^ 0x62a4ae571eebL;
            // The result is only tested for null. A non-null value skips both guards below, so
            // scheduling then depends only on the first Boolean result being false.
            String flag = v.D_4();
            boolean result;
            // Invokes a method on the object held in a field of this with the set; its Boolean
            // result decides the rest of the method.
            Object ids = kp.c(3342119878951317975L, key).get(this);
            Object[] args = kp.a(set);
            Method method = kp.d(3342218210381034586L, key);
            try {
                result = (Boolean) method.invoke(ids, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flag == null) {
                // With the null result, a false first result ends the method before the field
                // below is touched, so nothing is scheduled and the field keeps its value.
                if (!result) {
                    return;
                }
                Object scheduled = kp.c(3341711205861463998L, key).get(this);
                Object[] scheduledArgs = kp.a(true);
                Method getAndSet = kp.d(3173919065862287280L, key);
                try {
                    // Passing true replaces the first result with the Boolean this call returns.
                    // Example: with two calls in a row, the first gets false and schedules, and
                    // the second gets true and does not.
                    result = (Boolean) getAndSet.invoke(scheduled, scheduledArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (!result) {
                // The Runnable is bound to this instance, so the delayed run flushes this
                // listener's data. The delay and scheduleKey go alongside it as arguments to the
                // static scheduling method.
                Object[] scheduleArgs = kp.a(delay, scheduleKey, (Runnable) this::flushPendingPlugins);
                Method schedule = kp.d(3199895049756145778L, key);
                try {
                    schedule.invoke(null, scheduleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Does the real work in three outcomes: it hands the set to the owner, marks it for retry, or
     * stops. A Boolean field read through a handle is set to true on entry and back to false on
     * the way out, so overlapping calls see it as taken.
     */
    private void unloadPluginSet(Set set, long key) {
        try {
            // Three keys derived from the same key: one for the permission check, one for the
            // owner's method and one for the retry call.
            long checkKey = key ^ 0x5c764bb604bdL;
            long unloadKey = key ^ 0x421682d30844L;
            long retryKey = key ^ 0x715a313c41e8L;
            // As in tryUnloadPlugins, the result is only tested for null. A non-null value skips
            // the early return for an empty set and the unload branch below.
            String flag = v.D_4();
            boolean empty;
            // The no-argument overload supplies an argument list for a call that takes no
            // parameters.
            Object[] emptyArgs = kp.d();
            Method isEmpty = kp.d(-903258382977265453L, key);
            try {
                empty = (Boolean) isEmpty.invoke(set, emptyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flag == null) {
                // Returning early for an empty set means an empty batch never touches the busy
                // field or the owner.
                if (empty) {
                    return;
                }
                // In this branch the set is known to be non-empty here, so this assignment does
                // not change the value.
                empty = false;
            }
            // Starts false on every path that gets this far with a null v.D_4() result. Only the
            // branches below set it to true.
            boolean retry = empty;
            try {
                Object busy = kp.c(-1048689866537285019L, key).get(this);
                Object[] busyArgs = kp.a(true);
                Method getAndSet = kp.d(-927895617786580829L, key);
                boolean alreadyRunning;
                try {
                    // The returned Boolean is the field's previous value. True means another call
                    // set it and has not yet cleared it.
                    alreadyRunning = (Boolean) getAndSet.invoke(busy, busyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // If the field was already true, this call does nothing but copy that into retry.
                // It also skips resetting the field, because the call that set it still owns it.
                if (flag != null || alreadyRunning) {
                    retry = alreadyRunning;
                } else {
                    // The busy flag is cleared afterwards except when the key is negative and the check passed
                    boolean resetBusy = true;
                    try {
                        Object[] checkArgs = kp.a(checkKey);
                        Method check = kp.d(-1036490813220017482L, key);
                        boolean allowed;
                        try {
                            // Static check with its own derived key. A false result stops the
                            // unload and marks the set for retry without touching the owner.
                            allowed = (Boolean) check.invoke(null, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!allowed) {
                            retry = true;
                        } else if (key > 0L) {
                            // The owner is read through a field handle and not taken from
                            // clientInfo by name; the same field is read again below before the
                            // unload call.
                            v owner = (v) kp.c(-1045472195914508644L, key).get(this);
                            Object state = kp.c(-930547279644926514L, key).get(owner);
                            Object[] stateArgs = kp.d();
                            Method getState = kp.d(-914895416171132479L, key);
                            Object current;
                            try {
                                current = (Object) getState.invoke(state, stateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // An identity comparison: only the exact instance held in that static
                            // field lets the unload go ahead, and any other state, including an
                            // equal but distinct object, leads to a retry.
                            if (current != (D4) kp.c(-931801215105577991L, key).get(null)) {
                                retry = true;
                            } else {
                                owner = (v) kp.c(-1045472195914508644L, key).get(this);
                                // Invoked on the owner, not on this, with the set and its own
                                // derived key. This is the only place the set leaves the listener.
                                Object[] unloadArgs = kp.a(set, unloadKey);
                                Method unload = kp.d(-1048719080668812741L, key);
                                try {
                                    unload.invoke(owner, unloadArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } else if (key < 0L) {
                            // With a negative key the busy field is left at true after the check
                            // passes, so any later call that reaches the getAndSet above finds it
                            // taken.
                            resetBusy = false;
                        }
                    } catch (Throwable t) {
                        // On any failure the field is first set back to false and the same
                        // Throwable is rethrown, so an exception in the check or the owner's call
                        // never leaves the field stuck at true.
                        Object busyFlag = kp.c(-1048689866537285019L, key).get(this);
                        Object[] resetArgs = kp.a(false);
                        Method reset = kp.d(-926499496117621425L, key);
                        try {
                            reset.invoke(busyFlag, resetArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw t;
                    }
                    if (resetBusy) {
                        // The normal-exit reset. Running it only when resetBusy is true is what
                        // lets the negative-key branch keep the field set.
                        Object busyFlag = kp.c(-1048689866537285019L, key).get(this);
                        Object[] resetArgs = kp.a(false);
                        Method reset = kp.d(-926499496117621425L, key);
                        try {
                            reset.invoke(busyFlag, resetArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
            } catch (Throwable t) {
                // Runs before rethrowing, so a retry already decided is still requested when
                // something later failed. An exception from the retry call itself replaces the
                // original one.
                if (key > 0L && retry) {
                    Object[] retryArgs = kp.a(set, retryKey);
                    Method retryMethod = kp.d(-1045406130198302633L, key);
                    try {
                        retryMethod.invoke(this, retryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                throw t;
            }
            // Normal-exit retry, only for positive keys. Example: positive key, check returns
            // false, then retry is true, the field is reset to false, and the set is passed again
            // with retryKey.
            if (key > 0L && retry) {
                Object[] retryArgs = kp.a(set, retryKey);
                Method retryMethod = kp.d(-1045406130198302633L, key);
                try {
                    retryMethod.invoke(this, retryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * The Runnable that tryUnloadPlugins schedules. It takes no key of its own, so it starts from
     * a fixed constant like the listener callbacks do.
     */
    private void flushPendingPlugins() {
        try {
            long key = 82455812429109L;
            long unloadKey = key ^ 0x1b63b32f278fL;
            Object scheduled = kp.c(-2955405306013651166L, key).get(this);
            Object[] resetArgs = kp.a(false);
            Method reset = kp.d(-3122275480154436928L, key);
            try {
                // The field is reset before the set is copied. A call that arrives after this
                // point can then schedule a new flush, instead of relying on this run to pick up
                // ids it may miss.
                reset.invoke(scheduled, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HashSet pending;
            // Locks on the Set read from the field, and the copy and clear below read the same
            // field again. Ids added by a thread holding this lock therefore cannot land between
            // the copy and the clear and be lost.
            synchronized ((Set) kp.c(-2954934784335623861L, key).get(this)) {
                // The copy holds the snapshot; the original is emptied right after, still under
                // the lock.
                pending = new HashSet<>((Set) kp.c(-2954934784335623861L, key).get(this));
                Object ids = kp.c(-2954934784335623861L, key).get(this);
                Object[] clearArgs = kp.d();
                Method clear = kp.d(-2955471763169401194L, key);
                try {
                    // Clearing under the same lock as the copy means every id is either in this
                    // snapshot or left for the next flush, never both.
                    clear.invoke(ids, clearArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The snapshot is passed on after the lock is released, so the slower work that
            // follows does not block threads adding to the shared set.
            Object[] unloadArgs = kp.a(pending, unloadKey);
            Method unload = kp.d(-2955211397690436304L, key);
            try {
                unload.invoke(this, unloadArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a message from a decoded format string and three decoded arguments, then throws
     * IllegalArgumentException with it. The int only chooses which third argument is used.
     */
    private static void throwInvalidArgument(int argumentIndex) {
        long key = 27677456576461L;
        // When this returns non-null, the switch below is skipped and args[2] stays null for
        // String.format.
        String flag = v.D_4();
        // Every decodeString call here shares the same seed, the low 32 bits of the fixed key.
        // Only the first two arguments differ, and they select the entry and its per-entry key.
        String format = decodeString(-687331080 - -13530, 687331080 - 4811, (int) key);
        Object[] args = new Object[3];
        args[0] = decodeString(-687331080 - -13531, -687331080 - 12, (int) key);
        args[1] = decodeString(-687331080 - -13528, -687331080 - -12857, (int) key);
        if (flag == null) {
            // Argument 1 gets its own third part; every other value, including the 0 that
            // pluginLoaded passes, falls to the default.
            switch (argumentIndex) {
                case 1:
                    args[2] = decodeString(-687331080 - -13534, 687331080 + 7527, (int) key);
                    break;
                default:
                    args[2] = decodeString(-687331080 - -13529, -687331080 - -11015, (int) key);
                    break;
            }
        }
        // Formatting happens here and not before, so the exception message holds the finished
        // text.
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns its argument unchanged. Callers write throw passThrough(e), so the same exception
     * instance continues up.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    /**
     * Returns the decoded text of one table entry and caches it, so each entry is decoded at most
     * once per slot fill. All three ints are combined with each other to find both the index and
     * the starting keys.
     */
    private static String decodeString(int encodedIndex, int encodedKey, int seed) {
        // Only the low 16 bits count, and the result must fall in 0..4 because both arrays have
        // five slots.
        int index = (encodedIndex ^ seed ^ 0xfffff21f) & 0xffff;
        // Lazy fill. Two threads that arrive together may both decode, but both produce the same
        // interned String, so whichever write lands last stores an equal value.
        if (decodedCache[index] == null) {
            char[] chars = decodedStrings[index].toCharArray();
            int shift;
            // The starting shift is looked up from a fixed table by the low byte of the entry's
            // first stored character. Any low byte not listed, which here can only be 255, gets
            // the default.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 115;
                    break;
                case 1:
                    shift = 246;
                    break;
                case 2:
                    shift = 131;
                    break;
                case 3:
                    shift = 156;
                    break;
                case 4:
                    shift = 210;
                    break;
                case 5:
                    shift = 95;
                    break;
                case 6:
                    shift = 213;
                    break;
                case 7:
                    shift = 36;
                    break;
                case 8:
                    shift = 252;
                    break;
                case 9:
                    shift = 85;
                    break;
                case 10:
                    shift = 71;
                    break;
                case 11:
                    shift = 109;
                    break;
                case 12:
                    shift = 80;
                    break;
                case 13:
                    shift = 159;
                    break;
                case 14:
                    shift = 132;
                    break;
                case 15:
                    shift = 229;
                    break;
                case 16:
                    shift = 12;
                    break;
                case 17:
                    shift = 215;
                    break;
                case 18:
                    shift = 37;
                    break;
                case 19:
                    shift = 147;
                    break;
                case 20:
                    shift = 171;
                    break;
                case 21:
                    shift = 187;
                    break;
                case 22:
                    shift = 43;
                    break;
                case 23:
                    shift = 179;
                    break;
                case 24:
                    shift = 232;
                    break;
                case 25:
                    shift = 125;
                    break;
                case 26:
                    shift = 231;
                    break;
                case 27:
                    shift = 13;
                    break;
                case 28:
                    shift = 55;
                    break;
                case 29:
                    shift = 113;
                    break;
                case 30:
                    shift = 62;
                    break;
                case 31:
                    shift = 200;
                    break;
                case 32:
                    shift = 163;
                    break;
                case 33:
                    shift = 70;
                    break;
                case 34:
                    shift = 44;
                    break;
                case 35:
                    shift = 157;
                    break;
                case 36:
                    shift = 175;
                    break;
                case 37:
                    shift = 233;
                    break;
                case 38:
                    shift = 1;
                    break;
                case 39:
                    shift = 121;
                    break;
                case 40:
                    shift = 143;
                    break;
                case 41:
                    shift = 141;
                    break;
                case 42:
                    shift = 250;
                    break;
                case 43:
                    shift = 58;
                    break;
                case 44:
                    shift = 190;
                    break;
                case 45:
                    shift = 208;
                    break;
                case 46:
                    shift = 149;
                    break;
                case 47:
                    shift = 4;
                    break;
                case 48:
                    shift = 61;
                    break;
                case 49:
                    shift = 107;
                    break;
                case 50:
                    shift = 191;
                    break;
                case 51:
                    shift = 52;
                    break;
                case 52:
                    shift = 248;
                    break;
                case 53:
                    shift = 237;
                    break;
                case 54:
                    shift = 119;
                    break;
                case 55:
                    shift = 81;
                    break;
                case 56:
                    shift = 26;
                    break;
                case 57:
                    shift = 155;
                    break;
                case 58:
                    shift = 146;
                    break;
                case 59:
                    shift = 16;
                    break;
                case 60:
                    shift = 92;
                    break;
                case 61:
                    shift = 34;
                    break;
                case 62:
                    shift = 186;
                    break;
                case 63:
                    shift = 76;
                    break;
                case 64:
                    shift = 79;
                    break;
                case 65:
                    shift = 247;
                    break;
                case 66:
                    shift = 67;
                    break;
                case 67:
                    shift = 238;
                    break;
                case 68:
                    shift = 148;
                    break;
                case 69:
                    shift = 154;
                    break;
                case 70:
                    shift = 137;
                    break;
                case 71:
                    shift = 227;
                    break;
                case 72:
                    shift = 205;
                    break;
                case 73:
                    shift = 77;
                    break;
                case 74:
                    shift = 68;
                    break;
                case 75:
                    shift = 59;
                    break;
                case 76:
                    shift = 24;
                    break;
                case 77:
                    shift = 31;
                    break;
                case 78:
                    shift = 195;
                    break;
                case 79:
                    shift = 203;
                    break;
                case 80:
                    shift = 98;
                    break;
                case 81:
                    shift = 145;
                    break;
                case 82:
                    shift = 254;
                    break;
                case 83:
                    shift = 112;
                    break;
                case 84:
                    shift = 142;
                    break;
                case 85:
                    shift = 86;
                    break;
                case 86:
                    shift = 198;
                    break;
                case 87:
                    shift = 212;
                    break;
                case 88:
                    shift = 222;
                    break;
                case 89:
                    shift = 91;
                    break;
                case 90:
                    shift = 27;
                    break;
                case 91:
                    shift = 103;
                    break;
                case 92:
                    shift = 172;
                    break;
                case 93:
                    shift = 9;
                    break;
                case 94:
                    shift = 96;
                    break;
                case 95:
                    shift = 46;
                    break;
                case 96:
                    shift = 170;
                    break;
                case 97:
                    shift = 183;
                    break;
                case 98:
                    shift = 108;
                    break;
                case 99:
                    shift = 221;
                    break;
                case 100:
                    shift = 140;
                    break;
                case 101:
                    shift = 128;
                    break;
                case 102:
                    shift = 89;
                    break;
                case 103:
                    shift = 97;
                    break;
                case 104:
                    shift = 75;
                    break;
                case 105:
                    shift = 153;
                    break;
                case 106:
                    shift = 244;
                    break;
                case 107:
                    shift = 184;
                    break;
                case 108:
                    shift = 54;
                    break;
                case 109:
                    shift = 225;
                    break;
                case 110:
                    shift = 82;
                    break;
                case 111:
                    shift = 249;
                    break;
                case 112:
                    shift = 241;
                    break;
                case 113:
                    shift = 111;
                    break;
                case 114:
                    shift = 60;
                    break;
                case 115:
                    shift = 239;
                    break;
                case 116:
                    shift = 41;
                    break;
                case 117:
                    shift = 161;
                    break;
                case 118:
                    shift = 207;
                    break;
                case 119:
                    shift = 152;
                    break;
                case 120:
                    shift = 178;
                    break;
                case 121:
                    shift = 20;
                    break;
                case 122:
                    shift = 177;
                    break;
                case 123:
                    shift = 117;
                    break;
                case 124:
                    shift = 105;
                    break;
                case 125:
                    shift = 204;
                    break;
                case 126:
                    shift = 124;
                    break;
                case 127:
                    shift = 33;
                    break;
                case 128:
                    shift = 127;
                    break;
                case 129:
                    shift = 104;
                    break;
                case 130:
                    shift = 211;
                    break;
                case 131:
                    shift = 120;
                    break;
                case 132:
                    shift = 255;
                    break;
                case 133:
                    shift = 189;
                    break;
                case 134:
                    shift = 56;
                    break;
                case 135:
                    shift = 88;
                    break;
                case 136:
                    shift = 219;
                    break;
                case 137:
                    shift = 5;
                    break;
                case 138:
                    shift = 39;
                    break;
                case 139:
                    shift = 126;
                    break;
                case 140:
                    shift = 30;
                    break;
                case 141:
                    shift = 223;
                    break;
                case 142:
                    shift = 240;
                    break;
                case 143:
                    shift = 135;
                    break;
                case 144:
                    shift = 28;
                    break;
                case 145:
                    shift = 236;
                    break;
                case 146:
                    shift = 144;
                    break;
                case 147:
                    shift = 214;
                    break;
                case 148:
                    shift = 217;
                    break;
                case 149:
                    shift = 23;
                    break;
                case 150:
                    shift = 158;
                    break;
                case 151:
                    shift = 181;
                    break;
                case 152:
                    shift = 99;
                    break;
                case 153:
                    shift = 226;
                    break;
                case 154:
                    shift = 201;
                    break;
                case 155:
                    shift = 165;
                    break;
                case 156:
                    shift = 230;
                    break;
                case 157:
                    shift = 78;
                    break;
                case 158:
                    shift = 188;
                    break;
                case 159:
                    shift = 38;
                    break;
                case 160:
                    shift = 42;
                    break;
                case 161:
                    shift = 151;
                    break;
                case 162:
                    shift = 106;
                    break;
                case 163:
                    shift = 49;
                    break;
                case 164:
                    shift = 3;
                    break;
                case 165:
                    shift = 185;
                    break;
                case 166:
                    shift = 150;
                    break;
                case 167:
                    shift = 63;
                    break;
                case 168:
                    shift = 102;
                    break;
                case 169:
                    shift = 15;
                    break;
                case 170:
                    shift = 138;
                    break;
                case 171:
                    shift = 194;
                    break;
                case 172:
                    shift = 100;
                    break;
                case 173:
                    shift = 180;
                    break;
                case 174:
                    shift = 45;
                    break;
                case 175:
                    shift = 136;
                    break;
                case 176:
                    shift = 6;
                    break;
                case 177:
                    shift = 167;
                    break;
                case 178:
                    shift = 133;
                    break;
                case 179:
                    shift = 199;
                    break;
                case 180:
                    shift = 220;
                    break;
                case 181:
                    shift = 0;
                    break;
                case 182:
                    shift = 94;
                    break;
                case 183:
                    shift = 11;
                    break;
                case 184:
                    shift = 245;
                    break;
                case 185:
                    shift = 22;
                    break;
                case 186:
                    shift = 101;
                    break;
                case 187:
                    shift = 251;
                    break;
                case 188:
                    shift = 216;
                    break;
                case 189:
                    shift = 69;
                    break;
                case 190:
                    shift = 116;
                    break;
                case 191:
                    shift = 192;
                    break;
                case 192:
                    shift = 74;
                    break;
                case 193:
                    shift = 17;
                    break;
                case 194:
                    shift = 224;
                    break;
                case 195:
                    shift = 73;
                    break;
                case 196:
                    shift = 218;
                    break;
                case 197:
                    shift = 130;
                    break;
                case 198:
                    shift = 174;
                    break;
                case 199:
                    shift = 253;
                    break;
                case 200:
                    shift = 196;
                    break;
                case 201:
                    shift = 90;
                    break;
                case 202:
                    shift = 134;
                    break;
                case 203:
                    shift = 123;
                    break;
                case 204:
                    shift = 65;
                    break;
                case 205:
                    shift = 209;
                    break;
                case 206:
                    shift = 53;
                    break;
                case 207:
                    shift = 40;
                    break;
                case 208:
                    shift = 228;
                    break;
                case 209:
                    shift = 66;
                    break;
                case 210:
                    shift = 48;
                    break;
                case 211:
                    shift = 50;
                    break;
                case 212:
                    shift = 7;
                    break;
                case 213:
                    shift = 114;
                    break;
                case 214:
                    shift = 243;
                    break;
                case 215:
                    shift = 176;
                    break;
                case 216:
                    shift = 35;
                    break;
                case 217:
                    shift = 193;
                    break;
                case 218:
                    shift = 122;
                    break;
                case 219:
                    shift = 19;
                    break;
                case 220:
                    shift = 118;
                    break;
                case 221:
                    shift = 168;
                    break;
                case 222:
                    shift = 29;
                    break;
                case 223:
                    shift = 162;
                    break;
                case 224:
                    shift = 18;
                    break;
                case 225:
                    shift = 182;
                    break;
                case 226:
                    shift = 235;
                    break;
                case 227:
                    shift = 47;
                    break;
                case 228:
                    shift = 129;
                    break;
                case 229:
                    shift = 197;
                    break;
                case 230:
                    shift = 64;
                    break;
                case 231:
                    shift = 164;
                    break;
                case 232:
                    shift = 10;
                    break;
                case 233:
                    shift = 139;
                    break;
                case 234:
                    shift = 21;
                    break;
                case 235:
                    shift = 2;
                    break;
                case 236:
                    shift = 160;
                    break;
                case 237:
                    shift = 110;
                    break;
                case 238:
                    shift = 93;
                    break;
                case 239:
                    shift = 84;
                    break;
                case 240:
                    shift = 14;
                    break;
                case 241:
                    shift = 51;
                    break;
                case 242:
                    shift = 25;
                    break;
                case 243:
                    shift = 72;
                    break;
                case 244:
                    shift = 234;
                    break;
                case 245:
                    shift = 32;
                    break;
                case 246:
                    shift = 57;
                    break;
                case 247:
                    shift = 83;
                    break;
                case 248:
                    shift = 206;
                    break;
                case 249:
                    shift = 202;
                    break;
                case 250:
                    shift = 166;
                    break;
                case 251:
                    shift = 87;
                    break;
                case 252:
                    shift = 242;
                    break;
                case 253:
                    shift = 169;
                    break;
                case 254:
                    shift = 173;
                    break;
                default:
                    shift = 8;
                    break;
            }
            // The caller's key and seed are combined first; the low byte seeds the even positions
            // and the next byte seeds the odd ones.
            int combinedKey = encodedKey ^ seed;
            // Subtraction wraps to the byte range. Example: low byte 0x34 (52) minus shift 8 gives
            // 44, while a low byte of 3 minus 8 gives -5, corrected to 251.
            int lowKey = (combinedKey & 0xff) - shift;
            if (lowKey < 0) {
                lowKey += 256;
            }
            // Same wrap rule for bits 8 to 15. Example: 0x1234 gives 0x12, which is 18, and 18 - 8
            // = 10.
            int highKey = ((combinedKey & 0xffff) >>> 8) - shift;
            if (highKey < 0) {
                highKey += 256;
            }
            // Even and odd positions use separate running keys, so changing one character only
            // affects the later characters of the same parity.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ lowKey);
                    // Rotates the 8-bit key right by three and mixes in the character just
                    // decoded. Example: 44 (00101100) rotates to 133 (10000101) before the XOR.
                    // Because each step needs the decoded output, decoding must run front to back.
                    lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ highKey);
                    highKey = ((highKey >>> 3 | highKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned before caching, so repeated lookups of the same entry return the identical
            // instance.
            decodedCache[index] = new String(chars).intern();
        }
        return decodedCache[index];
    }

    /**
     * The unchecked cast to T is erased, so this throws the original Throwable as is. Callers
     * write throw rethrow(x) so the compiler treats the path as ended; the method never actually
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
