/*
 * Runs a set of requests, each through one of four handler objects chosen once, in the
 * constructor, from a collection returned by a reflective call on the service. Each public method
 * first checks that the handler it needs is present. If it is missing, the method logs an error
 * and returns a future made from a new q. Otherwise it wraps the work in a ThrowableComputable and
 * passes it, with a derived key, to a method on this whose argument list matches runInBackground.
 * Keys travel as longs, and are either XORed with fixed constants or split into a 16-bit high part
 * and a 48-bit low part that callees join back together. Every reflective call unwraps
 * InvocationTargetException, so the callee's own exception is the one that reaches callers or
 * typed catch clauses.
 */
package com.intellij.ide.o.u;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.asset.oa;
import com.intellij.ide.asset.og;
import com.intellij.ide.asset.vj;
import com.intellij.ide.asset.wG;
import com.intellij.ide.asset.wX;
import com.intellij.ide.asset.wY;
import com.intellij.ide.asset.wf;
import com.intellij.ide.asset.wl;
import com.intellij.ide.consent.o;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs requests through the handlers found for the given options, on the application executor.
 * Members are reached through {@link vj} by reflection.
 */
public class X {

    private static final Logger LOG = Logger.getInstance(X.class);

    /**
     * Pooled executor taken from the application rather than created here; X starts no threads of
     * its own, and nothing in this class shuts the executor down.
     */
    @NotNull
    private final ExecutorService executor = AppExecutorUtil.getAppExecutorService();
    @NotNull
    private final com.intellij.ide.consent.C context;
    /**
     * Target of the constructor's reflective call that produces the handler collection; it is
     * assigned once and kept afterwards.
     */
    @NotNull
    private final iv service;
    /**
     * Passed, together with the key derived from the constructor's flag, as the argument list of
     * the call that yields the handlers.
     */
    @NotNull
    private final com.intellij.ide.o.t options;

    /**
     * Holds the first wf in the handler collection, or null when none is present. scheduleList,
     * openLink and fetchItems test a wf-typed field for null before scheduling any work.
     */
    @Nullable
    private final wf rootHandler;
    /**
     * Holds the first wl in the handler collection, or null; runTask and openUrl check a wl-typed
     * field for null before scheduling their tasks.
     */
    @Nullable
    private final wl listHandler;
    /**
     * Holds the first wY in the handler collection, or null; runWithCallback checks a wY-typed
     * field before it submits anything.
     */
    @Nullable
    private final wY treeHandler;
    /**
     * Holds the first wG in the handler collection, or null; fetchValue checks a wG-typed field
     * before it schedules the lookup.
     */
    @Nullable
    private final wG nodeHandler;

    /**
     * Filled once by the static block with up to 18 interned strings, one per chunk; decodeString
     * copies an entry before working on it and never writes to this array.
     */
    private static final String[] ENCODED_STRINGS;
    /**
     * Same size as ENCODED_STRINGS. A null slot means that index has not been decoded yet. The
     * cache is filled lazily by decodeString and has no locking, so two threads that decode one
     * index at the same time both store the same text.
     */
    private static final String[] DECODED_CACHE;

    static {
        // Unpacks the string table: two blocks of length-prefixed chunks, each chunk XOR-masked
        String[] decoded = new String[18];
        // Next free slot in decoded; each chunk fills exactly one slot, so both blocks together
        // must hold no more than 18 chunks or the store overflows the array.
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // A char used as a number. The first chunk's length is the code of '0', which is 48; every
        // later length is the char that directly follows the previous chunk.
        char chunkLength = '0';
        // Starts at -1 because the loop increments pos first, so the first chunk begins at index
        // 0. Later, pos sits on a length char, and the increment steps past it to the chunk's
        // first char.
        int pos = -1;
        // XOR seed for the first block; the second block switches it to 33 before its chunks are
        // processed.
        int key = 36;
        boolean lastBlock = false;
        while (true) {
            pos++;
            // Copies the chunk into a fresh array, so the masking below never touches data itself.
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven positions: indexes 0, 7 and 14 use 31, indexes 1, 8
                // and 15 use 35, and so on through the seven cases.
                switch (index % 7) {
                    case 0:
                        mask = 31;
                        break;
                    case 1:
                        mask = 35;
                        break;
                    case 2:
                        mask = 40;
                        break;
                    case 3:
                        mask = 19;
                        break;
                    case 4:
                        mask = 34;
                        break;
                    case 5:
                        mask = 82;
                        break;
                    default:
                        mask = 79;
                        break;
                }
                // Each char is XORed with key ^ mask rather than with the mask alone. For example,
                // index 0 in the first block flips the bits of 36 ^ 31, which is 59.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal results share one String instance with any other interned
            // copy.
            decoded[count++] = new String(chars).intern();
            // Moves pos onto the char that follows the chunk. When that char is still inside data,
            // it becomes the next chunk's length, and the loop increment skips over it.
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // Ends only after the second block runs out. The first time data is exhausted, the
            // code below switches to the second block instead of stopping.
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\u0010';
            pos = -1;
            key = 33;
            lastBlock = true;
        }
        // The decoded chunks become the source table that decodeString reads by index.
        ENCODED_STRINGS = decoded;
        // Sized like the source table so that any valid index selects a slot in both arrays.
        DECODED_CACHE = new String[18];
    }

    /**
     * Builds the handler set once. It passes the options and a derived key to a reflective call on
     * service, then keeps the first element of each of four handler types from the returned
     * collection. Later public calls depend on these fields staying as chosen here.
     */
    public X(@NotNull com.intellij.ide.consent.C context,
             @NotNull iv service,
             @NotNull long baseFlag,
             @NotNull com.intellij.ide.o.t options) {
        try {
            // The callee receives baseFlag XORed with a fixed constant rather than baseFlag
            // itself; applying the same XOR again recovers the original value.
            long key = baseFlag ^ 0x7508992f05daL;
            this.context = context;
            this.service = service;
            this.options = options;
            Object[] args = vj.args(options, key);
            Method method = vj.method(7183394228905402510L, baseFlag);
            Collection performers;
            try {
                // The result is treated as a raw Collection; a result of any other type fails the
                // cast here, and the outer catch rethrows that failure.
                performers = (Collection) method.invoke(service, args);
            } catch (InvocationTargetException e) {
                // Rethrows the service's own exception instead of the reflection wrapper, so
                // callers see the real cause.
                throw e.getTargetException();
            }
            // ContainerUtil.find keeps only the first match. If the collection holds two wl
            // instances, the later one is ignored, so the collection's order decides which handler
            // is used. When no element matches, the field stays null.
            listHandler = (wl) ContainerUtil.find(performers, performer -> performer instanceof wl);
            rootHandler = (wf) ContainerUtil.find(performers, performer -> performer instanceof wf);
            treeHandler = (wY) ContainerUtil.find(performers, performer -> performer instanceof wY);
            nodeHandler = (wG) ContainerUtil.find(performers, performer -> performer instanceof wG);
        } catch (Throwable t) {
            // The constructor declares no checked exceptions, so sneakyThrow lets a checked
            // exception from the reflective call escape unchanged.
            throw sneakyThrow(t);
        }
    }

