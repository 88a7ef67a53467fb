/*
 * Listens for plugins being loaded or unloaded and batches the affected plugin ids for delayed
 * processing. Each listener callback passes the plugin id to a static reflective call and hands
 * the result to a method on this instance whose argument shape matches refreshPlugins. That method
 * gets a delay from a field's object and passes set and delay on in the shape of scheduleRefresh,
 * which arranges a delayed flushPending when a flag was clear. flushPending clears that flag,
 * snapshots and empties a shared set under its lock, and passes the batch to processPlugins, which
 * guards its work with a second flag and may queue the set again. Every failure leaves through
 * sneakyThrow as an unchecked throw.
 */
package com.intellij.ide.p.K;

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
 * Reacts to dynamic plugin loading and unloading. Fields and methods are reached
 * reflectively through {@code st}, keyed by the long arguments.
 */
public class bM implements DynamicPluginListener {
    /**
     * Both flags start false in the constructor; being AtomicBoolean, they can be read and changed
     * from concurrent plugin events without a lock.
     */
    private final AtomicBoolean pendingFlag;
    private final AtomicBoolean busyFlag;
    /**
     * Holds whatever the constructor's static reflective call returns when it is handed a new
     * empty HashSet.
     */
    private final Set<PluginId> pluginIds;
    final bb guard;

