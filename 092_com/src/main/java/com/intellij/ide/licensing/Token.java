/*
 * Token runs one side of a ticket exchange with a server: it obtains a ticket, prolongs it,
 * releases it and pings, each by building a request through a ResponseFactory lambda and judging
 * the reply by its ResponseCode, plus the helpers describe, update and attach. Nearly every step
 * is a reflective call: ReflectUtil.method or ReflectUtil.field is given a numeric id together
 * with a packed long key, the Method or Field it returns is invoked or read, and any
 * InvocationTargetException is unwrapped so the callee's own exception propagates. Most public
 * methods take a byte and two ints, pack them into one long, and XOR that long with fixed
 * constants to get one key per reflective call. The constructor sets the two final instance fields
 * once. After that the only shared mutable state is the static string cache that decodeString
 * fills lazily from the table the static initializer builds.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.eula.Agreement;
import com.intellij.ide.licensing.Adapter;
import com.intellij.ide.licensing.Application2;
import com.intellij.ide.licensing.ConnectionSettings;
import com.intellij.ide.licensing.DefaultHost;
import com.intellij.ide.licensing.Host;
import com.intellij.ide.licensing.StateException;
import com.intellij.ide.ui.IdeUiService;
import com.intellij.licensing.model.Element2;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.licensing.client.ConnectionException;
import com.jetbrains.licensing.client.Marker;
import com.jetbrains.licensing.client.ServerException;
import com.jetbrains.licensing.client.ServerReply;
import com.jetbrains.ls.responses.AbstractFloatingResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.PingResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * Every method body is wrapped in try/catch(Throwable) ending in throw rethrow(ex), so checked
 * exceptions thrown by reflected callees leave the method unchanged even though they are not
 * declared. Inner catches of InvocationTargetException throw getTargetException(), so callers see
 * the callee's exception rather than the reflection wrapper. The repeated throw unwrap(e)
 * statements rethrow the very same object, because unwrap returns its argument.
 */
public final class Token extends Binding implements Adapter {
    /**
     * Holds the Integer returned by the second reflected call in the constructor, unboxed; it is
     * assigned exactly once there and read nowhere else in this class.
     */
    private final int flags;
    /**
     * Holds the ServerInfo returned by the third reflected call in the constructor, which is
     * invoked on the host with its own derived key; it is assigned once there and not read again
     * in this class.
     */
    private final ServerInfo handle;
    /**
     * Twenty-four entries produced by the static initializer, one per chunk of the packed source
     * strings, each already unmasked once and interned; decodeString unmasks them a second time on
     * demand.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings, all null when the static initializer finishes;
     * decodeString fills slot n the first time it is asked for n and afterwards returns the cached
     * interned string.
     */
    private static final String[] decodedStrings;

