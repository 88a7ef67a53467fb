/*
 * Runs a set of asynchronous operations against a client object and up to four optional
 * components, which the constructor picks by type out of a collection that a factory returns. On
 * their main path, the public methods first check that the component they need is present. When it
 * is missing, they log an error and return a future built from a new D. Otherwise they wrap their
 * work in a ThrowableComputable and pass it, with split key parts, to a task method of this
 * instance; its argument shape matches the private C(int, char, int, ThrowableComputable), which
 * queues the work on an executor and settles a CompletableFuture with the value or the failure.
 * The work calls Method objects from il.d on values read through il.c, unwraps
 * InvocationTargetException so the original failure surfaces, and reads most results through a
 * helper shaped like the private C(int, A, char, int).
 */
package com.intellij.ide.C.u;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.C.q.C3;
import com.intellij.ide.C.q.il;
import com.intellij.ide.C.q.u2;
import com.intellij.ide.C.q.u6;
import com.intellij.ide.C.q.u7;
import com.intellij.ide.C.q.uD;
import com.intellij.ide.C.q.uE;
import com.intellij.ide.C.q.up;
import com.intellij.ide.C.q.uq;
import com.intellij.ide.C.q.uu;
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
 * Every instance field is final and is set once in the constructor, so the tasks queued by the
 * public methods only read them. The two static arrays are also final references, but the contents
 * of b fill in over time as strings are decoded.
 */
public class i {
    /**
     * Class logger. It is assigned only in the final stage of the static initializer, right after
     * the decoded table is published to a and the empty cache b is created, so it exists only once
     * the string table is complete.
     */
    private static final Logger j;
    /**
     * The application's shared pool from AppExecutorUtil, not a pool created per instance. Nothing
     * in this class shuts it down, so queued tasks compete with the rest of the application for
     * its threads.
     */
    private final @NotNull ExecutorService X_2;
    /**
     * Client passed to the constructor. It is final and never reassigned, so every task queued by
     * this instance sees the same object.
     */
    private final @NotNull com.intellij.ide.C.K.l v;
    /**
     * Factory that the constructor asks once for the component collection; after construction it
     * is kept only as a final reference.
     */
    private final @NotNull C8 g;
    /**
     * Context passed to the constructor. Together with a derived key, it also goes into the
     * argument array of the factory call that produces the components.
     */
    private final @NotNull com.intellij.ide.C.F u;
    /**
     * First u2 element of the factory's collection, or null when the collection holds none.
     * u(List, long), C(long, List), C(h, long) and C(int, char, int) each read a u2-typed value
     * from this instance and log an error when it is null.
     */
    private final @Nullable u2 q;
    /**
     * First u7 element of the factory's collection, or null when there is none. Z(int, char, int)
     * and C(long, String) read a u7-typed value and stop with the fallback future when it is null.
     */
    private final @Nullable u7 C;
    /**
     * First uu element of the factory's collection, or null when there is none. C(int, char, int,
     * String, Runnable) reads a uu-typed value and stops with the fallback future when it is null.
     */
    private final @Nullable uu Z;
    /**
     * First uE element of the factory's collection, or null when there is none. u(long) reads a
     * uE-typed value and stops with the fallback future when it is null.
     */
    private final @Nullable uE K;
    /**
     * Encoded string table of 18 entries, built by the static initializer. a(int, int, int)
     * decodes entries from it on demand and never writes to it.
     */
    private static final String[] a;
    /**
     * Decoded-string cache parallel to a, created empty with the same length of 18. a(int, int,
     * int) fills a slot the first time that slot is asked for and returns the cached string on
     * later calls.
     */
    private static final String[] b;

    // Decodes the packed string table read by a(int, int, int).
    static {
        // Receives one string per chunk, with count as the next free slot. Both stages append to
        // it, so the two packed strings together must hold at most 18 chunks or the store
        // overflows the array.
        String[] table = new String[18];
        int count = 0;
        // Packed text for the first stage. The first chunk's length comes from the literal below;
        // every later chunk is preceded by one char that gives its length.
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk, written as a char. Since '0' is code 48, the first chunk
        // spans 48 characters.
        char chunkLength = '0';
        // Starts at -1 because each round pre-increments it to step past a length char. For the
        // first chunk this lands on index 0, so the chunk is substring(0, 48).
        int offset = -1;
        outer: while (true) {
            // Seed that every char of a first-stage chunk is XORed with, together with a
            // per-position step; the second stage switches it to 6.
            int seed = 30;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // Stage -1 marks the first packed string, which the default branch below handles;
            // stage 0 marks the second, whose branch publishes the table and leaves the
            // initializer.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int remaining = charCount;
                char[] work = chars;
                int mask = seed;
                int decoding;
                // The flag alternates between testing for the end (1) and XORing one more char
                // (0). A one-char chunk starts with the XOR and a longer one with the end test,
                // and with a non-zero seed both paths XOR each char exactly once before the chunk
                // is stored.
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int remainingCopy = remaining;
                        char[] workCopy = work;
                        int maskCopy = mask;
                        remaining = remainingCopy;
                        // All chars of the chunk are done when index reaches the chunk length. The
                        // decoded text is interned and appended, and the next chunk's length is
                        // then read from the char just after this chunk.
                        if (remainingCopy <= index) {
                            String value = new String(work).intern();
                            int remainingAfter = remaining;
                            // currentStage is the stage captured before this chunk was decoded: 0
                            // for the second packed string, and the initial -1 for the first.
                            switch (currentStage) {
                                // Second stage: after its last chunk the table is published to a,
                                // the cache b and the logger j are created, and break outer ends
                                // the whole initializer. Until this point none of the three static
                                // fields is assigned.
                                case 0:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    a = table;
                                    b = new String[18];
                                    j = Logger.getInstance(i.class);
                                    break outer;
                                // First stage: while chunks remain, continue outer decodes the
                                // next one with seed 30. After the last one, the state below is
                                // reset for the second packed string and the count keeps running,
                                // so the second stage's entries follow the first stage's in the
                                // table.
                                default:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    // The second stage's first chunk length is given literally as
                                    // the char with code 16, the same way the first stage's
                                    // opening length was given as '0'.
                                    chunkLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            // Seed 6 and stage 0 take effect on the next pass. The offset reset to
                            // -1 is pre-incremented to 0, so the second string's first chunk is
                            // substring(0, 16).
                            seed = 6;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    // Each char's XOR value is the seed XORed with one of seven steps chosen by
                    // index % 7, so the pattern repeats every seven chars. With seed 30, index 0
                    // uses 30 ^ 58 = 36, index 1 uses 30 ^ 50 = 44, and index 7 uses 36 again;
                    // with seed 6, index 0 uses 6 ^ 58 = 60.
                    int xorSeed = mask;
                    char[] target = work;
                    int position = index;
                    while (true) {
                        char[] output = target;
                        int slot = position;
                        int seedValue = xorSeed;
                        char original = target[position];
                        int step;
                        switch (index % 7) {
                            case 0:
                                step = 58;
                                break;
                            case 1:
                                step = 50;
                                break;
                            case 2:
                                step = 11;
                                break;
                            case 3:
                                step = 72;
                                break;
                            case 4:
                                step = 124;
                                break;
                            case 5:
                                step = 19;
                                break;
                            default:
                                step = 81;
                                break;
                        }
                        // Writes the result back into the same array in place. Once index passes
                        // the last char, work holds the whole decoded chunk that becomes the
                        // string stored above.
                        output[slot] = (char) (original ^ (seedValue ^ step));
                        index++;
                        // With a non-zero seed, control goes back to the end test after every
                        // char. Both seeds used here, 30 and 6, are non-zero.
                        if (mask != 0) {
                            decoding = 1;
                            break;
                        }
                        xorSeed = mask;
                        target = work;
                        position = mask;
                    }
                }
            }
        }
    }

