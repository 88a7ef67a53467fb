/*
 * Keeps, for each Cache key, a list of consumers and the last published value, and links keys so
 * that values flow from one to another. subscribe adds a consumer to the key's
 * CopyOnWriteArrayList in one HashMap and returns a Subscription that removes it again. publish
 * stores the value wrapped in a Wrapper in a second HashMap, then hands it to the key's consumers
 * unless a comparison with the old value returns true. read returns a key's stored value.
 * subscribePair, bindMapped and bindCombined register consumers that read the other key and
 * publish or forward a combined result. The overridden methods reach fields and methods through
 * ReflectionHelper lookups keyed by numeric ids, and each one unwraps InvocationTargetException so
 * callers see the target's own exception.
 */
package com.intellij.ide.actionsupport;

import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.app.support.BannerPlacement;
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
 * Implements BannerModel. Each instance owns its own two maps and its placement. The enabled flag
 * and both string arrays are static, so all instances share them.
 */
public class EventSubscriptionRegistry implements BannerModel {

    /**
     * Set once by the constructor. A null argument makes fail(0) throw before the assignment, so
     * any instance that finishes construction holds a non-null placement.
     */
    @NotNull
    private final BannerPlacement delegate;
    /**
     * Maps each key to its consumer lists. The lists created in subscribe are
     * CopyOnWriteArrayLists, so removing a consumer through its Subscription while a publish loop
     * runs over the same list does not throw ConcurrentModificationException. The map itself is a
     * plain HashMap with no locking.
     */
    private final Map<Cache<?>, List<Consumer<?>>> listeners = new HashMap<>();
    /**
     * Maps each key to its last published value, held in a Wrapper. Because publish always stores
     * new Wrapper(value), publishing null still leaves a non-null entry, which differs from a key
     * that was never published.
     */
    private final Map<Cache<?>, Wrapper<?>> wrappers = new HashMap<>();
    /**
     * Process-wide flag. The static initializer sets it to false, and setEnabled changes it
     * afterward. It is a plain static field, not volatile, so one thread's write has no visibility
     * guarantee for other threads.
     */
    private static boolean enabled;
    /**
     * Filled once by the static initializer with seven interned entries. decodeString reads an
     * entry by index and transforms it further before returning it.
     */
    private static final String[] strings;
    /**
     * Per-index cache for decodeString, with the same seven slots as strings. A null slot means
     * the index has not been requested yet. A filled slot is returned without any further work.
     */
    private static final String[] buffers;

    public EventSubscriptionRegistry(@NotNull final long cache, @NotNull final BannerPlacement bannerPlacement) {
        // @NotNull alone does not block a null at run time, so this explicit check is what rejects
        // one. fail(0) takes the branch for every code other than 1, which throws
        // IllegalArgumentException.
        if (bannerPlacement == null) {
            fail(0);
        }
        this.delegate = bannerPlacement;
    }

