/*
 * Listens for plugin load and unload events and turns each event's plugin id into a deferred,
 * batched pass over pending plugin ids. Both callbacks turn the descriptor's PluginId into an
 * object through a resolved static call, then pass it to a resolved method on this listener
 * together with a derived long. scheduleUnload adds ids to a pending collection read from this
 * listener and, depending on the add result and other checks, submits flushPendingUnloads as a
 * Runnable with a computed delay. flushPendingUnloads snapshots and clears the pending set under
 * that set's own lock. unloadPlugins sets a flag object to true around its work, resets it with
 * false afterwards, and hands the ids back when the reschedule flag is set. Every call goes
 * through a Method from p.d invoked by invokeUnwrapped, and each method XORs a long key with fixed
 * constants to get the extra long arguments it passes on.
 */
package com.intellij.ide.l.l;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;
import com.jetbrains.codeWithMe.model.p;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the platform's DynamicPluginListener, so pluginLoaded and pluginUnloaded are the
 * entry points. The other instance methods are reached from them through reflective calls, or run
 * later as the Runnable passed in scheduleUnload.
 */
public class _w implements DynamicPluginListener {
    /**
     * Set to false in the constructor; the methods shown here reach per-instance state through
     * p.c(...).get(this) rather than by naming fields.
     */
    private final AtomicBoolean loaded;
    /**
     * Starts false, like loaded.
     */
    private final AtomicBoolean unloaded;
    /**
     * Filled from a resolved static call in the constructor; it is not used through this name in
     * the methods shown.
     */
    private final Set<PluginId> pluginIds;

    /**
     * Set once in the constructor; its type is the same _L that unloadPlugins casts its target to.
     */
    final _L owner;

    /**
     * Each field is assigned inside one try block, so a failure in the reflective call leaves the
     * object unconstructed. The key is passed straight to p.d to resolve the Method.
     */
    protected _w(_L owner, long key) {
        try {
            this.owner = owner;
            loaded = new AtomicBoolean(false);
            unloaded = new AtomicBoolean(false);
            // A fresh, empty HashSet is the only argument; the set stored in pluginIds is whatever
            // the resolved static method returns for it, cast without a runtime element check.
            Object[] args = p.a(new HashSet<>());
            Method method = p.d(4820886292895678895L, key);
            pluginIds = (Set<PluginId>) invokeUnwrapped(method, null, args);
        } catch (Throwable e) {
            // sneakyThrow rethrows the original Throwable, checked or not, even though the
            // constructor declares none.
            throw sneakyThrow(e);
        }
    }

