/*
 * Keeps a store of values for each property, with listeners that hear about changes: each property
 * key of type T maps to a stored D entry and to a list of Consumer listeners. Fields are read
 * through gw.c(constant, key).get, and calls go through a Method obtained from gw.d(constant,
 * key); the key is either packed from byte, int and int arguments or passed as a long seed. A
 * write stores a new entry, returns early when a static reflected check on the old and new value
 * returns true, and otherwise passes the value to each listener of that property. The pair, map
 * and combine methods call back into this object through reflected methods whose argument lists
 * match the subscribe, read and write methods. InvocationTargetException is unwrapped, and every
 * failure is rethrown unchanged through sneakyThrow.
 */
package com.intellij.ide.X.k.X;

import com.intellij.ide.X.V.gw;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Each instance owns its two maps. The static flag L and the string tables f and g are shared by
 * all instances.
 */
public class n implements G
{
    /**
     * The registry given to the constructor is stored here only after the constructor's null check
     * has passed.
     */
    @NotNull
    private final com.intellij.ide.X.k.J k;
    /**
     * Holds the listener lists for each property. HashMap lookup uses T's equals and hashCode, so
     * two equal T keys name the same property and share one list.
     */
    private final Map<T<?>, List<Consumer<?>>> d;
    /**
     * Holds the stored entry for each property. Each write wraps the new value in a fresh D and
     * puts it here, so the earlier entry is replaced rather than changed in place.
     */
    private final Map<T<?>, D<?>> X;
    /**
     * Static flag seen by every instance. It is written by X(boolean), reset to false by the
     * static initializer, returned by k_3 and negated by L_3.
     */
    private static boolean L;
    /**
     * Holds the string table built once by the static initializer. Only c reads it, and c turns
     * one entry into text on demand.
     */
    private static final String[] f;
    /**
     * Cache parallel to f, with seven slots like f. A null slot means that entry has not yet been
     * decoded by c.
     */
    private static final String[] g;
    
    /**
     * L(0) ends by throwing, so no instance is ever built around a null registry, and the maps
     * below are never created in that case.
     */
    public n(@NotNull final com.intellij.ide.X.k.J registry, final long seed) {
        if (registry == null) {
            L(0);
        }
        // Both maps start empty. A property appears in them only through a write or a
        // subscription.
        this.d = new HashMap<T<?>, List<Consumer<?>>>();
        this.X = new HashMap<T<?>, D<?>>();
        this.k = registry;
    }
    
