/*
 * Keeps one wrapped L value and one list of Consumer callbacks per Ua key, and does each read,
 * store, registration and notification through fields and methods looked up at run time from
 * numeric keys. A single registration gives a consumer to the list for its Ua key. When the key
 * argument is positive and an entry already exists, it also feeds that consumer the current entry
 * at once, and it returns an l handle bound to that list and consumer. The pair, mapping and
 * combining forms wrap the caller's function in consumers that read the other input's current
 * value and either pass a Pair on or store a derived value under a target key. Their handles call
 * both inner handles in turn. The setter stores first, may stop early when a static check on the
 * old and new values answers true, and then gives the value to each consumer in list order.
 */
package com.intellij.ide.U.Q.U;

import com.intellij.ide.U.Q.q;
import com.intellij.ide.U.b.aq;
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

public class u implements UO {
    /**
     * Set once in the constructor, after the null check, so an instance that was built
     * successfully holds a non-null q here.
     */
    @NotNull
    private final q Z;
    /**
     * One list of Consumer callbacks per Ua key. It is created empty in the constructor, and
     * nothing in the constructor fills it.
     */
    private final Map<Ua<?>, List<Consumer<?>>> U;
    /**
     * Maps each Ua key to one L. It starts empty, so lookups on a new instance find no entry until
     * something has been stored.
     */
    private final Map<Ua<?>, L<?>> Q;
    /**
     * Encoded strings unpacked by the static initialiser. c reads a slot here only while the
     * matching cache slot in i is still null.
     */
    private static final String[] g;
    /**
     * Decode cache parallel to g, created by the static initialiser with 7 empty slots and filled
     * one slot at a time by c. Once a slot is set, later calls return it as is.
     */
    private static final String[] i;

    public u(long key, short keyPart, @NotNull q store) {
        // Packs the two arguments into one long: key moves up 16 bits, and the low 16 bits of
        // keyPart fill the bottom, because the pair of 48-bit shifts drops any sign extension. Key
        // 1 with keyPart 2 gives 0x10002, and with keyPart -1 gives 0x1FFFF.
        key = key << 16 | (long) keyPart << 48 >>> 48;
        // A null store goes to Z with code 0, which selects the IllegalArgumentException branch. Z
        // never returns normally, so the maps below are only created when the store is non-null.
        if (store == null) {
            Z(0);
        }
        // These are plain HashMap instances, so concurrent calls on one instance that change these
        // maps need outside coordination.
        this.U = new HashMap<>();
        this.Q = new HashMap<>();
        this.Z = store;
    }

    @Override
    @NotNull
    public q U(long key) {
        try {
            // Reads a q reflectively from this object through the handle looked up for the key.
            // The same key also decides, by its sign, whether a null result is checked.
            q store = (q) aq.c(-4591166797949543017L, key).get(this);
            // Only non-negative keys check for null. With a negative key, a null result is
            // returned unchanged.
            if (key >= 0L && store == null) {
                // For a null result, a static method looked up for the key runs with arguments
                // built from the single value 1, and whatever it throws propagates from here.
                Object[] args = aq.a(1);
                Method method = aq.d(-4591266703401535240L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so that callers see the exception the target
                    // method threw itself, not InvocationTargetException. The same pattern guards
                    // every reflective call in this class.
                    throw e.getTargetException();
                }
            }
            return store;
        } catch (Throwable thrown) {
            // rethrow$ throws its argument unchanged. The throw keyword here only tells the
            // compiler that this path ends.
            throw rethrow$(thrown);
        }
    }

