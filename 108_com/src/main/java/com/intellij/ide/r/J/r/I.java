/*
 * Keeps, for each ri flag, a current value wrapped in an rX holder plus a list of Consumer
 * subscribers. Publishing stores a new holder and, unless the value equals the previous one, hands
 * the value to that flag's subscribers. Subscribing adds a Consumer to the list and can deliver
 * the current value at once. The remaining methods pair, map or merge flags by subscribing hooks
 * that look up the other flag's value and publish a result, and each returns a lambda that removes
 * what it registered. A static string pool, decoded at class load and read through c, supplies the
 * messages that g throws.
 */
package com.intellij.ide.r.J.r;

import com.intellij.ide.reflect.h3;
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
 * Keyed publish/subscribe store. Fields and methods are reached reflectively
 * through {@link h3}, using the numeric key passed to each call.
 */
public class I implements L {

    /**
     * Holds the service passed to the constructor. The constructor rejects null before assigning
     * it, because g never returns normally, so a constructed instance holds a non-null reference.
     */
    @NotNull
    private final com.intellij.ide.r.J.R g;

    /**
     * Declared as a map from flag to a list of Consumers. It is created empty in the constructor
     * and is not named anywhere else in this class; the methods below reach their maps only
     * through handles returned by h3.c.
     */
    private final Map<ri<?>, List<Consumer<?>>> J;

    /**
     * Declared as a map from flag to rX holder. Like the map above, it is created empty per
     * instance and is reached only through h3.c handles, never by its field name.
     */
    private final Map<ri<?>, rX<?>> r;

    /**
     * Static array written by r(Y[]) and returned by r(). The static initializer sets it to null,
     * so r() returns null until some caller stores an array.
     */
    private static com.intellij.ide.r.Y[] n;

    /**
     * Encoded string pool, filled once by the static initializer. c reads an entry only while the
     * slot with the same index in j is still null.
     */
    private static final String[] i;

    /**
     * Cache of decoded strings, with the same seven slots as i. c fills a slot on its first
     * request and returns the cached string on every later one.
     */
    private static final String[] j;

    /**
     * keyHigh, keyMiddle and keyLow carry one long split into char, int and short parts. The next
     * line joins them with the same shifts as the four-argument lookup further down.
     */
    public I(@NotNull com.intellij.ide.r.J.R service, char keyHigh, int keyMiddle, short keyLow) {
        long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        // @NotNull by itself does not stop a null argument at runtime, so this explicit check is
        // what rejects one. g(0) ends in a throw and never returns, so the maps below are only
        // created for a non-null service.
        if (service == null) {
            g(0);
        }
        // Each instance builds its own pair of HashMaps, so stored values and subscriber lists are
        // not shared between two instances of this class.
        J = new HashMap<>();
        r = new HashMap<>();
        this.g = service;
    }

    @Override
    @NotNull
    public com.intellij.ide.r.J.R r(long key) {
        // Reads a field of this instance through the handle from h3.c. The result is returned as
        // it is, so the cast on the next line is the only check on its type.
        try {
            com.intellij.ide.r.J.R owner = (com.intellij.ide.r.J.R) h3.c(-1866361755348448815L, key).get(this);
            // The null check only runs for a positive key. For a key of zero or less, a null owner
            // goes straight back to the caller without the reporting call.
            if (key > 0L && owner == null) {
                // The reporting call receives the single argument 1. Any exception it throws
                // leaves this method, so the return below is not reached on that path.
                Object[] reportArgs = h3.a(1);
                Method report = h3.d(-1866436175229717265L, key);
                try {
                    // The receiver is null, so the resolved Method has to be static. Method.invoke
                    // ignores the receiver for static methods.
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    // Unwrapping the InvocationTargetException rethrows whatever the reflective
                    // target raised, so callers see that exception itself rather than a reflection
                    // wrapper. The same pattern follows each Method.invoke in this class.
                    throw e.getTargetException();
                }
            }
            return owner;
        } catch (Throwable thrown) {
            // rethrow$ lets any Throwable, checked or not, leave without a throws clause. The
            // throw in front of the call tells the compiler that this path ends here.
            throw rethrow$(thrown);
        }
    }

