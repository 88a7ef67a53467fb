/*
 * Runs a set of operations on the application executor and hands each result back as a
 * CompletableFuture. The constructor stores its collaborators, asks the backend for a collection
 * of providers and keeps the first provider of each of four types in nullable final fields, which
 * the methods later depend on. Most public methods check first that the value they need is
 * present; when it is missing they log an error and return the future built from a new fz.
 * Otherwise they wrap their work in a ThrowableComputable and pass it, with three key parts, to a
 * reflective call on this whose arguments match the private runner f(ThrowableComputable, char,
 * int, short). Calls go through java.lang.reflect.Method objects obtained from long constants,
 * with each InvocationTargetException unwrapped, and any Throwable that leaves a method is
 * rethrown unchecked through rethrow. Log and exception texts come from an 18-slot string table
 * that a(int, int, int) decodes lazily into the d cache.
 */
package com.intellij.ide.p.x;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.model.f5;
import com.intellij.ide.model.pB;
import com.intellij.ide.model.pg;
import com.intellij.ide.model.pw;
import com.intellij.ide.model.vi;
import com.intellij.ide.model.xN;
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

public class ff
{
    /**
     * Created for ff.class as the very last step of the static initializer, after both string
     * arrays have been assigned, so it is ready before any constructor or method can run.
     */
    private static final Logger c;
    /**
     * Taken from AppExecutorUtil.getAppExecutorService() in the constructor; it is the
     * application-wide pooled executor and is not created or shut down by this class.
     */
    @NotNull
    private final ExecutorService q;
    @NotNull
    private final com.intellij.ide.p.b.x p;
    /**
     * Receiver of the reflective call in the constructor whose result is the provider collection
     * the four nullable fields are picked from.
     */
    @NotNull
    private final a f;
    /**
     * Stored after the null check; the constructor also builds the argument list for the backend
     * call from this context together with the derived key k1.
     */
    @NotNull
    private final com.intellij.ide.p.M Z;
    /**
     * First element of the backend's collection that is a G, or null when there is none; it is
     * assigned once in the constructor and never changes.
     */
    @Nullable
    private final com.intellij.ide.model.G z;
    /**
     * First element of the backend's collection that is an o, or null when there is none; assigned
     * once in the constructor.
     */
    @Nullable
    private final com.intellij.ide.p.p.o x;
    /**
     * First element of the backend's collection that is an S, or null when there is none; assigned
     * once in the constructor.
     */
    @Nullable
    private final com.intellij.ide.model.S B;
    /**
     * First element of the backend's collection that is a j, or null when there is none; assigned
     * once in the constructor.
     */
    @Nullable
    private final com.intellij.ide.p.p.j b;
    /**
     * Encoded string table with 18 entries, filled once by the static initializer; a(int, int,
     * int) only reads it through toCharArray copies, so its entries are never altered.
     */
    private static final String[] a;
    /**
     * Cache of decoded strings with the same 18 slots as a; a null slot means it has not been
     * decoded yet, and a filled slot is reused on every later call.
     */
    private static final String[] d;

    // Builds the encrypted string table; entries are decrypted lazily by a(int, int, int).
    static {
        // The table has room for exactly 18 entries; writing a further chunk would throw
        // ArrayIndexOutOfBoundsException, so the data must hold at most 18 chunks across both
        // blocks.
        String[] result = new String[18];
        int idx = 0;
        String data = "";
        int dataLen = "".length();
        // Length of the first chunk. Each later length is read from the character that follows a
        // chunk, and pos is then advanced past that length character before the next substring is
        // taken.
        char step = '0';
        int pos = -1;
        outer: while (true) {
            // XOR seed for the first block of data; the second block switches to 118 before its
            // first chunk is read.
            int seed = 111;
            pos++;
            String chunk = data.substring(pos, pos + step);
            // Chooses the branch taken at the end of each chunk: -1 while the first block is read,
            // 0 for the second block, whose last chunk publishes the tables and ends the
            // initializer.
            int sw = -1;
            while (true) {
                int mode = sw;
                int mode2 = sw;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int ci = 0;
                int cn = charCount;
                char[] buf = chars;
                int seed2 = seed;
                int more;
                // The more flag alternates between the end-of-chunk test and decoding one
                // character, so the loop decodes a character, then checks whether the chunk is
                // complete.
                if (charCount <= 1) {
                    more = 0;
                } else {
                    more = 1;
                }
                while (true) {
                    if (more != 0) {
                        int cn2 = cn;
                        char[] buf2 = buf;
                        int seed3 = seed2;
                        cn = cn2;
                        // Once ci has reached the chunk length every character has been decoded,
                        // and the chunk is interned and stored in the next free slot of result.
                        if (cn2 <= ci) {
                            String str = new String(buf).intern();
                            int cn3 = cn;
                            switch (mode) {
                                case 0:
                                    result[idx++] = str;
                                    if ((pos += step) < dataLen) {
                                        step = data.charAt(pos);
                                        break;
                                    }
                                    // The arrays and the logger are assigned only after the final
                                    // chunk of the second block, so d starts as an empty 18-slot
                                    // cache and c is the last field set.
                                    a = result;
                                    d = new String[18];
                                    c = Logger.getInstance(ff.class);
                                    break outer;
                                default:
                                    result[idx++] = str;
                                    if ((pos += step) < dataLen) {
                                        step = data.charAt(pos);
                                        continue outer;
                                    }
                                    // End of the first block: the same loop restarts on the second
                                    // block with a first chunk length of 16, a new seed and sw set
                                    // to 0.
                                    data = "";
                                    dataLen = "".length();
                                    step = '\u0010';
                                    pos = -1;
                                    break;
                            }
                            seed = 118;
                            pos++;
                            chunk = data.substring(pos, pos + step);
                            sw = 0;
                            break;
                        }
                        more = 0;
                        continue;
                    }
                    int cn4 = seed2;
                    char[] buf3 = buf;
                    int seed4 = ci;
                    while (true) {
                        char[] buf4 = buf3;
                        int seed5 = seed4;
                        int cn5 = cn4;
                        char ch = buf3[seed4];
                        int mask;
                        // The mask depends only on the position within the chunk modulo 7, so
                        // characters seven places apart are combined with the same mask value.
                        switch (ci % 7) {
                            case 0:
                                mask = 22;
                                break;
                            case 1:
                                mask = 13;
                                break;
                            case 2:
                                mask = 82;
                                break;
                            case 3:
                                mask = 121;
                                break;
                            case 4:
                                mask = 42;
                                break;
                            case 5:
                                mask = 48;
                                break;
                            default:
                                mask = 122;
                                break;
                        }
                        // Each character is XORed with the block seed combined with that mask; for
                        // example seed 111 (0x6F) with mask 22 (0x16) at position 0 gives 0x79 as
                        // the value applied.
                        buf4[seed5] = (char) (ch ^ (cn5 ^ mask));
                        ci++;
                        // seed2 equals the block seed, 111 or 118, which is never zero, so after
                        // each character control returns to the end-of-chunk test.
                        if (seed2 != 0) {
                            more = 1;
                            break;
                        }
                        cn4 = seed2;
                        buf3 = buf;
                        seed4 = seed2;
                    }
                }
            }
        }
    }