    @Override
    public l U(Ua type, long key, Consumer listener) {
        try {
            // An object read reflectively from this instance receives the type together with a
            // factory for new lists, so a missing list can be made on demand.
            Object listenerMap = aq.c(-7416297077072526171L, key).get(this);
            // The factory returns a new CopyOnWriteArrayList. That list iterates over a snapshot,
            // so adding or removing a consumer while a forEach walks the list causes no
            // ConcurrentModificationException.
            Object[] args = aq.a(type, (Function<Ua, List>) absentKey -> new CopyOnWriteArrayList<>());
            Method method = aq.d(-7415954928619166069L, key);
            Object result;
            try {
                result = method.invoke(listenerMap, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The call's result is taken as the consumer list for this type. The consumer is then
            // passed to a method looked up for the key and invoked on that list.
            List list = (List) result;
            args = aq.a(listener);
            method = aq.d(-7315052963152821444L, key);
            try {
                method.invoke(list, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A second object read from this instance is queried with the type alone, which yields
            // the L held for it or null.
            Object valueMap = aq.c(-7416214187120444394L, key).get(this);
            args = aq.a(type);
            method = aq.d(-7336904196549361619L, key);
            try {
                result = method.invoke(valueMap, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            L current = (L) result;
            // Only a positive key with an existing L triggers an immediate call: a field read from
            // that L goes straight to the new consumer, so a late registration still sees the
            // current entry. Zero and negative keys skip this step.
            if (key > 0L && current != null) {
                args = aq.a(aq.c(-7416149815684839837L, key).get(current));
                method = aq.d(-7347513694079940715L, key);
                try {
                    method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The returned l captures the list and consumer found above, so a later call acts on
            // that same list even if the map has changed since. Each call invokes one looked-up
            // method with the consumer on the list.
            return () -> {
                try {
                    // A fixed key lives inside the lambda because the outer key is not captured,
                    // so every handle from this method uses the same lookup.
                    long lambdaKey = 138457871884090L;
                    Object[] removeArgs = aq.a(listener);
                    Method remove = aq.d(2232054226278982627L, lambdaKey);
                    try {
                        remove.invoke(list, removeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public l U(long key, Ua first, Ua second, Consumer listener) {
        try {
            // One derived key is shared by both inner registrations below.
            long childKey = key ^ 0x21d9859be7ecL;
            // Runs when the first input changes. It reads the second input's current value through
            // a call on this instance and passes Pair(value, other) on, keeping the first input on
            // the left.
            Consumer onFirst = value -> {
                try {
                    long lambdaKey = 98673801910657L;
                    Object[] getArgs = aq.a(lambdaKey ^ 0x6009b50fa2f9L, second);
                    Method get = aq.d(6628404250389761763L, lambdaKey);
                    Object other;
                    try {
                        other = get.invoke(this, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] acceptArgs = aq.a(new Pair(value, other));
                    Method accept = aq.d(6369550566540428792L, lambdaKey);
                    try {
                        accept.invoke(listener, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
            // Mirror of onFirst for the second input. It builds Pair(other, value), so the pair
            // order is always (first, second) whichever side fired.
            Consumer onSecond = value -> {
                try {
                    long lambdaKey = 61952897273289L;
                    Object[] getArgs = aq.a(lambdaKey ^ 0x1ef7589b6b1L, first);
                    Method get = aq.d(5743412695951858347L, lambdaKey);
                    Object other;
                    try {
                        other = get.invoke(this, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] acceptArgs = aq.a(new Pair(other, value));
                    Method accept = aq.d(5489133238154809776L, lambdaKey);
                    try {
                        accept.invoke(listener, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
            // Registers onFirst with arguments ordered as U(Ua, long, Consumer) takes them, then
            // onSecond the same way. If the second registration throws, the first stays
            // registered, because its handle is never returned.
            Object[] args = aq.a(first, childKey, onFirst);
            Method method = aq.d(9112666478565868319L, key);
            l firstHandle;
            try {
                firstHandle = (l) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = aq.a(second, childKey, onSecond);
            method = aq.d(9112666478565868319L, key);
            l secondHandle;
            try {
                secondHandle = (l) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The combined handle calls the no-argument method looked up for its key on the first
            // handle, then on the second. An exception from the first call stops the second.
            return () -> {
                try {
                    long lambdaKey = 95496632375335L;
                    Object[] closeArgs = aq.d();
                    Method close = aq.d(-7287560596272757607L, lambdaKey);
                    try {
                        close.invoke(firstHandle, closeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    closeArgs = aq.d();
                    close = aq.d(-7287560596272757607L, lambdaKey);
                    try {
                        close.invoke(secondHandle, closeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void U(Ua type, long key, Object value) {
        try {
            // Read once per call. When it is false, the comparison and the consumer lookup below
            // are skipped.
            boolean enabled = Ua.U();
            Object valueMap = aq.c(-4749290874069378283L, key).get(this);
            // The new value is wrapped in a new L and stored before any comparison, so even a
            // value judged unchanged replaces the previous wrapper. The call's result is the
            // previous L or null.
            Object[] args = aq.a(type, new L(value));
            Method method = aq.d(-4788043265292941968L, key);
            Object result;
            try {
                result = method.invoke(valueMap, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            L previous = (L) result;
            Object listeners = previous;
            if (enabled) {
                // With no previous L there is nothing to compare, so a first store for a type
                // never returns early.
                if (previous != null) {
                    Object oldValue = aq.c(-4749051951928778400L, key).get(previous);
                    args = aq.a(oldValue, value);
                    method = aq.d(-4793675551712654491L, key);
                    boolean same;
                    try {
                        // A static method judges the old and new values; true ends the call
                        // without notifying anyone. For example, storing the same value twice
                        // returns here on the second call whenever that check answers true for the
                        // pair.
                        same = (Boolean) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (same) {
                        return;
                    }
                }
                // Consumers for the type come from another object read from this instance, which
                // is called with the type and the result of a no-argument static call.
                Object listenerMap = aq.c(-4749199207351639130L, key).get(this);
                args = aq.d();
                method = aq.d(-4799968308751507051L, key);
                try {
                    result = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = aq.a(type, result);
                method = aq.d(-4749166140505404981L, key);
                try {
                    listeners = method.invoke(listenerMap, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ((List) listeners).forEach((Consumer<Consumer>) listener -> {
                try {
                    // Each consumer receives the new value in list order. An exception from one
                    // consumer skips the rest and propagates out of the setter, with the new value
                    // already stored.
                    long lambdaKey = 126806768503725L;
                    Object[] acceptArgs = aq.a(value);
                    Method accept = aq.d(5352838859242264532L, lambdaKey);
                    try {
                        accept.invoke(listener, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public Object U(long key, Ua type) {
        try {
            // The L held for the type is found reflectively. It is null when nothing has been
            // stored for that type.
            Object valueMap = aq.c(-468265288253743998L, key).get(this);
            Object[] args = aq.a(type);
            Method method = aq.d(-379947445811011399L, key);
            Object result;
            try {
                result = method.invoke(valueMap, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The L, possibly null, goes to a static method. That call's result is then given
            // L::U, and a final call whose argument is null produces what this getter returns.
            args = aq.a((L) result);
            method = aq.d(-433086709976362486L, key);
            try {
                result = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = aq.a((Function<L<Object>, Object>) L::U);
            method = aq.d(-433044798693200024L, key);
            try {
                result = method.invoke(result, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = aq.a(null);
            method = aq.d(-451342433018014273L, key);
            try {
                return method.invoke(result, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public l U(long key, Ua target, Ua source, Function mapper) {
        try {
            // Registers a consumer on the source key under a derived key. The consumer runs the
            // mapper on each value it receives and stores the outcome under the target key, with
            // arguments ordered as the setter U(Ua, long, Object) takes them.
            Object[] args = aq.a(source, key ^ 0x33700f53bcaaL, (Consumer<Object>) value -> {
                try {
                    long lambdaKey = 41634427647727L;
                    // The key for the nested store call is derived from the lambda's own fixed
                    // key, not from the outer one.
                    long setKey = lambdaKey ^ 0x5e4554498a00L;
                    Object[] applyArgs = aq.a(value);
                    Method apply = aq.d(4001996380846926990L, lambdaKey);
                    Object mapped;
                    try {
                        // An exception from the mapper propagates, and the target keeps its
                        // previous value for that notification.
                        mapped = apply.invoke(mapper, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] setArgs = aq.a(target, setKey, mapped);
                    Method set = aq.d(3805308182246248618L, lambdaKey);
                    try {
                        set.invoke(this, setArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method method = aq.d(2679821308208814169L, key);
            try {
                // The handle from the inner registration is returned unchanged, so calling it
                // affects only the source-side consumer; values already written to the target
                // stay.
                return (l) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public l U(Ua target, Ua left, long key, Ua right, BiFunction combiner) {
        try {
            // Shared derived key for both inner registrations, as in the pair form.
            long childKey = key ^ 0x4a65abf75ebdL;
            // When left changes, reads right's current value, applies combiner(value, other) and
            // stores the result under target, so target follows each change of left.
            Consumer onLeft = value -> {
                try {
                    long lambdaKey = 115066182915974L;
                    long getKey = lambdaKey ^ 0x51111313acfeL;
                    long setKey = lambdaKey ^ 0x133e7ff9eb69L;
                    Object[] getArgs = aq.a(getKey, right);
                    Method get = aq.d(6195795939894477028L, lambdaKey);
                    Object other;
                    try {
                        other = get.invoke(this, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = aq.a(value, other);
                    Method apply = aq.d(6160674200479394790L, lambdaKey);
                    Object combined;
                    try {
                        combined = apply.invoke(combiner, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] setArgs = aq.a(target, setKey, combined);
                    Method set = aq.d(6171733427794784707L, lambdaKey);
                    try {
                        set.invoke(this, setArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
            // Mirror of onLeft for right. Arguments reach the combiner as (other, value), so left
            // is always the first argument: with left 2, right 3 and subtraction, the result is -1
            // whichever side fired.
            Consumer onRight = value -> {
                try {
                    long lambdaKey = 16991644183065L;
                    long getKey = lambdaKey ^ 0x36c3d10c9161L;
                    long setKey = lambdaKey ^ 0x74ecbde6d6f6L;
                    Object[] getArgs = aq.a(getKey, left);
                    Method get = aq.d(7522282715411447163L, lambdaKey);
                    Object other;
                    try {
                        other = get.invoke(this, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = aq.a(other, value);
                    Method apply = aq.d(7557175799902885497L, lambdaKey);
                    Object combined;
                    try {
                        combined = apply.invoke(combiner, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] setArgs = aq.a(target, setKey, combined);
                    Method set = aq.d(7510034990542064732L, lambdaKey);
                    try {
                        set.invoke(this, setArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
            // left is registered before right. If registering right fails, left's consumer stays
            // in place, since no handle escapes.
            Object[] args = aq.a(left, childKey, onLeft);
            Method method = aq.d(-4096065240051221938L, key);
            l leftHandle;
            try {
                leftHandle = (l) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = aq.a(right, childKey, onRight);
            method = aq.d(-4096065240051221938L, key);
            l rightHandle;
            try {
                rightHandle = (l) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Calls the looked-up no-argument method on the left handle, then on the right. A
            // throw from the first call skips the second.
            return () -> {
                try {
                    long lambdaKey = 74427666005202L;
                    Object[] closeArgs = aq.d();
                    Method close = aq.d(-132724985469263764L, lambdaKey);
                    try {
                        close.invoke(leftHandle, closeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    closeArgs = aq.d();
                    close = aq.d(-132724985469263764L, lambdaKey);
                    try {
                        close.invoke(rightHandle, closeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Formats the encoded strings selected by the code and throws the resulting exception.
    private static void Z(int code) {
        // Fixed key for c. Each message string comes from c with a slot index and a seed computed
        // from constants.
        long key = 139776481963104L;
        // The same global flag the setter reads. Here it changes the argument count and which
        // string fills slot 1.
        boolean enabled = Ua.U();
        // Code 1 and every other code select different format strings.
        String format = switch (code) {
            default -> c(1066254450 + (char) -26877, -1066254450 - 18777, (int) key);
            case 1 -> c(1066254450 + (char) -26878, 1066254450 + 18193, (int) key);
        };
        int size = code;
        if (enabled) {
            // With the flag set, code 1 formats two arguments and any other code formats three.
            size = switch (code) {
                case 1 -> 2;
                default -> 3;
            };
        }
        Object[] objectArray = new Object[size];
        if (enabled) {
            switch (code) {
                case 1: {
                    objectArray[0] = c(1066254450 + (char) -26876, -1066254450 - 29579, (int) key);
                    break;
                }
                default: {
                    objectArray[0] = c(1066254450 + (char) -26875, -1066254450 + -(char) -22381, (int) key);
                }
            }
        }
        // Slot 1 is filled for every code. For codes other than 1, when the flag is clear, it
        // switches to the string that code 1 uses.
        switch (code) {
            case 1: {
                objectArray[1] = c(1066254450 + (char) -26882, -1066254450 + -(char) -23047, (int) key);
                break;
            }
            default: {
                objectArray[1] = c(1066254450 + (char) -26881, 1066254450 + (char) -30906, (int) key);
                if (!enabled) {
                    objectArray[1] = c(1066254450 + (char) -26882, -1066254450 + -(char) -23047, (int) key);
                }
            }
        }
        // Only codes other than 1 fill a third argument.
        switch (code) {
            case 1: {
                break;
            }
            default: {
                objectArray[2] = c(1066254450 + (char) -26879, -1066254450 - 19390, (int) key);
            }
        }
        // String.format fills the chosen format with the arguments and ignores any arguments
        // beyond the format's specifiers.
        String message = String.format(format, objectArray);
        // Code 1 raises IllegalStateException and any other code raises IllegalArgumentException.
        // The constructor passes 0, which selects the latter type.
        throw switch (code) {
            case 1 -> new IllegalStateException(message);
            default -> new IllegalArgumentException(message);
        };
    }

    // Decodes and caches the encoded string at the slot derived from the arguments.
    private static String c(int index, int seed, int key) {
        // The slot mixes index, key and a constant, then keeps the low 16 bits. g and i hold 7
        // entries, so callers must pass values that land in 0..6.
        int slot = (index ^ key ^ 0x7B15) & 0xFFFF;
        if (u.i[slot] == null) {
            // Decoding works on a fresh char array from toCharArray, so g itself is never changed
            // and only the decoded result is cached.
            char[] chars = u.g[slot].toCharArray();
            // The low byte of the first encoded character picks one of 256 table values, which
            // serves as the mask offsetting both starting keys.
            int mask = switch (chars[0] & 0xFF) {
                case 0 -> 167;
                case 1 -> 121;
                case 2 -> 64;
                case 3 -> 112;
                case 4 -> 97;
                case 5 -> 235;
                case 6 -> 226;
                case 7 -> 47;
                case 8 -> 117;
                case 9 -> 99;
                case 10 -> 65;
                case 11 -> 92;
                case 12 -> 199;
                case 13 -> 133;
                case 14 -> 231;
                case 15 -> 10;
                case 16 -> 128;
                case 17 -> 74;
                case 18 -> 183;
                case 19 -> 150;
                case 20 -> 108;
                case 21 -> 20;
                case 22 -> 40;
                case 23 -> 154;
                case 24 -> 21;
                case 25 -> 53;
                case 26 -> 157;
                case 27 -> 170;
                case 28 -> 82;
                case 29 -> 29;
                case 30 -> 165;
                case 31 -> 115;
                case 32 -> 85;
                case 33 -> 188;
                case 34 -> 46;
                case 35 -> 237;
                case 36 -> 45;
                case 37 -> 254;
                case 38 -> 245;
                case 39 -> 73;
                case 40 -> 127;
                case 41 -> 190;
                case 42 -> 208;
                case 43 -> 111;
                case 44 -> 197;
                case 45 -> 37;
                case 46 -> 33;
                case 47 -> 137;
                case 48 -> 42;
                case 49 -> 60;
                case 50 -> 225;
                case 51 -> 134;
                case 52 -> 168;
                case 53 -> 241;
                case 54 -> 153;
                case 55 -> 218;
                case 56 -> 162;
                case 57 -> 55;
                case 58 -> 25;
                case 59 -> 248;
                case 60 -> 36;
                case 61 -> 169;
                case 62 -> 204;
                case 63 -> 104;
                case 64 -> 156;
                case 65 -> 142;
                case 66 -> 195;
                case 67 -> 171;
                case 68 -> 243;
                case 69 -> 56;
                case 70 -> 72;
                case 71 -> 120;
                case 72 -> 173;
                case 73 -> 148;
                case 74 -> 96;
                case 75 -> 145;
                case 76 -> 136;
                case 77 -> 118;
                case 78 -> 88;
                case 79 -> 152;
                case 80 -> 222;
                case 81 -> 166;
                case 82 -> 252;
                case 83 -> 227;
                case 84 -> 207;
                case 85 -> 126;
                case 86 -> 32;
                case 87 -> 175;
                case 88 -> 95;
                case 89 -> 41;
                case 90 -> 110;
                case 91 -> 18;
                case 92 -> 144;
                case 93 -> 122;
                case 94 -> 6;
                case 95 -> 54;
                case 96 -> 240;
                case 97 -> 242;
                case 98 -> 200;
                case 99 -> 143;
                case 100 -> 3;
                case 101 -> 123;
                case 102 -> 223;
                case 103 -> 187;
                case 104 -> 98;
                case 105 -> 70;
                case 106 -> 15;
                case 107 -> 221;
                case 108 -> 147;
                case 109 -> 185;
                case 110 -> 246;
                case 111 -> 78;
                case 112 -> 159;
                case 113 -> 9;
                case 114 -> 19;
                case 115 -> 77;
                case 116 -> 172;
                case 117 -> 234;
                case 118 -> 101;
                case 119 -> 11;
                case 120 -> 58;
                case 121 -> 12;
                case 122 -> 249;
                case 123 -> 164;
                case 124 -> 24;
                case 125 -> 179;
                case 126 -> 211;
                case 127 -> 216;
                case 128 -> 52;
                case 129 -> 189;
                case 130 -> 100;
                case 131 -> 224;
                case 132 -> 31;
                case 133 -> 130;
                case 134 -> 244;
                case 135 -> 181;
                case 136 -> 232;
                case 137 -> 176;
                case 138 -> 2;
                case 139 -> 109;
                case 140 -> 17;
                case 141 -> 192;
                case 142 -> 219;
                case 143 -> 141;
                case 144 -> 191;
                case 145 -> 205;
                case 146 -> 102;
                case 147 -> 51;
                case 148 -> 61;
                case 149 -> 129;
                case 150 -> 215;
                case 151 -> 174;
                case 152 -> 155;
                case 153 -> 114;
                case 154 -> 209;
                case 155 -> 44;
                case 156 -> 250;
                case 157 -> 228;
                case 158 -> 57;
                case 159 -> 103;
                case 160 -> 210;
                case 161 -> 23;
                case 162 -> 253;
                case 163 -> 93;
                case 164 -> 132;
                case 165 -> 30;
                case 166 -> 201;
                case 167 -> 124;
                case 168 -> 75;
                case 169 -> 22;
                case 170 -> 178;
                case 171 -> 138;
                case 172 -> 86;
                case 173 -> 84;
                case 174 -> 105;
                case 175 -> 69;
                case 176 -> 107;
                case 177 -> 220;
                case 178 -> 239;
                case 179 -> 35;
                case 180 -> 14;
                case 181 -> 1;
                case 182 -> 214;
                case 183 -> 238;
                case 184 -> 87;
                case 185 -> 131;
                case 186 -> 62;
                case 187 -> 196;
                case 188 -> 233;
                case 189 -> 247;
                case 190 -> 91;
                case 191 -> 251;
                case 192 -> 7;
                case 193 -> 63;
                case 194 -> 76;
                case 195 -> 81;
                case 196 -> 213;
                case 197 -> 198;
                case 198 -> 27;
                case 199 -> 8;
                case 200 -> 161;
                case 201 -> 125;
                case 202 -> 48;
                case 203 -> 255;
                case 204 -> 193;
                case 205 -> 184;
                case 206 -> 180;
                case 207 -> 66;
                case 208 -> 90;
                case 209 -> 202;
                case 210 -> 158;
                case 211 -> 50;
                case 212 -> 39;
                case 213 -> 194;
                case 214 -> 140;
                case 215 -> 13;
                case 216 -> 230;
                case 217 -> 106;
                case 218 -> 119;
                case 219 -> 113;
                case 220 -> 151;
                case 221 -> 43;
                case 222 -> 182;
                case 223 -> 212;
                case 224 -> 229;
                case 225 -> 71;
                case 226 -> 116;
                case 227 -> 146;
                case 228 -> 34;
                case 229 -> 38;
                case 230 -> 26;
                case 231 -> 83;
                case 232 -> 49;
                case 233 -> 79;
                case 234 -> 59;
                case 235 -> 68;
                case 236 -> 5;
                case 237 -> 16;
                case 238 -> 139;
                case 239 -> 160;
                case 240 -> 236;
                case 241 -> 135;
                case 242 -> 177;
                case 243 -> 67;
                case 244 -> 186;
                case 245 -> 217;
                case 246 -> 163;
                case 247 -> 4;
                case 248 -> 149;
                case 249 -> 80;
                case 250 -> 206;
                case 251 -> 0;
                case 252 -> 89;
                case 253 -> 28;
                case 254 -> 94;
                default -> 203;
            };
            // seed ^ key supplies the starting key bytes: the low byte for even positions and the
            // next byte for odd ones.
            int mixed = (seed ^ key);
            // Subtracting the mask wraps into 0..255. For example, low byte 16 with mask 40 gives
            // 16 - 40 + 256 = 232.
            int evenKey = ((mixed & 0xFF) - mask >= 0 ? (mixed & 0xFF) - mask : (mixed & 0xFF) - mask + 256);
            int oddKey = (((mixed & 0xFFFF) >>> 8) - mask >= 0 ? ((mixed & 0xFFFF) >>> 8) - mask : ((mixed & 0xFFFF) >>> 8) - mask + 256);
            int pos = 0;
            // Even and odd positions use separate running keys, so each half of the characters has
            // its own chain.
            while (pos < chars.length) {
                if (pos % 2 == 0) {
                    char ch = chars[pos];
                    int at = pos;
                    chars[at] = (char) (ch ^ evenKey);
                    // After the XOR, the key is rotated right by 3 within one byte and mixed with
                    // the character just decoded; a key of 1 rotates to 32 before that XOR.
                    // Because each next key depends on decoded output, characters must be
                    // processed strictly in order.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xFF;
                } else {
                    char ch = chars[pos];
                    int at = pos;
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xFF;
                }
                ++pos;
            }
            // Interned, so repeated lookups share one String instance. The cache write means later
            // calls for this slot skip decoding.
            u.i[slot] = new String(chars).intern();
        }
        return u.i[slot];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast is erased, so the throwable leaves with its real type. Callers infer
        // T as RuntimeException, which lets checked exceptions pass without a throws clause, and
        // the RuntimeException return type lets callers put throw in front so the compiler treats
        // the path as ended.
        throw (T) thrown;
    }

    // Unpacks the length-prefixed encoded string table and sets up the decode cache.
    static {
        // Decoded entries accumulate here in order, and count is the next free index.
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk. Later lengths are read from the char just after each chunk.
        char chunkLength = '>';
        int offset = -1;
        outer:
        while (true) {
            // Seed for the first phase; the second phase restarts with 58.
            int seed = 80;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // -1 marks the first phase. When its input runs out, the code switches to a second
            // packed source and sets pass to 0.
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int activeSeed = seed;
                int checkEnd;
                // For a chunk longer than one char the end is checked before decoding; otherwise
                // the first char is decoded before the first check.
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        int savedLimit = limit;
                        char[] savedBuffer = buffer;
                        int savedSeed = activeSeed;
                        limit = savedLimit;
                        // Once pos reaches the chunk length, the decoded chars become one interned
                        // entry.
                        if (savedLimit <= pos) {
                            String value = new String(buffer).intern();
                            int limitCopy = limit;
                            switch (currentPass) {
                                case 0:
                                    // Last phase: the next chunk length is read from the char
                                    // after this chunk. When none remains, the finished table goes
                                    // to g and a fresh 7-slot cache to i, which ends the
                                    // initialiser.
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    g = decoded;
                                    i = new String[7];
                                    break outer;
                                default:
                                    // First phase: while input remains, continue outer starts the
                                    // next chunk; otherwise the code switches to the second source
                                    // with its own first chunk length.
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\t';
                                    offset = -1;
                                    break;
                            }
                            // Starts the second phase with a new seed, a new first chunk and pass
                            // 0, so running out of input now finishes instead of switching again.
                            seed = 58;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int xorSeed = activeSeed;
                    char[] target = buffer;
                    int targetPos = pos;
                    while (true) {
                        char[] out = target;
                        int outPos = targetPos;
                        int seedCopy = xorSeed;
                        char original = target[targetPos];
                        int mask;
                        // Each char is XORed with the seed combined with one of seven constants
                        // chosen by pos % 7, so the pattern repeats every seven chars: pos 8 uses
                        // the same constant as pos 1.
                        switch (pos % 7) {
                            case 0:
                                mask = 17;
                                break;
                            case 1:
                                mask = 98;
                                break;
                            case 2:
                                mask = 125;
                                break;
                            case 3:
                                mask = 16;
                                break;
                            case 4:
                                mask = 36;
                                break;
                            case 5:
                                mask = 107;
                                break;
                            default:
                                mask = 30;
                                break;
                        }
                        out[outPos] = (char) (original ^ (seedCopy ^ mask));
                        pos++;
                        // With a nonzero seed, control returns to the end check after every char.
                        if (activeSeed != 0) {
                            checkEnd = 1;
                            break;
                        }
                        xorSeed = activeSeed;
                        target = buffer;
                        targetPos = activeSeed;
                    }
                }
            }
        }
    }
}
