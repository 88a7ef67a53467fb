/*
 * A base proxy whose constructor checks three required arguments, runs the superclass constructor
 * with a derived seed, and then makes a fixed series of reflective calls on itself. Each call is
 * looked up through ReflectionHelper by a numeric id plus a seed, and several of them receive
 * lambdas that react to listener, handle, asset and context values. wrap, resolve and describe
 * follow the same pattern: they derive keys from a seed, check for nulls depending on a global
 * DialogState value, and chain reflective calls. Invocation failures are unwrapped to their cause
 * and rethrown unchecked. throwArgumentError builds its message from strings that decode reads
 * lazily from an 11-entry table, which the static initializer fills.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.account.store.Asset;
import com.intellij.ide.about.AboutContext;
import com.intellij.ide.about.AssetSource;
import com.intellij.ide.about.IdeSettings;
import com.intellij.ide.about.Channel;
import com.intellij.ide.about.ProxyListener;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses get the listener through the protected session field. They must go through the
 * three-argument-plus-seed constructor, which registers all callbacks before it returns.
 */
public abstract class RemoteProxy extends RemoteModelProxy {

    /**
     * Assigned once in the constructor before any reflective call runs. The context-to-string
     * callback captures the same listener object and passes it as the third argument of its
     * reflected static call.
     */
    protected final ProxyListener session;
    private boolean active;
    /**
     * Filled once by the static initializer with 11 masked entries. decode reads it by slot and
     * does not modify it.
     */
    private static final String[] encodedStrings;
    /**
     * Per-slot cache parallel to encodedStrings, with the same length of 11. A slot is null until
     * decode first resolves it, and from then on holds the interned result.
     */
    private static final String[] decodedStrings;

