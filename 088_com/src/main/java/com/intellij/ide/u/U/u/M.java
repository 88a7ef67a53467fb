/*
 * Builds and wires a group of target objects, their components and their listeners, and opens
 * links in the browser, with almost every step done through reflection. Each method starts from a
 * 64-bit key, which arrives either whole or split into char, short and int parts, and XORs it with
 * constants to get sub-keys. With those, mj.c yields values that are read with get(this) or
 * get(null), mj.d yields the Method to call, and mj.a packs its arguments. Every reflective call
 * unwraps InvocationTargetException and rethrows the cause through sneakyThrow, so callers see the
 * original exception. The static initializer fills the string table before any decodeString4 call
 * can run, and the constructor stores its injected objects before its own reflective calls.
 */
package com.intellij.ide.u.U.u;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.licensing.mj;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Extends H and implements P. The overriding methods V, O, c, z and W are its public entry points.
 * Each of them catches every Throwable and rethrows it unchecked, so none of them declares an
 * exception.
 */
public class M extends H implements P {

    /**
     * Logger created as the last step of the static initializer, after both string tables are
     * ready. Being static final, it is set once per class initialization.
     */
    private static final Logger n;

    @NotNull private final com.intellij.ide.u.v X;
    /**
     * Map from target to its component, taken from the constructor's raw Map argument. The
     * assignment stores the same map reference, so later changes made by the caller and by this
     * object are seen by both.
     */
    private final Map<com.intellij.ide.u.T, lz> A;
    /**
     * Settings object given to the constructor and kept for the object's lifetime.
     */
    private final com.intellij.ide.u.U.C k;
    /**
     * Descriptor given to the constructor and kept for the object's lifetime.
     */
    private final com.intellij.ide.u.N.D g;
    /**
     * Application executor from AppExecutorUtil. Java runs field initializers after the superclass
     * constructor returns and before the rest of this constructor's body, so it is ready before
     * the reflective calls there.
     */
    private final Executor F = AppExecutorUtil.getAppExecutorService();