    @NotNull
    @Override
    public com.intellij.ide.X.k.J X(final byte keyHigh, final int keyMiddle, final int keyLow) {
        try {
            // Packs the parts into one 64-bit key: keyHigh fills bits 56 to 63, all 32 bits of
            // keyMiddle fill bits 24 to 55, and only the low 24 bits of keyLow fill bits 0 to 23.
            // For example, 1, 2 and 3 give 0x0100000002000003, and a keyLow of 0x1000003 gives the
            // same key because its upper bits are dropped.
            final long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            try {
                final com.intellij.ide.X.k.J holder = (com.intellij.ide.X.k.J) gw.c(3334808128322271352L, key).get(this);
                if (holder == null) {
                    // gw.a builds the Object[] argument array for the reflected call. Here that
                    // array holds only the number 1.
                    final Object[] reportArgs = gw.a(1);
                    final Method reportMethod = gw.d(3333915908715867137L, key);
                    try {
                        // The receiver is null, so the call works only if the resolved method is
                        // static.
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        // Unwrapping InvocationTargetException lets the invoked method's own
                        // exception reach the caller, instead of the reflection wrapper.
                        throw e.getTargetException();
                    }
                }
                // The holder is returned as null only if the reflected call above returned
                // normally instead of throwing.
                return holder;
            } catch (IllegalArgumentException e) {
                // f returns its argument unchanged, so the IllegalArgumentException passes to the
                // outer catch as the same object.
                throw f(e);
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original throwable, checked or unchecked, without wrapping
            // it. Its declared return type exists only so that the throw statement compiles.
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public v X(final byte keyHigh, final int keyMiddle, final int keyLow, final T property, final Consumer listener) {
        try {
            final long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            // The listener field is read with the same packed key that is used for every lookup in
            // this method.
            final Object listenerMap = gw.c(-8350789389146591320L, key).get(this);
            // The factory ignores its argument and returns a new, empty CopyOnWriteArrayList.
            // Iteration over that list type works on a snapshot, so listeners may be added or
            // removed while notification is running.
            final Object[] computeArgs = gw.a(property, (Function<T, List>) absent -> new CopyOnWriteArrayList<>());
            final Method computeMethod = gw.d(-8350452858481150595L, key);
            final Object computed;
            try {
                computed = computeMethod.invoke(listenerMap, computeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // This list object is also captured by the v returned below. Removal therefore acts on
            // it directly and does not look the property up again.
            final List listeners = (List) computed;
            final Object[] addArgs = gw.a(listener);
            final Method addMethod = gw.d(-8165332565302806279L, key);
            try {
                // The listener is registered before the current value is read, so it is already in
                // the list by the time any immediate delivery below happens.
                addMethod.invoke(listeners, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object valueMap = gw.c(-8350533276880072734L, key).get(this);
            final Object[] getArgs = gw.a(property);
            final Method getMethod = gw.d(-8153797811066870403L, key);
            final Object found;
            try {
                // The entry is looked up after registration. An absent entry gives null and
                // suppresses the immediate delivery.
                found = getMethod.invoke(valueMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final D current = (D) found;
            try {
                // keyMiddle also chooses immediate delivery, and zero or negative values skip it.
                // With keyMiddle 2 and a stored value of 5, listener receives 5 before this method
                // returns; with keyMiddle 0, it receives nothing until the next write.
                if (keyMiddle > 0 && current != null) {
                    // The value handed to the listener is read from inside the D entry through
                    // gw.c, so listeners get the plain value, not the entry.
                    final Object[] acceptArgs = gw.a(gw.c(-8350627179070816467L, key).get(current));
                    final Method acceptMethod = gw.d(-8144328106050392444L, key);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw f(e);
            }
            // The returned v works on the captured list and passes the same listener object. It
            // resolves its method with its own fixed key, so the caller's key parts are not needed
            // at removal time.
            return () -> {
                try {
                    final long removeKey = 67188215701040L;
                    final Object[] removeArgs = gw.a(listener);
                    final Method removeMethod = gw.d(-2312309408804520668L, removeKey);
                    try {
                        removeMethod.invoke(listeners, removeArgs);
                        return;
                    } catch (InvocationTargetException removeError) {
                        throw removeError.getTargetException();
                    }
                } catch (Throwable removeThrown) {
                    throw sneakyThrow(removeThrown);
                }
            };
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public v X(final T first, final T second, final long seed, final Consumer listener) {
        try {
            // The split mirrors the packing used elsewhere: bits 56 to 63 become the byte, bits 24
            // to 55 the middle int, and bits 0 to 23 the low int. A derived value of
            // 0x0100000002000003 splits into 1, 2 and 3.
            final long derived = seed ^ 0x322afb2ecd9dL;
            final int derivedHigh = (int) (derived >>> 56);
            final int derivedMiddle = (int) (derived << 8 >>> 32);
            final int derivedLow = (int) (derived << 40 >>> 40);
            // Fires when first changes. The new value becomes the Pair's left side, and the value
            // of second, read at that moment, becomes its right side, so the Pair always reflects
            // what second holds at notification time.
            final Consumer firstListener = value -> {
                try {
                    // Each lambda builds its read key from its own fixed constants instead of
                    // capturing the outer key parts.
                    final long lambdaKey = 107190454276658L;
                    final long readKey = lambdaKey ^ 0x5e45d9fd79d5L;
                    final Object[] readArgs = gw.a((byte) (int) (readKey >>> 56), (int) (readKey << 8 >>> 32), (int) (readKey << 40 >>> 40), second);
                    final Method readMethod = gw.d(5809846093920455300L, lambdaKey);
                    final Object other;
                    try {
                        other = readMethod.invoke(this, readArgs);
                    } catch (InvocationTargetException readError) {
                        throw readError.getTargetException();
                    }
                    // The Pair is built fresh on every notification. Listeners therefore receive a
                    // new object each time and never a shared mutable one.
                    final Object[] acceptArgs = gw.a(new Pair(value, other));
                    final Method acceptMethod = gw.d(6038128363935314870L, lambdaKey);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                        return;
                    } catch (InvocationTargetException acceptError) {
                        throw acceptError.getTargetException();
                    }
                } catch (Throwable lambdaThrown) {
                    throw sneakyThrow(lambdaThrown);
                }
            };
            // Mirrors firstListener: the value of first, read at notification time, goes on the
            // left and the new value of second on the right. The Pair order therefore never
            // depends on which property changed.
            final Consumer secondListener = value -> {
                try {
                    final long lambdaKey = 135549282245547L;
                    final long readKey = lambdaKey ^ 0x4470e7df704cL;
                    final Object[] readArgs = gw.a((byte) (int) (readKey >>> 56), (int) (readKey << 8 >>> 32), (int) (readKey << 40 >>> 40), first);
                    final Method readMethod = gw.d(6429348101209965341L, lambdaKey);
                    final Object other;
                    try {
                        other = readMethod.invoke(this, readArgs);
                    } catch (InvocationTargetException readError) {
                        throw readError.getTargetException();
                    }
                    final Object[] acceptArgs = gw.a(new Pair(other, value));
                    final Method acceptMethod = gw.d(6508449079237884463L, lambdaKey);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                        return;
                    } catch (InvocationTargetException acceptError) {
                        throw acceptError.getTargetException();
                    }
                } catch (Throwable lambdaThrown) {
                    throw sneakyThrow(lambdaThrown);
                }
            };
            // Both subscribe calls receive identical key parts, so whatever the target method
            // decides from them, such as immediate delivery, is decided the same way for both
            // properties.
            final Object[] firstArgs = gw.a((byte) derivedHigh, derivedMiddle, derivedLow, first, firstListener);
            final Method firstSubscribe = gw.d(4618045492679307201L, seed);
            final v firstSubscription;
            try {
                // The v results are kept so that the combined v below can dispose both
                // subscriptions together.
                firstSubscription = (v) firstSubscribe.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] secondArgs = gw.a((byte) derivedHigh, derivedMiddle, derivedLow, second, secondListener);
            final Method secondSubscribe = gw.d(4618045492679307201L, seed);
            final v secondSubscription;
            try {
                secondSubscription = (v) secondSubscribe.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Disposal runs on first's subscription and then on second's. If the first call
            // throws, the exception leaves before the second subscription is disposed.
            return () -> {
                try {
                    final long disposeKey = 68981252099156L;
                    final Object[] disposeFirstArgs = gw.d();
                    final Method disposeFirst = gw.d(1101770437267249379L, disposeKey);
                    try {
                        disposeFirst.invoke(firstSubscription, disposeFirstArgs);
                    } catch (InvocationTargetException disposeError) {
                        throw disposeError.getTargetException();
                    }
                    final Object[] disposeSecondArgs = gw.d();
                    final Method disposeSecond = gw.d(1101770437267249379L, disposeKey);
                    try {
                        disposeSecond.invoke(secondSubscription, disposeSecondArgs);
                        return;
                    } catch (InvocationTargetException disposeError) {
                        throw disposeError.getTargetException();
                    }
                } catch (Throwable disposeThrown) {
                    throw sneakyThrow(disposeThrown);
                }
            };
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public void X(final T property, final Object value, final long seed) {
        try {
            final String marker = T.X();
            final Object valueMap = gw.c(6666595752926437242L, seed).get(this);
            // A fresh D is stored on every call, even when the value turns out to be unchanged.
            // The stored entry object therefore changes even when listeners are not notified.
            final Object[] putArgs = gw.a(property, new D(value));
            final Method putMethod = gw.d(6836816028035422594L, seed);
            final Object replaced;
            try {
                replaced = putMethod.invoke(valueMap, putArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final D previous = (D) replaced;
            Object target;
            try {
                // The labelled block ends with target holding the listener list. When a previous
                // entry exists, target briefly holds that entry's inner value before being
                // overwritten.
                resolve: {
                    target = previous;
                    if (marker == null) {
                        break resolve;
                    }
                    // Without a previous entry the comparison is skipped, so the first write to a
                    // property always notifies, even when the value written is null.
                    if (previous != null) {
                        target = gw.c(6666716598032674741L, seed).get(previous);
                        if (marker == null) {
                            break resolve;
                        }
                        final Object[] equalsArgs = gw.a(target, value);
                        final Method equalsMethod = gw.d(6788349584040193703L, seed);
                        final boolean unchanged;
                        try {
                            // The check is a static call, since the receiver is null, and both the
                            // old and new value may be null. Its Boolean result is unboxed, so it
                            // must not be null.
                            unchanged = (Boolean) equalsMethod.invoke(null, equalsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // nothing to notify when the stored value did not change
                        if (unchanged) {
                            return;
                        }
                    }
                    // The lookup receives the property and the object returned by a static call
                    // with no arguments. Its result is then iterated as a List of listeners.
                    final Object listenerMap = gw.c(6666588545024671536L, seed).get(this);
                    final Object[] emptyArgs = gw.d();
                    final Method emptyMethod = gw.d(6790138840370784713L, seed);
                    final Object fallback;
                    try {
                        fallback = emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    final Object[] lookupArgs = gw.a(property, fallback);
                    final Method lookupMethod = gw.d(6666760338150650640L, seed);
                    try {
                        target = lookupMethod.invoke(listenerMap, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw f(e);
            }
            ((List) target).forEach((Consumer<Consumer>) listener -> {
                try {
                    final long notifyKey = 47107308118403L;
                    final Object[] notifyArgs = gw.a(value);
                    final Method notifyMethod = gw.d(-2271232151385178105L, notifyKey);
                    try {
                        notifyMethod.invoke(listener, notifyArgs);
                        return;
                    } catch (InvocationTargetException notifyError) {
                        throw notifyError.getTargetException();
                    }
                } catch (Throwable notifyThrown) {
                    throw sneakyThrow(notifyThrown);
                }
            });
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public Object X(final byte keyHigh, final int keyMiddle, final int keyLow, final T property) {
        try {
            final long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            final Object valueMap = gw.c(2953122214870821637L, key).get(this);
            final Object[] getArgs = gw.a(property);
            final Method getMethod = gw.d(3040087181387153818L, key);
            final Object found;
            try {
                found = getMethod.invoke(valueMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The cast only checks the type. A missing entry stays null and is passed on as it is.
            final Object[] wrapArgs = gw.a((D) found);
            final Method wrapMethod = gw.d(2989741643091053964L, key);
            final Object wrapped;
            try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // D::X is passed as a Function from entry to value. It is the only step in this method
            // that reaches inside the entry.
            final Object[] mapArgs = gw.a((Function<D<Object>, Object>) D::X);
            final Method mapMethod = gw.d(2989814033261974874L, key);
            final Object mapped;
            try {
                mapped = mapMethod.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] unwrapArgs = gw.a(null);
            final Method unwrapMethod = gw.d(2972082015937009974L, key);
            try {
                return unwrapMethod.invoke(mapped, unwrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public v X(final T target, final byte keyHigh, final int keyMiddle, final T source, final int keyLow, final Function mapper) {
        try {
            final long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            // The XOR changes only the key parts handed on. The same split used elsewhere turns
            // derived back into a byte, an int and an int.
            final long derived = key ^ 0x3cc2df0c2211L;
            final Object[] subscribeArgs = gw.a((byte) (int) (derived >>> 56), (int) (derived << 8 >>> 32), (int) (derived << 40 >>> 40), source,
                    (Consumer<Object>) value -> {
                try {
                    final long lambdaKey = 105199962980028L;
                    // setKey becomes the seed argument of the write, and the write uses it as its
                    // lookup key.
                    final long setKey = lambdaKey ^ 0x7813169c2124L;
                    final Object[] applyArgs = gw.a(value);
                    final Method applyMethod = gw.d(9205791041535837488L, lambdaKey);
                    final Object mapped;
                    try {
                        mapped = applyMethod.invoke(mapper, applyArgs);
                    } catch (InvocationTargetException applyError) {
                        throw applyError.getTargetException();
                    }
                    // Writing through the setter means that target's own listeners are notified.
                    // If the call reaches X(T, Object, long) of this class, a mapped value equal
                    // to target's current one still replaces the entry but notifies nobody.
                    final Object[] setArgs = gw.a(target, mapped, setKey);
                    final Method setMethod = gw.d(8973930860610037256L, lambdaKey);
                    try {
                        setMethod.invoke(this, setArgs);
                        return;
                    } catch (InvocationTargetException setError) {
                        throw setError.getTargetException();
                    }
                } catch (Throwable lambdaThrown) {
                    throw sneakyThrow(lambdaThrown);
                }
            });
            final Method subscribeMethod = gw.d(-5793149743775580083L, key);
            try {
                return (v) subscribeMethod.invoke(this, subscribeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public v X(final T target, final T first, final T second, final BiFunction combiner, final long seed) {
        try {
            // The seed is XORed with a constant and split into byte, int and int parts, exactly as
            // the pair method does, but with a different constant.
            final long derived = seed ^ 0x5517af5a4e2aL;
            final int derivedHigh = (int) (derived >>> 56);
            final int derivedMiddle = (int) (derived << 8 >>> 32);
            final int derivedLow = (int) (derived << 40 >>> 40);
            final Consumer firstListener = value -> {
                try {
                    final long lambdaKey = 118030297114827L;
                    // The other side is read at notification time. When first changes to 4 while
                    // second holds 6, combiner receives (4, 6) and target is set to its result.
                    final long readKey = lambdaKey ^ 0x5461f0e0832cL;
                    final int readHigh = (int) (readKey >>> 56);
                    final int readMiddle = (int) (readKey << 8 >>> 32);
                    final int readLow = (int) (readKey << 40 >>> 40);
                    final long setKey = lambdaKey ^ 0x4ce7c11ef753L;
                    final Object[] readArgs = gw.a((byte) readHigh, readMiddle, readLow, second);
                    final Method readMethod = gw.d(-6171705990756683651L, lambdaKey);
                    final Object other;
                    try {
                        other = readMethod.invoke(this, readArgs);
                    } catch (InvocationTargetException readError) {
                        throw readError.getTargetException();
                    }
                    // first's new value goes on the left and second's current value on the right,
                    // which is the order combiner expects.
                    final Object[] applyArgs = gw.a(value, other);
                    final Method applyMethod = gw.d(-6064391411973800235L, lambdaKey);
                    final Object combined;
                    try {
                        combined = applyMethod.invoke(combiner, applyArgs);
                    } catch (InvocationTargetException applyError) {
                        throw applyError.getTargetException();
                    }
                    final Object[] setArgs = gw.a(target, combined, setKey);
                    final Method setMethod = gw.d(-6125183124129091457L, lambdaKey);
                    try {
                        setMethod.invoke(this, setArgs);
                        return;
                    } catch (InvocationTargetException setError) {
                        throw setError.getTargetException();
                    }
                } catch (Throwable lambdaThrown) {
                    throw sneakyThrow(lambdaThrown);
                }
            };
            final Consumer secondListener = value -> {
                try {
                    final long lambdaKey = 134026250360756L;
                    final long readKey = lambdaKey ^ 0x46dd8a053c53L;
                    final int readHigh = (int) (readKey >>> 56);
                    final int readMiddle = (int) (readKey << 8 >>> 32);
                    final int readLow = (int) (readKey << 40 >>> 40);
                    final long setKey = lambdaKey ^ 0x5e5bbbfb482cL;
                    final Object[] readArgs = gw.a((byte) readHigh, readMiddle, readLow, first);
                    final Method readMethod = gw.d(1524082157665488642L, lambdaKey);
                    final Object other;
                    try {
                        other = readMethod.invoke(this, readArgs);
                    } catch (InvocationTargetException readError) {
                        throw readError.getTargetException();
                    }
                    // The arguments are swapped relative to firstListener so that combiner always
                    // sees first's value on the left. When second changes to 6 while first holds
                    // 4, combiner again receives (4, 6).
                    final Object[] applyArgs = gw.a(other, value);
                    final Method applyMethod = gw.d(1488974693753586090L, lambdaKey);
                    final Object combined;
                    try {
                        combined = applyMethod.invoke(combiner, applyArgs);
                    } catch (InvocationTargetException applyError) {
                        throw applyError.getTargetException();
                    }
                    final Object[] setArgs = gw.a(target, combined, setKey);
                    final Method setMethod = gw.d(1549775773231271680L, lambdaKey);
                    try {
                        setMethod.invoke(this, setArgs);
                        return;
                    } catch (InvocationTargetException setError) {
                        throw setError.getTargetException();
                    }
                } catch (Throwable lambdaThrown) {
                    throw sneakyThrow(lambdaThrown);
                }
            };
            // Both subscriptions use the same derived parts, so any behaviour the subscribe method
            // derives from them applies equally to first and second.
            final Object[] firstArgs = gw.a((byte) derivedHigh, derivedMiddle, derivedLow, first, firstListener);
            final Method firstSubscribe = gw.d(-4349930966642660234L, seed);
            final v firstSubscription;
            try {
                firstSubscription = (v) firstSubscribe.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] secondArgs = gw.a((byte) derivedHigh, derivedMiddle, derivedLow, second, secondListener);
            final Method secondSubscribe = gw.d(-4349930966642660234L, seed);
            final v secondSubscription;
            try {
                secondSubscription = (v) secondSubscribe.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Disposal runs on first's subscription and then on second's. An exception from the
            // first call stops the second from running.
            return () -> {
                try {
                    final long disposeKey = 118482298299699L;
                    final Object[] disposeFirstArgs = gw.d();
                    final Method disposeFirst = gw.d(7362561988294947204L, disposeKey);
                    try {
                        disposeFirst.invoke(firstSubscription, disposeFirstArgs);
                    } catch (InvocationTargetException disposeError) {
                        throw disposeError.getTargetException();
                    }
                    final Object[] disposeSecondArgs = gw.d();
                    final Method disposeSecond = gw.d(7362561988294947204L, disposeKey);
                    try {
                        disposeSecond.invoke(secondSubscription, disposeSecondArgs);
                        return;
                    } catch (InvocationTargetException disposeError) {
                        throw disposeError.getTargetException();
                    }
                } catch (Throwable disposeThrown) {
                    throw sneakyThrow(disposeThrown);
                }
            };
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    // Builds and throws the error for a null @NotNull argument (0) or a null return value (1).
    private static void L(final int kind) {
        // The marker from T.X() decides how the argument array is sized. With a non-null marker,
        // kind 1 gets two arguments and any other kind gets three.
        final long seed = 44003344290086L;
        final String marker = T.X();
        String format;
        try {
            // The format string comes from c with a fixed id and salt for each kind, so the
            // message text depends only on kind and never on caller data.
            switch (kind) {
                case 1: {
                    format = c(-1404415050 - -(char) -16377, 1404283980 + (char) -7416, (int) seed);
                    break;
                }
                default: {
                    format = c(-1404415050 - -(char) -16378, -1404283980 + -(char) -5556, (int) seed);
                    break;
                }
            }
        } catch (IllegalArgumentException e) {
            throw f(e);
        }
        int size = kind;
        // Any kind other than 1 takes the default branches throughout, so kind 0 and, for example,
        // kind 7 build the same message and the same exception type.
        if (marker != null) {
            switch (kind) {
                case 1: {
                    size = 2;
                    break;
                }
                default: {
                    size = 3;
                    break;
                }
            }
        }
        final Object[] args = new Object[size];
        if (marker != null) {
            switch (kind) {
                case 1: {
                    args[0] = c(-1404415050 - -(char) -16375, 1404415050 - (char) -10130, (int) seed);
                    break;
                }
                default: {
                    args[0] = c(-1404415050 - -(char) -16376, -1404283980 + -(char) -7208, (int) seed);
                    break;
                }
            }
        }
        // With a non-null marker, the default branch keeps its own args[1] by breaking out of the
        // labelled block. Kind 1 reaches the assignment after the switch instead and gets a
        // different second argument.
        secondArg: {
            switch (kind) {
                case 1: {
                    break;
                }
                default: {
                    args[1] = c(-1404415050 - -(char) -16382, 1404415050 - (char) -20830, (int) seed);
                    if (marker == null) {
                        break;
                    }
                    break secondArg;
                }
            }
            args[1] = c(-1404415050 - -(char) -16381, -1404415050 - -(char) -913, (int) seed);
        }
        // Only kinds other than 1 fill a third argument, matching the three slots allocated for
        // them.
        switch (kind) {
            case 1: {
                break;
            }
            default: {
                args[2] = c(-1404415050 - -(char) -16380, -1404415050 - -(char) -9303, (int) seed);
                break;
            }
        }
        // String.format fills the format with the arguments built above. The message is then
        // thrown as an exception, never returned.
        final String message = String.format(format, args);
        final RuntimeException error;
        // Kind 1 produces IllegalStateException, and every other kind produces
        // IllegalArgumentException.
        switch (kind) {
            case 1: {
                error = new IllegalStateException(message);
                break;
            }
            default: {
                error = new IllegalArgumentException(message);
                break;
            }
        }
        throw error;
    }
    
    /**
     * Sets the static flag for every instance at once. The static initializer calls this with
     * false before the string table is built.
     */
    public static void X(final boolean flag) {
        n.L = flag;
    }
    
    /**
     * Returns the shared flag as it was last set by X(boolean).
     */
    public static boolean k_3() {
        return n.L;
    }
    
    /**
     * Returns the negation of k_3. It is true while the flag is false, which is the state right
     * after class initialization.
     */
    public static boolean L_3() {
        final boolean flag = k_3();
        try {
            if (!flag) {
                return true;
            }
            return false;
        } catch (IllegalArgumentException e) {
            throw f(e);
        }
    }
    
    /**
     * Returns its argument unchanged. Callers throw its result from catch blocks, so the caught
     * exception propagates as the same object.
     */
    private static IllegalArgumentException f(final IllegalArgumentException ex) {
        return ex;
    }
    
    // Decodes one entry of the string table and caches it.
    private static String c(final int id, final int salt, final int seed) {
        // The slot index combines id, seed and a constant and keeps the low 16 bits. The result
        // must fall inside the seven-slot tables, because any other index makes the array access
        // throw.
        final int index = (id ^ seed ^ 0xffff829a) & 0xffff;
        // Each slot is decoded once. Later calls return the cached string from g whatever salt
        // they pass, so the salt of the first call for a slot decides the cached text.
        if (n.g[index] == null) {
            // The first character's low byte alone selects the shift. An empty entry would fail on
            // chars[0].
            final char[] chars = n.f[index].toCharArray();
            final int shift;
            // The cases cover the low bytes 0 to 254, and 255 reaches the default, so every entry
            // gets exactly one shift from this switch.
            switch (chars[0] & 0xff) {
                case 0: {
                    shift = 131;
                    break;
                }
                case 1: {
                    shift = 113;
                    break;
                }
                case 2: {
                    shift = 129;
                    break;
                }
                case 3: {
                    shift = 111;
                    break;
                }
                case 4: {
                    shift = 148;
                    break;
                }
                case 5: {
                    shift = 168;
                    break;
                }
                case 6: {
                    shift = 118;
                    break;
                }
                case 7: {
                    shift = 61;
                    break;
                }
                case 8: {
                    shift = 167;
                    break;
                }
                case 9: {
                    shift = 99;
                    break;
                }
                case 10: {
                    shift = 150;
                    break;
                }
                case 11: {
                    shift = 147;
                    break;
                }
                case 12: {
                    shift = 101;
                    break;
                }
                case 13: {
                    shift = 252;
                    break;
                }
                case 14: {
                    shift = 255;
                    break;
                }
                case 15: {
                    shift = 21;
                    break;
                }
                case 16: {
                    shift = 8;
                    break;
                }
                case 17: {
                    shift = 2;
                    break;
                }
                case 18: {
                    shift = 26;
                    break;
                }
                case 19: {
                    shift = 71;
                    break;
                }
                case 20: {
                    shift = 149;
                    break;
                }
                case 21: {
                    shift = 176;
                    break;
                }
                case 22: {
                    shift = 24;
                    break;
                }
                case 23: {
                    shift = 217;
                    break;
                }
                case 24: {
                    shift = 92;
                    break;
                }
                case 25: {
                    shift = 83;
                    break;
                }
                case 26: {
                    shift = 105;
                    break;
                }
                case 27: {
                    shift = 133;
                    break;
                }
                case 28: {
                    shift = 97;
                    break;
                }
                case 29: {
                    shift = 185;
                    break;
                }
                case 30: {
                    shift = 86;
                    break;
                }
                case 31: {
                    shift = 233;
                    break;
                }
                case 32: {
                    shift = 14;
                    break;
                }
                case 33: {
                    shift = 20;
                    break;
                }
                case 34: {
                    shift = 75;
                    break;
                }
                case 35: {
                    shift = 90;
                    break;
                }
                case 36: {
                    shift = 171;
                    break;
                }
                case 37: {
                    shift = 153;
                    break;
                }
                case 38: {
                    shift = 186;
                    break;
                }
                case 39: {
                    shift = 132;
                    break;
                }
                case 40: {
                    shift = 62;
                    break;
                }
                case 41: {
                    shift = 18;
                    break;
                }
                case 42: {
                    shift = 138;
                    break;
                }
                case 43: {
                    shift = 225;
                    break;
                }
                case 44: {
                    shift = 199;
                    break;
                }
                case 45: {
                    shift = 192;
                    break;
                }
                case 46: {
                    shift = 154;
                    break;
                }
                case 47: {
                    shift = 136;
                    break;
                }
                case 48: {
                    shift = 236;
                    break;
                }
                case 49: {
                    shift = 45;
                    break;
                }
                case 50: {
                    shift = 25;
                    break;
                }
                case 51: {
                    shift = 146;
                    break;
                }
                case 52: {
                    shift = 188;
                    break;
                }
                case 53: {
                    shift = 157;
                    break;
                }
                case 54: {
                    shift = 195;
                    break;
                }
                case 55: {
                    shift = 50;
                    break;
                }
                case 56: {
                    shift = 209;
                    break;
                }
                case 57: {
                    shift = 51;
                    break;
                }
                case 58: {
                    shift = 243;
                    break;
                }
                case 59: {
                    shift = 170;
                    break;
                }
                case 60: {
                    shift = 172;
                    break;
                }
                case 61: {
                    shift = 116;
                    break;
                }
                case 62: {
                    shift = 49;
                    break;
                }
                case 63: {
                    shift = 52;
                    break;
                }
                case 64: {
                    shift = 240;
                    break;
                }
                case 65: {
                    shift = 193;
                    break;
                }
                case 66: {
                    shift = 107;
                    break;
                }
                case 67: {
                    shift = 39;
                    break;
                }
                case 68: {
                    shift = 227;
                    break;
                }
                case 69: {
                    shift = 0;
                    break;
                }
                case 70: {
                    shift = 56;
                    break;
                }
                case 71: {
                    shift = 46;
                    break;
                }
                case 72: {
                    shift = 250;
                    break;
                }
                case 73: {
                    shift = 124;
                    break;
                }
                case 74: {
                    shift = 142;
                    break;
                }
                case 75: {
                    shift = 95;
                    break;
                }
                case 76: {
                    shift = 77;
                    break;
                }
                case 77: {
                    shift = 137;
                    break;
                }
                case 78: {
                    shift = 253;
                    break;
                }
                case 79: {
                    shift = 161;
                    break;
                }
                case 80: {
                    shift = 179;
                    break;
                }
                case 81: {
                    shift = 128;
                    break;
                }
                case 82: {
                    shift = 178;
                    break;
                }
                case 83: {
                    shift = 224;
                    break;
                }
                case 84: {
                    shift = 38;
                    break;
                }
                case 85: {
                    shift = 76;
                    break;
                }
                case 86: {
                    shift = 151;
                    break;
                }
                case 87: {
                    shift = 156;
                    break;
                }
                case 88: {
                    shift = 74;
                    break;
                }
                case 89: {
                    shift = 10;
                    break;
                }
                case 90: {
                    shift = 214;
                    break;
                }
                case 91: {
                    shift = 69;
                    break;
                }
                case 92: {
                    shift = 67;
                    break;
                }
                case 93: {
                    shift = 204;
                    break;
                }
                case 94: {
                    shift = 13;
                    break;
                }
                case 95: {
                    shift = 246;
                    break;
                }
                case 96: {
                    shift = 100;
                    break;
                }
                case 97: {
                    shift = 125;
                    break;
                }
                case 98: {
                    shift = 234;
                    break;
                }
                case 99: {
                    shift = 64;
                    break;
                }
                case 100: {
                    shift = 235;
                    break;
                }
                case 101: {
                    shift = 79;
                    break;
                }
                case 102: {
                    shift = 58;
                    break;
                }
                case 103: {
                    shift = 123;
                    break;
                }
                case 104: {
                    shift = 203;
                    break;
                }
                case 105: {
                    shift = 89;
                    break;
                }
                case 106: {
                    shift = 108;
                    break;
                }
                case 107: {
                    shift = 201;
                    break;
                }
                case 108: {
                    shift = 9;
                    break;
                }
                case 109: {
                    shift = 194;
                    break;
                }
                case 110: {
                    shift = 80;
                    break;
                }
                case 111: {
                    shift = 19;
                    break;
                }
                case 112: {
                    shift = 251;
                    break;
                }
                case 113: {
                    shift = 181;
                    break;
                }
                case 114: {
                    shift = 15;
                    break;
                }
                case 115: {
                    shift = 254;
                    break;
                }
                case 116: {
                    shift = 198;
                    break;
                }
                case 117: {
                    shift = 6;
                    break;
                }
                case 118: {
                    shift = 158;
                    break;
                }
                case 119: {
                    shift = 42;
                    break;
                }
                case 120: {
                    shift = 40;
                    break;
                }
                case 121: {
                    shift = 110;
                    break;
                }
                case 122: {
                    shift = 175;
                    break;
                }
                case 123: {
                    shift = 29;
                    break;
                }
                case 124: {
                    shift = 232;
                    break;
                }
                case 125: {
                    shift = 152;
                    break;
                }
                case 126: {
                    shift = 206;
                    break;
                }
                case 127: {
                    shift = 222;
                    break;
                }
                case 128: {
                    shift = 31;
                    break;
                }
                case 129: {
                    shift = 166;
                    break;
                }
                case 130: {
                    shift = 215;
                    break;
                }
                case 131: {
                    shift = 11;
                    break;
                }
                case 132: {
                    shift = 141;
                    break;
                }
                case 133: {
                    shift = 78;
                    break;
                }
                case 134: {
                    shift = 218;
                    break;
                }
                case 135: {
                    shift = 134;
                    break;
                }
                case 136: {
                    shift = 1;
                    break;
                }
                case 137: {
                    shift = 220;
                    break;
                }
                case 138: {
                    shift = 228;
                    break;
                }
                case 139: {
                    shift = 98;
                    break;
                }
                case 140: {
                    shift = 200;
                    break;
                }
                case 141: {
                    shift = 184;
                    break;
                }
                case 142: {
                    shift = 177;
                    break;
                }
                case 143: {
                    shift = 44;
                    break;
                }
                case 144: {
                    shift = 122;
                    break;
                }
                case 145: {
                    shift = 43;
                    break;
                }
                case 146: {
                    shift = 109;
                    break;
                }
                case 147: {
                    shift = 231;
                    break;
                }
                case 148: {
                    shift = 247;
                    break;
                }
                case 149: {
                    shift = 249;
                    break;
                }
                case 150: {
                    shift = 59;
                    break;
                }
                case 151: {
                    shift = 117;
                    break;
                }
                case 152: {
                    shift = 94;
                    break;
                }
                case 153: {
                    shift = 187;
                    break;
                }
                case 154: {
                    shift = 85;
                    break;
                }
                case 155: {
                    shift = 211;
                    break;
                }
                case 156: {
                    shift = 114;
                    break;
                }
                case 157: {
                    shift = 72;
                    break;
                }
                case 158: {
                    shift = 70;
                    break;
                }
                case 159: {
                    shift = 162;
                    break;
                }
                case 160: {
                    shift = 22;
                    break;
                }
                case 161: {
                    shift = 73;
                    break;
                }
                case 162: {
                    shift = 248;
                    break;
                }
                case 163: {
                    shift = 127;
                    break;
                }
                case 164: {
                    shift = 35;
                    break;
                }
                case 165: {
                    shift = 63;
                    break;
                }
                case 166: {
                    shift = 207;
                    break;
                }
                case 167: {
                    shift = 103;
                    break;
                }
                case 168: {
                    shift = 237;
                    break;
                }
                case 169: {
                    shift = 82;
                    break;
                }
                case 170: {
                    shift = 68;
                    break;
                }
                case 171: {
                    shift = 121;
                    break;
                }
                case 172: {
                    shift = 23;
                    break;
                }
                case 173: {
                    shift = 223;
                    break;
                }
                case 174: {
                    shift = 173;
                    break;
                }
                case 175: {
                    shift = 174;
                    break;
                }
                case 176: {
                    shift = 212;
                    break;
                }
                case 177: {
                    shift = 5;
                    break;
                }
                case 178: {
                    shift = 93;
                    break;
                }
                case 179: {
                    shift = 7;
                    break;
                }
                case 180: {
                    shift = 4;
                    break;
                }
                case 181: {
                    shift = 213;
                    break;
                }
                case 182: {
                    shift = 37;
                    break;
                }
                case 183: {
                    shift = 190;
                    break;
                }
                case 184: {
                    shift = 230;
                    break;
                }
                case 185: {
                    shift = 160;
                    break;
                }
                case 186: {
                    shift = 229;
                    break;
                }
                case 187: {
                    shift = 242;
                    break;
                }
                case 188: {
                    shift = 66;
                    break;
                }
                case 189: {
                    shift = 238;
                    break;
                }
                case 190: {
                    shift = 216;
                    break;
                }
                case 191: {
                    shift = 143;
                    break;
                }
                case 192: {
                    shift = 57;
                    break;
                }
                case 193: {
                    shift = 165;
                    break;
                }
                case 194: {
                    shift = 47;
                    break;
                }
                case 195: {
                    shift = 65;
                    break;
                }
                case 196: {
                    shift = 191;
                    break;
                }
                case 197: {
                    shift = 88;
                    break;
                }
                case 198: {
                    shift = 87;
                    break;
                }
                case 199: {
                    shift = 139;
                    break;
                }
                case 200: {
                    shift = 106;
                    break;
                }
                case 201: {
                    shift = 197;
                    break;
                }
                case 202: {
                    shift = 115;
                    break;
                }
                case 203: {
                    shift = 196;
                    break;
                }
                case 204: {
                    shift = 183;
                    break;
                }
                case 205: {
                    shift = 34;
                    break;
                }
                case 206: {
                    shift = 96;
                    break;
                }
                case 207: {
                    shift = 135;
                    break;
                }
                case 208: {
                    shift = 53;
                    break;
                }
                case 209: {
                    shift = 28;
                    break;
                }
                case 210: {
                    shift = 219;
                    break;
                }
                case 211: {
                    shift = 84;
                    break;
                }
                case 212: {
                    shift = 102;
                    break;
                }
                case 213: {
                    shift = 163;
                    break;
                }
                case 214: {
                    shift = 32;
                    break;
                }
                case 215: {
                    shift = 144;
                    break;
                }
                case 216: {
                    shift = 30;
                    break;
                }
                case 217: {
                    shift = 119;
                    break;
                }
                case 218: {
                    shift = 16;
                    break;
                }
                case 219: {
                    shift = 189;
                    break;
                }
                case 220: {
                    shift = 81;
                    break;
                }
                case 221: {
                    shift = 244;
                    break;
                }
                case 222: {
                    shift = 182;
                    break;
                }
                case 223: {
                    shift = 226;
                    break;
                }
                case 224: {
                    shift = 210;
                    break;
                }
                case 225: {
                    shift = 3;
                    break;
                }
                case 226: {
                    shift = 159;
                    break;
                }
                case 227: {
                    shift = 112;
                    break;
                }
                case 228: {
                    shift = 54;
                    break;
                }
                case 229: {
                    shift = 205;
                    break;
                }
                case 230: {
                    shift = 104;
                    break;
                }
                case 231: {
                    shift = 126;
                    break;
                }
                case 232: {
                    shift = 202;
                    break;
                }
                case 233: {
                    shift = 208;
                    break;
                }
                case 234: {
                    shift = 241;
                    break;
                }
                case 235: {
                    shift = 36;
                    break;
                }
                case 236: {
                    shift = 33;
                    break;
                }
                case 237: {
                    shift = 130;
                    break;
                }
                case 238: {
                    shift = 155;
                    break;
                }
                case 239: {
                    shift = 17;
                    break;
                }
                case 240: {
                    shift = 41;
                    break;
                }
                case 241: {
                    shift = 60;
                    break;
                }
                case 242: {
                    shift = 169;
                    break;
                }
                case 243: {
                    shift = 145;
                    break;
                }
                case 244: {
                    shift = 12;
                    break;
                }
                case 245: {
                    shift = 180;
                    break;
                }
                case 246: {
                    shift = 55;
                    break;
                }
                case 247: {
                    shift = 239;
                    break;
                }
                case 248: {
                    shift = 27;
                    break;
                }
                case 249: {
                    shift = 164;
                    break;
                }
                case 250: {
                    shift = 91;
                    break;
                }
                case 251: {
                    shift = 120;
                    break;
                }
                case 252: {
                    shift = 48;
                    break;
                }
                case 253: {
                    shift = 140;
                    break;
                }
                case 254: {
                    shift = 245;
                    break;
                }
                default: {
                    shift = 221;
                    break;
                }
            }
            // mix supplies two starting keys: its low byte for even positions and its second byte
            // for odd positions. Each is reduced by shift and wrapped into 0 to 255. With a low
            // byte of 16 and a shift of 131, 16 - 131 = -115, and adding 256 gives 141.
            final int mix = salt ^ seed;
            int evenKey = (mix & 0xff) - shift;
            // A single addition of 256 is enough, because both the byte and the shift lie in 0 to
            // 255, so the difference is never below -255.
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mix & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate rolling keys. After each character, its key is
            // rotated right by three bits within a byte and XORed with the character just
            // produced. Every character therefore depends on all earlier characters of the same
            // parity, so a wrong early character corrupts the rest of its half.
            for (int i = 0; i < chars.length; i++) {
                final char current = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (current ^ evenKey);
                    // Rotating 141 right by three gives 177, and a produced character of 65 then
                    // makes the next even key 177 ^ 65 = 240. The mask keeps the key within a
                    // single byte.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    // Only the key's low eight bits are XORed in, so a character above 255 keeps
                    // its high byte unchanged.
                    chars[i] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Storing the interned string in g lets later calls for this slot skip the whole loop.
            n.g[index] = new String(chars).intern();
        }
        return n.g[index];
    }
    
    // Rethrows any throwable without declaring it.
    private static <E extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws E {
        // The unchecked cast to E lets the compiler treat the throw as unchecked, while at runtime
        // the original object is thrown. Callers write throw sneakyThrow(...) so the compiler also
        // sees that control ends there.
        throw (E) thrown;
    }
    
    static {
        // Decodes the packed string table read by c(int, int, int).
        final String[] table = new String[7];
        // count is the next free table slot and grows by one for each chunk processed.
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The static flag is reset before the table is built, so k_3 reads false after
        // initialization unless X(boolean) is called later.
        X(false);
        // chunkLength holds the length of the next chunk. The first length is given here, and each
        // later length is read from the character that follows the previous chunk.
        char chunkLength = '>';
        int position = -1;
        int chunkKey = 22;
        boolean secondPart = false;
        // Each pass handles one chunk. position first steps past the length character, or from -1
        // to 0 on the first pass, and then chunkLength characters are taken.
        while (true) {
            position++;
            final char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // The do-while touches chars[0] before checking the length, so every chunk must hold
            // at least one character.
            do {
                final int mask;
                // The mask cycles through seven values by position within the chunk and is XORed
                // with chunkKey, so the same stored character maps differently at different
                // positions. With chunkKey 22 at index 1, the character is XORed with 22 ^ 107 =
                // 125.
                switch (index % 7) {
                    case 0: {
                        mask = 25;
                        break;
                    }
                    case 1: {
                        mask = 107;
                        break;
                    }
                    case 2: {
                        mask = 79;
                        break;
                    }
                    case 3: {
                        mask = 74;
                        break;
                    }
                    case 4: {
                        mask = 111;
                        break;
                    }
                    case 5: {
                        mask = 119;
                        break;
                    }
                    default: {
                        mask = 122;
                        break;
                    }
                }
                chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
                index++;
            } while (index < chars.length);
            // Entries are stored in the order they are processed, so a chunk's position in the
            // data fixes the slot that c later reads.
            table[count++] = new String(chars).intern();
            // If the advanced position is still inside data, the character there gives the next
            // chunk's length. Otherwise the current part is finished.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // The loop stops after the second part. The first time the end of data is reached, it
            // switches the data, length, key and starting chunk length, and resets position to -1.
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\t';
            position = -1;
            chunkKey = 53;
            secondPart = true;
        }
        // f receives the finished table, and g starts with one empty cache slot per entry, which c
        // fills on demand.
        f = table;
        g = new String[7];
    }
}