    // fills the encrypted string table
    static {
        // ss is written sequentially through the index i, one slot per chunk, and becomes
        // encodedStrings once both packed strings have been consumed; the chunk counts of the two
        // strings together fill all 24 slots.
        String[] ss = new String[24];
        int i = 0;
        String s = "";
        int length = ""
                .length();
        char c1 = '\u0018';
        int i1 = -1;
        l1: while (true) {
            // i2 is the per-string mixing value XORed into every character together with the
            // positional key below; chunks of the first packed string use 45 and chunks of the
            // second use 84.
            int i2 = 45;
            i1++;
            // s1 covers the half-open range [i1, i1 + c1), so after the chunk is processed i1 + c1
            // points at the character that gives the next chunk length.
            String s1 = s.substring(i1, i1 + c1);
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
                // Both branches end up unmasking every character of the chunk. The flag i9 only
                // decides whether the end-of-chunk test at the top of the loop runs before the
                // first character (length above 1) or after it (length 0 or 1).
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
                        // i6 counts characters already unmasked; once it reaches the chunk length
                        // the chunk is complete and is interned and stored.
                        if (i10 <= i6) {
                            String s2 = new String(cs1).intern();
                            int i12 = i7;
                            // i4 tells which packed string is being read: -1 (the default branch)
                            // for the first and 0 for the second. The default branch switches to
                            // the second string when the first runs out, while case 0 publishes
                            // the tables and leaves the whole loop.
                            switch (i4) {
                                case 0:
                                    ss[i++] = s2;
                                    // Advancing i1 by the chunk length puts it on the length
                                    // character of the next chunk; if that position is past the
                                    // end, the current packed string is exhausted.
                                    if ((i1 += c1) < length) {
                                        c1 = s.charAt(i1);
                                        break;
                                    }
                                    // Publishing both arrays here, only after the last chunk of
                                    // the second string, means decodeString never sees a partly
                                    // filled table; decodedStrings starts with 24 null slots, one
                                    // per encoded entry.
                                    encodedStrings = ss;
                                    decodedStrings = new String[24];
                                    break l1;
                                default:
                                    ss[i++] = s2;
                                    if ((i1 += c1) < length) {
                                        c1 = s.charAt(i1);
                                        continue l1;
                                    }
                                    s = "";
                                    length = ""
                                            .length();
                                    c1 = '\u0016';
                                    i1 = -1;
                                    break;
                            }
                            // From here on every chunk, including the first chunk of the second
                            // string, is unmasked with the mixing value 84; i3 = 0 makes the next
                            // pass take case 0 of the switch above.
                            i2 = 84;
                            i1++;
                            s1 = s.substring(i1, i1 + c1);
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
                        // The positional key cycles with period 7 over the character's index
                        // inside its chunk, restarting at 0 for every chunk; for example the
                        // character at index 9 uses case 2 because 9 % 7 = 2, and index 7 wraps
                        // back to case 0.
                        switch (i6 % 7) {
                            case 0:
                                i14 = 58;
                                break;
                            case 1:
                                i14 = 35;
                                break;
                            case 2:
                                i14 = 7;
                                break;
                            case 3:
                                i14 = 68;
                                break;
                            case 4:
                                i14 = 88;
                                break;
                            case 5:
                                i14 = 12;
                                break;
                            default:
                                i14 = 109;
                                break;
                        }
                        // Each character is unmasked in place by XOR with the mixing value and the
                        // positional key together; since XOR is its own inverse, applying the same
                        // step twice restores the original character.
                        cs3[i12] = (char) (c2 ^ (i13 ^ i14));
                        i6++;
                        // i8 is a copy of i2, which is only ever 45 or 84, so this test is always
                        // true: exactly one character is unmasked per pass before control returns
                        // to the end-of-chunk check.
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
     * Builds a Token for the given host. The super call hands Binding a key from host.deriveKey
     * and a second XOR-derived long. The body then makes four reflective calls in a fixed order:
     * one on the host with the unpacked triple, whose result feeds a static call that yields
     * flags; one on the host that yields handle; and one static call given the current Agreement
     * value. The two final fields have to be assigned in this order before the final call and the
     * return.
     */
    public Token(@NotNull Host host, byte b, ConfigHolder configHolder, int i, int i1) {
        // the three key parts are packed into one long
        super(host, host.deriveKey(((long) b << 56 | (long) i << 32 >>> 8 | (long) i1 << 40 >>> 40) ^ 0x678ef2cd55c4L),
                ((long) b << 56 | (long) i << 32 >>> 8 | (long) i1 << 40 >>> 40) ^ 0x7a8a6de6b5e1L, configHolder);
        // The packed value is rebuilt here because Java allows no statement before super(...). For
        // b = 1, i = 2, i1 = 3: 1 << 56 = 0x0100000000000000; 2 << 32 >>> 8 = 0x0000000002000000;
        // 3 << 40 >>> 40 = 3; together 0x0100000002000003. Only the low 24 bits of i1 survive, so
        // i1 = 0x01000003 packs the same as 3.
        long l = (long) b << 56 | (long) i << 32 >>> 8 | (long) i1 << 40 >>> 40;
        long l3 = l ^ 0x50a940c08f11L;
        // The three shifts undo the packing. Applied to 0x0100000002000003 they give 1 (top byte),
        // 2 (bits 24 to 55) and 3 (low 24 bits). The XOR constants fit in 48 bits, so the top byte
        // of l3 still equals b's low byte and the (byte) cast later recovers b.
        int i2 = (int) (l3 >>> 56);
        int i3 = (int) (l3 << 8 >>> 32);
        int i4 = (int) (l3 << 40 >>> 40);
        // Every reflective call gets its own key, made by XORing l with a different 48-bit
        // constant, so an identical packed input still yields a distinct long for each call.
        long l4 = l ^ 0x57a3f402e69dL;
        long l5 = l ^ 0x7e3e75f5796cL;
        long l6 = l ^ 0x3f3ec9f84e03L;
        try {
            // The unpacked triple is passed as three arguments (byte, int, int) to a method
            // resolved from the id and l, invoked on the host.
            Object[] os = ReflectUtil.callArgs((byte) i2, i3, i4);
            Method method = ReflectUtil.method(-423934316163921240L, l);
            Object o;
            try {
                o = method.invoke(host, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            // The object returned from the host call becomes the second argument of a static call,
            // whose Integer result is unboxed; a null result would throw NullPointerException at
            // the unboxing cast, which rethrow lets through.
            Object[] os1 = ReflectUtil.callArgs(l4, o);
            Method method1 = ReflectUtil.method(-429334948377840258L, l);
            int intValue;
            try {
                intValue = (Integer) method1.invoke(null, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            // flags is final, so this is its only assignment; an exception from any earlier call
            // leaves the constructor before it runs.
            flags = intValue;
            Object[] os2 = ReflectUtil.callArgs(l5);
            Method method2 = ReflectUtil.method(-429710631588122926L, l);
            ServerInfo info;
            try {
                info = (ServerInfo) method2.invoke(host, os2);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            handle = info;
            // Agreement.current().getValue() is cast to String; a value of another type would
            // raise ClassCastException, which the outer catch rethrows unchanged. The static
            // call's return value is discarded.
            Object[] os3 = ReflectUtil.callArgs(l6, (String) Agreement.current().getValue());
            Method method3 = ReflectUtil.method(-278916325396183050L, l);
            try {
                method3.invoke(null, os3);
                // The return sits inside the try so that an InvocationTargetException from the
                // final call is still unwrapped; both final fields are already set by this point.
                return;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable ex) {
            // rethrow never returns normally; writing throw in front of it lets Java treat this
            // path as ending the constructor without assigning the final fields.
            throw rethrow(ex);
        }
    }

    /**
     * Supplies a name for the key l by XORing it with a constant and passing it to a static method
     * found from the id and l, returning whatever String that call yields, null included.
     */
    @Override
    protected String resolveName(long l) {
        try {
            Object[] os = ReflectUtil.callArgs(l ^ 0x25439448d4a6L);
            Method method = ReflectUtil.method(6915057949518969208L, l);
            try {
                return (String) method.invoke(null, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Looks a String up through up to three sources, stopping at the first non-null result when
     * states is non-null: first a static call given the result of a no-argument call on this;
     * then, unless i is negative, a static call given the unpacked triple; then a call on an
     * object read from a field of this, whose result goes through the same static call as the
     * first step.
     */
    public String describe(byte b, int i, int i1) {
        try {
            long l = (long) b << 56 | (long) i << 32 >>> 8 | (long) i1 << 40 >>> 40;
            long l1 = l ^ 0x2abaaf245d00L;
            long l2 = l ^ 0x1384ee424b0eL;
            int i2 = (int) (l2 >>> 56);
            int i3 = (int) (l2 << 8 >>> 32);
            int i4 = (int) (l2 << 40 >>> 40);
            long l3 = l ^ 0x11c08fc447bcL;
            // ConfigHolder.state() is read once per call, and this snapshot drives every null test
            // on states below, so the branch taken does not change partway through the method.
            Application2[] states = ConfigHolder.state();
            Object[] os = ReflectUtil.noArgs();
            Method method = ReflectUtil.method(7601821981719594121L, l);
            Object o;
            try {
                o = method.invoke(this, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            // The first source: the object from the no-argument call plus the key l1 go to a
            // static call; l1 is reused by the third source so both go through the same
            // conversion.
            Object[] os1 = ReflectUtil.callArgs(o, l1);
            Method method1 = ReflectUtil.method(8006901476602628442L, l);
            String s;
            Application2[] states1;
            try {
                s = (String) method1.invoke(null, os1);
                states1 = states;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            String s1;
            Application2[] states2;
            IllegalArgumentException e1;
            l1: {
                l2: {
                    l3: {
                        IllegalArgumentException e2;
                        try {
                            s1 = s;
                            states2 = states1;
                            // A negative i jumps straight to the final decision, skipping the
                            // second source; if the first result was null, the third source is
                            // tried next.
                            if (i < 0) {
                                break l1;
                            }
                            // With a null states snapshot the method returns the first result as
                            // it stands, possibly null, without trying the other sources.
                            if (states2 == null) {
                                break l2;
                            }
                            if (s1 == null) {
                                break l3;
                            }
                        } catch (IllegalArgumentException e3) {
                            try {
                                throw unwrap(e3);
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                throw unwrap(e2);
                            }
                        }
                        try {
                            return s;
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                        throw unwrap(e2);
                    }
                    // The second source, reached only when i is non-negative, states is non-null
                    // and the first lookup returned null; its result replaces s and s1 before the
                    // final decision.
                    Object[] os2 = ReflectUtil.callArgs((byte) i2, i3, i4);
                    Method method2 = ReflectUtil.method(7554042691460881390L, l);
                    try {
                        s = (String) method2.invoke(null, os2);
                        s1 = s;
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                }
                try {
                    states2 = states1;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                    throw unwrap(e1);
                }
            }
            // Final decision: a null states snapshot returns s1; otherwise a non-null s is
            // returned; only when both earlier sources yielded null does control reach the third
            // source.
            try {
                if (states2 == null) {
                    return s1;
                }
                if (s1 != null) {
                    return s;
                }
            } catch (IllegalArgumentException e2) {
                e1 = e2;
                throw unwrap(e1);
            }
            // The third source reads an object from a field of this, calls a method on it with l3,
            // and passes the result with l1 to the same static call the first source used.
            Object o1 = ReflectUtil.field(8026045133239214588L, l).get(this);
            Object[] os2 = ReflectUtil.callArgs(l3);
            Method method2 = ReflectUtil.method(8026074008118000225L, l);
            Object o2;
            try {
                o2 = method2.invoke(o1, os2);
            } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
            }
            Object[] os3 = ReflectUtil.callArgs(o2, l1);
            Method method3 = ReflectUtil.method(8006901476602628442L, l);
            try {
                s1 = (String) method3.invoke(null, os3);
                return s1;
            } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
            }
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Releases the ticket that a two-step static lookup finds, falling back to a lookup through a
     * field of this when states is non-null and the first lookup gives null. If no ticket is found
     * it returns at once. Otherwise it calls one method on this with a ticket and l8. A static
     * gate decides whether the ticket is first checked through another field and possibly rebuilt.
     */
    @Override
    public void release(byte b, int i, int i1) {
        try {
            long l = (long) b << 56 | (long) i << 32 >>> 8 | (long) i1 << 40 >>> 40;
            long l1 = l ^ 0x7680de54e25aL;
            int i2 = (int) (l1 >>> 56);
            int i3 = (int) (l1 << 8 >>> 32);
            int i4 = (int) (l1 << 40 >>> 40);
            long l2 = l ^ 0x7e072ceefeb5L;
            long l3 = l ^ 0x74c4bfd2eee8L;
            long l4 = l ^ 0x6188361e97abL;
            long l5 = l ^ 0x552f74cadef3L;
            long l6 = l ^ 0x15510c33a52cL;
            long l7 = l ^ 0x7dc1f43494bfL;
            int i5 = (int) (l7 >>> 56);
            int i6 = (int) (l7 << 8 >>> 32);
            int i7 = (int) (l7 << 40 >>> 40);
            long l8 = l ^ 0x4ae3b90e5ce0L;
            Application2[] states = ConfigHolder.state();
            // The unpacked triple goes to one static call and its result, with l2, to a second
            // static call that yields the BuildDescriptor to release.
            Object[] os = ReflectUtil.callArgs((byte) i2, i3, i4);
            Method method = ReflectUtil.method(-4503251313127066950L, l);
            Object o;
            try {
                o = method.invoke(null, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os1 = ReflectUtil.callArgs(l2, o);
            Method method1 = ReflectUtil.method(-4521978227368866268L, l);
            BuildDescriptor ticket;
            Application2[] states1;
            try {
                ticket = (BuildDescriptor) method1.invoke(null, os1);
                states1 = states;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            BuildDescriptor ticket2;
            l1: {
                l2: {
                    try {
                        // This branch is never taken; the surrounding try only routes a
                        // StateException to unwrap, which rethrows it as is.
                        if (false) {
                            throw (StateException) null;
                        }
                        ticket2 = ticket;
                        // A null states snapshot accepts the first lookup even when it is null;
                        // only a non-null snapshot with a null ticket uses the fallback below.
                        if (states1 == null) {
                            break l1;
                        }
                        if (ticket2 != null) {
                            break l2;
                        }
                    } catch (StateException p1) {
                        throw unwrap(p1);
                    }
                    // Fallback lookup: a method on an object read from a field of this, called
                    // with l3, supplies the ticket instead.
                    Object o1 = ReflectUtil.field(-4164043488244053848L, l).get(this);
                    Object[] os2 = ReflectUtil.callArgs(l3);
                    Method method2 = ReflectUtil.method(-4164084947750431947L, l);
                    try {
                        ticket = (BuildDescriptor) method2.invoke(o1, os2);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                ticket2 = ticket;
            }
            // Without a ticket there is nothing to release, so the method returns quietly instead
            // of failing.
            if (ticket2 == null) {
                return;
            }
            // A static boolean call with l4 chooses the path: false goes straight to the final
            // call with the ticket found; true first checks and may rebuild the ticket.
            Object[] os2 = ReflectUtil.callArgs(l4);
            Method method2 = ReflectUtil.method(-4354082655715816254L, l);
            boolean booleanValue;
            try {
                booleanValue = (Boolean) method2.invoke(null, os2);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            StateException p1;
            if (booleanValue) {
                try {
                    BuildDescriptor ticket3;
                    l3: {
                        Token token;
                        Object o1;
                        l4: {
                            l5: {
                                l6: {
                                    StateException p2;
                                    try {
                                        token = this;
                                        o1 = states1;
                                        // Inside the gated path, a positive i1 with a non-null
                                        // states snapshot asks a field-held object (key l5)
                                        // whether the existing ticket can be used as is.
                                        if (i1 <= 0) {
                                            break l4;
                                        }
                                        if (o1 == null) {
                                            break l5;
                                        }
                                        try {
                                            Object o2 = ReflectUtil.field(-4606528979785259152L, l).get(token);
                                            Object[] os3 = ReflectUtil.callArgs(l5);
                                            Method method3 = ReflectUtil.method(-4359309407717633886L, l);
                                            boolean booleanValue1;
                                            try {
                                                booleanValue1 = (Boolean) method3.invoke(o2, os3);
                                            } catch (InvocationTargetException e1) {
                                                throw e1.getTargetException();
                                            }
                                            // A true answer keeps the original ticket, skipping
                                            // the rebuild, so the final call receives exactly what
                                            // the lookup returned.
                                            if (booleanValue1) {
                                                ticket3 = ticket;
                                                break l3;
                                            }
                                            break l6;
                                        } catch (StateException p3) {
                                            p2 = p3;
                                        }
                                    } catch (StateException p3) {
                                        try {
                                            throw unwrap(p3);
                                        } catch (StateException p4) {
                                            p2 = p4;
                                        }
                                    }
                                    throw unwrap(p2);
                                }
                                token = this;
                            }
                            // Rebuild path: a method on the ticket with l6 gives an object that,
                            // with the second unpacked triple and a null argument, goes to a
                            // method on this, which returns the ticket used for the final call.
                            BuildDescriptor ticket5 = ticket;
                            Object[] os3 = ReflectUtil.callArgs(l6);
                            Method method3 = ReflectUtil.method(-4605796199830128288L, l);
                            try {
                                o1 = method3.invoke(ticket5, os3);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                        Object[] os3 = ReflectUtil.callArgs(o1, (byte) i5, i6, null, i7);
                        Method method3 = ReflectUtil.method(-4600203129342869440L, l);
                        Token token2 = token;
                        try {
                            ticket3 = (BuildDescriptor) method3.invoke(token2, os3);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    }
                    // Final step of the gated path: the chosen ticket and l8 go to one method on
                    // this; the same method id and key are used at all three exits, so each way
                    // out ends in the same call.
                    Object[] os3 = ReflectUtil.callArgs(ticket3, l8);
                    Method method3 = ReflectUtil.method(-4346862764293477881L, l);
                    try {
                        method3.invoke(this, os3);
                        return;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (StateException p2) {
                    try {
                        Object[] os3 = ReflectUtil.callArgs(ticket, l8);
                        Method method3 = ReflectUtil.method(-4346862764293477881L, l);
                        try {
                            method3.invoke(this, os3);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (i <= 0 || states1 != null) {
                            return;
                        }
                    } catch (StateException p3) {
                        p1 = p3;
                        throw unwrap(p1);
                    }
                }
            }
            // Ungated path: the found ticket and l8 go straight to the final call; a
            // StateException here is rethrown unchanged by unwrap.
            try {
                Object[] os3 = ReflectUtil.callArgs(ticket, l8);
                Method method3 = ReflectUtil.method(-4346862764293477881L, l);
                try {
                    method3.invoke(this, os3);
                    return;
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            } catch (StateException p2) {
                p1 = p2;
            }
            throw unwrap(p1);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * With a positive l and a ticket from the no-argument call on this, reads two strings from the
     * ticket. It then makes three calls on this in a fixed order: with the strings, with l4 alone,
     * and with null and l5. Last, it passes the first string and an unpacked triple to an object
     * obtained through a field. If states is non-null and the ticket is absent, both strings stay
     * null and the method stops after the three calls on this.
     */
    @Override
    public void update(long l) {
        try {
            long l1 = l ^ 0x49188b911098L;
            long l2 = l ^ 0x5b26ce9a3c9cL;
            long l3 = l ^ 0x1030daa50756L;
            long l4 = l ^ 0x2ce639b246f4L;
            long l5 = l ^ 0x16aa3eace954L;
            long l6 = l ^ 0x669f54be4f2eL;
            int i = (int) (l6 >>> 56);
            int i1 = (int) (l6 << 8 >>> 32);
            int i2 = (int) (l6 << 40 >>> 40);
            long l7 = l ^ 0x36fc00b19594L;
            long l8 = l ^ 0x37a4d3feb240L;
            int i3 = (int) (l8 >>> 56);
            int i4 = (int) (l8 << 8 >>> 32);
            int i5 = (int) (l8 << 40 >>> 40);
            // The current ticket comes from a no-argument method on this, so update works on
            // whatever ticket this holds at the moment of the call.
            Object[] os = ReflectUtil.noArgs();
            Method method = ReflectUtil.method(8475529983095412841L, l);
            BuildDescriptor ticket;
            try {
                ticket = (BuildDescriptor) method.invoke(this, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            BuildDescriptor ticket2 = ticket;
            Application2[] states = ConfigHolder.state();
            String s = null;
            Application2[] states1 = states;
            String s1 = null;
            l1: {
                BuildDescriptor ticket3;
                Object[] os1;
                l2: {
                    try {
                        ticket3 = ticket2;
                        os1 = states1;
                        if (l <= 0L) {
                            break l2;
                        }
                        if (os1 != null) {
                            // A missing ticket skips both reads, leaving s and s1 null; the three
                            // calls below still run with those nulls.
                            if (ticket3 == null) {
                                break l1;
                            }
                            ticket3 = ticket2;
                        }
                    } catch (IllegalArgumentException e1) {
                        throw unwrap(e1);
                    }
                    os1 = ReflectUtil.callArgs(l1);
                }
                Method method1 = ReflectUtil.method(8475968613095132372L, l);
                BuildDescriptor ticket4 = ticket3;
                Object[] os2 = os1;
                String s2;
                try {
                    // s comes from a method on the ticket with l1 and s1 from another with l2;
                    // both are read before any of the calls on this, which may change the ticket.
                    s2 = (String) method1.invoke(ticket4, os2);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                s = s2;
                Object[] os3 = ReflectUtil.callArgs(l2);
                Method method2 = ReflectUtil.method(8476030537234224935L, l);
                try {
                    s1 = (String) method2.invoke(ticket2, os3);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            }
            Object o;
            l3: {
                l4: {
                    IllegalArgumentException e1;
                    try {
                        // These three calls on this always run in this order whenever control
                        // reaches this block, whatever the two strings are; the first receives
                        // both strings with key l3.
                        Object[] os1 = ReflectUtil.callArgs(l3, s, s1);
                        Method method1 = ReflectUtil.method(8323123953392340781L, l);
                        try {
                            method1.invoke(this, os1);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] os2 = ReflectUtil.callArgs(l4);
                        Method method2 = ReflectUtil.method(8477933229176469395L, l);
                        try {
                            method2.invoke(this, os2);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] os3 = ReflectUtil.callArgs(null, l5);
                        Method method3 = ReflectUtil.method(8509704401874100147L, l);
                        try {
                            method3.invoke(this, os3);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        o = states1;
                        if (l < 0L) {
                            break l3;
                        }
                        if (o == null) {
                            break l4;
                        }
                        // With a non-null states snapshot and a null s, update stops here and the
                        // call on the field-held object below is skipped.
                        if (s == null) {
                            return;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw unwrap(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw unwrap(e1);
                        }
                    }
                    try {
                        // An object read from a field of this receives the unpacked triple (i, i1,
                        // i2); the break then continues to the lookup that yields the final
                        // target.
                        Object o1 = ReflectUtil.field(8323220335189949724L, l).get(this);
                        Object[] os1 = ReflectUtil.callArgs((byte) i, i1, i2);
                        Method method1 = ReflectUtil.method(8479569453959239369L, l);
                        try {
                            method1.invoke(o1, os1);
                            break l4;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw unwrap(e1);
                }
                // The final target is obtained by calling a method with l7 on another field-held
                // object; its result receives the second triple and s in the last call.
                Object o1 = ReflectUtil.field(8477478763879846596L, l).get(this);
                Object[] os1 = ReflectUtil.callArgs(l7);
                Method method1 = ReflectUtil.method(8503720126685669016L, l);
                try {
                    o = method1.invoke(o1, os1);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            }
            Object[] os1 = ReflectUtil.callArgs((byte) i3, i4, i5, s);
            Method method1 = ReflectUtil.method(8323169949911510487L, l);
            Object o1 = o;
            try {
                method1.invoke(o1, os1);
                return;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Passes element together with the key l1 to a method on an object read from a field of this;
     * the byte and two ints only select the method and field and derive l1. Any exception from the
     * callee, including Failure, propagates unchanged.
     */
    @Override
    public void attach(Element2 element, byte b, int i, int i1) throws Failure {
        try {
            long l = (long) b << 56 | (long) i << 32 >>> 8 | (long) i1 << 40 >>> 40;
            long l1 = l ^ 0x479e5dcab34L;
            Object o = ReflectUtil.field(8460922251487083509L, l).get(this);
            Object[] os = ReflectUtil.callArgs(element, l1);
            Method method = ReflectUtil.method(8305930461050354678L, l);
            try {
                method.invoke(o, os);
                return;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Asks the server to extend ticket and maps the result to an Outcome read from a static field.
     * A ticket the gate rejects, a rejected or unconfirmed reply, a success, a server or prolong
     * failure and any other failure each end in their own Outcome. When the Outcome to return is
     * null, formatError is called with a number from 1 to 6 identifying the exit; it always
     * throws, so this method does not return null.
     */
    @Override
    @NotNull
    protected Outcome prolong(BuildDescriptor ticket, long l) {
        try {
            long l1 = l ^ 0x5c92291af340L;
            long l2 = l ^ 0x19d45b6e6841L;
            int i = (int) (l2 >>> 56);
            int i1 = (int) (l2 << 8 >>> 32);
            int i2 = (int) (l2 << 40 >>> 40);
            long l3 = l ^ 0x74ae24c2adebL;
            long l4 = l ^ 0x4652819677f7L;
            long l5 = l ^ 0x2376a23a764cL;
            long l6 = l ^ 0x4022063bb11bL;
            long l7 = l ^ 0x450b696242a1L;
            int i3 = (int) (l7 >>> 56);
            int i4 = (int) (l7 << 8 >>> 32);
            int i5 = (int) (l7 << 40 >>> 40);
            long l8 = l ^ 0x5cac6b7b9dd3L;
            int i6 = (int) (l8 >>> 56);
            int i7 = (int) (l8 << 8 >>> 32);
            int i8 = (int) (l8 << 40 >>> 40);
            long l9 = l ^ 0x3dd707773757L;
            long l10 = l ^ 0x4eac6c11df44L;
            // The states snapshot is taken once; its null tests below choose between fuller checks
            // and shortcuts, so one call takes one consistent path.
            Application2[] states = ConfigHolder.state();
            Object[] os = ReflectUtil.callArgs(l1);
            Method method = ReflectUtil.method(-7604146545416556788L, l);
            String s;
            Application2[] states1;
            try {
                // s is a String read from the ticket with key l1; it goes into the preliminary
                // static call, the callback, the request and the failure log message.
                s = (String) method.invoke(ticket, os);
                states1 = states;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Outcome outcome;
            l1: {
                Outcome outcome1;
                l2: {
                    Outcome outcome2;
                    l3: {
                        Outcome outcome3;
                        try {
                            // A preliminary static call receives the byte of the first triple, s
                            // and the two ints; its result is ignored, but an exception from it
                            // ends in the failure outcomes below.
                            Object[] os1 = ReflectUtil.callArgs((byte) i, s, i1, i2);
                            Method method1 = ReflectUtil.method(-7602088384310723349L, l);
                            try {
                                method1.invoke(null, os1);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            Object[] os2 = ReflectUtil.callArgs(l3);
                            Method method2 = ReflectUtil.method(-7641611362954738450L, l);
                            boolean booleanValue;
                            try {
                                // A boolean read from the ticket decides whether the exchange is
                                // attempted at all; false returns the Outcome read from a static
                                // field without contacting anything.
                                booleanValue = (Boolean) method2.invoke(ticket, os2);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            if (!booleanValue) {
                                outcome = (Outcome) ReflectUtil.field(-7499179392404729491L, l).get(null);
                                break l1;
                            }
                            Object[] os3 = ReflectUtil.noArgs();
                            Method method3 = ReflectUtil.method(-8044313952012882148L, l);
                            ResponseValidator validator;
                            try {
                                // The validator comes from a static no-argument call; it is kept
                                // in validator2 so the same instance is given to the request and
                                // used again for the second check below.
                                validator = (ResponseValidator) method3.invoke(null, os3);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            ResponseValidator validator2 = validator;
                            // The callback receives this, the key l4, s and the ticket; after the
                            // request, one of its boolean fields is read to tell whether a further
                            // check is needed.
                            ProlongCallback callback = new ProlongCallback(this, l4, s, ticket);
                            Object o = ReflectUtil.field(-7602608817721691876L, l).get(this);
                            Object[] os4 = ReflectUtil.callArgs(l5);
                            Method method4 = ReflectUtil.method(-7648416273176754880L, l);
                            Object o1;
                            try {
                                o1 = method4.invoke(o, os4);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            Object[] os5 = ReflectUtil.callArgs(s, l6, callback, validator2);
                            Method method5 = ReflectUtil.method(-8044253529013752237L, l);
                            Object o2;
                            try {
                                // The request goes through an object reached from a field of this
                                // via a method called with l5; it receives s, l6, the callback and
                                // the validator and returns the ProlongTicketResponse.
                                o2 = method5.invoke(o1, os5);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            ProlongTicketResponse response = (ProlongTicketResponse) o2;
                            ProlongTicketResponse response1;
                            Object[] os6;
                            l4: {
                                l5: {
                                    l6: {
                                        l7: {
                                            boolean z2;
                                            l8: {
                                                ServerException m;
                                                l9: {
                                                    ServerException m1;
                                                    l10: {
                                                        ServerException m2;
                                                        try {
                                                            response1 = response;
                                                            os6 = states1;
                                                            if (l < 0L) {
                                                                break l4;
                                                            }
                                                            if (os6 == null) {
                                                                break l5;
                                                            }
                                                            try {
                                                                // A response code other than the one read from this
                                                                // static field sends control to the rejection
                                                                // checks; the matching code goes on to the success
                                                                // path below.
                                                                if (response1.getResponseCode()
                                                                        != (ResponseCode) ReflectUtil.field(-7673752547217581970L, l)
                                                                        .get(null)) {
                                                                    try {
                                                                        // The callback's boolean field is read only when the
                                                                        // code did not match; if it is set, the validator
                                                                        // judges the response and its verdict replaces z2.
                                                                        z2 = ReflectUtil.field(-8044189711303267367L, l)
                                                                                .getBoolean(callback);
                                                                        if (states1 != null) {
                                                                            try {
                                                                                if (z2) {
                                                                                    Object[] os7 = ReflectUtil.callArgs(response, null);
                                                                                    Method method6 = ReflectUtil.method(-7668670192140120327L, l);
                                                                                    try {
                                                                                        z2 = (Boolean) method6.invoke(validator2, os7);
                                                                                        break l8;
                                                                                    } catch (InvocationTargetException e1) {
                                                                                        throw e1.getTargetException();
                                                                                    }
                                                                                }
                                                                                break l7;
                                                                            } catch (ServerException m3) {
                                                                                m = m3;
                                                                                break l9;
                                                                            }
                                                                        }
                                                                        break l8;
                                                                    } catch (ServerException m3) {
                                                                        m1 = m3;
                                                                        break l10;
                                                                    }
                                                                }
                                                                break l6;
                                                            } catch (ServerException m3) {
                                                                m2 = m3;
                                                            }
                                                        } catch (ServerException m3) {
                                                            try {
                                                                throw unwrap(m3);
                                                            } catch (ServerException m4) {
                                                                m2 = m4;
                                                            }
                                                        }
                                                        try {
                                                            throw unwrap(m2);
                                                        } catch (ServerException m3) {
                                                            m1 = m3;
                                                        }
                                                    }
                                                    try {
                                                        throw unwrap(m1);
                                                    } catch (ServerException m2) {
                                                        m = m2;
                                                    }
                                                }
                                                throw unwrap(m);
                                            }
                                            // A true z2 returns the Outcome from one static field;
                                            // a false z2 falls through to the code comparison
                                            // below.
                                            if (z2) {
                                                outcome1 = (Outcome) ReflectUtil.field(-7499095622663784964L, l).get(null);
                                                break l2;
                                            }
                                        }
                                        Object responseCode;
                                        l11: {
                                            try {
                                                if (false) {
                                                    throw (ServerException) null;
                                                }
                                                // The response code is compared with a second static
                                                // code; a match yields the same Outcome as the
                                                // validator branch, and anything else yields the
                                                // Outcome also used when the ticket gate is false.
                                                responseCode = response.getResponseCode();
                                                if (l <= 0L) {
                                                    break l11;
                                                }
                                                if (responseCode
                                                        == (ResponseCode) ReflectUtil.field(-7610560835087629931L, l).get(null)) {
                                                    outcome2 = (Outcome) ReflectUtil.field(-7499095622663784964L, l).get(null);
                                                    break l3;
                                                }
                                            } catch (ServerException m) {
                                                throw unwrap(m);
                                            }
                                            responseCode = ReflectUtil.field(-7499179392404729491L, l).get(null);
                                        }
                                        outcome2 = (Outcome) responseCode;
                                        break l3;
                                    }
                                    response1 = response;
                                }
                                os6 = ReflectUtil.noArgs();
                            }
                            Method method6 = ReflectUtil.method(-7606880175308901206L, l);
                            ProlongTicketResponse response2 = response1;
                            Object[] os7 = os6;
                            String s1;
                            try {
                                // On the success path a String read from the response may be null;
                                // with a non-null states snapshot it becomes "" so the following
                                // static call never receives null for it.
                                s1 = (String) method6.invoke(response2, os7);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            String s2;
                            String s3;
                            try {
                                // A static call turns the second triple and the response into s2,
                                // which goes with the third triple, the message string and a
                                // one-element Marker array to another static call whose result is
                                // ignored.
                                Object[] os8 = ReflectUtil.callArgs((byte) i3, i4, i5, response);
                                Method method7 = ReflectUtil.method(-7606805597437038576L, l);
                                try {
                                    s2 = (String) method7.invoke(null, os8);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                                s3 = s1;
                                if (states1 != null) {
                                    s3 = s3 == null ? "" : s1;
                                }
                            } catch (ServerException m) {
                                throw unwrap(m);
                            }
                            Marker[] markers = {(Marker) ReflectUtil.field(-7505538896839708739L, l).get(null)};
                            String s4 = s3;
                            Object[] os8 = ReflectUtil.callArgs(s2, (byte) i6, s4, i7, i8, markers);
                            Method method7 = ReflectUtil.method(-7608339685403918633L, l);
                            try {
                                method7.invoke(null, os8);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            Object[] os9 = ReflectUtil.noArgs();
                            Method method8 = ReflectUtil.method(-8044119673725806924L, l);
                            Object o3;
                            try {
                                // A value read from the response is stored into the ticket with
                                // key l9; then an object reached through a field of this receives
                                // the updated ticket, so this write has to come before that
                                // hand-over.
                                o3 = method8.invoke(response, os9);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            Object[] os10 = ReflectUtil.callArgs(l9, o3);
                            Method method9 = ReflectUtil.method(-8044011168583273607L, l);
                            try {
                                method9.invoke(ticket, os10);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            Object o4 = ReflectUtil.field(-7610777369818576763L, l).get(this);
                            Object[] os11 = ReflectUtil.noArgs();
                            Method method10 = ReflectUtil.method(-7608538332236881595L, l);
                            Object o5;
                            try {
                                o5 = method10.invoke(o4, os11);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            Object[] os12 = ReflectUtil.callArgs(ticket);
                            Method method11 = ReflectUtil.method(-7608417840020922074L, l);
                            try {
                                method11.invoke(o5, os12);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            // The success Outcome is read from a static field only after every
                            // success step has run, so an exception in any of them takes one of
                            // the failure exits instead.
                            outcome3 = (Outcome) ReflectUtil.field(-7500161542716467216L, l).get(null);
                        } catch (ServerException | TicketProlongException e1) {
                            try {
                                Outcome outcome4 = (Outcome) ReflectUtil.field(-7500087122722548030L, l).get(null);
                                if (l >= 0L && outcome4 == null) {
                                    Object[] os1 = ReflectUtil.callArgs(5);
                                    Method method1 = ReflectUtil.method(-8044354880262439659L, l);
                                    try {
                                        method1.invoke(null, os1);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                }
                                return outcome4;
                            } catch (ServerException m) {
                                throw unwrap(m);
                            }
                        } catch (Throwable e1) {
                            StringBuilder builder = new StringBuilder();
                            StringBuilder builder1 = builder.append(decodeString(-381806910 - -30958, -381806910 - -30052, (int) l));
                            Object[] os1 = ReflectUtil.callArgs(l10);
                            Method method1 = ReflectUtil.method(-7604049419641654017L, l);
                            String s1;
                            try {
                                s1 = (String) method1.invoke(ticket, os1);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            builder1.append(s1).append(decodeString(-381806910 - -30959, 381806910 - (char) -14924, (int) l))
                                    .append(s).append(decodeString(-381806910 - -30960, -381806910 - -(char) -23685, (int) l));
                            builder.append(e1.getClass().getName());
                            String message = e1.getMessage();
                            Object o;
                            ServerException m;
                            l12: {
                                l13: {
                                    Object o1;
                                    l14: {
                                        l15: {
                                            ServerException m1;
                                            try {
                                                if (false) {
                                                    throw (ServerException) null;
                                                }
                                                o = states1;
                                                if (l <= 0L) {
                                                    break l12;
                                                }
                                                if (o == null) {
                                                    break l13;
                                                }
                                                o1 = message;
                                                if (l <= 0L) {
                                                    break l14;
                                                }
                                                // A null message leaves the optional suffix out;
                                                // control then reads the Logger from a static field
                                                // and writes the line at info level.
                                                if (o1 == null) {
                                                    break l15;
                                                }
                                            } catch (ServerException m2) {
                                                try {
                                                    throw unwrap(m2);
                                                } catch (ServerException m3) {
                                                    m1 = m3;
                                                    throw unwrap(m1);
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (ServerException) null;
                                                }
                                                builder.append(decodeString(-381806910 - -30961, -381806910 - -(char) -15292,
                                                        (int) l)).append(message);
                                                break l15;
                                            } catch (ServerException m2) {
                                                m1 = m2;
                                            }
                                            throw unwrap(m1);
                                        }
                                        o1 = ReflectUtil.field(-7603655180595787796L, l).get(null);
                                    }
                                    ((Logger) o1).info(builder.toString());
                                }
                                try {
                                    if (false) {
                                        throw (ServerException) null;
                                    }
                                    // After logging, this exit returns the same static Outcome as
                                    // the rejected-by-validator path, so an unexpected exception
                                    // is reported like a rejected reply.
                                    o = ReflectUtil.field(-7499095622663784964L, l).get(null);
                                } catch (ServerException m1) {
                                    m = m1;
                                    throw unwrap(m);
                                }
                            }
                            try {
                                Outcome outcome4 = (Outcome) o;
                                if (l > 0L && outcome4 == null) {
                                    Object[] os2 = ReflectUtil.callArgs(6);
                                    Method method2 = ReflectUtil.method(-8044354880262439659L, l);
                                    try {
                                        method2.invoke(null, os2);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                }
                                return outcome4;
                            } catch (ServerException m1) {
                                m = m1;
                            }
                            throw unwrap(m);
                        }
                        // formatError always throws, so this guard turns a null success Outcome
                        // into an exception numbered 4; the other exits do the same with numbers
                        // 1, 2, 3, 5 and 6. Some guards test l > 0 and others l >= 0, so a zero
                        // key matters only at some exits.
                        if (l > 0L && outcome3 == null) {
                            Object[] os1 = ReflectUtil.callArgs(4);
                            Method method1 = ReflectUtil.method(-8044354880262439659L, l);
                            try {
                                method1.invoke(null, os1);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                        return outcome3;
                    }
                    try {
                        if (l >= 0L && outcome2 == null) {
                            Object[] os1 = ReflectUtil.callArgs(3);
                            Method method1 = ReflectUtil.method(-8044354880262439659L, l);
                            try {
                                method1.invoke(null, os1);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                        return outcome2;
                    } catch (ServerException m) {
                        throw unwrap(m);
                    }
                }
                if (l > 0L && outcome1 == null) {
                    Object[] os1 = ReflectUtil.callArgs(2);
                    Method method1 = ReflectUtil.method(-8044354880262439659L, l);
                    try {
                        method1.invoke(null, os1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return outcome1;
            }
            if (l >= 0L && outcome == null) {
                Object[] os1 = ReflectUtil.callArgs(1);
                Method method1 = ReflectUtil.method(-8044354880262439659L, l);
                try {
                    method1.invoke(null, os1);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            }
            return outcome;
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Sends a release for the pair s and s1 and returns true only if the reply's code equals a
     * code read from a static field. When states is non-null, a null s, a null s1 or an empty s1
     * make it return false before anything is sent. A failure during sending is logged at info
     * level together with s1, s and the exception message and also ends in false.
     */
    @Override
    protected boolean tryRelease(long l, String s, String s1) {
        try {
            long l1 = l ^ 0x26ccda1492c2L;
            long l2 = l ^ 0x45987e155595L;
            Application2[] states = ConfigHolder.state();
            Throwable e1;
            l1: {
                l2: {
                    Object o;
                    try {
                        o = s;
                        // The null checks run in order: s first, then, for a non-negative l, s1
                        // again; any null here returns false straight away.
                        if (states != null) {
                            if (o == null) {
                                break l2;
                            }
                            o = s1;
                        }
                    } catch (Throwable e2) {
                        throw unwrap(e2);
                    }
                    Throwable e2;
                    l3: {
                        Application2[] states1;
                        l4: {
                            try {
                                states1 = states;
                                if (l < 0L) {
                                    break l4;
                                }
                                if (states1 != null) {
                                    if (o == null) {
                                        break l2;
                                    }
                                    o = s1;
                                }
                            } catch (Throwable e3) {
                                throw unwrap(e3);
                            }
                            try {
                                states1 = states;
                            } catch (Throwable e3) {
                                e2 = e3;
                                break l3;
                            }
                        }
                        Throwable e3;
                        l5: {
                            l6: {
                                try {
                                    if (states1 == null) {
                                        break l6;
                                    }
                                    try {
                                        // An empty s1 is handled like a missing one: the method
                                        // returns false before any request is built.
                                        if (((String) o).isEmpty()) {
                                            break l2;
                                        }
                                    } catch (Throwable e4) {
                                        e1 = e4;
                                        break l1;
                                    }
                                } catch (Throwable e4) {
                                    e2 = e4;
                                    break l3;
                                }
                                try {
                                    // The transport comes from a method called with l1 on an
                                    // object read from a field of this; it receives s, l2, the
                                    // factory lambda and the result of a static call given 1000L.
                                    Object o1 = ReflectUtil.field(8282152931967161746L, l).get(this);
                                    Object[] os = ReflectUtil.callArgs(l1);
                                    Method method = ReflectUtil.method(8166530627153519054L, l);
                                    Object o2;
                                    try {
                                        o2 = method.invoke(o1, os);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                    // The factory's key l3 is a fixed constant, not derived from
                                    // l, so its lookups resolve the same way on every call; the
                                    // lambda captures s and s1 and builds the release response
                                    // from them, a value from this and the map it is given.
                                    ResponseFactory factory = (map, flag) -> {
                                        long l3 = 55651837738712L;
                                        long l4 = l3 ^ 0x471330f81acL;
                                        long l5 = l3 ^ 0x7dfaf175e1abL;
                                        Object[] os3 = ReflectUtil.callArgs(l4);
                                        Method method3 = ReflectUtil.method(-216896260958140477L, l3);
                                        Object o4;
                                        try {
                                            o4 = method3.invoke(this, os3);
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                        Object[] os4 = ReflectUtil.callArgs(l5, s, s1, o4, map);
                                        Method method4 = ReflectUtil.method(-389180840724465263L, l3);
                                        try {
                                            return (ReleaseTicketResponse) method4.invoke(null, os4);
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                    };
                                    Object[] os1 = ReflectUtil.callArgs(1000L);
                                    Method method1 = ReflectUtil.method(8419316107585537970L, l);
                                    Object o3;
                                    try {
                                        o3 = method1.invoke(null, os1);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                    Object[] os2 = ReflectUtil.callArgs(s, l2, factory, o3);
                                    Method method2 = ReflectUtil.method(8418098187794713309L, l);
                                    try {
                                        o = method2.invoke(o2, os2);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                } catch (Throwable e4) {
                                    e3 = e4;
                                    break l5;
                                }
                            }
                            try {
                                ReleaseTicketResponse response = (ReleaseTicketResponse) o;
                                try {
                                    // A release counts as done only if the reply's code equals the
                                    // expected code; any other code returns false without logging.
                                    return response.getResponseCode()
                                            == (ResponseCode) ReflectUtil.field(8146834761599827168L, l).get(null);
                                } catch (Throwable e4) {
                                    throw unwrap(e4);
                                }
                            } catch (Throwable e4) {
                                e3 = e4;
                            }
                        }
                        // The log line joins three decoded fragments with s1, s and the exception
                        // message, in that order; the message may be null and is then concatenated
                        // as the text null.
                        Logger logger = (Logger) ReflectUtil.field(8283358161409762146L, l).get(null);
                        String message = e3.getMessage();
                        logger.info(decodeString(-1861194000 - 950, -1861194000 - 9800, (int) l) + s1
                                + decodeString(-1861194000 - 949, -1861194000 - 2336, (int) l) + s
                                + decodeString(-1861194000 - 947, -1861194000 - 12136, (int) l) + message);
                        return false;
                    }
                    try {
                        throw unwrap(e2);
                    } catch (Throwable e3) {
                        e1 = e3;
                        break l1;
                    }
                }
                try {
                    return false;
                } catch (Throwable e2) {
                    e1 = e2;
                }
            }
            throw unwrap(e1);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Sends a ping for s and returns true only when the reply's code equals a code read from a
     * static field. A preliminary static call, the transport lookup through a field of this and
     * the send all run inside a try whose outer catch turns any Throwable into false, so ping
     * reports failure through its return value and does not throw.
     */
    public boolean ping(byte b, int i, String s, int i1) {
        long l = (long) b << 56 | (long) i << 32 >>> 8 | (long) i1 << 40 >>> 40;
        long l1 = l ^ 0x3cf1d99b0d41L;
        int i2 = (int) (l1 >>> 56);
        int i3 = (int) (l1 << 8 >>> 32);
        int i4 = (int) (l1 << 40 >>> 40);
        long l2 = l ^ 0x65320cf134cL;
        long l3 = l ^ 0x650784ced41bL;
        try {
            try {
                // The preliminary static call receives the byte of the unpacked triple, s and the
                // two ints; its result is ignored, but an exception from it makes ping return
                // false.
                Object[] os = ReflectUtil.callArgs((byte) i2, s, i3, i4);
                Method method = ReflectUtil.method(-900770769884390933L, l);
                try {
                    method.invoke(null, os);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object o = ReflectUtil.field(-901213975435848676L, l).get(this);
                Object[] os1 = ReflectUtil.callArgs(l2);
                Method method1 = ReflectUtil.method(-1091145677136797632L, l);
                Object o1;
                try {
                    o1 = method1.invoke(o, os1);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                // The factory has its own fixed key l4; given the map it builds a PingResponse
                // from s, a value read from this with l5, the map and l6.
                ResponseFactory factory = (map, flag) -> {
                    long l4 = 36611183342026L;
                    long l5 = l4 ^ 0x17a073988ebeL;
                    long l6 = l4 ^ 0x4f85239d7d78L;
                    Object[] os4 = ReflectUtil.callArgs(l5);
                    Method method4 = ReflectUtil.method(-869337463990138671L, l4);
                    Object o4;
                    try {
                        o4 = method4.invoke(this, os4);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                    Object[] os5 = ReflectUtil.callArgs(s, o4, map, l6);
                    Method method5 = ReflectUtil.method(-753441074850044517L, l4);
                    try {
                        return (PingResponse) method5.invoke(null, os5);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                };
                Object[] os2 = ReflectUtil.callArgs(1000L);
                Method method2 = ReflectUtil.method(-767498717689821636L, l);
                Object o2;
                try {
                    o2 = method2.invoke(null, os2);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] os3 = ReflectUtil.callArgs(s, l3, factory, o2);
                Method method3 = ReflectUtil.method(-766395696830575789L, l);
                Object o3;
                try {
                    o3 = method3.invoke(o1, os3);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                // A reply with any other code returns false, the same result the failure path
                // gives.
                return ((PingResponse) o3).getResponseCode() == (ResponseCode) ReflectUtil.field(-1116470964579877522L, l).get(null);
            } catch (Throwable e1) {
                throw unwrap(e1);
            }
        } catch (Throwable e1) {
            return false;
        }
    }

    /**
     * Requests a new ticket for s and, when the reply carries the success code, builds a
     * BuildDescriptor from reply values, hands it to an object reached through a field and returns
     * it. A denial code throws TicketDeniedException. A code asking for confirmation with three
     * non-null strings raises TicketConfirmationException, which is handled in this method: the
     * confirmation runs with consumer and may end in another TicketConfirmationException or a
     * TicketObtainException. Failures of service, connection, server or I/O each become the
     * matching declared exception, and formatError(7) guards against returning null.
     */
    @Override
    @NotNull
    protected BuildDescriptor obtain(byte b, String s, int i, int i1, Consumer consumer)
            throws TicketDeniedException, TicketConfirmationException, TicketObtainException, ServerCommunicationException {
        try {
            long l = (long) b << 56 | (long) i << 32 >>> 8 | (long) i1 << 40 >>> 40;
            long l1 = l ^ 0x31081d77a06eL;
            int i2 = (int) (l1 >>> 56);
            int i3 = (int) (l1 << 8 >>> 32);
            int i4 = (int) (l1 << 40 >>> 40);
            long l2 = l ^ 0xbaae423be63L;
            long l3 = l ^ 0x68fe40227934L;
            long l4 = l ^ 0x6dd72f7b8a8eL;
            int i5 = (int) (l4 >>> 56);
            int i6 = (int) (l4 << 8 >>> 32);
            int i7 = (int) (l4 << 40 >>> 40);
            long l5 = l ^ 0x74702d6255fcL;
            int i8 = (int) (l5 >>> 56);
            int i9 = (int) (l5 << 8 >>> 32);
            int i10 = (int) (l5 << 40 >>> 40);
            long l6 = l ^ 0x115264e029fdL;
            long l7 = l ^ 0x18ed37acb7b6L;
            int i11 = (int) (l7 >>> 56);
            int i12 = (int) (l7 << 8 >>> 32);
            int i13 = (int) (l7 << 40 >>> 40);
            long l8 = l ^ 0x7d27eab66b74L;
            long l9 = l ^ 0x439c8436686dL;
            long l10 = l ^ 0x2b9ceb5d7b45L;
            long l11 = l ^ 0x4e181a965e8aL;
            int i14 = (int) (l11 >>> 56);
            int i15 = (int) (l11 << 8 >>> 32);
            int i16 = (int) (l11 << 40 >>> 40);
            long l12 = l ^ 0x77b8d98a0c01L;
            long l13 = l ^ 0x1352c296c122L;
            long l14 = l ^ 0x7af2d08de10L;
            long l15 = l ^ 0x57e5a83a37f9L;
            long l16 = l ^ 0x4f136c3f2151L;
            long l17 = l ^ 0x2fc8c32d1d2eL;
            Application2[] states = ConfigHolder.state();
            BuildDescriptor ticket;
            l1: {
                try {
                    // A preliminary static call receives the byte of the first triple, s and the
                    // two ints; its result is unused, but any exception from it goes through the
                    // catch clauses below like a failure of the request.
                    Object[] os = ReflectUtil.callArgs((byte) i2, s, i3, i4);
                    Method method = ReflectUtil.method(6796173971182122180L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object o = ReflectUtil.field(6796269747532724531L, l).get(this);
                    Object[] os1 = ReflectUtil.callArgs(l2);
                    Method method1 = ReflectUtil.method(6770164990623239535L, l);
                    Object o1;
                    try {
                        o1 = method1.invoke(o, os1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    // The factory has its own fixed key l18. It reads a value and an int from
                    // this, adds an int field of this, false and the map, and builds the
                    // ObtainTicketResponse through a static call. It wraps the response in a
                    // ServerReply together with whether the map was non-null.
                    Object[] os2 = ReflectUtil.callArgs(s, l3, (ResponseFactory<ServerReply>) (map, flag) -> {
                        long l18 = 23474148986260L;
                        long l19 = l18 ^ 0x23b5c744b2e0L;
                        long l20 = l18 ^ 0x5f3930da37ebL;
                        long l21 = l18 ^ 0x4d8126cc34b1L;
                        ObtainTicketResponse response3;
                        boolean z2;
                        try {
                            Object[] os13 = ReflectUtil.callArgs(l19);
                            Method method12 = ReflectUtil.method(-3480919419713882993L, l18);
                            Object o9;
                            try {
                                o9 = method12.invoke(this, os13);
                            } catch (InvocationTargetException e6) {
                                throw e6.getTargetException();
                            }
                            Object[] os14 = ReflectUtil.callArgs(l20);
                            Method method13 = ReflectUtil.method(-3903377539228096607L, l18);
                            int intValue;
                            try {
                                intValue = (Integer) method13.invoke(this, os14);
                            } catch (InvocationTargetException e6) {
                                throw e6.getTargetException();
                            }
                            Object[] os15 = ReflectUtil.callArgs(l21, s, o9, intValue,
                                    ReflectUtil.field(-3903289295895611833L, l18).getInt(this), false, map);
                            Method method14 = ReflectUtil.method(-3903264112767564187L, l18);
                            try {
                                response3 = (ObtainTicketResponse) method14.invoke(null, os15);
                                z2 = map != null;
                            } catch (InvocationTargetException e6) {
                                throw e6.getTargetException();
                            }
                        } catch (Throwable e6) {
                            throw unwrap(e6);
                        }
                        return new ServerReply<>(response3, z2);
                    }, (ResponseValidator<ServerReply>) (reply2, e6) -> {
                        try {
                            long l18 = 3910125699950L;
                            Application2[] states2 = ConfigHolder.state();
                            ResponseValidator validator;
                            AbstractFloatingResponse response3;
                            l18: {
                                Object o9;
                                l19: {
                                    IllegalArgumentException e7;
                                    try {
                                        Object[] os13 = ReflectUtil.noArgs();
                                        Method method12 = ReflectUtil.method(5139997993689446420L, l18);
                                        try {
                                            validator = (ResponseValidator) method12.invoke(null, os13);
                                        } catch (InvocationTargetException e8) {
                                            throw e8.getTargetException();
                                        }
                                        o9 = reply2;
                                        if (states2 == null) {
                                            break l19;
                                        }
                                        if (o9 == null) {
                                            response3 = null;
                                            break l18;
                                        }
                                    } catch (IllegalArgumentException e8) {
                                        try {
                                            throw unwrap(e8);
                                        } catch (IllegalArgumentException e9) {
                                            e7 = e9;
                                            throw unwrap(e7);
                                        }
                                    }
                                    try {
                                        o9 = ReflectUtil.field(4811309435624400542L, l18).get(reply2);
                                        break l19;
                                    } catch (IllegalArgumentException e8) {
                                        e7 = e8;
                                    }
                                    throw unwrap(e7);
                                }
                                response3 = (AbstractFloatingResponse) o9;
                            }
                            Object[] os13 = ReflectUtil.callArgs(response3, e6);
                            Method method12 = ReflectUtil.method(4799503438218353137L, l18);
                            try {
                                return (Boolean) method12.invoke(validator, os13);
                            } catch (InvocationTargetException e7) {
                                throw e7.getTargetException();
                            }
                        } catch (Throwable ex2) {
                            throw rethrow(ex2);
                        }
                    });
                    Method method2 = ReflectUtil.method(6373221110693635708L, l);
                    Object o2;
                    try {
                        o2 = method2.invoke(o1, os2);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    ServerReply reply = (ServerReply) o2;
                    // The response and a flag are read back from fields of the ServerReply;
                    // Boolean.TRUE.equals gives false for a null or false flag, so a missing value
                    // does not throw NullPointerException.
                    ObtainTicketResponse response = (ObtainTicketResponse) ReflectUtil.field(6765030379022760377L, l).get(reply);
                    boolean equals = Boolean.TRUE.equals(ReflectUtil.field(6765073755667813145L, l).get(reply));
                    l2: {
                        ObtainTicketResponse response1;
                        Object[] os3;
                        l3: {
                            l4: {
                                ResponseCode responseCode;
                                ResponseCode code;
                                l5: {
                                    l6: {
                                        try {
                                            if (false) {
                                                throw (TicketDeniedException) null;
                                            }
                                            // The first code, read from a static field, marks
                                            // success; with a null states snapshot control skips
                                            // straight to the comparison with the second code
                                            // below.
                                            responseCode = response.getResponseCode();
                                            code = (ResponseCode) ReflectUtil.field(6750458697354383425L, l).get(null);
                                            if (states == null) {
                                                break l5;
                                            }
                                            if (responseCode != code) {
                                                break l6;
                                            }
                                        } catch (TicketDeniedException wd) {
                                            throw unwrap(wd);
                                        }
                                        Object[] os4 = ReflectUtil.noArgs();
                                        Method method3 = ReflectUtil.method(6791927505807326341L, l);
                                        String s1;
                                        try {
                                            s1 = (String) method3.invoke(response, os4);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        String s2;
                                        String s3;
                                        try {
                                            Object[] os5 = ReflectUtil.callArgs((byte) i5, i6, i7, response);
                                            Method method4 = ReflectUtil.method(6791457104001906751L, l);
                                            try {
                                                s2 = (String) method4.invoke(null, os5);
                                            } catch (InvocationTargetException e1) {
                                                throw e1.getTargetException();
                                            }
                                            s3 = s1;
                                            if (states != null) {
                                                // A null string read from the response becomes ""
                                                // with a non-null states snapshot, so the following
                                                // static call, which also gets a one-element Marker
                                                // array, never receives null for it.
                                                s3 = s3 == null ? "" : s1;
                                            }
                                        } catch (TicketDeniedException wd) {
                                            throw unwrap(wd);
                                        }
                                        Marker[] markers = {(Marker) ReflectUtil.field(6915788500396943250L, l)
                                                .get(null)};
                                        String s4 = s3;
                                        Object[] os5 = ReflectUtil.callArgs(s2, (byte) i8, s4, i9, i10, markers);
                                        Method method4 = ReflectUtil.method(6793283671175739128L, l);
                                        try {
                                            method4.invoke(null, os5);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        Object[] os6 = ReflectUtil.noArgs();
                                        Method method5 = ReflectUtil.method(6374250948007178942L, l);
                                        Object o3;
                                        try {
                                            o3 = method5.invoke(response, os6);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        Object[] os7 = ReflectUtil.noArgs();
                                        Method method6 = ReflectUtil.method(6373772888460342377L, l);
                                        long longValue;
                                        try {
                                            longValue = (Long) method6.invoke(response, os7);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        Object[] os8 = ReflectUtil.noArgs();
                                        Method method7 = ReflectUtil.method(6373335758954978971L, l);
                                        Object o4;
                                        try {
                                            o4 = method7.invoke(response, os8);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        Object[] os9 = ReflectUtil.noArgs();
                                        Method method8 = ReflectUtil.method(6373821443300789814L, l);
                                        Object o5;
                                        try {
                                            o5 = method8.invoke(response, os9);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        Object[] os10 = ReflectUtil.callArgs(s, l6, o3, longValue, o4, o5);
                                        Method method9 = ReflectUtil.method(6796811565885262957L, l);
                                        BuildDescriptor ticket2;
                                        try {
                                            // The new ticket is built on this from s, l6 and four
                                            // values read from the response in a fixed order, one
                                            // of them a long; a null Long there would throw
                                            // NullPointerException at the unboxing.
                                            ticket2 = (BuildDescriptor) method9.invoke(this, os10);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        ticket = ticket2;
                                        Object o6 = ReflectUtil.field(6795437684559446186L, l).get(this);
                                        Object[] os11 = ReflectUtil.noArgs();
                                        Method method10 = ReflectUtil.method(6793154946210081130L, l);
                                        Object o7;
                                        try {
                                            o7 = method10.invoke(o6, os11);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        Object[] os12 = ReflectUtil.callArgs(ticket);
                                        Method method11 = ReflectUtil.method(6793205690305816841L, l);
                                        try {
                                            // The ticket is handed to an object reached from a
                                            // field of this before the break leaves the try, so a
                                            // failure here goes to the catch clauses and the
                                            // ticket is not returned.
                                            method11.invoke(o7, os12);
                                            break l1;
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                    }
                                    try {
                                        if (false) {
                                            throw (TicketDeniedException) null;
                                        }
                                        response1 = response;
                                        os3 = states;
                                        if (i1 < 0) {
                                            break l3;
                                        }
                                        if (os3 == null) {
                                            break l4;
                                        }
                                        // For codes other than success, a second static code
                                        // decides between confirmation and denial; any other code
                                        // throws TicketDeniedException with the response message.
                                        responseCode = response1.getResponseCode();
                                        code = (ResponseCode) ReflectUtil.field(6776247993562291569L, l).get(null);
                                    } catch (TicketDeniedException wd) {
                                        throw unwrap(wd);
                                    }
                                }
                                if (responseCode != code) {
                                    break l2;
                                }
                                response1 = response;
                            }
                            os3 = ReflectUtil.noArgs();
                        }
                        Method method3 = ReflectUtil.method(6373918560419270305L, l);
                        ObtainTicketResponse response2 = response1;
                        Object[] os4 = os3;
                        String s1;
                        try {
                            s1 = (String) method3.invoke(response2, os4);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        String s2 = s1;
                        Object[] os5 = ReflectUtil.noArgs();
                        Method method4 = ReflectUtil.method(6373980018870742801L, l);
                        String s3;
                        try {
                            s3 = (String) method4.invoke(response, os5);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        String s4 = s3;
                        Object[] os6 = ReflectUtil.noArgs();
                        Method method5 = ReflectUtil.method(6374573883347805397L, l);
                        String s5;
                        try {
                            s5 = (String) method5.invoke(response, os6);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        String s6;
                        l7: {
                            Application2[] states1;
                            TicketDeniedException wd;
                            l8: {
                                try {
                                    if (false) {
                                        throw (TicketDeniedException) null;
                                    }
                                    // Three strings read from the response must all be present for
                                    // confirmation: a null in s2 or s4 or s5 (where reached) ends
                                    // in denial instead.
                                    s6 = s2;
                                    states1 = states;
                                    if (i < 0) {
                                        break l8;
                                    }
                                    if (states1 != null) {
                                        if (s6 == null) {
                                            break l2;
                                        }
                                        s6 = s4;
                                    }
                                } catch (TicketDeniedException wd1) {
                                    throw unwrap(wd1);
                                }
                                try {
                                    if (false) {
                                        throw (TicketDeniedException) null;
                                    }
                                    if (i <= 0) {
                                        break l7;
                                    }
                                    states1 = states;
                                } catch (TicketDeniedException wd1) {
                                    wd = wd1;
                                    throw unwrap(wd);
                                }
                            }
                            try {
                                if (false) {
                                    throw (TicketDeniedException) null;
                                }
                                if (states1 == null) {
                                    break l7;
                                }
                                if (s6 == null) {
                                    break l2;
                                }
                                s6 = s5;
                                break l7;
                            } catch (TicketDeniedException wd1) {
                                wd = wd1;
                            }
                            throw unwrap(wd);
                        }
                        try {
                            if (false) {
                                throw (TicketDeniedException) null;
                            }
                            if (s6 != null) {
                                // The confirmation exception receives its strings in the order s2,
                                // s5, s4 followed by the reply flag; the handler below reads them
                                // back by key, so this order and those keys must stay matched.
                                throw new TicketConfirmationException(response.getMessage(), s2, s5, s4, equals);
                            }
                        } catch (TicketDeniedException wd) {
                            throw unwrap(wd);
                        }
                    }
                    // Denial is thrown inside the try, so the TicketDeniedException clause below
                    // catches it and throws a fresh one with the same message but without this
                    // stack trace.
                    throw new TicketDeniedException(response.getMessage());
                } catch (TicketDeniedException wd) {
                    throw new TicketDeniedException(wd.getMessage());
                } catch (TicketConfirmationException wz) {
                    Object o = ReflectUtil.field(6796269747532724531L, l).get(this);
                    Object[] os = ReflectUtil.callArgs(l2);
                    Method method = ReflectUtil.method(6770164990623239535L, l);
                    Object o1;
                    try {
                        o1 = method.invoke(o, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] os1 = ReflectUtil.callArgs((byte) i11, i12, i13);
                    Method method1 = ReflectUtil.method(6797532710291458954L, l);
                    Object o2;
                    try {
                        o2 = method1.invoke(wz, os1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] os2 = ReflectUtil.callArgs(l8);
                    Method method2 = ReflectUtil.method(6374662991104696085L, l);
                    Object o3;
                    try {
                        o3 = method2.invoke(wz, os2);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] os3 = ReflectUtil.callArgs(l9);
                    Method method3 = ReflectUtil.method(6374732566597839436L, l);
                    Object o4;
                    try {
                        o4 = method3.invoke(wz, os3);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object o5 = ReflectUtil.field(6755102045520839938L, l).get(null);
                    Object[] os4 = ReflectUtil.noArgs();
                    Method method4 = ReflectUtil.method(6825056362485421515L, l);
                    Object o6;
                    try {
                        o6 = method4.invoke(null, os4);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    // The confirmation request gets s, three values read from the exception, true,
                    // two nulls, the caller's consumer, l10, a static field value and a static
                    // no-argument result, in that order, and returns a ConfirmationResult.
                    Object[] os5 = ReflectUtil.callArgs(s, o2, o3, o4, true, null, null, consumer, l10, o5, o6);
                    Method method5 = ReflectUtil.method(6876150168718514679L, l);
                    ConfirmationResult result;
                    try {
                        result = (ConfirmationResult) method5.invoke(o1, os5);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    String s1;
                    String s2;
                    l9: {
                        ConfirmationResult result2;
                        Object[] os6;
                        l10: {
                            l11: {
                                l12: {
                                    try {
                                        result2 = result;
                                        os6 = states;
                                        if (i1 <= 0) {
                                            break l10;
                                        }
                                        if (os6 == null) {
                                            break l11;
                                        }
                                        Object[] os7 = ReflectUtil.noArgs();
                                        Method method6 = ReflectUtil.method(6716091328062140062L, l);
                                        ConfirmationResult result3 = result2;
                                        boolean booleanValue;
                                        try {
                                            // With a positive i1 and a non-null states snapshot, a
                                            // true flag from the result leads to a String read
                                            // through a nested object; if that string is non-null,
                                            // obtaining fails with it as the message.
                                            booleanValue = (Boolean) method6.invoke(result3, os7);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        if (!booleanValue) {
                                            break l12;
                                        }
                                    } catch (TicketDeniedException wd) {
                                        throw unwrap(wd);
                                    }
                                    Object[] os7 = ReflectUtil.callArgs((byte) i14, i15, i16);
                                    Method method6 = ReflectUtil.method(6716777196830883147L, l);
                                    Object o7;
                                    try {
                                        o7 = method6.invoke(result, os7);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                    Object[] os8 = ReflectUtil.noArgs();
                                    Method method7 = ReflectUtil.method(6779882919299547214L, l);
                                    try {
                                        s1 = (String) method7.invoke(o7, os8);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                    TicketDeniedException wd;
                                    try {
                                        if (false) {
                                            throw (TicketDeniedException) null;
                                        }
                                        s2 = s1;
                                        if (i < 0 || states == null) {
                                            break l9;
                                        }
                                        if (s2 == null) {
                                            break l12;
                                        }
                                    } catch (TicketDeniedException wd1) {
                                        try {
                                            throw unwrap(wd1);
                                        } catch (TicketDeniedException wd2) {
                                            wd = wd2;
                                            throw unwrap(wd);
                                        }
                                    }
                                    try {
                                        if (false) {
                                            throw (TicketDeniedException) null;
                                        }
                                        throw new TicketObtainException(s1);
                                    } catch (TicketDeniedException wd1) {
                                        wd = wd1;
                                    }
                                    throw unwrap(wd);
                                }
                                result2 = result;
                            }
                            os6 = ReflectUtil.callArgs(l12);
                        }
                        Method method6 = ReflectUtil.method(6374801511799415002L, l);
                        ConfirmationResult result3 = result2;
                        Object[] os7 = os6;
                        try {
                            // Otherwise a String read from the result with l12 decides the
                            // outcome: non-null starts another confirmation round carrying it,
                            // null fails with the original confirmation message.
                            s1 = (String) method6.invoke(result3, os7);
                            s2 = s1;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    }
                    try {
                        if (s2 != null) {
                            String message = wz.getMessage();
                            String s3 = s1;
                            Object[] os6 = ReflectUtil.callArgs(l9);
                            Method method6 = ReflectUtil.method(6374732566597839436L, l);
                            String s4;
                            try {
                                s4 = (String) method6.invoke(wz, os6);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            Object[] os7 = ReflectUtil.callArgs(l8);
                            Method method7 = ReflectUtil.method(6374662991104696085L, l);
                            String s5;
                            try {
                                s5 = (String) method7.invoke(wz, os7);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            Object[] os8 = ReflectUtil.callArgs(l13);
                            Method method8 = ReflectUtil.method(6797605725497248732L, l);
                            boolean booleanValue;
                            try {
                                booleanValue = (Boolean) method8.invoke(wz, os8);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            // The new confirmation exception combines the original message, the
                            // result string, two strings read again from the original exception
                            // and its boolean, so the caller receives both rounds' data in one
                            // exception.
                            throw new TicketConfirmationException(message, s3, s4, s5, booleanValue);
                        }
                    } catch (TicketDeniedException wd) {
                        throw unwrap(wd);
                    }
                    throw new TicketObtainException(wz.getMessage());
                } catch (TicketServiceException serviceEx) {
                    // TicketServiceException becomes TicketObtainException whose message is a
                    // String read from the service exception by a no-argument call.
                    Object[] os = ReflectUtil.noArgs();
                    Method method = ReflectUtil.method(6374306851135671553L, l);
                    String s1;
                    try {
                        s1 = (String) method.invoke(serviceEx, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    throw new TicketObtainException(s1);
                } catch (ConnectionException connectEx) {
                    int i17 = -1356443430 - -(char) -2369;
                    Object o = ReflectUtil.field(6796269747532724531L, l).get(this);
                    Object[] os = ReflectUtil.callArgs(l14);
                    Method method = ReflectUtil.method(6760665983925159985L, l);
                    ConnectionSettings settings;
                    try {
                        settings = (ConnectionSettings) method.invoke(o, os);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                    ConnectionSettings settings2 = settings;
                    // The decoded string is not used; the call only fills that slot of
                    // decodedStrings as a side effect.
                    decodeString(i17, -1356312360 + -(char) -3197, (int) l);
                    String s2;
                    l13: {
                        ConnectionSettings settings3;
                        Object o1;
                        l14: {
                            try {
                                if (false) {
                                    throw (TicketDeniedException) null;
                                }
                                settings3 = settings2;
                                o1 = states;
                                if (i1 <= 0) {
                                    break l14;
                                }
                                // With a positive i1 and a non-null states snapshot, missing
                                // settings give a null string directly; otherwise the settings
                                // receive a host-derived value, l16 and whether the host field
                                // holds a DefaultHost.
                                if (o1 != null) {
                                    if (settings3 == null) {
                                        s2 = null;
                                        break l13;
                                    }
                                    settings3 = settings2;
                                }
                            } catch (TicketDeniedException wd) {
                                throw unwrap(wd);
                            }
                            Object o2 = ReflectUtil.field(6795437684559446186L, l).get(this);
                            Object[] os1 = ReflectUtil.callArgs(l15);
                            Method method1 = ReflectUtil.method(6756773077649804044L, l);
                            try {
                                o1 = method1.invoke(o2, os1);
                            } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                            }
                        }
                        Object[] os1 = ReflectUtil.callArgs(o1, l16,
                                ReflectUtil.field(6795437684559446186L, l).get(this) instanceof DefaultHost);
                        Method method1 = ReflectUtil.method(6795670874203045257L, l);
                        ConnectionSettings settings4 = settings3;
                        try {
                            s2 = (String) method1.invoke(settings4, os1);
                        } catch (InvocationTargetException e5) {
                            throw e5.getTargetException();
                        }
                    }
                    String s3 = s2;
                    String s4;
                    l15: {
                        try {
                            if (false) {
                                throw (TicketDeniedException) null;
                            }
                            if (s3 == null) {
                                s4 = decodeString(-1356443430 - -(char) -2370, 1356312360 + (char) -435, (int) l);
                                break l15;
                            }
                        } catch (TicketDeniedException wd) {
                            throw unwrap(wd);
                        }
                        Object[] os1 = ReflectUtil.callArgs(s3 + decodeString(-1356443430 - -(char) -2371, 1356312360 + (char) -6139, (int) l),
                                l17, decodeString(-1356443430 - -(char) -2372, 1356312360 + (char) -1600, (int) l));
                        Method method1 = ReflectUtil.method(6374209327793563758L, l);
                        String s5;
                        try {
                            s5 = (String) method1.invoke(null, os1);
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                        s4 = decodeString(-1356443430 - -(char) -2373, -1356312360 + -(char) -8427, (int) l) + s5
                                + decodeString(-1356443430 - -(char) -2374, 1356443430 - (char) -378, (int) l);
                    }
                    throw new TicketObtainException(s4);
                } catch (ServerException m) {
                    // ServerException becomes ServerCommunicationException carrying the original
                    // message when there is one, or the no-argument form when the message is null.
                    String message = m.getMessage();
                    ServerCommunicationException error;
                    l16: {
                        try {
                            if (false) {
                                throw (TicketDeniedException) null;
                            }
                            if (message != null) {
                                error = new ServerCommunicationException(message);
                                break l16;
                            }
                        } catch (TicketDeniedException wd) {
                            throw unwrap(wd);
                        }
                        error = new ServerCommunicationException();
                    }
                    throw error;
                } catch (IOException e1) {
                    // The platform-specific hint comes from IdeUiService before the message is
                    // built and goes in as the exception's second argument; the I/O exception
                    // stays attached through initCause.
                    String macOsNetworkSolutionMessage = IdeUiService.getInstance()
                            .getMacOsNetworkSolutionMessage(e1, false);
                    String s1;
                    l17: {
                        try {
                            if (false) {
                                throw (TicketDeniedException) null;
                            }
                            // For UnknownHostException the message is decoded text plus the
                            // exception message; any other IOException uses its toString().
                            if (e1 instanceof UnknownHostException) {
                                String message = e1.getMessage();
                                s1 = decodeString(-1356443430 - -(char) -2375, 1356312360 + (char) -7120, (int) l) + message;
                                break l17;
                            }
                        } catch (TicketDeniedException wd) {
                            throw unwrap(wd);
                        }
                        s1 = e1.toString();
                    }
                    // The cast is needed because initCause is declared to return Throwable.
                    throw (TicketObtainException) new TicketObtainException(decodeString(-1356443430 - -(char) -2376, -1356443430 - -(char) -13572, (int) l) + s
                            + decodeString(-1356443430 - -(char) -2377, -1356443430 - -(char) -7054, (int) l) + s1,
                            macOsNetworkSolutionMessage).initCause(e1);
                } catch (Throwable e1) {
                    // Any other Throwable becomes TicketObtainException whose message includes s
                    // and the original message, with the exception class name as second argument.
                    String message = e1.getMessage();
                    throw new TicketObtainException(decodeString(-1356443430 - -(char) -2378, 1356312360 + (char) -9380, (int) l) + s
                            + decodeString(-1356443430 - -(char) -2366, -1356443430 - -(char) -15793, (int) l) + message,
                            e1.getClass().getName());
                }
            }
            // Only the success path reaches here with a ticket; formatError(7) throws instead of
            // returning a null ticket when i1 is positive.
            if (i1 > 0 && ticket == null) {
                Object[] os = ReflectUtil.callArgs(7);
                Method method = ReflectUtil.method(6373610551936759098L, l);
                try {
                    method.invoke(null, os);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            }
            return ticket;
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Builds a validator that answers false for a null response, for the response code read from a
     * static field, and when a string read from the response is null; it answers true only when
     * every check passes and the last string read is non-null. The exception argument is ignored.
     */
    private static <R extends AbstractFloatingResponse> ResponseValidator<R> createResponseValidator() {
        return (response, e1) -> {
            try {
                long l = 29075891552376L;
                Application2[] states = ConfigHolder.state();
                AbstractFloatingResponse response1;
                try {
                    response1 = response;
                    if (states != null) {
                        // With a non-null states snapshot a null response returns false at once,
                        // so the accessor calls below are not made on it.
                        if (response1 == null) {
                            return false;
                        }
                        response1 = response;
                    }
                } catch (IllegalArgumentException e2) {
                    throw unwrap(e2);
                }
                l1: {
                    IllegalArgumentException e2;
                    try {
                        if (states == null) {
                            break l1;
                        }
                        // The code read from this static field marks a response as invalid
                        // regardless of its contents.
                        if (response1.getResponseCode() == (ResponseCode) ReflectUtil.field(116927208040582256L, l).get(null)) {
                            return false;
                        }
                    } catch (IllegalArgumentException e3) {
                        try {
                            throw unwrap(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            throw unwrap(e2);
                        }
                    }
                    try {
                        response1 = response;
                        break l1;
                    } catch (IllegalArgumentException e3) {
                        e2 = e3;
                    }
                    throw unwrap(e2);
                }
                String s;
                l2: {
                    IllegalArgumentException e2;
                    try {
                        Object[] os = ReflectUtil.noArgs();
                        Method method = ReflectUtil.method(307845592323199632L, l);
                        AbstractFloatingResponse response2 = response1;
                        try {
                            // The first string is read from response1, which equals response; a
                            // null returns false when states is non-null.
                            s = (String) method.invoke(response2, os);
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                        if (states == null) {
                            break l2;
                        }
                        if (s == null) {
                            return false;
                        }
                    } catch (IllegalArgumentException e3) {
                        try {
                            throw unwrap(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            throw unwrap(e2);
                        }
                    }
                    try {
                        Object[] os = ReflectUtil.noArgs();
                        Method method = ReflectUtil.method(307924587963560736L, l);
                        try {
                            // A second string read with a different accessor replaces s; a null
                            // returns false, so two separate values have to be present.
                            s = (String) method.invoke(response, os);
                            break l2;
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                    } catch (IllegalArgumentException e3) {
                        e2 = e3;
                    }
                    throw unwrap(e2);
                }
                l3: {
                    IllegalArgumentException e2;
                    try {
                        if (states == null) {
                            break l3;
                        }
                        if (s == null) {
                            return false;
                        }
                    } catch (IllegalArgumentException e3) {
                        try {
                            throw unwrap(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            throw unwrap(e2);
                        }
                    }
                    try {
                        Object[] os = ReflectUtil.noArgs();
                        Method method = ReflectUtil.method(307955520977434852L, l);
                        try {
                            // The third accessor decides the result: a non-null value returns
                            // true; with a null states snapshot the earlier null checks are
                            // skipped and only this last value counts.
                            s = (String) method.invoke(response, os);
                            break l3;
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                    } catch (IllegalArgumentException e3) {
                        e2 = e3;
                    }
                    throw unwrap(e2);
                }
                try {
                    if (s != null) {
                        return true;
                    }
                    return false;
                } catch (IllegalArgumentException e2) {
                    throw unwrap(e2);
                }
            } catch (Throwable ex) {
                throw rethrow(ex);
            }
        };
    }

    private static void formatError(int i) {
        try {
            long l = 31706003579496L;
            Application2[] states = ConfigHolder.state();
            String s;
            l1: {
                try {
                    // The template depends only on whether i is in 1 to 7; each template is
                    // decoded once and cached by decodeString.
                    switch (i) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            break;
                        default:
                            s = decodeString(554950380 + (char) -9534, -555081450 - -(char) -1073, (int) l);
                            break l1;
                    }
                } catch (IllegalArgumentException e1) {
                    throw unwrap(e1);
                }
                s = decodeString(554950380 + (char) -9533, 554950380 + (char) -20409, (int) l);
            }
            int i1;
            l3: {
                IllegalArgumentException e1;
                try {
                    i1 = i;
                    if (states == null) {
                        break l3;
                    }
                    // The argument count is 2 for 1 to 7 and 3 otherwise, matching the number of
                    // entries filled below.
                    switch (i1) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            i1 = 2;
                            break l3;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException e2) {
                    try {
                        throw unwrap(e2);
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        throw unwrap(e1);
                    }
                }
                try {
                    i1 = 3;
                    break l3;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                }
                throw unwrap(e1);
            }
            Object[] os;
            l5: {
                IllegalArgumentException e1;
                l6: {
                    IllegalArgumentException e2;
                    l7: {
                        try {
                            os = new Object[i1];
                            if (states == null) {
                                break l5;
                            }
                            switch (i) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                    break l6;
                                default:
                                    break;
                            }
                        } catch (IllegalArgumentException e3) {
                            try {
                                throw unwrap(e3);
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                break l7;
                            }
                        }
                        try {
                            try {
                                // Values 1 to 7 share the first argument; other values use a
                                // different first argument.
                                os[0] = decodeString(554950380 + (char) -9536, 554950380 + (char) -9329, (int) l);
                                if (states == null) {
                                    break l6;
                                }
                                break l5;
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                            }
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw unwrap(e1);
                        }
                    }
                    try {
                        throw unwrap(e2);
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        throw unwrap(e1);
                    }
                }
                try {
                    os[0] = decodeString(554950380 + (char) -9535, -555081450 - -(char) -6996, (int) l);
                    break l5;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                }
                throw unwrap(e1);
            }
            l9: {
                IllegalArgumentException e1;
                l10: {
                    IllegalArgumentException e2;
                    l11: {
                        try {
                            // The second argument separates 7 from 1 to 6, so the error from
                            // obtain's guard differs from those of prolong's guards; any other
                            // value gets a third variant.
                            switch (i) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                    break;
                                case 7:
                                    break l10;
                                default:
                                    os[1] = decodeString(554950380 + (char) -9538, 554950380 + (char) -7629, (int) l);
                                    if (states == null) {
                                        break;
                                    }
                                    break l9;
                            }
                        } catch (IllegalArgumentException e3) {
                            try {
                                throw unwrap(e3);
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                break l11;
                            }
                        }
                        try {
                            try {
                                os[1] = decodeString(554950380 + (char) -9537, -555081450 - -(char) -3914, (int) l);
                                if (states == null) {
                                    break l10;
                                }
                                break l9;
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                            }
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw unwrap(e1);
                        }
                    }
                    try {
                        throw unwrap(e2);
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        throw unwrap(e1);
                    }
                }
                try {
                    os[1] = decodeString(554950380 + (char) -9540, 554950380 + (char) -14107, (int) l);
                    break l9;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                }
                throw unwrap(e1);
            }
            try {
                switch (i) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        break;
                    default:
                        // The third slot is filled only for values outside 1 to 7, matching the
                        // three-slot array made for that case.
                        os[2] = decodeString(554950380 + (char) -9539, 554950380 + (char) -21860, (int) l);
                        break;
                }
            } catch (IllegalArgumentException e1) {
                try {
                    throw unwrap(e1);
                } catch (IllegalArgumentException e2) {
                    throw unwrap(e2);
                }
            }
            RuntimeException e1;
            l14: {
                String s1;
                try {
                    // String.format fills the template from os; the exception type follows the
                    // same split, IllegalStateException for 1 to 7 and IllegalArgumentException
                    // otherwise.
                    s1 = String.format(s, os);
                    switch (i) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            break;
                        default:
                            e1 = new IllegalArgumentException(s1);
                            break l14;
                    }
                } catch (IllegalArgumentException e2) {
                    throw unwrap(e2);
                }
                e1 = new IllegalStateException(s1);
            }
            throw e1;
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Returns its argument unchanged, so each throw unwrap(e) rethrows the same exception object
     * with its original stack trace.
     */
    private static Throwable unwrap(Throwable ex0) {
        return ex0;
    }

    // decrypts an entry of the string table once and caches it
    private static String decodeString(int i, int i1, int i2) {
        // The slot is masked to 16 bits and used directly, so callers must pass values that
        // combine to a slot below 24; for example, when the low 16 bits of i ^ i2 are 0x1BD7 the
        // slot is 1.
        int i3 = (i ^ i2 ^ 0x1bd6) & 0xffff;
        if (decodedStrings[i3] == null) {
            char[] cs = encodedStrings[i3].toCharArray();
            int i4;
            // The low byte of the entry's first character picks one of 256 key bytes from this
            // lookup; an empty entry would fail at cs[0] here.
            switch (cs[0] & 0xff) {
                case 0:
                    i4 = 172;
                    break;
                case 1:
                    i4 = 189;
                    break;
                case 2:
                    i4 = 253;
                    break;
                case 3:
                    i4 = 75;
                    break;
                case 4:
                    i4 = 220;
                    break;
                case 5:
                    i4 = 12;
                    break;
                case 6:
                    i4 = 169;
                    break;
                case 7:
                    i4 = 115;
                    break;
                case 8:
                    i4 = 62;
                    break;
                case 9:
                    i4 = 79;
                    break;
                case 10:
                    i4 = 207;
                    break;
                case 11:
                    i4 = 41;
                    break;
                case 12:
                    i4 = 45;
                    break;
                case 13:
                    i4 = 166;
                    break;
                case 14:
                    i4 = 153;
                    break;
                case 15:
                    i4 = 46;
                    break;
                case 16:
                    i4 = 140;
                    break;
                case 17:
                    i4 = 213;
                    break;
                case 18:
                    i4 = 156;
                    break;
                case 19:
                    i4 = 255;
                    break;
                case 20:
                    i4 = 127;
                    break;
                case 21:
                    i4 = 152;
                    break;
                case 22:
                    i4 = 24;
                    break;
                case 23:
                    i4 = 109;
                    break;
                case 24:
                    i4 = 216;
                    break;
                case 25:
                    i4 = 17;
                    break;
                case 26:
                    i4 = 250;
                    break;
                case 27:
                    i4 = 16;
                    break;
                case 28:
                    i4 = 195;
                    break;
                case 29:
                    i4 = 84;
                    break;
                case 30:
                    i4 = 144;
                    break;
                case 31:
                    i4 = 90;
                    break;
                case 32:
                    i4 = 94;
                    break;
                case 33:
                    i4 = 81;
                    break;
                case 34:
                    i4 = 3;
                    break;
                case 35:
                    i4 = 247;
                    break;
                case 36:
                    i4 = 91;
                    break;
                case 37:
                    i4 = 217;
                    break;
                case 38:
                    i4 = 73;
                    break;
                case 39:
                    i4 = 18;
                    break;
                case 40:
                    i4 = 39;
                    break;
                case 41:
                    i4 = 6;
                    break;
                case 42:
                    i4 = 128;
                    break;
                case 43:
                    i4 = 118;
                    break;
                case 44:
                    i4 = 11;
                    break;
                case 45:
                    i4 = 150;
                    break;
                case 46:
                    i4 = 177;
                    break;
                case 47:
                    i4 = 163;
                    break;
                case 48:
                    i4 = 202;
                    break;
                case 49:
                    i4 = 33;
                    break;
                case 50:
                    i4 = 86;
                    break;
                case 51:
                    i4 = 155;
                    break;
                case 52:
                    i4 = 241;
                    break;
                case 53:
                    i4 = 151;
                    break;
                case 54:
                    i4 = 38;
                    break;
                case 55:
                    i4 = 101;
                    break;
                case 56:
                    i4 = 181;
                    break;
                case 57:
                    i4 = 117;
                    break;
                case 58:
                    i4 = 93;
                    break;
                case 59:
                    i4 = 52;
                    break;
                case 60:
                    i4 = 199;
                    break;
                case 61:
                    i4 = 35;
                    break;
                case 62:
                    i4 = 232;
                    break;
                case 63:
                    i4 = 133;
                    break;
                case 64:
                    i4 = 69;
                    break;
                case 65:
                    i4 = 114;
                    break;
                case 66:
                    i4 = 251;
                    break;
                case 67:
                    i4 = 99;
                    break;
                case 68:
                    i4 = 154;
                    break;
                case 69:
                    i4 = 15;
                    break;
                case 70:
                    i4 = 159;
                    break;
                case 71:
                    i4 = 227;
                    break;
                case 72:
                    i4 = 149;
                    break;
                case 73:
                    i4 = 158;
                    break;
                case 74:
                    i4 = 67;
                    break;
                case 75:
                    i4 = 145;
                    break;
                case 76:
                    i4 = 19;
                    break;
                case 77:
                    i4 = 98;
                    break;
                case 78:
                    i4 = 74;
                    break;
                case 79:
                    i4 = 184;
                    break;
                case 80:
                    i4 = 210;
                    break;
                case 81:
                    i4 = 37;
                    break;
                case 82:
                    i4 = 143;
                    break;
                case 83:
                    i4 = 212;
                    break;
                case 84:
                    i4 = 119;
                    break;
                case 85:
                    i4 = 224;
                    break;
                case 86:
                    i4 = 48;
                    break;
                case 87:
                    i4 = 222;
                    break;
                case 88:
                    i4 = 54;
                    break;
                case 89:
                    i4 = 27;
                    break;
                case 90:
                    i4 = 23;
                    break;
                case 91:
                    i4 = 44;
                    break;
                case 92:
                    i4 = 226;
                    break;
                case 93:
                    i4 = 47;
                    break;
                case 94:
                    i4 = 53;
                    break;
                case 95:
                    i4 = 88;
                    break;
                case 96:
                    i4 = 229;
                    break;
                case 97:
                    i4 = 110;
                    break;
                case 98:
                    i4 = 157;
                    break;
                case 99:
                    i4 = 14;
                    break;
                case 100:
                    i4 = 111;
                    break;
                case 101:
                    i4 = 209;
                    break;
                case 102:
                    i4 = 138;
                    break;
                case 103:
                    i4 = 125;
                    break;
                case 104:
                    i4 = 180;
                    break;
                case 105:
                    i4 = 139;
                    break;
                case 106:
                    i4 = 196;
                    break;
                case 107:
                    i4 = 43;
                    break;
                case 108:
                    i4 = 66;
                    break;
                case 109:
                    i4 = 176;
                    break;
                case 110:
                    i4 = 132;
                    break;
                case 111:
                    i4 = 198;
                    break;
                case 112:
                    i4 = 25;
                    break;
                case 113:
                    i4 = 215;
                    break;
                case 114:
                    i4 = 168;
                    break;
                case 115:
                    i4 = 20;
                    break;
                case 116:
                    i4 = 13;
                    break;
                case 117:
                    i4 = 49;
                    break;
                case 118:
                    i4 = 248;
                    break;
                case 119:
                    i4 = 231;
                    break;
                case 120:
                    i4 = 178;
                    break;
                case 121:
                    i4 = 28;
                    break;
                case 122:
                    i4 = 9;
                    break;
                case 123:
                    i4 = 197;
                    break;
                case 124:
                    i4 = 121;
                    break;
                case 125:
                    i4 = 252;
                    break;
                case 126:
                    i4 = 71;
                    break;
                case 127:
                    i4 = 29;
                    break;
                case 128:
                    i4 = 4;
                    break;
                case 129:
                    i4 = 193;
                    break;
                case 130:
                    i4 = 240;
                    break;
                case 131:
                    i4 = 58;
                    break;
                case 132:
                    i4 = 242;
                    break;
                case 133:
                    i4 = 170;
                    break;
                case 134:
                    i4 = 107;
                    break;
                case 135:
                    i4 = 120;
                    break;
                case 136:
                    i4 = 21;
                    break;
                case 137:
                    i4 = 201;
                    break;
                case 138:
                    i4 = 10;
                    break;
                case 139:
                    i4 = 173;
                    break;
                case 140:
                    i4 = 246;
                    break;
                case 141:
                    i4 = 194;
                    break;
                case 142:
                    i4 = 72;
                    break;
                case 143:
                    i4 = 205;
                    break;
                case 144:
                    i4 = 204;
                    break;
                case 145:
                    i4 = 83;
                    break;
                case 146:
                    i4 = 50;
                    break;
                case 147:
                    i4 = 164;
                    break;
                case 148:
                    i4 = 36;
                    break;
                case 149:
                    i4 = 160;
                    break;
                case 150:
                    i4 = 103;
                    break;
                case 151:
                    i4 = 221;
                    break;
                case 152:
                    i4 = 137;
                    break;
                case 153:
                    i4 = 148;
                    break;
                case 154:
                    i4 = 106;
                    break;
                case 155:
                    i4 = 57;
                    break;
                case 156:
                    i4 = 89;
                    break;
                case 157:
                    i4 = 124;
                    break;
                case 158:
                    i4 = 147;
                    break;
                case 159:
                    i4 = 26;
                    break;
                case 160:
                    i4 = 234;
                    break;
                case 161:
                    i4 = 122;
                    break;
                case 162:
                    i4 = 2;
                    break;
                case 163:
                    i4 = 141;
                    break;
                case 164:
                    i4 = 233;
                    break;
                case 165:
                    i4 = 134;
                    break;
                case 166:
                    i4 = 70;
                    break;
                case 167:
                    i4 = 30;
                    break;
                case 168:
                    i4 = 167;
                    break;
                case 169:
                    i4 = 237;
                    break;
                case 170:
                    i4 = 113;
                    break;
                case 171:
                    i4 = 223;
                    break;
                case 172:
                    i4 = 51;
                    break;
                case 173:
                    i4 = 230;
                    break;
                case 174:
                    i4 = 131;
                    break;
                case 175:
                    i4 = 112;
                    break;
                case 176:
                    i4 = 92;
                    break;
                case 177:
                    i4 = 7;
                    break;
                case 178:
                    i4 = 190;
                    break;
                case 179:
                    i4 = 218;
                    break;
                case 180:
                    i4 = 61;
                    break;
                case 181:
                    i4 = 77;
                    break;
                case 182:
                    i4 = 32;
                    break;
                case 183:
                    i4 = 85;
                    break;
                case 184:
                    i4 = 175;
                    break;
                case 185:
                    i4 = 96;
                    break;
                case 186:
                    i4 = 136;
                    break;
                case 187:
                    i4 = 236;
                    break;
                case 188:
                    i4 = 60;
                    break;
                case 189:
                    i4 = 22;
                    break;
                case 190:
                    i4 = 206;
                    break;
                case 191:
                    i4 = 200;
                    break;
                case 192:
                    i4 = 187;
                    break;
                case 193:
                    i4 = 55;
                    break;
                case 194:
                    i4 = 245;
                    break;
                case 195:
                    i4 = 31;
                    break;
                case 196:
                    i4 = 8;
                    break;
                case 197:
                    i4 = 40;
                    break;
                case 198:
                    i4 = 214;
                    break;
                case 199:
                    i4 = 161;
                    break;
                case 200:
                    i4 = 219;
                    break;
                case 201:
                    i4 = 0;
                    break;
                case 202:
                    i4 = 104;
                    break;
                case 203:
                    i4 = 174;
                    break;
                case 204:
                    i4 = 76;
                    break;
                case 205:
                    i4 = 185;
                    break;
                case 206:
                    i4 = 63;
                    break;
                case 207:
                    i4 = 183;
                    break;
                case 208:
                    i4 = 254;
                    break;
                case 209:
                    i4 = 162;
                    break;
                case 210:
                    i4 = 82;
                    break;
                case 211:
                    i4 = 1;
                    break;
                case 212:
                    i4 = 171;
                    break;
                case 213:
                    i4 = 211;
                    break;
                case 214:
                    i4 = 116;
                    break;
                case 215:
                    i4 = 225;
                    break;
                case 216:
                    i4 = 87;
                    break;
                case 217:
                    i4 = 135;
                    break;
                case 218:
                    i4 = 56;
                    break;
                case 219:
                    i4 = 208;
                    break;
                case 220:
                    i4 = 95;
                    break;
                case 221:
                    i4 = 142;
                    break;
                case 222:
                    i4 = 182;
                    break;
                case 223:
                    i4 = 68;
                    break;
                case 224:
                    i4 = 249;
                    break;
                case 225:
                    i4 = 192;
                    break;
                case 226:
                    i4 = 78;
                    break;
                case 227:
                    i4 = 108;
                    break;
                case 228:
                    i4 = 188;
                    break;
                case 229:
                    i4 = 244;
                    break;
                case 230:
                    i4 = 191;
                    break;
                case 231:
                    i4 = 102;
                    break;
                case 232:
                    i4 = 126;
                    break;
                case 233:
                    i4 = 129;
                    break;
                case 234:
                    i4 = 228;
                    break;
                case 235:
                    i4 = 34;
                    break;
                case 236:
                    i4 = 235;
                    break;
                case 237:
                    i4 = 243;
                    break;
                case 238:
                    i4 = 5;
                    break;
                case 239:
                    i4 = 146;
                    break;
                case 240:
                    i4 = 203;
                    break;
                case 241:
                    i4 = 100;
                    break;
                case 242:
                    i4 = 123;
                    break;
                case 243:
                    i4 = 239;
                    break;
                case 244:
                    i4 = 65;
                    break;
                case 245:
                    i4 = 42;
                    break;
                case 246:
                    i4 = 165;
                    break;
                case 247:
                    i4 = 97;
                    break;
                case 248:
                    i4 = 179;
                    break;
                case 249:
                    i4 = 105;
                    break;
                case 250:
                    i4 = 186;
                    break;
                case 251:
                    i4 = 238;
                    break;
                case 252:
                    i4 = 130;
                    break;
                case 253:
                    i4 = 59;
                    break;
                case 254:
                    i4 = 80;
                    break;
                default:
                    i4 = 64;
                    break;
            }
            int i5 = i4;
            int i6;
            // The starting key for even positions is the low byte of i1 ^ i2 minus the key byte,
            // kept in 0 to 255; for example a low byte of 0x34 with a key byte of 0x50 gives -28,
            // corrected to 228.
            int i7 = ((i6 = i1 ^ i2) & 0xff) - i5;
            if (i7 < 0) {
                i7 += 256;
            }
            // The key for odd positions comes the same way from the second byte of i1 ^ i2, so the
            // two interleaved streams start from different values.
            int i8 = ((i6 & 0xffff) >>> 8) - i5;
            if (i8 < 0) {
                i8 += 256;
            }
            // Even and odd positions use separate rolling keys, and every character, the first
            // included, is XORed with its stream's current key.
            for (int i9 = 0; i9 < cs.length; i9++) {
                int i10 = i9 % 2;
                int i11 = i9;
                char c1 = cs[i11];
                if (i10 == 0) {
                    cs[i11] = (char) (c1 ^ i7);
                    // Each key is rotated right by 3 bits within a byte and mixed with the
                    // character just unmasked; for example key 0x10 gives 0x202 after the shifts,
                    // XOR with 0x41 gives 0x243, and masking leaves 0x43.
                    i7 = ((i7 >>> 3 | i7 << 5) ^ cs[i9]) & 0xff;
                } else {
                    cs[i11] = (char) (c1 ^ i8);
                    i8 = ((i8 >>> 3 | i8 << 5) ^ cs[i9]) & 0xff;
                }
            }
            // The result is interned and cached, so later calls for the same slot return the same
            // String without unmasking again.
            decodedStrings[i3] = new String(cs).intern();
        }
        return decodedStrings[i3];
    }

    /**
     * The unchecked cast to T, which callers infer as RuntimeException, lets a checked Throwable
     * escape without being declared; the RuntimeException return type exists only so callers can
     * write throw rethrow(ex), and the method always throws.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
