/*
 * Listens for dynamic plugin load and unload events and routes the work through reflected methods.
 * Each call is looked up through m with a constant and a per-method key, then invoked, and any
 * exception the target throws is unwrapped and rethrown unchanged. The two listener callbacks map
 * a plugin id to an object and pass it, with a derived key, to an instance method. scheduleStop
 * and enqueueAndSchedule pass sets and a delay onward, and enqueueAndSchedule can hand a Runnable
 * for snapshotPluginIds to a static method. snapshotPluginIds copies pluginIds under that set's
 * lock and passes the copy on, and decryptString with the static initializer builds the text for
 * failWithMessage.
 */
package com.intellij.ide.V.O;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import com.jetbrains.codeWithMe.model.m;
import org.jetbrains.annotations.NotNull;

/**
 * Every reflective lookup receives the key of the method doing it, and callees get keys made by
 * XORing that key with fixed constants, so a changed constant changes the key that reaches every
 * lookup further down the chain.
 */
public class VC implements DynamicPluginListener {

    /**
     * The two AtomicBooleans start false, and pluginIds holds whatever Set the reflected static
     * call returns when given a fresh empty HashSet. Any failure propagates out of the
     * constructor, so no half-built instance escapes.
     */
    protected VC(long key, Vh host) {
        try {
            this.host = host;
            active = new AtomicBoolean(false);
            pending = new AtomicBoolean(false);
            // The new HashSet is the only argument, and the returned object is cast to Set, so a
            // non-Set result fails here with ClassCastException.
            Object[] args = m.args(new HashSet());
            Method method = m.method(9190486179431160666L, key);
            Set set;
            try {
                set = (Set) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Method.invoke wraps anything the target throws in InvocationTargetException, and
                // unwrapping it here lets callers see the target's own exception rather than the
                // reflection wrapper.
                throw e.getTargetException();
            }
            pluginIds = set;
        } catch (Throwable t) {
            // rethrow passes the original Throwable on unchanged, checked ones included, instead
            // of wrapping it.
            throw rethrow(t);
        }
    }

    /**
     * Set once in the constructor and never reassigned, so every method sees the same Vh.
     */
    final Vh host;

