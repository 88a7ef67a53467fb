/*
 * Listens for dynamic plugin load and unload events and turns each affected plugin id into a
 * batched, delayed hand-off to the owning w object. Both callbacks wrap the descriptor's id in a
 * set and pass it, with a key derived by XOR, to an instance method of the (Set, long) shape that
 * dispatchSet has. dispatchSet asks a field for a delay and forwards to runDeferred, which adds
 * the ids to a field and schedules flushPending when a flag call returns false. flushPending
 * snapshots and clears the shared id set under its lock and passes the snapshot to processSet.
 * processSet runs one batch at a time, hands it to the owner, and re-dispatches it when it cannot
 * run yet.
 */
package com.intellij.ide.X.V;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through gw's reflective lookups, keyed by the long constants below.
public class Xi implements DynamicPluginListener {

    /**
     * Starts false in the constructor, as does unloadingFlag; the AtomicBoolean calls made through
     * gw in runDeferred, processSet and flushPending each pass one boolean, and where a result is
     * read it is treated as the flag's earlier state.
     */
    private final AtomicBoolean loadingFlag;

    /**
     * Second independent flag, also false after construction; its reset in flushPending and its
     * claim in runDeferred or processSet must stay paired, or later batches are never scheduled or
     * never run.
     */
    private final AtomicBoolean unloadingFlag;

    /**
     * Holds whatever set the constructor's reflective static call returned for a fresh HashSet;
     * flushPending locks on this object while it copies and clears it, so any other code touching
     * it must take the same lock.
     */
    private final Set<PluginId> pluginIds;

    /**
     * Owner object passed to the constructor; processSet reads its state and hands it each
     * accepted batch of ids.
     */
    final w dynamicPluginManager;

    /**
     * Filled once by the static initializer with the five raw entries that decodeString works
     * from; never written again.
     */
    private static final String[] decodedStrings;

    /**
     * Lazily filled by decodeString, one slot per entry of decodedStrings, so each entry is worked
     * out at most once per class load.
     */
    private static final String[] decodeCache;