    protected RemoteProxy(@NotNull AboutContext context, @NotNull long seed, @NotNull ProxyListener session,
                          @NotNull Channel channel) {
        // Each derived seed is the caller's seed XORed with its own constant, so each reflective
        // call site gets a distinct key from one input. For example, if seed were 0, superSeed
        // would be just the constant, and flipping one bit of seed flips the same bit in all six
        // derived seeds.
        long superSeed = seed ^ 0xd47f896f25fL;
        long bindSeed = seed ^ 0x718d894aeda5L;
        long assignSeed = seed ^ 0x6247dd569639L;
        long mergeSeed = seed ^ 0x1c254d04bfeL;
        long listenSeed = seed ^ 0x54b8a85e3c73L;
        long mapSeed = seed ^ 0x54ca9db9bcddL;
        // The mode is read once here and reused at the end. When seed is positive and settings are
        // enabled, it is incremented and becomes the new level.
        int flag = DialogState.mode();
        // The null checks run before the superclass constructor, so a missing argument is rejected
        // with IllegalArgumentException before any superclass state is built. Indexes 0, 1 and 2
        // select the parameter-specific text in throwArgumentError.
        if (context == null) {
            throwArgumentError(0);
        }
        if (session == null) {
            throwArgumentError(1);
        }
        if (channel == null) {
            throwArgumentError(2);
        }

        // The superclass receives the XOR-derived seed and the channel. Everything after this line
        // may rely on a fully constructed superclass.
        super(superSeed, channel);
        // Everything below runs inside one try block. Any throwable, including checked causes
        // unwrapped from InvocationTargetException, leaves the constructor unchanged through
        // rethrow and is not wrapped again.
        try {
            // Stored before the reflective calls, because the callbacks and reflected methods
            // registered below may read it from this instance.
            this.session = session;
            // The first two calls invoke the same reflected method on this with bindSeed, but with
            // the values of two different static fields. Their order is kept as written, because
            // later calls reuse the second of those static field values.
            Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(2166686405779395400L,
                                                                              seed).get(null),
                                                       null, bindSeed);
            Method method = ReflectionHelper.method(2170017608427297256L,
                                                    seed);

            try {
                // The same unwrapping pattern follows each invoke in this class. The reflected
                // method's own exception is thrown in place of the InvocationTargetException, so
                // callers see the original failure type.
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            arguments = ReflectionHelper.args(ReflectionHelper.field(2169093604437376557L,
                                                                     seed).get(null),
                                              null, bindSeed);
            method = ReflectionHelper.method(2170017608427297256L,
                                             seed);

            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // This reflected method is called three times in the constructor, always with
            // assignSeed and a static field value. The third argument is null here, null again
            // after the handle callback, and the constructor's context in the last call.
            arguments = ReflectionHelper.args(assignSeed, ReflectionHelper.field(2167574046145585495L,
                                                                                 seed).get(null),
                                              null);
            method = ReflectionHelper.method(2185618352741108880L,
                                             seed);

            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Registers a merge function together with three static field values and mergeSeed.
            // The function is a BiFunction that picks between an existing and an incoming listener
            // and records on this instance whether the incoming one was present.
            arguments = ReflectionHelper.args(ReflectionHelper.field(2163336245266028071L,
                                                                     seed).get(null),
                                              ReflectionHelper.field(2169093604437376557L,
                                                                     seed).get(null),
                                              ReflectionHelper.field(2166686405779395400L,
                                                                     seed).get(null),
                                              (BiFunction<Listener, Listener, Listener>) (first, second) -> {
                // Any failure inside the lambda, checked or not, is rethrown as is through
                // rethrow, because BiFunction cannot declare checked exceptions.
                try {
                    long key = 140539894343844L;
                    // The level is read from global DialogState on every call, not once at
                    // registration. The behaviour can therefore change after construction.
                    int level = DialogState.level();
                    Listener current = second;
                    // At any nonzero level the second argument is returned unchanged, even when it
                    // is null, and the boolean field is not touched.
                    if (level != 0) {
                        return current;
                    }

                    // At level 0 a non-null second value wins and the boolean field is set to
                    // true. For example, with first as A and second as B the result is B and the
                    // field is true; with second as null the result is A and the field is false.
                    if (current != null) {
                        ReflectionHelper.field(-6116229211351621740L,
                                               key).setBoolean(this,
                                                               true);
                        return second;
                    }

                    ReflectionHelper.field(-6116229211351621740L,
                                           key).setBoolean(this,
                                                           false);
                    current = first;
                    return current;
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, mergeSeed);
            method = ReflectionHelper.method(2227221721390819732L,
                                             seed);

            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Registers a listener consumer, keyed by a static field value and listenSeed. It does
            // nothing for a non-null listener and reacts only when the listener is null.
            arguments = ReflectionHelper.args(ReflectionHelper.field(2163336245266028071L,
                                                                     seed).get(null),
                                              listenSeed, (Consumer<Listener>) listener -> {
                try {
                    long key = 23359211161835L;
                    // stateKey is derived from the lambda's own fixed key and is passed as the
                    // last argument of the reflected call below.
                    long stateKey = key ^ 0xf407a69391aL;
                    // A non-null listener returns immediately. The rest of the body runs only when
                    // the value is null.
                    if (listener != null) {
                        return;
                    }

                    DialogState state;
                    // A boolean field read from this chooses which of two static DialogState
                    // values is passed on. The field is looked up by its own id and key, so it is
                    // chosen independently of the merge lambda's field lookup.
                    if (ReflectionHelper.field(-3796073787288076325L,
                                               key).getBoolean(this)) {
                        state = (DialogState) ReflectionHelper.field(-3841883827810744329L,
                                                                     key).get(null);
                    } else {
                        state = (DialogState) ReflectionHelper.field(-3844572243880547694L,
                                                                     key).get(null);
                    }

                    // The chosen state is passed with a null middle argument and stateKey to a
                    // reflected method invoked on this.
                    Object[] callArguments = ReflectionHelper.args(state, null, stateKey);
                    Method call = ReflectionHelper.method(-3845496522732663465L,
                                                          key);

                    try {
                        call.invoke(this, callArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            method = ReflectionHelper.method(2183821376359905997L,
                                             seed);

            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Maps a context to a handle through this::wrap. The call takes a static field value,
            // mapSeed, and a second static field value that the last assign call later receives
            // along with the actual context.
            arguments = ReflectionHelper.args(ReflectionHelper.field(2191996045567939209L,
                                                                     seed).get(null),
                                              mapSeed,
                                              ReflectionHelper.field(2169906027728736982L,
                                                                     seed).get(null),
                                              (Function<AboutContext, Handle>) this::wrap);
            method = ReflectionHelper.method(2162217533678386496L,
                                             seed);

            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // A second assign-style call with a null value, made after the wrap mapping is
            // registered and before the handle consumer is registered.
            arguments = ReflectionHelper.args(assignSeed, ReflectionHelper.field(2169865034582346665L,
                                                                                 seed).get(null),
                                              null);
            method = ReflectionHelper.method(2185618352741108880L,
                                             seed);

            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Registers a consumer for handles with the same listen-style reflected method used
            // for the listener consumer, but keyed by a different static field value.
            arguments = ReflectionHelper.args(ReflectionHelper.field(2191996045567939209L,
                                                                     seed).get(null),
                                              listenSeed, (Consumer<Handle>) handle -> {
                try {
                    long key = 101911177283980L;
                    // Three keys are XOR-derived from the lambda's fixed key: checkKey for the
                    // boolean test, partsKey for the three-part argument, and assignKey for the
                    // final assign call.
                    long checkKey = key ^ 0xb4dd160c82bL;
                    long partsKey = key ^ 0x3ce9de5e1169L;
                    // partsKey is split into its top 16 bits, middle 32 bits and bottom 16 bits.
                    // For example, 0x0001_0000_0002_0003 gives high 1, middle 2 and low 3. The
                    // receiving method gets these three parts instead of one long.
                    int high = (int) (partsKey >>> 48);
                    int middle = (int) (partsKey << 16 >>> 32);
                    int low = (int) (partsKey << 48 >>> 48);
                    long assignKey = key ^ 0x5504988bc3e1L;
                    int mode = DialogState.mode();
                    Object current = handle;
                    // At mode 0 the check and transform steps are skipped, and current stays the
                    // handle itself.
                    if (mode != 0) {
                        try {
                            Object[] callArguments = ReflectionHelper.args(checkKey);
                            Method call = ReflectionHelper.method(5462097886737917373L,
                                                                  key);

                            boolean handled;
                            try {
                                // A true result from the reflected check on the handle ends the
                                // callback early, with no transform and no assign call.
                                handled = (Boolean) call.invoke(current, callArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            // The unboxing cast expects the reflected method to return a non-null
                            // Boolean. A null result would fail here with NullPointerException.
                            if (handled) {
                                return;
                            }

                            // The short high part, the int middle part and the int low part are
                            // passed in that order. The result replaces current and may be null.
                            callArguments = ReflectionHelper.args((short) high, middle, low);
                            call = ReflectionHelper.method(5461872743117596042L,
                                                           key);

                            try {
                                current = call.invoke(handle, callArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException e) {
                            throw unwrap(e);
                        }
                    }

                    try {
                        // The assign call runs only for a non-null current value. A null transform
                        // result therefore skips it silently.
                        if (current != null) {
                            // The call has the same shape as the constructor's assign calls: a
                            // key, a static field value and a null third argument.
                            Object[] callArguments = ReflectionHelper.args(assignKey,
                                                                           ReflectionHelper.field(5459734405789458033L,
                                                                                                  key).get(null),
                                                                           null);
                            Method call = ReflectionHelper.method(5443962498747734344L,
                                                                  key);

                            try {
                                call.invoke(this, callArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }

                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            method = ReflectionHelper.method(2183821376359905997L,
                                             seed);

            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Maps an asset to a Runnable. The mapping is registered with the same map-style
            // reflected method and the same static field value as the null assign call above.
            arguments = ReflectionHelper.args(ReflectionHelper.field(2292397385239318263L,
                                                                     seed).get(null),
                                              mapSeed,
                                              ReflectionHelper.field(2169865034582346665L,
                                                                     seed).get(null),
                                              (Function<Asset, Runnable>) asset -> {
                long key = 18996716802467L;
                try {
                    // A null asset maps to a null Runnable. A non-null asset yields a Runnable
                    // that does not use the asset; when run, it invokes a reflected method on this
                    // with a key derived inside the Runnable.
                    return asset != null ? (() -> {
                        try {
                            long runKey = 139318785451655L;
                            Object[] runArguments = ReflectionHelper.args(runKey ^ 0x14ee697839e7L);
                            Method runCall = ReflectionHelper.method(-6540243976820877576L,
                                                                     runKey);

                            try {
                                runCall.invoke(this, runArguments);
                                return;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw rethrow(t);
                        }
                    }) : null;
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
            });
            method = ReflectionHelper.method(2162217533678386496L,
                                             seed);

            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The last assign call stores the constructor's context against the same static field
            // value that the context mappings use as their source.
            arguments = ReflectionHelper.args(assignSeed, ReflectionHelper.field(2169906027728736982L,
                                                                                 seed).get(null),
                                              context);
            method = ReflectionHelper.method(2185618352741108880L,
                                             seed);

            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Maps a context to a String through a reflected static call. The argument order is
            // context, short, listener, int, int, which matches the shape of describe's parameter
            // list.
            arguments = ReflectionHelper.args(ReflectionHelper.field(2162786518542408280L,
                                                                     seed).get(null),
                                              mapSeed,
                                              ReflectionHelper.field(2169906027728736982L,
                                                                     seed).get(null),
                                              (Function<AboutContext, String>) targetContext -> {
                try {
                    long key = 4947509989969L;
                    long partsKey = key ^ 0x482977c4266L;
                    // The key parts come from partsKey: the top 16 bits as a short, then the
                    // middle 32 and low 16 bits as ints. These are the three pieces that describe
                    // puts back together into a single long.
                    Object[] callArguments = ReflectionHelper.args(targetContext,
                                                                   (short) (int) (partsKey >>> 48),
                                                                   session,
                                                                   (int) (partsKey << 16 >>> 32),
                                                                   (int) (partsKey << 48 >>> 48));
                    Method call = ReflectionHelper.method(5903071943276843060L,
                                                          key);

                    try {
                        return (String) call.invoke(null, callArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            method = ReflectionHelper.method(2162217533678386496L,
                                             seed);

            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The final level depends on IdeSettings and on the sign of seed. With seed ≤ 0 it is
            // 1 or 0 according to isEnabled.
            int next = IdeSettings.isEnabled() ? 1 : 0;
            // With a positive seed and settings disabled, the constructor returns without calling
            // setLevel, so the global level is left as it was. With settings enabled, the level
            // becomes mode plus one; for example, mode 0 gives level 1.
            if (seed > 0L) {
                if (next == 0) {
                    return;
                }

                flag++;
                next = flag;
            }

            // This updates process-wide state in DialogState. Later calls to wrap, resolve and the
            // callbacks read it through level() or mode().
            DialogState.setLevel(next);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    protected final Handle<Asset> wrap(@NotNull AboutContext context) {
        // Builds a handle for a context by creating an intermediate object through a reflected
        // static call and then converting it with a second static call. The instance field value
        // read from this is forwarded as the third creation argument.
        try {
            long seed = 50205180954196L;
            // handleSeed is used only as the middle argument of the creation call.
            long handleSeed = seed ^ 0x15dba07b73f2L;
            int level = DialogState.level();
            AboutContext target = context;
            // The null check on the context runs only at level 0. At other levels a null context
            // goes straight to the creation call.
            if (level == 0) {
                try {
                    if (target == null) {
                        // The null check reports through a reflected static method with argument
                        // 3, rather than through throwArgumentError directly.
                        Object[] arguments = ReflectionHelper.args(3);
                        Method method = ReflectionHelper.method(427393532148603415L,
                                                                seed);

                        try {
                            method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }

                target = context;
            }

            // Arguments are the context, handleSeed and a field read from this instance. The field
            // must be set before wrap is used, so the order of construction matters.
            Object[] arguments = ReflectionHelper
                    .args(target, handleSeed, ReflectionHelper
                            .field(296842356813826496L, seed).get(this));
            Method method = ReflectionHelper.method(357065076167468182L,
                                                    seed);

            Object created;
            try {
                created = method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            arguments = ReflectionHelper.args(created);
            method = ReflectionHelper.method(294096904202043405L,
                                             seed);

            try {
                // The raw Handle returned here is cast without a type check, and is unchecked
                // against Handle<Asset>.
                return (Handle) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    public static Asset resolve(@NotNull AboutContext context, @NotNull long seed,
                                @NotNull ProxyListener listener) {
        try {
            // The derived seed is split into a 16-bit high part, a 32-bit middle part and a 16-bit
            // low part. These are passed to the listener's reflected method in the order short,
            // int, context, int.
            long partsSeed = seed ^ 0x215dc190a173L;
            int high = (int) (partsSeed >>> 48);
            int middle = (int) (partsSeed << 16 >>> 32);
            int low = (int) (partsSeed << 48 >>> 48);
            // The level is read once before any check. The listener check and the whole lookup
            // depend on it, while the context check does not.
            int level = DialogState.level();
            try {
                // A null context is reported at any level, through the same reflected static
                // method as the listener check, with argument 4.
                if (context == null) {
                    Object[] arguments = ReflectionHelper.args(4);
                    Method method = ReflectionHelper.method(8510815919516101093L,
                                                            seed);

                    try {
                        method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }

            // result starts as the listener. When level is nonzero, nothing below runs, and that
            // reference is what gets cast and returned.
            Object result = listener;
            if (level == 0) {
                try {
                    // At level 0 a null listener is reported with argument 5 before the listener
                    // is used as the receiver below.
                    if (result == null) {
                        Object[] arguments = ReflectionHelper.args(5);
                        Method method = ReflectionHelper.method(8510815919516101093L,
                                                                seed);

                        try {
                            method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }

                // The listener's reflected method receives the split seed around the context. Its
                // result feeds a static reflected call whose output is named stream.
                Object[] arguments = ReflectionHelper.args((short) high, middle, context, low);
                Method method = ReflectionHelper.method(8380528900221798707L, seed);

                Object described;
                try {
                    described = method.invoke(listener, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                arguments = ReflectionHelper.args(described);
                method = ReflectionHelper.method(8615162894798427360L, seed);

                Object stream;
                try {
                    stream = method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // Each source is turned into an asset by a reflected method on the source, using
                // three fixed key parts from this lambda's own partsKey. The parts do not come
                // from the caller's seed.
                arguments = ReflectionHelper.args((Function<AssetSource, Asset>) source -> {
                    try {
                        long key = 73186658040543L;
                        long partsKey = key ^ 0x7ba700977f85L;
                        Object[] callArguments = ReflectionHelper.args((short) (int) (partsKey >>> 48),
                                                                       (int) (partsKey << 16 >>> 32),
                                                                       (int) (partsKey << 48 >>> 48));
                        Method call = ReflectionHelper.method(4300254320023355958L,
                                                              key);

                        try {
                            return (Asset) call.invoke(source, callArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
                // The mapping function is applied through a reflected method on stream, and the
                // resulting object is named mapped.
                method = ReflectionHelper.method(8615233216555561578L, seed);

                Object mapped;
                try {
                    mapped = method.invoke(stream, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // A single null argument is passed to the final reflected method on mapped. Its
                // return value, which may be null, is the method's @Nullable result.
                arguments = ReflectionHelper.args(null);
                method = ReflectionHelper.method(8575823189499763582L, seed);

                try {
                    result = method.invoke(mapped, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The cast to Asset happens here. At level 0 this is the reflected lookup's result;
            // otherwise it is the original listener reference.
            return (Asset) result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    protected static String describe(AboutContext context, @NotNull short keyHigh, @NotNull ProxyListener listener,
                                     int keyMiddle, int keyLow) {
        try {
            // The long seed is rebuilt from its three parts. keyHigh fills bits 48 to 63,
            // keyMiddle bits 16 to 47 and keyLow bits 0 to 15. For example, parts (1, 2, 3)
            // rebuild 0x0001_0000_0002_0003, the inverse of the splits used by callers.
            long seed = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // The rebuilt seed is XORed and split again. The reflected method on the listener
            // receives its own three parts and never the caller's original pieces.
            long partsSeed = seed ^ 0x50d529146b89L;
            int high = (int) (partsSeed >>> 48);
            int middle = (int) (partsSeed << 16 >>> 32);
            int low = (int) (partsSeed << 48 >>> 48);
            // The null listener check runs only when mode is nonzero, with argument 6. At mode 0 a
            // null listener becomes the receiver of the reflected call.
            int mode = DialogState.mode();
            ProxyListener target = listener;
            if (mode != 0) {
                try {
                    if (target == null) {
                        Object[] arguments = ReflectionHelper.args(6);
                        Method method = ReflectionHelper.method(1408858619114507380L,
                                                                seed);

                        try {
                            method.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }

                target = listener;
            }

            // The argument order here is short, context, int, int, which differs from the order
            // resolve uses for its listener call. Each reflected target expects its own layout.
            Object[] arguments = ReflectionHelper.args((short) high, context, middle, low);
            Method method = ReflectionHelper.method(1311518971216561812L, seed);

            try {
                // The result is cast to String unchecked, and a null return passes through as
                // null.
                return (String) method.invoke(target, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void registerHandlers(long seed) {
        try {
            // Two seeds are derived from the argument: lookupSeed for the asset lookup and
            // assignSeed for both assign calls that follow.
            long lookupSeed = seed ^ 0x681b43595aadL;
            long assignSeed = seed ^ 0x63ef54c1150dL;
            // A static field value is read first. It is the key under which the converted asset is
            // assigned.
            Object value = ReflectionHelper.field(-7106810630204239427L,
                                                  seed).get(null);
            Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-7122186177041020771L,
                                                                              seed).get(null),
                                                       lookupSeed);
            Method method = ReflectionHelper.method(-7115649191711587873L,
                                                    seed);

            Object asset;
            try {
                // The asset is produced by a reflected method on this, with a second static field
                // value and lookupSeed.
                asset = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The cast to Asset fails with ClassCastException if the lookup returns another type.
            // A null result passes the cast.
            arguments = ReflectionHelper.args((Asset) asset);
            method = ReflectionHelper.method(-7124535864034272967L, seed);

            Object converted;
            try {
                converted = method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Assigns the converted asset under the first field value, with assignSeed.
            arguments = ReflectionHelper.args(assignSeed, value, converted);
            method = ReflectionHelper.method(-7106431828392489052L, seed);

            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Then assigns null under the second field value. The two assign calls run in this
            // order, with the converted value set first and the null value second.
            arguments = ReflectionHelper.args(assignSeed, ReflectionHelper.field(-7122186177041020771L,
                                                                                 seed).get(null),
                                              null);
            method = ReflectionHelper.method(-7106431828392489052L, seed);

            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Builds the message for the parameter at the given index and throws it.
    private static void throwArgumentError(int index) {
        // key is a fixed constant, and its low 32 bits, cast to int, are passed to every decode
        // call in this method.
        long key = 116373080425655L;
        int flag = DialogState.mode();
        // The format string is decoded from a fixed slot on each call. decode caches it after the
        // first use.
        String format = decode(941606880 - (char) -12338, -941475810 + -(char) -13422, (int) key);
        Object[] arguments = new Object[3];
        // The parameter-specific first argument is filled only when mode is nonzero. At mode 0,
        // arguments[0] stays null.
        if (flag != 0) {
            // Each case breaks when flag is nonzero, which is the only way this switch is reached,
            // so no case falls through. Indexes 0, 1 and 2 each have their own text, while 3 and 4
            // share one entry and 5 and 6 share another.
            switch (index) {
                default:
                    arguments[0] = decode(941606880 - (char) -12339, 941606880 - (char) -7891, (int) key);
                    if (flag != 0) {
                        break;
                    }
                case 1:
                    arguments[0] = decode(941606880 - (char) -12336, -941475810 + -(char) -6366, (int) key);
                    if (flag != 0) {
                        break;
                    }
                case 2:
                    arguments[0] = decode(941606880 - (char) -12337, -941475810 + -(char) -10560, (int) key);
                    if (flag != 0) {
                        break;
                    }
                case 3:
                case 4:
                    arguments[0] = decode(941606880 - (char) -12342, -941475810 + -(char) -3567, (int) key);
                    if (flag != 0) {
                        break;
                    }
                case 5:
                case 6:
                    arguments[0] = decode(941606880 - (char) -12343, -941475810 + -(char) -4957, (int) key);
            }
        }

        // The middle argument is decoded on every call, whatever the index or mode.
        arguments[1] = decode(941606880 - (char) -12340, -941475810 + -(char) -6556, (int) key);
        if (flag != 0) {
            // The third argument uses a different grouping from the first. 0, 1 and 2 use the
            // default entry, 3 has its own, 4 and 5 share one, and 6 has its own. For example,
            // index 4 takes the shared 3/4 entry for arguments[0] and the shared 4/5 entry for
            // arguments[2].
            switch (index) {
                default:
                    arguments[2] = decode(941606880 - (char) -12341, 941475810 + (char) -16314, (int) key);
                    if (flag != 0) {
                        break;
                    }
                case 3:
                    arguments[2] = decode(941606880 - (char) -12346, -941475810 + -(char) -13323, (int) key);
                    if (flag != 0) {
                        break;
                    }
                case 4:
                case 5:
                    arguments[2] = decode(941606880 - (char) -12347, -941606880 - -(char) -9855, (int) key);
                    if (flag != 0) {
                        break;
                    }
                case 6:
                    arguments[2] = decode(941606880 - (char) -12344, -941475810 + -(char) -2215, (int) key);
            }
        }

        // The three arguments fill the decoded format. At mode 0, the first and third are null in
        // the formatting call.
        String message = String.format(format, arguments);
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns its argument unchanged. Call sites write throw unwrap(e), so the same
     * IllegalArgumentException instance propagates.
     */
    private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
        return exception;
    }

    private static String decode(int id, int salt, int key) {
        // The slot is the id XORed with key and a constant, masked to 16 bits. The result must
        // fall within the 11-entry tables, or the array access throws
        // ArrayIndexOutOfBoundsException.
        int slot = (id ^ key ^ 0x3ca5) & '\uffff';
        // A slot that is already decoded is returned straight from the cache, so the work below
        // runs at most once per slot unless two threads race on a first decode.
        if (RemoteProxy.decodedStrings[slot] != null) {
            return RemoteProxy.decodedStrings[slot];
        } else {
            // The slot's encoded entry must be non-null and non-empty, because its first char is
            // read below.
            char[] chars = encodedStrings[slot].toCharArray();
            int offset = 166;
            // The low byte of the first stored char selects an offset from a fixed table with
            // cases 0 to 254. A value of 255 has no case and keeps the initial offset of 166.
            switch (chars[0] & 255) {
                case 0:
                    offset = 117;
                    break;
                case 1:
                    offset = 71;
                    break;
                case 2:
                    offset = 54;
                    break;
                case 3:
                    offset = 164;
                    break;
                case 4:
                    offset = 102;
                    break;
                case 5:
                    offset = 128;
                    break;
                case 6:
                    offset = 105;
                    break;
                case 7:
                    offset = 21;
                    break;
                case 8:
                    offset = 152;
                    break;
                case 9:
                    offset = 207;
                    break;
                case 10:
                    offset = 255;
                    break;
                case 11:
                    offset = 242;
                    break;
                case 12:
                    offset = 172;
                    break;
                case 13:
                    offset = 239;
                    break;
                case 14:
                    offset = 85;
                    break;
                case 15:
                    offset = 28;
                    break;
                case 16:
                    offset = 89;
                    break;
                case 17:
                    offset = 149;
                    break;
                case 18:
                    offset = 220;
                    break;
                case 19:
                    offset = 213;
                    break;
                case 20:
                    offset = 35;
                    break;
                case 21:
                    offset = 20;
                    break;
                case 22:
                    offset = 62;
                    break;
                case 23:
                    offset = 41;
                    break;
                case 24:
                    offset = 141;
                    break;
                case 25:
                    offset = 178;
                    break;
                case 26:
                    offset = 47;
                    break;
                case 27:
                    offset = 201;
                    break;
                case 28:
                    offset = 221;
                    break;
                case 29:
                    offset = 18;
                    break;
                case 30:
                    offset = 122;
                    break;
                case 31:
                    offset = 63;
                    break;
                case 32:
                    offset = 123;
                    break;
                case 33:
                    offset = 50;
                    break;
                case 34:
                    offset = 113;
                    break;
                case 35:
                    offset = 216;
                    break;
                case 36:
                    offset = 86;
                    break;
                case 37:
                    offset = 138;
                    break;
                case 38:
                    offset = 241;
                    break;
                case 39:
                    offset = 186;
                    break;
                case 40:
                    offset = 115;
                    break;
                case 41:
                    offset = 58;
                    break;
                case 42:
                    offset = 183;
                    break;
                case 43:
                    offset = 87;
                    break;
                case 44:
                    offset = 36;
                    break;
                case 45:
                    offset = 132;
                    break;
                case 46:
                    offset = 83;
                    break;
                case 47:
                    offset = 44;
                    break;
                case 48:
                    offset = 144;
                    break;
                case 49:
                    offset = 190;
                    break;
                case 50:
                    offset = 43;
                    break;
                case 51:
                    offset = 219;
                    break;
                case 52:
                    offset = 211;
                    break;
                case 53:
                    offset = 99;
                    break;
                case 54:
                    offset = 160;
                    break;
                case 55:
                    offset = 129;
                    break;
                case 56:
                    offset = 108;
                    break;
                case 57:
                    offset = 136;
                    break;
                case 58:
                    offset = 51;
                    break;
                case 59:
                    offset = 248;
                    break;
                case 60:
                    offset = 182;
                    break;
                case 61:
                    offset = 64;
                    break;
                case 62:
                    offset = 167;
                    break;
                case 63:
                    offset = 222;
                    break;
                case 64:
                    offset = 107;
                    break;
                case 65:
                    offset = 82;
                    break;
                case 66:
                    offset = 42;
                    break;
                case 67:
                    offset = 244;
                    break;
                case 68:
                    offset = 30;
                    break;
                case 69:
                    offset = 80;
                    break;
                case 70:
                    offset = 125;
                    break;
                case 71:
                    offset = 162;
                    break;
                case 72:
                    offset = 137;
                    break;
                case 73:
                    offset = 246;
                    break;
                case 74:
                    offset = 208;
                    break;
                case 75:
                    offset = 100;
                    break;
                case 76:
                    offset = 103;
                    break;
                case 77:
                    offset = 126;
                    break;
                case 78:
                    offset = 0;
                    break;
                case 79:
                    offset = 163;
                    break;
                case 80:
                    offset = 38;
                    break;
                case 81:
                    offset = 203;
                    break;
                case 82:
                    offset = 84;
                    break;
                case 83:
                    offset = 95;
                    break;
                case 84:
                    offset = 106;
                    break;
                case 85:
                    offset = 253;
                    break;
                case 86:
                    offset = 49;
                    break;
                case 87:
                    offset = 205;
                    break;
                case 88:
                    offset = 185;
                    break;
                case 89:
                    offset = 119;
                    break;
                case 90:
                    offset = 14;
                    break;
                case 91:
                    offset = 37;
                    break;
                case 92:
                    offset = 145;
                    break;
                case 93:
                    offset = 249;
                    break;
                case 94:
                    offset = 151;
                    break;
                case 95:
                    offset = 235;
                    break;
                case 96:
                    offset = 140;
                    break;
                case 97:
                    offset = 226;
                    break;
                case 98:
                    offset = 72;
                    break;
                case 99:
                    offset = 68;
                    break;
                case 100:
                    offset = 57;
                    break;
                case 101:
                    offset = 12;
                    break;
                case 102:
                    offset = 236;
                    break;
                case 103:
                    offset = 96;
                    break;
                case 104:
                    offset = 124;
                    break;
                case 105:
                    offset = 88;
                    break;
                case 106:
                    offset = 114;
                    break;
                case 107:
                    offset = 215;
                    break;
                case 108:
                    offset = 225;
                    break;
                case 109:
                    offset = 161;
                    break;
                case 110:
                    offset = 133;
                    break;
                case 111:
                    offset = 189;
                    break;
                case 112:
                    offset = 218;
                    break;
                case 113:
                    offset = 34;
                    break;
                case 114:
                    offset = 233;
                    break;
                case 115:
                    offset = 127;
                    break;
                case 116:
                    offset = 32;
                    break;
                case 117:
                    offset = 4;
                    break;
                case 118:
                    offset = 29;
                    break;
                case 119:
                    offset = 60;
                    break;
                case 120:
                    offset = 217;
                    break;
                case 121:
                    offset = 69;
                    break;
                case 122:
                    offset = 250;
                    break;
                case 123:
                    offset = 90;
                    break;
                case 124:
                    offset = 98;
                    break;
                case 125:
                    offset = 212;
                    break;
                case 126:
                    offset = 61;
                    break;
                case 127:
                    offset = 229;
                    break;
                case 128:
                    offset = 81;
                    break;
                case 129:
                    offset = 193;
                    break;
                case 130:
                    offset = 210;
                    break;
                case 131:
                    offset = 198;
                    break;
                case 132:
                    offset = 252;
                    break;
                case 133:
                    offset = 3;
                    break;
                case 134:
                    offset = 13;
                    break;
                case 135:
                    offset = 146;
                    break;
                case 136:
                    offset = 2;
                    break;
                case 137:
                    offset = 234;
                    break;
                case 138:
                    offset = 93;
                    break;
                case 139:
                    offset = 70;
                    break;
                case 140:
                    offset = 79;
                    break;
                case 141:
                    offset = 92;
                    break;
                case 142:
                    offset = 165;
                    break;
                case 143:
                    offset = 91;
                    break;
                case 144:
                    offset = 231;
                    break;
                case 145:
                    offset = 75;
                    break;
                case 146:
                    offset = 6;
                    break;
                case 147:
                    offset = 202;
                    break;
                case 148:
                    offset = 139;
                    break;
                case 149:
                    offset = 170;
                    break;
                case 150:
                    offset = 8;
                    break;
                case 151:
                    offset = 197;
                    break;
                case 152:
                    offset = 46;
                    break;
                case 153:
                    offset = 228;
                    break;
                case 154:
                    offset = 48;
                    break;
                case 155:
                    offset = 237;
                    break;
                case 156:
                    offset = 159;
                    break;
                case 157:
                    offset = 22;
                    break;
                case 158:
                    offset = 55;
                    break;
                case 159:
                    offset = 118;
                    break;
                case 160:
                    offset = 130;
                    break;
                case 161:
                    offset = 39;
                    break;
                case 162:
                    offset = 112;
                    break;
                case 163:
                    offset = 16;
                    break;
                case 164:
                    offset = 209;
                    break;
                case 165:
                    offset = 157;
                    break;
                case 166:
                    offset = 154;
                    break;
                case 167:
                    offset = 1;
                    break;
                case 168:
                    offset = 230;
                    break;
                case 169:
                    offset = 15;
                    break;
                case 170:
                    offset = 192;
                    break;
                case 171:
                    offset = 206;
                    break;
                case 172:
                    offset = 120;
                    break;
                case 173:
                    offset = 200;
                    break;
                case 174:
                    offset = 158;
                    break;
                case 175:
                    offset = 171;
                    break;
                case 176:
                    offset = 153;
                    break;
                case 177:
                    offset = 156;
                    break;
                case 178:
                    offset = 66;
                    break;
                case 179:
                    offset = 104;
                    break;
                case 180:
                    offset = 232;
                    break;
                case 181:
                    offset = 52;
                    break;
                case 182:
                    offset = 131;
                    break;
                case 183:
                    offset = 56;
                    break;
                case 184:
                    offset = 180;
                    break;
                case 185:
                    offset = 26;
                    break;
                case 186:
                    offset = 227;
                    break;
                case 187:
                    offset = 116;
                    break;
                case 188:
                    offset = 111;
                    break;
                case 189:
                    offset = 135;
                    break;
                case 190:
                    offset = 73;
                    break;
                case 191:
                    offset = 173;
                    break;
                case 192:
                    offset = 11;
                    break;
                case 193:
                    offset = 214;
                    break;
                case 194:
                    offset = 24;
                    break;
                case 195:
                    offset = 175;
                    break;
                case 196:
                    offset = 245;
                    break;
                case 197:
                    offset = 25;
                    break;
                case 198:
                    offset = 150;
                    break;
                case 199:
                    offset = 10;
                    break;
                case 200:
                    offset = 27;
                    break;
                case 201:
                    offset = 142;
                    break;
                case 202:
                    offset = 40;
                    break;
                case 203:
                    offset = 199;
                    break;
                case 204:
                    offset = 223;
                    break;
                case 205:
                    offset = 195;
                    break;
                case 206:
                    offset = 45;
                    break;
                case 207:
                    offset = 97;
                    break;
                case 208:
                    offset = 176;
                    break;
                case 209:
                    offset = 121;
                    break;
                case 210:
                    offset = 181;
                    break;
                case 211:
                    offset = 243;
                    break;
                case 212:
                    offset = 147;
                    break;
                case 213:
                    offset = 19;
                    break;
                case 214:
                    offset = 240;
                    break;
                case 215:
                    offset = 148;
                    break;
                case 216:
                    offset = 254;
                    break;
                case 217:
                    offset = 78;
                    break;
                case 218:
                    offset = 204;
                    break;
                case 219:
                    offset = 196;
                    break;
                case 220:
                    offset = 74;
                    break;
                case 221:
                    offset = 76;
                    break;
                case 222:
                    offset = 77;
                    break;
                case 223:
                    offset = 251;
                    break;
                case 224:
                    offset = 94;
                    break;
                case 225:
                    offset = 191;
                    break;
                case 226:
                    offset = 179;
                    break;
                case 227:
                    offset = 59;
                    break;
                case 228:
                    offset = 23;
                    break;
                case 229:
                    offset = 155;
                    break;
                case 230:
                    offset = 174;
                    break;
                case 231:
                    offset = 224;
                    break;
                case 232:
                    offset = 247;
                    break;
                case 233:
                    offset = 194;
                    break;
                case 234:
                    offset = 31;
                    break;
                case 235:
                    offset = 5;
                    break;
                case 236:
                    offset = 188;
                    break;
                case 237:
                    offset = 17;
                    break;
                case 238:
                    offset = 177;
                    break;
                case 239:
                    offset = 169;
                    break;
                case 240:
                    offset = 7;
                    break;
                case 241:
                    offset = 238;
                    break;
                case 242:
                    offset = 134;
                    break;
                case 243:
                    offset = 110;
                    break;
                case 244:
                    offset = 53;
                    break;
                case 245:
                    offset = 168;
                    break;
                case 246:
                    offset = 67;
                    break;
                case 247:
                    offset = 65;
                    break;
                case 248:
                    offset = 143;
                    break;
                case 249:
                    offset = 101;
                    break;
                case 250:
                    offset = 184;
                    break;
                case 251:
                    offset = 9;
                    break;
                case 252:
                    offset = 109;
                    break;
                case 253:
                    offset = 187;
                    break;
                case 254:
                    offset = 33;
            }

            // salt and key are XORed and masked to 16 bits. The low byte seeds the key for even
            // positions and the high byte seeds the key for odd positions.
            int mixed = (salt ^ key) & '\uffff';
            // Subtracting the offset can go negative, so 256 is added to wrap the value into 0 to
            // 255. For example, a low byte of 10 with offset 20 gives -10, which becomes 246.
            int evenKey = (mixed & 255) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }

            // The same wrap applies to the high byte for odd positions.
            int oddKey = (mixed >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Position 0 is included, so the first char is unmasked too, after its raw value has
            // already chosen the offset.
            for (int index = 0; index < chars.length; ++index) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ evenKey);
                    // The key is rotated right by 3 within 8 bits and then XORed with the char
                    // just unmasked. For example, 65 rotates to 40 (8 | 32). Each key therefore
                    // depends on all earlier chars at the same parity.
                    evenKey = (evenKey >>> 3 | evenKey << 5) ^ chars[index];
                    evenKey &= 255;
                } else {
                    chars[index] = (char) (chars[index] ^ oddKey);
                    // The odd-position key evolves separately in the same way. Changing one char
                    // affects only later chars at the same parity.
                    oddKey = (oddKey >>> 3 | oddKey << 5) ^ chars[index];
                    oddKey &= 255;
                }
            }

            // The decoded text is interned and cached in its slot. Later calls with an id that
            // maps to the same slot return this exact instance.
            RemoteProxy.decodedStrings[slot] = (new String(chars)).intern();
            return RemoteProxy.decodedStrings[slot];
        }
    }

    /**
     * The unchecked cast lets any Throwable, including checked ones, leave a method that does not
     * declare it. The method never returns normally. Its RuntimeException return type exists only
     * so callers can write throw rethrow(t) and satisfy definite-return rules.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Splits the packed data into chunks and unmasks each one into the string table.
    static {
        // The table holds 11 entries, and count is the next free index. More chunks than that
        // would overflow the array.
        String[] strings = new String[11];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk's length is the fixed value of this char. Each later chunk's length is
        // read from the char just after the previous chunk.
        char chunkLength = '>';
        int position = -1;

        // Labelled so that the inner loop can restart with a new chunk (continue) or finish the
        // whole load (break) from inside the switch.
        segments:
        while (true) {
            // The first segment's chunks are unmasked with base key 55. After the switch to the
            // second segment, the base key becomes 28.
            int key = 55;
            position++;
            // position was advanced past the length char first, so the substring starts at the
            // chunk's first char.
            String chunk = data.substring(position, position + chunkLength);
            int segment = -1;

            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    // The mask cycles through seven fixed constants by position modulo 7, each
                    // XORed with the segment key. For example, index 8 has column 1 and is XORed
                    // with key ^ 115.
                    int column = index % 7;
                    // The do-while unmasks at least one char. It assumes chunks are non-empty,
                    // because index 0 is accessed before the length check.
                    chars[index] ^= (char) (key ^ (column == 0 ? 13 : (column == 1 ? 115 : (column == 2 ? 118 : (column == 3 ? 54 : (column == 4 ? 4 : (column == 5 ? 109 : 11)))))));
                    index++;
                } while (index < chars.length);

                String value = new String(chars).intern();
                // segment is -1 for the first segment's chunks, which reach the default branch,
                // and 0 for the second segment's chunks, which reach case 0.
                switch (segment) {
                    case 0:
                        // In the second segment, when more data remains, the next chunk length is
                        // read and the inner loop continues after the switch with key 28.
                        strings[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }

                        // Publishes the filled table and a fresh empty cache of the same size when
                        // the second segment runs out. The static final fields are assigned only
                        // on this path.
                        encodedStrings = strings;
                        decodedStrings = new String[11];
                        break segments;
                    default:
                        // While more first-segment data remains, the next length is read and the
                        // outer loop restarts with key 55.
                        strings[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue segments;
                        }

                        // When the first segment is used up, the source is switched to the second
                        // segment's data and parameters. position is reset to -1 so that the
                        // increment below lands on index 0.
                        data = "";
                        dataLength = ""
                                .length();
                        chunkLength = '\r';
                        position = -1;
                        break;
                }

                // From here on, chunks are unmasked with key 28. segment 0 routes them to the case
                // that can finish the load.
                key = 28;
                position++;
                chunk = data.substring(position, position + chunkLength);
                segment = 0;
            }
        }
    }
}
