/*
 * Keeps per-key values and consumer lists for one SessionContext, and lets callers subscribe to a
 * key, fire a new value, read the stored value, or derive one key from others. The public methods
 * mostly do their work through CallDispatcher, which hands back reflected fields and methods
 * chosen by a numeric id together with a session key. That key packs a 32-bit handle into the high
 * half and a 32-bit sequence number into the low half. fireEvent stores a new Cell2 and calls each
 * consumer it looks up. addListener registers a consumer and can replay the stored value, and the
 * pair, mapped and combined subscriptions register wrapper consumers that read other keys and pass
 * on derived values. Message text comes from a string table filled once in the static initializer
 * and decoded lazily by decodeString.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.ide.remote.ApplicationServices;
import com.intellij.ide.bootstrap.SessionContext;
import com.intellij.openapi.util.Pair;
import com.jetbrains.codeWithMe.model.CallDispatcher;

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
 * Implements ItemAction as a holder of observable per-key values. Instances keep no state beyond
 * the three fields set in the constructor, and the static string tables are shared by every
 * instance.
 */
public class RemoteModelProxy implements ItemAction {

    /**
     * The context passed to the constructor. The constructor rejects a null one through reportNull
     * before this is assigned, so a built instance never holds null here.
     */
    @NotNull
    private final SessionContext root;
    /**
     * Created as an empty HashMap per instance. Its value type fits the per-key consumer lists
     * that addListener builds with a CopyOnWriteArrayList factory. HashMap itself does no locking,
     * so concurrent callers need their own coordination.
     */
    private final Map<PropertyKey<?>, List<Consumer<?>>> listeners;
    /**
     * Created as an empty HashMap per instance. Its value type matches the Cell2 wrappers that
     * fireEvent creates for each stored value.
     */
    private final Map<PropertyKey<?>, Cell2<?>> handlers;
    /**
     * Static and unsynchronized, so one array is visible to every instance and thread. The static
     * initializer clears it to null before it builds the string tables.
     */
    private static String[] sharedStrings;
    /**
     * Seven undecoded strings, assigned once at the end of the static initializer. decodeString
     * reads from here when a slot has not been decoded yet.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings, with one slot per entry. A slot stays null until
     * decodeString fills it the first time it is asked for.
     */
    private static final String[] decodedStrings;

