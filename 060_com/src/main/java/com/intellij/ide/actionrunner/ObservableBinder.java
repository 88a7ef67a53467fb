/*
 * Keeps, for each ClassCache key, a current value wrapped in Property2 and a list of Consumer
 * listeners, and reaches them through fields and methods that ReflectionBridge resolves from a
 * long constant plus a key. subscribe adds a listener, may hand it the stored value at once, and
 * returns a Subscription that removes it. fire stores a new value and, unless a comparison reports
 * it unchanged, passes it to that key's listeners. subscribeBoth, transform and combine register
 * listeners that read the other key or write a result key. Checked exceptions leave every method
 * unchanged through rethrow.
 */
package com.intellij.ide.actionrunner;

import com.intellij.ide.assets.ReflectionBridge;
import com.intellij.ide.dialogs.ActionContext;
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

/** Binder that keeps a current value and a list of listeners per key and notifies the listeners on changes. */
public class ObservableBinder implements Binder {

    /**
     * The ActionContext handed to the constructor, fixed for the life of the instance;
     * resolveTarget returns an ActionContext read reflectively from this instance.
     */
    @NotNull
    private final ActionContext target;
    /**
     * Maps each ClassCache key to its listener list; created empty as a HashMap in the constructor
     * and never reassigned, being final.
     */
    private final Map<ClassCache<?>, List<Consumer<?>>> listeners;
    /**
     * Maps each ClassCache key to the Property2 wrapping its latest value; subscribe checks the
     * Property2 it looks up for null before replaying it, so a key with nothing stored is an
     * expected case.
     */
    private final Map<ClassCache<?>, Property2<?>> properties;
    /**
     * One static string shared by every instance; the static initializer sets it before any
     * constructor can run, and setContext replaces it for all binders at once.
     */
    private static String context;
    /**
     * Masked chunks produced by the static initializer, one per slot; decode reads a slot only the
     * first time it is asked for.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings: a null slot means not decoded yet, and decode stores the
     * interned result there so later calls return the same String instance.
     */
    private static final String[] decodedStrings;

    static {
        // Seven slots, matching decodedStrings; the two blobs together must yield no more than
        // seven chunks, or the write at count runs past the end of the array.
        String[] strings = new String[7];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        setContext("");
        // The first chunk's length is this char read as its numeric code; the lengths of later
        // chunks come from chars inside the blob itself.
        char chunkLength = '>';
        // Starts at -1 because the loop pre-increments it; the same increment also steps over each
        // length char that precedes a following chunk.
        int position = -1;
        // Blob-wide key mixed into every char's mask; the second blob switches to a different one.
        int key = 78;
        // Becomes true once the second blob is loaded, so reaching the end of that blob ends the
        // loop instead of loading again.
        boolean lastBlob = false;
        // Splits the masked string table into chunks; every chunk after the first is preceded by its length
        while (true) {
            // For a first chunk of length L starting at 0, position ends at L after the advance
            // below, the char there gives the next length, and this increment moves to L + 1 where
            // that chunk starts.
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with the char's index inside its chunk: index 8 gives 8 % 7 = 1
                // and so the second case; index resets to 0 for each chunk, so every chunk starts
                // the cycle afresh.
                switch (index % 7) {
                    case 0:
                        mask = 102;
                        break;
                    case 1:
                        mask = 56;
                        break;
                    case 2:
                        mask = 92;
                        break;
                    case 3:
                        mask = 28;
                        break;
                    case 4:
                        mask = 105;
                        break;
                    case 5:
                        mask = 116;
                        break;
                    default:
                        mask = 14;
                        break;
                }
                // Each char is XORed with the blob key XORed with the position mask; XOR is its
                // own inverse, so applying the same step twice restores the input.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so that equal chunks share one String instance.
            strings[count++] = new String(chars).intern();
            // Advances past the chunk just read; if data remains, the char at the new position is
            // the next chunk's length and is then skipped by the pre-increment.
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            // End of a blob: stop after the second one, otherwise reset position, length and key
            // and go through the second blob with lastBlob set.
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = '\t';
            position = -1;
            key = 66;
            lastBlob = true;
        }
        // Publishes the masked chunks; decodedStrings starts all null, so each slot is decoded on
        // first use.
        encodedStrings = strings;
        decodedStrings = new String[7];
    }

    /**
     * Both maps start empty, and target is stored only after the null check has passed.
     */
    public ObservableBinder(@NotNull long key, @NotNull ActionContext target) {
        // fail never returns normally, so a null target ends construction with the
        // IllegalArgumentException that fail throws for any kind other than 1.
        if (target == null) {
            fail(0);
        }
        listeners = new HashMap<>();
        properties = new HashMap<>();
        this.target = target;
    }

