/*
 * Turns calls into background jobs that each return a CompletableFuture. Most public methods first
 * check, depending on the value from A.g(), that a required component is present. They then build
 * a ThrowableComputable around reflective calls on this object's fields and hand it to a private
 * scheduler, which runs it on an executor and settles the future with its value or exception. The
 * components are picked by type from a collection that the constructor gets from its invoker, and
 * a missing one is logged and answered with a fallback future built from a new gr. Most jobs end
 * by reading their result through a method of this object, given a derived key and a field value.
 * Nearly every call goes through an, with long keys derived from the caller's key by XOR and often
 * split into parts, and every failure is rethrown unchanged through rethrow$.
 */
package com.intellij.ide.g.W;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.feedback.g;
import com.intellij.ide.licensing.W6;
import com.intellij.ide.licensing.Wv;
import com.intellij.ide.licensing.Wy;
import com.intellij.ide.licensing.an;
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
 * Runs the registered tasks in the background. Members are reached reflectively through
 * encoded ids resolved by {@link an}, so they keep their compiled names.
 */
public class g0 {
    /**
     * Assigned in the static initializer only after both passes over the string table finish. The
     * public methods read a static field reflectively, cast it to Logger and report a missing
     * component through it before returning the fallback future.
     */
    private static final Logger b;
    /**
     * Application-wide executor service from AppExecutorUtil, taken once in the constructor; it is
     * the shared pool that background work of this object can be submitted to.
     */
    @NotNull
    private final ExecutorService Z;
    /**
     * Context passed to the constructor and stored as is; like the other fields, it is read only
     * through reflective field access by the methods below.
     */
    @NotNull
    private final g w;
    /**
     * Object the constructor invokes reflectively, with arguments built from the host and the key
     * parts, to get the collection that the four optional components are picked from.
     */
    @NotNull
    private final l K;
    /**
     * Host passed to the constructor; together with the three parts of the constructor's derived
     * key, it makes up the arguments of the call that yields the component collection.
     */
    @NotNull
    private final com.intellij.ide.g.K r;
    /**
     * First element of type O in the constructor's collection, or null when there is none. Several
     * public methods log an error and return the fallback future when a field cast to this type is
     * null while A.g() gives a non-null value.
     */
    @Nullable
    private final com.intellij.ide.licensing.O d;
    /**
     * First element of type A in the collection, or null when there is none. r(byte, int, int) and
     * g(String, long) require a field cast to this type whenever A.g() is non-null.
     */
    @Nullable
    private final com.intellij.ide.licensing.A i;
    /**
     * First element of type u in the collection, or null when there is none. g(String, Runnable,
     * long) requires a field cast to this type whenever A.g() is non-null.
     */
    @Nullable
    private final com.intellij.ide.g.r.u g;
    /**
     * First element of type C in the collection, or null when there is none. W(byte, int, int)
     * requires a field cast to this type whenever A.g() is non-null.
     */
    @Nullable
    private final com.intellij.ide.licensing.C W;
    // encoded string table and the cache of decoded entries
    private static final String[] a;
    /**
     * Cache parallel to the table: slot i stays null until a(int, int, int) decodes entry i, and
     * from then on holds the interned result for later calls.
     */
    private static final String[] c;

