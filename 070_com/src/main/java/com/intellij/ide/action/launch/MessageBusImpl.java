/*
 * Keeps, per topic, a list of listeners and a Holder for the last published value, and reaches
 * both maps and nearly every method it calls through ReflectionBridge lookups made from two
 * numeric arguments: a fixed id and a key built from the call's own arguments. subscribe adds a
 * listener and may hand it the held value at once. publish stores a new Holder, can stop early
 * when a comparison with the old value reports no change, and then calls each listener in the list
 * it looked up. subscribePair, mapTopic and combineTopics build on these by invoking resolved
 * methods on this same instance from inside their listeners, so they share the two maps with
 * direct callers. Every interface method catches Throwable and passes it to rethrow, which throws
 * it again without wrapping, while fail, decode and the static initializer produce the error texts
 * and the string table those texts come from.
 */
package com.intellij.ide.action.launch;

import com.intellij.ide.dialogs.ActionCommon;
import com.intellij.ide.action.license.ReflectionBridge;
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
 * Implements ActionItem3 over two topic-keyed maps; after construction all mutable state lives in
 * those maps, and the combining methods reach it by re-entering this instance reflectively through
 * MessageBusImpl.this.
 */
public class MessageBusImpl implements ActionItem3 {
    /**
     * Set once in the constructor after the null check; resolveDispatcher does not read this field
     * by name but through a ReflectionBridge field lookup, so what it returns depends on the id it
     * is given.
     */
    @NotNull private final ActionCommon dispatcher;
    /**
     * Reached only through ReflectionBridge.field lookups by numeric id, never by name. subscribe
     * supplies a factory that creates a CopyOnWriteArrayList for a topic, and the Subscription it
     * returns keeps a reference to the list it obtained.
     */
    private final Map<ActionIdProvider<?>, List<Consumer<?>>> subscribers = new HashMap<>();
    /**
     * Like the map above, this field is touched only through ReflectionBridge.field lookups by
     * numeric id in the methods below; no method in this class names it directly.
     */
    private final Map<ActionIdProvider<?>, Holder<?>> handles = new HashMap<>();

    /**
     * A null dispatcher makes fail(0) throw IllegalArgumentException, since any operation other
     * than 1 selects that type; fail never returns normally, so the assignment is reached only
     * with a non-null value.
     */
    public MessageBusImpl(@NotNull ActionCommon dispatcher, long id) {
        if (dispatcher == null) {
            fail(0);
        }
        this.dispatcher = dispatcher;
    }

