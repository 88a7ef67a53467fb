/*
 * Collects plugin ids from dynamic plugin load and unload events and hands them, in batches, to
 * the owning v. The two listener callbacks reject a null descriptor and then pass the descriptor's
 * id to a dispatch step, which obtains a delay and calls the scheduling step. Scheduling adds the
 * ids to a shared pending collection and queues a deferred run that drains it. The run copies and
 * clears the pending ids under a lock and passes the copy to the unload step, which applies them
 * to the owner or dispatches them again. Nearly every call goes through java.lang.reflect.Method
 * objects obtained from yt.d with a constant and a long key, and that key is threaded from method
 * to method as split or XOR-adjusted int and long arguments.
 */
package com.intellij.ide.X.x;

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
 * Collects plugin ids from dynamic plugin (un)load events and hands them to the owning {@link v} in batches.
 */
@SuppressWarnings("ALL") public class X5 implements DynamicPluginListener {

    /**
     * Both AtomicBoolean flags start false in the constructor; the methods below reach flags
     * through reflective field lookups and use getAndSet(true) and set(false) patterns on them.
     */
    private final AtomicBoolean loadingFlag;
    private final AtomicBoolean unloadingFlag;
    /**
     * Filled in the constructor with whatever the reflective call returns when given a fresh
     * HashSet, so its concrete type is set by that call.
     */
    private final Set<PluginId> pluginIds;
    /**
     * Package-visible owner reference, stored as given to the constructor with no null check.
     */
    final v environment;

    /**
     * Five table entries built once by the static initializer; decryptString reads an entry by
     * slot the first time that slot is requested.
     */
    private static final String[] encryptedStrings;

    /**
     * Lazy cache parallel to encryptedStrings: an entry stays null until decryptString fills it,
     * and later calls for the same slot return the cached, interned value.
     */
    private static final String[] decryptedStrings;