    /**
     * Uses a fixed key for this callback; mask is that key XORed with a constant and is passed
     * along with the looked-up plugins. When the descriptor is null, a resolved static method is
     * invoked with 0, where pluginUnloaded passes 1 at the same step.
     */
    @Override
    public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
        try {
            long key = 96696828448453L;
            long mask = key ^ 0x460c5fee580L;
            try {
                if (pluginDescriptor == null) {
                    Object[] args = p.a(0);
                    Method method = p.d(5484212176198021843L, key);
                    invokeUnwrapped(method, null, args);
                }
            } catch (IllegalArgumentException e) {
                // passThrough returns its argument unchanged, so the IllegalArgumentException is
                // rethrown as is. The outer catch then rethrows the same object again through
                // sneakyThrow.
                throw passThrough(e);
            }
            // The PluginId is the only input from the event. The object the static lookup returns
            // is passed as the first argument of the call on this, so it must match the parameter
            // type of that resolved method.
            Object[] args = p.a(pluginDescriptor.getPluginId());
            Method method = p.d(5541949389954200963L, key);
            Object plugins = invokeUnwrapped(method, null, args);
            Object[] scheduleArgs = p.a(plugins, mask);
            Method scheduleMethod = p.d(5541888741205614082L, key);
            // The receiver is this, so the resolved method runs against this listener's own state;
            // the second argument is the derived mask, not the raw key.
            invokeUnwrapped(scheduleMethod, this, scheduleArgs);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Mirrors pluginLoaded step for step, with its own key and constants. isUpdate is not read, so
     * updates and plain unloads take the same path.
     */
    @Override
    public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
        try {
            long key = 114520914033142L;
            long mask = key ^ 0x3bb6c384d2b3L;
            try {
                if (pluginDescriptor == null) {
                    Object[] args = p.a(1);
                    Method method = p.d(8874600613134829024L, key);
                    invokeUnwrapped(method, null, args);
                }
            } catch (IllegalArgumentException e) {
                // Same unchanged rethrow as in pluginLoaded.
                throw passThrough(e);
            }
            Object[] args = p.a(pluginDescriptor.getPluginId());
            Method method = p.d(8924949520925819568L, key);
            Object plugins = invokeUnwrapped(method, null, args);
            Object[] scheduleArgs = p.a(plugins, mask);
            Method scheduleMethod = p.d(8924869630795065649L, key);
            // As in pluginLoaded, the plugins object and a key-derived mask go to a resolved
            // method invoked on this.
            invokeUnwrapped(scheduleMethod, this, scheduleArgs);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Adds the ids to the pending object read from this and decides whether to submit a delayed
     * run of flushPendingUnloads. With chkBits null, it returns when the add reports false or when
     * the call on the scheduled object with true returns true. Otherwise it returns when the add
     * reports true. On the remaining paths, the delay comes from a call on a target object with
     * the ids and mask, and a static call receives the delay, the Runnable and the two halves of
     * mask2.
     */
    void scheduleUnload(Set<PluginId> pluginIds, long key) {
        try {
            long mask = key ^ 0x5abe19f87ee6L;
            long mask2 = key ^ 0x6b5a356b7837L;
            // Splits mask2 into its upper 48 bits and lower 16 bits. For mask2 = 0x123456789ABC,
            // mask2High is 0x12345678, and the shift left by 48 then unsigned shift right by 48
            // leaves 0x9ABC (39612) in mask2Low. Unsigned shifts keep a negative mask2 from
            // sign-extending into either part.
            long mask2High = mask2 >>> 16;
            int mask2Low = (int) (mask2 << 48 >>> 48);
            int[] chkBits = _L.l_20();
            Object pending = p.c(-6225763677160719696L, key).get(this);
            Object[] args = p.a(pluginIds);
            Method method = p.d(-6226085985887794059L, key);
            // The Boolean result is unboxed straight away, so the resolved method must return a
            // non-null Boolean here.
            boolean added = (Boolean) invokeUnwrapped(method, pending, args);
            Object delay;
            // The labelled block lets each branch either return early or leave the block with
            // delay already set, skipping the lookup after it.
            compute:
            {
                if (chkBits == null) {
                    if (!added) {
                        return;
                    }
                    if (key <= 0L) {
                        delay = this;
                        break compute;
                    }
                    Object scheduled = p.c(-6226170087425739241L, key).get(this);
                    args = p.a(true);
                    method = p.d(-6127274907493181339L, key);
                    // A true result here means the call found the run already requested, and no
                    // second Runnable is submitted. A false result falls through to compute the
                    // delay and submit one.
                    boolean alreadyScheduled = (Boolean) invokeUnwrapped(method, scheduled, args);
                    if (alreadyScheduled) {
                        return;
                    }
                } else if (added) {
                    return;
                }
                // Reached on two paths: chkBits null with a fresh add not already scheduled, or
                // chkBits non-null with a false add result.
                Object target = p.c(-6225856501833735937L, key).get(this);
                args = p.a(pluginIds, mask);
                method = p.d(-6225950543077888130L, key);
                delay = invokeUnwrapped(method, target, args);
            }
            // The value from the block is cast to Long and unboxed; the delay lookup must return a
            // non-null Long.
            long delayValue = (Long) delay;
            // The method reference binds this listener, so the later run flushes this instance's
            // pending set. mask2Low is narrowed to char to match the parameter type the resolved
            // static method takes.
            args = p.a(delayValue, (Runnable) this::flushPendingUnloads, mask2High, (char) mask2Low);
            method = p.d(-6264680015370666603L, key);
            invokeUnwrapped(method, null, args);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Handles one batch of plugin ids and decides whether to hand them back through the resolved
     * retry call on this. With chkBits null, an empty batch returns at once. Otherwise the busy
     * object is set with true, and the previous value decides whether this call may proceed. Any
     * path that finds it busy, not ready, or in a different state sets reschedule. The busy object
     * is reset with false on both normal and exceptional exits of the inner block, except on the
     * ready branch with negative key.
     */
    private void unloadPlugins(Set<PluginId> pluginIds, long key) {
        try {
            long mask = key ^ 0x6514e008cb62L;
            long mask2 = key ^ 0x3ef7831e0c4dL;
            long mask3 = key ^ 0x6e467a20806aL;
            int[] chkBits = _L.l_20();
            Object[] args = p.d();
            Method method = p.d(3093258904156538773L, key);
            // Invoked on the set itself with no arguments; a true result on the chkBits-null path
            // ends the method before the busy object is touched.
            boolean empty = (Boolean) invokeUnwrapped(method, pluginIds, args);
            if (chkBits == null) {
                if (empty) {
                    return;
                }
                // After the early return, empty can only be false on this path, so reschedule
                // starts false.
                empty = false;
            }
            // set when the plugins have to be handed back to scheduleUnload for another attempt
            boolean reschedule = empty;
            try {
                Object busy = p.c(3022850019863263597L, key).get(this);
                args = p.a(true);
                method = p.d(3070863035143084047L, key);
                // The true argument and the returned previous value act as a test-and-set: wasBusy
                // true means another pass already held the flag, so this one only marks the batch
                // for retry.
                boolean wasBusy = (Boolean) invokeUnwrapped(method, busy, args);
                if (chkBits != null) {
                    reschedule = wasBusy;
                } else if (wasBusy) {
                    reschedule = true;
                } else {
                    boolean resetBusy = true;
                    try {
                        args = p.a(mask);
                        method = p.d(3023275308643837701L, key);
                        // A static readiness check keyed by mask; false sends the batch back
                        // through reschedule without touching the target.
                        boolean ready = (Boolean) invokeUnwrapped(method, null, args);
                        if (ready) {
                            _L target = (_L) p.c(3022828189891453077L, key).get(this);
                            if (key >= 0L) {
                                Object holder = p.c(3086536459978122264L, key).get(target);
                                args = p.d();
                                method = p.d(3064621755148201201L, key);
                                Object state = invokeUnwrapped(method, holder, args);
                                // This is a reference comparison against a static value, so state
                                // must be that exact instance; an equal but distinct object counts
                                // as different and leads to reschedule.
                                if (state != (l_) p.c(3086505562076628224L, key).get(null)) {
                                    reschedule = true;
                                } else {
                                    // Re-reads the same field before the call, then invokes on the
                                    // target with the ids and mask2, the one branch where the
                                    // batch is handed on rather than marked for retry.
                                    target = (_L) p.c(3022828189891453077L, key).get(this);
                                    args = p.a(pluginIds, mask2);
                                    method = p.d(3022961914152988047L, key);
                                    invokeUnwrapped(method, target, args);
                                }
                            } else {
                                // On this path the busy object is not reset with false after the
                                // block, so it stays as set with true above.
                                resetBusy = false;
                            }
                        } else {
                            reschedule = true;
                        }
                    } catch (Throwable inner) {
                        Object busyFlag = p.c(3022850019863263597L, key).get(this);
                        Object[] resetArgs = p.a(false);
                        Method resetMethod = p.d(3048989878252940625L, key);
                        invokeUnwrapped(resetMethod, busyFlag, resetArgs);
                        throw inner;
                    }
                    // Normal-path counterpart of the reset in the catch above; both use the same
                    // field and method keys.
                    if (resetBusy) {
                        Object busyFlag = p.c(3022850019863263597L, key).get(this);
                        args = p.a(false);
                        method = p.d(3048989878252940625L, key);
                        invokeUnwrapped(method, busyFlag, args);
                    }
                }
            } catch (Throwable outer) {
                // On failure, the batch is still handed back when reschedule was already set
                // before the throw, and only for a positive key; the original Throwable is
                // rethrown afterwards.
                if (key > 0L && reschedule) {
                    Object[] retryArgs = p.a(pluginIds, mask3);
                    Method retryMethod = p.d(2955157763079175144L, key);
                    invokeUnwrapped(retryMethod, this, retryArgs);
                }
                throw outer;
            }
            // Normal-path retry under the same condition. A batch dropped for busy, not ready, or
            // a different state is passed on with mask3 rather than lost.
            if (key > 0L && reschedule) {
                args = p.a(pluginIds, mask3);
                method = p.d(2955157763079175144L, key);
                invokeUnwrapped(method, this, args);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs as the Runnable submitted by scheduleUnload. It first invokes the scheduled object with
     * false, then copies and clears the pending set, then passes the copy and mask to a resolved
     * method on this. Ids added to the pending set after the copy stay there for a later run.
     */
    private void flushPendingUnloads() {
        try {
            long key = 77615163976739L;
            long mask = key ^ 0x7b407385070cL;
            Object scheduled = p.c(3386186082024878449L, key).get(this);
            Object[] args = p.a(false);
            Method method = p.d(3268570320998640221L, key);
            invokeUnwrapped(method, scheduled, args);
            Set<PluginId> plugins;
            // Locks on the pending set object itself. The copy and the clear happen under one
            // lock, so any other code that locks the same set cannot add between them and lose an
            // id.
            synchronized ((Set) p.c(3386621079608606166L, key).get(this)) {
                // The HashSet copy is what gets processed outside the lock; the pending set can be
                // changed again as soon as the block exits.
                plugins = new HashSet<>((Set<PluginId>) p.c(3386621079608606166L, key).get(this));
                Object pending = p.c(3386621079608606166L, key).get(this);
                Object[] clearArgs = p.d();
                Method clearMethod = p.d(3386314991053339757L, key);
                invokeUnwrapped(clearMethod, pending, clearArgs);
            }
            args = p.a(plugins, mask);
            method = p.d(3385949962084514750L, key);
            // The copy is handed on even when it is empty; skipping an empty batch is left to the
            // method called here.
            invokeUnwrapped(method, this, args);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds a message from decoded strings and throws it as an IllegalArgumentException. With
     * chkBits null, params[2] is chosen by the argument: 1 picks one string, any other value picks
     * another. With chkBits non-null, params[2] stays null, which String.format prints as null.
     */
    private static void throwFormattedError(int ticket) {
        long key = 105073729470891L;
        int[] chkBits = _L.l_20();
        String format;
        Object[] params;
        try {
            // Each decodeString call derives its index and offsets from the int arguments and the
            // low 32 bits of key, so the sums and casts here fix which cached string is returned.
            format = decodeString(1649515950 + (char) -24447, 1649515950 + (char) -24953, (int) key);
            params = new Object[3];
            params[0] = decodeString(1649515950 + (char) -24448, -1649515950 - 26607, (int) key);
            params[1] = decodeString(1649515950 + (char) -24449, 1649515950 + 26730, (int) key);
            if (chkBits == null) {
                switch (ticket) {
                    case 1: {
                        params[2] = decodeString(1649515950 + (char) -24451, 1649515950 + (char) -26924, (int) key);
                        break;
                    }
                    default: {
                        params[2] = decodeString(1649515950 + (char) -24450, 1649515950 + (char) -19281, (int) key);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            throw passThrough(e);
        }
        // String.format is given all three params, so the format string's placeholders take
        // params[0] to params[2] in order.
        String errorMessage = String.format(format, params);
        throw new IllegalArgumentException(errorMessage);
    }

    /**
     * Returns its argument so callers can write throw passThrough(e) and the compiler sees the
     * branch ends.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException ex) {
        return ex;
    }

    // Invokes the method and rethrows the exception thrown inside it instead of the reflective wrapper.
    private static Object invokeUnwrapped(Method method, Object target, Object[] args) throws Throwable {
        try {
            // target is null for the static methods resolved by p.d and this listener or a
            // looked-up object otherwise; args is spread into the method's parameters by
            // Method.invoke.
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Lets checked exceptions pass through methods that do not declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is erased, so no ClassCastException occurs and the throw
        // happens here. The RuntimeException return type exists only so callers can write throw
        // sneakyThrow(e), which ends their control flow for the compiler.
        throw (T) thrown;
    }

    /**
     * Filled once by the static initializer below and indexed by decodeString.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache, same length as the pool; an entry stays null until its first decode and is
     * reused afterwards.
     */
    private static final String[] decodedStrings;

    // Decrypts a pooled string on first use and caches the result.
    private static String decodeString(int v1, int v2, int switcher) {
        // Only the low 16 bits of the XOR form the index, and the arrays hold five entries, so the
        // arguments must reduce to 0 through 4. For example, a combined value of 0x10003 gives
        // index 3.
        int index = (v1 ^ switcher ^ 16260) & 0xFFFF;
        {
            // The null check and the store below are not synchronized. Concurrent first calls may
            // both decode, and the last store wins with an equal interned string.
            if (decodedStrings[index] == null) {
                char[] chars = encodedStrings[index].toCharArray();
                int key = 0;
                // The low byte of the first char selects one of 256 key values in 0 to 255. The
                // default branch covers 255 and, after the & 0xFF, no other value.
                switch (chars[0] & 0xFF) {
                    case 0:
                        key = 164;
                        break;
                    case 1:
                        key = 206;
                        break;
                    case 2:
                        key = 183;
                        break;
                    case 3:
                        key = 0;
                        break;
                    case 4:
                        key = 115;
                        break;
                    case 5:
                        key = 193;
                        break;
                    case 6:
                        key = 96;
                        break;
                    case 7:
                        key = 165;
                        break;
                    case 8:
                        key = 5;
                        break;
                    case 9:
                        key = 141;
                        break;
                    case 10:
                        key = 192;
                        break;
                    case 11:
                        key = 171;
                        break;
                    case 12:
                        key = 16;
                        break;
                    case 13:
                        key = 234;
                        break;
                    case 14:
                        key = 195;
                        break;
                    case 15:
                        key = 100;
                        break;
                    case 16:
                        key = 13;
                        break;
                    case 17:
                        key = 122;
                        break;
                    case 18:
                        key = 209;
                        break;
                    case 19:
                        key = 208;
                        break;
                    case 20:
                        key = 178;
                        break;
                    case 21:
                        key = 223;
                        break;
                    case 22:
                        key = 41;
                        break;
                    case 23:
                        key = 199;
                        break;
                    case 24:
                        key = 37;
                        break;
                    case 25:
                        key = 148;
                        break;
                    case 26:
                        key = 50;
                        break;
                    case 27:
                        key = 163;
                        break;
                    case 28:
                        key = 27;
                        break;
                    case 29:
                        key = 151;
                        break;
                    case 30:
                        key = 91;
                        break;
                    case 31:
                        key = 33;
                        break;
                    case 32:
                        key = 32;
                        break;
                    case 33:
                        key = 107;
                        break;
                    case 34:
                        key = 241;
                        break;
                    case 35:
                        key = 98;
                        break;
                    case 36:
                        key = 190;
                        break;
                    case 37:
                        key = 246;
                        break;
                    case 38:
                        key = 120;
                        break;
                    case 39:
                        key = 23;
                        break;
                    case 40:
                        key = 56;
                        break;
                    case 41:
                        key = 102;
                        break;
                    case 42:
                        key = 200;
                        break;
                    case 43:
                        key = 255;
                        break;
                    case 44:
                        key = 119;
                        break;
                    case 45:
                        key = 219;
                        break;
                    case 46:
                        key = 184;
                        break;
                    case 47:
                        key = 153;
                        break;
                    case 48:
                        key = 254;
                        break;
                    case 49:
                        key = 218;
                        break;
                    case 50:
                        key = 46;
                        break;
                    case 51:
                        key = 99;
                        break;
                    case 52:
                        key = 51;
                        break;
                    case 53:
                        key = 28;
                        break;
                    case 54:
                        key = 8;
                        break;
                    case 55:
                        key = 67;
                        break;
                    case 56:
                        key = 71;
                        break;
                    case 57:
                        key = 3;
                        break;
                    case 58:
                        key = 217;
                        break;
                    case 59:
                        key = 157;
                        break;
                    case 60:
                        key = 143;
                        break;
                    case 61:
                        key = 179;
                        break;
                    case 62:
                        key = 207;
                        break;
                    case 63:
                        key = 127;
                        break;
                    case 64:
                        key = 170;
                        break;
                    case 65:
                        key = 93;
                        break;
                    case 66:
                        key = 123;
                        break;
                    case 67:
                        key = 229;
                        break;
                    case 68:
                        key = 189;
                        break;
                    case 69:
                        key = 138;
                        break;
                    case 70:
                        key = 82;
                        break;
                    case 71:
                        key = 147;
                        break;
                    case 72:
                        key = 30;
                        break;
                    case 73:
                        key = 129;
                        break;
                    case 74:
                        key = 227;
                        break;
                    case 75:
                        key = 247;
                        break;
                    case 76:
                        key = 166;
                        break;
                    case 77:
                        key = 230;
                        break;
                    case 78:
                        key = 191;
                        break;
                    case 79:
                        key = 231;
                        break;
                    case 80:
                        key = 149;
                        break;
                    case 81:
                        key = 232;
                        break;
                    case 82:
                        key = 113;
                        break;
                    case 83:
                        key = 101;
                        break;
                    case 84:
                        key = 216;
                        break;
                    case 85:
                        key = 117;
                        break;
                    case 86:
                        key = 238;
                        break;
                    case 87:
                        key = 89;
                        break;
                    case 88:
                        key = 176;
                        break;
                    case 89:
                        key = 88;
                        break;
                    case 90:
                        key = 253;
                        break;
                    case 91:
                        key = 203;
                        break;
                    case 92:
                        key = 57;
                        break;
                    case 93:
                        key = 158;
                        break;
                    case 94:
                        key = 220;
                        break;
                    case 95:
                        key = 177;
                        break;
                    case 96:
                        key = 24;
                        break;
                    case 97:
                        key = 154;
                        break;
                    case 98:
                        key = 94;
                        break;
                    case 99:
                        key = 150;
                        break;
                    case 100:
                        key = 169;
                        break;
                    case 101:
                        key = 181;
                        break;
                    case 102:
                        key = 36;
                        break;
                    case 103:
                        key = 197;
                        break;
                    case 104:
                        key = 26;
                        break;
                    case 105:
                        key = 17;
                        break;
                    case 106:
                        key = 168;
                        break;
                    case 107:
                        key = 222;
                        break;
                    case 108:
                        key = 44;
                        break;
                    case 109:
                        key = 68;
                        break;
                    case 110:
                        key = 114;
                        break;
                    case 111:
                        key = 136;
                        break;
                    case 112:
                        key = 18;
                        break;
                    case 113:
                        key = 14;
                        break;
                    case 114:
                        key = 139;
                        break;
                    case 115:
                        key = 63;
                        break;
                    case 116:
                        key = 40;
                        break;
                    case 117:
                        key = 69;
                        break;
                    case 118:
                        key = 79;
                        break;
                    case 119:
                        key = 226;
                        break;
                    case 120:
                        key = 54;
                        break;
                    case 121:
                        key = 112;
                        break;
                    case 122:
                        key = 162;
                        break;
                    case 123:
                        key = 134;
                        break;
                    case 124:
                        key = 110;
                        break;
                    case 125:
                        key = 126;
                        break;
                    case 126:
                        key = 95;
                        break;
                    case 127:
                        key = 25;
                        break;
                    case 128:
                        key = 131;
                        break;
                    case 129:
                        key = 242;
                        break;
                    case 130:
                        key = 21;
                        break;
                    case 131:
                        key = 132;
                        break;
                    case 132:
                        key = 70;
                        break;
                    case 133:
                        key = 161;
                        break;
                    case 134:
                        key = 47;
                        break;
                    case 135:
                        key = 52;
                        break;
                    case 136:
                        key = 105;
                        break;
                    case 137:
                        key = 75;
                        break;
                    case 138:
                        key = 108;
                        break;
                    case 139:
                        key = 61;
                        break;
                    case 140:
                        key = 233;
                        break;
                    case 141:
                        key = 198;
                        break;
                    case 142:
                        key = 172;
                        break;
                    case 143:
                        key = 15;
                        break;
                    case 144:
                        key = 140;
                        break;
                    case 145:
                        key = 201;
                        break;
                    case 146:
                        key = 235;
                        break;
                    case 147:
                        key = 142;
                        break;
                    case 148:
                        key = 196;
                        break;
                    case 149:
                        key = 175;
                        break;
                    case 150:
                        key = 111;
                        break;
                    case 151:
                        key = 144;
                        break;
                    case 152:
                        key = 60;
                        break;
                    case 153:
                        key = 35;
                        break;
                    case 154:
                        key = 225;
                        break;
                    case 155:
                        key = 73;
                        break;
                    case 156:
                        key = 180;
                        break;
                    case 157:
                        key = 11;
                        break;
                    case 158:
                        key = 9;
                        break;
                    case 159:
                        key = 118;
                        break;
                    case 160:
                        key = 237;
                        break;
                    case 161:
                        key = 116;
                        break;
                    case 162:
                        key = 214;
                        break;
                    case 163:
                        key = 211;
                        break;
                    case 164:
                        key = 66;
                        break;
                    case 165:
                        key = 34;
                        break;
                    case 166:
                        key = 49;
                        break;
                    case 167:
                        key = 155;
                        break;
                    case 168:
                        key = 128;
                        break;
                    case 169:
                        key = 76;
                        break;
                    case 170:
                        key = 248;
                        break;
                    case 171:
                        key = 202;
                        break;
                    case 172:
                        key = 182;
                        break;
                    case 173:
                        key = 86;
                        break;
                    case 174:
                        key = 48;
                        break;
                    case 175:
                        key = 252;
                        break;
                    case 176:
                        key = 58;
                        break;
                    case 177:
                        key = 31;
                        break;
                    case 178:
                        key = 6;
                        break;
                    case 179:
                        key = 152;
                        break;
                    case 180:
                        key = 72;
                        break;
                    case 181:
                        key = 1;
                        break;
                    case 182:
                        key = 97;
                        break;
                    case 183:
                        key = 104;
                        break;
                    case 184:
                        key = 213;
                        break;
                    case 185:
                        key = 29;
                        break;
                    case 186:
                        key = 210;
                        break;
                    case 187:
                        key = 85;
                        break;
                    case 188:
                        key = 77;
                        break;
                    case 189:
                        key = 65;
                        break;
                    case 190:
                        key = 243;
                        break;
                    case 191:
                        key = 39;
                        break;
                    case 192:
                        key = 130;
                        break;
                    case 193:
                        key = 92;
                        break;
                    case 194:
                        key = 173;
                        break;
                    case 195:
                        key = 215;
                        break;
                    case 196:
                        key = 250;
                        break;
                    case 197:
                        key = 212;
                        break;
                    case 198:
                        key = 80;
                        break;
                    case 199:
                        key = 249;
                        break;
                    case 200:
                        key = 204;
                        break;
                    case 201:
                        key = 236;
                        break;
                    case 202:
                        key = 167;
                        break;
                    case 203:
                        key = 239;
                        break;
                    case 204:
                        key = 240;
                        break;
                    case 205:
                        key = 62;
                        break;
                    case 206:
                        key = 194;
                        break;
                    case 207:
                        key = 124;
                        break;
                    case 208:
                        key = 205;
                        break;
                    case 209:
                        key = 244;
                        break;
                    case 210:
                        key = 135;
                        break;
                    case 211:
                        key = 19;
                        break;
                    case 212:
                        key = 22;
                        break;
                    case 213:
                        key = 7;
                        break;
                    case 214:
                        key = 146;
                        break;
                    case 215:
                        key = 4;
                        break;
                    case 216:
                        key = 174;
                        break;
                    case 217:
                        key = 245;
                        break;
                    case 218:
                        key = 137;
                        break;
                    case 219:
                        key = 90;
                        break;
                    case 220:
                        key = 160;
                        break;
                    case 221:
                        key = 186;
                        break;
                    case 222:
                        key = 121;
                        break;
                    case 223:
                        key = 55;
                        break;
                    case 224:
                        key = 228;
                        break;
                    case 225:
                        key = 251;
                        break;
                    case 226:
                        key = 125;
                        break;
                    case 227:
                        key = 45;
                        break;
                    case 228:
                        key = 106;
                        break;
                    case 229:
                        key = 12;
                        break;
                    case 230:
                        key = 159;
                        break;
                    case 231:
                        key = 221;
                        break;
                    case 232:
                        key = 81;
                        break;
                    case 233:
                        key = 20;
                        break;
                    case 234:
                        key = 188;
                        break;
                    case 235:
                        key = 43;
                        break;
                    case 236:
                        key = 53;
                        break;
                    case 237:
                        key = 74;
                        break;
                    case 238:
                        key = 133;
                        break;
                    case 239:
                        key = 187;
                        break;
                    case 240:
                        key = 10;
                        break;
                    case 241:
                        key = 38;
                        break;
                    case 242:
                        key = 42;
                        break;
                    case 243:
                        key = 224;
                        break;
                    case 244:
                        key = 64;
                        break;
                    case 245:
                        key = 83;
                        break;
                    case 246:
                        key = 185;
                        break;
                    case 247:
                        key = 103;
                        break;
                    case 248:
                        key = 78;
                        break;
                    case 249:
                        key = 87;
                        break;
                    case 250:
                        key = 84;
                        break;
                    case 251:
                        key = 156;
                        break;
                    case 252:
                        key = 2;
                        break;
                    case 253:
                        key = 59;
                        break;
                    case 254:
                        key = 109;
                        break;
                    default:
                        key = 145;
                        break;
                }
                // codeOffset starts from the low byte of v2 ^ switcher, minus the table key,
                // wrapped back into 0 to 255. For a low byte of 52 and a key of 60, the result is
                // -8, and adding 256 gives 248.
                int codeOffset = (v2 ^ switcher) & 0xFF;
                codeOffset -= key;
                if (codeOffset < 0) {
                    codeOffset += 256;
                }
                // nameOffset uses bits 8 to 15 of the same value. For v2 ^ switcher = 0x1234, it
                // starts from 0x12 = 18 before the key is subtracted and wrapped the same way.
                int nameOffset = ((v2 ^ switcher) & 0xFFFF) >>> 8;
                nameOffset -= key;
                if (nameOffset < 0) {
                    nameOffset += 256;
                }
                // Even positions are XORed with codeOffset and odd positions with nameOffset, so
                // each offset evolves only across its own half of the chars.
                for (int i = 0; i < chars.length; ++i) {
                    switch (i % 2) {
                        case 0: {
                            chars[i] ^= codeOffset;
                            // (x >>> 3 | x << 5) & 0xFF rotates an 8-bit value right by 3; for x =
                            // 0x01, it gives 0x20. The rotated value is then XORed with the char
                            // just decoded, so each later char depends on the decoded chars before
                            // it in the same stream.
                            codeOffset = ((codeOffset >>> 3 | codeOffset << 5) ^ chars[i]) & 0xFF;
                            break;
                        }
                        default: {
                            chars[i] ^= nameOffset;
                            nameOffset = ((nameOffset >>> 3 | nameOffset << 5) ^ chars[i]) & 0xFF;
                        }
                    }
                }
                // The decoded string is interned before caching, so repeated decodes and equal
                // literals share one instance.
                decodedStrings[index] = new String(chars).intern();
            }
            return decodedStrings[index];
        }
    }

    // Unpacks the two length-prefixed string pools into encodedStrings.
    static {
        // Holds five entries, matching the arrays used by decodeString. count advances once per
        // decoded chunk across both passes.
        String[] pool = new String[5];
        int count = 0;
        String code = "";
        int length = "".length();
        // chunkLength is the length of the first chunk. After each chunk, the char that follows it
        // in code gives the next length, and poolNo first steps past that length char.
        char chunkLength = '>';
        int poolNo = -1;
        int base = 112;
        boolean secondPool = false;
        while (true) {
            ++poolNo;
            // poolNo was just incremented past the length char, so the substring starts at the
            // chunk's first data char and spans chunkLength chars.
            char[] chars = code.substring(poolNo, poolNo + chunkLength).toCharArray();
            int i = 0;
            do {
                int mix;
                // mix cycles through seven fixed values by position, and each char is XORed with
                // base ^ mix. At position 9, for example, 9 % 7 = 2 selects mix 31.
                switch (i % 7) {
                    case 0:
                        mix = 108;
                        break;
                    case 1:
                        mix = 71;
                        break;
                    case 2:
                        mix = 31;
                        break;
                    case 3:
                        mix = 123;
                        break;
                    case 4:
                        mix = 104;
                        break;
                    case 5:
                        mix = 71;
                        break;
                    default:
                        mix = 94;
                        break;
                }
                // base differs between the two passes, 112 for the first and 36 for the second, so
                // the same mix cycle yields a different per-position XOR value in each pass.
                chars[i] = (char) (chars[i] ^ (base ^ mix));
                i++;
            } while (i < chars.length);
            pool[count++] = new String(chars).intern();
            // Moves poolNo to the next length char. While it is still inside code, the loop reads
            // the next chunk length there and continues with the same pass.
            if ((poolNo += chunkLength) < length) {
                chunkLength = code.charAt(poolNo);
                continue;
            }
            // The second pass ends the loop once its data runs out; the first pass instead falls
            // through to set up the second.
            if (secondPool) {
                break;
            }
            // Resets every cursor for the second pass, with its own data, first chunk length 12
            // and base 36, while count keeps advancing into the same pool array.
            code = "";
            length = "".length();
            chunkLength = '\f';
            poolNo = -1;
            base = 36;
            secondPool = true;
        }
        // Both passes write into the same array, so the cached decoded strings and the encoded
        // entries share index positions.
        encodedStrings = pool;
        decodedStrings = new String[5];
    }
}