    // unpacks the encoded string table
    static {
        // Decoded entries go here in the order their chunks are read. count is the next free slot
        // and, once both passes end, the number of entries filled.
        String[] decoded = new String[18];
        int count = 0;
        // packed and packedLength describe the current pass's source text. chunkLength is the char
        // just before each chunk, used directly as that chunk's length, and offset points at that
        // char before it is advanced.
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '0';
        int offset = -1;
        // Each round of the outer loop takes one chunk: its length char sits at offset, the chunk
        // starts one char past it, and the next length char sits right after the chunk.
        outer:
        while (true) {
            // Seed for the first pass. The second pass sets 109 and switches mode from -1 to 0,
            // which changes what happens when its source runs out.
            int seed = 31;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentSeed = seed;
                int pending;
                // Both settings end the same way: the loop alternates an end check with a single
                // XOR step, and pending only decides which of the two comes first for this chunk.
                if (charCount <= 1) {
                    pending = 0;
                }
                else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            // Mode -1 marks the first pass and mode 0 the second. In both, the
                            // decoded chunk is appended, but the static fields are published and
                            // the block is left only when the second pass runs out.
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    // Moves past the chunk; if more source remains, the char found
                                    // there becomes the next chunk's length.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // Publishes the table, a cache with the same 18 slots, and the
                                    // logger together. This is why a(int, int, int) and the logger
                                    // can be used only after the whole initializer has run.
                                    a = decoded;
                                    c = new String[18];
                                    b = Logger.getInstance(g0.class);
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    // First pass exhausted: loads the second source with a fixed
                                    // chunk length of 16 and resets offset. It then falls through
                                    // to start that pass's first chunk under seed 109.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            // Second-pass settings. In mode 0, later chunks also come through here
                            // rather than through continue outer, which would reset the seed to 31
                            // and the mode to -1.
                            seed = 109;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    // XOR step: changes the char at index using the seed combined with a salt
                    // picked by index modulo 7, then moves index on by one.
                    int xorKey = currentSeed;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char current = target[position];
                        int salt;
                        // Seven salts repeat by position, so chars 0 and 7 share a salt. With seed
                        // 31, index 0 is XORed with 31 ^ 111 and index 1 with 31 ^ 103.
                        switch (index % 7) {
                            case 0:
                                salt = 111;
                                break;
                            case 1:
                                salt = 103;
                                break;
                            case 2:
                                salt = 99;
                                break;
                            case 3:
                                salt = 107;
                                break;
                            case 4:
                                salt = 111;
                                break;
                            case 5:
                                salt = 104;
                                break;
                            default:
                                salt = 90;
                                break;
                        }
                        // XOR is its own inverse, so applying the same seed and salt to an encoded
                        // char restores it, and applying them to a plain char encodes it.
                        target[position] = (char) (current ^ (xorKey ^ salt));
                        index++;
                        // Both seeds used here are nonzero, so the step always hands back to the
                        // end check after a single char.
                        if (currentSeed != 0) {
                            pending = 1;
                            break;
                        }
                        xorKey = currentSeed;
                        target = buffer;
                        position = currentSeed;
                    }
                }
            }
        }
    }

    /**
     * Splits the long key into three parts and fails fast on null references through g(int) with
     * indexes 0 to 2. It then stores the references and picks the optional components.
     */
    public g0(@NotNull g context, @NotNull l invoker, @NotNull long key, @NotNull com.intellij.ide.g.K host) {
        try {
            // Every split in this class works the same way: a top byte (bits 56-63), a 32-bit
            // middle (bits 24-55) and a 24-bit low part (bits 0-23).
            long lookupKey = key ^ 0x1e62f29652c0L;
            // Example: 0x0102030405060708 splits into 0x01, 0x02030405 and 0x060708. The
            // three-part methods below rebuild exactly this long from those parts.
            int lookupHigh = (int) (lookupKey >>> 56);
            int lookupMiddle = (int) (lookupKey << 8 >>> 32);
            int lookupLow = (int) (lookupKey << 40 >>> 40);
            // The null checks run before any field is assigned. g(int) ends by throwing, so a null
            // argument never reaches the assignments below.
            if (context == null) {
                g(0);
            }
            if (invoker == null) {
                g(1);
            }
            if (host == null) {
                g(2);
            }
            Z = AppExecutorUtil.getAppExecutorService();
            this.w = context;
            K = invoker;
            this.r = host;
            // Arguments come from the host and the three key parts. The invoked method's result is
            // cast to Collection, so it must return one or null.
            Object[] arguments = an.a(host, (byte) lookupHigh, lookupMiddle, lookupLow);
            Method method = an.d(-1170383954551648777L, key);
            Collection tasks;
            try {
                // InvocationTargetException is unwrapped so that callers see the invoked method's
                // own exception, thrown unchanged by rethrow$. The same pattern guards every
                // reflective call in this class.
                tasks = (Collection) method.invoke(invoker, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ContainerUtil.find returns the first element the predicate accepts, or null. If the
            // collection holds two components of one type only the first is kept, and a missing
            // type leaves its field null.
            this.i = (com.intellij.ide.licensing.A) ContainerUtil.find(tasks,
                    task -> task instanceof com.intellij.ide.licensing.A);
            d = (com.intellij.ide.licensing.O) ContainerUtil.find(tasks,
                    task -> task instanceof com.intellij.ide.licensing.O);
            g = (com.intellij.ide.g.r.u) ContainerUtil.find(tasks,
                    task -> task instanceof com.intellij.ide.g.r.u);
            W = (com.intellij.ide.licensing.C) ContainerUtil.find(tasks,
                    task -> task instanceof com.intellij.ide.licensing.C);
        }
        catch (Throwable thrown) {
            // rethrow$ throws the caught Throwable itself, checked or not, so nothing is wrapped.
            // The throw keyword here only satisfies the compiler, since rethrow$ never returns.
            throw rethrow$(thrown);
        }
    }

    /**
     * Checks a Boolean condition and a state before submitting the list, wrapped in W6, to the
     * background scheduler. Each refusal comes back as a returned future rather than a thrown
     * exception.
     */
    public CompletableFuture W(List list, long key) {
        try {
            // Each derived key is the caller's key XOR a fixed constant. Some are split into byte,
            // middle and low parts for callees that take them that way; others are passed whole.
            long messageKey = key ^ 0x75bee9046894L;
            int messageHigh = (int) (messageKey >>> 56);
            int messageMiddle = (int) (messageKey << 8 >>> 32);
            int messageLow = (int) (messageKey << 40 >>> 40);
            long stateKey = key ^ 0x486d7519facbL;
            long targetKey = key ^ 0x5188f23bed89L;
            int targetHigh = (int) (targetKey >>> 56);
            int targetMiddle = (int) (targetKey << 8 >>> 32);
            int targetLow = (int) (targetKey << 40 >>> 40);
            long wrapperKey = key ^ 0x74bd4e1cd3d4L;
            long runKey = key ^ 0x1d53d9c52282L;
            int runHigh = (int) (runKey >>> 56);
            int runMiddle = (int) (runKey << 8 >>> 32);
            int runLow = (int) (runKey << 40 >>> 40);
            // A.g() is read once here; the branches below depend on whether it is null, so this
            // one value governs the whole call.
            String token = A.g();
            fallback:
            {
                // With a null value from A.g(), the whole block is skipped and the fallback future
                // built from a new gr is returned.
                if (token == null) {
                    break fallback;
                }
                // Reads the field cast to O. For a positive key, a null value is logged as an
                // error and leads to the fallback, while a non-null one is replaced by the result
                // of a method invoked on the list with a decoded string.
                Object value = (com.intellij.ide.licensing.O) an.c(3587451778480076730L, key).get(this);
                if (key > 0L) {
                    if (value == null) {
                        ((Logger) an.c(3587650469874270679L, key).get(null))
                                .error(new IllegalStateException(a(185988330 - 28590, 185988330 - 14542,
                                        (int) key)));
                        break fallback;
                    }
                    Object[] arguments = an.a(a(185988330 - 28589, 185988330 - 1477, (int) key));
                    Method method = an.d(3684488046170901443L, key);
                    try {
                        value = method.invoke(list, arguments);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The result is unboxed, so it must be a non-null Boolean. False yields a future
                // failed with an IllegalStateException whose text comes from a static formatting
                // call over a decoded string.
                boolean accepted = (Boolean) value;
                if (!accepted) {
                    Object[] formatArguments = an.a((byte) messageHigh, messageMiddle,
                            a(185988330 - 28588, -185988330 - -11050, (int) key), messageLow, new Object[0]);
                    Method formatMethod = an.d(3709952396819773917L, key);
                    String message;
                    try {
                        message = (String) formatMethod.invoke(null, formatArguments);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Wraps the message in an IllegalStateException and passes it to a static call
                    // resolved from the same constant as the fallback below. Its return value is
                    // the future the caller receives.
                    Object[] failArguments = an.a(new IllegalStateException(message));
                    Method failMethod = an.d(3471411389112106212L, key);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArguments);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Asks the object in a field for a state, passing the whole stateKey, and compares
                // the result by identity with a static field. Any other state refuses the call the
                // same way as a false result above.
                Object stateSource = an.c(3587574404179028027L, key).get(this);
                Object[] stateArguments = an.a(stateKey);
                Method stateMethod = an.d(3488633339442366557L, key);
                com.intellij.ide.feedback.I state;
                try {
                    state = (com.intellij.ide.feedback.I) stateMethod.invoke(stateSource, stateArguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (state != (com.intellij.ide.feedback.I) an.c(3494370412355055008L, key).get(null)) {
                    Object[] formatArguments = an.a((byte) messageHigh, messageMiddle,
                            a(185988330 - 28587, 185988330 - 4942, (int) key), messageLow, new Object[0]);
                    Method formatMethod = an.d(3709952396819773917L, key);
                    String message;
                    try {
                        message = (String) formatMethod.invoke(null, formatArguments);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] failArguments = an.a(new IllegalStateException(message));
                    Method failMethod = an.d(3471411389112106212L, key);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArguments);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Gets the target from the same field that supplied the state, passing the three
                // parts of targetKey. W6 then bundles it with a static gF field, the list and
                // wrapperKey.
                Object targetSource = an.c(3587574404179028027L, key).get(this);
                Object[] targetArguments = an.a((byte) targetHigh, targetMiddle, targetLow);
                Method targetMethod = an.d(3498434710970293632L, key);
                t target;
                try {
                    target = (t) targetMethod.invoke(targetSource, targetArguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                W6 wrapper = new W6(target, (com.intellij.ide.g.r.gF) an.c(3489132143516015383L, key).get(null),
                        list, wrapperKey);
                // This computable runs later on the executor. It submits the wrapper to an object
                // held in a field, then reads the outcome by invoking a method of this object with
                // readKey and that field's value, and casts it to d.
                Object[] runArguments = an.a((byte) runHigh, (ThrowableComputable) () -> {
                    long innerKey = 92689888111115L;
                    long submitKey = innerKey ^ 0x50a156d1d411L;
                    long readKey = innerKey ^ 0x4f21e1aba09aL;
                    Object session = an.c(-1640696455023481016L, innerKey).get(this);
                    Object[] submitArguments = an.a(wrapper, submitKey);
                    Method submitMethod = an.d(-1469963858515556060L, innerKey);
                    try {
                        submitMethod.invoke(session, submitArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    Object[] readArguments = an.a(readKey, an.c(-1640696455023481016L, innerKey).get(this));
                    Method readMethod = an.d(-1647045186740018056L, innerKey);
                    try {
                        return (com.intellij.g.g.d) readMethod.invoke(this, readArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                }, runMiddle, runLow);
                // Runs through a method invoked on this object with runKey's byte part, the
                // computable, and the middle and low parts. That argument order matches the
                // private g(byte, ThrowableComputable, int, int).
                Method runMethod = an.d(3591090528676873897L, key);
                try {
                    return (CompletableFuture) runMethod.invoke(this, runArguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Fallback: a static call given a new gr produces the returned future. The public
            // methods end here when their component check fails.
            Object[] arguments = an.a(new gr());
            Method method = an.d(3471411389112106212L, key);
            try {
                return (CompletableFuture) method.invoke(null, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Takes its key in three parts and rebuilds it. It checks that the A-typed component exists,
     * then schedules a sequence of fetch, apply, read and finish calls.
     */
    public CompletableFuture r(byte featureCode, int productCode, int untyped) {
        try {
            // Rebuilds the long. The byte goes to bits 56-63; the int is shifted left 32 and then
            // right 8 into bits 24-55; only the low 24 bits of the last int survive. Parts 0x01,
            // 0x02030405 and 0x060708 give 0x0102030405060708, and a negative middle int adds no
            // sign bits.
            long key = (long) featureCode << 56 | (long) productCode << 32 >>> 8 | (long) untyped << 40 >>> 40;
            long runKey = key ^ 0x6c9ffc1564d8L;
            int runHigh = (int) (runKey >>> 56);
            int runMiddle = (int) (runKey << 8 >>> 32);
            int runLow = (int) (runKey << 40 >>> 40);
            String token = A.g();
            // The component is required only when A.g() gives a non-null value. In that case a
            // missing component is logged through the reflectively read logger and the fallback
            // future is returned instead of scheduling.
            if (token != null && (com.intellij.ide.licensing.A) an.c(8614448329364429663L, key).get(this) == null) {
                ((Logger) an.c(8616394151397607309L, key).get(null))
                        .error(new IllegalStateException(a(784716090 - 3544, 784716090 - 17422, (int) key)));
                Object[] arguments = an.a(new gr());
                Method method = an.d(8536185551141075646L, key);
                try {
                    return (CompletableFuture) method.invoke(null, arguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The job reads the same field twice, once as the target and once as the source. The
            // source's fetched result is passed, with applyKey's parts, to a method on the target.
            Object[] runArguments = an.a((byte) runHigh, (ThrowableComputable) () -> {
                long innerKey = 104917418674672L;
                long fetchKey = innerKey ^ 0x140b2a828ab6L;
                long applyKey = innerKey ^ 0x125247c8dfa1L;
                int applyHigh = (int) (applyKey >>> 56);
                int applyMiddle = (int) (applyKey << 8 >>> 32);
                int applyLow = (int) (applyKey << 40 >>> 40);
                long readKey = innerKey ^ 0x44071709c361L;
                long finishKey = innerKey ^ 0x33bd1928ec78L;
                Object target = an.c(-8439760196871674356L, innerKey).get(this);
                Object source = an.c(-8439760196871674356L, innerKey).get(this);
                Object[] fetchArguments = an.a(fetchKey);
                Method fetchMethod = an.d(-8611379453201805500L, innerKey);
                Object fetched;
                try {
                    // fetchKey is passed whole. Whatever the source returns, null included, is
                    // handed on to the apply call unchanged.
                    fetched = fetchMethod.invoke(source, fetchArguments);
                }
                catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                Object[] applyArguments = an.a((byte) applyHigh, applyMiddle, applyLow, fetched);
                Method applyMethod = an.d(-8611195412561220429L, innerKey);
                try {
                    applyMethod.invoke(target, applyArguments);
                }
                catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                // After applying, reads a result through a method of this object, then calls
                // another method of this object with finishKey and the same field before
                // returning. So the finishing step runs only when the read succeeded.
                Object[] readArguments = an.a(readKey, an.c(-8439760196871674356L, innerKey).get(this));
                Method readMethod = an.d(-8439871011692066941L, innerKey);
                com.intellij.g.g.d result;
                try {
                    result = (com.intellij.g.g.d) readMethod.invoke(this, readArguments);
                }
                catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                Object[] finishArguments = an.a(finishKey, an.c(-8439760196871674356L, innerKey).get(this));
                Method finishMethod = an.d(-8448310782332305799L, innerKey);
                try {
                    finishMethod.invoke(this, finishArguments);
                    return result;
                }
                catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
            }, runMiddle, runLow);
            // Submission uses the same run-method shape as W(List, long); the future that call
            // returns is what the caller gets.
            Method runMethod = an.d(8614378947726950643L, key);
            g0 receiver = this;
            try {
                return (CompletableFuture) runMethod.invoke(receiver, runArguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Builds a stream from the task, maps each element to a d, keeps those that pass the flag
     * check, and opens a browser page for each one kept.
     */
    private void g(long serialVersionUID, com.intellij.ide.licensing.A task) {
        try {
            // A static call turns the task into the first stage. The map, filter and action calls
            // below are each resolved reflectively and made on the previous call's result, in that
            // order.
            Object[] streamArguments = an.a(task);
            Method streamMethod = an.d(7427258507975956934L, serialVersionUID);
            Object stream;
            try {
                stream = streamMethod.invoke(null, streamArguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Mapper: calls a no-argument method on each element and casts the result to d. Any
            // failure inside is rethrown unchanged by rethrow$, which lets the lambda throw
            // checked exceptions without declaring them.
            Object[] mapArguments = an.a((Function<com.intellij.ide.licensing.A, com.intellij.g.g.d>) source -> {
                try {
                    long innerKey = 44860954300553L;
                    Object[] noArguments = an.d();
                    Method getter = an.d(-3384679201381755876L, innerKey);
                    try {
                        return (com.intellij.g.g.d) getter.invoke(source, noArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                }
                catch (Throwable failure) {
                    throw rethrow$(failure);
                }
            });
            Method mapMethod = an.d(7427195731338226232L, serialVersionUID);
            Object mapped;
            try {
                mapped = mapMethod.invoke(stream, mapArguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Keeps an item only if it is a gS whose properties, asked with lookupKey and a fresh
            // Wv, return Boolean.TRUE.
            Object[] filterArguments = an.a((Predicate<com.intellij.g.g.d>) item -> {
                try {
                    long innerKey = 16013272071502L;
                    long propertiesKey = innerKey ^ 0x6bcf4438e8dbL;
                    long lookupKey = innerKey ^ 0x387c7859fcefL;
                    String token = A.g();
                    // With a non-null value from A.g(), an item of any other type is dropped here,
                    // before the cast below.
                    if (token != null && !(item instanceof com.intellij.ide.g.r.gS)) {
                        return false;
                    }
                    com.intellij.ide.g.r.gS entry = (com.intellij.ide.g.r.gS) item;
                    Object[] propertiesArguments = an.a(propertiesKey);
                    Method propertiesMethod = an.d(-4833386194331984037L, innerKey);
                    Object properties;
                    try {
                        properties = propertiesMethod.invoke(entry, propertiesArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    Object[] lookupArguments = an.a(lookupKey, new Wv());
                    Method lookupMethod = an.d(-4833337495512139159L, innerKey);
                    Object flag;
                    try {
                        flag = lookupMethod.invoke(properties, lookupArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    // Boolean.TRUE.equals is false for null and for any non-Boolean, so only an
                    // explicit true keeps the item.
                    return Boolean.TRUE.equals(flag);
                }
                catch (Throwable failure) {
                    throw rethrow$(failure);
                }
            });
            Method filterMethod = an.d(7427349631823634810L, serialVersionUID);
            Object filtered;
            try {
                filtered = filterMethod.invoke(mapped, filterArguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Action: builds a URL from a host-derived name, a number taken from the task's info,
            // and buildKey, then opens it. The item itself is not read, so every kept item leads
            // to a browse call built from the same sources.
            Object[] actionArguments = an.a((Consumer<com.intellij.g.g.d>) item -> {
                try {
                    long innerKey = 11006836531495L;
                    long infoKey = innerKey ^ 0x3b270d33d8dbL;
                    long numberKey = innerKey ^ 0x3287640d4cf8L;
                    long nameKey = innerKey ^ 0x558e8b89aec8L;
                    long providerKey = innerKey ^ 0x764fc1d9394eL;
                    long sectionKey = innerKey ^ 0xd1a38bb637eL;
                    long formatterKey = innerKey ^ 0x31b69626f58fL;
                    long buildKey = innerKey ^ 0x4a12a01eb534L;
                    Object[] infoArguments = an.a(infoKey);
                    Method infoMethod = an.d(-2077941197780860593L, innerKey);
                    Object info;
                    try {
                        info = infoMethod.invoke(task, infoArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    Object[] numberArguments = an.a(numberKey);
                    Method numberMethod = an.d(-2269295857843923799L, innerKey);
                    int number;
                    try {
                        // The number is unboxed from an Integer result, so a null result fails
                        // this item. Integer.toString gives its decimal text; for example, 42
                        // becomes "42".
                        number = (Integer) numberMethod.invoke(info, numberArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    String numberText = Integer.toString(number);
                    String token = A.g();
                    // The name comes from a method on a field of this object. The provider comes
                    // from a static call and yields a section, which in turn yields the formatter
                    // that builds the URL.
                    Object host = an.c(-2155412371339887235L, innerKey).get(this);
                    Object[] nameArguments = an.a(nameKey);
                    Method nameMethod = an.d(-2257824704028163275L, innerKey);
                    String name;
                    try {
                        name = (String) nameMethod.invoke(host, nameArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    Object[] providerArguments = an.a(providerKey);
                    Method providerMethod = an.d(-2243515605891877265L, innerKey);
                    Object provider;
                    try {
                        provider = providerMethod.invoke(null, providerArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    Object[] sectionArguments = an.a(sectionKey);
                    Method sectionMethod = an.d(-2252715356741257889L, innerKey);
                    Object section;
                    try {
                        section = sectionMethod.invoke(provider, sectionArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    Object[] formatterArguments = an.a(formatterKey);
                    Method formatterMethod = an.d(-2063507093419753284L, innerKey);
                    Object formatter;
                    try {
                        formatter = formatterMethod.invoke(section, formatterArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    // The formatter receives the name, the number text, the whole buildKey and a
                    // null last argument, and its result is cast to String.
                    Object[] urlArguments = an.a(name, numberText, buildKey, null);
                    Method urlMethod = an.d(-2039283107156397700L, innerKey);
                    String url;
                    try {
                        url = (String) urlMethod.invoke(formatter, urlArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    // With a non-null value from A.g(), a null URL skips the browser. Otherwise
                    // BrowserUtil.browse opens the URL in the system browser.
                    if (token != null && url == null) {
                        return;
                    }
                    BrowserUtil.browse(url);
                }
                catch (Throwable failure) {
                    throw rethrow$(failure);
                }
            });
            // Runs the action over the filtered result; an empty result opens nothing.
            Method actionMethod = an.d(7427409505587059894L, serialVersionUID);
            try {
                actionMethod.invoke(filtered, actionArguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Submits the assets, wrapped in W6, the same way as W(List, long) but without the Boolean and
     * state checks; only the O-typed component must be present.
     */
    public CompletableFuture g(long updateKey, List assets) {
        try {
            long targetKey = updateKey ^ 0x43a5541a6606L;
            int targetHigh = (int) (targetKey >>> 56);
            int targetMiddle = (int) (targetKey << 8 >>> 32);
            int targetLow = (int) (targetKey << 40 >>> 40);
            long wrapperKey = updateKey ^ 0x6690e83d585bL;
            long runKey = updateKey ^ 0xf7e7fe4a90dL;
            int runHigh = (int) (runKey >>> 56);
            int runMiddle = (int) (runKey << 8 >>> 32);
            int runLow = (int) (runKey << 40 >>> 40);
            // A null value from A.g() goes straight to the fallback future.
            String token = A.g();
            fallback:
            {
                if (token == null) {
                    break fallback;
                }
                // A missing component is logged as an IllegalStateException with a decoded message
                // and also leads to the fallback.
                if ((com.intellij.ide.licensing.O) an.c(-5024290611335496651L, updateKey).get(this) == null) {
                    ((Logger) an.c(-5024056524104857000L, updateKey).get(null))
                            .error(new IllegalStateException(a(-1389079860 - 17429, -1389079860 - 4563,
                                    (int) updateKey)));
                    break fallback;
                }
                // Gets the target by passing targetKey's parts to a method on a field, as in
                // W(List, long).
                Object targetSource = an.c(-5024172461189602380L, updateKey).get(this);
                Object[] targetArguments = an.a((byte) targetHigh, targetMiddle, targetLow);
                Method targetMethod = an.d(-4970850321297943025L, updateKey);
                t target;
                try {
                    target = (t) targetMethod.invoke(targetSource, targetArguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // W6 gets the target, a static gF field, the assets and wrapperKey, in the same
                // order as in W(List, long).
                W6 wrapper = new W6(target,
                        (com.intellij.ide.g.r.gF) an.c(-5123967008506338847L, updateKey).get(null), assets,
                        wrapperKey);
                // The same submit-then-read job as in W(List, long), with its own constants; the
                // read result is cast to d and completes the future.
                Object[] runArguments = an.a((byte) runHigh, (ThrowableComputable) () -> {
                    long innerKey = 12785532339775L;
                    long submitKey = innerKey ^ 0xf4c80163825L;
                    long readKey = innerKey ^ 0x10cc376c4caeL;
                    Object session = an.c(364594385734779772L, innerKey).get(this);
                    Object[] submitArguments = an.a(wrapper, submitKey);
                    Method submitMethod = an.d(553375704570619152L, innerKey);
                    try {
                        submitMethod.invoke(session, submitArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    Object[] readArguments = an.a(readKey, an.c(364594385734779772L, innerKey).get(this));
                    Method readMethod = an.d(365032143243429964L, innerKey);
                    try {
                        return (com.intellij.g.g.d) readMethod.invoke(this, readArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                }, runMiddle, runLow);
                Method runMethod = an.d(-5018962843971646170L, updateKey);
                try {
                    return (CompletableFuture) runMethod.invoke(this, runArguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The fallback is reached both when A.g() is null and when the component is missing.
            Object[] arguments = an.a(new gr());
            Method method = an.d(-4925816036367517845L, updateKey);
            try {
                return (CompletableFuture) method.invoke(null, arguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Submits a single asset and reads back a gr. The work is scheduled only when productCode is
     * not negative.
     */
    public CompletableFuture g(@NotNull long productCode, @NotNull com.intellij.ide.g.r.gr asset) {
        try {
            long runKey = productCode ^ 0x3c0b504120bfL;
            int runHigh = (int) (runKey >>> 56);
            int runMiddle = (int) (runKey << 8 >>> 32);
            int runLow = (int) (runKey << 40 >>> 40);
            String token = A.g();
            // A null asset is passed, as index 3, to a static method resolved reflectively.
            if (asset == null) {
                Object[] checkArguments = an.a(3);
                Method checkMethod = an.d(3744213692254278846L, productCode);
                try {
                    checkMethod.invoke(null, checkArguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object result = this;
            // result starts as this object and is replaced inside this branch by the run method's
            // return value, which is then returned as a CompletableFuture.
            if (productCode >= 0L) {
                // Requires the O-typed component when A.g() gives a non-null value; otherwise logs
                // the absence and returns the fallback.
                if (token != null
                        && (com.intellij.ide.licensing.O) an.c(3743636131604985223L, productCode).get(result) == null) {
                    ((Logger) an.c(3743832971868275690L, productCode).get(null))
                            .error(new IllegalStateException(a(-2104328850 + -(char) -2455,
                                    -2104328850 + -(char) -19421, (int) productCode)));
                    Object[] arguments = an.a(new gr());
                    Method method = an.d(3607892498162237145L, productCode);
                    try {
                        return (CompletableFuture) method.invoke(null, arguments);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The job submits the asset itself with submitKey and casts what the read returns
                // to gr, so the future completes with a gr or with null.
                Object[] runArguments = an.a((byte) runHigh, (ThrowableComputable) () -> {
                    long innerKey = 53441577826384L;
                    long submitKey = innerKey ^ 0x1bd1a35aa6baL;
                    long readKey = innerKey ^ 0x2bf63c3272c1L;
                    Object session = an.c(4278551121587141907L, innerKey).get(this);
                    Object[] submitArguments = an.a(asset, submitKey);
                    Method submitMethod = an.d(4173236851693143837L, innerKey);
                    try {
                        submitMethod.invoke(session, submitArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    Object[] readArguments = an.a(readKey, an.c(4278551121587141907L, innerKey).get(this));
                    Method readMethod = an.d(4287393820561241635L, innerKey);
                    Object read;
                    try {
                        read = readMethod.invoke(this, readArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    return (com.intellij.ide.g.r.gr) read;
                }, runMiddle, runLow);
                Method runMethod = an.d(3741150537912550548L, productCode);
                Object owner = result;
                try {
                    result = runMethod.invoke(owner, runArguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (CompletableFuture) result;
        }
        catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Submits a trimmed device identifier and optionally verifies the outcome with a second job
     * limited to five seconds. It then reads the final value.
     */
    public CompletableFuture g(@NotNull String deviceId, long productCode) {
        try {
            long runKey = productCode ^ 0x72786b9ab53L;
            int runHigh = (int) (runKey >>> 56);
            int runMiddle = (int) (runKey << 8 >>> 32);
            int runLow = (int) (runKey << 40 >>> 40);
            String token = A.g();
            // A null identifier is passed, as index 4, to a static method resolved reflectively.
            if (deviceId == null) {
                Object[] checkArguments = an.a(4);
                Method checkMethod = an.d(-5180786987132461230L, productCode);
                try {
                    checkMethod.invoke(null, checkArguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object result = this;
            // The same component check and fallback as the other methods, here against the A-typed
            // component.
            if (productCode >= 0L) {
                if (token != null
                        && (com.intellij.ide.licensing.A) an.c(-5185964629832657708L, productCode).get(result) == null) {
                    ((Logger) an.c(-5181110530820929530L, productCode).get(null))
                            .error(new IllegalStateException(a(1416211350 - (char) -24915, 1416211350 - 26863,
                                    (int) productCode)));
                    Object[] arguments = an.a(new gr());
                    Method method = an.d(-5044607519478434507L, productCode);
                    try {
                        return (CompletableFuture) method.invoke(null, arguments);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The job runs on the executor, and deviceId is trimmed there, so leading or
                // trailing whitespace never reaches the submit call.
                Object[] runArguments = an.a((byte) runHigh, (ThrowableComputable) () -> {
                    long innerKey = 75298346474194L;
                    long submitKey = innerKey ^ 0x9427981cc83L;
                    int submitHigh = (int) (submitKey >>> 56);
                    int submitMiddle = (int) (submitKey << 8 >>> 32);
                    int submitLow = (int) (submitKey << 40 >>> 40);
                    long propertiesKey = innerKey ^ 0x2124e66dcf47L;
                    long lookupKey = innerKey ^ 0x7297da0cdb73L;
                    long checkKey = innerKey ^ 0x2e43ee1e8aa9L;
                    int checkHigh = (int) (checkKey >>> 56);
                    int checkMiddle = (int) (checkKey << 8 >>> 32);
                    int checkLow = (int) (checkKey << 40 >>> 40);
                    long readKey = innerKey ^ 0x5f172940d043L;
                    String innerToken = A.g();
                    Object session = an.c(-7350462000894134994L, innerKey).get(this);
                    // The submit call gets submitKey's parts followed by the trimmed text.
                    Object[] submitArguments = an.a((byte) submitHigh, submitMiddle, submitLow, deviceId.trim());
                    Method submitMethod = an.d(-7251648117360443503L, innerKey);
                    try {
                        submitMethod.invoke(session, submitArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    // failure holds a rejection captured by the verification. It stays null when
                    // the loaded entry is already flagged or when the block below throws.
                    com.intellij.ide.g.p failure = null;
                    verified:
                    {
                        try {
                            Object current = an.c(-7350462000894134994L, innerKey).get(this);
                            Object[] noArguments = an.d();
                            Method currentMethod = an.d(-7251823975058923961L, innerKey);
                            com.intellij.g.g.d loaded;
                            try {
                                loaded = (com.intellij.g.g.d) currentMethod.invoke(current, noArguments);
                            }
                            catch (InvocationTargetException error) {
                                throw error.getTargetException();
                            }
                            // outcome defaults to the loaded entry; when the check job runs, it is
                            // replaced by that job's result.
                            Object outcome = loaded;
                            if (innerToken != null) {
                                // A gS whose properties answer Boolean.TRUE to lookupKey with a
                                // fresh Wv counts as verified, and the check job is not scheduled.
                                if (loaded instanceof com.intellij.ide.g.r.gS) {
                                    com.intellij.ide.g.r.gS entry = (com.intellij.ide.g.r.gS) loaded;
                                    Object[] propertiesArguments = an.a(propertiesKey);
                                    Method propertiesMethod = an.d(-7246267375047821113L, innerKey);
                                    Object properties;
                                    try {
                                        properties = propertiesMethod.invoke(entry, propertiesArguments);
                                    }
                                    catch (InvocationTargetException error) {
                                        throw error.getTargetException();
                                    }
                                    Object[] lookupArguments = an.a(lookupKey, new Wv());
                                    Method lookupMethod = an.d(-7246076518186017291L, innerKey);
                                    Object flag;
                                    try {
                                        flag = lookupMethod.invoke(properties, lookupArguments);
                                    }
                                    catch (InvocationTargetException error) {
                                        throw error.getTargetException();
                                    }
                                    if (Boolean.TRUE.equals(flag)) {
                                        break verified;
                                    }
                                }
                                // The check is scheduled through the same run-method shape. Its
                                // computable returns null when validation passes and returns,
                                // rather than throws, a p exception so that the waiting side can
                                // inspect it.
                                Object[] checkArguments = an.a((byte) checkHigh, (ThrowableComputable) () -> {
                                    long checkInnerKey = 121217151733513L;
                                    long validateKey = checkInnerKey ^ 0x7111736832b0L;
                                    try {
                                        Object validator = an.c(875602157859381493L, checkInnerKey).get(this);
                                        Object[] validateArguments = an.a(validateKey);
                                        Method validateMethod = an.d(881464538561348676L, checkInnerKey);
                                        try {
                                            validateMethod.invoke(validator, validateArguments);
                                            return null;
                                        }
                                        catch (InvocationTargetException error) {
                                            throw error.getTargetException();
                                        }
                                    }
                                    catch (com.intellij.ide.g.p rejected) {
                                        // Only p becomes a return value; any other exception fails
                                        // the check's future and so surfaces from the wait below.
                                        return rejected;
                                    }
                                }, checkMiddle, checkLow);
                                Method checkMethod = an.d(-7350667481455415678L, innerKey);
                                Object checkFuture;
                                try {
                                    checkFuture = checkMethod.invoke(this, checkArguments);
                                }
                                catch (InvocationTargetException error) {
                                    throw error.getTargetException();
                                }
                                // Waits at most 5000 ms, passing the arguments of a timed get. A
                                // timeout or a failure of the check lands in the catch below.
                                Object[] waitArguments = an.a(5000L, TimeUnit.MILLISECONDS);
                                Method waitMethod = an.d(-7230330307312680300L, innerKey);
                                try {
                                    outcome = waitMethod.invoke(checkFuture, waitArguments);
                                }
                                catch (InvocationTargetException error) {
                                    throw error.getTargetException();
                                }
                            }
                            // The cast succeeds for null or a p; anything else throws
                            // ClassCastException, which the catch below also absorbs.
                            failure = (com.intellij.ide.g.p) outcome;
                        }
                        catch (Throwable ignored) {
                            // a failed or timed-out check leaves the result unverified
                        }
                    }
                    // Goes on to the read only when A.g() was non-null and no rejection was
                    // captured. Otherwise it throws failure, which fails the job's future.
                    if (innerToken == null || failure != null) {
                        throw failure;
                    }
                    // The read result is cast to d and completes the future returned to the
                    // caller.
                    Object[] readArguments = an.a(readKey, an.c(-7350462000894134994L, innerKey).get(this));
                    Method readMethod = an.d(-7350555087498685279L, innerKey);
                    try {
                        return (com.intellij.g.g.d) readMethod.invoke(this, readArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                }, runMiddle, runLow);
                Method runMethod = an.d(-5186167944384442504L, productCode);
                Object owner = result;
                try {
                    result = runMethod.invoke(owner, runArguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (CompletableFuture) result;
        }
        catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Lists entries under a lock: acquires it, submits a W6 request built from a target, reads
     * back a List, and releases the lock in a finally block.
     */
    public CompletableFuture g(long key) {
        try {
            long runKey = key ^ 0x1930af4faffdL;
            int runHigh = (int) (runKey >>> 56);
            int runMiddle = (int) (runKey << 8 >>> 32);
            int runLow = (int) (runKey << 40 >>> 40);
            String token = A.g();
            // The same component check and fallback as the other methods, here against the O-typed
            // component.
            if (token != null && (com.intellij.ide.licensing.O) an.c(-4848630766165329211L, key).get(this) == null) {
                ((Logger) an.c(-4848440028582114136L, key).get(null))
                        .error(new IllegalStateException(a(2107605600 - 31257, 2107605600 - 15447, (int) key)));
                Object[] arguments = an.a(new gr());
                Method method = an.d(-4804238922440822373L, key);
                try {
                    return (CompletableFuture) method.invoke(null, arguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Three derived keys are split into parts for the lock, target and wrapper calls.
            // Submit, list and release keys are passed whole.
            Object[] runArguments = an.a((byte) runHigh, (ThrowableComputable) () -> {
                long innerKey = 4577915517700L;
                long lockKey = innerKey ^ 0x4d3d5630293eL;
                int lockHigh = (int) (lockKey >>> 56);
                int lockMiddle = (int) (lockKey << 8 >>> 32);
                int lockLow = (int) (lockKey << 40 >>> 40);
                long targetKey = innerKey ^ 0x22cae7d6e474L;
                int targetHigh = (int) (targetKey >>> 56);
                int targetMiddle = (int) (targetKey << 8 >>> 32);
                int targetLow = (int) (targetKey << 40 >>> 40);
                long wrapperKey = innerKey ^ 0x1449209668a4L;
                int wrapperHigh = (int) (wrapperKey >>> 56);
                int wrapperMiddle = (int) (wrapperKey << 8 >>> 32);
                int wrapperLow = (int) (wrapperKey << 40 >>> 40);
                long submitKey = innerKey ^ 0xc5bc0c051eL;
                long listKey = innerKey ^ 0x7b39f7b2e1c7L;
                long releaseKey = innerKey ^ 0x2f62941ea5eeL;
                // The lock is taken before the try, so if acquiring it fails nothing is released.
                // Once it is held, the finally block releases it on every exit path.
                Object session = an.c(4049935772798221895L, innerKey).get(this);
                Object[] lockArguments = an.a((byte) lockHigh, lockMiddle, lockLow);
                Method lockMethod = an.d(4221905722595704519L, innerKey);
                com.intellij.ide.g.r.gr lock;
                try {
                    lock = (com.intellij.ide.g.r.gr) lockMethod.invoke(session, lockArguments);
                }
                catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                try {
                    Object current = an.c(4049935772798221895L, innerKey).get(this);
                    Object connection = an.c(4050122187245543878L, innerKey).get(this);
                    Object[] targetArguments = an.a((byte) targetHigh, targetMiddle, targetLow);
                    Method targetMethod = an.d(4139261707512632445L, innerKey);
                    t target;
                    try {
                        target = (t) targetMethod.invoke(connection, targetArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    // This W6 is built from the wrapper key's parts around the target, unlike the
                    // form with target, gF, list and key used in W(List, long).
                    Object[] submitArguments = an.a(new W6((byte) wrapperHigh, wrapperMiddle, target, wrapperLow),
                            submitKey);
                    Method submitMethod = an.d(4221829759385557035L, innerKey);
                    try {
                        submitMethod.invoke(current, submitArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    // The list is read from the same field the request was submitted to, and
                    // becomes the job's result.
                    Object reader = an.c(4049935772798221895L, innerKey).get(this);
                    Object[] listArguments = an.a(listKey);
                    Method listMethod = an.d(4140135057312513578L, innerKey);
                    try {
                        return (List) listMethod.invoke(reader, listArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                }
                catch (com.intellij.ide.g.F unavailable) {
                    // An F exception turns into the list from a static no-argument call instead of
                    // a failure. Other exceptions still fail the future, after the release below.
                    Object[] noArguments = an.d();
                    Method emptyMethod = an.d(4226424970419254782L, innerKey);
                    try {
                        return (List) emptyMethod.invoke(null, noArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                }
                finally {
                    // The release runs after both the normal path and the F path and passes back
                    // the lock object acquired above.
                    Object holder = an.c(4049935772798221895L, innerKey).get(this);
                    Object[] releaseArguments = an.a(lock, releaseKey);
                    Method releaseMethod = an.d(4232931189888468041L, innerKey);
                    try {
                        releaseMethod.invoke(holder, releaseArguments);
                    }
                    catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                }
            }, runMiddle, runLow);
            Method runMethod = an.d(-4852318895907501098L, key);
            g0 receiver = this;
            try {
                return (CompletableFuture) runMethod.invoke(receiver, runArguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Opens a session, submits a Wy request for the URL whose handler runs the callback on each
     * non-null update, and reads back a gU. Failures close the session except in one case.
     */
    public CompletableFuture g(@NotNull String url, @Nullable Runnable callback, long serialVersionUID) {
        try {
            long runKey = serialVersionUID ^ 0x76e23d754365L;
            int runHigh = (int) (runKey >>> 56);
            int runMiddle = (int) (runKey << 8 >>> 32);
            int runLow = (int) (runKey << 40 >>> 40);
            String token = A.g();
            // A null URL is passed, as index 5, to a static method resolved reflectively.
            if (url == null) {
                Object[] checkArguments = an.a(5);
                Method checkMethod = an.d(5777085238883399524L, serialVersionUID);
                try {
                    checkMethod.invoke(null, checkArguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object result = this;
            if (serialVersionUID >= 0L) {
                // The same component check and fallback as the other methods, here against the
                // u-typed component.
                if (token != null
                        && (com.intellij.ide.g.r.u) an.c(5777000684419646672L, serialVersionUID).get(result) == null) {
                    ((Logger) an.c(5777712232753193008L, serialVersionUID).get(null))
                            .error(new IllegalStateException(a(-274329510 - 11131, -274329510 - 26057,
                                    (int) serialVersionUID)));
                    Object[] arguments = an.a(new gr());
                    Method method = an.d(5893951828851547395L, serialVersionUID);
                    try {
                        return (CompletableFuture) method.invoke(null, arguments);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Open, handler and close keys are split into parts for their calls; submit, read,
                // flag and message keys go whole.
                Object[] runArguments = an.a((byte) runHigh, (ThrowableComputable) () -> {
                    long innerKey = 4986226877744L;
                    long openKey = innerKey ^ 0xd73bd828027L;
                    int openHigh = (int) (openKey >>> 56);
                    int openMiddle = (int) (openKey << 8 >>> 32);
                    int openLow = (int) (openKey << 40 >>> 40);
                    long handlerKey = innerKey ^ 0x25f8eff7ae56L;
                    int handlerHigh = (int) (handlerKey >>> 56);
                    int handlerMiddle = (int) (handlerKey << 8 >>> 32);
                    int handlerLow = (int) (handlerKey << 40 >>> 40);
                    long submitKey = innerKey ^ 0x3c165c0efd1cL;
                    long readKey = innerKey ^ 0x1fe418396fa1L;
                    long flagKey = innerKey ^ 0x21c75c63341L;
                    long messageKey = innerKey ^ 0x1ddc03b843eeL;
                    long closeKey = innerKey ^ 0x65203e5fe73aL;
                    int closeHigh = (int) (closeKey >>> 56);
                    int closeMiddle = (int) (closeKey << 8 >>> 32);
                    int closeLow = (int) (closeKey << 40 >>> 40);
                    // Read once in the job; it decides below whether a J failure may close the
                    // session.
                    String innerToken = A.g();
                    try {
                        // Opens the session with openKey's parts before submitting. The close
                        // calls below use closeKey's parts on the same field.
                        Object session = an.c(2738786507448382206L, innerKey).get(this);
                        Object[] openArguments = an.a((byte) openHigh, openMiddle, openLow);
                        Method openMethod = an.d(2815544909040781455L, innerKey);
                        try {
                            openMethod.invoke(session, openArguments);
                        }
                        catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                        Object current = an.c(2738786507448382206L, innerKey).get(this);
                        // Wy receives the URL, the handler key's parts and the handler; submitKey
                        // goes to the submit call along with it.
                        Object[] submitArguments = an.a(new Wy(url, (byte) handlerHigh,
                                (Consumer<com.intellij.ide.g.r.g3>) update -> {
                                    try {
                                        String handlerToken = A.g();
                                        // Null updates are ignored, and with a non-null value from
                                        // A.g() a null callback is skipped as well.
                                        if (update == null) {
                                            return;
                                        }
                                        if (handlerToken != null && callback == null) {
                                            return;
                                        }
                                        callback.run();
                                    }
                                    catch (Throwable failure) {
                                        throw rethrow$(failure);
                                    }
                                }, handlerMiddle, handlerLow), submitKey);
                        Method submitMethod = an.d(2816678111814034133L, innerKey);
                        try {
                            submitMethod.invoke(current, submitArguments);
                        }
                        catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                        // The read result is cast to gU and becomes the job's result.
                        Object[] readArguments = an.a(readKey, an.c(2738786507448382206L, innerKey).get(this));
                        Method readMethod = an.d(2747149477021936451L, innerKey);
                        Object read;
                        try {
                            read = readMethod.invoke(this, readArguments);
                        }
                        catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                        return (com.intellij.ide.g.r.gU) read;
                    }
                    catch (com.intellij.ide.g.J failure) {
                        // For a J failure the session is closed only when A.g() is non-null and
                        // either the exception's flag is true or its message text is null;
                        // otherwise the session stays open.
                        if (innerToken != null) {
                            Object[] flagArguments = an.a(flagKey);
                            Method flagMethod = an.d(2855341207526164278L, innerKey);
                            boolean flagged;
                            try {
                                flagged = (Boolean) flagMethod.invoke(failure, flagArguments);
                            }
                            catch (InvocationTargetException error) {
                                throw error.getTargetException();
                            }
                            // needsClose starts as the flag; if the flag is false it becomes
                            // whether the message is null. For example, flag false with message
                            // "x" keeps the session open.
                            boolean needsClose = flagged;
                            if (!flagged) {
                                Object[] messageArguments = an.a(messageKey);
                                Method messageMethod = an.d(2855370441955373663L, innerKey);
                                String message;
                                try {
                                    message = (String) messageMethod.invoke(failure, messageArguments);
                                }
                                catch (InvocationTargetException error) {
                                    throw error.getTargetException();
                                }
                                needsClose = message == null;
                            }
                            if (needsClose) {
                                Object session = an.c(2738786507448382206L, innerKey).get(this);
                                Object[] closeArguments = an.a((byte) closeHigh, closeMiddle, closeLow);
                                Method closeMethod = an.d(2855487601033931360L, innerKey);
                                try {
                                    closeMethod.invoke(session, closeArguments);
                                }
                                catch (InvocationTargetException error) {
                                    throw error.getTargetException();
                                }
                            }
                        }
                        // The J exception is rethrown as is. A throw from a catch clause is not
                        // caught by the sibling Throwable clause below, so it is not closed a
                        // second time.
                        throw failure;
                    }
                    catch (Throwable failure) {
                        // Any other Throwable always closes the session and is then rethrown,
                        // which fails the future.
                        Object session = an.c(2738786507448382206L, innerKey).get(this);
                        Object[] closeArguments = an.a((byte) closeHigh, closeMiddle, closeLow);
                        Method closeMethod = an.d(2855487601033931360L, innerKey);
                        try {
                            closeMethod.invoke(session, closeArguments);
                        }
                        catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                        throw failure;
                    }
                }, runMiddle, runLow);
                Method runMethod = an.d(5778530083966707534L, serialVersionUID);
                Object owner = result;
                try {
                    result = runMethod.invoke(owner, runArguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (CompletableFuture) result;
        }
        catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Rebuilds its key like r(byte, int, int), requires the C-typed component, and schedules a job
     * that only reads through a method of this object.
     */
    public CompletableFuture W(byte featureCode, int productCode, int untyped) {
        try {
            long key = (long) featureCode << 56 | (long) productCode << 32 >>> 8 | (long) untyped << 40 >>> 40;
            long runKey = key ^ 0x5011b199ee0L;
            int runHigh = (int) (runKey >>> 56);
            int runMiddle = (int) (runKey << 8 >>> 32);
            int runLow = (int) (runKey << 40 >>> 40);
            String token = A.g();
            // Requires the C-typed component when A.g() is non-null; otherwise it logs the absence
            // and returns the fallback future.
            if (token != null && (com.intellij.ide.licensing.C) an.c(-8238780120256713502L, key).get(this) == null) {
                ((Logger) an.c(-8238212595421397579L, key).get(null))
                        .error(new IllegalStateException(a(-909494730 + -(char) -805,
                                -909494730 + -(char) -2553, (int) key)));
                Object[] arguments = an.a(new gr());
                Method method = an.d(-8336455282115149690L, key);
                try {
                    return (CompletableFuture) method.invoke(null, arguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] runArguments = an.a((byte) runHigh, (ThrowableComputable) () -> {
                long innerKey = 112899104168175L;
                // The read gets a whole derived key and a field value, the same shape as the reads
                // in the other jobs.
                Object[] readArguments = an.a(innerKey ^ 0x7dc2b48e927eL,
                        an.c(-2603660341765916010L, innerKey).get(this));
                Method readMethod = an.d(-2611885738438093156L, innerKey);
                try {
                    return (com.intellij.g.g.d) readMethod.invoke(this, readArguments);
                }
                catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
            }, runMiddle, runLow);
            Method runMethod = an.d(-8235951642578339125L, key);
            g0 receiver = this;
            try {
                return (CompletableFuture) runMethod.invoke(receiver, runArguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Binds the node in a registry held in a field, looks up a match m for another field's value,
     * and resolves the match to a d. It returns null when nothing matches and A.g() is non-null.
     */
    @Nullable
    private com.intellij.g.g.d g(long key, com.intellij.ide.g.X node) throws Exception {
        try {
            // bindKey is split into parts that surround the node in the bind arguments; lookupKey
            // and resolveKey are passed whole.
            long bindKey = key ^ 0x2633cc8686cL;
            int bindHigh = (int) (bindKey >>> 56);
            int bindMiddle = (int) (bindKey << 8 >>> 32);
            int bindLow = (int) (bindKey << 40 >>> 40);
            long lookupKey = key ^ 0x53973622c27fL;
            long resolveKey = key ^ 0x4d7fff94338dL;
            Object registry = an.c(5305299152828858583L, key).get(this);
            // The bind passes a field value first, then the byte and middle parts, the node and
            // the low part; that order must match the bound method.
            Object[] bindArguments = an.a(an.c(5305379657253131979L, key).get(this), (byte) bindHigh, bindMiddle,
                    node, bindLow);
            Method bindMethod = an.d(5416119381196955542L, key);
            try {
                bindMethod.invoke(registry, bindArguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String token = A.g();
            Object current = an.c(5305299152828858583L, key).get(this);
            // Looks up with the same field value that was used in the bind, and casts the result
            // to m.
            Object[] lookupArguments = an.a(an.c(5305379657253131979L, key).get(this), lookupKey);
            Method lookupMethod = an.d(5257327777755528466L, key);
            com.intellij.ide.g.m match;
            try {
                match = (com.intellij.ide.g.m) lookupMethod.invoke(current, lookupArguments);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result = match;
            // Only a positive key resolves the match. With a positive key, a null match and a
            // non-null value from A.g(), the method returns null, as its @Nullable contract
            // allows.
            if (key > 0L) {
                if (token != null && result == null) {
                    return null;
                }
                Object[] resolveArguments = an.a(resolveKey);
                Method resolveMethod = an.d(5421926296199469521L, key);
                Object target = result;
                try {
                    result = resolveMethod.invoke(target, resolveArguments);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // With a non-positive key, the match itself is returned, cast to d.
            return (com.intellij.g.g.d) result;
        }
        catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Schedules the computable on an executor and returns a future at once; the future is settled
     * later from the executor thread.
     */
    private CompletableFuture g(byte featureCode, ThrowableComputable task, int productCode, int buildNumber) {
        try {
            // The same rebuild as in r(byte, int, int), so the public methods' byte, middle and
            // low parts arrive here as the original long.
            long key = (long) featureCode << 56 | (long) productCode << 32 >>> 8 | (long) buildNumber << 40 >>> 40;
            // A new future for each call; the Runnable below is the only code in this method that
            // settles it.
            CompletableFuture future = new CompletableFuture<>();
            // The executor is read from a field of this object and receives the Runnable through a
            // method resolved from the key.
            Object executor = an.c(1390329172641338390L, key).get(this);
            Object[] submitArguments = an.a((Runnable) () -> {
                try {
                    long innerKey = 64650068183333L;
                    long cancelKey = innerKey ^ 0x63f663dc6826L;
                    try {
                        // task.compute() runs on the executor thread, and its value, null
                        // included, is passed to a method invoked on the future.
                        Object[] completeArguments = an.a(task.compute());
                        Method completeMethod = an.d(5242269480075500006L, innerKey);
                        try {
                            completeMethod.invoke(future, completeArguments);
                        }
                        catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                    }
                    catch (com.intellij.ide.g.v cancelled) {
                        // A v exception first triggers a call on a service held in a field, with
                        // cancelKey, and then fails the future with that same exception.
                        Object service = an.c(5338404169506919399L, innerKey).get(this);
                        Object[] cancelArguments = an.a(cancelKey);
                        Method cancelMethod = an.d(5454004016955447482L, innerKey);
                        try {
                            cancelMethod.invoke(service, cancelArguments);
                        }
                        catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                        Object[] failArguments = an.a(cancelled);
                        Method failMethod = an.d(5338053443354200715L, innerKey);
                        try {
                            failMethod.invoke(future, failArguments);
                        }
                        catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                    }
                    catch (Throwable error) {
                        // Any other Throwable, including checked ones thrown by the computable,
                        // fails the future with the exception itself.
                        Object[] failArguments = an.a(error);
                        Method failMethod = an.d(5338053443354200715L, innerKey);
                        try {
                            failMethod.invoke(future, failArguments);
                        }
                        catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    }
                }
                catch (Throwable failure) {
                    throw rethrow$(failure);
                }
            });
            Method submitMethod = an.d(1227672316944179852L, key);
            try {
                submitMethod.invoke(executor, submitArguments);
                // The future is returned after submission; it may already be settled if the
                // executor ran the job before this line.
                return future;
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // reports a null argument for the given parameter index
    private static void g(int index) {
        // The key is fixed here, so the decoded format and parameter names do not depend on any
        // caller.
        try {
            long key = 38785743280224L;
            String token = A.g();
            // The format receives three arguments: one picked by index, one fixed, and one picked
            // by index again.
            String format = a(2106425970 - (char) -27953, 2106425970 - (char) -6718, (int) key);
            // With a null value from A.g(), the first and third slots are left null.
            Object[] arguments = new Object[3];
            if (token != null) {
                // Index 0 falls to the default in both switches, and 1 and 2 also do so in the
                // second switch; the constructor calls this with 0, 1 and 2.
                switch (index) {
                    case 1:
                        arguments[0] = a(2106425970 - (char) -27963, -2106425970 - -(char) -8676, (int) key);
                        break;
                    case 2:
                        arguments[0] = a(2106425970 - (char) -27962, 2106425970 - (char) -11010, (int) key);
                        break;
                    case 3:
                        arguments[0] = a(2106425970 - (char) -27965, -2106425970 - -(char) -5147, (int) key);
                        break;
                    case 4:
                        arguments[0] = a(2106425970 - (char) -27964, -2106425970 - -(char) -30128, (int) key);
                        break;
                    case 5:
                        arguments[0] = a(2106425970 - (char) -27959, -2106425970 - -(char) -25855, (int) key);
                        break;
                    default:
                        arguments[0] = a(2106425970 - (char) -27952, -2106425970 - -(char) -277, (int) key);
                        break;
                }
            }
            // The middle argument is the same decoded text for every index.
            arguments[1] = a(2106425970 - (char) -27958, -2106425970 - -(char) -27202, (int) key);
            if (token != null) {
                switch (index) {
                    case 3:
                        arguments[2] = a(2106425970 - (char) -27960, -2106425970 - -(char) -15270, (int) key);
                        break;
                    case 4:
                        arguments[2] = a(2106425970 - (char) -27971, -2106425970 - -(char) -7962, (int) key);
                        break;
                    case 5:
                        arguments[2] = a(2106425970 - (char) -27970, 2106425970 - (char) -20746, (int) key);
                        break;
                    default:
                        arguments[2] = a(2106425970 - (char) -27961, -2106425970 - -(char) -11348, (int) key);
                        break;
                }
            }
            // Formats and throws. The catch below rethrows the IllegalArgumentException unchanged,
            // so callers get that exception unless decoding or formatting fails first.
            String message = String.format(format, arguments);
            throw new IllegalArgumentException(message);
        }
        catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns its argument unchanged.
     */
    private static Throwable a(Throwable e) {
        return e;
    }

    // decodes and caches an entry of the string table
    private static String a(int first, int second, int salt) {
        // The slot is the low 16 bits of first ^ salt ^ 0xffffb7c5, so the same first and salt
        // always select the same slot.
        int slot = (first ^ salt ^ 0xffffb7c5) & 0xffff;
        // Each slot is decoded once; later calls return the cached interned string, whatever
        // second they pass.
        if (g0.c[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int seed;
            // The first char's low byte picks a seed from a 256-way table; that seed is subtracted
            // from both key bytes below.
            switch (chars[0] & 0xff) {
                case 0: seed = 164; break;
                case 1: seed = 175; break;
                case 2: seed = 179; break;
                case 3: seed = 158; break;
                case 4: seed = 123; break;
                case 5: seed = 56; break;
                case 6: seed = 142; break;
                case 7: seed = 245; break;
                case 8: seed = 38; break;
                case 9: seed = 74; break;
                case 10: seed = 237; break;
                case 11: seed = 135; break;
                case 12: seed = 103; break;
                case 13: seed = 24; break;
                case 14: seed = 9; break;
                case 15: seed = 190; break;
                case 16: seed = 220; break;
                case 17: seed = 31; break;
                case 18: seed = 204; break;
                case 19: seed = 213; break;
                case 20: seed = 105; break;
                case 21: seed = 139; break;
                case 22: seed = 211; break;
                case 23: seed = 76; break;
                case 24: seed = 26; break;
                case 25: seed = 81; break;
                case 26: seed = 193; break;
                case 27: seed = 53; break;
                case 28: seed = 98; break;
                case 29: seed = 236; break;
                case 30: seed = 209; break;
                case 31: seed = 66; break;
                case 32: seed = 32; break;
                case 33: seed = 28; break;
                case 34: seed = 227; break;
                case 35: seed = 127; break;
                case 36: seed = 126; break;
                case 37: seed = 25; break;
                case 38: seed = 78; break;
                case 39: seed = 243; break;
                case 40: seed = 178; break;
                case 41: seed = 61; break;
                case 42: seed = 218; break;
                case 43: seed = 70; break;
                case 44: seed = 113; break;
                case 45: seed = 73; break;
                case 46: seed = 214; break;
                case 47: seed = 5; break;
                case 48: seed = 64; break;
                case 49: seed = 65; break;
                case 50: seed = 8; break;
                case 51: seed = 114; break;
                case 52: seed = 36; break;
                case 53: seed = 255; break;
                case 54: seed = 187; break;
                case 55: seed = 167; break;
                case 56: seed = 254; break;
                case 57: seed = 50; break;
                case 58: seed = 194; break;
                case 59: seed = 133; break;
                case 60: seed = 182; break;
                case 61: seed = 132; break;
                case 62: seed = 6; break;
                case 63: seed = 95; break;
                case 64: seed = 44; break;
                case 65: seed = 189; break;
                case 66: seed = 85; break;
                case 67: seed = 107; break;
                case 68: seed = 183; break;
                case 69: seed = 212; break;
                case 70: seed = 134; break;
                case 71: seed = 101; break;
                case 72: seed = 225; break;
                case 73: seed = 75; break;
                case 74: seed = 45; break;
                case 75: seed = 170; break;
                case 76: seed = 210; break;
                case 77: seed = 71; break;
                case 78: seed = 115; break;
                case 79: seed = 55; break;
                case 80: seed = 93; break;
                case 81: seed = 23; break;
                case 82: seed = 226; break;
                case 83: seed = 102; break;
                case 84: seed = 199; break;
                case 85: seed = 47; break;
                case 86: seed = 173; break;
                case 87: seed = 241; break;
                case 88: seed = 59; break;
                case 89: seed = 4; break;
                case 90: seed = 41; break;
                case 91: seed = 172; break;
                case 92: seed = 27; break;
                case 93: seed = 94; break;
                case 94: seed = 104; break;
                case 95: seed = 35; break;
                case 96: seed = 154; break;
                case 97: seed = 160; break;
                case 98: seed = 223; break;
                case 99: seed = 3; break;
                case 100: seed = 18; break;
                case 101: seed = 215; break;
                case 102: seed = 58; break;
                case 103: seed = 79; break;
                case 104: seed = 136; break;
                case 105: seed = 13; break;
                case 106: seed = 195; break;
                case 107: seed = 10; break;
                case 108: seed = 7; break;
                case 109: seed = 40; break;
                case 110: seed = 144; break;
                case 111: seed = 155; break;
                case 112: seed = 117; break;
                case 113: seed = 216; break;
                case 114: seed = 68; break;
                case 115: seed = 197; break;
                case 116: seed = 232; break;
                case 117: seed = 246; break;
                case 118: seed = 57; break;
                case 119: seed = 153; break;
                case 120: seed = 118; break;
                case 121: seed = 130; break;
                case 122: seed = 238; break;
                case 123: seed = 20; break;
                case 124: seed = 67; break;
                case 125: seed = 111; break;
                case 126: seed = 12; break;
                case 127: seed = 39; break;
                case 128: seed = 247; break;
                case 129: seed = 141; break;
                case 130: seed = 162; break;
                case 131: seed = 86; break;
                case 132: seed = 11; break;
                case 133: seed = 51; break;
                case 134: seed = 14; break;
                case 135: seed = 203; break;
                case 136: seed = 184; break;
                case 137: seed = 15; break;
                case 138: seed = 52; break;
                case 139: seed = 228; break;
                case 140: seed = 37; break;
                case 141: seed = 168; break;
                case 142: seed = 161; break;
                case 143: seed = 119; break;
                case 144: seed = 69; break;
                case 145: seed = 108; break;
                case 146: seed = 99; break;
                case 147: seed = 240; break;
                case 148: seed = 91; break;
                case 149: seed = 140; break;
                case 150: seed = 145; break;
                case 151: seed = 128; break;
                case 152: seed = 137; break;
                case 153: seed = 63; break;
                case 154: seed = 116; break;
                case 155: seed = 19; break;
                case 156: seed = 177; break;
                case 157: seed = 48; break;
                case 158: seed = 147; break;
                case 159: seed = 150; break;
                case 160: seed = 106; break;
                case 161: seed = 121; break;
                case 162: seed = 159; break;
                case 163: seed = 77; break;
                case 164: seed = 249; break;
                case 165: seed = 196; break;
                case 166: seed = 250; break;
                case 167: seed = 219; break;
                case 168: seed = 253; break;
                case 169: seed = 97; break;
                case 170: seed = 21; break;
                case 171: seed = 217; break;
                case 172: seed = 163; break;
                case 173: seed = 191; break;
                case 174: seed = 222; break;
                case 175: seed = 221; break;
                case 176: seed = 43; break;
                case 177: seed = 188; break;
                case 178: seed = 192; break;
                case 179: seed = 229; break;
                case 180: seed = 186; break;
                case 181: seed = 185; break;
                case 182: seed = 169; break;
                case 183: seed = 151; break;
                case 184: seed = 198; break;
                case 185: seed = 82; break;
                case 186: seed = 201; break;
                case 187: seed = 206; break;
                case 188: seed = 90; break;
                case 189: seed = 148; break;
                case 190: seed = 165; break;
                case 191: seed = 239; break;
                case 192: seed = 30; break;
                case 193: seed = 109; break;
                case 194: seed = 17; break;
                case 195: seed = 2; break;
                case 196: seed = 174; break;
                case 197: seed = 131; break;
                case 198: seed = 92; break;
                case 199: seed = 202; break;
                case 200: seed = 129; break;
                case 201: seed = 233; break;
                case 202: seed = 34; break;
                case 203: seed = 231; break;
                case 204: seed = 72; break;
                case 205: seed = 149; break;
                case 206: seed = 49; break;
                case 207: seed = 181; break;
                case 208: seed = 122; break;
                case 209: seed = 242; break;
                case 210: seed = 248; break;
                case 211: seed = 205; break;
                case 212: seed = 180; break;
                case 213: seed = 125; break;
                case 214: seed = 112; break;
                case 215: seed = 1; break;
                case 216: seed = 124; break;
                case 217: seed = 42; break;
                case 218: seed = 244; break;
                case 219: seed = 83; break;
                case 220: seed = 146; break;
                case 221: seed = 110; break;
                case 222: seed = 176; break;
                case 223: seed = 46; break;
                case 224: seed = 89; break;
                case 225: seed = 54; break;
                case 226: seed = 208; break;
                case 227: seed = 252; break;
                case 228: seed = 152; break;
                case 229: seed = 230; break;
                case 230: seed = 251; break;
                case 231: seed = 33; break;
                case 232: seed = 0; break;
                case 233: seed = 157; break;
                case 234: seed = 200; break;
                case 235: seed = 166; break;
                case 236: seed = 80; break;
                case 237: seed = 234; break;
                case 238: seed = 88; break;
                case 239: seed = 87; break;
                case 240: seed = 16; break;
                case 241: seed = 156; break;
                case 242: seed = 29; break;
                case 243: seed = 138; break;
                case 244: seed = 224; break;
                case 245: seed = 171; break;
                case 246: seed = 96; break;
                case 247: seed = 120; break;
                case 248: seed = 143; break;
                case 249: seed = 100; break;
                case 250: seed = 60; break;
                case 251: seed = 22; break;
                case 252: seed = 235; break;
                case 253: seed = 84; break;
                case 254: seed = 62; break;
                default: seed = 207; break;
            }
            // The low byte of mix seeds even positions and its second byte seeds odd ones, each
            // reduced by the seed modulo 256. For example, mix 0x1234 with seed 60 gives 52 - 60 +
            // 256 = 248 and 18 - 60 + 256 = 214.
            int mix = second ^ salt;
            int evenKey = (mix & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mix & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions keep separate running keys, and each key changes after every
            // char it decodes.
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    // The next key is the old one rotated right by 3 within 8 bits, XORed with the
                    // decoded char and masked to a byte. For example, key 1 becomes 32 before the
                    // XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                }
                else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interning means equal decoded texts share one String instance.
            g0.c[slot] = new String(chars).intern();
        }
        // Returns the cached entry for this slot, decoded on this call or an earlier one.
        return g0.c[slot];
    }

    /**
     * Sneaky throw: T is inferred as an unchecked type at call sites, so a checked Throwable
     * passes without being declared. The cast is unchecked and erased, so the original object is
     * thrown.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