    /**
     * Package-private, so only code in this package can create an M. The key feeds both the values
     * handed to the superclass and the argument keys of the two reflective calls that follow.
     */
    M(
            @NotNull com.intellij.ide.u.v opts,
            @NotNull com.intellij.ide.u.N.D descriptor,
            @NotNull com.intellij.ide.u.U.C settings,
            @NotNull long key,
            @NotNull Map itemCache
    ) throws IllegalAccessException {
        // The superclass receives key ^ 0x1670f5f84396 cut into its top 16 bits as a char, its
        // middle 16 bits as a short and its low 32 bits as an int, with a statically read value
        // between them. For a masked key of 0x0001_0002_00000003 those three parts are 1, 2 and 3.
        super((char) ((key ^ 0x1670f5f84396L) >>> 48), (short) ((key ^ 0x1670f5f84396L) << 16 >>> 48),
                (com.intellij.ide.u.U.q) mj.c(-5988578186985774511L, key).get(null),
                (int) ((key ^ 0x1670f5f84396L) << 32 >>> 32));

        // All four fields are assigned before the reflective calls below, so any method invoked on
        // this from there can already read them.
        this.X = opts;
        this.A = itemCache;
        this.k = settings;
        this.g = descriptor;

        try {
            // Each call gets its own argument array, built from a different XOR of key, and its
            // own Method from mj.d. Both calls use this as receiver.
            Object[] args = mj.a(key ^ 0x35668b1df75fL);
            Method method = mj.d(-5913631412898129435L, key);

            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                // Reflection wraps anything the invoked method throws in
                // InvocationTargetException. Rethrowing getTargetException passes the original
                // exception on, so callers never have to unwrap it.
                throw e.getTargetException();
            }

            Object[] args1 = mj.a(key ^ 0x7e938eb6d9b4L);
            // Runs only after the first call returns normally. If the first call throws, this
            // second one is skipped.
            method = mj.d(-5913990241194122119L, key);

            try {
                method.invoke(this, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves the constructor unchanged through sneakyThrow,
            // even though the signature declares only IllegalAccessException.
            throw sneakyThrow(thrown);
        }
    }


    /**
     * Receives one key spread over three parameters, rebuilds it, and invokes a Method on an
     * object read from this with an argument array derived from the key.
     */
    @Override
    public void V(char keyHigh, short keyMid, int keyLow) {
        try {
            // Reassembles the key as the high 16 bits, then the middle 16 bits, then the low 32
            // bits. For keyHigh 0x0012, keyMid (short) 0xFFFE and keyLow -1 the result is
            // 0x0012_FFFE_FFFFFFFF. The >>>16 and <<32>>>32 steps clear the sign-extension bits
            // that a negative short or int would otherwise spread into the upper bits.
            long key = (long) keyHigh << 48 | ((long) keyMid << 48) >>> 16 | (long) keyLow << 32 >>> 32;
            long argKey = key ^ 0x8c7d57a179aL;
            // The receiver of the call below comes from a value read from this, not from this
            // itself.
            Object target = mj.c(-6672505669950040076L, key).get(this);
            // The argument array is built from the derived key together with a null second
            // argument to mj.a.
            Object[] args = mj.a(argKey, null);
            Method method = mj.d(-6716141798207398641L, key);

            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void O(char keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | ((long) keyMid << 48) >>> 16 | (long) keyLow << 32 >>> 32;
            long argKey = key ^ 0x483474ddda5bL;
            // The three parts of argKey are interleaved with the value read from this, the
            // constant true and a null, in the parameter order the target Method takes.
            Object[] args = mj.a(
                    (char) ((int) (argKey >>> 48)),
                    mj.c(-244569756338927607L, key).get(this),
                    (short) ((int) (argKey << 16 >>> 48)),
                    true,
                    (int) (argKey << 32 >>> 32),
                    null
            );
            Method method = mj.d(-200326138002962638L, key);

            try {
                // A null receiver works only for a static Method, so the Method resolved here is
                // invoked without an instance.
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void c(long key) {
        try {
            // Three sub-keys come from one key. checkKey and applyKey stay whole, while refreshKey
            // is split into char, short and int for a three-part parameter list.
            long checkKey = key ^ 0x19dd82a91675L;
            long refreshKey = key ^ 0x53ae17fb75d1L;
            int refreshHigh = (int) (refreshKey >>> 48);
            int refreshMid = (int) (refreshKey << 16 >>> 48);
            int refreshLow = (int) (refreshKey << 32 >>> 32);
            long applyKey = key ^ 0x5334bc70b6dfL;
            // A nonzero flag skips the check and the refresh, so only the apply step below runs.
            int flag = v.l();

            com.intellij.ide.u.U.C store = (com.intellij.ide.u.U.C) mj.c(-1398184177560732951L, key).get(this);
            if (flag == 0) {
                Object[] args = mj.a(checkKey);
                Method method = mj.d(-1397123021812388177L, key);

                boolean enabled;
                try {
                    // The check returns a Boolean that is unboxed straight away. A false answer
                    // ends the call before any refresh or apply.
                    enabled = (Boolean) method.invoke(store, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (!enabled) {
                    return;
                }

                Object refresher = mj.c(-1398265769810438134L, key).get(this);
                // The refresher is called with the three parts of refreshKey.
                args = mj.a((char) refreshHigh, (short) refreshMid, refreshLow);
                method = mj.d(-1354367078419059389L, key);

                try {
                    method.invoke(refresher, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // Reads the store field again after the refresh, so the apply step acts on
                // whatever object the field holds now rather than on the one read before the
                // refresh.
                store = (com.intellij.ide.u.U.C) mj.c(-1398184177560732951L, key).get(this);
            }

            // The apply step runs on both paths: after a passed check and refresh when the flag is
            // 0, or directly when the flag is nonzero.
            Object[] applyArgs = mj.a(applyKey);
            Method apply = mj.d(-1397040148843773807L, key);

            try {
                apply.invoke(store, applyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void z(long key) {
        try {
            Object executor = mj.c(7615174457900942055L, key).get(this);

            Object[] args = mj.a((Runnable) () -> {
                try {
                    // The Runnable uses a fixed key of its own instead of the caller's key, so the
                    // URL lookup it performs is the same on every call.
                    long lambdaKey = 71493879569500L;
                    long urlKey = lambdaKey ^ 0x5e1e942ba653L;

                    // An Exception from the URL lookup or from opening the browser, including an
                    // Exception cause unwrapped from the reflective call, is logged with a
                    // statically read Logger, and the task then ends quietly. Errors and other
                    // throwables that are not Exceptions reach the outer catch and are rethrown.
                    try {
                        Object[] urlArgs = mj.a(urlKey);
                        Method urlMethod = mj.d(-7005546605560490425L, lambdaKey);

                        String url;
                        try {
                            // The URL comes from a static Method, since the receiver is null.
                            url = (String) urlMethod.invoke(null, urlArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        // BrowserUtil.browse opens the URL in the platform's browser. It runs
                        // inside the Runnable, not on the thread that called z.
                        BrowserUtil.browse(url);
                    } catch (Exception e) {
                        ((Logger) mj.c(-6962269590756272579L, lambdaKey).get(null)).error(e);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });

            Method method = mj.d(7517495897760647211L, key);

            try {
                method.invoke(executor, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    /**
     * Looks up a target through a field of this and, for a non-negative key, asks a checker about
     * it. It throws IllegalStateException when the answer is false.
     */
    private void l_3(long key) {
        try {
            long lookupKey = key ^ 0x19017662c86fL;
            Object source = mj.c(6536630005053394119L, key).get(this);
            Object[] args = mj.a(lookupKey);
            Method method = mj.d(6622570736367236954L, key);
            com.intellij.ide.u.T target;
            try {
                target = (com.intellij.ide.u.T) method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object result = target;
            // The null test and the checker run only for a key of zero or more. A negative key
            // leaves result holding the looked-up object itself.
            if (key >= 0L) {
                // Finding no target counts as success: the method returns without checking and
                // without throwing.
                if (result == null) {
                    return;
                }
                Object checker = mj.c(6536590960673512261L, key).get(this);
                args = mj.a(target);
                method = mj.d(6595897214514174889L, key);
                try {
                    result = method.invoke(checker, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            try {
                // True returns normally. False throws, and the message comes from the string
                // table. Both the slot and its decoding depend on the low 32 bits of key, which
                // are passed as the mask.
                if ((Boolean) result) {
                    return;
                }
                throw new IllegalStateException(
                        decodeString4(401991690 - (char) -6180, -401991690 - -(char) -13063, (int) key));
            } catch (IllegalStateException e) {
                // unwrap returns its argument unchanged, so the caller receives the same
                // IllegalStateException. The outer catch then passes it through sneakyThrow
                // untouched.
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Long setup sequence that runs in a fixed order: two properties, the component factory,
     * listeners on the current target's view, a ready mark, the list of available targets, the
     * selection, the level binding, update listeners and a final static call. An early return near
     * the end can cut the last three steps.
     */
    private void r(long key) {
        try {
            // All sub-keys are computed up front. The three-part ones are split into the top 16,
            // middle 16 and low 32 bits for parameters typed char, short and int.
            long readKey = key ^ 0x34f762da74f5L;
            int readHigh = (int) (readKey >>> 48);
            int readMid = (int) (readKey << 16 >>> 48);
            int readLow = (int) (readKey << 32 >>> 32);
            long setKey = key ^ 0x5adb3555e6e5L;
            int setHigh = (int) (setKey >>> 48);
            int setMid = (int) (setKey << 16 >>> 48);
            int setLow = (int) (setKey << 32 >>> 32);
            long secondReadKey = key ^ 0x4c2d5af36334L;
            long factoryKey = key ^ 0x12dc5745c3beL;
            int factoryHigh = (int) (factoryKey >>> 48);
            int factoryMid = (int) (factoryKey << 16 >>> 48);
            int factoryLow = (int) (factoryKey << 32 >>> 32);
            long targetKey = key ^ 0x52f473c9e684L;
            long pairKey = key ^ 0x471de62bae32L;
            long changeKey = key ^ 0x695f069f90f2L;
            long selectionKey = key ^ 0x22601abeae4bL;
            int selectionHigh = (int) (selectionKey >>> 48);
            int selectionMid = (int) (selectionKey << 16 >>> 48);
            int selectionLow = (int) (selectionKey << 32 >>> 32);
            long pluginKey = key ^ 0x2d5af3d2c2e5L;
            long levelKey = key ^ 0x6376a85bf1a3L;
            long componentKey = key ^ 0x761c1c7ee6a8L;
            int componentHigh = (int) (componentKey >>> 48);
            int componentMid = (int) (componentKey << 16 >>> 48);
            int componentLow = (int) (componentKey << 32 >>> 32);
            // bindKey uses the same constant as setKey, and listenerKey the same constant as
            // changeKey, so each pair always holds equal values.
            long bindKey = key ^ 0x5adb3555e6e5L;
            int bindHigh = (int) (bindKey >>> 48);
            int bindMid = (int) (bindKey << 16 >>> 48);
            int bindLow = (int) (bindKey << 32 >>> 32);
            long listenerKey = key ^ 0x695f069f90f2L;
            long finishKey = key ^ 0x508aa3561ec7L;

            // first property: read, convert, store
            char setChar = (char) setHigh;
            short setShort = (short) setMid;
            // Each property goes through three steps: read a raw value from the source field, pass
            // it to a static converter, then store the result with a setter on this. The same
            // converter Method and the same setter Method serve both properties.
            Object firstProperty = mj.c(8476932262558880569L, key).get(null);
            Object source = mj.c(8384990002492391631L, key).get(this);
            Object[] args = mj.a((char) readHigh, (short) readMid, readLow);
            Method method = mj.d(8499205124286193324L, key);
            Object raw;
            try {
                raw = method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = mj.a(raw);
            method = mj.d(8489634107464724222L, key);
            Object value;
            try {
                value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The setter takes the property between the char and short parts, and the converted
            // value just before the int part. The later setter calls keep this same order.
            args = mj.a(setChar, setShort, firstProperty, value, setLow);
            method = mj.d(8453550345429658713L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The flag from v.u() is read once here and steers the branches further down. The
            // lambdas read their own flags each time they run.
            int flag = v.u();

            // second property: read, convert, store
            Object secondProperty = mj.c(8489964376165910145L, key).get(null);
            // The source field is read again instead of reusing the earlier value, so this read
            // sees any replacement the first setter call made.
            source = mj.c(8384990002492391631L, key).get(this);
            args = mj.a(secondReadKey);
            method = mj.d(8435638403254128405L, key);
            try {
                raw = method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = mj.a(raw);
            method = mj.d(8489634107464724222L, key);
            try {
                value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = mj.a((char) setHigh, (short) setMid, secondProperty, value, setLow);
            method = mj.d(8453550345429658713L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // factory creating a component for each target
            args = mj.a(
                    (char) factoryHigh,
                    mj.c(8384609134401662258L, key).get(null),
                    (short) factoryMid,
                    mj.c(8384711218223055135L, key).get(null),
                    factoryLow,
                    (Function<com.intellij.ide.u.T, lz>) entry -> {
                        // Called once for each target it is applied to. It creates a component
                        // through a factory read from this and returns that component. Before
                        // returning, when v.u() is nonzero at that moment and the component is an
                        // lA, it binds the component using a fixed key.
                        try {
                            long factoryLambdaKey = 80864477036138L;
                            long bindArgKey = factoryLambdaKey ^ 0x74644f38ed48L;
                            int lambdaFlag = v.u();
                            Object factory = mj.c(-4805160001437844317L, factoryLambdaKey).get(this);
                            Object[] createArgs = mj.a(entry);
                            Method create = mj.d(-4633561280071220977L, factoryLambdaKey);
                            lz made;
                            try {
                                made = (lz) create.invoke(factory, createArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // A zero flag returns the new component without the bind step.
                            if (lambdaFlag == 0) {
                                return made;
                            }
                            if (made instanceof lA) {
                                lA bindTarget = (lA) made;
                                Object[] bindArgs = mj.a(bindArgKey);
                                Method bind = mj.d(-4803378429745850790L, factoryLambdaKey);
                                try {
                                    bind.invoke(bindTarget, bindArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            return made;
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
            // The factory is passed with two static values and the split factoryKey. Nothing in
            // this method calls the function itself.
            method = mj.d(8480337215576812573L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // current target and its listeners
            Object holder = mj.c(8385013861357789740L, key).get(this);
            args = mj.a(targetKey);
            method = mj.d(8431674230667205041L, key);
            com.intellij.ide.u.T current;
            try {
                // current may be null. The branch below treats that case separately when the flag
                // is nonzero.
                current = (com.intellij.ide.u.T) method.invoke(holder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            boolean markReady;
            // With a nonzero flag and no current target, nothing is wired and the ready mark is
            // set at once. With a zero flag, listeners are always wired and the mark is set only
            // for a non-negative key. With a nonzero flag and a current target, the target is
            // first mapped through a lookup, then wired, and the mark is not set.
            if (flag != 0 && current == null) {
                markReady = true;
            } else {
                Object view = current;
                // With a nonzero flag the view comes from a lookup keyed by the current target.
                // With a zero flag the target object itself is used as the view.
                if (flag != 0) {
                    Object views = mj.c(8385114463557285294L, key).get(this);
                    args = mj.a(current);
                    method = mj.d(8556564196805445634L, key);
                    try {
                        view = method.invoke(views, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                lA panel = (lA) view;

                // Registers on the view a listener for pairs, together with two static values and
                // pairKey. Each pair it receives recomputes one Boolean property.
                args = mj.a(pairKey, mj.c(8490342760617491402L, key).get(null),
                        mj.c(8491618429826205853L, key).get(null), (Consumer<Pair>) pair -> {
                            try {
                                long pairLambdaKey = 520862131480L;
                                long checkKey = pairLambdaKey ^ 0x72f5667ad9beL;
                                long fallbackKey = pairLambdaKey ^ 0x16f30c2c4687L;
                                long applyKey = pairLambdaKey ^ 0x5e7462c6f49aL;
                                int applyHigh = (int) (applyKey >>> 48);
                                int applyMid = (int) (applyKey << 16 >>> 48);
                                int applyLow = (int) (applyKey << 32 >>> 32);
                                // The flag is read anew for every pair delivered, not once at
                                // registration.
                                int pairFlag = v.l();
                                lQ first = (lQ) pair.first;
                                com.intellij.licensing.N.r second = (com.intellij.licensing.N.r) pair.second;

                                v property = (v) mj.c(7472137705242266994L, pairLambdaKey).get(null);
                                Object candidate = first;
                                boolean checked = false;
                                if (pairFlag == 0) {
                                    Object[] checkArgs = mj.a(checkKey);
                                    Method check = mj.d(7471172220532526494L, pairLambdaKey);
                                    try {
                                        checked = (Boolean) check.invoke(first, checkArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!checked) {
                                        Object[] fallbackArgs = mj.a(fallbackKey);
                                        Method fallback = mj.d(7470652093049143319L, pairLambdaKey);
                                        try {
                                            candidate = fallback.invoke(first, fallbackArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                }
                                // When pairFlag is nonzero, checked stays false and candidate
                                // stays first, so enabled is first != null or second != null. When
                                // pairFlag is 0 and the check passes, enabled is second != null.
                                // When the check fails, enabled is true if the fallback returns
                                // non-null, and otherwise second != null.
                                boolean enabled = (!checked && candidate != null) || second != null;

                                // The result is stored into a statically read property through the
                                // setter on this, using the split applyKey.
                                Object[] applyArgs = mj.a(
                                        (char) applyHigh,
                                        (short) applyMid,
                                        property,
                                        Boolean.valueOf(enabled),
                                        applyLow
                                );
                                Method apply = mj.d(7434897555108150822L, pairLambdaKey);

                                try {
                                    apply.invoke(this, applyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                method = mj.d(8483519999109589265L, key);
                try {
                    method.invoke(panel, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                args = mj.a(
                        changeKey,
                        mj.c(8488641223123773940L, key).get(null),
                        (Consumer<com.intellij.ide.u.u.u>) change -> {
                            try {
                                long changeLambdaKey = 32358126996216L;
                                long changeArgKey = changeLambdaKey ^ 0x4360d1a1db7aL;
                                // Each change is forwarded, together with a static value, to a
                                // Method on this. The lambda uses a fixed key of its own.
                                Object[] changeArgs = mj.a(
                                        (char) ((int) (changeArgKey >>> 48)),
                                        (short) ((int) (changeArgKey << 16 >>> 48)),
                                        mj.c(5211420736244388971L, changeLambdaKey).get(null),
                                        change,
                                        (int) (changeArgKey << 32 >>> 32)
                                );
                                Method onChange = mj.d(5246151489252168134L, changeLambdaKey);

                                try {
                                    onChange.invoke(this, changeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                method = mj.d(8487989908869080330L, key);
                try {
                    method.invoke(panel, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // Reached only after wiring. For example, a zero flag with key 5 sets the mark,
                // while a nonzero flag never sets it on this path.
                markReady = key >= 0L && flag == 0;
            }

            if (markReady) {
                // Stores true into a statically read property through the same setter and setKey
                // parts used above.
                args = mj.a(
                        (char) setHigh,
                        (short) setMid,
                        mj.c(8488538764469575437L, key).get(null),
                        Boolean.valueOf(true),
                        setLow
                );
                method = mj.d(8453550345429658713L, key);
                try {
                    method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // available targets
            Object viewSource = mj.c(8385114463557285294L, key).get(this);
            // The argument array for this call comes from mj.d() called with no arguments.
            args = mj.d();
            method = mj.d(8556024939410384192L, key);
            Object available;
            try {
                available = method.invoke(viewSource, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A static Method turns the available targets into the List that is stored next and
            // used by the selection logic below.
            args = mj.a(available);
            method = mj.d(8384719969674776818L, key);
            List targets;
            try {
                targets = (List) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = mj.a((char) setHigh, (short) setMid, mj.c(8384838449016118060L, key).get(null), targets, setLow);
            method = mj.d(8453550345429658713L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // selected target, falling back to the current one or the first available
            Object selectionSource = mj.c(8385013861357789740L, key).get(this);
            // Reads the selected target through the same holder field that supplied the current
            // target.
            args = mj.a((char) selectionHigh, (short) selectionMid, selectionLow);
            method = mj.d(8434616011489815122L, key);
            com.intellij.ide.u.T selected;
            try {
                selected = (com.intellij.ide.u.T) method.invoke(selectionSource, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            boolean applySelection;
            if (flag != 0) {
                // With a nonzero flag, a positive key and a selected target, the target is kept
                // unless it is missing from targets and the static check on pluginKey and the
                // target returns true. In that case it is replaced by a statically read value. The
                // selection is always stored on this path.
                if (key > 0L && selected != null) {
                    args = mj.a(selected);
                    method = mj.d(8556320789557680812L, key);
                    boolean listed;
                    try {
                        listed = (Boolean) method.invoke(targets, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!listed) {
                        args = mj.a(pluginKey, selected);
                        method = mj.d(8384333497491986408L, key);
                        boolean replace;
                        try {
                            replace = (Boolean) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (replace) {
                            selected = (com.intellij.ide.u.T) mj.c(8434809597094695407L, key).get(null);
                        }
                    }
                    applySelection = true;
                } else {
                    // Otherwise the preferred value is current for a positive key and selected for
                    // zero or a negative key. When it is non-null, selected becomes current, but
                    // it is stored only for a positive key.
                    com.intellij.ide.u.T preferred = key > 0L ? current : selected;
                    if (preferred != null) {
                        selected = current;
                        applySelection = key > 0L;
                    } else if (key < 0L) {
                        applySelection = false;
                    } else {
                        args = mj.d();
                        method = mj.d(8557886244965827019L, key);
                        boolean empty;
                        try {
                            empty = (Boolean) method.invoke(targets, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Reached for key 0, or for a positive key with neither a selected nor a
                        // current target. An empty list stores the still-null selection. Otherwise
                        // the element at index 0 is taken, but it is stored only for a positive
                        // key, so key 0 stores nothing.
                        if (empty) {
                            applySelection = true;
                        } else {
                            args = mj.a(0);
                            method = mj.d(8505890885990091884L, key);
                            try {
                                selected = (com.intellij.ide.u.T) method.invoke(targets, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            applySelection = key > 0L;
                        }
                    }
                }
            } else if (key > 0L) {
                // A zero flag with a positive key always stores a selection, replaced by the
                // statically read value when the membership check returns true.
                Object head = targets;
                selected = (com.intellij.ide.u.T) head;
                args = mj.a(selected);
                method = mj.d(8556320789557680812L, key);
                boolean listed;
                try {
                    listed = (Boolean) method.invoke(targets, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (listed) {
                    selected = (com.intellij.ide.u.T) mj.c(8434809597094695407L, key).get(null);
                }
                applySelection = true;
            } else {
                // A zero flag with a key of zero or less stores no selection.
                applySelection = false;
            }

            if (applySelection) {
                // The selection, possibly null, goes into a statically read property through the
                // shared setter.
                args = mj.a((char) setHigh, (short) setMid, mj.c(8384711218223055135L, key).get(null), selected, setLow);
                method = mj.d(8453550345429658713L, key);
                try {
                    method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // level and component
            Object levelSource = mj.c(8385013861357789740L, key).get(this);
            args = mj.a(levelKey);
            method = mj.d(8384366870545533734L, key);
            com.intellij.ide.u.U.l6 level;
            try {
                // level is read through the same holder field and is used only by the bind step
                // below.
                level = (com.intellij.ide.u.U.l6) method.invoke(levelSource, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The component is created by a Method on this, from a static value and the split
            // componentKey.
            args = mj.a((char) componentHigh, (short) componentMid,
                    mj.c(8384609134401662258L, key).get(null), componentLow);
            method = mj.d(8499585612438452676L, key);
            Object created;
            try {
                created = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            lz component = (lz) created;

            boolean bindLevel;
            if (key > 0L) {
                if (flag == 0) {
                    // A positive key with a zero flag returns here. The level bind, the update
                    // listener registration and the final static call therefore run only for a
                    // nonzero flag or a key of zero or less.
                    return;
                }
                // For a positive key, binding needs the component to be an lA. For zero or a
                // negative key, it depends only on the flag.
                bindLevel = component instanceof lA;
            } else {
                bindLevel = flag != 0;
            }

            if (bindLevel) {
                // The level is bound with the split bindKey, which equals the split setKey.
                lA bindable = (lA) component;
                args = mj.a(
                        (char) bindHigh,
                        (short) bindMid,
                        mj.c(8484380130661683846L, key).get(null),
                        level,
                        bindLow
                );
                method = mj.d(8487876200526403364L, key);
                try {
                    method.invoke(bindable, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            args = mj.a(
                    listenerKey,
                    mj.c(8488204373615377246L, key).get(null),
                    (Consumer<com.intellij.ide.u.U.l3>) update -> {
                        try {
                            long updateKey = 5124415912084L;
                            long updateArgKey = updateKey ^ 0x7b111d180843L;
                            Object[] updateArgs = mj.a(
                                    (char) ((int) (updateArgKey >>> 48)),
                                    mj.c(8817907037313022165L, updateKey).get(null),
                                    (short) ((int) (updateArgKey << 16 >>> 48)),
                                    (Supplier<com.intellij.ide.u.U.q>) () -> {
                                        try {
                                            return (com.intellij.ide.u.U.q) mj.c(7639049103772394678L,
                                                    117871216257076L).get(null);
                                        } catch (Throwable thrown) {
                                            throw sneakyThrow(thrown);
                                        }
                                    },
                                    (int) (updateArgKey << 32 >>> 32)
                            );
                            Method applyUpdate = mj.d(8808936131137708917L, updateKey);

                            try {
                                applyUpdate.invoke(update, updateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            // The collection is read fresh for each update, so components added
                            // after registration also receive later updates.
                            Object components = mj.c(8912317253793446493L, updateKey).get(this);
                            Object[] valuesArgs = mj.d();
                            Method values = mj.d(8752137893627504580L, updateKey);

                            Collection collection;
                            try {
                                collection = (Collection) values.invoke(components, valuesArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            // Order follows the collection's iterator. An exception from one
                            // component is rethrown and stops delivery to the components after it.
                            collection.forEach((Consumer<lz>) item -> {
                                try {
                                    long itemKey = 34134743608905L;
                                    long itemArgKey = itemKey ^ 0x4106ba4fffcbL;
                                    Object[] itemArgs = mj.a(
                                            (char) ((int) (itemArgKey >>> 48)),
                                            (short) ((int) (itemArgKey << 16 >>> 48)),
                                            mj.c(7845889826264506992L, itemKey).get(null),
                                            update,
                                            (int) (itemArgKey << 32 >>> 32)
                                    );
                                    Method forward = mj.d(7846649005781306890L, itemKey);

                                    try {
                                        forward.invoke(item, itemArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            });
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
            method = mj.d(8497034757273283000L, key);

            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The last step is a static call with this and the current source field value, using
            // finishKey. The early return above skips it.
            args = mj.a(finishKey, this, mj.c(8384990002492391631L, key).get(this));
            method = mj.d(8384880850288979436L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns true when any descriptor in a plugin list, obtained from a static Method, has a
     * product code that a static matcher accepts against the target's code. An empty list gives
     * false.
     */
    private static boolean u(@NotNull long key, @NotNull com.intellij.ide.u.T target) {
        try {
            long pluginsKey = key ^ 0x7d7588b98e14L;
            Object[] args = mj.a(pluginsKey);
            Method method = mj.d(-5194282632105756925L, key);
            List plugins;
            try {
                // The list is fetched once per call. Its elements are cast to IdeaPluginDescriptor
                // inside the lambda.
                plugins = (List) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // compares each descriptor's product code with the target's code
            return ContainerUtil.exists(plugins, plugin -> {
                try {
                    // The lambda uses a fixed key of its own, so the code lookup and the matcher
                    // do not depend on the caller's key.
                    long codeKey = 46822771607414L;
                    long codeArgKey = codeKey ^ 0xc07890318a2L;
                    String productCode = ((IdeaPluginDescriptor) plugin).getProductCode();
                    Object[] codeArgs = mj.a(codeArgKey);
                    Method codeMethod = mj.d(5114900555475130688L, codeKey);
                    Object code;
                    try {
                        // The target's code is fetched again for every descriptor instead of once
                        // before the scan.
                        code = codeMethod.invoke(target, codeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] matchArgs = mj.a(productCode, code);
                    Method match = mj.d(5105812087084094268L, codeKey);
                    try {
                        // ContainerUtil.exists stops at the first true answer, so later
                        // descriptors are checked only while all earlier answers were false.
                        return (Boolean) match.invoke(null, matchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    @Override
    public void W(long key) {
        try {
            long linkKey = key ^ 0x77317372b891L;
            int linkHigh = (int) (linkKey >>> 48);
            int linkMid = (int) (linkKey << 16 >>> 48);
            int linkLow = (int) (linkKey << 32 >>> 32);
            long targetKey = key ^ 0x3c881040d487L;
            int targetHigh = (int) (targetKey >>> 48);
            int targetMid = (int) (targetKey << 16 >>> 48);
            int targetLow = (int) (targetKey << 32 >>> 32);
            long compareKey = key ^ 0x323f6301a0cL;
            int compareHigh = (int) (compareKey >>> 48);
            int compareMid = (int) (compareKey << 16 >>> 48);
            int compareLow = (int) (compareKey << 32 >>> 32);
            long urlKey = key ^ 0xad91f02fdfbL;
            int urlHigh = (int) (urlKey >>> 48);
            int urlMid = (int) (urlKey << 16 >>> 48);
            int urlLow = (int) (urlKey << 32 >>> 32);
            Object source = mj.c(5076892316884662252L, key).get(this);
            // The links object comes from a field of this, through a Method taking the three parts
            // of linkKey.
            Object[] args = mj.a(
                    (char) linkHigh,
                    (short) linkMid,
                    linkLow);
            Method method = mj.d(4959455956368547707L, key);

            com.intellij.ide.u.n links;
            try {
                links = (com.intellij.ide.u.n) method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // flag decides below whether the comparison result is inverted before the URL lookup.
            int flag = v.l();
            args = mj.a(
                    (char) targetHigh,
                    (short) targetMid,
                    mj.c(5076455054309143344L, key).get(null),
                    targetLow);
            // The target is created by a Method on this from a static value and the split
            // targetKey.
            method = mj.d(5177963647604100075L, key);
            Object created;
            try {
                created = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.u.T target = (com.intellij.ide.u.T) created;

            boolean same;
            try {
                args = mj.a(
                        target,
                        (char) compareHigh,
                        (short) compareMid,
                        compareLow);
                method = mj.d(5077040683695255202L, key);

                try {
                    // same starts as the Boolean answer of a Method on this for the target. When
                    // flag is 0 it is inverted, so an answer of true with flag 0 sends false
                    // onward.
                    same = (Boolean) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (flag == 0) {
                    same = !same;
                }
            } catch (IllegalStateException e) {
                // An IllegalStateException from the comparison is rethrown as itself through
                // unwrap, before the URL lookup runs.
                throw unwrap(e);
            }

            args = mj.a(
                    target,
                    (char) urlHigh,
                    (short) urlMid,
                    same,
                    urlLow);
            method = mj.d(5138313175845510516L, key);

            String url;
            try {
                // The links object receives the target, the final same value and the split urlKey,
                // in that parameter order.
                url = (String) method.invoke(links, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Unlike z, this opens the browser on the calling thread, right after the URL is
            // returned.
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Tells whether target equals the target currently held, looked up through a field of this
     * with a key derived from the three parts.
     */
    private boolean l(
            @NotNull com.intellij.ide.u.T target,
            char keyHigh,
            short keyMid,
            int keyLow
    ) {
        try {
            // Rebuilds the key as in V: 16 high bits, 16 middle bits, 32 low bits, with
            // sign-extension bits cleared.
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long lookupKey = key ^ 0x1b4389c7cea7L;

            Object source = mj.c(6664980112774728207L, key).get(this);
            Object[] args = mj.a(lookupKey);
            Method method = mj.d(6710392847301210514L, key);

            com.intellij.ide.u.T current;
            try {
                current = (com.intellij.ide.u.T) method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // equals is called on the non-null target, so a null current gives false. No current
            // target therefore means no match.
            return target.equals(current);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    /**
     * Returns its argument unchanged. Callers throw the result, so an IllegalStateException passes
     * through as the same object.
     */
    private static IllegalStateException unwrap(IllegalStateException e) {
        return e;
    }

    // decodes an entry of the string table once and caches the result
    private static String decodeString4(int indexKey, int charKey, int mask) {
        // The slot is the XOR of indexKey, mask and 0x59a2, cut to 16 bits. For example, indexKey
        // 0x59a3 with mask 0 gives slot 1. The table has twelve slots, so only combinations
        // landing in 0 to 11 index it.
        int index = ((indexKey) ^ (mask) ^ 0x59a2) & 0xffff;
        // Each slot is decoded once. Later calls return the cached interned string even when
        // charKey differs, so the first caller's charKey and mask fix the text of that slot.
        if (decodedStrings4[index] == null) {
            char[] chars = encodedStrings4[index].toCharArray();
            int seed;
            // The low byte of the stored first char selects a seed from a fixed mapping. Because
            // the value is masked to 0 to 255 and cases cover 0 to 254, only 255 reaches the
            // default.
            switch (chars[0] & 0xff) {
                case 0: {
                    seed = 0x4b;
                    break;
                }
                case 1: {
                    seed = 0xe6;
                    break;
                }
                case 2: {
                    seed = 0xce;
                    break;
                }
                case 3: {
                    seed = 0x07;
                    break;
                }
                case 4: {
                    seed = 0x34;
                    break;
                }
                case 5: {
                    seed = 0x0f;
                    break;
                }
                case 6: {
                    seed = 0xe2;
                    break;
                }
                case 7: {
                    seed = 0x61;
                    break;
                }
                case 8: {
                    seed = 0x6b;
                    break;
                }
                case 9: {
                    seed = 0x7b;
                    break;
                }
                case 10: {
                    seed = 0xd3;
                    break;
                }
                case 11: {
                    seed = 0x8a;
                    break;
                }
                case 12: {
                    seed = 0xa1;
                    break;
                }
                case 13: {
                    seed = 0xd8;
                    break;
                }
                case 14: {
                    seed = 0x27;
                    break;
                }
                case 15: {
                    seed = 0xdd;
                    break;
                }
                case 16: {
                    seed = 0x96;
                    break;
                }
                case 17: {
                    seed = 0xc7;
                    break;
                }
                case 18: {
                    seed = 0x72;
                    break;
                }
                case 19: {
                    seed = 0x89;
                    break;
                }
                case 20: {
                    seed = 0x35;
                    break;
                }
                case 21: {
                    seed = 0x9d;
                    break;
                }
                case 22: {
                    seed = 0xc3;
                    break;
                }
                case 23: {
                    seed = 0x5d;
                    break;
                }
                case 24: {
                    seed = 0x95;
                    break;
                }
                case 25: {
                    seed = 0x23;
                    break;
                }
                case 26: {
                    seed = 0x38;
                    break;
                }
                case 27: {
                    seed = 0xaf;
                    break;
                }
                case 28: {
                    seed = 0x55;
                    break;
                }
                case 29: {
                    seed = 0x64;
                    break;
                }
                case 30: {
                    seed = 0xab;
                    break;
                }
                case 31: {
                    seed = 0xc4;
                    break;
                }
                case 32: {
                    seed = 0x7f;
                    break;
                }
                case 33: {
                    seed = 0xe8;
                    break;
                }
                case 34: {
                    seed = 0x25;
                    break;
                }
                case 35: {
                    seed = 0xbc;
                    break;
                }
                case 36: {
                    seed = 0xc6;
                    break;
                }
                case 37: {
                    seed = 0xa0;
                    break;
                }
                case 38: {
                    seed = 0xcc;
                    break;
                }
                case 39: {
                    seed = 0x0a;
                    break;
                }
                case 40: {
                    seed = 0x42;
                    break;
                }
                case 41: {
                    seed = 0xf1;
                    break;
                }
                case 42: {
                    seed = 0x31;
                    break;
                }
                case 43: {
                    seed = 0x2d;
                    break;
                }
                case 44: {
                    seed = 0x1f;
                    break;
                }
                case 45: {
                    seed = 0x66;
                    break;
                }
                case 46: {
                    seed = 0xc8;
                    break;
                }
                case 47: {
                    seed = 0x6c;
                    break;
                }
                case 48: {
                    seed = 0x39;
                    break;
                }
                case 49: {
                    seed = 0xfb;
                    break;
                }
                case 50: {
                    seed = 0xf5;
                    break;
                }
                case 51: {
                    seed = 0xec;
                    break;
                }
                case 52: {
                    seed = 0x48;
                    break;
                }
                case 53: {
                    seed = 0x15;
                    break;
                }
                case 54: {
                    seed = 0x98;
                    break;
                }
                case 55: {
                    seed = 0x90;
                    break;
                }
                case 56: {
                    seed = 0xcf;
                    break;
                }
                case 57: {
                    seed = 0x36;
                    break;
                }
                case 58: {
                    seed = 0x1d;
                    break;
                }
                case 59: {
                    seed = 0x8b;
                    break;
                }
                case 60: {
                    seed = 0x6e;
                    break;
                }
                case 61: {
                    seed = 0x84;
                    break;
                }
                case 62: {
                    seed = 0x03;
                    break;
                }
                case 63: {
                    seed = 0xcd;
                    break;
                }
                case 64: {
                    seed = 0x81;
                    break;
                }
                case 65: {
                    seed = 0xd6;
                    break;
                }
                case 66: {
                    seed = 0xc1;
                    break;
                }
                case 67: {
                    seed = 0x10;
                    break;
                }
                case 68: {
                    seed = 0x12;
                    break;
                }
                case 69: {
                    seed = 0xac;
                    break;
                }
                case 70: {
                    seed = 0x1b;
                    break;
                }
                case 71: {
                    seed = 0x86;
                    break;
                }
                case 72: {
                    seed = 0xa2;
                    break;
                }
                case 73: {
                    seed = 0xf8;
                    break;
                }
                case 74: {
                    seed = 0x45;
                    break;
                }
                case 75: {
                    seed = 0x5c;
                    break;
                }
                case 76: {
                    seed = 0xb7;
                    break;
                }
                case 77: {
                    seed = 0x9b;
                    break;
                }
                case 78: {
                    seed = 0xa8;
                    break;
                }
                case 79: {
                    seed = 0xd0;
                    break;
                }
                case 80: {
                    seed = 0xc5;
                    break;
                }
                case 81: {
                    seed = 0x71;
                    break;
                }
                case 82: {
                    seed = 0x19;
                    break;
                }
                case 83: {
                    seed = 0x37;
                    break;
                }
                case 84: {
                    seed = 0xf3;
                    break;
                }
                case 85: {
                    seed = 0x60;
                    break;
                }
                case 86: {
                    seed = 0x01;
                    break;
                }
                case 87: {
                    seed = 0xf9;
                    break;
                }
                case 88: {
                    seed = 0x74;
                    break;
                }
                case 89: {
                    seed = 0x6a;
                    break;
                }
                case 90: {
                    seed = 0xe7;
                    break;
                }
                case 91: {
                    seed = 0x58;
                    break;
                }
                case 92: {
                    seed = 0x56;
                    break;
                }
                case 93: {
                    seed = 0x49;
                    break;
                }
                case 94: {
                    seed = 0x13;
                    break;
                }
                case 95: {
                    seed = 0x85;
                    break;
                }
                case 96: {
                    seed = 0xd9;
                    break;
                }
                case 97: {
                    seed = 0x1a;
                    break;
                }
                case 98: {
                    seed = 0x5b;
                    break;
                }
                case 99: {
                    seed = 0x3b;
                    break;
                }
                case 100: {
                    seed = 0x4f;
                    break;
                }
                case 101: {
                    seed = 0xb2;
                    break;
                }
                case 102: {
                    seed = 0x8d;
                    break;
                }
                case 103: {
                    seed = 0xca;
                    break;
                }
                case 104: {
                    seed = 0x2f;
                    break;
                }
                case 105: {
                    seed = 0x06;
                    break;
                }
                case 106: {
                    seed = 0xbf;
                    break;
                }
                case 107: {
                    seed = 0xfa;
                    break;
                }
                case 108: {
                    seed = 0x91;
                    break;
                }
                case 109: {
                    seed = 0xc0;
                    break;
                }
                case 110: {
                    seed = 0x24;
                    break;
                }
                case 111: {
                    seed = 0x99;
                    break;
                }
                case 112: {
                    seed = 0x7d;
                    break;
                }
                case 113: {
                    seed = 0x79;
                    break;
                }
                case 114: {
                    seed = 0x63;
                    break;
                }
                case 115: {
                    seed = 0xff;
                    break;
                }
                case 116: {
                    seed = 0x05;
                    break;
                }
                case 117: {
                    seed = 0x87;
                    break;
                }
                case 118: {
                    seed = 0x3f;
                    break;
                }
                case 119: {
                    seed = 0x1c;
                    break;
                }
                case 120: {
                    seed = 0x83;
                    break;
                }
                case 121: {
                    seed = 0xd2;
                    break;
                }
                case 122: {
                    seed = 0x30;
                    break;
                }
                case 123: {
                    seed = 0x04;
                    break;
                }
                case 124: {
                    seed = 0x4c;
                    break;
                }
                case 125: {
                    seed = 0xbe;
                    break;
                }
                case 126: {
                    seed = 0xc2;
                    break;
                }
                case 127: {
                    seed = 0xfc;
                    break;
                }
                case 128: {
                    seed = 0xb6;
                    break;
                }
                case 129: {
                    seed = 0xb4;
                    break;
                }
                case 130: {
                    seed = 0x0d;
                    break;
                }
                case 131: {
                    seed = 0x2e;
                    break;
                }
                case 132: {
                    seed = 0x75;
                    break;
                }
                case 133: {
                    seed = 0x77;
                    break;
                }
                case 134: {
                    seed = 0x0c;
                    break;
                }
                case 135: {
                    seed = 0xe9;
                    break;
                }
                case 136: {
                    seed = 0xb8;
                    break;
                }
                case 137: {
                    seed = 0x69;
                    break;
                }
                case 138: {
                    seed = 0xa3;
                    break;
                }
                case 139: {
                    seed = 0xdb;
                    break;
                }
                case 140: {
                    seed = 0xe5;
                    break;
                }
                case 141: {
                    seed = 0xe3;
                    break;
                }
                case 142: {
                    seed = 0x4e;
                    break;
                }
                case 143: {
                    seed = 0xdc;
                    break;
                }
                case 144: {
                    seed = 0x2a;
                    break;
                }
                case 145: {
                    seed = 0xb3;
                    break;
                }
                case 146: {
                    seed = 0x11;
                    break;
                }
                case 147: {
                    seed = 0x8c;
                    break;
                }
                case 148: {
                    seed = 0x67;
                    break;
                }
                case 149: {
                    seed = 0x26;
                    break;
                }
                case 150: {
                    seed = 0x8e;
                    break;
                }
                case 151: {
                    seed = 0xda;
                    break;
                }
                case 152: {
                    seed = 0x41;
                    break;
                }
                case 153: {
                    seed = 0xfe;
                    break;
                }
                case 154: {
                    seed = 0xb1;
                    break;
                }
                case 155: {
                    seed = 0x50;
                    break;
                }
                case 156: {
                    seed = 0x5f;
                    break;
                }
                case 157: {
                    seed = 0xad;
                    break;
                }
                case 158: {
                    seed = 0x3a;
                    break;
                }
                case 159: {
                    seed = 0x7a;
                    break;
                }
                case 160: {
                    seed = 0x00;
                    break;
                }
                case 161: {
                    seed = 0x28;
                    break;
                }
                case 162: {
                    seed = 0x29;
                    break;
                }
                case 163: {
                    seed = 0x80;
                    break;
                }
                case 164: {
                    seed = 0x3c;
                    break;
                }
                case 165: {
                    seed = 0x18;
                    break;
                }
                case 166: {
                    seed = 0x4d;
                    break;
                }
                case 167: {
                    seed = 0xe0;
                    break;
                }
                case 168: {
                    seed = 0x92;
                    break;
                }
                case 169: {
                    seed = 0x0e;
                    break;
                }
                case 170: {
                    seed = 0x32;
                    break;
                }
                case 171: {
                    seed = 0x47;
                    break;
                }
                case 172: {
                    seed = 0x9e;
                    break;
                }
                case 173: {
                    seed = 0x3e;
                    break;
                }
                case 174: {
                    seed = 0xc9;
                    break;
                }
                case 175: {
                    seed = 0x68;
                    break;
                }
                case 176: {
                    seed = 0x02;
                    break;
                }
                case 177: {
                    seed = 0x14;
                    break;
                }
                case 178: {
                    seed = 0xa4;
                    break;
                }
                case 179: {
                    seed = 0xf2;
                    break;
                }
                case 180: {
                    seed = 0x40;
                    break;
                }
                case 181: {
                    seed = 0x62;
                    break;
                }
                case 182: {
                    seed = 0xae;
                    break;
                }
                case 183: {
                    seed = 0x9c;
                    break;
                }
                case 184: {
                    seed = 0x76;
                    break;
                }
                case 185: {
                    seed = 0x0b;
                    break;
                }
                case 186: {
                    seed = 0xd5;
                    break;
                }
                case 187: {
                    seed = 0x2c;
                    break;
                }
                case 188: {
                    seed = 0x59;
                    break;
                }
                case 189: {
                    seed = 0xa7;
                    break;
                }
                case 190: {
                    seed = 0x93;
                    break;
                }
                case 191: {
                    seed = 0xb5;
                    break;
                }
                case 192: {
                    seed = 0xd7;
                    break;
                }
                case 193: {
                    seed = 0x09;
                    break;
                }
                case 194: {
                    seed = 0x6f;
                    break;
                }
                case 195: {
                    seed = 0x57;
                    break;
                }
                case 196: {
                    seed = 0xd1;
                    break;
                }
                case 197: {
                    seed = 0x20;
                    break;
                }
                case 198: {
                    seed = 0xa9;
                    break;
                }
                case 199: {
                    seed = 0x8f;
                    break;
                }
                case 200: {
                    seed = 0x78;
                    break;
                }
                case 201: {
                    seed = 0xef;
                    break;
                }
                case 202: {
                    seed = 0xf0;
                    break;
                }
                case 203: {
                    seed = 0x33;
                    break;
                }
                case 204: {
                    seed = 0x2b;
                    break;
                }
                case 205: {
                    seed = 0xed;
                    break;
                }
                case 206: {
                    seed = 0x3d;
                    break;
                }
                case 207: {
                    seed = 0xdf;
                    break;
                }
                case 208: {
                    seed = 0xd4;
                    break;
                }
                case 209: {
                    seed = 0x5a;
                    break;
                }
                case 210: {
                    seed = 0xf6;
                    break;
                }
                case 211: {
                    seed = 0xb0;
                    break;
                }
                case 212: {
                    seed = 0x17;
                    break;
                }
                case 213: {
                    seed = 0x97;
                    break;
                }
                case 214: {
                    seed = 0xa5;
                    break;
                }
                case 215: {
                    seed = 0xee;
                    break;
                }
                case 216: {
                    seed = 0x51;
                    break;
                }
                case 217: {
                    seed = 0x65;
                    break;
                }
                case 218: {
                    seed = 0x9f;
                    break;
                }
                case 219: {
                    seed = 0xaa;
                    break;
                }
                case 220: {
                    seed = 0x53;
                    break;
                }
                case 221: {
                    seed = 0xa6;
                    break;
                }
                case 222: {
                    seed = 0x73;
                    break;
                }
                case 223: {
                    seed = 0x08;
                    break;
                }
                case 224: {
                    seed = 0xeb;
                    break;
                }
                case 225: {
                    seed = 0x94;
                    break;
                }
                case 226: {
                    seed = 0x44;
                    break;
                }
                case 227: {
                    seed = 0x6d;
                    break;
                }
                case 228: {
                    seed = 0x54;
                    break;
                }
                case 229: {
                    seed = 0x9a;
                    break;
                }
                case 230: {
                    seed = 0x82;
                    break;
                }
                case 231: {
                    seed = 0x16;
                    break;
                }
                case 232: {
                    seed = 0x88;
                    break;
                }
                case 233: {
                    seed = 0x43;
                    break;
                }
                case 234: {
                    seed = 0xde;
                    break;
                }
                case 235: {
                    seed = 0xbd;
                    break;
                }
                case 236: {
                    seed = 0x1e;
                    break;
                }
                case 237: {
                    seed = 0x22;
                    break;
                }
                case 238: {
                    seed = 0x70;
                    break;
                }
                case 239: {
                    seed = 0x7e;
                    break;
                }
                case 240: {
                    seed = 0x46;
                    break;
                }
                case 241: {
                    seed = 0xbb;
                    break;
                }
                case 242: {
                    seed = 0xba;
                    break;
                }
                case 243: {
                    seed = 0xfd;
                    break;
                }
                case 244: {
                    seed = 0xcb;
                    break;
                }
                case 245: {
                    seed = 0xe4;
                    break;
                }
                case 246: {
                    seed = 0x4a;
                    break;
                }
                case 247: {
                    seed = 0xb9;
                    break;
                }
                case 248: {
                    seed = 0x52;
                    break;
                }
                case 249: {
                    seed = 0x21;
                    break;
                }
                case 250: {
                    seed = 0x7c;
                    break;
                }
                case 251: {
                    seed = 0xf4;
                    break;
                }
                case 252: {
                    seed = 0xe1;
                    break;
                }
                case 253: {
                    seed = 0x5e;
                    break;
                }
                case 254: {
                    seed = 0xf7;
                    break;
                }
                default: {
                    seed = 0xea;
                    break;
                }
            }
            // charKey and mask are combined once. Their low byte feeds the even-position key and
            // their second byte the odd-position key.
            int combined = charKey ^ mask;
            // Subtraction modulo 256: a low byte of 0x10 with seed 0x20 gives -0x10, and adding
            // 0x100 makes it 0xF0.
            int evenKey = ((combined & 0xff) - seed);
            if (evenKey < 0) {
                evenKey += 0x100;
            }
            // Uses bits 8 to 15 of the combined value, wrapped into 0 to 255 the same way.
            int oddKey = (((combined & 0xffff) >>> 8) - seed);
            if (oddKey < 0) {
                oddKey += 0x100;
            }
            // Even positions use evenKey and odd positions use oddKey. After each char, its key
            // rotates its 8 bits right by 3 and XORs in the just-decoded char. For example, key
            // 0x01 with decoded char 0x05 becomes 0x20 ^ 0x05 = 0x25. Each char depends on the
            // earlier ones in its lane, so decoding must run left to right.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // The result is interned and stored in the slot, which the null test above then treats
            // as decoded.
            decodedStrings4[index] = new String(chars).intern();
        }
        return decodedStrings4[index];
    }

    // rethrows checked exceptions from reflective calls without declaring them
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased, so nothing is checked at run time and thrown leaves as it is,
        // checked or not. The RuntimeException return type lets callers write throw
        // sneakyThrow(t), so the compiler sees every path end.
        throw (E) thrown;
    }

    /**
     * Twelve entries filled by the static initializer. decodeString4 reads them by slot.
     */
    private static final String[] encodedStrings4;
    /**
     * Cache parallel to encodedStrings4. A slot stays null until decodeString4 first decodes it.
     */
    private static final String[] decodedStrings4;

    // unpacks the string table in two blocks, each chunk prefixed by its length
    static {
        // Twelve slots in all. Both blocks together must produce at most twelve chunks, or the
        // store into decoded fails with an index error.
        String[] decoded = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk's length is given directly as 43. Later lengths are read from the char
        // that follows each chunk.
        int chunkLength = '+';
        // position starts at -1 because it is incremented before each chunk is read. For later
        // chunks, that increment steps past the length char.
        int position = -1;
        int key = 94;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The XOR mask cycles through seven values by index and is combined with the block
                // key. For example, index 0 with key 94 XORs by 94 ^ 0x25 = 0x7b, and index 7 uses
                // the same mask again.
                switch (index % 7) {
                    case 0: {
                        mask = 0x25;
                        break;
                    }
                    case 1: {
                        mask = 0x66;
                        break;
                    }
                    case 2: {
                        mask = 0x55;
                        break;
                    }
                    case 3: {
                        mask = 0x02;
                        break;
                    }
                    case 4: {
                        mask = 0x74;
                        break;
                    }
                    case 5: {
                        mask = 0x63;
                        break;
                    }
                    default: {
                        mask = 0x0f;
                        break;
                    }
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // position now points at the next chunk's length char, if the block has one.
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // When the first block is used up, the loop resets to a second block whose first chunk
            // length is 16 and whose key is 73. When the second block is used up, the loop stops.
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0010';
            position = -1;
            key = 73;
            lastBlock = true;
        }
        // The chunks decoded here become the stored entries that decodeString4 decodes further on
        // demand.
        encodedStrings4 = decoded;
        decodedStrings4 = new String[12];
        // Created after both tables, within the same class initialization, so the logger is set
        // before any instance method can run.
        n = Logger.getInstance(M.class);
    }

}
