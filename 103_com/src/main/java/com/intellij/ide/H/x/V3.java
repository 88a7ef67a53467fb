/*
 * Listens for dynamic plugin load and unload events and routes each one, through reflective calls,
 * into a debounced batch job. pluginLoaded and pluginUnloaded pass the event's plugin id through a
 * static conversion and forward the result with a derived key to V(Set, long). V(Set, long)
 * obtains a delay and hands off to H(long, Set, long), which schedules the no-argument H() only
 * when its gate allows. H() copies and drains the shared set V, then runs H(int, Set, byte, int)
 * under a busy flag. That method notifies the outer instance, or sends the batch back to V(Set,
 * long) when the flag is held or a check fails.
 */
package com.intellij.ide.H.x;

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
 * Inner listener bound to an outer ly instance; every call it makes to other code goes through
 * Method or field objects resolved from a numeric id and a long key. InvocationTargetException is
 * unwrapped each time, so callers see the callee's own exception.
 */
public class V3 implements DynamicPluginListener {
    /**
     * Both flags start false in the constructor; the methods below read and flip flags only
     * through reflectively resolved fields, never by these names.
     */
    private final AtomicBoolean H;
    private final AtomicBoolean l;
    /**
     * The shared set is built in the constructor by a static reflective call that receives a fresh
     * HashSet; H() holds this set's monitor while it copies it, so other code that changes it must
     * lock the same object for the copy to be consistent.
     */
    private final Set<PluginId> V;
    /**
     * Outer instance stored by the constructor; H(int, Set, byte, int) reads it back reflectively,
     * queries its state and passes it the batch.
     */
    final ly this$0;
    /**
     * Encoded string entries filled once by the static initializer; a(int, int, int) reads one
     * slot from here the first time that slot is requested.
     */
    private static final String[] a;
    /**
     * Cache parallel to a with the same five slots: a null slot means not yet decoded, and a
     * non-null slot is returned as is on every later request.
     */
    private static final String[] b;