    /**
     * Registers hub under flag and returns a lambda that unregisters it. It obtains the flag's
     * list from a map, adds hub to it, then reads the flag's holder and, for a positive key,
     * passes the stored value to hub straight away.
     */
    @Override
    public q r(ri flag, long key, Consumer hub) {
        try {
            Object listeners = h3.c(-4243275147573167333L, key).get(this);
            // The factory ignores its argument and builds a new CopyOnWriteArrayList. Iterating
            // such a list walks a snapshot, so a subscriber that unsubscribes while a publish loop
            // is running does not disturb that loop.
            Object[] computeArgs = h3.a(flag, (Function<ri, List>) missing -> new CopyOnWriteArrayList<>());
            Method compute = h3.d(-4243007580524007646L, key);
            Object computed;
            try {
                computed = compute.invoke(listeners, computeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List list = (List) computed;
            Object[] addArgs = h3.a(hub);
            Method add = h3.d(-4058133191510186656L, key);
            try {
                // hub is added before any current value is delivered. It is therefore already
                // registered when its first call runs, and a publish made from inside that call
                // also reaches it.
                add.invoke(list, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object holders = h3.c(-4243328525480374333L, key).get(this);
            Object[] getArgs = h3.a(flag);
            Method get = h3.d(-4046555085785564827L, key);
            Object found;
            try {
                found = get.invoke(holders, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The holder is null when nothing was ever published for flag. In that case hub gets
            // no initial call and only hears about later publishes.
            rX holder = (rX) found;
            // Hand the current value to the new subscriber right away
            if (key > 0L && holder != null) {
                // The value is read out of the holder through a further field handle, so the
                // subscriber receives the stored value, not the rX wrapper.
                Object[] acceptArgs = h3.a(h3.c(-4243115226063103128L, key).get(holder));
                Method accept = h3.d(-4036838135897736790L, key);
                try {
                    accept.invoke(hub, acceptArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The lambda removes hub from the exact list instance captured above. Its reflective
            // lookup uses a fixed lambdaKey rather than the caller's key.
            return () -> {
                try {
                    long lambdaKey = 67796505991553L;
                    Object[] removeArgs = h3.a(hub);
                    Method remove = h3.d(1754224565175203753L, lambdaKey);
                    try {
                        remove.invoke(list, removeArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable failure) {
                    throw rethrow$(failure);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Subscribes one hook on sourceFlag and one on targetFlag. Each hook pairs its incoming value
     * with the other flag's current value and hands the Pair to consumer. For example, if source
     * publishes 5 while target holds "x", consumer gets Pair(5, "x"); a later target publish of
     * "y" gives Pair(5, "y").
     */
    @Override
    public q r(ri sourceFlag, long key, ri targetFlag, Consumer consumer) {
        try {
            // Both nested subscribe calls use this derived key instead of key. XOR reverses
            // itself, so XORing subKey with the same constant gives key back.
            long subKey = key ^ 0x3c23c0d96611L;
            Consumer sourceHook = value -> {
                try {
                    long lambdaKey = 119497834698976L;
                    long lookupKey = lambdaKey ^ 0x160151b7e30aL;
                    // lookupKey is split into its top 16 bits, its middle 32 bits and its low 16
                    // bits, in the char, int, short order of the four-argument lookup. For
                    // example, 0x0001000000020003L splits into 1, 2 and 3.
                    Object[] lookupArgs = h3.a((char) (int) (lookupKey >>> 48), (int) (lookupKey << 16 >>> 32), targetFlag,
                            (short) (int) (lookupKey << 48 >>> 48));
                    Method lookup = h3.d(1905952677639166158L, lambdaKey);
                    Object targetEntry;
                    try {
                        targetEntry = lookup.invoke(this, lookupArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // The value that arrived on sourceFlag goes first and the looked-up target
                    // entry goes second. The other hook keeps the same order, so consumer can rely
                    // on the Pair layout whichever flag fired.
                    Object[] acceptArgs = h3.a(new Pair(value, targetEntry));
                    Method accept = h3.d(1808833193024907082L, lambdaKey);
                    try {
                        accept.invoke(consumer, acceptArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable failure) {
                    throw rethrow$(failure);
                }
            };
            Consumer targetHook = value -> {
                try {
                    long lambdaKey = 134676636295163L;
                    long lookupKey = lambdaKey ^ 0xd3495a2411L;
                    Object[] lookupArgs = h3.a((char) (int) (lookupKey >>> 48), (int) (lookupKey << 16 >>> 32), sourceFlag,
                            (short) (int) (lookupKey << 48 >>> 48));
                    Method lookup = h3.d(-2492642275150077995L, lambdaKey);
                    Object sourceEntry;
                    try {
                        sourceEntry = lookup.invoke(this, lookupArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // The looked-up source entry goes first even though this hook fires for
                    // targetFlag. This mirrors the source hook, so both hooks produce Pairs in the
                    // same order.
                    Object[] acceptArgs = h3.a(new Pair(sourceEntry, value));
                    Method accept = h3.d(-2449585572356644783L, lambdaKey);
                    try {
                        accept.invoke(consumer, acceptArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable failure) {
                    throw rethrow$(failure);
                }
            };
            // sourceFlag is subscribed before targetFlag. If a nested subscribe delivers a stored
            // value at once, consumer can already run during this method, before the handle is
            // returned.
            Object[] sourceArgs = h3.a(sourceFlag, subKey, sourceHook);
            Method subscribeSource = h3.d(-6729082712279331577L, key);
            q sourceResult;
            try {
                sourceResult = (q) subscribeSource.invoke(this, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            q subscription1 = sourceResult;
            Object[] targetArgs = h3.a(targetFlag, subKey, targetHook);
            Method subscribeTarget = h3.d(-6729082712279331577L, key);
            q subscription2;
            try {
                subscription2 = (q) subscribeTarget.invoke(this, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The returned lambda cancels the source subscription and then the target one. If the
            // first cancel throws, the exception leaves through rethrow$ and the second is never
            // attempted.
            return () -> {
                try {
                    long lambdaKey = 129568804256571L;
                    // h3.d() supplies the argument array for a call that takes no arguments, so
                    // the invoke passes nothing to the cancel.
                    Object[] firstArgs = h3.d();
                    Method unsubscribeFirst = h3.d(4045909181811744018L, lambdaKey);
                    try {
                        unsubscribeFirst.invoke(subscription1, firstArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] secondArgs = h3.d();
                    Method unsubscribeSecond = h3.d(4045909181811744018L, lambdaKey);
                    try {
                        unsubscribeSecond.invoke(subscription2, secondArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable failure) {
                    throw rethrow$(failure);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Stores listener as the value for listenerFlag and then, unless it equals the value it
     * replaced, passes it to every subscriber of that flag. The map, the comparison and the list
     * access are all resolved through h3 with hookId.
     */
    @Override
    public void r(ri listenerFlag, Object listener, long hookId) {
        try {
            // The blocks below test this result for null. With a non-null result, the method
            // compares the old and new values and then fetches the subscriber list.
            int[] flags = ri.r();
            Object modifierMap = h3.c(8659574180192875251L, hookId).get(this);
            // The new holder is stored before any comparison, so the value is replaced even when
            // it equals the old one; only the notification can be skipped. The result of the put
            // is treated as the previous holder, which is null when the flag had none.
            Object[] putArgs = h3.a(listenerFlag, new rX(listener));
            Method put = h3.d(8811669528834054108L, hookId);
            Object putResult;
            try {
                putResult = put.invoke(modifierMap, putArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            rX modifierCell = (rX) putResult;
            Object target;
            lookup: {
                target = modifierCell;
                if (flags == null) {
                    break lookup;
                }
                // When there was no previous holder, the comparison is skipped and the first value
                // for a flag is always passed on, null included.
                if (target != null) {
                    target = h3.c(8659642292804167256L, hookId).get(modifierCell);
                    if (flags == null) {
                        break lookup;
                    }
                    // The static comparison receives the old value first and the new one second.
                    // For example, publishing 3 and then 3 again stores a fresh holder both times
                    // but runs the subscriber loop only the first time.
                    Object[] equalsArgs = h3.a(target, listener);
                    Method equals = h3.d(8835306057435611374L, hookId);
                    boolean same;
                    try {
                        same = (Boolean) equals.invoke(null, equalsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Unchanged value: nobody is notified
                    if (same) {
                        return;
                    }
                }
                // The subscriber list is fetched with a default built by a static no-argument
                // call. A flag that never had subscribers therefore yields that default rather
                // than a null, and the loop runs over it.
                Object listenerMap = h3.c(8659450502663620139L, hookId).get(this);
                Object[] defaultArgs = h3.d();
                Method defaultList = h3.d(8832600774069292419L, hookId);
                Object emptyList;
                try {
                    emptyList = defaultList.invoke(null, defaultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] listenersArgs = h3.a(listenerFlag, emptyList);
                Method listeners = h3.d(8659655747864341700L, hookId);
                try {
                    target = listeners.invoke(listenerMap, listenersArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ((List) target).forEach((Consumer<Consumer>) subscriber -> {
                try {
                    long lambdaKey = 18506459284910L;
                    // Each subscriber receives the raw value, not the holder. Subscribers run one
                    // after another on the publishing thread, in list order. An exception from one
                    // leaves through rethrow$ and stops the loop, so the subscribers after it are
                    // not called for this value.
                    Object[] acceptArgs = h3.a(listener);
                    Method accept = h3.d(-8911435852731844092L, lambdaKey);
                    try {
                        accept.invoke(subscriber, acceptArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable failure) {
                    throw rethrow$(failure);
                }
            });
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the value stored for flag. The caller's long key arrives split into three parts so
     * that the method signature can stay distinct from the other overloads.
     */
    @Override
    public Object r(char keyHigh, int keyMiddle, ri flag, short keyLow) {
        try {
            // The char fills the top 16 bits. The int, shifted left 32 and then unsigned right 16,
            // lands in bits 16 to 47 with its sign extension cleared. The short, shifted left 48
            // and unsigned right 48, keeps only its own 16 bits. For example, keyLow (short) -1
            // becomes 0xFFFF rather than spreading ones across all 64 bits, and 1, 2, 3 rebuild to
            // 0x0001000000020003.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            Object holders = h3.c(-507011064102260183L, key).get(this);
            Object[] getArgs = h3.a(flag);
            Method get = h3.d(-414990076041542513L, key);
            Object holder;
            try {
                holder = get.invoke(holders, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The holder goes to a static wrapping call, the result is mapped with rX::r and the
            // chain ends with a call that receives null as its argument. What this method returns
            // is the value that rX::r yields, not the holder.
            Object[] wrapArgs = h3.a((rX) holder);
            Method wrap = h3.d(-472711787732078013L, key);
            Object wrapped;
            try {
                wrapped = wrap.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = h3.a((Function<rX<Object>, Object>) rX::r);
            Method map = h3.d(-472478934941346658L, key);
            Object mapped;
            try {
                mapped = map.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = h3.a(null);
            Method orElse = h3.d(-490785087278349126L, key);
            try {
                return orElse.invoke(mapped, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Subscribes a hook to sourceFlag that applies function to each delivered value and publishes
     * the result under targetFlag. For example, with x -> x * 2, a source value of 4 publishes 8.
     * The target's own subscribers run only if the target did not already hold an equal value.
     */
    @Override
    public q r(ri targetFlag, long hookId, ri sourceFlag, Function function) {
        try {
            Object[] subscribeArgs = h3.a(sourceFlag, hookId ^ 0x2cd3ddaf72c0L, (Consumer<Object>) value -> {
                try {
                    long lambdaKey = 34835964449915L;
                    long publishKey = lambdaKey ^ 0x25c8cf742f4bL;
                    Object[] applyArgs = h3.a(value);
                    Method apply = h3.d(6126362533444422371L, lambdaKey);
                    Object mapped;
                    try {
                        mapped = apply.invoke(function, applyArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // The publish arguments follow the flag, value, key shape of the
                    // three-argument publish method. Their key is derived inside the lambda from
                    // lambdaKey, not from hookId.
                    Object[] publishArgs = h3.a(targetFlag, mapped, publishKey);
                    Method publish = h3.d(6219125443110268082L, lambdaKey);
                    try {
                        publish.invoke(this, publishArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable failure) {
                    throw rethrow$(failure);
                }
            });
            // The handle returned by the subscribe call is passed back unchanged. Cancelling it is
            // the only undo this method offers.
            Method subscribe = h3.d(-5310748789824792106L, hookId);
            try {
                return (q) subscribe.invoke(this, subscribeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Subscribes hooks on listenerFlag and modifierFlag. Whichever one fires looks up the other
     * flag's current value, calls function with the listener-side value first and the
     * modifier-side value second, and publishes the result under targetFlag. For example, with (a,
     * b) -> a + b, listenerFlag holding 2 and modifierFlag publishing 5 publishes 7.
     */
    @Override
    public q r(ri targetFlag, long hookId, ri listenerFlag, ri modifierFlag, BiFunction function) {
        try {
            // Both nested subscriptions use this derived key. The key passed into each hook's own
            // publish comes from that hook's lambdaKey instead.
            long subKey = hookId ^ 0x70e63b80fe02L;
            Consumer listenerHook = listener -> {
                try {
                    long lambdaKey = 38839433164597L;
                    long lookupKey = lambdaKey ^ 0x59fc92d70cdfL;
                    int keyHigh = (int) (lookupKey >>> 48);
                    int keyMiddle = (int) (lookupKey << 16 >>> 32);
                    int keyLow = (int) (lookupKey << 48 >>> 48);
                    long publishKey = lambdaKey ^ 0x19352ca08c05L;
                    // If modifierFlag has never been published, function gets whatever the lookup
                    // returns for an empty flag as its second argument, so the BiFunction has to
                    // cope with that case.
                    Object[] lookupArgs = h3.a((char) keyHigh, keyMiddle, modifierFlag, (short) keyLow);
                    Method lookup = h3.d(-745906345546090725L, lambdaKey);
                    Object modifierEntry;
                    try {
                        modifierEntry = lookup.invoke(this, lookupArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // The incoming listener value goes first and the looked-up modifier second,
                    // matching the order the modifier hook uses.
                    Object[] applyArgs = h3.a(listener, modifierEntry);
                    Method apply = h3.d(-853154083498582343L, lambdaKey);
                    Object combined;
                    try {
                        combined = apply.invoke(function, applyArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] publishArgs = h3.a(targetFlag, combined, publishKey);
                    Method publish = h3.d(-792359352261750788L, lambdaKey);
                    try {
                        publish.invoke(this, publishArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable failure) {
                    throw rethrow$(failure);
                }
            };
            Consumer modifierHook = modifier -> {
                try {
                    long lambdaKey = 88988366819617L;
                    long lookupKey = lambdaKey ^ 0x2a40a7b4aacbL;
                    int keyHigh = (int) (lookupKey >>> 48);
                    int keyMiddle = (int) (lookupKey << 16 >>> 32);
                    int keyLow = (int) (lookupKey << 48 >>> 48);
                    long publishKey = lambdaKey ^ 0x6a8919c32a11L;
                    Object[] lookupArgs = h3.a((char) keyHigh, keyMiddle, listenerFlag, (short) keyLow);
                    Method lookup = h3.d(6031007771256705295L, lambdaKey);
                    Object listenerEntry;
                    try {
                        listenerEntry = lookup.invoke(this, lookupArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // The looked-up listener value goes first even though this hook fires for
                    // modifierFlag, so function sees a fixed argument order.
                    Object[] applyArgs = h3.a(listenerEntry, modifier);
                    Method apply = h3.d(5925768842243946669L, lambdaKey);
                    Object combined;
                    try {
                        combined = apply.invoke(function, applyArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] publishArgs = h3.a(targetFlag, combined, publishKey);
                    Method publish = h3.d(5986562508831943144L, lambdaKey);
                    try {
                        publish.invoke(this, publishArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable failure) {
                    throw rethrow$(failure);
                }
            };
            // listenerFlag is subscribed before modifierFlag. If a subscribe delivers a stored
            // value at once, function can run and publish to targetFlag before this method
            // returns.
            Object[] listenerArgs = h3.a(listenerFlag, subKey, listenerHook);
            Method subscribeListener = h3.d(4219365053054833940L, hookId);
            q listenerResult;
            try {
                listenerResult = (q) subscribeListener.invoke(this, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            q subscribe = listenerResult;
            Object[] modifierArgs = h3.a(modifierFlag, subKey, modifierHook);
            Method subscribeModifier = h3.d(4219365053054833940L, hookId);
            q subscribe1;
            try {
                subscribe1 = (q) subscribeModifier.invoke(this, modifierArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Cancels the listener subscription and then the modifier one. An exception from the
            // first cancel leaves through rethrow$ and leaves the second subscription in place.
            return () -> {
                try {
                    long lambdaKey = 68523898276855L;
                    Object[] firstArgs = h3.d();
                    Method unsubscribeFirst = h3.d(-8581117113942282786L, lambdaKey);
                    try {
                        unsubscribeFirst.invoke(subscribe, firstArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] secondArgs = h3.d();
                    Method unsubscribeSecond = h3.d(-8581117113942282786L, lambdaKey);
                    try {
                        unsubscribeSecond.invoke(subscribe1, secondArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable failure) {
                    throw rethrow$(failure);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Builds and throws an exception for a kind code. Kind 1 builds an IllegalStateException and
     * any other kind an IllegalArgumentException, with a message format and arguments taken from
     * c. The method has no return path, so a call to it ends the caller's flow.
     */
    private static void g(int kind) {
        long key = 96204997716428L;
        // Which argument slots exist and are filled below depends on whether this result is null.
        int[] flags = ri.r();
        RuntimeException ex;
        String message;
        Object[] parameters;
        switch (kind) {
            case 1:
                // Casting a negative int literal to char wraps it into 0 to 65535 before the
                // additions; for example, (char) -1 is 65535. c then folds the resulting ints with
                // the salt into a slot index and a key.
                message = c(-2025293640 - -(char) -24616, -2025293640 - -(char) -20430, (int) key);
                break;
            default:
                message = c(-2025293640 - -(char) -24615, 2025162570 + (char) -105, (int) key);
                break;
        }
        int size = kind;
        if (flags != null) {
            switch (kind) {
                case 1:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        // With a non-null flags result, the array length matches the slots filled below: two for
        // kind 1 (slots 0 and 1) and three for other kinds (slots 0 to 2).
        parameters = new Object[size];
        if (flags != null) {
            switch (kind) {
                case 1:
                    parameters[0] = c(-2025293640 - -(char) -24614, 2025293640 - (char) -19520, (int) key);
                    break;
                default:
                    parameters[0] = c(-2025293640 - -(char) -24613, -2025293640 - -(char) -7265, (int) key);
                    break;
            }
        }
        switch (kind) {
            case 1:
                parameters[1] = c(-2025293640 - -(char) -24612, 2025293640 - (char) -19592, (int) key);
                break;
            default:
                parameters[1] = c(-2025293640 - -(char) -24611, -2025293640 - -(char) -15194, (int) key);
                if (flags == null) {
                    parameters[1] = c(-2025293640 - -(char) -24612, 2025293640 - (char) -19592, (int) key);
                }
                break;
        }
        switch (kind) {
            case 1:
                break;
            default:
                parameters[2] = c(-2025293640 - -(char) -24609, -2025293640 - -(char) -13941, (int) key);
                break;
        }
        // String.format fills the placeholders in the message in order and ignores any arguments
        // left over.
        message = String.format(message, parameters);
        switch (kind) {
            case 1:
                ex = new IllegalStateException(message);
                break;
            default:
                ex = new IllegalArgumentException(message);
                break;
        }
        // Both exception types are unchecked, so g needs no throws clause even though it ends
        // every path with this throw.
        throw ex;
    }

    /**
     * Stores the array reference itself, with no copy and no synchronization, so later changes to
     * the caller's array show through r().
     */
    public static void r(com.intellij.ide.r.Y[] n) {
        I.n = n;
    }

    /**
     * Returns the stored reference, which is null after class initialization until r(Y[]) is
     * called.
     */
    public static com.intellij.ide.r.Y[] r() {
        return n;
    }

    private static IllegalArgumentException f(IllegalArgumentException e) {
        return e;
    }

    /**
     * Returns the decoded string for the slot chosen by slotCode and salt, decoding it from i on
     * the first request. keyCode and salt seed the two running XOR keys, so the same salt has to
     * be used for both the index and the key.
     */
    private static String c(final int slotCode, final int keyCode, final int salt) {
        // XOR and then a mask to 16 bits. Both arrays hold seven entries, so only results 0 to 6
        // are usable and any larger index throws ArrayIndexOutOfBoundsException.
        int stringIndex = (slotCode ^ salt ^ 0xfffff15d) & 0xFFFF;

        // A null slot means the string is not decoded yet. Decoded strings are interned and
        // cached, so later calls skip the work and return the identical String instance.
        if (j[stringIndex] == null) {

            // Grab the encoded string from the correct array
            String encoded = I.i[stringIndex];

            // Get a character array with the encoded string
            char[] chars = encoded.toCharArray();

            // Pick the base key from the first character
            int key = 0;

            // The low byte of the first encoded character selects the base value. That character
            // is itself still decoded as position 0 in the loop below.
            switch (chars[0] & 0xFF) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 183;
                    break;
                case 4:
                    key = 147;
                    break;
                case 5:
                    key = 59;
                    break;
                case 6:
                    key = 119;
                    break;
                case 7:
                    key = 138;
                    break;
                case 8:
                    key = 75;
                    break;
                case 9:
                    key = 101;
                    break;
                case 10:
                    key = 142;
                    break;
                case 11:
                    key = 232;
                    break;
                case 12:
                    key = 150;
                    break;
                case 13:
                    key = 158;
                    break;
                case 14:
                    key = 245;
                    break;
                case 15:
                    key = 207;
                    break;
                case 16:
                    key = 251;
                    break;
                case 17:
                    key = 112;
                    break;
                case 18:
                    key = 210;
                    break;
                case 19:
                    key = 34;
                    break;
                case 20:
                    key = 32;
                    break;
                case 21:
                    key = 42;
                    break;
                case 22:
                    key = 44;
                    break;
                case 23:
                    key = 168;
                    break;
                case 24:
                    key = 241;
                    break;
                case 25:
                    key = 136;
                    break;
                case 26:
                    key = 175;
                    break;
                case 27:
                    key = 11;
                    break;
                case 28:
                    key = 219;
                    break;
                case 29:
                    key = 80;
                    break;
                case 30:
                    key = 108;
                    break;
                case 31:
                    key = 145;
                    break;
                case 32:
                    key = 124;
                    break;
                case 33:
                    key = 220;
                    break;
                case 34:
                    key = 99;
                    break;
                case 35:
                    key = 250;
                    break;
                case 36:
                    key = 178;
                    break;
                case 37:
                    key = 53;
                    break;
                case 38:
                    key = 10;
                    break;
                case 39:
                    key = 3;
                    break;
                case 40:
                    key = 97;
                    break;
                case 41:
                    key = 16;
                    break;
                case 42:
                    key = 48;
                    break;
                case 43:
                    key = 191;
                    break;
                case 44:
                    key = 206;
                    break;
                case 45:
                    key = 132;
                    break;
                case 46:
                    key = 123;
                    break;
                case 47:
                    key = 125;
                    break;
                case 48:
                    key = 79;
                    break;
                case 49:
                    key = 164;
                    break;
                case 50:
                    key = 180;
                    break;
                case 51:
                    key = 244;
                    break;
                case 52:
                    key = 190;
                    break;
                case 53:
                    key = 63;
                    break;
                case 54:
                    key = 109;
                    break;
                case 55:
                    key = 81;
                    break;
                case 56:
                    key = 141;
                    break;
                case 57:
                    key = 25;
                    break;
                case 58:
                    key = 167;
                    break;
                case 59:
                    key = 215;
                    break;
                case 60:
                    key = 200;
                    break;
                case 61:
                    key = 60;
                    break;
                case 62:
                    key = 229;
                    break;
                case 63:
                    key = 30;
                    break;
                case 64:
                    key = 135;
                    break;
                case 65:
                    key = 73;
                    break;
                case 66:
                    key = 121;
                    break;
                case 67:
                    key = 161;
                    break;
                case 68:
                    key = 26;
                    break;
                case 69:
                    key = 170;
                    break;
                case 70:
                    key = 247;
                    break;
                case 71:
                    key = 129;
                    break;
                case 72:
                    key = 203;
                    break;
                case 73:
                    key = 186;
                    break;
                case 74:
                    key = 27;
                    break;
                case 75:
                    key = 227;
                    break;
                case 76:
                    key = 182;
                    break;
                case 77:
                    key = 255;
                    break;
                case 78:
                    key = 127;
                    break;
                case 79:
                    key = 131;
                    break;
                case 80:
                    key = 216;
                    break;
                case 81:
                    key = 98;
                    break;
                case 82:
                    key = 37;
                    break;
                case 83:
                    key = 5;
                    break;
                case 84:
                    key = 208;
                    break;
                case 85:
                    key = 69;
                    break;
                case 86:
                    key = 192;
                    break;
                case 87:
                    key = 23;
                    break;
                case 88:
                    key = 45;
                    break;
                case 89:
                    key = 92;
                    break;
                case 90:
                    key = 188;
                    break;
                case 91:
                    key = 116;
                    break;
                case 92:
                    key = 87;
                    break;
                case 93:
                    key = 130;
                    break;
                case 94:
                    key = 105;
                    break;
                case 95:
                    key = 233;
                    break;
                case 96:
                    key = 149;
                    break;
                case 97:
                    key = 154;
                    break;
                case 98:
                    key = 100;
                    break;
                case 99:
                    key = 134;
                    break;
                case 100:
                    key = 228;
                    break;
                case 101:
                    key = 157;
                    break;
                case 102:
                    key = 22;
                    break;
                case 103:
                    key = 226;
                    break;
                case 104:
                    key = 40;
                    break;
                case 105:
                    key = 96;
                    break;
                case 106:
                    key = 214;
                    break;
                case 107:
                    key = 41;
                    break;
                case 108:
                    key = 1;
                    break;
                case 109:
                    key = 166;
                    break;
                case 110:
                    key = 153;
                    break;
                case 111:
                    key = 51;
                    break;
                case 112:
                    key = 234;
                    break;
                case 113:
                    key = 248;
                    break;
                case 114:
                    key = 197;
                    break;
                case 115:
                    key = 43;
                    break;
                case 116:
                    key = 205;
                    break;
                case 117:
                    key = 50;
                    break;
                case 118:
                    key = 201;
                    break;
                case 119:
                    key = 56;
                    break;
                case 120:
                    key = 211;
                    break;
                case 121:
                    key = 122;
                    break;
                case 122:
                    key = 181;
                    break;
                case 123:
                    key = 152;
                    break;
                case 124:
                    key = 194;
                    break;
                case 125:
                    key = 2;
                    break;
                case 126:
                    key = 243;
                    break;
                case 127:
                    key = 139;
                    break;
                case 128:
                    key = 9;
                    break;
                case 129:
                    key = 111;
                    break;
                case 130:
                    key = 204;
                    break;
                case 131:
                    key = 20;
                    break;
                case 132:
                    key = 140;
                    break;
                case 133:
                    key = 70;
                    break;
                case 134:
                    key = 240;
                    break;
                case 135:
                    key = 13;
                    break;
                case 136:
                    key = 237;
                    break;
                case 137:
                    key = 19;
                    break;
                case 138:
                    key = 103;
                    break;
                case 139:
                    key = 6;
                    break;
                case 140:
                    key = 224;
                    break;
                case 141:
                    key = 156;
                    break;
                case 142:
                    key = 39;
                    break;
                case 143:
                    key = 24;
                    break;
                case 144:
                    key = 49;
                    break;
                case 145:
                    key = 102;
                    break;
                case 146:
                    key = 33;
                    break;
                case 147:
                    key = 236;
                    break;
                case 148:
                    key = 169;
                    break;
                case 149:
                    key = 151;
                    break;
                case 150:
                    key = 177;
                    break;
                case 151:
                    key = 128;
                    break;
                case 152:
                    key = 179;
                    break;
                case 153:
                    key = 159;
                    break;
                case 154:
                    key = 209;
                    break;
                case 155:
                    key = 162;
                    break;
                case 156:
                    key = 187;
                    break;
                case 157:
                    key = 117;
                    break;
                case 158:
                    key = 173;
                    break;
                case 159:
                    key = 17;
                    break;
                case 160:
                    key = 198;
                    break;
                case 161:
                    key = 8;
                    break;
                case 162:
                    key = 68;
                    break;
                case 163:
                    key = 221;
                    break;
                case 164:
                    key = 195;
                    break;
                case 165:
                    key = 62;
                    break;
                case 166:
                    key = 52;
                    break;
                case 167:
                    key = 230;
                    break;
                case 168:
                    key = 54;
                    break;
                case 169:
                    key = 143;
                    break;
                case 170:
                    key = 222;
                    break;
                case 171:
                    key = 163;
                    break;
                case 172:
                    key = 82;
                    break;
                case 173:
                    key = 7;
                    break;
                case 174:
                    key = 71;
                    break;
                case 175:
                    key = 18;
                    break;
                case 176:
                    key = 113;
                    break;
                case 177:
                    key = 78;
                    break;
                case 178:
                    key = 21;
                    break;
                case 179:
                    key = 176;
                    break;
                case 180:
                    key = 202;
                    break;
                case 181:
                    key = 174;
                    break;
                case 182:
                    key = 76;
                    break;
                case 183:
                    key = 67;
                    break;
                case 184:
                    key = 36;
                    break;
                case 185:
                    key = 196;
                    break;
                case 186:
                    key = 242;
                    break;
                case 187:
                    key = 89;
                    break;
                case 188:
                    key = 12;
                    break;
                case 189:
                    key = 14;
                    break;
                case 190:
                    key = 144;
                    break;
                case 191:
                    key = 46;
                    break;
                case 192:
                    key = 84;
                    break;
                case 193:
                    key = 93;
                    break;
                case 194:
                    key = 77;
                    break;
                case 195:
                    key = 218;
                    break;
                case 196:
                    key = 47;
                    break;
                case 197:
                    key = 155;
                    break;
                case 198:
                    key = 72;
                    break;
                case 199:
                    key = 65;
                    break;
                case 200:
                    key = 184;
                    break;
                case 201:
                    key = 61;
                    break;
                case 202:
                    key = 199;
                    break;
                case 203:
                    key = 249;
                    break;
                case 204:
                    key = 31;
                    break;
                case 205:
                    key = 115;
                    break;
                case 206:
                    key = 165;
                    break;
                case 207:
                    key = 106;
                    break;
                case 208:
                    key = 146;
                    break;
                case 209:
                    key = 66;
                    break;
                case 210:
                    key = 212;
                    break;
                case 211:
                    key = 83;
                    break;
                case 212:
                    key = 231;
                    break;
                case 213:
                    key = 58;
                    break;
                case 214:
                    key = 171;
                    break;
                case 215:
                    key = 4;
                    break;
                case 216:
                    key = 235;
                    break;
                case 217:
                    key = 217;
                    break;
                case 218:
                    key = 107;
                    break;
                case 219:
                    key = 185;
                    break;
                case 220:
                    key = 225;
                    break;
                case 221:
                    key = 55;
                    break;
                case 222:
                    key = 213;
                    break;
                case 223:
                    key = 238;
                    break;
                case 224:
                    key = 189;
                    break;
                case 225:
                    key = 172;
                    break;
                case 226:
                    key = 88;
                    break;
                case 227:
                    key = 28;
                    break;
                case 228:
                    key = 148;
                    break;
                case 229:
                    key = 29;
                    break;
                case 230:
                    key = 239;
                    break;
                case 231:
                    key = 104;
                    break;
                case 232:
                    key = 74;
                    break;
                case 233:
                    key = 94;
                    break;
                case 234:
                    key = 193;
                    break;
                case 235:
                    key = 57;
                    break;
                case 236:
                    key = 64;
                    break;
                case 237:
                    key = 223;
                    break;
                case 238:
                    key = 137;
                    break;
                case 239:
                    key = 15;
                    break;
                case 240:
                    key = 86;
                    break;
                case 241:
                    key = 252;
                    break;
                case 242:
                    key = 253;
                    break;
                case 243:
                    key = 254;
                    break;
                case 244:
                    key = 95;
                    break;
                case 245:
                    key = 35;
                    break;
                case 246:
                    key = 85;
                    break;
                case 247:
                    key = 160;
                    break;
                case 248:
                    key = 118;
                    break;
                case 249:
                    key = 0;
                    break;
                case 250:
                    key = 133;
                    break;
                case 251:
                    key = 90;
                    break;
                case 252:
                    key = 126;
                    break;
                case 253:
                    key = 114;
                    break;
                case 254:
                    key = 110;
                    break;
                default:
                    // The & 0xFF keeps the selector within 0 to 255, so this default takes the one
                    // selector value that has no case of its own.
                    key = 246;
            }

            // Split the mixed key code into its low and high byte
            int mixed = keyCode ^ salt;
            // Only bits 0 to 15 of keyCode ^ salt matter. The low byte seeds the even positions
            // and bits 8 to 15 seed the odd ones; for example, 0x1234 gives 0x34 and 0x12.
            int lowByte = mixed & 0xFF;
            int highByte = (mixed & 0xFFFF) >>> 8;

            // Derive the keys for even and odd positions
            int firstKeyIndex = lowByte - key;
            // The subtraction can drop below zero, and adding 256 brings it back into 0 to 255.
            // For example, a lowByte of 10 with a base of 20 gives -10, which becomes 246.
            if (firstKeyIndex < 0) {
                firstKeyIndex = firstKeyIndex + 256;
            }
            // key is reused as the odd-position key and overwrites the base value, which is not
            // needed after this point.
            key = highByte - key;
            if (key < 0) {

                // Fix a negative byte
                key = key + 256;
            }

            // Loop through the string's characters
            for (int pos = 0; pos < chars.length; pos++) {

                // Decide between odd and even indices
                switch (pos % 2) {

                    // Process even indices
                    case 0:
                        // Xor the encoded character with the current key
                        chars[pos] = (char) (chars[pos] ^ firstKeyIndex);

                        // Rotate the key value three bits right for next iteration
                        firstKeyIndex = (firstKeyIndex >>> 3 | firstKeyIndex << 5) & 0xFF;

                        // Xor the key value with the decoded character for next iteration
                        firstKeyIndex = (firstKeyIndex ^ chars[pos]) & 0xFF;
                        // Feeding each decoded character back into its key chains every even
                        // position to the one two places earlier, so the string only decodes
                        // correctly from the start onward. As a rotation example, 1 becomes 32,
                        // since 1 >>> 3 is 0 and 1 << 5 is 32.
                        break;

                    // Process odd indices
                    default:
                        // Xor the encoded character with the current key
                        chars[pos] = (char) (chars[pos] ^ key);

                        // Rotate the key value three bits right for next iteration
                        key = (key >>> 3 | key << 5) & 0xFF;

                        // Xor the key value with the decoded character for next iteration
                        key = (key ^ chars[pos]) & 0xFF;
                        // The odd chain runs independently of the even one. The & 0xFF after each
                        // step keeps the key within one byte, because << 5 alone would carry bits
                        // above bit 7.
                        break;
                }
            }

            // Populate the cache with the decoded string
            j[stringIndex] = new String(chars).intern();
        }

        // Return the decoded string from the cache
        return j[stringIndex];
    }

    /**
     * At each call site T is inferred as RuntimeException, so the compiler asks for no throws
     * clause. The cast does nothing at runtime, so the original Throwable, checked or not, is
     * thrown unchanged and the declared return value is never produced.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Decode the encoded string pool read by c
        String[] decoded = new String[7];
        // Counts the decoded entries. Each chunk adds one, across both pools, and all of them have
        // to fit in the seven-slot array.
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk's length is given here directly, while later lengths are read from the
        // packed text. The char serves as a number: '>' counts as 62 and '\t' as 9.
        char chunkLength = '>';
        // Clears the static Y array during class initialization through the same setter that
        // outside callers use.
        r(null);
        // The loop increments pos before reading, so -1 starts the first chunk at 0. After each
        // chunk pos lands on the next length character and the increment steps past it. For
        // example, a chunk of 3 starting at 0 covers 0 to 2, then charAt(3) gives the next length
        // and reading resumes at 4.
        int pos = -1;
        // XOR key for the first pool. The switch to the second pool replaces it.
        int xorKey = 79;
        // Stays false while the first pool is read and is set when switching pools, so running out
        // of the second pool ends the loop.
        boolean lastPool = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period seven over the position inside the chunk and
                // restarts at 0 for each chunk. Index 8 uses the same mask as index 1 because 8 %
                // 7 is 1.
                switch (index % 7) {
                    case 0:
                        mask = 51;
                        break;
                    case 1:
                        mask = 81;
                        break;
                    case 2:
                        mask = 4;
                        break;
                    case 3:
                        mask = 99;
                        break;
                    case 4:
                        mask = 123;
                        break;
                    case 5:
                        mask = 90;
                        break;
                    default:
                        mask = 17;
                        break;
                }
                // Each character is XORed with the pool key combined with the position mask. XOR
                // reverses itself, so applying the same pair again would restore the packed
                // character.
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            // Entries are stored in the order they appear, first pool then second, and c's
            // stringIndex refers to these positions.
            decoded[count++] = new String(chars).intern();
            // Moves pos past the chunk. While it is still inside packed, the character found there
            // sets the next chunk's length.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // Exhausting a pool ends the loop only after the second one. Otherwise the block below
            // resets everything for the second pool.
            if (lastPool) {
                break;
            }
            // Switching pools resets the text, the first chunk length, the position and the XOR
            // key together, since each pool is read with its own values.
            packed = "";
            packedLength = "".length();
            chunkLength = '\t';
            pos = -1;
            xorKey = 2;
            lastPool = true;
        }
        // Publishes the decoded pool and a fresh cache of the same length. Every cache slot starts
        // null, so c decodes each entry on its first use.
        i = decoded;
        j = new String[7];
    }
}