    /**
     * Reads an ActionCommon from a field of this instance chosen by a fixed id and the caller's
     * id. Only when id is positive is a null result passed on to a static method, resolved by
     * another fixed id, with arguments built from the number 1; with id zero or negative the value
     * read, null included, is returned as it is.
     */
    @Override
    @NotNull
    public ActionCommon resolveDispatcher(long id) {
        try {
            ActionCommon result = (ActionCommon) ReflectionBridge.field(7633878954218961345L, id).get(this);
            if (id > 0L && result == null) {
                Object[] failArgs = ReflectionBridge.args(1);
                Method failure = ReflectionBridge.method(7633782646837147959L, id);
                try {
                    failure.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so callers see the exception the invoked
                    // method itself threw; the same unwrapping follows every reflective invoke in
                    // this class.
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable e) {
            // rethrow throws e unchanged, checked or not, so nothing here wraps it; the throw
            // keyword only tells the compiler the path ends.
            throw rethrow(e);
        }
    }

    @Override
    public Subscription subscribe(short topicId, short messageId,
                                  ActionIdProvider topic,
                                  Consumer listener, int options) {
        try {
            // Packs the arguments into one long: topicId in bits 48 to 63, messageId in bits 32 to
            // 47, options in bits 0 to 31. For topicId 1, messageId 2 and options 3 the key is
            // 0x0001000200000003. A negative short loses its sign-extension bits in the shifts, so
            // messageId -1 fills only bits 32 to 47. Every lookup in this method uses this key
            // except the one inside the returned Subscription.
            var actionKey = (long) topicId << (16 * 3)
                    | (long) messageId << (16 * 3) >>> 16
                    | (long) options << 32 >>> 32;

            // Gets a map from this instance by field id, then invokes a resolved method on it with
            // the topic and a factory that creates an empty CopyOnWriteArrayList for that topic.
            Object subscriberMap = ReflectionBridge.field(8928475102580972811L, actionKey).get(this);
            Object[] lookupArgs = ReflectionBridge.args(topic,
                    (Function<ActionIdProvider, List>) id -> new CopyOnWriteArrayList<>());
            Method lookup = ReflectionBridge.method(8929313158017924551L, actionKey);
            Object found;
            try {
                found = lookup.invoke(subscriberMap, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The cast requires the lookup to return a List; this same list object is captured
            // later by the returned Subscription.
            List list = (List) found;

            // Registration happens before any held value is delivered below, so the listener is
            // already in the list when it first runs.
            Object[] registerArgs = ReflectionBridge.args(listener);
            Method register = ReflectionBridge.method(8744727199922181368L, actionKey);
            try {
                register.invoke(list, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Looks up the topic in a second map read by field id; a null result skips the
            // immediate delivery below.
            Object holderMap = ReflectionBridge.field(8928445585539728917L, actionKey).get(this);
            Object[] holderArgs = ReflectionBridge.args(topic);
            Method holderLookup = ReflectionBridge.method(8731773226522938274L, actionKey);
            Object holderValue;
            try {
                holderValue = holderLookup.invoke(holderMap, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Holder holder = (Holder) holderValue;

            // Replays the held value to the new listener at once. A negative messageId turns the
            // replay off even when a holder exists; for messageId 0 and a non-null holder the
            // listener runs inside this call, before subscribe returns.
            if (messageId >= 0 && holder != null) {
                // The value handed over is read from a field of the holder by id, not through a
                // getter.
                Object[] valueArgs = ReflectionBridge.args(
                        ReflectionBridge.field(8928650763206497552L, actionKey).get(holder));
                Method deliver = ReflectionBridge.method(8723253283539767703L, actionKey);
                try {
                    deliver.invoke(listener, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The Subscription captures the list and the listener, so cancelling acts on that same
            // list object; its lookup key is a fixed constant rather than actionKey, and calling
            // it twice simply repeats the call on the list.
            return () -> {
                try {
                    long method = 84295856146270L;
                    Object[] unregisterArgs = ReflectionBridge.args(listener);
                    Method unregister = ReflectionBridge.method(-4141102663080578878L, method);
                    try {
                        unregister.invoke(list, unregisterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            };
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Registers consumer on two topics so that an update on either one yields a Pair holding both
     * current values.
     */
    @Override
    public Subscription subscribePair(ActionIdProvider first, ActionIdProvider second, long data, Consumer consumer) {
        try {
            // data is XORed with a fixed constant and split: the top 16 bits become messageId,
            // bits 32 to 47 topicId, and the low 32 bits options. If the XORed key is
            // 0x0001000200000003, messageId is 1, topicId 2 and options 3. The top field is the
            // one passed first in both registration calls below.
            long key = data ^ 0xf29a3c43bfL;
            int messageId = (int) (key >>> 48);
            int topicId = (int) (key << 16 >>> 48);
            int options = (int) (key << 32 >>> 32);

            // Runs when first delivers a value: fetches second's current value by invoking a
            // resolved method on this instance with a derived key and second, then hands
            // Pair(value, secondValue) to consumer, keeping first's value on the left.
            Consumer firstSubscriber = value -> {
                try {
                    long method = 71941732906950L;
                    long methodKey = method ^ 0x334dc7e296e5L;
                    Object[] fetchArgs = ReflectionBridge.args(methodKey, second);
                    Method fetch = ReflectionBridge.method(3843208081127753348L, method);
                    Object secondValue;
                    try {
                        secondValue = fetch.invoke(MessageBusImpl.this, fetchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] acceptArgs = ReflectionBridge.args(new Pair(value, secondValue));
                    Method accept = ReflectionBridge.method(3908047574766821028L, method);
                    try {
                        accept.invoke(consumer, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            };

            // Mirror of firstSubscriber for updates on second; it fetches first's value and builds
            // Pair(firstValue, value), so the order inside the pair does not depend on which topic
            // changed.
            Consumer secondSubscriber = value -> {
                try {
                    long method = 52093090461422L;
                    long methodKey = method ^ 0x5d4324ab57cdL;
                    Object[] fetchArgs = ReflectionBridge.args(methodKey, first);
                    Method fetch = ReflectionBridge.method(-829296277823027284L, method);
                    Object firstValue;
                    try {
                        firstValue = fetch.invoke(MessageBusImpl.this, fetchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] acceptArgs = ReflectionBridge.args(new Pair(firstValue, value));
                    Method accept = ReflectionBridge.method(-642815597750231156L, method);
                    try {
                        accept.invoke(consumer, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            };

            // Both registrations use the same decoded ids and options and a method resolved from
            // data; if the second one throws, the first stays registered and no Subscription for
            // it reaches the caller.
            Object[] firstArgs = ReflectionBridge.args((short) messageId, (short) topicId, first, firstSubscriber, options);
            Method firstSubscribe = ReflectionBridge.method(4163232906310186035L, data);
            Subscription firstSubscription;
            try {
                firstSubscription = (Subscription) firstSubscribe.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] secondArgs = ReflectionBridge.args((short) messageId, (short) topicId, second, secondSubscriber, options);
            Method secondSubscribe = ReflectionBridge.method(4163232906310186035L, data);
            Subscription secondSubscription;
            try {
                secondSubscription = (Subscription) secondSubscribe.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Cancels both registrations in order; if the first cancel throws, rethrow propagates
            // it and the second is not reached.
            return () -> {
                try {
                    long method = 132698504351351L;
                    Object[] firstCancelArgs = ReflectionBridge.noArgs();
                    Method firstCancel = ReflectionBridge.method(-3645578381534105828L, method);
                    try {
                        firstCancel.invoke(firstSubscription, firstCancelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondCancelArgs = ReflectionBridge.noArgs();
                    Method secondCancel = ReflectionBridge.method(-3645578381534105828L, method);
                    try {
                        secondCancel.invoke(secondSubscription, secondCancelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            };
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public void publish(long data, ActionIdProvider topic, Object value) {
        try {
            // The value of ActionIdProvider.current() chooses the path: only when it is null does
            // publish compare against the old value and look up the listener list.
            var check = ActionIdProvider.current();

            // Stores a new Holder wrapping value under topic in a map read by field id, taking the
            // call's return as the Holder stored there before. The store comes before any
            // comparison, so even a publish that returns early below has already replaced the held
            // value with a fresh Holder.
            Object handleMap = ReflectionBridge.field(-6393922442820068679L, data).get(this);
            Object[] storeArgs = ReflectionBridge.args(topic, new Holder(value));
            Method store = ReflectionBridge.method(-6548224985541074819L, data);
            Object previous;
            try {
                previous = store.invoke(handleMap, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The cast accepts null, and a null previous Holder skips the comparison below, so the
            // value is not compared on a topic's first store.
            Holder handle = (Holder) previous;

            Object list = handle;
            if (check == null) {
                if (handle != null) {
                    // Skip notification when the stored value did not change
                    Object oldValue = ReflectionBridge.field(-6393708431739565636L, data).get(handle);
                    Object[] compareArgs = ReflectionBridge.args(oldValue, value);
                    Method compare = ReflectionBridge.method(-6488498074830079237L, data);
                    boolean unchanged;
                    try {
                        unchanged = (Boolean) compare.invoke(null, compareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (unchanged) {
                        return;
                    }
                }
                // Looks up the topic's listener list from another map by field id, passing as
                // second argument whatever a no-argument static method returns; the lookup's
                // result is what the loop below iterates.
                Object subscriberMap = ReflectionBridge.field(-6393884062300388953L, data).get(this);
                Object[] fallbackArgs = ReflectionBridge.noArgs();
                Method fallback = ReflectionBridge.method(-6486606378766275673L, data);
                Object empty;
                try {
                    empty = fallback.invoke(null, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] lookupArgs = ReflectionBridge.args(topic, empty);
                Method lookup = ReflectionBridge.method(-6393812285257154063L, data);
                try {
                    list = lookup.invoke(subscriberMap, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            ((List) list).forEach((Consumer<Consumer>) consumer -> {
                // Each listener receives the same value, in list order. An exception thrown by one
                // listener is rethrown out of forEach, so listeners after it are not called for
                // this publish.
                try {
                    long method = 4383892839741L;
                    Object[] deliverArgs = ReflectionBridge.args(value);
                    Method deliver = ReflectionBridge.method(2073747111689761887L, method);
                    try {
                        deliver.invoke(consumer, deliverArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            });
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Produces the value held for topic by chaining four resolved calls: a lookup of the topic in
     * a map read by field id, a static call given that result as a Holder, a call on the result
     * that takes Holder::getValue as its function, and a final call given null.
     */
    @Override
    public Object fetchValue(long data, ActionIdProvider topic) {
        try {
            Object handleMap = ReflectionBridge.field(-6755941990903652413L, data).get(this);
            Object[] lookupArgs = ReflectionBridge.args(topic);
            Method lookup = ReflectionBridge.method(-6846779827381317004L, data);
            Object handle;
            try {
                handle = lookup.invoke(handleMap, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Casting null to Holder succeeds, so a topic with nothing stored reaches the static
            // call as null instead of failing here.
            Object[] wrapArgs = ReflectionBridge.args((Holder) handle);
            Method wrap = ReflectionBridge.method(-6649558887361790892L, data);
            Object value;
            try {
                value = wrap.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionBridge.args((Function<Holder<Object>, Object>) Holder::getValue);
            Method map = ReflectionBridge.method(-6649353049518796313L, data);
            Object mapped;
            try {
                mapped = map.invoke(value, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ReflectionBridge.args is given a single null here, and the return of this last call
            // is what fetchValue returns.
            Object[] unwrapArgs = ReflectionBridge.args(null);
            Method unwrap = ReflectionBridge.method(-6631000569650571228L, data);
            try {
                return unwrap.invoke(mapped, unwrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Registers a listener on toTopic that applies mapper to each value it receives and publishes
     * the result on fromTopic; the returned Subscription is the one from that single registration.
     */
    @Override
    public Subscription mapTopic(ActionIdProvider fromTopic, ActionIdProvider toTopic, Function mapper, long options) {
        try {
            // optionsKey splits as in subscribePair: the top 16 bits and bits 32 to 47 become the
            // two shorts and the low 32 bits the int; the cast through int keeps only the low 16
            // bits of each short field.
            long optionsKey = options ^ 0x4eff607019a6L;
            Object[] subscribeArgs = ReflectionBridge.args(
                    (short) (int) (optionsKey >>> (16 * 3)),
                    (short) (int) (optionsKey << 16 >>> (16 * 3)), toTopic, (Consumer<Object>) val -> {
                        try {
                            long method = 115090893412817L;
                            // key becomes the data argument of the nested publish, and method is
                            // the key for the two lookups made inside this listener.
                            long key = method ^ 0x3168ba193d88L;
                            Object[] applyArgs = ReflectionBridge.args(val);
                            Method apply = ReflectionBridge.method(-7444651380906022678L, method);
                            Object transformedValue;
                            try {
                                transformedValue = apply.invoke(mapper, applyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The mapper's result goes into the publish arguments unchanged,
                            // together with fromTopic.
                            Object[] publishArgs = ReflectionBridge.args(key, fromTopic, transformedValue);
                            Method republish = ReflectionBridge.method(-7212658990630632247L, method);
                            try {
                                republish.invoke(MessageBusImpl.this, publishArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable e) {
                            throw rethrow(e);
                        }
                    }, (int) (optionsKey << 32 >>> 32));
            Method subscriber = ReflectionBridge.method(7196620575527775786L, options);
            try {
                return (Subscription) subscriber.invoke(this, subscribeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Keeps result in step with combiner applied to the current values of topic1 and topic2:
     * whenever either input delivers, the other's current value is fetched and the combined output
     * is published on result.
     */
    @Override
    public Subscription combineTopics(long options, ActionIdProvider result, ActionIdProvider topic1, ActionIdProvider topic2, BiFunction combiner) {
        try {
            var optionsKey = options ^ 0x4feaabf84054L;

            // messageId and topicId take the top 16 bits and bits 32 to 47 as in subscribePair.
            // For customFlags, 16 * 4 binds before the shifts, giving 64, and Java masks a long
            // shift distance to six bits, so both shifts move by zero and the int cast alone keeps
            // the low 32 bits. For optionsKey 0x0001000200000003 the three values are 1, 2 and 3.
            int messageId = (int) (optionsKey >>> (16 * 3));
            int topicId = (int) (optionsKey << 16 >>> (16 * 3));
            int customFlags = (int) (optionsKey << 16 * 4 >>> 16 * 4);

            // On a topic1 update m1, fetches topic2's current value, calls combiner with m1 first
            // and that value second, and publishes the output on result with a key derived from
            // method.
            Consumer firstSubscriber = m1 -> {
                try {
                    long method = 64107141776107L;
                    long variable = method ^ 0x486de1e463c8L;
                    long key = method ^ 0x638a0ea166b2L;
                    Object[] fetchArgs = ReflectionBridge.args(variable, topic2);
                    Method fetch = ReflectionBridge.method(-4577721815954017367L, method);
                    Object topic2Value;
                    try {
                        topic2Value = fetch.invoke(MessageBusImpl.this, fetchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] combineArgs = ReflectionBridge.args(m1, topic2Value);
                    Method combine = ReflectionBridge.method(-4470561993219068586L, method);
                    Object out;
                    try {
                        out = combine.invoke(combiner, combineArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] publishArgs = ReflectionBridge.args(key, result, out);
                    Method republish = ReflectionBridge.method(-4549429202774433805L, method);
                    try {
                        republish.invoke(MessageBusImpl.this, publishArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            };

            // On a topic2 update m2 the argument order still puts topic1 first: combiner receives
            // topic1's fetched value and then m2, so each input always sits in the same position.
            Consumer secondSubscriber = m2 -> {
                try {
                    long method = 127604579379814L;
                    long variable = method ^ 0x62dbb2d8b45L;
                    long key = method ^ 0x2dca54688e3fL;
                    Object[] fetchArgs = ReflectionBridge.args(variable, topic1);
                    Method fetch = ReflectionBridge.method(2951515833509665572L, method);
                    Object topic1Value;
                    try {
                        topic1Value = fetch.invoke(MessageBusImpl.this, fetchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] combineArgs = ReflectionBridge.args(topic1Value, m2);
                    Method combine = ReflectionBridge.method(2988157928233059803L, method);
                    Object out;
                    try {
                        out = combine.invoke(combiner, combineArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] publishArgs = ReflectionBridge.args(key, result, out);
                    Method republish = ReflectionBridge.method(2904927854726657918L, method);
                    try {
                        republish.invoke(MessageBusImpl.this, publishArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            };

            // Both inputs are registered with identical ids and flags and a method resolved from
            // options; if registering topic2 throws, topic1's subscription remains in place and is
            // never returned.
            Object[] firstArgs = ReflectionBridge.args((short) messageId, (short) topicId, topic1, firstSubscriber, customFlags);
            Method firstSubscribe = ReflectionBridge.method(4192157862556989400L, options);
            Subscription s1;
            try {
                s1 = (Subscription) firstSubscribe.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] secondArgs = ReflectionBridge.args((short) messageId, (short) topicId, topic2, secondSubscriber, customFlags);
            Method secondSubscribe = ReflectionBridge.method(4192157862556989400L, options);
            Subscription s2;
            try {
                s2 = (Subscription) secondSubscribe.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Cancels s1 and then s2; an exception from the first cancel leaves s2 registered.
            return () -> {
                try {
                    long method = 38995210955868L;
                    Object[] firstCancelArgs = ReflectionBridge.noArgs();
                    Method firstCancel = ReflectionBridge.method(8017275959215672631L, method);
                    try {
                        firstCancel.invoke(s1, firstCancelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondCancelArgs = ReflectionBridge.noArgs();
                    Method secondCancel = ReflectionBridge.method(8017275959215672631L, method);
                    try {
                        secondCancel.invoke(s2, secondCancelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            };
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Builds the error message and throws: state error for operation 1, argument error otherwise
    private static void fail(int operation) {
        // The int cast of typeId is the third decode argument in every call below, so all texts
        // here are decoded with the same g.
        long typeId = 122100652352359L;
        // When this value is null, the argument array has three slots for any operation other than
        // 1 and two for operation 1, and the slots filled below match: a[0], a[1] and a[2] for
        // operation 0, a[0] and a[1] for operation 1.
        String string = ActionIdProvider.current();
        String t = operation == 1
                ? decode(-972932610 - -(char) -20331, 972932610 - (char) -21155, (int) typeId)
                : decode(-972932610 - -(char) -20332, 972932610 - (char) -21992, (int) typeId);
        int a1 = operation;
        if (string == null) a1 = operation != 1 ? 3 : 2;

        var a = new Object[a1];
        if (string == null) a[0] = operation != 1 ? decode(-972932610 - -(char) -20334, -972932610 - -25324, (int) typeId) : decode(-972932610 - -(char) -20333, 972932610 - (char) -16501, (int) typeId);
        if (operation != 1) a[1] = decode(-972932610 - -(char) -20328, 972932610 - (char) -17450, (int) typeId);
        if (operation == 1 || string != null) a[1] = decode(-972932610 - -(char) -20327, -972932610 - -(char) -30373, (int) typeId);
        if (operation != 1) a[2] = decode(-972932610 - -(char) -20330, 972932610 - (char) -18677, (int) typeId);

        // The decoded template is formatted with the array, so it must not contain more format
        // specifiers than the array supplies, or String.format throws.
        var s = String.format(t, a);
        // Both exception types are unchecked, so fail declares no throws clause and callers such
        // as the constructor need no handling.
        final RuntimeException e = operation == 1 ? new IllegalStateException(s) : new IllegalArgumentException(s);
        throw e;
    }

    private static final String[] sb, db;

    /**
     * Writes the static depth that getKey reads; the static initializer sets it to 78 while the
     * class is being initialized.
     */
    public static void setDepth(int depth) {
        MessageBusImpl.depth = depth;
    }

    private static int depth;

    public static int getDepth() {
        return depth;
    }

    /**
     * Returns 73 only while depth is 0; after the initializer's setDepth(78) it returns 0 unless
     * setDepth(0) is called later.
     */
    public static int getKey() {
        return getDepth() == 0 ? 73 : 0;
    }

    // Decrypts a string of the table on first use and caches it
    private static String decode(int type, int l, int g) {
        // The index comes from XORing type, g and a fixed constant and cutting the result to 16
        // bits; callers must pick type and g so that it falls inside the arrays, which hold seven
        // entries.
        final int x = (type ^ g ^ 0x49f5) & 0xffff;
        if (db[x] == null) {
            final char[] c = sb[x].toCharArray();
            int k;

            // k is picked from a fixed table by the low byte of the entry's first character; the
            // one low byte with no case, 255, falls to the default.
            switch (c[0] & 0xff) {
                default -> k = 160;
                case 0 -> k = 211;
                case 1 -> k = 161;
                case 2 -> k = 177;
                case 3 -> k = 19;
                case 4 -> k = 235;
                case 5 -> k = 237;
                case 6 -> k = 26;
                case 7 -> k = 25;
                case 8 -> k = 129;
                case 9 -> k = 224;
                case 10 -> k = 170;
                case 11 -> k = 35;
                case 12 -> k = 80;
                case 13 -> k = 123;
                case 14 -> k = 250;
                case 15 -> k = 178;
                case 16 -> k = 89;
                case 17 -> k = 252;
                case 18 -> k = 4;
                case 19 -> k = 6;
                case 20 -> k = 24;
                case 21 -> k = 225;
                case 22 -> k = 114;
                case 23 -> k = 168;
                case 24 -> k = 132;
                case 25 -> k = 102;
                case 26 -> k = 28;
                case 27 -> k = 227;
                case 28 -> k = 134;
                case 29 -> k = 118;
                case 30 -> k = 46;
                case 31 -> k = 137;
                case 32 -> k = 198;
                case 33 -> k = 101;
                case 34 -> k = 73;
                case 35 -> k = 9;
                case 36 -> k = 185;
                case 37 -> k = 52;
                case 38 -> k = 166;
                case 39 -> k = 229;
                case 40 -> k = 18;
                case 41 -> k = 0;
                case 42 -> k = 193;
                case 43 -> k = 27;
                case 44 -> k = 78;
                case 45 -> k = 202;
                case 46 -> k = 195;
                case 47 -> k = 247;
                case 48 -> k = 50;
                case 49 -> k = 186;
                case 50 -> k = 16;
                case 51 -> k = 38;
                case 52 -> k = 55;
                case 53 -> k = 230;
                case 54 -> k = 130;
                case 55 -> k = 189;
                case 56 -> k = 104;
                case 57 -> k = 100;
                case 58 -> k = 157;
                case 59 -> k = 141;
                case 60 -> k = 2;
                case 61 -> k = 14;
                case 62 -> k = 238;
                case 63 -> k = 87;
                case 64 -> k = 223;
                case 65 -> k = 22;
                case 66 -> k = 150;
                case 67 -> k = 97;
                case 68 -> k = 3;
                case 69 -> k = 246;
                case 70 -> k = 61;
                case 71 -> k = 83;
                case 72 -> k = 236;
                case 73 -> k = 108;
                case 74 -> k = 92;
                case 75 -> k = 94;
                case 76 -> k = 191;
                case 77 -> k = 203;
                case 78 -> k = 34;
                case 79 -> k = 112;
                case 80 -> k = 182;
                case 81 -> k = 64;
                case 82 -> k = 133;
                case 83 -> k = 216;
                case 84 -> k = 121;
                case 85 -> k = 221;
                case 86 -> k = 85;
                case 87 -> k = 7;
                case 88 -> k = 65;
                case 89 -> k = 175;
                case 90 -> k = 144;
                case 91 -> k = 213;
                case 92 -> k = 48;
                case 93 -> k = 68;
                case 94 -> k = 126;
                case 95 -> k = 183;
                case 96 -> k = 172;
                case 97 -> k = 254;
                case 98 -> k = 205;
                case 99 -> k = 105;
                case 100 -> k = 167;
                case 101 -> k = 208;
                case 102 -> k = 245;
                case 103 -> k = 192;
                case 104 -> k = 135;
                case 105 -> k = 181;
                case 106 -> k = 243;
                case 107 -> k = 21;
                case 108 -> k = 136;
                case 109 -> k = 93;
                case 110 -> k = 91;
                case 111 -> k = 84;
                case 112 -> k = 49;
                case 113 -> k = 74;
                case 114 -> k = 12;
                case 115 -> k = 212;
                case 116 -> k = 214;
                case 117 -> k = 222;
                case 118 -> k = 156;
                case 119 -> k = 37;
                case 120 -> k = 54;
                case 121 -> k = 196;
                case 122 -> k = 67;
                case 123 -> k = 30;
                case 124 -> k = 187;
                case 125 -> k = 125;
                case 126 -> k = 111;
                case 127 -> k = 188;
                case 128 -> k = 154;
                case 129 -> k = 90;
                case 130 -> k = 201;
                case 131 -> k = 110;
                case 132 -> k = 142;
                case 133 -> k = 218;
                case 134 -> k = 82;
                case 135 -> k = 146;
                case 136 -> k = 109;
                case 137 -> k = 151;
                case 138 -> k = 248;
                case 139 -> k = 155;
                case 140 -> k = 217;
                case 141 -> k = 20;
                case 142 -> k = 1;
                case 143 -> k = 117;
                case 144 -> k = 190;
                case 145 -> k = 228;
                case 146 -> k = 57;
                case 147 -> k = 45;
                case 148 -> k = 233;
                case 149 -> k = 51;
                case 150 -> k = 219;
                case 151 -> k = 255;
                case 152 -> k = 56;
                case 153 -> k = 128;
                case 154 -> k = 153;
                case 155 -> k = 149;
                case 156 -> k = 120;
                case 157 -> k = 199;
                case 158 -> k = 69;
                case 159 -> k = 148;
                case 160 -> k = 179;
                case 161 -> k = 215;
                case 162 -> k = 174;
                case 163 -> k = 115;
                case 164 -> k = 194;
                case 165 -> k = 17;
                case 166 -> k = 11;
                case 167 -> k = 253;
                case 168 -> k = 29;
                case 169 -> k = 86;
                case 170 -> k = 180;
                case 171 -> k = 152;
                case 172 -> k = 209;
                case 173 -> k = 197;
                case 174 -> k = 66;
                case 175 -> k = 240;
                case 176 -> k = 44;
                case 177 -> k = 122;
                case 178 -> k = 164;
                case 179 -> k = 251;
                case 180 -> k = 171;
                case 181 -> k = 204;
                case 182 -> k = 71;
                case 183 -> k = 72;
                case 184 -> k = 127;
                case 185 -> k = 145;
                case 186 -> k = 42;
                case 187 -> k = 119;
                case 188 -> k = 103;
                case 189 -> k = 184;
                case 190 -> k = 31;
                case 191 -> k = 124;
                case 192 -> k = 76;
                case 193 -> k = 140;
                case 194 -> k = 226;
                case 195 -> k = 241;
                case 196 -> k = 169;
                case 197 -> k = 88;
                case 198 -> k = 116;
                case 199 -> k = 107;
                case 200 -> k = 40;
                case 201 -> k = 242;
                case 202 -> k = 79;
                case 203 -> k = 77;
                case 204 -> k = 98;
                case 205 -> k = 210;
                case 206 -> k = 147;
                case 207 -> k = 159;
                case 208 -> k = 10;
                case 209 -> k = 231;
                case 210 -> k = 113;
                case 211 -> k = 15;
                case 212 -> k = 249;
                case 213 -> k = 173;
                case 214 -> k = 70;
                case 215 -> k = 163;
                case 216 -> k = 131;
                case 217 -> k = 206;
                case 218 -> k = 43;
                case 219 -> k = 220;
                case 220 -> k = 138;
                case 221 -> k = 36;
                case 222 -> k = 139;
                case 223 -> k = 62;
                case 224 -> k = 99;
                case 225 -> k = 58;
                case 226 -> k = 207;
                case 227 -> k = 239;
                case 228 -> k = 232;
                case 229 -> k = 75;
                case 230 -> k = 165;
                case 231 -> k = 47;
                case 232 -> k = 176;
                case 233 -> k = 59;
                case 234 -> k = 200;
                case 235 -> k = 81;
                case 236 -> k = 106;
                case 237 -> k = 162;
                case 238 -> k = 13;
                case 239 -> k = 32;
                case 240 -> k = 95;
                case 241 -> k = 33;
                case 242 -> k = 39;
                case 243 -> k = 41;
                case 244 -> k = 96;
                case 245 -> k = 158;
                case 246 -> k = 143;
                case 247 -> k = 244;
                case 248 -> k = 63;
                case 249 -> k = 234;
                case 250 -> k = 8;
                case 251 -> k = 60;
                case 252 -> k = 5;
                case 253 -> k = 53;
                case 254 -> k = 23;
            }

            // t and z are the starting keys for even and odd positions: the low byte and the
            // second byte of l ^ g, each minus k and wrapped into 0 to 255. With a low byte of 16
            // and k of 160, 16 - 160 = -144, which becomes 112.
            final int h = l ^ g;
            int t = (h & 0xff) - k;
            if (t < 0)
                t += 0x100;

            int z = ((h & 0xffff) >>> 8) - k;
            if (z < 0)
                z += 0x100;

            // Each character is XORed with its lane's key, and that key then becomes the new
            // character XOR the old key rotated right by three bits within a byte, masked to eight
            // bits; for key 1 the rotation gives 32. The feedback uses each result, so positions
            // must be processed from index 0 upward.
            for (int u = 0; u < c.length; u++) {
                switch (u % 2) {
                    case 0 : c[u] = (char) (((int) c[u]) ^ t);
                    t = ((c[u]) ^ (t >>> 3 | (t << 5))) & 0xff;
                    break;
                    default : c[u] = (char) (((int) c[u]) ^ z);
                    z = ((c[u]) ^ (z >>> 3 | (z << 5))) & 0xff;
                }
            }

            // The result is interned and stored at index x, so later calls with the same index
            // skip the whole computation and return the identical String.
            db[x] = new String(c).intern();
        }

        return db[x];
    }

    /**
     * Throws e as it is by casting it to the type parameter T; with erasure no cast check happens
     * at run time, so checked exceptions pass without a throws clause or wrapper. The declared
     * RuntimeException return is never produced and only lets callers write throw rethrow(e) so
     * the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T { throw (T) e; }

    // Fills the encrypted string table from two packed chunk sources
    static {
        // data has seven slots filled in order by i across both sources, so the two sources
        // together may yield at most seven chunks.
        String[] data = new String[7];
        int i = 0;

        // Sets depth before the tables are built, so from the end of class initialization getKey
        // returns 0 until setDepth changes it.
        setDepth(78);

        String r = "";
        int g = r.length();
        // l is the first chunk's length; later lengths are read from the source itself, one
        // character before each chunk, while mask is mixed into every character of the current
        // source.
        int l = 62;
        int j = -1;
        int mask = 127;
        boolean last = false;

        while (true) {

            // j starts at -1 and is advanced before each substring, so the first chunk starts at 0
            // and each later one just after its length character: with a first length of 62 the
            // chunk covers 0 to 61, index 62 holds the next length and the next chunk starts at
            // 63.
            j++;
            var q = r.substring(j, j + l);
            final char[] c = q.toCharArray();

            int length = c.length;

            int k = 0;
            // Every character is XORed with mask XOR one of seven values chosen by its position
            // modulo 7; being a do-while, the loop always processes index 0.
            do {
                c[k] = (char) (c[k] ^ (mask ^ ((switch (k % 7) {
                    default -> 94;
                    case 1 -> 78;
                    case 2 -> 69;
                    case 3 -> 71;
                    case 4 -> 96;
                    case 5 -> 12;
                    case 0 -> 68;
                }))));
                k++;
            } while (k < length);
            data[i++] = new String(c).intern();
            // j moves to the character after the chunk; while that is still inside the source it
            // is read as the next length and the loop stays on this source.
            if ((j += l) < g) {
                l = r.charAt(j);
                continue;
            }
            // When the second source runs out, the collected chunks become sb and db is created
            // empty with seven slots, which decode fills on demand.
            if (last) {
                sb = data;
                db = new String[7];
                break;
            }
            // Switches to the second source with its own first chunk length of 9 and mask 70, and
            // sets last so that the next exhaustion ends the loop.
            r = "";
            g = r.length();
            l = 9;
            j = -1;
            mask = 70;
            last = true;
        }
    }
}
