/*
 * Receives dynamic plugin load and unload events and hands each event's plugin id through a chain
 * of methods called via reflection, with every Method object obtained from tp.d using a constant
 * and a long key. Each event handler splits a 64-bit key into an int and two chars and passes
 * them, with the lookup result, in the argument shape of Y(Set, int, char, char). Y rejoins the
 * key and makes a call shaped like X(long, Set, long), which may schedule the no-arg X() as a
 * Runnable. X() copies and empties a Set under that set's lock, then passes the copy in the shape
 * of X(long, Set), which does the main work while a flag read through a field is held. In every
 * method, any Throwable, including one unwrapped from InvocationTargetException, leaves through
 * rethrow$ without being wrapped.
 */
package com.intellij.ide.Y.X;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class f1 implements DynamicPluginListener {

    /**
     * Set to false in the constructor and never reassigned, because it is final; any change of
     * state happens inside the AtomicBoolean itself, so all threads share one instance.
     */
    private final AtomicBoolean X;
    /**
     * Also starts false in the constructor; like X, it is a final AtomicBoolean, so only its
     * contents change after construction.
     */
    private final AtomicBoolean f;
    /**
     * Holds the Set that the constructor's static reflective call returns when given a new empty
     * HashSet; the reference is final, so anything that synchronizes on it keeps locking the same
     * object.
     */
    private final Set<PluginId> Y;
    /**
     * The enclosing XR passed to the constructor; it is assigned before any other step, so it is
     * already set if a later step throws.
     */
    final XR this$0;
    /**
     * Filled once by the static block with five interned strings taken from two passes over the
     * encoded data; a(int, int, int) reads its entries as input.
     */
    private static final String[] a;
    /**
     * Cache with the same length as a, filled slot by slot by a(int, int, int); a null slot means
     * that entry has not been converted yet.
     */
    private static final String[] b;

    // Decodes the encoded string table; entries are decrypted lazily by a(int, int, int).
    static {
        // Both passes write into this one five-slot array, and count keeps rising across them, so
        // the second table's strings follow the first table's strings.
        String[] decoded = new String[5];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // This char literal gives the length of the first chunk only; each later chunk length is
        // read from the character that comes right before that chunk.
        char chunkLength = '>';
        int offset = -1;
        // The seed is XORed with a per-position mask, so the second pass, which resets the seed,
        // produces different keys for the same positions.
        int seed = 18;
        boolean lastTable = false;
        while (true) {
            // The pre-increment skips the length character that sits before each chunk; offset
            // starts at -1, so the first chunk begins at 0. After a chunk of length n at 0, offset
            // becomes n, the length is read at n, and the next chunk starts at n + 1.
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven constants by position modulo 7, so positions 0, 7,
                // 14 and so on share a mask.
                switch (index % 7) {
                    case 0:
                        mask = 18;
                        break;
                    case 1:
                        mask = 73;
                        break;
                    case 2:
                        mask = 121;
                        break;
                    case 3:
                        mask = 97;
                        break;
                    case 4:
                        mask = 35;
                        break;
                    case 5:
                        mask = 125;
                        break;
                    default:
                        mask = 80;
                        break;
                }
                // The key is seed ^ mask, and XOR undoes itself, so the same step both encodes and
                // decodes. With seed 18 at position 1, mask 73 gives 18 ^ 73 = 91; with seed 21 it
                // gives 92.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal strings share one instance for the life of the class.
            decoded[count++] = new String(chars).intern();
            // If characters remain after this chunk, the next length is read and the loop
            // continues. Otherwise the pass ends and the code either finishes or switches to the
            // second table.
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            // Only after the second pass are a and b assigned; b gets the same length as a, so any
            // slot that is valid in a is also valid in b.
            if (lastTable) {
                a = decoded;
                b = new String[5];
                break;
            }
            // Resets every cursor for the second table; only the seed and the first chunk length
            // differ from the first pass.
            data = "";
            dataLength = "".length();
            chunkLength = '\f';
            offset = -1;
            seed = 21;
            lastTable = true;
        }
    }

    /**
     * Builds the listener state from the enclosing XR and a caller-supplied key; the key is used
     * only to pick the Method that produces the set stored in Y.
     */
    protected f1(XR outer, long key) {
        try {
            this$0 = outer;
            X = new AtomicBoolean(false);
            f = new AtomicBoolean(false);
            // The fresh HashSet is the only argument of the static call, and its return value,
            // cast to Set, becomes Y, so Y may or may not be that same object.
            Object[] args = tp.a(new HashSet());
            Method method = tp.d(4008947229107164679L, key);
            Set set;
            try {
                set = (Set) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Rethrows the exception that the invoked method raised, not the reflection
                // wrapper, so callers see the original type; this same pattern follows every
                // invoke in the class.
                throw e.getTargetException();
            }
            Y = set;
        } catch (Throwable thrown) {
            // Construction fails as a whole: any Throwable, checked or not, escapes unchanged
            // through rethrow$, and the half-built object is not returned.
            throw rethrow$(thrown);
        }
    }

    @Override
    public void pluginLoaded(@NotNull IdeaPluginDescriptor descriptor) {
        try {
            // Each handler has its own fixed key, which selects the Methods below; XORing it with
            // a second constant gives the key that is passed on down the chain.
            long key = 74969364403373L;
            long nextKey = key ^ 0x546527866100L;
            // Splits the 64-bit key into bits 63 to 32, 31 to 16 and 15 to 0. For
            // 0x0000ABCD12345678 this gives high 0xABCD, middle 0x1234 and low 0x5678, which the
            // casts to char below keep unsigned.
            int high = (int) (nextKey >>> 32);
            int middle = (int) (nextKey << 32 >>> 48);
            int low = (int) (nextKey << 48 >>> 48);
            // The @NotNull contract is checked at runtime; on null, a static method is called with
            // the argument position 0 before the descriptor is used.
            if (descriptor == null) {
                Object[] args = tp.a(0);
                Method method = tp.d(-7537752352191830136L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Only the plugin id of the descriptor is used; the lookup's result, of any type,
            // becomes the first argument of the call that follows.
            Object[] args = tp.a(descriptor.getPluginId());
            Method method = tp.d(-7682466446800335433L, key);
            Object ids;
            try {
                ids = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The argument order, a set, an int and two chars, matches Y(Set, int, char, char),
            // which puts the three key parts back into one long.
            Object[] reportArgs = tp.a(ids, high, (char) middle, (char) low);
            Method report = tp.d(-7536188458275376277L, key);
            try {
                // The call runs on this listener, so any state it changes is the state shared by
                // this instance's fields.
                report.invoke(this, reportArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void pluginUnloaded(@NotNull IdeaPluginDescriptor descriptor, boolean isUpdate) {
        try {
            // Same flow as pluginLoaded, but with its own key and Method constants; isUpdate plays
            // no part in this method.
            long key = 129380907895865L;
            long nextKey = key ^ 0x65e1daddb994L;
            int high = (int) (nextKey >>> 32);
            int middle = (int) (nextKey << 32 >>> 48);
            int low = (int) (nextKey << 48 >>> 48);
            // Here the null check passes the argument position 1, so the argument-error builder
            // can name the descriptor of the unload event apart from the load event's.
            if (descriptor == null) {
                Object[] args = tp.a(1);
                Method method = tp.d(5760305859345678108L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The id lookup uses a different constant from pluginLoaded, so load and unload can
            // resolve to different methods while sharing one argument shape.
            Object[] args = tp.a(descriptor.getPluginId());
            Method method = tp.d(5617771029364479267L, key);
            Object ids;
            try {
                ids = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The key is split with the same bit layout as in pluginLoaded, so the receiving
            // method can rebuild it exactly.
            Object[] reportArgs = tp.a(ids, high, (char) middle, (char) low);
            Method report = tp.d(5764085265434094591L, key);
            try {
                report.invoke(this, reportArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Receives a set with a key split into three parts, rebuilds the key, and gets a long from a
     * field's object before handing all three on.
     */
    void Y(Set set, int high, char middle, char low) {
        try {
            // Rejoins the key: high fills bits 63 to 32, and middle << 48 >>> 32 moves middle to
            // bits 31 to 16. Because chars never sign-extend and the shift of high drops its upper
            // bits, 0xABCD, 0x1234 and 0x5678 rebuild 0x0000ABCD12345678 for any value.
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            long nextKey = key ^ 0x13645f590c8fL;
            // Reads an instance field through tp.c and calls a method on that field's value with
            // the set; the Boolean-free result is unboxed as a Long, so a null return would raise
            // NullPointerException here.
            Object counter = tp.c(-690586531541022028L, key).get(this);
            Object[] counterArgs = tp.a(set);
            Method counterMethod = tp.d(-691527004309970267L, key);
            long stamp;
            try {
                stamp = (Long) counterMethod.invoke(counter, counterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Passes on the derived key, the same set and the long just obtained, in the shape of
            // X(long, Set, long).
            Object[] args = tp.a(nextKey, set, stamp);
            Method method = tp.d(-837035310110205893L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Decides whether deferred processing of the set must be scheduled; the stamp from Y is passed
     * through to the scheduling call without being read here.
     */
    void X(long key, Set set, long stamp) {
        try {
            long nextKey = key ^ 0x2bb927e2a0d5L;
            // XR.Y_3() is read once; whether it is null picks which of the labeled exits below
            // control takes.
            String marker = XR.Y_3();
            boolean result;
            // Labeled block so that a null marker can leave early while keeping the first result
            // as the value tested by the scheduling check.
            check:
            {
                Object tracker = tp.c(-366368531089587466L, key).get(this);
                Object[] trackerArgs = tp.a(set);
                Method trackerMethod = tp.d(-366270194270259787L, key);
                try {
                    // A method on a field's object is called with the set; a false result, when
                    // the marker is non-null, ends the method with nothing scheduled.
                    result = (Boolean) trackerMethod.invoke(tracker, trackerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With a null marker, the tracker's answer alone decides scheduling: scheduling
                // happens only when that answer is false.
                if (marker == null) {
                    break check;
                }
                if (!result) {
                    return;
                }
                // On the non-null path, a second field's object is called with true, and its
                // Boolean answer replaces result, so scheduling happens only when that answer is
                // false.
                Object flag = tp.c(-366236230812227665L, key).get(this);
                Object[] flagArgs = tp.a(true);
                Method flagMethod = tp.d(-538519759563609024L, key);
                try {
                    result = (Boolean) flagMethod.invoke(flag, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Schedules the deferred processing unless it is already pending.
            if (!result) {
                // this::X as a Runnable can only bind to the no-argument X(), since it is the only
                // X overload with no parameters; the stamp and the derived key go to the same
                // static call.
                Object[] args = tp.a(stamp, (Runnable) this::X, nextKey);
                Method method = tp.d(-512512934241195117L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Main processing of one set. It runs only while a flag read through a field is held; it
     * releases that flag on every path through the guarded part and calls again in Y's argument
     * shape when the work is not done.
     */
    private void X(long key, Set set) {
        try {
            // Derives three keys from one, each split the same way as in pluginLoaded: the first
            // for the readiness check, the second for the apply call and the third for the retry
            // call.
            long firstKey = key ^ 0x140c7efee96dL;
            int firstHigh = (int) (firstKey >>> 32);
            int firstMiddle = (int) (firstKey << 32 >>> 48);
            int firstLow = (int) (firstKey << 48 >>> 48);
            long secondKey = key ^ 0x6cce491415eaL;
            int secondHigh = (int) (secondKey >>> 32);
            int secondMiddle = (int) (secondKey << 32 >>> 48);
            int secondLow = (int) (secondKey << 48 >>> 48);
            long thirdKey = key ^ 0x41041cd5a0dcL;
            int thirdHigh = (int) (thirdKey >>> 32);
            int thirdMiddle = (int) (thirdKey << 32 >>> 48);
            int thirdLow = (int) (thirdKey << 48 >>> 48);
            String marker = XR.Y_3();
            boolean empty;
            Object[] emptyArgs = tp.d();
            Method emptyMethod = tp.d(6106040523251440469L, key);
            try {
                // A no-argument Boolean call made on the set itself; when the marker is non-null
                // and it reports true, the method returns with nothing done and nothing retried.
                empty = (Boolean) emptyMethod.invoke(set, emptyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (marker != null) {
                if (empty) {
                    return;
                }
                empty = false;
            }
            // pending records whether the set must be sent round again; it starts false on the
            // non-null path and becomes true only through the not-ready and already-busy exits.
            boolean pending = empty;
            done:
            {
                try {
                    boolean busy;
                    assign:
                    {
                        alreadyBusy:
                        {
                            Object busyFlag = tp.c(6248330128313708667L, key).get(this);
                            Object[] busyArgs = tp.a(true);
                            Method busyMethod = tp.d(6112960575843729427L, key);
                            try {
                                // A field's object is called with true, and its Boolean answer
                                // tells whether the work was already claimed; a true answer takes
                                // the alreadyBusy exit, which sets pending and skips the work.
                                busy = (Boolean) busyMethod.invoke(busyFlag, busyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (marker == null) {
                                break assign;
                            }
                            if (busy) {
                                break alreadyBusy;
                            }
                            skipRelease:
                            {
                                release:
                                {
                                    try {
                                        boolean ready;
                                        store:
                                        {
                                            markPending:
                                            {
                                                afterApply:
                                                {
                                                    XR outer;
                                                    apply:
                                                    {
                                                        // Static readiness check using the first key's
                                                        // parts; false leads to markPending, so the set is
                                                        // retried and not applied.
                                                        Object[] readyArgs = tp.a(firstHigh, (char) firstMiddle, (char) firstLow);
                                                        Method readyMethod = tp.d(6221381817046390255L, key);
                                                        try {
                                                            ready = (Boolean) readyMethod.invoke(null, readyArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        if (marker == null) {
                                                            break store;
                                                        }
                                                        if (!ready) {
                                                            break markPending;
                                                        }
                                                        // Reads the enclosing XR through a field; it is read
                                                        // again after the state check, so the apply call
                                                        // uses the value current at that moment.
                                                        outer = (XR) tp.c(6248403845899201128L, key).get(this);
                                                        // The sign of the key picks the path: a negative key
                                                        // skips both the apply call and the flag release
                                                        // below.
                                                        if (key < 0L) {
                                                            break afterApply;
                                                        }
                                                        if (marker != null) {
                                                            Object source = tp.c(6115118352711952984L, key).get(outer);
                                                            Object[] stateArgs = tp.d();
                                                            Method stateMethod = tp.d(6090828913797909403L, key);
                                                            Object state;
                                                            try {
                                                                state = stateMethod.invoke(source, stateArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                            // The state of an object held by the XR is compared
                                                            // by identity with a static XU field; any other
                                                            // state counts as not ready and leads to
                                                            // markPending.
                                                            if (state != (XU) tp.c(6114477413422231810L, key).get(null)) {
                                                                break markPending;
                                                            }
                                                            outer = (XR) tp.c(6248403845899201128L, key).get(this);
                                                        }
                                                    }
                                                    // The apply call runs on the XR with the second
                                                    // key's parts and the set; when it succeeds and the
                                                    // marker is non-null, control leaves through the
                                                    // release exit with pending still false.
                                                    Object[] applyArgs = tp.a(secondHigh, set, (char) secondMiddle, (char) secondLow);
                                                    Method applyMethod = tp.d(6249149784845230863L, key);
                                                    try {
                                                        applyMethod.invoke(outer, applyArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                }
                                                // After applying, a negative key jumps past the
                                                // release, while a non-null marker breaks out of the
                                                // release label so the flag is released once below.
                                                if (key < 0L) {
                                                    break skipRelease;
                                                }
                                                if (marker != null) {
                                                    break release;
                                                }
                                            }
                                            // Reached from markPending, this sets pending to true,
                                            // so the set is retried after the flag has been
                                            // released.
                                            ready = true;
                                        }
                                        pending = ready;
                                    } catch (Throwable failure) {
                                        // If the guarded part throws, the flag is set back to
                                        // false before the failure goes on, so a later call can
                                        // claim it again.
                                        Object releaseFlag = tp.c(6248330128313708667L, key).get(this);
                                        Object[] releaseArgs = tp.a(false);
                                        Method releaseMethod = tp.d(6119449127528530911L, key);
                                        try {
                                            releaseMethod.invoke(releaseFlag, releaseArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        throw failure;
                                    }
                                }
                                // The normal-exit release: it calls the same Method with false as
                                // the failure path, so both paths leave the flag in the same
                                // state.
                                Object releaseFlag = tp.c(6248330128313708667L, key).get(this);
                                Object[] releaseArgs = tp.a(false);
                                Method releaseMethod = tp.d(6119449127528530911L, key);
                                try {
                                    releaseMethod.invoke(releaseFlag, releaseArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            // On a non-negative key with a non-null marker, control jumps to the
                            // final retry check, skipping the assignment that marks the
                            // already-busy case.
                            if (key < 0L || marker != null) {
                                break done;
                            }
                        }
                        // Reached when another run already holds the flag, so this set is marked
                        // for retry and not dropped.
                        busy = true;
                    }
                    pending = busy;
                } catch (Throwable failure) {
                    // On failure, the set is still retried if it was pending and the key is
                    // positive, and the original failure is then rethrown; a key of zero skips the
                    // retry here but not in the normal-path check below.
                    if (key > 0L && pending) {
                        Object[] retryArgs = tp.a(set, thirdHigh, (char) thirdMiddle, (char) thirdLow);
                        Method retryMethod = tp.d(6248183627546047159L, key);
                        try {
                            retryMethod.invoke(this, retryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    throw failure;
                }
            }
            // Normal-path retry: it calls again in Y's argument shape with the third key's parts,
            // so the pending set goes back through the whole chain.
            if (key >= 0L && pending) {
                Object[] retryArgs = tp.a(set, thirdHigh, (char) thirdMiddle, (char) thirdLow);
                Method retryMethod = tp.d(6248183627546047159L, key);
                try {
                    retryMethod.invoke(this, retryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Body of the scheduled Runnable: it clears a flag, takes the pending items out of a shared
     * set, and processes them outside the lock.
     */
    private void X() {
        try {
            long key = 40053940518164L;
            long nextKey = key ^ 0x7523d9e32865L;
            // A field's object is called with false before the set is drained; an item queued
            // after this point can therefore schedule a new run and is not lost.
            Object flag = tp.c(9141455488144155545L, key).get(this);
            Object[] flagArgs = tp.a(false);
            Method flagMethod = tp.d(8973936472269433786L, key);
            try {
                flagMethod.invoke(flag, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HashSet snapshot;
            // Locks on the Set it reads from a field, so copying and clearing happen as one step
            // for any thread that locks the same set.
            synchronized ((Set) tp.c(9141254463559403200L, key).get(this)) {
                // The copy is taken before the clear in the same locked block; reversing the
                // order, or clearing outside the lock, would lose items added in between.
                snapshot = new HashSet<>((Set) tp.c(9141254463559403200L, key).get(this));
                Object queued = tp.c(9141254463559403200L, key).get(this);
                Object[] clearArgs = tp.d();
                Method clearMethod = tp.d(9141509500351088479L, key);
                try {
                    clearMethod.invoke(queued, clearArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The copy, not the shared set, goes on in the shape of X(long, Set), so that work can
            // run while other threads keep adding to the cleared set.
            Object[] args = tp.a(nextKey, snapshot);
            Method method = tp.d(9141584899688425483L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Builds and throws the exception for a null argument at the given position.
    private static void X(int index) {
        // A fixed key is used for every string lookup in this method; its low 32 bits become the
        // key argument of a(int, int, int).
        long key = 103125372053709L;
        String marker = XR.Y_3();
        // Each lookup computes its slot and seed from integer and char-cast expressions at
        // runtime; the first result is the format string and the next two fill args[0] and
        // args[1].
        String format = a(-1087618860 + -(char) -8359, -1087749930 - -(char) -4905, (int) key);
        Object[] args = new Object[3];
        args[0] = a(-1087618860 + -(char) -8358, -1087749930 - -(char) -5053, (int) key);
        args[1] = a(-1087618860 + -(char) -8357, 1087749930 - (char) -15321, (int) key);
        // Only when the marker is non-null is args[2] chosen by position: 1 picks one entry and
        // any other value picks another; with a null marker, args[2] stays null.
        if (marker != null) {
            switch (index) {
                case 1:
                    args[2] = a(-1087618860 + -(char) -8363, -1087618860 + -(char) -8410, (int) key);
                    break;
                default:
                    args[2] = a(-1087618860 + -(char) -8356, -1087749930 - -(char) -373, (int) key);
                    if (marker == null) {
                        args[2] = a(-1087618860 + -(char) -8363, -1087618860 + -(char) -8410, (int) key);
                    }
                    break;
            }
        }
        // The message is built with String.format from the three arguments, and
        // IllegalArgumentException is always thrown, so callers never see a normal return.
        throw new IllegalArgumentException(String.format(format, args));
    }

    /**
     * Returns the cached string for a slot, converting it from a on first use; the slot must come
     * out between 0 and 4, or the array access throws ArrayIndexOutOfBoundsException.
     */
    private static String a(int index, int seed, int key) {
        // The slot depends on index, key and a fixed constant, while seed only affects the
        // conversion keys below; two calls with the same slot share one cached result even when
        // their seeds differ.
        int slot = (index ^ key ^ 0x49b6) & 0xffff;
        // Conversion happens at most once per slot in a single thread; two threads may both
        // convert the same slot, but each writes an equal interned string.
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The low byte of the first character picks one of 256 table values, which is
            // subtracted from both starting keys; every possible byte has its own case or the
            // default.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 212;
                    break;
                case 1:
                    shift = 78;
                    break;
                case 2:
                    shift = 249;
                    break;
                case 3:
                    shift = 103;
                    break;
                case 4:
                    shift = 185;
                    break;
                case 5:
                    shift = 120;
                    break;
                case 6:
                    shift = 207;
                    break;
                case 7:
                    shift = 216;
                    break;
                case 8:
                    shift = 166;
                    break;
                case 9:
                    shift = 188;
                    break;
                case 10:
                    shift = 87;
                    break;
                case 11:
                    shift = 168;
                    break;
                case 12:
                    shift = 117;
                    break;
                case 13:
                    shift = 52;
                    break;
                case 14:
                    shift = 70;
                    break;
                case 15:
                    shift = 170;
                    break;
                case 16:
                    shift = 153;
                    break;
                case 17:
                    shift = 129;
                    break;
                case 18:
                    shift = 211;
                    break;
                case 19:
                    shift = 68;
                    break;
                case 20:
                    shift = 96;
                    break;
                case 21:
                    shift = 60;
                    break;
                case 22:
                    shift = 253;
                    break;
                case 23:
                    shift = 35;
                    break;
                case 24:
                    shift = 224;
                    break;
                case 25:
                    shift = 146;
                    break;
                case 26:
                    shift = 151;
                    break;
                case 27:
                    shift = 95;
                    break;
                case 28:
                    shift = 84;
                    break;
                case 29:
                    shift = 140;
                    break;
                case 30:
                    shift = 16;
                    break;
                case 31:
                    shift = 75;
                    break;
                case 32:
                    shift = 8;
                    break;
                case 33:
                    shift = 128;
                    break;
                case 34:
                    shift = 76;
                    break;
                case 35:
                    shift = 182;
                    break;
                case 36:
                    shift = 199;
                    break;
                case 37:
                    shift = 83;
                    break;
                case 38:
                    shift = 93;
                    break;
                case 39:
                    shift = 51;
                    break;
                case 40:
                    shift = 164;
                    break;
                case 41:
                    shift = 17;
                    break;
                case 42:
                    shift = 205;
                    break;
                case 43:
                    shift = 59;
                    break;
                case 44:
                    shift = 209;
                    break;
                case 45:
                    shift = 63;
                    break;
                case 46:
                    shift = 29;
                    break;
                case 47:
                    shift = 208;
                    break;
                case 48:
                    shift = 43;
                    break;
                case 49:
                    shift = 147;
                    break;
                case 50:
                    shift = 200;
                    break;
                case 51:
                    shift = 32;
                    break;
                case 52:
                    shift = 137;
                    break;
                case 53:
                    shift = 138;
                    break;
                case 54:
                    shift = 141;
                    break;
                case 55:
                    shift = 142;
                    break;
                case 56:
                    shift = 34;
                    break;
                case 57:
                    shift = 143;
                    break;
                case 58:
                    shift = 161;
                    break;
                case 59:
                    shift = 240;
                    break;
                case 60:
                    shift = 99;
                    break;
                case 61:
                    shift = 37;
                    break;
                case 62:
                    shift = 169;
                    break;
                case 63:
                    shift = 71;
                    break;
                case 64:
                    shift = 49;
                    break;
                case 65:
                    shift = 158;
                    break;
                case 66:
                    shift = 191;
                    break;
                case 67:
                    shift = 77;
                    break;
                case 68:
                    shift = 41;
                    break;
                case 69:
                    shift = 155;
                    break;
                case 70:
                    shift = 116;
                    break;
                case 71:
                    shift = 19;
                    break;
                case 72:
                    shift = 86;
                    break;
                case 73:
                    shift = 97;
                    break;
                case 74:
                    shift = 3;
                    break;
                case 75:
                    shift = 222;
                    break;
                case 76:
                    shift = 152;
                    break;
                case 77:
                    shift = 25;
                    break;
                case 78:
                    shift = 64;
                    break;
                case 79:
                    shift = 74;
                    break;
                case 80:
                    shift = 46;
                    break;
                case 81:
                    shift = 102;
                    break;
                case 82:
                    shift = 202;
                    break;
                case 83:
                    shift = 124;
                    break;
                case 84:
                    shift = 123;
                    break;
                case 85:
                    shift = 201;
                    break;
                case 86:
                    shift = 122;
                    break;
                case 87:
                    shift = 92;
                    break;
                case 88:
                    shift = 197;
                    break;
                case 89:
                    shift = 251;
                    break;
                case 90:
                    shift = 100;
                    break;
                case 91:
                    shift = 175;
                    break;
                case 92:
                    shift = 107;
                    break;
                case 93:
                    shift = 7;
                    break;
                case 94:
                    shift = 73;
                    break;
                case 95:
                    shift = 245;
                    break;
                case 96:
                    shift = 229;
                    break;
                case 97:
                    shift = 12;
                    break;
                case 98:
                    shift = 217;
                    break;
                case 99:
                    shift = 177;
                    break;
                case 100:
                    shift = 233;
                    break;
                case 101:
                    shift = 156;
                    break;
                case 102:
                    shift = 121;
                    break;
                case 103:
                    shift = 189;
                    break;
                case 104:
                    shift = 113;
                    break;
                case 105:
                    shift = 82;
                    break;
                case 106:
                    shift = 21;
                    break;
                case 107:
                    shift = 247;
                    break;
                case 108:
                    shift = 48;
                    break;
                case 109:
                    shift = 9;
                    break;
                case 110:
                    shift = 187;
                    break;
                case 111:
                    shift = 236;
                    break;
                case 112:
                    shift = 20;
                    break;
                case 113:
                    shift = 144;
                    break;
                case 114:
                    shift = 180;
                    break;
                case 115:
                    shift = 28;
                    break;
                case 116:
                    shift = 190;
                    break;
                case 117:
                    shift = 108;
                    break;
                case 118:
                    shift = 225;
                    break;
                case 119:
                    shift = 243;
                    break;
                case 120:
                    shift = 193;
                    break;
                case 121:
                    shift = 18;
                    break;
                case 122:
                    shift = 178;
                    break;
                case 123:
                    shift = 176;
                    break;
                case 124:
                    shift = 214;
                    break;
                case 125:
                    shift = 57;
                    break;
                case 126:
                    shift = 148;
                    break;
                case 127:
                    shift = 2;
                    break;
                case 128:
                    shift = 165;
                    break;
                case 129:
                    shift = 244;
                    break;
                case 130:
                    shift = 223;
                    break;
                case 131:
                    shift = 213;
                    break;
                case 132:
                    shift = 133;
                    break;
                case 133:
                    shift = 115;
                    break;
                case 134:
                    shift = 228;
                    break;
                case 135:
                    shift = 126;
                    break;
                case 136:
                    shift = 33;
                    break;
                case 137:
                    shift = 24;
                    break;
                case 138:
                    shift = 149;
                    break;
                case 139:
                    shift = 109;
                    break;
                case 140:
                    shift = 42;
                    break;
                case 141:
                    shift = 130;
                    break;
                case 142:
                    shift = 31;
                    break;
                case 143:
                    shift = 241;
                    break;
                case 144:
                    shift = 110;
                    break;
                case 145:
                    shift = 132;
                    break;
                case 146:
                    shift = 4;
                    break;
                case 147:
                    shift = 242;
                    break;
                case 148:
                    shift = 118;
                    break;
                case 149:
                    shift = 238;
                    break;
                case 150:
                    shift = 50;
                    break;
                case 151:
                    shift = 154;
                    break;
                case 152:
                    shift = 119;
                    break;
                case 153:
                    shift = 134;
                    break;
                case 154:
                    shift = 234;
                    break;
                case 155:
                    shift = 47;
                    break;
                case 156:
                    shift = 6;
                    break;
                case 157:
                    shift = 221;
                    break;
                case 158:
                    shift = 183;
                    break;
                case 159:
                    shift = 219;
                    break;
                case 160:
                    shift = 38;
                    break;
                case 161:
                    shift = 54;
                    break;
                case 162:
                    shift = 14;
                    break;
                case 163:
                    shift = 105;
                    break;
                case 164:
                    shift = 13;
                    break;
                case 165:
                    shift = 26;
                    break;
                case 166:
                    shift = 89;
                    break;
                case 167:
                    shift = 250;
                    break;
                case 168:
                    shift = 53;
                    break;
                case 169:
                    shift = 45;
                    break;
                case 170:
                    shift = 210;
                    break;
                case 171:
                    shift = 254;
                    break;
                case 172:
                    shift = 27;
                    break;
                case 173:
                    shift = 252;
                    break;
                case 174:
                    shift = 231;
                    break;
                case 175:
                    shift = 5;
                    break;
                case 176:
                    shift = 101;
                    break;
                case 177:
                    shift = 198;
                    break;
                case 178:
                    shift = 226;
                    break;
                case 179:
                    shift = 237;
                    break;
                case 180:
                    shift = 11;
                    break;
                case 181:
                    shift = 157;
                    break;
                case 182:
                    shift = 159;
                    break;
                case 183:
                    shift = 181;
                    break;
                case 184:
                    shift = 111;
                    break;
                case 185:
                    shift = 127;
                    break;
                case 186:
                    shift = 55;
                    break;
                case 187:
                    shift = 106;
                    break;
                case 188:
                    shift = 195;
                    break;
                case 189:
                    shift = 215;
                    break;
                case 190:
                    shift = 206;
                    break;
                case 191:
                    shift = 203;
                    break;
                case 192:
                    shift = 172;
                    break;
                case 193:
                    shift = 246;
                    break;
                case 194:
                    shift = 39;
                    break;
                case 195:
                    shift = 160;
                    break;
                case 196:
                    shift = 85;
                    break;
                case 197:
                    shift = 69;
                    break;
                case 198:
                    shift = 220;
                    break;
                case 199:
                    shift = 23;
                    break;
                case 200:
                    shift = 135;
                    break;
                case 201:
                    shift = 0;
                    break;
                case 202:
                    shift = 227;
                    break;
                case 203:
                    shift = 98;
                    break;
                case 204:
                    shift = 80;
                    break;
                case 205:
                    shift = 204;
                    break;
                case 206:
                    shift = 81;
                    break;
                case 207:
                    shift = 125;
                    break;
                case 208:
                    shift = 145;
                    break;
                case 209:
                    shift = 179;
                    break;
                case 210:
                    shift = 72;
                    break;
                case 211:
                    shift = 79;
                    break;
                case 212:
                    shift = 218;
                    break;
                case 213:
                    shift = 167;
                    break;
                case 214:
                    shift = 235;
                    break;
                case 215:
                    shift = 36;
                    break;
                case 216:
                    shift = 136;
                    break;
                case 217:
                    shift = 162;
                    break;
                case 218:
                    shift = 255;
                    break;
                case 219:
                    shift = 22;
                    break;
                case 220:
                    shift = 186;
                    break;
                case 221:
                    shift = 184;
                    break;
                case 222:
                    shift = 56;
                    break;
                case 223:
                    shift = 40;
                    break;
                case 224:
                    shift = 61;
                    break;
                case 225:
                    shift = 192;
                    break;
                case 226:
                    shift = 112;
                    break;
                case 227:
                    shift = 104;
                    break;
                case 228:
                    shift = 163;
                    break;
                case 229:
                    shift = 88;
                    break;
                case 230:
                    shift = 1;
                    break;
                case 231:
                    shift = 30;
                    break;
                case 232:
                    shift = 196;
                    break;
                case 233:
                    shift = 44;
                    break;
                case 234:
                    shift = 174;
                    break;
                case 235:
                    shift = 65;
                    break;
                case 236:
                    shift = 194;
                    break;
                case 237:
                    shift = 94;
                    break;
                case 238:
                    shift = 248;
                    break;
                case 239:
                    shift = 150;
                    break;
                case 240:
                    shift = 139;
                    break;
                case 241:
                    shift = 66;
                    break;
                case 242:
                    shift = 10;
                    break;
                case 243:
                    shift = 67;
                    break;
                case 244:
                    shift = 239;
                    break;
                case 245:
                    shift = 173;
                    break;
                case 246:
                    shift = 91;
                    break;
                case 247:
                    shift = 15;
                    break;
                case 248:
                    shift = 230;
                    break;
                case 249:
                    shift = 114;
                    break;
                case 250:
                    shift = 62;
                    break;
                case 251:
                    shift = 232;
                    break;
                case 252:
                    shift = 131;
                    break;
                case 253:
                    shift = 171;
                    break;
                case 254:
                    shift = 58;
                    break;
                default:
                    shift = 90;
                    break;
            }
            // Combines seed and key into one value whose two low bytes start the two key streams.
            int mixed = seed ^ key;
            // Subtracts the table value and wraps the result into 0 to 255. With a low byte of 16
            // and a table value of 90, 16 - 90 = -74, and adding 256 gives 182.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Uses bits 15 to 8 of mixed for the odd-position key, wrapped into 0 to 255 the same
            // way.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys, and each key changes after every
            // character, so the same character gives different output at different positions.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    // Rotates the 8-bit key right by 3 and XORs in the character just produced.
                    // For 182, which is 10110110, the rotation gives 11010110, which is 214,
                    // before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interning before caching makes every caller of this slot get the same String
            // instance.
            b[slot] = new String(chars).intern();
        }
        // Returns the cached value, so after the first call the slot's lookup costs one array
        // read.
        return b[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to the type variable is unchecked, so the original Throwable is thrown as it
        // is, checked or not; the RuntimeException return type only lets callers write throw
        // rethrow$(x) as a statement that always ends the block.
        throw (T) thrown;
    }
}