    static {
        // Unpacks the encrypted string table: two packed blocks, each made of length-prefixed chunks.
        String[] decoded = new String[5];
        // Next free index in decoded; it is incremented once per chunk, so the input must hold no
        // more than five chunks in total.
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The first chunk's length comes from this char constant; every later length is read from
        // the packed text itself, the char right after the previous chunk.
        char chunkLength = '>';
        // Starts at -1 because the loop increments before reading; after each chunk this increment
        // also skips the length char, e.g. a 3-char chunk at 0..2 leaves position at 3 (the length
        // char) and the next pass reads from 4.
        int position = -1;
        int blockKey = 64;
        boolean lastBlock = false;
        // Runs once per chunk; after the last chunk of the first block it switches to the second
        // block, and after the last chunk of the second block it stops.
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int cycleKey;
                // The per-char key cycles with period seven over the chunk's char positions and is
                // combined with the current block key, so the same char at positions 0 and 7 of a
                // chunk gets the same mask.
                switch (index % 7) {
                case 0: cycleKey = 42; break;
                case 1: cycleKey = 44; break;
                case 2: cycleKey = 104; break;
                case 3: cycleKey = 46; break;
                case 4: cycleKey = 23; break;
                case 5: cycleKey = 106; break;
                default: cycleKey = 55; break;
                }
                // XOR is its own inverse, so applying the same block and cycle key again would
                // restore the stored chunk.
                chars[index] = (char) (chars[index] ^ (blockKey ^ cycleKey));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            // If chars remain in this block, the char at the new position is the next chunk's
            // length; otherwise the block is finished.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Stopping only after the second block keeps the loop from rereading the first block's
            // state.
            if (lastBlock) {
                break;
            }
            // The second block gets its own first chunk length, block key and restarted position,
            // so its chars are decoded with different masks.
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\f';
            position = -1;
            blockKey = 38;
            lastBlock = true;
        }
        // encryptedStrings keeps the chunks as decoded here; decryptString applies a second,
        // per-call pass to them.
        encryptedStrings = decoded;
        // All five cache slots start null, so each slot's first decryptString call does the work.
        decryptedStrings = new String[5];
    }

    /**
     * Stores the owner, creates both flags as false and builds the id collection; any Throwable,
     * checked or not, leaves through sneakyThrow without being wrapped.
     */
    protected X5(int keyHigh, v owner, int keyLow) {
        try {
            // Joins the two ints into one long: keyHigh fills the upper 32 bits and keyLow,
            // zero-extended by the shift pair, the lower 32, e.g. keyHigh 1 and keyLow -1 give
            // 0x00000001FFFFFFFF.
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            environment = owner;
            loadingFlag = new AtomicBoolean(false);
            unloadingFlag = new AtomicBoolean(false);
            // The fresh HashSet is packed into the argument array for the reflective call whose
            // result becomes pluginIds.
            Object[] setArgs = yt.a(new HashSet());
            Method wrapMethod = yt.d(-3627517430628131137L, key);
            Set ids;
            try {
                ids = (Set) wrapMethod.invoke(null, setArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping the InvocationTargetException rethrows the invoked method's own
                // exception, so callers see the original failure rather than the reflection
                // wrapper; the same pattern follows every invoke below.
                throw e.getTargetException();
            }
            // Assigned only after the reflective call succeeds, so a failing call aborts
            // construction instead of leaving the field unset.
            pluginIds = ids;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Handles a load event: rejects a null descriptor, turns its plugin id into a collection
     * through a reflective call and hands that to the dispatch call together with a key split into
     * two ints.
     */
    @Override
    public void pluginLoaded(@NotNull IdeaPluginDescriptor descriptor) {
        try {
            // The local key selects the reflective targets in this method, while the XOR-adjusted
            // dispatchKey is what the next step receives.
            long key = 88788261611160L;
            long dispatchKey = key ^ 0x64cb31b38546L;
            // Splits dispatchKey back into the two ints that dispatchUnload recombines, the
            // inverse of the join in the constructor: the upper 32 bits and the lower 32 bits.
            int dispatchHigh = (int) (dispatchKey >>> 32);
            int dispatchLow = (int) (dispatchKey << 32 >>> 32);
            try {
                // The explicit null check means a null descriptor ends in the reflective failure
                // call with argument 0, the same argument shape as throwInvalidArgument, before
                // getPluginId could be reached.
                if (descriptor == null) {
                    Object[] failArgs = yt.a(0);
                    Method failMethod = yt.d(2689222290531504303L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                // wrapException returns its argument unchanged, so this rethrows the same
                // IllegalArgumentException.
                throw wrapException(e);
            }
            // Only the descriptor's id is passed on; the rest of the descriptor is not kept.
            Object[] idArgs = yt.a(descriptor.getPluginId());
            Method toSetMethod = yt.d(2834802531201542134L, key);
            Object idSet;
            try {
                idSet = toSetMethod.invoke(null, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The argument order (collection, int, int) matches dispatchUnload's parameter list.
            Object[] dispatchArgs = yt.a(idSet, dispatchHigh, dispatchLow);
            Method dispatchMethod = yt.d(2693038239558906947L, key);
            try {
                // Invoked on this instance, so the dispatch step runs against this listener's own
                // fields.
                dispatchMethod.invoke(this, dispatchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // sneakyThrow lets checked exceptions from the reflective calls escape a listener
            // method that declares none.
            throw sneakyThrow(t);
        }
    }

    /**
     * Handles an unload event the same way as a load event, with its own key constant and failure
     * argument 1; isUpdate is not read, so an update is treated like any other unload.
     */
    @Override
    public void pluginUnloaded(@NotNull IdeaPluginDescriptor descriptor, boolean isUpdate) {
        try {
            long key = 44013692571808L;
            long dispatchKey = key ^ 0x1c0c2dfa737eL;
            int dispatchHigh = (int) (dispatchKey >>> 32);
            int dispatchLow = (int) (dispatchKey << 32 >>> 32);
            try {
                if (descriptor == null) {
                    // Argument 1 is the value throwInvalidArgument tests to choose the alternative
                    // third message argument.
                    Object[] failArgs = yt.a(1);
                    Method failMethod = yt.d(-3212630401541953897L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw wrapException(e);
            }
            Object[] idArgs = yt.a(descriptor.getPluginId());
            Method toSetMethod = yt.d(-3355387164015947314L, key);
            Object idSet;
            try {
                idSet = toSetMethod.invoke(null, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Load and unload events both reach the same kind of dispatch, so the batching below
            // cannot tell them apart.
            Object[] dispatchArgs = yt.a(idSet, dispatchHigh, dispatchLow);
            Method dispatchMethod = yt.d(-3213352669452549509L, key);
            try {
                dispatchMethod.invoke(this, dispatchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Joins the two ints into the key, reads a field of this reflectively, asks that object for a
     * long delay for the given ids and then calls the scheduling step with the ids, that delay and
     * an XOR-adjusted key.
     */
    void dispatchUnload(Set<PluginId> ids, int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            // Adjusted before use so the scheduling step receives its own key rather than this
            // method's.
            long scheduleKey = key ^ 0x4f1d64020a0bL;
            // A null receiver is passed to get only for static fields, so this is an instance
            // field of this listener.
            Object target = yt.c(-6911306852226751090L, key).get(this);
            Object[] idArgs = yt.a(ids);
            Method delayMethod = yt.d(-6911751420816118936L, key);
            long delay;
            try {
                // The unboxing cast requires the reflective call to return a Long; a null or other
                // type would throw here and leave through sneakyThrow.
                delay = (Long) delayMethod.invoke(target, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The argument order (collection, long, long) matches scheduleUnload's parameter list.
            Object[] scheduleArgs = yt.a(ids, delay, scheduleKey);
            Method scheduleMethod = yt.d(-6768445487870054896L, key);
            try {
                scheduleMethod.invoke(this, scheduleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Adds the ids to a pending collection and, if needed, queues a deferred call of
     * unloadPendingPlugins with the given delay.
     */
    void scheduleUnload(Set<PluginId> ids, long delay, long key) {
        try {
            // XOR with a constant gives the scheduling call a key that differs from the one used
            // for the field and method lookups here.
            long scheduleKey = key ^ 0x296e1f5e5e3bL;
            // The branch below depends only on whether v.X() returned null; with a non-null value
            // the raw result of the add call decides the schedule test.
            String state = v.X();
            boolean result;
            try {
                Object pending = yt.c(-6188584360564139056L, key).get(this);
                Object[] addArgs = yt.a(ids);
                Method addMethod = yt.d(-6188959785743404277L, key);
                try {
                    // The Boolean unboxing means the add call must return a non-null Boolean.
                    result = (Boolean) addMethod.invoke(pending, addArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With a null state, a false add result (nothing new was added) returns at once
                // without touching the flag or scheduling.
                if (state == null) {
                    if (!result) {
                        return;
                    }
                    // getAndSet(true) returns the flag's previous value, so result is false only
                    // for the caller that changed it from false to true.
                    Object flag = yt.c(-6189030121099492148L, key).get(this);
                    Object[] trueArgs = yt.a(true);
                    Method getAndSetMethod = yt.d(-6309110007862738348L, key);
                    try {
                        // Any later caller sees true here until the flag is reset by
                        // unloadPendingPlugins, so additions in between join the already queued
                        // batch.
                        result = (Boolean) getAndSetMethod.invoke(flag, trueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw wrapException(e);
            }
            try {
                // Only the first caller that raised the flag schedules the batch.
                if (!result) {
                    // The method reference is built on this instance, so the deferred run drains
                    // this listener's own pending ids.
                    Object[] scheduleArgs = yt.a(delay, scheduleKey, (Runnable) this::unloadPendingPlugins);
                    Method scheduleMethod = yt.d(-6335407531595180011L, key);
                    try {
                        scheduleMethod.invoke(null, scheduleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw wrapException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Applies a batch of ids to the owner when the checks allow it; otherwise it marks the batch
     * to be dispatched again. A running flag is raised for the work and lowered again unless
     * keyLow is positive.
     */
    private void unloadPlugins(int keyHigh, int keyLow, Set<PluginId> ids) {
        try {
            // Same high/low join as in the constructor; keyHigh and keyLow are also tested by sign
            // later on, so they select branches as well as form the key.
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            // Three keys are derived from one base: one for the static check, one for the owner's
            // apply call and one, split into two ints, for the redispatch.
            long checkKey = key ^ 0x45b69c5667c8L;
            long applyKey = key ^ 0x29640b45ea2cL;
            long dispatchKey = key ^ 0x57704824d3e8L;
            int dispatchHigh = (int) (dispatchKey >>> 32);
            int dispatchLow = (int) (dispatchKey << 32 >>> 32);
            // A non-null state bypasses the empty-batch return and uses the raw results of the
            // reflective calls as the redispatch decision.
            String state = v.X();
            boolean result;
            try {
                Object[] noArgs = yt.d();
                Method isEmptyMethod = yt.d(8213138380864273678L, key);
                try {
                    // The Boolean returned here decides the early exit: with a null state a true
                    // result returns before any flag is touched.
                    result = (Boolean) isEmptyMethod.invoke(ids, noArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With a null state, a true result returns at once, so such a batch is neither
                // applied nor dispatched again.
                if (state == null) {
                    if (result) {
                        return;
                    }
                    // Reaching this line means result was already false; the assignment keeps
                    // redispatch false on the normal path.
                    result = false;
                }
            } catch (IllegalArgumentException e) {
                throw wrapException(e);
            }
            // redispatch starts from result and can be set to true by the branches below; it is
            // read only in the two dispatch checks at the end.
            boolean redispatch = result;
            try {
                Object flag = yt.c(8358143669409186282L, key).get(this);
                Object[] trueArgs = yt.a(true);
                Method getAndSetMethod = yt.d(8183763670071516087L, key);
                boolean wasRunning;
                try {
                    // getAndSet(true) both raises the flag and reports whether it was already
                    // raised, so two overlapping runs cannot both pass into the apply branch.
                    wasRunning = (Boolean) getAndSetMethod.invoke(flag, trueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With a non-null state the previous flag value becomes the redispatch decision
                // and the apply branch is skipped.
                if (state != null) {
                    redispatch = wasRunning;
                } else if (wasRunning) {
                    // Another run is in progress; hand the ids over again later.
                    redispatch = true;
                } else {
                    // Cleared only in the keyLow > 0 branch, where the flag is left raised after
                    // this call.
                    boolean resetFlag = true;
                    try {
                        Object[] checkArgs = yt.a(checkKey);
                        Method checkMethod = yt.d(8295146976144640348L, key);
                        boolean allowed;
                        try {
                            // The static check takes only the derived key; a false answer skips
                            // the owner and marks the batch for redispatch.
                            allowed = (Boolean) checkMethod.invoke(null, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Denied batches are not dropped; redispatch keeps them for the dispatch
                        // at the end.
                        if (!allowed) {
                            redispatch = true;
                        } else {
                            v owner = (v) yt.c(8358202042420426342L, key).get(this);
                            // Only a negative keyLow reaches the owner; keyLow of zero does
                            // neither the apply nor the reset skip, so the flag is simply lowered.
                            if (keyLow < 0) {
                                Object holder = yt.c(8185972482118829676L, key).get(owner);
                                Object[] currentArgs = yt.d();
                                Method currentMethod = yt.d(8197039414068593229L, key);
                                Object current;
                                try {
                                    current = (Object) currentMethod.invoke(holder, currentArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Compares object identity with a static field of type g; any
                                // other current value defers the batch instead of applying it.
                                if (current != (g) yt.c(8186946431804751994L, key).get(null)) {
                                    redispatch = true;
                                } else {
                                    owner = (v) yt.c(8358202042420426342L, key).get(this);
                                    // The batch goes to the owner with its own derived key only
                                    // when the identity check matched.
                                    Object[] applyArgs = yt.a(ids, applyKey);
                                    Method applyMethod = yt.d(8358368650784381469L, key);
                                    try {
                                        applyMethod.invoke(owner, applyArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            } else if (keyLow > 0) {
                                // The running flag stays true after this call on this path, so a
                                // later run that raises it sees it as already raised.
                                resetFlag = false;
                            }
                        }
                    } catch (Throwable t) {
                        // On any failure in the guarded block the flag is lowered before the
                        // Throwable is rethrown.
                        Object runningFlag = yt.c(8358143669409186282L, key).get(this);
                        Object[] falseArgs = yt.a(false);
                        Method setMethod = yt.d(8190822882984667751L, key);
                        try {
                            setMethod.invoke(runningFlag, falseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Rethrowing the same Throwable passes it to the outer handler, which may
                        // dispatch the ids again before it propagates.
                        throw t;
                    }
                    // Lowering the flag here, outside the try, happens only when the guarded block
                    // finished without throwing.
                    if (resetFlag) {
                        Object runningFlag = yt.c(8358143669409186282L, key).get(this);
                        Object[] falseArgs = yt.a(false);
                        Method setMethod = yt.d(8190822882984667751L, key);
                        try {
                            setMethod.invoke(runningFlag, falseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
            } catch (Throwable t) {
                // This handler runs for any Throwable from the flag and apply work, including ones
                // rethrown by the inner handler.
                try {
                    // On the failure path the redispatch needs a positive keyHigh, while the
                    // normal path below needs a negative keyLow.
                    if (keyHigh > 0 && redispatch) {
                        Object[] dispatchArgs = yt.a(ids, dispatchHigh, dispatchLow);
                        Method dispatchMethod = yt.d(8354647598210278125L, key);
                        try {
                            dispatchMethod.invoke(this, dispatchArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw wrapException(e);
                }
                // The original Throwable propagates after the optional redispatch, so the failure
                // still reaches the caller.
                throw t;
            }
            try {
                // On the normal path only a negative keyLow together with redispatch sends the
                // same ids back through dispatch with the split key.
                if (keyLow < 0 && redispatch) {
                    Object[] dispatchArgs = yt.a(ids, dispatchHigh, dispatchLow);
                    Method dispatchMethod = yt.d(8354647598210278125L, key);
                    try {
                        dispatchMethod.invoke(this, dispatchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw wrapException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs as the deferred task queued by scheduleUnload: it lowers a flag, takes a snapshot of
     * the pending ids and passes it to the unload step.
     */
    private void unloadPendingPlugins() {
        try {
            long key = 20990749345737L;
            long unloadKey = key ^ 0x706c9374f7ffL;
            int unloadHigh = (int) (unloadKey >>> 32);
            int unloadLow = (int) (unloadKey << 32 >>> 32);
            // The flag is lowered before the pending ids are copied, so a scheduleUnload call
            // arriving during the copy can queue a new run for its own ids.
            Object flag = yt.c(-8935056015011992880L, key).get(this);
            Object[] falseArgs = yt.a(false);
            Method setMethod = yt.d(-8767146800390480488L, key);
            try {
                setMethod.invoke(flag, falseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HashSet pending;
            // Every access inside locks the same Set instance, so copy and clear happen as one
            // step for any code that also synchronizes on that set.
            synchronized ((Set) yt.c(-8934627837770762804L, key).get(this)) {
                // The copy is a new HashSet, so later changes to the shared set do not affect the
                // batch being processed.
                pending = new HashSet<>((Set) yt.c(-8934627837770762804L, key).get(this));
                Object pendingIds = yt.c(-8934627837770762804L, key).get(this);
                Object[] noArgs = yt.d();
                Method clearMethod = yt.d(-8934933242131051429L, key);
                try {
                    // Clearing inside the lock means ids added after this point wait for the next
                    // scheduled run instead of being lost.
                    clearMethod.invoke(pendingIds, noArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The argument order (int, int, collection) matches unloadPlugins' parameter list, and
            // the batch goes out after the lock is released.
            Object[] unloadArgs = yt.a(unloadHigh, unloadLow, pending);
            Method unloadMethod = yt.d(-8934868765305699253L, key);
            try {
                unloadMethod.invoke(this, unloadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a message from a format and three arguments, all read through decryptString, and
     * throws it as an IllegalArgumentException; it never returns normally.
     */
    private static void throwInvalidArgument(int argIndex) {
        long key = 26615319086842L;
        String state = v.X();
        String format;
        Object[] args;
        try {
            // Each decryptString call derives its cache slot from its first two arguments and the
            // low 32 bits of the local key.
            format = decryptString(593222820 + (char) -31635, 593222820 + 25320, (int) key);
            args = new Object[3];
            args[0] = decryptString(593222820 + (char) -31636, 593222820 + 20249, (int) key);
            args[1] = decryptString(593222820 + (char) -31633, -593222820 - 16881, (int) key);
            // With a non-null state the third array entry stays null and String.format receives
            // null for that argument.
            if (state == null) {
                if (argIndex == 1) {
                    args[2] = decryptString(593222820 + (char) -31631, -593222820 - 13461, (int) key);
                } else {
                    args[2] = decryptString(593222820 + (char) -31634, 593222820 + 11185, (int) key);
                }
            }
        } catch (IllegalArgumentException e) {
            throw wrapException(e);
        }
        // The format is filled before throwing, so a format that does not fit the three arguments
        // fails here with its own exception.
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns the same instance unchanged; throw sites wrap calls to it so the original exception
     * and its stack trace are kept.
     */
    private static IllegalArgumentException wrapException(IllegalArgumentException e) {
        return e;
    }

    /**
     * Returns the cached string for a slot, decoding it from encryptedStrings on first use; only
     * the slot's first call reaches the decode, so its maskKey and seed set the masks that are
     * cached for that slot.
     */
    private static String decryptString(int slotKey, int maskKey, int seed) {
        // Only the low 16 bits of maskSeed are used below, the upper and lower byte each starting
        // one of the two masks.
        int maskSeed = maskKey ^ seed;
        // Masking with 0xffff gives a value in 0..65535, and only 0..4 index the five-entry
        // tables; any other value throws ArrayIndexOutOfBoundsException.
        int slot = (slotKey ^ seed ^ 0xffffa7eb) & 0xffff;
        // A null check on the cache makes the decode happen once per slot; concurrent first calls
        // may both decode but store the same interned result.
        if (decryptedStrings[slot] == null) {
            char[] decoded = encryptedStrings[slot].toCharArray();
            // The first char's low byte picks a key from a fixed 256-case table, and that key
            // offsets both starting masks.
            int keyChar0 = decoded[0] & 0x000000FF, key;
            switch(keyChar0) {
            case 0: key=0xC4; break;
            case 1: key=0xCA; break;
            case 2: key=0xA2; break;
            case 3: key=0x91; break;
            case 4: key=0x9D; break;
            case 5: key=0x09; break;
            case 6: key=0x84; break;
            case 7: key=0xE4; break;
            case 8: key=0x21; break;
            case 9: key=0x98; break;
            case 10: key=0xD8; break;
            case 11: key=0xAC; break;
            case 12: key=0x29; break;
            case 13: key=0x7A; break;
            case 14: key=0x66; break;
            case 15: key=0xD3; break;
            case 16: key=0x58; break;
            case 17: key=0x9F; break;
            case 18: key=0x15; break;
            case 19: key=0x32; break;
            case 20: key=0xBE; break;
            case 21: key=0xEC; break;
            case 22: key=0x0F; break;
            case 23: key=0x24; break;
            case 24: key=0xF3; break;
            case 25: key=0x5A; break;
            case 26: key=0x0A; break;
            case 27: key=0x74; break;
            case 28: key=0x11; break;
            case 29: key=0xE8; break;
            case 30: key=0x61; break;
            case 31: key=0x47; break;
            case 32: key=0x76; break;
            case 33: key=0x63; break;
            case 34: key=0xF9; break;
            case 35: key=0xCE; break;
            case 36: key=0x6B; break;
            case 37: key=0x5F; break;
            case 38: key=0xCB; break;
            case 39: key=0xE2; break;
            case 40: key=0x96; break;
            case 41: key=0x8F; break;
            case 42: key=0x28; break;
            case 43: key=0xFF; break;
            case 44: key=0xF1; break;
            case 45: key=0x92; break;
            case 46: key=0x6C; break;
            case 47: key=0x1D; break;
            case 48: key=0x73; break;
            case 49: key=0x85; break;
            case 50: key=0x95; break;
            case 51: key=0xFA; break;
            case 52: key=0x2F; break;
            case 53: key=0x51; break;
            case 54: key=0x94; break;
            case 55: key=0x03; break;
            case 56: key=0x3B; break;
            case 57: key=0xFB; break;
            case 58: key=0xA1; break;
            case 59: key=0x0D; break;
            case 60: key=0x9B; break;
            case 61: key=0x54; break;
            case 62: key=0xC6; break;
            case 63: key=0x75; break;
            case 64: key=0x33; break;
            case 65: key=0x2A; break;
            case 66: key=0xC9; break;
            case 67: key=0xA5; break;
            case 68: key=0xAE; break;
            case 69: key=0xDA; break;
            case 70: key=0x3A; break;
            case 71: key=0xD2; break;
            case 72: key=0x16; break;
            case 73: key=0x04; break;
            case 74: key=0xB2; break;
            case 75: key=0x6E; break;
            case 76: key=0xE7; break;
            case 77: key=0xEB; break;
            case 78: key=0xAB; break;
            case 79: key=0xF5; break;
            case 80: key=0xAD; break;
            case 81: key=0xB0; break;
            case 82: key=0x8E; break;
            case 83: key=0x5E; break;
            case 84: key=0xF7; break;
            case 85: key=0xD7; break;
            case 86: key=0xE1; break;
            case 87: key=0xFE; break;
            case 88: key=0x39; break;
            case 89: key=0x35; break;
            case 90: key=0x4B; break;
            case 91: key=0xD6; break;
            case 92: key=0xC5; break;
            case 93: key=0x53; break;
            case 94: key=0x4D; break;
            case 95: key=0xED; break;
            case 96: key=0xD9; break;
            case 97: key=0x0E; break;
            case 98: key=0x1A; break;
            case 99: key=0xDF; break;
            case 100: key=0x3F; break;
            case 101: key=0x19; break;
            case 102: key=0xAF; break;
            case 103: key=0xB8; break;
            case 104: key=0x64; break;
            case 105: key=0x41; break;
            case 106: key=0x4C; break;
            case 107: key=0xE5; break;
            case 108: key=0x27; break;
            case 109: key=0xC1; break;
            case 110: key=0x7C; break;
            case 111: key=0xBF; break;
            case 112: key=0xF6; break;
            case 113: key=0x7D; break;
            case 114: key=0x13; break;
            case 115: key=0x7F; break;
            case 116: key=0xDE; break;
            case 117: key=0x8D; break;
            case 118: key=0xF8; break;
            case 119: key=0x2B; break;
            case 120: key=0x83; break;
            case 121: key=0x01; break;
            case 122: key=0x50; break;
            case 123: key=0xBC; break;
            case 124: key=0xDC; break;
            case 125: key=0xE6; break;
            case 126: key=0x30; break;
            case 127: key=0x06; break;
            case 128: key=0x2E; break;
            case 129: key=0x5B; break;
            case 130: key=0x57; break;
            case 131: key=0x1C; break;
            case 132: key=0x69; break;
            case 133: key=0x4A; break;
            case 134: key=0x17; break;
            case 135: key=0xF0; break;
            case 136: key=0xB6; break;
            case 137: key=0x97; break;
            case 138: key=0xEE; break;
            case 139: key=0x5C; break;
            case 140: key=0x90; break;
            case 141: key=0x80; break;
            case 142: key=0x07; break;
            case 143: key=0x8A; break;
            case 144: key=0xBA; break;
            case 145: key=0x10; break;
            case 146: key=0x02; break;
            case 147: key=0x38; break;
            case 148: key=0x36; break;
            case 149: key=0x7E; break;
            case 150: key=0x52; break;
            case 151: key=0xE9; break;
            case 152: key=0xB5; break;
            case 153: key=0x43; break;
            case 154: key=0x9C; break;
            case 155: key=0x5D; break;
            case 156: key=0xCD; break;
            case 157: key=0x44; break;
            case 158: key=0xE3; break;
            case 159: key=0x14; break;
            case 160: key=0x42; break;
            case 161: key=0xFD; break;
            case 162: key=0x56; break;
            case 163: key=0x00; break;
            case 164: key=0x71; break;
            case 165: key=0x4F; break;
            case 166: key=0xF2; break;
            case 167: key=0xB3; break;
            case 168: key=0x1F; break;
            case 169: key=0x65; break;
            case 170: key=0xB1; break;
            case 171: key=0x79; break;
            case 172: key=0x89; break;
            case 173: key=0x68; break;
            case 174: key=0xD1; break;
            case 175: key=0x20; break;
            case 176: key=0xA9; break;
            case 177: key=0x67; break;
            case 178: key=0x6D; break;
            case 179: key=0x62; break;
            case 180: key=0xA3; break;
            case 181: key=0x48; break;
            case 182: key=0xB7; break;
            case 183: key=0xD5; break;
            case 184: key=0x81; break;
            case 185: key=0x6F; break;
            case 186: key=0x7B; break;
            case 187: key=0x0C; break;
            case 188: key=0xE0; break;
            case 189: key=0x0B; break;
            case 190: key=0xBD; break;
            case 191: key=0x2D; break;
            case 192: key=0x8C; break;
            case 193: key=0x1E; break;
            case 194: key=0x9E; break;
            case 195: key=0xC3; break;
            case 196: key=0x2C; break;
            case 197: key=0x05; break;
            case 198: key=0x46; break;
            case 199: key=0x88; break;
            case 200: key=0x77; break;
            case 201: key=0x60; break;
            case 202: key=0x93; break;
            case 203: key=0xB4; break;
            case 204: key=0x72; break;
            case 205: key=0xEF; break;
            case 206: key=0x86; break;
            case 207: key=0xBB; break;
            case 208: key=0xF4; break;
            case 209: key=0x6A; break;
            case 210: key=0x23; break;
            case 211: key=0x25; break;
            case 212: key=0x70; break;
            case 213: key=0xDB; break;
            case 214: key=0xC7; break;
            case 215: key=0x31; break;
            case 216: key=0x34; break;
            case 217: key=0x8B; break;
            case 218: key=0xC0; break;
            case 219: key=0x9A; break;
            case 220: key=0x55; break;
            case 221: key=0x37; break;
            case 222: key=0xDD; break;
            case 223: key=0x49; break;
            case 224: key=0x12; break;
            case 225: key=0xA6; break;
            case 226: key=0x78; break;
            case 227: key=0xA0; break;
            case 228: key=0xC8; break;
            case 229: key=0xA8; break;
            case 230: key=0x59; break;
            case 231: key=0x87; break;
            case 232: key=0x4E; break;
            case 233: key=0xB9; break;
            case 234: key=0x3E; break;
            case 235: key=0x18; break;
            case 236: key=0xCC; break;
            case 237: key=0xAA; break;
            case 238: key=0x82; break;
            case 239: key=0x26; break;
            case 240: key=0xC2; break;
            case 241: key=0x22; break;
            case 242: key=0xCF; break;
            case 243: key=0x3C; break;
            case 244: key=0x1B; break;
            case 245: key=0x3D; break;
            case 246: key=0xD0; break;
            case 247: key=0x08; break;
            case 248: key=0x45; break;
            case 249: key=0xA4; break;
            case 250: key=0x40; break;
            case 251: key=0xA7; break;
            case 252: key=0xEA; break;
            case 253: key=0xD4; break;
            case 254: key=0x99; break;
            default: key=0xFC; break;
            }
            // Two rolling XOR masks, one for even and one for odd positions.
            int mask = ((maskSeed & 0x0000FFFF) >>> 8) - key, mask0 = (maskSeed & 0x000000FF) - key;
            // Adding 256 keeps each start mask in 0..255, e.g. a maskSeed of 0x1234 with a key of
            // 0x20 gives 0x12 - 0x20 = -14, so mask = 242, and 0x34 - 0x20 = 20, so mask0 = 20.
            if(mask0 < 0) mask0 += 256;
            if(mask < 0) mask += 256;
            // Even positions use mask0 and odd positions use mask, so each mask advances only on
            // its own half of the chars.
            for(int e = 0; e < decoded.length; e++) {
                if(e % 2 == 0) {
                    decoded[e] ^= mask0;
                    // The next mask is the current one rotated left by five within a byte, XORed
                    // with the char just decoded, e.g. mask0 20 rotates to 130 before that XOR, so
                    // each output char steers the mask for the char two places later.
                    mask0 = (((mask0 << 0x05) | (mask0 >>> 0x03)) ^ decoded[e]) & 0x000000FF;
                } else {
                    decoded[e] ^= mask;
                    mask = (((mask << 0x05) | (mask >>> 0x03)) ^ decoded[e]) & 0x000000FF;
                }
            }
            // Interned and stored so later calls for this slot skip the decode and return the same
            // instance.
            decryptedStrings[slot] = new String(decoded).intern();
        }
        // Once filled, the slot's cached value is returned whatever maskKey and seed later calls
        // pass.
        return decryptedStrings[slot];
    }

    /**
     * The unchecked cast to T is erased at run time, so any Throwable, checked or not, is thrown
     * as is; the RuntimeException return type lets callers write throw sneakyThrow(t) to satisfy
     * the compiler's flow checks.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