    /**
     * Rejects null collaborators, stores them with the application executor, then packs type,
     * msgType and payload into one key and uses it to fetch the provider collection from backend.
     */
    public ff(@NotNull char type, @NotNull int msgType, @NotNull com.intellij.ide.p.b.x service, @NotNull a backend,
            @NotNull com.intellij.ide.p.M context, short payload)
    {
        try {
            // The three key parts are packed back into one 48-bit key.
            long key = (long) type << 48 | (long) msgType << 32 >>> 16 | (long) payload << 48 >>> 48;
            // k1 travels with the context as call arguments, while the unmodified key selects the
            // Method that is invoked on backend.
            long k1 = key ^ 0x326dae948a6bL;
            // f(int) always throws, so construction stops at the first null collaborator; indices
            // 0, 1 and 2 identify service, backend and context in that order.
            if (service == null) {
                f(0);
            }
            if (backend == null) {
                f(1);
            }
            if (context == null) {
                f(2);
            }
            // Fields are assigned only after all three null checks have passed, so a rejected
            // argument never leaves a partly stored collaborator behind.
            q = AppExecutorUtil.getAppExecutorService();
            this.p = service;
            this.f = backend;
            Z = context;
            // The argument array is built from the context and k1; the Method below is selected
            // with a fixed constant and the packed key.
            Object[] args = vi.a(context, k1);
            Method method = vi.d(-226157301513346384L, key);
            Collection<com.intellij.ide.p.w> bountyData;
            try {
                // Unwrapping InvocationTargetException lets the backend's own exception surface
                // instead of the reflection wrapper; the same unwrap follows every reflective
                // invoke in this class.
                bountyData = (Collection<com.intellij.ide.p.w>) method.invoke(backend, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ContainerUtil.find returns the first matching element or null, so further elements
            // of the same type are ignored, a missing type leaves its field null, and an element
            // matching several types is stored in each.
            x = (com.intellij.ide.p.p.o) ContainerUtil.find(bountyData, provider -> provider instanceof com.intellij.ide.p.p.o);
            z = (com.intellij.ide.model.G) ContainerUtil.find(bountyData, provider -> provider instanceof com.intellij.ide.model.G);
            B = (com.intellij.ide.model.S) ContainerUtil.find(bountyData, provider -> provider instanceof com.intellij.ide.model.S);
            b = (com.intellij.ide.p.p.j) ContainerUtil.find(bountyData, provider -> provider instanceof com.intellij.ide.p.p.j);
        } catch (Throwable t) {
            // Any failure, checked or not, leaves through rethrow without being wrapped; because
            // the constructor then throws, no partly built instance ever reaches a caller.
            throw rethrow(t);
        }
    }

    /**
     * Checks the list and a state value, then builds a request from the list and schedules it;
     * failed checks end with an IllegalStateException future, and a null es ends with the fz
     * future.
     */
    public CompletableFuture p(List list, long key)
    {
        try {
            long k1 = key ^ 0x2d3f4f98130L;
            long k2 = key ^ 0x166f58e66ffbL;
            // type, msgType and payload undo the packing used by the constructor: the top 16 bits,
            // bits 16 to 47 and the low 16 bits. For example 0x0001000000020003 splits into 1, 2
            // and 3.
            int type = (int) (k2 >>> 48);
            int msgType = (int) (k2 << 16 >>> 32);
            int payload = (int) (k2 << 48 >>> 48);
            long k3 = key ^ 0x1f11505b1842L;
            long k4 = key ^ 0x7817b2fcd168L;
            long k5 = key ^ 0x19ad7c14cf43L;
            int type2 = (int) (k5 >>> 48);
            int msgType2 = (int) (k5 << 16 >>> 32);
            int payload2 = (int) (k5 << 48 >>> 48);
            // When es is null none of the checks or the request building run, and control goes
            // straight to the fz exit at the end of the method.
            com.intellij.ide.p.e[] es = fW.f();
            if (es != null) {
                Object checked = (com.intellij.ide.model.G) vi.c(-8312312689386271047L, key).get(this);
                // With a non-negative key a missing G value is logged through the static Logger
                // and the method falls through to the fz exit after this if block.
                if (key >= 0L && checked == null) {
                    ((Logger) vi.c(-8312282207070519865L, key).get(null))
                            .error(new IllegalStateException(a(1304015430 + 485, 1304015430 + 13257, (int) key)));
                } else {
                    if (key >= 0L) {
                        // The list itself answers the check through a Method taking one decoded
                        // string; its answer replaces checked and is expected to be a Boolean.
                        Object[] checkArgs = vi.a(a(1304015430 + 484, 1304015430 + 14825, (int) key));
                        Method checkMethod = vi.d(-8192959360909544571L, key);
                        try {
                            checked = checkMethod.invoke(list, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    boolean valid = (Boolean) checked;
                    // A false answer ends the method: a message is produced by a static call with
                    // a decoded string, k1 and no extra arguments, wrapped in
                    // IllegalStateException and turned into the returned future.
                    if (!valid) {
                        Object[] messageArgs = vi.a(a(1304015430 + 483, -1304015430 - 5566, (int) key), k1, new Object[0]);
                        Method messageMethod = vi.d(-8209706620238579182L, key);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] failArgs = vi.a(new IllegalStateException(message));
                        Method failMethod = vi.d(-8268078126681828786L, key);
                        try {
                            return (CompletableFuture) failMethod.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // The same lookup constant is used again at the request step below, so the
                    // state and the node are both obtained from one value.
                    Object holder = vi.c(-8312232035999663840L, key).get(this);
                    Object[] stateArgs = vi.a((char) type, msgType, (short) payload);
                    Method stateMethod = vi.d(-8284487719127947197L, key);
                    com.intellij.ide.actions.V state;
                    try {
                        state = (com.intellij.ide.actions.V) stateMethod.invoke(holder, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The state is compared by reference with a static value; any other state ends
                    // the method exactly like the failed list check, with its own decoded message.
                    if (state != (com.intellij.ide.actions.V) vi.c(-8281189816843701577L, key).get(null)) {
                        Object[] messageArgs = vi.a(a(1304015430 + 482, 1304015430 - 2630, (int) key), k1, new Object[0]);
                        Method messageMethod = vi.d(-8209706620238579182L, key);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] failArgs = vi.a(new IllegalStateException(message));
                        Method failMethod = vi.d(-8268078126681828786L, key);
                        try {
                            return (CompletableFuture) failMethod.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // The node is fetched with k3 only after both checks have passed, so no
                    // request is built for an invalid list or state.
                    Object source = vi.c(-8312232035999663840L, key).get(this);
                    Object[] nodeArgs = vi.a(k3);
                    Method nodeMethod = vi.d(-8223019993830072444L, key);
                    fl node;
                    try {
                        node = (fl) nodeMethod.invoke(source, nodeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The request bundles k4, the node, a static pB value and the caller's list;
                    // it is captured by the lambda below and used only when that lambda runs.
                    com.intellij.ide.model.N request = new com.intellij.ide.model.N(k4, node,
                            (pB) vi.c(-8284671885311966619L, key).get(null), list);
                    // When it runs, the lambda first submits the request with k7 to a looked-up
                    // target, then calls a method on this with k8 and the same looked-up value,
                    // the argument shape of f(long, w), and returns its q.
                    Object[] taskArgs = vi.a((ThrowableComputable) () -> {
                        long lambdaKey = 95421771216525L;
                        long k7 = lambdaKey ^ 0x3c4f87a9a24cL;
                        long k8 = lambdaKey ^ 0x18036a156aeeL;
                        Object target = vi.c(-739157226952345696L, lambdaKey).get(this);
                        Object[] submitArgs = vi.a(k7, request);
                        Method submitMethod = vi.d(-639952339635965595L, lambdaKey);
                        try {
                            submitMethod.invoke(target, submitArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] resultArgs = vi.a(k8, vi.c(-739157226952345696L, lambdaKey).get(this));
                        Method resultMethod = vi.d(-739299379125987893L, lambdaKey);
                        try {
                            return (com.intellij.f.x.q) resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }, (char) type2, msgType2, (short) payload2);
                    Method taskMethod = vi.d(-8305854710838982063L, key);
                    try {
                        // The scheduling call is made on this, and its CompletableFuture is the
                        // method's result; the lambda's outcome reaches callers only through that
                        // future.
                        return (CompletableFuture) taskMethod.invoke(this, taskArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            // Shared exit for a null es and for a missing G value; the Method constant matches the
            // one used for the IllegalStateException exits above.
            Object[] args = vi.a(new fz());
            Method method = vi.d(-8268078126681828786L, key);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Schedules a task that reads a value from one looked-up object, applies it back with k4,
     * computes a q result and then runs a finishing call before returning that result.
     */
    public CompletableFuture x(long key)
    {
        try {
            long k1 = key ^ 0x6c382586afecL;
            // The three parts split from k1 are passed as the trailing arguments of the scheduling
            // call at the end.
            int type = (int) (k1 >>> 48);
            int msgType = (int) (k1 << 16 >>> 32);
            int payload = (int) (k1 << 48 >>> 48);
            com.intellij.ide.p.e[] es = fW.f();
            // The presence check and the error log happen only when es is non-null; with es null
            // the task is always scheduled.
            if (es != null && (com.intellij.ide.p.p.o) vi.c(-1435332162100803470L, key).get(this) == null) {
                ((Logger) vi.c(-1437876666888053400L, key).get(null))
                        .error(new IllegalStateException(a(338422740 - 5972, -338422740 - 2111, (int) key)));
                Object[] failArgs = vi.a(new fz());
                Method failMethod = vi.d(-1301937032894762271L, key);
                try {
                    return (CompletableFuture) failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Keys inside the lambda come from a fixed value, not from the caller's key, so the
            // lambda computes the same keys on every call.
            Object[] args = vi.a((ThrowableComputable) () -> {
                long lambdaKey = 40546566944279L;
                long k3 = lambdaKey ^ 0x316e5be63f3cL;
                int type3 = (int) (k3 >>> 48);
                int msgType3 = (int) (k3 << 16 >>> 32);
                int payload3 = (int) (k3 << 48 >>> 48);
                long k4 = lambdaKey ^ 0x255ac2098b72L;
                long k5 = lambdaKey ^ 0x6a2a0d6baa74L;
                long k6 = lambdaKey ^ 0x60b9b0cdbf27L;
                // target and source use the same lookup constant, so the value read from it is
                // applied back to the same object it came from.
                Object target = vi.c(3835076155394363742L, lambdaKey).get(this);
                Object source = vi.c(3835076155394363742L, lambdaKey).get(this);
                Object[] valueArgs = vi.a((char) type3, msgType3, (short) payload3);
                Method valueMethod = vi.d(4006426670877829017L, lambdaKey);
                Object value;
                try {
                    value = valueMethod.invoke(source, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The value is applied together with k4 before the result is computed, so the
                // result call below sees the state after this update.
                Object[] applyArgs = vi.a(value, k4);
                Method applyMethod = vi.d(4006488733246846892L, lambdaKey);
                try {
                    applyMethod.invoke(target, applyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The (long, value) argument shape matches f(long, w), and the result is cast to
                // q.
                Object[] resultArgs = vi.a(k5, vi.c(3835076155394363742L, lambdaKey).get(this));
                Method resultMethod = vi.d(3830039941622633809L, lambdaKey);
                com.intellij.f.x.q result;
                try {
                    result = (com.intellij.f.x.q) resultMethod.invoke(this, resultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The finishing call runs after the result is computed and before it is returned;
                // if it throws, the lambda throws instead and the computed result is never handed
                // back.
                Object[] finishArgs = vi.a(vi.c(3835076155394363742L, lambdaKey).get(this), k6);
                Method finishMethod = vi.d(3829517108246973175L, lambdaKey);
                try {
                    finishMethod.invoke(this, finishArgs);
                    return result;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }, (char) type, msgType, (short) payload);
            // The lambda and the parts split from k1 go to a call on this whose argument shape
            // matches the private runner.
            Method method = vi.d(-1435284127344334082L, key);
            try {
                return (CompletableFuture) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds a four-stage chain on provider: a static call gives the first stage, and each further
     * stage is a Method invoked on the previous stage's result with a map, filter or consuming
     * lambda.
     */
    private void f(com.intellij.ide.p.p.o provider, long key)
    {
        try {
            // The provider is the only argument of the static call; the key selects the Method but
            // is not passed along.
            Object[] args = vi.a(provider);
            Method method = vi.d(-8382698445844700997L, key);
            Object wrapped;
            try {
                wrapped = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The mapping lambda calls a no-argument method on its source and casts the result to
            // q; its key is a fixed value, independent of the caller's key.
            Object[] mapArgs = vi.a((Function<com.intellij.ide.p.p.o, com.intellij.f.x.q>) source -> {
                try {
                    long mapKey = 89175299663883L;
                    Object[] noArgs = vi.d();
                    Method getter = vi.d(2991805048838533202L, mapKey);
                    try {
                        return (com.intellij.f.x.q) getter.invoke(source, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method mapMethod = vi.d(-8382482192971100035L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The filter keeps a candidate only when its property, read with flagKey, yields a
            // value equal to Boolean.TRUE for the given parts and a new f5.
            Object[] filterArgs = vi.a((Predicate<com.intellij.f.x.q>) candidate -> {
                try {
                    long filterKey = 117006645950659L;
                    long flagKey = filterKey ^ 0x1e61ade8191bL;
                    long k3 = filterKey ^ 0x4c0a9e8b4d1fL;
                    int type = (int) (k3 >>> 48);
                    int msgType = (int) (k3 << 16 >>> 32);
                    int payload = (int) (k3 << 48 >>> 48);
                    com.intellij.ide.p.e[] es = fW.f();
                    // When es is non-null only fN candidates are examined and all others return
                    // false; when es is null the candidate is cast to fN without a type test.
                    if (es == null || candidate instanceof com.intellij.ide.p.p.fN) {
                        com.intellij.ide.p.p.fN entry = (com.intellij.ide.p.p.fN) candidate;
                        Boolean expected = Boolean.TRUE;
                        Object[] propertyArgs = vi.a(flagKey);
                        Method propertyMethod = vi.d(8746515693175412461L, filterKey);
                        Object property;
                        try {
                            property = propertyMethod.invoke(entry, propertyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        f5 argument = new f5();
                        Object[] valueArgs = vi.a((char) type, msgType, argument, (short) payload);
                        Method valueMethod = vi.d(8746415586117139510L, filterKey);
                        Object value;
                        try {
                            value = valueMethod.invoke(property, valueArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Boolean.TRUE.equals is false for null and for any non-Boolean value, so
                        // a missing or differently typed property value never passes the filter.
                        boolean matches = expected.equals(value);
                        // With es null the match result is returned directly; otherwise a match
                        // returns true and a miss falls through to false, which gives the same
                        // answer either way.
                        if (es == null) {
                            return matches;
                        }
                        if (matches) {
                            return true;
                        }
                    }
                    return false;
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method filterMethod = vi.d(-8382387888846040020L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(mapped, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // For each item that passes the filter, the consuming lambda builds a URL and opens
            // it; the id and the info object are read from the provider captured from the
            // enclosing method.
            Object[] openArgs = vi.a((Consumer<com.intellij.f.x.q>) item -> {
                try {
                    long openKey = 104335948436360L;
                    long k2 = openKey ^ 0x6376e4c2722aL;
                    long k3 = openKey ^ 0x1a4335a066d7L;
                    int type = (int) (k3 >>> 48);
                    int msgType = (int) (k3 << 16 >>> 32);
                    int payload = (int) (k3 << 48 >>> 48);
                    long k4 = openKey ^ 0x6b75bc89741L;
                    int type4 = (int) (k4 >>> 48);
                    int msgType4 = (int) (k4 << 16 >>> 32);
                    int payload4 = (int) (k4 << 48 >>> 48);
                    long k5 = openKey ^ 0x1989a185b36fL;
                    int type5 = (int) (k5 >>> 48);
                    int msgType5 = (int) (k5 << 16 >>> 32);
                    int payload5 = (int) (k5 << 48 >>> 48);
                    long k6 = openKey ^ 0x6621aef714e9L;
                    int type6 = (int) (k6 >>> 48);
                    int msgType6 = (int) (k6 << 16 >>> 32);
                    int payload6 = (int) (k6 << 48 >>> 48);
                    long k7 = openKey ^ 0x338522da046fL;
                    int type7 = (int) (k7 >>> 48);
                    int msgType7 = (int) (k7 << 16 >>> 32);
                    int payload7 = (int) (k7 << 48 >>> 48);
                    long k8 = openKey ^ 0x69aa9b2eabd1L;
                    // The info object comes from provider with k2; its id is then read with the
                    // parts split from k3.
                    Object[] infoArgs = vi.a(k2);
                    Method infoMethod = vi.d(-3348838158139467243L, openKey);
                    Object info;
                    try {
                        info = infoMethod.invoke(provider, infoArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] idArgs = vi.a((char) type, msgType, (short) payload);
                    Method idMethod = vi.d(-3301303454340651063L, openKey);
                    int number;
                    try {
                        // Unboxing to int throws NullPointerException if the id call returns null,
                        // and the exception leaves through rethrow.
                        number = (Integer) idMethod.invoke(info, idArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Integer.toString gives the decimal form, for example 42 becomes "42" and -7
                    // becomes "-7", and this text is what the URL call receives.
                    String numberText = Integer.toString(number);
                    Object holder = vi.c(-3406431027194586885L, openKey).get(this);
                    Object[] nameArgs = vi.a((char) type4, msgType4, (short) payload4);
                    Method nameMethod = vi.d(-3313097520581026148L, openKey);
                    String name;
                    try {
                        name = (String) nameMethod.invoke(holder, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    com.intellij.ide.p.e[] es = fW.f();
                    // first, second and third form a call chain: a static call, then a call on its
                    // result, then a call on that result, each given its own three key parts.
                    Object[] firstArgs = vi.a((char) type5, msgType5, (short) payload5);
                    Method firstMethod = vi.d(-3282329579959179589L, openKey);
                    Object first;
                    try {
                        first = firstMethod.invoke(null, firstArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondArgs = vi.a((char) type6, msgType6, (short) payload6);
                    Method secondMethod = vi.d(-3309123031938389024L, openKey);
                    Object second;
                    try {
                        second = secondMethod.invoke(first, secondArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] thirdArgs = vi.a((char) type7, msgType7, (short) payload7);
                    Method thirdMethod = vi.d(-3317896283820006401L, openKey);
                    Object third;
                    try {
                        third = thirdMethod.invoke(second, thirdArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The URL call receives the name, the id text, k8 and a null fourth argument,
                    // in that order.
                    Object[] urlArgs = vi.a(name, numberText, k8, null);
                    Method urlMethod = vi.d(-3378810581497929917L, openKey);
                    String url;
                    try {
                        url = (String) urlMethod.invoke(third, urlArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A null URL ends this item without opening anything when es is non-null; with
                    // es null the URL is passed to BrowserUtil.browse as it is.
                    if (es != null && url == null) {
                        return;
                    }
                    // BrowserUtil.browse asks the platform to open the URL in the user's browser;
                    // it is called once for each item that reaches this point.
                    BrowserUtil.browse(url);
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            // The consuming lambda is applied through a Method invoked on the filtered stage, so
            // items reach it only after the map and filter stages.
            Method openMethod = vi.d(-8382563305094203594L, key);
            try {
                openMethod.invoke(filtered, openArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Packs the three parts into a key, then, when a G value is present, builds a request from
     * parts and schedules a task that submits it and returns a q.
     */
    public CompletableFuture f(char operation, int msgType, short action, List parts)
    {
        try {
            // The char fills bits 48 to 63, msgType bits 16 to 47 and the low 16 bits of action
            // bits 0 to 15. For example 1, 2 and 3 give 0x0001000000020003, and action -1
            // contributes 0xFFFF.
            long key = (long) operation << 48 | (long) msgType << 32 >>> 16 | (long) action << 48 >>> 48;
            long k1 = key ^ 0x6e7466183852L;
            long k2 = key ^ 0x97284bff178L;
            long k3 = key ^ 0x68c84a57ef53L;
            int type2 = (int) (k3 >>> 48);
            int msgType2 = (int) (k3 << 16 >>> 32);
            int payload2 = (int) (k3 << 48 >>> 48);
            // With es null nothing is checked or built, and the method returns the fz future
            // straight away.
            com.intellij.ide.p.e[] es = fW.f();
            if (es != null) {
                // A present G value lets the request be built and scheduled; a missing one is
                // logged below and control reaches the fz exit.
                if ((com.intellij.ide.model.G) vi.c(-6001949462607696215L, key).get(this) != null) {
                    Object source = vi.c(-6001762947270108880L, key).get(this);
                    Object[] nodeArgs = vi.a(k1);
                    Method nodeMethod = vi.d(-5912795820921323628L, key);
                    fl node;
                    try {
                        node = (fl) nodeMethod.invoke(source, nodeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The request holds k2, the node fetched with k1, a static pB value and the
                    // caller's parts list, and is captured by the lambda.
                    com.intellij.ide.model.N request = new com.intellij.ide.model.N(k2, node,
                            (pB) vi.c(-5902302680722697109L, key).get(null), parts);
                    // As in p(List, long), the lambda submits the request with k5 and then returns
                    // the q from a call on this with k6 and the looked-up value.
                    Object[] taskArgs = vi.a((ThrowableComputable) () -> {
                        long lambdaKey = 124941498489183L;
                        long k5 = lambdaKey ^ 0x1b24aecdcd9eL;
                        long k6 = lambdaKey ^ 0x3f684371053cL;
                        Object target = vi.c(-7318390075346921358L, lambdaKey).get(this);
                        Object[] submitArgs = vi.a(k5, request);
                        Method submitMethod = vi.d(-7436487692840001865L, lambdaKey);
                        try {
                            submitMethod.invoke(target, submitArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] resultArgs = vi.a(k6, vi.c(-7318390075346921358L, lambdaKey).get(this));
                        Method resultMethod = vi.d(-7318529393907516903L, lambdaKey);
                        try {
                            return (com.intellij.f.x.q) resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }, (char) type2, msgType2, (short) payload2);
                    Method taskMethod = vi.d(-6004463508011144639L, key);
                    try {
                        return (CompletableFuture) taskMethod.invoke(this, taskArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                ((Logger) vi.c(-6001989634123244073L, key).get(null))
                        .error(new IllegalStateException(a(2080080900 - (char) -4155,
                        -2080080900 - -(char) -12458, (int) key)));
            }
            // Reached when es is null or when the G value is missing; in the second case an error
            // has already been logged through the static Logger.
            Object[] args = vi.a(new fz());
            Method method = vi.d(-5957818264071376290L, key);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rejects a null request, checks for the G value when the key is positive, then schedules a
     * task that applies the request and returns a pg.
     */
    public CompletableFuture f(@NotNull pg request, long key)
    {
        try {
            long k1 = key ^ 0x15ff2d4fc14aL;
            int type = (int) (k1 >>> 48);
            int msgType = (int) (k1 << 16 >>> 32);
            int payload = (int) (k1 << 48 >>> 48);
            com.intellij.ide.p.e[] es = fW.f();
            // A null request is reported with index 3, continuing the numbering the constructor
            // passes to f(int) for its own parameters 0 to 2.
            if (request == null) {
                Object[] checkArgs = vi.a(3);
                Method checkMethod = vi.d(-9029797122808445763L, key);
                try {
                    checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // args starts as es and is replaced by the task arguments only when the key is
            // positive, so the presence check and the lambda both depend on that sign.
            Object[] args = es;
            if (key > 0L) {
                // A missing G value, with es non-null, is logged through the static Logger and
                // ends the method with the fz future.
                if (es != null && (com.intellij.ide.model.G) vi.c(-9030359418831388496L, key).get(this) == null) {
                    ((Logger) vi.c(-9030320828128300082L, key).get(null))
                            .error(new IllegalStateException(a(484565790 + (char) -10488,
                            -484565790 + -(char) -18537, (int) key)));
                    Object[] failArgs = vi.a(new fz());
                    Method failMethod = vi.d(-8986670351879971769L, key);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The lambda applies the request to the looked-up target with k3, then returns the
                // value of a call on this with k4 and that same target, cast to pg.
                args = vi.a((ThrowableComputable) () -> {
                    long lambdaKey = 69408359764138L;
                    long k3 = lambdaKey ^ 0x4911a815949L;
                    long k4 = lambdaKey ^ 0x71ea12734cc9L;
                    Object target = vi.c(-3199080197866286713L, lambdaKey).get(this);
                    Object[] applyArgs = vi.a(request, k3);
                    Method applyMethod = vi.d(-3382019923011507243L, lambdaKey);
                    try {
                        applyMethod.invoke(target, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] resultArgs = vi.a(k4, vi.c(-3199080197866286713L, lambdaKey).get(this));
                    Method resultMethod = vi.d(-3199223931653229588L, lambdaKey);
                    Object result;
                    try {
                        result = resultMethod.invoke(this, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (pg) result;
                }, (char) type, msgType, (short) payload);
            }
            // The final call is made on this with whichever args the branches above left in place.
            Method method = vi.d(-9028976767143312296L, key);
            try {
                return (CompletableFuture) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rejects a null command, checks for the o value, then schedules a task that hands the trimmed
     * command on, checks the current entry or waits for a service call, and returns a q or throws
     * the failure.
     */
    public CompletableFuture f(@NotNull String command, long key)
    {
        try {
            long k1 = key ^ 0x6175b2013046L;
            int type = (int) (k1 >>> 48);
            int msgType = (int) (k1 << 16 >>> 32);
            int payload = (int) (k1 << 48 >>> 48);
            com.intellij.ide.p.e[] es = fW.f();
            // A null command is reported with index 4, following index 3 used by f(pg, long).
            if (command == null) {
                Object[] checkArgs = vi.a(4);
                Method checkMethod = vi.d(8332719039229359537L, key);
                try {
                    checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = es;
            // A zero key also enters this branch, unlike f(pg, long), which requires a strictly
            // positive key.
            if (key >= 0L) {
                if (es != null && (com.intellij.ide.p.p.o) vi.c(8340279813596927960L, key).get(this) == null) {
                    ((Logger) vi.c(8332133782934454978L, key).get(null))
                            .error(new IllegalStateException(a(-2085847980 - 12586, 2085847980 + 4251, (int) key)));
                    Object[] failArgs = vi.a(new fz());
                    Method failMethod = vi.d(8233875786816695627L, key);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Keys inside the lambda derive from a fixed value; es1 is read again when the
                // lambda runs, not when the method is called.
                args = vi.a((ThrowableComputable) () -> {
                    long lambdaKey = 21169264665028L;
                    long k3 = lambdaKey ^ 0x12fa63319ca1L;
                    long k4 = lambdaKey ^ 0x674bccf9401cL;
                    long k5 = lambdaKey ^ 0x3520ff9a1418L;
                    int type3 = (int) (k5 >>> 48);
                    int msgType3 = (int) (k5 << 16 >>> 32);
                    int payload3 = (int) (k5 << 48 >>> 48);
                    long k6 = lambdaKey ^ 0x1be9eb2d6113L;
                    int type4 = (int) (k6 >>> 48);
                    int msgType4 = (int) (k6 << 16 >>> 32);
                    int payload4 = (int) (k6 << 48 >>> 48);
                    long k7 = lambdaKey ^ 0x5d8aac53bda7L;
                    com.intellij.ide.p.e[] es1 = fW.f();
                    Object target = vi.c(2516345408433817229L, lambdaKey).get(this);
                    // The command is trimmed before it is passed on with k3, so leading and
                    // trailing whitespace never reach the target.
                    Object[] inputArgs = vi.a(command.trim(), k3);
                    Method inputMethod = vi.d(2326918337179705471L, lambdaKey);
                    try {
                        inputMethod.invoke(target, inputArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // failure is assigned only at the end of the labelled block, so a break or any
                    // exception inside the block leaves it null.
                    com.intellij.ide.p.W failure = null;
                    // The label lets a matching fN entry leave the block early, skipping the wait
                    // and keeping failure null.
                    lookup:
                    try {
                        Object source = vi.c(2516345408433817229L, lambdaKey).get(this);
                        Object[] noArgs = vi.d();
                        Method currentMethod = vi.d(2326747531242027421L, lambdaKey);
                        com.intellij.f.x.q current;
                        try {
                            current = (com.intellij.f.x.q) currentMethod.invoke(source, noArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // outcome starts as the current value; with es1 null it is cast to W
                        // directly at the end of the block.
                        Object outcome = current;
                        if (es1 != null) {
                            // Only fN entries get the property check; any other current value goes
                            // straight to the wait below.
                            if (current instanceof com.intellij.ide.p.p.fN) {
                                com.intellij.ide.p.p.fN entry = (com.intellij.ide.p.p.fN) current;
                                outcome = Boolean.TRUE;
                                Object[] propertyArgs = vi.a(k4);
                                Method propertyMethod = vi.d(2334734347758260202L, lambdaKey);
                                Object property;
                                try {
                                    property = propertyMethod.invoke(entry, propertyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                f5 argument = new f5();
                                Object[] valueArgs = vi.a((char) type3, msgType3, argument, (short) payload3);
                                Method valueMethod = vi.d(2334830022489204017L, lambdaKey);
                                Object value;
                                try {
                                    value = valueMethod.invoke(property, valueArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // outcome is Boolean.TRUE here, so only a property value equal to
                                // TRUE breaks out, and the result path below then runs.
                                if (((Boolean) outcome).equals(value)) {
                                    break lookup;
                                }
                            }
                            // The wait lambda calls a looked-up service with k9; a W thrown by it
                            // is returned as the lambda's value rather than thrown, and a normal
                            // return yields null.
                            Object[] waitArgs = vi.a((ThrowableComputable) () -> {
                                long innerKey = 40215553753759L;
                                long k9 = innerKey ^ 0x6bcb3b528f8dL;
                                try {
                                    Object service = vi.c(-4489828232779405866L, innerKey).get(this);
                                    Object[] callArgs = vi.a(k9);
                                    Method callMethod = vi.d(-4491176933932289878L, innerKey);
                                    try {
                                        callMethod.invoke(service, callArgs);
                                        return null;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (com.intellij.ide.p.W error) {
                                    return error;
                                }
                            }, (char) type4, msgType4, (short) payload4);
                            // The wait lambda goes to a call on this with the parts split from k6,
                            // the same argument shape used for scheduling elsewhere.
                            Method asyncMethod = vi.d(2516297648018400257L, lambdaKey);
                            Object pending;
                            try {
                                pending = asyncMethod.invoke(this, waitArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The wait is requested with 5000 and TimeUnit.MILLISECONDS; any
                            // exception thrown while waiting is absorbed by the catch below,
                            // leaving failure null.
                            Object[] timeoutArgs = vi.a(5000L, TimeUnit.MILLISECONDS);
                            Method getMethod = vi.d(2359625501027063624L, lambdaKey);
                            try {
                                outcome = getMethod.invoke(pending, timeoutArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // outcome is null when the wait lambda returned null and a W when it
                        // caught one; any other value fails this cast and is absorbed below.
                        failure = (com.intellij.ide.p.W) outcome;
                    } catch (Throwable ignored) {
                        // Any problem here leaves failure unset.
                    }
                    // The result path needs es1 non-null and no failure, for example after a
                    // matching fN entry or a wait that returned null.
                    if (es1 != null && failure == null) {
                        Object[] resultArgs = vi.a(k7, vi.c(2516345408433817229L, lambdaKey).get(this));
                        Method resultMethod = vi.d(2518706984807662210L, lambdaKey);
                        try {
                            return (com.intellij.f.x.q) resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // A W found by the wait is thrown to the runner; when failure is null here,
                    // throw raises NullPointerException as the language requires.
                    throw failure;
                }, (char) type, msgType, (short) payload);
            }
            Method method = vi.d(8340338844056810836L, key);
            try {
                return (CompletableFuture) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Checks for the G value, then schedules a task that saves a value, sends a node request,
     * returns a List and always restores the saved value.
     */
    public CompletableFuture f(long key)
    {
        try {
            long k1 = key ^ 0x3b429096a3cbL;
            int type = (int) (k1 >>> 48);
            int msgType = (int) (k1 << 16 >>> 32);
            int payload = (int) (k1 << 48 >>> 48);
            com.intellij.ide.p.e[] es = fW.f();
            // With es non-null a missing G value is logged through the static Logger and the fz
            // future is returned without scheduling anything.
            if (es != null && (com.intellij.ide.model.G) vi.c(-2293289568546676175L, key).get(this) == null) {
                ((Logger) vi.c(-2293187971521670833L, key).get(null))
                        .error(new IllegalStateException(a(-1589879100 + -(char) -31203, 1589879100 + 26254,
                        (int) key)));
                Object[] failArgs = vi.a(new fz());
                Method failMethod = vi.d(-2176997494633677114L, key);
                try {
                    return (CompletableFuture) failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // All keys inside the lambda come from a fixed value, so each run computes the same
            // keys.
            Object[] args = vi.a((ThrowableComputable) () -> {
                long lambdaKey = 22728965362711L;
                long k3 = lambdaKey ^ 0x3bb242a89885L;
                long k4 = lambdaKey ^ 0x1abee20a83c1L;
                long k5 = lambdaKey ^ 0x6181ae7a28beL;
                long k6 = lambdaKey ^ 0x7e2d648740d6L;
                long k7 = lambdaKey ^ 0x36d99f7c189dL;
                long k8 = lambdaKey ^ 0x2f1a81c99df4L;
                Object session = vi.c(1668511136946410810L, lambdaKey).get(this);
                // The saved pg is captured before any request is made, so the finally block below
                // can put it back whatever the outcome.
                Object[] saveArgs = vi.a(k3);
                Method saveMethod = vi.d(1550438840796751749L, lambdaKey);
                pg saved;
                try {
                    saved = (pg) saveMethod.invoke(session, saveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The outer try exists only for the finally block; the inner try turns an A
                // failure into an ordinary result.
                try {
                    try {
                        Object target = vi.c(1668511136946410810L, lambdaKey).get(this);
                        Object source = vi.c(1668021465381839523L, lambdaKey).get(this);
                        Object[] nodeArgs = vi.a(k4);
                        Method nodeMethod = vi.d(1613119131752809479L, lambdaKey);
                        fl node;
                        try {
                            node = (fl) nodeMethod.invoke(source, nodeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The request pairs the node with k5 and is sent with k6 to the same
                        // looked-up value that was saved from.
                        Object[] requestArgs = vi.a(k6, new com.intellij.ide.model.N(node, k5));
                        Method requestMethod = vi.d(1550413504689705983L, lambdaKey);
                        try {
                            requestMethod.invoke(target, requestArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object holder = vi.c(1668511136946410810L, lambdaKey).get(this);
                        Object[] listArgs = vi.a(k7);
                        Method listMethod = vi.d(1614511063759890771L, lambdaKey);
                        try {
                            // The returned List is read with k7 after the request; the restore in
                            // the finally block still runs after this return.
                            return (List) listMethod.invoke(holder, listArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (com.intellij.ide.p.A failure) {
                        Object[] emptyArgs = vi.d();
                        Method emptyMethod = vi.d(1564020573844351537L, lambdaKey);
                        try {
                            return (List) emptyMethod.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } finally {
                    // The restore runs after a return, after the A handler and after any other
                    // exception; if it throws, that exception replaces the list or the original
                    // error.
                    Object restoreTarget = vi.c(1668511136946410810L, lambdaKey).get(this);
                    Object[] restoreArgs = vi.a(saved, k8);
                    Method restoreMethod = vi.d(1562059985655050088L, lambdaKey);
                    try {
                        restoreMethod.invoke(restoreTarget, restoreArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }, (char) type, msgType, (short) payload);
            Method method = vi.d(-2291329685626132775L, key);
            try {
                return (CompletableFuture) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rejects a null url, checks for the S value, then schedules a task that starts a session,
     * sends a request with a response callback and returns a pw, resetting on failure.
     */
    public CompletableFuture f(@NotNull String url, @Nullable long key, @Nullable Runnable trussAction)
    {
        try {
            long k1 = key ^ 0x7f3d2c13a95L;
            int type = (int) (k1 >>> 48);
            int msgType = (int) (k1 << 16 >>> 32);
            int payload = (int) (k1 << 48 >>> 48);
            com.intellij.ide.p.e[] es = fW.f();
            // A null url is reported with index 5, after indices 3 and 4 used by the other public
            // methods.
            if (url == null) {
                Object[] checkArgs = vi.a(5);
                Method checkMethod = vi.d(8750675869777166178L, key);
                try {
                    checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = es;
            // A zero key enters this branch like f(String, long); a negative key skips both the S
            // check and the lambda.
            if (key >= 0L) {
                if (es != null && (com.intellij.ide.model.S) vi.c(8750565407879548190L, key).get(this) == null) {
                    ((Logger) vi.c(8751278035557615633L, key).get(null))
                            .error(new IllegalStateException(a(-479454060 - -9573, 479454060 - 17624, (int) key)));
                    Object[] failArgs = vi.a(new fz());
                    Method failMethod = vi.d(8689692050761066392L, key);
                    try {
                        return (CompletableFuture) failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The lambda reads es1 when it runs; that value decides whether an L gets the
                // conditional reset below.
                args = vi.a((ThrowableComputable) () -> {
                    long lambdaKey = 28573658782931L;
                    long k3 = lambdaKey ^ 0x3fe786180dffL;
                    long k4 = lambdaKey ^ 0x11b3f796befbL;
                    long k5 = lambdaKey ^ 0x2b800cc0df2L;
                    long k6 = lambdaKey ^ 0x5736a41b80b0L;
                    long k7 = lambdaKey ^ 0x406ecde6c4b0L;
                    long k8 = lambdaKey ^ 0x7ad31511a77bL;
                    long k9 = lambdaKey ^ 0xe7327e2356fL;
                    com.intellij.ide.p.e[] es1 = fW.f();
                    try {
                        Object session = vi.c(2297212145493814159L, lambdaKey).get(this);
                        // The start call with k3 comes first, so a failure at any later step is
                        // handled by one of the catch blocks below.
                        Object[] startArgs = vi.a(k3);
                        Method startMethod = vi.d(2229328765785096487L, lambdaKey);
                        try {
                            startMethod.invoke(session, startArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object target = vi.c(2297212145493814159L, lambdaKey).get(this);
                        // The request wraps the url, k4 and a callback; it is sent with k5 to the
                        // same looked-up value that was started.
                        Object[] requestArgs = vi.a(k5, new com.intellij.ide.p.p.d(url, k4, (Consumer<xN>) response -> {
                            try {
                                long callbackKey = 121932652611796L;
                                com.intellij.ide.p.e[] es2 = fW.f();
                                // A null response is ignored; with es2 non-null a null trussAction
                                // is ignored as well, and otherwise trussAction runs for a
                                // non-null response.
                                if (response == null) {
                                    return;
                                }
                                if (es2 != null && trussAction == null) {
                                    return;
                                }
                                trussAction.run();
                            } catch (Throwable t) {
                                throw rethrow(t);
                            }
                        }));
                        Method requestMethod = vi.d(2230447480337055735L, lambdaKey);
                        try {
                            requestMethod.invoke(target, requestArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] resultArgs = vi.a(k6, vi.c(2297212145493814159L, lambdaKey).get(this));
                        Method resultMethod = vi.d(2297737497448923029L, lambdaKey);
                        Object result;
                        try {
                            result = resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The result call on this uses k6 and the looked-up value, the argument
                        // shape of f(long, w), and is cast to pw.
                        return (pw) result;
                    } catch (com.intellij.ide.p.L error) {
                        if (es1 != null) {
                            Object[] flagArgs = vi.a(k7);
                            Method flagMethod = vi.d(2180725071871383711L, lambdaKey);
                            boolean flagged;
                            try {
                                flagged = (Boolean) flagMethod.invoke(error, flagArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // reset is true when the error reports its flag, and otherwise only
                            // when its message, read with k8, is null.
                            boolean reset = flagged;
                            if (!flagged) {
                                Object[] messageArgs = vi.a(k8);
                                Method messageMethod = vi.d(2180791559897135237L, lambdaKey);
                                String message;
                                try {
                                    message = (String) messageMethod.invoke(error, messageArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                reset = message == null;
                            }
                            // The reset uses k9 on the same looked-up value as the start call;
                            // with es1 null no reset happens for an L.
                            if (reset) {
                                Object resetTarget = vi.c(2297212145493814159L, lambdaKey).get(this);
                                Object[] resetArgs = vi.a(k9);
                                Method resetMethod = vi.d(2180812797461778699L, lambdaKey);
                                try {
                                    resetMethod.invoke(resetTarget, resetArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                        throw error;
                    } catch (Throwable failure) {
                        Object resetTarget = vi.c(2297212145493814159L, lambdaKey).get(this);
                        Object[] resetArgs = vi.a(k9);
                        Method resetMethod = vi.d(2180812797461778699L, lambdaKey);
                        try {
                            resetMethod.invoke(resetTarget, resetArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw failure;
                    }
                }, (char) type, msgType, (short) payload);
            }
            // The final call on this receives the lambda arguments, or es when the key was
            // negative.
            Method method = vi.d(8749846992897048455L, key);
            try {
                return (CompletableFuture) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Packs the three parts into a key, checks for the j value, then schedules a task that returns
     * the q from a call on this.
     */
    public CompletableFuture p(char operation, int msgType, short action)
    {
        try {
            long key = (long) operation << 48 | (long) msgType << 32 >>> 16 | (long) action << 48 >>> 48;
            long k1 = key ^ 0x24786d555cb5L;
            int type2 = (int) (k1 >>> 48);
            int msgType2 = (int) (k1 << 16 >>> 32);
            int payload2 = (int) (k1 << 48 >>> 48);
            com.intellij.ide.p.e[] es = fW.f();
            // With es non-null a missing j value is logged and the fz future returned; with es
            // null the task is scheduled unchecked.
            if (es != null && (com.intellij.ide.p.p.j) vi.c(2256577940481197240L, key).get(this) == null) {
                ((Logger) vi.c(2257124243563310641L, key).get(null))
                        .error(new IllegalStateException(a(1559733000 + (char) -31536,
                        1559733000 + (char) -16974, (int) key)));
                Object[] failArgs = vi.a(new fz());
                Method failMethod = vi.d(2213483392172966328L, key);
                try {
                    return (CompletableFuture) failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The task calls a method on this with a key XORed from a fixed value and a looked-up
            // value, the same (long, value) shape as f(long, w).
            Object[] args = vi.a((ThrowableComputable) () -> {
                long lambdaKey = 132162860853386L;
                Object[] resultArgs = vi.a(lambdaKey ^ 0x36f9e68c34e9L, vi.c(-6072913552979857328L, lambdaKey).get(this));
                Method resultMethod = vi.d(-6072446747528000564L, lambdaKey);
                try {
                    return (com.intellij.f.x.q) resultMethod.invoke(this, resultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }, (char) type2, msgType2, (short) payload2);
            Method method = vi.d(2255618351083657639L, key);
            try {
                return (CompletableFuture) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Registers feedback, looks up a storage object and returns the q read from it; null is
     * returned directly only when key is positive, es is non-null and no storage was found.
     */
    @Nullable
    private com.intellij.f.x.q f(long key, com.intellij.ide.p.w feedback) throws Exception
    {
        try {
            long k1 = key ^ 0x282bb254cc21L;
            long k2 = key ^ 0x58be4185abeL;
            long k3 = key ^ 0x2628bc5fddc2L;
            int type = (int) (k3 >>> 48);
            int msgType = (int) (k3 << 16 >>> 32);
            int payload = (int) (k3 << 48 >>> 48);
            com.intellij.ide.p.e[] es = fW.f();
            Object registry = vi.c(-6966439662940697614L, key).get(this);
            // Registration passes the second looked-up value, the feedback and k1, and runs before
            // the lookup that uses the same second value with k2.
            Object[] registerArgs = vi.a(vi.c(-6966227318674696432L, key).get(this), feedback, k1);
            Method registerMethod = vi.d(-7072205330869045104L, key);
            try {
                registerMethod.invoke(registry, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object lookupTarget = vi.c(-6966439662940697614L, key).get(this);
            Object[] lookupArgs = vi.a(vi.c(-6966227318674696432L, key).get(this), k2);
            // The lookup result is cast to k; a null result is handled by the check below only
            // when es is non-null.
            Method lookupMethod = vi.d(-7059879050024858685L, key);
            com.intellij.ide.p.k feedbackStorage;
            try {
                feedbackStorage = (com.intellij.ide.p.k) lookupMethod.invoke(lookupTarget, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args = es;
            // args stays es for a key of zero or less; a positive key replaces it with the parts
            // split from k3.
            if (key > 0L) {
                if (es != null && feedbackStorage == null) {
                    return null;
                }
                args = vi.a((char) type, msgType, (short) payload);
            }
            // The final call is made on the storage object, and its result, cast to q, is the
            // method's return value.
            Method method = vi.d(-7076099363176249008L, key);
            try {
                return (com.intellij.f.x.q) method.invoke(feedbackStorage, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Runs the computation asynchronously and completes the returned future with its outcome.
    private CompletableFuture f(ThrowableComputable reporter, char type, int msgType, short payload)
    {
        try {
            // Packs the three parts the same way the constructor does, for example 1, 2 and 3
            // giving 0x0001000000020003.
            long key = (long) type << 48 | (long) msgType << 32 >>> 16 | (long) payload << 48 >>> 48;
            // res is created before the task is handed to the executor and returned right after
            // submission, so callers may receive it while the task is still running.
            CompletableFuture res = new CompletableFuture<>();
            Object executor = vi.c(4893018429672025361L, key).get(this);
            // The task computes on the executor's thread and completes or fails res; nothing else
            // completes res.
            Object[] args = vi.a((Runnable) () -> {
                try {
                    long taskKey = 46336612867203L;
                    long k2 = taskKey ^ 0x624b5a633604L;
                    try {
                        // compute runs on the worker thread, and its value, null included, is
                        // passed to the completion call on res.
                        Object[] completeArgs = vi.a(reporter.compute());
                        Method completeMethod = vi.d(-7104780297928693572L, taskKey);
                        try {
                            completeMethod.invoke(res, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (com.intellij.ide.p.H expected) {
                        Object target = vi.c(-6939415768606037449L, taskKey).get(this);
                        Object[] notifyArgs = vi.a(k2);
                        Method notifyMethod = vi.d(-7055205002728605507L, taskKey);
                        try {
                            notifyMethod.invoke(target, notifyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] failArgs = vi.a(expected);
                        Method failMethod = vi.d(-6939269055982579705L, taskKey);
                        try {
                            failMethod.invoke(res, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable error) {
                        Object[] failArgs = vi.a(error);
                        Method failMethod = vi.d(-6939269055982579705L, taskKey);
                        try {
                            failMethod.invoke(res, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method method = vi.d(4729948820880659013L, key);
            try {
                method.invoke(executor, args);
                // res is returned only after the submission call has returned; if submission
                // throws, the caller gets the exception and no future.
                return res;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Throws IllegalArgumentException for a null @NotNull parameter.
    private static void f(int parameterIndex) {
        try {
            long key = 36873308817016L;
            com.intellij.ide.p.e[] es = fW.f();
            // The template takes three arguments through String.format; any argument left unset
            // stays null and is printed as "null".
            String template = a(1014612870 - 17861, 1014612870 - 27963, (int) key);
            Object[] args = new Object[3];
            // With es null neither switch runs, so args[0] and args[2] stay null and only args[1]
            // is filled.
            if (es != null) {
                // The index picks args[0]: 1, 2, 3, 4 and 5 each have their own entry, while 0 and
                // any other index share the default entry.
                switch (parameterIndex) {
                    case 1:
                        args[0] = a(1014612870 - 17847, 1014612870 - (char) -23416, (int) key);
                        break;
                    case 2:
                        args[0] = a(1014612870 - 17848, -1014612870 - -31345, (int) key);
                        break;
                    case 3:
                        args[0] = a(1014612870 - 17849, 1014612870 - (char) -16616, (int) key);
                        break;
                    case 4:
                        args[0] = a(1014612870 - 17850, -1014612870 - -18904, (int) key);
                        break;
                    case 5:
                        args[0] = a(1014612870 - 17851, 1014612870 - 20102, (int) key);
                        break;
                    default:
                        args[0] = a(1014612870 - 17862, 1014612870 - 26627, (int) key);
                        break;
                }
            }
            // args[1] is the same decoded string for every index and is filled whether or not es
            // is null.
            args[1] = a(1014612870 - 17852, -1014612870 - -20659, (int) key);
            if (es != null) {
                // args[2] has its own entries for 3, 4 and 5; indices 0, 1 and 2 and any others
                // share the default entry.
                switch (parameterIndex) {
                    case 3:
                        args[2] = a(1014612870 - 17854, -1014612870 - -(char) -20716, (int) key);
                        break;
                    case 4:
                        args[2] = a(1014612870 - 17839, 1014612870 - 21813, (int) key);
                        break;
                    case 5:
                        args[2] = a(1014612870 - 17840, -1014612870 - -32237, (int) key);
                        break;
                    default:
                        args[2] = a(1014612870 - 17853, 1014612870 - (char) -23429, (int) key);
                        break;
                }
            }
            // String.format substitutes the three arguments into the template in order.
            String message = String.format(template, args);
            // Thrown on every path; the catch below passes it to rethrow unchanged, so callers see
            // this IllegalArgumentException itself.
            throw new IllegalArgumentException(message);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns the same throwable it receives, with no wrapping or other change.
     */
    private static Throwable a(Throwable error) {
        return error;
    }

    // Decrypts a string-table entry and caches it.
    private static String a(int id, int salt, int key) {
        // slot mixes id, key and a constant into 16 bits and must come out below 18, or the array
        // access throws; for example id ^ key of 0x3bb9 gives slot 6.
        int slot = (id ^ key ^ 0x3bbf) & 0xffff;
        // Later calls return the cached string; two threads arriving first may both decode the
        // slot, and each stores the same interned result.
        if (d[slot] == null) {
            // toCharArray returns a new array, so decoding works on a copy and the encoded entry
            // in a stays unchanged.
            char[] chars = a[slot].toCharArray();
            int mask;
            // The low byte of the first encoded character selects one of 256 offsets; the first
            // character is read before it is decoded.
            switch (chars[0] & 0xff) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 66;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 197;
                    break;
                case 4:
                    mask = 86;
                    break;
                case 5:
                    mask = 112;
                    break;
                case 6:
                    mask = 106;
                    break;
                case 7:
                    mask = 48;
                    break;
                case 8:
                    mask = 30;
                    break;
                case 9:
                    mask = 243;
                    break;
                case 10:
                    mask = 166;
                    break;
                case 11:
                    mask = 120;
                    break;
                case 12:
                    mask = 133;
                    break;
                case 13:
                    mask = 210;
                    break;
                case 14:
                    mask = 193;
                    break;
                case 15:
                    mask = 192;
                    break;
                case 16:
                    mask = 138;
                    break;
                case 17:
                    mask = 91;
                    break;
                case 18:
                    mask = 220;
                    break;
                case 19:
                    mask = 62;
                    break;
                case 20:
                    mask = 147;
                    break;
                case 21:
                    mask = 132;
                    break;
                case 22:
                    mask = 87;
                    break;
                case 23:
                    mask = 140;
                    break;
                case 24:
                    mask = 33;
                    break;
                case 25:
                    mask = 78;
                    break;
                case 26:
                    mask = 5;
                    break;
                case 27:
                    mask = 175;
                    break;
                case 28:
                    mask = 21;
                    break;
                case 29:
                    mask = 155;
                    break;
                case 30:
                    mask = 129;
                    break;
                case 31:
                    mask = 96;
                    break;
                case 32:
                    mask = 79;
                    break;
                case 33:
                    mask = 151;
                    break;
                case 34:
                    mask = 104;
                    break;
                case 35:
                    mask = 42;
                    break;
                case 36:
                    mask = 121;
                    break;
                case 37:
                    mask = 237;
                    break;
                case 38:
                    mask = 37;
                    break;
                case 39:
                    mask = 63;
                    break;
                case 40:
                    mask = 56;
                    break;
                case 41:
                    mask = 158;
                    break;
                case 42:
                    mask = 74;
                    break;
                case 43:
                    mask = 170;
                    break;
                case 44:
                    mask = 29;
                    break;
                case 45:
                    mask = 26;
                    break;
                case 46:
                    mask = 160;
                    break;
                case 47:
                    mask = 97;
                    break;
                case 48:
                    mask = 219;
                    break;
                case 49:
                    mask = 146;
                    break;
                case 50:
                    mask = 137;
                    break;
                case 51:
                    mask = 52;
                    break;
                case 52:
                    mask = 244;
                    break;
                case 53:
                    mask = 203;
                    break;
                case 54:
                    mask = 212;
                    break;
                case 55:
                    mask = 168;
                    break;
                case 56:
                    mask = 84;
                    break;
                case 57:
                    mask = 17;
                    break;
                case 58:
                    mask = 235;
                    break;
                case 59:
                    mask = 110;
                    break;
                case 60:
                    mask = 11;
                    break;
                case 61:
                    mask = 156;
                    break;
                case 62:
                    mask = 236;
                    break;
                case 63:
                    mask = 143;
                    break;
                case 64:
                    mask = 16;
                    break;
                case 65:
                    mask = 234;
                    break;
                case 66:
                    mask = 49;
                    break;
                case 67:
                    mask = 196;
                    break;
                case 68:
                    mask = 201;
                    break;
                case 69:
                    mask = 116;
                    break;
                case 70:
                    mask = 22;
                    break;
                case 71:
                    mask = 20;
                    break;
                case 72:
                    mask = 185;
                    break;
                case 73:
                    mask = 107;
                    break;
                case 74:
                    mask = 251;
                    break;
                case 75:
                    mask = 208;
                    break;
                case 76:
                    mask = 206;
                    break;
                case 77:
                    mask = 94;
                    break;
                case 78:
                    mask = 223;
                    break;
                case 79:
                    mask = 224;
                    break;
                case 80:
                    mask = 124;
                    break;
                case 81:
                    mask = 154;
                    break;
                case 82:
                    mask = 59;
                    break;
                case 83:
                    mask = 128;
                    break;
                case 84:
                    mask = 248;
                    break;
                case 85:
                    mask = 75;
                    break;
                case 86:
                    mask = 70;
                    break;
                case 87:
                    mask = 233;
                    break;
                case 88:
                    mask = 157;
                    break;
                case 89:
                    mask = 115;
                    break;
                case 90:
                    mask = 131;
                    break;
                case 91:
                    mask = 205;
                    break;
                case 92:
                    mask = 103;
                    break;
                case 93:
                    mask = 163;
                    break;
                case 94:
                    mask = 85;
                    break;
                case 95:
                    mask = 171;
                    break;
                case 96:
                    mask = 148;
                    break;
                case 97:
                    mask = 144;
                    break;
                case 98:
                    mask = 41;
                    break;
                case 99:
                    mask = 65;
                    break;
                case 100:
                    mask = 209;
                    break;
                case 101:
                    mask = 232;
                    break;
                case 102:
                    mask = 101;
                    break;
                case 103:
                    mask = 183;
                    break;
                case 104:
                    mask = 159;
                    break;
                case 105:
                    mask = 40;
                    break;
                case 106:
                    mask = 211;
                    break;
                case 107:
                    mask = 51;
                    break;
                case 108:
                    mask = 93;
                    break;
                case 109:
                    mask = 250;
                    break;
                case 110:
                    mask = 117;
                    break;
                case 111:
                    mask = 186;
                    break;
                case 112:
                    mask = 83;
                    break;
                case 113:
                    mask = 238;
                    break;
                case 114:
                    mask = 60;
                    break;
                case 115:
                    mask = 43;
                    break;
                case 116:
                    mask = 32;
                    break;
                case 117:
                    mask = 217;
                    break;
                case 118:
                    mask = 9;
                    break;
                case 119:
                    mask = 38;
                    break;
                case 120:
                    mask = 58;
                    break;
                case 121:
                    mask = 114;
                    break;
                case 122:
                    mask = 141;
                    break;
                case 123:
                    mask = 98;
                    break;
                case 124:
                    mask = 162;
                    break;
                case 125:
                    mask = 14;
                    break;
                case 126:
                    mask = 229;
                    break;
                case 127:
                    mask = 152;
                    break;
                case 128:
                    mask = 81;
                    break;
                case 129:
                    mask = 173;
                    break;
                case 130:
                    mask = 0;
                    break;
                case 131:
                    mask = 130;
                    break;
                case 132:
                    mask = 136;
                    break;
                case 133:
                    mask = 189;
                    break;
                case 134:
                    mask = 27;
                    break;
                case 135:
                    mask = 215;
                    break;
                case 136:
                    mask = 164;
                    break;
                case 137:
                    mask = 119;
                    break;
                case 138:
                    mask = 228;
                    break;
                case 139:
                    mask = 177;
                    break;
                case 140:
                    mask = 23;
                    break;
                case 141:
                    mask = 227;
                    break;
                case 142:
                    mask = 153;
                    break;
                case 143:
                    mask = 89;
                    break;
                case 144:
                    mask = 200;
                    break;
                case 145:
                    mask = 221;
                    break;
                case 146:
                    mask = 150;
                    break;
                case 147:
                    mask = 139;
                    break;
                case 148:
                    mask = 34;
                    break;
                case 149:
                    mask = 122;
                    break;
                case 150:
                    mask = 253;
                    break;
                case 151:
                    mask = 2;
                    break;
                case 152:
                    mask = 240;
                    break;
                case 153:
                    mask = 7;
                    break;
                case 154:
                    mask = 149;
                    break;
                case 155:
                    mask = 180;
                    break;
                case 156:
                    mask = 194;
                    break;
                case 157:
                    mask = 241;
                    break;
                case 158:
                    mask = 82;
                    break;
                case 159:
                    mask = 1;
                    break;
                case 160:
                    mask = 109;
                    break;
                case 161:
                    mask = 92;
                    break;
                case 162:
                    mask = 99;
                    break;
                case 163:
                    mask = 6;
                    break;
                case 164:
                    mask = 36;
                    break;
                case 165:
                    mask = 54;
                    break;
                case 166:
                    mask = 50;
                    break;
                case 167:
                    mask = 172;
                    break;
                case 168:
                    mask = 80;
                    break;
                case 169:
                    mask = 46;
                    break;
                case 170:
                    mask = 187;
                    break;
                case 171:
                    mask = 95;
                    break;
                case 172:
                    mask = 239;
                    break;
                case 173:
                    mask = 88;
                    break;
                case 174:
                    mask = 169;
                    break;
                case 175:
                    mask = 8;
                    break;
                case 176:
                    mask = 216;
                    break;
                case 177:
                    mask = 4;
                    break;
                case 178:
                    mask = 123;
                    break;
                case 179:
                    mask = 167;
                    break;
                case 180:
                    mask = 165;
                    break;
                case 181:
                    mask = 125;
                    break;
                case 182:
                    mask = 126;
                    break;
                case 183:
                    mask = 214;
                    break;
                case 184:
                    mask = 252;
                    break;
                case 185:
                    mask = 71;
                    break;
                case 186:
                    mask = 13;
                    break;
                case 187:
                    mask = 135;
                    break;
                case 188:
                    mask = 61;
                    break;
                case 189:
                    mask = 190;
                    break;
                case 190:
                    mask = 246;
                    break;
                case 191:
                    mask = 3;
                    break;
                case 192:
                    mask = 195;
                    break;
                case 193:
                    mask = 179;
                    break;
                case 194:
                    mask = 222;
                    break;
                case 195:
                    mask = 213;
                    break;
                case 196:
                    mask = 181;
                    break;
                case 197:
                    mask = 18;
                    break;
                case 198:
                    mask = 47;
                    break;
                case 199:
                    mask = 230;
                    break;
                case 200:
                    mask = 90;
                    break;
                case 201:
                    mask = 127;
                    break;
                case 202:
                    mask = 204;
                    break;
                case 203:
                    mask = 64;
                    break;
                case 204:
                    mask = 55;
                    break;
                case 205:
                    mask = 111;
                    break;
                case 206:
                    mask = 255;
                    break;
                case 207:
                    mask = 199;
                    break;
                case 208:
                    mask = 184;
                    break;
                case 209:
                    mask = 242;
                    break;
                case 210:
                    mask = 39;
                    break;
                case 211:
                    mask = 218;
                    break;
                case 212:
                    mask = 44;
                    break;
                case 213:
                    mask = 161;
                    break;
                case 214:
                    mask = 77;
                    break;
                case 215:
                    mask = 35;
                    break;
                case 216:
                    mask = 24;
                    break;
                case 217:
                    mask = 53;
                    break;
                case 218:
                    mask = 100;
                    break;
                case 219:
                    mask = 207;
                    break;
                case 220:
                    mask = 202;
                    break;
                case 221:
                    mask = 69;
                    break;
                case 222:
                    mask = 105;
                    break;
                case 223:
                    mask = 249;
                    break;
                case 224:
                    mask = 118;
                    break;
                case 225:
                    mask = 15;
                    break;
                case 226:
                    mask = 198;
                    break;
                case 227:
                    mask = 176;
                    break;
                case 228:
                    mask = 142;
                    break;
                case 229:
                    mask = 45;
                    break;
                case 230:
                    mask = 108;
                    break;
                case 231:
                    mask = 191;
                    break;
                case 232:
                    mask = 28;
                    break;
                case 233:
                    mask = 102;
                    break;
                case 234:
                    mask = 145;
                    break;
                case 235:
                    mask = 134;
                    break;
                case 236:
                    mask = 231;
                    break;
                case 237:
                    mask = 254;
                    break;
                case 238:
                    mask = 188;
                    break;
                case 239:
                    mask = 113;
                    break;
                case 240:
                    mask = 68;
                    break;
                case 241:
                    mask = 67;
                    break;
                case 242:
                    mask = 247;
                    break;
                case 243:
                    mask = 10;
                    break;
                case 244:
                    mask = 226;
                    break;
                case 245:
                    mask = 57;
                    break;
                case 246:
                    mask = 25;
                    break;
                case 247:
                    mask = 174;
                    break;
                case 248:
                    mask = 245;
                    break;
                case 249:
                    mask = 73;
                    break;
                case 250:
                    mask = 76;
                    break;
                case 251:
                    mask = 31;
                    break;
                case 252:
                    mask = 72;
                    break;
                case 253:
                    mask = 182;
                    break;
                case 254:
                    mask = 225;
                    break;
                default:
                    mask = 178;
                    break;
            }
            int offset = mask;
            int mixed;
            // Even positions start from the low byte of salt ^ key minus the offset, wrapped into
            // 0 to 255; for example low byte 10 with offset 30 gives -20, corrected to 236.
            int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Odd positions start from the second byte of salt ^ key, reduced by the same offset
            // and wrapped the same way.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate key streams that advance independently as the
            // loop alternates between them.
            for (int pos = 0; pos < chars.length; pos++) {
                char ch = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (ch ^ evenKey);
                    // Each stream rotates its 8-bit key right by 3 and mixes in the character just
                    // decoded, so every key depends on earlier output of the same parity; for
                    // example 0x01 rotates to 0x20.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned so repeated lookups of a slot return the identical String instance,
            // matching the interning done by the static initializer.
            d[slot] = new String(chars).intern();
        }
        return d[slot];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so no check happens at run time; the RuntimeException
        // return type lets callers write throw rethrow(t), although the method never returns
        // normally.
        throw (T) thrown;
    }
}