    static {
        // Exactly five entries are expected; a packed text holding more chunks would overflow this
        // array with ArrayIndexOutOfBoundsException.
        String[] strings = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The length of the first chunk is given here; every later chunk's length is read from the
        // packed character that sits just before that chunk.
        char chunkLength = '>';
        int offset = -1;
        outer:
        while (true) {
            // First source uses mask 63; the second source below switches to mask 14, and both are
            // combined with the positional key at each character.
            int mask = 63;
            offset++;
            // The offset is advanced past the length character before cutting, so a chunk of
            // length n covers the n characters after it.
            String chunk = packed.substring(offset, offset + chunkLength);
            // pass stays -1 for chunks of the first source and becomes 0 once the second source is
            // being read, which selects which branch below ends the loop.
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int pos = 0;
                // every character is XOR-ed with the chunk mask and a key picked by its position
                do {
                    int key;
                    switch (pos % 7) {
                        case 0:
                            key = 79;
                            break;
                        case 1:
                            key = 65;
                            break;
                        case 2:
                            key = 88;
                            break;
                        case 3:
                            key = 110;
                            break;
                        case 4:
                            key = 46;
                            break;
                        case 5:
                            key = 109;
                            break;
                        default:
                            key = 26;
                            break;
                    }
                    // Each character is XORed with mask ^ key; because XOR is its own inverse,
                    // running the same step twice would give back the stored text.
                    chars[pos] = (char) (chars[pos] ^ (mask ^ key));
                    pos++;
                } while (pos < length);
                // Interning makes equal entries share one String instance.
                String decoded = new String(chars).intern();
                // In the second source, reaching its end publishes the array and creates the empty
                // cache, which is the only exit from the outer loop.
                if (pass == 0) {
                    strings[count++] = decoded;
                    // The offset moves past the chunk just handled; when it reaches the end there
                    // is no length character left to read.
                    if ((offset += chunkLength) >= packedLength) {
                        decodedStrings = strings;
                        decodeCache = new String[5];
                        break outer;
                    }
                    // The character after the chunk supplies the next chunk's length; the inner
                    // loop then advances one more place before cutting.
                    chunkLength = packed.charAt(offset);
                } else {
                    strings[count++] = decoded;
                    // Still inside the first source, so the next chunk is read with the outer
                    // loop's mask of 63.
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        continue outer;
                    }
                    // The first source is exhausted; this switches to the second source, with a
                    // first chunk length of 12 and the offset reset so that the increment below
                    // lands on index 0.
                    packed = "";
                    packedLength = ""
                            .length();
                    chunkLength = '\f';
                    offset = -1;
                }
                // Chunks of the second source are processed with mask 14 and pass 0 until that
                // source runs out.
                mask = 14;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                pass = 0;
            }
        }
    }

    /**
     * Rebuilds a 64-bit key from three pieces, stores the owner, creates both flags and obtains
     * the id set; any failure, checked or not, leaves through rethrow without being wrapped.
     */
    protected Xi(byte keyHigh, int keyMiddle, w owner, int keyLow) {
        try {
            // The byte fills bits 56 to 63, keyMiddle fills bits 24 to 55, and the low 24 bits of
            // keyLow fill bits 0 to 23; processSet splits a key the same way, so for
            // 0x0102030405060708 the pieces are 0x01, 0x02030405 and 0x060708, and joining them
            // gives back the same key.
            long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            this.dynamicPluginManager = owner;
            this.loadingFlag = new AtomicBoolean(false);
            this.unloadingFlag = new AtomicBoolean(false);
            // gw.a packs the arguments into an Object array for Method.invoke; here the single
            // argument is a new, empty HashSet.
            Object[] args = gw.a(new HashSet());
            Method method = gw.d(6691765890870322605L, key);
            Set set;
            try {
                // The static method is invoked with a null receiver, and its result is cast to Set
                // without a check, so a result of another type fails here with ClassCastException.
                set = (Set) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwrapping InvocationTargetException lets the exception thrown inside the
                // invoked method reach the caller as itself; every reflective call in this class
                // follows the same pattern.
                throw e.getTargetException();
            }
            // Assigned last, after the reflective call succeeded; if that call throws,
            // construction fails and no half-built listener escapes.
            this.pluginIds = set;
        } catch (Throwable undeclared) {
            // Declared as a throw so the compiler sees the block end here; rethrow itself never
            // returns.
            throw rethrow(undeclared);
        }
    }

    /**
     * Queues the loaded plugin's id: a null descriptor first goes to a static method with code 0,
     * then the id is wrapped in a collection and passed to an instance method together with
     * dispatchKey.
     */
    @Override
    public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
        try {
            // Fixed base key for this callback; every gw lookup in it uses this value, and the key
            // passed on is derived from it.
            long key = 61513580638169L;
            // The derived key is handed to the dispatch target, which derives its own keys from it
            // in turn, so changing either constant breaks every later lookup.
            long dispatchKey = key ^ 0x6ace700e3455L;
            try {
                // Guards the @NotNull contract at run time; the code passed, 0 here and 1 in
                // pluginUnloaded, is the kind of value throwFormatted uses to choose the third
                // part of its message.
                if (pluginDescriptor == null) {
                    Object[] args = gw.a(0);
                    Method method = gw.d(7787000309205614852L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                // Returning the same exception lets an IllegalArgumentException raised by the null
                // check leave unchanged; the outer catch then passes it on through rethrow.
                throw passThrough(e);
            }
            // Were the null check above to return normally, getPluginId would fail here with
            // NullPointerException.
            Object[] idArgs = gw.a(pluginDescriptor.getPluginId());
            Method wrap = gw.d(7932538397591722926L, key);
            Object ids;
            try {
                ids = wrap.invoke(null, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The wrapped id and the derived key match the (Set, long) parameters of dispatchSet;
            // the call is made on this instance.
            Object[] dispatchArgs = gw.a(ids, dispatchKey);
            Method dispatch = gw.d(7790758560113994800L, key);
            try {
                dispatch.invoke(this, dispatchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Same flow as pluginLoaded, with its own keys and code 1 for a null descriptor; isUpdate is
     * not read, so an unload that is part of an update is queued like any other.
     */
    @Override
    public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
        try {
            // Separate base key for the unload path; its lookups resolve independently of those in
            // pluginLoaded.
            long key = 62970353773045L;
            long dispatchKey = key ^ 0x647922803279L;
            try {
                if (pluginDescriptor == null) {
                    // Code 1 is the value on which throwFormatted selects a different third
                    // message argument than for any other code.
                    Object[] args = gw.a(1);
                    Method method = gw.d(7655263059346245416L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            // The unloaded plugin's id is wrapped the same way as in pluginLoaded before being
            // dispatched.
            Object[] idArgs = gw.a(pluginDescriptor.getPluginId());
            Method wrap = gw.d(7510323109884845442L, key);
            Object ids;
            try {
                ids = wrap.invoke(null, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dispatchArgs = gw.a(ids, dispatchKey);
            Method dispatch = gw.d(7652278863831214620L, key);
            try {
                dispatch.invoke(this, dispatchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Asks a field of this object for a delay, as a Long, for the given set and then forwards the
     * set, the delay and a derived key to an instance method of the (Set, long, long) shape that
     * runDeferred has.
     */
    void dispatchSet(Set set, long key) {
        try {
            // Derived before any lookup, so the key passed on depends only on the key received and
            // not on the outcome of the calls.
            long deferKey = key ^ 0x5d388a8ffd83L;
            // The field is read from this instance through a reflective Field lookup, and the
            // delay-producing method is then invoked on that field's value.
            Object target = gw.c(6362431828419592578L, key).get(this);
            Object[] args = gw.a(set);
            Method method = gw.d(6360856252941420409L, key);
            long delay;
            try {
                // Unboxing the result to long throws NullPointerException if the invoked method
                // returns null.
                delay = (Long) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The set is passed on unchanged; no copy is made here.
            Object[] deferArgs = gw.a(set, delay, deferKey);
            Method defer = gw.d(6504096192409139344L, key);
            try {
                defer.invoke(this, deferArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Adds the set to a field and, when a flag call on another field returns false, schedules
     * flushPending to run after the given delay; otherwise the pending flush already scheduled
     * will pick the ids up.
     */
    void runDeferred(Set set, long delay, long key) {
        try {
            long scheduleKey = key ^ 0x4caaac2bbe12L;
            // The array returned here only steers control: when it is non-null the early return
            // and the flag call are skipped, and scheduling then depends on the result of the
            // first call alone.
            String[] flowGuard = w.X_20();
            boolean changed;
            check:
            {
                try {
                    Object target = gw.c(-6501138951577524958L, key).get(this);
                    Object[] args = gw.a(set);
                    Method method = gw.d(-6501033357269746088L, key);
                    try {
                        // A false result here, with a null array from w.X_20, means nothing
                        // changed, and the method returns without touching the flag or scheduling
                        // anything.
                        changed = (Boolean) method.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Leaves the labelled block with changed still holding the result of the call
                    // above.
                    if (flowGuard != null) {
                        break check;
                    }
                    // Returning early keeps an add that changed nothing from scheduling a second
                    // flush.
                    if (!changed) {
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                try {
                    // The flag call passes true; its Boolean result replaces changed, so false
                    // here means this caller is the one that must schedule the flush.
                    Object flag = gw.c(-6500993039306791947L, key).get(this);
                    Object[] args = gw.a(true);
                    Method method = gw.d(-6364776312079166867L, key);
                    try {
                        // Any later call that gets true back skips scheduling, which gives at most
                        // one scheduled flush until flushPending resets a flag.
                        changed = (Boolean) method.invoke(flag, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
            }
            try {
                // Scheduling happens only on a false result, and the method reference keeps this
                // listener reachable until the scheduled run.
                if (!changed) {
                    // Arguments are the delay, a key derived from this method's key, and the
                    // runnable; the static scheduler is invoked with a null receiver.
                    Object[] args = gw.a(delay, scheduleKey, (Runnable) this::flushPending);
                    Method method = gw.d(-6355137346405811940L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Runs one batch: returns on an empty set, claims a running flag, asks a static check and
     * compares the owner's state to a constant, then hands the set to a method on the owner; a
     * busy flag or a failed check sends the set back for another dispatch.
     */
    private void processSet(long key, Set set) {
        try {
            long checkKey = key ^ 0x61b85d992caaL;
            // Splits the derived key into an 8-bit top, a 32-bit middle and a 24-bit low part, the
            // inverse of the constructor's join, so it can be passed as (byte, int, int).
            int checkHigh = (int) (checkKey >>> 56);
            int checkMiddle = (int) (checkKey << 8 >>> 32);
            int checkLow = (int) (checkKey << 40 >>> 40);
            // applyKey goes with the set to the owner; retryKey goes with the set when it is sent
            // back.
            long applyKey = key ^ 0x176cc88bba9aL;
            long retryKey = key ^ 0x1c3abefb13baL;
            String[] flowGuard = w.X_20();
            boolean empty;
            try {
                Object[] args = gw.d();
                Method method = gw.d(5330599899781480479L, key);
                try {
                    // The no-argument Boolean call on the set is treated as an emptiness test; a
                    // true result ends the method here when w.X_20 returned null.
                    empty = (Boolean) method.invoke(set, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // When w.X_20 returns non-null, the result above is kept as the initial retry
                // value instead of being reset to false.
                if (flowGuard == null) {
                    if (empty) {
                        return;
                    }
                    empty = false;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            // retry decides, at the end and in the failure path, whether the set is sent back; it
            // starts false for a non-empty set.
            boolean retry = empty;
            done:
            {
                try {
                    boolean alreadyRunning;
                    running:
                    {
                        busy:
                        {
                            try {
                                // Passing true claims the flag; a true result means another batch
                                // already holds it.
                                Object flag = gw.c(5472330610547818290L, key).get(this);
                                Object[] args = gw.a(true);
                                Method method = gw.d(5301445571675405396L, key);
                                try {
                                    alreadyRunning = (Boolean) method.invoke(flag, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (flowGuard != null) {
                                    break running;
                                }
                                // When the flag was already held, control falls to the line that
                                // sets alreadyRunning, so this batch is re-dispatched instead of
                                // running in parallel.
                                if (alreadyRunning) {
                                    break busy;
                                }
                            } catch (IllegalArgumentException e) {
                                throw passThrough(e);
                            }
                            resetDone:
                            {
                                attemptDone:
                                {
                                    try {
                                        boolean accepted;
                                        result:
                                        {
                                            requeue:
                                            {
                                                w owner;
                                                Object[] applyArgs;
                                                apply:
                                                {
                                                    try {
                                                        // The three key pieces go to a static Boolean check;
                                                        // a false answer skips the hand-off and the batch is
                                                        // re-dispatched.
                                                        Object[] checkArgs = gw.a((byte) checkHigh, checkMiddle, checkLow);
                                                        Method check = gw.d(5409377896865940958L, key);
                                                        try {
                                                            accepted = (Boolean) check.invoke(null, checkArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        if (flowGuard != null) {
                                                            break result;
                                                        }
                                                        // Jumping past the hand-off lands on the line that
                                                        // makes accepted true, which turns into retry below.
                                                        if (!accepted) {
                                                            break requeue;
                                                        }
                                                        // The owner is read from this instance's field
                                                        // before its state is examined.
                                                        owner = (w) gw.c(5472430121034830392L, key).get(this);
                                                        applyArgs = flowGuard;
                                                        if (key < 0L) {
                                                            break apply;
                                                        }
                                                        if (applyArgs == null) {
                                                            // Reads a state object from the owner and calls a
                                                            // no-argument method on it to get its current value.
                                                            Object state = gw.c(5303680776494593453L, key).get(owner);
                                                            Object[] noArgs = gw.d();
                                                            Method read = gw.d(5314760798752788589L, key);
                                                            Object current;
                                                            try {
                                                                current = read.invoke(state, noArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            // Compared by reference against a static XY value;
                                                            // any other current value sends the batch back for a
                                                            // later attempt instead of applying it now.
                                                            if (current != (XY) gw.c(5304654335676774568L, key)
                                                                    .get(null)) {
                                                                break requeue;
                                                            }
                                                            owner = (w) gw.c(5472430121034830392L, key).get(this);
                                                        }
                                                    } catch (IllegalArgumentException e) {
                                                        throw passThrough(e);
                                                    }
                                                    // The set and applyKey are the arguments for the
                                                    // owner's method; on the path taken when key is
                                                    // negative, the array from w.X_20 is used as the
                                                    // argument array instead.
                                                    applyArgs = gw.a(set, applyKey);
                                                }
                                                Method applyMethod = gw.d(5475915061170521343L, key);
                                                try {
                                                    // The hand-off itself; an exception from the owner
                                                    // reaches the catch below, which clears the running
                                                    // flag before passing it on.
                                                    applyMethod.invoke(owner, applyArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // For a key that is not positive, this exit leaves
                                                // the block without the flag reset that follows.
                                                if (key <= 0L) {
                                                    break resetDone;
                                                }
                                                // Normal successful path: leaves to the flag reset
                                                // with retry still false, so the batch is not sent
                                                // back.
                                                if (flowGuard == null) {
                                                    break attemptDone;
                                                }
                                            }
                                            // Reached when the check failed or the owner's state
                                            // did not match, so the batch is marked for another
                                            // dispatch.
                                            accepted = true;
                                        }
                                        // retry takes the check outcome, so a set that was passed
                                        // over is sent back once the flag is cleared.
                                        retry = accepted;
                                    } catch (Throwable e) {
                                        // clear the running flag before passing the failure on
                                        Object flag = gw.c(5472330610547818290L, key).get(this);
                                        Object[] args = gw.a(false);
                                        Method method = gw.d(5308514409835278347L, key);
                                        try {
                                            method.invoke(flag, args);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        throw e;
                                    }
                                }
                                // Clears the running flag after a completed attempt so that the
                                // next flushed batch can claim it.
                                Object flag = gw.c(5472330610547818290L, key).get(this);
                                Object[] args = gw.a(false);
                                Method method = gw.d(5308514409835278347L, key);
                                try {
                                    method.invoke(flag, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            // On the usual path, with a null array from w.X_20, control goes
                            // straight to the final retry step.
                            if (key < 0L || flowGuard == null) {
                                break done;
                            }
                        }
                        // Reached when the flag was already held; the batch counts as busy and is
                        // scheduled for re-dispatch.
                        alreadyRunning = true;
                    }
                    retry = alreadyRunning;
                } catch (Throwable e) {
                    // Even when the attempt throws, a batch already marked for retry is sent back
                    // before the exception continues, so its ids are not lost.
                    if (key > 0L && retry) {
                        Object[] args = gw.a(set, retryKey);
                        Method method = gw.d(5472193878072789983L, key);
                        try {
                            method.invoke(this, args);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    }
                    throw e;
                }
            }
            // Re-dispatch happens only for a positive key; the set and retryKey match the (Set,
            // long) shape of dispatchSet.
            if (key > 0L && retry) {
                Object[] args = gw.a(set, retryKey);
                Method method = gw.d(5472193878072789983L, key);
                try {
                    method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Scheduled by runDeferred: resets a flag, then, holding the id set's lock, copies the set
     * into a new HashSet and clears it, and finally passes the copy to an instance method of the
     * (long, Set) shape processSet has.
     */
    private void flushPending() {
        try {
            long key = 6434648579018L;
            long processKey = key ^ 0x44dcdf1b13fcL;
            // The flag is reset before the snapshot is taken, so ids added after this point cause
            // a new flush to be scheduled instead of being left unhandled.
            Object flag = gw.c(6341860579492961840L, key).get(this);
            Object[] args = gw.a(false);
            Method method = gw.d(6509924013649503223L, key);
            try {
                method.invoke(flag, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HashSet pending;
            // Locking the set object itself makes the copy and the clear one step for any other
            // code that locks the same set.
            synchronized ((Set) gw.c(6341725025240602855L, key).get(this)) {
                // The copy is made under the lock, so later changes to the shared set do not
                // affect the batch handed on.
                pending = new HashSet<>((Set) gw.c(6341725025240602855L, key).get(this));
                Object queue = gw.c(6341725025240602855L, key).get(this);
                Object[] noArgs = gw.d();
                // Clearing inside the same lock means an id is never handed on twice and never
                // dropped between copy and clear.
                Method clear = gw.d(6341981564453119877L, key);
                try {
                    clear.invoke(queue, noArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Processing runs after the lock is released, so the owner's work does not hold up
            // threads queueing new ids.
            Object[] processArgs = gw.a(processKey, pending);
            Method process = gw.d(6342020766538561654L, key);
            try {
                process.invoke(this, processArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a three-part message from the entries recovered by decodeString and always throws it
     * as IllegalArgumentException; it never returns normally.
     */
    private static void throwFormatted(int code) {
        long key = 78823834966086L;
        String[] flowGuard = w.X_20();
        String format;
        Object[] args;
        build:
        {
            // Each call supplies a seed and a salt built from constants together with the low 32
            // bits of the fixed key, which pick one cached entry and its starting keys.
            format = decodeString(-1699846830 - -(char) -26854, 1699846830 - 8769, (int) key);
            args = new Object[3];
            args[0] = decodeString(-1699846830 - -(char) -26853, -1699846830 - -(char) -31003, (int) key);
            args[1] = decodeString(-1699846830 - -(char) -26852, -1699846830 - -29709, (int) key);
            if (flowGuard != null) {
                break build;
            }
            // Any code other than 1 gets one third argument, and code 1 falls through to the
            // other, so pluginLoaded's 0 and pluginUnloaded's 1 give different messages.
            if (code != 1) {
                args[2] = decodeString(-1699846830 - -(char) -26851, -1699846830 - -15610, (int) key);
                if (flowGuard == null) {
                    break build;
                }
            }
            // Also reached when w.X_20 returned non-null, because then the early exits above are
            // skipped.
            args[2] = decodeString(-1699846830 - -(char) -26858, -1699846830 - -15586, (int) key);
        }
        // String.format fills the three arguments into the recovered format string.
        throw new IllegalArgumentException(String.format(format, args));
    }

    /**
     * Returns its argument unchanged; callers write throw passThrough(e) so an
     * IllegalArgumentException leaves the block as it is.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    /**
     * Returns the cached readable form of one entry of decodedStrings, working it out on first use
     * from the entry's first character, the salt and the key.
     */
    private static String decodeString(int seed, int salt, int key) {
        // The index is limited to 16 bits but must also fall between 0 and 4, the size of both
        // arrays, or the lookup throws ArrayIndexOutOfBoundsException.
        int keyIndex = (seed ^ key ^ 0x242a) & 0xffff;
        // A null slot means this entry has not been worked out yet; filling it is not
        // synchronized, so two threads may both compute it, which is harmless because the result
        // is the same.
        if (decodeCache[keyIndex] == null) {
            char[] chars = decodedStrings[keyIndex].toCharArray();
            int key1;
            // Only the low byte of the first stored character selects the shift value from a
            // 256-case substitution.
            switch (chars[0] & 0xff) {
                case 0:
                    key1 = 143;
                    break;
                case 1:
                    key1 = 36;
                    break;
                case 2:
                    key1 = 96;
                    break;
                case 3:
                    key1 = 224;
                    break;
                case 4:
                    key1 = 25;
                    break;
                case 5:
                    key1 = 26;
                    break;
                case 6:
                    key1 = 168;
                    break;
                case 7:
                    key1 = 10;
                    break;
                case 8:
                    key1 = 246;
                    break;
                case 9:
                    key1 = 102;
                    break;
                case 10:
                    key1 = 68;
                    break;
                case 11:
                    key1 = 48;
                    break;
                case 12:
                    key1 = 97;
                    break;
                case 13:
                    key1 = 204;
                    break;
                case 14:
                    key1 = 129;
                    break;
                case 15:
                    key1 = 14;
                    break;
                case 16:
                    key1 = 167;
                    break;
                case 17:
                    key1 = 113;
                    break;
                case 18:
                    key1 = 52;
                    break;
                case 19:
                    key1 = 114;
                    break;
                case 20:
                    key1 = 201;
                    break;
                case 21:
                    key1 = 170;
                    break;
                case 22:
                    key1 = 198;
                    break;
                case 23:
                    key1 = 134;
                    break;
                case 24:
                    key1 = 12;
                    break;
                case 25:
                    key1 = 76;
                    break;
                case 26:
                    key1 = 235;
                    break;
                case 27:
                    key1 = 16;
                    break;
                case 28:
                    key1 = 115;
                    break;
                case 29:
                    key1 = 4;
                    break;
                case 30:
                    key1 = 73;
                    break;
                case 31:
                    key1 = 39;
                    break;
                case 32:
                    key1 = 77;
                    break;
                case 33:
                    key1 = 233;
                    break;
                case 34:
                    key1 = 122;
                    break;
                case 35:
                    key1 = 28;
                    break;
                case 36:
                    key1 = 82;
                    break;
                case 37:
                    key1 = 38;
                    break;
                case 38:
                    key1 = 148;
                    break;
                case 39:
                    key1 = 32;
                    break;
                case 40:
                    key1 = 17;
                    break;
                case 41:
                    key1 = 163;
                    break;
                case 42:
                    key1 = 110;
                    break;
                case 43:
                    key1 = 165;
                    break;
                case 44:
                    key1 = 88;
                    break;
                case 45:
                    key1 = 41;
                    break;
                case 46:
                    key1 = 191;
                    break;
                case 47:
                    key1 = 89;
                    break;
                case 48:
                    key1 = 231;
                    break;
                case 49:
                    key1 = 206;
                    break;
                case 50:
                    key1 = 135;
                    break;
                case 51:
                    key1 = 164;
                    break;
                case 52:
                    key1 = 223;
                    break;
                case 53:
                    key1 = 9;
                    break;
                case 54:
                    key1 = 106;
                    break;
                case 55:
                    key1 = 91;
                    break;
                case 56:
                    key1 = 144;
                    break;
                case 57:
                    key1 = 189;
                    break;
                case 58:
                    key1 = 6;
                    break;
                case 59:
                    key1 = 147;
                    break;
                case 60:
                    key1 = 161;
                    break;
                case 61:
                    key1 = 241;
                    break;
                case 62:
                    key1 = 37;
                    break;
                case 63:
                    key1 = 169;
                    break;
                case 64:
                    key1 = 125;
                    break;
                case 65:
                    key1 = 119;
                    break;
                case 66:
                    key1 = 63;
                    break;
                case 67:
                    key1 = 117;
                    break;
                case 68:
                    key1 = 95;
                    break;
                case 69:
                    key1 = 213;
                    break;
                case 70:
                    key1 = 42;
                    break;
                case 71:
                    key1 = 80;
                    break;
                case 72:
                    key1 = 123;
                    break;
                case 73:
                    key1 = 83;
                    break;
                case 74:
                    key1 = 157;
                    break;
                case 75:
                    key1 = 111;
                    break;
                case 76:
                    key1 = 55;
                    break;
                case 77:
                    key1 = 78;
                    break;
                case 78:
                    key1 = 127;
                    break;
                case 79:
                    key1 = 220;
                    break;
                case 80:
                    key1 = 7;
                    break;
                case 81:
                    key1 = 51;
                    break;
                case 82:
                    key1 = 196;
                    break;
                case 83:
                    key1 = 93;
                    break;
                case 84:
                    key1 = 205;
                    break;
                case 85:
                    key1 = 203;
                    break;
                case 86:
                    key1 = 2;
                    break;
                case 87:
                    key1 = 178;
                    break;
                case 88:
                    key1 = 116;
                    break;
                case 89:
                    key1 = 0;
                    break;
                case 90:
                    key1 = 237;
                    break;
                case 91:
                    key1 = 251;
                    break;
                case 92:
                    key1 = 239;
                    break;
                case 93:
                    key1 = 244;
                    break;
                case 94:
                    key1 = 248;
                    break;
                case 95:
                    key1 = 64;
                    break;
                case 96:
                    key1 = 128;
                    break;
                case 97:
                    key1 = 54;
                    break;
                case 98:
                    key1 = 23;
                    break;
                case 99:
                    key1 = 200;
                    break;
                case 100:
                    key1 = 166;
                    break;
                case 101:
                    key1 = 58;
                    break;
                case 102:
                    key1 = 210;
                    break;
                case 103:
                    key1 = 156;
                    break;
                case 104:
                    key1 = 105;
                    break;
                case 105:
                    key1 = 103;
                    break;
                case 106:
                    key1 = 247;
                    break;
                case 107:
                    key1 = 1;
                    break;
                case 108:
                    key1 = 151;
                    break;
                case 109:
                    key1 = 11;
                    break;
                case 110:
                    key1 = 118;
                    break;
                case 111:
                    key1 = 209;
                    break;
                case 112:
                    key1 = 229;
                    break;
                case 113:
                    key1 = 225;
                    break;
                case 114:
                    key1 = 150;
                    break;
                case 115:
                    key1 = 86;
                    break;
                case 116:
                    key1 = 20;
                    break;
                case 117:
                    key1 = 160;
                    break;
                case 118:
                    key1 = 202;
                    break;
                case 119:
                    key1 = 184;
                    break;
                case 120:
                    key1 = 69;
                    break;
                case 121:
                    key1 = 124;
                    break;
                case 122:
                    key1 = 221;
                    break;
                case 123:
                    key1 = 33;
                    break;
                case 124:
                    key1 = 107;
                    break;
                case 125:
                    key1 = 49;
                    break;
                case 126:
                    key1 = 222;
                    break;
                case 127:
                    key1 = 46;
                    break;
                case 128:
                    key1 = 236;
                    break;
                case 129:
                    key1 = 27;
                    break;
                case 130:
                    key1 = 158;
                    break;
                case 131:
                    key1 = 19;
                    break;
                case 132:
                    key1 = 216;
                    break;
                case 133:
                    key1 = 253;
                    break;
                case 134:
                    key1 = 99;
                    break;
                case 135:
                    key1 = 15;
                    break;
                case 136:
                    key1 = 72;
                    break;
                case 137:
                    key1 = 130;
                    break;
                case 138:
                    key1 = 112;
                    break;
                case 139:
                    key1 = 101;
                    break;
                case 140:
                    key1 = 62;
                    break;
                case 141:
                    key1 = 74;
                    break;
                case 142:
                    key1 = 67;
                    break;
                case 143:
                    key1 = 43;
                    break;
                case 144:
                    key1 = 60;
                    break;
                case 145:
                    key1 = 31;
                    break;
                case 146:
                    key1 = 45;
                    break;
                case 147:
                    key1 = 185;
                    break;
                case 148:
                    key1 = 181;
                    break;
                case 149:
                    key1 = 214;
                    break;
                case 150:
                    key1 = 29;
                    break;
                case 151:
                    key1 = 194;
                    break;
                case 152:
                    key1 = 57;
                    break;
                case 153:
                    key1 = 238;
                    break;
                case 154:
                    key1 = 215;
                    break;
                case 155:
                    key1 = 252;
                    break;
                case 156:
                    key1 = 176;
                    break;
                case 157:
                    key1 = 70;
                    break;
                case 158:
                    key1 = 159;
                    break;
                case 159:
                    key1 = 98;
                    break;
                case 160:
                    key1 = 90;
                    break;
                case 161:
                    key1 = 240;
                    break;
                case 162:
                    key1 = 218;
                    break;
                case 163:
                    key1 = 153;
                    break;
                case 164:
                    key1 = 75;
                    break;
                case 165:
                    key1 = 126;
                    break;
                case 166:
                    key1 = 121;
                    break;
                case 167:
                    key1 = 40;
                    break;
                case 168:
                    key1 = 226;
                    break;
                case 169:
                    key1 = 44;
                    break;
                case 170:
                    key1 = 92;
                    break;
                case 171:
                    key1 = 120;
                    break;
                case 172:
                    key1 = 34;
                    break;
                case 173:
                    key1 = 195;
                    break;
                case 174:
                    key1 = 217;
                    break;
                case 175:
                    key1 = 30;
                    break;
                case 176:
                    key1 = 227;
                    break;
                case 177:
                    key1 = 230;
                    break;
                case 178:
                    key1 = 245;
                    break;
                case 179:
                    key1 = 175;
                    break;
                case 180:
                    key1 = 208;
                    break;
                case 181:
                    key1 = 140;
                    break;
                case 182:
                    key1 = 109;
                    break;
                case 183:
                    key1 = 187;
                    break;
                case 184:
                    key1 = 173;
                    break;
                case 185:
                    key1 = 232;
                    break;
                case 186:
                    key1 = 212;
                    break;
                case 187:
                    key1 = 243;
                    break;
                case 188:
                    key1 = 47;
                    break;
                case 189:
                    key1 = 146;
                    break;
                case 190:
                    key1 = 141;
                    break;
                case 191:
                    key1 = 174;
                    break;
                case 192:
                    key1 = 154;
                    break;
                case 193:
                    key1 = 171;
                    break;
                case 194:
                    key1 = 142;
                    break;
                case 195:
                    key1 = 250;
                    break;
                case 196:
                    key1 = 219;
                    break;
                case 197:
                    key1 = 56;
                    break;
                case 198:
                    key1 = 71;
                    break;
                case 199:
                    key1 = 162;
                    break;
                case 200:
                    key1 = 183;
                    break;
                case 201:
                    key1 = 24;
                    break;
                case 202:
                    key1 = 188;
                    break;
                case 203:
                    key1 = 22;
                    break;
                case 204:
                    key1 = 100;
                    break;
                case 205:
                    key1 = 254;
                    break;
                case 206:
                    key1 = 179;
                    break;
                case 207:
                    key1 = 61;
                    break;
                case 208:
                    key1 = 66;
                    break;
                case 209:
                    key1 = 155;
                    break;
                case 210:
                    key1 = 104;
                    break;
                case 211:
                    key1 = 234;
                    break;
                case 212:
                    key1 = 180;
                    break;
                case 213:
                    key1 = 94;
                    break;
                case 214:
                    key1 = 50;
                    break;
                case 215:
                    key1 = 182;
                    break;
                case 216:
                    key1 = 35;
                    break;
                case 217:
                    key1 = 65;
                    break;
                case 218:
                    key1 = 138;
                    break;
                case 219:
                    key1 = 133;
                    break;
                case 220:
                    key1 = 8;
                    break;
                case 221:
                    key1 = 177;
                    break;
                case 222:
                    key1 = 149;
                    break;
                case 223:
                    key1 = 59;
                    break;
                case 224:
                    key1 = 211;
                    break;
                case 225:
                    key1 = 53;
                    break;
                case 226:
                    key1 = 3;
                    break;
                case 227:
                    key1 = 137;
                    break;
                case 228:
                    key1 = 13;
                    break;
                case 229:
                    key1 = 131;
                    break;
                case 230:
                    key1 = 79;
                    break;
                case 231:
                    key1 = 193;
                    break;
                case 232:
                    key1 = 136;
                    break;
                case 233:
                    key1 = 199;
                    break;
                case 234:
                    key1 = 192;
                    break;
                case 235:
                    key1 = 81;
                    break;
                case 236:
                    key1 = 145;
                    break;
                case 237:
                    key1 = 108;
                    break;
                case 238:
                    key1 = 21;
                    break;
                case 239:
                    key1 = 85;
                    break;
                case 240:
                    key1 = 242;
                    break;
                case 241:
                    key1 = 172;
                    break;
                case 242:
                    key1 = 255;
                    break;
                case 243:
                    key1 = 18;
                    break;
                case 244:
                    key1 = 5;
                    break;
                case 245:
                    key1 = 249;
                    break;
                case 246:
                    key1 = 197;
                    break;
                case 247:
                    key1 = 228;
                    break;
                case 248:
                    key1 = 186;
                    break;
                case 249:
                    key1 = 139;
                    break;
                case 250:
                    key1 = 207;
                    break;
                case 251:
                    key1 = 132;
                    break;
                case 252:
                    key1 = 87;
                    break;
                case 253:
                    key1 = 84;
                    break;
                case 254:
                    key1 = 152;
                    break;
                default:
                    key1 = 190;
                    break;
            }
            // The shift is subtracted from both starting keys below.
            int shift = key1;
            // Bits 0 to 7 of salt ^ key seed the even positions and bits 8 to 15 seed the odd
            // positions.
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xff) - shift;
            // Brings the difference back into 0 to 255; for a low byte of 5 and a shift of 20, -15
            // becomes 241.
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Same wrap for the second byte, so both keys always stay within one byte.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // even and odd positions use separate rolling keys fed back from the decoded output
            for (int index = 0; index < chars.length; index++) {
                char c = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (c ^ evenKey);
                    // The key is rotated right by 3 within 8 bits and mixed with the character
                    // just produced; for a key of 16 and an output of 65, (2 | 512) ^ 65 masked to
                    // 8 bits gives 67.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interned and stored, so later calls with the same index return the same instance
            // without recomputing.
            decodeCache[keyIndex] = new String(chars).intern();
        }
        // Later calls that map to the same index return this cached value even if they pass a
        // different salt.
        return decodeCache[keyIndex];
    }

    // Lets checked throwables pass through methods that do not declare them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure the cast does not check anything, so the original throwable is thrown
        // as is; the RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