    static {
        // Collects the seven results in order, with count as the next free slot. Both packed
        // sources write into this same array, so their segment counts together must not exceed
        // seven.
        String[] strings = new String[7];
        int count = 0;
        // First packed source. Its segments are read one after another, and every segment after
        // the first is preceded by one char that gives its length.
        String packed = "";
        int packedLength = ""
                .length();
        // Clears the shared array before anything else in the class can read it.
        setSharedStrings(null);
        // Length of the first segment of the first source. Later lengths are read from the packed
        // text itself.
        char partLength = '>';
        // Starts at -1 because the loop increments offset before it takes the first substring, so
        // the first segment begins at index 0.
        int offset = -1;
        outer:
        while (true) {
            // XOR mask for segments of the first source. The second source switches to a different
            // mask.
            int mask = 32;
            offset++;
            String part = packed.substring(offset, offset + partLength);
            // -1 means segments come from the first source and 0 means the second. currentStage
            // keeps the value for the switch that runs once a segment is finished.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = part.toCharArray();
                int length = chars.length;
                int position = 0;
                int checkEnd;
                // Decides whether the end-of-segment check runs before the next character is
                // transformed. A segment of length 0 or 1 skips the first check.
                if (length <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (length <= position) {
                            // Interned so that equal decoded texts share one String instance.
                            String value = new String(chars).intern();
                            // Both stages store the finished segment. Stage 0 ends the initializer
                            // when its source runs out, while stage -1 moves on to the second
                            // source.
                            switch (currentStage) {
                                case 0:
                                    strings[count++] = value;
                                    // Skips past the finished segment. If text remains, the char
                                    // at the new offset is the next segment's length, and the
                                    // outer loop then steps one past it.
                                    if ((offset += partLength) < packedLength) {
                                        partLength = packed.charAt(offset);
                                        break;
                                    }
                                    // The final arrays are assigned only here, after the second
                                    // source is exhausted. This keeps them set exactly once, as
                                    // static finals require.
                                    encodedStrings = strings;
                                    decodedStrings = new String[7];
                                    break outer;
                                default:
                                    strings[count++] = value;
                                    if ((offset += partLength) < packedLength) {
                                        partLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    // First source exhausted. The code loads the second source,
                                    // sets its first segment length, and resets offset to -1 so
                                    // that the increment below lands on index 0.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    partLength = '\t';
                                    offset = -1;
                                    break;
                            }
                            // Mask for the second source. Setting stage to 0 sends the next
                            // finished segment to the terminating case.
                            mask = 69;
                            offset++;
                            part = packed.substring(offset, offset + partLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int index = position;
                    while (true) {
                        char c = chars[index];
                        int salt;
                        // The salt repeats with period seven over the character position. For
                        // example, positions 0 and 7 get the same salt, and position 3 gets a
                        // different one.
                        switch (position % 7) {
                            case 0:
                                salt = 99;
                                break;
                            case 1:
                                salt = 75;
                                break;
                            case 2:
                                salt = 60;
                                break;
                            case 3:
                                salt = 26;
                                break;
                            case 4:
                                salt = 41;
                                break;
                            case 5:
                                salt = 51;
                                break;
                            default:
                                salt = 12;
                                break;
                        }
                        // Each character is XORed with mask ^ salt. Because XOR undoes itself,
                        // applying the same mask and salt again gives back the input.
                        chars[index] = (char) (c ^ (mask ^ salt));
                        position++;
                        // With a nonzero mask, control returns to the length check after every
                        // character, so the segment is processed one position at a time until
                        // position reaches its length.
                        if (mask != 0) {
                            checkEnd = 1;
                            break;
                        }
                        index = mask;
                    }
                }
            }
        }
    }

    /**
     * Neither map is shared with any other instance. The null context is rejected first, and the
     * private fields are assigned only after that check passes.
     */
    public RemoteModelProxy(@NotNull long handle, @NotNull SessionContext context, int seq) {
        long session = handle << 32 | (long) seq << 32 >>> 32;
        // reportNull throws, so a null context stops construction before any field is set.
        if (context == null) {
            reportNull(0);
        }
        listeners = new HashMap<>();
        handlers = new HashMap<>();
        this.root = context;
    }

    /**
     * Returns the context read through a dispatched field lookup keyed by the given session.
     */
    @Override
    @NotNull
    public SessionContext resolve(long session) {
        try {
            try {
                // Field id and session select the reflected field. It is read from this instance
                // and cast, so a field of another type would fail with ClassCastException.
                SessionContext context = (SessionContext) CallDispatcher.field(5701056849231422583L, session).get(this);
                // The report step runs only for non-negative session keys whose field read gave
                // null. A negative key returns null without reporting.
                if (session >= 0L && context == null) {
                    Object[] reportArgs = CallDispatcher.args(1);
                    Method reportMethod = CallDispatcher.method(5701214609351907272L, session);
                    try {
                        // The receiver is null, so the dispatched method is a static one. Its
                        // argument array holds the single value 1.
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        // Reflection wraps exceptions from the called method in
                        // InvocationTargetException. Rethrowing the target lets callers see the
                        // real exception.
                        throw e.getTargetException();
                    }
                }
                // Returned as read, which for a negative session key may be null.
                return context;
            } catch (IllegalArgumentException e) {
                // unwrapException returns its argument unchanged, so this rethrows the same
                // IllegalArgumentException.
                throw unwrapException(e);
            }
        } catch (Throwable thrown) {
            // Passes any Throwable on without wrapping it, so checked exceptions from reflection
            // leave this method undeclared.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Registers consumer for key and returns a Subscription tied to the list the consumer was
     * added to. When n is positive and a value is stored, the consumer is called once with that
     * value before this method returns.
     */
    @Override
    public Subscription addListener(long parameter, PropertyKey key, int n, Consumer consumer) {
        try {
            // Packs parameter into the high 32 bits and n into the low 32 bits. For example,
            // parameter 2 and n -1 give 0x2_FFFFFFFF, because shifting left and then unsigned
            // right by 32 zero-extends n.
            long session = parameter << 32 | (long) n << 32 >>> 32;
            // Object obtained from this instance through the dispatcher and used as the receiver
            // of the list lookup below.
            Object listenerMap = CallDispatcher.field(3786862019487685246L, session).get(this);
            // The factory makes a new CopyOnWriteArrayList for the key. Iterating such a list
            // walks a snapshot, so adding or removing consumers during a dispatch does not disturb
            // that loop.
            Object[] computeArgs = CallDispatcher.args(key,
                    (Function<PropertyKey, List>) k -> new CopyOnWriteArrayList<>());
            Method computeMethod = CallDispatcher.method(3787148092532212457L, session);
            Object found;
            try {
                // The result is cast to List. Later calls for the same key are expected to return
                // the same list that the Subscription acts on.
                found = computeMethod.invoke(listenerMap, computeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List list = (List) found;
            // The consumer is passed through a dispatched method called on the list.
            Object[] addArgs = CallDispatcher.args(consumer);
            Method addMethod = CallDispatcher.method(3958268373716941820L, session);
            try {
                addMethod.invoke(list, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Second object read from this instance. Its entry for key, if present, is cast to
            // Cell2.
            Object valueMap = CallDispatcher.field(3786910796258569489L, session).get(this);
            Object[] getArgs = CallDispatcher.args(key);
            Method getMethod = CallDispatcher.method(3905222096628501618L, session);
            Object current;
            try {
                current = getMethod.invoke(valueMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A null cell means no value is stored for key, so nothing is replayed even when n is
            // positive.
            Cell2 cell = (Cell2) current;
            try {
                // A positive n pushes the current value to the new listener right away.
                if (n > 0 && cell != null) {
                    // The argument is a field read from the cell, not the cell itself.
                    Object[] acceptArgs = CallDispatcher.args(CallDispatcher.field(3787009410782018145L,
                            session).get(cell));
                    Method acceptMethod = CallDispatcher.method(3893714925605498909L, session);
                    try {
                        acceptMethod.invoke(consumer, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapException(e);
            }
            // The subscription captures this exact list and consumer. If the key's list is later
            // replaced, calling it touches only the captured list.
            return () -> {
                try {
                    // Uses a fixed session key, not the one computed above, because the lambda may
                    // run long after this call.
                    long removeKey = 55621052858663L;
                    Object[] removeArgs = CallDispatcher.args(consumer);
                    Method removeMethod = CallDispatcher.method(243222438859461305L, removeKey);
                    try {
                        removeMethod.invoke(list, removeArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Joins two keys into one stream of Pair values. A change on either key calls consumer with
     * the local key's value first and the remote key's value second.
     */
    @Override
    public Subscription subscribePair(PropertyKey local, long remote, PropertyKey remoteKey, Consumer consumer) {
        try {
            // XORs remote with a constant and splits the result. The high 32 bits become handle
            // and the low 32 bits become seq for both registrations below.
            long mixed = remote ^ 0x7c8258e820acL;
            long handle = mixed >>> 32;
            int seq = (int) (mixed << 32 >>> 32);
            // Runs when local changes. It reads the current remoteKey value through a call on this
            // with arguments (high half, low half, remoteKey), the same shape readValue takes.
            Consumer localConsumer = value -> {
                try {
                    long dispatchKey = 111310821423074L;
                    long readKey = dispatchKey ^ 0x69412afb4335L;
                    // readKey is split like session keys elsewhere, giving the high 32 bits as a
                    // long and the low 32 bits as an int.
                    Object[] readArgs = CallDispatcher.args(readKey >>> 32, (int) (readKey << 32 >>> 32), remoteKey);
                    Method readMethod = CallDispatcher.method(8534078188940815555L, dispatchKey);
                    Object other;
                    try {
                        other = readMethod.invoke(this, readArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The new local value goes in the first slot and the value just read for
                    // remoteKey goes in the second.
                    Object[] acceptArgs = CallDispatcher.args(new Pair(value, other));
                    Method acceptMethod = CallDispatcher.method(8532959788855095423L, dispatchKey);
                    try {
                        acceptMethod.invoke(consumer, acceptArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            };
            // Mirror of localConsumer for changes on remoteKey. It reads the local key's current
            // value instead.
            Consumer remoteConsumer = value -> {
                try {
                    long dispatchKey = 98153324869468L;
                    long readKey = dispatchKey ^ 0x5538a10cc38bL;
                    Object[] readArgs = CallDispatcher.args(readKey >>> 32, (int) (readKey << 32 >>> 32), local);
                    Method readMethod = CallDispatcher.method(-661714014030631811L, dispatchKey);
                    Object other;
                    try {
                        other = readMethod.invoke(this, readArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The order is reversed compared with localConsumer, so the local key's value
                    // still lands in the first slot of the Pair.
                    Object[] acceptArgs = CallDispatcher.args(new Pair(other, value));
                    Method acceptMethod = CallDispatcher.method(-660597794178731839L, dispatchKey);
                    try {
                        acceptMethod.invoke(consumer, acceptArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            };
            // Arguments follow addListener's shape (long, PropertyKey, int, Consumer), and the
            // dispatched method is called on this instance.
            Object[] localArgs = CallDispatcher.args(handle, local, seq, localConsumer);
            Method localMethod = CallDispatcher.method(1632680302830814490L, remote);
            Subscription localSubscription;
            try {
                localSubscription = (Subscription) localMethod.invoke(this, localArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Subscription first = localSubscription;
            // Same dispatched method as the first registration, now for remoteKey. If this call
            // throws, the first registration stays in place.
            Object[] remoteArgs = CallDispatcher.args(handle, remoteKey, seq, remoteConsumer);
            Method remoteMethod = CallDispatcher.method(1632680302830814490L, remote);
            Subscription second;
            try {
                second = (Subscription) remoteMethod.invoke(this, remoteArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Invokes the same dispatched no-argument method on both inner subscriptions, first
            // then second. An exception from the first stops the second from running.
            return () -> {
                try {
                    long dispatchKey = 131827930489610L;
                    Object[] firstArgs = CallDispatcher.noArgs();
                    Method firstMethod = CallDispatcher.method(-2304294365530519772L, dispatchKey);
                    try {
                        firstMethod.invoke(first, firstArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondArgs = CallDispatcher.noArgs();
                    Method secondMethod = CallDispatcher.method(-2304294365530519772L, dispatchKey);
                    try {
                        secondMethod.invoke(second, secondArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Stores value for propertyKey and then calls the key's consumers with it. The value is stored
     * before the comparison, so even an unchanged value replaces the stored Cell2.
     */
    @Override
    public void fireEvent(long handle, PropertyKey propertyKey, Object value, int seq) {
        try {
            long session = handle << 32 | (long) seq << 32 >>> 32;
            // Checked for null further down, and the result decides whether the comparison and
            // listener lookup run.
            ApplicationServices[] guards = PropertyKey.applicationServices();
            Object valueMap = CallDispatcher.field(-7222107442204523943L, session).get(this);
            // A new Cell2 wraps the value on every call. The object returned by the dispatched
            // call becomes previous.
            Object[] putArgs = CallDispatcher.args(propertyKey, new Cell2(value));
            Method putMethod = CallDispatcher.method(-7394480085423490153L, session);
            Object previous;
            try {
                previous = putMethod.invoke(valueMap, putArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Cell2 previousCell = (Cell2) previous;
            Object targets;
            try {
                lookup:
                {
                    targets = previousCell;
                    if (guards == null) {
                        break lookup;
                    }
                    // There is nothing to compare on the first value for a key, so the listener
                    // lookup goes ahead.
                    if (previousCell != null) {
                        Object oldValue = CallDispatcher.field(-7222071504025053911L, session).get(previousCell);
                        Object[] equalsArgs = CallDispatcher.args(oldValue, value);
                        Method equalsMethod = CallDispatcher.method(-7397099474688788014L, session);
                        boolean unchanged;
                        try {
                            // Called statically with the old and new values, and its Boolean
                            // result decides whether to stop early.
                            unchanged = (Boolean) equalsMethod.invoke(null, equalsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Listeners are not told about a value that did not change.
                        if (unchanged) {
                            return;
                        }
                    }
                    // Receiver for the lookup that yields the list to notify.
                    Object listenerMap = CallDispatcher.field(-7222218865321708234L, session).get(this);
                    Object[] fallbackArgs = CallDispatcher.noArgs();
                    // A static no-argument call whose result is passed with the key to the lookup,
                    // so a key without listeners can still yield something to iterate.
                    Method fallbackMethod = CallDispatcher.method(-7402789651196615171L, session);
                    Object fallback;
                    try {
                        fallback = fallbackMethod.invoke(null, fallbackArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The result is cast to List and iterated, so the lookup must return a List.
                    Object[] lookupArgs = CallDispatcher.args(propertyKey, fallback);
                    Method lookupMethod = CallDispatcher.method(-7222007250854512212L, session);
                    try {
                        targets = lookupMethod.invoke(listenerMap, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapException(e);
            }
            ((List) targets).forEach((Consumer<Consumer>) listener -> {
                try {
                    // Fixed key for the lambda, which runs once for each listener. A listener that
                    // throws ends the forEach, and any later listeners in the list are not called.
                    long dispatchKey = 25856627630485L;
                    Object[] acceptArgs = CallDispatcher.args(value);
                    Method acceptMethod = CallDispatcher.method(-2297861588549048824L, dispatchKey);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Returns the value stored for key. It fetches the cell and then runs three dispatched steps:
     * a static wrap, a map through Cell2::getValue, and a final call given null.
     */
    @Override
    public Object readValue(long value, int n, PropertyKey key) {
        try {
            // Same packing as addListener: value fills the high half and n the low half.
            long session = value << 32 | (long) n << 32 >>> 32;
            Object valueMap = CallDispatcher.field(4024756406582406726L, session).get(this);
            Object[] getArgs = CallDispatcher.args(key);
            Method getMethod = CallDispatcher.method(3847520080364261157L, session);
            Object cell;
            try {
                cell = getMethod.invoke(valueMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The cell, which may be null for an unseen key, goes to a static dispatched method
            // whose result is used as the receiver of the next call.
            Object[] wrapArgs = CallDispatcher.args((Cell2) cell);
            Method wrapMethod = CallDispatcher.method(3840748998006269440L, session);
            Object wrapped;
            try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Cell2::getValue extracts the stored value from the cell.
            Object[] mapArgs = CallDispatcher.args((Function<Cell2<Object>, Object>) Cell2::getValue);
            Method mapMethod = CallDispatcher.method(3840820957447098610L, session);
            Object mapped;
            try {
                mapped = mapMethod.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // null is the only argument of the last step, so an empty result can be returned as
            // null rather than as a wrapper.
            Object[] orElseArgs = CallDispatcher.args(null);
            Method orElseMethod = CallDispatcher.method(4024460776259966183L, session);
            try {
                return orElseMethod.invoke(mapped, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Makes key follow key2. Each value seen on key2 is passed through function and fired into
     * key.
     */
    @Override
    public Subscription subscribeMapped(PropertyKey key, long handle, PropertyKey key2, int n, Function function) {
        try {
            long session = handle << 32 | (long) n << 32 >>> 32;
            // The XOR with a constant and the split below produce the handle and sequence
            // arguments for the inner registration.
            long mixed = session ^ 0x46a413bd552fL;
            Object[] subscribeArgs = CallDispatcher.args(mixed >>> 32, key2, (int) (mixed << 32 >>> 32),
                    (Consumer<Object>) value -> {
                try {
                    // Fixed key inside the consumer, split into fireHandle and fireSeq for the
                    // call that fires into key.
                    long dispatchKey = 110460385741775L;
                    long fireKey = dispatchKey ^ 0x4d202b6d5307L;
                    long fireHandle = fireKey >>> 32;
                    int fireSeq = (int) (fireKey << 32 >>> 32);
                    // function is applied to the incoming key2 value through a dispatched call,
                    // and its result is what gets fired.
                    Object[] applyArgs = CallDispatcher.args(value);
                    Method applyMethod = CallDispatcher.method(-3875263873040866637L, dispatchKey);
                    Object mappedValue;
                    try {
                        mappedValue = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Argument order (long, PropertyKey, Object, int) matches fireEvent. A mapped
                    // value equal to the stored one is therefore dropped by fireEvent's
                    // comparison.
                    Object[] fireArgs = CallDispatcher.args(fireHandle, key, mappedValue, fireSeq);
                    Method fireMethod = CallDispatcher.method(-3843672483453003063L, dispatchKey);
                    try {
                        fireMethod.invoke(this, fireArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            });
            // Registration happens on this instance. The returned Subscription is passed back as
            // is, so closing it undoes only this one registration.
            Method subscribeMethod = CallDispatcher.method(7145884619803947161L, session);
            try {
                return (Subscription) subscribeMethod.invoke(this, subscribeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Keeps key equal to biFunction applied to the values of key2 and key3. Whenever either input
     * changes, the current value of the other is read, the two are combined, and the result is
     * fired into key.
     */
    @Override
    public Subscription subscribeCombined(PropertyKey key, long handle, PropertyKey key2, int n, PropertyKey key3,
                                          BiFunction biFunction) {
        try {
            long session = handle << 32 | (long) n << 32 >>> 32;
            // The XOR and split give innerHandle and innerSeq, which both registrations below
            // share.
            long mixed = session ^ 0x28378785407fL;
            long innerHandle = mixed >>> 32;
            int innerSeq = (int) (mixed << 32 >>> 32);
            // Handles changes on key2 by reading the current key3 value and combining.
            Consumer firstConsumer = value -> {
                try {
                    long dispatchKey = 124773803013713L;
                    long readKey = dispatchKey ^ 0x7d0691378286L;
                    long readHandle = readKey >>> 32;
                    int readSeq = (int) (readKey << 32 >>> 32);
                    long fireKey = dispatchKey ^ 0x582d91542e99L;
                    long fireHandle = fireKey >>> 32;
                    int fireSeq = (int) (fireKey << 32 >>> 32);
                    Object[] readArgs = CallDispatcher.args(readHandle, readSeq, key3);
                    Method readMethod = CallDispatcher.method(-5198219800430170768L, dispatchKey);
                    Object other;
                    try {
                        other = readMethod.invoke(this, readArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The key2 value is passed first and the key3 value second.
                    Object[] applyArgs = CallDispatcher.args(value, other);
                    Method applyMethod = CallDispatcher.method(-5377783269439460776L, dispatchKey);
                    Object combined;
                    try {
                        combined = applyMethod.invoke(biFunction, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] fireArgs = CallDispatcher.args(fireHandle, key, combined, fireSeq);
                    Method fireMethod = CallDispatcher.method(-5244831886191204521L, dispatchKey);
                    try {
                        fireMethod.invoke(this, fireArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            };
            // Handles changes on key3 by reading the current key2 value.
            Consumer secondConsumer = value -> {
                try {
                    long dispatchKey = 7360373640034L;
                    long readKey = dispatchKey ^ 0xacc0377ffb5L;
                    long readHandle = readKey >>> 32;
                    int readSeq = (int) (readKey << 32 >>> 32);
                    long fireKey = dispatchKey ^ 0x2fe7031453aaL;
                    long fireHandle = fireKey >>> 32;
                    int fireSeq = (int) (fireKey << 32 >>> 32);
                    Object[] readArgs = CallDispatcher.args(readHandle, readSeq, key2);
                    Method readMethod = CallDispatcher.method(-3823765641254055869L, dispatchKey);
                    Object other;
                    try {
                        other = readMethod.invoke(this, readArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The key2 value, read here as other, stays the first argument, so biFunction
                    // always sees (key2 value, key3 value).
                    Object[] applyArgs = CallDispatcher.args(other, value);
                    Method applyMethod = CallDispatcher.method(-4004490268085201045L, dispatchKey);
                    Object combined;
                    try {
                        combined = applyMethod.invoke(biFunction, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] fireArgs = CallDispatcher.args(fireHandle, key, combined, fireSeq);
                    Method fireMethod = CallDispatcher.method(-3889444341442274716L, dispatchKey);
                    try {
                        fireMethod.invoke(this, fireArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            };
            // Registers firstConsumer on key2 through a dispatched method on this instance.
            Object[] firstArgs = CallDispatcher.args(innerHandle, key2, innerSeq, firstConsumer);
            Method firstMethod = CallDispatcher.method(8537459987607152073L, session);
            Subscription firstSubscription;
            try {
                firstSubscription = (Subscription) firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Subscription first = firstSubscription;
            // Same dispatched method, now for key3. If this throws, the key2 registration is left
            // in place.
            Object[] secondArgs = CallDispatcher.args(innerHandle, key3, innerSeq, secondConsumer);
            Method secondMethod = CallDispatcher.method(8537459987607152073L, session);
            Subscription second;
            try {
                second = (Subscription) secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Closes the two inner subscriptions in order. An exception from the first skips the
            // second.
            return () -> {
                try {
                    long dispatchKey = 138528399606278L;
                    Object[] firstCloseArgs = CallDispatcher.noArgs();
                    Method firstCloseMethod = CallDispatcher.method(-4536942989504305624L, dispatchKey);
                    try {
                        firstCloseMethod.invoke(first, firstCloseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondCloseArgs = CallDispatcher.noArgs();
                    Method secondCloseMethod = CallDispatcher.method(-4536942989504305624L, dispatchKey);
                    try {
                        secondCloseMethod.invoke(second, secondCloseArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Builds a message and always throws. Index 1 gives an IllegalStateException, and any other
     * index gives an IllegalArgumentException. The constructor calls it with 0 and resolve passes
     * 1 through a dispatched static call.
     */
    private static void reportNull(int index) {
        long key = 107787284403868L;
        // A non-null result makes the message take two format arguments for index 1 and three for
        // other indexes.
        ApplicationServices[] guards = PropertyKey.applicationServices();
        String message;
        try {
            String format;
            // Each index picks its own format string from the decoded table. Every decodeString
            // call here passes the same key, so only the id and seed change which slot and text
            // come back.
            switch (index) {
                case 1:
                    format = decodeString(785109300 + 26424, 785109300 + (char) -29528, (int) key);
                    break;
                default:
                    format = decodeString(785109300 + 26425, 785109300 + 17735, (int) key);
                    break;
            }
            // Set to the argument count that the chosen format needs.
            int size = index;
            if (guards != null) {
                switch (index) {
                    case 1:
                        size = 2;
                        break;
                    default:
                        size = 3;
                        break;
                }
            }
            Object[] arguments = new Object[size];
            if (guards != null) {
                switch (index) {
                    case 1:
                        arguments[0] = decodeString(785109300 + 26426, 785109300 + 20293, (int) key);
                        break;
                    default:
                        arguments[0] = decodeString(785109300 + 26427, 785109300 + 26362, (int) key);
                        break;
                }
            }
            switch (index) {
                case 1:
                    arguments[1] = decodeString(785109300 + 26420, -785109300 + -(char) -23640, (int) key);
                    break;
                default:
                    arguments[1] = decodeString(785109300 + 26421, 785109300 + 12827, (int) key);
                    if (guards == null) {
                        arguments[1] = decodeString(785109300 + 26420, -785109300 + -(char) -23640, (int) key);
                    }
                    break;
            }
            if (index != 1) {
                arguments[2] = decodeString(785109300 + 26423, -785109300 + -(char) -22206, (int) key);
            }
            // String.format throws IllegalArgumentException on a bad format, and the handler below
            // rethrows it unchanged.
            message = String.format(format, arguments);
        } catch (IllegalArgumentException e) {
            throw unwrapException(e);
        }
        RuntimeException error;
        // Chosen after formatting, so a formatting failure escapes as IllegalArgumentException
        // whatever the index.
        switch (index) {
            case 1:
                error = new IllegalStateException(message);
                break;
            default:
                error = new IllegalArgumentException(message);
                break;
        }
        throw error;
    }

    /**
     * Replaces the array shared by all instances. The reference is stored without a copy or any
     * synchronization.
     */
    public static void setSharedStrings(String[] strings) {
        RemoteModelProxy.sharedStrings = strings;
    }

    /**
     * Returns the stored reference itself, so a caller that changes an element changes it for
     * everyone.
     */
    public static String[] getSharedStrings() {
        return sharedStrings;
    }

    /**
     * Returns its argument, so the catch blocks that use it rethrow the very exception they
     * caught.
     */
    private static IllegalArgumentException unwrapException(IllegalArgumentException e) {
        return e;
    }

    /**
     * Returns the decoded text for a slot derived from id and key, decoding on first use and
     * caching the result. The slot must fall within the seven-entry tables, or the array access
     * throws.
     */
    private static String decodeString(int id, int seed, int key) {
        // Only the low 16 bits of id ^ key ^ constant count, and the masked value is never
        // negative.
        int slot = (id ^ key ^ 0x6ef1) & 0xffff;
        // The check and the fill below are not synchronized. Two threads may both decode the same
        // slot, and each produces the same text.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            // Per-string shift chosen by the first encoded char.
            int shift;
            // Masking with 0xff means only the low byte chooses the case. Cases 0 to 254 are
            // listed, and default covers 255.
            switch (chars[0] & 0xff) {
                case 0: shift = 191; break;
                case 1: shift = 59; break;
                case 2: shift = 160; break;
                case 3: shift = 223; break;
                case 4: shift = 84; break;
                case 5: shift = 150; break;
                case 6: shift = 147; break;
                case 7: shift = 88; break;
                case 8: shift = 138; break;
                case 9: shift = 207; break;
                case 10: shift = 132; break;
                case 11: shift = 69; break;
                case 12: shift = 11; break;
                case 13: shift = 184; break;
                case 14: shift = 211; break;
                case 15: shift = 224; break;
                case 16: shift = 205; break;
                case 17: shift = 251; break;
                case 18: shift = 200; break;
                case 19: shift = 145; break;
                case 20: shift = 238; break;
                case 21: shift = 244; break;
                case 22: shift = 210; break;
                case 23: shift = 220; break;
                case 24: shift = 83; break;
                case 25: shift = 245; break;
                case 26: shift = 6; break;
                case 27: shift = 55; break;
                case 28: shift = 171; break;
                case 29: shift = 195; break;
                case 30: shift = 97; break;
                case 31: shift = 156; break;
                case 32: shift = 152; break;
                case 33: shift = 135; break;
                case 34: shift = 164; break;
                case 35: shift = 92; break;
                case 36: shift = 111; break;
                case 37: shift = 167; break;
                case 38: shift = 144; break;
                case 39: shift = 229; break;
                case 40: shift = 237; break;
                case 41: shift = 2; break;
                case 42: shift = 61; break;
                case 43: shift = 94; break;
                case 44: shift = 225; break;
                case 45: shift = 221; break;
                case 46: shift = 10; break;
                case 47: shift = 41; break;
                case 48: shift = 30; break;
                case 49: shift = 133; break;
                case 50: shift = 131; break;
                case 51: shift = 63; break;
                case 52: shift = 227; break;
                case 53: shift = 231; break;
                case 54: shift = 21; break;
                case 55: shift = 86; break;
                case 56: shift = 148; break;
                case 57: shift = 240; break;
                case 58: shift = 214; break;
                case 59: shift = 5; break;
                case 60: shift = 75; break;
                case 61: shift = 66; break;
                case 62: shift = 68; break;
                case 63: shift = 62; break;
                case 64: shift = 45; break;
                case 65: shift = 193; break;
                case 66: shift = 169; break;
                case 67: shift = 32; break;
                case 68: shift = 77; break;
                case 69: shift = 42; break;
                case 70: shift = 128; break;
                case 71: shift = 26; break;
                case 72: shift = 189; break;
                case 73: shift = 253; break;
                case 74: shift = 71; break;
                case 75: shift = 180; break;
                case 76: shift = 134; break;
                case 77: shift = 250; break;
                case 78: shift = 159; break;
                case 79: shift = 36; break;
                case 80: shift = 13; break;
                case 81: shift = 139; break;
                case 82: shift = 235; break;
                case 83: shift = 192; break;
                case 84: shift = 80; break;
                case 85: shift = 243; break;
                case 86: shift = 39; break;
                case 87: shift = 53; break;
                case 88: shift = 149; break;
                case 89: shift = 142; break;
                case 90: shift = 8; break;
                case 91: shift = 183; break;
                case 92: shift = 110; break;
                case 93: shift = 203; break;
                case 94: shift = 127; break;
                case 95: shift = 122; break;
                case 96: shift = 118; break;
                case 97: shift = 188; break;
                case 98: shift = 79; break;
                case 99: shift = 29; break;
                case 100: shift = 107; break;
                case 101: shift = 101; break;
                case 102: shift = 20; break;
                case 103: shift = 123; break;
                case 104: shift = 105; break;
                case 105: shift = 168; break;
                case 106: shift = 54; break;
                case 107: shift = 125; break;
                case 108: shift = 233; break;
                case 109: shift = 175; break;
                case 110: shift = 236; break;
                case 111: shift = 96; break;
                case 112: shift = 232; break;
                case 113: shift = 234; break;
                case 114: shift = 212; break;
                case 115: shift = 217; break;
                case 116: shift = 129; break;
                case 117: shift = 218; break;
                case 118: shift = 219; break;
                case 119: shift = 119; break;
                case 120: shift = 34; break;
                case 121: shift = 255; break;
                case 122: shift = 222; break;
                case 123: shift = 73; break;
                case 124: shift = 108; break;
                case 125: shift = 197; break;
                case 126: shift = 35; break;
                case 127: shift = 177; break;
                case 128: shift = 14; break;
                case 129: shift = 201; break;
                case 130: shift = 242; break;
                case 131: shift = 254; break;
                case 132: shift = 46; break;
                case 133: shift = 120; break;
                case 134: shift = 208; break;
                case 135: shift = 81; break;
                case 136: shift = 37; break;
                case 137: shift = 140; break;
                case 138: shift = 7; break;
                case 139: shift = 76; break;
                case 140: shift = 31; break;
                case 141: shift = 93; break;
                case 142: shift = 67; break;
                case 143: shift = 151; break;
                case 144: shift = 50; break;
                case 145: shift = 0; break;
                case 146: shift = 28; break;
                case 147: shift = 136; break;
                case 148: shift = 185; break;
                case 149: shift = 166; break;
                case 150: shift = 146; break;
                case 151: shift = 165; break;
                case 152: shift = 15; break;
                case 153: shift = 3; break;
                case 154: shift = 47; break;
                case 155: shift = 137; break;
                case 156: shift = 162; break;
                case 157: shift = 16; break;
                case 158: shift = 248; break;
                case 159: shift = 190; break;
                case 160: shift = 121; break;
                case 161: shift = 196; break;
                case 162: shift = 40; break;
                case 163: shift = 202; break;
                case 164: shift = 12; break;
                case 165: shift = 161; break;
                case 166: shift = 109; break;
                case 167: shift = 87; break;
                case 168: shift = 114; break;
                case 169: shift = 252; break;
                case 170: shift = 106; break;
                case 171: shift = 209; break;
                case 172: shift = 1; break;
                case 173: shift = 182; break;
                case 174: shift = 181; break;
                case 175: shift = 154; break;
                case 176: shift = 44; break;
                case 177: shift = 85; break;
                case 178: shift = 60; break;
                case 179: shift = 174; break;
                case 180: shift = 157; break;
                case 181: shift = 141; break;
                case 182: shift = 103; break;
                case 183: shift = 126; break;
                case 184: shift = 89; break;
                case 185: shift = 43; break;
                case 186: shift = 57; break;
                case 187: shift = 206; break;
                case 188: shift = 173; break;
                case 189: shift = 70; break;
                case 190: shift = 116; break;
                case 191: shift = 78; break;
                case 192: shift = 90; break;
                case 193: shift = 102; break;
                case 194: shift = 22; break;
                case 195: shift = 226; break;
                case 196: shift = 155; break;
                case 197: shift = 104; break;
                case 198: shift = 117; break;
                case 199: shift = 38; break;
                case 200: shift = 194; break;
                case 201: shift = 65; break;
                case 202: shift = 213; break;
                case 203: shift = 33; break;
                case 204: shift = 249; break;
                case 205: shift = 170; break;
                case 206: shift = 74; break;
                case 207: shift = 48; break;
                case 208: shift = 100; break;
                case 209: shift = 23; break;
                case 210: shift = 4; break;
                case 211: shift = 198; break;
                case 212: shift = 153; break;
                case 213: shift = 95; break;
                case 214: shift = 216; break;
                case 215: shift = 247; break;
                case 216: shift = 179; break;
                case 217: shift = 186; break;
                case 218: shift = 199; break;
                case 219: shift = 176; break;
                case 220: shift = 163; break;
                case 221: shift = 112; break;
                case 222: shift = 143; break;
                case 223: shift = 98; break;
                case 224: shift = 172; break;
                case 225: shift = 27; break;
                case 226: shift = 246; break;
                case 227: shift = 9; break;
                case 228: shift = 18; break;
                case 229: shift = 158; break;
                case 230: shift = 99; break;
                case 231: shift = 204; break;
                case 232: shift = 215; break;
                case 233: shift = 19; break;
                case 234: shift = 241; break;
                case 235: shift = 58; break;
                case 236: shift = 115; break;
                case 237: shift = 24; break;
                case 238: shift = 91; break;
                case 239: shift = 230; break;
                case 240: shift = 178; break;
                case 241: shift = 72; break;
                case 242: shift = 187; break;
                case 243: shift = 228; break;
                case 244: shift = 130; break;
                case 245: shift = 113; break;
                case 246: shift = 64; break;
                case 247: shift = 51; break;
                case 248: shift = 25; break;
                case 249: shift = 124; break;
                case 250: shift = 17; break;
                case 251: shift = 52; break;
                case 252: shift = 56; break;
                case 253: shift = 49; break;
                case 254: shift = 82; break;
                default: shift = 239; break;
            }
            // The low byte of seed ^ key feeds the even-position key and the next byte feeds the
            // odd-position key.
            int mixed = seed ^ key;
            // A negative result is wrapped into 0 to 255. For example, a low byte of 10 with shift
            // 30 gives -20, and adding 256 gives 236.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each use their own key stream, so each position's key depends
            // on the characters already decoded at that parity.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    // Rotates the key right by 3 within 8 bits and mixes in the decoded character.
                    // For example, key 0x01 becomes 0x20 after the rotation, before the XOR and
                    // the & 0xff.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and cached, so repeated requests return the same String instance without
            // decoding again.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * The unchecked cast to T is erased at runtime, so any Throwable, checked or not, is thrown as
     * is. The RuntimeException return type only lets callers write throw rethrowUnchecked(...);
     * the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
