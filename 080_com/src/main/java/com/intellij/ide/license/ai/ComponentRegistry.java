/*
 * Builds a registry that links a context, a descriptor and a list of bridge targets. The
 * constructor rejects null arguments and derives a separate key for each helper call from one
 * long. Those helpers are resolved by numeric id through ReflectionHelper. It checks the list,
 * stores a map of selected targets and the first Root, lays out value lookup and buttons, and then
 * hands callbacks to this object and to each target so events and results flow between them. Later
 * callbacks go through attachItem and refresh, which read and write fields of this object.
 * Messages come from a table that decodeString2 decodes lazily, and errors leave through
 * throwFormatted, unwrapState and rethrow.
 */
package com.intellij.ide.license.ai;

import com.intellij.ide.license.CatalogHost;
import com.intellij.ide.consent.ConnectionState;
import com.intellij.ide.consent2.ActionResult;
import com.intellij.ide.consent2.BannerType;
import com.intellij.ide.consent2.Descriptor;
import com.intellij.ide.consent2.ExitAction;
import com.intellij.ide.eventlog.Event;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class ComponentRegistry extends AbstractProxyHandler implements ContextScope {
    /**
     * Filled once by the constructor from a reflective call whose arguments have the (long, List)
     * shape of buildItemMap, so its content depends on the item list given at construction.
     */
    private final Map<ExitAction, BridgeTarget> entries;
    /**
     * Set in the constructor from the lookup made with Root.class; because the constructor assigns
     * it unconditionally before the callbacks are handed out, code running later can read it
     * without a null check on that path.
     */
    @NotNull
    private final Root root;
    private boolean initialized;
    /**
     * Holds the 22 table entries built by the static initializer; decodeString2 reads an entry
     * only the first time its index is asked for.
     */
    private static final String[] encodedStrings;
    /**
     * Same length as encodedStrings; a null slot means that index has not been decoded yet, and a
     * non-null slot is returned as is on every later call.
     */
    private static final String[] decodedStrings;

    // Fills the encoded string table; entries are decoded lazily by decodeString2.
    static {
        // Twenty-two slots match the size of decodedStrings created at the end, so any index
        // decodeString2 computes must fall in 0 to 21.
        String[] ss = new String[22];
        int i = 0;
        String s = "";
        int length = ""
                .length();
        // The first chunk's length comes from this char; after that, each length is read from the
        // source just past the previous chunk and the next chunk starts one char later, so chunks
        // are length-prefixed. For example, with a first length of 18 the first chunk is chars 0
        // to 17, the next length sits at index 18 and the next chunk starts at 19.
        char chunkLength = '\u0012';
        int i1 = -1;
        l1:
        while (true) {
            // Per-source base mixed into every char's XOR key: 52 while the first source is read,
            // 69 after the switch to the second source below.
            int i2 = 52;
            i1++;
            // Cuts out the current chunk; i1 points at the chunk's first char because it is moved
            // one past the length char before each cut.
            String s1 = s.substring(i1, i1 + chunkLength);
            int i3 = -1;
            while (true) {
                int i4 = i3;
                int i5 = i3;
                char[] cs = s1.toCharArray();
                int length1 = cs.length;
                int i6 = 0;
                int i7 = length1;
                char[] cs1 = cs;
                int i8 = i2;
                int i9;
                // Decides only whether the completion check runs before the first XOR step; a
                // one-char chunk goes straight to the XOR step, is transformed once and is then
                // stored on the next pass through the check.
                if (length1 <= 1) {
                    i9 = 0;
                } else {
                    i9 = 1;
                }
                while (true) {
                    if (i9 != 0) {
                        int i10 = i7;
                        char[] cs2 = cs1;
                        int i11 = i8;
                        i7 = i10;
                        // The position counter has reached the chunk length, so every char of this
                        // chunk has been transformed and the chunk can become a table entry.
                        if (i10 <= i6) {
                            String s2 = new String(cs1).intern();
                            int i12 = i7;
                            // i4 carries the source marker: -1 while the first source is read
                            // (default branch) and 0 for the second (case 0). Running out of the
                            // first source switches to the second; running out of the second
                            // publishes the tables and leaves the initializer.
                            switch (i4) {
                                case 0:
                                    ss[i++] = s2;
                                    // Moves past the chunk just stored; if input is left, the char
                                    // at the new position is the next chunk's length.
                                    if ((i1 += chunkLength) < length) {
                                        chunkLength = s.charAt(i1);
                                        break;
                                    }

                                    // Both tables are assigned only after the last chunk of the
                                    // second source has been stored, so neither static field is
                                    // visible half-filled to decodeString2.
                                    encodedStrings = ss;
                                    decodedStrings = new String[22];
                                    break l1;
                                default:
                                    ss[i++] = s2;
                                    if ((i1 += chunkLength) < length) {
                                        chunkLength = s.charAt(i1);
                                        continue l1;
                                    }

                                    // Switch to the second source: its length, an initial chunk
                                    // length of 10 and a reset position of -1 so the next
                                    // increment lands on index 0.
                                    s = "";
                                    length = ""
                                            .length();
                                    chunkLength = '\n';
                                    i1 = -1;
                                    break;
                            }

                            // Restarts the chunk loop on the second source with its own base,
                            // setting the marker to 0 so the next exhaustion takes the publishing
                            // branch.
                            i2 = 69;
                            i1++;
                            s1 = s.substring(i1, i1 + chunkLength);
                            i3 = 0;
                            break;
                        }

                        i9 = 0;
                        continue;
                    }

                    int i10 = i8;
                    char[] cs2 = cs1;
                    int i11 = i6;
                    while (true) {
                        char[] cs3 = cs2;
                        int i12 = i11;
                        int i13 = i10;
                        char c2 = cs2[i11];
                        int i14;
                        // Position-dependent key part: the char's index modulo 7 picks one of
                        // seven values, which is XORed with the per-source base. Chars at index p
                        // and p + 7 therefore share a key; index 9, for instance, uses the same
                        // value as index 2.
                        switch (i6 % 7) {
                            case 0:
                                i14 = 56;
                                break;
                            case 1:
                                i14 = 105;
                                break;
                            case 2:
                                i14 = 77;
                                break;
                            case 3:
                                i14 = 85;
                                break;
                            case 4:
                                i14 = 64;
                                break;
                            case 5:
                                i14 = 21;
                                break;
                            default:
                                i14 = 65;
                                break;
                        }

                        // Each char is changed in place in the same array that becomes the new
                        // String, so no extra buffer is needed.
                        cs3[i12] = (char) (c2 ^ (i13 ^ i14));
                        i6++;
                        // A nonzero base returns control to the completion check after each char,
                        // so the loop advances one char per pass.
                        if (i8 != 0) {
                            i9 = 1;
                            break;
                        }

                        i10 = i8;
                        cs2 = cs1;
                        i11 = i8;
                    }
                }
            }
        }
    }

    /**
     * The order of steps matters: argument checks, the super call, clearing a boolean field,
     * checking the list, building the map, picking the Root, laying out handlers, and only then
     * handing out callbacks. The callbacks handed out at the end reach into fields of this object
     * through reflection, so those fields must already hold their values when any callback fires.
     */
    public ComponentRegistry(@NotNull long l, @NotNull CatalogHost host, @NotNull com.intellij.ide.license.Context context,
            @NotNull Descriptor descriptor, @NotNull List list) throws IllegalAccessException {
        // Each helper call gets its own key, made by XORing the caller's key with a constant; l6
        // and l7 use the same constant, so they are always equal.
        long l1 = l ^ 0x307910bdd766L;
        long l2 = l ^ 0x41f4496e8ce7L;
        // The key is split into a high int and two 16-bit parts so it can be passed as (int,
        // short, short) and rebuilt by the callee. For example, 0x0000_0001_0002_0003 splits into
        // 1, 2 and 3.
        int i = (int) (l2 >>> 32);
        int i1 = (int) (l2 << 32 >>> 48);
        int i2 = (int) (l2 << 48 >>> 48);
        long l3 = l ^ 0x70d0843108c4L;
        long l4 = l ^ 0x161e1ea35d57L;
        long l5 = l ^ 0x11be15c274f3L;
        long l6 = l ^ 0x5f0aaff1d573L;
        long l7 = l ^ 0x5f0aaff1d573L;
        // The marker is read once here; the loop over targets further down compares this same
        // value with null to decide how to continue.
        String s = Resources.marker();
        // Null arguments are reported with indices 0 to 3; throwFormatted turns each of these into
        // an IllegalArgumentException, since only index 7 gives an IllegalStateException.
        if (host == null) {
            throwFormatted(0);
        }

        if (context == null) {
            throwFormatted(1);
        }

        if (descriptor == null) {
            throwFormatted(2);
        }

        if (list == null) {
            throwFormatted(3);
        }

        // The banner type passed to the superclass comes from a static field looked up by id with
        // the caller's own key, not a derived one.
        super(l1, host, context, descriptor, (BannerType) ReflectionHelper.field(3628410584997489978L, l).get(null));
        try {
            // A boolean field of this object is cleared before any callback is handed out, so a
            // callback that checks it sees false until it is set explicitly.
            ReflectionHelper.field(3655444086169764650L, l).setBoolean(this, false);
            // Arguments shaped (list, int, short, short) like validateItems, so the list is
            // checked before anything is built from it.
            Object[] os = ReflectionHelper.args(list, i, (short) i1, (short) i2);
            Method method = ReflectionHelper.method(3655591630623204900L, l);
            try {
                // InvocationTargetException is unwrapped so the callee's own exception, not the
                // reflection wrapper, reaches the caller; the same pattern follows each reflective
                // call in this class.
                method.invoke(this, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }

            // Arguments shaped (long, list) like buildItemMap; the returned map becomes entries.
            Object[] os1 = ReflectionHelper.args(l3, list);
            Method method1 = ReflectionHelper.method(3655522273147236789L, l);
            Map map;
            try {
                map = (Map) method1.invoke(null, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }

            entries = map;
            // Arguments shaped (long, list, Class) like findFirstItem, here searching for a Root
            // among the targets.
            Object[] os2 = ReflectionHelper.args(l4, list, Root.class);
            Method method2 = ReflectionHelper.method(3655737049775706170L, l);
            Object o;
            try {
                o = method2.invoke(null, os2);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }

            // The supplier is handed to a call on the lookup result; the exception it builds names
            // the context between two decoded strings, and it is only created if that call asks
            // for it.
            Object[] os3 = ReflectionHelper.args((Supplier<IllegalStateException>) () -> {
                long l8 = 31126757471973L;
                String s2 = String.valueOf(context);
                return new IllegalStateException(decodeString2(1129430190 + (char) -26090, 1129430190 + (char) -21805, (int) l8)
                        + s2 + decodeString2(1129430190 + (char) -26088, -1129430190 + -(char) -29686, (int) l8));
            });
            Method method3 = ReflectionHelper.method(3655658464965661443L, l);
            Object o1;
            try {
                o1 = method3.invoke(o, os3);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }

            // root receives whatever the call with the supplier returned, cast to Root.
            root = (Root) o1;
            // Arguments shaped (long, context, descriptor) like initLayout, so the layout is set
            // up after root and entries are in place.
            Object[] os4 = ReflectionHelper.args(l5, context, descriptor);
            Method method4 = ReflectionHelper.method(3653628473789678880L, l);
            try {
                method4.invoke(this, os4);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }

            // Passes a static value, a callback and key l6 to a method of this object. The
            // callback hands each BridgeTarget it receives, with a fixed derived key, to a method
            // of this object whose arguments have the (BridgeTarget, long) shape of attachItem.
            Object[] os5 = ReflectionHelper.args(ReflectionHelper.field(3653548496032913806L, l).get(null), (Consumer<BridgeTarget>) target -> {
                try {
                    long l8 = 65378037957266L;
                    Object[] os10 = ReflectionHelper.args(target, l8 ^ 0x1b1290aa53c0L);
                    Method method10 = ReflectionHelper.method(-9202682440243522903L, l8);
                    try {
                        method10.invoke(this, os10);
                        return;
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                } catch (Throwable thrown) {
                    // Lambdas cannot throw checked exceptions, so anything raised inside,
                    // including an unwrapped target exception, leaves through rethrow unchanged.
                    throw rethrow(thrown);
                }
            }, l6);
            Method method5 = ReflectionHelper.method(3666012056718550747L, l);
            try {
                method5.invoke(this, os5);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }

            // Walks the list through an Iterator fetched reflectively: a no-arg Boolean call ends
            // the loop when it returns false, and a no-arg call yields each element.
            Object[] os6 = ReflectionHelper.noArgs();
            Method method6 = ReflectionHelper.method(3538653800279058117L, l);
            Iterator iterator;
            try {
                iterator = (Iterator) method6.invoke(list, os6);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }

            while (true) {
                Object[] os7 = ReflectionHelper.noArgs();
                Method method7 = ReflectionHelper.method(3532914957528953546L, l);
                boolean booleanValue;
                try {
                    booleanValue = (Boolean) method7.invoke(iterator, os7);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }

                if (!booleanValue) {
                    break;
                }

                Object[] os8 = ReflectionHelper.noArgs();
                Method method8 = ReflectionHelper.method(3532861880877598213L, l);
                Object o2;
                try {
                    o2 = method8.invoke(iterator, os8);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }

                BridgeTarget target = (BridgeTarget) o2;
                try {
                    // Each target receives a static value, a callback and key l7; the callback
                    // forwards every Event it gets to a method of this object together with a
                    // fixed derived key and a static value.
                    Object[] os9 = ReflectionHelper.args(ReflectionHelper.field(3658702229915820419L, l).get(null),
                            (Consumer<Event>) event -> {
                        try {
                            long l8 = 87138469632012L;
                            Object[] os10 = ReflectionHelper.args(l8 ^ 0xa17488cbc85L, ReflectionHelper.field(6532022755088173539L, l8).get(null), event);
                            Method method10 = ReflectionHelper.method(6501420161766404155L, l8);
                            try {
                                method10.invoke(this, os10);
                                return;
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    }, l7);
                    Method method9 = ReflectionHelper.method(3659060449340688201L, l);
                    try {
                        method9.invoke(target, os9);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }

                    // The marker decides how the loop goes on. When it is null, the loop moves to
                    // the next element. When it is not null, the constructor returns here for a
                    // non-negative key, or leaves the loop for a negative one and goes on to the
                    // final registration.
                    String s1 = s;
                    if (l >= 0L) {
                        if (s1 != null) {
                            return;
                        }

                        s1 = s;
                    }

                    if (s1 == null) {
                        continue;
                    }
                } catch (IllegalStateException e1) {
                    throw unwrapState(e1);
                }

                break;
            }

            // Uses the same method id as the earlier callback registration but with another static
            // value. Each ActionResult the callback receives is passed to every target in the
            // list, with a fixed derived key and a static value.
            Object[] os7 = ReflectionHelper.args(ReflectionHelper.field(3658840648453619128L, l).get(null),
                    (Consumer<ActionResult>) result -> list.forEach((Consumer<BridgeTarget>) target -> {
                try {
                    long l8 = 60856206280554L;
                    Object[] os10 = ReflectionHelper.args(l8 ^ 0x720ef98523e3L, ReflectionHelper.field(-4197193861076055362L, l8).get(null), result);
                    Method method10 = ReflectionHelper.method(-4195249049824923306L, l8);
                    try {
                        method10.invoke(target, os10);
                        return;
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }), l6);
            Method method7 = ReflectionHelper.method(3666012056718550747L, l);
            try {
                method7.invoke(this, os7);
                return;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Checks the item list against a context obtained from this object and throws
     * IllegalStateException naming that context when a check fails. Which checks run depends on
     * the sign of the last 16-bit part of the key and on the marker.
     */
    private void validateItems(@NotNull List list, int i, short s, short s1) {
        try {
            // Rebuilds the caller's long from its three parts. (long) s << 48 >>> 32 drops the
            // short's sign extension and places its 16 bits at bits 16 to 31, so the parts 1, 2
            // and 3 become 0x0000_0001_0002_0003.
            long l = (long) i << 32 | (long) s << 48 >>> 32 | (long) s1 << 48 >>> 48;
            long l1 = l ^ 0x22b544992183L;
            String s2 = Resources.marker();
            Object o;
            l1:
            {
                l2:
                {
                    IllegalStateException e1;
                    try {
                        o = list;
                        // With the marker null, a null list goes to a static call with index 4,
                        // the argument shape of throwFormatted, before anything else is read.
                        if (s2 != null) {
                            break l1;
                        }

                        if (o != null) {
                            break l2;
                        }
                    } catch (IllegalStateException e2) {
                        try {
                            throw unwrapState(e2);
                        } catch (IllegalStateException e3) {
                            e1 = e3;
                            throw unwrapState(e1);
                        }
                    }

                    try {
                        Object[] os = ReflectionHelper.args(4);
                        Method method = ReflectionHelper.method(-4732193529444545934L, l);
                        try {
                            method.invoke(null, os);
                            break l2;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (IllegalStateException e2) {
                        e1 = e2;
                    }

                    throw unwrapState(e1);
                }

                // The context shown in the messages below comes from a call on this object with a
                // static value and a derived key.
                Object[] os = ReflectionHelper.args(ReflectionHelper.field(-4740738977234694693L, l).get(null), l1);
                Method method = ReflectionHelper.method(-4749042531992406084L, l);
                try {
                    o = (Object) method.invoke(this, os);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            }

            com.intellij.ide.license.Context context = (com.intellij.ide.license.Context) o;
            boolean booleanValue;
            l3:
            {
                IllegalStateException e1;
                IllegalStateException e2;
                l4:
                {
                    String s3;
                    l5:
                    {
                        l6:
                        {
                            l7:
                            {
                                IllegalStateException e3;
                                try {
                                    // A no-arg Boolean query on the list drives the checks below.
                                    Object[] os = ReflectionHelper.noArgs();
                                    Method method = ReflectionHelper.method(-4814477099730053871L, l);
                                    try {
                                        booleanValue = (Boolean) method.invoke(list, os);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }

                                    s3 = s2;
                                    // A non-negative s1 skips ahead: with the marker null, the
                                    // query result itself must be true, and then a TaskService
                                    // must be in the list.
                                    if (s1 >= 0) {
                                        break l5;
                                    }

                                    if (s3 != null) {
                                        break l6;
                                    }

                                    // A negative s1 with the marker null: a true query result
                                    // throws at once; otherwise the list must hold a Root, and
                                    // then a TaskService.
                                    if (!booleanValue) {
                                        break l7;
                                    }
                                } catch (IllegalStateException e4) {
                                    try {
                                        throw unwrapState(e4);
                                    } catch (IllegalStateException e5) {
                                        e3 = e5;
                                        throw unwrapState(e3);
                                    }
                                }

                                try {
                                    String s4 = String.valueOf(context);
                                    throw new IllegalStateException(decodeString2(-2077590570 - -8408, -2077590570 - -7483, (int) l)
                                            + s4 + decodeString2(-2077590570 - -8409, 2077590570 - 21084, (int) l));
                                } catch (IllegalStateException e4) {
                                    e3 = e4;
                                }

                                throw unwrapState(e3);
                            }

                            // True when some element is a Root or an instance of a subclass, since
                            // instanceof matches subtypes.
                            booleanValue = ContainerUtil.exists(list, item -> ((BridgeTarget) item) instanceof Root);
                        }

                        try {
                            if (s1 > 0) {
                                break l3;
                            }

                            s3 = s2;
                        } catch (IllegalStateException e3) {
                            e1 = e3;
                            break l4;
                        }
                    }

                    l8:
                    {
                        try {
                            if (s3 != null) {
                                break l3;
                            }

                            if (booleanValue) {
                                break l8;
                            }
                        } catch (IllegalStateException e3) {
                            e1 = e3;
                            break l4;
                        }

                        try {
                            String s4 = String.valueOf(context);
                            throw new IllegalStateException(decodeString2(-2077590570 - -8406, 2077590570 - 19904, (int) l) + s4
                                    + decodeString2(-2077590570 - -8407, -2077590570 - -30056, (int) l));
                        } catch (IllegalStateException e3) {
                            e2 = e3;
                        }

                        throw unwrapState(e2);
                    }

                    // True when some element is a TaskService; a false result throws in the final
                    // check below.
                    booleanValue = ContainerUtil.exists(list, item -> ((BridgeTarget) item) instanceof TaskService);
                    break l3;
                }

                try {
                    throw unwrapState(e1);
                } catch (IllegalStateException e3) {
                    e2 = e3;
                }

                throw unwrapState(e2);
            }

            try {
                // Final check shared by both paths: a false result here means the last required
                // element type was missing.
                if (!booleanValue) {
                    String s3 = String.valueOf(context);
                    throw new IllegalStateException(decodeString2(-2077590570 - -8404, -2077590570 - -12825, (int) l) + s3
                            + decodeString2(-2077590570 - -8405, 2077590570 - 13303, (int) l));
                }
            } catch (IllegalStateException e1) {
                throw unwrapState(e1);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sets up value lookup and buttons. After the null checks it hands over a resolver that maps a
     * handler and an ExitAction to a BridgeTarget. It then passes two lists to a method of this
     * object. When the descriptor reports this same context, it wires each listed target to this
     * object in both directions.
     */
    private void initLayout(@NotNull long l, @NotNull com.intellij.ide.license.Context context, @NotNull Descriptor descriptor) {
        try {
            // Three parts (int, short, short) for the resolver's registration, split the same way
            // as in the constructor.
            long l1 = l ^ 0x51541a330a7dL;
            int i = (int) (l1 >>> 32);
            int i1 = (int) (l1 << 32 >>> 48);
            int i2 = (int) (l1 << 48 >>> 48);
            long l2 = l ^ 0x21f4118da016L;
            long l3 = l ^ 0x5b38345744d9L;
            long l4 = l ^ 0x4a2d17ca0618L;
            long l5 = l ^ 0x4e38901ae66fL;
            long l6 = l ^ 0x21bd462ad047L;
            long l7 = l ^ 0x4eb4ba33a180L;
            long l8 = l ^ 0x4eb4ba33a180L;
            String s = Resources.marker();
            try {
                // A null context goes to a static call with index 5; a null descriptor goes to
                // index 6, but only for a non-negative key.
                if (context == null) {
                    Object[] os = ReflectionHelper.args(5);
                    Method method = ReflectionHelper.method(5064173832410149478L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            } catch (IllegalStateException e1) {
                throw unwrapState(e1);
            }

            l1:
            {
                try {
                    // A negative key skips the descriptor check and the resolver registration.
                    if (l < 0L) {
                        break l1;
                    }

                    if (descriptor == null) {
                        Object[] os = ReflectionHelper.args(6);
                        Method method = ReflectionHelper.method(5064173832410149478L, l);
                        try {
                            method.invoke(null, os);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    }
                } catch (IllegalStateException e1) {
                    throw unwrapState(e1);
                }

                // Arguments are static values, the split key and a resolver; the resolver below
                // chooses which BridgeTarget answers for a handler and an action, with the Root
                // field as the fallback.
                Object[] os = ReflectionHelper.args(ReflectionHelper.field(5064037479761718653L, l).get(null), i, (short) i1, (short) i2,
                        ReflectionHelper.field(5056156556581960920L, l).get(null), ReflectionHelper.field(5063822102496695136L, l).get(null),
                        (BiFunction<ValueHandler, ExitAction, BridgeTarget>) (handler, action) -> {
                    try {
                        long l9 = 47898884684678L;
                        long l10 = l9 ^ 0x9a1a728859L;
                        int i3 = (int) (l10 >>> 32);
                        int i4 = (int) (l10 << 32 >>> 48);
                        int i5 = (int) (l10 << 48 >>> 48);
                        String s2 = Resources.marker();
                        Object o6;
                        l3:
                        {
                            l4:
                            {
                                IllegalStateException e3;
                                try {
                                    Object[] os10 = ReflectionHelper.args(i3, (short) i4, (short) i5);
                                    Method method10 = ReflectionHelper.method(-5101855655026399079L, l9);
                                    try {
                                        o6 = (Object) method10.invoke(handler, os10);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }

                                    if (s2 != null) {
                                        break l3;
                                    }

                                    // A null answer from the handler means the Root held in a
                                    // field of this object is returned without any lookup.
                                    if (o6 == null) {
                                        break l4;
                                    }
                                } catch (IllegalStateException e4) {
                                    try {
                                        throw unwrapState(e4);
                                    } catch (IllegalStateException e5) {
                                        e3 = e5;
                                        throw unwrapState(e3);
                                    }
                                }

                                try {
                                    return (Root) ReflectionHelper.field(-5090111162216323363L, l9).get(this);
                                } catch (IllegalStateException e4) {
                                    e3 = e4;
                                }

                                throw unwrapState(e3);
                            }

                            // Otherwise the action is looked up through another field of this
                            // object; the handler's answer only decides the branch and is not used
                            // as a value.
                            Object o7 = ReflectionHelper.field(-5089153392009761380L, l9).get(this);
                            Object[] os10 = ReflectionHelper.args(action);
                            Method method10 = ReflectionHelper.method(-5021013699207639831L, l9);
                            try {
                                o6 = (Object) method10.invoke(o7, os10);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        }

                        BridgeTarget found = (BridgeTarget) o6;
                        BridgeTarget resolved;
                        l5:
                        {
                            l6:
                            {
                                IllegalStateException e3;
                                try {
                                    resolved = found;
                                    if (s2 != null) {
                                        break l5;
                                    }

                                    // A hit from the lookup is returned as is.
                                    if (resolved == null) {
                                        break l6;
                                    }
                                } catch (IllegalStateException e4) {
                                    try {
                                        throw unwrapState(e4);
                                    } catch (IllegalStateException e5) {
                                        e3 = e5;
                                        throw unwrapState(e3);
                                    }
                                }

                                try {
                                    return found;
                                } catch (IllegalStateException e4) {
                                    e3 = e4;
                                }

                                throw unwrapState(e3);
                            }

                            // On a miss, a chain of three no-arg calls starting from the same
                            // field ends in a call with a null argument, and that result becomes
                            // the fallback.
                            Object o7 = ReflectionHelper.field(-5089153392009761380L, l9).get(this);
                            Object[] os10 = ReflectionHelper.noArgs();
                            Method method10 = ReflectionHelper.method(-5014848167260404616L, l9);
                            Object o8;
                            try {
                                o8 = method10.invoke(o7, os10);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }

                            Object[] os11 = ReflectionHelper.noArgs();
                            Method method11 = ReflectionHelper.method(-5059143638835401285L, l9);
                            Object o9;
                            try {
                                o9 = method11.invoke(o8, os11);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }

                            Object[] os12 = ReflectionHelper.noArgs();
                            Method method12 = ReflectionHelper.method(-5090003010663279987L, l9);
                            Object o10;
                            try {
                                o10 = method12.invoke(o9, os12);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }

                            Object[] os13 = ReflectionHelper.args(null);
                            Method method13 = ReflectionHelper.method(-5090144079318445773L, l9);
                            Object o11;
                            try {
                                o11 = method13.invoke(o10, os13);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }

                            resolved = (BridgeTarget) o11;
                        }

                        BridgeTarget result = resolved;
                        try {
                            BridgeTarget candidate = result;
                            if (s2 != null) {
                                return candidate;
                            }

                            if (candidate != null) {
                                return result;
                            }
                        } catch (IllegalStateException e3) {
                            throw unwrapState(e3);
                        }

                        // If even the fallback is null, the Root field is returned, so with the
                        // marker null the resolver yields null only when that field holds null.
                        return (Root) ReflectionHelper.field(-5090111162216323363L, l9).get(this);
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method method = ReflectionHelper.method(5064291576927716319L, l);
                try {
                    method.invoke(this, os);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            }

            // A Set read from a field of this object is copied into a new ArrayList, so the callee
            // gets a List snapshot that later changes to the set do not reach.
            Object o = ReflectionHelper.field(5063758091073612779L, l).get(null);
            Object o1 = ReflectionHelper.field(5064014964248760965L, l).get(this);
            Object[] os = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.method(4991821431309600525L, l);
            Set set;
            try {
                set = (Set) method.invoke(o1, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }

            Object[] os1 = ReflectionHelper.args(l2, o, new ArrayList(set));
            Method method1 = ReflectionHelper.method(5092028373499587752L, l);
            try {
                method1.invoke(this, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }

            // The same method id is called again, now with a pair of static values instead of the
            // copied list.
            Object[] os2 = ReflectionHelper.args(l2, ReflectionHelper.field(5063822102496695136L, l).get(null), ReflectionHelper.field(4974764038871451645L, l).get(null));
            Method method2 = ReflectionHelper.method(5092028373499587752L, l);
            try {
                method2.invoke(this, os2);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }

            // The descriptor is asked for its context with a derived key.
            Object[] os3 = ReflectionHelper.args(l3);
            Method method3 = ReflectionHelper.method(5113015051209375994L, l);
            com.intellij.ide.license.Context descriptorContext;
            try {
                descriptorContext = (com.intellij.ide.license.Context) method3.invoke(descriptor, os3);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }

            // Reference equality: the button wiring below runs only when the descriptor returns
            // this very context object, not an equal copy.
            if (context == descriptorContext) {
                Object[] os4 = ReflectionHelper.args(l4);
                Method method4 = ReflectionHelper.method(5112845948685733256L, l);
                String s1;
                try {
                    s1 = (String) method4.invoke(descriptor, os4);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }

                Object o2;
                l2:
                {
                    try {
                        o2 = s1;
                        // With a non-negative key, a non-null string from the descriptor is passed
                        // along with an empty DialogAction array before the items to wire are
                        // fetched from this object with key l6.
                        if (l < 0L) {
                            break l2;
                        }

                        if (o2 != null) {
                            Object[] os5 = ReflectionHelper.args(ReflectionHelper.field(5067024323468957869L, l).get(null), s1, l5, new DialogAction[0]);
                            Method method5 = ReflectionHelper.method(5053896420524319883L, l);
                            try {
                                method5.invoke(this, os5);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                    } catch (IllegalStateException e1) {
                        throw unwrapState(e1);
                    }

                    Object[] os5 = ReflectionHelper.args(l6);
                    Method method5 = ReflectionHelper.method(5063942339999945293L, l);
                    try {
                        o2 = method5.invoke(this, os5);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }

                Object[] os5 = ReflectionHelper.noArgs();
                Method method5 = ReflectionHelper.method(5037490999920316982L, l);
                Object o3 = o2;
                Iterator iterator;
                try {
                    iterator = (Iterator) method5.invoke(o3, os5);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }

                // The loop ends when the iterator reports no more items; a non-null marker stops
                // it after the first item.
                do {
                    Object[] os6 = ReflectionHelper.noArgs();
                    Method method6 = ReflectionHelper.method(5040793321680602681L, l);
                    boolean booleanValue;
                    try {
                        booleanValue = (Boolean) method6.invoke(iterator, os6);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }

                    if (!booleanValue) {
                        return;
                    }

                    Object[] os7 = ReflectionHelper.noArgs();
                    Method method7 = ReflectionHelper.method(5040705112230081270L, l);
                    Object o4;
                    try {
                        o4 = method7.invoke(iterator, os7);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }

                    BridgeTarget target = (BridgeTarget) o4;
                    // Two callbacks per target: the one handed to this object forwards each
                    // ActionButtonModel to the target, and the one handed to the target forwards
                    // to this object, so updates travel both ways.
                    Object[] os8 = ReflectionHelper.args(ReflectionHelper.field(5067024323468957869L, l).get(null), (Consumer<ActionButtonModel>) model -> {
                        try {
                            long l9 = 96348226923378L;
                            Object[] os10 = ReflectionHelper.args(l9 ^ 0x12f718dccffbL, ReflectionHelper.field(3007451024017389376L, l9).get(null), model);
                            Method method10 = ReflectionHelper.method(3017160849383628110L, l9);
                            try {
                                method10.invoke(target, os10);
                                return;
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    }, l7);
                    Method method8 = ReflectionHelper.method(5049479889778922024L, l);
                    try {
                        method8.invoke(this, os8);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }

                    // Key l8 equals l7 because both come from the same constant.
                    Object[] os9 = ReflectionHelper.args(ReflectionHelper.field(5067024323468957869L, l).get(null), (Consumer<ActionButtonModel>) model -> {
                        try {
                            long l9 = 18866694526578L;
                            Object[] os10 = ReflectionHelper.args(l9 ^ 0x547f77abf2fbL, ReflectionHelper.field(1494309203891178048L, l9).get(null), model);
                            Method method10 = ReflectionHelper.method(1461401967896133189L, l9);
                            try {
                                method10.invoke(this, os10);
                                return;
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    }, l8);
                    Method method9 = ReflectionHelper.method(5058819642590524346L, l);
                    try {
                        method9.invoke(target, os9);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } while (s == null);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a new list holding one value read from a field, followed by what a second field's
     * object yields. The capacity is the count reported by that second object plus one.
     */
    @NotNull
    private List collectChildren(long l) {
        try {
            Object o = ReflectionHelper.field(-7637577774216674622L, l).get(this);
            Object[] os = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.method(-7595476136806116606L, l);
            int intValue;
            try {
                intValue = (Integer) method.invoke(o, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }

            // Presizing to count + 1 leaves room for the single value plus the counted items if
            // the count matches what is added; a count of 4 gives capacity 5.
            ArrayList list = new ArrayList<>(intValue + 1);
            try {
                Object[] os1 = ReflectionHelper.args(ReflectionHelper.field(-7637502078655051389L, l).get(this));
                Method method1 = ReflectionHelper.method(-7587158337758460755L, l);
                try {
                    method1.invoke(list, os1);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }

                Object o1 = ReflectionHelper.field(-7637577774216674622L, l).get(this);
                Object[] os2 = ReflectionHelper.noArgs();
                Method method2 = ReflectionHelper.method(-7693906662054040794L, l);
                Object o2;
                try {
                    o2 = method2.invoke(o1, os2);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }

                Object[] os3 = ReflectionHelper.args(o2);
                Method method3 = ReflectionHelper.method(-7637365134639770433L, l);
                try {
                    method3.invoke(list, os3);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }

                if (l > 0L && list == null) {
                    Object[] os4 = ReflectionHelper.args(7);
                    Method method4 = ReflectionHelper.method(-7637912580336885215L, l);
                    try {
                        method4.invoke(null, os4);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }

                // Each call builds a fresh list, so callers can change it without touching the
                // fields it was read from.
                return list;
            } catch (IllegalStateException e1) {
                throw unwrapState(e1);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Pushes the current context to a method of this object. It reads the context through a call
     * with a static value and stops when the marker is set or the context is null. Otherwise it
     * converts the context with another call and passes the result with a static value and key l2.
     */
    @Override
    public void refresh(int i, short s, short s1) {
        try {
            // Rebuilds the long from the three parts exactly as validateItems does.
            long l = (long) i << 32 | (long) s << 48 >>> 32 | (long) s1 << 48 >>> 48;
            long l1 = l ^ 0x49ac5d41fed9L;
            long l2 = l ^ 0x1aa754f98758L;
            String s2 = Resources.marker();
            Object[] os = ReflectionHelper.args(ReflectionHelper.field(7021085557774815873L, l).get(null), l1);
            Method method = ReflectionHelper.method(7008280396245117158L, l);
            Object o;
            try {
                o = method.invoke(this, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }

            com.intellij.ide.license.Context context = (com.intellij.ide.license.Context) o;
            String s3 = s2;
            l1:
            {
                IllegalStateException e1;
                try {
                    // The marker check comes first, so a set marker returns even when a context
                    // exists.
                    if (s3 != null) {
                        return;
                    }

                    if (context != null) {
                        break l1;
                    }
                } catch (IllegalStateException e2) {
                    try {
                        throw unwrapState(e2);
                    } catch (IllegalStateException e3) {
                        e1 = e3;
                        throw unwrapState(e1);
                    }
                }

                // A null context is a silent no-op rather than an error.
                try {
                    return;
                } catch (IllegalStateException e2) {
                    e1 = e2;
                }

                throw unwrapState(e1);
            }

            // The static value is read before the conversion call, so both arguments of the final
            // call are ready before it runs.
            Object o1 = ReflectionHelper.field(7018060443425987478L, l).get(null);
            Object[] os1 = ReflectionHelper.args(context);
            Method method1 = ReflectionHelper.method(6992436348042502645L, l);
            Object o2;
            try {
                o2 = method1.invoke(this, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }

            Object[] os2 = ReflectionHelper.args(l2, o1, o2);
            Method method2 = ReflectionHelper.method(7053973476902898662L, l);
            try {
                method2.invoke(this, os2);
                return;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Callback run for each BridgeTarget passed in by the constructor's registration. With the
     * marker null, it activates a matching TaskService and then sets a boolean flag, so later
     * calls stop at the first check.
     */
    private void attachItem(BridgeTarget target, long l) {
        try {
            // Four derived keys; three of them are split into (int, short, short) for calls that
            // take the key in parts.
            long l1 = l ^ 0x363852a34c5aL;
            long l2 = l ^ 0x74ef33ffebdfL;
            int i = (int) (l2 >>> 32);
            int i1 = (int) (l2 << 32 >>> 48);
            int i2 = (int) (l2 << 48 >>> 48);
            long l3 = l ^ 0x1f4d00fbc76eL;
            long l4 = l ^ 0xb6edc63e28dL;
            int i3 = (int) (l4 >>> 32);
            int i4 = (int) (l4 << 32 >>> 48);
            int i5 = (int) (l4 << 48 >>> 48);
            long l5 = l ^ 0x69e22217d4b1L;
            int i6 = (int) (l5 >>> 32);
            int i7 = (int) (l5 << 32 >>> 48);
            int i8 = (int) (l5 << 48 >>> 48);
            String s = Resources.marker();
            BridgeTarget current;
            l1:
            {
                boolean flag;
                l2:
                {
                    try {
                        // Already activated: with the marker null, a true flag returns
                        // immediately, before any type check.
                        flag = ReflectionHelper.field(-3205179207035952620L, l).getBoolean(this);
                        if (s != null) {
                            break l2;
                        }

                        if (flag) {
                            return;
                        }
                    } catch (IllegalStateException e1) {
                        throw unwrapState(e1);
                    }

                    try {
                        current = target;
                        if (s != null) {
                            break l1;
                        }

                        // Only TaskService targets go further; any other target returns without
                        // effect.
                        flag = current instanceof TaskService;
                    } catch (IllegalStateException e1) {
                        throw unwrapState(e1);
                    }
                }

                if (flag) {
                    current = target;
                } else {
                    return;
                }
            }

            TaskService taskService = (TaskService) current;
            Object o;
            l3:
            {
                try {
                    // The target's status, fetched with a static value, must be the very ItemInfo
                    // constant held in a static field; any other value, compared by reference,
                    // returns.
                    Object[] os = ReflectionHelper.args(ReflectionHelper.field(-3176169813927727293L, l).get(null), l1);
                    Method method = ReflectionHelper.method(-3171801760339469697L, l);
                    Object o1;
                    try {
                        o1 = (Object) method.invoke(target, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }

                    if (o1 != (ItemInfo) ReflectionHelper.field(-3178230137121288741L, l).get(null)) {
                        return;
                    }

                    o = taskService;
                    if (s != null) {
                        break l3;
                    }
                } catch (IllegalStateException e1) {
                    throw unwrapState(e1);
                }

                Object o1 = o;
                try {
                    // A static call with arguments (int, short, TaskService, short), the shape of
                    // isMatching with the service in third place, must return true to go on.
                    Object[] os = ReflectionHelper.args(i, (short) i1, o1, (short) i2);
                    Method method = ReflectionHelper.method(-3203982559916484635L, l);
                    boolean booleanValue;
                    try {
                        booleanValue = (Boolean) method.invoke(null, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }

                    if (!booleanValue) {
                        return;
                    }

                    // The handler is read from the target with another static value and the same
                    // derived key as the status call.
                    Object[] os1 = ReflectionHelper.args(ReflectionHelper.field(-3177261444074776882L, l).get(null), l1);
                    Method method1 = ReflectionHelper.method(-3171801760339469697L, l);
                    try {
                        o = (Object) method1.invoke(target, os1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (IllegalStateException e1) {
                    throw unwrapState(e1);
                }
            }

            ValueHandler handler = (ValueHandler) o;
            IllegalStateException e2;
            l4:
            {
                InvocationTargetException e3;
                l5:
                {
                    Object o1;
                    l6:
                    {
                        IllegalStateException e4;
                        IllegalStateException e5;
                        l7:
                        {
                            String s1;
                            l8:
                            {
                                l9:
                                {
                                    IllegalStateException e6;
                                    try {
                                        o1 = handler;
                                        s1 = s;
                                        // With a positive key and the marker null: a true answer
                                        // from the handler's query ends here. Otherwise a value is
                                        // fetched from the handler. A null value activates right
                                        // away; a non-null one is fetched again, treated as a
                                        // List, and its no-arg Boolean call must return true to
                                        // activate.
                                        if (l <= 0L) {
                                            break l8;
                                        }

                                        if (s1 != null) {
                                            break l9;
                                        }

                                        Object[] os = ReflectionHelper.args(l3);
                                        Method method = ReflectionHelper.method(-3178291031950485855L, l);
                                        Object o2 = o1;
                                        boolean booleanValue;
                                        try {
                                            booleanValue = (Boolean) method.invoke(o2, os);
                                        } catch (InvocationTargetException e7) {
                                            throw e7.getTargetException();
                                        }

                                        if (booleanValue) {
                                            return;
                                        }
                                    } catch (IllegalStateException e7) {
                                        try {
                                            throw unwrapState(e7);
                                        } catch (IllegalStateException e8) {
                                            e6 = e8;
                                            throw unwrapState(e6);
                                        }
                                    }

                                    try {
                                        Object[] os = ReflectionHelper.args(i3, (short) i4, (short) i5);
                                        Method method = ReflectionHelper.method(-3177682454596812211L, l);
                                        try {
                                            o1 = (Object) method.invoke(handler, os);
                                            break l9;
                                        } catch (InvocationTargetException e7) {
                                            throw e7.getTargetException();
                                        }
                                    } catch (IllegalStateException e7) {
                                        e6 = e7;
                                    }

                                    throw unwrapState(e6);
                                }

                                try {
                                    if (l <= 0L) {
                                        break l6;
                                    }

                                    s1 = s;
                                } catch (IllegalStateException e6) {
                                    e4 = e6;
                                    break l7;
                                }
                            }

                            l10:
                            {
                                try {
                                    if (s1 != null) {
                                        break l10;
                                    }

                                    // A null value from the handler skips the List check and goes
                                    // straight to activation.
                                    if (o1 == null) {
                                        break l4;
                                    }
                                } catch (IllegalStateException e6) {
                                    e4 = e6;
                                    break l7;
                                }

                                try {
                                    Object[] os = ReflectionHelper.args(i3, (short) i4, (short) i5);
                                    Method method = ReflectionHelper.method(-3177682454596812211L, l);
                                    try {
                                        o1 = (Object) method.invoke(handler, os);
                                    } catch (InvocationTargetException e6) {
                                        throw e6.getTargetException();
                                    }
                                } catch (IllegalStateException e6) {
                                    e5 = e6;
                                    throw unwrapState(e5);
                                }
                            }

                            try {
                                List list = (List) o1;
                                Object[] os = ReflectionHelper.noArgs();
                                Method method = ReflectionHelper.method(-3389347830388999992L, l);
                                try {
                                    o1 = method.invoke(list, os);
                                    break l6;
                                } catch (InvocationTargetException e6) {
                                    e3 = e6;
                                    break l5;
                                }
                            } catch (IllegalStateException e6) {
                                e2 = e6;
                                throw unwrapState(e2);
                            }
                        }

                        try {
                            throw unwrapState(e4);
                        } catch (IllegalStateException e6) {
                            e5 = e6;
                        }

                        throw unwrapState(e5);
                    }

                    try {
                        boolean booleanValue;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }

                            booleanValue = (Boolean) o1;
                        } catch (InvocationTargetException e4) {
                            e3 = e4;
                            break l5;
                        }

                        if (booleanValue) {
                            break l4;
                        }

                        return;
                    } catch (IllegalStateException e4) {
                        e2 = e4;
                        throw unwrapState(e2);
                    }
                }

                try {
                    throw e3.getTargetException();
                } catch (IllegalStateException e4) {
                    e2 = e4;
                    throw unwrapState(e2);
                }
            }

            try {
                // Activation: a call on the TaskService with the split key, then the flag is set.
                // If that call throws, the flag stays false and a later callback can try again.
                Object[] os = ReflectionHelper.args(i6, (short) i7, (short) i8);
                Method method = ReflectionHelper.method(-3198961254817628928L, l);
                try {
                    method.invoke(taskService, os);
                } catch (InvocationTargetException e3) {
                    throw e3.getTargetException();
                }

                // Setting the flag last means the early return at entry only happens after a
                // completed activation.
                ReflectionHelper.field(-3205179207035952620L, l).setBoolean(this, true);
                return;
            } catch (IllegalStateException e3) {
                e2 = e3;
            }

            throw unwrapState(e2);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Compares a value read from the context's handler with a ConnectionState held in a static
     * field, by reference. For a positive s1 with the marker null, a missing handler or a true
     * answer from its first query gives false. A zero s1 with a non-null handler also gives false.
     */
    private static boolean isMatching(@NotNull int i, short s, @NotNull Context context, short s1) {
        try {
            // Rebuilds the long from (i, s, s1) so the same key drives both the reflective lookups
            // and the branch choices on s1.
            long l = (long) i << 32 | (long) s << 48 >>> 32 | (long) s1 << 48 >>> 48;
            long l1 = l ^ 0x42d7615ca785L;
            long l2 = l ^ 0x6ba233042cb1L;
            long l3 = l ^ 0x7f81ef9c0952L;
            int i1 = (int) (l3 >>> 32);
            int i2 = (int) (l3 << 32 >>> 48);
            int i3 = (int) (l3 << 48 >>> 48);
            String s2 = Resources.marker();
            Object o;
            l1:
            {
                l2:
                {
                    IllegalStateException e1;
                    try {
                        o = context;
                        if (s2 != null) {
                            break l1;
                        }

                        if (o != null) {
                            break l2;
                        }
                    } catch (IllegalStateException e2) {
                        try {
                            throw unwrapState(e2);
                        } catch (IllegalStateException e3) {
                            e1 = e3;
                            throw unwrapState(e1);
                        }
                    }

                    try {
                        // A null context goes to a static call with index 8 before any handler is
                        // read.
                        Object[] os = ReflectionHelper.args(8);
                        Method method = ReflectionHelper.method(4059361111882583156L, l);
                        try {
                            method.invoke(null, os);
                            break l2;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (IllegalStateException e2) {
                        e1 = e2;
                    }

                    throw unwrapState(e1);
                }

                // The handler comes from the context through a static value and derived key l1.
                Object[] os = ReflectionHelper.args(ReflectionHelper.field(4057675882887514346L, l).get(null), l1);
                Method method = ReflectionHelper.method(4045371515049226656L, l);
                try {
                    o = (Object) method.invoke(context, os);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            }

            ValueHandler handler = (ValueHandler) o;
            IllegalStateException e2;
            IllegalStateException e3;
            l3:
            {
                Object o1;
                Object o2;
                l4:
                {
                    try {
                        o1 = handler;
                        o2 = s2;
                        if (s1 < 0) {
                            break l4;
                        }

                        // A missing handler ends with false instead of a NullPointerException in
                        // the later calls.
                        if (o2 == null) {
                            if (o1 == null) {
                                return false;
                            }

                            o1 = handler;
                        }
                    } catch (IllegalStateException e4) {
                        throw unwrapState(e4);
                    }

                    try {
                        o2 = s2;
                    } catch (IllegalStateException e4) {
                        e2 = e4;
                        break l3;
                    }
                }

                IllegalStateException e4;
                l5:
                {
                    l6:
                    {
                        try {
                            // Only a positive s1 reaches the handler's query and the value fetch;
                            // zero or negative s1 jumps straight to the comparison.
                            if (s1 <= 0) {
                                break l5;
                            }

                            if (o2 != null) {
                                break l6;
                            }

                            // A true answer from this query means no match, whatever the handler
                            // would return next.
                            Object[] os = ReflectionHelper.args(l2);
                            Method method = ReflectionHelper.method(4051838656975469950L, l);
                            Object o3 = o1;
                            boolean booleanValue;
                            try {
                                booleanValue = (Boolean) method.invoke(o3, os);
                            } catch (InvocationTargetException e5) {
                                throw e5.getTargetException();
                            }

                            if (booleanValue) {
                                return false;
                            }
                        } catch (IllegalStateException e5) {
                            e2 = e5;
                            break l3;
                        }

                        try {
                            Object[] os = ReflectionHelper.args(i1, (short) i2, (short) i3);
                            Method method = ReflectionHelper.method(4051531349834328466L, l);
                            try {
                                o1 = (Object) method.invoke(handler, os);
                            } catch (InvocationTargetException e5) {
                                throw e5.getTargetException();
                            }
                        } catch (IllegalStateException e5) {
                            e3 = e5;
                            throw unwrapState(e3);
                        }
                    }

                    try {
                        // The expected value is loaded only on this path; the other paths compare
                        // against what o2 already holds.
                        o2 = ReflectionHelper.field(4038077231626451489L, l).get(null);
                    } catch (IllegalStateException e5) {
                        e4 = e5;
                        throw unwrapState(e4);
                    }
                }

                try {
                    // Reference comparison: an equal but distinct object does not count as a
                    // match.
                    if (o1 == (ConnectionState) o2) {
                        return true;
                    }

                    return false;
                } catch (IllegalStateException e5) {
                    e4 = e5;
                }

                throw unwrapState(e4);
            }

            try {
                throw unwrapState(e2);
            } catch (IllegalStateException e4) {
                e3 = e4;
            }

            throw unwrapState(e3);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a LinkedHashMap from up to three lookups in the list, for Holder, TaskService and
     * EditorScope, in that order. Each found target is passed with a key from a static field to a
     * two-argument method of the map. LinkedHashMap keeps insertion order, so whatever those calls
     * add comes back in the lookup order.
     */
    private static Map buildItemMap(@NotNull long l, @NotNull List list) {
        try {
            long l1 = l ^ 0x66ce9a925593L;
            try {
                // A null list goes to a static call with index 9.
                if (list == null) {
                    Object[] os = ReflectionHelper.args(9);
                    Method method = ReflectionHelper.method(4211127517497642577L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            } catch (IllegalStateException e1) {
                throw unwrapState(e1);
            }

            // A new map per call, so the returned map is not shared with earlier registries.
            LinkedHashMap map = new LinkedHashMap<>();
            // Same (long, list, Class) shape as findFirstItem; the callback below is handed to a
            // call on the result.
            Object[] os = ReflectionHelper.args(l1, list, Holder.class);
            Method method = ReflectionHelper.method(4215291919530236158L, l);
            Object o;
            try {
                o = method.invoke(null, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }

            // Runs through rethrow like the other lambdas, so a failure while filling the map
            // surfaces unchanged to the constructor.
            Object[] os1 = ReflectionHelper.args((Consumer<BridgeTarget>) target -> {
                try {
                    long l2 = 118321196952003L;
                    Object[] os6 = ReflectionHelper.args(ReflectionHelper.field(-1703551034083219308L, l2).get(null), target);
                    Method method6 = ReflectionHelper.method(-1676990367630979987L, l2);
                    try {
                        method6.invoke(map, os6);
                        return;
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method method1 = ReflectionHelper.method(4193832535647541586L, l);
            try {
                method1.invoke(o, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }

            // Second lookup, for TaskService, goes into the same map after the Holder entry.
            Object[] os2 = ReflectionHelper.args(l1, list, TaskService.class);
            Method method2 = ReflectionHelper.method(4215291919530236158L, l);
            Object o1;
            try {
                o1 = method2.invoke(null, os2);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }

            Object[] os3 = ReflectionHelper.args((Consumer<BridgeTarget>) target -> {
                try {
                    long l2 = 111004934530474L;
                    Object[] os6 = ReflectionHelper.args(ReflectionHelper.field(-2000466987462646072L, l2).get(null), target);
                    Method method6 = ReflectionHelper.method(-1958171604898578428L, l2);
                    try {
                        method6.invoke(map, os6);
                        return;
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method method3 = ReflectionHelper.method(4193832535647541586L, l);
            try {
                method3.invoke(o1, os3);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }

            // Third lookup, for EditorScope; the map is returned only after this last call
            // completes.
            Object[] os4 = ReflectionHelper.args(l1, list, EditorScope.class);
            Method method4 = ReflectionHelper.method(4215291919530236158L, l);
            Object o2;
            try {
                o2 = method4.invoke(null, os4);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }

            Object[] os5 = ReflectionHelper.args((Consumer<BridgeTarget>) target -> {
                try {
                    long l2 = 89534866479038L;
                    Object[] os6 = ReflectionHelper.args(ReflectionHelper.field(6198976542946972679L, l2).get(null), target);
                    Method method6 = ReflectionHelper.method(6252993923428004368L, l2);
                    try {
                        method6.invoke(map, os6);
                        return;
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method method5 = ReflectionHelper.method(4193832535647541586L, l);
            try {
                method5.invoke(o2, os5);
                // The map is returned only on a normal return from the last call; an exception
                // there leaves through the handler below instead.
                return map;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns an Optional built by a static call from the first element whose runtime class is the
     * given type or a subtype. ContainerUtil.find yields null when nothing matches, so that static
     * call receives null in that case.
     */
    private static Optional findFirstItem(long l, List list, Class type) {
        try {
            // isAssignableFrom matches the type itself and subclasses: with Root.class, a Root or
            // any subclass matches, but an instance of a superclass does not.
            Object[] os = ReflectionHelper.args((BridgeTarget) ContainerUtil.find(list, item -> type.isAssignableFrom(((BridgeTarget) item).getClass())));
            Method method = ReflectionHelper.method(8043916452203071118L, l);
            try {
                return (Optional) method.invoke(null, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds the message for the given argument index and throws IllegalArgumentException (IllegalStateException for index 7).
    private static void throwFormatted(int i) {
        // Fixed key shared by every decodeString2 call in this method.
        long l = 31333831929490L;
        String s = Resources.marker();
        String s1;
        l1:
        {
            try {
                // Index 7 gets its own format string; every other index shares one.
                switch (i) {
                    case 7:
                        break;
                    default:
                        s1 = decodeString2(2045478420 + 18588, 2045478420 + 22843, (int) l);
                        break l1;
                }
            } catch (IllegalStateException e1) {
                throw unwrapState(e1);
            }

            s1 = decodeString2(2045478420 + 18603, -2045478420 - 16435, (int) l);
        }

        int i1;
        l3:
        {
            IllegalStateException e1;
            try {
                i1 = i;
                if (s != null) {
                    break l3;
                }

                // Argument count follows from the index: 2 for index 7 and 3 for all others when
                // the marker is null.
                switch (i1) {
                    case 7:
                        i1 = 2;
                        break l3;
                    default:
                        break;
                }
            } catch (IllegalStateException e2) {
                try {
                    throw unwrapState(e2);
                } catch (IllegalStateException e3) {
                    e1 = e3;
                    throw unwrapState(e1);
                }
            }

            try {
                i1 = 3;
                break l3;
            } catch (IllegalStateException e2) {
                e1 = e2;
            }

            throw unwrapState(e1);
        }

        Object[] os;
        l5:
        {
            IllegalStateException e1;
            l6:
            {
                IllegalStateException e2;
                l7:
                {
                    l8:
                    {
                        IllegalStateException e3;
                        l9:
                        {
                            l10:
                            {
                                IllegalStateException e4;
                                l11:
                                {
                                    l12:
                                    {
                                        IllegalStateException e5;
                                        l13:
                                        {
                                            l14:
                                            {
                                                IllegalStateException e6;
                                                l15:
                                                {
                                                    try {
                                                        // The array is sized before it is filled, so the
                                                        // format string must not reference more arguments
                                                        // than this count.
                                                        os = new Object[i1];
                                                        if (s != null) {
                                                            break l5;
                                                        }

                                                        // First argument, grouped by index: 0 alone, 1 and
                                                        // 5, 2 and 6, 3 with 4 and 9, 7 alone, and 8 alone;
                                                        // each group shares one string.
                                                        switch (i) {
                                                            case 1:
                                                            case 5:
                                                                break l14;
                                                            case 2:
                                                            case 6:
                                                                break l12;
                                                            case 3:
                                                            case 4:
                                                            case 9:
                                                                break l10;
                                                            case 7:
                                                                break l8;
                                                            case 8:
                                                                break l6;
                                                            default:
                                                                break;
                                                        }
                                                    } catch (IllegalStateException e7) {
                                                        try {
                                                            throw unwrapState(e7);
                                                        } catch (IllegalStateException e8) {
                                                            e6 = e8;
                                                            break l15;
                                                        }
                                                    }

                                                    try {
                                                        try {
                                                            os[0] = decodeString2(2045478420 + 18602, -2045478420 - 19369, (int) l);
                                                            if (s != null) {
                                                                break l14;
                                                            }

                                                            break l5;
                                                        } catch (IllegalStateException e7) {
                                                            e6 = e7;
                                                        }
                                                    } catch (IllegalStateException e7) {
                                                        e5 = e7;
                                                        break l13;
                                                    }
                                                }

                                                try {
                                                    throw unwrapState(e6);
                                                } catch (IllegalStateException e7) {
                                                    e5 = e7;
                                                    break l13;
                                                }
                                            }

                                            try {
                                                try {
                                                    os[0] = decodeString2(2045478420 + 18601, 2045478420 + 25428, (int) l);
                                                    if (s != null) {
                                                        break l12;
                                                    }

                                                    break l5;
                                                } catch (IllegalStateException e6) {
                                                    e5 = e6;
                                                }
                                            } catch (IllegalStateException e6) {
                                                e4 = e6;
                                                break l11;
                                            }
                                        }

                                        try {
                                            throw unwrapState(e5);
                                        } catch (IllegalStateException e6) {
                                            e4 = e6;
                                            break l11;
                                        }
                                    }

                                    try {
                                        try {
                                            os[0] = decodeString2(2045478420 + 18600, 2045478420 + 15003, (int) l);
                                            if (s != null) {
                                                break l10;
                                            }

                                            break l5;
                                        } catch (IllegalStateException e5) {
                                            e4 = e5;
                                        }
                                    } catch (IllegalStateException e5) {
                                        e3 = e5;
                                        break l9;
                                    }
                                }

                                try {
                                    throw unwrapState(e4);
                                } catch (IllegalStateException e5) {
                                    e3 = e5;
                                    break l9;
                                }
                            }

                            try {
                                try {
                                    os[0] = decodeString2(2045478420 + 18599, 2045478420 + 18639, (int) l);
                                    if (s != null) {
                                        break l8;
                                    }

                                    break l5;
                                } catch (IllegalStateException e4) {
                                    e3 = e4;
                                }
                            } catch (IllegalStateException e4) {
                                e2 = e4;
                                break l7;
                            }
                        }

                        try {
                            throw unwrapState(e3);
                        } catch (IllegalStateException e4) {
                            e2 = e4;
                            break l7;
                        }
                    }

                    try {
                        try {
                            os[0] = decodeString2(2045478420 + 18598, -2045478420 - -162, (int) l);
                            if (s != null) {
                                break l6;
                            }

                            break l5;
                        } catch (IllegalStateException e3) {
                            e2 = e3;
                        }
                    } catch (IllegalStateException e3) {
                        e1 = e3;
                        throw unwrapState(e1);
                    }
                }

                try {
                    throw unwrapState(e2);
                } catch (IllegalStateException e3) {
                    e1 = e3;
                    throw unwrapState(e1);
                }
            }

            try {
                os[0] = decodeString2(2045478420 + 18597, -2045478420 - 18942, (int) l);
                break l5;
            } catch (IllegalStateException e2) {
                e1 = e2;
            }

            throw unwrapState(e1);
        }

        l17:
        {
            IllegalStateException e1;
            try {
                // Second argument: one string for index 7, another for all other indices.
                switch (i) {
                    case 7:
                        break;
                    default:
                        os[1] = decodeString2(2045478420 + 18596, 2045478420 + 2088, (int) l);
                        if (s != null) {
                            break;
                        }

                        break l17;
                }
            } catch (IllegalStateException e2) {
                try {
                    throw unwrapState(e2);
                } catch (IllegalStateException e3) {
                    e1 = e3;
                    throw unwrapState(e1);
                }
            }

            try {
                os[1] = decodeString2(2045478420 + 18579, 2045478420 + 22748, (int) l);
                break l17;
            } catch (IllegalStateException e2) {
                e1 = e2;
            }

            throw unwrapState(e1);
        }

        l19:
        {
            IllegalStateException e1;
            l20:
            {
                IllegalStateException e2;
                l21:
                {
                    l22:
                    {
                        IllegalStateException e3;
                        l23:
                        {
                            l24:
                            {
                                IllegalStateException e4;
                                l25:
                                {
                                    l26:
                                    {
                                        IllegalStateException e5;
                                        l27:
                                        {
                                            try {
                                                // Third argument: index 4, indices 5 and 6, index 8,
                                                // index 9, and indices 0 to 3 each get a string,
                                                // while index 7 sets none because its array holds
                                                // only two.
                                                switch (i) {
                                                    case 4:
                                                        break;
                                                    case 5:
                                                    case 6:
                                                        break l26;
                                                    case 7:
                                                        break l24;
                                                    case 8:
                                                        break l22;
                                                    case 9:
                                                        break l20;
                                                    default:
                                                        os[2] = decodeString2(2045478420 + 18578, 2045478420 + 6393, (int) l);
                                                        if (s != null) {
                                                            break;
                                                        }

                                                        break l19;
                                                }
                                            } catch (IllegalStateException e6) {
                                                try {
                                                    throw unwrapState(e6);
                                                } catch (IllegalStateException e7) {
                                                    e5 = e7;
                                                    break l27;
                                                }
                                            }

                                            try {
                                                try {
                                                    os[2] = decodeString2(2045478420 + 18577, -2045478420 - 13442, (int) l);
                                                    if (s != null) {
                                                        break l26;
                                                    }

                                                    break l19;
                                                } catch (IllegalStateException e6) {
                                                    e5 = e6;
                                                }
                                            } catch (IllegalStateException e6) {
                                                e4 = e6;
                                                break l25;
                                            }
                                        }

                                        try {
                                            throw unwrapState(e5);
                                        } catch (IllegalStateException e6) {
                                            e4 = e6;
                                            break l25;
                                        }
                                    }

                                    try {
                                        try {
                                            os[2] = decodeString2(2045478420 + 18576, 2045478420 + 24668, (int) l);
                                            if (s != null) {
                                                break l24;
                                            }

                                            break l19;
                                        } catch (IllegalStateException e5) {
                                            e4 = e5;
                                        }
                                    } catch (IllegalStateException e5) {
                                        e3 = e5;
                                        break l23;
                                    }
                                }

                                try {
                                    throw unwrapState(e4);
                                } catch (IllegalStateException e5) {
                                    e3 = e5;
                                    break l23;
                                }
                            }

                            try {
                                try {
                                    if (s != null) {
                                        break l22;
                                    }

                                    break l19;
                                } catch (IllegalStateException e4) {
                                    e3 = e4;
                                }
                            } catch (IllegalStateException e4) {
                                e2 = e4;
                                break l21;
                            }
                        }

                        try {
                            throw unwrapState(e3);
                        } catch (IllegalStateException e4) {
                            e2 = e4;
                            break l21;
                        }
                    }

                    try {
                        try {
                            os[2] = decodeString2(2045478420 + 18575, 2045478420 + 5942, (int) l);
                            if (s != null) {
                                break l20;
                            }

                            break l19;
                        } catch (IllegalStateException e3) {
                            e2 = e3;
                        }
                    } catch (IllegalStateException e3) {
                        e1 = e3;
                        throw unwrapState(e1);
                    }
                }

                try {
                    throw unwrapState(e2);
                } catch (IllegalStateException e3) {
                    e1 = e3;
                    throw unwrapState(e1);
                }
            }

            try {
                os[2] = decodeString2(2045478420 + 18574, 2045478420 + 17920, (int) l);
                break l19;
            } catch (IllegalStateException e2) {
                e1 = e2;
            }

            throw unwrapState(e1);
        }

        RuntimeException e1;
        l29:
        {
            String s2;
            try {
                // String.format fills the chosen format with the array. Index 3, for example,
                // formats with three arguments and throws IllegalArgumentException; index 7
                // formats with two and throws IllegalStateException.
                s2 = String.format(s1, os);
                switch (i) {
                    case 7:
                        break;
                    default:
                        e1 = new IllegalArgumentException(s2);
                        break l29;
                }
            } catch (IllegalStateException e2) {
                throw unwrapState(e2);
            }

            // Only index 7 reaches this line; every other index has already chosen
            // IllegalArgumentException above.
            e1 = new IllegalStateException(s2);
        }

        throw e1;
    }

    /**
     * Identity: returns the same exception, so each throw unwrapState(e) throws e itself with its
     * original stack trace.
     */
    private static IllegalStateException unwrapState(IllegalStateException e1) {
        return e1;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decodeString2(int i, int i1, int i2) {
        // Table index from the first and third arguments with 0x2025 mixed in; the result must
        // land in 0 to 21, the table size, or the lookup throws ArrayIndexOutOfBoundsException. If
        // i ^ i2 is 0x2020, the index is 0x2020 ^ 0x2025 = 5.
        int i3 = (i ^ i2 ^ 0x2025) & 0xffff;
        // Decoding happens once per index; later calls skip straight to the cached value.
        if (decodedStrings[i3] == null) {
            char[] cs = encodedStrings[i3].toCharArray();
            int i4;
            // The low byte of the first char picks a byte from a fixed table of 256 entries; cases
            // 0 to 254 are listed and 255 falls to the default.
            switch (cs[0] & 0xff) {
                case 0:
                    i4 = 99;
                    break;
                case 1:
                    i4 = 164;
                    break;
                case 2:
                    i4 = 75;
                    break;
                case 3:
                    i4 = 107;
                    break;
                case 4:
                    i4 = 141;
                    break;
                case 5:
                    i4 = 197;
                    break;
                case 6:
                    i4 = 74;
                    break;
                case 7:
                    i4 = 98;
                    break;
                case 8:
                    i4 = 17;
                    break;
                case 9:
                    i4 = 226;
                    break;
                case 10:
                    i4 = 48;
                    break;
                case 11:
                    i4 = 143;
                    break;
                case 12:
                    i4 = 28;
                    break;
                case 13:
                    i4 = 39;
                    break;
                case 14:
                    i4 = 47;
                    break;
                case 15:
                    i4 = 119;
                    break;
                case 16:
                    i4 = 148;
                    break;
                case 17:
                    i4 = 132;
                    break;
                case 18:
                    i4 = 111;
                    break;
                case 19:
                    i4 = 214;
                    break;
                case 20:
                    i4 = 230;
                    break;
                case 21:
                    i4 = 216;
                    break;
                case 22:
                    i4 = 115;
                    break;
                case 23:
                    i4 = 93;
                    break;
                case 24:
                    i4 = 61;
                    break;
                case 25:
                    i4 = 221;
                    break;
                case 26:
                    i4 = 239;
                    break;
                case 27:
                    i4 = 3;
                    break;
                case 28:
                    i4 = 8;
                    break;
                case 29:
                    i4 = 203;
                    break;
                case 30:
                    i4 = 167;
                    break;
                case 31:
                    i4 = 126;
                    break;
                case 32:
                    i4 = 30;
                    break;
                case 33:
                    i4 = 169;
                    break;
                case 34:
                    i4 = 97;
                    break;
                case 35:
                    i4 = 184;
                    break;
                case 36:
                    i4 = 174;
                    break;
                case 37:
                    i4 = 156;
                    break;
                case 38:
                    i4 = 88;
                    break;
                case 39:
                    i4 = 122;
                    break;
                case 40:
                    i4 = 236;
                    break;
                case 41:
                    i4 = 33;
                    break;
                case 42:
                    i4 = 34;
                    break;
                case 43:
                    i4 = 102;
                    break;
                case 44:
                    i4 = 234;
                    break;
                case 45:
                    i4 = 60;
                    break;
                case 46:
                    i4 = 21;
                    break;
                case 47:
                    i4 = 104;
                    break;
                case 48:
                    i4 = 129;
                    break;
                case 49:
                    i4 = 165;
                    break;
                case 50:
                    i4 = 192;
                    break;
                case 51:
                    i4 = 92;
                    break;
                case 52:
                    i4 = 139;
                    break;
                case 53:
                    i4 = 134;
                    break;
                case 54:
                    i4 = 213;
                    break;
                case 55:
                    i4 = 231;
                    break;
                case 56:
                    i4 = 240;
                    break;
                case 57:
                    i4 = 78;
                    break;
                case 58:
                    i4 = 198;
                    break;
                case 59:
                    i4 = 202;
                    break;
                case 60:
                    i4 = 62;
                    break;
                case 61:
                    i4 = 151;
                    break;
                case 62:
                    i4 = 1;
                    break;
                case 63:
                    i4 = 179;
                    break;
                case 64:
                    i4 = 125;
                    break;
                case 65:
                    i4 = 242;
                    break;
                case 66:
                    i4 = 4;
                    break;
                case 67:
                    i4 = 116;
                    break;
                case 68:
                    i4 = 204;
                    break;
                case 69:
                    i4 = 73;
                    break;
                case 70:
                    i4 = 195;
                    break;
                case 71:
                    i4 = 217;
                    break;
                case 72:
                    i4 = 209;
                    break;
                case 73:
                    i4 = 12;
                    break;
                case 74:
                    i4 = 57;
                    break;
                case 75:
                    i4 = 249;
                    break;
                case 76:
                    i4 = 247;
                    break;
                case 77:
                    i4 = 127;
                    break;
                case 78:
                    i4 = 71;
                    break;
                case 79:
                    i4 = 250;
                    break;
                case 80:
                    i4 = 90;
                    break;
                case 81:
                    i4 = 188;
                    break;
                case 82:
                    i4 = 123;
                    break;
                case 83:
                    i4 = 42;
                    break;
                case 84:
                    i4 = 96;
                    break;
                case 85:
                    i4 = 29;
                    break;
                case 86:
                    i4 = 43;
                    break;
                case 87:
                    i4 = 219;
                    break;
                case 88:
                    i4 = 67;
                    break;
                case 89:
                    i4 = 85;
                    break;
                case 90:
                    i4 = 146;
                    break;
                case 91:
                    i4 = 248;
                    break;
                case 92:
                    i4 = 31;
                    break;
                case 93:
                    i4 = 138;
                    break;
                case 94:
                    i4 = 109;
                    break;
                case 95:
                    i4 = 83;
                    break;
                case 96:
                    i4 = 5;
                    break;
                case 97:
                    i4 = 19;
                    break;
                case 98:
                    i4 = 32;
                    break;
                case 99:
                    i4 = 181;
                    break;
                case 100:
                    i4 = 155;
                    break;
                case 101:
                    i4 = 153;
                    break;
                case 102:
                    i4 = 84;
                    break;
                case 103:
                    i4 = 20;
                    break;
                case 104:
                    i4 = 9;
                    break;
                case 105:
                    i4 = 72;
                    break;
                case 106:
                    i4 = 91;
                    break;
                case 107:
                    i4 = 159;
                    break;
                case 108:
                    i4 = 194;
                    break;
                case 109:
                    i4 = 170;
                    break;
                case 110:
                    i4 = 79;
                    break;
                case 111:
                    i4 = 105;
                    break;
                case 112:
                    i4 = 81;
                    break;
                case 113:
                    i4 = 55;
                    break;
                case 114:
                    i4 = 24;
                    break;
                case 115:
                    i4 = 206;
                    break;
                case 116:
                    i4 = 18;
                    break;
                case 117:
                    i4 = 86;
                    break;
                case 118:
                    i4 = 136;
                    break;
                case 119:
                    i4 = 10;
                    break;
                case 120:
                    i4 = 41;
                    break;
                case 121:
                    i4 = 2;
                    break;
                case 122:
                    i4 = 166;
                    break;
                case 123:
                    i4 = 46;
                    break;
                case 124:
                    i4 = 186;
                    break;
                case 125:
                    i4 = 113;
                    break;
                case 126:
                    i4 = 65;
                    break;
                case 127:
                    i4 = 157;
                    break;
                case 128:
                    i4 = 229;
                    break;
                case 129:
                    i4 = 103;
                    break;
                case 130:
                    i4 = 38;
                    break;
                case 131:
                    i4 = 7;
                    break;
                case 132:
                    i4 = 135;
                    break;
                case 133:
                    i4 = 223;
                    break;
                case 134:
                    i4 = 233;
                    break;
                case 135:
                    i4 = 227;
                    break;
                case 136:
                    i4 = 241;
                    break;
                case 137:
                    i4 = 199;
                    break;
                case 138:
                    i4 = 133;
                    break;
                case 139:
                    i4 = 53;
                    break;
                case 140:
                    i4 = 185;
                    break;
                case 141:
                    i4 = 215;
                    break;
                case 142:
                    i4 = 76;
                    break;
                case 143:
                    i4 = 175;
                    break;
                case 144:
                    i4 = 255;
                    break;
                case 145:
                    i4 = 152;
                    break;
                case 146:
                    i4 = 137;
                    break;
                case 147:
                    i4 = 56;
                    break;
                case 148:
                    i4 = 173;
                    break;
                case 149:
                    i4 = 187;
                    break;
                case 150:
                    i4 = 182;
                    break;
                case 151:
                    i4 = 22;
                    break;
                case 152:
                    i4 = 45;
                    break;
                case 153:
                    i4 = 220;
                    break;
                case 154:
                    i4 = 178;
                    break;
                case 155:
                    i4 = 149;
                    break;
                case 156:
                    i4 = 117;
                    break;
                case 157:
                    i4 = 26;
                    break;
                case 158:
                    i4 = 25;
                    break;
                case 159:
                    i4 = 189;
                    break;
                case 160:
                    i4 = 150;
                    break;
                case 161:
                    i4 = 196;
                    break;
                case 162:
                    i4 = 27;
                    break;
                case 163:
                    i4 = 94;
                    break;
                case 164:
                    i4 = 208;
                    break;
                case 165:
                    i4 = 87;
                    break;
                case 166:
                    i4 = 161;
                    break;
                case 167:
                    i4 = 63;
                    break;
                case 168:
                    i4 = 108;
                    break;
                case 169:
                    i4 = 36;
                    break;
                case 170:
                    i4 = 82;
                    break;
                case 171:
                    i4 = 110;
                    break;
                case 172:
                    i4 = 253;
                    break;
                case 173:
                    i4 = 237;
                    break;
                case 174:
                    i4 = 222;
                    break;
                case 175:
                    i4 = 131;
                    break;
                case 176:
                    i4 = 172;
                    break;
                case 177:
                    i4 = 147;
                    break;
                case 178:
                    i4 = 232;
                    break;
                case 179:
                    i4 = 162;
                    break;
                case 180:
                    i4 = 207;
                    break;
                case 181:
                    i4 = 128;
                    break;
                case 182:
                    i4 = 69;
                    break;
                case 183:
                    i4 = 11;
                    break;
                case 184:
                    i4 = 225;
                    break;
                case 185:
                    i4 = 13;
                    break;
                case 186:
                    i4 = 44;
                    break;
                case 187:
                    i4 = 54;
                    break;
                case 188:
                    i4 = 224;
                    break;
                case 189:
                    i4 = 201;
                    break;
                case 190:
                    i4 = 251;
                    break;
                case 191:
                    i4 = 168;
                    break;
                case 192:
                    i4 = 190;
                    break;
                case 193:
                    i4 = 154;
                    break;
                case 194:
                    i4 = 200;
                    break;
                case 195:
                    i4 = 14;
                    break;
                case 196:
                    i4 = 130;
                    break;
                case 197:
                    i4 = 180;
                    break;
                case 198:
                    i4 = 51;
                    break;
                case 199:
                    i4 = 37;
                    break;
                case 200:
                    i4 = 0;
                    break;
                case 201:
                    i4 = 212;
                    break;
                case 202:
                    i4 = 176;
                    break;
                case 203:
                    i4 = 183;
                    break;
                case 204:
                    i4 = 59;
                    break;
                case 205:
                    i4 = 246;
                    break;
                case 206:
                    i4 = 218;
                    break;
                case 207:
                    i4 = 68;
                    break;
                case 208:
                    i4 = 163;
                    break;
                case 209:
                    i4 = 254;
                    break;
                case 210:
                    i4 = 235;
                    break;
                case 211:
                    i4 = 112;
                    break;
                case 212:
                    i4 = 121;
                    break;
                case 213:
                    i4 = 66;
                    break;
                case 214:
                    i4 = 142;
                    break;
                case 215:
                    i4 = 77;
                    break;
                case 216:
                    i4 = 124;
                    break;
                case 217:
                    i4 = 23;
                    break;
                case 218:
                    i4 = 145;
                    break;
                case 219:
                    i4 = 205;
                    break;
                case 220:
                    i4 = 211;
                    break;
                case 221:
                    i4 = 245;
                    break;
                case 222:
                    i4 = 171;
                    break;
                case 223:
                    i4 = 80;
                    break;
                case 224:
                    i4 = 243;
                    break;
                case 225:
                    i4 = 16;
                    break;
                case 226:
                    i4 = 238;
                    break;
                case 227:
                    i4 = 64;
                    break;
                case 228:
                    i4 = 106;
                    break;
                case 229:
                    i4 = 101;
                    break;
                case 230:
                    i4 = 114;
                    break;
                case 231:
                    i4 = 70;
                    break;
                case 232:
                    i4 = 193;
                    break;
                case 233:
                    i4 = 177;
                    break;
                case 234:
                    i4 = 160;
                    break;
                case 235:
                    i4 = 252;
                    break;
                case 236:
                    i4 = 244;
                    break;
                case 237:
                    i4 = 15;
                    break;
                case 238:
                    i4 = 191;
                    break;
                case 239:
                    i4 = 52;
                    break;
                case 240:
                    i4 = 140;
                    break;
                case 241:
                    i4 = 118;
                    break;
                case 242:
                    i4 = 40;
                    break;
                case 243:
                    i4 = 49;
                    break;
                case 244:
                    i4 = 50;
                    break;
                case 245:
                    i4 = 6;
                    break;
                case 246:
                    i4 = 95;
                    break;
                case 247:
                    i4 = 89;
                    break;
                case 248:
                    i4 = 144;
                    break;
                case 249:
                    i4 = 35;
                    break;
                case 250:
                    i4 = 58;
                    break;
                case 251:
                    i4 = 120;
                    break;
                case 252:
                    i4 = 228;
                    break;
                case 253:
                    i4 = 158;
                    break;
                case 254:
                    i4 = 210;
                    break;
                default:
                    i4 = 100;
                    break;
            }

            int i5 = i4;
            int i6;
            // Two running keys come from the low and high bytes of i1 ^ i2, each minus the table
            // byte and wrapped into 0 to 255. A low byte of 10 with a table byte of 99 gives 10 -
            // 99 + 256 = 167.
            int i7 = ((i6 = i1 ^ i2) & 0xff) - i5;
            if (i7 < 0) {
                i7 += 256;
            }

            // The high byte is taken from the low 16 bits only, so bits above 15 in i1 ^ i2 have
            // no effect.
            int i8 = ((i6 & 0xffff) >>> 8) - i5;
            if (i8 < 0) {
                i8 += 256;
            }

            // Even positions use the first running key and odd positions the second.
            for (int i9 = 0; i9 < cs.length; i9++) {
                int i10 = i9 % 2;
                int i11 = i9;
                char ch = cs[i11];
                if (i10 == 0) {
                    cs[i11] = (char) (ch ^ i7);
                    // After each char, the key rotates right by 3 within 8 bits and is XORed with
                    // the char just produced, so each output depends on earlier outputs of the
                    // same parity. Rotating 9 (00001001) gives 33 (00100001) before the XOR.
                    i7 = ((i7 >>> 3 | i7 << 5) ^ cs[i9]) & 0xff;
                } else {
                    cs[i11] = (char) (ch ^ i8);
                    i8 = ((i8 >>> 3 | i8 << 5) ^ cs[i9]) & 0xff;
                }
            }

            // Interned and cached, so later calls with the same index return the identical String
            // object.
            decodedStrings[i3] = new String(cs).intern();
        }

        return decodedStrings[i3];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast has no effect at runtime, and T is inferred as RuntimeException at
        // call sites, so checked exceptions pass without a throws clause. The RuntimeException
        // return type only lets callers write throw rethrow(x), so the compiler sees that branch
        // end.
        throw (T) thrown;
    }
}