    /**
     * Stores the client, factory and context and takes the shared application executor. It then
     * calls one method on the factory with the context and a derived key, and keeps the first
     * element of each of four component types from the returned Collection. Any failure, including
     * one thrown by that factory method, propagates unchecked through sneakyThrow, so construction
     * either completes with all fields set or fails as a whole.
     */
    public i(@NotNull com.intellij.ide.C.K.l client, @NotNull C8 factory, @NotNull com.intellij.ide.C.F context, long key) {
        try {
            // The caller's key is never passed on as is. Each use XORs it with its own constant,
            // so one input key gives a distinct value at each call site, for example here for the
            // factory call's argument array.
            long lookupKey = key ^ 0x356e0316b38dL;
            X_2 = AppExecutorUtil.getAppExecutorService();
            this.v = client;
            this.g = factory;
            this.u = context;
            Object[] args = il.a(context, lookupKey);
            Method method = il.d(8965102376806446597L, key);
            Collection collection;
            // InvocationTargetException is unwrapped, so the caller sees the exception the factory
            // method itself threw rather than the reflection wrapper. Every reflective call in
            // this class is followed by the same unwrapping.
            try {
                collection = (Collection) method.invoke(factory, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Collection components = collection;
            // ContainerUtil.find returns the first element that passes the instanceof test, or
            // null. A missing type therefore leaves its field null, and any further element of the
            // same type is ignored. One element that is an instance of several of these types
            // fills each of those fields, and the collection is walked once per field.
            C = (u7) ContainerUtil.find(components, component -> component instanceof u7);
            q = (u2) ContainerUtil.find(components, component -> component instanceof u2);
            Z = (uu) ContainerUtil.find(components, component -> component instanceof uu);
            K = (uE) ContainerUtil.find(components, component -> component instanceof uE);
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original Throwable unwrapped, checked or not, so callers of
            // the constructor can receive checked exceptions that the signature does not declare.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * First asks the list, through a reflective call, whether it is accepted, then checks a mode
     * value, then queues a task that sends a request built from the list and reads back the
     * result. The future of that task is returned. A rejection by the list or a wrong mode returns
     * a future built from an IllegalStateException with a looked-up message instead of throwing. A
     * missing u2 component or a non-null X.C() result returns the future built from a new D.
     */
    public CompletableFuture u(List list, long key) {
        try {
            // Five call-site keys are derived from the caller's key, one per later use: the
            // message lookups, the mode read, the data read, the request construction and the task
            // run.
            long messageKey = key ^ 0x4c383daf2eefL;
            long modeKey = key ^ 0x5bffdc06a422L;
            long dataKey = key ^ 0x28bc5d407666L;
            long requestKey = key ^ 0x4bd0849ccdf0L;
            long runKey = key ^ 0x7b6dd92e373aL;
            // runKey is split into the (int, char, int) parts that the task method takes: bits 32
            // and up, bits 16 to 31, and bits 0 to 15. For runKey 0x123456789ABC this gives
            // 0x1234, 0x5678 and 0x9ABC, which the shifts at the start of this class's (int, char,
            // int) methods join back into 0x123456789ABC.
            int runHigh = (int) (runKey >>> 32);
            int runMid = (int) (runKey << 32 >>> 48);
            int runLow = (int) (runKey << 48 >>> 48);
            // When X.C() returns non-null, every check below is skipped and control jumps to the
            // fallback at the end, which returns the future built from a new D.
            int[] flags = X.C();
            fallback: {
                InvocationTargetException invocationError;
                IllegalStateException stateError;
                rethrowTarget: {
                    Object value;
                    checkValue: {
                        hasProvider: {
                            IllegalStateException caught;
                            try {
                                if (flags != null) {
                                    break fallback;
                                }
                                // Reads the u2-typed component of this instance. When it is null,
                                // an error is logged and the method ends with the same D fallback
                                // future.
                                value = (u2) il.c(-9202280515583273041L, key).get(this);
                                if (key <= 0L) {
                                    break checkValue;
                                }
                                if (value != null) {
                                    break hasProvider;
                                }
                            } catch (IllegalStateException e) {
                                try {
                                    throw a(e);
                                } catch (IllegalStateException inner) {
                                    caught = inner;
                                    throw a(caught);
                                }
                            }
                            // The missing component is reported through a Logger value that il.c
                            // resolves statically, with a message decoded by a(int, int, int);
                            // after that the method returns the fallback future rather than
                            // throwing. (char) -10496 is 55040, so the id passed here is
                            // 1282388880 - 55040 = 1282333840, and the next three call sites,
                            // using -10497 to -10499, pass 1282333841 to 1282333843.
                            try {
                                ((Logger) il.c(-9202253957473289327L, key).get(null))
                                        .error(new IllegalStateException(a(1282388880 - (char) -10496,
                                        -1282388880 - -(char) -18782, (int) key)));
                                break fallback;
                            } catch (IllegalStateException e) {
                                caught = e;
                            }
                            throw a(caught);
                        }
                        try {
                            // Calls a method on the list with one decoded string as its only
                            // argument. The result is then taken as a Boolean that decides whether
                            // the request may go ahead. If this call throws, the cause is rethrown
                            // from u itself rather than returned in a future.
                            Object[] args = il.a(a(1282388880 - (char) -10497, -1282257810 + -(char) -6018, (int) key));
                            Method method = il.d(-9033434847987289806L, key);
                            try {
                                value = method.invoke(list, args);
                            } catch (InvocationTargetException e) {
                                invocationError = e;
                                break rethrowTarget;
                            }
                        } catch (IllegalStateException e) {
                            stateError = e;
                            throw a(stateError);
                        }
                    }
                    try {
                        boolean accepted;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            accepted = (Boolean) value;
                        } catch (InvocationTargetException e) {
                            invocationError = e;
                            break rethrowTarget;
                        }
                        // A false answer ends the call with a future built from an
                        // IllegalStateException, whose text comes from a static lookup with a
                        // decoded string and an empty argument array. Nothing is queued and
                        // nothing is sent.
                        if (!accepted) {
                            Object[] args = il.a(messageKey, a(1282388880 - (char) -10498, 1282388880 - (char) -423, (int) key),
                                    new Object[0]);
                            Method method = il.d(-9007434744547901871L, key);
                            String message;
                            try {
                                message = (String) method.invoke(null, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] failedArgs = il.a(new IllegalStateException(message));
                            Method failedFactory = il.d(-9102845958938666682L, key);
                            try {
                                return (CompletableFuture) failedFactory.invoke(null, failedArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (IllegalStateException e) {
                        stateError = e;
                        throw a(stateError);
                    }
                    try {
                        // The object that il.c reads from this is asked for a mode. The request
                        // goes ahead only when that mode is the very instance held in a static K.V
                        // value, compared with != rather than equals. Any other mode, null
                        // included, returns a future built from an IllegalStateException with its
                        // own looked-up message.
                        Object provider = il.c(-9202170472219434745L, key).get(this);
                        Object[] args = il.a(modeKey);
                        Method method = il.d(-9085458154024876294L, key);
                        com.intellij.ide.C.K.V mode;
                        try {
                            mode = (com.intellij.ide.C.K.V) method.invoke(provider, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (mode != (com.intellij.ide.C.K.V) il.c(-9079924657352344461L, key).get(null)) {
                            Object[] messageArgs = il.a(messageKey, a(1282388880 - (char) -10499, 1282257810 + (char) -9539, (int) key),
                                    new Object[0]);
                            Method messageMethod = il.d(-9007434744547901871L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] failedArgs = il.a(new IllegalStateException(message));
                            Method failedFactory = il.d(-9102845958938666682L, key);
                            try {
                                return (CompletableFuture) failedFactory.invoke(null, failedArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (IllegalStateException e) {
                        throw a(e);
                    }
                    // Builds the request from four inputs: data read from the same object that
                    // gave the mode, a static up value, a derived key and the caller's list.
                    Object provider = il.c(-9202170472219434745L, key).get(this);
                    Object[] args = il.a(dataKey);
                    Method method = il.d(-9147908082593568881L, key);
                    Cl data;
                    try {
                        data = (Cl) method.invoke(provider, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    uD request = new uD(data, (up) il.c(-9085680955742551112L, key).get(null), requestKey, list);
                    // Nothing inside this lambda runs during u itself; it runs only when the task
                    // method that receives runArgs calls compute. It sends the request through an
                    // object read from this instance and then reads the result, so a failure in
                    // either step reaches the caller through the returned future, not as a thrown
                    // exception.
                    Object[] runArgs = il.a(runHigh, (char) runMid, runLow, (ThrowableComputable) () -> {
                        // The lambda keys are fixed constants, independent of the caller's key, so
                        // these lookups are the same on every call.
                        long lambdaKey = 124871907430239L;
                        long sendKey = lambdaKey ^ 0x138a21749e47L;
                        long resultKey = lambdaKey ^ 0x235c40881e1eL;
                        int resultHigh = (int) (resultKey >>> 32);
                        int resultMid = (int) (resultKey << 32 >>> 48);
                        int resultLow = (int) (resultKey << 48 >>> 48);
                        Object client = il.c(5507762939113298826L, lambdaKey).get(this);
                        Object[] sendArgs = il.a(sendKey, request);
                        Method send = il.d(5678401409745717045L, lambdaKey);
                        try {
                            send.invoke(client, sendArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                        // The result arguments follow the (int, value, char, int) order of the
                        // private C(int, A, char, int) helper. They read from the same field
                        // object the request was just sent through; the helper returns null when
                        // its lookup finds nothing, so the future may complete with null.
                        Object[] resultArgs = il.a(resultHigh, il.c(5507762939113298826L, lambdaKey).get(this), (char) resultMid, resultLow);
                        Method read = il.d(5507682505079010155L, lambdaKey);
                        try {
                            return (com.intellij.C.g.q) read.invoke(this, resultArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                    });
                    // Returns the future produced by the task method without waiting on it.
                    // Everything the task does afterwards reaches the caller only through that
                    // future.
                    Method runner = il.d(-9199183364841802608L, key);
                    try {
                        return (CompletableFuture) runner.invoke(this, runArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Reached only when the list call above threw. The cause saved in its
                // InvocationTargetException is rethrown from u unwrapped, rather than being turned
                // into a future.
                try {
                    throw invocationError.getTargetException();
                } catch (IllegalStateException e) {
                    stateError = e;
                }
                throw a(stateError);
            }
            // Fallback for a missing component or a non-null X.C() result: returns the future that
            // the static method at this id builds from a new D. The same id serves the
            // IllegalStateException results above.
            Object[] args = il.a(new D());
            Method method = il.d(-9102845958938666682L, key);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checks for the u7 component and then queues a task with four steps: read data from a field
     * object, update that same object with the data, read the resulting item, and pass the object
     * to a method shaped like C(long, u7). The future completes with the item read before that
     * last call.
     */
    public CompletableFuture Z(int keyHigh, char keyMid, int keyLow) {
        try {
            // Joins the three parts back into one key: keyHigh fills bits 32 to 63, keyMid bits 16
            // to 31 and the low 16 bits of keyLow bits 0 to 15. Higher bits of keyLow are shifted
            // out, so a keyLow of 0x19ABC acts like 0x9ABC.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long runKey = key ^ 0x76b7d5a9e963L;
            int runHigh = (int) (runKey >>> 32);
            int runMid = (int) (runKey << 32 >>> 48);
            int runLow = (int) (runKey << 48 >>> 48);
            int[] flags = X.C();
            i owner;
            resolved: {
                present: {
                    IllegalStateException caught;
                    try {
                        owner = this;
                        if (flags != null) {
                            break resolved;
                        }
                        // A null u7 value logs an error and returns the future built from a new D
                        // without queuing anything. A non-null X.C() result skips this check.
                        if ((u7) il.c(6778769793158806014L, key).get(owner) != null) {
                            break present;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw a(e);
                        } catch (IllegalStateException inner) {
                            caught = inner;
                            throw a(caught);
                        }
                    }
                    try {
                        ((Logger) il.c(6778492561340818888L, key).get(null))
                                .error(new IllegalStateException(a(1089060630 - (char) -17335, -1089060630 - -19711,
                                (int) key)));
                        Object[] args = il.a(new D());
                        Method method = il.d(6914498834812602143L, key);
                        try {
                            return (CompletableFuture) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        caught = e;
                    }
                    throw a(caught);
                }
                owner = this;
            }
            // The task's lambda key is a fixed constant, so its four derived keys (data, update,
            // result and apply) are the same on every call, whatever key Z was given.
            Object[] args = il.a(runHigh, (char) runMid, runLow, (ThrowableComputable) () -> {
                long lambdaKey = 91643257472713L;
                long dataKey = lambdaKey ^ 0x78e454a1be93L;
                long updateKey = lambdaKey ^ 0x39e1fa7545e9L;
                int updateHigh = (int) (updateKey >>> 32);
                int updateMid = (int) (updateKey << 32 >>> 48);
                int updateLow = (int) (updateKey << 48 >>> 48);
                long resultKey = lambdaKey ^ 0x1971ae99788L;
                int resultHigh = (int) (resultKey >>> 32);
                int resultMid = (int) (resultKey << 32 >>> 48);
                int resultLow = (int) (resultKey << 48 >>> 48);
                long applyKey = lambdaKey ^ 0x6bf02b42b5a7L;
                // client and source are read from the same field id, so the data is taken from,
                // and written back to, the same object.
                Object client = il.c(-4181231953430224364L, lambdaKey).get(this);
                Object source = il.c(-4181231953430224364L, lambdaKey).get(this);
                Object[] dataArgs = il.a(dataKey);
                Method getData = il.d(-4087247354701096171L, lambdaKey);
                Object data;
                try {
                    data = getData.invoke(source, dataArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                // The update arguments put the data between the split key parts, in the same (int,
                // char, value, int) shape as the store call in C(h, long).
                Object[] updateArgs = il.a(updateHigh, (char) updateMid, data, updateLow);
                Method update = il.d(-4087049913994374275L, lambdaKey);
                try {
                    update.invoke(client, updateArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                Object[] resultArgs = il.a(resultHigh, il.c(-4181231953430224364L, lambdaKey).get(this), (char) resultMid, resultLow);
                Method read = il.d(-4181281341721036035L, lambdaKey);
                com.intellij.C.g.q fetched;
                try {
                    fetched = (com.intellij.C.g.q) read.invoke(this, resultArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                com.intellij.C.g.q item = fetched;
                // The apply step runs after the read, with (long, value) arguments shaped like the
                // private C(long, u7), which opens browser pages for the matching items. The item
                // read before it is what the future completes with, so anything the apply step
                // changes does not affect the returned value.
                Object[] applyArgs = il.a(applyKey, il.c(-4181231953430224364L, lambdaKey).get(this));
                Method apply = il.d(-4180734307865314533L, lambdaKey);
                try {
                    apply.invoke(this, applyArgs);
                    return item;
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
            });
            // The task method is invoked on owner, which is this instance on every path that
            // reaches here.
            Method method = il.d(6777040725208738505L, key);
            i target = owner;
            try {
                return (CompletableFuture) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Turns provider into a sequence through a static call and maps each element to its q item. It
     * keeps the Y items whose status passes a check made with a new uq, and for each kept item
     * opens a URL with BrowserUtil.browse. The URL's inputs come from provider and from an object
     * held by this instance, not from the item, so every kept item uses the same inputs; when no
     * item passes, nothing is opened.
     */
    private void C(long key, u7 provider) {
        try {
            Object[] args = il.a(provider);
            Method method = il.d(8211531607774521984L, key);
            Object stream;
            try {
                stream = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Function types each element as a u7 and asks it for its q item with no
            // arguments. A null item passes on to the filter, which drops it because null is never
            // an instance of Y.
            Object[] mapArgs = il.a((Function<u7, com.intellij.C.g.q>) entry -> {
                try {
                    long lambdaKey = 10224072266003L;
                    Object[] noArgs = il.d();
                    Method getter = il.d(1197151062971004382L, lambdaKey);
                    try {
                        return (com.intellij.C.g.q) getter.invoke(entry, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method map = il.d(8211608552226022740L, key);
            Object mapped;
            try {
                mapped = map.invoke(stream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The filter keeps an item only when it is a Y and its status check returns
            // Boolean.TRUE; every other item yields false.
            Object[] filterArgs = il.a((Predicate<com.intellij.C.g.q>) item -> {
                try {
                    long lambdaKey = 31240217214545L;
                    long statusKey = lambdaKey ^ 0x330908f3065dL;
                    long checkKey = lambdaKey ^ 0x27a72450b1faL;
                    int[] flags = X.C();
                    boolean equals;
                    notMatched: {
                        com.intellij.C.g.q candidate;
                        matched: {
                            IllegalStateException caught;
                            try {
                                candidate = item;
                                if (flags != null) {
                                    break matched;
                                }
                                // Anything that is not a Y, null included, falls to the end of the
                                // predicate and is dropped with false.
                                if (!(candidate instanceof com.intellij.ide.C.q.Y)) {
                                    break notMatched;
                                }
                            } catch (IllegalStateException e) {
                                try {
                                    throw a(e);
                                } catch (IllegalStateException inner) {
                                    caught = inner;
                                    throw a(caught);
                                }
                            }
                            try {
                                candidate = item;
                                break matched;
                            } catch (IllegalStateException e) {
                                caught = e;
                            }
                            throw a(caught);
                        }
                        com.intellij.ide.C.q.Y element = (com.intellij.ide.C.q.Y) candidate;
                        try {
                            Boolean expected = Boolean.TRUE;
                            Object[] statusArgs = il.a(statusKey);
                            Method getStatus = il.d(-4615259621347029414L, lambdaKey);
                            Object status;
                            try {
                                status = getStatus.invoke(element, statusArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The status is checked with a new uq and a derived key. Only a result
                            // equal to Boolean.TRUE keeps the item; false, null or any non-Boolean
                            // value drops it, because Boolean.TRUE.equals is used instead of a
                            // cast, so an odd result cannot throw here.
                            Object[] checkArgs = il.a(new uq(), checkKey);
                            Method check = il.d(-4615156989545925507L, lambdaKey);
                            Object checked;
                            try {
                                checked = check.invoke(status, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            equals = expected.equals(checked);
                            if (flags != null) {
                                return equals;
                            }
                            if (equals) {
                                return true;
                            }
                        } catch (IllegalStateException e) {
                            throw a(e);
                        }
                    }
                    equals = false;
                    return equals;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method filter = il.d(8211743360501915975L, key);
            Object filtered;
            try {
                filtered = filter.invoke(mapped, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The per-item step builds the URL from provider details, a name held by this instance
            // and a chain of service lookups, and opens it only when the built URL is non-null.
            Object[] eachArgs = il.a((Consumer<com.intellij.C.g.q>) item -> {
                try {
                    long lambdaKey = 51325145997875L;
                    long detailsKey = lambdaKey ^ 0x1bc1959660f0L;
                    long numberKey = lambdaKey ^ 0x74e98089ea37L;
                    long nameKey = lambdaKey ^ 0x7802562f94aaL;
                    long instanceKey = lambdaKey ^ 0x53a97f7088aeL;
                    long serviceKey = lambdaKey ^ 0x6d4af1e3cd24L;
                    long factoryKey = lambdaKey ^ 0x614be4c70914L;
                    long urlKey = lambdaKey ^ 0x42c4a8fe13bbL;
                    // The details and their number come from the provider captured by this method.
                    // The number is unboxed from an Integer, so a null there throws
                    // NullPointerException, which propagates out of C.
                    Object[] detailsArgs = il.a(detailsKey);
                    Method getDetails = il.d(6934963691807710004L, lambdaKey);
                    Object details;
                    try {
                        details = getDetails.invoke(provider, detailsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] numberArgs = il.a(numberKey);
                    Method getNumber = il.d(7175907857962482152L, lambdaKey);
                    int number;
                    try {
                        number = (Integer) getNumber.invoke(details, numberArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Integer.toString gives the plain decimal form: 42 becomes "42", and a
                    // negative number keeps its leading minus, so -7 becomes "-7".
                    String numberText = Integer.toString(number);
                    // The name is read from an object held by this instance, so every item in one
                    // call uses the same name.
                    Object owner = il.c(6990396908692465191L, lambdaKey).get(this);
                    Object[] nameArgs = il.a(nameKey);
                    Method getName = il.d(7187382935587561767L, lambdaKey);
                    String name;
                    try {
                        name = (String) getName.invoke(owner, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String productName = name;
                    int[] flags = X.C();
                    // Three chained calls, starting from a static lookup, lead from an instance to
                    // a service and then to the object that builds the URL; each result is the
                    // receiver of the next call.
                    Object[] instanceArgs = il.a(instanceKey);
                    Method getInstance = il.d(7190477640350630231L, lambdaKey);
                    Object instance;
                    try {
                        instance = getInstance.invoke(null, instanceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] serviceArgs = il.a(serviceKey);
                    Method getService = il.d(7181130988250887619L, lambdaKey);
                    Object service;
                    try {
                        service = getService.invoke(instance, serviceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] factoryArgs = il.a(factoryKey);
                    Method getFactory = il.d(6939880169138248275L, lambdaKey);
                    Object urlFactory;
                    try {
                        urlFactory = getFactory.invoke(service, factoryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The URL builder receives the name, the number text, a null third argument
                    // and a derived key, in that order.
                    Object[] urlArgs = il.a(productName, numberText, null, urlKey);
                    Method buildUrl = il.d(6964735709475853861L, lambdaKey);
                    String built;
                    int[] flagsCopy;
                    try {
                        built = (String) buildUrl.invoke(urlFactory, urlArgs);
                        flagsCopy = flags;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String url;
                    try {
                        url = built;
                        // A null URL skips the browser call for this item, so nothing opens. The
                        // check is made only when the X.C() result is null.
                        if (flagsCopy == null) {
                            if (url == null) {
                                return;
                            }
                            url = built;
                        }
                    } catch (IllegalStateException e) {
                        throw a(e);
                    }
                    // BrowserUtil.browse hands the URL to the platform's browser support. It runs
                    // once per kept item, on whatever thread runs this per-item step.
                    BrowserUtil.browse(url);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // Applies the per-item step to the filtered sequence. A failure in any item propagates
            // out of this method unwrapped.
            Method forEach = il.d(8211649630562969205L, key);
            try {
                forEach.invoke(filtered, eachArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checks for the u2 component, then queues a task that sends a request built from the list
     * through a field object and reads back the result, returning the task's future. Unlike
     * u(List, long), it neither asks the list for approval nor checks the mode first.
     */
    public CompletableFuture C(long key, List list) {
        try {
            long dataKey = key ^ 0x563133a4b3eeL;
            long requestKey = key ^ 0x355dea780878L;
            long runKey = key ^ 0x5e0b7caf2b2L;
            int runHigh = (int) (runKey >>> 32);
            int runMid = (int) (runKey << 32 >>> 48);
            int runLow = (int) (runKey << 48 >>> 48);
            // A non-null X.C() result jumps straight to the D fallback future, and so does a
            // missing u2 component after its error is logged.
            int[] flags = X.C();
            fallback: {
                present: {
                    IllegalStateException caught;
                    try {
                        if (flags != null) {
                            break fallback;
                        }
                        if ((u2) il.c(5026738657446187559L, key).get(this) != null) {
                            break present;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw a(e);
                        } catch (IllegalStateException inner) {
                            caught = inner;
                            throw a(caught);
                        }
                    }
                    try {
                        ((Logger) il.c(5026993848656330265L, key).get(null))
                                .error(new IllegalStateException(a(579460470 + 15270, -579460470 + -(char) -29614,
                                (int) key)));
                        break fallback;
                    } catch (IllegalStateException e) {
                        caught = e;
                    }
                    throw a(caught);
                }
                // Data is read from a field object and combined with a static up value, a derived
                // key and the list into a uD request. This is the same four-argument construction
                // that u(List, long) uses.
                Object client = il.c(5026910230758384783L, key).get(this);
                Object[] args = il.a(dataKey);
                Method method = il.d(4937181714392883719L, key);
                Cl data;
                try {
                    data = (Cl) method.invoke(client, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                uD request = new uD(data, (up) il.c(5143170557142870160L, key).get(null), requestKey, list);
                // The task sends the request and then reads the result through the (int, value,
                // char, int) helper shape, using one field object for both steps. Its lambda key
                // is fixed, so the send and result keys do not depend on the caller's key.
                Object[] runArgs = il.a(runHigh, (char) runMid, runLow, (ThrowableComputable) () -> {
                    long lambdaKey = 104197163846432L;
                    long sendKey = lambdaKey ^ 0x3cdc6a2bda38L;
                    long resultKey = lambdaKey ^ 0xc0a0bd75a61L;
                    int resultHigh = (int) (resultKey >>> 32);
                    int resultMid = (int) (resultKey << 32 >>> 48);
                    int resultLow = (int) (resultKey << 48 >>> 48);
                    Object target = il.c(581156081413627893L, lambdaKey).get(this);
                    Object[] sendArgs = il.a(sendKey, request);
                    Method send = il.d(770841941627093834L, lambdaKey);
                    try {
                        send.invoke(target, sendArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    Object[] resultArgs = il.a(resultHigh, il.c(581156081413627893L, lambdaKey).get(this), (char) resultMid, resultLow);
                    Method read = il.d(580990022841366292L, lambdaKey);
                    try {
                        return (com.intellij.C.g.q) read.invoke(this, resultArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                });
                // Returns the future from the task method without waiting on it.
                Method runner = il.d(5034340442004467992L, key);
                try {
                    return (CompletableFuture) runner.invoke(this, runArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Fallback: the static method at this id is given a new D, and the future it returns
            // goes back to the caller.
            Object[] args = il.a(new D());
            Method method = il.d(4910136737993891022L, key);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Queues a task that stores item on a field object and reads back the stored result, which the
     * future delivers cast to h. A missing u2 component logs an error and returns the D fallback
     * future; a non-null X.C() result skips that check and queues the task directly.
     */
    public CompletableFuture C(@NotNull com.intellij.ide.C.q.h item, long key) {
        try {
            long runKey = key ^ 0x3570bb910817L;
            int runHigh = (int) (runKey >>> 32);
            int runMid = (int) (runKey << 32 >>> 48);
            int runLow = (int) (runKey << 48 >>> 48);
            int[] flags = X.C();
            Object result;
            InvocationTargetException invocationError;
            done: {
                run: {
                    present: {
                        IllegalStateException caught;
                        try {
                            result = this;
                            if (key <= 0L) {
                                break done;
                            }
                            if (flags != null) {
                                break run;
                            }
                            // Only the presence of the u2 component is checked here; this code
                            // does not null-test item itself.
                            if ((u2) il.c(-4654574955792029566L, key).get(result) != null) {
                                break present;
                            }
                        } catch (IllegalStateException e) {
                            try {
                                throw a(e);
                            } catch (IllegalStateException inner) {
                                caught = inner;
                                throw a(caught);
                            }
                        }
                        try {
                            ((Logger) il.c(-4654953083541912388L, key).get(null))
                                    .error(new IllegalStateException(a(785502510 + 4747, -785502510 - -15819, (int) key)));
                            Object[] args = il.a(new D());
                            Method method = il.d(-4719350432455760277L, key);
                            try {
                                return (CompletableFuture) method.invoke(null, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalStateException e) {
                            caught = e;
                        }
                        throw a(caught);
                    }
                    result = this;
                }
                // Nothing in the task runs until the task method calls compute, so item is
                // captured now and stored later, on whatever thread runs the task.
                Object[] args = il.a(runHigh, (char) runMid, runLow, (ThrowableComputable) () -> {
                    long lambdaKey = 47852735587638L;
                    long storeKey = lambdaKey ^ 0x486c6a436d44L;
                    int storeHigh = (int) (storeKey >>> 32);
                    int storeMid = (int) (storeKey << 32 >>> 48);
                    int storeLow = (int) (storeKey << 48 >>> 48);
                    long resultKey = lambdaKey ^ 0x794bd4693477L;
                    int resultHigh = (int) (resultKey >>> 32);
                    int resultMid = (int) (resultKey << 32 >>> 48);
                    int resultLow = (int) (resultKey << 48 >>> 48);
                    Object target = il.c(7351804379194323427L, lambdaKey).get(this);
                    // The store call carries item between the split key parts, in (int, char,
                    // value, int) order.
                    Object[] storeArgs = il.a(storeHigh, (char) storeMid, item, storeLow);
                    Method store = il.d(7245259460131814704L, lambdaKey);
                    try {
                        store.invoke(target, storeArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    // The value read after the store is cast to h. A value of another type throws
                    // ClassCastException inside compute, so it reaches the returned future rather
                    // than the caller of C.
                    Object[] resultArgs = il.a(resultHigh, il.c(7351804379194323427L, lambdaKey).get(this), (char) resultMid, resultLow);
                    Method read = il.d(7351671301884287234L, lambdaKey);
                    Object value;
                    try {
                        value = read.invoke(this, resultArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    return (com.intellij.ide.C.q.h) value;
                });
                // The task method is invoked on result, which holds this at this point. Its return
                // value replaces result and is what the method returns.
                Method method = il.d(-4649789158211662915L, key);
                Object receiver = result;
                try {
                    result = method.invoke(receiver, args);
                } catch (InvocationTargetException e) {
                    invocationError = e;
                    throw invocationError.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (CompletableFuture) result;
            } catch (InvocationTargetException e) {
                invocationError = e;
            }
            throw invocationError.getTargetException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Passes the trimmed input to a field object. Unless the current item already passes its
     * status check, it then runs a refresh as a separate task and waits up to 5000 ms for it. A z
     * error from the refresh is thrown from the task; a timeout or any other failure during the
     * check or wait is dropped. Otherwise the result is read back and returned through the future.
     */
    public CompletableFuture C(@NotNull long key, @NotNull String input) {
        try {
            long runKey = key ^ 0x7c9c5dd0f852L;
            int runHigh = (int) (runKey >>> 32);
            int runMid = (int) (runKey << 32 >>> 48);
            int runLow = (int) (runKey << 48 >>> 48);
            int[] flags = X.C();
            Object result;
            InvocationTargetException invocationError;
            done: {
                run: {
                    present: {
                        IllegalStateException caught;
                        try {
                            result = this;
                            if (key <= 0L) {
                                break done;
                            }
                            if (flags != null) {
                                break run;
                            }
                            // A null u7 value logs an error and returns the future built from a
                            // new D; a non-null X.C() result skips this check.
                            if ((u7) il.c(5702134498944739535L, key).get(result) != null) {
                                break present;
                            }
                        } catch (IllegalStateException e) {
                            try {
                                throw a(e);
                            } catch (IllegalStateException inner) {
                                caught = inner;
                                throw a(caught);
                            }
                        }
                        try {
                            ((Logger) il.c(5702402899773093113L, key).get(null))
                                    .error(new IllegalStateException(a(-930072720 - 9076, 930072720 - 11192, (int) key)));
                            Object[] args = il.a(new D());
                            Method method = il.d(5675720966301455918L, key);
                            try {
                                return (CompletableFuture) method.invoke(null, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalStateException e) {
                            caught = e;
                        }
                        throw a(caught);
                    }
                    result = this;
                }
                // The whole sequence (set the input, check the item, refresh if needed, read the
                // result) runs inside one queued task, so the calls in it keep their order
                // relative to each other.
                Object[] args = il.a(runHigh, (char) runMid, runLow, (ThrowableComputable) () -> {
                    long lambdaKey = 4068229316725L;
                    long inputKey = lambdaKey ^ 0x690b94e68355L;
                    int inputHigh = (int) (inputKey >>> 32);
                    int inputMid = (int) (inputKey << 32 >>> 48);
                    int inputLow = (int) (inputKey << 48 >>> 48);
                    long statusKey = lambdaKey ^ 0x2cd393a2b879L;
                    long checkKey = lambdaKey ^ 0x387dbf010fdeL;
                    long waitKey = lambdaKey ^ 0x66daa01db435L;
                    int waitHigh = (int) (waitKey >>> 32);
                    int waitMid = (int) (waitKey << 32 >>> 48);
                    int waitLow = (int) (waitKey << 48 >>> 48);
                    long resultKey = lambdaKey ^ 0x517d747a5134L;
                    int resultHigh = (int) (resultKey >>> 32);
                    int resultMid = (int) (resultKey << 32 >>> 48);
                    int resultLow = (int) (resultKey << 48 >>> 48);
                    int[] innerFlags = X.C();
                    Object target = il.c(235620236908602536L, lambdaKey).get(this);
                    // String.trim removes leading and trailing chars up to the space char, so "
                    // abc " is passed as "abc" and an all-blank input is passed as an empty
                    // string. A null input throws NullPointerException only once the task runs, so
                    // it reaches the future rather than the caller.
                    Object[] inputArgs = il.a(inputHigh, (char) inputMid, input.trim(), inputLow);
                    Method setInput = il.d(142902613841597889L, lambdaKey);
                    int[] flagsCopy;
                    com.intellij.ide.C.z error;
                    try {
                        setInput.invoke(target, inputArgs);
                        flagsCopy = innerFlags;
                        error = null;
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    // Any Throwable raised inside this block, including a timeout from the bounded
                    // wait, is swallowed by the empty catch at its end. error then stays null and
                    // the task goes on to read a result.
                    verified: {
                        try {
                            Object current = il.c(235620236908602536L, lambdaKey).get(this);
                            Object[] noArgs = il.d();
                            Method getItem = il.d(142752290895373496L, lambdaKey);
                            com.intellij.C.g.q currentItem;
                            try {
                                // The item is read only after the input call has returned.
                                currentItem = (com.intellij.C.g.q) getItem.invoke(current, noArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                            Object outcome;
                            resolved: {
                                Throwable failure;
                                failed: {
                                    waitForRefresh: {
                                        try {
                                            outcome = currentItem;
                                            if (flagsCopy != null) {
                                                break resolved;
                                            }
                                            // An item that is not a Y, null included, cannot pass
                                            // the status check and goes straight to the refresh.
                                            if (!(outcome instanceof com.intellij.ide.C.q.Y)) {
                                                break waitForRefresh;
                                            }
                                        } catch (Throwable e) {
                                            throw a(e);
                                        }
                                        com.intellij.ide.C.q.Y element = (com.intellij.ide.C.q.Y) currentItem;
                                        try {
                                            outcome = Boolean.TRUE;
                                            if (flagsCopy != null) {
                                                break resolved;
                                            }
                                            try {
                                                Object[] statusArgs = il.a(statusKey);
                                                Method getStatus = il.d(132664913179553918L, lambdaKey);
                                                Object status;
                                                try {
                                                    status = getStatus.invoke(element, statusArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                Object[] checkArgs = il.a(new uq(), checkKey);
                                                Method check = il.d(132773661548841561L, lambdaKey);
                                                Object checked;
                                                try {
                                                    checked = check.invoke(status, checkArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // When the status check returns Boolean.TRUE, no
                                                // refresh is needed: control jumps past the wait
                                                // with error still null.
                                                if (((Boolean) outcome).equals(checked)) {
                                                    break verified;
                                                }
                                            } catch (Throwable e) {
                                                failure = e;
                                                break failed;
                                            }
                                        } catch (Throwable e) {
                                            try {
                                                throw a(e);
                                            } catch (Throwable inner) {
                                                failure = inner;
                                                break failed;
                                            }
                                        }
                                    }
                                    try {
                                        // The nested task returns a z failure as its value instead
                                        // of throwing it, so the wait below gets the failure back
                                        // as a result and the outer task can throw it afterwards.
                                        // Any other failure of the refresh is not caught here and
                                        // surfaces from the wait as an exception, which the
                                        // enclosing block then drops.
                                        Object[] waitArgs = il.a(waitHigh, (char) waitMid, waitLow, (ThrowableComputable) () -> {
                                            long nestedKey = 58043658059581L;
                                            long refreshKey = nestedKey ^ 0x134954b8f203L;
                                            try {
                                                Object source = il.c(-4896221889345152032L, nestedKey).get(this);
                                                Object[] refreshArgs = il.a(refreshKey);
                                                Method refresh = il.d(-4895900407121486321L, nestedKey);
                                                try {
                                                    refresh.invoke(source, refreshArgs);
                                                    return null;
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            } catch (com.intellij.ide.C.z thrownError) {
                                                return thrownError;
                                            }
                                        });
                                        // The arguments have the (int, char, int,
                                        // ThrowableComputable) shape, so the refresh goes through
                                        // the same kind of task method as the outer call and runs
                                        // as a separate task while this one waits.
                                        Method runAsync = il.d(241772502699243423L, lambdaKey);
                                        Object future;
                                        try {
                                            future = runAsync.invoke(this, waitArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // Waits at most 5000 milliseconds, with arguments in the
                                        // (long, TimeUnit) form of a bounded get. A timeout or
                                        // failure here is caught and dropped by the block that
                                        // encloses the wait.
                                        Object[] getArgs = il.a(5000L, TimeUnit.MILLISECONDS);
                                        Method get = il.d(76528722064964938L, lambdaKey);
                                        try {
                                            outcome = get.invoke(future, getArgs);
                                            break resolved;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (Throwable e) {
                                        failure = e;
                                    }
                                }
                                throw a(failure);
                            }
                            // The refresh outcome is taken as a z: null when the refresh completed
                            // normally, and the caught z otherwise.
                            error = (com.intellij.ide.C.z) outcome;
                        } catch (Throwable e) {}
                    }
                    com.intellij.ide.C.z pending;
                    thrown: {
                        try {
                            pending = error;
                            if (flagsCopy != null) {
                                break thrown;
                            }
                            // A z failure captured from the refresh is thrown from the task, so
                            // the returned future carries it. Only when there is none is the
                            // result read.
                            if (pending != null) {
                                pending = error;
                                break thrown;
                            }
                        } catch (Throwable e) {
                            throw a(e);
                        }
                        // Reads the result through the (int, value, char, int) helper shape, which
                        // returns null when its lookup finds nothing.
                        Object[] resultArgs = il.a(resultHigh, il.c(235620236908602536L, lambdaKey).get(this), (char) resultMid, resultLow);
                        Method read = il.d(235676123481799745L, lambdaKey);
                        try {
                            return (com.intellij.C.g.q) read.invoke(this, resultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    throw pending;
                });
                // The outer task goes to the task method invoked on result, which holds this at
                // this point; its future becomes the return value.
                Method method = il.d(5709975580201794552L, key);
                Object receiver = result;
                try {
                    result = method.invoke(receiver, args);
                } catch (InvocationTargetException e) {
                    invocationError = e;
                    throw invocationError.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (CompletableFuture) result;
            } catch (InvocationTargetException e) {
                invocationError = e;
            }
            throw invocationError.getTargetException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Queues a task that acquires a handle from a field object, sends a uD request built from
     * provider data and split key parts, and reads back a List, which the future delivers. The
     * handle is released on every exit path. A b failure during the data read, send or list read
     * gives the list from a static no-argument call instead.
     */
    public CompletableFuture C(int keyHigh, char keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long runKey = key ^ 0x739aebe5496bL;
            int runHigh = (int) (runKey >>> 32);
            int runMid = (int) (runKey << 32 >>> 48);
            int runLow = (int) (runKey << 48 >>> 48);
            int[] flags = X.C();
            i owner;
            resolved: {
                present: {
                    IllegalStateException caught;
                    try {
                        owner = this;
                        if (flags != null) {
                            break resolved;
                        }
                        // A null u2 value logs an error and returns the future built from a new D;
                        // a non-null X.C() result skips the check.
                        if ((u2) il.c(-136262101094995458L, key).get(owner) != null) {
                            break present;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw a(e);
                        } catch (IllegalStateException inner) {
                            caught = inner;
                            throw a(caught);
                        }
                    }
                    try {
                        ((Logger) il.c(-136781174112238144L, key).get(null))
                                .error(new IllegalStateException(a(2124775770 + 8555, -2124775770 - 20677, (int) key)));
                        Object[] args = il.a(new D());
                        Method method = il.d(-781600319658217L, key);
                        try {
                            return (CompletableFuture) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        caught = e;
                    }
                    throw a(caught);
                }
                owner = this;
            }
            // The task's lambda key is fixed, so the lock, data, request, send, list and release
            // keys are the same on every call; only runKey depends on the caller.
            Object[] args = il.a(runHigh, (char) runMid, runLow, (ThrowableComputable) () -> {
                long lambdaKey = 26464569373724L;
                long lockKey = lambdaKey ^ 0x7fb83a8844e1L;
                long dataKey = lambdaKey ^ 0x2ea9d26f4100L;
                long requestKey = lambdaKey ^ 0x22ab6f4ea2c6L;
                int requestHigh = (int) (requestKey >>> 32);
                int requestMid = (int) (requestKey << 32 >>> 48);
                int requestLow = (int) (requestKey << 48 >>> 48);
                long sendKey = lambdaKey ^ 0x7a09e39a6504L;
                long listKey = lambdaKey ^ 0xd48f629dfa1L;
                long releaseKey = lambdaKey ^ 0x7bf83c4cbc6eL;
                int releaseHigh = (int) (releaseKey >>> 32);
                int releaseMid = (int) (releaseKey << 32 >>> 48);
                int releaseLow = (int) (releaseKey << 48 >>> 48);
                // The handle is taken before the try below, so a failure while acquiring it leaves
                // nothing to release. From here on, each path calls release with this same handle.
                Object client = il.c(-5247563597579149111L, lambdaKey).get(this);
                Object[] lockArgs = il.a(lockKey);
                Method lock = il.d(-5364034251666844592L, lambdaKey);
                com.intellij.ide.C.q.h handle;
                try {
                    handle = (com.intellij.ide.C.q.h) lock.invoke(client, lockArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                List list;
                fetched: {
                    List fallbackList;
                    try {
                        try {
                            Object receiver = il.c(-5247563597579149111L, lambdaKey).get(this);
                            Object provider = il.c(-5247444942499178911L, lambdaKey).get(this);
                            Object[] dataArgs = il.a(dataKey);
                            Method getData = il.d(-5302394805551443735L, lambdaKey);
                            Cl data;
                            try {
                                data = (Cl) getData.invoke(provider, dataArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                            // This uD is built from data plus the split request key (int, char,
                            // int). The list-based requests in u(List, long) and C(long, List)
                            // instead pass a static up value, a long key and a list.
                            Object[] sendArgs = il.a(sendKey, new uD(data, requestHigh, (char) requestMid, requestLow));
                            Method send = il.d(-5364118672290448266L, lambdaKey);
                            try {
                                send.invoke(receiver, sendArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                            Object source = il.c(-5247563597579149111L, lambdaKey).get(this);
                            Object[] listArgs = il.a(listKey);
                            Method getList = il.d(-5301537687780249206L, lambdaKey);
                            try {
                                list = (List) getList.invoke(source, listArgs);
                                break fetched;
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                        } catch (com.intellij.ide.C.b notFound) {
                            Object[] noArgs = il.d();
                            Method empty = il.d(-5350447358171005124L, lambdaKey);
                            try {
                                fallbackList = (List) empty.invoke(null, noArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                        }
                    } catch (Throwable e) {
                        Object releaseTarget = il.c(-5247563597579149111L, lambdaKey).get(this);
                        Object[] releaseArgs = il.a(releaseHigh, (char) releaseMid, handle, releaseLow);
                        Method release = il.d(-5357481990180426726L, lambdaKey);
                        try {
                            release.invoke(releaseTarget, releaseArgs);
                        } catch (InvocationTargetException inner) {
                            throw inner.getTargetException();
                        }
                        throw e;
                    }
                    // Fallback path: releases the handle and then returns the fallback list.
                    Object releaseTarget = il.c(-5247563597579149111L, lambdaKey).get(this);
                    Object[] releaseArgs = il.a(releaseHigh, (char) releaseMid, handle, releaseLow);
                    Method release = il.d(-5357481990180426726L, lambdaKey);
                    try {
                        release.invoke(releaseTarget, releaseArgs);
                        return fallbackList;
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                }
                // Normal path: release runs after the list has been read, so the list is obtained
                // while the handle is still held.
                Object releaseTarget = il.c(-5247563597579149111L, lambdaKey).get(this);
                Object[] releaseArgs = il.a(releaseHigh, (char) releaseMid, handle, releaseLow);
                Method release = il.d(-5357481990180426726L, lambdaKey);
                try {
                    release.invoke(releaseTarget, releaseArgs);
                    return list;
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
            });
            Method method = il.d(-142734686263670079L, key);
            i target = owner;
            try {
                return (CompletableFuture) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Queues a task that starts an operation on a field object and submits a C3 carrying text and
     * a completion callback, then reads the result as k and returns it through the future.
     * Failures are rethrown after a finishing call on the same object, which is made or skipped by
     * the rules traced in the handler below. A missing uu component logs an error and returns the
     * D fallback future.
     */
    public CompletableFuture C(@NotNull int keyHigh, @Nullable char keyMid, int keyLow, @NotNull String text,
            @Nullable Runnable runnable) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long runKey = key ^ 0x358102e6a054L;
            int runHigh = (int) (runKey >>> 32);
            int runMid = (int) (runKey << 32 >>> 48);
            int runLow = (int) (runKey << 48 >>> 48);
            int[] flags = X.C();
            Object result;
            InvocationTargetException invocationError;
            done: {
                run: {
                    present: {
                        IllegalStateException caught;
                        try {
                            result = this;
                            if (keyMid <= '\0') {
                                break done;
                            }
                            if (flags != null) {
                                break run;
                            }
                            // A null uu value logs an error and returns the future built from a
                            // new D; a non-null X.C() result skips this check.
                            if ((uu) il.c(1668301300997062840L, key).get(result) != null) {
                                break present;
                            }
                        } catch (IllegalStateException e) {
                            try {
                                throw a(e);
                            } catch (IllegalStateException inner) {
                                caught = inner;
                                throw a(caught);
                            }
                        }
                        try {
                            ((Logger) il.c(1667818560092089599L, key).get(null))
                                    .error(new IllegalStateException(a(-1750701990 - 7264, 1750701990 + 11576, (int) key)));
                            Object[] args = il.a(new D());
                            Method method = il.d(1640013095354289704L, key);
                            try {
                                return (CompletableFuture) method.invoke(null, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalStateException e) {
                            caught = e;
                        }
                        throw a(caught);
                    }
                    result = this;
                }
                // Every step in this task (start, submit, read) uses the same field object. This
                // is also the object that gets the finishing call when a failure path needs it.
                Object[] args = il.a(runHigh, (char) runMid, runLow, (ThrowableComputable) () -> {
                    long lambdaKey = 56276117973693L;
                    long startKey = lambdaKey ^ 0x6faee2bc567L;
                    int startHigh = (int) (startKey >>> 32);
                    int startMid = (int) (startKey << 32 >>> 48);
                    int startLow = (int) (startKey << 48 >>> 48);
                    long callbackKey = lambdaKey ^ 0x339ae892d7dfL;
                    long submitKey = lambdaKey ^ 0xb12ea5ccf76L;
                    long resultKey = lambdaKey ^ 0x61e08f223bfcL;
                    int resultHigh = (int) (resultKey >>> 32);
                    int resultMid = (int) (resultKey << 32 >>> 48);
                    int resultLow = (int) (resultKey << 48 >>> 48);
                    long retryKey = lambdaKey ^ 0xefe32fefa8fL;
                    long messageKey = lambdaKey ^ 0x4b8bc22394beL;
                    int messageHigh = (int) (messageKey >>> 32);
                    int messageMid = (int) (messageKey << 32 >>> 48);
                    int messageLow = (int) (messageKey << 48 >>> 48);
                    long finishKey = lambdaKey ^ 0x4ada180479c8L;
                    int[] innerFlags = X.C();
                    try {
                        Object client = il.c(7606470884112727569L, lambdaKey).get(this);
                        Object[] startArgs = il.a(startHigh, (char) startMid, startLow);
                        Method start = il.d(7538509060452841917L, lambdaKey);
                        try {
                            start.invoke(client, startArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                        Object submitter = il.c(7606470884112727569L, lambdaKey).get(this);
                        // The consumer given to C3 does nothing for a null outcome. When the X.C()
                        // result is null, it also does nothing for a null runnable; otherwise it
                        // calls runnable.run() on whatever thread invokes the consumer.
                        Object[] submitArgs = il.a(new C3(text, (Consumer<u6>) outcome -> {
                            try {
                                long callbackSeed = 65277526781132L;
                                int[] callbackFlags = X.C();
                                Runnable callback;
                                notify: {
                                    IllegalStateException caught;
                                    try {
                                        if (outcome == null) {
                                            return;
                                        }
                                        callback = runnable;
                                        if (callbackFlags != null) {
                                            break notify;
                                        }
                                    } catch (IllegalStateException e) {
                                        try {
                                            throw a(e);
                                        } catch (IllegalStateException inner) {
                                            caught = inner;
                                            throw a(caught);
                                        }
                                    }
                                    try {
                                        if (callback == null) {
                                            return;
                                        }
                                        callback = runnable;
                                        break notify;
                                    } catch (IllegalStateException e) {
                                        caught = e;
                                    }
                                    throw a(caught);
                                }
                                callback.run();
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        }, callbackKey), submitKey);
                        Method submit = il.d(7537350085701283801L, lambdaKey);
                        try {
                            submit.invoke(submitter, submitArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                        // The result is read through the helper shape and cast to k. A value of
                        // another type fails with ClassCastException, which the catch-all below
                        // handles with the finishing call.
                        Object[] resultArgs = il.a(resultHigh, il.c(7606470884112727569L, lambdaKey).get(this), (char) resultMid, resultLow);
                        Method read = il.d(7605870252726163081L, lambdaKey);
                        Object value;
                        try {
                            value = read.invoke(this, resultArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                        return (com.intellij.ide.C.q.k) value;
                    } catch (com.intellij.ide.C.n failure) {
                        com.intellij.ide.C.n rethrown;
                        finish: {
                            cleanup: {
                                com.intellij.ide.C.n caughtFailure;
                                withMessage: {
                                    checkMessage: {
                                        com.intellij.ide.C.n nested;
                                        try {
                                            rethrown = failure;
                                            if (innerFlags != null) {
                                                break checkMessage;
                                            }
                                            // If the failure reports the retry flag as true,
                                            // control skips the message test, makes the finishing
                                            // call and then rethrows.
                                            Object[] retryArgs = il.a(retryKey);
                                            Method isRetry = il.d(7506829621147425383L, lambdaKey);
                                            com.intellij.ide.C.n subject = rethrown;
                                            boolean retry;
                                            try {
                                                retry = (Boolean) isRetry.invoke(subject, retryArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (retry) {
                                                break withMessage;
                                            }
                                        } catch (com.intellij.ide.C.n e) {
                                            try {
                                                throw a(e);
                                            } catch (com.intellij.ide.C.n inner) {
                                                nested = inner;
                                                throw a(nested);
                                            }
                                        }
                                        try {
                                            if (false) {
                                                throw (com.intellij.ide.C.n) null;
                                            }
                                            rethrown = failure;
                                            break checkMessage;
                                        } catch (com.intellij.ide.C.n e) {
                                            nested = e;
                                        }
                                        throw a(nested);
                                    }
                                    try {
                                        if (innerFlags != null) {
                                            break finish;
                                        }
                                        // For a failure without the retry flag, a non-null message
                                        // skips the finishing call and a null message falls
                                        // through to it. Traced: retry true means finish then
                                        // rethrow; retry false with a message means rethrow only;
                                        // retry false without a message means finish then rethrow.
                                        Object[] messageArgs = il.a(messageHigh, (char) messageMid, messageLow);
                                        Method getMessage = il.d(7506900473558152454L, lambdaKey);
                                        com.intellij.ide.C.n subject = rethrown;
                                        String message;
                                        try {
                                            message = (String) getMessage.invoke(subject, messageArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (message != null) {
                                            break cleanup;
                                        }
                                    } catch (com.intellij.ide.C.n e) {
                                        try {
                                            throw a(e);
                                        } catch (com.intellij.ide.C.n inner) {
                                            caughtFailure = inner;
                                            throw a(caughtFailure);
                                        }
                                    }
                                }
                                // The finishing call on the field object, reached for a retry
                                // failure or for one with a null message. If it throws, that
                                // failure replaces the n being handled.
                                try {
                                    Object client = il.c(7606470884112727569L, lambdaKey).get(this);
                                    Object[] finishArgs = il.a(finishKey);
                                    Method complete = il.d(7506385068171680590L, lambdaKey);
                                    try {
                                        complete.invoke(client, finishArgs);
                                        break cleanup;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (com.intellij.ide.C.n e) {
                                    caughtFailure = e;
                                }
                                throw a(caughtFailure);
                            }
                            rethrown = failure;
                        }
                        throw rethrown;
                    } catch (Throwable e) {
                        Object client = il.c(7606470884112727569L, lambdaKey).get(this);
                        Object[] finishArgs = il.a(finishKey);
                        Method complete = il.d(7506385068171680590L, lambdaKey);
                        try {
                            complete.invoke(client, finishArgs);
                        } catch (InvocationTargetException inner) {
                            throw inner.getTargetException();
                        }
                        throw e;
                    }
                });
                Method method = il.d(1674109346900042750L, key);
                Object receiver = result;
                try {
                    result = method.invoke(receiver, args);
                } catch (InvocationTargetException e) {
                    invocationError = e;
                    throw invocationError.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (CompletableFuture) result;
            } catch (InvocationTargetException e) {
                invocationError = e;
            }
            throw invocationError.getTargetException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checks for the uE component and queues a task that only reads the current result through the
     * helper shape, returning it through the future. Unlike the other task methods, it sends and
     * changes nothing before reading.
     */
    public CompletableFuture u(long key) {
        try {
            long runKey = key ^ 0x2b5fd36aa7ceL;
            int runHigh = (int) (runKey >>> 32);
            int runMid = (int) (runKey << 32 >>> 48);
            int runLow = (int) (runKey << 48 >>> 48);
            int[] flags = X.C();
            i owner;
            resolved: {
                present: {
                    IllegalStateException caught;
                    try {
                        owner = this;
                        if (flags != null) {
                            break resolved;
                        }
                        // A null uE value logs an error and returns the future built from a new D;
                        // a non-null X.C() result skips the check.
                        if ((uE) il.c(1206213730811251343L, key).get(owner) != null) {
                            break present;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw a(e);
                        } catch (IllegalStateException inner) {
                            caught = inner;
                            throw a(caught);
                        }
                    }
                    try {
                        ((Logger) il.c(1206778857061591909L, key).get(null))
                                .error(new IllegalStateException(a(1177139670 + (char) -28021,
                                1177139670 + (char) -31660, (int) key)));
                        Object[] args = il.a(new D());
                        Method method = il.d(1249856538241714610L, key);
                        try {
                            return (CompletableFuture) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        caught = e;
                    }
                    throw a(caught);
                }
                owner = this;
            }
            // The task method receives runKey split into its (int, char, int) parts, as in the
            // other public methods.
            Object[] args = il.a(runHigh, (char) runMid, runLow, (ThrowableComputable) () -> {
                long lambdaKey = 76737207200335L;
                long resultKey = lambdaKey ^ 0x170484debb0eL;
                // The lambda key is split inline instead of into named locals; the parts still
                // follow the (int, value, char, int) order of the helper's parameters.
                Object[] resultArgs = il.a((int) (resultKey >>> 32), il.c(-1622317295648378034L, lambdaKey).get(this),
                        (char) (int) (resultKey << 32 >>> 48), (int) (resultKey << 48 >>> 48));
                Method read = il.d(-1621563775334705541L, lambdaKey);
                try {
                    return (com.intellij.C.g.q) read.invoke(this, resultArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
            });
            Method method = il.d(1198449300819895396L, key);
            i target = owner;
            try {
                return (CompletableFuture) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Binds component on a registry object under a second field value, looks up a U with the same
     * field value, and returns that U's q item, or null when the lookup finds nothing. Its
     * parameter order (int, A, char, int) matches the arguments of the result reads in the tasks
     * above, and it joins the key parts with the same shifts as the other split-key methods.
     */
    @Nullable
    private com.intellij.C.g.q C(int keyHigh, com.intellij.ide.C.A component, char keyMid, int keyLow) throws Exception {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long bindKey = key ^ 0x31388c21a534L;
            long lookupKey = key ^ 0x4775df783a68L;
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupMid = (int) (lookupKey << 32 >>> 48);
            int lookupLow = (int) (lookupKey << 48 >>> 48);
            long itemKey = key ^ 0x347340955078L;
            int itemHigh = (int) (itemKey >>> 32);
            int itemMid = (int) (itemKey << 32 >>> 48);
            int itemLow = (int) (itemKey << 48 >>> 48);
            int[] flags = X.C();
            // The bind call gets a derived key, the value at a second field id of this instance,
            // and component, in that order.
            Object registry = il.c(5940460479970441710L, key).get(this);
            Object[] bindArgs = il.a(bindKey, il.c(5940420067797062997L, key).get(this), component);
            Method bind = il.d(5834878559273869509L, key);
            try {
                bind.invoke(registry, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int[] flagsCopy = flags;
            Object lookupTarget = il.c(5940460479970441710L, key).get(this);
            // The lookup is keyed by the same field value that the bind used, and its key parts
            // are split from lookupKey.
            Object[] lookupArgs = il.a(il.c(5940420067797062997L, key).get(this), lookupHigh, (char) lookupMid, lookupLow);
            Method lookup = il.d(5990979929318312239L, key);
            com.intellij.ide.C.U found;
            try {
                found = (com.intellij.ide.C.U) lookup.invoke(lookupTarget, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result;
            InvocationTargetException invocationError;
            done: {
                convert: {
                    present: {
                        Exception caught;
                        try {
                            result = found;
                            if (keyLow <= 0) {
                                break done;
                            }
                            if (flagsCopy != null) {
                                break convert;
                            }
                            // A null lookup result returns null directly, so the futures of the
                            // tasks that read through this helper can complete with null.
                            if (result != null) {
                                break present;
                            }
                        } catch (Exception e) {
                            try {
                                throw a(e);
                            } catch (Exception inner) {
                                caught = inner;
                                throw a(caught);
                            }
                        }
                        try {
                            return null;
                        } catch (Exception e) {
                            caught = e;
                        }
                        throw a(caught);
                    }
                    result = found;
                }
                // The item is fetched from the found U with only the split item key parts as
                // arguments.
                Object[] itemArgs = il.a(itemHigh, (char) itemMid, itemLow);
                Method getItem = il.d(5831824114770428706L, key);
                Object receiver = result;
                try {
                    result = getItem.invoke(receiver, itemArgs);
                } catch (InvocationTargetException e) {
                    invocationError = e;
                    throw invocationError.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (com.intellij.C.g.q) result;
            } catch (InvocationTargetException e) {
                invocationError = e;
            }
            throw invocationError.getTargetException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates a CompletableFuture, queues a Runnable on an executor object read from this
     * instance, and returns the future without waiting. The Runnable calls compute and passes its
     * value to the future. A d failure is first reported to a client object and then passed to the
     * future; any other Throwable is passed to the future directly.
     */
    private CompletableFuture C(int keyHigh, char keyMid, int keyLow, ThrowableComputable computable) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // The future is created here and returned right after the execute call, so callers can
            // attach stages before the task finishes; a task that finishes quickly may already
            // have completed it by then.
            CompletableFuture future = new CompletableFuture<>();
            Object executor = il.c(-5228429703099483441L, key).get(this);
            Object[] taskArgs = il.a((Runnable) () -> {
                try {
                    long lambdaKey = 73783883846916L;
                    long reportKey = lambdaKey ^ 0x7bd3e0c2f9aL;
                    int reportHigh = (int) (reportKey >>> 32);
                    int reportMid = (int) (reportKey << 32 >>> 48);
                    int reportLow = (int) (reportKey << 48 >>> 48);
                    try {
                        // compute runs on the executor thread, not on the thread that called a
                        // public method, so everything the tasks above do happens there.
                        Object[] completeArgs = il.a(computable.compute());
                        Method complete = il.d(-3106930209733165068L, lambdaKey);
                        try {
                            complete.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (com.intellij.ide.C.d cancelled) {
                        Object client = il.c(-3011483550416046215L, lambdaKey).get(this);
                        Object[] reportArgs = il.a(reportHigh, (char) reportMid, reportLow);
                        Method report = il.d(-2913170645995239911L, lambdaKey);
                        try {
                            report.invoke(client, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] failArgs = il.a(cancelled);
                        Method fail = il.d(-3011084848056809948L, lambdaKey);
                        try {
                            fail.invoke(future, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable e) {
                        Object[] failArgs = il.a(e);
                        Method fail = il.d(-3011084848056809948L, lambdaKey);
                        try {
                            fail.invoke(future, failArgs);
                        } catch (InvocationTargetException inner) {
                            throw inner.getTargetException();
                        }
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method execute = il.d(-5390068551905776033L, key);
            try {
                // If the execute call throws, the future is never returned and the exception
                // propagates unchecked from this method and from the public method that called it.
                execute.invoke(executor, taskArgs);
                return future;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns its argument unchanged, so each throw a(e) in this class rethrows the very object it
     * caught. The catch-and-rethrow blocks built around it leave exceptions as they were.
     */
    private static Throwable a(Throwable e) {
        return e;
    }

    // Returns the decoded string for the given id, caching the result.
    private static String a(int id, int mask, int key) {
        // slot mixes id and key with 0x5fea and keeps the low 16 bits. It must land in 0 to 17 for
        // the 18-entry tables, so an id works only together with the key it is used with. For id
        // 0x1234 and key 0 the slot is 0x1234 ^ 0x5fea = 0x4dde, while key 0x4dd0 gives 0x000e,
        // which is 14.
        int slot = (id ^ key ^ 0x5fea) & 0xffff;
        // A slot is decoded only once and later calls return the cached string. Two threads can
        // both decode the same empty slot; each then stores an equal interned string, so the
        // result is the same.
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int offset;
            // The low byte of the first char picks a shift from a fixed 256-way table, and that
            // first char is then itself decoded with keys derived from the shift.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 106;
                    break;
                case 1:
                    offset = 198;
                    break;
                case 2:
                    offset = 21;
                    break;
                case 3:
                    offset = 236;
                    break;
                case 4:
                    offset = 194;
                    break;
                case 5:
                    offset = 181;
                    break;
                case 6:
                    offset = 158;
                    break;
                case 7:
                    offset = 89;
                    break;
                case 8:
                    offset = 123;
                    break;
                case 9:
                    offset = 108;
                    break;
                case 10:
                    offset = 42;
                    break;
                case 11:
                    offset = 112;
                    break;
                case 12:
                    offset = 9;
                    break;
                case 13:
                    offset = 117;
                    break;
                case 14:
                    offset = 160;
                    break;
                case 15:
                    offset = 61;
                    break;
                case 16:
                    offset = 48;
                    break;
                case 17:
                    offset = 154;
                    break;
                case 18:
                    offset = 107;
                    break;
                case 19:
                    offset = 242;
                    break;
                case 20:
                    offset = 88;
                    break;
                case 21:
                    offset = 43;
                    break;
                case 22:
                    offset = 223;
                    break;
                case 23:
                    offset = 237;
                    break;
                case 24:
                    offset = 28;
                    break;
                case 25:
                    offset = 1;
                    break;
                case 26:
                    offset = 231;
                    break;
                case 27:
                    offset = 68;
                    break;
                case 28:
                    offset = 16;
                    break;
                case 29:
                    offset = 49;
                    break;
                case 30:
                    offset = 175;
                    break;
                case 31:
                    offset = 6;
                    break;
                case 32:
                    offset = 111;
                    break;
                case 33:
                    offset = 165;
                    break;
                case 34:
                    offset = 119;
                    break;
                case 35:
                    offset = 13;
                    break;
                case 36:
                    offset = 225;
                    break;
                case 37:
                    offset = 249;
                    break;
                case 38:
                    offset = 255;
                    break;
                case 39:
                    offset = 151;
                    break;
                case 40:
                    offset = 51;
                    break;
                case 41:
                    offset = 18;
                    break;
                case 42:
                    offset = 37;
                    break;
                case 43:
                    offset = 141;
                    break;
                case 44:
                    offset = 133;
                    break;
                case 45:
                    offset = 206;
                    break;
                case 46:
                    offset = 0;
                    break;
                case 47:
                    offset = 244;
                    break;
                case 48:
                    offset = 38;
                    break;
                case 49:
                    offset = 136;
                    break;
                case 50:
                    offset = 195;
                    break;
                case 51:
                    offset = 100;
                    break;
                case 52:
                    offset = 152;
                    break;
                case 53:
                    offset = 116;
                    break;
                case 54:
                    offset = 227;
                    break;
                case 55:
                    offset = 80;
                    break;
                case 56:
                    offset = 224;
                    break;
                case 57:
                    offset = 91;
                    break;
                case 58:
                    offset = 109;
                    break;
                case 59:
                    offset = 87;
                    break;
                case 60:
                    offset = 83;
                    break;
                case 61:
                    offset = 127;
                    break;
                case 62:
                    offset = 176;
                    break;
                case 63:
                    offset = 164;
                    break;
                case 64:
                    offset = 193;
                    break;
                case 65:
                    offset = 113;
                    break;
                case 66:
                    offset = 102;
                    break;
                case 67:
                    offset = 157;
                    break;
                case 68:
                    offset = 161;
                    break;
                case 69:
                    offset = 240;
                    break;
                case 70:
                    offset = 5;
                    break;
                case 71:
                    offset = 14;
                    break;
                case 72:
                    offset = 189;
                    break;
                case 73:
                    offset = 70;
                    break;
                case 74:
                    offset = 73;
                    break;
                case 75:
                    offset = 178;
                    break;
                case 76:
                    offset = 171;
                    break;
                case 77:
                    offset = 104;
                    break;
                case 78:
                    offset = 99;
                    break;
                case 79:
                    offset = 202;
                    break;
                case 80:
                    offset = 65;
                    break;
                case 81:
                    offset = 45;
                    break;
                case 82:
                    offset = 145;
                    break;
                case 83:
                    offset = 192;
                    break;
                case 84:
                    offset = 201;
                    break;
                case 85:
                    offset = 169;
                    break;
                case 86:
                    offset = 252;
                    break;
                case 87:
                    offset = 148;
                    break;
                case 88:
                    offset = 27;
                    break;
                case 89:
                    offset = 44;
                    break;
                case 90:
                    offset = 166;
                    break;
                case 91:
                    offset = 204;
                    break;
                case 92:
                    offset = 76;
                    break;
                case 93:
                    offset = 235;
                    break;
                case 94:
                    offset = 77;
                    break;
                case 95:
                    offset = 34;
                    break;
                case 96:
                    offset = 228;
                    break;
                case 97:
                    offset = 53;
                    break;
                case 98:
                    offset = 52;
                    break;
                case 99:
                    offset = 32;
                    break;
                case 100:
                    offset = 33;
                    break;
                case 101:
                    offset = 121;
                    break;
                case 102:
                    offset = 250;
                    break;
                case 103:
                    offset = 72;
                    break;
                case 104:
                    offset = 17;
                    break;
                case 105:
                    offset = 105;
                    break;
                case 106:
                    offset = 22;
                    break;
                case 107:
                    offset = 163;
                    break;
                case 108:
                    offset = 234;
                    break;
                case 109:
                    offset = 58;
                    break;
                case 110:
                    offset = 97;
                    break;
                case 111:
                    offset = 210;
                    break;
                case 112:
                    offset = 138;
                    break;
                case 113:
                    offset = 254;
                    break;
                case 114:
                    offset = 24;
                    break;
                case 115:
                    offset = 126;
                    break;
                case 116:
                    offset = 128;
                    break;
                case 117:
                    offset = 139;
                    break;
                case 118:
                    offset = 177;
                    break;
                case 119:
                    offset = 184;
                    break;
                case 120:
                    offset = 239;
                    break;
                case 121:
                    offset = 10;
                    break;
                case 122:
                    offset = 215;
                    break;
                case 123:
                    offset = 253;
                    break;
                case 124:
                    offset = 129;
                    break;
                case 125:
                    offset = 66;
                    break;
                case 126:
                    offset = 188;
                    break;
                case 127:
                    offset = 162;
                    break;
                case 128:
                    offset = 11;
                    break;
                case 129:
                    offset = 54;
                    break;
                case 130:
                    offset = 174;
                    break;
                case 131:
                    offset = 168;
                    break;
                case 132:
                    offset = 155;
                    break;
                case 133:
                    offset = 82;
                    break;
                case 134:
                    offset = 211;
                    break;
                case 135:
                    offset = 229;
                    break;
                case 136:
                    offset = 29;
                    break;
                case 137:
                    offset = 183;
                    break;
                case 138:
                    offset = 31;
                    break;
                case 139:
                    offset = 134;
                    break;
                case 140:
                    offset = 74;
                    break;
                case 141:
                    offset = 15;
                    break;
                case 142:
                    offset = 150;
                    break;
                case 143:
                    offset = 23;
                    break;
                case 144:
                    offset = 64;
                    break;
                case 145:
                    offset = 135;
                    break;
                case 146:
                    offset = 153;
                    break;
                case 147:
                    offset = 96;
                    break;
                case 148:
                    offset = 149;
                    break;
                case 149:
                    offset = 251;
                    break;
                case 150:
                    offset = 55;
                    break;
                case 151:
                    offset = 180;
                    break;
                case 152:
                    offset = 125;
                    break;
                case 153:
                    offset = 248;
                    break;
                case 154:
                    offset = 212;
                    break;
                case 155:
                    offset = 131;
                    break;
                case 156:
                    offset = 137;
                    break;
                case 157:
                    offset = 94;
                    break;
                case 158:
                    offset = 56;
                    break;
                case 159:
                    offset = 222;
                    break;
                case 160:
                    offset = 207;
                    break;
                case 161:
                    offset = 118;
                    break;
                case 162:
                    offset = 120;
                    break;
                case 163:
                    offset = 205;
                    break;
                case 164:
                    offset = 214;
                    break;
                case 165:
                    offset = 213;
                    break;
                case 166:
                    offset = 185;
                    break;
                case 167:
                    offset = 39;
                    break;
                case 168:
                    offset = 209;
                    break;
                case 169:
                    offset = 69;
                    break;
                case 170:
                    offset = 156;
                    break;
                case 171:
                    offset = 232;
                    break;
                case 172:
                    offset = 19;
                    break;
                case 173:
                    offset = 219;
                    break;
                case 174:
                    offset = 103;
                    break;
                case 175:
                    offset = 200;
                    break;
                case 176:
                    offset = 199;
                    break;
                case 177:
                    offset = 221;
                    break;
                case 178:
                    offset = 101;
                    break;
                case 179:
                    offset = 79;
                    break;
                case 180:
                    offset = 59;
                    break;
                case 181:
                    offset = 191;
                    break;
                case 182:
                    offset = 187;
                    break;
                case 183:
                    offset = 172;
                    break;
                case 184:
                    offset = 179;
                    break;
                case 185:
                    offset = 144;
                    break;
                case 186:
                    offset = 114;
                    break;
                case 187:
                    offset = 146;
                    break;
                case 188:
                    offset = 62;
                    break;
                case 189:
                    offset = 50;
                    break;
                case 190:
                    offset = 208;
                    break;
                case 191:
                    offset = 142;
                    break;
                case 192:
                    offset = 57;
                    break;
                case 193:
                    offset = 2;
                    break;
                case 194:
                    offset = 216;
                    break;
                case 195:
                    offset = 47;
                    break;
                case 196:
                    offset = 41;
                    break;
                case 197:
                    offset = 67;
                    break;
                case 198:
                    offset = 196;
                    break;
                case 199:
                    offset = 4;
                    break;
                case 200:
                    offset = 132;
                    break;
                case 201:
                    offset = 124;
                    break;
                case 202:
                    offset = 93;
                    break;
                case 203:
                    offset = 86;
                    break;
                case 204:
                    offset = 246;
                    break;
                case 205:
                    offset = 3;
                    break;
                case 206:
                    offset = 81;
                    break;
                case 207:
                    offset = 217;
                    break;
                case 208:
                    offset = 98;
                    break;
                case 209:
                    offset = 226;
                    break;
                case 210:
                    offset = 186;
                    break;
                case 211:
                    offset = 147;
                    break;
                case 212:
                    offset = 7;
                    break;
                case 213:
                    offset = 167;
                    break;
                case 214:
                    offset = 12;
                    break;
                case 215:
                    offset = 85;
                    break;
                case 216:
                    offset = 243;
                    break;
                case 217:
                    offset = 90;
                    break;
                case 218:
                    offset = 218;
                    break;
                case 219:
                    offset = 40;
                    break;
                case 220:
                    offset = 245;
                    break;
                case 221:
                    offset = 130;
                    break;
                case 222:
                    offset = 173;
                    break;
                case 223:
                    offset = 92;
                    break;
                case 224:
                    offset = 30;
                    break;
                case 225:
                    offset = 20;
                    break;
                case 226:
                    offset = 110;
                    break;
                case 227:
                    offset = 247;
                    break;
                case 228:
                    offset = 26;
                    break;
                case 229:
                    offset = 36;
                    break;
                case 230:
                    offset = 25;
                    break;
                case 231:
                    offset = 8;
                    break;
                case 232:
                    offset = 197;
                    break;
                case 233:
                    offset = 238;
                    break;
                case 234:
                    offset = 190;
                    break;
                case 235:
                    offset = 140;
                    break;
                case 236:
                    offset = 233;
                    break;
                case 237:
                    offset = 71;
                    break;
                case 238:
                    offset = 46;
                    break;
                case 239:
                    offset = 230;
                    break;
                case 240:
                    offset = 78;
                    break;
                case 241:
                    offset = 143;
                    break;
                case 242:
                    offset = 182;
                    break;
                case 243:
                    offset = 60;
                    break;
                case 244:
                    offset = 95;
                    break;
                case 245:
                    offset = 159;
                    break;
                case 246:
                    offset = 203;
                    break;
                case 247:
                    offset = 122;
                    break;
                case 248:
                    offset = 75;
                    break;
                case 249:
                    offset = 63;
                    break;
                case 250:
                    offset = 220;
                    break;
                case 251:
                    offset = 35;
                    break;
                case 252:
                    offset = 241;
                    break;
                case 253:
                    offset = 84;
                    break;
                case 254:
                    offset = 115;
                    break;
                default:
                    offset = 170;
                    break;
            }
            int shift = offset;
            int combined;
            // The two starting keys come from mask ^ key: its low byte minus the shift for even
            // positions, and its second byte minus the shift for odd ones, each wrapped into 0 to
            // 255. With mask ^ key = 0x1234 and a shift of 64, the even key is 0x34 - 64 = -12,
            // wrapped to 244, and the odd key is 0x12 - 64 = -46, wrapped to 210.
            int evenKey = ((combined = mask ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate rolling keys, and each key is updated only by
            // chars at its own positions.
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int at = position;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    // After each char, that position's key is rotated right by 3 within 8 bits and
                    // XORed with the char just decoded, so each later char depends on all earlier
                    // chars of the same parity. Key 244 (0xF4) rotates to 0x9E, and after decoding
                    // 'A' (0x41) it becomes 0x9E ^ 0x41 = 0xDF.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // The decoded string is interned before it is cached, so every caller that asks for
            // this slot gets the same String instance.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and does nothing at run time, so the original throwable
        // leaves unchanged, checked or not. The RuntimeException return type lets callers write
        // throw sneakyThrow(t), which ends the branch without a throws declaration.
        throw (T) thrown;
    }
}
