/*
 * Builds and wires a UI binding through calls that are all resolved at run time: each target field
 * or method is fetched from MethodLookup by a numeric id plus a key, then read or invoked. The
 * constructor packs its mode and handle into one 64-bit key, derives per-call keys from it by XOR,
 * and registers merge and listener lambdas, mapping functions and initial values on this instance
 * in a fixed order. The static helpers wrap, resolve and describe are handed to those mappings or
 * invoked from them, and update pushes a fresh value into a shared static slot. Every failure is
 * unwrapped from InvocationTargetException and rethrown unchecked through sneakyThrow, and text
 * for argument errors comes from a table that the static initializer fills and decode caches.
 */
package com.intellij.ide.bridge.reflect;

import com.intellij.account.model.Node2;
import com.intellij.ide.bridge.ActionResult;
import com.intellij.ide.bridge.Item2;
import com.intellij.ide.bridge.NodeHolder;
import com.intellij.ide.dialogs.BaseComponent;
import com.intellij.ide.dialogs.Callback;
import com.jetbrains.codeWithMe.model.MethodLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract base that inherits listener registration from RemoteListenerRegistry. The constructor
 * does all the wiring, so a subclass gets a fully bound instance once super returns, and every
 * later call relies on the owner field set here.
 */
public abstract class ReflectiveBinder extends RemoteListenerRegistry {
    /**
     * Callback that owns this binding. Set once in the constructor before any reflective step
     * runs, and captured by the description lambda so each item is described against the same
     * owner.
     */
    protected final Callback owner;
    private boolean initialized;
    /**
     * Encoded entries filled once by the static initializer; decode reads an entry, decodes it and
     * never writes back here, so this array stays as built.
     */
    private static final String[] stringTable;
    /**
     * Lazily filled cache, parallel to stringTable and the same length, holding decoded text. A
     * null slot means that entry has not yet been decoded; decode fills it on first use.
     */
    private static final String[] decodedStrings2;