    /**
     * Reads an ActionContext reflectively from this instance; the field and the follow-up static
     * method are both resolved from a constant together with the caller's key.
     */
    @Override
    @NotNull
    public ActionContext resolveTarget(long key) {
        try {
            try {
                // Field.get on this instance; the cast throws ClassCastException if the resolved
                // field holds something other than an ActionContext.
                ActionContext context = (ActionContext) ReflectionBridge.field(-7538004958735734843L, key).get(this);
                // The null check runs only for a nonnegative key: key -1 returns whatever was
                // read, null included, while key 0 with a null result invokes the resolved static
                // method with the single argument 1.
                if (key >= 0L && context == null) {
                    Object[] failArgs = ReflectionBridge.args(1);
                    Method failMethod = ReflectionBridge.method(-7538909639590673344L, key);
                    try {
                        // invoke wraps anything the called method throws in
                        // InvocationTargetException; taking getTargetException lets the original
                        // exception reach the caller instead of the wrapper, and every reflective
                        // call below does the same.
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return context;
            } catch (IllegalArgumentException e) {
                // IllegalArgumentException goes through unwrap, which returns it unchanged, and
                // then reaches the outer handler like any other Throwable.
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            // rethrow throws the Throwable as it is, checked or not, so callers see the original
            // exception type without a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Registers consumer for cache and, when a stored Property2 exists and high is nonnegative,
     * hands it that value at once, so a late subscriber still sees the current state; the returned
     * Subscription removes consumer from the list it was added to.
     */
    @Override
    public Subscription subscribe(ClassCache cache, int high, char mid, char low, Consumer consumer) {
        try {
            // The three parts together form the reflection key
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            Object listenerMap = ReflectionBridge.field(-3225286412418473780L, key).get(this);
            // The lookup receives cache and a factory that makes an empty CopyOnWriteArrayList,
            // and its result is cast to List; a CopyOnWriteArrayList iterates over a snapshot, so
            // consumers added or removed while listeners run do not disturb that iteration.
            Object[] lookupArgs = ReflectionBridge.args(cache,
                    (Function<ClassCache, List>) k -> new CopyOnWriteArrayList<>());
            Method lookupMethod = ReflectionBridge.method(-3225631472494768864L, key);
            Object found;
            try {
                found = lookupMethod.invoke(listenerMap, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List list = (List) found;
            // consumer is the single argument of a method resolved on the list just obtained.
            Object[] addArgs = ReflectionBridge.args(consumer);
            Method addMethod = ReflectionBridge.method(-3346274967323073702L, key);
            try {
                addMethod.invoke(list, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A second field read and a lookup by cache produce the Property2 to replay, which is
            // null when the lookup returns null.
            Object propertyMap = ReflectionBridge.field(-3225258765836156770L, key).get(this);
            Object[] getArgs = ReflectionBridge.args(cache);
            Method getMethod = ReflectionBridge.method(-3317320565305859362L, key);
            Object stored;
            try {
                stored = getMethod.invoke(propertyMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Property2 property = (Property2) stored;
            try {
                // The replay needs both a stored Property2 and a nonnegative high; since high is
                // the top half of the key, any negative key skips it. The value handed over is a
                // field read reflectively from the Property2, not the Property2 itself.
                if (high >= 0 && property != null) {
                    Object[] acceptArgs = ReflectionBridge.args(
                            ReflectionBridge.field(-3225173410286632414L, key).get(property));
                    Method acceptMethod = ReflectionBridge.method(-3325670706559292534L, key);
                    try {
                        acceptMethod.invoke(consumer, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            // The Subscription captures the list obtained above, so cancelling acts on that list
            // even if a later lookup for cache would return another; it resolves its method with a
            // fixed key rather than the caller's.
            return () -> {
                try {
                    long lambdaKey = 54716158100369L;
                    Object[] removeArgs = ReflectionBridge.args(consumer);
                    Method removeMethod = ReflectionBridge.method(-4447240354545267460L, lambdaKey);
                    try {
                        removeMethod.invoke(list, removeArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Subscribes one consumer to two keys and always hands it a Pair whose first element belongs
     * to first and second element to second, whichever key changed; the returned Subscription
     * cancels both registrations.
     */
    @Override
    public Subscription subscribeBoth(int high, ClassCache first, ClassCache second, char mid, Consumer consumer, char low) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            // The XOR constant is below 2^48, so subscribeKey keeps key's sign bit and
            // subscribeHigh is negative exactly when key is negative.
            long subscribeKey = key ^ 0x49b6ef7f984eL;
            // Splits subscribeKey back into the int and two chars that the inner calls take, the
            // inverse of the assembly above: bits 32 to 63, 16 to 31 and 0 to 15.
            int subscribeHigh = (int) (subscribeKey >>> 32);
            int subscribeMid = (int) (subscribeKey << 32 >>> 48);
            int subscribeLow = (int) (subscribeKey << 48 >>> 48);
            // Runs when first changes: reads second's current value through a call whose arguments
            // (int, char, ClassCache, char) match getValue's parameter list, using a key built
            // from fixed constants rather than the caller's.
            Consumer firstListener = value -> {
                try {
                    long lambdaKey = 42251864907118L;
                    long valueKey = lambdaKey ^ 0x50eb9fcf9717L;
                    Object[] valueArgs = ReflectionBridge.args((int) (valueKey >>> 32), (char) (int) (valueKey << 32 >>> 48), second,
                            (char) (int) (valueKey << 48 >>> 48));
                    Method valueMethod = ReflectionBridge.method(2304975135988369686L, lambdaKey);
                    Object other;
                    try {
                        other = valueMethod.invoke(this, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Pair(value, other) keeps first's value in the first position.
                    Object[] acceptArgs = ReflectionBridge.args(new Pair(value, other));
                    Method acceptMethod = ReflectionBridge.method(2060332974187652805L, lambdaKey);
                    try {
                        acceptMethod.invoke(consumer, acceptArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
            // Mirror of firstListener for second: it reads first's value and builds Pair(other,
            // value), so the Pair order stays first then second.
            Consumer secondListener = value -> {
                try {
                    long lambdaKey = 8978744138507L;
                    long valueKey = lambdaKey ^ 0x7eac9e735172L;
                    Object[] valueArgs = ReflectionBridge.args((int) (valueKey >>> 32), (char) (int) (valueKey << 32 >>> 48), first,
                            (char) (int) (valueKey << 48 >>> 48));
                    Method valueMethod = ReflectionBridge.method(-2766963980213874829L, lambdaKey);
                    Object other;
                    try {
                        other = valueMethod.invoke(this, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] acceptArgs = ReflectionBridge.args(new Pair(other, value));
                    Method acceptMethod = ReflectionBridge.method(-2669812507177754464L, lambdaKey);
                    try {
                        acceptMethod.invoke(consumer, acceptArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
            // The argument shape (ClassCache, int, char, char, Consumer) matches subscribe's
            // parameter list; the first registration completes before the second one starts.
            Object[] firstArgs = ReflectionBridge.args(first, subscribeHigh, (char) subscribeMid, (char) subscribeLow, firstListener);
            Method subscribeMethod = ReflectionBridge.method(5396629877865604468L, key);
            Subscription subscription;
            try {
                subscription = (Subscription) subscribeMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Subscription firstSubscription = subscription;
            // Same split key as the first registration, now with second and its own listener.
            Object[] secondArgs = ReflectionBridge.args(second, subscribeHigh, (char) subscribeMid, (char) subscribeLow, secondListener);
            Method secondSubscribeMethod = ReflectionBridge.method(5396629877865604468L, key);
            Subscription secondSubscription;
            try {
                secondSubscription = (Subscription) secondSubscribeMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Cancels in order, first then second; an exception from the first cancellation leaves
            // through rethrow before the second is attempted.
            return () -> {
                try {
                    long lambdaKey = 105447618155528L;
                    Object[] cancelArgs = ReflectionBridge.noArgs();
                    Method cancelMethod = ReflectionBridge.method(-7559793853669465008L, lambdaKey);
                    try {
                        cancelMethod.invoke(firstSubscription, cancelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondCancelArgs = ReflectionBridge.noArgs();
                    Method secondCancelMethod = ReflectionBridge.method(-7559793853669465008L, lambdaKey);
                    try {
                        secondCancelMethod.invoke(secondSubscription, secondCancelArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Stores value for cache and notifies that key's listeners with it, skipping notification when
     * the comparison reports the previous and new values as unchanged; listeners receive value
     * itself, not the Property2.
     */
    @Override
    public void fire(ClassCache cache, Object value, long key) {
        try {
            // The comparison and the listener lookup below run only when ClassCache.flags()
            // returns non-null.
            int[] flags = ClassCache.flags();
            Object propertyMap = ReflectionBridge.field(6762109814987066996L, key).get(this);
            // A fresh Property2 is stored before any comparison, so even an unchanged value
            // replaces the stored wrapper; the call's result, cast to Property2, is the wrapper it
            // replaced, or null for a first store.
            Object[] putArgs = ReflectionBridge.args(cache, new Property2(value));
            Method putMethod = ReflectionBridge.method(6895707458721298240L, key);
            Object replaced;
            try {
                replaced = putMethod.invoke(propertyMap, putArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Property2 previous = (Property2) replaced;
            Object current;
            try {
                current = previous;
                if (flags != null) {
                    if (previous != null) {
                        // The old value is read from a field of the replaced Property2 and passed
                        // with value to a static method whose Boolean result decides the early
                        // return; a first store has no previous and always goes on to notify.
                        current = ReflectionBridge.field(6762052516310355144L, key).get(previous);
                        Object[] compareArgs = ReflectionBridge.args(current, value);
                        Method compareMethod = ReflectionBridge.method(6874314746976421240L, key);
                        boolean unchanged;
                        try {
                            unchanged = (Boolean) compareMethod.invoke(null, compareArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Nothing to notify when the value did not change
                        if (unchanged) {
                            return;
                        }
                    }
                    Object listenerMap = ReflectionBridge.field(6761935116798570022L, key).get(this);
                    // A static no-argument call supplies a fallback that the lookup receives
                    // together with cache; the lookup's result replaces current and is then
                    // iterated as a List.
                    Object[] fallbackArgs = ReflectionBridge.noArgs();
                    Method fallbackMethod = ReflectionBridge.method(6874812958030605978L, key);
                    Object fallback;
                    try {
                        fallback = fallbackMethod.invoke(null, fallbackArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] lookupArgs = ReflectionBridge.args(cache, fallback);
                    Method lookupMethod = ReflectionBridge.method(6761721776945070245L, key);
                    try {
                        current = lookupMethod.invoke(listenerMap, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            ((List) current).forEach((Consumer<Consumer>) listener -> {
                try {
                    long lambdaKey = 123993433451864L;
                    Object[] acceptArgs = ReflectionBridge.args(value);
                    Method acceptMethod = ReflectionBridge.method(3216013531242731251L, lambdaKey);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the stored value for cache, with the key assembled from high, mid and low in the
     * same bit layout as subscribe; cache comes third here, between mid and low.
     */
    @Override
    public Object getValue(int high, char mid, ClassCache cache, char low) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            Object propertyMap = ReflectionBridge.field(-8546185959346644282L, key).get(this);
            Object[] getArgs = ReflectionBridge.args(cache);
            Method getMethod = ReflectionBridge.method(-8381533577771091834L, key);
            Object property;
            try {
                property = getMethod.invoke(propertyMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Property2 from the lookup, possibly null, goes to a static call; that result
            // then receives Property2::get, and the outcome receives null, and the last call's
            // result is what getValue returns.
            Object[] wrapArgs = ReflectionBridge.args((Property2) property);
            Method wrapMethod = ReflectionBridge.method(-8582746865714066533L, key);
            Object wrapped;
            try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionBridge.args((Function<Property2<Object>, Object>) Property2::get);
            Method mapMethod = ReflectionBridge.method(-8582866690890556530L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = ReflectionBridge.args(null);
            Method orElseMethod = ReflectionBridge.method(-8601720428292644752L, key);
            try {
                return orElseMethod.invoke(mapped, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Derives target from source: each value arriving on the source subscription goes through
     * function, and the result is passed with target and fireKey to a call whose arguments
     * (ClassCache, Object, long) match fire's parameter list.
     */
    @Override
    public Subscription transform(ClassCache target, ClassCache source, long key, Function function) {
        try {
            // The constant is below 2^48, so subscribeKey keeps key's sign bit; its three parts
            // are passed in subscribe's argument order.
            long subscribeKey = key ^ 0x1941e1c0f42bL;
            Object[] subscribeArgs = ReflectionBridge.args(source, (int) (subscribeKey >>> 32), (char) (int) (subscribeKey << 32 >>> 48),
                    (char) (int) (subscribeKey << 48 >>> 48),
                    (Consumer<Object>) value -> {
                try {
                    // Inside this lambda, target is the ClassCache parameter, which hides the
                    // ActionContext field of the same name.
                    long lambdaKey = 67667248355247L;
                    long fireKey = lambdaKey ^ 0x4527f82e4964L;
                    Object[] applyArgs = ReflectionBridge.args(value);
                    Method applyMethod = ReflectionBridge.method(1644651859196333240L, lambdaKey);
                    Object result;
                    try {
                        result = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] fireArgs = ReflectionBridge.args(target, result, fireKey);
                    Method fireMethod = ReflectionBridge.method(1556701626461108188L, lambdaKey);
                    try {
                        fireMethod.invoke(this, fireArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            // Returns the Subscription for source directly, so cancelling it stops further updates
            // to target.
            Method subscribeMethod = ReflectionBridge.method(2774778941876930833L, key);
            try {
                return (Subscription) subscribeMethod.invoke(this, subscribeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Writes function(firstValue, secondValue) under result whenever first or second changes; each
     * listener reads the other key's current value and keeps the argument order first then second.
     */
    @Override
    public Subscription combine(ClassCache result, long key, ClassCache first, ClassCache second, BiFunction function) {
        try {
            // Same derivation as in transform, with its own constant below 2^48, so subscribeKey
            // keeps key's sign bit.
            long subscribeKey = key ^ 0x6e91ab27c0e9L;
            int subscribeHigh = (int) (subscribeKey >>> 32);
            int subscribeMid = (int) (subscribeKey << 32 >>> 48);
            int subscribeLow = (int) (subscribeKey << 48 >>> 48);
            // When first changes: reads second's value through a getValue-shaped call, applies
            // function(value, other) and passes the outcome with result and fireKey to a
            // fire-shaped call. With (a, b) -> a + b, a new first value 5 and second reading as 3,
            // that call gets 8.
            Consumer firstListener = value -> {
                try {
                    long lambdaKey = 120652192918098L;
                    long valueKey = lambdaKey ^ 0x1b3d9fb0202bL;
                    int valueHigh = (int) (valueKey >>> 32);
                    int valueMid = (int) (valueKey << 32 >>> 48);
                    int valueLow = (int) (valueKey << 48 >>> 48);
                    long fireKey = lambdaKey ^ 0x15177d7af499L;
                    Object[] valueArgs = ReflectionBridge.args(valueHigh, (char) valueMid, second, (char) valueLow);
                    Method valueMethod = ReflectionBridge.method(-6286847532223005142L, lambdaKey);
                    Object other;
                    try {
                        other = valueMethod.invoke(this, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = ReflectionBridge.args(value, other);
                    Method applyMethod = ReflectionBridge.method(-6246537099354816498L, lambdaKey);
                    Object combined;
                    try {
                        combined = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] fireArgs = ReflectionBridge.args(result, combined, fireKey);
                    Method fireMethod = ReflectionBridge.method(-6311843457343682015L, lambdaKey);
                    try {
                        fireMethod.invoke(this, fireArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
            // Mirror for second: function gets (other, value), so first's value stays the left
            // argument whichever key changed.
            Consumer secondListener = value -> {
                try {
                    long lambdaKey = 6728996972227L;
                    long valueKey = lambdaKey ^ 0x7098afd0ecbaL;
                    int valueHigh = (int) (valueKey >>> 32);
                    int valueMid = (int) (valueKey << 32 >>> 48);
                    int valueLow = (int) (valueKey << 48 >>> 48);
                    long fireKey = lambdaKey ^ 0x7eb24d1a3808L;
                    Object[] valueArgs = ReflectionBridge.args(valueHigh, (char) valueMid, first, (char) valueLow);
                    Method valueMethod = ReflectionBridge.method(7228781939064222395L, lambdaKey);
                    Object other;
                    try {
                        other = valueMethod.invoke(this, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = ReflectionBridge.args(other, value);
                    Method applyMethod = ReflectionBridge.method(7340511424596708511L, lambdaKey);
                    Object combined;
                    try {
                        combined = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] fireArgs = ReflectionBridge.args(result, combined, fireKey);
                    Method fireMethod = ReflectionBridge.method(7275205056944195248L, lambdaKey);
                    try {
                        fireMethod.invoke(this, fireArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
            // The argument shape matches subscribe's parameter list; the first key is registered
            // fully before the second.
            Object[] firstArgs = ReflectionBridge.args(first, subscribeHigh, (char) subscribeMid, (char) subscribeLow, firstListener);
            Method subscribeMethod = ReflectionBridge.method(1316046627066625491L, key);
            Subscription subscription;
            try {
                subscription = (Subscription) subscribeMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Subscription firstSubscription = subscription;
            Object[] secondArgs = ReflectionBridge.args(second, subscribeHigh, (char) subscribeMid, (char) subscribeLow, secondListener);
            Method secondSubscribeMethod = ReflectionBridge.method(1316046627066625491L, key);
            Subscription secondSubscription;
            try {
                secondSubscription = (Subscription) secondSubscribeMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Cancels first then second; an exception from the first cancellation stops before the
            // second is attempted.
            return () -> {
                try {
                    long lambdaKey = 64919449179382L;
                    Object[] cancelArgs = ReflectionBridge.noArgs();
                    Method cancelMethod = ReflectionBridge.method(1722718561392010414L, lambdaKey);
                    try {
                        cancelMethod.invoke(firstSubscription, cancelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondCancelArgs = ReflectionBridge.noArgs();
                    Method secondCancelMethod = ReflectionBridge.method(1722718561392010414L, lambdaKey);
                    try {
                        secondCancelMethod.invoke(secondSubscription, secondCancelArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a message with String.format and always throws: IllegalStateException for kind 1,
     * IllegalArgumentException for any other kind; the format and its arguments come from decode,
     * chosen by kind and by whether ClassCache.flags() is null.
     */
    private static void fail(int kind) {
        long key = 75168584293347L;
        int[] flags = ClassCache.flags();
        try {
            String format;
            if (kind == 1) {
                format = decode(-1933282500 - 31625, -1933282500 - 29658, (int) key);
            } else {
                format = decode(-1933282500 - 31626, -1933282500 + -(char) -8712, (int) key);
            }
            // The argument count depends on both inputs: with flags non-null, kind 1 uses two
            // slots and other kinds use three; with flags null the count equals kind.
            int size;
            if (flags == null) {
                size = kind;
            } else if (kind == 1) {
                size = 2;
            } else {
                size = 3;
            }
            Object[] args = new Object[size];
            // Slot 0 is filled only when flags are non-null.
            if (flags != null) {
                if (kind == 1) {
                    args[0] = decode(-1933282500 - 31627, -1933282500 + -(char) -5473, (int) key);
                } else {
                    args[0] = decode(-1933282500 - 31628, -1933282500 + -(char) -30597, (int) key);
                }
            }
            if (kind == 1) {
                args[1] = decode(-1933282500 - 31621, -1933282500 + -(char) -17033, (int) key);
            } else {
                args[1] = decode(-1933282500 - 31622, -1933282500 + -(char) -14918, (int) key);
                // With flags null, slot 1 for a kind other than 1 is replaced by the string that
                // kind 1 uses.
                if (flags == null) {
                    args[1] = decode(-1933282500 - 31621, -1933282500 + -(char) -17033, (int) key);
                }
            }
            if (kind != 1) {
                args[2] = decode(-1933282500 - 31624, 1933282500 + (char) -5266, (int) key);
            }
            String message = String.format(format, args);
            if (kind == 1) {
                throw new IllegalStateException(message);
            }
            throw new IllegalArgumentException(message);
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
    }

    /*   Задаёт контекст.
     *   @param context - новый контекст
     */
    public static void setContext(String context) {
        // Replaces the value for every instance at once, since context is static; the static
        // initializer also calls this.
        ObservableBinder.context = context;
    }

    /*   Возвращает текущий контекст.
     */
    public static String getContext() {
        // Returns whatever was last set, which before any other call is the value the static
        // initializer set.
        return context;
    }

    /**
     * Returns its argument unchanged; callers write throw unwrap(e), so the exception thrown is
     * the one caught.
     */
    private static IllegalArgumentException unwrap(IllegalArgumentException e) {
        return e;
    }

    /**
     * Returns the string for a slot, decoding and caching it on first request; only the low 16
     * bits of index ^ key ^ 0x2c51 choose the slot, which must fall in 0 to 6 for the seven-entry
     * arrays.
     */
    private static String decode(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x2c51) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first masked char picks one of 256 shifts, cases 0 to 254 plus
            // the default, and that shift offsets both starting keys.
            switch (chars[0] & 0xff) {
                case 0: shift = 5; break;
                case 1: shift = 118; break;
                case 2: shift = 133; break;
                case 3: shift = 200; break;
                case 4: shift = 38; break;
                case 5: shift = 205; break;
                case 6: shift = 79; break;
                case 7: shift = 165; break;
                case 8: shift = 65; break;
                case 9: shift = 192; break;
                case 10: shift = 80; break;
                case 11: shift = 78; break;
                case 12: shift = 30; break;
                case 13: shift = 248; break;
                case 14: shift = 199; break;
                case 15: shift = 238; break;
                case 16: shift = 27; break;
                case 17: shift = 139; break;
                case 18: shift = 69; break;
                case 19: shift = 167; break;
                case 20: shift = 241; break;
                case 21: shift = 29; break;
                case 22: shift = 52; break;
                case 23: shift = 46; break;
                case 24: shift = 103; break;
                case 25: shift = 41; break;
                case 26: shift = 180; break;
                case 27: shift = 21; break;
                case 28: shift = 148; break;
                case 29: shift = 150; break;
                case 30: shift = 186; break;
                case 31: shift = 176; break;
                case 32: shift = 4; break;
                case 33: shift = 163; break;
                case 34: shift = 162; break;
                case 35: shift = 239; break;
                case 36: shift = 82; break;
                case 37: shift = 89; break;
                case 38: shift = 141; break;
                case 39: shift = 85; break;
                case 40: shift = 42; break;
                case 41: shift = 61; break;
                case 42: shift = 58; break;
                case 43: shift = 75; break;
                case 44: shift = 50; break;
                case 45: shift = 228; break;
                case 46: shift = 191; break;
                case 47: shift = 86; break;
                case 48: shift = 123; break;
                case 49: shift = 173; break;
                case 50: shift = 106; break;
                case 51: shift = 175; break;
                case 52: shift = 120; break;
                case 53: shift = 18; break;
                case 54: shift = 225; break;
                case 55: shift = 45; break;
                case 56: shift = 212; break;
                case 57: shift = 14; break;
                case 58: shift = 223; break;
                case 59: shift = 93; break;
                case 60: shift = 33; break;
                case 61: shift = 72; break;
                case 62: shift = 125; break;
                case 63: shift = 231; break;
                case 64: shift = 9; break;
                case 65: shift = 114; break;
                case 66: shift = 83; break;
                case 67: shift = 96; break;
                case 68: shift = 207; break;
                case 69: shift = 88; break;
                case 70: shift = 154; break;
                case 71: shift = 137; break;
                case 72: shift = 159; break;
                case 73: shift = 184; break;
                case 74: shift = 1; break;
                case 75: shift = 108; break;
                case 76: shift = 51; break;
                case 77: shift = 112; break;
                case 78: shift = 11; break;
                case 79: shift = 195; break;
                case 80: shift = 215; break;
                case 81: shift = 196; break;
                case 82: shift = 247; break;
                case 83: shift = 77; break;
                case 84: shift = 91; break;
                case 85: shift = 194; break;
                case 86: shift = 70; break;
                case 87: shift = 168; break;
                case 88: shift = 105; break;
                case 89: shift = 237; break;
                case 90: shift = 206; break;
                case 91: shift = 44; break;
                case 92: shift = 35; break;
                case 93: shift = 221; break;
                case 94: shift = 28; break;
                case 95: shift = 185; break;
                case 96: shift = 66; break;
                case 97: shift = 121; break;
                case 98: shift = 81; break;
                case 99: shift = 253; break;
                case 100: shift = 197; break;
                case 101: shift = 220; break;
                case 102: shift = 26; break;
                case 103: shift = 31; break;
                case 104: shift = 172; break;
                case 105: shift = 102; break;
                case 106: shift = 214; break;
                case 107: shift = 3; break;
                case 108: shift = 216; break;
                case 109: shift = 160; break;
                case 110: shift = 39; break;
                case 111: shift = 234; break;
                case 112: shift = 166; break;
                case 113: shift = 7; break;
                case 114: shift = 131; break;
                case 115: shift = 63; break;
                case 116: shift = 136; break;
                case 117: shift = 155; break;
                case 118: shift = 152; break;
                case 119: shift = 19; break;
                case 120: shift = 140; break;
                case 121: shift = 8; break;
                case 122: shift = 135; break;
                case 123: shift = 244; break;
                case 124: shift = 109; break;
                case 125: shift = 138; break;
                case 126: shift = 187; break;
                case 127: shift = 128; break;
                case 128: shift = 153; break;
                case 129: shift = 249; break;
                case 130: shift = 56; break;
                case 131: shift = 178; break;
                case 132: shift = 156; break;
                case 133: shift = 232; break;
                case 134: shift = 36; break;
                case 135: shift = 229; break;
                case 136: shift = 183; break;
                case 137: shift = 2; break;
                case 138: shift = 6; break;
                case 139: shift = 73; break;
                case 140: shift = 255; break;
                case 141: shift = 171; break;
                case 142: shift = 254; break;
                case 143: shift = 179; break;
                case 144: shift = 208; break;
                case 145: shift = 15; break;
                case 146: shift = 43; break;
                case 147: shift = 198; break;
                case 148: shift = 233; break;
                case 149: shift = 20; break;
                case 150: shift = 49; break;
                case 151: shift = 104; break;
                case 152: shift = 235; break;
                case 153: shift = 127; break;
                case 154: shift = 174; break;
                case 155: shift = 164; break;
                case 156: shift = 17; break;
                case 157: shift = 188; break;
                case 158: shift = 219; break;
                case 159: shift = 245; break;
                case 160: shift = 24; break;
                case 161: shift = 37; break;
                case 162: shift = 119; break;
                case 163: shift = 146; break;
                case 164: shift = 57; break;
                case 165: shift = 213; break;
                case 166: shift = 142; break;
                case 167: shift = 211; break;
                case 168: shift = 217; break;
                case 169: shift = 92; break;
                case 170: shift = 110; break;
                case 171: shift = 204; break;
                case 172: shift = 48; break;
                case 173: shift = 242; break;
                case 174: shift = 100; break;
                case 175: shift = 13; break;
                case 176: shift = 181; break;
                case 177: shift = 243; break;
                case 178: shift = 202; break;
                case 179: shift = 90; break;
                case 180: shift = 0; break;
                case 181: shift = 25; break;
                case 182: shift = 203; break;
                case 183: shift = 161; break;
                case 184: shift = 134; break;
                case 185: shift = 210; break;
                case 186: shift = 246; break;
                case 187: shift = 147; break;
                case 188: shift = 240; break;
                case 189: shift = 226; break;
                case 190: shift = 64; break;
                case 191: shift = 201; break;
                case 192: shift = 145; break;
                case 193: shift = 76; break;
                case 194: shift = 236; break;
                case 195: shift = 182; break;
                case 196: shift = 129; break;
                case 197: shift = 224; break;
                case 198: shift = 158; break;
                case 199: shift = 230; break;
                case 200: shift = 222; break;
                case 201: shift = 189; break;
                case 202: shift = 98; break;
                case 203: shift = 117; break;
                case 204: shift = 84; break;
                case 205: shift = 95; break;
                case 206: shift = 67; break;
                case 207: shift = 190; break;
                case 208: shift = 111; break;
                case 209: shift = 193; break;
                case 210: shift = 32; break;
                case 211: shift = 116; break;
                case 212: shift = 10; break;
                case 213: shift = 144; break;
                case 214: shift = 122; break;
                case 215: shift = 130; break;
                case 216: shift = 227; break;
                case 217: shift = 99; break;
                case 218: shift = 12; break;
                case 219: shift = 47; break;
                case 220: shift = 16; break;
                case 221: shift = 54; break;
                case 222: shift = 170; break;
                case 223: shift = 157; break;
                case 224: shift = 149; break;
                case 225: shift = 209; break;
                case 226: shift = 126; break;
                case 227: shift = 252; break;
                case 228: shift = 132; break;
                case 229: shift = 55; break;
                case 230: shift = 59; break;
                case 231: shift = 169; break;
                case 232: shift = 34; break;
                case 233: shift = 74; break;
                case 234: shift = 87; break;
                case 235: shift = 218; break;
                case 236: shift = 177; break;
                case 237: shift = 101; break;
                case 238: shift = 94; break;
                case 239: shift = 23; break;
                case 240: shift = 151; break;
                case 241: shift = 60; break;
                case 242: shift = 115; break;
                case 243: shift = 71; break;
                case 244: shift = 68; break;
                case 245: shift = 97; break;
                case 246: shift = 124; break;
                case 247: shift = 62; break;
                case 248: shift = 250; break;
                case 249: shift = 113; break;
                case 250: shift = 251; break;
                case 251: shift = 40; break;
                case 252: shift = 107; break;
                case 253: shift = 22; break;
                case 254: shift = 53; break;
                default: shift = 143; break;
            }
            // Only the low 16 bits of seed ^ key matter: the low byte seeds evenKey and the next
            // byte oddKey, each reduced by shift and wrapped into 0 to 255. A low byte of 10 with
            // shift 30 gives -20, then 236.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate rolling keys fed by the decoded chars
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    // Rotates the 8-bit key right by 3 and XORs in the char just produced, so each
                    // even char depends on every earlier even char and the loop must run from
                    // index 0 upward; key 1 rotates to 32 before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    // Odd positions follow the same rule with their own key, independent of the
                    // even chain.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and cached, so later calls for the same slot return this instance without
            // decoding again.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * Never returns normally: the unchecked cast to T lets the given Throwable be thrown as it is,
     * and since T is inferred as RuntimeException at call sites no throws clause is needed; the
     * return type only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