    /**
     * Validates a list with a reflective check, then confirms a status value, then schedules a
     * send-and-resolve task in the background. Each failed step returns early with its own result
     * instead of scheduling the task.
     */
    public CompletableFuture callWithList(List list, short context, long baseFlag) {
        try {
            // Joins the 16-bit context with the low 48 bits of baseFlag. For example, context
            // 0x0001 and baseFlag 0xFFFF000000000005 give key 0x0001000000000005. Shifting the
            // long left by 48 pushes a negative short's sign bits out of range, so the high part
            // stays exactly 16 bits.
            long key = (long) context << 48 | baseFlag << 16 >>> 16;
            long messageKey = key ^ 0x6794a14204ccL;
            long statusKey = key ^ 0x67e00de5e294L;
            // Splits a derived key into its top 16 bits and its low 48 bits. For example,
            // 0x12340000000000AB yields statusHigh 0x1234 and statusLow 0xAB, which the callee can
            // rejoin the same way this method built key.
            int statusHigh = (int) (statusKey >>> 48);
            long statusLow = statusKey << 16 >>> 16;
            long frameKey = key ^ 0x62620d263241L;
            int frameHigh = (int) (frameKey >>> 48);
            long frameLow = frameKey << 16 >>> 16;
            long requestKey = key ^ 0x11fcf6adf184L;
            long taskKey = key ^ 0x4faaaf69c155L;
            // The state is read once at entry, and every later branch in this call uses that same
            // value.
            int state = C.state();
            unavailable:
            {
                // Any nonzero state skips the whole block; control continues after the label,
                // where the q result is built.
                if (state != 0) {
                    break unavailable;
                }
                Object value = (wf) vj.field(747572105568110553L, key).get(this);
                // Only a non-negative baseFlag runs the null check and the reflective call on
                // list; a negative one keeps the field's value as read.
                if (baseFlag >= 0L) {
                    // A missing value is logged as an IllegalStateException carrying a decoded
                    // message, and the method then falls through to the q result instead of
                    // throwing.
                    if (value == null) {
                        ((Logger) vj.field(747491332757754483L, key).get(null))
                                .error(new IllegalStateException(decodeString(-927058110 - -(char) -4422,
                                        -926927040 + -(char) -4157, (int) key)));
                        break unavailable;
                    }
                    // The decoded string is the only argument to a call made on the list itself. A
                    // (char) cast of a negative int wraps to 65536 minus its magnitude; for
                    // example, (char) -4421 is 61115. This is how the first argument to
                    // decodeString is formed.
                    Object[] args = vj.args(decodeString(-927058110 - -(char) -4421, 926927040 + (char) -17544,
                            (int) key));
                    Method method = vj.method(628114336254978031L, key);
                    try {
                        value = method.invoke(list, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Unboxing to boolean means that a null result would throw a NullPointerException
                // here, which the outer catch rethrows.
                boolean accepted = (Boolean) value;
                if (!accepted) {
                    // Builds the rejection message from a decoded string, messageKey and an empty
                    // argument array. The four decodeString calls in this method pass distinct
                    // first arguments, so each one selects a different table entry.
                    Object[] formatArgs = vj.args(decodeString(-927058110 - -(char) -4420, 926927040 + (char) -10228,
                            (int) key), messageKey, new Object[0]);
                    Method formatMethod = vj.method(642396122927887112L, key);
                    String message;
                    try {
                        message = (String) formatMethod.invoke(null, formatArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Uses the same static method as the q result below, but passes an
                    // IllegalStateException carrying the formatted message, so this reason differs
                    // from the missing-handler case.
                    Object[] failArgs = vj.args(new IllegalStateException(message));
                    Method failMethod = vj.method(845184695072906148L, key);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Reads a status from the holder field with the split status key; the check must
                // pass before any frame is requested.
                Object contextHolder = vj.field(747162340740850858L, key).get(this);
                Object[] statusArgs = vj.args((short) statusHigh, statusLow);
                Method statusMethod = vj.method(863778983570839131L, key);
                o status;
                try {
                    status = (o) statusMethod.invoke(contextHolder, statusArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The comparison is by identity, not equals, so only the exact instance held in
                // the static field lets the call continue.
                if (status != (o) vj.field(857997899228185592L, key).get(null)) {
                    // Same early return as the rejected-list case, but with a different decoded
                    // message, so the two failures can be told apart.
                    Object[] formatArgs = vj.args(decodeString(-927058110 - -(char) -4419, 927058110 - (char) -7088,
                            (int) key), messageKey, new Object[0]);
                    Method formatMethod = vj.method(642396122927887112L, key);
                    String message;
                    try {
                        message = (String) formatMethod.invoke(null, formatArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] failArgs = vj.args(new IllegalStateException(message));
                    Method failMethod = vj.method(845184695072906148L, key);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Reads the same holder field as the status check, this time with the frame key,
                // to obtain the frame for the request.
                Object frameHolder = vj.field(747162340740850858L, key).get(this);
                Object[] frameArgs = vj.args((short) frameHigh, frameLow);
                Method frameMethod = vj.method(800129674345797577L, key);
                K frame;
                try {
                    frame = (K) frameMethod.invoke(frameHolder, frameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The request bundles the frame, a static iX value, the caller's list and
                // requestKey. It is built here on the calling thread and only captured by the
                // task.
                og request = new og(frame, (com.intellij.ide.o.i.iX) vj.field(864034448922563647L, key).get(null),
                        list, requestKey);
                // The task runs later on another thread. Inside the lambda, this is still the
                // enclosing X, so its field reads see this instance's handlers.
                Object[] taskArgs = vj.args((ThrowableComputable) () -> {
                    // The task derives its keys from a fixed constant, not from the caller's key,
                    // so its lookups do not vary between calls.
                    long innerKey = 44525546587906L;
                    long sendKey = innerKey ^ 0x17ef01326b1eL;
                    int sendHigh = (int) (sendKey >>> 48);
                    long sendLow = sendKey << 16 >>> 16;
                    long resolveKey = innerKey ^ 0x32432f6e8917L;
                    int resolveHigh = (int) (resolveKey >>> 48);
                    long resolveLow = resolveKey << 16 >>> 16;
                    // The send must happen before the resolve below, so that the resolve reads
                    // state that the send has just produced.
                    Object handler = vj.field(4914144842327296436L, innerKey).get(this);
                    Object[] sendArgs = vj.args((short) sendHigh, sendLow, request);
                    Method sendMethod = vj.method(5084912857745364572L, innerKey);
                    try {
                        sendMethod.invoke(handler, sendArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Passes the field value re-read at this moment, plus a split key. This is the
                    // same argument shape as resolveNode, and its result becomes the task's value.
                    Object[] resolveArgs = vj.args(vj.field(4914144842327296436L, innerKey).get(this),
                            (short) resolveHigh, resolveLow);
                    Method resolveMethod = vj.method(4914015485174959030L, innerKey);
                    try {
                        return (com.intellij.i.w.o) resolveMethod.invoke(this, resolveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }, taskKey);
                // The call on this takes the task and taskKey, matching runInBackground's
                // parameters. The future it returns is handed back without waiting for the task.
                Method taskMethod = vj.method(738841457155030828L, key);
                try {
                    return (CompletableFuture) taskMethod.invoke(this, taskArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Reached when the state is nonzero or the value was missing; the returned future
            // comes from a static method given a new q.
            Object[] args = vj.args(new q());
            Method method = vj.method(845184695072906148L, key);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Schedules a task that copies a value within the list handler, resolves a result, and opens
     * links for that handler before returning the resolved value.
     */
    public CompletableFuture runTask(long baseFlag) {
        try {
            long taskKey = baseFlag ^ 0x45872d821787L;
            // The null check on the wl field runs only when the state is 0. With any other state,
            // the task is scheduled without it.
            int state = C.state();
            if (state == 0 && (wl) vj.field(-2552783725661125885L, baseFlag).get(this) == null) {
                ((Logger) vj.field(-2554221287323056991L, baseFlag).get(null))
                        .error(new IllegalStateException(decodeString(1247131050 - (char) -15744,
                                1246999980 + (char) -13605, (int) baseFlag)));
                // A missing handler yields the future made from a new q, after the error has been
                // logged.
                Object[] args = vj.args(new q());
                Method method = vj.method(-2492538790598341258L, baseFlag);
                try {
                    return (CompletableFuture) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // As in the other tasks, the lambda's keys come from a fixed constant and this refers
            // to the enclosing X.
            Object[] taskArgs = vj.args((ThrowableComputable) () -> {
                long innerKey = 129817560237370L;
                long readKey = innerKey ^ 0x641c3affd29dL;
                long writeKey = innerKey ^ 0x618b56c3a7ecL;
                long resolveKey = innerKey ^ 0x6c2c479d8b2fL;
                int resolveHigh = (int) (resolveKey >>> 48);
                long resolveLow = resolveKey << 16 >>> 16;
                long browseKey = innerKey ^ 0x3ba64aef950eL;
                int browseHigh = (int) (browseKey >>> 48);
                long browseLow = browseKey << 16 >>> 16;
                Object target = vj.field(5050083933536295300L, innerKey).get(this);
                // The target and the source are the same field read twice, so the read and the
                // write below act on one object: a value read with readKey is written back with
                // writeKey.
                Object source = vj.field(5050083933536295300L, innerKey).get(this);
                Object[] readArgs = vj.args(readKey);
                Method readMethod = vj.method(4950822682341035234L, innerKey);
                Object current;
                try {
                    current = readMethod.invoke(source, readArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] writeArgs = vj.args(writeKey, current);
                Method writeMethod = vj.method(4950779557590887880L, innerKey);
                try {
                    writeMethod.invoke(target, writeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] resolveArgs = vj.args(vj.field(5050083933536295300L, innerKey).get(this),
                        (short) resolveHigh, resolveLow);
                Method resolveMethod = vj.method(5046927023019936142L, innerKey);
                com.intellij.i.w.o result;
                try {
                    // The result is resolved before the links are opened, so any state change made
                    // by the browse step does not reach the value returned.
                    result = (com.intellij.i.w.o) resolveMethod.invoke(this, resolveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The argument shape (short, handler, long) matches browseHandler. If this call
                // throws, the task fails and the already resolved result is lost.
                Object[] browseArgs = vj.args((short) browseHigh, vj.field(5050083933536295300L, innerKey).get(this),
                        browseLow);
                Method browseMethod = vj.method(5046356877535898845L, innerKey);
                try {
                    browseMethod.invoke(this, browseArgs);
                    return result;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }, taskKey);
            Method taskMethod = vj.method(-2552716039219222018L, baseFlag);
            try {
                return (CompletableFuture) taskMethod.invoke(this, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Sends the entry through a chain of wrap, map, filter and consume calls. The final consumer
     * builds a URL from the entry's data and opens it in the browser, but only when the mapped
     * result passes the predicate.
     */
    private void browseHandler(short see, wl entry, long baseFlag0) {
        try {
            // Rejoins the high 16 bits and the low 48 bits into the key, reversing the split the
            // caller made, so this key matches the caller's derived key.
            long key = (long) see << 48 | baseFlag0 << 16 >>> 16;
            Object[] wrapArgs = vj.args(entry);
            Method wrapMethod = vj.method(-3265484874346044456L, key);
            Object wrapped;
            try {
                // A static call wraps the entry, and the following map, filter and consume calls
                // are each made on the object returned by the step before.
                wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Maps the handler to a result through a no-argument call. Function.apply cannot
            // declare checked exceptions, so failures leave through sneakyThrow.
            Object[] mapArgs = vj.args((Function<wl, com.intellij.i.w.o>) handler -> {
                try {
                    long mapKey = 87752766124130L;
                    Object[] noArgs = vj.noArgs();
                    Method resultMethod = vj.method(-1014433065176995453L, mapKey);
                    try {
                        return (com.intellij.i.w.o) resultMethod.invoke(handler, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method mapMethod = vj.method(-3265300501083221593L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Accepts a result only when a reflective comparison against a new oa returns
            // Boolean.TRUE.
            Object[] filterArgs = vj.args((Predicate<com.intellij.i.w.o>) result -> {
                try {
                    long filterKey = 125028159434864L;
                    long readKey = filterKey ^ 0x227c494586f2L;
                    long compareKey = filterKey ^ 0xdcacf570119L;
                    int flag = C.flag();
                    // When the flag is nonzero and the result is not a wX, the predicate returns
                    // false without reading anything. When the flag is 0, the result is read
                    // whatever its type.
                    if (flag == 0 || result instanceof wX) {
                        wX answer = (wX) result;
                        Boolean expected = Boolean.TRUE;
                        Object[] readArgs = vj.args(readKey);
                        Method readMethod = vj.method(-5633228682383411134L, filterKey);
                        Object value;
                        try {
                            value = readMethod.invoke(answer, readArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] compareArgs = vj.args(new oa(), compareKey);
                        Method compareMethod = vj.method(-5633283451970059472L, filterKey);
                        Object compared;
                        try {
                            compared = compareMethod.invoke(value, compareArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Boolean.TRUE.equals gives false for null or for any non-Boolean value,
                        // so only a real TRUE counts as accepted.
                        boolean equals = expected.equals(compared);
                        // When the flag is 0, the comparison is returned directly. Otherwise a
                        // true comparison returns true, and everything else falls through to
                        // false.
                        if (flag == 0) {
                            return equals;
                        }
                        if (equals) {
                            return true;
                        }
                    }
                    return false;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method filterMethod = vj.method(-3265162096777711211L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(mapped, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Opens the browser for a result that passed the filter. It relies on entry captured
            // from browseHandler's parameter, not on the value the consumer receives.
            Object[] browseArgs = vj.args((Consumer<com.intellij.i.w.o>) result -> {
                try {
                    long browseKey = 44387128583865L;
                    long ownerKey = browseKey ^ 0x4cc79510049L;
                    long numberKey = browseKey ^ 0x6a0a7583e0bfL;
                    long textKey = browseKey ^ 0x797cf4390258L;
                    long sourceKey = browseKey ^ 0x1b8b549d08abL;
                    long nextKey = browseKey ^ 0x387adcc80347L;
                    long templateKey = browseKey ^ 0x23ca60728baL;
                    long urlKey = browseKey ^ 0x1cb75f96756cL;
                    // The state is read inside the consumer, at the moment it runs, and gates the
                    // null-URL check below.
                    int state = C.state();
                    Object[] ownerArgs = vj.args(ownerKey);
                    Method ownerMethod = vj.method(2645816395418147480L, browseKey);
                    Object owner;
                    try {
                        owner = ownerMethod.invoke(entry, ownerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] numberArgs = vj.args(numberKey);
                    Method numberMethod = vj.method(2818715824841959225L, browseKey);
                    int number;
                    try {
                        // The Integer is unboxed, so a null number throws a NullPointerException,
                        // which sneakyThrow rethrows.
                        number = (Integer) numberMethod.invoke(owner, numberArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // For example, a number of 42 becomes the text "42" before it is passed into
                    // the URL builder.
                    String numberText = Integer.toString(number);
                    // The text comes from a field of X, read when the consumer runs, not from the
                    // entry.
                    Object holder = vj.field(2704585062297862621L, browseKey).get(this);
                    Object[] textArgs = vj.args(textKey);
                    Method textMethod = vj.method(2825116623094227836L, browseKey);
                    String text;
                    try {
                        text = (String) textMethod.invoke(holder, textArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] sourceArgs = vj.args(sourceKey);
                    Method sourceMethod = vj.method(2829305340656252704L, browseKey);
                    Object source;
                    try {
                        // A static call starts a chain of three calls: its result gives next, and
                        // next gives the template object used to build the URL.
                        source = sourceMethod.invoke(null, sourceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] nextArgs = vj.args(nextKey);
                    Method nextMethod = vj.method(2820028720951453261L, browseKey);
                    Object next;
                    try {
                        next = nextMethod.invoke(source, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] templateArgs = vj.args(templateKey);
                    Method templateMethod = vj.method(2649581327629255615L, browseKey);
                    Object template;
                    try {
                        template = templateMethod.invoke(next, templateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The URL builder receives the text, the number text and a null fourth
                    // argument, with urlKey first.
                    Object[] urlArgs = vj.args(urlKey, text, numberText, null);
                    Method urlMethod = vj.method(2606857253685357490L, browseKey);
                    String url;
                    try {
                        url = (String) urlMethod.invoke(template, urlArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // With state 0, a null URL ends the consumer quietly and no browser is opened.
                    if (state == 0 && url == null) {
                        return;
                    }
                    // BrowserUtil.browse hands the URL to the system's default browser.
                    BrowserUtil.browse(url);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method browseMethod = vj.method(-3265391018835611418L, key);
            try {
                // The consumer runs only when the filtered result object invokes it; this call
                // returns nothing to the method.
                browseMethod.invoke(filtered, browseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a request from a frame and the given list, then schedules the same send-then-resolve
     * task as callWithList, without the list acceptance or status checks.
     */
    public CompletableFuture scheduleList(long baseFlag0, List list) {
        try {
            long frameKey = baseFlag0 ^ 0x28a52397c1ceL;
            int frameHigh = (int) (frameKey >>> 48);
            long frameLow = frameKey << 16 >>> 16;
            long requestKey = baseFlag0 ^ 0x5b3bd81c020bL;
            long taskKey = baseFlag0 ^ 0x56d81d832daL;
            // A nonzero state skips straight to the q result, exactly as in callWithList.
            int state = C.state();
            unavailable:
            {
                if (state != 0) {
                    break unavailable;
                }
                // With state 0, a missing wf handler is logged and the block is left, so no frame
                // is requested and no task is built.
                if ((wf) vj.field(-445678131985959850L, baseFlag0).get(this) == null) {
                    ((Logger) vj.field(-445621415261740548L, baseFlag0).get(null))
                            .error(new IllegalStateException(decodeString(-435283470 - -(char) -17275,
                                    -435283470 - -(char) -29720, (int) baseFlag0)));
                    break unavailable;
                }
                Object contextHolder = vj.field(-445505654940395739L, baseFlag0).get(this);
                Object[] frameArgs = vj.args((short) frameHigh, frameLow);
                Method frameMethod = vj.method(-534262096333855674L, baseFlag0);
                K frame;
                try {
                    // Unlike callWithList, this method obtains the frame without first checking a
                    // status, so the frame is the first reflective step.
                    frame = (K) frameMethod.invoke(contextHolder, frameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The request holds the frame, a static iX value, the list and requestKey, and the
                // task sends it to the handler.
                og request = new og(frame,
                        (com.intellij.ide.o.i.iX) vj.field(-328029206151269794L, baseFlag0).get(null), list,
                        requestKey);
                // The task first sends the request, then resolves. Its keys come from a fixed
                // constant, so they are the same on every call.
                Object[] taskArgs = vj.args((ThrowableComputable) () -> {
                    long innerKey = 52798910542540L;
                    long sendKey = innerKey ^ 0xf94dc1f9ed0L;
                    int sendHigh = (int) (sendKey >>> 48);
                    long sendLow = sendKey << 16 >>> 16;
                    long resolveKey = innerKey ^ 0x2a38f2437cd9L;
                    int resolveHigh = (int) (resolveKey >>> 48);
                    long resolveLow = resolveKey << 16 >>> 16;
                    Object handler = vj.field(-5621454641833083782L, innerKey).get(this);
                    Object[] sendArgs = vj.args((short) sendHigh, sendLow, request);
                    Method sendMethod = vj.method(-5521653703023041646L, innerKey);
                    try {
                        sendMethod.invoke(handler, sendArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] resolveArgs = vj.args(vj.field(-5621454641833083782L, innerKey).get(this),
                            (short) resolveHigh, resolveLow);
                    Method resolveMethod = vj.method(-5621601228745949576L, innerKey);
                    try {
                        return (com.intellij.i.w.o) resolveMethod.invoke(this, resolveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }, taskKey);
                Method taskMethod = vj.method(-445945822283084637L, baseFlag0);
                try {
                    // The future from the call on this, which takes a task and a key, is returned
                    // as is.
                    return (CompletableFuture) taskMethod.invoke(this, taskArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = vj.args(new q());
            Method method = vj.method(-561267942728456149L, baseFlag0);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Schedules a task that sends the given asset to the root handler, resolves the outcome and
     * returns it cast to b.
     */
    public CompletableFuture openLink(@NotNull com.intellij.ide.o.i.b asset, long baseFlag0) {
        try {
            long taskKey = baseFlag0 ^ 0x5ff22dfb4577L;
            int flag = C.flag();
            // The result starts as this and is replaced only when the block below runs and assigns
            // the scheduled future.
            Object result = this;
            // A non-negative flag is required for the check and the scheduling inside the block.
            if (baseFlag0 >= 0L) {
                // Here the null check runs only when the flag is nonzero. This is the opposite
                // polarity to the methods that check when the state is 0.
                if (flag != 0 && (wf) vj.field(-8179108093709106181L, baseFlag0).get(this) == null) {
                    ((Logger) vj.field(-8179223909176502703L, baseFlag0).get(null))
                            .error(new IllegalStateException(decodeString(1244509650 - 5112, 1244509650 + 7333,
                                    (int) baseFlag0)));
                    Object[] args = vj.args(new q());
                    Method method = vj.method(-8099544331239006330L, baseFlag0);
                    try {
                        return (CompletableFuture) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] taskArgs = vj.args((ThrowableComputable) () -> {
                    long innerKey = 76104659986250L;
                    long sendKey = innerKey ^ 0x5d8a3da5a70cL;
                    int sendHigh = (int) (sendKey >>> 48);
                    long sendLow = sendKey << 16 >>> 16;
                    long resolveKey = innerKey ^ 0x5f0ab934a95fL;
                    int resolveHigh = (int) (resolveKey >>> 48);
                    long resolveLow = resolveKey << 16 >>> 16;
                    Object handler = vj.field(7240347819975289340L, innerKey).get(this);
                    // The asset is the payload sent to the handler. It is captured by the lambda
                    // and read only when the task runs.
                    Object[] sendArgs = vj.args((short) sendHigh, sendLow, asset);
                    Method sendMethod = vj.method(7417705938686690355L, innerKey);
                    try {
                        sendMethod.invoke(handler, sendArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] resolveArgs = vj.args(vj.field(7240347819975289340L, innerKey).get(this),
                            (short) resolveHigh, resolveLow);
                    Method resolveMethod = vj.method(7240233790956989438L, innerKey);
                    Object resolved;
                    try {
                        resolved = resolveMethod.invoke(this, resolveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A resolved value that is not a b throws ClassCastException inside the task,
                    // not in openLink.
                    return (com.intellij.ide.o.i.b) resolved;
                }, taskKey);
                Method taskMethod = vj.method(-8186712631829316850L, baseFlag0);
                try {
                    // The scheduled future becomes the method's result.
                    result = taskMethod.invoke(this, taskArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (CompletableFuture) result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Schedules a task that submits the trimmed URL, checks the response, runs a background
     * verification when needed, and then resolves the final value.
     */
    public CompletableFuture openUrl(@NotNull long baseFlag0, @NotNull String url) {
        try {
            long taskKey = baseFlag0 ^ 0x1cd99f71d59bL;
            int state = C.state();
            Object result = this;
            // The comparison is strict, so a flag of zero, like a negative one, skips the check
            // and the scheduling.
            if (baseFlag0 > 0L) {
                // With state 0, a missing wl handler is logged and a future made from a new q is
                // returned.
                if (state == 0 && (wl) vj.field(2201954436402757919L, baseFlag0).get(this) == null) {
                    ((Logger) vj.field(2202766109393651389L, baseFlag0).get(null))
                            .error(new IllegalStateException(decodeString(-123205800 + -(char) -10718,
                                    -123205800 + -(char) -15171, (int) baseFlag0)));
                    Object[] args = vj.args(new q());
                    Method method = vj.method(2266683300212035434L, baseFlag0);
                    try {
                        return (CompletableFuture) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] taskArgs = vj.args((ThrowableComputable) () -> {
                    long innerKey = 25974779027801L;
                    long queryKey = innerKey ^ 0x56e29c38fL;
                    long readKey = innerKey ^ 0x4455933817dbL;
                    long compareKey = innerKey ^ 0x6be3152a9030L;
                    long checkKey = innerKey ^ 0x1427deace963L;
                    long resolveKey = innerKey ^ 0xda27f77ef4cL;
                    int resolveHigh = (int) (resolveKey >>> 48);
                    long resolveLow = resolveKey << 16 >>> 16;
                    int innerState = C.state();
                    Object handler = vj.field(2483419750499941863L, innerKey).get(this);
                    // The URL is trimmed inside the task, so "  abc  " is submitted as "abc". A
                    // null url throws a NullPointerException when the task runs, not when openUrl
                    // is called.
                    Object[] queryArgs = vj.args(queryKey, url.trim());
                    Method queryMethod = vj.method(2366591339167091115L, innerKey);
                    try {
                        queryMethod.invoke(handler, queryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A null failure means the task may go on to resolve. A non-null one is thrown
                    // out of the task.
                    com.intellij.ide.o.q failure = null;
                    try {
                        Object source = vj.field(2483419750499941863L, innerKey).get(this);
                        Object[] responseArgs = vj.noArgs();
                        Method responseMethod = vj.method(2366459979893782712L, innerKey);
                        com.intellij.i.w.o response;
                        try {
                            response = (com.intellij.i.w.o) responseMethod.invoke(source, responseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object outcome = response;
                        // Only state 0 runs the acceptance check and the verification. With any
                        // other state, the raw response becomes the outcome.
                        if (innerState == 0) {
                            boolean accepted = false;
                            // A response counts as accepted only when it is a wX and its
                            // comparison with a new oa returns exactly Boolean.TRUE.
                            if (outcome instanceof wX) {
                                wX answer = (wX) outcome;
                                Object[] readArgs = vj.args(readKey);
                                Method readMethod = vj.method(2376676253525813611L, innerKey);
                                Object value;
                                try {
                                    value = readMethod.invoke(answer, readArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] compareArgs = vj.args(new oa(), compareKey);
                                Method compareMethod = vj.method(2376749011458626073L, innerKey);
                                Object compared;
                                try {
                                    compared = compareMethod.invoke(value, compareArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                accepted = Boolean.TRUE.equals(compared);
                            }
                            // An accepted response clears the outcome, so no failure is recorded
                            // and no verification runs.
                            if (accepted) {
                                outcome = null;
                            } else {
                                // Run the check in the background and wait for at most five seconds
                                Object[] checkArgs = vj.args((ThrowableComputable) () -> {
                                    // The verification task uses its own fixed key constant,
                                    // separate from the caller's key and the outer task's key.
                                    long checkTaskKey = 24113639588653L;
                                    long verifyKey = checkTaskKey ^ 0x6920029f388dL;
                                    try {
                                        Object verifier = vj.field(812999277993875L, checkTaskKey).get(this);
                                        Object[] verifyArgs = vj.args(verifyKey);
                                        Method verifyMethod = vj.method(8476299239699743L, checkTaskKey);
                                        try {
                                            verifyMethod.invoke(verifier, verifyArgs);
                                            return null;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (com.intellij.ide.o.q error) {
                                        return error;
                                    }
                                }, checkKey);
                                // The verification goes through the same task-and-key method on
                                // this as the outer task, and the returned pending object is
                                // waited on right away.
                                Method checkMethod = vj.method(2483383253982746394L, innerKey);
                                Object pending;
                                try {
                                    pending = checkMethod.invoke(this, checkArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] waitArgs = vj.args(5000L, TimeUnit.MILLISECONDS);
                                Method waitMethod = vj.method(2315455159321351091L, innerKey);
                                try {
                                    outcome = waitMethod.invoke(pending, waitArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                        // A non-q outcome fails this cast. The catch below then discards that
                        // exception together with any throwable from the response, the comparison
                        // or the wait.
                        failure = (com.intellij.ide.o.q) outcome;
                    } catch (Throwable ignored) {
                        // a check that fails to run leaves no failure recorded
                    }
                    // A recorded failure is thrown out of the task, so the future returned by
                    // openUrl carries it rather than a resolved value.
                    if (innerState != 0 || failure != null) {
                        throw failure;
                    }
                    // Runs only after the checks pass; the resolved value is the task's result.
                    Object[] resolveArgs = vj.args(vj.field(2483419750499941863L, innerKey).get(this),
                            (short) resolveHigh, resolveLow);
                    Method resolveMethod = vj.method(2479558068325985773L, innerKey);
                    try {
                        return (com.intellij.i.w.o) resolveMethod.invoke(this, resolveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }, taskKey);
                Method taskMethod = vj.method(2201898578167114722L, baseFlag0);
                try {
                    result = taskMethod.invoke(this, taskArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (CompletableFuture) result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Schedules a task that snapshots the root handler's state, sends a frame-only request, and
     * returns the list the handler produces. The snapshot is restored afterwards whether the
     * request succeeds or fails.
     */
    public CompletableFuture fetchItems(long baseFlag0) {
        try {
            long taskKey = baseFlag0 ^ 0x706934f63b14L;
            int flag = C.flag();
            // The check and the logged error happen only when the flag is nonzero; otherwise the
            // task is scheduled even if the handler is missing.
            if (flag != 0 && (wf) vj.field(-1144240735214682728L, baseFlag0).get(this) == null) {
                ((Logger) vj.field(-1144300595882334158L, baseFlag0).get(null))
                        .error(new IllegalStateException(decodeString(1394715870 - (char) -13019,
                                1394584800 + (char) -204, (int) baseFlag0)));
                Object[] args = vj.args(new q());
                Method method = vj.method(-1010058921916423707L, baseFlag0);
                try {
                    return (CompletableFuture) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] taskArgs = vj.args((ThrowableComputable) () -> {
                long innerKey = 135634663127777L;
                long snapshotKey = innerKey ^ 0x48a3004234c2L;
                long frameKey = innerKey ^ 0x552b227301cfL;
                int frameHigh = (int) (frameKey >>> 48);
                long frameLow = frameKey << 16 >>> 16;
                long requestKey = innerKey ^ 0x35ce1e57f6e8L;
                long sendKey = innerKey ^ 0x44ca0fbb16fdL;
                int sendHigh = (int) (sendKey >>> 48);
                long sendLow = sendKey << 16 >>> 16;
                long listKey = innerKey ^ 0x4a0f7b141a76L;
                long restoreKey = innerKey ^ 0x63e6a576faa7L;
                int restoreHigh = (int) (restoreKey >>> 48);
                long restoreLow = restoreKey << 16 >>> 16;
                // The snapshot is taken before the try. If taking it throws, the finally block is
                // never entered, so there is nothing to restore.
                Object handler = vj.field(4166356972799915095L, innerKey).get(this);
                Object[] snapshotArgs = vj.args(snapshotKey);
                Method snapshotMethod = vj.method(4283530234005498744L, innerKey);
                com.intellij.ide.o.i.b snapshot;
                try {
                    snapshot = (com.intellij.ide.o.i.b) snapshotMethod.invoke(handler, snapshotArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    try {
                        Object target = vj.field(4166356972799915095L, innerKey).get(this);
                        Object contextHolder = vj.field(4165903844875523876L, innerKey).get(this);
                        Object[] frameArgs = vj.args((short) frameHigh, frameLow);
                        Method frameMethod = vj.method(4077049564152226887L, innerKey);
                        K frame;
                        try {
                            frame = (K) frameMethod.invoke(contextHolder, frameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // This request is built with the two-argument og constructor, from the
                        // frame and requestKey only, so no caller list is sent.
                        Object[] sendArgs = vj.args((short) sendHigh, sendLow, new og(frame, requestKey));
                        Method sendMethod = vj.method(4283607591108733887L, innerKey);
                        try {
                            sendMethod.invoke(target, sendArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object source = vj.field(4166356972799915095L, innerKey).get(this);
                        Object[] listArgs = vj.args(listKey);
                        Method listMethod = vj.method(4076190672094272692L, innerKey);
                        try {
                            // The handler's list is read only after the send has completed.
                            return (List) listMethod.invoke(source, listArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (com.intellij.ide.o.A ignored) {
                        Object[] emptyArgs = vj.noArgs();
                        Method emptyMethod = vj.method(4270191763968282369L, innerKey);
                        try {
                            return (List) emptyMethod.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } finally {
                    // Put back the state saved before the request
                    Object holder = vj.field(4166356972799915095L, innerKey).get(this);
                    // The restore runs after a normal return, after an A has been handled, and
                    // after any other throwable. If the restore itself throws, that exception
                    // replaces the pending return value or exception.
                    Object[] restoreArgs = vj.args((short) restoreHigh, restoreLow, snapshot);
                    Method restoreMethod = vj.method(4277225768497093016L, innerKey);
                    try {
                        restoreMethod.invoke(holder, restoreArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }, taskKey);
            Method taskMethod = vj.method(-1152398516697348755L, baseFlag0);
            try {
                return (CompletableFuture) taskMethod.invoke(this, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Resets the tree handler, submits a request whose reply can trigger the caller's Runnable,
     * and resolves the result. A failure may clean up the handler before the error is rethrown.
     */
    public CompletableFuture runWithCallback(@NotNull short baseFlag0, @NotNull @Nullable String concurrent,
                                             @Nullable Runnable baseFlag1, long baseFlag) {
        try {
            // Joins baseFlag0 as the top 16 bits with the low 48 bits of baseFlag. For example,
            // 0x0002 and 0x7 give 0x0002000000000007.
            long key = (long) baseFlag0 << 48 | baseFlag << 16 >>> 16;
            long taskKey = key ^ 0x2e5bf9b02d67L;
            int state = C.state();
            Object result = this;
            // A negative baseFlag skips everything. The method then returns the this value set
            // above instead of a scheduled future.
            if (baseFlag >= 0L) {
                // With state 0, a missing wY handler is logged and a future made from a new q is
                // returned.
                if (state == 0 && (wY) vj.field(-1842141135604278561L, key).get(this) == null) {
                    ((Logger) vj.field(-1842536737437614527L, key).get(null))
                            .error(new IllegalStateException(decodeString(-1637457510 - -26672,
                                    -1637457510 - -22733, (int) key)));
                    Object[] args = vj.args(new q());
                    Method method = vj.method(-1762927317934196842L, key);
                    try {
                        return (CompletableFuture) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] taskArgs = vj.args((ThrowableComputable) () -> {
                    long innerKey = 55966293473679L;
                    long resetKey = innerKey ^ 0xf416c820044L;
                    long optionsKey = innerKey ^ 0x1e56c63e04e1L;
                    long submitKey = innerKey ^ 0x20e457dd0091L;
                    long resolveKey = innerKey ^ 0x28db6d07779aL;
                    int resolveHigh = (int) (resolveKey >>> 48);
                    long resolveLow = resolveKey << 16 >>> 16;
                    long checkKey = innerKey ^ 0xd1dfb30b85eL;
                    int checkHigh = (int) (checkKey >>> 48);
                    long checkLow = checkKey << 16 >>> 16;
                    long messageKey = innerKey ^ 0x20b574a70977L;
                    int messageHigh = (int) (messageKey >>> 48);
                    long messageLow = messageKey << 16 >>> 16;
                    long cleanupKey = innerKey ^ 0x1f799088324cL;
                    int cleanupHigh = (int) (cleanupKey >>> 48);
                    long cleanupLow = cleanupKey << 16 >>> 16;
                    // The flag is read once when the task starts, and it controls the extra checks
                    // in the catch for R.
                    int innerFlag = C.flag();
                    try {
                        Object handler = vj.field(-4990699356563683827L, innerKey).get(this);
                        Object[] resetArgs = vj.args(resetKey);
                        Method resetMethod = vj.method(-4923518344822677704L, innerKey);
                        try {
                            // The reset must run before the submit, so that the new request starts
                            // from a reset handler.
                            resetMethod.invoke(handler, resetArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object target = vj.field(-4990699356563683827L, innerKey).get(this);
                        // The submitted object carries the concurrent string, optionsKey and a
                        // reply consumer. That consumer may run on whatever thread delivers the
                        // reply.
                        Object[] submitArgs = vj.args(submitKey,
                                new com.intellij.ide.asset.O(concurrent, optionsKey,
                                        (Consumer<com.intellij.ide.o.i.iY>) reply -> {
                                            int callbackState = C.state();
                                            // A null reply is ignored and never runs the callback.
                                            if (reply == null) {
                                                return;
                                            }
                                            // With state 0, a null Runnable ends the callback
                                            // quietly; otherwise baseFlag1 runs once for each
                                            // non-null reply.
                                            if (callbackState == 0 && baseFlag1 == null) {
                                                return;
                                            }
                                            baseFlag1.run();
                                        }));
                        Method submitMethod = vj.method(-4924674639084638647L, innerKey);
                        try {
                            submitMethod.invoke(target, submitArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] resolveArgs = vj.args(vj.field(-4990699356563683827L, innerKey).get(this),
                                (short) resolveHigh, resolveLow);
                        Method resolveMethod = vj.method(-4990254932445186757L, innerKey);
                        Object resolved;
                        try {
                            resolved = resolveMethod.invoke(this, resolveArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // A resolved value that is not an s fails this cast. The
                        // ClassCastException then reaches the generic catch below, which cleans
                        // up.
                        return (com.intellij.ide.o.i.s) resolved;
                    } catch (com.intellij.ide.o.R error) {
                        // When the flag is 0, an R is rethrown with no cleanup at all.
                        if (innerFlag != 0) {
                            Object[] checkArgs = vj.args((short) checkHigh, checkLow);
                            Method checkMethod = vj.method(-4963135253969941342L, innerKey);
                            boolean needsCleanup;
                            try {
                                needsCleanup = (Boolean) checkMethod.invoke(error, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Cleanup runs when the first check returns true, or when it returns
                            // false and the error's message is null. For example, a false check
                            // with message "x" skips cleanup.
                            if (!needsCleanup) {
                                Object[] messageArgs = vj.args((short) messageHigh, messageLow);
                                Method messageMethod = vj.method(-4963061637822623681L, innerKey);
                                String message;
                                try {
                                    message = (String) messageMethod.invoke(error, messageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                needsCleanup = message == null;
                            }
                            if (needsCleanup) {
                                Object holder = vj.field(-4990699356563683827L, innerKey).get(this);
                                Object[] cleanupArgs = vj.args((short) cleanupHigh, cleanupLow);
                                Method cleanupMethod = vj.method(-4962972539975449102L, innerKey);
                                try {
                                    cleanupMethod.invoke(holder, cleanupArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                        // An exception thrown inside a catch clause is not caught by a later
                        // clause of the same try, so this R never reaches the cleanup below.
                        throw error;
                    } catch (Throwable error) {
                        Object holder = vj.field(-4990699356563683827L, innerKey).get(this);
                        Object[] cleanupArgs = vj.args((short) cleanupHigh, cleanupLow);
                        Method cleanupMethod = vj.method(-4962972539975449102L, innerKey);
                        try {
                            cleanupMethod.invoke(holder, cleanupArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw error;
                    }
                }, taskKey);
                Method taskMethod = vj.method(-1841262421271424226L, key);
                try {
                    result = taskMethod.invoke(this, taskArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (CompletableFuture) result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Schedules a task that only resolves a value from the node handler; it sends nothing first.
     */
    public CompletableFuture fetchValue(long baseFlag0) {
        try {
            long taskKey = baseFlag0 ^ 0x2378aacf7239L;
            int state = C.state();
            // With state 0, a missing wG handler is logged and a future made from a new q is
            // returned.
            if (state == 0 && (wG) vj.field(-5102058764184561963L, baseFlag0).get(this) == null) {
                ((Logger) vj.field(-5101465972085939937L, baseFlag0).get(null))
                        .error(new IllegalStateException(decodeString(-853921050 + -(char) -25519,
                                -853921050 - 14303, (int) baseFlag0)));
                Object[] args = vj.args(new q());
                Method method = vj.method(-5127665030349952824L, baseFlag0);
                try {
                    return (CompletableFuture) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] taskArgs = vj.args((ThrowableComputable) () -> {
                long innerKey = 49284918436664L;
                long resolveKey = innerKey ^ 0x36eecc03ad2dL;
                // The split of the fixed key is written inline here, but it has the same shape as
                // the other resolve calls: field value, high 16 bits as a short, low 48 bits.
                Object[] resolveArgs = vj.args(vj.field(6920577450448228334L, innerKey).get(this),
                        (short) (int) (resolveKey >>> 48), resolveKey << 16 >>> 16);
                Method resolveMethod = vj.method(6919802412717993868L, innerKey);
                try {
                    return (com.intellij.i.w.o) resolveMethod.invoke(this, resolveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }, taskKey);
            Method taskMethod = vj.method(-5103553962407621568L, baseFlag0);
            try {
                return (CompletableFuture) taskMethod.invoke(this, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Stores the context through a field, looks up an entry with a second key, and returns a value
     * read from that entry, or null.
     */
    @Nullable
    private com.intellij.i.w.o resolveNode(com.intellij.ide.o.S context, short listener, long service) throws Exception {
        try {
            // Rejoins the caller's split key. resolveNode always receives a short and a long pair
            // that was built by the same split.
            long key = (long) listener << 48 | service << 16 >>> 16;
            long storeKey = key ^ 0x1bf05d06ad55L;
            long lookupKey = key ^ 0x47ed38174c8eL;
            long resultKey = key ^ 0x3e6789e58f6aL;
            int state = C.state();
            // The store and the lookup both target the same field, and both take a second field
            // value as their first argument.
            Object store = vj.field(-3664730939729442147L, key).get(this);
            Object[] storeArgs = vj.args(vj.field(-3664611044743812751L, key).get(this), storeKey, context);
            Method storeMethod = vj.method(-3482372348299200915L, key);
            try {
                // The store must come before the lookup, so that the lookup can find the context
                // that was just stored.
                storeMethod.invoke(store, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object lookup = vj.field(-3664730939729442147L, key).get(this);
            Object[] lookupArgs = vj.args(vj.field(-3664611044743812751L, key).get(this), lookupKey);
            Method lookupMethod = vj.method(-3715452462345843074L, key);
            com.intellij.ide.o.M entry;
            try {
                entry = (com.intellij.ide.o.M) lookupMethod.invoke(lookup, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result = entry;
            // For a non-negative service key, a null entry with state 0 returns null; any other
            // entry is read through a further reflective call.
            if (service >= 0L) {
                if (state == 0 && entry == null) {
                    return null;
                }
                Object[] resultArgs = vj.args(resultKey);
                Method resultMethod = vj.method(-3478191849088170093L, key);
                try {
                    result = resultMethod.invoke(entry, resultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The declared throws Exception is never used by the method body; every failure leaves
            // through sneakyThrow.
            return (com.intellij.i.w.o) result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Hands a task to a runner taken from a field and returns a future right away. A Runnable
     * completes that future with the task's result, or fails it with the task's error.
     */
    private CompletableFuture runInBackground(ThrowableComputable task, long service) {
        try {
            // The future is created here and completed only by the Runnable, so callers receive it
            // before the task has run.
            CompletableFuture future = new CompletableFuture<>();
            Object runner = vj.field(-3816137361076109585L, service).get(this);
            Object[] runArgs = vj.args((Runnable) () -> {
                try {
                    long innerKey = 37567434702597L;
                    long cancelKey = innerKey ^ 0x1448595714d1L;
                    try {
                        // compute runs while the argument array is being built, so the completion
                        // call happens only after the task has produced its value.
                        Object[] completeArgs = vj.args(task.compute());
                        Method completeMethod = vj.method(-4692587088371809109L, innerKey);
                        try {
                            completeMethod.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (com.intellij.ide.o.r error) {
                        Object handler = vj.field(-4885251071371455808L, innerKey).get(this);
                        Object[] cancelArgs = vj.args(cancelKey);
                        Method cancelMethod = vj.method(-4787054801657517985L, innerKey);
                        try {
                            cancelMethod.invoke(handler, cancelArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] failArgs = vj.args(error);
                        Method failMethod = vj.method(-4885063994328591951L, innerKey);
                        try {
                            failMethod.invoke(future, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable error) {
                        Object[] failArgs = vj.args(error);
                        Method failMethod = vj.method(-4885063994328591951L, innerKey);
                        try {
                            failMethod.invoke(future, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method runMethod = vj.method(-3942551749034992367L, service);
            try {
                // The future is returned right after the Runnable is handed off; nothing here
                // waits for the runner.
                runMethod.invoke(runner, runArgs);
                return future;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the cached string when one exists. Otherwise it decodes the table entry for the
     * index, caches it and returns it. The first argument must combine with k to give an index
     * below 18, the size of both tables.
     */
    private static String decodeString(int baseFlag, int lib, int k) {
        // 1. Calculate index into static data table
        int index = (baseFlag ^ k ^ 0x2C93) & 0xFFFF;

        // 2. Check if we already decoded this string before
        if (DECODED_CACHE[index] == null) {
            // 3. Retrieve the obfuscated data
            char[] data = ENCODED_STRINGS[index].toCharArray();

            // 4. Derive keys for XOR decryption
            int combinedKey = lib ^ k;

            // Base offset selected by the first character
            int keyBase;
            // The low byte of the first encoded char selects keyBase. Cases 0 to 254 are listed,
            // so the default applies only to 255.
            switch (data[0] & 0xFF) {
                case 0: keyBase = 18; break;
                case 1: keyBase = 84; break;
                case 2: keyBase = 14; break;
                case 3: keyBase = 161; break;
                case 4: keyBase = 151; break;
                case 5: keyBase = 211; break;
                case 6: keyBase = 215; break;
                case 7: keyBase = 164; break;
                case 8: keyBase = 67; break;
                case 9: keyBase = 112; break;
                case 10: keyBase = 167; break;
                case 11: keyBase = 245; break;
                case 12: keyBase = 50; break;
                case 13: keyBase = 175; break;
                case 14: keyBase = 186; break;
                case 15: keyBase = 153; break;
                case 16: keyBase = 71; break;
                case 17: keyBase = 193; break;
                case 18: keyBase = 232; break;
                case 19: keyBase = 54; break;
                case 20: keyBase = 207; break;
                case 21: keyBase = 60; break;
                case 22: keyBase = 255; break;
                case 23: keyBase = 73; break;
                case 24: keyBase = 45; break;
                case 25: keyBase = 66; break;
                case 26: keyBase = 75; break;
                case 27: keyBase = 83; break;
                case 28: keyBase = 143; break;
                case 29: keyBase = 77; break;
                case 30: keyBase = 203; break;
                case 31: keyBase = 111; break;
                case 32: keyBase = 91; break;
                case 33: keyBase = 86; break;
                case 34: keyBase = 214; break;
                case 35: keyBase = 190; break;
                case 36: keyBase = 21; break;
                case 37: keyBase = 251; break;
                case 38: keyBase = 13; break;
                case 39: keyBase = 23; break;
                case 40: keyBase = 100; break;
                case 41: keyBase = 34; break;
                case 42: keyBase = 32; break;
                case 43: keyBase = 229; break;
                case 44: keyBase = 132; break;
                case 45: keyBase = 221; break;
                case 46: keyBase = 107; break;
                case 47: keyBase = 69; break;
                case 48: keyBase = 99; break;
                case 49: keyBase = 0; break;
                case 50: keyBase = 127; break;
                case 51: keyBase = 105; break;
                case 52: keyBase = 82; break;
                case 53: keyBase = 103; break;
                case 54: keyBase = 55; break;
                case 55: keyBase = 70; break;
                case 56: keyBase = 101; break;
                case 57: keyBase = 226; break;
                case 58: keyBase = 76; break;
                case 59: keyBase = 119; break;
                case 60: keyBase = 134; break;
                case 61: keyBase = 110; break;
                case 62: keyBase = 53; break;
                case 63: keyBase = 106; break;
                case 64: keyBase = 166; break;
                case 65: keyBase = 31; break;
                case 66: keyBase = 97; break;
                case 67: keyBase = 225; break;
                case 68: keyBase = 185; break;
                case 69: keyBase = 15; break;
                case 70: keyBase = 241; break;
                case 71: keyBase = 227; break;
                case 72: keyBase = 12; break;
                case 73: keyBase = 38; break;
                case 74: keyBase = 200; break;
                case 75: keyBase = 187; break;
                case 76: keyBase = 19; break;
                case 77: keyBase = 30; break;
                case 78: keyBase = 247; break;
                case 79: keyBase = 222; break;
                case 80: keyBase = 81; break;
                case 81: keyBase = 199; break;
                case 82: keyBase = 95; break;
                case 83: keyBase = 244; break;
                case 84: keyBase = 179; break;
                case 85: keyBase = 198; break;
                case 86: keyBase = 33; break;
                case 87: keyBase = 59; break;
                case 88: keyBase = 172; break;
                case 89: keyBase = 137; break;
                case 90: keyBase = 49; break;
                case 91: keyBase = 148; break;
                case 92: keyBase = 3; break;
                case 93: keyBase = 11; break;
                case 94: keyBase = 37; break;
                case 95: keyBase = 102; break;
                case 96: keyBase = 42; break;
                case 97: keyBase = 248; break;
                case 98: keyBase = 178; break;
                case 99: keyBase = 157; break;
                case 100: keyBase = 150; break;
                case 101: keyBase = 240; break;
                case 102: keyBase = 254; break;
                case 103: keyBase = 94; break;
                case 104: keyBase = 160; break;
                case 105: keyBase = 20; break;
                case 106: keyBase = 27; break;
                case 107: keyBase = 7; break;
                case 108: keyBase = 170; break;
                case 109: keyBase = 231; break;
                case 110: keyBase = 28; break;
                case 111: keyBase = 125; break;
                case 112: keyBase = 79; break;
                case 113: keyBase = 182; break;
                case 114: keyBase = 65; break;
                case 115: keyBase = 210; break;
                case 116: keyBase = 173; break;
                case 117: keyBase = 238; break;
                case 118: keyBase = 22; break;
                case 119: keyBase = 92; break;
                case 120: keyBase = 140; break;
                case 121: keyBase = 138; break;
                case 122: keyBase = 90; break;
                case 123: keyBase = 159; break;
                case 124: keyBase = 64; break;
                case 125: keyBase = 201; break;
                case 126: keyBase = 147; break;
                case 127: keyBase = 188; break;
                case 128: keyBase = 57; break;
                case 129: keyBase = 47; break;
                case 130: keyBase = 1; break;
                case 131: keyBase = 130; break;
                case 132: keyBase = 114; break;
                case 133: keyBase = 41; break;
                case 134: keyBase = 217; break;
                case 135: keyBase = 212; break;
                case 136: keyBase = 96; break;
                case 137: keyBase = 224; break;
                case 138: keyBase = 46; break;
                case 139: keyBase = 98; break;
                case 140: keyBase = 43; break;
                case 141: keyBase = 40; break;
                case 142: keyBase = 181; break;
                case 143: keyBase = 88; break;
                case 144: keyBase = 116; break;
                case 145: keyBase = 191; break;
                case 146: keyBase = 120; break;
                case 147: keyBase = 144; break;
                case 148: keyBase = 58; break;
                case 149: keyBase = 230; break;
                case 150: keyBase = 176; break;
                case 151: keyBase = 213; break;
                case 152: keyBase = 204; break;
                case 153: keyBase = 10; break;
                case 154: keyBase = 155; break;
                case 155: keyBase = 39; break;
                case 156: keyBase = 177; break;
                case 157: keyBase = 113; break;
                case 158: keyBase = 135; break;
                case 159: keyBase = 68; break;
                case 160: keyBase = 52; break;
                case 161: keyBase = 237; break;
                case 162: keyBase = 139; break;
                case 163: keyBase = 109; break;
                case 164: keyBase = 208; break;
                case 165: keyBase = 74; break;
                case 166: keyBase = 162; break;
                case 167: keyBase = 220; break;
                case 168: keyBase = 228; break;
                case 169: keyBase = 133; break;
                case 170: keyBase = 63; break;
                case 171: keyBase = 44; break;
                case 172: keyBase = 61; break;
                case 173: keyBase = 29; break;
                case 174: keyBase = 233; break;
                case 175: keyBase = 250; break;
                case 176: keyBase = 202; break;
                case 177: keyBase = 26; break;
                case 178: keyBase = 25; break;
                case 179: keyBase = 168; break;
                case 180: keyBase = 72; break;
                case 181: keyBase = 235; break;
                case 182: keyBase = 85; break;
                case 183: keyBase = 249; break;
                case 184: keyBase = 108; break;
                case 185: keyBase = 8; break;
                case 186: keyBase = 246; break;
                case 187: keyBase = 239; break;
                case 188: keyBase = 218; break;
                case 189: keyBase = 121; break;
                case 190: keyBase = 242; break;
                case 191: keyBase = 126; break;
                case 192: keyBase = 234; break;
                case 193: keyBase = 128; break;
                case 194: keyBase = 48; break;
                case 195: keyBase = 56; break;
                case 196: keyBase = 24; break;
                case 197: keyBase = 131; break;
                case 198: keyBase = 136; break;
                case 199: keyBase = 196; break;
                case 200: keyBase = 158; break;
                case 201: keyBase = 142; break;
                case 202: keyBase = 80; break;
                case 203: keyBase = 35; break;
                case 204: keyBase = 205; break;
                case 205: keyBase = 253; break;
                case 206: keyBase = 171; break;
                case 207: keyBase = 17; break;
                case 208: keyBase = 129; break;
                case 209: keyBase = 152; break;
                case 210: keyBase = 197; break;
                case 211: keyBase = 104; break;
                case 212: keyBase = 5; break;
                case 213: keyBase = 51; break;
                case 214: keyBase = 145; break;
                case 215: keyBase = 243; break;
                case 216: keyBase = 184; break;
                case 217: keyBase = 87; break;
                case 218: keyBase = 156; break;
                case 219: keyBase = 149; break;
                case 220: keyBase = 195; break;
                case 221: keyBase = 4; break;
                case 222: keyBase = 163; break;
                case 223: keyBase = 115; break;
                case 224: keyBase = 2; break;
                case 225: keyBase = 141; break;
                case 226: keyBase = 223; break;
                case 227: keyBase = 78; break;
                case 228: keyBase = 219; break;
                case 229: keyBase = 154; break;
                case 230: keyBase = 9; break;
                case 231: keyBase = 189; break;
                case 232: keyBase = 169; break;
                case 233: keyBase = 236; break;
                case 234: keyBase = 122; break;
                case 235: keyBase = 209; break;
                case 236: keyBase = 174; break;
                case 237: keyBase = 183; break;
                case 238: keyBase = 192; break;
                case 239: keyBase = 6; break;
                case 240: keyBase = 206; break;
                case 241: keyBase = 165; break;
                case 242: keyBase = 89; break;
                case 243: keyBase = 62; break;
                case 244: keyBase = 36; break;
                case 245: keyBase = 118; break;
                case 246: keyBase = 180; break;
                case 247: keyBase = 194; break;
                case 248: keyBase = 16; break;
                case 249: keyBase = 117; break;
                case 250: keyBase = 123; break;
                case 251: keyBase = 124; break;
                case 252: keyBase = 93; break;
                case 253: keyBase = 252; break;
                case 254: keyBase = 146; break;
                default: keyBase = 216; break;
            }

            // Low byte key stream
            int keyStreamLow = (combinedKey & 0xFF) - keyBase;
            // Subtraction with wraparound into 0 to 255. For example, a low byte of 16 with a
            // keyBase of 18 gives -2, which becomes 254.
            if (keyStreamLow < 0) keyStreamLow += 256;

            // High byte key stream
            int keyStreamHigh = ((combinedKey & 0xFFFF) >>> 8) - keyBase;
            // Takes bits 8 to 15 of combinedKey, so for 0x1234 the high byte is 0x12, which is 18,
            // before keyBase is subtracted with the same wraparound.
            if (keyStreamHigh < 0) keyStreamHigh += 256;

            // The two running keys start from the derived values and change after every char of
            // their own parity.
            int currentLow = keyStreamLow;
            int currentHigh = keyStreamHigh;

            // 5. Decrypt loop
            for (int i = 0; i < data.length; i++) {
                // Each key is updated from the char it just decoded, so a char depends on every
                // earlier char of the same parity and decoding must run front to back. The
                // rotation turns 0x01 into 0x20. The 0xFF mask drops bits shifted above bit 7, so
                // 0xFF rotates to 0x1FFF and masks back to 0xFF.
                if (i % 2 == 0) {
                    // Even index (0, 2, 4...) uses first key
                    data[i] ^= currentLow;

                    // Update key: rotate right 3 within the byte, XOR with the decoded char
                    currentLow = ((currentLow >>> 3 | currentLow << 5) ^ data[i]) & 0xFF;
                } else {
                    // Odd index (1, 3, 5...) uses second key
                    data[i] ^= currentHigh;

                    // Update key: rotate right 3 within the byte, XOR with the decoded char
                    currentHigh = ((currentHigh >>> 3 | currentHigh << 5) ^ data[i]) & 0xFF;
                }
            }

            // 6. Cache result
            DECODED_CACHE[index] = new String(data).intern();
        }

        // 7. Return cached string
        return DECODED_CACHE[index];
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Through erasure, the cast to T is unchecked at run time, so a checked exception is
        // thrown without being declared. The RuntimeException return type lets callers write throw
        // sneakyThrow(t) as a statement that ends the block.
        throw (T) thrown;
    }
}
