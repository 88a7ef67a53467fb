/*
 * Runs a set of asynchronous operations that each return a CompletableFuture, built on service
 * objects that the constructor picks by type from one collection returned by the store. Every
 * public method, when the string from h.U() is non-null, first tests that a service value it
 * depends on is present; if it is not, it logs an error and returns a future built from a new S
 * instance. Otherwise the work is packed into a ThrowableComputable and handed, with a key derived
 * by XOR from the caller's key, to a method invoked reflectively on this object. Calls go through
 * Method objects from w6.d and values are read through w6.c, each selected by a fixed id plus the
 * current key. Message text comes from an 18-entry table unpacked at class load and decoded on
 * demand by decode, and checked exceptions leave unwrapped through sneakyThrow.
 */
package com.intellij.ide.U.E;

import com.intellij.U.K.U;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.U.U.X9;
import com.intellij.ide.U.U.u7;
import com.intellij.ide.U.U.uD;
import com.intellij.ide.U.U.uJ;
import com.intellij.ide.U.U.un;
import com.intellij.ide.U.U.uv;
import com.intellij.ide.U.U.uy;
import com.intellij.ide.U.U.w6;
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
 * Holds the settings, store and context given at construction, the shared application executor,
 * and up to four optional service values chosen by type. None of the fields is reassigned after
 * the constructor; the methods read their working values through w6.c rather than naming the
 * fields directly.
 */
public class U5 {
    /**
     * Assigned by the static initializer only after both unpacking passes have finished, so it is
     * the last static state to be set. The methods below obtain their Logger through
     * w6.c(...).get(null) rather than naming this field.
     */
    private static final Logger u;
    @NotNull
    private final ExecutorService X;
    @NotNull
    private final com.intellij.ide.U.K.K U;
    @NotNull
    private final U0 Y;
    @NotNull
    private final com.intellij.ide.U.T Q;
    @Nullable
    private final u7 q;
    @Nullable
    private final uJ K;
    @Nullable
    private final un E;
    @Nullable
    private final uv D;
    /**
     * Packed entries produced by the static initializer, one per chunk in the order the chunks
     * were read, 18 slots in all. decode only reads from this array and never writes to it.
     */
    private static final String[] decodedStrings;
    /**
     * Per-slot results of decode, the same length as decodedStrings. A null slot means that entry
     * has not been decoded yet; once it is filled, later calls for that slot reuse the stored
     * string.
     */
    private static final String[] decodedCache;