    /**
     * Resolves methods with a fixed key, turns the plugin's id into an object through a static
     * call, then passes that object and a derived key to an instance method of this listener.
     */
    @Override
    public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
        try {
            long key = 55634266752472L;
            // The callee's key is this method's key XORed with a constant, which keeps it tied to
            // the key used for the lookups here.
            long scheduleKey = key ^ 0x7e2e2e54623cL;
            // On a null descriptor a static method is invoked with the argument 0. If that call
            // returns normally, execution continues to the id lookup below.
            if (pluginDescriptor == null) {
                Object[] args = m.args(0);
                Method method = m.method(509270405701522294L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The id comes straight from the descriptor, and the static call's result stays
            // untyped until it reaches the next call.
            Object[] args = m.args(pluginDescriptor.getPluginId());
            Method method = m.method(565836077560610703L, key);
            Object plugins;
            try {
                plugins = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Argument order is the derived key first and the looked-up object second, matching
            // the (long, Set) shape of this class's instance methods.
            Object[] scheduleArgs = m.args(scheduleKey, plugins);
            Method scheduleMethod = m.method(513291715534279164L, key);
            try {
                // Invoked on this rather than statically, so the target runs against this
                // listener's own fields.
                scheduleMethod.invoke(this, scheduleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Follows the same three steps as pluginLoaded but with its own keys. The isUpdate flag is not
     * read, so an update and a plain unload take the same path.
     */
    @Override
    public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
        try {
            // A separate base key from pluginLoaded, so the two callbacks resolve their lookups
            // from different keys even though their structure matches.
            long key = 1571620726776L;
            long scheduleKey = key ^ 0x4dda9904401cL;
            // The null-descriptor call here passes 1 where pluginLoaded passes 0, so the static
            // target can tell the two callbacks apart.
            if (pluginDescriptor == null) {
                Object[] args = m.args(1);
                Method method = m.method(2680056607385416022L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = m.args(pluginDescriptor.getPluginId());
            Method method = m.method(2736626298738285999L, key);
            Object plugins;
            try {
                plugins = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] scheduleArgs = m.args(scheduleKey, plugins);
            Method scheduleMethod = m.method(2684048535892161500L, key);
            try {
                scheduleMethod.invoke(this, scheduleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reads an object from a reflected field of this instance, asks it for a long by passing the
     * set, then forwards the same set and that long with a derived key to another instance method.
     */
    void scheduleStop(long key, Set set) {
        try {
            // Derived from the incoming key, so the result depends on the key chosen by whoever
            // called this method.
            long scheduleKey = key ^ 0xb7d3688e2d4L;
            // Field.get with this reads the instance field the lookup resolves, and the method
            // resolved next is invoked on that value, not on this listener.
            Object target = m.field(7287863515276608623L, key).get(this);
            Object[] args = m.args(set);
            Method method = m.method(7290749884042438544L, key);
            long delay;
            try {
                // The result is unboxed from Long, so a null or non-Long return fails with an
                // exception instead of producing a delay.
                delay = (Long) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The set is passed through unchanged along with the delay just computed, so the next
            // step sees the same set object.
            Object[] scheduleArgs = m.args(scheduleKey, set, delay);
            Method scheduleMethod = m.method(7342800919709990397L, key);
            try {
                scheduleMethod.invoke(this, scheduleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Offers the set to a reflected field value and reads back a boolean. Depending on flowFlag
     * and that result it may make a second boolean call, and only when the final outcome is false
     * does it hand delay, three numbers taken from the key and a Runnable for snapshotPluginIds to
     * a static method.
     */
    void enqueueAndSchedule(long key, Set set, long delay) {
        try {
            // Splits one 64-bit value into three parts. If packed were 0x0001_00000002_0003, high
            // would be the top 16 bits (1), middle bits 16 to 47 (2) and low the bottom 16 bits
            // (3). high and low fit their later char and short casts without losing bits.
            long packed = key ^ 0x26f3c94ad90L;
            int high = (int) (packed >>> 48);
            int middle = (int) (packed << 16 >>> 32);
            int low = (int) (packed << 48 >>> 48);
            // flowFlag selects which of the two decision paths below runs, and its value comes
            // from Vh.
            int flowFlag = Vh.branchFlag();
            boolean outcome;
            // The set argument is passed as a whole to a method on the field's value, and that
            // call's Boolean result becomes the first outcome.
            Object ids = m.field(-8649452710556592133L, key).get(this);
            Object[] args = m.args(set);
            Method method = m.method(-8649532467219931623L, key);
            try {
                outcome = (Boolean) method.invoke(ids, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With a non-zero flowFlag a false first outcome ends the method at once. A true one
            // is replaced by the result of passing true to a second field's method.
            if (flowFlag != 0) {
                if (!outcome) {
                    return;
                }
                // Only this second boolean decides whether the static call below runs on this
                // path, so the first result matters only for the early return.
                Object scheduled = m.field(-8649351315165437292L, key).get(this);
                Object[] flagArgs = m.args(true);
                Method flagMethod = m.method(-8909616265462424819L, key);
                try {
                    outcome = (Boolean) flagMethod.invoke(scheduled, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // A false outcome leads to the static call below. With flowFlag zero this depends only
            // on the first boolean call.
            if (!outcome) {
                // this::snapshotPluginIds binds the Runnable to this instance, so it reads this
                // listener's fields whenever the receiving code runs it.
                Object[] scheduleArgs = m.args(delay, (char) high, middle, (short) low, (Runnable) this::snapshotPluginIds);
                Method scheduleMethod = m.method(-8712994072152267359L, key);
                try {
                    scheduleMethod.invoke(null, scheduleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Sets retry to 1 whenever the set must be passed back for a later attempt. When key is
     * positive and retry ends non-zero it re-submits the set through a reflected instance method,
     * on both the normal path and the failure path.
     */
    private void processPluginUnload(long key, Set set) {
        try {
            // Three callee keys come from one incoming key, each XORed with its own constant, so
            // the check, the Vh call and the retry lookup each get a distinct key.
            long checkKey = key ^ 0xb1ba77bb559L;
            long hostKey = key ^ 0x78ef691f91deL;
            long retryKey = key ^ 0x78bb302595caL;
            // A zero flowFlag enables the early exit and the full check chain below, while a
            // non-zero one sends retry straight to the busy result.
            int flowFlag = Vh.flowFlag();
            // non-zero when the set has to be handed back for a later attempt
            int retry;
            Object[] emptyArgs = m.noArgs();
            Method isEmptyMethod = m.method(-914145441855135105L, key);
            try {
                // The set's own no-argument boolean method gives the first value for retry, 1 for
                // true and 0 for false.
                retry = ((Boolean) isEmptyMethod.invoke(set, emptyArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Only the zero-flowFlag path leaves early here, and nothing further runs for it, the
            // retry call included.
            if (flowFlag == 0 && retry != 0) {
                return;
            }
            try {
                // The same field is read here and in the finally below, and the value passed (true
                // here, false there) is the only difference between the two calls.
                Object busyFlag = m.field(-1088155835289127828L, key).get(this);
                Object[] busyArgs = m.args(true);
                Method busyMethod = m.method(-917365499875251181L, key);
                int busy;
                try {
                    busy = ((Boolean) busyMethod.invoke(busyFlag, busyArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With a non-zero flowFlag, retry simply takes the result of the true call, and
                // neither the readiness check nor the finally step runs.
                if (flowFlag != 0) {
                    retry = busy;
                } else if (busy != 0) {
                    retry = 1;
                } else {
                    // The try starts after the busy call returned false, so the finally below,
                    // which passes false to the same field, runs on every exit from this branch,
                    // exceptions included.
                    try {
                        Object[] checkArgs = m.args(checkKey);
                        Method checkMethod = m.method(-1087238043710140335L, key);
                        int ready;
                        try {
                            ready = ((Boolean) checkMethod.invoke(null, checkArgs)).booleanValue() ? 1 : 0;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // A false result from the static readiness check, called with checkKey,
                        // marks the set for retry and skips the owner call.
                        if (ready == 0) {
                            retry = 1;
                        } else {
                            // The owner is read from a field of this as Vh, and the cast fails if
                            // that field holds anything else.
                            Vh owner = (Vh) m.field(-1087115758654058075L, key).get(this);
                            // A key of zero or less skips the owner step and also, further down,
                            // the retry call, so nothing is re-submitted for such keys.
                            if (key > 0L) {
                                Object stateHolder = m.field(-872019460127371717L, key).get(owner);
                                Object[] stateArgs = m.noArgs();
                                Method stateMethod = m.method(-918125845478409786L, key);
                                Object state;
                                try {
                                    state = stateMethod.invoke(stateHolder, stateArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Compares by reference with a static c2 value read through a
                                // field lookup. Any other object, including an equal but distinct
                                // one, counts as a mismatch and sets retry.
                                if (state != (c2) m.field(-872143655032153358L, key).get(null)) {
                                    retry = 1;
                                } else {
                                    // The owner field is read again right before use instead of
                                    // reusing the earlier value, so the call goes to whatever the
                                    // field holds at this moment.
                                    owner = (Vh) m.field(-1087115758654058075L, key).get(this);
                                    Object[] hostArgs = m.args(hostKey, set);
                                    Method hostMethod = m.method(-1088055385364455381L, key);
                                    try {
                                        hostMethod.invoke(owner, hostArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            }
                        }
                    } finally {
                        // Runs even when the readiness check or the owner call throws, so the
                        // false call follows every true call made on this branch.
                        Object releaseFlag = m.field(-1088155835289127828L, key).get(this);
                        Object[] releaseArgs = m.args(false);
                        Method releaseMethod = m.method(-888159159575007545L, key);
                        try {
                            releaseMethod.invoke(releaseFlag, releaseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
            } catch (Throwable failure) {
                // At the moment of failure retry holds its last assigned value. The set is
                // re-submitted before the original failure is rethrown, and an exception from the
                // re-submission replaces that failure.
                if (key > 0L && retry != 0) {
                    Object[] retryArgs = m.args(retryKey, set);
                    Method retryMethod = m.method(-1087176698113055222L, key);
                    try {
                        retryMethod.invoke(this, retryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Rethrowing the same object keeps the original stack trace and exception type.
                throw failure;
            }
            // No re-submission happens for a key of zero or less, even when retry was set.
            if (key <= 0L) {
                return;
            }
            // On normal completion the set is passed with retryKey to the same reflected method
            // the failure path uses.
            if (retry != 0) {
                Object[] retryArgs = m.args(retryKey, set);
                Method retryMethod = m.method(-1087176698113055222L, key);
                try {
                    retryMethod.invoke(this, retryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Passes false to a reflected field value, then copies pluginIds into a new HashSet while
     * holding that set's lock, calls a no-argument method on pluginIds under the same lock, and
     * passes the copy with a derived key to an instance method.
     */
    private void snapshotPluginIds() {
        try {
            long key = 45310695648428L;
            long processKey = key ^ 0x1d39f52fde82L;
            // Runs before the copy is taken, so the false call comes first, before any id that
            // arrives during the copy.
            Object scheduled = m.field(3344831134298213128L, key).get(this);
            Object[] args = m.args(false);
            Method method = m.method(3255683387962847301L, key);
            try {
                method.invoke(scheduled, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HashSet snapshot;
            // The lock is the Set object itself, so any code that locks the same set cannot
            // interleave its changes between the copy and the call on the set below.
            synchronized ((Set) m.field(3344651054586183271L, key).get(this)) {
                // The callee gets a separate HashSet, so later changes to pluginIds do not alter
                // the set already handed on.
                snapshot = new HashSet<>((Set) m.field(3344651054586183271L, key).get(this));
                Object ids = m.field(3344651054586183271L, key).get(this);
                Object[] clearArgs = m.noArgs();
                Method clearMethod = m.method(3342957930552030913L, key);
                try {
                    clearMethod.invoke(ids, clearArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Called after the lock is released, so other threads may update pluginIds while the
            // copy is being processed.
            Object[] processArgs = m.args(processKey, snapshot);
            Method processMethod = m.method(3343075089740371645L, key);
            try {
                processMethod.invoke(this, processArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds a format string and three arguments from decryptString and always ends by throwing
     * IllegalArgumentException. The variant chooses the third argument only when flowFlag is zero.
     */
    private static void failWithMessage(int variant) {
        long key = 72227986606134L;
        int flowFlag = Vh.flowFlag();
        // Both arguments in each call come from arithmetic on a shared constant. The low 32 bits
        // of key are the third argument, so any change to these expressions changes the slot that
        // is read.
        String format = decryptString(-478405500 - 7051, -478405500 - 3443, (int) key);
        Object[] args = new Object[3];
        args[0] = decryptString(-478405500 - 7052, 478405500 + 164, (int) key);
        args[1] = decryptString(-478405500 - 7049, -478405500 - -14581, (int) key);
        // With a non-zero flowFlag, args[2] stays null, and String.format renders a null argument
        // as the text null.
        if (flowFlag == 0) {
            switch (variant) {
                case 1: {
                    args[2] = decryptString(-478405500 - 7047, -478405500 - -3453, (int) key);
                    break;
                }
                default: {
                    args[2] = decryptString(-478405500 - 7050, 478405500 - 2567, (int) key);
                    break;
                }
            }
        }
        // The message text is never returned, only carried by the thrown exception.
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    /**
     * Lazily decodes entry slot of encodedStrings into decodedCache and returns the cached String
     * on later calls. Both arrays hold five entries, so slot must be between 0 and 4.
     */
    private static String decryptString(int index, int seed, int key) {
        // The mask keeps the low 16 bits, so the slot index never goes negative, though it still
        // has to fall within the arrays.
        int slot = (index ^ key ^ 0x8cf) & 0xffff;
        // A filled cache slot is reused, so each entry is decoded at most once unless two threads
        // race. A race only repeats the same work, since both produce the same interned string.
        if (decodedCache[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first character picks one of 256 shift values. The listed cases
            // cover 0 to 254 and the default covers 255.
            switch (chars[0] & 0xff) {
                case 0: shift = 193; break;
                case 1: shift = 47; break;
                case 2: shift = 152; break;
                case 3: shift = 148; break;
                case 4: shift = 236; break;
                case 5: shift = 74; break;
                case 6: shift = 106; break;
                case 7: shift = 187; break;
                case 8: shift = 162; break;
                case 9: shift = 110; break;
                case 10: shift = 2; break;
                case 11: shift = 67; break;
                case 12: shift = 65; break;
                case 13: shift = 13; break;
                case 14: shift = 225; break;
                case 15: shift = 217; break;
                case 16: shift = 111; break;
                case 17: shift = 182; break;
                case 18: shift = 73; break;
                case 19: shift = 229; break;
                case 20: shift = 170; break;
                case 21: shift = 147; break;
                case 22: shift = 22; break;
                case 23: shift = 87; break;
                case 24: shift = 177; break;
                case 25: shift = 57; break;
                case 26: shift = 66; break;
                case 27: shift = 250; break;
                case 28: shift = 206; break;
                case 29: shift = 226; break;
                case 30: shift = 36; break;
                case 31: shift = 140; break;
                case 32: shift = 150; break;
                case 33: shift = 42; break;
                case 34: shift = 153; break;
                case 35: shift = 186; break;
                case 36: shift = 122; break;
                case 37: shift = 17; break;
                case 38: shift = 171; break;
                case 39: shift = 23; break;
                case 40: shift = 61; break;
                case 41: shift = 85; break;
                case 42: shift = 208; break;
                case 43: shift = 101; break;
                case 44: shift = 86; break;
                case 45: shift = 221; break;
                case 46: shift = 63; break;
                case 47: shift = 228; break;
                case 48: shift = 242; break;
                case 49: shift = 64; break;
                case 50: shift = 146; break;
                case 51: shift = 127; break;
                case 52: shift = 15; break;
                case 53: shift = 138; break;
                case 54: shift = 135; break;
                case 55: shift = 134; break;
                case 56: shift = 119; break;
                case 57: shift = 56; break;
                case 58: shift = 8; break;
                case 59: shift = 20; break;
                case 60: shift = 94; break;
                case 61: shift = 120; break;
                case 62: shift = 104; break;
                case 63: shift = 58; break;
                case 64: shift = 200; break;
                case 65: shift = 128; break;
                case 66: shift = 216; break;
                case 67: shift = 166; break;
                case 68: shift = 59; break;
                case 69: shift = 190; break;
                case 70: shift = 62; break;
                case 71: shift = 45; break;
                case 72: shift = 238; break;
                case 73: shift = 141; break;
                case 74: shift = 89; break;
                case 75: shift = 3; break;
                case 76: shift = 202; break;
                case 77: shift = 32; break;
                case 78: shift = 157; break;
                case 79: shift = 133; break;
                case 80: shift = 49; break;
                case 81: shift = 173; break;
                case 82: shift = 71; break;
                case 83: shift = 114; break;
                case 84: shift = 118; break;
                case 85: shift = 34; break;
                case 86: shift = 237; break;
                case 87: shift = 107; break;
                case 88: shift = 179; break;
                case 89: shift = 174; break;
                case 90: shift = 252; break;
                case 91: shift = 31; break;
                case 92: shift = 155; break;
                case 93: shift = 161; break;
                case 94: shift = 35; break;
                case 95: shift = 11; break;
                case 96: shift = 125; break;
                case 97: shift = 196; break;
                case 98: shift = 167; break;
                case 99: shift = 112; break;
                case 100: shift = 9; break;
                case 101: shift = 156; break;
                case 102: shift = 25; break;
                case 103: shift = 5; break;
                case 104: shift = 204; break;
                case 105: shift = 253; break;
                case 106: shift = 219; break;
                case 107: shift = 75; break;
                case 108: shift = 240; break;
                case 109: shift = 154; break;
                case 110: shift = 115; break;
                case 111: shift = 159; break;
                case 112: shift = 27; break;
                case 113: shift = 90; break;
                case 114: shift = 72; break;
                case 115: shift = 188; break;
                case 116: shift = 29; break;
                case 117: shift = 68; break;
                case 118: shift = 129; break;
                case 119: shift = 60; break;
                case 120: shift = 163; break;
                case 121: shift = 124; break;
                case 122: shift = 83; break;
                case 123: shift = 10; break;
                case 124: shift = 130; break;
                case 125: shift = 209; break;
                case 126: shift = 207; break;
                case 127: shift = 51; break;
                case 128: shift = 245; break;
                case 129: shift = 255; break;
                case 130: shift = 232; break;
                case 131: shift = 254; break;
                case 132: shift = 164; break;
                case 133: shift = 227; break;
                case 134: shift = 131; break;
                case 135: shift = 43; break;
                case 136: shift = 144; break;
                case 137: shift = 44; break;
                case 138: shift = 222; break;
                case 139: shift = 82; break;
                case 140: shift = 1; break;
                case 141: shift = 251; break;
                case 142: shift = 98; break;
                case 143: shift = 96; break;
                case 144: shift = 41; break;
                case 145: shift = 234; break;
                case 146: shift = 241; break;
                case 147: shift = 137; break;
                case 148: shift = 158; break;
                case 149: shift = 176; break;
                case 150: shift = 117; break;
                case 151: shift = 194; break;
                case 152: shift = 199; break;
                case 153: shift = 54; break;
                case 154: shift = 52; break;
                case 155: shift = 239; break;
                case 156: shift = 79; break;
                case 157: shift = 231; break;
                case 158: shift = 12; break;
                case 159: shift = 198; break;
                case 160: shift = 244; break;
                case 161: shift = 160; break;
                case 162: shift = 113; break;
                case 163: shift = 203; break;
                case 164: shift = 93; break;
                case 165: shift = 132; break;
                case 166: shift = 97; break;
                case 167: shift = 210; break;
                case 168: shift = 178; break;
                case 169: shift = 189; break;
                case 170: shift = 105; break;
                case 171: shift = 24; break;
                case 172: shift = 77; break;
                case 173: shift = 18; break;
                case 174: shift = 151; break;
                case 175: shift = 211; break;
                case 176: shift = 40; break;
                case 177: shift = 195; break;
                case 178: shift = 91; break;
                case 179: shift = 243; break;
                case 180: shift = 99; break;
                case 181: shift = 192; break;
                case 182: shift = 205; break;
                case 183: shift = 215; break;
                case 184: shift = 50; break;
                case 185: shift = 197; break;
                case 186: shift = 80; break;
                case 187: shift = 212; break;
                case 188: shift = 103; break;
                case 189: shift = 121; break;
                case 190: shift = 30; break;
                case 191: shift = 220; break;
                case 192: shift = 4; break;
                case 193: shift = 175; break;
                case 194: shift = 81; break;
                case 195: shift = 246; break;
                case 196: shift = 235; break;
                case 197: shift = 26; break;
                case 198: shift = 16; break;
                case 199: shift = 55; break;
                case 200: shift = 69; break;
                case 201: shift = 70; break;
                case 202: shift = 28; break;
                case 203: shift = 249; break;
                case 204: shift = 165; break;
                case 205: shift = 233; break;
                case 206: shift = 149; break;
                case 207: shift = 92; break;
                case 208: shift = 53; break;
                case 209: shift = 224; break;
                case 210: shift = 185; break;
                case 211: shift = 247; break;
                case 212: shift = 169; break;
                case 213: shift = 84; break;
                case 214: shift = 136; break;
                case 215: shift = 102; break;
                case 216: shift = 218; break;
                case 217: shift = 46; break;
                case 218: shift = 181; break;
                case 219: shift = 108; break;
                case 220: shift = 213; break;
                case 221: shift = 0; break;
                case 222: shift = 78; break;
                case 223: shift = 95; break;
                case 224: shift = 88; break;
                case 225: shift = 100; break;
                case 226: shift = 183; break;
                case 227: shift = 39; break;
                case 228: shift = 76; break;
                case 229: shift = 116; break;
                case 230: shift = 123; break;
                case 231: shift = 21; break;
                case 232: shift = 180; break;
                case 233: shift = 172; break;
                case 234: shift = 168; break;
                case 235: shift = 201; break;
                case 236: shift = 145; break;
                case 237: shift = 33; break;
                case 238: shift = 191; break;
                case 239: shift = 223; break;
                case 240: shift = 142; break;
                case 241: shift = 109; break;
                case 242: shift = 19; break;
                case 243: shift = 214; break;
                case 244: shift = 6; break;
                case 245: shift = 230; break;
                case 246: shift = 14; break;
                case 247: shift = 38; break;
                case 248: shift = 37; break;
                case 249: shift = 248; break;
                case 250: shift = 126; break;
                case 251: shift = 48; break;
                case 252: shift = 184; break;
                case 253: shift = 7; break;
                case 254: shift = 143; break;
                default: shift = 139; break;
            }
            // seed XOR key gives two starting bytes, bits 0 to 7 for even positions and bits 8 to
            // 15 for odd ones, each reduced by shift modulo 256.
            int mixed = seed ^ key;
            // A negative difference wraps into 0 to 255. A low byte of 16 minus a shift of 32
            // gives -16, which becomes 240.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) { evenKey += 256; }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) { oddKey += 256; }

            // Index 0 is decoded too, so the character that chose the shift is part of the result.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // An 8-bit rotate right by 3 followed by XOR with the decoded character, so
                    // each position depends on the ones before it. Starting from 0x01, the
                    // rotation alone gives 0x20.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // intern returns the JVM's canonical instance, so equal decoded strings share one
            // object.
            decodedCache[slot] = new String(chars).intern();
        }
        return decodedCache[slot];
    }

    /**
     * Filled by the static initializer and read by index in decryptString.
     */
    private static final String[] encodedStrings;
    /**
     * Created empty with the same length as encodedStrings, and a slot is filled the first time it
     * is read.
     */
    private static final String[] decodedCache;

    /**
     * Both flags start false in the constructor. No method here reads them by name.
     */
    private final AtomicBoolean active;
    private final AtomicBoolean pending;

    /**
     * Holds whatever the constructor's reflected call returned, and snapshotPluginIds uses this
     * set as its own lock when copying it.
     */
    private final Set<PluginId> pluginIds;

    /**
     * Because of erasure the cast to T does nothing at runtime, so the original Throwable, checked
     * or not, is thrown unwrapped. The RuntimeException return type exists only so callers can
     * write throw rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }

    // Decodes the string table read by decryptString; each entry is prefixed by its length.
    static {
        // Room for five entries, matching the size of decodedCache.
        String[] decoded = new String[5];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk length is a char literal, and every later length is read from the data
        // as one character placed right before its chunk.
        char partLength = '>';
        int pos = -1;
        int key = 121;
        boolean lastBlock = false;
        // Each pass decodes one chunk, moves pos past it and reads the next length, then switches
        // to the second data block once the first is used up.
        while (true) {
            pos++;
            // pos is advanced before the substring, which skips the length character that came
            // before this chunk.
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask repeats every seven characters and is XORed together with the block's
                // key, so the same character decodes differently at different positions.
                switch (j % 7) {
                    case 0:
                        mask = 89;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 76;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    case 4:
                        mask = 32;
                        break;
                    case 5:
                        mask = 103;
                        break;
                    default:
                        mask = 127;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // Entries are stored in decoding order, so their position in the data decides their
            // index in encodedStrings.
            decoded[count++] = new String(chars).intern();
            // pos now points at the next length character, and the loop continues while that index
            // lies inside the current block.
            if ((pos += partLength) < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            // The second block ends the loop, so at most two blocks are read.
            if (lastBlock) {
                break;
            }
            // The second block brings its own data, first length and key, and pos is reset to -1
            // so the increment at the top of the loop starts it at 0.
            data = "";
            dataLength = ""
                    .length();
            partLength = '\f';
            pos = -1;
            key = 106;
            lastBlock = true;
        }

        // decodedCache gets a matching length so the indexes used in decryptString line up with
        // the decoded entries.
        encodedStrings = decoded;
        decodedCache = new String[5];
    }

}