    /**
     * The three reference parameters must not be null; bindingMode and sobjectHandle are only
     * combined into keys that select and authorise the later calls. The body runs a fixed
     * sequence: two init calls, a clear, a merge registration, a state listener, a wrap mapping, a
     * second clear, a callback listener, a runnable mapping, the item assignment, a description
     * mapping and finally the inverted-flag update.
     */
    protected ReflectiveBinder(@NotNull Item2 itemProvider, @NotNull char bindingMode, @NotNull Callback owner, @NotNull
        BaseComponent interactiveParent, @NotNull long sobjectHandle) {
        // Packs the char into the top 16 bits and the low 48 bits of the handle below it. For
        // example bindingMode 1 and handle 5 give 0x0001000000000005; any bits of the handle above
        // bit 47 are dropped by the shift pair.
        long key = (long) bindingMode << 48 | sobjectHandle << 16 >>> 16;
        // Each derived key is the packed key XORed with its own fixed constant, so a single pair
        // of constructor arguments yields a distinct key per kind of call (super, init, assign,
        // merge, listen, map).
        long superKey = key ^ 0x2c6831c16642L;
        long initKey = key ^ 0x6187dfe70a9fL;
        long assignKey = key ^ 0x77b7e7a36888L;
        long mergeKey = key ^ 0x5c6e521e4390L;
        long listenKey = key ^ 0x5ac592affa9L;
        long mapKey = key ^ 0x5fb2f98cc2L;
        int mapKeyHigh = (int) (mapKey >>> 48);
        long mapKeyLow = mapKey << 16 >>> 16;
        // Captured once here so every branch that depends on the flag, including the inverted-flag
        // decision at the end, sees the same value even if FeatureFlags changes during
        // construction.
        boolean active = FeatureFlags.isActive();
        // Each null check passes the parameter index (0, 1 or 2) so the thrown message can name
        // the offending argument; the checks run before super so a bad argument fails before the
        // parent is touched.
        if (itemProvider == null) {
            throwBadArguments(0);
        }
        if (owner == null) {
            throwBadArguments(1);
        }
        if (interactiveParent == null) {
            throwBadArguments(2);
        }
        // The parent receives only the derived superKey, never the raw mode or handle.
        super(interactiveParent, superKey);
        // Everything below goes through reflection; the catch at the end funnels any Throwable,
        // checked or not, through sneakyThrow so the constructor needs no throws clause.
        try {
            this.owner = owner;
            // Reads a static field by id and passes its value, a null and initKey as the arguments
            // for the first init call on this.
            Object[] initArgs = MethodLookup.args(MethodLookup.findField(-8086463264596710326L, key).get(null), null,
                    initKey);
            Method initMethod = MethodLookup.findMethod(-8085414179683554501L, key);
            try {
                initMethod.invoke(this, initArgs);
            } catch (InvocationTargetException e) {
                // Rethrowing the target exception keeps the callee's own exception type and
                // message rather than the reflective wrapper, so callers see the same failure they
                // would see from a direct call.
                throw e.getTargetException();
            }
            // Same method id as the first init call but a different static field, so the one
            // method is applied to two distinct targets in this order.
            Object[] secondInitArgs = MethodLookup.args(MethodLookup.findField(-8084058341450328991L, key).get(null),
                    null, initKey);
            Method secondInitMethod = MethodLookup.findMethod(-8085414179683554501L, key);
            try {
                secondInitMethod.invoke(this, secondInitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Assign call with a null value; it runs after both init calls, so whatever slot this
            // field names starts empty before the merge and listeners are registered.
            Object[] clearArgs = MethodLookup.args(MethodLookup.findField(-8087773194841116323L, key).get(null),
                    assignKey, null);
            Method assignMethod = MethodLookup.findMethod(-8105837512397137960L, key);
            try {
                assignMethod.invoke(this, clearArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Registers a merge over two fields with a third as the destination. The lambda keeps
            // the newest non-null state: with previous A and current B it returns B and sets the
            // instance flag true; with previous A and current null it returns A and sets the flag
            // false.
            Object[] mergeArgs = MethodLookup.args(MethodLookup.findField(-8083074603949099157L, key).get(null),
                    MethodLookup.findField(-8084058341450328991L, key).get(null),
                    MethodLookup.findField(-8086463264596710326L, key).get(null), mergeKey,
                    (BiFunction<BindingState, BindingState, BindingState>) (previous, current) -> {
                try {
                    long lambdaKey = 91614332622385L;
                    boolean enabled = FeatureFlags.isActive();
                    // With the feature flag off the merge degrades to plain replacement and leaves
                    // the instance flag untouched.
                    if (!enabled) {
                        return current;
                    }
                    if (current != null) {
                        // Records on this instance that a fresh non-null state arrived; the state
                        // listener below reads that same flag.
                        MethodLookup.findField(-7671438336233254884L, lambdaKey).setBoolean(this, true);
                        return current;
                    }
                    MethodLookup.findField(-7671438336233254884L, lambdaKey).setBoolean(this, false);
                    return previous;
                } catch (Throwable thrown) {
                    // Lambdas cannot declare checked exceptions, so any failure is rethrown
                    // unchecked without wrapping.
                    throw sneakyThrow(thrown);
                }
            });
            Method mergeMethod = MethodLookup.findMethod(-8124933749865145018L, key);
            try {
                mergeMethod.invoke(this, mergeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Listener on the merged state. It acts only when the state becomes null, choosing a
            // mode from two static FeatureFlags values according to the boolean the merge lambda
            // last wrote.
            Object[] stateListenerArgs = MethodLookup.args(
                    MethodLookup.findField(-8083074603949099157L, key).get(null), listenKey,
                    (Consumer<BindingState>) state -> {
                try {
                    long lambdaKey = 76698789553398L;
                    long applyKey = lambdaKey ^ 0x49000633a3ebL;
                    if (state != null) {
                        // A non-null state needs no action; only a transition to null triggers the
                        // call below.
                        return;
                    }
                    FeatureFlags mode;
                    // True means the last merge saw a non-null current value, so the first mode is
                    // used; otherwise the second.
                    if (MethodLookup.findField(2832348452096795355L, lambdaKey).getBoolean(this)) {
                        mode = (FeatureFlags) MethodLookup.findField(2788629798432474430L, lambdaKey).get(null);
                    } else {
                        mode = (FeatureFlags) MethodLookup.findField(2790981911466835221L, lambdaKey).get(null);
                    }
                    // The chosen mode, a null and a key derived from the lambda's own key become
                    // the arguments for the call on this.
                    Object[] lambdaArgs = MethodLookup.args(mode, null, applyKey);
                    Method lambdaMethod = MethodLookup.findMethod(2791948247707058767L, lambdaKey);
                    try {
                        lambdaMethod.invoke(this, lambdaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // Registration happens after the merge so the listener observes merged values rather
            // than raw ones.
            Method listenMethod = MethodLookup.findMethod(-8098636729018247841L, key);
            try {
                listenMethod.invoke(this, stateListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Installs a mapping from one field into another using this::wrap; the split key
            // halves go first and last, matching the argument order of the mapping method.
            Object[] wrapArgs = MethodLookup.args((char) mapKeyHigh,
                    MethodLookup.findField(-8089249055952337923L, key).get(null),
                    MethodLookup.findField(-8085454286366011680L, key).get(null),
                    (Function<Item2, Callback2>) this::wrap, mapKeyLow);
            Method mapMethod = MethodLookup.findMethod(-8081910921710284364L, key);
            try {
                mapMethod.invoke(this, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Clears a second slot, the same one later used as the source of the runnable mapping,
            // before its listener and mapping are attached.
            Object[] secondClearArgs = MethodLookup.args(MethodLookup.findField(-8085542983141122324L, key).get(null),
                    assignKey, null);
            Method secondAssignMethod = MethodLookup.findMethod(-8105837512397137960L, key);
            try {
                secondAssignMethod.invoke(this, secondClearArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Listener on the wrapped callbacks. It may stop early after a check on the callback,
            // may replace the callback with a derived result, and then performs an assign on this
            // whenever that result is non-null.
            Object[] callbackListenerArgs = MethodLookup.args(
                    MethodLookup.findField(-8089249055952337923L, key).get(null), listenKey,
                    (Consumer<Callback2>) callback -> {
                try {
                    long lambdaKey = 92272564324166L;
                    long checkKey = lambdaKey ^ 0x219ad30db4efL;
                    int checkKeyHigh = (int) (checkKey >>> 48);
                    long checkKeyLow = checkKey << 16 >>> 16;
                    long resultKey = lambdaKey ^ 0x7560a6f3d2e3L;
                    long assignResultKey = lambdaKey ^ 0x491a0b07a24cL;
                    // When the inverted flag is set the check and the replacement are skipped and
                    // the callback itself is treated as the result.
                    boolean skipCheck = FeatureFlags.isInverted();
                    Object result = callback;
                    if (!skipCheck) {
                        // The check receives its key split into a char and a 48-bit long, the same
                        // packing scheme the constructor uses.
                        Object[] checkArgs = MethodLookup.args((char) checkKeyHigh, checkKeyLow);
                        Method checkMethod = MethodLookup.findMethod(4973940862508419413L, lambdaKey);
                        boolean done;
                        try {
                            done = (Boolean) checkMethod.invoke(result, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // A true check ends the listener with nothing assigned.
                        if (done) {
                            return;
                        }
                        Object[] resultArgs = MethodLookup.args(resultKey);
                        Method resultMethod = MethodLookup.findMethod(5006243808331645036L, lambdaKey);
                        try {
                            // The derived result replaces the callback, so a null here suppresses
                            // the assign below.
                            result = resultMethod.invoke(callback, resultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    try {
                        // Any non-null result triggers an assign on this of a null value into a
                        // static-field slot, keyed by assignResultKey.
                        if (result != null) {
                            Object[] lambdaArgs = MethodLookup.args(
                                    MethodLookup.findField(4976019998622110760L, lambdaKey).get(null),
                                    assignResultKey, null);
                            Method lambdaMethod = MethodLookup.findMethod(4991810377989528860L, lambdaKey);
                            try {
                                lambdaMethod.invoke(this, lambdaArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        // unwrap returns its argument unchanged, so the same
                        // IllegalArgumentException propagates.
                        throw unwrap(e);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // Second registration through the same listen method, this time on the
            // wrapped-callback field.
            Method secondListenMethod = MethodLookup.findMethod(-8098636729018247841L, key);
            try {
                secondListenMethod.invoke(this, callbackListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Maps nodes to Runnables: a null node maps to a null Runnable, any other node to a
            // Runnable that invokes a method on this with a derived key. The Runnable does not
            // capture the node itself.
            Object[] runnableArgs = MethodLookup.args((char) mapKeyHigh,
                    MethodLookup.findField(-8214284053797880871L, key).get(null),
                    MethodLookup.findField(-8085542983141122324L, key).get(null),
                    (Function<Node2, Runnable>) node -> {
                long lambdaKey = 11427568826474L;
                try {
                    return node != null ? (() -> {
                        try {
                            long runKey = 114082041963566L;
                            Object[] runArgs = MethodLookup.args(runKey ^ 0x7ddc40d6e329L);
                            Method runMethod = MethodLookup.findMethod(2852783684762530431L, runKey);
                            try {
                                runMethod.invoke(this, runArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }) : null;
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
            }, mapKeyLow);
            Method secondMapMethod = MethodLookup.findMethod(-8081910921710284364L, key);
            try {
                secondMapMethod.invoke(this, runnableArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The provided item is stored only after all mappings and listeners exist, so the
            // mappings that read this field see it on their first evaluation.
            Object[] itemArgs = MethodLookup.args(MethodLookup.findField(-8085454286366011680L, key).get(null),
                    assignKey, itemProvider);
            Method thirdAssignMethod = MethodLookup.findMethod(-8105837512397137960L, key);
            try {
                thirdAssignMethod.invoke(this, itemArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Maps each item to a String through a static method that receives the item, a derived
            // key and the owner from the constructor.
            Object[] describeArgs = MethodLookup.args((char) mapKeyHigh,
                    MethodLookup.findField(-8082691462667312591L, key).get(null),
                    MethodLookup.findField(-8085454286366011680L, key).get(null),
                    (Function<Item2, String>) item -> {
                try {
                    long lambdaKey = 135797557653787L;
                    Object[] lambdaArgs = MethodLookup.args(item, lambdaKey ^ 0x7b28dcc57bfbL, owner);
                    Method lambdaMethod = MethodLookup.findMethod(8260261112560266133L, lambdaKey);
                    try {
                        return (String) lambdaMethod.invoke(null, lambdaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, mapKeyLow);
            Method thirdMapMethod = MethodLookup.findMethod(-8081910921710284364L, key);
            try {
                thirdMapMethod.invoke(this, describeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Only when ActionResult reports a current result is the global inverted flag touched;
            // otherwise it keeps its prior value.
            if (ActionResult.current() != null) {
                boolean inverted;
                try {
                    // The flag starts from the isActive value captured at entry and is negated
                    // when the mode check holds, then written globally.
                    inverted = active;
                    if (bindingMode >= '\0') {
                        inverted = !inverted;
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
                FeatureFlags.setInverted(inverted);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Turns an item into a Callback2 in three steps: a static lookup that takes the item, a
     * derived key and an instance field value, then a static wrap of the found object. Used as the
     * wrap mapping installed by the constructor.
     */
    protected final Callback2<Node2> wrap(@NotNull Item2 nodeProxy) {
        try {
            long key = 15771481594600L;
            long lookupKey = key ^ 0x4e596ef788aaL;
            boolean active = FeatureFlags.isActive();
            Item2 item = nodeProxy;
            // The null report runs only when the feature flag is active, passing index 3, one of
            // the values throwBadArguments switches on.
            if (active) {
                if (item == null) {
                    Object[] reportArgs = MethodLookup.args(3);
                    Method reportMethod = MethodLookup.findMethod(-2787579993032378366L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Reassigned to the parameter after the report, so the lookup always uses
                // nodeProxy whatever the branch did.
                item = nodeProxy;
            }
            // The third argument is read from this instance, so the lookup depends on state set up
            // by the constructor.
            Object[] lookupArgs = MethodLookup.args(item, lookupKey,
                    MethodLookup.findField(-2836691026801115932L, key).get(this));
            Method lookupMethod = MethodLookup.findMethod(-2848608869504507350L, key);
            Object found;
            try {
                found = lookupMethod.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The found object, possibly null, is passed straight to the static wrap; its result
            // is cast to Callback2.
            Object[] wrapArgs = MethodLookup.args(found);
            Method wrapMethod = MethodLookup.findMethod(-2834896351981585283L, key);
            try {
                return (Callback2) wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Resolves an item to a Node2 through the owner: a request on the owner, a static adapt, a
     * mapping that pulls a Node2 from each NodeHolder, and a final call with a null argument that
     * yields the result. The key selects each member and is also split for the request.
     */
    @Nullable
    public static Node2 resolve(@NotNull Item2 nodeProxy, @NotNull long key, @NotNull Callback owner) {
        try {
            // Example of the split: a lookupKey of 0x0002000000000007 gives a high part of 2
            // passed as a char and a low part of 7.
            long lookupKey = key ^ 0x7083fba27256L;
            int lookupKeyHigh = (int) (lookupKey >>> 48);
            long lookupKeyLow = lookupKey << 16 >>> 16;
            boolean active = FeatureFlags.isActive();
            try {
                // A null item is reported with index 4 before anything else; whether that returns
                // or throws is up to the reported method.
                if (nodeProxy == null) {
                    Object[] reportArgs = MethodLookup.args(4);
                    Method reportMethod = MethodLookup.findMethod(5907254427460710568L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            // result starts as the owner and is replaced only on the active path by the value from
            // the final call.
            Object result = owner;
            if (active) {
                if (result == null) {
                    Object[] reportArgs = MethodLookup.args(5);
                    Method reportMethod = MethodLookup.findMethod(5907254427460710568L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The request goes to the owner instance, not a static method, so the owner must
                // be non-null by this point.
                Object[] requestArgs = MethodLookup.args((char) lookupKeyHigh, nodeProxy, lookupKeyLow);
                Method requestMethod = MethodLookup.findMethod(6028427454302371551L, key);
                Object request;
                try {
                    request = requestMethod.invoke(owner, requestArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] adaptArgs = MethodLookup.args(request);
                Method adaptMethod = MethodLookup.findMethod(5794721185802122273L, key);
                Object adapted;
                try {
                    adapted = adaptMethod.invoke(null, adaptArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Each NodeHolder is turned into a Node2 by a method on the holder called with a
                // fixed derived key.
                Object[] mapArgs = MethodLookup.args((Function<NodeHolder, Node2>) holder -> {
                    try {
                        long holderKey = 112946957877722L;
                        Object[] holderArgs = MethodLookup.args(holderKey ^ 0x370f95b4ee93L);
                        Method holderMethod = MethodLookup.findMethod(-9176041416321785122L, holderKey);
                        try {
                            return (Node2) holderMethod.invoke(holder, holderArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method mapMethod = MethodLookup.findMethod(5794630483511150454L, key);
                Object mapped;
                try {
                    mapped = mapMethod.invoke(adapted, mapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The final call gets a single null argument; its return value, which may be null,
                // becomes the result.
                Object[] resultArgs = MethodLookup.args(null);
                Method resultMethod = MethodLookup.findMethod(5829410165572673199L, key);
                try {
                    result = resultMethod.invoke(mapped, resultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (Node2) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Asks the owner for a text for the item, passing a derived key first and the item second. The
     * item may be null; only the owner is checked.
     */
    protected static String describe(Item2 nodeProxy, @NotNull long key, @NotNull Callback owner) {
        try {
            long describeKey = key ^ 0x6ad93d93388L;
            boolean inverted = FeatureFlags.isInverted();
            Callback target = owner;
            // The null-owner report, with index 6, is skipped when the inverted flag is set.
            if (!inverted) {
                if (target == null) {
                    Object[] reportArgs = MethodLookup.args(6);
                    Method reportMethod = MethodLookup.findMethod(673437896383227914L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                target = owner;
            }
            // Argument order here is key then item, the reverse of the lambda in the constructor.
            Object[] describeArgs = MethodLookup.args(describeKey, nodeProxy);
            Method describeMethod = MethodLookup.findMethod(640601458307758230L, key);
            try {
                return (String) describeMethod.invoke(target, describeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Recomputes a node from one static slot, converts it, stores the result into another slot,
     * then clears the source slot. The target field is read first so the write goes to the slot as
     * it was at entry.
     */
    private void update(long key) {
        try {
            // Two keys derive from the parameter: nodeKey, split for the node call, and assignKey,
            // shared by both assign calls.
            long nodeKey = key ^ 0x3c49e915cb01L;
            int nodeKeyHigh = (int) (nodeKey >>> 48);
            long nodeKeyLow = nodeKey << 16 >>> 16;
            long assignKey = key ^ 0xec612c220dL;
            Object target = MethodLookup.findField(-4235563379340392072L, key).get(null);
            Object[] nodeArgs = MethodLookup.args((char) nodeKeyHigh,
                    MethodLookup.findField(-4229137174907857815L, key).get(null), nodeKeyLow);
            Method nodeMethod = MethodLookup.findMethod(-4244365768368139465L, key);
            Object node;
            try {
                // The node comes from a method on this that gets the split key around the source
                // field value.
                node = nodeMethod.invoke(this, nodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The cast to Node2 fails fast with ClassCastException if the call returned another
            // type.
            Object[] convertArgs = MethodLookup.args((Node2) node);
            Method convertMethod = MethodLookup.findMethod(-4231280781330734702L, key);
            Object converted;
            try {
                converted = convertMethod.invoke(null, convertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Writes the converted value into the target read at the start.
            Object[] assignArgs = MethodLookup.args(target, assignKey, converted);
            Method assignMethod = MethodLookup.findMethod(-4249373979870552739L, key);
            try {
                assignMethod.invoke(this, assignArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Clearing happens last, after the converted value is stored, so the source is never
            // empty while the target still holds the old value.
            Object[] clearArgs = MethodLookup.args(MethodLookup.findField(-4229137174907857815L, key).get(null),
                    assignKey, null);
            Method clearMethod = MethodLookup.findMethod(-4249373979870552739L, key);
            try {
                clearMethod.invoke(this, clearArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Throws for a null argument; the index identifies the parameter.
    private static void throwBadArguments(int i) {
        long key = 37676010972630L;
        boolean inverted = FeatureFlags.isInverted();
        // The format string and its parts are taken from decode with fixed ids; the third argument
        // is the low 32 bits of the local key.
        String format = decode(-557833920 - 18987, 557833920 + 24130, (int) key);
        Object[] formatArgs = new Object[3];
        // With the inverted flag set, the first and third format arguments stay null and
        // String.format prints them as null.
        if (!inverted) {
            // Index 0 falls to the default branch. Indices 3 and 4 share one text, as do 5 and 6.
            switch (i) {
                case 1:
                    formatArgs[0] = decode(-557833920 - 18985, -557833920 + -(char) -30156, (int) key);
                    break;
                case 2:
                    formatArgs[0] = decode(-557833920 - 18986, -557833920 - 11506, (int) key);
                    break;
                case 3:
                case 4:
                    formatArgs[0] = decode(-557833920 - 18991, 557833920 + 31297, (int) key);
                    break;
                case 5:
                case 6:
                    formatArgs[0] = decode(-557833920 - 18992, 557833920 + 22708, (int) key);
                    break;
                default:
                    formatArgs[0] = decode(-557833920 - 18988, -557833920 + -(char) -28538, (int) key);
                    break;
            }
        }
        // The middle argument is the same for every index.
        formatArgs[1] = decode(-557833920 - 18989, 557833920 + 18079, (int) key);
        if (!inverted) {
            // This grouping differs from the first switch: 4 pairs with 5 here, and 0, 1 and 2 all
            // take the default. For index 4 the first switch uses the 3/4 branch and this one the
            // 4/5 branch.
            switch (i) {
                case 3:
                    formatArgs[2] = decode(-557833920 - 18979, 557833920 + 13603, (int) key);
                    break;
                case 4:
                case 5:
                    formatArgs[2] = decode(-557833920 - 18980, 557833920 + 32679, (int) key);
                    break;
                case 6:
                    formatArgs[2] = decode(-557833920 - 18977, 557833920 + 19037, (int) key);
                    break;
                default:
                    formatArgs[2] = decode(-557833920 - 18990, 557833920 + (char) -26827, (int) key);
                    break;
            }
        }
        // Always throws, so callers never get control back from this method.
        throw new IllegalArgumentException(String.format(format, formatArgs));
    }

    /**
     * Identity helper that returns the exception it is given, letting catch blocks write throw
     * unwrap(e) and rethrow the same object.
     */
    private static IllegalArgumentException unwrap(IllegalArgumentException e) {
        return e;
    }

    // Decodes and caches the table entry selected by the given keys.
    private static String decode(int id, int salt, int key) {
        String value;
        // The slot is the low 16 bits of key XOR id XOR a constant; each call site passes a fixed
        // id so it always reads the same entry.
        int index = (key ^ id ^ -3389) & 65535;
        // Decoding runs once per slot; later calls return the cached, interned String.
        if(ReflectiveBinder.decodedStrings2[index] == null) {
            char[] chars = ReflectiveBinder.stringTable[index].toCharArray();
            int seed = 3;
            // The low byte of the first encoded char picks the seed from the table below; a byte
            // of 255 matches no case and keeps the initial 3.
            switch((chars[0] & 0xFF)) {
                case 0: {
                    seed = 119;
                    break;
                }
                case 1: {
                    seed = 157;
                    break;
                }
                case 2: {
                    seed = 84;
                    break;
                }
                case 3: {
                    seed = 211;
                    break;
                }
                case 4: {
                    seed = 112;
                    break;
                }
                case 5: {
                    seed = 120;
                    break;
                }
                case 6: {
                    seed = 186;
                    break;
                }
                case 7: {
                    seed = 165;
                    break;
                }
                case 8: {
                    seed = 255;
                    break;
                }
                case 9: {
                    seed = 206;
                    break;
                }
                case 10: {
                    seed = 27;
                    break;
                }
                case 11: {
                    seed = 95;
                    break;
                }
                case 12: {
                    seed = 64;
                    break;
                }
                case 13: {
                    seed = 17;
                    break;
                }
                case 14: {
                    seed = 244;
                    break;
                }
                case 15: {
                    seed = 198;
                    break;
                }
                case 16: {
                    seed = 11;
                    break;
                }
                case 17: {
                    seed = 75;
                    break;
                }
                case 18: {
                    seed = 201;
                    break;
                }
                case 19: {
                    seed = 148;
                    break;
                }
                case 20: {
                    seed = 71;
                    break;
                }
                case 21: {
                    seed = 46;
                    break;
                }
                case 22: {
                    seed = 12;
                    break;
                }
                case 23: {
                    seed = 110;
                    break;
                }
                case 24: {
                    seed = 218;
                    break;
                }
                case 25: {
                    seed = 103;
                    break;
                }
                case 26: {
                    seed = 194;
                    break;
                }
                case 27: {
                    seed = 248;
                    break;
                }
                case 28: {
                    seed = 1;
                    break;
                }
                case 29: {
                    seed = 5;
                    break;
                }
                case 30: {
                    seed = 104;
                    break;
                }
                case 31: {
                    seed = 138;
                    break;
                }
                case 32: {
                    seed = 147;
                    break;
                }
                case 33: {
                    seed = 10;
                    break;
                }
                case 34: {
                    seed = 66;
                    break;
                }
                case 35: {
                    seed = 117;
                    break;
                }
                case 36: {
                    seed = 172;
                    break;
                }
                case 37: {
                    seed = 189;
                    break;
                }
                case 38: {
                    seed = 192;
                    break;
                }
                case 39: {
                    seed = 118;
                    break;
                }
                case 40: {
                    seed = 249;
                    break;
                }
                case 41: {
                    seed = 230;
                    break;
                }
                case 42: {
                    seed = 174;
                    break;
                }
                case 43: {
                    seed = 209;
                    break;
                }
                case 44: {
                    seed = 107;
                    break;
                }
                case 45: {
                    seed = 37;
                    break;
                }
                case 46: {
                    seed = 251;
                    break;
                }
                case 47: {
                    seed = 136;
                    break;
                }
                case 48: {
                    seed = 61;
                    break;
                }
                case 49: {
                    seed = 2;
                    break;
                }
                case 50: {
                    seed = 31;
                    break;
                }
                case 51: {
                    seed = 190;
                    break;
                }
                case 52: {
                    seed = 197;
                    break;
                }
                case 53: {
                    seed = 74;
                    break;
                }
                case 54: {
                    seed = 177;
                    break;
                }
                case 55: {
                    seed = 163;
                    break;
                }
                case 56: {
                    seed = 167;
                    break;
                }
                case 57: {
                    seed = 106;
                    break;
                }
                case 58: {
                    seed = 29;
                    break;
                }
                case 59: {
                    seed = 102;
                    break;
                }
                case 60: {
                    seed = 53;
                    break;
                }
                case 61: {
                    seed = 43;
                    break;
                }
                case 62: {
                    seed = 44;
                    break;
                }
                case 63: {
                    seed = 60;
                    break;
                }
                case 64: {
                    seed = 114;
                    break;
                }
                case 65: {
                    seed = 153;
                    break;
                }
                case 66: {
                    seed = 90;
                    break;
                }
                case 67: {
                    seed = 121;
                    break;
                }
                case 68: {
                    seed = 242;
                    break;
                }
                case 69: {
                    seed = 142;
                    break;
                }
                case 70: {
                    seed = 144;
                    break;
                }
                case 71: {
                    seed = 235;
                    break;
                }
                case 72: {
                    seed = 30;
                    break;
                }
                case 73: {
                    seed = 195;
                    break;
                }
                case 74: {
                    seed = 207;
                    break;
                }
                case 75: {
                    seed = 88;
                    break;
                }
                case 76: {
                    seed = 253;
                    break;
                }
                case 77: {
                    seed = 134;
                    break;
                }
                case 78: {
                    seed = 170;
                    break;
                }
                case 79: {
                    seed = 83;
                    break;
                }
                case 80: {
                    seed = 9;
                    break;
                }
                case 81: {
                    seed = 169;
                    break;
                }
                case 82: {
                    seed = 7;
                    break;
                }
                case 83: {
                    seed = 199;
                    break;
                }
                case 84: {
                    seed = 72;
                    break;
                }
                case 85: {
                    seed = 92;
                    break;
                }
                case 86: {
                    seed = 245;
                    break;
                }
                case 87: {
                    seed = 188;
                    break;
                }
                case 88: {
                    seed = 33;
                    break;
                }
                case 89: {
                    seed = 182;
                    break;
                }
                case 90: {
                    seed = 81;
                    break;
                }
                case 91: {
                    seed = 6;
                    break;
                }
                case 92: {
                    seed = 82;
                    break;
                }
                case 93: {
                    seed = 162;
                    break;
                }
                case 94: {
                    seed = 45;
                    break;
                }
                case 95: {
                    seed = 51;
                    break;
                }
                case 96: {
                    seed = 105;
                    break;
                }
                case 97: {
                    seed = 149;
                    break;
                }
                case 98: {
                    seed = 68;
                    break;
                }
                case 99: {
                    seed = 89;
                    break;
                }
                case 100: {
                    seed = 233;
                    break;
                }
                case 101: {
                    seed = 168;
                    break;
                }
                case 102: {
                    seed = 220;
                    break;
                }
                case 103: {
                    seed = 73;
                    break;
                }
                case 104: {
                    seed = 130;
                    break;
                }
                case 105: {
                    seed = 252;
                    break;
                }
                case 106: {
                    seed = 240;
                    break;
                }
                case 107: {
                    seed = 47;
                    break;
                }
                case 108: {
                    seed = 166;
                    break;
                }
                case 109: {
                    seed = 143;
                    break;
                }
                case 110: {
                    seed = 215;
                    break;
                }
                case 111: {
                    seed = 25;
                    break;
                }
                case 112: {
                    seed = 176;
                    break;
                }
                case 113: {
                    seed = 63;
                    break;
                }
                case 114: {
                    seed = 0;
                    break;
                }
                case 115: {
                    seed = 131;
                    break;
                }
                case 116: {
                    seed = 69;
                    break;
                }
                case 117: {
                    seed = 13;
                    break;
                }
                case 118: {
                    seed = 24;
                    break;
                }
                case 119: {
                    seed = 239;
                    break;
                }
                case 120: {
                    seed = 135;
                    break;
                }
                case 121: {
                    seed = 225;
                    break;
                }
                case 122: {
                    seed = 175;
                    break;
                }
                case 123: {
                    seed = 108;
                    break;
                }
                case 124: {
                    seed = 202;
                    break;
                }
                case 125: {
                    seed = 164;
                    break;
                }
                case 126: {
                    seed = 128;
                    break;
                }
                case 127: {
                    seed = 18;
                    break;
                }
                case 128: {
                    seed = 183;
                    break;
                }
                case 129: {
                    seed = 115;
                    break;
                }
                case 130: {
                    seed = 184;
                    break;
                }
                case 131: {
                    seed = 111;
                    break;
                }
                case 132: {
                    seed = 241;
                    break;
                }
                case 133: {
                    seed = 126;
                    break;
                }
                case 134: {
                    seed = 125;
                    break;
                }
                case 135: {
                    seed = 232;
                    break;
                }
                case 136: {
                    seed = 116;
                    break;
                }
                case 137: {
                    seed = 23;
                    break;
                }
                case 138: {
                    seed = 22;
                    break;
                }
                case 139: {
                    seed = 155;
                    break;
                }
                case 140: {
                    seed = 113;
                    break;
                }
                case 141: {
                    seed = 212;
                    break;
                }
                case 142: {
                    seed = 94;
                    break;
                }
                case 143: {
                    seed = 59;
                    break;
                }
                case 144: {
                    seed = 151;
                    break;
                }
                case 145: {
                    seed = 171;
                    break;
                }
                case 146: {
                    seed = 247;
                    break;
                }
                case 147: {
                    seed = 26;
                    break;
                }
                case 148: {
                    seed = 76;
                    break;
                }
                case 149: {
                    seed = 191;
                    break;
                }
                case 150: {
                    seed = 236;
                    break;
                }
                case 151: {
                    seed = 14;
                    break;
                }
                case 152: {
                    seed = 145;
                    break;
                }
                case 153: {
                    seed = 4;
                    break;
                }
                case 154: {
                    seed = 56;
                    break;
                }
                case 155: {
                    seed = 204;
                    break;
                }
                case 156: {
                    seed = 39;
                    break;
                }
                case 157: {
                    seed = 223;
                    break;
                }
                case 158: {
                    seed = 214;
                    break;
                }
                case 159: {
                    seed = 123;
                    break;
                }
                case 160: {
                    seed = 16;
                    break;
                }
                case 161: {
                    seed = 196;
                    break;
                }
                case 162: {
                    seed = 229;
                    break;
                }
                case 163: {
                    seed = 98;
                    break;
                }
                case 164: {
                    seed = 213;
                    break;
                }
                case 165: {
                    seed = 173;
                    break;
                }
                case 166: {
                    seed = 50;
                    break;
                }
                case 167: {
                    seed = 180;
                    break;
                }
                case 168: {
                    seed = 185;
                    break;
                }
                case 169: {
                    seed = 205;
                    break;
                }
                case 170: {
                    seed = 67;
                    break;
                }
                case 171: {
                    seed = 55;
                    break;
                }
                case 172: {
                    seed = 227;
                    break;
                }
                case 173: {
                    seed = 152;
                    break;
                }
                case 174: {
                    seed = 49;
                    break;
                }
                case 175: {
                    seed = 124;
                    break;
                }
                case 176: {
                    seed = 97;
                    break;
                }
                case 177: {
                    seed = 109;
                    break;
                }
                case 178: {
                    seed = 62;
                    break;
                }
                case 179: {
                    seed = 41;
                    break;
                }
                case 180: {
                    seed = 150;
                    break;
                }
                case 181: {
                    seed = 140;
                    break;
                }
                case 182: {
                    seed = 38;
                    break;
                }
                case 183: {
                    seed = 35;
                    break;
                }
                case 184: {
                    seed = 203;
                    break;
                }
                case 185: {
                    seed = 237;
                    break;
                }
                case 186: {
                    seed = 161;
                    break;
                }
                case 187: {
                    seed = 8;
                    break;
                }
                case 188: {
                    seed = 129;
                    break;
                }
                case 189: {
                    seed = 122;
                    break;
                }
                case 190: {
                    seed = 19;
                    break;
                }
                case 191: {
                    seed = 78;
                    break;
                }
                case 192: {
                    seed = 28;
                    break;
                }
                case 193: {
                    seed = 210;
                    break;
                }
                case 194: {
                    seed = 222;
                    break;
                }
                case 195: {
                    seed = 99;
                    break;
                }
                case 196: {
                    seed = 146;
                    break;
                }
                case 197: {
                    seed = 159;
                    break;
                }
                case 198: {
                    seed = 193;
                    break;
                }
                case 199: {
                    seed = 208;
                    break;
                }
                case 200: {
                    seed = 91;
                    break;
                }
                case 201: {
                    seed = 187;
                    break;
                }
                case 202: {
                    seed = 200;
                    break;
                }
                case 203: {
                    seed = 77;
                    break;
                }
                case 204: {
                    seed = 219;
                    break;
                }
                case 205: {
                    seed = 154;
                    break;
                }
                case 206: {
                    seed = 79;
                    break;
                }
                case 207: {
                    seed = 101;
                    break;
                }
                case 208: {
                    seed = 40;
                    break;
                }
                case 209: {
                    seed = 52;
                    break;
                }
                case 210: {
                    seed = 48;
                    break;
                }
                case 211: {
                    seed = 54;
                    break;
                }
                case 212: {
                    seed = 228;
                    break;
                }
                case 213: {
                    seed = 70;
                    break;
                }
                case 214: {
                    seed = 160;
                    break;
                }
                case 215: {
                    seed = 85;
                    break;
                }
                case 216: {
                    seed = 86;
                    break;
                }
                case 217: {
                    seed = 139;
                    break;
                }
                case 218: {
                    seed = 221;
                    break;
                }
                case 219: {
                    seed = 141;
                    break;
                }
                case 220: {
                    seed = 127;
                    break;
                }
                case 221: {
                    seed = 216;
                    break;
                }
                case 222: {
                    seed = 65;
                    break;
                }
                case 223: {
                    seed = 243;
                    break;
                }
                case 224: {
                    seed = 137;
                    break;
                }
                case 225: {
                    seed = 100;
                    break;
                }
                case 226: {
                    seed = 250;
                    break;
                }
                case 227: {
                    seed = 20;
                    break;
                }
                case 228: {
                    seed = 226;
                    break;
                }
                case 229: {
                    seed = 254;
                    break;
                }
                case 230: {
                    seed = 80;
                    break;
                }
                case 231: {
                    seed = 234;
                    break;
                }
                case 232: {
                    seed = 34;
                    break;
                }
                case 233: {
                    seed = 93;
                    break;
                }
                case 234: {
                    seed = 133;
                    break;
                }
                case 235: {
                    seed = 156;
                    break;
                }
                case 236: {
                    seed = 58;
                    break;
                }
                case 237: {
                    seed = 217;
                    break;
                }
                case 238: {
                    seed = 132;
                    break;
                }
                case 239: {
                    seed = 181;
                    break;
                }
                case 240: {
                    seed = 87;
                    break;
                }
                case 241: {
                    seed = 246;
                    break;
                }
                case 242: {
                    seed = 42;
                    break;
                }
                case 243: {
                    seed = 178;
                    break;
                }
                case 244: {
                    seed = 238;
                    break;
                }
                case 245: {
                    seed = 36;
                    break;
                }
                case 246: {
                    seed = 231;
                    break;
                }
                case 247: {
                    seed = 96;
                    break;
                }
                case 248: {
                    seed = 15;
                    break;
                }
                case 249: {
                    seed = 158;
                    break;
                }
                case 250: {
                    seed = 179;
                    break;
                }
                case 251: {
                    seed = 224;
                    break;
                }
                case 252: {
                    seed = 32;
                    break;
                }
                case 253: {
                    seed = 57;
                    break;
                }
                case 254: {
                    seed = 21;
                }
            }
            // low starts as the low byte of salt XOR key minus the seed, wrapped into 0 to 255.
            // For example a byte of 10 with seed 20 gives -10, corrected to 246.
            int mixed = (salt ^ key) & 255;
            int low = mixed - seed;
            if(low < 0) {
                low = mixed - seed + 256;
            }
            // high is computed the same way from the second byte of salt XOR key.
            int high = (((salt ^ key) & 65535) >>> 8) - seed;
            if(high < 0) {
                high = (((salt ^ key) & 65535) >>> 8) - seed + 256;
            }
            // Even positions are XORed with the low stream and odd positions with the high stream;
            // each stream then changes after every char it handles.
            for(int i = 0; i < chars.length; ++i) {
                if(i % 2 == 0) {
                    chars[i] ^= low;
                    // The shift pair is an 8-bit rotate right by 3, since the stream is kept below
                    // 256: 1 becomes 32. That value XORed with the decoded char becomes the next
                    // key byte, so each char depends on all earlier chars on its side.
                    low = (chars[i] ^ (low >>> 3 | low << 5)) & 255;
                    continue;
                }
                chars[i] ^= high;
                high = (chars[i] ^ (high >>> 3 | high << 5)) & 255;
            }
            // Interning makes repeated decodes of equal text share one String instance.
            value = new String(chars).intern();
            ReflectiveBinder.decodedStrings2[index] = value;
        }
        else {
            // Cache hit: no decoding work and the same instance as before.
            value = ReflectiveBinder.decodedStrings2[index];
        }
        return value;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so this cast performs no check and the Throwable escapes as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(t) so the compiler
        // sees the path end.
        throw (T) thrown;
    }

    // Decodes the string table read by decode(int, int, int).
    static {
        // Splits each of two encoded blobs into length-prefixed chunks, XOR-decodes each chunk,
        // and stores the results in order; then sets up the empty decode cache with the same
        // length.
        String[] decoded = new String[11];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        // Length of the first chunk; every later chunk length is read from the char that follows
        // the previous chunk.
        char chunkLength = '>';
        // Starts at -1 because the loop increments before reading: the first chunk begins at 0,
        // and after each chunk offset points at the next length char, which the increment then
        // skips.
        int offset = -1;
        int key = 54;
        boolean secondBlob = false;
        while(true) {
            offset++;
            // For example with a first chunk of length L, chars 0 to L-1 are decoded, the char at
            // L gives the next length, and the next chunk starts at L+1.
            char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with the char position modulo 7, so position 8 uses the same
                // mask as position 1; it is combined with the blob's key.
                switch(index % 7) {
                    case 0: {
                        mask = 66;
                        break;
                    }
                    case 1: {
                        mask = 28;
                        break;
                    }
                    case 2: {
                        mask = 90;
                        break;
                    }
                    case 3: {
                        mask = 33;
                        break;
                    }
                    case 4: {
                        mask = 14;
                        break;
                    }
                    case 5: {
                        mask = 56;
                        break;
                    }
                    default: {
                        mask = 16;
                    }
                }
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                index++;
            } while(index < chars.length);
            // Chunks are appended in the order they appear, first blob then second, which fixes
            // the index each decode call relies on.
            decoded[count++] = new String(chars).intern();
            // More chunks remain when the advanced offset is still inside the blob.
            if((offset += chunkLength) < blobLength) {
                chunkLength = blob.charAt(offset);
                continue;
            }
            // The second blob is the last one, so finishing it ends the loop.
            if(secondBlob) {
                break;
            }
            // Switches to the second blob with its own first-chunk length and key and restarts the
            // offset at -1.
            blob = "";
            blobLength = ""
                    .length();
            chunkLength = '\r';
            offset = -1;
            key = 29;
            secondBlob = true;
        }
        // Published only after both blobs are processed; the cache array is sized to match the
        // table.
        stringTable = decoded;
        decodedStrings2 = new String[11];
    }

}