    /**
     * The key is passed straight to st.d to select the member to call; no derived keys are made
     * here. Any failure, including one thrown inside the invoked method, ends construction.
     */
    protected bM(long key, bb guard) {
        try {
            this.guard = guard;
            pendingFlag = new AtomicBoolean(false);
            busyFlag = new AtomicBoolean(false);
            Object[] args = st.a(new HashSet());
            Method method = st.d(-5408931954977389480L, key);
            Set set;
            try {
                set = (Set) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwrapping InvocationTargetException rethrows the invoked method's own exception
                // rather than the reflection wrapper; every invoke below repeats this pattern.
                throw e.getTargetException();
            }
            pluginIds = set;
        } catch (Throwable thrown) {
            // The constructor declares no exceptions, so checked failures escape only through this
            // unchecked rethrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs on plugin load: the plugin id feeds a static call, and its result goes with refreshKey
     * to the method in refresh, invoked on this instance.
     */
    public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
        try {
            long key = 15138738714258L;
            // refreshKey is the fixed key XORed with a mask and travels as the trailing argument,
            // the same way refreshPlugins derives scheduleKey from its own key parameter.
            long refreshKey = key ^ 0x425f05b8ee8dL;
            Object[] args = st.a(pluginDescriptor.getPluginId());
            Method method = st.d(-5234002595957050194L, key);
            Object plugins;
            try {
                plugins = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] refreshArgs = st.a(plugins, refreshKey);
            Method refresh = st.d(-5380268104263508198L, key);
            try {
                refresh.invoke(this, refreshArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Takes the same two reflective steps as pluginLoaded but with its own keys, so load and
     * unload can resolve different members.
     */
    public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
        try {
            long key = 42738270594643L;
            long refreshKey = key ^ 0x694501f3be4cL;
            Object[] args = st.a(pluginDescriptor.getPluginId());
            Method method = st.d(-1757462389247531921L, key);
            Object plugins;
            try {
                plugins = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] refreshArgs = st.a(plugins, refreshKey);
            Method refresh = st.d(-1903798128859344933L, key);
            try {
                refresh.invoke(this, refreshArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads an object from a field of this instance, asks it for a delay for the given set, then
     * passes set, delay and a derived key to the method in schedule.
     */
    void refreshPlugins(Set<PluginId> set, long key) {
        try {
            long scheduleKey = key ^ 0x3a526090bd28L;
            Object target = st.c(6618314000416096719L, key).get(this);
            Object[] args = st.a(set);
            Method method = st.d(6617328950426687704L, key);
            long delay;
            try {
                // The result is cast to Long and unboxed into a long, so a null return throws
                // NullPointerException, which the outer catch rethrows unchanged.
                delay = (Long) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] scheduleArgs = st.a(set, delay, scheduleKey);
            Method schedule = st.d(6471700592187338004L, key);
            try {
                schedule.invoke(this, scheduleArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Offers the set to an object held in a field and arranges a delayed flush only when that call
     * returns true and the later flag call returns false.
     */
    void scheduleRefresh(Set<PluginId> set, long delay, long key) {
        try {
            long timerKey = key ^ 0x51ecaf1a9143L;
            int[] flowGuard = bb.N_3();
            boolean result;
            checked: {
                Object pending = st.c(-1801718163891838504L, key).get(this);
                Object[] args = st.a(set);
                Method method = st.d(-1801500782469939244L, key);
                try {
                    result = (Boolean) method.invoke(pending, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With a non-null flowGuard the first call's result alone decides scheduling, and
                // the flag is never touched.
                if (flowGuard != null) {
                    break checked;
                }
                // With a null flowGuard, a false first result ends the call here: nothing is
                // scheduled and the flag keeps its value.
                if (!result) {
                    return;
                }
                Object flag = st.c(-1801560479104173715L, key).get(this);
                Object[] flagArgs = st.a(true);
                Method flagMethod = st.d(-1976088355088240621L, key);
                try {
                    // The flag call is handed true, and the Boolean it returns replaces result;
                    // only a false return lets the scheduling below run.
                    result = (Boolean) flagMethod.invoke(flag, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Only the first caller while the flag is clear schedules the flush.
            if (!result) {
                // The Runnable is a bound method reference, so the delayed flush runs on this same
                // instance; the static method receives the delay, that Runnable and timerKey.
                Object[] args = st.a(delay, (Runnable) this::flushPending, timerKey);
                Method method = st.d(-1948254398574932926L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Handles one batch of ids under a busy flag, deciding per path whether the set is handled
     * now, skipped, or queued again.
     */
    private void processPlugins(Set<PluginId> set, byte keyHigh, long keyLow) {
        try {
            // keyHigh fills the top 8 bits and keyLow its low 56 bits; for keyHigh 1 and keyLow 5
            // the key is 0x0100000000000005, and the shift pair drops any top 8 bits of keyLow.
            long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
            long checkKey = key ^ 0x6eee468a229eL;
            // checkKey is split back the same way, into a byte and a 56-bit long that is never
            // negative because of the unsigned shift.
            int checkHigh = (int) (checkKey >>> 56);
            long checkLow = checkKey << 8 >>> 8;
            long handleKey = key ^ 0xce974f4d491L;
            long retryKey = key ^ 0x5da24bb9948eL;
            int[] flowGuard = bb.N_3();
            boolean result;
            Object[] emptyArgs = st.d();
            Method emptyCheck = st.d(-3648627680994410380L, key);
            try {
                result = (Boolean) emptyCheck.invoke(set, emptyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With a null flowGuard, a true result from emptyCheck on the set ends the method
            // before any flag is touched; otherwise retry starts false.
            if (flowGuard == null) {
                if (result) {
                    return;
                }
                result = false;
            }
            boolean retry = result;
            finish: {
                try {
                    boolean busyResult;
                    storeBusy: {
                        busy: {
                            Object flag = st.c(-3506378778829441671L, key).get(this);
                            Object[] flagArgs = st.a(true);
                            Method flagMethod = st.d(-3659770716476876363L, key);
                            try {
                                // The flag call is handed true; a true return jumps past all
                                // handling to where retry becomes true, so the set is queued again
                                // instead of handled now.
                                busyResult = (Boolean) flagMethod.invoke(flag, flagArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (flowGuard != null) {
                                break storeBusy;
                            }
                            if (busyResult) {
                                break busy;
                            }
                            afterRelease: {
                                release: {
                                    try {
                                        boolean checkResult;
                                        storeResult: {
                                            retryLater: {
                                                afterHandle: {
                                                    bb owner;
                                                    handle: {
                                                        Object[] checkArgs = st.a((byte) checkHigh, checkLow);
                                                        Method check = st.d(-3479400247643421496L, key);
                                                        try {
                                                            // check is static and takes the split checkKey; a
                                                            // false result skips handling and reaches
                                                            // retryLater, which sets retry to true through
                                                            // storeResult.
                                                            checkResult = (Boolean) check.invoke(null, checkArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        if (flowGuard != null) {
                                                            break storeResult;
                                                        }
                                                        if (checkResult) {
                                                            owner = (bb) st.c(-3506434773164599999L, key).get(this);
                                                            // With checkResult true and a null flowGuard, a
                                                            // positive keyLow handles the set only when the
                                                            // state read from owner's source is the very object
                                                            // in a static field, compared by identity; a
                                                            // different state sets retry. A keyLow of zero or
                                                            // below skips handling and leaves retry unchanged.
                                                            if (keyLow > 0L) {
                                                                if (flowGuard == null) {
                                                                    Object source = st.c(-3657720876812205795L, key).get(owner);
                                                                    Object[] stateArgs = st.d();
                                                                    Method stateMethod = st.d(-3646039181891459527L, key);
                                                                    Object state;
                                                                    try {
                                                                        state = stateMethod.invoke(source, stateArgs);
                                                                    } catch (InvocationTargetException e) {
                                                                        throw e.getTargetException();
                                                                    }
                                                                    if (state != (bI) st.c(-3658442923030887372L, key).get(null)) {
                                                                        break retryLater;
                                                                    }
                                                                    // owner is read again from the field after the state
                                                                    // check, so the handler runs on the field's current
                                                                    // value.
                                                                    owner = (bb) st.c(-3506434773164599999L, key).get(this);
                                                                }
                                                                break handle;
                                                            }
                                                            break afterHandle;
                                                        }
                                                        break retryLater;
                                                    }
                                                    Object[] handleArgs = st.a(set, handleKey);
                                                    Method handleMethod = st.d(-3505770649945610751L, key);
                                                    try {
                                                        // The handler is invoked on owner, not on this, with
                                                        // the set and handleKey.
                                                        handleMethod.invoke(owner, handleArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                }
                                                // A negative keyHigh jumps past the flag reset
                                                // below; with a non-negative keyHigh and null
                                                // flowGuard the flag is reset and retry stays false,
                                                // so a handled set is not queued again.
                                                if (keyHigh < 0) {
                                                    break afterRelease;
                                                }
                                                if (flowGuard == null) {
                                                    break release;
                                                }
                                            }
                                            checkResult = true;
                                            break storeResult;
                                        }
                                        retry = checkResult;
                                    } catch (Throwable failure) {
                                        Object releaseFlag = st.c(-3506378778829441671L, key).get(this);
                                        Object[] releaseArgs = st.a(false);
                                        Method releaseMethod = st.d(-3671302915256115707L, key);
                                        try {
                                            releaseMethod.invoke(releaseFlag, releaseArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        throw failure;
                                    }
                                }
                                // The normal exit from the guarded section passes false to the
                                // same flag, as the failure path above does.
                                Object releaseFlag = st.c(-3506378778829441671L, key).get(this);
                                Object[] releaseArgs = st.a(false);
                                Method releaseMethod = st.d(-3671302915256115707L, key);
                                try {
                                    releaseMethod.invoke(releaseFlag, releaseArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            // Only a positive keyLow with a non-null flowGuard falls through here
                            // to the code that forces retry to true.
                            if (keyLow <= 0L || flowGuard == null) {
                                break finish;
                            }
                        }
                        busyResult = true;
                        break storeBusy;
                    }
                    retry = busyResult;
                } catch (Throwable failure) {
                    // On any failure the set is queued again when keyLow is non-negative and retry
                    // was already true; the original failure is then rethrown.
                    if (keyLow >= 0L && retry) {
                        Object[] retryArgs = st.a(set, retryKey);
                        Method retryMethod = st.d(-3506495039179905767L, key);
                        try {
                            retryMethod.invoke(this, retryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    throw failure;
                }
            }
            // Plugins that could not be handled now are queued again.
            if (keyHigh >= 0 && retry) {
                Object[] retryArgs = st.a(set, retryKey);
                Method retryMethod = st.d(-3506495039179905767L, key);
                try {
                    retryMethod.invoke(this, retryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Takes every pending id in one step and processes them as a single batch.
     */
    private void flushPending() {
        try {
            long key = 77499170905633L;
            long processKey = key ^ 0x5445a3a892b0L;
            int processHigh = (int) (processKey >>> 56);
            long processLow = processKey << 8 >>> 8;
            Object flag = st.c(6767118034258444923L, key).get(this);
            Object[] flagArgs = st.a(false);
            Method flagMethod = st.d(6898596771315125429L, key);
            try {
                // Passing false happens before the snapshot, so a call that arrives while this
                // batch runs can set the flag again and arrange another flush.
                flagMethod.invoke(flag, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HashSet snapshot;
            // Copy and clear happen under the set's own monitor, so code that also synchronizes on
            // that set cannot add between them and lose its ids; processing runs after the lock is
            // released.
            synchronized ((Set) st.c(6766994159453215438L, key).get(this)) {
                snapshot = new HashSet<>((Set) st.c(6766994159453215438L, key).get(this));
                Object pending = st.c(6766994159453215438L, key).get(this);
                Object[] clearArgs = st.d();
                Method clearMethod = st.d(6766795970595484297L, key);
                try {
                    clearMethod.invoke(pending, clearArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // processHigh is the top 8 bits of processKey and processLow the remaining 56;
            // processPlugins' reassembly turns this pair back into processKey exactly. If the top
            // byte is 0x80, processHigh is 128, the byte cast makes it -128, and keyHigh is
            // negative there.
            Object[] processArgs = st.a(snapshot, (byte) processHigh, processLow);
            Method processMethod = st.d(6766672998931793881L, key);
            try {
                processMethod.invoke(this, processArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased, so the exact object is rethrown with no throws clause on callers;
     * it never returns, and the RuntimeException return type only lets callers write throw
     * sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