    // Decodes the string table: the first run of chunks fills a, the second run switches keys
    static {
        // Both runs of chunks write into this one array, and count keeps rising across runs, so
        // entries from the second run follow those of the first; five slots must cover all chunks
        // of both runs.
        String[] decoded = new String[5];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The length of the first chunk is given here as a character; after that, the character
        // just past each chunk gives the length of the next one.
        char chunkLength = '>';
        int offset = -1;
        tables: while (true) {
            int seed = 23;
            // offset starts at -1, so this increment lands on the first chunk; after a chunk it
            // skips the length character that was just read.
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                int limit = length;
                int key = seed;
                int ready;
                // A one-character chunk goes straight to the XOR step; a longer one enters the
                // check first, which clears ready and falls through to the same XOR step, so
                // either way each character is transformed exactly once.
                if (length <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        // index counts transformed characters, so reaching limit means the whole
                        // chunk is done and can be interned.
                        if (limit <= index) {
                            String value = new String(chars).intern();
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    // Only once the second run is exhausted are the tables
                                    // published: a gets every entry from both runs and b gets an
                                    // empty cache of the same size.
                                    a = decoded;
                                    b = new String[5];
                                    break tables;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue tables;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\f';
                                    offset = -1;
                                    break;
                            }
                            seed = 104;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int xorKey = key;
                    char[] target = chars;
                    int position = index;
                    while (true) {
                        char current = target[position];
                        int mask;
                        // The mask cycles through seven values by character position, so
                        // characters seven places apart share a mask; for example, with seed 23
                        // the character at index 0 is XORed with 23 ^ 68 = 83.
                        switch (index % 7) {
                            case 0:
                                mask = 68;
                                break;
                            case 1:
                                mask = 94;
                                break;
                            case 2:
                                mask = 27;
                                break;
                            case 3:
                                mask = 105;
                                break;
                            case 4:
                                mask = 65;
                                break;
                            case 5:
                                mask = 66;
                                break;
                            default:
                                mask = 109;
                                break;
                        }
                        // XOR is its own inverse, so the same seed and mask sequence both produce
                        // and undo a chunk.
                        target[position] = (char) (current ^ (xorKey ^ mask));
                        index++;
                        // Both seeds are nonzero, so control returns to the check loop after each
                        // single character, which either ends the chunk or transforms the next
                        // one.
                        if (key != 0) {
                            ready = 1;
                            break;
                        }
                        xorKey = key;
                        target = chars;
                        position = key;
                    }
                }
            }
        }
    }

    /**
     * The key is passed on to resolve the method that builds the shared set; a Throwable from any
     * step leaves through rethrow$ unchanged, so a checked exception can escape a constructor that
     * declares none.
     */
    protected V3(ly outer, long key) {
        try {
            this$0 = outer;
            H = new AtomicBoolean(false);
            this.l = new AtomicBoolean(false);
            Object[] args = _m.a(new HashSet());
            Method method = _m.d(-8019231351416541790L, key);
            Set set;
            try {
                // Static call (null receiver) that receives the new HashSet; its result becomes V,
                // so V is exactly whatever set that call returns.
                set = (Set) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            V = set;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Both lifecycle callbacks run the same three steps: guard against a null descriptor, convert
     * the plugin id, and forward the result to V(Set, long).
     */
    @Override
    public void pluginLoaded(@NotNull IdeaPluginDescriptor descriptor) {
        try {
            long key = 17228663667416L;
            // Derived key handed to V(Set, long); that method XORs it again to derive the keys for
            // its own calls.
            long callKey = key ^ 0x4bb7e1c9529bL;
            try {
                // A null descriptor is handed to a static reflective method with the index 0;
                // pluginUnloaded passes 1 at the same point.
                if (descriptor == null) {
                    Object[] args = _m.a(0);
                    Method method = _m.d(-5111092472794077083L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                // a(IllegalArgumentException) returns its argument, so this rethrows the very same
                // exception object.
                throw a(e);
            }
            // The converted plugin id is what V(Set, long) receives as its set.
            Object[] args = _m.a(descriptor.getPluginId());
            Method method = _m.d(-4965453149553881954L, key);
            Object converted;
            try {
                converted = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] forwardArgs = _m.a(converted, callKey);
            // Invoked on this with (value, long): V(Set, long) is the only method of this class
            // that fits those two arguments, so the event continues there.
            Method handler = _m.d(-5107226579776112219L, key);
            try {
                handler.invoke(this, forwardArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Mirrors pluginLoaded with its own constants and the index 1 for the null case; an unload,
     * including one made for an update, is forwarded to V(Set, long) exactly as a load is.
     */
    @Override
    public void pluginUnloaded(@NotNull IdeaPluginDescriptor descriptor, boolean isUpdate) {
        try {
            long key = 86307824616057L;
            long callKey = key ^ 0xa63a693aa3aL;
            try {
                if (descriptor == null) {
                    Object[] args = _m.a(1);
                    Method method = _m.d(4733425790806741188L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            // Conversion and forwarding are the same as in pluginLoaded, so unloaded ids join the
            // same batch as loaded ones.
            Object[] args = _m.a(descriptor.getPluginId());
            Method method = _m.d(4879205441129018431L, key);
            Object converted;
            try {
                converted = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] forwardArgs = _m.a(converted, callKey);
            Method handler = _m.d(4737291651454075140L, key);
            try {
                handler.invoke(this, forwardArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Entry point for a batch of ids, both from the two callbacks and from the retry path of
     * H(int, Set, byte, int). It asks a reflectively read receiver for a long value given the set,
     * then calls H(long, Set, long) with that value as the delay.
     */
    void V(Set set, long key) {
        try {
            long nextKey = key ^ 0x30491f6ee69bL;
            // Reads an instance field of this through its reflective handle; that receiver is what
            // yields the delay for this batch.
            Object target = _m.c(-1475788678717962837L, key).get(this);
            Object[] args = _m.a(set);
            Method method = _m.d(-1474576426061170140L, key);
            long value;
            try {
                // The result is unboxed from Long, so a null return would throw
                // NullPointerException here rather than reach the scheduler.
                value = (Long) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nextArgs = _m.a(nextKey, set, value);
            // Invoked on this with (long, Set, long), which matches only H(long, Set, long); the
            // key passed is nextKey, not the key this method received.
            Method next = _m.d(-1617858835345715362L, key);
            try {
                next.invoke(this, nextArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Gate that decides whether a new delayed run of H() is needed for this set. The first
     * reflective call gets the set and returns a Boolean. Normally a false result ends the method,
     * and a true one leads to a second call with true whose Boolean result decides: false
     * schedules H() after delay, true schedules nothing.
     */
    void H(long key, Set set, long delay) {
        try {
            long scheduleKey = key ^ 0x6be7cd631790L;
            // This flag changes which result decides; when it is true, the second call is skipped
            // and the first call's result alone chooses whether to schedule.
            boolean flag = ly.B();
            boolean result;
            decided: {
                IllegalArgumentException failure;
                try {
                    Object target = _m.c(941280331755696713L, key).get(this);
                    Object[] args = _m.a(set);
                    Method method = _m.d(941465520061929839L, key);
                    try {
                        result = (Boolean) method.invoke(target, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    if (flag) {
                        break decided;
                    }
                    // Without the flag, a false first result means this set needs no new run, so
                    // the method returns before touching the second field.
                    if (!result) {
                        return;
                    }
                } catch (IllegalArgumentException ex) {
                    try {
                        throw a(ex);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw a(failure);
                    }
                }
                try {
                    Object target = _m.c(941424305710264336L, key).get(this);
                    Object[] args = _m.a(true);
                    Method method = _m.d(1115920506744247323L, key);
                    try {
                        // The Boolean returned for the argument true becomes the deciding result:
                        // false schedules a run, true means no new run is scheduled.
                        result = (Boolean) method.invoke(target, args);
                        break decided;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                // Reached only when the second step threw IllegalArgumentException; the same
                // exception is rethrown.
                throw a(failure);
            }
            try {
                if (!result) {
                    // A Runnable built from this::H can only bind to the no-argument H(), so the
                    // scheduled task is H() with the given delay; scheduleKey comes from key, not
                    // from delay.
                    Object[] args = _m.a(delay, (Runnable) this::H, scheduleKey);
                    Method method = _m.d(1088016636306388998L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Processes one drained batch. It acquires a busy flag and, if the flag was already held,
     * sends the batch back to V(Set, long). Otherwise it runs a static check and compares the
     * outer instance's state with a static constant. Depending on that and on the signs of high,
     * middle and low, it passes the set to the outer instance or sends it back for retry. The busy
     * flag is always released in the finally block.
     */
    private void H(int high, Set set, byte middle, int low) {
        try {
            // Rebuilds one long from three parts: high fills bits 32 to 63, middle's byte fills
            // bits 24 to 31, and low's lower 24 bits fill bits 0 to 23. For example, high 1,
            // middle 2 and low 3 give 0x0000000102000003; a negative middle such as -1 still
            // contributes only 0xFF at bits 24 to 31, because the shift left by 56 drops the sign
            // bits.
            long key = (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;
            long nestedKey = key ^ 0x4813b413d0a8L;
            int nestedHigh = (int) (nestedKey >>> 32);
            int nestedMiddle = (int) (nestedKey << 32 >>> 56);
            int nestedLow = (int) (nestedKey << 40 >>> 40);
            long notifyKey = key ^ 0x6c7eee8e8c4aL;
            long retryKey = key ^ 0x1afc4f0c26b6L;
            boolean flag = ly.b();
            boolean empty;
            try {
                // No-argument call on the batch itself whose Boolean result is stored as empty.
                Object[] args = _m.d();
                Method method = _m.d(-3514712796268066863L, key);
                try {
                    empty = (Boolean) method.invoke(set, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // With the flag set, a true result ends the method at once and a false one is kept
                // as false; without the flag, the raw result carries on into retry.
                if (flag) {
                    if (empty) {
                        return;
                    }
                    empty = false;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            boolean retry = empty;
            boolean pending;
            IllegalArgumentException failure;
            finish: {
                afterBody: {
                    try {
                        boolean acquired;
                        storeAcquired: {
                            IllegalArgumentException stepFailure;
                            acquiredSet: {
                                try {
                                    // Called with true on a field of this; the Boolean returned
                                    // decides whether another run already holds the batch work.
                                    Object target = _m.c(-3660710352614457007L, key).get(this);
                                    Object[] args = _m.a(true);
                                    Method method = _m.d(-3507845078474140618L, key);
                                    try {
                                        acquired = (Boolean) method.invoke(target, args);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    // Without the flag, the acquisition result goes straight into
                                    // retry and the body is skipped.
                                    if (!flag) {
                                        break storeAcquired;
                                    }
                                    if (acquired) {
                                        break acquiredSet;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    throw a(ex);
                                }
                                released: {
                                    try {
                                        boolean outcome;
                                        storeResult: {
                                            IllegalArgumentException lockFailure;
                                            markRetry: {
                                                checkSign: {
                                                    ly outer;
                                                    notifyOuter: {
                                                        IllegalArgumentException notifyFailure;
                                                        notifyFailed: {
                                                            IllegalArgumentException stateFailure;
                                                            stateFailed: {
                                                                IllegalArgumentException checkFailure;
                                                                try {
                                                                    Object[] args = _m.a(nestedHigh, (byte) nestedMiddle, nestedLow);
                                                                    Method method = _m.d(-3615574218681771605L, key);
                                                                    try {
                                                                        outcome = (Boolean) method.invoke(null,
                                                                                args);
                                                                    } catch (InvocationTargetException ex) {
                                                                        throw ex.getTargetException();
                                                                    }
                                                                    if (!flag) {
                                                                        break storeResult;
                                                                    }
                                                                    try {
                                                                        if (outcome) {
                                                                            try {
                                                                                // Reads the outer instance back from a field of
                                                                                // this, so the notification goes to the instance
                                                                                // stored in the constructor.
                                                                                outer = (ly) _m.c(-3660607394067176675L, key)
                                                                                        .get(this);
                                                                                // The sign of middle picks the branch: a negative
                                                                                // middle compares states and may notify the outer
                                                                                // instance, while a non-negative one skips both and
                                                                                // leaves the result equal to the flag.
                                                                                if (middle < 0) {
                                                                                    if (flag) {
                                                                                        try {
                                                                                            Object target = _m.c(-3505634363299238536L, key)
                                                                                                    .get(outer);
                                                                                            Object[] stateArgs = _m.d();
                                                                                            Method stateMethod = _m.d(-3529995518915897619L, key);
                                                                                            Object state;
                                                                                            try {
                                                                                                // No-argument query on an object held by the outer
                                                                                                // instance; its result is compared by identity with
                                                                                                // a static constant.
                                                                                                state = (Object) stateMethod.invoke(target, stateArgs);
                                                                                            } catch (InvocationTargetException ex) {
                                                                                                throw ex.getTargetException();
                                                                                            }
                                                                                            // Comparison uses !=, so only the very same constant
                                                                                            // object counts as a match; any other state,
                                                                                            // including an equal but distinct object, marks the
                                                                                            // batch for retry.
                                                                                            if (state != (O) _m.c(-3504098954332956444L, key)
                                                                                                    .get(null)) {
                                                                                                break markRetry;
                                                                                            }
                                                                                            outer = (ly) _m.c(-3660607394067176675L, key)
                                                                                                    .get(this);
                                                                                        } catch (IllegalArgumentException ex) {
                                                                                            notifyFailure = ex;
                                                                                            break notifyFailed;
                                                                                        }
                                                                                    }
                                                                                    break notifyOuter;
                                                                                }
                                                                                break checkSign;
                                                                            } catch (IllegalArgumentException ex) {
                                                                                stateFailure = ex;
                                                                                break stateFailed;
                                                                            }
                                                                        }
                                                                        break markRetry;
                                                                    } catch (IllegalArgumentException ex) {
                                                                        checkFailure = ex;
                                                                    }
                                                                } catch (IllegalArgumentException ex) {
                                                                    try {
                                                                        throw a(ex);
                                                                    } catch (IllegalArgumentException rethrown) {
                                                                        checkFailure = rethrown;
                                                                    }
                                                                }
                                                                try {
                                                                    throw a(checkFailure);
                                                                } catch (IllegalArgumentException ex) {
                                                                    stateFailure = ex;
                                                                }
                                                            }
                                                            try {
                                                                throw a(stateFailure);
                                                            } catch (IllegalArgumentException ex) {
                                                                notifyFailure = ex;
                                                            }
                                                        }
                                                        throw a(notifyFailure);
                                                    }
                                                    // Passes the whole batch and a derived key to the
                                                    // outer instance; reached only when the check
                                                    // passed, middle is negative and the state matched.
                                                    try {
                                                        Object[] args = _m.a(set, notifyKey);
                                                        Method method = _m.d(-3657666283322748708L, key);
                                                        ly receiver = outer;
                                                        try {
                                                            method.invoke(receiver, args);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                    } catch (IllegalArgumentException ex) {
                                                        lockFailure = ex;
                                                        throw a(lockFailure);
                                                    }
                                                }
                                                try {
                                                    outcome = flag;
                                                    // After a notification, a non-negative middle stores
                                                    // the flag as the result, while a negative middle
                                                    // with the flag set leaves the released block
                                                    // without updating retry.
                                                    if (middle >= 0) {
                                                        break storeResult;
                                                    }
                                                    if (outcome) {
                                                        break released;
                                                    }
                                                } catch (IllegalArgumentException ex) {
                                                    lockFailure = ex;
                                                    throw a(lockFailure);
                                                }
                                            }
                                            // Shared exit for a failed check or a mismatched
                                            // state: the outcome becomes true, so the batch goes
                                            // back for retry.
                                            try {
                                                outcome = true;
                                                break storeResult;
                                            } catch (IllegalArgumentException ex) {
                                                lockFailure = ex;
                                            }
                                            throw a(lockFailure);
                                        }
                                        retry = outcome;
                                    } finally {
                                        Object target = _m.c(-3660710352614457007L, key).get(this);
                                        Object[] args = _m.a(false);
                                        Method method = _m.d(-3501357394704494402L, key);
                                        try {
                                            method.invoke(target, args);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                    }
                                }
                                try {
                                    pending = flag;
                                    if (high < 0) {
                                        break finish;
                                    }
                                    if (pending) {
                                        break afterBody;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    stepFailure = ex;
                                    throw a(stepFailure);
                                }
                            }
                            try {
                                acquired = true;
                                break storeAcquired;
                            } catch (IllegalArgumentException ex) {
                                stepFailure = ex;
                            }
                            throw a(stepFailure);
                        }
                        retry = acquired;
                    } catch (Throwable error) {
                        try {
                            if (low >= 0 && retry) {
                                Object[] args = _m.a(set, retryKey);
                                Method method = _m.d(-3660813830507229816L, key);
                                try {
                                    method.invoke(this, args);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException ex) {
                            throw a(ex);
                        }
                        throw error;
                    }
                }
                try {
                    // A positive middle ends here, so neither the retry result nor the
                    // failed-acquisition result sends the batch back.
                    if (middle > 0) {
                        return;
                    }
                    pending = retry;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                    throw a(failure);
                }
            }
            try {
                // Resubmission goes to V(Set, long), which computes a fresh delay and passes
                // through the gate in H(long, Set, long) again.
                if (pending) {
                    Object[] args = _m.a(set, retryKey);
                    Method method = _m.d(-3660813830507229816L, key);
                    try {
                        method.invoke(this, args);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return;
            } catch (IllegalArgumentException ex) {
                failure = ex;
            }
            throw a(failure);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Scheduled task that starts a batch run. It first resets a flag through a reflective call
     * with false, then copies the shared set V and makes a no-argument call on it while holding
     * V's monitor. Finally it passes the copy to H(int, Set, byte, int) together with a fixed key
     * split into three parts.
     */
    private void H() {
        try {
            long key = 92974877918057L;
            long nestedKey = key ^ 0xa6f94378d9cL;
            int high = (int) (nestedKey >>> 32);
            int middle = (int) (nestedKey << 32 >>> 56);
            int low = (int) (nestedKey << 40 >>> 40);
            // The reset happens before the copy, so sets offered after this point go through the
            // gate in H(long, Set, long) again instead of being ignored by this run.
            Object target = _m.c(4657210961438064033L, key).get(this);
            Object[] args = _m.a(false);
            Method method = _m.d(4824661900501720354L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HashSet set;
            // The monitor is V itself (the only Set field), so the copy and the following call
            // happen as one step for any code that also synchronizes on V.
            synchronized ((Set) _m.c(4657066863061729272L, key).get(this)) {
                // A new HashSet copy is handed on, so H(int, Set, byte, int) and any retries work
                // on a snapshot that later changes to V do not affect.
                set = new HashSet<>((Set) _m.c(4657066863061729272L, key).get(this));
                Object pending = _m.c(4657066863061729272L, key).get(this);
                Object[] pendingArgs = _m.d();
                Method pendingMethod = _m.d(4656819964085065082L, key);
                try {
                    pendingMethod.invoke(pending, pendingArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The byte cast keeps only middle's low 8 bits as a signed value, and H(int, Set,
            // byte, int) relies on that sign in its branches.
            Object[] callArgs = _m.a(high, set, (byte) middle, low);
            Method callMethod = _m.d(4656788661978340344L, key);
            try {
                callMethod.invoke(this, callArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Builds a formatted message from looked-up strings and throws it as IllegalArgumentException;
     * it never returns normally. parameterIndex 1 selects a different third format argument from
     * any other index, though with the flag set the non-1 path is overwritten by the index-1
     * value.
     */
    private static void H(int parameterIndex) {
        long key = 22936238741539L;
        // When this flag is false, the method jumps to formatting right after two arguments are
        // set, so the third format argument stays null.
        boolean flag = ly.b();
        String format;
        Object[] formatArgs;
        done: {
            IllegalArgumentException failure;
            secondArgument: {
                IllegalArgumentException error;
                rethrow: {
                    try {
                        // The int arguments are computed expressions: (char) -15537 is 49999, so
                        // the first becomes 1113439650 - 49999. (int) key truncates the long key
                        // to its low 32 bits, which acts as the seed.
                        format = a(1113439650 - (char) -15537, 1113439650 - (char) -16941, (int) key);
                        formatArgs = new Object[3];
                        formatArgs[0] = a(1113439650 - (char) -15536, -1113439650 - -(char) -550, (int) key);
                        formatArgs[1] = a(1113439650 - (char) -15535, 1113439650 - (char) -2903, (int) key);
                        if (!flag) {
                            break done;
                        }
                        switch (parameterIndex) {
                            case 1:
                                break secondArgument;
                            default:
                                break;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw a(ex);
                        } catch (IllegalArgumentException rethrown) {
                            error = rethrown;
                            break rethrow;
                        }
                    }
                    try {
                        try {
                            formatArgs[2] = a(1113439650 - (char) -15534, -1113439650 - -(char) -16979, (int) key);
                            if (!flag) {
                                break secondArgument;
                            }
                            break done;
                        } catch (IllegalArgumentException ex) {
                            error = ex;
                        }
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        throw a(failure);
                    }
                }
                try {
                    throw a(error);
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                    throw a(failure);
                }
            }
            try {
                formatArgs[2] = a(1113439650 - (char) -15541, -1113439650 - -(char) -7614, (int) key);
                break done;
            } catch (IllegalArgumentException ex) {
                failure = ex;
            }
            throw a(failure);
        }
        // String.format with three arguments; a null third argument is printed as "null".
        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    /**
     * Identity helper: every throw a(e) in this class rethrows the same exception object
     * unchanged.
     */
    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    // Lazily decodes and caches an entry of the string table
    private static String a(int id, int salt, int seed) {
        // The slot is the low 16 bits of id XOR seed XOR 0x2270, so a call only works if that
        // lands within the five slots.
        int slot = (id ^ seed ^ 0x2270) & 0xffff;
        // Decoding happens only on the first request for a slot; later calls return the cached
        // string even if they pass a different salt or seed.
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The low byte of the entry's first character picks a shift value from a fixed
            // 256-case table.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 129;
                    break;
                case 1:
                    shift = 15;
                    break;
                case 2:
                    shift = 57;
                    break;
                case 3:
                    shift = 155;
                    break;
                case 4:
                    shift = 137;
                    break;
                case 5:
                    shift = 236;
                    break;
                case 6:
                    shift = 82;
                    break;
                case 7:
                    shift = 29;
                    break;
                case 8:
                    shift = 11;
                    break;
                case 9:
                    shift = 235;
                    break;
                case 10:
                    shift = 118;
                    break;
                case 11:
                    shift = 112;
                    break;
                case 12:
                    shift = 102;
                    break;
                case 13:
                    shift = 150;
                    break;
                case 14:
                    shift = 21;
                    break;
                case 15:
                    shift = 226;
                    break;
                case 16:
                    shift = 167;
                    break;
                case 17:
                    shift = 36;
                    break;
                case 18:
                    shift = 138;
                    break;
                case 19:
                    shift = 109;
                    break;
                case 20:
                    shift = 206;
                    break;
                case 21:
                    shift = 198;
                    break;
                case 22:
                    shift = 87;
                    break;
                case 23:
                    shift = 196;
                    break;
                case 24:
                    shift = 158;
                    break;
                case 25:
                    shift = 229;
                    break;
                case 26:
                    shift = 157;
                    break;
                case 27:
                    shift = 160;
                    break;
                case 28:
                    shift = 100;
                    break;
                case 29:
                    shift = 70;
                    break;
                case 30:
                    shift = 175;
                    break;
                case 31:
                    shift = 116;
                    break;
                case 32:
                    shift = 170;
                    break;
                case 33:
                    shift = 133;
                    break;
                case 34:
                    shift = 30;
                    break;
                case 35:
                    shift = 184;
                    break;
                case 36:
                    shift = 89;
                    break;
                case 37:
                    shift = 48;
                    break;
                case 38:
                    shift = 104;
                    break;
                case 39:
                    shift = 44;
                    break;
                case 40:
                    shift = 12;
                    break;
                case 41:
                    shift = 83;
                    break;
                case 42:
                    shift = 185;
                    break;
                case 43:
                    shift = 149;
                    break;
                case 44:
                    shift = 232;
                    break;
                case 45:
                    shift = 113;
                    break;
                case 46:
                    shift = 24;
                    break;
                case 47:
                    shift = 103;
                    break;
                case 48:
                    shift = 233;
                    break;
                case 49:
                    shift = 28;
                    break;
                case 50:
                    shift = 75;
                    break;
                case 51:
                    shift = 173;
                    break;
                case 52:
                    shift = 163;
                    break;
                case 53:
                    shift = 168;
                    break;
                case 54:
                    shift = 255;
                    break;
                case 55:
                    shift = 249;
                    break;
                case 56:
                    shift = 14;
                    break;
                case 57:
                    shift = 98;
                    break;
                case 58:
                    shift = 200;
                    break;
                case 59:
                    shift = 55;
                    break;
                case 60:
                    shift = 51;
                    break;
                case 61:
                    shift = 238;
                    break;
                case 62:
                    shift = 35;
                    break;
                case 63:
                    shift = 227;
                    break;
                case 64:
                    shift = 244;
                    break;
                case 65:
                    shift = 93;
                    break;
                case 66:
                    shift = 68;
                    break;
                case 67:
                    shift = 140;
                    break;
                case 68:
                    shift = 239;
                    break;
                case 69:
                    shift = 66;
                    break;
                case 70:
                    shift = 136;
                    break;
                case 71:
                    shift = 46;
                    break;
                case 72:
                    shift = 108;
                    break;
                case 73:
                    shift = 218;
                    break;
                case 74:
                    shift = 156;
                    break;
                case 75:
                    shift = 84;
                    break;
                case 76:
                    shift = 164;
                    break;
                case 77:
                    shift = 172;
                    break;
                case 78:
                    shift = 3;
                    break;
                case 79:
                    shift = 39;
                    break;
                case 80:
                    shift = 191;
                    break;
                case 81:
                    shift = 5;
                    break;
                case 82:
                    shift = 204;
                    break;
                case 83:
                    shift = 97;
                    break;
                case 84:
                    shift = 247;
                    break;
                case 85:
                    shift = 234;
                    break;
                case 86:
                    shift = 186;
                    break;
                case 87:
                    shift = 148;
                    break;
                case 88:
                    shift = 81;
                    break;
                case 89:
                    shift = 252;
                    break;
                case 90:
                    shift = 216;
                    break;
                case 91:
                    shift = 152;
                    break;
                case 92:
                    shift = 144;
                    break;
                case 93:
                    shift = 193;
                    break;
                case 94:
                    shift = 228;
                    break;
                case 95:
                    shift = 8;
                    break;
                case 96:
                    shift = 64;
                    break;
                case 97:
                    shift = 169;
                    break;
                case 98:
                    shift = 201;
                    break;
                case 99:
                    shift = 214;
                    break;
                case 100:
                    shift = 241;
                    break;
                case 101:
                    shift = 205;
                    break;
                case 102:
                    shift = 90;
                    break;
                case 103:
                    shift = 159;
                    break;
                case 104:
                    shift = 180;
                    break;
                case 105:
                    shift = 174;
                    break;
                case 106:
                    shift = 99;
                    break;
                case 107:
                    shift = 146;
                    break;
                case 108:
                    shift = 4;
                    break;
                case 109:
                    shift = 192;
                    break;
                case 110:
                    shift = 31;
                    break;
                case 111:
                    shift = 131;
                    break;
                case 112:
                    shift = 208;
                    break;
                case 113:
                    shift = 22;
                    break;
                case 114:
                    shift = 115;
                    break;
                case 115:
                    shift = 106;
                    break;
                case 116:
                    shift = 217;
                    break;
                case 117:
                    shift = 78;
                    break;
                case 118:
                    shift = 96;
                    break;
                case 119:
                    shift = 32;
                    break;
                case 120:
                    shift = 126;
                    break;
                case 121:
                    shift = 212;
                    break;
                case 122:
                    shift = 77;
                    break;
                case 123:
                    shift = 154;
                    break;
                case 124:
                    shift = 101;
                    break;
                case 125:
                    shift = 95;
                    break;
                case 126:
                    shift = 141;
                    break;
                case 127:
                    shift = 49;
                    break;
                case 128:
                    shift = 107;
                    break;
                case 129:
                    shift = 213;
                    break;
                case 130:
                    shift = 176;
                    break;
                case 131:
                    shift = 120;
                    break;
                case 132:
                    shift = 67;
                    break;
                case 133:
                    shift = 18;
                    break;
                case 134:
                    shift = 6;
                    break;
                case 135:
                    shift = 187;
                    break;
                case 136:
                    shift = 250;
                    break;
                case 137:
                    shift = 242;
                    break;
                case 138:
                    shift = 254;
                    break;
                case 139:
                    shift = 253;
                    break;
                case 140:
                    shift = 222;
                    break;
                case 141:
                    shift = 58;
                    break;
                case 142:
                    shift = 147;
                    break;
                case 143:
                    shift = 16;
                    break;
                case 144:
                    shift = 183;
                    break;
                case 145:
                    shift = 41;
                    break;
                case 146:
                    shift = 219;
                    break;
                case 147:
                    shift = 166;
                    break;
                case 148:
                    shift = 123;
                    break;
                case 149:
                    shift = 189;
                    break;
                case 150:
                    shift = 76;
                    break;
                case 151:
                    shift = 25;
                    break;
                case 152:
                    shift = 135;
                    break;
                case 153:
                    shift = 202;
                    break;
                case 154:
                    shift = 80;
                    break;
                case 155:
                    shift = 54;
                    break;
                case 156:
                    shift = 197;
                    break;
                case 157:
                    shift = 52;
                    break;
                case 158:
                    shift = 65;
                    break;
                case 159:
                    shift = 195;
                    break;
                case 160:
                    shift = 203;
                    break;
                case 161:
                    shift = 85;
                    break;
                case 162:
                    shift = 9;
                    break;
                case 163:
                    shift = 110;
                    break;
                case 164:
                    shift = 223;
                    break;
                case 165:
                    shift = 243;
                    break;
                case 166:
                    shift = 230;
                    break;
                case 167:
                    shift = 60;
                    break;
                case 168:
                    shift = 0;
                    break;
                case 169:
                    shift = 79;
                    break;
                case 170:
                    shift = 124;
                    break;
                case 171:
                    shift = 128;
                    break;
                case 172:
                    shift = 45;
                    break;
                case 173:
                    shift = 34;
                    break;
                case 174:
                    shift = 132;
                    break;
                case 175:
                    shift = 53;
                    break;
                case 176:
                    shift = 19;
                    break;
                case 177:
                    shift = 17;
                    break;
                case 178:
                    shift = 91;
                    break;
                case 179:
                    shift = 143;
                    break;
                case 180:
                    shift = 10;
                    break;
                case 181:
                    shift = 69;
                    break;
                case 182:
                    shift = 122;
                    break;
                case 183:
                    shift = 40;
                    break;
                case 184:
                    shift = 231;
                    break;
                case 185:
                    shift = 145;
                    break;
                case 186:
                    shift = 248;
                    break;
                case 187:
                    shift = 240;
                    break;
                case 188:
                    shift = 178;
                    break;
                case 189:
                    shift = 171;
                    break;
                case 190:
                    shift = 221;
                    break;
                case 191:
                    shift = 215;
                    break;
                case 192:
                    shift = 111;
                    break;
                case 193:
                    shift = 165;
                    break;
                case 194:
                    shift = 73;
                    break;
                case 195:
                    shift = 139;
                    break;
                case 196:
                    shift = 210;
                    break;
                case 197:
                    shift = 142;
                    break;
                case 198:
                    shift = 71;
                    break;
                case 199:
                    shift = 177;
                    break;
                case 200:
                    shift = 20;
                    break;
                case 201:
                    shift = 207;
                    break;
                case 202:
                    shift = 37;
                    break;
                case 203:
                    shift = 121;
                    break;
                case 204:
                    shift = 105;
                    break;
                case 205:
                    shift = 23;
                    break;
                case 206:
                    shift = 86;
                    break;
                case 207:
                    shift = 181;
                    break;
                case 208:
                    shift = 182;
                    break;
                case 209:
                    shift = 153;
                    break;
                case 210:
                    shift = 62;
                    break;
                case 211:
                    shift = 194;
                    break;
                case 212:
                    shift = 63;
                    break;
                case 213:
                    shift = 245;
                    break;
                case 214:
                    shift = 88;
                    break;
                case 215:
                    shift = 74;
                    break;
                case 216:
                    shift = 119;
                    break;
                case 217:
                    shift = 38;
                    break;
                case 218:
                    shift = 220;
                    break;
                case 219:
                    shift = 56;
                    break;
                case 220:
                    shift = 47;
                    break;
                case 221:
                    shift = 2;
                    break;
                case 222:
                    shift = 117;
                    break;
                case 223:
                    shift = 130;
                    break;
                case 224:
                    shift = 50;
                    break;
                case 225:
                    shift = 92;
                    break;
                case 226:
                    shift = 59;
                    break;
                case 227:
                    shift = 190;
                    break;
                case 228:
                    shift = 125;
                    break;
                case 229:
                    shift = 199;
                    break;
                case 230:
                    shift = 43;
                    break;
                case 231:
                    shift = 94;
                    break;
                case 232:
                    shift = 1;
                    break;
                case 233:
                    shift = 13;
                    break;
                case 234:
                    shift = 151;
                    break;
                case 235:
                    shift = 42;
                    break;
                case 236:
                    shift = 134;
                    break;
                case 237:
                    shift = 209;
                    break;
                case 238:
                    shift = 33;
                    break;
                case 239:
                    shift = 237;
                    break;
                case 240:
                    shift = 188;
                    break;
                case 241:
                    shift = 246;
                    break;
                case 242:
                    shift = 162;
                    break;
                case 243:
                    shift = 27;
                    break;
                case 244:
                    shift = 61;
                    break;
                case 245:
                    shift = 211;
                    break;
                case 246:
                    shift = 225;
                    break;
                case 247:
                    shift = 161;
                    break;
                case 248:
                    shift = 251;
                    break;
                case 249:
                    shift = 7;
                    break;
                case 250:
                    shift = 114;
                    break;
                case 251:
                    shift = 127;
                    break;
                case 252:
                    shift = 224;
                    break;
                case 253:
                    shift = 26;
                    break;
                case 254:
                    shift = 179;
                    break;
                default:
                    shift = 72;
                    break;
            }
            int mixed;
            // The even-position key starts as the low byte of salt XOR seed minus the shift,
            // wrapped into 0 to 255. For example, a low byte of 16 with shift 129 gives 16 - 129 =
            // -113, and adding 256 gives 143.
            int evenKey = ((mixed = salt ^ seed) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd-position key uses the second byte of salt XOR seed, with the same shift and
            // wrap, so both keys stay within 0 to 255.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // The loop must run from index 0 upward, because each key depends on the characters
            // already decoded at its own parity.
            for (int index = 0; index < chars.length; index++) {
                char ch = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (ch ^ evenKey);
                    // Rotates the 8-bit key right by 3 and mixes in the character just decoded,
                    // masked back to 8 bits. For example, 143 (0b10001111) rotates to 241
                    // (0b11110001) before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interned so that every later lookup of this slot returns the same String instance.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    /**
     * Rethrows any Throwable unchanged, including checked ones the caller does not declare,
     * because the unchecked cast to T is erased. The RuntimeException return type only lets
     * callers write throw rethrow$(t); the method never actually returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