    /**
     * Returns a BannerPlacement read from a field of this instance, chosen by ReflectionHelper
     * from a constant and text_. When text_ is non-negative and the field holds null, a static
     * method resolved from another id is invoked with the single argument 1 before the value is
     * returned.
     */
    @Override
    @NotNull
    public BannerPlacement buildFingerprint(long text_) {
        try {
            BannerPlacement placement = (BannerPlacement) ReflectionHelper.field(-6372031968254511854L, text_).get(this);
            // With a negative text_ this check is skipped and the field's value is returned as it
            // is, null included.
            if (text_ >= 0L && placement == null) {
                Object[] failArgs = ReflectionHelper.args(1);
                Method failMethod = ReflectionHelper.method(-6371990210269608204L, text_);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    // Method.invoke wraps anything the target throws in InvocationTargetException.
                    // Rethrowing getTargetException passes the target's own exception to the
                    // caller instead of the wrapper. The same unwrap step follows every reflective
                    // invoke in this class.
                    throw e.getTargetException();
                }
            }
            return placement;
        } catch (Throwable t) {
            // The method declares no checked exceptions. sneakyThrow lets checked throwables leave
            // unwrapped, such as IllegalAccessException from Field.get or one unwrapped above.
            throw sneakyThrow(t);
        }
    }

    /**
     * Registers value3 for key and returns a Subscription that unregisters it. The key's list
     * comes from a call on the listener map that takes the key and a factory for an empty
     * CopyOnWriteArrayList. value3 is then passed to a call on that list. Only after that is the
     * key's stored Wrapper looked up, so if value3 receives a value straight away and publishes
     * from inside the callback, it is already registered.
     */
    @Override
    public Subscription subscribe(final long currentCACHE_ID, final Cache key, final Consumer value3) {
        try {
            Object listenerMap = ReflectionHelper.field(6699769781657311029L, currentCACHE_ID).get(this);
            // The factory ignores its argument and builds a fresh CopyOnWriteArrayList on each
            // call, so no two keys share a list instance.
            Object[] lookupArgs = ReflectionHelper.args(key, (Function<Cache, List>) ignored -> new CopyOnWriteArrayList<>());
            Method lookupMethod = ReflectionHelper.method(6700023058682568322L, currentCACHE_ID);
            Object lookupResult;
            try {
                lookupResult = lookupMethod.invoke(listenerMap, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The returned Subscription captures this exact list. Unsubscribing therefore acts on
            // the list obtained now, not on a fresh lookup by key.
            final List consumers = (List) lookupResult;
            Object[] addArgs = ReflectionHelper.args(value3);
            Method addMethod = ReflectionHelper.method(6793821496059239923L, currentCACHE_ID);
            try {
                addMethod.invoke(consumers, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The stored-value lookup runs after registration, so it sees whatever value is stored
            // for the key at this moment.
            Object wrapperMap = ReflectionHelper.field(6699876575651860539L, currentCACHE_ID).get(this);
            Object[] getArgs = ReflectionHelper.args(key);
            Method getMethod = ReflectionHelper.method(6787368125936729154L, currentCACHE_ID);
            Object getResult;
            try {
                getResult = getMethod.invoke(wrapperMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A null result means nothing is stored for the key. In that case no immediate
            // delivery happens, and value3 only sees later publishes.
            Wrapper originallyPublishedEvent = (Wrapper) getResult;
            // Replays the last published value to the new listener.
            if (currentCACHE_ID > 0L && originallyPublishedEvent != null) {
                // The immediate delivery requires a positive currentCACHE_ID. An id of zero or
                // less skips it even when a value is stored. The argument passed is a field read
                // from the stored Wrapper, not the Wrapper itself.
                Object[] acceptArgs = ReflectionHelper.args(ReflectionHelper.field(6699938385555078675L, currentCACHE_ID).get(originallyPublishedEvent));
                Method acceptMethod = ReflectionHelper.method(6782413101754049296L, currentCACHE_ID);
                try {
                    acceptMethod.invoke(value3, acceptArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Running the Subscription invokes a method on the captured list with value3. It uses
            // its own fixed local id, so it does not depend on the currentCACHE_ID given at
            // subscription time. Running it twice repeats the call on the same list.
            return () -> {
                try {
                    long localCurrentMixedId = 121425713011812L;
                    Object[] removeArgs = ReflectionHelper.args(value3);
                    Method removeMethod = ReflectionHelper.method(-7080403727567717562L, localCurrentMixedId);
                    try {
                        removeMethod.invoke(consumers, removeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            };
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Subscribes value to two keys, so it receives a Pair whenever either key fires. The Pair
     * always holds first's value on the left and second's value on the right. The key that fired
     * supplies the new value, and the other side is fetched from this registry at that moment.
     * Both registrations are joined into one Subscription.
     */
    @Override
    public Subscription subscribePair(final Cache first, final Cache second, final byte a, final int b, final int c, final Consumer value) {
        try {
            // Packs a, b and c into one long. a fills the top 8 bits, the low 32 bits of b fill
            // bits 24 to 55, and the low 24 bits of c fill bits 0 to 23. The casts sign-extend b
            // and c, but the left shifts push the extended bits out, so a negative value keeps
            // only its own low bits. Example: a=1, b=2, c=3 gives 0x0100000002000003.
            final long CACHE_ID = (long) a << 56 | (long) b << 32 >>> 8 | (long) c << 40 >>> 40;
            // Both registrations receive this packed id XORed with a constant. The method lookups
            // below use the unmodified CACHE_ID.
            final long subscribeId = CACHE_ID ^ 0x754529b6b934L;
            // Runs when first delivers o. It reads second's current value through a call on this
            // registry with a locally derived id and second, then passes new Pair(o, thatValue) to
            // value.
            final Consumer listener = o -> {
                try {
                    long localCurrentMixedId = 94877873396963L;
                    Object[] readArgs = ReflectionHelper.args(localCurrentMixedId ^ 0x1df7a597f72aL, second);
                    Method readMethod = ReflectionHelper.method(-2417990364748900783L, localCurrentMixedId);
                    Object localCurrentReadId;
                    try {
                        localCurrentReadId = readMethod.invoke(this, readArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] acceptArgs = ReflectionHelper.args(new Pair(o, localCurrentReadId));
                    Method acceptMethod = ReflectionHelper.method(-2514510782347943915L, localCurrentMixedId);
                    try {
                        acceptMethod.invoke(value, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            };
            // Mirror of listener for deliveries from second. The read targets first, and the Pair
            // is built as (firstValue, o), so value sees the same left/right order whichever key
            // fired.
            final Consumer listener2 = o -> {
                try {
                    long localCurrentMixedId = 51382014761782L;
                    Object[] readArgs = ReflectionHelper.args(localCurrentMixedId ^ 0x650692dbf0ffL, first);
                    Method readMethod = ReflectionHelper.method(-2763826563838439036L, localCurrentMixedId);
                    Object localCurrentReadId;
                    try {
                        localCurrentReadId = readMethod.invoke(this, readArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] acceptArgs = ReflectionHelper.args(new Pair(localCurrentReadId, o));
                    Method acceptMethod = ReflectionHelper.method(-2679693227076950080L, localCurrentMixedId);
                    try {
                        acceptMethod.invoke(value, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            };
            // First registration. The arguments (id, key, consumer) have the shape of subscribe's
            // parameters, and the result is cast to Subscription.
            Object[] firstArgs = ReflectionHelper.args(subscribeId, first, listener);
            Method firstMethod = ReflectionHelper.method(-1992377471818297501L, CACHE_ID);
            final Subscription subFirst;
            try {
                subFirst = (Subscription) firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionHelper.args(subscribeId, second, listener2);
            Method secondMethod = ReflectionHelper.method(-1992377471818297501L, CACHE_ID);
            final Subscription subSecond;
            try {
                subSecond = (Subscription) secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The joined Subscription closes subFirst and then subSecond, each through a
            // no-argument method resolved from the same id. An exception from the first close
            // leaves through sneakyThrow, so the second close does not run.
            return () -> {
                try {
                    long localCurrentMixedId = 48592055115018L;
                    Object[] firstCloseArgs = ReflectionHelper.noArgs();
                    Method firstClose = ReflectionHelper.method(2167487549400046030L, localCurrentMixedId);
                    try {
                        firstClose.invoke(subFirst, firstCloseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondCloseArgs = ReflectionHelper.noArgs();
                    Method secondClose = ReflectionHelper.method(2167487549400046030L, localCurrentMixedId);
                    try {
                        secondClose.invoke(subSecond, secondCloseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            };
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Replaces key's stored value with value and notifies the key's consumers. The id arrives
     * split into a, b and c and is packed exactly as in subscribePair. The put runs before the
     * comparison, so the stored value is replaced even when the comparison ends the call early.
     * Only the notification is skipped in that case.
     */
    @Override
    public void publish(final Cache key, final byte a, final int b, final int c, final Object value) {
        try {
            // bindMapped and bindCombined split a long into (byte, int, int) by the reverse shifts
            // before passing the parts here, so the round trip restores the id. Example:
            // 0x0100000002000003 splits into 1, 2, 3 and packs back to the same long.
            final long CACHE_ID = (long) a << 56 | (long) b << 32 >>> 8 | (long) c << 40 >>> 40;
            // Read once per call. The comparison and notification setup below run only when it
            // returns null.
            String marker = Cache.marker();
            Object wrapperMap = ReflectionHelper.field(-6595588297134413642L, CACHE_ID).get(this);
            // The new Wrapper goes into the map through a call that takes key and the Wrapper.
            // That call's result is cast to Wrapper and treated below as the entry that was there
            // before, or null when there was none.
            Object[] putArgs = ReflectionHelper.args(key, new Wrapper(value));
            Method putMethod = ReflectionHelper.method(-6480017433372255417L, CACHE_ID);
            Object putResult;
            try {
                putResult = putMethod.invoke(wrapperMap, putArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Wrapper existed = (Wrapper) putResult;
            Object wrapper = existed;
            if (marker == null) {
                if (existed != null) {
                    // Only an existing entry is compared. Its inner field is read and passed,
                    // together with the new value, to a static two-argument method whose Boolean
                    // result decides the early return. The first publish for a key has nothing to
                    // compare, so within this branch it always goes on to notify.
                    wrapper = ReflectionHelper.field(-6595650113498560866L, CACHE_ID).get(existed);
                    Object[] compareArgs = ReflectionHelper.args(wrapper, value);
                    Method compareMethod = ReflectionHelper.method(-6429312327799852548L, CACHE_ID);
                    boolean unchanged;
                    try {
                        unchanged = (Boolean) compareMethod.invoke(null, compareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // An unchanged value is not published again.
                    if (unchanged) {
                        return;
                    }
                }
                // Fetches the listener map. The lookup below passes key and the result of a static
                // no-argument call, and the loop iterates over whatever that lookup returns.
                Object listenerMap = ReflectionHelper.field(-6595767658825617480L, CACHE_ID).get(this);
                Object[] fallbackArgs = ReflectionHelper.noArgs();
                Method fallbackMethod = ReflectionHelper.method(-6428825599460071023L, CACHE_ID);
                Object fallback;
                try {
                    fallback = fallbackMethod.invoke(null, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] lookupArgs = ReflectionHelper.args(key, fallback);
                Method lookupMethod = ReflectionHelper.method(-6595945308789587533L, CACHE_ID);
                try {
                    wrapper = lookupMethod.invoke(listenerMap, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ((List) wrapper).forEach((Consumer<Consumer>) localConsumer -> {
                // Each consumer receives the published value itself, not its Wrapper. On a
                // CopyOnWriteArrayList, forEach walks a snapshot, so subscribing or unsubscribing
                // during the loop does not change this pass. An exception from one consumer leaves
                // through sneakyThrow, and the consumers after it are not called.
                try {
                    long localCurrentMixedId = 129495838481542L;
                    Object[] acceptArgs = ReflectionHelper.args(value);
                    Method acceptMethod = ReflectionHelper.method(-2486116423370153872L, localCurrentMixedId);
                    try {
                        acceptMethod.invoke(localConsumer, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the value currently stored for key. The stored Wrapper is passed to a static method.
     * That result is transformed by a call that takes Wrapper::getValue. A final call with null as
     * its argument produces the returned object.
     */
    @Override
    public Object read(final long currentCACHE_ID, final Cache key) {
        try {
            Object wrapperMap = ReflectionHelper.field(2942524856113357844L, currentCACHE_ID).get(this);
            Object[] getArgs = ReflectionHelper.args(key);
            Method getMethod = ReflectionHelper.method(3035109089254312045L, currentCACHE_ID);
            Object stored;
            try {
                stored = getMethod.invoke(wrapperMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The cast to Wrapper accepts null, so a key with no entry reaches the static call as
            // null instead of failing here.
            Object[] wrapArgs = ReflectionHelper.args((Wrapper) stored);
            Method wrapMethod = ReflectionHelper.method(2977947158911702919L, currentCACHE_ID);
            Object wrapped;
            try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The function handed over is Wrapper::getValue, so from this step on the wrapped
            // value is carried, not the Wrapper.
            Object[] mapArgs = ReflectionHelper.args((Function<Wrapper<Object>, Object>) Wrapper::getValue);
            Method mapMethod = ReflectionHelper.method(2977886787990529145L, currentCACHE_ID);
            Object mapped;
            try {
                mapped = mapMethod.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] resultArgs = ReflectionHelper.args(null);
            Method resultMethod = ReflectionHelper.method(2959058961199506260L, currentCACHE_ID);
            try {
                return resultMethod.invoke(mapped, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Makes first follow second through map. Each value delivered for second is passed to map, and
     * the result is published to first under an id split from a locally derived long. The returned
     * Subscription is the one from registering on second. Closing it stops further propagation,
     * and first keeps whatever was last published to it.
     */
    @Override
    public Subscription bindMapped(final long CACHE_ID, final Cache first, final Cache second, final Function map) {
        try {
            // Every value published to second is mapped and published to first.
            Object[] subscribeArgs = ReflectionHelper.args(CACHE_ID ^ 0x6d18816af53cL, second, (Consumer<Object>) o -> {
                try {
                    long localCurrentMixedId = 18190489553499L;
                    // publishId is split back into the (byte, int, int) form: high takes the top 8
                    // bits, middle takes bits 24 to 55 and low takes bits 0 to 23, which reverses
                    // publish's packing. For 0x0100000002000003 this gives high=1, middle=2,
                    // low=3. The (byte) cast cannot lose bits, since >>> 56 leaves at most 8 bits.
                    long publishId = localCurrentMixedId ^ 0x6a91263cad30L;
                    int high = (int) (publishId >>> 56);
                    int middle = (int) (publishId << 8 >>> 32);
                    int low = (int) (publishId << 40 >>> 40);
                    Object[] applyArgs = ReflectionHelper.args(o);
                    Method applyMethod = ReflectionHelper.method(803574125120504208L, localCurrentMixedId);
                    Object mapped;
                    try {
                        mapped = applyMethod.invoke(map, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Arguments for a call on this registry whose shape matches publish's
                    // parameters: target key, the three id parts and the mapped value.
                    Object[] publishArgs = ReflectionHelper.args(first, (byte) high, middle, low, mapped);
                    Method publishMethod = ReflectionHelper.method(607566409796153645L, localCurrentMixedId);
                    try {
                        publishMethod.invoke(this, publishArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            // The registration is resolved from a fixed constant and CACHE_ID. Its arguments carry
            // CACHE_ID XORed with a constant, second, and the mapping consumer.
            Method subscribeMethod = ReflectionHelper.method(-6318058368202456213L, CACHE_ID);
            try {
                return (Subscription) subscribeMethod.invoke(this, subscribeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Keeps first equal to map(secondValue, resultValue). A delivery on either second or result
     * uses the new value on its own side, reads the current value of the other side, and publishes
     * the outcome to first. map always gets its arguments in (second, result) order, whichever
     * side fired. Closing the returned Subscription removes both registrations, first then second.
     */
    @Override
    public Subscription bindCombined(final Cache first, final long CACHE_ID, final Cache second, final Cache result, final BiFunction map) {
        try {
            // Both registrations receive this derived id, while the method lookups use CACHE_ID
            // itself.
            final long CURRENT_CACHE_ID = CACHE_ID ^ 0x7a840d16740aL;
            // Values of second and result are combined and published to first.
            final Consumer propagation1 = o -> {
                try {
                    long localCurrentMixedId = 140203431151265L;
                    // readId and publishId come from the lambda's fixed local id, not from
                    // CACHE_ID, so later reads and publishes do not depend on the id passed to
                    // bindCombined. publishId is split into (byte, int, int) as in bindMapped.
                    long readId = localCurrentMixedId ^ 0x343e7bd2ed68L;
                    long publishId = localCurrentMixedId ^ 0x599cc2261caL;
                    int high = (int) (publishId >>> 56);
                    int middle = (int) (publishId << 8 >>> 32);
                    int low = (int) (publishId << 40 >>> 40);
                    Object[] readArgs = ReflectionHelper.args(readId, result);
                    Method readMethod = ReflectionHelper.method(-4308894419608269805L, localCurrentMixedId);
                    Object other;
                    try {
                        other = readMethod.invoke(this, readArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // o is second's new value and other is result's current value. They are passed
                    // in (second, result) order.
                    Object[] applyArgs = ReflectionHelper.args(o, other);
                    Method applyMethod = ReflectionHelper.method(-4198256318779546179L, localCurrentMixedId);
                    Object combined;
                    try {
                        combined = applyMethod.invoke(map, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] publishArgs = ReflectionHelper.args(first, (byte) high, middle, low, combined);
                    Method publishMethod = ReflectionHelper.method(-4281536320506610217L, localCurrentMixedId);
                    try {
                        publishMethod.invoke(this, publishArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            };
            final Consumer propagation2 = o -> {
                try {
                    long localCurrentMixedId = 74812784854872L;
                    long readId = localCurrentMixedId ^ 0xfb769106c91L;
                    long publishId = localCurrentMixedId ^ 0x3e10dee0e033L;
                    int high = (int) (publishId >>> 56);
                    int middle = (int) (publishId << 8 >>> 32);
                    int low = (int) (publishId << 40 >>> 40);
                    Object[] readArgs = ReflectionHelper.args(readId, second);
                    Method readMethod = ReflectionHelper.method(5028973581033573866L, localCurrentMixedId);
                    Object other;
                    try {
                        other = readMethod.invoke(this, readArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The order is swapped relative to propagation1 so that map still sees
                    // second's value first. Here other is second's current value and o is result's
                    // new value.
                    Object[] applyArgs = ReflectionHelper.args(other, o);
                    Method applyMethod = ReflectionHelper.method(4919610391620330564L, localCurrentMixedId);
                    Object combined;
                    try {
                        combined = applyMethod.invoke(map, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] publishArgs = ReflectionHelper.args(first, (byte) high, middle, low, combined);
                    Method publishMethod = ReflectionHelper.method(5002891086176697390L, localCurrentMixedId);
                    try {
                        publishMethod.invoke(this, publishArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            };
            // propagation1 is registered on second, and propagation2 on result.
            Object[] firstArgs = ReflectionHelper.args(CURRENT_CACHE_ID, second, propagation1);
            Method firstMethod = ReflectionHelper.method(2983539095376446045L, CACHE_ID);
            final Subscription subFirst;
            try {
                subFirst = (Subscription) firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionHelper.args(CURRENT_CACHE_ID, result, propagation2);
            Method secondMethod = ReflectionHelper.method(2983539095376446045L, CACHE_ID);
            final Subscription subSecond;
            try {
                subSecond = (Subscription) secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Closes subFirst and then subSecond through the same resolved no-argument method. An
            // exception from the first close prevents the second.
            return () -> {
                try {
                    long localCurrentMixedId = 137427614505883L;
                    Object[] firstCloseArgs = ReflectionHelper.noArgs();
                    Method firstClose = ReflectionHelper.method(1766861025645715295L, localCurrentMixedId);
                    try {
                        firstClose.invoke(subFirst, firstCloseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondCloseArgs = ReflectionHelper.noArgs();
                    Method secondClose = ReflectionHelper.method(1766861025645715295L, localCurrentMixedId);
                    try {
                        secondClose.invoke(subSecond, secondCloseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            };
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Decodes the string table read by decodeString.
    static {
        // Seven slots, the same count as buffers. count marks the next free slot and grows by one
        // for each decoded chunk.
        final String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // enabled is set to false at the very start of class initialization. Later changes go
        // through setEnabled.
        setEnabled(false);
        // Length of the first chunk, taken from the char's numeric value. Each later chunk's
        // length is the single char that follows the previous chunk in the packed text.
        char chunkLength = '>';
        // Starts one position before the text because the loop increments first. Example: with a
        // first chunk length of 3, the chunk covers indexes 0 to 2. position then moves to 3,
        // where the next length char sits, and the next pass steps past it to 4.
        int position = -1;
        // Per-table seed. Each char is XORed with seed ^ mask, where mask cycles through seven
        // fixed values by the char's index within its chunk (i % 7). The cycle restarts at index 0
        // for every chunk.
        int seed = 79;
        boolean secondTable = false;
        while (true) {
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0: {
                        mask = 18;
                        break;
                    }
                    case 1: {
                        mask = 117;
                        break;
                    }
                    case 2: {
                        mask = 38;
                        break;
                    }
                    case 3: {
                        mask = 122;
                        break;
                    }
                    case 4: {
                        mask = 39;
                        break;
                    }
                    case 5: {
                        mask = 27;
                        break;
                    }
                    default: {
                        mask = 29;
                        break;
                    }
                }
                chars[i] = (char) (chars[i] ^ (seed ^ mask));
                i++;
            } while (i < chars.length);
            // Interning makes each decoded entry the canonical String instance for its content.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // Text remains in the current table. The char at position becomes the next chunk
            // length, and the loop continues without changing the seed.
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // The end of the second table ends the loop. The end of the first table instead falls
            // through to the reset below.
            if (secondTable) {
                break;
            }
            // Switches to the second packed text with its own first chunk length and seed.
            // position is reset to -1 for the same increment-first pattern, and entries keep
            // filling decoded after the first table's.
            packed = "";
            packedLength = "".length();
            chunkLength = '\t';
            position = -1;
            seed = 76;
            secondTable = true;
        }
        // strings holds the decoded entries. buffers starts with every slot null, so decodeString
        // transforms each index on its first request.
        strings = decoded;
        buffers = new String[7];
    }

    // Builds and throws the error for a failed null check.
    private static void fail(final int failCode) {
        // The same seed goes to every decodeString call in this method. The (int) cast keeps only
        // its low 32 bits.
        long seed = 94738247694953L;
        // The marker's nullness decides how many format arguments are built and which slots are
        // filled.
        String marker = Cache.marker();
        String s;
        // failCode 1 selects one format string. Every other code, including the constructor's 0,
        // selects the other.
        switch (failCode) {
            case 1:
                s = decodeString(140900250 + 11788, -140900250 + -(char) -31270, (int) seed);
                break;
            default:
                s = decodeString(140900250 + 11789, -140900250 - 5383, (int) seed);
                break;
        }
        // With a null marker, code 1 gets two argument slots and any other code gets three. With a
        // non-null marker, the slot count equals failCode itself.
        int n;
        if (marker != null) {
            n = failCode;
        } else if (failCode == 1) {
            n = 2;
        } else {
            n = 3;
        }
        // Slots not assigned below stay null. For a %s specifier, String.format prints a null
        // argument as the text null.
        Object[] args = new Object[n];
        if (marker == null) {
            if (failCode == 1) {
                args[0] = decodeString(140900250 + 11786, -140900250 - 14733, (int) seed);
            } else {
                args[0] = decodeString(140900250 + 11787, -140900250 - 14662, (int) seed);
            }
        }
        // Slot 1 can be written twice. For a code other than 1 with a non-null marker, the
        // assignment two statements below replaces this one.
        if (failCode != 1) {
            args[1] = decodeString(140900250 + 11785, -140900250 - 10434, (int) seed);
        }
        if (failCode == 1 || marker != null) {
            args[1] = decodeString(140900250 + 11784, -140900250 - 27379, (int) seed);
        }
        if (failCode != 1) {
            args[2] = decodeString(140900250 + 11783, 140900250 + 32732, (int) seed);
        }
        // String.format ignores surplus arguments. A template that refers to more arguments than
        // it gets throws MissingFormatArgumentException instead of the exception built below.
        final String formatted = String.format(s, args);
        RuntimeException ex;
        // Code 1 throws IllegalStateException and every other code throws
        // IllegalArgumentException. The method never returns normally.
        if (failCode == 1) {
            ex = new IllegalStateException(formatted);
        } else {
            ex = new IllegalArgumentException(formatted);
        }
        throw ex;
    }

    /**
     * Sets the shared flag for all instances at once, with no synchronization.
     */
    public static void setEnabled(final boolean a) {
        EventSubscriptionRegistry.enabled = a;
    }

    /**
     * Reads the shared flag. It may not reflect a recent write from another thread.
     */
    public static boolean isEnabled() {
        return EventSubscriptionRegistry.enabled;
    }

    /**
     * Always the negation of isEnabled.
     */
    public static boolean isDisabled() {
        return !isEnabled();
    }

    /**
     * Returns the entry for a derived index. It transforms strings[index] on first use and caches
     * the result in buffers. slot and seed pick the index. key and seed together give the two
     * 8-bit starting keys used for even and odd positions.
     */
    private static String decodeString(final int slot, final int key, final int seed) {
        // The XOR result is masked to 16 bits, giving 0 to 65535. Only 0 to 6 address the
        // seven-slot arrays, and any other value throws ArrayIndexOutOfBoundsException.
        final int index = (slot ^ seed ^ 0xFFFF9FCE) & 0xFFFF;
        // A cached entry skips all work, so each index is transformed at most once per thread
        // race. There is no lock, so two threads can both compute the same index and store the
        // same interned result.
        if (EventSubscriptionRegistry.buffers[index] != null) {
            return EventSubscriptionRegistry.buffers[index];
        }
        // toCharArray returns a new array, so the in-place changes below leave strings[index]
        // untouched. The first char is read next, so the entry must not be empty.
        final char[] charArray = EventSubscriptionRegistry.strings[index].toCharArray();
        final int offsetValue;
        // The low byte of the first char picks an offset through a fixed table. Every byte value
        // either has a case or reaches default, so offsetValue is always assigned.
        switch (charArray[0] & 0xFF) {
            case 0: {
                offsetValue = 119;
                break;
            }
            case 1: {
                offsetValue = 235;
                break;
            }
            case 2: {
                offsetValue = 154;
                break;
            }
            case 3: {
                offsetValue = 155;
                break;
            }
            case 4: {
                offsetValue = 117;
                break;
            }
            case 5: {
                offsetValue = 134;
                break;
            }
            case 6: {
                offsetValue = 232;
                break;
            }
            case 7: {
                offsetValue = 38;
                break;
            }
            case 8: {
                offsetValue = 78;
                break;
            }
            case 9: {
                offsetValue = 229;
                break;
            }
            case 10: {
                offsetValue = 71;
                break;
            }
            case 11: {
                offsetValue = 120;
                break;
            }
            case 12: {
                offsetValue = 200;
                break;
            }
            case 13: {
                offsetValue = 77;
                break;
            }
            case 14: {
                offsetValue = 211;
                break;
            }
            case 15: {
                offsetValue = 97;
                break;
            }
            case 16: {
                offsetValue = 27;
                break;
            }
            case 17: {
                offsetValue = 219;
                break;
            }
            case 18: {
                offsetValue = 16;
                break;
            }
            case 19: {
                offsetValue = 163;
                break;
            }
            case 20: {
                offsetValue = 54;
                break;
            }
            case 21: {
                offsetValue = 151;
                break;
            }
            case 22: {
                offsetValue = 135;
                break;
            }
            case 23: {
                offsetValue = 90;
                break;
            }
            case 24: {
                offsetValue = 130;
                break;
            }
            case 25: {
                offsetValue = 116;
                break;
            }
            case 26: {
                offsetValue = 222;
                break;
            }
            case 27: {
                offsetValue = 192;
                break;
            }
            case 28: {
                offsetValue = 185;
                break;
            }
            case 29: {
                offsetValue = 24;
                break;
            }
            case 30: {
                offsetValue = 238;
                break;
            }
            case 31: {
                offsetValue = 186;
                break;
            }
            case 32: {
                offsetValue = 80;
                break;
            }
            case 33: {
                offsetValue = 177;
                break;
            }
            case 34: {
                offsetValue = 205;
                break;
            }
            case 35: {
                offsetValue = 149;
                break;
            }
            case 36: {
                offsetValue = 87;
                break;
            }
            case 37: {
                offsetValue = 93;
                break;
            }
            case 38: {
                offsetValue = 223;
                break;
            }
            case 39: {
                offsetValue = 228;
                break;
            }
            case 40: {
                offsetValue = 14;
                break;
            }
            case 41: {
                offsetValue = 224;
                break;
            }
            case 42: {
                offsetValue = 203;
                break;
            }
            case 43: {
                offsetValue = 40;
                break;
            }
            case 44: {
                offsetValue = 126;
                break;
            }
            case 45: {
                offsetValue = 165;
                break;
            }
            case 46: {
                offsetValue = 148;
                break;
            }
            case 47: {
                offsetValue = 207;
                break;
            }
            case 48: {
                offsetValue = 66;
                break;
            }
            case 49: {
                offsetValue = 191;
                break;
            }
            case 50: {
                offsetValue = 64;
                break;
            }
            case 51: {
                offsetValue = 199;
                break;
            }
            case 52: {
                offsetValue = 160;
                break;
            }
            case 53: {
                offsetValue = 35;
                break;
            }
            case 54: {
                offsetValue = 252;
                break;
            }
            case 55: {
                offsetValue = 184;
                break;
            }
            case 56: {
                offsetValue = 132;
                break;
            }
            case 57: {
                offsetValue = 115;
                break;
            }
            case 58: {
                offsetValue = 240;
                break;
            }
            case 59: {
                offsetValue = 76;
                break;
            }
            case 60: {
                offsetValue = 57;
                break;
            }
            case 61: {
                offsetValue = 5;
                break;
            }
            case 62: {
                offsetValue = 108;
                break;
            }
            case 63: {
                offsetValue = 7;
                break;
            }
            case 64: {
                offsetValue = 4;
                break;
            }
            case 65: {
                offsetValue = 19;
                break;
            }
            case 66: {
                offsetValue = 139;
                break;
            }
            case 67: {
                offsetValue = 158;
                break;
            }
            case 68: {
                offsetValue = 43;
                break;
            }
            case 69: {
                offsetValue = 233;
                break;
            }
            case 70: {
                offsetValue = 92;
                break;
            }
            case 71: {
                offsetValue = 55;
                break;
            }
            case 72: {
                offsetValue = 179;
                break;
            }
            case 73: {
                offsetValue = 62;
                break;
            }
            case 74: {
                offsetValue = 8;
                break;
            }
            case 75: {
                offsetValue = 2;
                break;
            }
            case 76: {
                offsetValue = 91;
                break;
            }
            case 77: {
                offsetValue = 140;
                break;
            }
            case 78: {
                offsetValue = 246;
                break;
            }
            case 79: {
                offsetValue = 248;
                break;
            }
            case 80: {
                offsetValue = 144;
                break;
            }
            case 81: {
                offsetValue = 216;
                break;
            }
            case 82: {
                offsetValue = 227;
                break;
            }
            case 83: {
                offsetValue = 218;
                break;
            }
            case 84: {
                offsetValue = 242;
                break;
            }
            case 85: {
                offsetValue = 190;
                break;
            }
            case 86: {
                offsetValue = 122;
                break;
            }
            case 87: {
                offsetValue = 94;
                break;
            }
            case 88: {
                offsetValue = 128;
                break;
            }
            case 89: {
                offsetValue = 127;
                break;
            }
            case 90: {
                offsetValue = 103;
                break;
            }
            case 91: {
                offsetValue = 12;
                break;
            }
            case 92: {
                offsetValue = 166;
                break;
            }
            case 93: {
                offsetValue = 178;
                break;
            }
            case 94: {
                offsetValue = 156;
                break;
            }
            case 95: {
                offsetValue = 109;
                break;
            }
            case 96: {
                offsetValue = 220;
                break;
            }
            case 97: {
                offsetValue = 175;
                break;
            }
            case 98: {
                offsetValue = 193;
                break;
            }
            case 99: {
                offsetValue = 105;
                break;
            }
            case 100: {
                offsetValue = 118;
                break;
            }
            case 101: {
                offsetValue = 213;
                break;
            }
            case 102: {
                offsetValue = 124;
                break;
            }
            case 103: {
                offsetValue = 32;
                break;
            }
            case 104: {
                offsetValue = 169;
                break;
            }
            case 105: {
                offsetValue = 81;
                break;
            }
            case 106: {
                offsetValue = 183;
                break;
            }
            case 107: {
                offsetValue = 121;
                break;
            }
            case 108: {
                offsetValue = 61;
                break;
            }
            case 109: {
                offsetValue = 69;
                break;
            }
            case 110: {
                offsetValue = 125;
                break;
            }
            case 111: {
                offsetValue = 181;
                break;
            }
            case 112: {
                offsetValue = 176;
                break;
            }
            case 113: {
                offsetValue = 138;
                break;
            }
            case 114: {
                offsetValue = 65;
                break;
            }
            case 115: {
                offsetValue = 217;
                break;
            }
            case 116: {
                offsetValue = 215;
                break;
            }
            case 117: {
                offsetValue = 173;
                break;
            }
            case 118: {
                offsetValue = 56;
                break;
            }
            case 119: {
                offsetValue = 88;
                break;
            }
            case 120: {
                offsetValue = 49;
                break;
            }
            case 121: {
                offsetValue = 67;
                break;
            }
            case 122: {
                offsetValue = 253;
                break;
            }
            case 123: {
                offsetValue = 157;
                break;
            }
            case 124: {
                offsetValue = 143;
                break;
            }
            case 125: {
                offsetValue = 170;
                break;
            }
            case 126: {
                offsetValue = 225;
                break;
            }
            case 127: {
                offsetValue = 247;
                break;
            }
            case 128: {
                offsetValue = 210;
                break;
            }
            case 129: {
                offsetValue = 123;
                break;
            }
            case 130: {
                offsetValue = 113;
                break;
            }
            case 131: {
                offsetValue = 59;
                break;
            }
            case 132: {
                offsetValue = 26;
                break;
            }
            case 133: {
                offsetValue = 58;
                break;
            }
            case 134: {
                offsetValue = 46;
                break;
            }
            case 135: {
                offsetValue = 147;
                break;
            }
            case 136: {
                offsetValue = 42;
                break;
            }
            case 137: {
                offsetValue = 141;
                break;
            }
            case 138: {
                offsetValue = 107;
                break;
            }
            case 139: {
                offsetValue = 214;
                break;
            }
            case 140: {
                offsetValue = 150;
                break;
            }
            case 141: {
                offsetValue = 110;
                break;
            }
            case 142: {
                offsetValue = 189;
                break;
            }
            case 143: {
                offsetValue = 96;
                break;
            }
            case 144: {
                offsetValue = 21;
                break;
            }
            case 145: {
                offsetValue = 202;
                break;
            }
            case 146: {
                offsetValue = 79;
                break;
            }
            case 147: {
                offsetValue = 237;
                break;
            }
            case 148: {
                offsetValue = 241;
                break;
            }
            case 149: {
                offsetValue = 174;
                break;
            }
            case 150: {
                offsetValue = 111;
                break;
            }
            case 151: {
                offsetValue = 204;
                break;
            }
            case 152: {
                offsetValue = 85;
                break;
            }
            case 153: {
                offsetValue = 95;
                break;
            }
            case 154: {
                offsetValue = 29;
                break;
            }
            case 155: {
                offsetValue = 195;
                break;
            }
            case 156: {
                offsetValue = 112;
                break;
            }
            case 157: {
                offsetValue = 188;
                break;
            }
            case 158: {
                offsetValue = 89;
                break;
            }
            case 159: {
                offsetValue = 101;
                break;
            }
            case 160: {
                offsetValue = 180;
                break;
            }
            case 161: {
                offsetValue = 20;
                break;
            }
            case 162: {
                offsetValue = 11;
                break;
            }
            case 163: {
                offsetValue = 17;
                break;
            }
            case 164: {
                offsetValue = 68;
                break;
            }
            case 165: {
                offsetValue = 194;
                break;
            }
            case 166: {
                offsetValue = 70;
                break;
            }
            case 167: {
                offsetValue = 133;
                break;
            }
            case 168: {
                offsetValue = 129;
                break;
            }
            case 169: {
                offsetValue = 0;
                break;
            }
            case 170: {
                offsetValue = 31;
                break;
            }
            case 171: {
                offsetValue = 255;
                break;
            }
            case 172: {
                offsetValue = 171;
                break;
            }
            case 173: {
                offsetValue = 136;
                break;
            }
            case 174: {
                offsetValue = 251;
                break;
            }
            case 175: {
                offsetValue = 206;
                break;
            }
            case 176: {
                offsetValue = 47;
                break;
            }
            case 177: {
                offsetValue = 39;
                break;
            }
            case 178: {
                offsetValue = 28;
                break;
            }
            case 179: {
                offsetValue = 9;
                break;
            }
            case 180: {
                offsetValue = 198;
                break;
            }
            case 181: {
                offsetValue = 245;
                break;
            }
            case 182: {
                offsetValue = 99;
                break;
            }
            case 183: {
                offsetValue = 182;
                break;
            }
            case 184: {
                offsetValue = 75;
                break;
            }
            case 185: {
                offsetValue = 73;
                break;
            }
            case 186: {
                offsetValue = 249;
                break;
            }
            case 187: {
                offsetValue = 161;
                break;
            }
            case 188: {
                offsetValue = 114;
                break;
            }
            case 189: {
                offsetValue = 63;
                break;
            }
            case 190: {
                offsetValue = 212;
                break;
            }
            case 191: {
                offsetValue = 10;
                break;
            }
            case 192: {
                offsetValue = 37;
                break;
            }
            case 193: {
                offsetValue = 250;
                break;
            }
            case 194: {
                offsetValue = 159;
                break;
            }
            case 195: {
                offsetValue = 244;
                break;
            }
            case 196: {
                offsetValue = 72;
                break;
            }
            case 197: {
                offsetValue = 45;
                break;
            }
            case 198: {
                offsetValue = 234;
                break;
            }
            case 199: {
                offsetValue = 104;
                break;
            }
            case 200: {
                offsetValue = 196;
                break;
            }
            case 201: {
                offsetValue = 162;
                break;
            }
            case 202: {
                offsetValue = 131;
                break;
            }
            case 203: {
                offsetValue = 168;
                break;
            }
            case 204: {
                offsetValue = 137;
                break;
            }
            case 205: {
                offsetValue = 15;
                break;
            }
            case 206: {
                offsetValue = 100;
                break;
            }
            case 207: {
                offsetValue = 164;
                break;
            }
            case 208: {
                offsetValue = 1;
                break;
            }
            case 209: {
                offsetValue = 226;
                break;
            }
            case 210: {
                offsetValue = 167;
                break;
            }
            case 211: {
                offsetValue = 208;
                break;
            }
            case 212: {
                offsetValue = 36;
                break;
            }
            case 213: {
                offsetValue = 23;
                break;
            }
            case 214: {
                offsetValue = 84;
                break;
            }
            case 215: {
                offsetValue = 50;
                break;
            }
            case 216: {
                offsetValue = 102;
                break;
            }
            case 217: {
                offsetValue = 98;
                break;
            }
            case 218: {
                offsetValue = 86;
                break;
            }
            case 219: {
                offsetValue = 146;
                break;
            }
            case 220: {
                offsetValue = 41;
                break;
            }
            case 221: {
                offsetValue = 18;
                break;
            }
            case 222: {
                offsetValue = 6;
                break;
            }
            case 223: {
                offsetValue = 33;
                break;
            }
            case 224: {
                offsetValue = 51;
                break;
            }
            case 225: {
                offsetValue = 236;
                break;
            }
            case 226: {
                offsetValue = 230;
                break;
            }
            case 227: {
                offsetValue = 83;
                break;
            }
            case 228: {
                offsetValue = 145;
                break;
            }
            case 229: {
                offsetValue = 52;
                break;
            }
            case 230: {
                offsetValue = 243;
                break;
            }
            case 231: {
                offsetValue = 209;
                break;
            }
            case 232: {
                offsetValue = 3;
                break;
            }
            case 233: {
                offsetValue = 22;
                break;
            }
            case 234: {
                offsetValue = 254;
                break;
            }
            case 235: {
                offsetValue = 82;
                break;
            }
            case 236: {
                offsetValue = 44;
                break;
            }
            case 237: {
                offsetValue = 60;
                break;
            }
            case 238: {
                offsetValue = 106;
                break;
            }
            case 239: {
                offsetValue = 142;
                break;
            }
            case 240: {
                offsetValue = 231;
                break;
            }
            case 241: {
                offsetValue = 197;
                break;
            }
            case 242: {
                offsetValue = 153;
                break;
            }
            case 243: {
                offsetValue = 201;
                break;
            }
            case 244: {
                offsetValue = 152;
                break;
            }
            case 245: {
                offsetValue = 13;
                break;
            }
            case 246: {
                offsetValue = 30;
                break;
            }
            case 247: {
                offsetValue = 187;
                break;
            }
            case 248: {
                offsetValue = 172;
                break;
            }
            case 249: {
                offsetValue = 221;
                break;
            }
            case 250: {
                offsetValue = 25;
                break;
            }
            case 251: {
                offsetValue = 53;
                break;
            }
            case 252: {
                offsetValue = 239;
                break;
            }
            case 253: {
                offsetValue = 74;
                break;
            }
            case 254: {
                offsetValue = 34;
                break;
            }
            default: {
                offsetValue = 48;
                break;
            }
        }
        final int offset = offsetValue;
        // key ^ seed supplies both starting keys: its low byte for even positions and its second
        // byte for odd positions.
        final int mixedKey = key ^ seed;
        // Subtracting the offset can go below zero, and adding 256 brings the result back into 1
        // to 255. Example: a low byte of 10 and an offset of 30 give -20, which becomes 236.
        int evenKey = (mixedKey & 0xFF) - offset;
        if (evenKey < 0) {
            evenKey += 256;
        }
        // Masking with 0xFFFF and shifting right by 8 isolates bits 8 to 15, giving the same 0 to
        // 255 range as the even key before the offset is subtracted.
        int oddKey = ((mixedKey & 0xFFFF) >>> 8) - offset;
        if (oddKey < 0) {
            oddKey += 256;
        }
        // Each char is XORed with the running key for its parity. That key is then replaced by the
        // new char XORed with the old key rotated right by 3 within 8 bits; for example, key 1
        // rotates to 32. Each char's key therefore depends on every earlier char of the same
        // parity. Because keys stay within 0 to 255, only the low 8 bits of each char change.
        for (int i = 0; i < charArray.length; ++i) {
            if (i % 2 == 0) {
                charArray[i] = (char)(charArray[i] ^ evenKey);
                evenKey = ((charArray[i] ^ (evenKey >>> 3 | evenKey << 5)) & 0xFF);
            }
            else {
                charArray[i] = (char)(charArray[i] ^ oddKey);
                oddKey = ((charArray[i] ^ (oddKey >>> 3 | oddKey << 5)) & 0xFF);
            }
        }
        // Stores the interned result in the cache and returns it in one expression.
        return EventSubscriptionRegistry.buffers[index] = new String(charArray).intern();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is a type parameter, so this cast is erased and checks nothing. Together with throws
        // T, it lets a checked throwable leave a method that never declares it. The declared
        // RuntimeException is never produced. It lets call sites write throw sneakyThrow(t), so
        // the compiler treats that path as ending.
        throw (T) thrown;
    }
}