    // Unpacks the encrypted string table and sets up the logger
    static {
        // Room for exactly 18 entries. count advances once per chunk across both passes, so the
        // packed data must hold at most 18 chunks in total, or the store into this array throws
        // ArrayIndexOutOfBoundsException.
        String[] decoded = new String[18];
        int count = 0;
        // Source text for the first pass. dataLength bounds the walk, so the loop can tell when
        // the last chunk of this source has been consumed.
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first chunk, which has no length character in front of it. Used as a
        // number, the char is 48. Every later chunk length is read from the data itself.
        char chunkLength = '0';
        // Starts at -1 because the loop increments position before slicing, so the first chunk
        // begins at offset 0.
        int position = -1;
        // Each pass through this loop slices one chunk. continue outer restarts here for each
        // further chunk of the first pass and resets the salt and the mode.
        outer: while (true) {
            // XOR salt for first-pass chunks; the setup for the second pass switches it to 20.
            int salt = 100;
            position++;
            // Chunk layout is a length character followed by that many characters. For example,
            // with chunkLength 5 at position 0 this takes characters 0 to 4; afterwards position
            // moves to 5, the character there gives the next length, and the increment makes the
            // next chunk start at 6.
            String chunk = data.substring(position, position + chunkLength);
            // -1 marks a first-pass chunk and routes its stored result to the default branch of
            // the switch below; the second pass sets the mode to 0.
            int mode = -1;
            // Re-entered after the second-pass setup, so that currentMode picks up the new mode
            // for the chunk that was just sliced.
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int saltValue = salt;
                int ready;
                // Chunks longer than one character begin with the end-of-chunk test, while
                // one-character chunks go straight to the transform step. Either way, each
                // character is transformed exactly once before the string is built.
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                // Alternates between two states: with ready set it checks whether every character
                // has been handled, and with ready clear it transforms the character at index.
                while (true) {
                    if (ready != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int saltCopy = saltValue;
                        limit = limitCopy;
                        // index has reached the chunk length, so every character in buffer has
                        // already been rewritten in place.
                        if (limitCopy <= index) {
                            // Interned so that equal entries share one String instance.
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            // The mode decides what follows the store: a second-pass chunk (0) may
                            // finish the whole initializer, while a first-pass chunk (default) may
                            // hand over to the second source.
                            switch (currentMode) {
                                case 0:
                                    // Second-pass entry stored; position then jumps to the length
                                    // character of the following chunk.
                                    decoded[count++] = value;
                                    // When more data remains, the character at the new position is
                                    // the next chunk's length. The break leaves only the switch,
                                    // and the shared setup below slices that chunk.
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    // Last chunk of the second pass: publish the table, create an
                                    // empty cache of the same size, and only then create the
                                    // logger before leaving the outer loop.
                                    decodedStrings = decoded;
                                    decodedCache = new String[18];
                                    u = Logger.getInstance(U5.class);
                                    break outer;
                                default:
                                    // First-pass entry, stored the same way as a second-pass one.
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        // More first-pass data remains; restarting the outer loop
                                        // resets the salt to 100 and the mode to -1 for the next
                                        // chunk.
                                        continue outer;
                                    }
                                    // First source used up: switch to the second source, whose
                                    // first chunk is 16 characters long and has no length prefix,
                                    // and rewind position to -1 so the increment below lands on 0.
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    position = -1;
                                    break;
                            }
                            // Common setup for a second-pass chunk. It is reached both after the
                            // handover above and after each second-pass chunk that is not the
                            // last.
                            salt = 20;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            // Mode 0 sends the next stored entry to the second-pass branch of the
                            // switch.
                            mode = 0;
                            // Leaves only the transform loop; the mode loop then restarts and
                            // processes the new chunk.
                            break;
                        }
                        // Not finished yet, so drop into the transform step for the character at
                        // index.
                        ready = 0;
                        continue;
                    }
                    // Captures the salt and the buffer for one transform step.
                    int currentSalt = saltValue;
                    char[] target = buffer;
                    int slot = index;
                    while (true) {
                        char[] targetRef = target;
                        int slotRef = slot;
                        int saltRef = currentSalt;
                        // Character to transform, taken from the same array that is rewritten in
                        // place.
                        char original = target[slot];
                        int mask;
                        // The mask repeats every 7 positions, so index 9 uses the same mask as
                        // index 2, since 9 % 7 = 2.
                        switch (index % 7) {
                            case 0:
                                mask = 28;
                                break;
                            case 1:
                                mask = 101;
                                break;
                            case 2:
                                mask = 83;
                                break;
                            case 3:
                                mask = 93;
                                break;
                            case 4:
                                mask = 117;
                                break;
                            case 5:
                                mask = 96;
                                break;
                            default:
                                mask = 7;
                                break;
                        }
                        // Each character is XORed with salt ^ mask. Applying the same step a
                        // second time gives back the input, because XOR is its own inverse.
                        targetRef[slotRef] = (char) (original ^ (saltRef ^ mask));
                        index++;
                        // saltValue is 100 or 20 here and never 0, so after one character control
                        // returns to the end-of-chunk test.
                        if (saltValue != 0) {
                            ready = 1;
                            break;
                        }
                        currentSalt = saltValue;
                        target = buffer;
                        slot = saltValue;
                    }
                }
            }
        }
    }

    /**
     * Builds the object and resolves its optional services: the four nullable fields are filled by
     * type from one collection returned by the store. The long key is not stored; it only selects
     * the reflective method and feeds the derived services key.
     */
    public U5(@NotNull long key, @NotNull com.intellij.ide.U.K.K settings, @NotNull U0 store, @NotNull com.intellij.ide.U.T context) {
        try {
            // Derived key handed to the store call together with the context; the raw key itself
            // is used only to select the Method from w6.d below.
            long servicesKey = key ^ 0x752236e49d17L;
            // The null checks run before any assignment. U(int) ends in an exception on every
            // path, so a null argument here stops construction, and index 0, 1 or 2 names which
            // argument it was.
            if (settings == null) {
                U(0);
            }
            if (store == null) {
                U(1);
            }
            if (context == null) {
                U(2);
            }
            // The shared application pool; nothing in this class submits work to it by naming the
            // field directly.
            X = AppExecutorUtil.getAppExecutorService();
            U = settings;
            Y = store;
            Q = context;
            // Argument array for the store call: the derived key followed by the context.
            Object[] args = w6.a(servicesKey, context);
            Method method = w6.d(8475048862141273320L, key);
            Collection found;
            try {
                // The store is the receiver, and its return value is treated as a Collection of
                // service objects.
                found = (Collection) method.invoke(store, args);
            } catch (InvocationTargetException ex) {
                // Unwraps the reflective wrapper so that the store's own exception propagates; the
                // outer catch then passes it on through sneakyThrow unchanged.
                throw ex.getTargetException();
            }
            Collection services = found;
            // ContainerUtil.find returns the first element that matches the predicate, or null
            // when none does. So when the collection holds two uJ objects only the first is kept,
            // and one object that is an instance of several of these types fills several fields.
            K = (uJ) ContainerUtil.find(services, service -> service instanceof uJ);
            q = (u7) ContainerUtil.find(services, service -> service instanceof u7);
            E = (un) ContainerUtil.find(services, service -> service instanceof un);
            D = (uv) ContainerUtil.find(services, service -> service instanceof uv);
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves the constructor as itself, without a wrapping
            // RuntimeException.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checks the list, then submits work built from it. A null flag or a missing u7 value returns
     * the fallback future made from a new S. Otherwise the list is asked, with a decoded argument,
     * for a Boolean. A false answer, or a status that is not the expected static value, returns a
     * future that a static call builds from an IllegalStateException carrying a decoded message.
     * Only when both checks pass is a request built and run as a task.
     */
    public CompletableFuture u(List list, long key) {
        try {
            // Five per-call keys, each the caller's key XORed with its own constant. They are used
            // for the message lookup, the status call, the source call, the request and the task
            // submission respectively.
            long messageKey = key ^ 0x4a79bdae80f6L;
            long statusKey = key ^ 0x55aea8cb54a1L;
            long sourceKey = key ^ 0x3b0ec0774b6bL;
            long requestKey = key ^ 0x13bd33b704e7L;
            long taskKey = key ^ 0x4f1b98ed613cL;
            // Read once per call; a null value sends the method straight to the fallback future at
            // the end.
            String flag = h.U();
            // Labelled blocks act as jumps. Breaking out of unavailable reaches the fallback at
            // the end, breaking out of invocationFailed rethrows the list call's exception, and
            // falling through reaches the task submission.
            unavailable: {
                InvocationTargetException invocationError;
                IllegalStateException stateError;
                invocationFailed: {
                    Object value;
                    checked: {
                        present: {
                            IllegalStateException failure;
                            try {
                                if (flag == null) {
                                    break unavailable;
                                }
                                // u7 value read from this object; a null value leads to the error
                                // log below instead of the list check.
                                value = (u7) w6.c(29689883763464329L, key).get(this);
                                if (key <= 0L) {
                                    break checked;
                                }
                                // A present u7 skips the error log and continues with the list
                                // check.
                                if (value != null) {
                                    break present;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalStateException rethrown) {
                                    failure = rethrown;
                                    throw passThrough(failure);
                                }
                            }
                            // Missing u7: an IllegalStateException with a decoded message is
                            // logged, not thrown, and the caller receives the fallback future.
                            try {
                                ((Logger) w6.c(29577001420411202L, key).get(null))
                                        .error(new IllegalStateException(decode(683398980 - (char) -10676,
                                        683398980 - (char) -30585, (int) key)));
                                break unavailable;
                            } catch (IllegalStateException caught) {
                                failure = caught;
                            }
                            throw passThrough(failure);
                        }
                        try {
                            // The list is the receiver and a decoded entry is the argument. The
                            // return value is later unboxed as the supported flag.
                            Object[] args = w6.a(decode(683398980 - (char) -10677, 683398980 - 32132, (int) key));
                            Method method = w6.d(180549725370250766L, key);
                            try {
                                value = method.invoke(list, args);
                            } catch (InvocationTargetException ex) {
                                // Kept so that the code after the invocationFailed block can
                                // rethrow the list's own exception.
                                invocationError = ex;
                                break invocationFailed;
                            }
                        } catch (IllegalStateException caught) {
                            stateError = caught;
                            throw passThrough(stateError);
                        }
                    }
                    try {
                        boolean supported;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            // A null return from the list call makes this unboxing throw
                            // NullPointerException, which leaves through the outer catch and
                            // sneakyThrow.
                            supported = (Boolean) value;
                        } catch (InvocationTargetException ex) {
                            invocationError = ex;
                            break invocationFailed;
                        }
                        // Unsupported: a static call builds the message from a decoded entry,
                        // messageKey and an empty Object[] of extra arguments. A second static
                        // call then turns an IllegalStateException with that message into the
                        // returned future, and nothing is submitted.
                        if (!supported) {
                            Object[] args = w6.a(decode(683398980 - (char) -10678, -683398980 - -(char) -21556, (int) key), messageKey,
                                    new Object[0]);
                            Method method = w6.d(206379652135846925L, key);
                            String message;
                            try {
                                message = (String) method.invoke(null, args);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] failArgs = w6.a(new IllegalStateException(message));
                            Method failMethod = w6.d(112042113357116731L, key);
                            try {
                                return (CompletableFuture) failMethod.invoke(null, failArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                    } catch (IllegalStateException caught) {
                        stateError = caught;
                        throw passThrough(stateError);
                    }
                    try {
                        // The status owner is read from this object and asked for its status with
                        // statusKey.
                        Object owner = w6.c(29803579082010150L, key).get(this);
                        Object[] args = w6.a(statusKey);
                        Method method = w6.d(129567162292815004L, key);
                        com.intellij.ide.U.K.j status;
                        try {
                            status = (com.intellij.ide.U.K.j) method.invoke(owner, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // Compared by reference with a static value read the same way. Any status
                        // that is not that same instance takes the failure branch, with a
                        // different decoded message from the unsupported case.
                        if (status != (com.intellij.ide.U.K.j) w6.c(134986514589228178L, key).get(null)) {
                            Object[] messageArgs = w6.a(decode(683398980 - (char) -10679, -683398980 - -(char) -11919, (int) key), messageKey,
                                    new Object[0]);
                            Method messageMethod = w6.d(206379652135846925L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] failArgs = w6.a(new IllegalStateException(message));
                            Method failMethod = w6.d(112042113357116731L, key);
                            try {
                                return (CompletableFuture) failMethod.invoke(null, failArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                    } catch (IllegalStateException caught) {
                        throw passThrough(caught);
                    }
                    // Both checks passed: the same owner object now yields a source for sourceKey.
                    Object owner = w6.c(29803579082010150L, key).get(this);
                    Object[] args = w6.a(sourceKey);
                    Method method = w6.d(85074089992949758L, key);
                    Y source;
                    try {
                        source = (Y) method.invoke(owner, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // The request combines the source, requestKey, a static M value and the
                    // caller's list. It is created here on the calling thread, before the task is
                    // handed off.
                    com.intellij.ide.U.U.UY request = new com.intellij.ide.U.U.UY(source, requestKey,
                            (com.intellij.ide.U.U.M) w6.c(129255436235354124L, key).get(null), list);
                    // The task runs later. Inside the lambda, this still means the enclosing U5,
                    // so the value reads below come from the same object.
                    Object[] taskArgs = w6.a((ThrowableComputable) () -> {
                        long lambdaKey = 11247950013174L;
                        long applyKey = lambdaKey ^ 0x3e14641d191bL;
                        // Splits applyKey so it can travel as (short, short, int) arguments. For
                        // example, applyKey 0x0001_0002_0000_0003 gives applyHigh 1 from the top
                        // 16 bits, applyMid 2 from bits 32 to 47 and applyLow 3 from the low 32
                        // bits; the private U(short, short, J, int) shows the reverse step.
                        int applyHigh = (int) (applyKey >>> 48);
                        int applyMid = (int) (applyKey << 16 >>> 48);
                        int applyLow = (int) (applyKey << 32 >>> 32);
                        long resultKey = lambdaKey ^ 0x2812d4d8af56L;
                        int resultHigh = (int) (resultKey >>> 48);
                        int resultMid = (int) (resultKey << 16 >>> 48);
                        int resultLow = (int) (resultKey << 32 >>> 32);
                        // Target value read from this object; it receives the request through the
                        // method invoked with the split key.
                        Object target = w6.c(-6789452139567548121L, lambdaKey).get(this);
                        // The argument order interleaves the key parts with the request: high,
                        // request, mid, low.
                        Object[] applyArgs = w6.a((short) applyHigh, request, (short) applyMid, applyLow);
                        Method applyMethod = w6.d(-6672858317935946618L, lambdaKey);
                        try {
                            applyMethod.invoke(target, applyArgs);
                        } catch (InvocationTargetException invokeError) {
                            throw invokeError.getTargetException();
                        }
                        // The result call's arguments have the shape (short, short, value, int),
                        // matching the private U(short, short, J, int) below, which rebuilds
                        // resultKey from the parts. The call is invoked on this, and its result is
                        // cast to U.
                        Object[] resultArgs = w6.a((short) resultHigh, (short) resultMid, w6.c(-6789452139567548121L, lambdaKey).get(this), resultLow);
                        Method resultMethod = w6.d(-6789575218621405668L, lambdaKey);
                        try {
                            return (U) resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException invokeError) {
                            throw invokeError.getTargetException();
                        }
                    }, taskKey);
                    // The computation and taskKey are passed to a method invoked on this object,
                    // and the CompletableFuture it returns goes straight to the caller.
                    Method submitMethod = w6.d(29390741820964559L, key);
                    try {
                        return (CompletableFuture) submitMethod.invoke(this, taskArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                try {
                    // Rethrows what the list call threw. An IllegalStateException is caught only
                    // to be thrown again unchanged, so every target exception leaves as itself.
                    throw invocationError.getTargetException();
                } catch (IllegalStateException caught) {
                    stateError = caught;
                }
                throw passThrough(stateError);
            }
            // Fallback for a null flag or a missing u7: the future comes from a static call given
            // a new S, and no task runs.
            Object[] args = w6.a(new S());
            Method method = w6.d(112042113357116731L, key);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Submits a task that reads a value from one object, applies it back to that object, computes
     * the U result, and makes one more call with that object and openKey before returning the
     * result. A missing uJ value is logged and answered with the fallback future; a null flag
     * skips that test.
     */
    public CompletableFuture U(long key) {
        try {
            // Only the task key is derived here; the lambda derives its own keys from a fixed
            // lambdaKey.
            long taskKey = key ^ 0x7345f5f8f328L;
            String flag = h.U();
            U5 owner;
            proceed: {
                present: {
                    IllegalStateException failure;
                    try {
                        // owner is assigned before the flag test, so both the skip path and the
                        // normal path submit on this same object.
                        owner = this;
                        if (flag == null) {
                            break proceed;
                        }
                        // A non-null uJ skips the error branch and goes on to the submission.
                        if ((uJ) w6.c(-7891374353371632113L, key).get(owner) != null) {
                            break present;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    // Missing uJ: an IllegalStateException with a decoded message is logged, and
                    // the fallback future is returned without submitting any work.
                    try {
                        ((Logger) w6.c(-7891106449743756458L, key).get(null))
                                .error(new IllegalStateException(decode(1169013330 + (char) -10090,
                                1169144400 - (char) -13718, (int) key)));
                        Object[] args = w6.a(new S());
                        Method method = w6.d(-7810875717467674833L, key);
                        try {
                            return (CompletableFuture) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw passThrough(failure);
                }
                owner = this;
            }
            Object[] args = w6.a((ThrowableComputable) () -> {
                // The lambda keys are fixed constants, not derived from the caller's key, so every
                // run of this task uses the same ids and keys.
                long lambdaKey = 136649780003737L;
                long accountKey = lambdaKey ^ 0x15b7dee336abL;
                long applyKey = lambdaKey ^ 0x1a1c72d95759L;
                int applyHigh = (int) (applyKey >>> 48);
                int applyMid = (int) (applyKey << 16 >>> 48);
                int applyLow = (int) (applyKey << 32 >>> 32);
                long resultKey = lambdaKey ^ 0x5e604b508e39L;
                int resultHigh = (int) (resultKey >>> 48);
                int resultMid = (int) (resultKey << 16 >>> 48);
                int resultLow = (int) (resultKey << 32 >>> 32);
                long openKey = lambdaKey ^ 0x18d5792f9c75L;
                // target and source are read with the same id, so they name the same value. It is
                // first asked for a value with accountKey and then receives that value through the
                // apply call.
                Object target = w6.c(-9175801168170713894L, lambdaKey).get(this);
                Object source = w6.c(-9175801168170713894L, lambdaKey).get(this);
                Object[] sourceArgs = w6.a(accountKey);
                Method sourceMethod = w6.d(-9072566366812387800L, lambdaKey);
                Object account;
                try {
                    account = sourceMethod.invoke(source, sourceArgs);
                } catch (InvocationTargetException invokeError) {
                    throw invokeError.getTargetException();
                }
                // Argument order: high, mid, the fetched value, low.
                Object[] applyArgs = w6.a((short) applyHigh, (short) applyMid, account, applyLow);
                Method applyMethod = w6.d(-9072626982454016936L, lambdaKey);
                try {
                    applyMethod.invoke(target, applyArgs);
                } catch (InvocationTargetException invokeError) {
                    throw invokeError.getTargetException();
                }
                // The result is computed after the apply step, so it reflects the value that was
                // just applied.
                Object[] resultArgs = w6.a((short) resultHigh, (short) resultMid, w6.c(-9175801168170713894L, lambdaKey).get(this), resultLow);
                Method resultMethod = w6.d(-9175552913956763789L, lambdaKey);
                U result;
                try {
                    result = (U) resultMethod.invoke(this, resultArgs);
                } catch (InvocationTargetException invokeError) {
                    throw invokeError.getTargetException();
                }
                U state = result;
                // The last call is invoked on this with the same target value and openKey. The
                // result computed before it is returned only if this call succeeds; a failure here
                // replaces the result with the thrown exception.
                Object[] openArgs = w6.a(w6.c(-9175801168170713894L, lambdaKey).get(this), openKey);
                Method openMethod = w6.d(-9174991798685153559L, lambdaKey);
                try {
                    openMethod.invoke(this, openArgs);
                    return state;
                } catch (InvocationTargetException invokeError) {
                    throw invokeError.getTargetException();
                }
            }, taskKey);
            // The submission goes through a method invoked on owner, which is this object on both
            // paths.
            Method method = w6.d(-7891336895966614309L, key);
            U5 receiver = owner;
            try {
                return (CompletableFuture) method.invoke(receiver, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Starts from a collection that a static call derives from handler, maps each element to a U,
     * and keeps those that are f instances whose options pass a check with a new uD. For each kept
     * element it builds a link and opens it with BrowserUtil.browse. Each step is a method invoked
     * on the previous step's result with a lambda, so the order is map, then filter, then the
     * per-element action.
     */
    private void U(uJ handler, long key) {
        try {
            Object[] args = w6.a(handler);
            Method method = w6.d(2123187546287014555L, key);
            Object items;
            try {
                // Static call (null receiver) with handler as its only argument.
                items = method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Mapping lambda: each uJ item is asked for its U value, and any failure is rethrown
            // unchecked from inside the lambda.
            Object[] mapArgs = w6.a((Function<uJ, U>) item -> {
                try {
                    long lambdaKey = 79356111765549L;
                    Object[] itemArgs = w6.d();
                    Method itemMethod = w6.d(4729637965323687982L, lambdaKey);
                    try {
                        return (U) itemMethod.invoke(item, itemArgs);
                    } catch (InvocationTargetException invokeError) {
                        throw invokeError.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method mapMethod = w6.d(2123401179495870248L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(items, mapArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Filter lambda: an element passes only when it is an f and the check on its options
            // returns exactly Boolean.TRUE.
            Object[] filterArgs = w6.a((Predicate<U>) state -> {
                try {
                    long lambdaKey = 131540822279993L;
                    long optionsKey = lambdaKey ^ 0x53876f1e4ecfL;
                    long checkKey = lambdaKey ^ 0x76872ff1d7bcL;
                    int checkHigh = (int) (checkKey >>> 48);
                    int checkMid = (int) (checkKey << 16 >>> 48);
                    int checkLow = (int) (checkKey << 32 >>> 32);
                    String flag = h.U();
                    boolean matches;
                    rejected: {
                        U current;
                        cast: {
                            IllegalStateException failure;
                            try {
                                current = state;
                                // With a null flag, the instanceof test is skipped and the element
                                // is cast directly.
                                if (flag == null) {
                                    break cast;
                                }
                                // Elements that are not f are rejected without any call being made
                                // on them.
                                if (!(current instanceof com.intellij.ide.U.U.f)) {
                                    break rejected;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalStateException rethrown) {
                                    failure = rethrown;
                                    throw passThrough(failure);
                                }
                            }
                            try {
                                current = state;
                                break cast;
                            } catch (IllegalStateException caught) {
                                failure = caught;
                            }
                            throw passThrough(failure);
                        }
                        com.intellij.ide.U.U.f candidate = (com.intellij.ide.U.U.f) current;
                        Boolean expected = Boolean.TRUE;
                        Object[] optionArgs = w6.a(optionsKey);
                        Method optionMethod = w6.d(5087897464258600496L, lambdaKey);
                        Object options;
                        try {
                            // The options come from the candidate with optionsKey and are then
                            // checked with a freshly created uD and the split checkKey.
                            options = optionMethod.invoke(candidate, optionArgs);
                        } catch (InvocationTargetException invokeError) {
                            throw invokeError.getTargetException();
                        }
                        uD checker = new uD();
                        try {
                            Object[] checkArgs = w6.a((short) checkHigh, checker, (short) checkMid, checkLow);
                            Method checkMethod = w6.d(5087821638449999901L, lambdaKey);
                            Object outcome;
                            try {
                                outcome = checkMethod.invoke(options, checkArgs);
                            } catch (InvocationTargetException invokeError) {
                                throw invokeError.getTargetException();
                            }
                            // Boolean.TRUE.equals(outcome) is false for both FALSE and null, so
                            // only an explicit true keeps the element.
                            matches = expected.equals(outcome);
                            if (flag == null) {
                                return matches;
                            }
                            if (matches) {
                                return true;
                            }
                        } catch (IllegalStateException caught) {
                            throw passThrough(caught);
                        }
                    }
                    // Reached through the rejected label, for elements that are not f or whose
                    // check did not return true.
                    matches = false;
                    return matches;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method filterMethod = w6.d(2121273631934170666L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(mapped, filterArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Action run for each kept element. It reads a product from handler, its int price, a
            // code from a value read from this object, and a link builder reached through a static
            // service and its settings, then opens the resulting link.
            Object[] actionArgs = w6.a((Consumer<U>) state -> {
                try {
                    long lambdaKey = 36651531985118L;
                    long productKey = lambdaKey ^ 0x5119f99f2f2aL;
                    long priceKey = lambdaKey ^ 0x8383b62e12cL;
                    int priceHigh = (int) (priceKey >>> 48);
                    int priceMid = (int) (priceKey << 16 >>> 48);
                    int priceLow = (int) (priceKey << 32 >>> 32);
                    long codeKey = lambdaKey ^ 0x14337a720ad0L;
                    long serviceKey = lambdaKey ^ 0x539e34ad7b47L;
                    long settingsKey = lambdaKey ^ 0x77d90b3f254cL;
                    long linksKey = lambdaKey ^ 0x38bb4ee5fc07L;
                    long formatKey = lambdaKey ^ 0x596ca99b5d67L;
                    String flag = h.U();
                    Object[] productArgs = w6.a(productKey);
                    Method productMethod = w6.d(7120508745485469652L, lambdaKey);
                    Object product;
                    try {
                        // handler is the enclosing method's parameter, captured by the lambda.
                        product = productMethod.invoke(handler, productArgs);
                    } catch (InvocationTargetException invokeError) {
                        throw invokeError.getTargetException();
                    }
                    Object[] priceArgs = w6.a((short) priceHigh, (short) priceMid, priceLow);
                    Method priceMethod = w6.d(7023649208256248737L, lambdaKey);
                    int price;
                    try {
                        // The price arrives boxed and is unboxed to int; Integer.toString then
                        // renders it, so 42 becomes "42".
                        price = (Integer) priceMethod.invoke(product, priceArgs);
                    } catch (InvocationTargetException invokeError) {
                        throw invokeError.getTargetException();
                    }
                    String priceText = Integer.toString(price);
                    String guard = flag;
                    Object context = w6.c(7200136854216401262L, lambdaKey).get(this);
                    Object[] codeArgs = w6.a(codeKey);
                    Method codeMethod = w6.d(7013179068712713516L, lambdaKey);
                    String code;
                    try {
                        // The code is read with codeKey from a value taken from this object.
                        code = (String) codeMethod.invoke(context, codeArgs);
                    } catch (InvocationTargetException invokeError) {
                        throw invokeError.getTargetException();
                    }
                    String productCode = code;
                    Object[] serviceArgs = w6.a(serviceKey);
                    Method serviceMethod = w6.d(6999995564671169913L, lambdaKey);
                    Object service;
                    try {
                        // A static call gives a service object; its settings then give the links
                        // object that formats the final link.
                        service = serviceMethod.invoke(null, serviceArgs);
                    } catch (InvocationTargetException invokeError) {
                        throw invokeError.getTargetException();
                    }
                    Object[] settingsArgs = w6.a(settingsKey);
                    Method settingsMethod = w6.d(7009250997508439018L, lambdaKey);
                    Object settings;
                    try {
                        settings = settingsMethod.invoke(service, settingsArgs);
                    } catch (InvocationTargetException invokeError) {
                        throw invokeError.getTargetException();
                    }
                    Object[] linksArgs = w6.a(linksKey);
                    Method linksMethod = w6.d(7107389213358110161L, lambdaKey);
                    Object links;
                    try {
                        links = linksMethod.invoke(settings, linksArgs);
                    } catch (InvocationTargetException invokeError) {
                        throw invokeError.getTargetException();
                    }
                    // Link arguments: the code, the price text, a null third argument and
                    // formatKey.
                    Object[] linkArgs = w6.a(productCode, priceText, null, formatKey);
                    Method linkMethod = w6.d(7082713611087796505L, lambdaKey);
                    String link;
                    try {
                        link = (String) linkMethod.invoke(links, linkArgs);
                    } catch (InvocationTargetException invokeError) {
                        throw invokeError.getTargetException();
                    }
                    String url;
                    try {
                        url = link;
                        // With a non-null flag, a null link ends the action without opening
                        // anything; with a null flag, the link is passed on as it is.
                        if (guard != null) {
                            if (url == null) {
                                return;
                            }
                            url = link;
                        }
                    } catch (IllegalStateException caught) {
                        throw passThrough(caught);
                    }
                    // Opens the link through the IDE's BrowserUtil helper.
                    BrowserUtil.browse(url);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method actionMethod = w6.d(2123356144665504105L, key);
            try {
                // Runs the action over the elements left after filtering and returns once that
                // call returns.
                actionMethod.invoke(filtered, actionArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same submission as u(List,long) but without the supported and status checks. It needs a u7
     * value, builds a request from a source, the static M value and the list, and submits a task
     * that applies the request and computes a U result. A null flag or a missing u7 returns the
     * fallback future made from a new S.
     */
    public CompletableFuture U(long key, List list) {
        try {
            // Keys for the source call, the request and the task submission, each the caller's key
            // XORed with its own constant.
            long sourceKey = key ^ 0x1cd485f96bf8L;
            long requestKey = key ^ 0x346776392474L;
            long taskKey = key ^ 0x68c1dd6341afL;
            String flag = h.U();
            unavailable: {
                present: {
                    IllegalStateException failure;
                    try {
                        // Unlike U(long), a null flag here skips the work entirely and returns the
                        // fallback future.
                        if (flag == null) {
                            break unavailable;
                        }
                        // A non-null u7 skips the error log and goes on to build the request.
                        if ((u7) w6.c(2376314080897726490L, key).get(this) != null) {
                            break present;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    // Missing u7: the error is logged, and the break then reaches the fallback
                    // future below.
                    try {
                        ((Logger) w6.c(2376268902270333393L, key).get(null))
                                .error(new IllegalStateException(decode(1832227530 - 29275, 1832227530 - 13673, (int) key)));
                        break unavailable;
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw passThrough(failure);
                }
                // The owner value yields the source for sourceKey; the same source and list end up
                // inside the request.
                Object owner = w6.c(2376429356931731125L, key).get(this);
                Object[] args = w6.a(sourceKey);
                Method method = w6.d(2431127640708525933L, key);
                Y source;
                try {
                    source = (Y) method.invoke(owner, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // The request is built on the calling thread, so the list passed in is the one the
                // task later applies.
                com.intellij.ide.U.U.UY request = new com.intellij.ide.U.U.UY(source, requestKey,
                        (com.intellij.ide.U.U.M) w6.c(2475249558598705295L, key).get(null), list);
                // Same task shape as in u(List,long): apply the request to a target value, then
                // compute the U result through the (short, short, value, int) call on this.
                Object[] taskArgs = w6.a((ThrowableComputable) () -> {
                    long lambdaKey = 43245162552257L;
                    long applyKey = lambdaKey ^ 0x137a7680e02cL;
                    int applyHigh = (int) (applyKey >>> 48);
                    int applyMid = (int) (applyKey << 16 >>> 48);
                    int applyLow = (int) (applyKey << 32 >>> 32);
                    long resultKey = lambdaKey ^ 0x57cc6455661L;
                    int resultHigh = (int) (resultKey >>> 48);
                    int resultMid = (int) (resultKey << 16 >>> 48);
                    int resultLow = (int) (resultKey << 32 >>> 32);
                    Object target = w6.c(6408666449309761552L, lambdaKey).get(this);
                    Object[] applyArgs = w6.a((short) applyHigh, request, (short) applyMid, applyLow);
                    Method applyMethod = w6.d(6508286233166687665L, lambdaKey);
                    try {
                        applyMethod.invoke(target, applyArgs);
                    } catch (InvocationTargetException invokeError) {
                        throw invokeError.getTargetException();
                    }
                    Object[] resultArgs = w6.a((short) resultHigh, (short) resultMid, w6.c(6408666449309761552L, lambdaKey).get(this), resultLow);
                    Method resultMethod = w6.d(6409106199364198187L, lambdaKey);
                    try {
                        return (U) resultMethod.invoke(this, resultArgs);
                    } catch (InvocationTargetException invokeError) {
                        throw invokeError.getTargetException();
                    }
                }, taskKey);
                // The returned CompletableFuture comes from a method invoked on this with the
                // computation and taskKey.
                Method submitMethod = w6.d(2376578316240051804L, key);
                try {
                    return (CompletableFuture) submitMethod.invoke(this, taskArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // Fallback future from a static call given a new S; reached for a null flag or a
            // missing u7.
            Object[] args = w6.a(new S());
            Method method = w6.d(2386110034259400104L, key);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Submits a task that applies up to a target value and returns the result cast to Up. A null
     * up is reported with index 3; a missing u7 value is logged and answered with the fallback
     * future, while a null flag skips that test.
     */
    public CompletableFuture U(@NotNull long key, @NotNull com.intellij.ide.U.U.Up up) {
        try {
            long taskKey = key ^ 0x2904a52dee8L;
            String flag = h.U();
            try {
                // The null check runs before anything else, so a null up never reaches the task.
                if (up == null) {
                    // Reports argument index 3 through a static call; the constructor passes 0 to
                    // 2 for its own arguments directly to U(int).
                    Object[] args = w6.a(3);
                    Method method = w6.d(-4629943378087447636L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalStateException caught) {
                throw passThrough(caught);
            }
            Object result;
            InvocationTargetException invocationError;
            done: {
                submit: {
                    present: {
                        IllegalStateException failure;
                        try {
                            result = this;
                            if (key <= 0L) {
                                break done;
                            }
                            // A null flag jumps straight to the submission without testing u7.
                            if (flag == null) {
                                break submit;
                            }
                            // A non-null u7 skips the error branch.
                            if ((u7) w6.c(-4630484087715698851L, key).get(result) != null) {
                                break present;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalStateException rethrown) {
                                failure = rethrown;
                                throw passThrough(failure);
                            }
                        }
                        // Missing u7: an IllegalStateException with a decoded message is logged,
                        // and the fallback future is returned without creating a task.
                        try {
                            ((Logger) w6.c(-4630446248383418730L, key).get(null))
                                    .error(new IllegalStateException(decode(-100399620 - -(char) -18132,
                                    -100399620 - -(char) -17366, (int) key)));
                            Object[] args = w6.a(new S());
                            Method method = w6.d(-4730397821214700817L, key);
                            try {
                                return (CompletableFuture) method.invoke(null, args);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            failure = caught;
                        }
                        throw passThrough(failure);
                    }
                    result = this;
                }
                Object[] args = w6.a((ThrowableComputable) () -> {
                    long lambdaKey = 98655211946242L;
                    long applyKey = lambdaKey ^ 0x593df4377724L;
                    int applyHigh = (int) (applyKey >>> 48);
                    int applyMid = (int) (applyKey << 16 >>> 48);
                    int applyLow = (int) (applyKey << 32 >>> 32);
                    long resultKey = lambdaKey ^ 0x7b91fe150ca2L;
                    int resultHigh = (int) (resultKey >>> 48);
                    int resultMid = (int) (resultKey << 16 >>> 48);
                    int resultLow = (int) (resultKey << 32 >>> 32);
                    Object target = w6.c(158565809072036563L, lambdaKey).get(this);
                    // Here up comes first in the arguments: up, high, mid, low.
                    Object[] applyArgs = w6.a(up, (short) applyHigh, (short) applyMid, applyLow);
                    Method applyMethod = w6.d(52042886253499494L, lambdaKey);
                    try {
                        applyMethod.invoke(target, applyArgs);
                    } catch (InvocationTargetException invokeError) {
                        throw invokeError.getTargetException();
                    }
                    Object[] resultArgs = w6.a((short) resultHigh, (short) resultMid, w6.c(158565809072036563L, lambdaKey).get(this), resultLow);
                    Method resultMethod = w6.d(158407519013373416L, lambdaKey);
                    Object outcome;
                    try {
                        outcome = resultMethod.invoke(this, resultArgs);
                    } catch (InvocationTargetException invokeError) {
                        throw invokeError.getTargetException();
                    }
                    // The result call's value is cast to Up, so the task yields the same type that
                    // was passed in.
                    return (com.intellij.ide.U.U.Up) outcome;
                }, taskKey);
                // Submitted on result, which holds this object on every path that reaches this
                // point.
                Method method = w6.d(-4630783218871451365L, key);
                Object receiver = result;
                try {
                    result = method.invoke(receiver, args);
                } catch (InvocationTargetException ex) {
                    invocationError = ex;
                    throw invocationError.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                // The submission's return value is handed back as the CompletableFuture.
                return (CompletableFuture) result;
            } catch (InvocationTargetException ex) {
                invocationError = ex;
            }
            throw invocationError.getTargetException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Submits a task that applies the trimmed namespace and then decides whether confirmation is
     * needed. If the resulting state is an f whose options check returns true, no confirmation
     * runs; otherwise a second task runs a confirmation and this task waits for it. A y rejection
     * returned by the confirmation is thrown from the task; otherwise the U result is computed and
     * returned.
     */
    public CompletableFuture U(@NotNull long key, @NotNull String namespace) {
        try {
            long taskKey = key ^ 0x1abca5d7f8d6L;
            String flag = h.U();
            try {
                // A null namespace is reported with index 4 before any other work is done.
                if (namespace == null) {
                    Object[] args = w6.a(4);
                    Method method = w6.d(-7385556854326569582L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalStateException caught) {
                throw passThrough(caught);
            }
            Object result;
            InvocationTargetException invocationError;
            done: {
                submit: {
                    present: {
                        IllegalStateException failure;
                        try {
                            result = this;
                            if (key < 0L) {
                                break done;
                            }
                            if (flag == null) {
                                break submit;
                            }
                            // Needs a uJ value; without it, an error is logged and the fallback
                            // future is returned.
                            if ((uJ) w6.c(-7385237992462817807L, key).get(result) != null) {
                                break present;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalStateException rethrown) {
                                failure = rethrown;
                                throw passThrough(failure);
                            }
                        }
                        try {
                            ((Logger) w6.c(-7384986913832843096L, key).get(null))
                                    .error(new IllegalStateException(decode(360835710 - 20840, 360835710 - 1638, (int) key)));
                            Object[] args = w6.a(new S());
                            Method method = w6.d(-7465745446268146479L, key);
                            try {
                                return (CompletableFuture) method.invoke(null, args);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            failure = caught;
                        }
                        throw passThrough(failure);
                    }
                    result = this;
                }
                Object[] args = w6.a((ThrowableComputable) () -> {
                    long lambdaKey = 41971028323052L;
                    long applyKey = lambdaKey ^ 0x4078177a3e2cL;
                    int applyHigh = (int) (applyKey >>> 48);
                    int applyMid = (int) (applyKey << 16 >>> 48);
                    int applyLow = (int) (applyKey << 32 >>> 32);
                    long optionsKey = lambdaKey ^ 0x209f0d9e31aL;
                    long checkKey = lambdaKey ^ 0x2709b0367a69L;
                    int checkHigh = (int) (checkKey >>> 48);
                    int checkMid = (int) (checkKey << 16 >>> 48);
                    int checkLow = (int) (checkKey << 32 >>> 32);
                    long verifyKey = lambdaKey ^ 0x1c87946d8888L;
                    long resultKey = lambdaKey ^ 0x4042ef3e74cL;
                    int resultHigh = (int) (resultKey >>> 48);
                    int resultMid = (int) (resultKey << 16 >>> 48);
                    int resultLow = (int) (resultKey << 32 >>> 32);
                    String lambdaFlag = h.U();
                    Object target = w6.c(-1595300011033061969L, lambdaKey).get(this);
                    // namespace.trim() removes leading and trailing whitespace, so " dev " is
                    // applied as "dev".
                    Object[] applyArgs = w6.a((short) applyHigh, (short) applyMid, namespace.trim(), applyLow);
                    Method applyMethod = w6.d(-1485387774309225171L, lambdaKey);
                    com.intellij.ide.U.y error;
                    String guard;
                    try {
                        applyMethod.invoke(target, applyArgs);
                        // error starts as null and becomes non-null only when the confirmation
                        // hands back a rejection.
                        error = null;
                        guard = lambdaFlag;
                    } catch (InvocationTargetException invokeError) {
                        throw invokeError.getTargetException();
                    }
                    checked: {
                        try {
                            // The state is read after the apply step, so the check sees the state
                            // that applying the namespace produced.
                            Object current = w6.c(-1595300011033061969L, lambdaKey).get(this);
                            Object[] stateArgs = w6.d();
                            Method stateMethod = w6.d(-1485516440035364113L, lambdaKey);
                            U state;
                            try {
                                state = (U) stateMethod.invoke(current, stateArgs);
                            } catch (InvocationTargetException invokeError) {
                                throw invokeError.getTargetException();
                            }
                            Object outcome;
                            resolved: {
                                Throwable failure;
                                verify: {
                                    try {
                                        outcome = state;
                                        if (guard == null) {
                                            break resolved;
                                        }
                                        // A state that is not an f skips the options check and
                                        // goes straight to confirmation.
                                        if (!(outcome instanceof com.intellij.ide.U.U.f)) {
                                            break verify;
                                        }
                                    } catch (Throwable caught) {
                                        throw passThrough(caught);
                                    }
                                    com.intellij.ide.U.U.f candidate = (com.intellij.ide.U.U.f) state;
                                    // outcome is reused to hold the expected value TRUE for the
                                    // comparison below.
                                    outcome = Boolean.TRUE;
                                    if (guard == null) {
                                        break resolved;
                                    }
                                    Object[] optionArgs = w6.a(optionsKey);
                                    Method optionMethod = w6.d(-1491106783128112155L, lambdaKey);
                                    Object options;
                                    try {
                                        options = optionMethod.invoke(candidate, optionArgs);
                                    } catch (InvocationTargetException invokeError) {
                                        throw invokeError.getTargetException();
                                    }
                                    uD checker = new uD();
                                    try {
                                        Object[] checkArgs = w6.a((short) checkHigh, checker, (short) checkMid, checkLow);
                                        Method checkMethod = w6.d(-1491039624567710264L, lambdaKey);
                                        Object checkResult;
                                        try {
                                            checkResult = checkMethod.invoke(options, checkArgs);
                                        } catch (InvocationTargetException invokeError) {
                                            throw invokeError.getTargetException();
                                        }
                                        // A check result equal to TRUE means no confirmation is
                                        // needed; the break leaves error null.
                                        if (((Boolean) outcome).equals(checkResult)) {
                                            break checked;
                                        }
                                    } catch (Throwable caught) {
                                        failure = caught;
                                        throw passThrough(failure);
                                    }
                                }
                                try {
                                    // Confirmation task: it calls a method with confirmKey on a
                                    // value read from this object. It returns null on success and
                                    // returns, rather than throws, a y rejection, so the rejection
                                    // arrives as the task's value.
                                    Object[] verifyArgs = w6.a((ThrowableComputable) () -> {
                                        long verifyLambdaKey = 35532553940020L;
                                        long confirmKey = verifyLambdaKey ^ 0x70bfba3fde9dL;
                                        try {
                                            Object verifier = w6.c(7999621550804833143L, verifyLambdaKey).get(this);
                                            Object[] confirmArgs = w6.a(confirmKey);
                                            Method confirmMethod = w6.d(8000516812325088445L, verifyLambdaKey);
                                            try {
                                                confirmMethod.invoke(verifier, confirmArgs);
                                                return null;
                                            } catch (InvocationTargetException confirmError) {
                                                throw confirmError.getTargetException();
                                            }
                                        } catch (com.intellij.ide.U.y rejection) {
                                            return rejection;
                                        }
                                    }, verifyKey);
                                    Method submitMethod = w6.d(-1595337335419136133L, lambdaKey);
                                    Object future;
                                    try {
                                        // Submitted through a method invoked on this, like the
                                        // outer task, so the confirmation runs as a task of its
                                        // own.
                                        future = submitMethod.invoke(this, verifyArgs);
                                    } catch (InvocationTargetException invokeError) {
                                        throw invokeError.getTargetException();
                                    }
                                    // The wait arguments are 5000 and TimeUnit.MILLISECONDS, a
                                    // five-second limit passed to a method invoked on the returned
                                    // future.
                                    Object[] waitArgs = w6.a(5000L, TimeUnit.MILLISECONDS);
                                    Method waitMethod = w6.d(-1470680567285316725L, lambdaKey);
                                    try {
                                        // The waited-for value becomes outcome and is cast to y
                                        // below: null when confirmation passed, the rejection
                                        // otherwise.
                                        outcome = waitMethod.invoke(future, waitArgs);
                                        break resolved;
                                    } catch (InvocationTargetException invokeError) {
                                        throw invokeError.getTargetException();
                                    }
                                } catch (Throwable caught) {
                                    failure = caught;
                                }
                                throw passThrough(failure);
                            }
                            // Any Throwable raised while reading the state, checking it,
                            // submitting or waiting is dropped by the catch that follows. That
                            // leaves error null, so such failures do not stop the task.
                            error = (com.intellij.ide.U.y) outcome;
                        } catch (Throwable ignored) {}
                    }
                    com.intellij.ide.U.y pending;
                    rethrow: {
                        try {
                            pending = error;
                            if (guard == null) {
                                break rethrow;
                            }
                            // A rejection from confirmation is thrown after this block, so the
                            // task ends by throwing it instead of computing a result.
                            if (pending != null) {
                                pending = error;
                                break rethrow;
                            }
                        } catch (Throwable caught) {
                            throw passThrough(caught);
                        }
                        // No rejection: compute the U result from the same target value.
                        Object[] resultArgs = w6.a((short) resultHigh, (short) resultMid, w6.c(-1595300011033061969L, lambdaKey).get(this), resultLow);
                        Method resultMethod = w6.d(-1595196374810497530L, lambdaKey);
                        try {
                            return (U) resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException invokeError) {
                            throw invokeError.getTargetException();
                        }
                    }
                    throw pending;
                }, taskKey);
                Method method = w6.d(-7385271039093709019L, key);
                Object receiver = result;
                try {
                    result = method.invoke(receiver, args);
                } catch (InvocationTargetException ex) {
                    invocationError = ex;
                    throw invocationError.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (CompletableFuture) result;
            } catch (InvocationTargetException ex) {
                invocationError = ex;
            }
            throw invocationError.getTargetException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Submits a task that saves an Up value from a target, applies a request built from a source,
     * lists the resulting items, and puts the saved value back on every exit. It needs a u7 value;
     * a null flag skips that test.
     */
    public CompletableFuture X(long key) {
        try {
            long taskKey = key ^ 0x277f4b8fabfbL;
            String flag = h.U();
            U5 owner;
            proceed: {
                present: {
                    IllegalStateException failure;
                    try {
                        owner = this;
                        if (flag == null) {
                            break proceed;
                        }
                        if ((u7) w6.c(-3842112891750313394L, key).get(owner) != null) {
                            break present;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        ((Logger) w6.c(-3841996798112719995L, key).get(null))
                                .error(new IllegalStateException(decode(-69598170 - 14827, -69598170 - 19697, (int) key)));
                        Object[] args = w6.a(new S());
                        Method method = w6.d(-3798392860006793220L, key);
                        try {
                            return (CompletableFuture) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw passThrough(failure);
                }
                owner = this;
            }
            // The keys for the begin, apply, list and restore calls are each split into (short,
            // short, int) parts in the same way as elsewhere in this class.
            Object[] args = w6.a((ThrowableComputable) () -> {
                long lambdaKey = 93665315291684L;
                long beginKey = lambdaKey ^ 0x2e05b0bae24bL;
                int beginHigh = (int) (beginKey >>> 48);
                int beginMid = (int) (beginKey << 16 >>> 48);
                int beginLow = (int) (beginKey << 32 >>> 32);
                long sourceKey = lambdaKey ^ 0x1b8ecf14ca17L;
                long requestKey = lambdaKey ^ 0x72e19499138fL;
                long applyKey = lambdaKey ^ 0x611e9dd539c9L;
                int applyHigh = (int) (applyKey >>> 48);
                int applyMid = (int) (applyKey << 16 >>> 48);
                int applyLow = (int) (applyKey << 32 >>> 32);
                long listKey = lambdaKey ^ 0x64b196b0f3bdL;
                int listHigh = (int) (listKey >>> 48);
                int listMid = (int) (listKey << 16 >>> 48);
                int listLow = (int) (listKey << 32 >>> 32);
                long restoreKey = lambdaKey ^ 0x55b42732f402L;
                int restoreHigh = (int) (restoreKey >>> 48);
                int restoreMid = (int) (restoreKey << 16 >>> 48);
                int restoreLow = (int) (restoreKey << 32 >>> 32);
                Object target = w6.c(-9145304191474378251L, lambdaKey).get(this);
                // The begin call takes only the key parts; its Up result is what the restore calls
                // later put back.
                Object[] beginArgs = w6.a((short) beginHigh, (short) beginMid, beginLow);
                Method beginMethod = w6.d(-8955641791298466808L, lambdaKey);
                com.intellij.ide.U.U.Up saved;
                try {
                    saved = (com.intellij.ide.U.U.Up) beginMethod.invoke(target, beginArgs);
                } catch (InvocationTargetException invokeError) {
                    throw invokeError.getTargetException();
                }
                List items;
                collected: {
                    List fallback;
                    try {
                        try {
                            // store and target use the same id, so the apply and restore calls act
                            // on the same object; sourceOwner uses a different id and supplies the
                            // source.
                            Object store = w6.c(-9145304191474378251L, lambdaKey).get(this);
                            Object sourceOwner = w6.c(-9145189396141281446L, lambdaKey).get(this);
                            Object[] sourceArgs = w6.a(sourceKey);
                            Method sourceMethod = w6.d(-9200257076130148734L, lambdaKey);
                            Y source;
                            try {
                                source = (Y) sourceMethod.invoke(sourceOwner, sourceArgs);
                            } catch (InvocationTargetException invokeError) {
                                throw invokeError.getTargetException();
                            }
                            // This request is built from the source and requestKey only, without a
                            // list.
                            Object[] applyArgs = w6.a((short) applyHigh, new com.intellij.ide.U.U.UY(source, requestKey), (short) applyMid, applyLow);
                            Method applyMethod = w6.d(-8955581873197484972L, lambdaKey);
                            try {
                                applyMethod.invoke(store, applyArgs);
                            } catch (InvocationTargetException invokeError) {
                                throw invokeError.getTargetException();
                            }
                            Object lister = w6.c(-9145304191474378251L, lambdaKey).get(this);
                            Object[] listArgs = w6.a((short) listHigh, (short) listMid, listLow);
                            Method listMethod = w6.d(-9199419300031444832L, lambdaKey);
                            try {
                                // Items are listed after the request has been applied, so they
                                // reflect it.
                                items = (List) listMethod.invoke(lister, listArgs);
                                break collected;
                            } catch (InvocationTargetException invokeError) {
                                throw invokeError.getTargetException();
                            }
                        } catch (com.intellij.ide.U.r notFound) {
                            // An r raised while fetching, applying or listing is turned into a
                            // fallback list produced by a static call, and the task still succeeds
                            // with that list.
                            Object[] emptyArgs = w6.d();
                            Method emptyMethod = w6.d(-8968921778172047910L, lambdaKey);
                            try {
                                fallback = (List) emptyMethod.invoke(null, emptyArgs);
                            } catch (InvocationTargetException invokeError) {
                                throw invokeError.getTargetException();
                            }
                        }
                    } catch (Throwable failure) {
                        // Any other Throwable restores saved first and is then rethrown unchanged,
                        // so a failure does not leave the target holding the request.
                        Object restoreTarget = w6.c(-9145304191474378251L, lambdaKey).get(this);
                        Object[] restoreArgs = w6.a(saved, (short) restoreHigh, (short) restoreMid, restoreLow);
                        Method restoreMethod = w6.d(-8962470900947724480L, lambdaKey);
                        try {
                            restoreMethod.invoke(restoreTarget, restoreArgs);
                        } catch (InvocationTargetException restoreError) {
                            throw restoreError.getTargetException();
                        }
                        throw failure;
                    }
                    // After the r fallback: restore the saved value, then return the fallback
                    // list.
                    Object restoreTarget = w6.c(-9145304191474378251L, lambdaKey).get(this);
                    Object[] restoreArgs = w6.a(saved, (short) restoreHigh, (short) restoreMid, restoreLow);
                    Method restoreMethod = w6.d(-8962470900947724480L, lambdaKey);
                    try {
                        restoreMethod.invoke(restoreTarget, restoreArgs);
                        return fallback;
                    } catch (InvocationTargetException invokeError) {
                        throw invokeError.getTargetException();
                    }
                }
                // Normal exit: restore, then return the listed items. On all three exits, the
                // restore comes before the return or rethrow.
                Object restoreTarget = w6.c(-9145304191474378251L, lambdaKey).get(this);
                Object[] restoreArgs = w6.a(saved, (short) restoreHigh, (short) restoreMid, restoreLow);
                Method restoreMethod = w6.d(-8962470900947724480L, lambdaKey);
                try {
                    restoreMethod.invoke(restoreTarget, restoreArgs);
                    return items;
                } catch (InvocationTargetException invokeError) {
                    throw invokeError.getTargetException();
                }
            }, taskKey);
            Method method = w6.d(-3841848806655216632L, key);
            U5 receiver = owner;
            try {
                return (CompletableFuture) method.invoke(receiver, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Submits a task that resets a value read from this object, registers a uy built from
     * namespace and a callback that runs runnable for each non-null X9 event, and returns the
     * resulting value as UR. A null namespace is reported with index 5.
     */
    public CompletableFuture U(@NotNull String namespace, @Nullable Runnable runnable, long key) {
        try {
            long taskKey = key ^ 0x796e6211b23aL;
            String flag = h.U();
            try {
                // The namespace check runs first; runnable may be null and is only tested when an
                // event arrives.
                if (namespace == null) {
                    Object[] args = w6.a(5);
                    Method method = w6.d(-3211813132327477378L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalStateException caught) {
                throw passThrough(caught);
            }
            Object result;
            InvocationTargetException invocationError;
            done: {
                submit: {
                    present: {
                        IllegalStateException failure;
                        try {
                            result = this;
                            if (key < 0L) {
                                break done;
                            }
                            if (flag == null) {
                                break submit;
                            }
                            // Needs an un value; without it, an error is logged and the fallback
                            // future is returned.
                            if ((un) w6.c(-3212033241881374931L, key).get(result) != null) {
                                break present;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalStateException rethrown) {
                                failure = rethrown;
                                throw passThrough(failure);
                            }
                        }
                        try {
                            ((Logger) w6.c(-3211310257639554492L, key).get(null))
                                    .error(new IllegalStateException(decode(-767021640 - 22974, -767021640 - 32452, (int) key)));
                            Object[] args = w6.a(new S());
                            Method method = w6.d(-3276303030333200835L, key);
                            try {
                                return (CompletableFuture) method.invoke(null, args);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            failure = caught;
                        }
                        throw passThrough(failure);
                    }
                    result = this;
                }
                Object[] args = w6.a((ThrowableComputable) () -> {
                    long lambdaKey = 43973499492777L;
                    long resetKey = lambdaKey ^ 0xb9e5fe4c8c0L;
                    long callbackKey = lambdaKey ^ 0x5e7c2bc8e041L;
                    long registerKey = lambdaKey ^ 0x6aca6c916c51L;
                    long resultKey = lambdaKey ^ 0x5d66a191409L;
                    int resultHigh = (int) (resultKey >>> 48);
                    int resultMid = (int) (resultKey << 16 >>> 48);
                    int resultLow = (int) (resultKey << 32 >>> 32);
                    long retryKey = lambdaKey ^ 0x2b6e5424a8a3L;
                    long messageKey = lambdaKey ^ 0x10b69e3a9583L;
                    long cleanupKey = lambdaKey ^ 0x1dc8316d8ebdL;
                    // Read when the task runs, separately from the flag that the caller read
                    // before submitting.
                    String lambdaFlag = h.U();
                    try {
                        // The reset call on the target runs before registration, in this order on
                        // every run of the task.
                        Object target = w6.c(1917395392643516122L, lambdaKey).get(this);
                        Object[] resetArgs = w6.a(resetKey);
                        Method resetMethod = w6.d(1984521073959348908L, lambdaKey);
                        try {
                            resetMethod.invoke(target, resetArgs);
                        } catch (InvocationTargetException invokeError) {
                            throw invokeError.getTargetException();
                        }
                        Object registry = w6.c(1917395392643516122L, lambdaKey).get(this);
                        // The registered uy carries callbackKey, namespace and a Consumer of X9
                        // events.
                        Object[] registerArgs = w6.a(registerKey, new uy(callbackKey, namespace, (Consumer<X9>) event -> {
                            try {
                                long callbackLambdaKey = 6351151507209L;
                                String callbackFlag = h.U();
                                Runnable callback;
                                run: {
                                    IllegalStateException failure;
                                    try {
                                        // Null events are ignored.
                                        if (event == null) {
                                            return;
                                        }
                                        callback = runnable;
                                        if (callbackFlag == null) {
                                            break run;
                                        }
                                    } catch (IllegalStateException caught) {
                                        try {
                                            throw passThrough(caught);
                                        } catch (IllegalStateException rethrown) {
                                            failure = rethrown;
                                            throw passThrough(failure);
                                        }
                                    }
                                    try {
                                        // With a non-null flag, a null runnable also makes the
                                        // callback do nothing; with a null flag, runnable is run
                                        // without that test.
                                        if (callback == null) {
                                            return;
                                        }
                                        callback = runnable;
                                        break run;
                                    } catch (IllegalStateException caught) {
                                        failure = caught;
                                    }
                                    throw passThrough(failure);
                                }
                                // The caller's Runnable runs once per accepted event.
                                callback.run();
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        }));
                        Method registerMethod = w6.d(1985662588815829920L, lambdaKey);
                        try {
                            registerMethod.invoke(registry, registerArgs);
                        } catch (InvocationTargetException invokeError) {
                            throw invokeError.getTargetException();
                        }
                        Object[] resultArgs = w6.a((short) resultHigh, (short) resultMid, w6.c(1917395392643516122L, lambdaKey).get(this), resultLow);
                        Method resultMethod = w6.d(1916766023705894211L, lambdaKey);
                        Object outcome;
                        try {
                            outcome = resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException invokeError) {
                            throw invokeError.getTargetException();
                        }
                        // The result comes from the same (short, short, value, int) call shape as
                        // the other tasks, cast to UR.
                        return (com.intellij.ide.U.U.UR) outcome;
                    } catch (com.intellij.ide.U.e failure) {
                        // An e is always rethrown at the end. The cleanup call runs when its retry
                        // query answers true or when its message is null, and is skipped when the
                        // retry query answers false and a message exists; a null flag skips both
                        // queries and rethrows without cleanup.
                        com.intellij.ide.U.e pending;
                        rethrow: {
                            cleanup: {
                                com.intellij.ide.U.e cleanupError;
                                cleanupCheck: {
                                    messageCheck: {
                                        com.intellij.ide.U.e retryError;
                                        try {
                                            pending = failure;
                                            if (lambdaFlag == null) {
                                                break messageCheck;
                                            }
                                            Object[] retryArgs = w6.a(retryKey);
                                            Method retryMethod = w6.d(1961819662413206579L, lambdaKey);
                                            com.intellij.ide.U.e candidate = pending;
                                            boolean retry;
                                            try {
                                                // Retry query on the e, made with retryKey.
                                                retry = (Boolean) retryMethod.invoke(candidate, retryArgs);
                                            } catch (InvocationTargetException invokeError) {
                                                throw invokeError.getTargetException();
                                            }
                                            // true goes straight to the cleanup call.
                                            if (retry) {
                                                break cleanupCheck;
                                            }
                                        } catch (com.intellij.ide.U.e caught) {
                                            try {
                                                throw passThrough(caught);
                                            } catch (com.intellij.ide.U.e rethrown) {
                                                retryError = rethrown;
                                                throw passThrough(retryError);
                                            }
                                        }
                                        try {
                                            if (false) {
                                                throw (com.intellij.ide.U.e) null;
                                            }
                                            pending = failure;
                                            break messageCheck;
                                        } catch (com.intellij.ide.U.e caught) {
                                            retryError = caught;
                                        }
                                        throw passThrough(retryError);
                                    }
                                    try {
                                        if (lambdaFlag == null) {
                                            break rethrow;
                                        }
                                        Object[] messageArgs = w6.a(messageKey);
                                        Method messageMethod = w6.d(1961386126257986644L, lambdaKey);
                                        com.intellij.ide.U.e candidate = pending;
                                        String message;
                                        try {
                                            // Message query on the same e, made with messageKey.
                                            message = (String) messageMethod.invoke(candidate, messageArgs);
                                        } catch (InvocationTargetException invokeError) {
                                            throw invokeError.getTargetException();
                                        }
                                        // A non-null message skips the cleanup.
                                        if (message != null) {
                                            break cleanup;
                                        }
                                    } catch (com.intellij.ide.U.e caught) {
                                        try {
                                            throw passThrough(caught);
                                        } catch (com.intellij.ide.U.e rethrown) {
                                            cleanupError = rethrown;
                                            throw passThrough(cleanupError);
                                        }
                                    }
                                }
                                try {
                                    Object cleaner = w6.c(1917395392643516122L, lambdaKey).get(this);
                                    Object[] cleanupArgs = w6.a(cleanupKey);
                                    Method cleanupMethod = w6.d(1961450058359979948L, lambdaKey);
                                    try {
                                        // Cleanup call with cleanupKey on the value read from this
                                        // object.
                                        cleanupMethod.invoke(cleaner, cleanupArgs);
                                        break cleanup;
                                    } catch (InvocationTargetException invokeError) {
                                        throw invokeError.getTargetException();
                                    }
                                } catch (com.intellij.ide.U.e caught) {
                                    cleanupError = caught;
                                }
                                throw passThrough(cleanupError);
                            }
                            pending = failure;
                        }
                        // The original e is rethrown whether or not the cleanup ran.
                        throw pending;
                    } catch (Throwable failure) {
                        // Any other failure, including one from the reset, the registration or the
                        // result call, runs the cleanup unconditionally and is then rethrown. An
                        // exception thrown from the e handler above does not reach here, since a
                        // catch clause does not catch what a sibling clause throws.
                        Object cleaner = w6.c(1917395392643516122L, lambdaKey).get(this);
                        Object[] cleanupArgs = w6.a(cleanupKey);
                        Method cleanupMethod = w6.d(1961450058359979948L, lambdaKey);
                        try {
                            cleanupMethod.invoke(cleaner, cleanupArgs);
                        } catch (InvocationTargetException invokeError) {
                            throw invokeError.getTargetException();
                        }
                        throw failure;
                    }
                }, taskKey);
                Method method = w6.d(-3211527450088395319L, key);
                Object receiver = result;
                try {
                    result = method.invoke(receiver, args);
                } catch (InvocationTargetException ex) {
                    invocationError = ex;
                    throw invocationError.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (CompletableFuture) result;
            } catch (InvocationTargetException ex) {
                invocationError = ex;
            }
            throw invocationError.getTargetException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Submits a task that only computes a U result from a value read from this object, with no
     * apply step. It needs a uv value; a null flag skips that test.
     */
    public CompletableFuture u(long key) {
        try {
            long taskKey = key ^ 0x55345286aac2L;
            String flag = h.U();
            U5 owner;
            proceed: {
                present: {
                    IllegalStateException failure;
                    try {
                        owner = this;
                        if (flag == null) {
                            break proceed;
                        }
                        if ((uv) w6.c(-3777055372494771222L, key).get(owner) != null) {
                            break present;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        ((Logger) w6.c(-3776534302569489732L, key).get(null))
                                .error(new IllegalStateException(decode(-489677520 - -(char) -21037,
                                -489677520 - -(char) -11583, (int) key)));
                        Object[] args = w6.a(new S());
                        Method method = w6.d(-3859558927966191931L, key);
                        try {
                            return (CompletableFuture) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw passThrough(failure);
                }
                owner = this;
            }
            Object[] args = w6.a((ThrowableComputable) () -> {
                long lambdaKey = 34687881999186L;
                long resultKey = lambdaKey ^ 0x3da46c2a7ef2L;
                // The key parts are computed inline: the top 16 bits, bits 32 to 47 and the low 32
                // bits, passed as high, mid, value, low.
                Object[] resultArgs = w6.a((short) (int) (resultKey >>> 48), (short) (int) (resultKey << 16 >>> 48),
                        w6.c(8097828599501246494L, lambdaKey).get(this), (int) (resultKey << 32 >>> 32));
                Method resultMethod = w6.d(8098176887147493304L, lambdaKey);
                try {
                    return (U) resultMethod.invoke(this, resultArgs);
                } catch (InvocationTargetException invokeError) {
                    throw invokeError.getTargetException();
                }
            }, taskKey);
            Method method = w6.d(-3776707445279705807L, key);
            U5 receiver = owner;
            try {
                return (CompletableFuture) method.invoke(receiver, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds a long key from three parts, passes service and a value read from this object to a
     * target, then looks up an l entry for that value. It returns null when no entry exists and
     * the flag is non-null; otherwise it returns the entry's U state fetched with stateKey.
     */
    @Nullable
    private U U(short keyHigh, short keyMid, com.intellij.ide.U.J service, int keyLow) throws Exception {
        try {
            // keyHigh fills bits 48 to 63, keyMid bits 32 to 47 and keyLow bits 0 to 31. Shifting
            // keyMid left 48 before the unsigned shift right 16 drops its sign extension, and <<
            // 32 >>> 32 does the same for keyLow; for example, keyLow -1 becomes
            // 0x00000000FFFFFFFF and keyMid -1 becomes 0x0000FFFF00000000.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long applyKey = key ^ 0x20d24a3a380cL;
            int applyHigh = (int) (applyKey >>> 48);
            int applyMid = (int) (applyKey << 16 >>> 48);
            int applyLow = (int) (applyKey << 32 >>> 32);
            long lookupKey = key ^ 0x1a68aa42a09bL;
            long stateKey = key ^ 0x1459270ab976L;
            String flag = h.U();
            // target and the value passed with service are read with two different ids; the same
            // value is used again for the lookup below.
            Object target = w6.c(1049874431922461146L, key).get(this);
            // Argument order for the apply call: high, mid, low, the value, service.
            Object[] args = w6.a((short) applyHigh, (short) applyMid, applyLow, w6.c(1049907365681761296L, key).get(this), service);
            Method method = w6.d(871728276257469051L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String guard = flag;
            Object lookupTarget = w6.c(1049874431922461146L, key).get(this);
            Object[] lookupArgs = w6.a(w6.c(1049907365681761296L, key).get(this), lookupKey);
            Method lookupMethod = w6.d(1136481005702468554L, key);
            com.intellij.ide.U.l entry;
            try {
                // The lookup uses the same value plus lookupKey, so it runs after the apply step
                // has had its effect.
                entry = (com.intellij.ide.U.l) lookupMethod.invoke(lookupTarget, lookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object result;
            InvocationTargetException invocationError;
            done: {
                convert: {
                    present: {
                        Exception failure;
                        try {
                            result = entry;
                            if (keyMid < 0) {
                                break done;
                            }
                            if (guard == null) {
                                break convert;
                            }
                            // A non-null entry goes on to the state call; a null one makes the
                            // method return null, which becomes the task's value.
                            if (result != null) {
                                break present;
                            }
                        } catch (Exception caught) {
                            try {
                                throw passThrough(caught);
                            } catch (Exception rethrown) {
                                failure = rethrown;
                                throw passThrough(failure);
                            }
                        }
                        try {
                            return null;
                        } catch (Exception caught) {
                            failure = caught;
                        }
                        throw passThrough(failure);
                    }
                    result = entry;
                }
                Object[] stateArgs = w6.a(stateKey);
                Method stateMethod = w6.d(869174149137331606L, key);
                Object source = result;
                try {
                    // The state is read from the entry with stateKey and returned as U.
                    result = stateMethod.invoke(source, stateArgs);
                } catch (InvocationTargetException ex) {
                    invocationError = ex;
                    throw invocationError.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (U) result;
            } catch (InvocationTargetException ex) {
                invocationError = ex;
            }
            throw invocationError.getTargetException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Runs the computation on the executor and completes the returned future with its outcome
    private CompletableFuture U(ThrowableComputable computable, long key) {
        try {
            // Created before the hand-off and returned to the caller at once; the Runnable
            // completes it later.
            CompletableFuture future = new CompletableFuture<>();
            // Executor value read from this object.
            Object executor = w6.c(7013500539729400187L, key).get(this);
            Object[] args = w6.a((Runnable) () -> {
                try {
                    long lambdaKey = 29885346158793L;
                    long cancelKey = lambdaKey ^ 0x3af4a4027419L;
                    try {
                        // compute() runs inside the Runnable, and its value completes the future
                        // through a method invoked on it.
                        Object[] completeArgs = w6.a(computable.compute());
                        Method completeMethod = w6.d(1814083166999630517L, lambdaKey);
                        try {
                            completeMethod.invoke(future, completeArgs);
                        } catch (InvocationTargetException invokeError) {
                            throw invokeError.getTargetException();
                        }
                    } catch (com.intellij.ide.U.M cancelled) {
                        // An M from the computation first triggers a call with cancelKey on a
                        // value read from this object, then completes the future exceptionally
                        // with that same M.
                        Object target = w6.c(2015515506059900343L, lambdaKey).get(this);
                        Object[] cancelArgs = w6.a(cancelKey);
                        Method cancelMethod = w6.d(1900309801314802812L, lambdaKey);
                        try {
                            cancelMethod.invoke(target, cancelArgs);
                        } catch (InvocationTargetException invokeError) {
                            throw invokeError.getTargetException();
                        }
                        Object[] failArgs = w6.a(cancelled);
                        Method failMethod = w6.d(2016303699753231290L, lambdaKey);
                        try {
                            failMethod.invoke(future, failArgs);
                        } catch (InvocationTargetException invokeError) {
                            throw invokeError.getTargetException();
                        }
                    } catch (Throwable error) {
                        // Any other Throwable completes the future with that error, without the
                        // extra call; both failure paths use the same method on the future.
                        Object[] failArgs = w6.a(error);
                        Method failMethod = w6.d(2016303699753231290L, lambdaKey);
                        try {
                            failMethod.invoke(future, failArgs);
                        } catch (InvocationTargetException invokeError) {
                            throw invokeError.getTargetException();
                        }
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method method = w6.d(7140214742286828335L, key);
            try {
                // Returns as soon as the executor call returns. The future is completed only when
                // the Runnable runs, so callers should not assume the computation has finished.
                method.invoke(executor, args);
                return future;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reports a null argument for a @NotNull parameter
    private static void U(int index) {
        try {
            // Fixed key rather than a parameter, so the decoded format and the parts are the same
            // on every call.
            long key = 9804655753773L;
            String flag = h.U();
            String format;
            Object[] args;
            filled: {
                IllegalStateException fiveError;
                caseFive: {
                    IllegalStateException fourError;
                    fourFailed: {
                        caseFour: {
                            IllegalStateException threeError;
                            threeFailed: {
                                caseThree: {
                                    IllegalStateException twoError;
                                    twoFailed: {
                                        caseTwo: {
                                            IllegalStateException oneError;
                                            oneFailed: {
                                                caseOne: {
                                                    IllegalStateException defaultError;
                                                    defaultFailed: {
                                                        try {
                                                            // Format string whose three placeholders are filled
                                                            // from args; all of them come from the string table.
                                                            format = decode(-754569990 - 13167, -754569990 + -(char) -31733,
                                                                    (int) key);
                                                            // Three slots: args[0] is chosen by index, args[1]
                                                            // is the same for every index, and args[2] is chosen
                                                            // by index again.
                                                            args = new Object[3];
                                                            // With a null flag nothing is selected, so args[0]
                                                            // stays null, which String.format prints as "null".
                                                            if (flag == null) {
                                                                break filled;
                                                            }
                                                            // Index picks the args[0] entry: 1 to 5 each jump to
                                                            // their own block, and anything else, including 0,
                                                            // stays in the block below.
                                                            switch (index) {
                                                                case 1:
                                                                    break caseOne;
                                                                case 2:
                                                                    break caseTwo;
                                                                case 3:
                                                                    break caseThree;
                                                                case 4:
                                                                    break caseFour;
                                                                case 5:
                                                                    break caseFive;
                                                                default:
                                                                    break;
                                                            }
                                                        } catch (IllegalStateException caught) {
                                                            try {
                                                                throw passThrough(caught);
                                                            } catch (IllegalStateException rethrown) {
                                                                defaultError = rethrown;
                                                                break defaultFailed;
                                                            }
                                                        }
                                                        try {
                                                            try {
                                                                // Entry for index 0 and for any unlisted index; the
                                                                // constructor passes 0 for a null settings argument.
                                                                args[0] = decode(-754569990 - 13168, -754569990 - 24342,
                                                                        (int) key);
                                                                if (flag == null) {
                                                                    break caseOne;
                                                                }
                                                                break filled;
                                                            } catch (IllegalStateException caught) {
                                                                defaultError = caught;
                                                            }
                                                        } catch (IllegalStateException caught) {
                                                            oneError = caught;
                                                            break oneFailed;
                                                        }
                                                    }
                                                    try {
                                                        throw passThrough(defaultError);
                                                    } catch (IllegalStateException caught) {
                                                        oneError = caught;
                                                        break oneFailed;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        // Entry for index 1, which the constructor passes
                                                        // for a null store.
                                                        args[0] = decode(-754569990 - 13173, -754569990 - 32621, (int) key);
                                                        if (flag == null) {
                                                            break caseTwo;
                                                        }
                                                        break filled;
                                                    } catch (IllegalStateException caught) {
                                                        oneError = caught;
                                                    }
                                                } catch (IllegalStateException caught) {
                                                    twoError = caught;
                                                    break twoFailed;
                                                }
                                            }
                                            try {
                                                throw passThrough(oneError);
                                            } catch (IllegalStateException caught) {
                                                twoError = caught;
                                                break twoFailed;
                                            }
                                        }
                                        try {
                                            try {
                                                // Entry for index 2, which the constructor passes
                                                // for a null context.
                                                args[0] = decode(-754569990 - 13174, -754569990 + -(char) -29363, (int) key);
                                                if (flag == null) {
                                                    break caseThree;
                                                }
                                                break filled;
                                            } catch (IllegalStateException caught) {
                                                twoError = caught;
                                            }
                                        } catch (IllegalStateException caught) {
                                            threeError = caught;
                                            break threeFailed;
                                        }
                                    }
                                    try {
                                        throw passThrough(twoError);
                                    } catch (IllegalStateException caught) {
                                        threeError = caught;
                                        break threeFailed;
                                    }
                                }
                                try {
                                    try {
                                        // Entry for index 3.
                                        args[0] = decode(-754569990 - 13171, 754569990 + 22818, (int) key);
                                        if (flag == null) {
                                            break caseFour;
                                        }
                                        break filled;
                                    } catch (IllegalStateException caught) {
                                        threeError = caught;
                                    }
                                } catch (IllegalStateException caught) {
                                    fourError = caught;
                                    break fourFailed;
                                }
                            }
                            try {
                                throw passThrough(threeError);
                            } catch (IllegalStateException caught) {
                                fourError = caught;
                                break fourFailed;
                            }
                        }
                        try {
                            try {
                                // Entry for index 4.
                                args[0] = decode(-754569990 - 13172, 754569990 + 32648, (int) key);
                                if (flag == null) {
                                    break caseFive;
                                }
                                break filled;
                            } catch (IllegalStateException caught) {
                                fourError = caught;
                            }
                        } catch (IllegalStateException caught) {
                            fiveError = caught;
                            throw passThrough(fiveError);
                        }
                    }
                    try {
                        throw passThrough(fourError);
                    } catch (IllegalStateException caught) {
                        fiveError = caught;
                        throw passThrough(fiveError);
                    }
                }
                try {
                    // Entry for index 5, the last case; it always ends the selection.
                    args[0] = decode(-754569990 - 13177, 754569990 + 32384, (int) key);
                    break filled;
                } catch (IllegalStateException caught) {
                    fiveError = caught;
                }
                throw passThrough(fiveError);
            }
            described: {
                IllegalStateException detailFiveError;
                detailFive: {
                    IllegalStateException detailFourError;
                    detailFourFailed: {
                        detailFour: {
                            IllegalStateException detailThreeError;
                            detailThreeFailed: {
                                detailThree: {
                                    IllegalStateException detailDefaultError;
                                    detailDefaultFailed: {
                                        try {
                                            // The same args[1] entry for every index.
                                            args[1] = decode(-754569990 - 13178, -754569990 - 25402, (int) key);
                                            if (flag == null) {
                                                break described;
                                            }
                                            // Second choice: indexes 3 to 5 get their own args[2]
                                            // entries, while 0, 1 and 2 share the one in the block
                                            // below.
                                            switch (index) {
                                                case 3:
                                                    break detailThree;
                                                case 4:
                                                    break detailFour;
                                                case 5:
                                                    break detailFive;
                                                default:
                                                    break;
                                            }
                                        } catch (IllegalStateException caught) {
                                            try {
                                                throw passThrough(caught);
                                            } catch (IllegalStateException rethrown) {
                                                detailDefaultError = rethrown;
                                                break detailDefaultFailed;
                                            }
                                        }
                                        try {
                                            try {
                                                // Shared args[2] entry for indexes 0, 1, 2 and any
                                                // unlisted value.
                                                args[2] = decode(-754569990 - 13175, 754569990 + 17980, (int) key);
                                                if (flag == null) {
                                                    break detailThree;
                                                }
                                                break described;
                                            } catch (IllegalStateException caught) {
                                                detailDefaultError = caught;
                                            }
                                        } catch (IllegalStateException caught) {
                                            detailThreeError = caught;
                                            break detailThreeFailed;
                                        }
                                    }
                                    try {
                                        throw passThrough(detailDefaultError);
                                    } catch (IllegalStateException caught) {
                                        detailThreeError = caught;
                                        break detailThreeFailed;
                                    }
                                }
                                try {
                                    try {
                                        // args[2] entry for index 3.
                                        args[2] = decode(-754569990 - 13176, 754569990 + 29216, (int) key);
                                        if (flag == null) {
                                            break detailFour;
                                        }
                                        break described;
                                    } catch (IllegalStateException caught) {
                                        detailThreeError = caught;
                                    }
                                } catch (IllegalStateException caught) {
                                    detailFourError = caught;
                                    break detailFourFailed;
                                }
                            }
                            try {
                                throw passThrough(detailThreeError);
                            } catch (IllegalStateException caught) {
                                detailFourError = caught;
                                break detailFourFailed;
                            }
                        }
                        try {
                            try {
                                // args[2] entry for index 4.
                                args[2] = decode(-754569990 - 13149, -754569990 - 22001, (int) key);
                                if (flag == null) {
                                    break detailFive;
                                }
                                break described;
                            } catch (IllegalStateException caught) {
                                detailFourError = caught;
                            }
                        } catch (IllegalStateException caught) {
                            detailFiveError = caught;
                            throw passThrough(detailFiveError);
                        }
                    }
                    try {
                        throw passThrough(detailFourError);
                    } catch (IllegalStateException caught) {
                        detailFiveError = caught;
                        throw passThrough(detailFiveError);
                    }
                }
                try {
                    // args[2] entry for index 5.
                    args[2] = decode(-754569990 - 13150, -754569990 + -(char) -25999, (int) key);
                    break described;
                } catch (IllegalStateException caught) {
                    detailFiveError = caught;
                }
                throw passThrough(detailFiveError);
            }
            // For example, for index 2, args holds the index-2 entry, the common entry, and the
            // entry shared by 0 to 2, in that order.
            String message = String.format(format, args);
            // Always throws, so the method never returns normally, and callers can rely on it to
            // stop on a null argument.
            throw new IllegalArgumentException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns its argument unchanged, so throw passThrough(x) behaves exactly like throw x, with
     * the same object and the same stack trace.
     */
    private static Throwable passThrough(final Throwable throwable) {
        return throwable;
    }

    // Decrypts one entry of the string table and caches the result
    private static String decode(final int eid1, final int eid2, final int key) {
        // The slot index comes from eid1, key and a fixed constant, masked to 16 bits. Only 0 to
        // 17 are valid, since both arrays have length 18, and any other value throws
        // ArrayIndexOutOfBoundsException; for example, if eid1 ^ key is 0x3A5, then 0x3A5 ^ 0x3A0
        // gives slot 5.
        final int realKey = (eid1 ^ key ^ 0x3A0) & 0xFFFF;
        // Each slot is decoded once; later calls return the cached string, whatever eid2 they
        // pass.
        if (decodedCache[realKey] == null) {
            // toCharArray gives a fresh copy, so the packed table entry itself is never modified.
            final char[] chars = decodedStrings[realKey].toCharArray();
            // The low byte of the first character selects the shift value from the table below.
            final int first = chars[0] & 0xFF;
            int k = 0;
            // Fixed lookup table with one value for each of 0 to 254.
            switch (first) {
                case 0: {
                    k = 56;
                    break;
                }
                case 1: {
                    k = 152;
                    break;
                }
                case 2: {
                    k = 254;
                    break;
                }
                case 3: {
                    k = 155;
                    break;
                }
                case 4: {
                    k = 146;
                    break;
                }
                case 5: {
                    k = 238;
                    break;
                }
                case 6: {
                    k = 61;
                    break;
                }
                case 7: {
                    k = 166;
                    break;
                }
                case 8: {
                    k = 80;
                    break;
                }
                case 9: {
                    k = 12;
                    break;
                }
                case 10: {
                    k = 145;
                    break;
                }
                case 11: {
                    k = 135;
                    break;
                }
                case 12: {
                    k = 219;
                    break;
                }
                case 13: {
                    k = 104;
                    break;
                }
                case 14: {
                    k = 15;
                    break;
                }
                case 15: {
                    k = 228;
                    break;
                }
                case 16: {
                    k = 112;
                    break;
                }
                case 17: {
                    k = 78;
                    break;
                }
                case 18: {
                    k = 37;
                    break;
                }
                case 19: {
                    k = 184;
                    break;
                }
                case 20: {
                    k = 28;
                    break;
                }
                case 21: {
                    k = 255;
                    break;
                }
                case 22: {
                    k = 65;
                    break;
                }
                case 23: {
                    k = 180;
                    break;
                }
                case 24: {
                    k = 70;
                    break;
                }
                case 25: {
                    k = 140;
                    break;
                }
                case 26: {
                    k = 94;
                    break;
                }
                case 27: {
                    k = 147;
                    break;
                }
                case 28: {
                    k = 110;
                    break;
                }
                case 29: {
                    k = 26;
                    break;
                }
                case 30: {
                    k = 66;
                    break;
                }
                case 31: {
                    k = 245;
                    break;
                }
                case 32: {
                    k = 139;
                    break;
                }
                case 33: {
                    k = 35;
                    break;
                }
                case 34: {
                    k = 225;
                    break;
                }
                case 35: {
                    k = 176;
                    break;
                }
                case 36: {
                    k = 229;
                    break;
                }
                case 37: {
                    k = 116;
                    break;
                }
                case 38: {
                    k = 215;
                    break;
                }
                case 39: {
                    k = 82;
                    break;
                }
                case 40: {
                    k = 2;
                    break;
                }
                case 41: {
                    k = 81;
                    break;
                }
                case 42: {
                    k = 209;
                    break;
                }
                case 43: {
                    k = 121;
                    break;
                }
                case 44: {
                    k = 3;
                    break;
                }
                case 45: {
                    k = 198;
                    break;
                }
                case 46: {
                    k = 123;
                    break;
                }
                case 47: {
                    k = 11;
                    break;
                }
                case 48: {
                    k = 43;
                    break;
                }
                case 49: {
                    k = 105;
                    break;
                }
                case 50: {
                    k = 36;
                    break;
                }
                case 51: {
                    k = 226;
                    break;
                }
                case 52: {
                    k = 62;
                    break;
                }
                case 53: {
                    k = 47;
                    break;
                }
                case 54: {
                    k = 69;
                    break;
                }
                case 55: {
                    k = 149;
                    break;
                }
                case 56: {
                    k = 178;
                    break;
                }
                case 57: {
                    k = 98;
                    break;
                }
                case 58: {
                    k = 17;
                    break;
                }
                case 59: {
                    k = 68;
                    break;
                }
                case 60: {
                    k = 216;
                    break;
                }
                case 61: {
                    k = 13;
                    break;
                }
                case 62: {
                    k = 212;
                    break;
                }
                case 63: {
                    k = 126;
                    break;
                }
                case 64: {
                    k = 4;
                    break;
                }
                case 65: {
                    k = 243;
                    break;
                }
                case 66: {
                    k = 6;
                    break;
                }
                case 67: {
                    k = 249;
                    break;
                }
                case 68: {
                    k = 141;
                    break;
                }
                case 69: {
                    k = 8;
                    break;
                }
                case 70: {
                    k = 113;
                    break;
                }
                case 71: {
                    k = 179;
                    break;
                }
                case 72: {
                    k = 129;
                    break;
                }
                case 73: {
                    k = 169;
                    break;
                }
                case 74: {
                    k = 133;
                    break;
                }
                case 75: {
                    k = 171;
                    break;
                }
                case 76: {
                    k = 151;
                    break;
                }
                case 77: {
                    k = 108;
                    break;
                }
                case 78: {
                    k = 132;
                    break;
                }
                case 79: {
                    k = 251;
                    break;
                }
                case 80: {
                    k = 87;
                    break;
                }
                case 81: {
                    k = 71;
                    break;
                }
                case 82: {
                    k = 38;
                    break;
                }
                case 83: {
                    k = 23;
                    break;
                }
                case 84: {
                    k = 55;
                    break;
                }
                case 85: {
                    k = 185;
                    break;
                }
                case 86: {
                    k = 235;
                    break;
                }
                case 87: {
                    k = 83;
                    break;
                }
                case 88: {
                    k = 40;
                    break;
                }
                case 89: {
                    k = 10;
                    break;
                }
                case 90: {
                    k = 76;
                    break;
                }
                case 91: {
                    k = 217;
                    break;
                }
                case 92: {
                    k = 200;
                    break;
                }
                case 93: {
                    k = 162;
                    break;
                }
                case 94: {
                    k = 168;
                    break;
                }
                case 95: {
                    k = 248;
                    break;
                }
                case 96: {
                    k = 30;
                    break;
                }
                case 97: {
                    k = 86;
                    break;
                }
                case 98: {
                    k = 96;
                    break;
                }
                case 99: {
                    k = 57;
                    break;
                }
                case 100: {
                    k = 84;
                    break;
                }
                case 101: {
                    k = 191;
                    break;
                }
                case 102: {
                    k = 232;
                    break;
                }
                case 103: {
                    k = 131;
                    break;
                }
                case 104: {
                    k = 134;
                    break;
                }
                case 105: {
                    k = 252;
                    break;
                }
                case 106: {
                    k = 187;
                    break;
                }
                case 107: {
                    k = 46;
                    break;
                }
                case 108: {
                    k = 34;
                    break;
                }
                case 109: {
                    k = 157;
                    break;
                }
                case 110: {
                    k = 144;
                    break;
                }
                case 111: {
                    k = 202;
                    break;
                }
                case 112: {
                    k = 201;
                    break;
                }
                case 113: {
                    k = 206;
                    break;
                }
                case 114: {
                    k = 250;
                    break;
                }
                case 115: {
                    k = 16;
                    break;
                }
                case 116: {
                    k = 186;
                    break;
                }
                case 117: {
                    k = 227;
                    break;
                }
                case 118: {
                    k = 222;
                    break;
                }
                case 119: {
                    k = 18;
                    break;
                }
                case 120: {
                    k = 142;
                    break;
                }
                case 121: {
                    k = 7;
                    break;
                }
                case 122: {
                    k = 163;
                    break;
                }
                case 123: {
                    k = 22;
                    break;
                }
                case 124: {
                    k = 89;
                    break;
                }
                case 125: {
                    k = 58;
                    break;
                }
                case 126: {
                    k = 48;
                    break;
                }
                case 127: {
                    k = 25;
                    break;
                }
                case 128: {
                    k = 67;
                    break;
                }
                case 129: {
                    k = 143;
                    break;
                }
                case 130: {
                    k = 181;
                    break;
                }
                case 131: {
                    k = 158;
                    break;
                }
                case 132: {
                    k = 50;
                    break;
                }
                case 133: {
                    k = 203;
                    break;
                }
                case 134: {
                    k = 33;
                    break;
                }
                case 135: {
                    k = 244;
                    break;
                }
                case 136: {
                    k = 196;
                    break;
                }
                case 137: {
                    k = 63;
                    break;
                }
                case 138: {
                    k = 100;
                    break;
                }
                case 139: {
                    k = 148;
                    break;
                }
                case 140: {
                    k = 246;
                    break;
                }
                case 141: {
                    k = 95;
                    break;
                }
                case 142: {
                    k = 9;
                    break;
                }
                case 143: {
                    k = 24;
                    break;
                }
                case 144: {
                    k = 93;
                    break;
                }
                case 145: {
                    k = 153;
                    break;
                }
                case 146: {
                    k = 175;
                    break;
                }
                case 147: {
                    k = 14;
                    break;
                }
                case 148: {
                    k = 130;
                    break;
                }
                case 149: {
                    k = 192;
                    break;
                }
                case 150: {
                    k = 107;
                    break;
                }
                case 151: {
                    k = 75;
                    break;
                }
                case 152: {
                    k = 242;
                    break;
                }
                case 153: {
                    k = 73;
                    break;
                }
                case 154: {
                    k = 210;
                    break;
                }
                case 155: {
                    k = 164;
                    break;
                }
                case 156: {
                    k = 27;
                    break;
                }
                case 157: {
                    k = 60;
                    break;
                }
                case 158: {
                    k = 214;
                    break;
                }
                case 159: {
                    k = 224;
                    break;
                }
                case 160: {
                    k = 199;
                    break;
                }
                case 161: {
                    k = 79;
                    break;
                }
                case 162: {
                    k = 173;
                    break;
                }
                case 163: {
                    k = 0;
                    break;
                }
                case 164: {
                    k = 220;
                    break;
                }
                case 165: {
                    k = 128;
                    break;
                }
                case 166: {
                    k = 103;
                    break;
                }
                case 167: {
                    k = 159;
                    break;
                }
                case 168: {
                    k = 240;
                    break;
                }
                case 169: {
                    k = 124;
                    break;
                }
                case 170: {
                    k = 29;
                    break;
                }
                case 171: {
                    k = 136;
                    break;
                }
                case 172: {
                    k = 172;
                    break;
                }
                case 173: {
                    k = 170;
                    break;
                }
                case 174: {
                    k = 54;
                    break;
                }
                case 175: {
                    k = 127;
                    break;
                }
                case 176: {
                    k = 74;
                    break;
                }
                case 177: {
                    k = 205;
                    break;
                }
                case 178: {
                    k = 64;
                    break;
                }
                case 179: {
                    k = 97;
                    break;
                }
                case 180: {
                    k = 138;
                    break;
                }
                case 181: {
                    k = 237;
                    break;
                }
                case 182: {
                    k = 177;
                    break;
                }
                case 183: {
                    k = 20;
                    break;
                }
                case 184: {
                    k = 195;
                    break;
                }
                case 185: {
                    k = 213;
                    break;
                }
                case 186: {
                    k = 45;
                    break;
                }
                case 187: {
                    k = 77;
                    break;
                }
                case 188: {
                    k = 39;
                    break;
                }
                case 189: {
                    k = 111;
                    break;
                }
                case 190: {
                    k = 137;
                    break;
                }
                case 191: {
                    k = 150;
                    break;
                }
                case 192: {
                    k = 156;
                    break;
                }
                case 193: {
                    k = 44;
                    break;
                }
                case 194: {
                    k = 19;
                    break;
                }
                case 195: {
                    k = 119;
                    break;
                }
                case 196: {
                    k = 53;
                    break;
                }
                case 197: {
                    k = 230;
                    break;
                }
                case 198: {
                    k = 208;
                    break;
                }
                case 199: {
                    k = 72;
                    break;
                }
                case 200: {
                    k = 154;
                    break;
                }
                case 201: {
                    k = 211;
                    break;
                }
                case 202: {
                    k = 102;
                    break;
                }
                case 203: {
                    k = 160;
                    break;
                }
                case 204: {
                    k = 101;
                    break;
                }
                case 205: {
                    k = 241;
                    break;
                }
                case 206: {
                    k = 117;
                    break;
                }
                case 207: {
                    k = 118;
                    break;
                }
                case 208: {
                    k = 231;
                    break;
                }
                case 209: {
                    k = 32;
                    break;
                }
                case 210: {
                    k = 188;
                    break;
                }
                case 211: {
                    k = 114;
                    break;
                }
                case 212: {
                    k = 59;
                    break;
                }
                case 213: {
                    k = 194;
                    break;
                }
                case 214: {
                    k = 41;
                    break;
                }
                case 215: {
                    k = 88;
                    break;
                }
                case 216: {
                    k = 174;
                    break;
                }
                case 217: {
                    k = 190;
                    break;
                }
                case 218: {
                    k = 182;
                    break;
                }
                case 219: {
                    k = 234;
                    break;
                }
                case 220: {
                    k = 5;
                    break;
                }
                case 221: {
                    k = 197;
                    break;
                }
                case 222: {
                    k = 167;
                    break;
                }
                case 223: {
                    k = 125;
                    break;
                }
                case 224: {
                    k = 239;
                    break;
                }
                case 225: {
                    k = 218;
                    break;
                }
                case 226: {
                    k = 109;
                    break;
                }
                case 227: {
                    k = 1;
                    break;
                }
                case 228: {
                    k = 207;
                    break;
                }
                case 229: {
                    k = 115;
                    break;
                }
                case 230: {
                    k = 223;
                    break;
                }
                case 231: {
                    k = 49;
                    break;
                }
                case 232: {
                    k = 204;
                    break;
                }
                case 233: {
                    k = 85;
                    break;
                }
                case 234: {
                    k = 193;
                    break;
                }
                case 235: {
                    k = 51;
                    break;
                }
                case 236: {
                    k = 21;
                    break;
                }
                case 237: {
                    k = 165;
                    break;
                }
                case 238: {
                    k = 91;
                    break;
                }
                case 239: {
                    k = 233;
                    break;
                }
                case 240: {
                    k = 31;
                    break;
                }
                case 241: {
                    k = 122;
                    break;
                }
                case 242: {
                    k = 236;
                    break;
                }
                case 243: {
                    k = 161;
                    break;
                }
                case 244: {
                    k = 99;
                    break;
                }
                case 245: {
                    k = 253;
                    break;
                }
                case 246: {
                    k = 92;
                    break;
                }
                case 247: {
                    k = 106;
                    break;
                }
                case 248: {
                    k = 183;
                    break;
                }
                case 249: {
                    k = 120;
                    break;
                }
                case 250: {
                    k = 42;
                    break;
                }
                case 251: {
                    k = 221;
                    break;
                }
                case 252: {
                    k = 189;
                    break;
                }
                case 253: {
                    k = 52;
                    break;
                }
                case 254: {
                    k = 90;
                    break;
                }
                default: {
                    // first is masked to 0..255 and the cases cover 0 to 254, so this default is
                    // reached only for 255.
                    k = 247;
                    break;
                }
            }
            final int shift = k;
            // modifier mixes eid2 with key; its low byte seeds the mask for even positions and its
            // second byte the mask for odd positions.
            final int modifier = eid2 ^ key;
            // The subtraction wraps into 0..255: with a low byte of 10 and a shift of 30, 10 - 30
            // = -20 becomes 236.
            int evenMask = (modifier & 0xFF) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            // (modifier & 0xFFFF) >>> 8 takes bits 8 to 15, so a modifier of 0x1234 gives 0x12.
            int oddMask = ((modifier & 0xFFFF) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions use independent mask chains, so character 2 depends on
            // character 0 but not on character 1.
            for (int j = 0; j < chars.length; ++j) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenMask);
                    // The next even mask rotates the 8-bit mask right by 3, then XORs it with the
                    // character just produced. For mask 1, 1 >>> 3 is 0 and 1 << 5 is 32, so the
                    // rotation gives 32; the & 255 below drops any bits that << 5 pushed past bit
                    // 7.
                    evenMask = (evenMask >>> 3 | evenMask << 5) ^ chars[j];
                    evenMask &= 255;
                } else {
                    chars[j] = (char) (chars[j] ^ oddMask);
                    // Same update for the odd chain, using the character just produced at this odd
                    // position.
                    oddMask = (oddMask >>> 3 | oddMask << 5) ^ chars[j];
                    oddMask &= 255;
                }
            }
            // Interned and stored so that the next call for this slot returns at once.
            decodedCache[realKey] = new String(chars).intern();
        }
        return decodedCache[realKey];
    }

    /**
     * T is declared as thrown, and at call sites it is inferred as RuntimeException, so a checked
     * exception can leave a method that does not declare it. The cast is unchecked and erased, so
     * the original Throwable is thrown as it is. The RuntimeException return type only lets
     * callers write throw sneakyThrow(t); the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T) t;
    }
}
