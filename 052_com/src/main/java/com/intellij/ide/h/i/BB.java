package com.intellij.ide.h.i;

import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BB extends B7 {
    /**
     * Assigned once, at the end of the static initializer, as a decoded table entry joined with
     * the String returned by a reflective call; being static final, it is fixed for the life of
     * the class.
     */
    private static final String n;
    /**
     * Set in the constructor to the Q returned by a method invoked on this, whose arguments are a
     * P.q built from a String that v supplies plus the three parts split out of a value derived
     * from the constructor's long argument.
     */
    private final com.intellij.ide.h.Q a;
    /**
     * Copied from the constructor's consumer argument; its type takes a Project and a Boolean.
     */
    private final BiConsumer<? super Project, Boolean> I;
    /**
     * Copied from the constructor's l argument; its type takes a Project and a LicensingFacade.
     */
    private final BiConsumer<? super Project, ? super LicensingFacade> l;
    /**
     * Copied from the constructor's Future argument; its declared type yields a Project.
     */
    private final Future<? extends Project> t;
    /**
     * Copied from the constructor's v argument, which also goes, together with z, into the Bj
     * handed to super.
     */
    private final com.intellij.ide.h.V U;
    /**
     * On the path where B_.B() returns null, a null date argument is replaced by the current time,
     * so this field ends up non-null; on the other path the argument is stored as given.
     */
    private final Date x;
    /**
     * Copied from the constructor's int argument.
     */
    private final int G;
    /**
     * Copied from the constructor's z argument; the same String is also passed into the Bj given
     * to the superclass.
     */
    private final String z;
    /**
     * Holds the Collection returned by a static reflective call on the constructor's collection
     * argument, not the argument itself.
     */
    private final Collection<com.intellij.ide.h.P.P> H;
    /**
     * Copied from the constructor's m argument.
     */
    private final String m;
    /**
     * Copied from the constructor's s argument.
     */
    private final String Z;
    private volatile boolean S;
    @NotNull
    private File o;
    /**
     * Fourteen encoded strings produced by the static initializer; d(int, int, int) reads one by
     * index and never changes this array.
     */
    private static final String[] u;
    /**
     * Cache parallel to u with the same fourteen slots; a null slot means that index has not been
     * decoded yet, and d fills it on first request.
     */
    private static final String[] v;

    // Builds the encoded string table and the derived string n.
    static {
        // Any throwable raised here, checked or not, leaves through rethrow$ at the end; the JVM
        // then reports a failed class initialization, wrapping anything that is not an Error in
        // ExceptionInInitializerError.
        try {
            // l is passed with each constant to nh.c and nh.d below, while l1, derived from it by
            // XOR, is the argument given to nh.a for the call that supplies the tail of n.
            long l = 58221733226857L;
            long l1 = l ^ 0x159926405c64L;
            // Receives each decoded chunk in order; i counts the chunks stored so far, so a
            // fifteenth chunk would fail with ArrayIndexOutOfBoundsException.
            String[] ss = new String[14];
            int i = 0;
            String s = "";
            int length = ""
                    .length();
            // c is the length of the next chunk and i1 the index just before it; after each chunk,
            // the character at the following position is read as the next length, so the encoded
            // text alternates a length character with that many chunk characters.
            char c = '\u001a';
            int i1 = -1;
            l1: while (true) {
                int i2 = 92;
                i1++;
                // Takes the c characters after the length character; i1 is advanced by c once the
                // chunk has been stored.
                String s1 = s.substring(i1, i1 + c);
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
                    if (length1 <= 1) {
                        i9 = 0;
                    } else {
                        i9 = 1;
                    }
                    // Alternates between the end test (i9 != 0) and the XOR step below, one
                    // character per pass, until i6 reaches the chunk length; the finished char
                    // array is then interned.
                    while (true) {
                        if (i9 != 0) {
                            int i10 = i7;
                            char[] cs2 = cs1;
                            int i11 = i8;
                            i7 = i10;
                            // The chunk is complete once the running position i6 has reached the
                            // length i7.
                            if (i10 <= i6) {
                                String s2 = new String(cs1).intern();
                                int i12 = i7;
                                // i4 copies i3, which is -1 while the first encoded segment is
                                // read and 0 after the switch to the second segment, so the
                                // default branch handles first-segment chunks and case 0 handles
                                // second-segment ones.
                                switch (i4) {
                                    case 0:
                                        {
                                            ss[i++] = s2;
                                            // More characters remain in the second segment: read
                                            // the next chunk length and keep looping; otherwise
                                            // fall through to publish the table.
                                            if ((i1 += c) < length) {
                                                c = s.charAt(i1);
                                                break;
                                            }
                                            // Reached only when the second segment is used up, so
                                            // u is assigned with all chunks already in place, and
                                            // v gets one empty slot per entry.
                                            u = ss;
                                            v = new String[14];
                                            // The object read here through nh.c is the receiver of
                                            // the reflective call that produces the tail of n.
                                            Object o = nh.c(2930409707620791546L, l).get(null);
                                            Object[] os = nh.a(l1);
                                            Method method = nh.d(2946720195882550993L, l);
                                            String s3;
                                            try {
                                                // InvocationTargetException only wraps the callee's
                                                // own failure, so its target exception is thrown
                                                // instead, letting the real cause reach the outer
                                                // catch.
                                                s3 = (String) method.invoke(o, os);
                                            } catch (InvocationTargetException e1) {
                                                throw e1.getTargetException();
                                            }
                                            // n is built only after u and v are assigned, because
                                            // d reads both arrays and would fail on null before
                                            // that point.
                                            n = d(843435450 - 13983, -843435450 - 3406, (int) l) + s3 + "";
                                            break l1;
                                        }
                                    default:
                                        ss[i++] = s2;
                                        if ((i1 += c) < length) {
                                            c = s.charAt(i1);
                                            continue l1;
                                        }
                                        // The first segment is exhausted: switch to the second
                                        // encoded segment, take its first chunk length and restart
                                        // the position at -1.
                                        s = "";
                                        length = ""
                                                .length();
                                        c = '\u0019';
                                        i1 = -1;
                                        break;
                                }
                                // Chunks of the second segment mix 78 into each character's XOR
                                // mask, where the first segment used 92.
                                i2 = 78;
                                i1++;
                                s1 = s.substring(i1, i1 + c);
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
                            char c1 = cs2[i11];
                            int i14;
                            // The per-character mask depends on the position modulo 7, choosing
                            // one of seven fixed values that is then XORed with the segment base
                            // held in i13.
                            switch (i6 % 7) {
                                case 0:
                                    i14 = 5;
                                    break;
                                case 1:
                                    i14 = 8;
                                    break;
                                case 2:
                                    i14 = 85;
                                    break;
                                case 3:
                                    i14 = 89;
                                    break;
                                case 4:
                                    i14 = 99;
                                    break;
                                case 5:
                                    i14 = 121;
                                    break;
                                default:
                                    i14 = 42;
                                    break;
                            }
                            // Each character is replaced in place by itself XORed with (segment
                            // base ^ positional value), so applying the same mask again would give
                            // back the input character.
                            cs3[i12] = (char) (c1 ^ (i13 ^ i14));
                            i6++;
                            // i8 holds the segment base, which is non-zero for both segments, so
                            // control returns to the end test after every character.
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
        } catch (Throwable undeclared$) {
            // Checked exceptions pass through unchanged because rethrow$ never wraps them.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rejects a null file through P(0) before the superclass constructor runs, then fills the
     * fields from the arguments; H and a are computed by reflective calls rather than copied. The
     * long l1 is the only source of the derived values used below.
     */
    public BB(com.intellij.ide.h.V v, Date date, int i, String z, String s, Collection collection, String m, Future t,
            BiConsumer consumer, BiConsumer l, @NotNull long l1, @NotNull File file) {
        // Each derived value is l1 XORed with its own fixed constant, so changing l1 changes all
        // four together.
        long l2 = l1 ^ 0x4b192df43980L;
        long l3 = l1 ^ 0x570e6ff4902fL;
        long l4 = l1 ^ 0x5f6b9a22462aL;
        long l5 = l1 ^ 0x7f6629610b45L;
        // l5 is split into three pieces: the high 32 bits, bits 16 to 31, and the low 16 bits.
        // Example: l5 = 0x000000010002_0003 gives i1 = 1, i2 = 2, i3 = 3.
        int i1 = (int) (l5 >>> 32);
        int i2 = (int) (l5 << 32 >>> 48);
        int i3 = (int) (l5 << 48 >>> 48);
        // The branch at the date field tests this array for null; only the null result applies the
        // date default.
        String[] ss = B_.B();
        // P(0) always throws (an IllegalArgumentException for index 0), so a null file stops
        // construction here.
        if (file == null) {
            P(0);
        }
        // The superclass receives l2 and a Bj made from z and v, so both reach B7 before any field
        // of this class is set.
        super(l2, new Bj(z, v));
        try {
            // Sets a boolean through the nh.c object to true on this instance before any other
            // field is assigned.
            nh.c(-5747754978995926766L, l1).setBoolean(this, true);
            U = v;
            Date date1 = date;
            // A null date becomes the current time only when ss is null; on the other path a null
            // date is stored as is.
            if (ss == null) {
                date1 = date1 != null ? date : new Date();
            }
            x = date1;
            G = i;
            this.z = z;
            Z = s;
            this.m = m;
            // The collection is passed to a static method and only its result is kept in H, so
            // later changes to the caller's collection reach H only if that method returns a view
            // of it.
            Object[] os = nh.a(collection);
            Method method = nh.d(-5729093993931369728L, l1);
            Collection collection1;
            try {
                // Static call, hence the null receiver; a failure inside it arrives as
                // InvocationTargetException and is unwrapped below.
                collection1 = (Collection) method.invoke(null, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            H = collection1;
            this.t = t;
            // The String obtained from v with l3 seeds the P.q that, together with the three parts
            // of l5, is passed to the method that computes a.
            Object[] os1 = nh.a(l3);
            Method method1 = nh.d(-5729212182860250222L, l1);
            String s1;
            try {
                s1 = (String) method1.invoke(v, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            // The int, short and int arguments are i1, (short) i2 and i3, the pieces split from l5
            // above.
            Object[] os2 = nh.a(new com.intellij.ide.h.P.q(l4, s1), i1, (short) i2, i3);
            Method method2 = nh.d(-5747630539399729361L, l1);
            com.intellij.ide.h.Q q1;
            try {
                // Invoked on this, so the instance already holds U, x, G, z, Z, m, H and t when
                // this call runs.
                q1 = (com.intellij.ide.h.Q) method2.invoke(this, os2);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            a = q1;
            I = consumer;
            this.l = l;
            // Stores the file through an nh.c object as the last step, after every final field is
            // assigned.
            nh.c(-5747659421682663140L, l1).set(this, file);
        } catch (Throwable undeclared$) {
            // Any failure during construction, including the unwrapped reflective errors,
            // propagates unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns a boolean read from this instance through the object nh.c gives for this constant
     * and l; it has no other logic.
     */
    @Override
    protected boolean Q(long l) {
        try {
            // A value of the wrong type behind the handle would fail inside getBoolean and leave
            // through rethrow$.
            return nh.c(-1658218046182960683L, l).getBoolean(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Packs the three arguments into one long and uses it to read a Q from this instance.
     */
    @Override
    public com.intellij.ide.h.Q h_3(int i, short s, int i1) {
        try {
            // Packing: i fills the high 32 bits, s bits 16 to 31 and i1 the low 16 bits. Example:
            // i = 1, s = 2, i1 = 3 gives 0x0000000100020003. The shift pairs drop sign-extended
            // bits, so s = -1 contributes 0xFFFF0000 and only the low 16 bits of i1 survive.
            return (com.intellij.ide.h.Q) nh.c(5511044391509636397L,
                    (long) i << 32 | (long) s << 48 >>> 32 | (long) i1 << 48 >>> 48).get(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Wraps this object and i in a new Bw; the long handed over is the packed (i1, s, i2) triple
     * XORed with a fixed constant.
     */
    private com.intellij.ide.h.Q h(com.intellij.ide.h.B.I i, int i1, short s, int i2) {
        // The same packing as in h_3: i1 high 32 bits, s bits 16 to 31, low 16 bits of i2.
        return new Bw(this, i, ((long) i1 << 32 | (long) s << 48 >>> 32 | (long) i2 << 48 >>> 48) ^ 0x2539a5034ea4L);
    }

    /**
     * Builds a new M from this object and several values read from this instance; the object is
     * created fresh on every call.
     */
    @Override
    @NotNull
    protected com.intellij.ide.h.e B(int i, short s, int i1) {
        try {
            // l is the packed argument triple, and l1 (l XORed with a constant) is split again
            // into three parts passed to M.
            long l = (long) i << 32 | (long) s << 48 >>> 32 | (long) i1 << 48 >>> 48;
            long l1 = l ^ 0x12c3b8616f9L;
            // The int read through the handle keyed by -1513494223083728439L is passed twice, once
            // as an int and once as its decimal text; a value of 42 gives 42 and "42".
            return new M(this, (com.intellij.ide.h.V) nh.c(-1513829850428273051L, l).get(this),
                    nh.c(-1513494223083728439L, l).getInt(this),
                    String.valueOf(nh.c(-1513494223083728439L, l).getInt(this)),
                    (String) nh.c(-1513607165670220563L, l).get(this), (int) (l1 >>> 32),
                    (short) (int) (l1 << 32 >>> 48), (int) (l1 << 48 >>> 48), this,
                    (File) nh.c(-1514334961435681828L, l).get(this));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Checks its arguments and returns a new hz built from this object, a String read from this
     * instance and the given values. g must be non-null; hf must be non-null when l is positive.
     */
    @Override
    @NotNull
    protected com.intellij.ide.h.B.hr h(com.intellij.ide.h.V v, @NotNull com.intellij.ide.h.B.g g1,
            com.intellij.ide.h.B.@NotNull hf hf1, long l, com.intellij.ide.h.@Nullable N n, @Nullable String s) {
        try {
            // l1 is l XORed with a constant and only goes into the hz.
            long l1 = l ^ 0x5033a77fec10L;
            try {
                // A null g reaches the static check method with index 1, which throws an
                // IllegalArgumentException.
                if (g1 == null) {
                    Object[] os = nh.a(1);
                    Method method = nh.d(1031964954835515617L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e1) {
                // d(Throwable) returns its argument, so this rethrows the same
                // IllegalArgumentException.
                throw d(e1);
            }
            try {
                // The hf check only runs for positive l; with l of zero or below, a null hf goes
                // into the hz unchecked.
                if (l > 0L && hf1 == null) {
                    Object[] os = nh.a(2);
                    Method method = nh.d(1031964954835515617L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e1) {
                throw d(e1);
            }
            // The String comes from this instance through the nh.c object, so the hz sees the
            // value current at call time.
            return new hz(this, (String) nh.c(1032346775626436568L, l).get(this), v, g1, hf1, n, s, l1);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Main entry. Unless B_.B() returns an array, it rejects a null n with P(3), then stores a new
     * hq built from an e this object produces, and runs a step on n. Whether that step succeeds or
     * throws, the same sequence follows: compute an h9 from a lazily mapped Iterable and a
     * collection, set a flag, obtain a b from the hq, optionally report it, then schedule one of
     * two hx callbacks. If the n step threw, its exception is rethrown at the end.
     */
    @Override
    public void h(@NotNull com.intellij.ide.h.N n, long l) {
        try {
            // Every derived value is l XORed with its own constant; l3, l8, l10 and l12 are each
            // split into high 32 bits, bits 16 to 31 and low 16 bits for calls that take an int,
            // short, int triple.
            long l1 = l ^ 0x54ca25605afeL;
            long l2 = l ^ 0xb8b5262a633L;
            long l3 = l ^ 0x3d53d31e4aacL;
            // Example of the split: l3 = 0x0000000500060007 gives i = 5, i1 = 6, i2 = 7.
            int i = (int) (l3 >>> 32);
            int i1 = (int) (l3 << 32 >>> 48);
            int i2 = (int) (l3 << 48 >>> 48);
            long l4 = l ^ 0x65233aa4d5a8L;
            long l5 = l ^ 0x5f68a88be9d2L;
            long l6 = l ^ 0x620c4bea6066L;
            long l7 = l ^ 0x5c7c8bf1619fL;
            long l8 = l ^ 0x233157ab2e71L;
            int i3 = (int) (l8 >>> 32);
            int i4 = (int) (l8 << 32 >>> 48);
            int i5 = (int) (l8 << 48 >>> 48);
            long l9 = l ^ 0x5f0411137959L;
            long l10 = l ^ 0x1e81de882120L;
            int i6 = (int) (l10 >>> 32);
            int i7 = (int) (l10 << 32 >>> 48);
            int i8 = (int) (l10 << 48 >>> 48);
            long l11 = l ^ 0x45f81ed502a5L;
            long l12 = l ^ 0xc6592240ebdL;
            int i9 = (int) (l12 >>> 32);
            int i10 = (int) (l12 << 32 >>> 48);
            int i11 = (int) (l12 << 48 >>> 48);
            // ss is tested in many branches below; a non-null array skips the null check, the hq
            // creation and several conditions.
            String[] ss = B_.B();
            com.intellij.ide.h.N n1;
            l1: {
                l2: {
                    IllegalArgumentException e1;
                    try {
                        n1 = n;
                        // With a non-null ss the hq creation below is skipped as well, and n is
                        // used as is.
                        if (ss != null) {
                            break l1;
                        }
                        try {
                            // P(3) throws an IllegalArgumentException, so a null n never reaches
                            // the hq creation or the step on n.
                            if (n1 == null) {
                                Object[] os = nh.a(3);
                                Method method = nh.d(7022549265146582982L, l);
                                try {
                                    method.invoke(null, os);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                            }
                            // n passed the check; continue to build the hq.
                            break l2;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw d(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                        }
                    }
                    // Reached only after an IllegalArgumentException from the check; d returns it
                    // unchanged, so the caller sees P(3)'s exception.
                    throw d(e1);
                }
                // The e comes from a method invoked on this with l1; it is the e wrapped by the
                // new hq.
                Object[] os = nh.a(l1);
                Method method = nh.d(7005693555036851557L, l);
                com.intellij.ide.h.e e1;
                try {
                    e1 = (com.intellij.ide.h.e) method.invoke(this, os);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                // The hq holds this object, the e and l2.
                hq hq1 = new hq(this, e1, l2);
                // Stored on this instance through the nh.c object; the same constant is used later
                // to read it back, so the b lookup below depends on this assignment having
                // happened.
                nh.c(7006884834064190420L, l).set(this, hq1);
                // n1 is reassigned so both paths reach the step on n with the same receiver.
                n1 = n;
            }
            try {
                // Calls a method on n with the i, i1, i2 triple split from l3; this is the only
                // call whose failure diverts into the recovery branch.
                Object[] os = nh.a(i, (short) i1, i2);
                Method method = nh.d(7004468321117528151L, l);
                com.intellij.ide.h.N n2 = n1;
                try {
                    method.invoke(n2, os);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            } catch (Throwable e1) {
                // The Iterable is lazy: every iterator() call reads a value from this instance
                // again, passes it to a static method and maps the result, so later changes to
                // that value show up in later iterations.
                Object[] os = nh.a(l4, (Iterable<Object>) () -> {
                    try {
                        long l13 = 124860527666513L;
                        // The value read from this instance and a fixed derived long are the two
                        // arguments of the static call whose result is mapped.
                        Object[] os7 = nh.a(nh.c(-1975916222227047445L, l13).get(this), l13 ^ 0x4c621df8b942L);
                        Method method6 = nh.d(-1955838008651243411L, l13);
                        Object o5;
                        try {
                            o5 = method6.invoke(null, os7);
                        } catch (InvocationTargetException e8) {
                            throw e8.getTargetException();
                        }
                        // Each P.P is turned into an hF carrying this object, the P.P and a P.b
                        // built from the P.P, a String and a File read from this instance.
                        Object[] os8 = nh.a(o5, (Function<com.intellij.ide.h.P.P, hF>) p -> {
                            try {
                                long l14 = 108916847266030L;
                                // Both the String and the File are read when the element is
                                // mapped, not when the Iterable is created.
                                return new hF(l14 ^ 0x79b5a2edecf2L, this, p,
                                        new com.intellij.ide.h.P.b(l14 ^ 0x57851bfb0436L, p,
                                        (String) nh.c(-3951741103912599749L, l14).get(this),
                                        (File) nh.c(-3951330010447677430L, l14).get(this)));
                            } catch (Throwable undeclared$) {
                                throw rethrow$(undeclared$);
                            }
                        });
                        // A second static call turns the source and the mapping function into the
                        // Iterator returned to the caller.
                        Method method7 = nh.d(-1955940870708460264L, l13);
                        try {
                            return (Iterator) method7.invoke(null, os8);
                        } catch (InvocationTargetException e8) {
                            throw e8.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                });
                // The h9 is computed by a method on this from l4 and the Iterable; that method
                // decides how far the Iterable is consumed.
                Method method = nh.d(7002175403479725825L, l);
                h9 h;
                try {
                    h = (h9) method.invoke(this, os);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                // h1 is captured by the callbacks below, so they see the h9 of this call even if
                // later calls compute another one.
                h9 h1 = h;
                // Arguments are true, l5 and null; the resulting collection is also captured by
                // the callbacks.
                Object[] os1 = nh.a(true, l5, null);
                Method method1 = nh.d(7004604507586514747L, l);
                Collection collection;
                try {
                    collection = (Collection) method1.invoke(this, os1);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                Collection collection1 = collection;
                // Sets a boolean on this instance to true once the h9 and the collection exist;
                // nothing in this method reads it back.
                nh.c(7004228539243070734L, l).setBoolean(this, true);
                // Reads the hq stored earlier; on a path where the hq was never stored, the
                // receiver may be whatever the field held before.
                Object o = nh.c(7006884834064190420L, l).get(this);
                Object[] os2 = nh.a(l6);
                Method method2 = nh.d(7006898714263485333L, l);
                com.intellij.jbaccount.B.b b1;
                try {
                    b1 = (com.intellij.jbaccount.B.b) method2.invoke(o, os2);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                IllegalArgumentException e2;
                IllegalArgumentException e3;
                l3: {
                    h9 h2;
                    Object[] os3;
                    l4: {
                        l5: {
                            l6: {
                                IllegalArgumentException e4;
                                try {
                                    h2 = h1;
                                    os3 = ss;
                                    // In the recovery branch, l of zero or below skips the report
                                    // step entirely; the normal branch skips only for negative l.
                                    if (l <= 0L) {
                                        break l4;
                                    }
                                    // A non-null ss also skips the report step.
                                    if (os3 != null) {
                                        break l5;
                                    }
                                    // The report step runs only when h1 is the h9 read from a
                                    // static value and b1 is non-null; otherwise control goes
                                    // straight to the next check.
                                    if (h2 != (h9) nh.c(7002186887633993691L, l).get(null) || b1 == null) {
                                        break l6;
                                    }
                                } catch (IllegalArgumentException e5) {
                                    try {
                                        throw d(e5);
                                    } catch (IllegalArgumentException e6) {
                                        try {
                                            throw d(e6);
                                        } catch (IllegalArgumentException e7) {
                                            e4 = e7;
                                            throw d(e4);
                                        }
                                    }
                                }
                                try {
                                    // Reads the receiver of the report from this instance and asks
                                    // the stored hq for another value that goes into the report.
                                    Object o1 = nh.c(7003685863168067481L, l).get(this);
                                    Object o2 = nh.c(7006884834064190420L, l).get(this);
                                    Object[] os4 = nh.d();
                                    Method method3 = nh.d(7007001372686860397L, l);
                                    Object o3;
                                    try {
                                        o3 = method3.invoke(o2, os4);
                                    } catch (InvocationTargetException e5) {
                                        throw e5.getTargetException();
                                    }
                                    // The report carries that value, b1, the current time and l7;
                                    // new Date() is taken at this moment, not when h1 was
                                    // computed.
                                    Object[] os5 = nh.a(o3, b1, new Date(), l7);
                                    Method method4 = nh.d(7002873502012110812L, l);
                                    try {
                                        method4.invoke(o1, os5);
                                        break l6;
                                    } catch (InvocationTargetException e5) {
                                        throw e5.getTargetException();
                                    }
                                } catch (IllegalArgumentException e5) {
                                    e4 = e5;
                                }
                                throw d(e4);
                            }
                            h2 = h1;
                        }
                        try {
                            // Packs the i3, i4, i5 triple split from l8 as arguments for the check
                            // on h1.
                            os3 = nh.a(i3, (short) i4, i5);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            break l3;
                        }
                    }
                    l7: {
                        IllegalArgumentException e4;
                        l8: {
                            boolean booleanValue;
                            l9: {
                                try {
                                    // The boolean from h1 decides which callback is scheduled; on
                                    // the path where ss is null, it must also pass the collection
                                    // test below.
                                    Method method3 = nh.d(7005970510180225496L, l);
                                    h9 h3 = h2;
                                    Object[] os4 = os3;
                                    try {
                                        booleanValue = (Boolean) method3.invoke(h3, os4);
                                    } catch (InvocationTargetException e5) {
                                        throw e5.getTargetException();
                                    }
                                    // With a non-null ss the collection test is skipped and h1's
                                    // result alone decides.
                                    if (ss != null) {
                                        break l9;
                                    }
                                    // If h1's check is false, control skips to the delayed branch
                                    // that computes a clamped interval.
                                    if (!booleanValue) {
                                        break l8;
                                    }
                                } catch (IllegalArgumentException e5) {
                                    e2 = e5;
                                    break l3;
                                }
                                // h1's check was true; the result is replaced by a no-argument
                                // boolean method of the collection, so both must hold for the
                                // first callback.
                                try {
                                    Object[] os4 = nh.d();
                                    Method method3 = nh.d(7005285093762702536L, l);
                                    try {
                                        booleanValue = (Boolean) method3.invoke(collection1, os4);
                                    } catch (InvocationTargetException e5) {
                                        throw e5.getTargetException();
                                    }
                                } catch (IllegalArgumentException e5) {
                                    e3 = e5;
                                    throw d(e3);
                                }
                            }
                            try {
                                // First branch: both checks held.
                                if (booleanValue) {
                                    // Invokes a method on this with l9 and a value read from a
                                    // static, before the callback is handed over.
                                    Object[] os4 = nh.a(l9, nh.c(7004707185436595861L, l).get(null));
                                    Method method3 = nh.d(6998855768018221146L, l);
                                    try {
                                        method3.invoke(this, os4);
                                    } catch (InvocationTargetException e5) {
                                        throw e5.getTargetException();
                                    }
                                    // Hands the first callback to a static method along with i6,
                                    // i7, i8 and a value read from this instance; when it runs is
                                    // decided there, not here.
                                    Object[] os5 = nh.a(i6, nh.c(7022313486872455228L, l).get(this), (short) i7, i8,
                                            (com.intellij.ide.h.B.hx) application -> {
                                        try {
                                            // The callback derives its own values from a fixed
                                            // long, independent of the l passed to the enclosing
                                            // method.
                                            long l13 = 30418754490631L;
                                            long l14 = l13 ^ 0x25dd48c0967L;
                                            long l15 = l13 ^ 0x42bad2d7bd6cL;
                                            long l16 = l13 ^ 0x584afd9056caL;
                                            long l17 = l13 ^ 0x20b2d221feb3L;
                                            // A non-null array skips every check in the callback
                                            // and goes straight to the closing call.
                                            String[] ss1 = B_.B();
                                            BB bb;
                                            l18: {
                                                l19: {
                                                    try {
                                                        IllegalArgumentException e8;
                                                        l20: {
                                                            IllegalArgumentException e9;
                                                            l21: {
                                                                IllegalArgumentException e10;
                                                                l22: {
                                                                    IllegalArgumentException e11;
                                                                    try {
                                                                        bb = this;
                                                                        // bb is this object; the null test on ss1 decides
                                                                        // whether any check runs.
                                                                        if (ss1 != null) {
                                                                            break l18;
                                                                        }
                                                                        try {
                                                                            // First check on this with l14; only a true result
                                                                            // leads to the consent test.
                                                                            Object[] os7 = nh.a(l14);
                                                                            Method method6 = nh.d(5804024072560718962L, l13);
                                                                            BB bb1 = bb;
                                                                            boolean booleanValue1;
                                                                            try {
                                                                                booleanValue1 = (Boolean) method6.invoke(bb1,
                                                                                        os7);
                                                                            } catch (InvocationTargetException e12) {
                                                                                throw e12.getTargetException();
                                                                            }
                                                                            // A false result leaves the try normally, and the
                                                                            // closing call below still runs.
                                                                            if (booleanValue1) {
                                                                                try {
                                                                                    bb = this;
                                                                                    if (ss1 == null) {
                                                                                        try {
                                                                                            // Fetches an object from this with l15 and asks it a
                                                                                            // boolean question with l16; both must precede the
                                                                                            // consent lookup.
                                                                                            Object[] os8 = nh.a(l15);
                                                                                            Method method7 = nh.d(5803837926824458330L, l13);
                                                                                            BB bb2 = bb;
                                                                                            Object o5;
                                                                                            try {
                                                                                                o5 = method7.invoke(bb2, os8);
                                                                                            } catch (InvocationTargetException e12) {
                                                                                                throw e12.getTargetException();
                                                                                            }
                                                                                            // booleanValue2 gates the consent query, so
                                                                                            // getConsents is not called when it is false.
                                                                                            Object[] os9 = nh.a(l16);
                                                                                            Method method8 = nh.d(5803914929511886935L, l13);
                                                                                            boolean booleanValue2;
                                                                                            try {
                                                                                                booleanValue2 = (Boolean) method8.invoke(o5,
                                                                                                        os9);
                                                                                            } catch (InvocationTargetException e12) {
                                                                                                throw e12.getTargetException();
                                                                                            }
                                                                                            try {
                                                                                                // The pair's second element is cast to Boolean and
                                                                                                // unboxed; a null there would throw
                                                                                                // NullPointerException, which the catch further down
                                                                                                // routes through the closing call before rethrowing.
                                                                                                if (booleanValue2
                                                                                                        && (Boolean) ConsentOptions.getInstance()
                                                                                                        .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                                                                                        .getSecond()) {
                                                                                                // The Runnable invokes a method on this with a
                                                                                                // derived long and true; it is queued with
                                                                                                // ModalityState.nonModal(), so it runs only when no
                                                                                                // modal dialog is showing.
                                                                                                Object[] os10 = nh.a((Runnable) () -> {
                                                                                                try {
                                                                                                // Inside the Runnable, values derive from another
                                                                                                // fixed long, because the lambda cannot reuse values
                                                                                                // that were not captured.
                                                                                                long l18 = 57873474326779L;
                                                                                                Object[] os11 = nh.a(l18 ^ 0x3ddfd9460923L,
                                                                                                        true);
                                                                                                Method method10 = nh.d(1258260748471900291L,
                                                                                                        l18);
                                                                                                try {
                                                                                                method10.invoke(this, os11);
                                                                                                return;
                                                                                                } catch (InvocationTargetException e14) {
                                                                                                throw e14.getTargetException();
                                                                                                }
                                                                                                } catch (Throwable undeclared$) {
                                                                                                throw rethrow$(undeclared$);
                                                                                                }
                                                                                                }, ModalityState.nonModal());
                                                                                                // The Runnable and the modality state are passed to
                                                                                                // a method of the application object given to the
                                                                                                // callback.
                                                                                                Method method9 = nh.d(5795790129667583312L, l13);
                                                                                                try {
                                                                                                method9.invoke(application, os10);
                                                                                                } catch (InvocationTargetException e12) {
                                                                                                throw e12.getTargetException();
                                                                                                }
                                                                                                }
                                                                                                // Normal completion of the consent step: go to the
                                                                                                // closing call.
                                                                                                break l19;
                                                                                            } catch (IllegalArgumentException e12) {
                                                                                                e8 = e12;
                                                                                                break l20;
                                                                                            }
                                                                                        } catch (IllegalArgumentException e12) {
                                                                                            e9 = e12;
                                                                                            break l21;
                                                                                        }
                                                                                    }
                                                                                    break l18;
                                                                                } catch (IllegalArgumentException e12) {
                                                                                    e10 = e12;
                                                                                    break l22;
                                                                                }
                                                                            }
                                                                            break l19;
                                                                        } catch (IllegalArgumentException e12) {
                                                                            e11 = e12;
                                                                        }
                                                                    } catch (IllegalArgumentException e12) {
                                                                        try {
                                                                            throw d(e12);
                                                                        } catch (IllegalArgumentException e13) {
                                                                            e11 = e13;
                                                                        }
                                                                    }
                                                                    try {
                                                                        throw d(e11);
                                                                    } catch (IllegalArgumentException e12) {
                                                                        e10 = e12;
                                                                    }
                                                                }
                                                                try {
                                                                    throw d(e10);
                                                                } catch (IllegalArgumentException e11) {
                                                                    e9 = e11;
                                                                }
                                                            }
                                                            try {
                                                                throw d(e9);
                                                            } catch (IllegalArgumentException e10) {
                                                                e8 = e10;
                                                            }
                                                        }
                                                        throw d(e8);
                                                    } catch (Throwable e8) {
                                                        Object[] os7 = nh.a(l17);
                                                        Method method6 = nh.d(5820203268356940039L, l13);
                                                        try {
                                                            method6.invoke(this, os7);
                                                        } catch (InvocationTargetException e9) {
                                                            throw e9.getTargetException();
                                                        }
                                                        // The original throwable is rethrown after the
                                                        // closing call, so callers of the callback still see
                                                        // the failure.
                                                        throw e8;
                                                    }
                                                }
                                                bb = this;
                                            }
                                            // Closing call on the normal path; together with the
                                            // catch above, it runs once however the body ends.
                                            Object[] os7 = nh.a(l17);
                                            Method method6 = nh.d(5820203268356940039L, l13);
                                            BB bb1 = bb;
                                            try {
                                                method6.invoke(bb1, os7);
                                                return;
                                            } catch (InvocationTargetException e8) {
                                                throw e8.getTargetException();
                                            }
                                        } catch (Throwable undeclared$) {
                                            throw rethrow$(undeclared$);
                                        }
                                    });
                                    Method method4 = nh.d(7003951936861006272L, l);
                                    try {
                                        method4.invoke(null, os5);
                                    } catch (InvocationTargetException e5) {
                                        throw e5.getTargetException();
                                    }
                                    // In the recovery branch the delayed branch is skipped after
                                    // the first callback is handed over, and control goes on to
                                    // rethrow the n step's failure.
                                    if (ss == null) {
                                        break l7;
                                    }
                                }
                            } catch (IllegalArgumentException e5) {
                                try {
                                    throw d(e5);
                                } catch (IllegalArgumentException e6) {
                                    e4 = e6;
                                    throw d(e4);
                                }
                            }
                        }
                        try {
                            // Second branch: reads a receiver from this instance for a timed call.
                            Object o1 = nh.c(7003685863168067481L, l).get(this);
                            Object[] os4 = nh.a(l11);
                            Method method3 = nh.d(7003754144125566187L, l);
                            long longValue;
                            try {
                                // A static method returns a long from l11; it is clamped below
                                // before use.
                                longValue = (Long) method3.invoke(null, os4);
                            } catch (InvocationTargetException e5) {
                                throw e5.getTargetException();
                            }
                            // The interval is clamped into 5000..900000: a returned 1200 becomes
                            // 5000, 60000 stays 60000, 3600000 becomes 900000. The receiver also
                            // gets this object and the i9, i10, i11 triple.
                            Object[] os5 = nh.a(i9, Math.min(Math.max(5000L, longValue), 900000L), this, (short) i10,
                                    i11);
                            // The clamped value and this object go to a method of the receiver
                            // read above; what is done with them is decided there.
                            Method method4 = nh.d(7003867131229021351L, l);
                            try {
                                method4.invoke(o1, os5);
                            } catch (InvocationTargetException e5) {
                                throw e5.getTargetException();
                            }
                            // Hands the second callback to the same static method as the first
                            // branch, with the same i6, i7, i8 and value from this instance.
                            Object[] os6 = nh.a(i6, nh.c(7022313486872455228L, l).get(this), (short) i7, i8,
                                    (com.intellij.ide.h.B.hx) application -> {
                                try {
                                    // As in the first callback, all values derive from a fixed
                                    // long so the lambda needs nothing but h1, b1, collection1 and
                                    // this.
                                    long l13 = 70214638097485L;
                                    long l14 = l13 ^ 0x262ba10d8c2dL;
                                    long l15 = l13 ^ 0x6c18a6e0f6e5L;
                                    long l16 = l13 ^ 0x5b0db33c864eL;
                                    long l17 = l13 ^ 0x538942fbcda2L;
                                    long l18 = l13 ^ 0x2fbc04439a8aL;
                                    int i12 = (int) (l18 >>> 32);
                                    int i13 = (int) (l18 << 32 >>> 48);
                                    int i14 = (int) (l18 << 48 >>> 48);
                                    long l19 = l13 ^ 0x707504207d84L;
                                    long l20 = l13 ^ 0x6e811802d49dL;
                                    long l21 = l13 ^ 0x35bc138420b8L;
                                    long l22 = l13 ^ 0xc90ea2242a3L;
                                    long l23 = l13 ^ 0x5282b3b8f640L;
                                    // A non-null array from B_.B() skips most tests and changes
                                    // which path reaches the final call.
                                    String[] ss1 = B_.B();
                                    IllegalArgumentException e8;
                                    IllegalArgumentException e9;
                                    l18: {
                                        IllegalArgumentException e10;
                                        l19: {
                                            l20: {
                                                BB bb;
                                                l21: {
                                                    IllegalArgumentException e11;
                                                    IllegalArgumentException e12;
                                                    l22: {
                                                        try {
                                                            // Compares h1 with an h9 read from a static value;
                                                            // equal values take a short path that may end the
                                                            // callback early.
                                                            if (h1 != (h9) nh.c(-3037661193842842909L, l13).get(null)) {
                                                                break l20;
                                                            }
                                                            bb = this;
                                                            if (ss1 != null) {
                                                                break l21;
                                                            }
                                                        } catch (IllegalArgumentException e13) {
                                                            try {
                                                                throw d(e13);
                                                            } catch (IllegalArgumentException e14) {
                                                                e11 = e14;
                                                                break l22;
                                                            }
                                                        }
                                                        try {
                                                            try {
                                                                // For the equal case, a false check on this with l14
                                                                // ends the callback without further calls.
                                                                Object[] os7 = nh.a(l14);
                                                                Method method6 = nh.d(-3042694664050331336L, l13);
                                                                BB bb1 = bb;
                                                                boolean booleanValue1;
                                                                try {
                                                                    booleanValue1 = (Boolean) method6.invoke(bb1, os7);
                                                                } catch (InvocationTargetException e13) {
                                                                    throw e13.getTargetException();
                                                                }
                                                                // Early exit: nothing else runs for this callback
                                                                // when the check is false.
                                                                if (!booleanValue1) {
                                                                    return;
                                                                }
                                                                bb = this;
                                                                break l21;
                                                            } catch (IllegalArgumentException e13) {
                                                                e11 = e13;
                                                            }
                                                        } catch (IllegalArgumentException e13) {
                                                            e12 = e13;
                                                            throw d(e12);
                                                        }
                                                    }
                                                    try {
                                                        throw d(e11);
                                                    } catch (IllegalArgumentException e13) {
                                                        e12 = e13;
                                                    }
                                                    throw d(e12);
                                                }
                                                try {
                                                    // The check held: pass the application object to a
                                                    // method on this with l15 and finish.
                                                    Object[] os7 = nh.a(l15, application);
                                                    Method method6 = nh.d(-3036857977317953848L, l13);
                                                    BB bb1 = bb;
                                                    try {
                                                        method6.invoke(bb1, os7);
                                                    } catch (InvocationTargetException e11) {
                                                        throw e11.getTargetException();
                                                    }
                                                    // On the path where ss1 is null, the callback ends
                                                    // here after that single call.
                                                    if (ss1 == null) {
                                                        return;
                                                    }
                                                } catch (IllegalArgumentException e11) {
                                                    e10 = e11;
                                                    break l19;
                                                }
                                            }
                                            l23: {
                                                BB bb;
                                                l24: {
                                                    try {
                                                        try {
                                                            bb = this;
                                                            if (ss1 != null) {
                                                                break l24;
                                                            }
                                                        } catch (IllegalArgumentException e11) {
                                                            e10 = e11;
                                                            break l19;
                                                        }
                                                        // For other h9 values, ask this whether h1 and
                                                        // collection1 allow the short path; a true answer
                                                        // leads to one call with a static value and then
                                                        // return.
                                                        Object[] os7 = nh.a(h1, l16, collection1);
                                                        Method method6 = nh.d(-3038462034058136935L, l13);
                                                        BB bb1 = bb;
                                                        boolean booleanValue1;
                                                        try {
                                                            booleanValue1 = (Boolean) method6.invoke(bb1, os7);
                                                        } catch (InvocationTargetException e11) {
                                                            throw e11.getTargetException();
                                                        }
                                                        // A false answer continues to the full path that
                                                        // builds v, hf, g and j.
                                                        if (!booleanValue1) {
                                                            break l23;
                                                        }
                                                    } catch (IllegalArgumentException e11) {
                                                        e8 = e11;
                                                        break l18;
                                                    }
                                                    try {
                                                        bb = this;
                                                    } catch (IllegalArgumentException e11) {
                                                        e9 = e11;
                                                        throw d(e9);
                                                    }
                                                }
                                                // Passes l17 and a static value to a method on this;
                                                // this is the whole effect of the short path.
                                                Object[] os7 = nh.a(l17, nh.c(-3040294100139269522L, l13).get(null));
                                                Method method6 = nh.d(-3036584277702357855L, l13);
                                                BB bb1 = bb;
                                                try {
                                                    method6.invoke(bb1, os7);
                                                } catch (InvocationTargetException e11) {
                                                    throw e11.getTargetException();
                                                }
                                                // The short path returns here when ss1 is null.
                                                if (ss1 == null) {
                                                    return;
                                                }
                                            }
                                            // v stays null unless the search below finds an hF
                                            // that yields it.
                                            com.intellij.ide.h.V v = null;
                                            l25: {
                                                boolean booleanValue1;
                                                l26: {
                                                    IllegalArgumentException e11;
                                                    try {
                                                        // Asks h1 a boolean question with the i12, i13, i14
                                                        // triple; a false answer skips the search and leaves
                                                        // v null.
                                                        Object[] os7 = nh.a(i12, (short) i13, i14);
                                                        Method method6 = nh.d(-3044088642117098205L, l13);
                                                        try {
                                                            booleanValue1 = (Boolean) method6.invoke(h1, os7);
                                                        } catch (InvocationTargetException e12) {
                                                            throw e12.getTargetException();
                                                        }
                                                        if (ss1 != null) {
                                                            break l26;
                                                        }
                                                        if (!booleanValue1) {
                                                            break l25;
                                                        }
                                                    } catch (IllegalArgumentException e12) {
                                                        try {
                                                            throw d(e12);
                                                        } catch (IllegalArgumentException e13) {
                                                            e11 = e13;
                                                            throw d(e11);
                                                        }
                                                    }
                                                    try {
                                                        // When h1's answer is true, b1's runtime type
                                                        // decides the rest: a b that is not an a always
                                                        // leads to the search, while an a must also pass its
                                                        // own check.
                                                        booleanValue1 = b1 instanceof a;
                                                        break l26;
                                                    } catch (IllegalArgumentException e12) {
                                                        e11 = e12;
                                                    }
                                                    throw d(e11);
                                                }
                                                l27: {
                                                    l28: {
                                                        IllegalArgumentException e11;
                                                        try {
                                                            // A non-null ss1 skips the instanceof test and uses
                                                            // the current boolean directly.
                                                            if (ss1 != null) {
                                                                break l28;
                                                            }
                                                            if (!booleanValue1) {
                                                                break l27;
                                                            }
                                                        } catch (IllegalArgumentException e12) {
                                                            try {
                                                                throw d(e12);
                                                            } catch (IllegalArgumentException e13) {
                                                                e11 = e13;
                                                                throw d(e11);
                                                            }
                                                        }
                                                        try {
                                                            // b1 is known to be an a here, so the cast cannot
                                                            // fail; its check with l19 decides whether the
                                                            // search runs.
                                                            a a1 = (a) b1;
                                                            Object[] os7 = nh.a(l19);
                                                            Method method6 = nh.d(-3037464446037356356L, l13);
                                                            try {
                                                                booleanValue1 = (Boolean) method6.invoke(a1, os7);
                                                                break l28;
                                                            } catch (InvocationTargetException e12) {
                                                                throw e12.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException e12) {
                                                            e11 = e12;
                                                        }
                                                        throw d(e11);
                                                    }
                                                    // An a whose check is false skips the search, and v
                                                    // stays null.
                                                    if (!booleanValue1) {
                                                        break l25;
                                                    }
                                                }
                                                // Walks collection1 with its own iterator, looking
                                                // for the first hF whose b lookup returns null.
                                                Object[] os7 = nh.d();
                                                Method method6 = nh.d(-3040117632457535268L, l13);
                                                Iterator iterator;
                                                try {
                                                    iterator = (Iterator) method6.invoke(collection1, os7);
                                                } catch (InvocationTargetException e11) {
                                                    throw e11.getTargetException();
                                                }
                                                // The loop ends without a match when hasNext-style
                                                // checks report no more elements, leaving v null.
                                                while (true) {
                                                    Object[] os8 = nh.d();
                                                    Method method7 = nh.d(-3087771572967585637L, l13);
                                                    boolean booleanValue2;
                                                    try {
                                                        booleanValue2 = (Boolean) method7.invoke(iterator, os8);
                                                    } catch (InvocationTargetException e11) {
                                                        throw e11.getTargetException();
                                                    }
                                                    if (!booleanValue2) {
                                                        break;
                                                    }
                                                    Object[] os9 = nh.d();
                                                    Method method8 = nh.d(-3087670259118938776L, l13);
                                                    Object o5;
                                                    try {
                                                        o5 = method8.invoke(iterator, os9);
                                                    } catch (InvocationTargetException e11) {
                                                        throw e11.getTargetException();
                                                    }
                                                    // Elements are cast to hF; any other element type
                                                    // would throw ClassCastException, which leaves the
                                                    // callback through rethrow$.
                                                    hF f = (hF) o5;
                                                    hF f1;
                                                    l30: {
                                                        IllegalArgumentException e11;
                                                        IllegalArgumentException e12;
                                                        l31: {
                                                            try {
                                                                // A non-null ss1 ends the callback at the first
                                                                // element, before the final call.
                                                                if (ss1 != null) {
                                                                    return;
                                                                }
                                                                f1 = f;
                                                                if (ss1 != null) {
                                                                    break l30;
                                                                }
                                                            } catch (IllegalArgumentException e13) {
                                                                try {
                                                                    throw d(e13);
                                                                } catch (IllegalArgumentException e14) {
                                                                    e11 = e14;
                                                                    break l31;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    // Elements whose b lookup with l20 returns non-null
                                                                    // are skipped; the first with a null result supplies
                                                                    // v.
                                                                    Object[] os10 = nh.a(l20);
                                                                    Method method9 = nh.d(-3042588586714574994L, l13);
                                                                    hF f2 = f1;
                                                                    com.intellij.jbaccount.B.b b3;
                                                                    try {
                                                                        b3 = (com.intellij.jbaccount.B.b) method9.invoke(f2,
                                                                                os10);
                                                                    } catch (InvocationTargetException e13) {
                                                                        throw e13.getTargetException();
                                                                    }
                                                                    // Non-null b: move on to the next element.
                                                                    if (b3 != null) {
                                                                        continue;
                                                                    }
                                                                    f1 = f;
                                                                    break l30;
                                                                } catch (IllegalArgumentException e13) {
                                                                    e11 = e13;
                                                                }
                                                            } catch (IllegalArgumentException e13) {
                                                                e12 = e13;
                                                                throw d(e12);
                                                            }
                                                        }
                                                        try {
                                                            throw d(e11);
                                                        } catch (IllegalArgumentException e13) {
                                                            e12 = e13;
                                                        }
                                                        throw d(e12);
                                                    }
                                                    Object[] os10 = nh.a(l21);
                                                    Method method9 = nh.d(-3041685774847872124L, l13);
                                                    hF f2 = f1;
                                                    try {
                                                        // v comes from the matching hF via l21, and the loop
                                                        // stops at the first match, so later elements are
                                                        // never asked.
                                                        v = (com.intellij.ide.h.V) method9.invoke(f2, os10);
                                                    } catch (InvocationTargetException e11) {
                                                        throw e11.getTargetException();
                                                    }
                                                    // Only the first matching element is used.
                                                    break;
                                                }
                                            }
                                            com.intellij.ide.h.B.hf hf1;
                                            l32: {
                                                h9 h5;
                                                h9 h6;
                                                l33: {
                                                    l34: {
                                                        IllegalArgumentException e11;
                                                        try {
                                                            // hf is chosen by comparing h1 with two h9 values
                                                            // read from statics; the first match wins.
                                                            h5 = h1;
                                                            h6 = (h9) nh.c(-3037361912397276457L, l13).get(null);
                                                            if (ss1 != null) {
                                                                break l33;
                                                            }
                                                            if (h5 != h6) {
                                                                break l34;
                                                            }
                                                        } catch (IllegalArgumentException e12) {
                                                            try {
                                                                throw d(e12);
                                                            } catch (IllegalArgumentException e13) {
                                                                e11 = e13;
                                                                throw d(e11);
                                                            }
                                                        }
                                                        // h1 equals the first static h9: its own hf value is
                                                        // used.
                                                        try {
                                                            hf1 = (com.intellij.ide.h.B.hf) nh.c(-3038446000175684639L,
                                                                    l13).get(null);
                                                            break l32;
                                                        } catch (IllegalArgumentException e12) {
                                                            e11 = e12;
                                                        }
                                                        throw d(e11);
                                                    }
                                                    // Not the first value: compare with the second
                                                    // static h9.
                                                    h5 = h1;
                                                    h6 = (h9) nh.c(-3037002527824693442L, l13).get(null);
                                                }
                                                try {
                                                    // Equal to the second static h9: use its own hf
                                                    // value.
                                                    if (h5 == h6) {
                                                        hf1 = (com.intellij.ide.h.B.hf) nh.c(-3036826727161394669L, l13)
                                                                .get(null);
                                                        break l32;
                                                    }
                                                } catch (IllegalArgumentException e11) {
                                                    throw d(e11);
                                                }
                                                // Neither matched: a third static hf value is the
                                                // fallback, so hf1 is assigned on every path.
                                                hf1 = (com.intellij.ide.h.B.hf) nh.c(-3036727521096197700L, l13)
                                                        .get(null);
                                            }
                                            com.intellij.ide.h.B.hf hf2 = hf1;
                                            com.intellij.ide.h.V v1;
                                            com.intellij.ide.h.B.g g1;
                                            com.jetbrains.B.B.J j;
                                            l35: {
                                                l36: {
                                                    boolean booleanValue1;
                                                    l37: {
                                                        IllegalArgumentException e11;
                                                        try {
                                                            v1 = v;
                                                            // g always comes from a static value, independent of
                                                            // h1.
                                                            g1 = (com.intellij.ide.h.B.g) nh.c(-3036671188030959502L,
                                                                    l13).get(null);
                                                            // The same h1 question as before the search is asked
                                                            // again; a true answer leaves j null.
                                                            Object[] os7 = nh.a(i12, (short) i13, i14);
                                                            Method method6 = nh.d(-3044088642117098205L, l13);
                                                            try {
                                                                booleanValue1 = (Boolean) method6.invoke(h1, os7);
                                                            } catch (InvocationTargetException e12) {
                                                                throw e12.getTargetException();
                                                            }
                                                            if (ss1 != null) {
                                                                break l37;
                                                            }
                                                            // True answer: skip to the assignment of null.
                                                            if (booleanValue1) {
                                                                break l36;
                                                            }
                                                        } catch (IllegalArgumentException e12) {
                                                            try {
                                                                throw d(e12);
                                                            } catch (IllegalArgumentException e13) {
                                                                e11 = e13;
                                                                throw d(e11);
                                                            }
                                                        }
                                                        try {
                                                            // Otherwise j depends on the check on this with l14,
                                                            // the same check used near the start of the
                                                            // callback.
                                                            Object[] os7 = nh.a(l14);
                                                            Method method6 = nh.d(-3042694664050331336L, l13);
                                                            try {
                                                                booleanValue1 = (Boolean) method6.invoke(this, os7);
                                                                break l37;
                                                            } catch (InvocationTargetException e12) {
                                                                throw e12.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException e12) {
                                                            e11 = e12;
                                                        }
                                                        throw d(e11);
                                                    }
                                                    try {
                                                        // j is only built when h1's answer is false and this
                                                        // object's check is true.
                                                        if (booleanValue1) {
                                                            // The text for j comes from a static call given l22,
                                                            // a decoded table entry and a one-element array
                                                            // holding a String read from this instance.
                                                            Object[] os7 = nh.a(l22,
                                                                    d(-512745840 - -19374, -512745840 - -20320,
                                                                    (int) l13),
                                                                    new Object[]{(String) nh.c(-3057961117558893564L,
                                                                    l13).get(this)});
                                                            Method method6 = nh.d(-3042110775182261384L, l13);
                                                            String s;
                                                            try {
                                                                s = (String) method6.invoke(null, os7);
                                                            } catch (InvocationTargetException e11) {
                                                                throw e11.getTargetException();
                                                            }
                                                            // Wraps the text in a J with a null first argument.
                                                            j = new com.jetbrains.B.B.J<>(null, s);
                                                            break l35;
                                                        }
                                                    } catch (IllegalArgumentException e11) {
                                                        throw d(e11);
                                                    }
                                                }
                                                // All other cases pass j as null.
                                                j = null;
                                            }
                                            // Final call of the full path: the application object,
                                            // v (possibly null), g, hf, j (possibly null) and l23
                                            // go to a method on this.
                                            Object[] os7 = nh.a(application, v1, g1, hf2, j, l23);
                                            Method method6 = nh.d(-3038293401869488629L, l13);
                                            try {
                                                method6.invoke(this, os7);
                                                return;
                                            } catch (InvocationTargetException e11) {
                                                throw e11.getTargetException();
                                            }
                                        }
                                        // Reached only after an IllegalArgumentException in the
                                        // paths above; d returns its argument, so each step
                                        // rethrows the same exception.
                                        try {
                                            throw d(e10);
                                        } catch (IllegalArgumentException e11) {
                                            e8 = e11;
                                        }
                                    }
                                    try {
                                        throw d(e8);
                                    } catch (IllegalArgumentException e10) {
                                        e9 = e10;
                                    }
                                    throw d(e9);
                                } catch (Throwable undeclared$) {
                                    throw rethrow$(undeclared$);
                                }
                            });
                            // Same static method as for the first callback; control then breaks
                            // out to rethrow the n step's failure.
                            Method method5 = nh.d(7003951936861006272L, l);
                            try {
                                method5.invoke(null, os6);
                                break l7;
                            } catch (InvocationTargetException e5) {
                                throw e5.getTargetException();
                            }
                        } catch (IllegalArgumentException e5) {
                            e4 = e5;
                        }
                        throw d(e4);
                    }
                    // End of recovery: both branches have been scheduled as needed, and the
                    // throwable from the n step is rethrown to the caller.
                    throw e1;
                }
                try {
                    throw d(e2);
                } catch (IllegalArgumentException e4) {
                    e3 = e4;
                }
                throw d(e3);
            }
            // Normal branch, reached when the n step succeeded; it repeats the recovery steps but
            // returns instead of rethrowing. A fresh lazy Iterable is built here too.
            Object[] os = nh.a(l4, (Iterable<Object>) () -> {
                try {
                    long l13 = 124860527666513L;
                    Object[] os7 = nh.a(nh.c(-1975916222227047445L, l13).get(this), l13 ^ 0x4c621df8b942L);
                    Method method6 = nh.d(-1955838008651243411L, l13);
                    Object o5;
                    try {
                        o5 = method6.invoke(null, os7);
                    } catch (InvocationTargetException e8) {
                        throw e8.getTargetException();
                    }
                    Object[] os8 = nh.a(o5, (Function<com.intellij.ide.h.P.P, hF>) p -> {
                        try {
                            long l14 = 108916847266030L;
                            return new hF(l14 ^ 0x79b5a2edecf2L, this, p,
                                    new com.intellij.ide.h.P.b(l14 ^ 0x57851bfb0436L, p,
                                    (String) nh.c(-3951741103912599749L, l14).get(this),
                                    (File) nh.c(-3951330010447677430L, l14).get(this)));
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    });
                    Method method7 = nh.d(-1955940870708460264L, l13);
                    try {
                        return (Iterator) method7.invoke(null, os8);
                    } catch (InvocationTargetException e8) {
                        throw e8.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            // The h9 and the collection are recomputed here rather than shared with the recovery
            // branch, since only one of the two branches runs per call.
            Method method = nh.d(7002175403479725825L, l);
            h9 h;
            try {
                h = (h9) method.invoke(this, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            h9 h1 = h;
            // Same arguments as in the recovery branch: true, l5 and null.
            Object[] os1 = nh.a(true, l5, null);
            Method method1 = nh.d(7004604507586514747L, l);
            Collection collection;
            try {
                collection = (Collection) method1.invoke(this, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Collection collection1 = collection;
            // The boolean set through the nh.c object is true after either branch.
            nh.c(7004228539243070734L, l).setBoolean(this, true);
            // Reads the hq back through the same constant used when it was stored.
            Object o = nh.c(7006884834064190420L, l).get(this);
            Object[] os2 = nh.a(l6);
            Method method2 = nh.d(7006898714263485333L, l);
            com.intellij.jbaccount.B.b b1;
            try {
                b1 = (com.intellij.jbaccount.B.b) method2.invoke(o, os2);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            IllegalArgumentException e1;
            l10: {
                IllegalArgumentException e2;
                l11: {
                    h9 h2;
                    Object[] os3;
                    l12: {
                        l13: {
                            l14: {
                                IllegalArgumentException e3;
                                l15: {
                                    IllegalArgumentException e4;
                                    try {
                                        h2 = h1;
                                        os3 = ss;
                                        // Here only a negative l skips the report, unlike the
                                        // recovery branch, where l of zero also skips it.
                                        if (l < 0L) {
                                            break l12;
                                        }
                                        // A non-null ss skips the report as well.
                                        if (os3 != null) {
                                            break l13;
                                        }
                                        try {
                                            // Reports only when h1 equals the static h9 and b1 is
                                            // non-null.
                                            if (h2 == (h9) nh.c(7002186887633993691L, l).get(null) && b1 != null) {
                                                break l15;
                                            }
                                            break l14;
                                        } catch (IllegalArgumentException e5) {
                                            e4 = e5;
                                        }
                                    } catch (IllegalArgumentException e5) {
                                        try {
                                            throw d(e5);
                                        } catch (IllegalArgumentException e6) {
                                            e4 = e6;
                                        }
                                    }
                                    try {
                                        throw d(e4);
                                    } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        throw d(e3);
                                    }
                                }
                                try {
                                    // Report arguments: the value from the hq, b1, the current
                                    // time and l7, sent to the receiver read from this instance.
                                    Object o1 = nh.c(7003685863168067481L, l).get(this);
                                    Object o2 = nh.c(7006884834064190420L, l).get(this);
                                    Object[] os4 = nh.d();
                                    Method method3 = nh.d(7007001372686860397L, l);
                                    Object o3;
                                    try {
                                        o3 = method3.invoke(o2, os4);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                    // new Date() is taken when the report is made.
                                    Object[] os5 = nh.a(o3, b1, new Date(), l7);
                                    Method method4 = nh.d(7002873502012110812L, l);
                                    try {
                                        method4.invoke(o1, os5);
                                        break l14;
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                } catch (IllegalArgumentException e4) {
                                    e3 = e4;
                                }
                                throw d(e3);
                            }
                            h2 = h1;
                        }
                        try {
                            // Packs the i3, i4, i5 triple for h1's check.
                            os3 = nh.a(i3, (short) i4, i5);
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                            break l11;
                        }
                    }
                    IllegalArgumentException e3;
                    l16: {
                        l17: {
                            boolean booleanValue;
                            try {
                                // h1's check first; on the path where ss is null, a true result
                                // must also pass the collection test.
                                Method method3 = nh.d(7005970510180225496L, l);
                                h9 h3 = h2;
                                Object[] os4 = os3;
                                try {
                                    booleanValue = (Boolean) method3.invoke(h3, os4);
                                } catch (InvocationTargetException e4) {
                                    throw e4.getTargetException();
                                }
                                // With a non-null ss, h1's answer alone decides the branch.
                                if (ss == null) {
                                    try {
                                        if (!booleanValue) {
                                            break l17;
                                        }
                                        Object[] os5 = nh.d();
                                        Method method4 = nh.d(7005285093762702536L, l);
                                        try {
                                            // No-argument boolean method of the collection; its
                                            // result replaces h1's answer.
                                            booleanValue = (Boolean) method4.invoke(collection1, os5);
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e1 = e4;
                                        break l10;
                                    }
                                }
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                break l11;
                            }
                            try {
                                // Both checks held: do the pre-call and hand over the first
                                // callback.
                                if (booleanValue) {
                                    try {
                                        // Invokes a method on this with l9 and a static value
                                        // before the callback is handed over.
                                        Object[] os4 = nh.a(l9, nh.c(7004707185436595861L, l).get(null));
                                        Method method3 = nh.d(6998855768018221146L, l);
                                        try {
                                            method3.invoke(this, os4);
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                        // Same static method, triple and value from this instance
                                        // as in the recovery branch.
                                        Object[] os5 = nh.a(i6, nh.c(7022313486872455228L, l).get(this), (short) i7, i8,
                                                (com.intellij.ide.h.B.hx) application -> {
                                            try {
                                                // Mirrors the recovery branch's first callback:
                                                // checks on this, then the consent test, with the
                                                // closing call in every case.
                                                long l13 = 30418754490631L;
                                                long l14 = l13 ^ 0x25dd48c0967L;
                                                long l15 = l13 ^ 0x42bad2d7bd6cL;
                                                long l16 = l13 ^ 0x584afd9056caL;
                                                long l17 = l13 ^ 0x20b2d221feb3L;
                                                String[] ss1 = B_.B();
                                                BB bb;
                                                l18: {
                                                    l19: {
                                                        try {
                                                            IllegalArgumentException e8;
                                                            l20: {
                                                                IllegalArgumentException e9;
                                                                l21: {
                                                                    IllegalArgumentException e10;
                                                                    l22: {
                                                                        IllegalArgumentException e11;
                                                                        try {
                                                                            bb = this;
                                                                            // A non-null ss1 skips the checks and goes to the
                                                                            // closing call.
                                                                            if (ss1 != null) {
                                                                                break l18;
                                                                            }
                                                                            try {
                                                                                Object[] os7 = nh.a(l14);
                                                                                Method method6 = nh.d(5804024072560718962L, l13);
                                                                                BB bb1 = bb;
                                                                                boolean booleanValue1;
                                                                                try {
                                                                                    booleanValue1 = (Boolean) method6.invoke(bb1,
                                                                                            os7);
                                                                                } catch (InvocationTargetException e12) {
                                                                                    throw e12.getTargetException();
                                                                                }
                                                                                if (booleanValue1) {
                                                                                    try {
                                                                                        bb = this;
                                                                                        if (ss1 == null) {
                                                                                            try {
                                                                                                Object[] os8 = nh.a(l15);
                                                                                                Method method7 = nh.d(5803837926824458330L, l13);
                                                                                                BB bb2 = bb;
                                                                                                Object o5;
                                                                                                try {
                                                                                                o5 = method7.invoke(bb2, os8);
                                                                                                } catch (InvocationTargetException e12) {
                                                                                                throw e12.getTargetException();
                                                                                                }
                                                                                                Object[] os9 = nh.a(l16);
                                                                                                Method method8 = nh.d(5803914929511886935L, l13);
                                                                                                boolean booleanValue2;
                                                                                                try {
                                                                                                booleanValue2 = (Boolean) method8.invoke(o5,
                                                                                                        os9);
                                                                                                } catch (InvocationTargetException e12) {
                                                                                                throw e12.getTargetException();
                                                                                                }
                                                                                                try {
                                                                                                // Unboxing the consent pair's second element fails
                                                                                                // on null; the catch routes that failure through the
                                                                                                // closing call.
                                                                                                if (booleanValue2
                                                                                                        && (Boolean) ConsentOptions.getInstance()
                                                                                                        .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                                                                                        .getSecond()) {
                                                                                                // The queued Runnable calls a method on this with a
                                                                                                // derived long and true, and runs in the nonModal
                                                                                                // state.
                                                                                                Object[] os10 = nh.a((Runnable) () -> {
                                                                                                try {
                                                                                                long l18 = 57873474326779L;
                                                                                                Object[] os11 = nh.a(l18 ^ 0x3ddfd9460923L,
                                                                                                        true);
                                                                                                Method method10 = nh.d(1258260748471900291L,
                                                                                                        l18);
                                                                                                try {
                                                                                                method10.invoke(this, os11);
                                                                                                return;
                                                                                                } catch (InvocationTargetException e14) {
                                                                                                throw e14.getTargetException();
                                                                                                }
                                                                                                } catch (Throwable undeclared$) {
                                                                                                throw rethrow$(undeclared$);
                                                                                                }
                                                                                                }, ModalityState.nonModal());
                                                                                                // The application object given to the callback
                                                                                                // receives the Runnable and the modality state.
                                                                                                Method method9 = nh.d(5795790129667583312L, l13);
                                                                                                try {
                                                                                                method9.invoke(application, os10);
                                                                                                } catch (InvocationTargetException e12) {
                                                                                                throw e12.getTargetException();
                                                                                                }
                                                                                                }
                                                                                                break l19;
                                                                                                } catch (IllegalArgumentException e12) {
                                                                                                e8 = e12;
                                                                                                break l20;
                                                                                                }
                                                                                            } catch (IllegalArgumentException e12) {
                                                                                                e9 = e12;
                                                                                                break l21;
                                                                                            }
                                                                                        }
                                                                                        break l18;
                                                                                    } catch (IllegalArgumentException e12) {
                                                                                        e10 = e12;
                                                                                        break l22;
                                                                                    }
                                                                                }
                                                                                break l19;
                                                                            } catch (IllegalArgumentException e12) {
                                                                                e11 = e12;
                                                                            }
                                                                        } catch (IllegalArgumentException e12) {
                                                                            try {
                                                                                throw d(e12);
                                                                            } catch (IllegalArgumentException e13) {
                                                                                e11 = e13;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw d(e11);
                                                                        } catch (IllegalArgumentException e12) {
                                                                            e10 = e12;
                                                                        }
                                                                    }
                                                                    try {
                                                                        throw d(e10);
                                                                    } catch (IllegalArgumentException e11) {
                                                                        e9 = e11;
                                                                    }
                                                                }
                                                                try {
                                                                    throw d(e9);
                                                                } catch (IllegalArgumentException e10) {
                                                                    e8 = e10;
                                                                }
                                                            }
                                                            throw d(e8);
                                                        } catch (Throwable e8) {
                                                            // Finally-style handling: the closing call runs,
                                                            // then the throwable is rethrown.
                                                            Object[] os7 = nh.a(l17);
                                                            Method method6 = nh.d(5820203268356940039L, l13);
                                                            try {
                                                                method6.invoke(this, os7);
                                                            } catch (InvocationTargetException e9) {
                                                                throw e9.getTargetException();
                                                            }
                                                            throw e8;
                                                        }
                                                    }
                                                    bb = this;
                                                }
                                                // Closing call on the normal path of the first
                                                // callback.
                                                Object[] os7 = nh.a(l17);
                                                Method method6 = nh.d(5820203268356940039L, l13);
                                                BB bb1 = bb;
                                                try {
                                                    method6.invoke(bb1, os7);
                                                    return;
                                                } catch (InvocationTargetException e8) {
                                                    throw e8.getTargetException();
                                                }
                                            } catch (Throwable undeclared$) {
                                                throw rethrow$(undeclared$);
                                            }
                                        });
                                        Method method4 = nh.d(7003951936861006272L, l);
                                        try {
                                            method4.invoke(null, os5);
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                        // The normal branch ends after the first callback when ss
                                        // is null, so the delayed branch does not run too.
                                        if (ss == null) {
                                            return;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e3 = e4;
                                        break l16;
                                    }
                                }
                            } catch (IllegalArgumentException e4) {
                                try {
                                    throw d(e4);
                                } catch (IllegalArgumentException e5) {
                                    e3 = e5;
                                    break l16;
                                }
                            }
                        }
                        try {
                            // Delayed branch: reads the receiver from this instance for the timed
                            // call.
                            Object o1 = nh.c(7003685863168067481L, l).get(this);
                            Object[] os4 = nh.a(l11);
                            Method method3 = nh.d(7003754144125566187L, l);
                            long longValue;
                            try {
                                longValue = (Long) method3.invoke(null, os4);
                            } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                            }
                            // Clamp into 5000..900000: 4000 becomes 5000, 1000000 becomes 900000.
                            Object[] os5 = nh.a(i9, Math.min(Math.max(5000L, longValue), 900000L), this, (short) i10,
                                    i11);
                            Method method4 = nh.d(7003867131229021351L, l);
                            try {
                                method4.invoke(o1, os5);
                            } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                            }
                            // Hands the second callback to the same static method used for the
                            // first.
                            Object[] os6 = nh.a(i6, nh.c(7022313486872455228L, l).get(this), (short) i7, i8,
                                    (com.intellij.ide.h.B.hx) application -> {
                                try {
                                    // Same structure as the recovery branch's second callback;
                                    // comments there apply to each step here.
                                    long l13 = 70214638097485L;
                                    long l14 = l13 ^ 0x262ba10d8c2dL;
                                    long l15 = l13 ^ 0x6c18a6e0f6e5L;
                                    long l16 = l13 ^ 0x5b0db33c864eL;
                                    long l17 = l13 ^ 0x538942fbcda2L;
                                    long l18 = l13 ^ 0x2fbc04439a8aL;
                                    int i12 = (int) (l18 >>> 32);
                                    int i13 = (int) (l18 << 32 >>> 48);
                                    int i14 = (int) (l18 << 48 >>> 48);
                                    long l19 = l13 ^ 0x707504207d84L;
                                    long l20 = l13 ^ 0x6e811802d49dL;
                                    long l21 = l13 ^ 0x35bc138420b8L;
                                    long l22 = l13 ^ 0xc90ea2242a3L;
                                    long l23 = l13 ^ 0x5282b3b8f640L;
                                    String[] ss1 = B_.B();
                                    IllegalArgumentException e8;
                                    IllegalArgumentException e9;
                                    l18: {
                                        IllegalArgumentException e10;
                                        l19: {
                                            l20: {
                                                BB bb;
                                                l21: {
                                                    IllegalArgumentException e11;
                                                    IllegalArgumentException e12;
                                                    l22: {
                                                        try {
                                                            // An h1 equal to the static h9 takes the short path
                                                            // through the check on this with l14.
                                                            if (h1 != (h9) nh.c(-3037661193842842909L, l13).get(null)) {
                                                                break l20;
                                                            }
                                                            bb = this;
                                                            if (ss1 != null) {
                                                                break l21;
                                                            }
                                                        } catch (IllegalArgumentException e13) {
                                                            try {
                                                                throw d(e13);
                                                            } catch (IllegalArgumentException e14) {
                                                                e11 = e14;
                                                                break l22;
                                                            }
                                                        }
                                                        try {
                                                            try {
                                                                Object[] os7 = nh.a(l14);
                                                                Method method6 = nh.d(-3042694664050331336L, l13);
                                                                BB bb1 = bb;
                                                                boolean booleanValue1;
                                                                try {
                                                                    booleanValue1 = (Boolean) method6.invoke(bb1, os7);
                                                                } catch (InvocationTargetException e13) {
                                                                    throw e13.getTargetException();
                                                                }
                                                                // A false check ends the callback with no further
                                                                // calls.
                                                                if (!booleanValue1) {
                                                                    return;
                                                                }
                                                                bb = this;
                                                                break l21;
                                                            } catch (IllegalArgumentException e13) {
                                                                e11 = e13;
                                                            }
                                                        } catch (IllegalArgumentException e13) {
                                                            e12 = e13;
                                                            throw d(e12);
                                                        }
                                                    }
                                                    try {
                                                        throw d(e11);
                                                    } catch (IllegalArgumentException e13) {
                                                        e12 = e13;
                                                    }
                                                    throw d(e12);
                                                }
                                                try {
                                                    // Passes the application object to a method on this
                                                    // with l15.
                                                    Object[] os7 = nh.a(l15, application);
                                                    Method method6 = nh.d(-3036857977317953848L, l13);
                                                    BB bb1 = bb;
                                                    try {
                                                        method6.invoke(bb1, os7);
                                                    } catch (InvocationTargetException e11) {
                                                        throw e11.getTargetException();
                                                    }
                                                    if (ss1 == null) {
                                                        return;
                                                    }
                                                } catch (IllegalArgumentException e11) {
                                                    e10 = e11;
                                                    break l19;
                                                }
                                            }
                                            l23: {
                                                BB bb;
                                                l24: {
                                                    try {
                                                        try {
                                                            bb = this;
                                                            if (ss1 != null) {
                                                                break l24;
                                                            }
                                                        } catch (IllegalArgumentException e11) {
                                                            e10 = e11;
                                                            break l19;
                                                        }
                                                        // For other h9 values, a true answer from this
                                                        // (given h1, l16 and collection1) limits the
                                                        // callback to one call with a static value.
                                                        Object[] os7 = nh.a(h1, l16, collection1);
                                                        Method method6 = nh.d(-3038462034058136935L, l13);
                                                        BB bb1 = bb;
                                                        boolean booleanValue1;
                                                        try {
                                                            booleanValue1 = (Boolean) method6.invoke(bb1, os7);
                                                        } catch (InvocationTargetException e11) {
                                                            throw e11.getTargetException();
                                                        }
                                                        if (!booleanValue1) {
                                                            break l23;
                                                        }
                                                    } catch (IllegalArgumentException e11) {
                                                        e8 = e11;
                                                        break l18;
                                                    }
                                                    try {
                                                        bb = this;
                                                    } catch (IllegalArgumentException e11) {
                                                        e9 = e11;
                                                        throw d(e9);
                                                    }
                                                }
                                                // Short path's only call: l17 and a static value.
                                                Object[] os7 = nh.a(l17, nh.c(-3040294100139269522L, l13).get(null));
                                                Method method6 = nh.d(-3036584277702357855L, l13);
                                                BB bb1 = bb;
                                                try {
                                                    method6.invoke(bb1, os7);
                                                } catch (InvocationTargetException e11) {
                                                    throw e11.getTargetException();
                                                }
                                                if (ss1 == null) {
                                                    return;
                                                }
                                            }
                                            // v stays null unless an hF with a null b lookup is
                                            // found.
                                            com.intellij.ide.h.V v = null;
                                            l25: {
                                                boolean booleanValue1;
                                                l26: {
                                                    IllegalArgumentException e11;
                                                    try {
                                                        // h1's question with the i12, i13, i14 triple gates
                                                        // the search.
                                                        Object[] os7 = nh.a(i12, (short) i13, i14);
                                                        Method method6 = nh.d(-3044088642117098205L, l13);
                                                        try {
                                                            booleanValue1 = (Boolean) method6.invoke(h1, os7);
                                                        } catch (InvocationTargetException e12) {
                                                            throw e12.getTargetException();
                                                        }
                                                        if (ss1 != null) {
                                                            break l26;
                                                        }
                                                        if (!booleanValue1) {
                                                            break l25;
                                                        }
                                                    } catch (IllegalArgumentException e12) {
                                                        try {
                                                            throw d(e12);
                                                        } catch (IllegalArgumentException e13) {
                                                            e11 = e13;
                                                            throw d(e11);
                                                        }
                                                    }
                                                    try {
                                                        // A b that is not an a goes straight to the search;
                                                        // an a must pass its own check with l19.
                                                        booleanValue1 = b1 instanceof a;
                                                        break l26;
                                                    } catch (IllegalArgumentException e12) {
                                                        e11 = e12;
                                                    }
                                                    throw d(e11);
                                                }
                                                l27: {
                                                    l28: {
                                                        IllegalArgumentException e11;
                                                        try {
                                                            if (ss1 != null) {
                                                                break l28;
                                                            }
                                                            if (!booleanValue1) {
                                                                break l27;
                                                            }
                                                        } catch (IllegalArgumentException e12) {
                                                            try {
                                                                throw d(e12);
                                                            } catch (IllegalArgumentException e13) {
                                                                e11 = e13;
                                                                throw d(e11);
                                                            }
                                                        }
                                                        try {
                                                            // Safe cast: the instanceof test above was true.
                                                            a a1 = (a) b1;
                                                            Object[] os7 = nh.a(l19);
                                                            Method method6 = nh.d(-3037464446037356356L, l13);
                                                            try {
                                                                booleanValue1 = (Boolean) method6.invoke(a1, os7);
                                                                break l28;
                                                            } catch (InvocationTargetException e12) {
                                                                throw e12.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException e12) {
                                                            e11 = e12;
                                                        }
                                                        throw d(e11);
                                                    }
                                                    if (!booleanValue1) {
                                                        break l25;
                                                    }
                                                }
                                                // Linear search of collection1 for the first hF
                                                // whose b lookup with l20 returns null.
                                                Object[] os7 = nh.d();
                                                Method method6 = nh.d(-3040117632457535268L, l13);
                                                Iterator iterator;
                                                try {
                                                    iterator = (Iterator) method6.invoke(collection1, os7);
                                                } catch (InvocationTargetException e11) {
                                                    throw e11.getTargetException();
                                                }
                                                while (true) {
                                                    Object[] os8 = nh.d();
                                                    Method method7 = nh.d(-3087771572967585637L, l13);
                                                    boolean booleanValue2;
                                                    try {
                                                        booleanValue2 = (Boolean) method7.invoke(iterator, os8);
                                                    } catch (InvocationTargetException e11) {
                                                        throw e11.getTargetException();
                                                    }
                                                    if (!booleanValue2) {
                                                        break;
                                                    }
                                                    Object[] os9 = nh.d();
                                                    Method method8 = nh.d(-3087670259118938776L, l13);
                                                    Object o5;
                                                    try {
                                                        o5 = method8.invoke(iterator, os9);
                                                    } catch (InvocationTargetException e11) {
                                                        throw e11.getTargetException();
                                                    }
                                                    hF f = (hF) o5;
                                                    hF f1;
                                                    l30: {
                                                        IllegalArgumentException e11;
                                                        IllegalArgumentException e12;
                                                        l31: {
                                                            try {
                                                                if (ss1 != null) {
                                                                    return;
                                                                }
                                                                f1 = f;
                                                                if (ss1 != null) {
                                                                    break l30;
                                                                }
                                                            } catch (IllegalArgumentException e13) {
                                                                try {
                                                                    throw d(e13);
                                                                } catch (IllegalArgumentException e14) {
                                                                    e11 = e14;
                                                                    break l31;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    Object[] os10 = nh.a(l20);
                                                                    Method method9 = nh.d(-3042588586714574994L, l13);
                                                                    hF f2 = f1;
                                                                    com.intellij.jbaccount.B.b b3;
                                                                    try {
                                                                        b3 = (com.intellij.jbaccount.B.b) method9.invoke(f2,
                                                                                os10);
                                                                    } catch (InvocationTargetException e13) {
                                                                        throw e13.getTargetException();
                                                                    }
                                                                    // Skip elements whose b lookup is non-null.
                                                                    if (b3 != null) {
                                                                        continue;
                                                                    }
                                                                    f1 = f;
                                                                    break l30;
                                                                } catch (IllegalArgumentException e13) {
                                                                    e11 = e13;
                                                                }
                                                            } catch (IllegalArgumentException e13) {
                                                                e12 = e13;
                                                                throw d(e12);
                                                            }
                                                        }
                                                        try {
                                                            throw d(e11);
                                                        } catch (IllegalArgumentException e13) {
                                                            e12 = e13;
                                                        }
                                                        throw d(e12);
                                                    }
                                                    Object[] os10 = nh.a(l21);
                                                    Method method9 = nh.d(-3041685774847872124L, l13);
                                                    hF f2 = f1;
                                                    try {
                                                        // First match supplies v; the loop stops.
                                                        v = (com.intellij.ide.h.V) method9.invoke(f2, os10);
                                                    } catch (InvocationTargetException e11) {
                                                        throw e11.getTargetException();
                                                    }
                                                    break;
                                                }
                                            }
                                            com.intellij.ide.h.B.hf hf1;
                                            l32: {
                                                h9 h5;
                                                h9 h6;
                                                l33: {
                                                    l34: {
                                                        IllegalArgumentException e11;
                                                        try {
                                                            // hf choice: first static h9, then second, else a
                                                            // fallback value.
                                                            h5 = h1;
                                                            h6 = (h9) nh.c(-3037361912397276457L, l13).get(null);
                                                            if (ss1 != null) {
                                                                break l33;
                                                            }
                                                            if (h5 != h6) {
                                                                break l34;
                                                            }
                                                        } catch (IllegalArgumentException e12) {
                                                            try {
                                                                throw d(e12);
                                                            } catch (IllegalArgumentException e13) {
                                                                e11 = e13;
                                                                throw d(e11);
                                                            }
                                                        }
                                                        try {
                                                            hf1 = (com.intellij.ide.h.B.hf) nh.c(-3038446000175684639L,
                                                                    l13).get(null);
                                                            break l32;
                                                        } catch (IllegalArgumentException e12) {
                                                            e11 = e12;
                                                        }
                                                        throw d(e11);
                                                    }
                                                    h5 = h1;
                                                    h6 = (h9) nh.c(-3037002527824693442L, l13).get(null);
                                                }
                                                try {
                                                    // Second static h9 matched.
                                                    if (h5 == h6) {
                                                        hf1 = (com.intellij.ide.h.B.hf) nh.c(-3036826727161394669L, l13)
                                                                .get(null);
                                                        break l32;
                                                    }
                                                } catch (IllegalArgumentException e11) {
                                                    throw d(e11);
                                                }
                                                // Fallback hf when h1 matches neither static h9.
                                                hf1 = (com.intellij.ide.h.B.hf) nh.c(-3036727521096197700L, l13)
                                                        .get(null);
                                            }
                                            com.intellij.ide.h.B.hf hf2 = hf1;
                                            com.intellij.ide.h.V v1;
                                            com.intellij.ide.h.B.g g1;
                                            com.jetbrains.B.B.J j;
                                            l35: {
                                                l36: {
                                                    boolean booleanValue1;
                                                    l37: {
                                                        IllegalArgumentException e11;
                                                        try {
                                                            v1 = v;
                                                            // g comes from a static value.
                                                            g1 = (com.intellij.ide.h.B.g) nh.c(-3036671188030959502L,
                                                                    l13).get(null);
                                                            // h1's question asked again; true means j stays
                                                            // null.
                                                            Object[] os7 = nh.a(i12, (short) i13, i14);
                                                            Method method6 = nh.d(-3044088642117098205L, l13);
                                                            try {
                                                                booleanValue1 = (Boolean) method6.invoke(h1, os7);
                                                            } catch (InvocationTargetException e12) {
                                                                throw e12.getTargetException();
                                                            }
                                                            if (ss1 != null) {
                                                                break l37;
                                                            }
                                                            if (booleanValue1) {
                                                                break l36;
                                                            }
                                                        } catch (IllegalArgumentException e12) {
                                                            try {
                                                                throw d(e12);
                                                            } catch (IllegalArgumentException e13) {
                                                                e11 = e13;
                                                                throw d(e11);
                                                            }
                                                        }
                                                        try {
                                                            Object[] os7 = nh.a(l14);
                                                            Method method6 = nh.d(-3042694664050331336L, l13);
                                                            try {
                                                                booleanValue1 = (Boolean) method6.invoke(this, os7);
                                                                break l37;
                                                            } catch (InvocationTargetException e12) {
                                                                throw e12.getTargetException();
                                                            }
                                                        } catch (IllegalArgumentException e12) {
                                                            e11 = e12;
                                                        }
                                                        throw d(e11);
                                                    }
                                                    try {
                                                        // j gets a value only when h1's answer was false and
                                                        // this object's check with l14 was true.
                                                        if (booleanValue1) {
                                                            Object[] os7 = nh.a(l22,
                                                                    d(-512745840 - -19374, -512745840 - -20320,
                                                                    (int) l13),
                                                                    new Object[]{(String) nh.c(-3057961117558893564L,
                                                                    l13).get(this)});
                                                            Method method6 = nh.d(-3042110775182261384L, l13);
                                                            String s;
                                                            try {
                                                                s = (String) method6.invoke(null, os7);
                                                            } catch (InvocationTargetException e11) {
                                                                throw e11.getTargetException();
                                                            }
                                                            // Wraps the formatted text in a J with a null first
                                                            // argument.
                                                            j = new com.jetbrains.B.B.J<>(null, s);
                                                            break l35;
                                                        }
                                                    } catch (IllegalArgumentException e11) {
                                                        throw d(e11);
                                                    }
                                                }
                                                // j is null in all other cases.
                                                j = null;
                                            }
                                            // Final call of the full path with the application
                                            // object, v, g, hf, j and l23.
                                            Object[] os7 = nh.a(application, v1, g1, hf2, j, l23);
                                            Method method6 = nh.d(-3038293401869488629L, l13);
                                            try {
                                                method6.invoke(this, os7);
                                                return;
                                            } catch (InvocationTargetException e11) {
                                                throw e11.getTargetException();
                                            }
                                        }
                                        try {
                                            throw d(e10);
                                        } catch (IllegalArgumentException e11) {
                                            e8 = e11;
                                        }
                                    }
                                    try {
                                        throw d(e8);
                                    } catch (IllegalArgumentException e10) {
                                        e9 = e10;
                                    }
                                    throw d(e9);
                                } catch (Throwable undeclared$) {
                                    throw rethrow$(undeclared$);
                                }
                            });
                            // Hands the second callback over and returns normally.
                            Method method5 = nh.d(7003951936861006272L, l);
                            try {
                                method5.invoke(null, os6);
                                return;
                            } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                            }
                        } catch (IllegalArgumentException e4) {
                            e3 = e4;
                        }
                    }
                    throw d(e3);
                }
                try {
                    throw d(e2);
                } catch (IllegalArgumentException e3) {
                    e1 = e3;
                }
            }
            // Only reached after an IllegalArgumentException in the normal branch; the same
            // exception object is thrown.
            throw d(e1);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Asks e for a V and decides between inheriting and deferring: unless v's check is true and
     * this object's check is false, it returns super.h with the same e and z. In that one case it
     * queues a Runnable that passes v, false and z to an object from this instance, and returns a
     * fixed h9 at once.
     */
    @Override
    @Nullable
    protected h9 h(com.intellij.ide.h.e e1, boolean z, long l) {
        try {
            // Derived values are l XORed with constants; l4 is split into the i, i1, i2 triple for
            // the static scheduling call.
            long l1 = l ^ 0x2930f1d375d3L;
            long l2 = l ^ 0x70988ed19995L;
            long l3 = l ^ 0x6cc6a84f4d97L;
            long l4 = l ^ 0x58e184225461L;
            int i = (int) (l4 >>> 32);
            int i1 = (int) (l4 << 32 >>> 48);
            int i2 = (int) (l4 << 48 >>> 48);
            // XOR with zero leaves l unchanged, so super.h receives exactly the caller's l.
            long l5 = l ^ 0L;
            // A non-null array skips the checks and goes straight to super.h.
            String[] ss = B_.B();
            Object[] os = nh.a(l1);
            Method method = nh.d(1475295955724359804L, l);
            com.intellij.ide.h.V v;
            String[] ss1;
            try {
                // The V comes from e with l1 and is captured by the queued Runnable.
                v = (com.intellij.ide.h.V) method.invoke(e1, os);
                ss1 = ss;
            } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
            }
            B7 b1;
            l1: {
                l2: {
                    boolean booleanValue;
                    l3: {
                        IllegalArgumentException e2;
                        IllegalArgumentException e3;
                        l4: {
                            try {
                                Object[] os1 = nh.a(l2);
                                Method method1 = nh.d(1455749068312662129L, l);
                                try {
                                    // v's answer with l2; false means super.h handles the call.
                                    booleanValue = (Boolean) method1.invoke(v, os1);
                                } catch (InvocationTargetException e4) {
                                    throw e4.getTargetException();
                                }
                                if (ss1 != null) {
                                    break l3;
                                }
                                // False: fall through to the inherited implementation.
                                if (!booleanValue) {
                                    break l2;
                                }
                            } catch (IllegalArgumentException e4) {
                                try {
                                    throw d(e4);
                                } catch (IllegalArgumentException e5) {
                                    e2 = e5;
                                    break l4;
                                }
                            }
                            try {
                                try {
                                    // With a non-null ss1, control goes to super.h here.
                                    b1 = this;
                                    if (ss1 != null) {
                                        break l1;
                                    }
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break l4;
                                }
                                Object[] os1 = nh.a(l3);
                                Method method1 = nh.d(1476168851733311618L, l);
                                BB bb = (BB) b1;
                                try {
                                    // This object's own check with l3; true also leads to super.h.
                                    booleanValue = (Boolean) method1.invoke(bb, os1);
                                    break l3;
                                } catch (InvocationTargetException e4) {
                                    throw e4.getTargetException();
                                }
                            } catch (IllegalArgumentException e4) {
                                e3 = e4;
                                throw d(e3);
                            }
                        }
                        try {
                            throw d(e2);
                        } catch (IllegalArgumentException e4) {
                            e3 = e4;
                        }
                        throw d(e3);
                    }
                    try {
                        // Only v true and this false reaches the deferred path.
                        if (!booleanValue) {
                            // The hx callback is handed, with the i, i1, i2 triple and a value
                            // read from this instance, to a static method.
                            Object[] os1 = nh.a(i, nh.c(1456072843247607165L, l).get(this), (short) i1, i2,
                                    (com.intellij.ide.h.B.hx) application -> {
                                try {
                                    long l6 = 38883555754171L;
                                    // The callback queues this Runnable through a method of the
                                    // application object; its values derive from a fixed long.
                                    Object[] os2 = nh.a((Runnable) () -> {
                                        try {
                                            long l7 = 92058989397306L;
                                            long l8 = l7 ^ 0x51732fabc886L;
                                            int i3 = (int) (l8 >>> 32);
                                            int i4 = (int) (l8 << 32 >>> 48);
                                            int i5 = (int) (l8 << 48 >>> 48);
                                            long l9 = l7 ^ 0x2469c6ec40b9L;
                                            // Fetches an object from this with a fixed triple and
                                            // passes it v, false, z and a derived long.
                                            Object[] os3 = nh.a(i3, (short) i4, i5);
                                            Method method3 = nh.d(-8864185343586923821L, l7);
                                            Object o2;
                                            try {
                                                o2 = method3.invoke(this, os3);
                                            } catch (InvocationTargetException e7) {
                                                throw e7.getTargetException();
                                            }
                                            // z is the boolean argument of the enclosing call,
                                            // captured by the Runnable.
                                            Object[] os4 = nh.a(v, false, z, l9);
                                            Method method4 = nh.d(-8864083354950561692L, l7);
                                            try {
                                                method4.invoke(o2, os4);
                                                return;
                                            } catch (InvocationTargetException e7) {
                                                throw e7.getTargetException();
                                            }
                                        } catch (Throwable undeclared$) {
                                            throw rethrow$(undeclared$);
                                        }
                                    });
                                    // Passes the Runnable to the application object the callback
                                    // receives.
                                    Method method2 = nh.d(4718795681663275115L, l6);
                                    try {
                                        method2.invoke(application, os2);
                                        return;
                                    } catch (InvocationTargetException e6) {
                                        throw e6.getTargetException();
                                    }
                                } catch (Throwable undeclared$) {
                                    throw rethrow$(undeclared$);
                                }
                            });
                            // Static call with null receiver that takes the hx callback.
                            Method method1 = nh.d(1473327223693384833L, l);
                            try {
                                method1.invoke(null, os1);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            // Returns an h9 read from a static value without waiting for the
                            // queued work, so the caller does not see the Runnable's effect yet.
                            return (h9) nh.c(1468813188135969625L, l).get(null);
                        }
                    } catch (IllegalArgumentException e2) {
                        throw d(e2);
                    }
                }
                b1 = this;
            }
            // Delegates to the inherited h through super$h, since a plain super call on the b1
            // variable is not possible here.
            return ((BB) b1).super$h(e1, z, l5);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Invokes a method on this with false and l XORed with a constant; P_2 is its counterpart with
     * true.
     */
    @Override
    protected final void q_3(long l) {
        try {
            // The boolean is false here; P_2 passes true.
            Object[] os = nh.a(false, l ^ 0x32f7fd14cbd2L);
            Method method = nh.d(-3537544333994067197L, l);
            try {
                method.invoke(this, os);
                return;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Counterpart of q_3: the same call shape with true and a different constant.
     */
    @Override
    protected final void P_2(long l) {
        try {
            // The boolean is true here.
            Object[] os = nh.a(true, l ^ 0x3a1f541879aaL);
            Method method = nh.d(8975699085903972731L, l);
            try {
                method.invoke(this, os);
                return;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Passes the flag to the project callback later on the UI thread; all failures are ignored.
    private void P(boolean z, long l) {
        // On the path where ss is null, a null Project, a disposed project or a null application
        // for positive l ends the method with no effect.
        String[] ss = B_.B();
        try {
            Object o = nh.c(378029081544019063L, l).get(this);
            // Waits at most 10 milliseconds for a Project; any exception from this call, including
            // a timeout, is dropped by the outer catch.
            Object[] os = nh.a(10L, TimeUnit.MILLISECONDS);
            Method method = nh.d(395210815532140049L, l);
            Object o1;
            try {
                o1 = method.invoke(o, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            // The result is cast to Project; a different type fails the cast and is swallowed like
            // any other error.
            Project project = (Project) o1;
            Project project1;
            try {
                project1 = project;
                // With ss null, a null Project ends the method; with a non-null ss the null is not
                // checked and isDisposed would throw, which the outer catch absorbs.
                if (ss == null) {
                    if (project1 == null) {
                        return;
                    }
                    project1 = project;
                }
            } catch (Throwable e1) {
                throw d(e1);
            }
            // Nothing is queued for a project that is already disposed.
            if (!project1.isDisposed()) {
                // The application may be null for non-positive l, since the null check below runs
                // only for positive l.
                Application application = ApplicationManager.getApplication();
                Application application1;
                Object[] os1;
                l1: {
                    try {
                        application1 = application;
                        os1 = ss;
                        // Non-positive l skips building the Runnable, so the call below receives
                        // ss instead of the Runnable arguments.
                        if (l <= 0L) {
                            break l1;
                        }
                        if (os1 == null) {
                            if (application1 == null) {
                                return;
                            }
                            application1 = application;
                        }
                    } catch (Throwable e1) {
                        throw d(e1);
                    }
                    // The Runnable checks isDisposed again because it runs later, and the project
                    // can be disposed in between.
                    os1 = nh.a((Runnable) () -> {
                        try {
                            long l1 = 106191667331229L;
                            try {
                                // Passes the project and the boxed flag to the callback read from
                                // this instance.
                                if (!project.isDisposed()) {
                                    Object o3 = nh.c(96936103976675503L, l1).get(this);
                                    Object[] os3 = nh.a(project, Boolean.valueOf(z));
                                    Method method2 = nh.d(79895672168695385L, l1);
                                    try {
                                        method2.invoke(o3, os3);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                }
                                return;
                            } catch (IllegalArgumentException e2) {
                                throw d(e2);
                            }
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    }, ModalityState.nonModal());
                }
                // The application object receives the Runnable with ModalityState.nonModal(), so
                // it runs only when no modal dialog is showing.
                Method method1 = nh.d(402125530350057642L, l);
                Application application2 = application1;
                Object[] os2 = os1;
                try {
                    method1.invoke(application2, os2);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            }
        } catch (Throwable e1) {}
    }

    /**
     * Gets the inherited Deferred and, when the first check on an object from this instance is
     * true and the second false, returns a wrapper whose mapping passes each LicensingFacade
     * result to a project callback. Otherwise it returns the inherited Deferred, reporting a null
     * one through P(4).
     */
    @Override
    @NotNull
    public Deferred h_10(long l) {
        try {
            // XOR with zero: the superclass receives the caller's l unchanged.
            long l1 = l ^ 0L;
            long l2 = l ^ 0x208acf394ed6L;
            String[] ss = B_.B();
            // The inherited Deferred is obtained first in every case, even when the wrapper
            // replaces it.
            Deferred deferred = super.h_10(l1);
            String[] ss1 = ss;
            IllegalArgumentException e1;
            IllegalArgumentException e2;
            l1: {
                l2: {
                    boolean booleanValue;
                    l3: {
                        IllegalArgumentException e3;
                        try {
                            // Both checks are no-argument boolean methods on the same object read
                            // from this instance.
                            Object o = nh.c(-5875424409983948994L, l).get(this);
                            Object[] os = nh.d();
                            Method method = nh.d(-5894256643445639071L, l);
                            try {
                                booleanValue = (Boolean) method.invoke(o, os);
                            } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                            }
                            // A non-null ss1 skips the first test and uses the first answer
                            // directly.
                            if (ss1 != null) {
                                break l3;
                            }
                            // First check false: return the inherited Deferred.
                            if (!booleanValue) {
                                break l2;
                            }
                        } catch (IllegalArgumentException e4) {
                            try {
                                throw d(e4);
                            } catch (IllegalArgumentException e5) {
                                e3 = e5;
                                throw d(e3);
                            }
                        }
                        try {
                            // Second check; true also returns the inherited Deferred, so only
                            // true-then-false builds the wrapper.
                            Object o = nh.c(-5875424409983948994L, l).get(this);
                            Object[] os = nh.d();
                            Method method = nh.d(-5894180189067947129L, l);
                            try {
                                booleanValue = (Boolean) method.invoke(o, os);
                                break l3;
                            } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                            }
                        } catch (IllegalArgumentException e4) {
                            e3 = e4;
                        }
                        throw d(e3);
                    }
                    try {
                        // Second answer true: return the inherited Deferred.
                        if (booleanValue) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        break l1;
                    }
                    try {
                        // The wrapper is created by a static method from GlobalScope.INSTANCE, l2,
                        // the inherited Deferred and a mapping function.
                        Object[] os = nh.a(GlobalScope.INSTANCE, l2, deferred, (Function<Object, Object>) o1 -> {
                            try {
                                long l3 = 41483394257800L;
                                String[] ss2 = B_.B();
                                Object o2;
                                l4: {
                                    try {
                                        o2 = o1;
                                        // With a non-null ss2 the mapping returns its input
                                        // untouched.
                                        if (ss2 != null) {
                                            return o2;
                                        }
                                        // Only LicensingFacade values trigger the callback; other
                                        // values pass through unchanged.
                                        if (!(o2 instanceof LicensingFacade)) {
                                            break l4;
                                        }
                                    } catch (Throwable e6) {
                                        throw d(e6);
                                    }
                                    try {
                                        // The Project comes from a method of an object read from
                                        // this instance, at the time the value arrives.
                                        Object o3 = nh.c(-7905416024098710782L, l3).get(this);
                                        Object[] os2 = nh.d();
                                        Method method2 = nh.d(-7923630311873885337L, l3);
                                        Object o4;
                                        try {
                                            o4 = method2.invoke(o3, os2);
                                        } catch (InvocationTargetException e6) {
                                            throw e6.getTargetException();
                                        }
                                        Project project = (Project) o4;
                                        // The application object is fetched on each mapped value.
                                        Application application = ApplicationManager.getApplication();
                                        // The Runnable is queued with ModalityState.any(), so it
                                        // can run even while a modal dialog is showing; it passes
                                        // the Project and the facade to the callback read from
                                        // this instance.
                                        Object[] os3 = nh.a((Runnable) () -> {
                                            try {
                                                long l4 = 4441351027933L;
                                                // The callback object is read when the Runnable
                                                // runs, not when it is queued.
                                                Object o7 = nh.c(9014509047703200114L, l4).get(this);
                                                Object[] os4 = nh.a(project, (LicensingFacade) o1);
                                                Method method4 = nh.d(9033020385507850777L, l4);
                                                try {
                                                    method4.invoke(o7, os4);
                                                    return;
                                                } catch (InvocationTargetException e7) {
                                                    throw e7.getTargetException();
                                                }
                                            } catch (Throwable undeclared$) {
                                                throw rethrow$(undeclared$);
                                            }
                                        }, ModalityState.any());
                                        // Failures while queueing are swallowed, so the mapping
                                        // still returns the value.
                                        Method method3 = nh.d(-7862732467638505505L, l3);
                                        try {
                                            method3.invoke(application, os3);
                                        } catch (InvocationTargetException e6) {
                                            throw e6.getTargetException();
                                        }
                                    } catch (Throwable e6) {}
                                }
                                // The mapping always returns its input, so the wrapper yields the
                                // same results as the inherited Deferred.
                                o2 = o1;
                                return o2;
                            } catch (Throwable undeclared$) {
                                throw rethrow$(undeclared$);
                            }
                        });
                        Method method = nh.d(-5894133934328644283L, l);
                        Deferred deferred1;
                        try {
                            // Static creator, hence the null receiver.
                            deferred1 = (Deferred) method.invoke(null, os);
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                        // For positive l, a null wrapper leads to P(5), which throws
                        // IllegalStateException.
                        if (l > 0L && deferred1 == null) {
                            Object[] os1 = nh.a(5);
                            Method method1 = nh.d(-5875206227109685052L, l);
                            try {
                                method1.invoke(null, os1);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        }
                        return deferred1;
                    } catch (IllegalArgumentException e3) {
                        throw d(e3);
                    }
                }
                try {
                    try {
                        // A non-null inherited Deferred is returned as is.
                        if (deferred != null) {
                            return deferred;
                        }
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        break l1;
                    }
                    // P(4) throws IllegalStateException, so the return after it is never reached.
                    Object[] os = nh.a(4);
                    Method method = nh.d(-5875206227109685052L, l);
                    try {
                        method.invoke(null, os);
                        return deferred;
                    } catch (InvocationTargetException e3) {
                        throw e3.getTargetException();
                    }
                } catch (IllegalArgumentException e3) {
                    e2 = e3;
                    throw d(e2);
                }
            }
            try {
                throw d(e1);
            } catch (IllegalArgumentException e3) {
                e2 = e3;
            }
            throw d(e2);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Clears a flag, calls a method on an object from this instance, collects up to two objects in
     * a SmartList for a static call, and runs super.h_19 afterwards even when a step throws.
     */
    @Override
    protected void h_19(int i, short s, int i1) {
        try {
            // Packs i, s and i1 as in h_3.
            long l = (long) i << 32 | (long) s << 48 >>> 32 | (long) i1 << 48 >>> 48;
            long l1 = l ^ 0x44e685c455e1L;
            long l2 = l ^ 0x1e2c2db44256L;
            // XOR with zero: l3 equals l, so the split values are i, s and the low 16 bits of i1;
            // i1 = 70000 reaches super as 4464.
            long l3 = l ^ 0L;
            int i2 = (int) (l3 >>> 32);
            int i3 = (int) (l3 << 32 >>> 48);
            int i4 = (int) (l3 << 48 >>> 48);
            String[] ss = B_.B();
            try {
                // The flag goes false before the other steps, so it is already cleared if a later
                // step throws.
                nh.c(-3956478964845023170L, l).setBoolean(this, false);
                // Passes l1 and null to a method of an object read from this instance.
                Object o = nh.c(-3942310837258008158L, l).get(this);
                Object[] os = nh.a(l1, null);
                Method method = nh.d(-3942162422899474213L, l);
                try {
                    method.invoke(o, os);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                // SmartList is used to hold the zero to two objects collected below.
                SmartList list = new SmartList();
                // Reads the stored hq; it may be null, in which case it is not added.
                hq hq1 = (hq) nh.c(-3936426913186159690L, l).get(this);
                l1: {
                    l2: {
                        IllegalArgumentException e1;
                        try {
                            // A non-null ss returns here, which also skips super.h_19.
                            if (ss != null) {
                                return;
                            }
                            try {
                                // Only a negative s adds entries; zero or positive s sends an
                                // empty list.
                                if (s < 0) {
                                    // The hq is added only when non-null.
                                    if (hq1 != null) {
                                        Object[] os1 = nh.a(hq1);
                                        Method method1 = nh.d(-3928648864713099545L, l);
                                        try {
                                            method1.invoke(list, os1);
                                        } catch (InvocationTargetException e2) {
                                            throw e2.getTargetException();
                                        }
                                    }
                                    break l2;
                                }
                                break l1;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw d(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                            }
                        }
                        throw d(e1);
                    }
                    // A second object from this instance is added after the hq, so the list order
                    // is hq first when present.
                    Object[] os1 = nh.a(nh.c(-3937137547110274154L, l).get(this));
                    Method method1 = nh.d(-3956666897972132645L, l);
                    try {
                        method1.invoke(list, os1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                // The static call receives l2 and the list, possibly empty.
                Object[] os1 = nh.a(l2, list);
                Method method1 = nh.d(-3937219504064779445L, l);
                try {
                    method1.invoke(null, os1);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            } catch (Throwable e1) {
                // On failure the superclass still runs, then the original throwable is rethrown.
                super.h_19(i2, (short) i3, i4);
                throw e1;
            }
            // Normal completion: the superclass runs last.
            super.h_19(i2, (short) i3, i4);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * True when the superclass says so. Otherwise, with i non-negative and i1 positive, it is
     * false if an object from this instance answers false or this object's check answers true, and
     * else the result of a static call. Negative i skips the middle two steps; i1 of zero or below
     * returns the current answer.
     */
    @Override
    protected boolean A(int i, short s, int i1) {
        try {
            // Packs the triple as in h_3.
            long l = (long) i << 32 | (long) s << 48 >>> 32 | (long) i1 << 48 >>> 48;
            // XOR with zero: the superclass gets i, s and the low 16 bits of i1.
            long l1 = l ^ 0L;
            int i2 = (int) (l1 >>> 32);
            int i3 = (int) (l1 << 32 >>> 48);
            int i4 = (int) (l1 << 48 >>> 48);
            long l2 = l ^ 0x30b4046d97a2L;
            long l3 = l ^ 0x4134a8e349ecL;
            String[] ss = B_.B();
            IllegalArgumentException e1;
            IllegalArgumentException e2;
            l1: {
                IllegalArgumentException e3;
                l2: {
                    boolean z;
                    try {
                        // The superclass answer is taken first; true ends the method.
                        z = super.A(i2, (short) i3, i4);
                        if (ss != null) {
                            return z;
                        }
                        // Superclass true: return true without the further checks.
                        if (z) {
                            z = true;
                            return z;
                        }
                    } catch (IllegalArgumentException e4) {
                        try {
                            throw d(e4);
                        } catch (IllegalArgumentException e5) {
                            e3 = e5;
                            break l2;
                        }
                    }
                    String[] ss1;
                    IllegalArgumentException e4;
                    l3: {
                        l4: {
                            try {
                                try {
                                    // Asks an object from this instance with l2; the answer
                                    // becomes the running result.
                                    Object o = nh.c(1875067536351755933L, l).get(this);
                                    Object[] os = nh.a(l2);
                                    Method method = nh.d(1874795126813744710L, l);
                                    try {
                                        z = (Boolean) method.invoke(o, os);
                                    } catch (InvocationTargetException e5) {
                                        throw e5.getTargetException();
                                    }
                                    ss1 = ss;
                                    // Negative i skips the early false return and this object's
                                    // check.
                                    if (i < 0) {
                                        break l3;
                                    }
                                    if (ss1 != null) {
                                        break l4;
                                    }
                                } catch (IllegalArgumentException e5) {
                                    e3 = e5;
                                    break l2;
                                }
                                // The object from this instance said false: the result is false.
                                if (!z) {
                                    return false;
                                }
                            } catch (IllegalArgumentException e5) {
                                e1 = e5;
                                break l1;
                            }
                            try {
                                // This object's check with l3 becomes the running result.
                                Object[] os = nh.a(l3);
                                Method method = nh.d(1906971367754507353L, l);
                                try {
                                    z = (Boolean) method.invoke(this, os);
                                } catch (InvocationTargetException e5) {
                                    throw e5.getTargetException();
                                }
                            } catch (IllegalArgumentException e5) {
                                e2 = e5;
                                throw d(e2);
                            }
                        }
                        try {
                            ss1 = ss;
                        } catch (IllegalArgumentException e5) {
                            e4 = e5;
                            throw d(e4);
                        }
                    }
                    IllegalArgumentException e5;
                    l5: {
                        l6: {
                            try {
                                // i1 of zero or below returns the running result without the
                                // static call.
                                if (i1 <= 0) {
                                    break l5;
                                }
                                if (ss1 != null) {
                                    break l6;
                                }
                                // A true running result means false for positive i1.
                                if (z) {
                                    return false;
                                }
                            } catch (IllegalArgumentException e6) {
                                e4 = e6;
                                throw d(e4);
                            }
                            // Otherwise a static call with no arguments decides the result.
                            Object[] os = nh.d();
                            Method method = nh.d(1875172789318042307L, l);
                            try {
                                z = (Boolean) method.invoke(null, os);
                            } catch (InvocationTargetException e6) {
                                throw e6.getTargetException();
                            }
                        }
                        try {
                            ss1 = ss;
                        } catch (IllegalArgumentException e6) {
                            e5 = e6;
                            throw d(e5);
                        }
                    }
                    try {
                        // On the path where ss is null, the answer is normalised to true or false
                        // here.
                        if (ss1 == null) {
                            if (z) {
                                z = true;
                                return z;
                            }
                            return false;
                        }
                        // With a non-null ss the running result is returned as is.
                        return z;
                    } catch (IllegalArgumentException e6) {
                        e5 = e6;
                    }
                    throw d(e5);
                }
                try {
                    throw d(e3);
                } catch (IllegalArgumentException e4) {
                    e1 = e4;
                }
            }
            try {
                throw d(e1);
            } catch (IllegalArgumentException e3) {
                e2 = e3;
            }
            throw d(e2);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Throws the argument or state error that belongs to the given check index.
    private static void P(int i) {
        // Index 0 to 3 throws IllegalArgumentException with three format arguments; 4 and 5 throw
        // IllegalStateException with two. Each index picks its own first argument from the decoded
        // table.
        try {
            long l = 51341819325262L;
            String[] ss = B_.B();
            String s;
            l1: {
                try {
                    // Indexes 4 and 5 use one message template, all others another.
                    switch (i) {
                        case 4:
                        case 5:
                            break;
                        default:
                            s = d(219673320 + (char) -23977, 219673320 + (char) -3627, (int) l);
                            break l1;
                    }
                } catch (IllegalArgumentException e1) {
                    throw d(e1);
                }
                // Template for indexes 4 and 5.
                s = d(219673320 + (char) -23978, -219673320 + -(char) -7684, (int) l);
            }
            int i1;
            l3: {
                IllegalArgumentException e1;
                try {
                    i1 = i;
                    if (ss != null) {
                        break l3;
                    }
                    // The argument array has two slots for indexes 4 and 5 and three otherwise;
                    // with a non-null ss it takes the index itself as its length.
                    switch (i1) {
                        case 4:
                        case 5:
                            i1 = 2;
                            break l3;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException e2) {
                    try {
                        throw d(e2);
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        throw d(e1);
                    }
                }
                try {
                    // Any other index gets three slots.
                    i1 = 3;
                    break l3;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                }
                throw d(e1);
            }
            Object[] os;
            l5: {
                IllegalArgumentException e1;
                l6: {
                    IllegalArgumentException e2;
                    l7: {
                        l8: {
                            IllegalArgumentException e3;
                            l9: {
                                l10: {
                                    IllegalArgumentException e4;
                                    l11: {
                                        l12: {
                                            IllegalArgumentException e5;
                                            l13: {
                                                try {
                                                    // Created before the switch so each branch only
                                                    // fills its slots.
                                                    os = new Object[i1];
                                                    if (ss != null) {
                                                        break l5;
                                                    }
                                                    // Each index picks the first argument from its own
                                                    // table entry; an index outside 1 to 5 uses the same
                                                    // entry as 0.
                                                    switch (i) {
                                                        case 1:
                                                            break l12;
                                                        case 2:
                                                            break l10;
                                                        case 3:
                                                            break l8;
                                                        case 4:
                                                        case 5:
                                                            break l6;
                                                        default:
                                                            break;
                                                    }
                                                } catch (IllegalArgumentException e6) {
                                                    try {
                                                        throw d(e6);
                                                    } catch (IllegalArgumentException e7) {
                                                        e5 = e7;
                                                        break l13;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        // Entry used for index 0 and any unlisted index.
                                                        os[0] = d(219673320 + (char) -23983, 219804390 - (char) -3020,
                                                                (int) l);
                                                        if (ss != null) {
                                                            break l12;
                                                        }
                                                        break l5;
                                                    } catch (IllegalArgumentException e6) {
                                                        e5 = e6;
                                                    }
                                                } catch (IllegalArgumentException e6) {
                                                    e4 = e6;
                                                    break l11;
                                                }
                                            }
                                            try {
                                                throw d(e5);
                                            } catch (IllegalArgumentException e6) {
                                                e4 = e6;
                                                break l11;
                                            }
                                        }
                                        try {
                                            try {
                                                // Entry for index 1.
                                                os[0] = d(219673320 + (char) -23984, 219673320 + (char) -5898, (int) l);
                                                if (ss != null) {
                                                    break l10;
                                                }
                                                break l5;
                                            } catch (IllegalArgumentException e5) {
                                                e4 = e5;
                                            }
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                            break l9;
                                        }
                                    }
                                    try {
                                        throw d(e4);
                                    } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        break l9;
                                    }
                                }
                                try {
                                    try {
                                        // Entry for index 2.
                                        os[0] = d(219673320 + (char) -23981, 219673320 + (char) -8596, (int) l);
                                        if (ss != null) {
                                            break l8;
                                        }
                                        break l5;
                                    } catch (IllegalArgumentException e4) {
                                        e3 = e4;
                                    }
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break l7;
                                }
                            }
                            try {
                                throw d(e3);
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                break l7;
                            }
                        }
                        try {
                            try {
                                // Entry for index 3.
                                os[0] = d(219673320 + (char) -23982, -219804390 - -(char) -1700, (int) l);
                                if (ss != null) {
                                    break l6;
                                }
                                break l5;
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                            }
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw d(e1);
                        }
                    }
                    try {
                        throw d(e2);
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        throw d(e1);
                    }
                }
                try {
                    // Shared entry for indexes 4 and 5.
                    os[0] = d(219673320 + (char) -23987, -219673320 + -(char) -5479, (int) l);
                    break l5;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                }
                throw d(e1);
            }
            l15: {
                IllegalArgumentException e1;
                try {
                    // The second argument has one entry for 4 and 5 and another for every other
                    // index.
                    switch (i) {
                        case 4:
                        case 5:
                            break;
                        default:
                            os[1] = d(219673320 + (char) -23988, -219673320 + -(char) -9555, (int) l);
                            if (ss != null) {
                                break;
                            }
                            break l15;
                    }
                } catch (IllegalArgumentException e2) {
                    try {
                        throw d(e2);
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        throw d(e1);
                    }
                }
                try {
                    // Second argument for indexes 4 and 5.
                    os[1] = d(219673320 + (char) -23985, 219673320 + (char) -9137, (int) l);
                    break l15;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                }
                throw d(e1);
            }
            l17: {
                IllegalArgumentException e1;
                IllegalArgumentException e2;
                l18: {
                    l19: {
                        IllegalArgumentException e3;
                        l20: {
                            try {
                                // The third slot exists only for indexes other than 4 and 5: 1 and
                                // 2 share an entry, 3 has its own, 0 another.
                                switch (i) {
                                    case 1:
                                    case 2:
                                        break;
                                    case 3:
                                        break l19;
                                    case 4:
                                    case 5:
                                        break l17;
                                    default:
                                        os[2] = d(219673320 + (char) -23986, 219673320 + (char) -986, (int) l);
                                        if (ss != null) {
                                            break;
                                        }
                                        break l17;
                                }
                            } catch (IllegalArgumentException e4) {
                                try {
                                    throw d(e4);
                                } catch (IllegalArgumentException e5) {
                                    e3 = e5;
                                    break l20;
                                }
                            }
                            try {
                                try {
                                    // Third argument for indexes 1 and 2.
                                    os[2] = d(219673320 + (char) -23991, -219673320 + -(char) -2340, (int) l);
                                    if (ss != null) {
                                        break l19;
                                    }
                                    break l17;
                                } catch (IllegalArgumentException e4) {
                                    e3 = e4;
                                }
                            } catch (IllegalArgumentException e4) {
                                e1 = e4;
                                break l18;
                            }
                        }
                        try {
                            throw d(e3);
                        } catch (IllegalArgumentException e4) {
                            e1 = e4;
                            break l18;
                        }
                    }
                    try {
                        try {
                            // Third argument for index 3.
                            os[2] = d(219673320 + (char) -23992, 219673320 + (char) -4208, (int) l);
                            break l17;
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                        }
                    } catch (IllegalArgumentException e3) {
                        e2 = e3;
                        throw d(e2);
                    }
                }
                try {
                    throw d(e1);
                } catch (IllegalArgumentException e3) {
                    e2 = e3;
                }
                throw d(e2);
            }
            RuntimeException e1;
            l22: {
                String s1;
                try {
                    // String.format fills the template with the collected arguments; the exception
                    // type chosen next depends only on the index.
                    s1 = String.format(s, os);
                    // Indexes 4 and 5 become IllegalStateException, all others
                    // IllegalArgumentException.
                    switch (i) {
                        case 4:
                        case 5:
                            break;
                        default:
                            e1 = new IllegalArgumentException(s1);
                            break l22;
                    }
                } catch (IllegalArgumentException e2) {
                    throw d(e2);
                }
                // State error for indexes 4 and 5.
                e1 = new IllegalStateException(s1);
            }
            // The method never returns normally: every index ends in a throw.
            throw e1;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static Throwable d(Throwable e1) {
        // Returns its argument unchanged, so throw d(e) throws e itself.
        return e1;
    }

    // Decodes the table string selected by the arguments on first use and caches it.
    private static String d(int i, int i1, int i2) {
        // The slot index combines i and i2 with a constant and keeps the low 16 bits; only 0 to 13
        // are valid, larger values throw ArrayIndexOutOfBoundsException on the arrays below.
        int i3 = (i ^ i2 ^ 0xffffbe73) & 0xffff;
        // First request for this slot: decode it and cache the result; later calls return the
        // cached string.
        if (v[i3] == null) {
            // Works on a copy of the encoded chars, so u itself is never changed.
            char[] cs = u[i3].toCharArray();
            int i4;
            // The low byte of the first encoded char picks a starting offset from a 256-entry
            // table; case 255 falls to the default.
            switch (cs[0] & 0xff) {
                case 0:
                    i4 = 182;
                    break;
                case 1:
                    i4 = 221;
                    break;
                case 2:
                    i4 = 246;
                    break;
                case 3:
                    i4 = 15;
                    break;
                case 4:
                    i4 = 104;
                    break;
                case 5:
                    i4 = 49;
                    break;
                case 6:
                    i4 = 151;
                    break;
                case 7:
                    i4 = 10;
                    break;
                case 8:
                    i4 = 4;
                    break;
                case 9:
                    i4 = 18;
                    break;
                case 10:
                    i4 = 225;
                    break;
                case 11:
                    i4 = 109;
                    break;
                case 12:
                    i4 = 123;
                    break;
                case 13:
                    i4 = 183;
                    break;
                case 14:
                    i4 = 78;
                    break;
                case 15:
                    i4 = 176;
                    break;
                case 16:
                    i4 = 240;
                    break;
                case 17:
                    i4 = 7;
                    break;
                case 18:
                    i4 = 90;
                    break;
                case 19:
                    i4 = 42;
                    break;
                case 20:
                    i4 = 80;
                    break;
                case 21:
                    i4 = 143;
                    break;
                case 22:
                    i4 = 9;
                    break;
                case 23:
                    i4 = 113;
                    break;
                case 24:
                    i4 = 130;
                    break;
                case 25:
                    i4 = 99;
                    break;
                case 26:
                    i4 = 93;
                    break;
                case 27:
                    i4 = 74;
                    break;
                case 28:
                    i4 = 234;
                    break;
                case 29:
                    i4 = 179;
                    break;
                case 30:
                    i4 = 0;
                    break;
                case 31:
                    i4 = 58;
                    break;
                case 32:
                    i4 = 158;
                    break;
                case 33:
                    i4 = 112;
                    break;
                case 34:
                    i4 = 92;
                    break;
                case 35:
                    i4 = 219;
                    break;
                case 36:
                    i4 = 53;
                    break;
                case 37:
                    i4 = 46;
                    break;
                case 38:
                    i4 = 122;
                    break;
                case 39:
                    i4 = 132;
                    break;
                case 40:
                    i4 = 188;
                    break;
                case 41:
                    i4 = 154;
                    break;
                case 42:
                    i4 = 54;
                    break;
                case 43:
                    i4 = 175;
                    break;
                case 44:
                    i4 = 51;
                    break;
                case 45:
                    i4 = 107;
                    break;
                case 46:
                    i4 = 65;
                    break;
                case 47:
                    i4 = 63;
                    break;
                case 48:
                    i4 = 87;
                    break;
                case 49:
                    i4 = 77;
                    break;
                case 50:
                    i4 = 125;
                    break;
                case 51:
                    i4 = 201;
                    break;
                case 52:
                    i4 = 220;
                    break;
                case 53:
                    i4 = 40;
                    break;
                case 54:
                    i4 = 82;
                    break;
                case 55:
                    i4 = 61;
                    break;
                case 56:
                    i4 = 195;
                    break;
                case 57:
                    i4 = 247;
                    break;
                case 58:
                    i4 = 230;
                    break;
                case 59:
                    i4 = 167;
                    break;
                case 60:
                    i4 = 205;
                    break;
                case 61:
                    i4 = 202;
                    break;
                case 62:
                    i4 = 67;
                    break;
                case 63:
                    i4 = 79;
                    break;
                case 64:
                    i4 = 13;
                    break;
                case 65:
                    i4 = 26;
                    break;
                case 66:
                    i4 = 207;
                    break;
                case 67:
                    i4 = 249;
                    break;
                case 68:
                    i4 = 235;
                    break;
                case 69:
                    i4 = 239;
                    break;
                case 70:
                    i4 = 156;
                    break;
                case 71:
                    i4 = 89;
                    break;
                case 72:
                    i4 = 210;
                    break;
                case 73:
                    i4 = 222;
                    break;
                case 74:
                    i4 = 187;
                    break;
                case 75:
                    i4 = 29;
                    break;
                case 76:
                    i4 = 160;
                    break;
                case 77:
                    i4 = 68;
                    break;
                case 78:
                    i4 = 105;
                    break;
                case 79:
                    i4 = 114;
                    break;
                case 80:
                    i4 = 245;
                    break;
                case 81:
                    i4 = 41;
                    break;
                case 82:
                    i4 = 32;
                    break;
                case 83:
                    i4 = 191;
                    break;
                case 84:
                    i4 = 31;
                    break;
                case 85:
                    i4 = 185;
                    break;
                case 86:
                    i4 = 1;
                    break;
                case 87:
                    i4 = 17;
                    break;
                case 88:
                    i4 = 226;
                    break;
                case 89:
                    i4 = 152;
                    break;
                case 90:
                    i4 = 48;
                    break;
                case 91:
                    i4 = 170;
                    break;
                case 92:
                    i4 = 69;
                    break;
                case 93:
                    i4 = 140;
                    break;
                case 94:
                    i4 = 25;
                    break;
                case 95:
                    i4 = 37;
                    break;
                case 96:
                    i4 = 50;
                    break;
                case 97:
                    i4 = 171;
                    break;
                case 98:
                    i4 = 98;
                    break;
                case 99:
                    i4 = 94;
                    break;
                case 100:
                    i4 = 141;
                    break;
                case 101:
                    i4 = 189;
                    break;
                case 102:
                    i4 = 84;
                    break;
                case 103:
                    i4 = 70;
                    break;
                case 104:
                    i4 = 19;
                    break;
                case 105:
                    i4 = 12;
                    break;
                case 106:
                    i4 = 147;
                    break;
                case 107:
                    i4 = 97;
                    break;
                case 108:
                    i4 = 24;
                    break;
                case 109:
                    i4 = 43;
                    break;
                case 110:
                    i4 = 184;
                    break;
                case 111:
                    i4 = 172;
                    break;
                case 112:
                    i4 = 209;
                    break;
                case 113:
                    i4 = 169;
                    break;
                case 114:
                    i4 = 131;
                    break;
                case 115:
                    i4 = 103;
                    break;
                case 116:
                    i4 = 215;
                    break;
                case 117:
                    i4 = 106;
                    break;
                case 118:
                    i4 = 96;
                    break;
                case 119:
                    i4 = 22;
                    break;
                case 120:
                    i4 = 192;
                    break;
                case 121:
                    i4 = 124;
                    break;
                case 122:
                    i4 = 81;
                    break;
                case 123:
                    i4 = 203;
                    break;
                case 124:
                    i4 = 212;
                    break;
                case 125:
                    i4 = 72;
                    break;
                case 126:
                    i4 = 214;
                    break;
                case 127:
                    i4 = 6;
                    break;
                case 128:
                    i4 = 250;
                    break;
                case 129:
                    i4 = 8;
                    break;
                case 130:
                    i4 = 238;
                    break;
                case 131:
                    i4 = 38;
                    break;
                case 132:
                    i4 = 146;
                    break;
                case 133:
                    i4 = 55;
                    break;
                case 134:
                    i4 = 64;
                    break;
                case 135:
                    i4 = 173;
                    break;
                case 136:
                    i4 = 73;
                    break;
                case 137:
                    i4 = 35;
                    break;
                case 138:
                    i4 = 165;
                    break;
                case 139:
                    i4 = 83;
                    break;
                case 140:
                    i4 = 34;
                    break;
                case 141:
                    i4 = 162;
                    break;
                case 142:
                    i4 = 229;
                    break;
                case 143:
                    i4 = 206;
                    break;
                case 144:
                    i4 = 231;
                    break;
                case 145:
                    i4 = 181;
                    break;
                case 146:
                    i4 = 20;
                    break;
                case 147:
                    i4 = 3;
                    break;
                case 148:
                    i4 = 166;
                    break;
                case 149:
                    i4 = 118;
                    break;
                case 150:
                    i4 = 59;
                    break;
                case 151:
                    i4 = 11;
                    break;
                case 152:
                    i4 = 100;
                    break;
                case 153:
                    i4 = 127;
                    break;
                case 154:
                    i4 = 95;
                    break;
                case 155:
                    i4 = 134;
                    break;
                case 156:
                    i4 = 174;
                    break;
                case 157:
                    i4 = 159;
                    break;
                case 158:
                    i4 = 23;
                    break;
                case 159:
                    i4 = 21;
                    break;
                case 160:
                    i4 = 237;
                    break;
                case 161:
                    i4 = 216;
                    break;
                case 162:
                    i4 = 243;
                    break;
                case 163:
                    i4 = 116;
                    break;
                case 164:
                    i4 = 121;
                    break;
                case 165:
                    i4 = 101;
                    break;
                case 166:
                    i4 = 135;
                    break;
                case 167:
                    i4 = 47;
                    break;
                case 168:
                    i4 = 218;
                    break;
                case 169:
                    i4 = 57;
                    break;
                case 170:
                    i4 = 251;
                    break;
                case 171:
                    i4 = 117;
                    break;
                case 172:
                    i4 = 136;
                    break;
                case 173:
                    i4 = 197;
                    break;
                case 174:
                    i4 = 142;
                    break;
                case 175:
                    i4 = 30;
                    break;
                case 176:
                    i4 = 120;
                    break;
                case 177:
                    i4 = 85;
                    break;
                case 178:
                    i4 = 145;
                    break;
                case 179:
                    i4 = 86;
                    break;
                case 180:
                    i4 = 108;
                    break;
                case 181:
                    i4 = 227;
                    break;
                case 182:
                    i4 = 155;
                    break;
                case 183:
                    i4 = 75;
                    break;
                case 184:
                    i4 = 60;
                    break;
                case 185:
                    i4 = 254;
                    break;
                case 186:
                    i4 = 233;
                    break;
                case 187:
                    i4 = 138;
                    break;
                case 188:
                    i4 = 66;
                    break;
                case 189:
                    i4 = 236;
                    break;
                case 190:
                    i4 = 244;
                    break;
                case 191:
                    i4 = 126;
                    break;
                case 192:
                    i4 = 14;
                    break;
                case 193:
                    i4 = 44;
                    break;
                case 194:
                    i4 = 137;
                    break;
                case 195:
                    i4 = 5;
                    break;
                case 196:
                    i4 = 253;
                    break;
                case 197:
                    i4 = 217;
                    break;
                case 198:
                    i4 = 228;
                    break;
                case 199:
                    i4 = 27;
                    break;
                case 200:
                    i4 = 52;
                    break;
                case 201:
                    i4 = 133;
                    break;
                case 202:
                    i4 = 139;
                    break;
                case 203:
                    i4 = 144;
                    break;
                case 204:
                    i4 = 252;
                    break;
                case 205:
                    i4 = 129;
                    break;
                case 206:
                    i4 = 168;
                    break;
                case 207:
                    i4 = 200;
                    break;
                case 208:
                    i4 = 199;
                    break;
                case 209:
                    i4 = 91;
                    break;
                case 210:
                    i4 = 241;
                    break;
                case 211:
                    i4 = 178;
                    break;
                case 212:
                    i4 = 36;
                    break;
                case 213:
                    i4 = 153;
                    break;
                case 214:
                    i4 = 102;
                    break;
                case 215:
                    i4 = 211;
                    break;
                case 216:
                    i4 = 150;
                    break;
                case 217:
                    i4 = 76;
                    break;
                case 218:
                    i4 = 62;
                    break;
                case 219:
                    i4 = 204;
                    break;
                case 220:
                    i4 = 39;
                    break;
                case 221:
                    i4 = 115;
                    break;
                case 222:
                    i4 = 248;
                    break;
                case 223:
                    i4 = 110;
                    break;
                case 224:
                    i4 = 148;
                    break;
                case 225:
                    i4 = 119;
                    break;
                case 226:
                    i4 = 164;
                    break;
                case 227:
                    i4 = 71;
                    break;
                case 228:
                    i4 = 232;
                    break;
                case 229:
                    i4 = 128;
                    break;
                case 230:
                    i4 = 186;
                    break;
                case 231:
                    i4 = 149;
                    break;
                case 232:
                    i4 = 111;
                    break;
                case 233:
                    i4 = 28;
                    break;
                case 234:
                    i4 = 242;
                    break;
                case 235:
                    i4 = 56;
                    break;
                case 236:
                    i4 = 88;
                    break;
                case 237:
                    i4 = 223;
                    break;
                case 238:
                    i4 = 194;
                    break;
                case 239:
                    i4 = 198;
                    break;
                case 240:
                    i4 = 180;
                    break;
                case 241:
                    i4 = 255;
                    break;
                case 242:
                    i4 = 45;
                    break;
                case 243:
                    i4 = 2;
                    break;
                case 244:
                    i4 = 196;
                    break;
                case 245:
                    i4 = 193;
                    break;
                case 246:
                    i4 = 177;
                    break;
                case 247:
                    i4 = 190;
                    break;
                case 248:
                    i4 = 16;
                    break;
                case 249:
                    i4 = 161;
                    break;
                case 250:
                    i4 = 224;
                    break;
                case 251:
                    i4 = 33;
                    break;
                case 252:
                    i4 = 208;
                    break;
                case 253:
                    i4 = 157;
                    break;
                case 254:
                    i4 = 213;
                    break;
                default:
                    i4 = 163;
                    break;
            }
            // i5 is the offset subtracted from both key bytes below.
            int i5 = i4;
            int i6;
            // The even-position key is the low byte of i1 ^ i2 minus the offset, wrapped into
            // 0..255: low byte 0x10 with offset 0x20 gives -16, then 240.
            int i7 = ((i6 = i1 ^ i2) & 0xff) - i5;
            if (i7 < 0) {
                i7 += 256;
            }
            // The odd-position key uses bits 8 to 15 of i1 ^ i2, wrapped the same way.
            int i8 = ((i6 & 0xffff) >>> 8) - i5;
            if (i8 < 0) {
                i8 += 256;
            }
            // Characters alternate between the two keys: even positions use i7, odd ones i8.
            for (int i9 = 0; i9 < cs.length; i9++) {
                int i10 = i9 % 2;
                int i11 = i9;
                char c = cs[i11];
                // Even positions XOR with i7, then i7 moves on.
                if (i10 == 0) {
                    cs[i11] = (char) (c ^ i7);
                    // Each key is rotated right by 3 within eight bits and mixed with the
                    // character just decoded, masked to 0..255: key 0x01 rotates to 0x20 before
                    // the XOR.
                    i7 = ((i7 >>> 3 | i7 << 5) ^ cs[i9]) & 0xff;
                } else {
                    cs[i11] = (char) (c ^ i8);
                    i8 = ((i8 >>> 3 | i8 << 5) ^ cs[i9]) & 0xff;
                }
            }
            // Interned so repeated requests share one instance.
            v[i3] = new String(cs).intern();
        }
        // Returns the cached slot, filled on this or an earlier call.
        return v[i3];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so any throwable, checked or not, is thrown as is
        // without a throws clause; the return type lets callers write throw rethrow$(...) even
        // though it never returns.
        throw (T) thrown;
    }

    // Calls the superclass implementation of h.
    private h9 super$h(com.intellij.ide.h.e p0, boolean p1, long p2) {
        // Lets h(e, boolean, long) reach the inherited implementation with the same arguments.
        return super.h(p0, p1, p2);
    }
}
