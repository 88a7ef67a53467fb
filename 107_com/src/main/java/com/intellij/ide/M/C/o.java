package com.intellij.ide.M.C;

import com.intellij.ide.Prefs;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.zip.InflaterInputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class o extends Q implements com.intellij.ide.M.V {
    private static final Logger d;
    private static final long N;
    private static final long c;
    private final AtomicReference<nO> L = new AtomicReference<>(null);
    private final long X;
    private final P s;
    private final nT p;
    private final AtomicBoolean l;
    @NotNull
    private final Mv V;
    private volatile ScheduledFuture<?> Y;
    private final AtomicBoolean f;
    private volatile List<nO> B;
    private volatile boolean j;
    private volatile long K;
    private static final String[] e;
    private static final String[] g;

    // Fills the encrypted string table, then sets up the logger and the two time constants.
    static {
        try {
            long l1 = 58480762504738L;
            String[] ss = new String[28];
            int i = 0;
            String s = "";
            int length = ""
                    .length();
            char c1 = '7';
            int i1 = -1;
            l1: while (true) {
                int i2 = 115;
                i1++;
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
                            if (i10 <= i6) {
                                String s2 = new String(cs1).intern();
                                int i12 = i7;
                                switch (i4) {
                                    case 0:
                                        {
                                            ss[i++] = s2;
                                            if ((i1 += c1) < length) {
                                                c1 = s.charAt(i1);
                                                break;
                                            }
                                            e = ss;
                                            g = new String[28];
                                            d = Logger.getInstance(b(487842540 - (char) -10093,
                                                    487842540 - (char) -7938, (int) l1));
                                            TimeUnit unit = TimeUnit.HOURS;
                                            Object[] os = vp.a(1L);
                                            Method method = vp.d(4909215990757973078L, l1);
                                            long longValue;
                                            try {
                                                longValue = (Long) method.invoke(unit, os);
                                            } catch (InvocationTargetException e1) {
                                                throw e1.getTargetException();
                                            }
                                            N = longValue;
                                            TimeUnit unit1 = TimeUnit.DAYS;
                                            Object[] os1 = vp.a(2L);
                                            Method method1 = vp.d(4909215990757973078L, l1);
                                            long longValue1;
                                            try {
                                                longValue1 = (Long) method1.invoke(unit1, os1);
                                            } catch (InvocationTargetException e1) {
                                                throw e1.getTargetException();
                                            }
                                            c = longValue1;
                                            break l1;
                                        }
                                    default:
                                        ss[i++] = s2;
                                        if ((i1 += c1) < length) {
                                            c1 = s.charAt(i1);
                                            continue l1;
                                        }
                                        s = "";
                                        length = ""
                                                .length();
                                        c1 = '\u0006';
                                        i1 = -1;
                                        break;
                                }
                                i2 = 65;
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
                            switch (i6 % 7) {
                                case 0:
                                    i14 = 61;
                                    break;
                                case 1:
                                    i14 = 32;
                                    break;
                                case 2:
                                    i14 = 90;
                                    break;
                                case 3:
                                    i14 = 32;
                                    break;
                                case 4:
                                    i14 = 70;
                                    break;
                                case 5:
                                    i14 = 18;
                                    break;
                                default:
                                    i14 = 99;
                                    break;
                            }
                            cs3[i12] = (char) (c2 ^ (i13 ^ i14));
                            i6++;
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
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public o(@NotNull com.intellij.ide.M.l l1, short s, P s1, int i, short s2) {
        long l2 = (long) s << 48 | (long) i << 32 >>> 16 | (long) s2 << 48 >>> 48;
        long l3 = l2 ^ 0x6b8f58fc8cf9L;
        int i1 = (int) (l3 >>> 48);
        int i2 = (int) (l3 << 16 >>> 32);
        int i3 = (int) (l3 << 48 >>> 48);
        long l4 = l2 ^ 0x13a54d7d2db5L;
        long l5 = l2 ^ 0x72612ca94a44L;
        int i4 = (int) (l5 >>> 48);
        int i5 = (int) (l5 << 16 >>> 32);
        int i6 = (int) (l5 << 48 >>> 48);
        long l6 = l2 ^ 0x333477f205cfL;
        long l7 = l2 ^ 0x74c60aedfb3cL;
        int i7 = (int) (l7 >>> 48);
        int i8 = (int) (l7 << 16 >>> 32);
        int i9 = (int) (l7 << 48 >>> 48);
        long l8 = l2 ^ 0x361870910dL;
        if (l1 == null) {
            M(0);
        }
        super((short) i1, i2, (short) i3, l1);
        try {
            Object[] os = vp.a(l4);
            Method method = vp.d(-3851820485825081035L, l2);
            boolean z;
            try {
                z = !(Boolean) method.invoke(null, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            l = new AtomicBoolean(z);
            f = new AtomicBoolean(false);
            Object[] os1 = vp.d();
            Method method1 = vp.d(-3841098908811045827L, l2);
            Object o1;
            try {
                o1 = method1.invoke(null, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            vp.c(-3947184112367253150L, l2).set(this, o1);
            vp.c(-3945754817625688209L, l2).setBoolean(this, false);
            vp.c(-3953304910350016023L, l2).setLong(this, -1L);
            this.s = s1;
            Object[] os2 = vp.a((short) i4, i5, (short) i6);
            Method method2 = vp.d(-3957241368937989820L, l2);
            Object o2;
            try {
                o2 = method2.invoke(l1, os2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os3 = vp.a(o2, l6);
            Method method3 = vp.d(-3963058940750693007L, l2);
            int intValue;
            try {
                intValue = (Integer) method3.invoke(null, os3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            X = intValue;
            Object[] os4 = vp.a((short) i7, i8, (short) i9);
            Method method4 = vp.d(-3962956770907476385L, l2);
            nT t;
            try {
                t = (nT) method4.invoke(l1, os4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            p = t;
            V = new Mv(s1, l1, l8);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    private String n(long l1) {
        try {
            long l2 = l1 ^ 0x572e25e95155L;
            long l3 = l1 ^ 0x57bc47f84747L;
            try {
                Object o1 = vp.c(-6044428723897928164L, l1).get(this);
                Object[] os = vp.a(l2);
                Method method = vp.d(-5794878213222522990L, l1);
                Object o2;
                try {
                    o2 = method.invoke(o1, os);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] os1 = vp.a(l3);
                Method method1 = vp.d(-5793974138335625170L, l1);
                String s;
                try {
                    s = (String) method1.invoke(o2, os1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (l1 > 0L && s == null) {
                    Object[] os2 = vp.a(1);
                    Method method2 = vp.d(-6038949976368685094L, l1);
                    try {
                        method2.invoke(null, os2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return s;
            } catch (MatchException e) {
                throw a(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void n(long l1, com.intellij.jbaccount.C.n n1) throws ML {
        try {
            long l2 = l1 ^ 0x1206ee4f2a55L;
            Object o1 = vp.c(-5001304588295113177L, l1).get(this);
            Object[] os = vp.a(l2, n1);
            Method method = vp.d(-4994981344392610966L, l1);
            try {
                method.invoke(o1, os);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public void n(G g, short s, int i, short s1) throws com.intellij.ide.M.E {
        try {
            long l1 = (long) s << 48 | (long) i << 32 >>> 16 | (long) s1 << 48 >>> 48;
            long l2 = l1 ^ 0x169d17ed07edL;
            long l3 = l1 ^ 0x186e4b4aa57aL;
            com.intellij.jbaccount.C.n n1 = null;
            try {
                Object[] os = vp.a(g, l2);
                Method method = vp.d(4611042623410093764L, l1);
                try {
                    n1 = (com.intellij.jbaccount.C.n) method.invoke(this, os);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable e) {
                Object[] os = vp.a(l3, n1);
                Method method = vp.d(4356328141016051875L, l1);
                try {
                    method.invoke(this, os);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                throw e;
            }
            Object[] os = vp.a(l3, n1);
            Method method = vp.d(4356328141016051875L, l1);
            try {
                method.invoke(this, os);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Nullable
    private com.intellij.jbaccount.C.n n(@NotNull G g, long l1) throws com.intellij.ide.M.E {
        try {
            long l2 = l1 ^ 0x14afdac3d99bL;
            int i = (int) (l2 >>> 48);
            int i1 = (int) (l2 << 16 >>> 32);
            int i2 = (int) (l2 << 48 >>> 48);
            long l3 = l1 ^ 0x4f7eb12281c4L;
            long l4 = l1 ^ 0x149275d4580cL;
            int i3 = (int) (l4 >>> 48);
            int i4 = (int) (l4 << 16 >>> 32);
            int i5 = (int) (l4 << 48 >>> 48);
            long l5 = l1 ^ 0x676df2977f3L;
            long l6 = l1 ^ 0x2411555b36cdL;
            long l7 = l1 ^ 0x593418cedd6L;
            long l8 = l1 ^ 0xe960adc2ee1L;
            int i6 = (int) (l8 >>> 48);
            int i7 = (int) (l8 << 16 >>> 32);
            int i8 = (int) (l8 << 48 >>> 48);
            long l9 = l1 ^ 0x50da7b51e8ecL;
            com.intellij.ide.M.d[] ds = P.n_18();
            try {
                if (g == null) {
                    Object[] os = vp.a(2);
                    Method method = vp.d(4037553632973835235L, l1);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (com.intellij.ide.M.E e) {
                throw a(e);
            }
            Object[] os = vp.d();
            Method method = vp.d(4287684474355361036L, l1);
            Object o1;
            try {
                o1 = method.invoke(null, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            vp.c(4037915071879133267L, l1).set(this, o1);
            Object o2 = vp.c(4037546140623880492L, l1).get(this);
            Object[] os1 = vp.a(g, (short) i, i1, (short) i2);
            Method method1 = vp.d(4037744406558697021L, l1);
            E e;
            try {
                e = (E) method1.invoke(o2, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            E e1 = e;
            Object[] os2 = vp.d();
            Method method2 = vp.d(4037620699606590905L, l1);
            List list;
            try {
                list = (List) method2.invoke(e1, os2);
            } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
            }
            Object o3;
            l1: {
                int booleanValue;
                l2: {
                    l3: {
                        com.intellij.ide.M.E e2;
                        com.intellij.ide.M.E e3;
                        l4: {
                            try {
                                Object[] os3 = vp.d();
                                Method method3 = vp.d(4289634233401083434L, l1);
                                try {
                                    booleanValue = ((Boolean) method3.invoke(list, os3)).booleanValue() ? 1 : 0;
                                } catch (InvocationTargetException e4) {
                                    throw e4.getTargetException();
                                }
                                if (ds != null) {
                                    break l2;
                                }
                                if (booleanValue == 0) {
                                    break l3;
                                }
                            } catch (com.intellij.ide.M.E e4) {
                                try {
                                    throw a(e4);
                                } catch (com.intellij.ide.M.E e5) {
                                    e2 = e5;
                                    break l4;
                                }
                            }
                            String s;
                            l5: {
                                int i9;
                                l6: {
                                    l7: {
                                        l8: {
                                            try {
                                                try {
                                                    int[] is = (int[]) vp.c(4039561576509313345L, l1).get(null);
                                                    Object[] os3 = vp.a(l3);
                                                    Method method3 = vp.d(4037850757712366459L, l1);
                                                    nk nk1;
                                                    try {
                                                        nk1 = (nk) method3.invoke(g, os3);
                                                    } catch (InvocationTargetException e4) {
                                                        throw e4.getTargetException();
                                                    }
                                                    i9 = is[nk1.ordinal()];
                                                    if (l1 <= 0L) {
                                                        break l6;
                                                    }
                                                    switch (i9) {
                                                        case 1:
                                                            break l7;
                                                        case 2:
                                                            break l8;
                                                        case 3:
                                                            i9 = 1528145130 + (char) -11938;
                                                            break l6;
                                                        default:
                                                            break;
                                                    }
                                                } catch (com.intellij.ide.M.E e4) {
                                                    e2 = e4;
                                                    break l4;
                                                }
                                                throw new MatchException(null, null);
                                            } catch (com.intellij.ide.M.E e4) {
                                                e3 = e4;
                                                throw a(e3);
                                            }
                                        }
                                        s = b(1528145130 + (char) -11935, 1528145130 + (char) -15386, (int) l1);
                                        break l5;
                                    }
                                    s = b(1528145130 + (char) -11936, -1528145130 - 28473, (int) l1);
                                    break l5;
                                }
                                s = b(i9, -1528145130 + -(char) -22184, (int) l1);
                            }
                            String s1 = s;
                            Object[] os3 = vp.a((short) i3,
                                    b(1528145130 + (char) -11937, -1528145130 + -(char) -24369, (int) l1), i4,
                                    (short) i5, new Object[0]);
                            Method method3 = vp.d(4298162399016412173L, l1);
                            String s2;
                            try {
                                s2 = (String) method3.invoke(null, os3);
                            } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                            }
                            Object[] os4 = new Object[1];
                            Object[] os5 = vp.a(l5);
                            Method method4 = vp.d(4037820907345611849L, l1);
                            Object o4;
                            try {
                                o4 = method4.invoke(g, os5);
                            } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                            }
                            Object[] os6 = vp.a(l6);
                            Method method5 = vp.d(4050396518425256899L, l1);
                            String s3;
                            try {
                                s3 = (String) method5.invoke(o4, os6);
                            } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                            }
                            os4[0] = s3;
                            Object[] os7 = vp.a((short) i3, s1, i4, (short) i5, os4);
                            Method method6 = vp.d(4298162399016412173L, l1);
                            String s4;
                            try {
                                s4 = (String) method6.invoke(null, os7);
                            } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                            }
                            throw new com.intellij.ide.M.J(s2, s4, l7);
                        }
                        try {
                            throw a(e2);
                        } catch (com.intellij.ide.M.E e4) {
                            e3 = e4;
                        }
                        throw a(e3);
                    }
                    try {
                        Object[] os3 = vp.a(list);
                        Method method3 = vp.d(4038022644216900689L, l1);
                        Object o4;
                        try {
                            o4 = method3.invoke(null, os3);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        vp.c(4037915071879133267L, l1).set(this, o4);
                        Object[] os4 = vp.d();
                        Method method4 = vp.d(4039469074020919072L, l1);
                        long longValue;
                        try {
                            longValue = (Long) method4.invoke(e1, os4);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] os5 = vp.a((short) i6, i7, longValue, (short) i8);
                        Method method5 = vp.d(4039719992328873164L, l1);
                        try {
                            method5.invoke(this, os5);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] os6 = vp.d();
                        Method method6 = vp.d(4039615792426771428L, l1);
                        long longValue1;
                        try {
                            longValue1 = (Long) method6.invoke(e1, os6);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] os7 = vp.d();
                        Method method7 = vp.d(4039251391857787370L, l1);
                        long longValue2;
                        try {
                            longValue2 = (Long) method7.invoke(e1, os7);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] os8 = vp.a(longValue1, longValue2, l9);
                        Method method8 = vp.d(4039224053538354642L, l1);
                        try {
                            method8.invoke(this, os8);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        o3 = list;
                        Object[] os9 = ds;
                        if (l1 >= 0L) {
                            if (os9 != null) {
                                break l1;
                            }
                            os9 = vp.d();
                        }
                        Method method9 = vp.d(4273135006599261148L, l1);
                        Object o5 = o3;
                        Object[] os10 = os9;
                        try {
                            booleanValue = (Integer) method9.invoke(o5, os10);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (com.intellij.ide.M.E e2) {
                        throw a(e2);
                    }
                }
                try {
                    if (booleanValue != 1) {
                        return null;
                    }
                    Object[] os3 = vp.a(0);
                    Method method3 = vp.d(4273531790694924861L, l1);
                    try {
                        o3 = (Object) method3.invoke(list, os3);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                } catch (com.intellij.ide.M.E e2) {
                    throw a(e2);
                }
            }
            return (com.intellij.jbaccount.C.n) o3;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    static nO n(String s, long l1, String s1, com.intellij.ide.M.X x, Date date, Date date1, EncodedAsset asset)
            throws com.intellij.ide.M.E, com.jetbrains.M.n.nH {
        try {
            long l2 = l1 ^ 0x3aebed7fdebbL;
            long l3 = l1 ^ 0x77cbbbffbe54L;
            Object[] os = vp.a(l2);
            Method method = vp.d(3921446083354630610L, l1);
            Object o1;
            try {
                o1 = method.invoke(x, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os1 = vp.a(s, s1, o1, date, l3, date1, asset);
            Method method1 = vp.d(3879644063921374900L, l1);
            try {
                return (nO) method1.invoke(null, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void n(short s, int i, short s1) {
        try {
            long l1 = (long) s << 48 | (long) i << 32 >>> 16 | (long) s1 << 48 >>> 48;
            long l2 = l1 ^ 0x40b6ac8c219fL;
            long l3 = l1 ^ 0x751ad9dc3b93L;
            long l4 = l1 ^ 0x475ef4edf1b8L;
            int i1 = (int) (l4 >>> 48);
            int i2 = (int) (l4 << 16 >>> 32);
            int i3 = (int) (l4 << 48 >>> 48);
            long l5 = l1 ^ 0x593d9dd7e4f9L;
            long l6 = l1 ^ 0x73b2a1d81b8L;
            long l7 = l1 ^ 0x77824c56ffa1L;
            int i4 = (int) (l7 >>> 48);
            int i5 = (int) (l7 << 16 >>> 32);
            int i6 = (int) (l7 << 48 >>> 48);
            long l8 = l1 ^ 0xeac03e709e8L;
            long l9 = l1 ^ 0x21a36e4fce58L;
            int i7 = (int) (l9 >>> 48);
            int i8 = (int) (l9 << 16 >>> 32);
            int i9 = (int) (l9 << 48 >>> 48);
            long l10 = l1 ^ 0x481ac7fe34b7L;
            long l11 = l1 ^ 0x65f9f90c10c0L;
            long l12 = l1 ^ 0x71c5353c0c87L;
            long l13 = l1 ^ 0x7b8bc69a2a56L;
            long l14 = l1 ^ 0x2fd2d788e893L;
            long l15 = l1 ^ 0x67597e617219L;
            long l16 = l1 ^ 0x2875b23d2270L;
            long l17 = l1 ^ 0x68e520a0c64dL;
            long l18 = l1 ^ 0x4dbb779de643L;
            com.intellij.ide.M.d[] ds = P.n_18();
            Object o1 = vp.c(8996682549392814186L, l1).get(this);
            Object[] os = vp.a(l2);
            Method method = vp.d(8999516621617619750L, l1);
            com.intellij.jbaccount.C.n n1;
            com.intellij.ide.M.d[] ds1;
            try {
                n1 = (com.intellij.jbaccount.C.n) method.invoke(o1, os);
                ds1 = ds;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Throwable e;
            l1: {
                Throwable e1;
                l2: {
                    boolean z;
                    com.intellij.ide.M.d[] ds2;
                    l3: {
                        l4: {
                            Throwable e2;
                            l5: {
                                l6: {
                                    com.intellij.jbaccount.C.n n2;
                                    try {
                                        n2 = n1;
                                        if (i >= 0 && ds1 == null) {
                                            if (n2 == null) {
                                                break l6;
                                            }
                                            n2 = n1;
                                        }
                                    } catch (Throwable e3) {
                                        throw a(e3);
                                    }
                                    try {
                                        z = n2 instanceof nO;
                                        ds2 = ds1;
                                        if (s1 <= 0) {
                                            break l3;
                                        }
                                        if (ds2 != null) {
                                            break l4;
                                        }
                                        try {
                                            if (!z) {
                                                return;
                                            }
                                        } catch (Throwable e3) {
                                            e2 = e3;
                                            break l5;
                                        }
                                    } catch (Throwable e3) {
                                        try {
                                            throw a(e3);
                                        } catch (Throwable e4) {
                                            e2 = e4;
                                            break l5;
                                        }
                                    }
                                }
                                try {
                                    Object o2 = vp.c(8996771554273292417L, l1).get(this);
                                    Object[] os1 = vp.a(l3);
                                    Method method1 = vp.d(9186276826764996402L, l1);
                                    try {
                                        z = (Boolean) method1.invoke(o2, os1);
                                        break l4;
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                } catch (Throwable e3) {
                                    e2 = e3;
                                }
                            }
                            throw a(e2);
                        }
                        try {
                            ds2 = ds1;
                        } catch (Throwable e2) {
                            e1 = e2;
                            break l2;
                        }
                    }
                    l7: {
                        try {
                            if (ds2 == null) {
                                try {
                                    if (!z) {
                                        break l7;
                                    }
                                    Object o2 = vp.c(8996771554273292417L, l1).get(this);
                                    Object[] os1 = vp.a((short) i1, i2, (short) i3);
                                    Method method1 = vp.d(9186054050468897337L, l1);
                                    Object o3;
                                    try {
                                        o3 = method1.invoke(o2, os1);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    Object[] os2 = vp.a(l5);
                                    Method method2 = vp.d(9186125826047669943L, l1);
                                    try {
                                        z = (Boolean) method2.invoke(o3, os2);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                } catch (Throwable e2) {
                                    e = e2;
                                    break l1;
                                }
                            }
                        } catch (Throwable e2) {
                            e1 = e2;
                            break l2;
                        }
                        if (!z) {
                            return;
                        }
                    }
                    nO o2 = (nO) n1;
                    l8: {
                        nO o3;
                        l9: {
                            Throwable e2;
                            try {
                                o3 = o2;
                                if (ds1 != null) {
                                    break l9;
                                }
                                try {
                                    if (o3 == null) {
                                        Object o4 = vp.c(9002889223888545521L, l1).get(this);
                                        Object[] os1 = vp.a(l6);
                                        Method method1 = vp.d(9185413471163666303L, l1);
                                        Object o5;
                                        try {
                                            o5 = method1.invoke(o4, os1);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        Object o6 = vp.c(9002889223888545521L, l1).get(this);
                                        Object[] os2 = vp.a((short) i4, i5, (short) i6);
                                        Method method2 = vp.d(9002704535378447521L, l1);
                                        Object o7;
                                        try {
                                            o7 = method2.invoke(o6, os2);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        short s2 = (short) i7;
                                        Object o8 = vp.c(9002889223888545521L, l1).get(this);
                                        Object[] os3 = vp.a(l8);
                                        Method method3 = vp.d(9006061079014234402L, l1);
                                        Object o9;
                                        try {
                                            o9 = method3.invoke(o8, os3);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        Object[] os4 = vp.a(o5, s2, i8, o7, o9, (short) i9);
                                        Method method4 = vp.d(8996276661854432179L, l1);
                                        try {
                                            o3 = (nO) method4.invoke(null, os4);
                                            break l9;
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                    }
                                    break l8;
                                } catch (Throwable e3) {
                                    e2 = e3;
                                }
                            } catch (Throwable e3) {
                                try {
                                    throw a(e3);
                                } catch (Throwable e4) {
                                    e2 = e4;
                                }
                            }
                            throw a(e2);
                        }
                        o2 = o3;
                    }
                    o o3;
                    Object[] os1;
                    l10: {
                        l11: {
                            l12: {
                                try {
                                    o3 = this;
                                    os1 = ds1;
                                    if (s < 0) {
                                        break l10;
                                    }
                                    if (os1 != null) {
                                        break l11;
                                    }
                                    Object o4 = vp.c(8996352195553132141L, l1).get(o3);
                                    Object[] os2 = vp.a(false);
                                    Method method1 = vp.d(9174440899156889362L, l1);
                                    boolean booleanValue;
                                    try {
                                        booleanValue = (Boolean) method1.invoke(o4, os2);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    if (!booleanValue) {
                                        break l12;
                                    }
                                } catch (Throwable e2) {
                                    throw a(e2);
                                }
                                Object o4 = vp.c(8996771554273292417L, l1).get(this);
                                Object[] os2 = vp.a((short) i1, i2, (short) i3);
                                Method method1 = vp.d(9186054050468897337L, l1);
                                Object o5;
                                try {
                                    o5 = method1.invoke(o4, os2);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                Object[] os3 = vp.a(l10);
                                Method method2 = vp.d(9180271329869523145L, l1);
                                com.intellij.ide.M.c.S s2;
                                try {
                                    s2 = (com.intellij.ide.M.c.S) method2.invoke(o5, os3);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                com.intellij.ide.M.c.S s3 = s2;
                                Object[] os4 = vp.d();
                                Method method3 = vp.d(9179776368949913845L, l1);
                                String s4;
                                try {
                                    s4 = (String) method3.invoke(s3, os4);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                Throwable e2;
                                l13: {
                                    String s5;
                                    l14: {
                                        nO o6;
                                        l15: {
                                            boolean booleanValue;
                                            l16: {
                                                Throwable e3;
                                                l17: {
                                                    com.intellij.ide.M.d[] ds3;
                                                    l18: {
                                                        l19: {
                                                            l20: {
                                                                Throwable e4;
                                                                l21: {
                                                                    Throwable e5;
                                                                    l22: {
                                                                        Throwable e6;
                                                                        l23: {
                                                                            Throwable e7;
                                                                            try {
                                                                                o6 = o2;
                                                                                ds3 = ds1;
                                                                                if (i < 0) {
                                                                                    break l18;
                                                                                }
                                                                                if (ds3 != null) {
                                                                                    break l19;
                                                                                }
                                                                                try {
                                                                                    if (o6 != null) {
                                                                                        try {
                                                                                            nO o7 = o2;
                                                                                            Object[] os5 = vp.a(false, l11);
                                                                                            Method method4 = vp.d(8996413847752906010L, l1);
                                                                                            try {
                                                                                                booleanValue = (Boolean) method4.invoke(o7, os5);
                                                                                            } catch (InvocationTargetException e8) {
                                                                                                throw e8.getTargetException();
                                                                                            }
                                                                                            if (ds1 == null) {
                                                                                                try {
                                                                                                if (!booleanValue) {
                                                                                                try {
                                                                                                nO o8 = o2;
                                                                                                Object[] os6 = vp.a(l12);
                                                                                                Method method5 = vp.d(9173203369046855594L, l1);
                                                                                                Object o9;
                                                                                                try {
                                                                                                o9 = method5.invoke(o8, os6);
                                                                                                } catch (InvocationTargetException e8) {
                                                                                                throw e8.getTargetException();
                                                                                                }
                                                                                                Object[] os7 = vp.a(o9, s4);
                                                                                                Method method6 = vp.d(9176763717022113359L, l1);
                                                                                                try {
                                                                                                booleanValue = (Boolean) method6.invoke(null,
                                                                                                        os7);
                                                                                                } catch (InvocationTargetException e8) {
                                                                                                throw e8.getTargetException();
                                                                                                }
                                                                                                if (ds1 == null) {
                                                                                                if (!booleanValue) {
                                                                                                break l20;
                                                                                                }
                                                                                                break l12;
                                                                                                }
                                                                                                break l16;
                                                                                                } catch (Throwable e8) {
                                                                                                e4 = e8;
                                                                                                break l21;
                                                                                                }
                                                                                                }
                                                                                                break l20;
                                                                                                } catch (Throwable e8) {
                                                                                                e5 = e8;
                                                                                                break l22;
                                                                                                }
                                                                                            }
                                                                                            break l16;
                                                                                        } catch (Throwable e8) {
                                                                                            e6 = e8;
                                                                                            break l23;
                                                                                        }
                                                                                    }
                                                                                    break l20;
                                                                                } catch (Throwable e8) {
                                                                                    e7 = e8;
                                                                                }
                                                                            } catch (Throwable e8) {
                                                                                try {
                                                                                    throw a(e8);
                                                                                } catch (Throwable e9) {
                                                                                    e7 = e9;
                                                                                }
                                                                            }
                                                                            try {
                                                                                throw a(e7);
                                                                            } catch (Throwable e8) {
                                                                                e6 = e8;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw a(e6);
                                                                        } catch (Throwable e7) {
                                                                            e5 = e7;
                                                                        }
                                                                    }
                                                                    try {
                                                                        throw a(e5);
                                                                    } catch (Throwable e6) {
                                                                        e4 = e6;
                                                                    }
                                                                }
                                                                throw a(e4);
                                                            }
                                                            try {
                                                                o6 = o2;
                                                            } catch (Throwable e4) {
                                                                e2 = e4;
                                                                break l13;
                                                            }
                                                        }
                                                        try {
                                                            try {
                                                                ds3 = ds1;
                                                            } catch (Throwable e4) {
                                                                e3 = e4;
                                                                break l17;
                                                            }
                                                        } catch (Throwable e4) {
                                                            e2 = e4;
                                                            break l13;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            if (ds3 == null) {
                                                                booleanValue = o6 instanceof a;
                                                                break l16;
                                                            }
                                                            break l15;
                                                        } catch (Throwable e4) {
                                                            e3 = e4;
                                                        }
                                                    } catch (Throwable e4) {
                                                        e2 = e4;
                                                        break l13;
                                                    }
                                                }
                                                try {
                                                    throw a(e3);
                                                } catch (Throwable e4) {
                                                    e2 = e4;
                                                    break l13;
                                                }
                                            }
                                            try {
                                                if (!booleanValue) {
                                                    s5 = null;
                                                    break l14;
                                                }
                                                o6 = o2;
                                            } catch (Throwable e3) {
                                                e2 = e3;
                                                break l13;
                                            }
                                        }
                                        try {
                                            a a1 = (a) o6;
                                            Object[] os5 = vp.a(l13);
                                            Method method4 = vp.d(9175404582719286979L, l1);
                                            Object o7;
                                            try {
                                                o7 = method4.invoke(a1, os5);
                                            } catch (InvocationTargetException e3) {
                                                throw e3.getTargetException();
                                            }
                                            Object[] os6 = vp.a(new MA(), l14);
                                            Method method5 = vp.d(9175471571500731016L, l1);
                                            Object o8;
                                            try {
                                                o8 = method5.invoke(o7, os6);
                                            } catch (InvocationTargetException e3) {
                                                throw e3.getTargetException();
                                            }
                                            s5 = (String) o8;
                                        } catch (Throwable e3) {
                                            e2 = e3;
                                            break l13;
                                        }
                                    }
                                    Predicate predicate;
                                    l24: {
                                        Throwable e3;
                                        l25: {
                                            l26: {
                                                Throwable e4;
                                                l27: {
                                                    String s6;
                                                    String s7;
                                                    com.intellij.ide.M.d[] ds3;
                                                    l28: {
                                                        try {
                                                            String s8 = s5;
                                                            String s9;
                                                            l29: {
                                                                Throwable e5;
                                                                try {
                                                                    s9 = s8;
                                                                    if (ds1 != null) {
                                                                        break l29;
                                                                    }
                                                                } catch (Throwable e6) {
                                                                    try {
                                                                        throw a(e6);
                                                                    } catch (Throwable e7) {
                                                                        e5 = e7;
                                                                        throw a(e5);
                                                                    }
                                                                }
                                                                try {
                                                                    s9 = s9 != null ? s8.trim() : null;
                                                                    break l29;
                                                                } catch (Throwable e6) {
                                                                    e5 = e6;
                                                                }
                                                                throw a(e5);
                                                            }
                                                            s6 = s9;
                                                            try {
                                                                s7 = s6;
                                                                ds3 = ds1;
                                                                if (s < 0) {
                                                                    break l28;
                                                                }
                                                                if (ds3 == null) {
                                                                    if (s7 == null) {
                                                                        break l26;
                                                                    }
                                                                    s7 = s6;
                                                                }
                                                            } catch (Throwable e5) {
                                                                throw a(e5);
                                                            }
                                                        } catch (Throwable e5) {
                                                            e2 = e5;
                                                            break l13;
                                                        }
                                                        try {
                                                            try {
                                                                ds3 = ds1;
                                                            } catch (Throwable e5) {
                                                                e4 = e5;
                                                                break l27;
                                                            }
                                                        } catch (Throwable e5) {
                                                            e2 = e5;
                                                            break l13;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            if (ds3 == null) {
                                                                try {
                                                                    if (s7.isEmpty()) {
                                                                        break l26;
                                                                    }
                                                                } catch (Throwable e5) {
                                                                    e3 = e5;
                                                                    break l25;
                                                                }
                                                                s7 = s6;
                                                            }
                                                        } catch (Throwable e5) {
                                                            e4 = e5;
                                                            break l27;
                                                        }
                                                        final String s71 = s7;
                                                        predicate = (Predicate<nO>) o12 -> {
                                                            try {
                                                                long l19 = 36514905768195L;
                                                                long l20 = l19 ^ 0x71797f4a95a2L;
                                                                long l21 = l19 ^ 0x25206e585767L;
                                                                com.intellij.ide.M.d[] ds4 = P.n_18();
                                                                MatchException e10;
                                                                MatchException e11;
                                                                l39: {
                                                                    boolean z1;
                                                                    try {
                                                                        z1 = o12 instanceof a;
                                                                        if (ds4 != null) {
                                                                            return z1;
                                                                        }
                                                                        if (!z1) {
                                                                            z1 = true;
                                                                            return z1;
                                                                        }
                                                                    } catch (MatchException e12) {
                                                                        try {
                                                                            throw a(e12);
                                                                        } catch (MatchException e13) {
                                                                            e10 = e13;
                                                                            break l39;
                                                                        }
                                                                    }
                                                                    try {
                                                                        try {
                                                                            a a2 = (a) o12;
                                                                            Object[] os9 = vp.a(l20);
                                                                            Method method8 = vp.d(-4566193550904405705L,
                                                                                    l19);
                                                                            Object o13;
                                                                            try {
                                                                                o13 = method8.invoke(a2, os9);
                                                                            } catch (InvocationTargetException e12) {
                                                                                throw e12.getTargetException();
                                                                            }
                                                                            Object[] os10 = vp.a(new MA(), l21);
                                                                            Method method9 = vp.d(-4566130823284148868L,
                                                                                    l19);
                                                                            Object o14;
                                                                            try {
                                                                                o14 = method9.invoke(o13, os10);
                                                                            } catch (InvocationTargetException e12) {
                                                                                throw e12.getTargetException();
                                                                            }
                                                                            z1 = s71.equalsIgnoreCase(String.valueOf(o14)
                                                                                    .trim());
                                                                            if (ds4 != null) {
                                                                                return z1;
                                                                            }
                                                                        } catch (MatchException e12) {
                                                                            e10 = e12;
                                                                            break l39;
                                                                        }
                                                                        if (z1) {
                                                                            z1 = true;
                                                                            return z1;
                                                                        }
                                                                        return false;
                                                                    } catch (MatchException e12) {
                                                                        e11 = e12;
                                                                        throw a(e11);
                                                                    }
                                                                }
                                                                try {
                                                                    throw a(e10);
                                                                } catch (MatchException e12) {
                                                                    e11 = e12;
                                                                }
                                                                throw a(e11);
                                                            } catch (Throwable t) {
                                                                throw rethrow(t);
                                                            }
                                                        };
                                                        break l24;
                                                    } catch (Throwable e5) {
                                                        e2 = e5;
                                                        break l13;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        throw a(e4);
                                                    } catch (Throwable e5) {
                                                        e3 = e5;
                                                        break l25;
                                                    }
                                                } catch (Throwable e5) {
                                                    e2 = e5;
                                                    break l13;
                                                }
                                            }
                                            try {
                                                try {
                                                    predicate = (Predicate<nO>) o12 -> true;
                                                    break l24;
                                                } catch (Throwable e4) {
                                                    e3 = e4;
                                                }
                                            } catch (Throwable e4) {
                                                e2 = e4;
                                                break l13;
                                            }
                                        }
                                        try {
                                            throw a(e3);
                                        } catch (Throwable e4) {
                                            e2 = e4;
                                            break l13;
                                        }
                                    }
                                    Predicate predicate1;
                                    List list;
                                    l30: {
                                        try {
                                            predicate1 = predicate;
                                            Object o6;
                                            l31: {
                                                try {
                                                    o6 = s4;
                                                    if (s < 0) {
                                                        break l31;
                                                    }
                                                    if (o6 == null) {
                                                        Object[] os5 = vp.d();
                                                        Method method4 = vp.d(9175144192044884440L, l1);
                                                        try {
                                                            list = (List) method4.invoke(null, os5);
                                                            break l30;
                                                        } catch (InvocationTargetException e3) {
                                                            throw e3.getTargetException();
                                                        }
                                                    }
                                                } catch (Throwable e3) {
                                                    throw a(e3);
                                                }
                                                o6 = vp.c(8997204258627028472L, l1).get(this);
                                            }
                                            Object[] os5 = vp.a(l15);
                                            Method method4 = vp.d(8998655380905862935L, l1);
                                            Object o7;
                                            try {
                                                o7 = method4.invoke(s3, os5);
                                            } catch (InvocationTargetException e3) {
                                                throw e3.getTargetException();
                                            }
                                            Object o8 = vp.c(9173691768137808811L, l1).get(null);
                                            Object[] os6 = vp.d();
                                            Method method5 = vp.d(9175144192044884440L, l1);
                                            Object o9;
                                            try {
                                                o9 = method5.invoke(null, os6);
                                            } catch (InvocationTargetException e3) {
                                                throw e3.getTargetException();
                                            }
                                            Object[] os7 = vp.a(o7, s4, l16, o8, o9);
                                            Method method6 = vp.d(8996496783953257174L, l1);
                                            Object o10 = o6;
                                            Object o11;
                                            try {
                                                o11 = method6.invoke(o10, os7);
                                            } catch (InvocationTargetException e3) {
                                                throw e3.getTargetException();
                                            }
                                            Object[] os8 = vp.d();
                                            Method method7 = vp.d(8997279368408129901L, l1);
                                            try {
                                                list = (List) method7.invoke(o11, os8);
                                            } catch (InvocationTargetException e3) {
                                                throw e3.getTargetException();
                                            }
                                        } catch (Throwable e3) {
                                            e2 = e3;
                                            break l13;
                                        }
                                    }
                                    List list1;
                                    Predicate predicate2;
                                    l32: {
                                        Throwable e3;
                                        l33: {
                                            l34: {
                                                nO o6;
                                                Object[] os5;
                                                l35: {
                                                    try {
                                                        list1 = list;
                                                        try {
                                                            o6 = o2;
                                                            os5 = ds1;
                                                            if (s1 <= 0) {
                                                                break l35;
                                                            }
                                                            if (os5 == null) {
                                                                if (o6 == null) {
                                                                    break l34;
                                                                }
                                                                o6 = o2;
                                                            }
                                                        } catch (Throwable e4) {
                                                            throw a(e4);
                                                        }
                                                    } catch (Throwable e4) {
                                                        e2 = e4;
                                                        break l13;
                                                    }
                                                    try {
                                                        try {
                                                            os5 = vp.a(true, l11);
                                                        } catch (Throwable e4) {
                                                            e3 = e4;
                                                            break l33;
                                                        }
                                                    } catch (Throwable e4) {
                                                        e2 = e4;
                                                        break l13;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        Method method4 = vp.d(8996413847752906010L, l1);
                                                        nO o7 = o6;
                                                        Object[] os6 = os5;
                                                        boolean booleanValue;
                                                        try {
                                                            booleanValue = (Boolean) method4.invoke(o7, os6);
                                                        } catch (InvocationTargetException e4) {
                                                            throw e4.getTargetException();
                                                        }
                                                        if (booleanValue) {
                                                            break l34;
                                                        }
                                                    } catch (Throwable e4) {
                                                        e3 = e4;
                                                        break l33;
                                                    }
                                                    predicate2 = (Predicate<nO>) o12 -> {
                                                        try {
                                                            long l19 = 115055861021180L;
                                                            long l20 = l19 ^ 0x269a0e99d7cbL;
                                                            com.intellij.ide.M.d[] ds4 = P.n_18();
                                                            boolean booleanValue1;
                                                            l39: {
                                                                l40: {
                                                                    MatchException e10;
                                                                    try {
                                                                        Object[] os9 = vp.a(false, l20);
                                                                        Method method8 = vp.d(-4912602726033894895L,
                                                                                l19);
                                                                        try {
                                                                            booleanValue1 = (Boolean) method8.invoke(o12,
                                                                                    os9);
                                                                        } catch (InvocationTargetException e11) {
                                                                            throw e11.getTargetException();
                                                                        }
                                                                        if (ds4 != null) {
                                                                            break l40;
                                                                        }
                                                                        if (booleanValue1) {
                                                                            break l39;
                                                                        }
                                                                    } catch (MatchException e11) {
                                                                        try {
                                                                            throw a(e11);
                                                                        } catch (MatchException e12) {
                                                                            e10 = e12;
                                                                            throw a(e10);
                                                                        }
                                                                    }
                                                                    try {
                                                                        Object[] os9 = vp.a(o12);
                                                                        Method method8 = vp.d(-5168446303998041220L,
                                                                                l19);
                                                                        try {
                                                                            booleanValue1 = (Boolean) method8.invoke(predicate1,
                                                                                    os9);
                                                                            break l40;
                                                                        } catch (InvocationTargetException e11) {
                                                                            throw e11.getTargetException();
                                                                        }
                                                                    } catch (MatchException e11) {
                                                                        e10 = e11;
                                                                    }
                                                                    throw a(e10);
                                                                }
                                                                try {
                                                                    if (ds4 != null) {
                                                                        return booleanValue1;
                                                                    }
                                                                    if (booleanValue1) {
                                                                        return true;
                                                                    }
                                                                } catch (MatchException e10) {
                                                                    throw a(e10);
                                                                }
                                                            }
                                                            booleanValue1 = false;
                                                            return booleanValue1;
                                                        } catch (Throwable t) {
                                                            throw rethrow(t);
                                                        }
                                                    };
                                                    break l32;
                                                } catch (Throwable e4) {
                                                    e2 = e4;
                                                    break l13;
                                                }
                                            }
                                            try {
                                                try {
                                                    predicate2 = predicate1;
                                                    break l32;
                                                } catch (Throwable e4) {
                                                    e3 = e4;
                                                }
                                            } catch (Throwable e4) {
                                                e2 = e4;
                                                break l13;
                                            }
                                        }
                                        try {
                                            throw a(e3);
                                        } catch (Throwable e4) {
                                            e2 = e4;
                                            break l13;
                                        }
                                    }
                                    Throwable e3;
                                    l36: {
                                        try {
                                            Predicate predicate3 = predicate2;
                                            Object[] os5 = vp.a(predicate3);
                                            Method method4 = vp.d(8995955485548686028L, l1);
                                            try {
                                                method4.invoke(null, os5);
                                            } catch (InvocationTargetException e4) {
                                                throw e4.getTargetException();
                                            }
                                            List list2 = ContainerUtil.filter(list1, given0 -> predicate3.test(given0));
                                            nO o6;
                                            l37: {
                                                Object o7;
                                                l38: {
                                                    try {
                                                        o7 = list2;
                                                        Object[] os6 = ds1;
                                                        if (s >= 0) {
                                                            if (os6 != null) {
                                                                break l38;
                                                            }
                                                            try {
                                                                os6 = vp.d();
                                                            } catch (Throwable e4) {
                                                                e3 = e4;
                                                                break l36;
                                                            }
                                                        }
                                                        try {
                                                            Method method5 = vp.d(9194515277589049096L, l1);
                                                            Object o8 = o7;
                                                            Object[] os7 = os6;
                                                            int intValue;
                                                            try {
                                                                intValue = (Integer) method5.invoke(o8, os7);
                                                            } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                            }
                                                            if (intValue != 1) {
                                                                o6 = null;
                                                                break l37;
                                                            }
                                                            Object[] os8 = vp.a(0);
                                                            Method method6 = vp.d(9194909862693144297L, l1);
                                                            try {
                                                                o7 = (Object) method6.invoke(list2, os8);
                                                            } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                            }
                                                        } catch (Throwable e4) {
                                                            e3 = e4;
                                                            break l36;
                                                        }
                                                    } catch (Throwable e4) {
                                                        try {
                                                            throw a(e4);
                                                        } catch (Throwable e5) {
                                                            e3 = e5;
                                                            break l36;
                                                        }
                                                    }
                                                }
                                                o6 = (nO) o7;
                                            }
                                            nO o7 = o6;
                                            if (i > 0 && o7 != null) {
                                                o2 = o7;
                                                Object[] os6 = vp.a(l17, o7);
                                                Method method5 = vp.d(8996055460300809455L, l1);
                                                try {
                                                    method5.invoke(this, os6);
                                                } catch (InvocationTargetException e4) {
                                                    throw e4.getTargetException();
                                                }
                                            }
                                            break l12;
                                        } catch (Throwable e4) {
                                            e2 = e4;
                                            break l13;
                                        }
                                    }
                                    try {
                                        throw a(e3);
                                    } catch (Throwable e4) {
                                        e2 = e4;
                                    }
                                }
                                ((Logger) vp.c(8996149921606200532L, l1).get(null)).info(e2.getMessage());
                            }
                            o3 = this;
                        }
                        os1 = vp.a(l18, o2);
                    }
                    Method method1 = vp.d(9173160124869243802L, l1);
                    o o4 = o3;
                    Object[] os2 = os1;
                    try {
                        method1.invoke(o4, os2);
                        return;
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                }
                try {
                    throw a(e1);
                } catch (Throwable e2) {
                    e = e2;
                }
            }
            throw a(e);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void c(short s, int i, short s1) {
        try {
            long l1 = (long) s << 48 | (long) i << 32 >>> 16 | (long) s1 << 48 >>> 48;
            long l2 = l1 ^ 0x7491bf08cea2L;
            long l3 = l1 ^ 0x67aaa9d9e6a4L;
            int i1 = (int) (l3 >>> 48);
            int i2 = (int) (l3 << 16 >>> 32);
            int i3 = (int) (l3 << 48 >>> 48);
            long l4 = l1 ^ 0x3e11e288a959L;
            Object o1 = vp.c(3729830425479786871L, l1).get(this);
            Object[] os = vp.a(false);
            Method method = vp.d(3491208637444428772L, l1);
            try {
                method.invoke(o1, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object o2 = vp.c(3741017558938348011L, l1).get(this);
            Object[] os1 = vp.a(l2);
            Method method1 = vp.d(3486726503848804453L, l1);
            Object o3;
            try {
                o3 = method1.invoke(o2, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os2 = vp.a((short) i1, o3, i2, (short) i3);
            Method method2 = vp.d(3737947360159024342L, l1);
            try {
                method2.invoke(this, os2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os3 = vp.a(l4, null);
            Method method3 = vp.d(3483515768846335104L, l1);
            try {
                method3.invoke(this, os3);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean n() {
        return true;
    }

    @Nullable
    public static nO n(com.intellij.ide.M.X x, short s, int i, Date date, Date date1, short s1) {
        try {
            long l1 = (long) s << 48 | (long) i << 32 >>> 16 | (long) s1 << 48 >>> 48;
            long l2 = l1 ^ 0x4451eb940024L;
            long l3 = l1 ^ 0x260a264359f2L;
            long l4 = l1 ^ 0x1ce1cb3c8749L;
            com.intellij.ide.M.d[] ds = P.n_18();
            try {
                Object[] os = vp.a(l2, x);
                Method method = vp.d(-5575835903524534633L, l1);
                String s2;
                try {
                    s2 = (String) method.invoke(null, os);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                byte[] byteArray = Prefs.getByteArray(s2, null);
                if (byteArray != null) {
                    Properties properties = new Properties();
                    Object[] os1 = vp.a(new InflaterInputStream(new ByteArrayInputStream(byteArray)));
                    Method method1 = vp.d(-5575788015069524657L, l1);
                    try {
                        method1.invoke(properties, os1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] os2 = vp.a(b(509862300 + 6950, 509862300 - 10557, (int) l1), null);
                    Method method2 = vp.d(-5576290761862247818L, l1);
                    String s3;
                    try {
                        s3 = (String) method2.invoke(properties, os2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String s4;
                    l1: {
                        l2: {
                            try {
                                s4 = s3;
                                if (ds != null) {
                                    break l1;
                                }
                                if (s4 != null) {
                                    break l2;
                                }
                            } catch (Throwable e) {
                                throw a(e);
                            }
                            Logger logger = (Logger) vp.c(-5584288630610779508L, l1).get(null);
                            Object[] os3 = vp.a(l3);
                            Method method3 = vp.d(-5682739474504638821L, l1);
                            String s5;
                            try {
                                s5 = (String) method3.invoke(x, os3);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            logger.info(b(509862300 + 6951, 509862300 - 167, (int) l1) + s5
                                    + b(509862300 + 6948, -509862300 - -3419, (int) l1));
                            return null;
                        }
                        Object[] os3 = vp.a(b(509862300 + 6949, 509862300 + 2514, (int) l1), null);
                        Method method3 = vp.d(-5576290761862247818L, l1);
                        try {
                            s4 = (String) method3.invoke(properties, os3);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    String s5 = s4;
                    Object o1;
                    InvocationTargetException e;
                    l3: {
                        l4: {
                            l5: {
                                try {
                                    o1 = s5;
                                    if (s1 >= 0) {
                                        break l3;
                                    }
                                    if (ds != null) {
                                        break l4;
                                    }
                                    if (o1 != null) {
                                        break l5;
                                    }
                                } catch (Throwable e1) {
                                    throw a(e1);
                                }
                                Logger logger = (Logger) vp.c(-5584288630610779508L, l1).get(null);
                                Object[] os3 = vp.a(l3);
                                Method method3 = vp.d(-5682739474504638821L, l1);
                                String s6;
                                try {
                                    s6 = (String) method3.invoke(x, os3);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                                logger.info(b(509862300 + 6962, -509862300 - -3217, (int) l1) + s6
                                        + b(509862300 + 6963, -509862300 - -16793, (int) l1));
                                return null;
                            }
                            Object[] os3 = vp.a(b(509862300 + 6960, -509862300 - -6557, (int) l1), null);
                            Method method3 = vp.d(-5576290761862247818L, l1);
                            try {
                                o1 = (String) method3.invoke(properties, os3);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                        Object[] os3 = vp.a(o1, l4, s3, x, date, date1, new EncodedAsset(s5));
                        Method method3 = vp.d(-5576218501948666944L, l1);
                        try {
                            o1 = method3.invoke(null, os3);
                        } catch (InvocationTargetException e1) {
                            e = e1;
                            throw e.getTargetException();
                        }
                    }
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        return (nO) o1;
                    } catch (InvocationTargetException e1) {
                        e = e1;
                    }
                    throw e.getTargetException();
                }
                return null;
            } catch (Throwable e) {
                Logger logger = (Logger) vp.c(-5584288630610779508L, l1).get(null);
                Object[] os = vp.a(l3);
                Method method = vp.d(-5682739474504638821L, l1);
                String s2;
                try {
                    s2 = (String) method.invoke(x, os);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                String message = e.getMessage();
                logger.info(b(509862300 + 6961, -509862300 - -22348, (int) l1) + s2
                        + b(509862300 + 6958, 509862300 - 8700, (int) l1) + message);
                return null;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private synchronized long M_3(long l1) {
        try {
            long l2 = l1 ^ 0x24baf736df56L;
            long l3 = l1 ^ 0x1a6bc10856a7L;
            int i = (int) (l3 >>> 48);
            int i1 = (int) (l3 << 16 >>> 32);
            int i2 = (int) (l3 << 48 >>> 48);
            Object o1 = vp.c(2458564682055350303L, l1).get(this);
            Object[] os = vp.a(l2);
            Method method = vp.d(2420411448311615889L, l1);
            Object o2;
            try {
                o2 = method.invoke(o1, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os1 = vp.a((short) i, o2, i1, (short) i2);
            Method method1 = vp.d(2462311017200032960L, l1);
            String s;
            try {
                s = (String) method1.invoke(null, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Prefs.getLong(s, 0L);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private synchronized long C_3(long l1) {
        try {
            long l2 = l1 ^ 0x67db8a5135fbL;
            long l3 = l1 ^ 0x771e668838a8L;
            Object o1 = vp.c(-3984611532752481614L, l1).get(this);
            Object[] os = vp.a(l2);
            Method method = vp.d(-3802652159586010308L, l1);
            Object o2;
            try {
                o2 = method.invoke(o1, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os1 = vp.a(l3, o2);
            Method method1 = vp.d(-3997097558003037126L, l1);
            String s;
            try {
                s = (String) method1.invoke(null, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Prefs.getLong(s, vp.c(-3997953513480670252L, l1).getLong(null));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private synchronized long n_5(short s, int i, short s1) {
        try {
            long l1 = (long) s << 48 | (long) i << 32 >>> 16 | (long) s1 << 48 >>> 48;
            long l2 = l1 ^ 0x434e36a491edL;
            long l3 = l1 ^ 0x527f843de440L;
            int i1 = (int) (l3 >>> 48);
            int i2 = (int) (l3 << 16 >>> 32);
            int i3 = (int) (l3 << 48 >>> 48);
            Object o1 = vp.c(7828932330510661284L, l1).get(this);
            Object[] os = vp.a(l2);
            Method method = vp.d(8010884041718193962L, l1);
            Object o2;
            try {
                o2 = method.invoke(o1, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os1 = vp.a((short) i1, i2, o2, (short) i3);
            Method method1 = vp.d(7823047454207989593L, l1);
            String s2;
            try {
                s2 = (String) method1.invoke(null, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Prefs.getLong(s2, -1L);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private synchronized void n(long l1, long l2, long l3) {
        try {
            long l4 = l3 ^ 0x14a97a762d80L;
            long l5 = l3 ^ 0x46c96af20d3L;
            long l6 = l3 ^ 0x598c8ef582dL;
            int i = (int) (l6 >>> 48);
            int i1 = (int) (l6 << 16 >>> 32);
            int i2 = (int) (l6 << 48 >>> 48);
            com.intellij.ide.M.d[] ds = P.n_18();
            Object o1;
            l1: {
                long l7;
                MatchException e;
                l2: {
                    l3: {
                        MatchException e1;
                        l4: {
                            try {
                                Object o2 = vp.c(-3402289615477273911L, l3).get(this);
                                Object[] os = vp.a(l4);
                                Method method = vp.d(-3224234900158160057L, l3);
                                Object o3;
                                try {
                                    o3 = method.invoke(o2, os);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                Object[] os1 = vp.a(l5, o3);
                                Method method1 = vp.d(-3387824572773247935L, l3);
                                try {
                                    o1 = (String) method1.invoke(null, os1);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                if (ds != null) {
                                    break l1;
                                }
                                l7 = l1;
                                if (l3 < 0L) {
                                    break l2;
                                }
                                Prefs.putLong((String) o1, l7);
                                if (l2 <= 0L) {
                                    break l3;
                                }
                            } catch (MatchException e2) {
                                try {
                                    throw a(e2);
                                } catch (MatchException e3) {
                                    e1 = e3;
                                    break l4;
                                }
                            }
                            try {
                                try {
                                    Object o2 = vp.c(-3402289615477273911L, l3).get(this);
                                    Object[] os = vp.a(l4);
                                    Method method = vp.d(-3224234900158160057L, l3);
                                    Object o3;
                                    try {
                                        o3 = method.invoke(o2, os);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    Object[] os1 = vp.a((short) i, i1, o3, (short) i2);
                                    Method method1 = vp.d(-3387731865044128972L, l3);
                                    String s;
                                    try {
                                        s = (String) method1.invoke(null, os1);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    Prefs.putLong(s, l2);
                                    if (ds != null) {
                                        break l3;
                                    }
                                    return;
                                } catch (MatchException e2) {
                                    e1 = e2;
                                }
                            } catch (MatchException e2) {
                                e = e2;
                                throw a(e);
                            }
                        }
                        try {
                            throw a(e1);
                        } catch (MatchException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        o1 = vp.c(-3402289615477273911L, l3).get(this);
                        l7 = l4;
                    } catch (MatchException e1) {
                        e = e1;
                        throw a(e);
                    }
                }
                try {
                    Object[] os = vp.a(l7);
                    Method method = vp.d(-3224234900158160057L, l3);
                    Object o2 = o1;
                    Object o3;
                    try {
                        o3 = method.invoke(o2, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] os1 = vp.a((short) i, i1, o3, (short) i2);
                    Method method1 = vp.d(-3387731865044128972L, l3);
                    try {
                        o1 = (String) method1.invoke(null, os1);
                        break l1;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (MatchException e1) {
                    e = e1;
                }
                throw a(e);
            }
            Prefs.remove((String) o1);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private synchronized void C(short s, int i, long l1, short s1) {
        try {
            long l2 = (long) s << 48 | (long) i << 32 >>> 16 | (long) s1 << 48 >>> 48;
            long l3 = l2 ^ 0x4ae50bfbeb8dL;
            long l4 = l2 ^ 0x74343dc5627cL;
            int i1 = (int) (l4 >>> 48);
            int i2 = (int) (l4 << 16 >>> 32);
            int i3 = (int) (l4 << 48 >>> 48);
            Object o1 = vp.c(1640996720315190468L, l2).get(this);
            Object[] os = vp.a(l3);
            Method method = vp.d(1534717281964795210L, l2);
            Object o2;
            try {
                o2 = method.invoke(o1, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os1 = vp.a((short) i1, o2, i2, (short) i3);
            Method method1 = vp.d(1652975600437045275L, l2);
            String s2;
            try {
                s2 = (String) method1.invoke(null, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.putLong(s2, l1);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void n(short s, com.intellij.ide.M.X x, int i, short s1) {
        try {
            long l1 = (long) s << 48 | (long) i << 32 >>> 16 | (long) s1 << 48 >>> 48;
            long l2 = l1 ^ 0x2dea20efa1f7L;
            int i1 = (int) (l2 >>> 48);
            int i2 = (int) (l2 << 16 >>> 32);
            int i3 = (int) (l2 << 48 >>> 48);
            long l3 = l1 ^ 0x71f2b91767c2L;
            long l4 = l1 ^ 0x3fefa082555L;
            long l5 = l1 ^ 0x4eee31df8eebL;
            Object[] os = vp.a((short) i1, x, i2, (short) i3);
            Method method = vp.d(-3063620569517069424L, l1);
            String s2;
            try {
                s2 = (String) method.invoke(null, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(s2);
            Object[] os1 = vp.a(l3, x);
            Method method1 = vp.d(-3064537458687450767L, l1);
            String s3;
            try {
                s3 = (String) method1.invoke(null, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(s3);
            Object[] os2 = vp.a(l4, x);
            Method method2 = vp.d(-3064136517851688505L, l1);
            String s4;
            try {
                s4 = (String) method2.invoke(null, os2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(s4);
            Object o1 = vp.c(-3070127712836314668L, l1).get(this);
            Object[] os3 = vp.a(l5);
            Method method3 = vp.d(-3072877580320759140L, l1);
            try {
                method3.invoke(o1, os3);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static String c(long l1, com.intellij.ide.M.X x) {
        try {
            Object[] os = vp.a(l1 ^ 0x625bcdd759d6L);
            Method method = vp.d(-5690686396296356161L, l1);
            String s;
            try {
                s = (String) method.invoke(x, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return b(-168293880 - 3353, 168293880 + 23738, (int) l1) + s;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static String M(short s, com.intellij.ide.M.X x, int i, short s1) {
        try {
            long l1 = (long) s << 48 | (long) i << 32 >>> 16 | (long) s1 << 48 >>> 48;
            Object[] os = vp.a(l1 ^ 0x5c1899f8c635L, x);
            Method method = vp.d(8399141290773692550L, l1);
            String s2;
            try {
                s2 = (String) method.invoke(null, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return s2 + b(1812960240 - 22807, 1812960240 - (char) -29597, (int) l1);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static String n(long l1, com.intellij.ide.M.X x) {
        try {
            Object[] os = vp.a(l1 ^ 0x720c431f4297L, x);
            Method method = vp.d(-1140096165257788380L, l1);
            String s;
            try {
                s = (String) method.invoke(null, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return s + b(-1226290920 - -30050, -1226290920 - -29896, (int) l1);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static String C(short s, int i, com.intellij.ide.M.X x, short s1) {
        try {
            long l1 = (long) s << 48 | (long) i << 32 >>> 16 | (long) s1 << 48 >>> 48;
            Object[] os = vp.a(l1 ^ 0x73f81d5f3a69L, x);
            Method method = vp.d(-8587360221447963430L, l1);
            String s2;
            try {
                s2 = (String) method.invoke(null, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return s2 + b(-391637160 - -(char) -20669, -391637160 - -(char) -32092, (int) l1);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public nO n_6(long l1) {
        try {
            Object o1 = vp.c(3438754242685358681L, l1).get(this);
            Object[] os = vp.d();
            Method method = vp.d(3202101723268696478L, l1);
            Object o2;
            try {
                o2 = method.invoke(o1, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (nO) o2;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void M(long l1, com.intellij.jbaccount.C.n n1) {
        try {
            long l2 = l1 ^ 0x38242a6b63d5L;
            com.intellij.ide.M.d[] ds = P.n_18();
            o o1;
            l1: {
                MatchException e;
                try {
                    o1 = this;
                    if (ds != null) {
                        break l1;
                    }
                    Object o2 = vp.c(-7312511872032741531L, l1).get(o1);
                    Object[] os = vp.a((nO) n1);
                    Method method = vp.d(-7420838685237517748L, l1);
                    try {
                        method.invoke(o2, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    if (n1 != null) {
                        return;
                    }
                } catch (MatchException e1) {
                    try {
                        throw a(e1);
                    } catch (MatchException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    o1 = this;
                    break l1;
                } catch (MatchException e1) {
                    e = e1;
                }
                throw a(e);
            }
            Object[] os = vp.a(l2);
            Method method = vp.d(-7313769312800516249L, l1);
            o o2 = o1;
            try {
                method.invoke(o2, os);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public List n_7(long l1) {
        try {
            return (List) vp.c(451478289413113369L, l1).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void M(int i, int i1) {
        try {
            long l1 = (long) i << 32 | (long) i1 << 32 >>> 32;
            Object[] os = vp.a(l1 ^ 0x29452136685fL);
            Method method = vp.d(-7995484805820949267L, l1);
            try {
                method.invoke(this, os);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void K(long l1) {
        try {
            com.intellij.ide.M.d[] ds = P.n_18();
            ScheduledFuture future = (ScheduledFuture) vp.c(-483965406270431948L, l1).get(this);
            com.intellij.ide.M.d[] ds1 = ds;
            ScheduledFuture future1;
            Object[] os;
            l1: {
                l2: {
                    MatchException e;
                    try {
                        future1 = future;
                        os = ds1;
                        if (l1 < 0L) {
                            break l1;
                        }
                        if (os != null) {
                            break l2;
                        }
                        if (future1 == null) {
                            return;
                        }
                    } catch (MatchException e1) {
                        try {
                            throw a(e1);
                        } catch (MatchException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        vp.c(-483965406270431948L, l1).set(this, null);
                        future1 = future;
                        break l2;
                    } catch (MatchException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                os = vp.a(true);
            }
            Method method = vp.d(-426165173651175047L, l1);
            ScheduledFuture future2 = future1;
            Object[] os1 = os;
            try {
                method.invoke(future2, os1);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void n(boolean z, long l1) {
        try {
            long l2 = l1 ^ 0x138697e26a55L;
            long l3 = l1 ^ 0x334a346ed99L;
            long l4 = l1 ^ 0x424f2ab5d0ecL;
            int i = (int) (l4 >>> 48);
            int i1 = (int) (l4 << 16 >>> 32);
            int i2 = (int) (l4 << 48 >>> 48);
            com.intellij.ide.M.d[] ds = P.n_18();
            MatchException e;
            l1: {
                l2: {
                    MatchException e1;
                    try {
                        if (ds != null) {
                            break l2;
                        }
                        if (!z) {
                            break l1;
                        }
                    } catch (MatchException e2) {
                        try {
                            throw a(e2);
                        } catch (MatchException e3) {
                            e1 = e3;
                            throw a(e1);
                        }
                    }
                    try {
                        Object[] os = vp.a(l2);
                        Method method = vp.d(-6714092960693278190L, l1);
                        long longValue;
                        try {
                            longValue = (Long) method.invoke(this, os);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] os1 = vp.a(1L, longValue, l3);
                        Method method1 = vp.d(-6714564480583021359L, l1);
                        try {
                            method1.invoke(this, os1);
                            break l2;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (MatchException e2) {
                        e1 = e2;
                    }
                    throw a(e1);
                }
                try {
                    if (ds == null) {
                        return;
                    }
                } catch (MatchException e1) {
                    e = e1;
                    throw a(e);
                }
            }
            try {
                Object[] os = vp.a(l2);
                Method method = vp.d(-6714092960693278190L, l1);
                long longValue;
                try {
                    longValue = (Long) method.invoke(this, os);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] os1 = vp.a(longValue, (short) i, i1, (short) i2);
                Method method1 = vp.d(-6714363998695384862L, l1);
                try {
                    method1.invoke(this, os1);
                    return;
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            } catch (MatchException e1) {
                e = e1;
            }
            throw a(e);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void n(long l1, short s, int i, short s1) {
        try {
            long l2 = (long) s << 48 | (long) i << 32 >>> 16 | (long) s1 << 48 >>> 48;
            long l3 = l2 ^ 0x417b89f33d75L;
            com.intellij.ide.M.d[] ds = P.n_18();
            long l4;
            l1: {
                l2: {
                    long l5;
                    l3: {
                        int i1;
                        l4: {
                            Throwable e;
                            l5: {
                                Throwable e1;
                                try {
                                    i1 = vp.c(8224391146840181872L, l2).getBoolean(this) ? 1 : 0;
                                    if (ds != null) {
                                        break l4;
                                    }
                                    try {
                                        if (i1 != 0) {
                                            try {
                                                l5 = l1;
                                                if (ds == null) {
                                                    i1 = l5 < 0L ? -1 : l5 == 0L ? 0 : 1;
                                                    break l4;
                                                }
                                                break l3;
                                            } catch (Throwable e2) {
                                                e = e2;
                                                break l5;
                                            }
                                        }
                                        break l2;
                                    } catch (Throwable e2) {
                                        e1 = e2;
                                    }
                                } catch (Throwable e2) {
                                    try {
                                        throw a(e2);
                                    } catch (Throwable e3) {
                                        e1 = e3;
                                    }
                                }
                                try {
                                    throw a(e1);
                                } catch (Throwable e2) {
                                    e = e2;
                                }
                            }
                            throw a(e);
                        }
                        l5 = i1 <= 0 ? vp.c(8231801387929962861L, l2).getLong(null) : l1;
                    }
                    l4 = l5;
                    if (s1 < 0) {
                        return;
                    }
                    if (ds == null) {
                        break l1;
                    }
                }
                TimeUnit unit = TimeUnit.MINUTES;
                Object[] os = vp.a(5L);
                Method method = vp.d(8218548359861889657L, l2);
                long longValue;
                try {
                    longValue = (Long) method.invoke(unit, os);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    Object[] os1 = vp.a(b(1832358600 - 22099, -1832358600 - -25885, (int) l2));
                    Method method1 = vp.d(8177580690227831822L, l2);
                    String s2;
                    try {
                        s2 = (String) method1.invoke(null, os1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    longValue = Math.min(Long.parseLong(s2), longValue);
                } catch (Throwable e) {}
                l4 = longValue;
            }
            Object[] os = vp.a(l4, l1, l3);
            Method method = vp.d(8231825171155065917L, l2);
            try {
                method.invoke(this, os);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void M(long l1, long l2, long l3) {
        try {
            long l4 = l3 ^ 0x5cdc91eb619L;
            com.intellij.ide.M.d[] ds = P.n_18();
            Object[] os = vp.a(l4);
            Method method = vp.d(5714074409898771115L, l3);
            com.intellij.ide.M.d[] ds1;
            try {
                method.invoke(this, os);
                ds1 = ds;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ScheduledExecutorService appScheduledExecutorService;
            Runnable runnable;
            long l5;
            l1: {
                MatchException e;
                try {
                    appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
                    runnable = () -> {
                        long l7 = 88591130547149L;
                        long l8 = l7 ^ 0x631f17e5fe45L;
                        long l9 = l7 ^ 0x4a7cd7eaa3c0L;
                        int i = (int) (l9 >>> 48);
                        int i1 = (int) (l9 << 16 >>> 32);
                        int i2 = (int) (l9 << 48 >>> 48);
                        com.intellij.ide.M.d[] ds2 = P.n_18();
                        try {
                            Object[] os2 = vp.a(l8);
                            Method method2 = vp.d(-3288161597205097258L, l7);
                            nO o2;
                            try {
                                o2 = (nO) method2.invoke(this, os2);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                            nO o3 = o2;
                            if (o3 != null) {
                                Application application = ApplicationManager.getApplication();
                                Throwable e3;
                                l2: {
                                    Application application1;
                                    try {
                                        application1 = application;
                                        if (ds2 == null) {
                                            if (application1 == null) {
                                                break l2;
                                            }
                                            application1 = application;
                                        }
                                    } catch (Throwable e4) {
                                        throw a(e4);
                                    }
                                    try {
                                        Object[] os3 = vp.a((Runnable) () -> {
                                            try {
                                                long l11 = 123767467637658L;
                                                long l12 = l11 ^ 0x1f4410e06ca3L;
                                                long l13 = l11 ^ 0x71d11bc7d196L;
                                                int i3 = (int) (l13 >>> 48);
                                                int i4 = (int) (l13 << 16 >>> 32);
                                                int i5 = (int) (l13 << 48 >>> 48);
                                                nm nm1 = new nm(this, o3, l2, l12);
                                                Object[] os4 = vp.a((short) i3, i4, (short) i5);
                                                Method method4 = vp.d(8767950493005428318L, l11);
                                                try {
                                                    method4.invoke(nm1, os4);
                                                    return;
                                                } catch (InvocationTargetException e5) {
                                                    throw e5.getTargetException();
                                                }
                                            } catch (Throwable t) {
                                                throw rethrow(t);
                                            }
                                        });
                                        Method method3 = vp.d(-3263416203274703997L, l7);
                                        Application application2 = application1;
                                        try {
                                            method3.invoke(application2, os3);
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                        if (ds2 == null) {
                                            return;
                                        }
                                    } catch (Throwable e4) {
                                        e3 = e4;
                                        throw a(e3);
                                    }
                                }
                                try {
                                    Object[] os3 = vp.a(l2, (short) i, i1, (short) i2);
                                    Method method3 = vp.d(-3315280756665193522L, l7);
                                    try {
                                        method3.invoke(this, os3);
                                        return;
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                } catch (Throwable e4) {
                                    e3 = e4;
                                }
                                throw a(e3);
                            }
                        } catch (Throwable e3) {}
                    };
                    l5 = l2;
                    if (ds1 != null) {
                        break l1;
                    }
                } catch (MatchException e1) {
                    try {
                        throw a(e1);
                    } catch (MatchException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    l5 = l5 <= 0L ? vp.c(5712951110035125272L, l3).getLong(null) : l2;
                    break l1;
                } catch (MatchException e1) {
                    e = e1;
                }
                throw a(e);
            }
            Object[] os1 = vp.a(runnable, l1, l5, TimeUnit.MILLISECONDS);
            Method method1 = vp.d(5718836016014643713L, l3);
            Object o1;
            try {
                o1 = method1.invoke(appScheduledExecutorService, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            vp.c(5715518500252085037L, l3).set(this, o1);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private boolean C_4(long l1) {
        try {
            long l2 = l1 ^ 0x51f92659e2eL;
            int i = (int) (l2 >>> 48);
            int i1 = (int) (l2 << 16 >>> 32);
            int i2 = (int) (l2 << 48 >>> 48);
            long l3 = l1 ^ 0xa5ba1765b21L;
            long l4 = l1 ^ 0x61e53831945aL;
            long l5 = l1 ^ 0x17945a5f2cafL;
            int i3 = (int) (l5 >>> 48);
            int i4 = (int) (l5 << 16 >>> 32);
            int i5 = (int) (l5 << 48 >>> 48);
            long l6 = l1 ^ 0x5a0bbb9c3ce9L;
            long l7 = l1 ^ 0x2aa44628a9dbL;
            long l8 = l1 ^ 0x22a1c6c4dbd5L;
            long l9 = l1 ^ 0x73687b93616cL;
            int i6 = (int) (l9 >>> 48);
            int i7 = (int) (l9 << 16 >>> 32);
            int i8 = (int) (l9 << 48 >>> 48);
            com.intellij.ide.M.d[] ds = P.n_18();
            try {
                Object o1 = vp.c(1390686834014822167L, l1).get(this);
                Object[] os = vp.a((short) i, i1, (short) i2);
                Method method = vp.d(1219676413158018479L, l1);
                Object o2;
                try {
                    o2 = method.invoke(o1, os);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] os1 = vp.a(l3);
                Method method1 = vp.d(1220654048325863263L, l1);
                com.intellij.ide.M.c.S s;
                try {
                    s = (com.intellij.ide.M.c.S) method1.invoke(o2, os1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object o3;
                InvocationTargetException e;
                l1: {
                    l2: {
                        com.intellij.ide.M.E e1;
                        try {
                            o3 = ds;
                            if (l1 <= 0L) {
                                break l1;
                            }
                            if (o3 != null) {
                                break l2;
                            }
                            try {
                                Object[] os2 = vp.d();
                                Method method2 = vp.d(1221425176185440099L, l1);
                                String s1;
                                try {
                                    s1 = (String) method2.invoke(s, os2);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                if (s1 != null) {
                                    nk nk1 = (nk) vp.c(1221596143661919932L, l1).get(null);
                                    Object[] os3 = vp.d();
                                    Method method3 = vp.d(1221492285768285899L, l1);
                                    List list;
                                    try {
                                        list = (List) method3.invoke(null, os3);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    Object[] os4 = vp.a(new G(l4, s, nk1, list), (short) i3, i4, (short) i5);
                                    Method method4 = vp.d(1221141964346293389L, l1);
                                    try {
                                        method4.invoke(this, os4);
                                        break l2;
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                }
                                return false;
                            } catch (com.intellij.ide.M.E e2) {
                                e1 = e2;
                            }
                        } catch (com.intellij.ide.M.E e2) {
                            try {
                                throw a(e2);
                            } catch (com.intellij.ide.M.E e3) {
                                e1 = e3;
                            }
                        }
                        throw a(e1);
                    }
                    Object[] os2 = vp.a(l6);
                    Method method2 = vp.d(1221077371289572986L, l1);
                    try {
                        o3 = method2.invoke(this, os2);
                    } catch (InvocationTargetException e1) {
                        e = e1;
                        throw e.getTargetException();
                    }
                }
                nO o4;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    o4 = (nO) o3;
                } catch (InvocationTargetException e1) {
                    e = e1;
                    throw e.getTargetException();
                }
                com.intellij.ide.M.E e1;
                try {
                    if (ds != null) {
                        return true;
                    }
                    try {
                        if (o4 != null) {
                            Object[] os2 = vp.a(l7, o4);
                            Method method2 = vp.d(1391096091201047417L, l1);
                            try {
                                method2.invoke(this, os2);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            Object[] os3 = vp.a(l8);
                            Method method3 = vp.d(1392440359816764306L, l1);
                            long longValue;
                            try {
                                longValue = (Long) method3.invoke(this, os3);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            Object[] os4 = vp.a(longValue, (short) i6, i7, (short) i8);
                            Method method4 = vp.d(1392167139404786018L, l1);
                            try {
                                method4.invoke(this, os4);
                                return true;
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        }
                        return false;
                    } catch (com.intellij.ide.M.E e2) {
                        e1 = e2;
                    }
                } catch (com.intellij.ide.M.E e2) {
                    try {
                        throw a(e2);
                    } catch (com.intellij.ide.M.E e3) {
                        e1 = e3;
                    }
                }
                throw a(e1);
            } catch (com.intellij.ide.M.E | ML e) {
                return false;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public com.intellij.jbaccount.C.n n_3() {
        try {
            long l1 = 3530838896605L;
            Object[] os = vp.a(l1 ^ 0x30bbbb5dc255L);
            Method method = vp.d(-1275000459714991930L, l1);
            try {
                return (nO) method.invoke(this, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void n(Object o1) throws com.intellij.ide.M.E {
        try {
            long l1 = 45165543261361L;
            long l2 = l1 ^ 0x5701a0d2b97fL;
            Object[] os = vp.a((G) o1, (short) (int) (l2 >>> 48), (int) (l2 << 16 >>> 32),
                    (short) (int) (l2 << 48 >>> 48));
            Method method = vp.d(-8853480174186698403L, l1);
            try {
                method.invoke(this, os);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Builds the message for a rejected argument and throws the matching runtime exception.
    private static void M(int i) {
        try {
            long l1 = 93090695951160L;
            com.intellij.ide.M.d[] ds = P.n_18();
            String s;
            l1: {
                try {
                    switch (i) {
                        case 1:
                            break;
                        default:
                            s = b(1574806050 - 8928, 1574806050 - (char) -27286, (int) l1);
                            break l1;
                    }
                } catch (MatchException e) {
                    throw a(e);
                }
                s = b(1574806050 - 8925, -1574806050 - -(char) -27310, (int) l1);
            }
            int i1;
            l3: {
                MatchException e;
                try {
                    i1 = i;
                    if (ds != null) {
                        break l3;
                    }
                    switch (i1) {
                        case 1:
                            i1 = 2;
                            break l3;
                        default:
                            break;
                    }
                } catch (MatchException e1) {
                    try {
                        throw a(e1);
                    } catch (MatchException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    i1 = 3;
                    break l3;
                } catch (MatchException e1) {
                    e = e1;
                }
                throw a(e);
            }
            Object[] os;
            l5: {
                MatchException e;
                l6: {
                    MatchException e1;
                    l7: {
                        l8: {
                            MatchException e2;
                            l9: {
                                try {
                                    os = new Object[i1];
                                    if (ds != null) {
                                        break l5;
                                    }
                                    switch (i) {
                                        case 1:
                                            break l8;
                                        case 2:
                                            break l6;
                                        default:
                                            break;
                                    }
                                } catch (MatchException e3) {
                                    try {
                                        throw a(e3);
                                    } catch (MatchException e4) {
                                        e2 = e4;
                                        break l9;
                                    }
                                }
                                try {
                                    try {
                                        os[0] = b(1574806050 - 8926, 1574806050 - 21544, (int) l1);
                                        if (ds != null) {
                                            break l8;
                                        }
                                        break l5;
                                    } catch (MatchException e3) {
                                        e2 = e3;
                                    }
                                } catch (MatchException e3) {
                                    e1 = e3;
                                    break l7;
                                }
                            }
                            try {
                                throw a(e2);
                            } catch (MatchException e3) {
                                e1 = e3;
                                break l7;
                            }
                        }
                        try {
                            try {
                                os[0] = b(1574806050 - 8923, -1574806050 - -(char) -26261, (int) l1);
                                if (ds != null) {
                                    break l6;
                                }
                                break l5;
                            } catch (MatchException e2) {
                                e1 = e2;
                            }
                        } catch (MatchException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        throw a(e1);
                    } catch (MatchException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    os[0] = b(1574806050 - 8924, 1574806050 - (char) -27186, (int) l1);
                    break l5;
                } catch (MatchException e1) {
                    e = e1;
                }
                throw a(e);
            }
            l11: {
                MatchException e;
                try {
                    switch (i) {
                        case 1:
                            break;
                        default:
                            os[1] = b(1574806050 - 8921, -1574806050 - -20997, (int) l1);
                            if (ds != null) {
                                break;
                            }
                            break l11;
                    }
                } catch (MatchException e1) {
                    try {
                        throw a(e1);
                    } catch (MatchException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    os[1] = b(1574806050 - 8922, -1574806050 - -16808, (int) l1);
                    break l11;
                } catch (MatchException e1) {
                    e = e1;
                }
                throw a(e);
            }
            l13: {
                MatchException e;
                l14: {
                    MatchException e1;
                    l15: {
                        try {
                            switch (i) {
                                case 1:
                                    break;
                                case 2:
                                    break l14;
                                default:
                                    os[2] = b(1574806050 - 8919, 1574806050 - 31941, (int) l1);
                                    if (ds != null) {
                                        break;
                                    }
                                    break l13;
                            }
                        } catch (MatchException e2) {
                            try {
                                throw a(e2);
                            } catch (MatchException e3) {
                                e1 = e3;
                                break l15;
                            }
                        }
                        try {
                            try {
                                if (ds != null) {
                                    break l14;
                                }
                                break l13;
                            } catch (MatchException e2) {
                                e1 = e2;
                            }
                        } catch (MatchException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        throw a(e1);
                    } catch (MatchException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    os[2] = b(1574806050 - 8920, 1574806050 - 30423, (int) l1);
                    break l13;
                } catch (MatchException e1) {
                    e = e1;
                }
                throw a(e);
            }
            RuntimeException e;
            l17: {
                String s1;
                try {
                    s1 = String.format(s, os);
                    switch (i) {
                        case 1:
                            break;
                        default:
                            e = new IllegalArgumentException(s1);
                            break l17;
                    }
                } catch (MatchException e1) {
                    throw a(e1);
                }
                e = new IllegalStateException(s1);
            }
            throw e;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Returns the given throwable unchanged.
    private static Throwable a(Throwable e) {
        return e;
    }

    // Decodes the string table entry selected by the arguments and caches the result.
    private static String b(int i, int i1, int i2) {
        int i3 = (i ^ i2 ^ 0x4c69) & 0xffff;
        if (g[i3] == null) {
            char[] cs = e[i3].toCharArray();
            int i4;
            switch (cs[0] & 0xff) {
                case 0:
                    i4 = 36;
                    break;
                case 1:
                    i4 = 180;
                    break;
                case 2:
                    i4 = 99;
                    break;
                case 3:
                    i4 = 225;
                    break;
                case 4:
                    i4 = 154;
                    break;
                case 5:
                    i4 = 91;
                    break;
                case 6:
                    i4 = 70;
                    break;
                case 7:
                    i4 = 176;
                    break;
                case 8:
                    i4 = 205;
                    break;
                case 9:
                    i4 = 178;
                    break;
                case 10:
                    i4 = 165;
                    break;
                case 11:
                    i4 = 40;
                    break;
                case 12:
                    i4 = 17;
                    break;
                case 13:
                    i4 = 214;
                    break;
                case 14:
                    i4 = 220;
                    break;
                case 15:
                    i4 = 130;
                    break;
                case 16:
                    i4 = 233;
                    break;
                case 17:
                    i4 = 14;
                    break;
                case 18:
                    i4 = 194;
                    break;
                case 19:
                    i4 = 237;
                    break;
                case 20:
                    i4 = 105;
                    break;
                case 21:
                    i4 = 80;
                    break;
                case 22:
                    i4 = 231;
                    break;
                case 23:
                    i4 = 212;
                    break;
                case 24:
                    i4 = 64;
                    break;
                case 25:
                    i4 = 67;
                    break;
                case 26:
                    i4 = 42;
                    break;
                case 27:
                    i4 = 244;
                    break;
                case 28:
                    i4 = 122;
                    break;
                case 29:
                    i4 = 184;
                    break;
                case 30:
                    i4 = 163;
                    break;
                case 31:
                    i4 = 21;
                    break;
                case 32:
                    i4 = 222;
                    break;
                case 33:
                    i4 = 140;
                    break;
                case 34:
                    i4 = 166;
                    break;
                case 35:
                    i4 = 50;
                    break;
                case 36:
                    i4 = 242;
                    break;
                case 37:
                    i4 = 115;
                    break;
                case 38:
                    i4 = 131;
                    break;
                case 39:
                    i4 = 207;
                    break;
                case 40:
                    i4 = 193;
                    break;
                case 41:
                    i4 = 173;
                    break;
                case 42:
                    i4 = 127;
                    break;
                case 43:
                    i4 = 85;
                    break;
                case 44:
                    i4 = 201;
                    break;
                case 45:
                    i4 = 156;
                    break;
                case 46:
                    i4 = 139;
                    break;
                case 47:
                    i4 = 148;
                    break;
                case 48:
                    i4 = 190;
                    break;
                case 49:
                    i4 = 66;
                    break;
                case 50:
                    i4 = 255;
                    break;
                case 51:
                    i4 = 206;
                    break;
                case 52:
                    i4 = 76;
                    break;
                case 53:
                    i4 = 88;
                    break;
                case 54:
                    i4 = 81;
                    break;
                case 55:
                    i4 = 157;
                    break;
                case 56:
                    i4 = 167;
                    break;
                case 57:
                    i4 = 153;
                    break;
                case 58:
                    i4 = 20;
                    break;
                case 59:
                    i4 = 172;
                    break;
                case 60:
                    i4 = 16;
                    break;
                case 61:
                    i4 = 155;
                    break;
                case 62:
                    i4 = 211;
                    break;
                case 63:
                    i4 = 252;
                    break;
                case 64:
                    i4 = 119;
                    break;
                case 65:
                    i4 = 5;
                    break;
                case 66:
                    i4 = 89;
                    break;
                case 67:
                    i4 = 161;
                    break;
                case 68:
                    i4 = 229;
                    break;
                case 69:
                    i4 = 116;
                    break;
                case 70:
                    i4 = 71;
                    break;
                case 71:
                    i4 = 240;
                    break;
                case 72:
                    i4 = 241;
                    break;
                case 73:
                    i4 = 203;
                    break;
                case 74:
                    i4 = 144;
                    break;
                case 75:
                    i4 = 90;
                    break;
                case 76:
                    i4 = 52;
                    break;
                case 77:
                    i4 = 142;
                    break;
                case 78:
                    i4 = 121;
                    break;
                case 79:
                    i4 = 230;
                    break;
                case 80:
                    i4 = 160;
                    break;
                case 81:
                    i4 = 9;
                    break;
                case 82:
                    i4 = 0;
                    break;
                case 83:
                    i4 = 128;
                    break;
                case 84:
                    i4 = 43;
                    break;
                case 85:
                    i4 = 126;
                    break;
                case 86:
                    i4 = 250;
                    break;
                case 87:
                    i4 = 34;
                    break;
                case 88:
                    i4 = 74;
                    break;
                case 89:
                    i4 = 84;
                    break;
                case 90:
                    i4 = 162;
                    break;
                case 91:
                    i4 = 143;
                    break;
                case 92:
                    i4 = 94;
                    break;
                case 93:
                    i4 = 200;
                    break;
                case 94:
                    i4 = 44;
                    break;
                case 95:
                    i4 = 96;
                    break;
                case 96:
                    i4 = 108;
                    break;
                case 97:
                    i4 = 27;
                    break;
                case 98:
                    i4 = 57;
                    break;
                case 99:
                    i4 = 221;
                    break;
                case 100:
                    i4 = 245;
                    break;
                case 101:
                    i4 = 170;
                    break;
                case 102:
                    i4 = 189;
                    break;
                case 103:
                    i4 = 216;
                    break;
                case 104:
                    i4 = 101;
                    break;
                case 105:
                    i4 = 135;
                    break;
                case 106:
                    i4 = 124;
                    break;
                case 107:
                    i4 = 92;
                    break;
                case 108:
                    i4 = 54;
                    break;
                case 109:
                    i4 = 141;
                    break;
                case 110:
                    i4 = 56;
                    break;
                case 111:
                    i4 = 37;
                    break;
                case 112:
                    i4 = 195;
                    break;
                case 113:
                    i4 = 29;
                    break;
                case 114:
                    i4 = 78;
                    break;
                case 115:
                    i4 = 146;
                    break;
                case 116:
                    i4 = 152;
                    break;
                case 117:
                    i4 = 226;
                    break;
                case 118:
                    i4 = 223;
                    break;
                case 119:
                    i4 = 132;
                    break;
                case 120:
                    i4 = 246;
                    break;
                case 121:
                    i4 = 25;
                    break;
                case 122:
                    i4 = 69;
                    break;
                case 123:
                    i4 = 151;
                    break;
                case 124:
                    i4 = 159;
                    break;
                case 125:
                    i4 = 238;
                    break;
                case 126:
                    i4 = 45;
                    break;
                case 127:
                    i4 = 251;
                    break;
                case 128:
                    i4 = 55;
                    break;
                case 129:
                    i4 = 248;
                    break;
                case 130:
                    i4 = 168;
                    break;
                case 131:
                    i4 = 60;
                    break;
                case 132:
                    i4 = 215;
                    break;
                case 133:
                    i4 = 95;
                    break;
                case 134:
                    i4 = 196;
                    break;
                case 135:
                    i4 = 158;
                    break;
                case 136:
                    i4 = 26;
                    break;
                case 137:
                    i4 = 83;
                    break;
                case 138:
                    i4 = 51;
                    break;
                case 139:
                    i4 = 197;
                    break;
                case 140:
                    i4 = 179;
                    break;
                case 141:
                    i4 = 12;
                    break;
                case 142:
                    i4 = 113;
                    break;
                case 143:
                    i4 = 210;
                    break;
                case 144:
                    i4 = 93;
                    break;
                case 145:
                    i4 = 63;
                    break;
                case 146:
                    i4 = 232;
                    break;
                case 147:
                    i4 = 149;
                    break;
                case 148:
                    i4 = 254;
                    break;
                case 149:
                    i4 = 28;
                    break;
                case 150:
                    i4 = 22;
                    break;
                case 151:
                    i4 = 35;
                    break;
                case 152:
                    i4 = 182;
                    break;
                case 153:
                    i4 = 79;
                    break;
                case 154:
                    i4 = 171;
                    break;
                case 155:
                    i4 = 138;
                    break;
                case 156:
                    i4 = 4;
                    break;
                case 157:
                    i4 = 104;
                    break;
                case 158:
                    i4 = 114;
                    break;
                case 159:
                    i4 = 117;
                    break;
                case 160:
                    i4 = 249;
                    break;
                case 161:
                    i4 = 192;
                    break;
                case 162:
                    i4 = 107;
                    break;
                case 163:
                    i4 = 218;
                    break;
                case 164:
                    i4 = 145;
                    break;
                case 165:
                    i4 = 24;
                    break;
                case 166:
                    i4 = 217;
                    break;
                case 167:
                    i4 = 191;
                    break;
                case 168:
                    i4 = 33;
                    break;
                case 169:
                    i4 = 72;
                    break;
                case 170:
                    i4 = 228;
                    break;
                case 171:
                    i4 = 8;
                    break;
                case 172:
                    i4 = 253;
                    break;
                case 173:
                    i4 = 65;
                    break;
                case 174:
                    i4 = 97;
                    break;
                case 175:
                    i4 = 46;
                    break;
                case 176:
                    i4 = 102;
                    break;
                case 177:
                    i4 = 147;
                    break;
                case 178:
                    i4 = 11;
                    break;
                case 179:
                    i4 = 136;
                    break;
                case 180:
                    i4 = 6;
                    break;
                case 181:
                    i4 = 198;
                    break;
                case 182:
                    i4 = 73;
                    break;
                case 183:
                    i4 = 120;
                    break;
                case 184:
                    i4 = 169;
                    break;
                case 185:
                    i4 = 224;
                    break;
                case 186:
                    i4 = 2;
                    break;
                case 187:
                    i4 = 103;
                    break;
                case 188:
                    i4 = 177;
                    break;
                case 189:
                    i4 = 199;
                    break;
                case 190:
                    i4 = 164;
                    break;
                case 191:
                    i4 = 48;
                    break;
                case 192:
                    i4 = 202;
                    break;
                case 193:
                    i4 = 247;
                    break;
                case 194:
                    i4 = 106;
                    break;
                case 195:
                    i4 = 32;
                    break;
                case 196:
                    i4 = 41;
                    break;
                case 197:
                    i4 = 175;
                    break;
                case 198:
                    i4 = 59;
                    break;
                case 199:
                    i4 = 62;
                    break;
                case 200:
                    i4 = 98;
                    break;
                case 201:
                    i4 = 181;
                    break;
                case 202:
                    i4 = 82;
                    break;
                case 203:
                    i4 = 204;
                    break;
                case 204:
                    i4 = 209;
                    break;
                case 205:
                    i4 = 77;
                    break;
                case 206:
                    i4 = 18;
                    break;
                case 207:
                    i4 = 49;
                    break;
                case 208:
                    i4 = 10;
                    break;
                case 209:
                    i4 = 23;
                    break;
                case 210:
                    i4 = 110;
                    break;
                case 211:
                    i4 = 239;
                    break;
                case 212:
                    i4 = 188;
                    break;
                case 213:
                    i4 = 15;
                    break;
                case 214:
                    i4 = 38;
                    break;
                case 215:
                    i4 = 129;
                    break;
                case 216:
                    i4 = 133;
                    break;
                case 217:
                    i4 = 58;
                    break;
                case 218:
                    i4 = 19;
                    break;
                case 219:
                    i4 = 7;
                    break;
                case 220:
                    i4 = 30;
                    break;
                case 221:
                    i4 = 234;
                    break;
                case 222:
                    i4 = 3;
                    break;
                case 223:
                    i4 = 68;
                    break;
                case 224:
                    i4 = 75;
                    break;
                case 225:
                    i4 = 235;
                    break;
                case 226:
                    i4 = 213;
                    break;
                case 227:
                    i4 = 187;
                    break;
                case 228:
                    i4 = 125;
                    break;
                case 229:
                    i4 = 150;
                    break;
                case 230:
                    i4 = 53;
                    break;
                case 231:
                    i4 = 47;
                    break;
                case 232:
                    i4 = 236;
                    break;
                case 233:
                    i4 = 243;
                    break;
                case 234:
                    i4 = 100;
                    break;
                case 235:
                    i4 = 39;
                    break;
                case 236:
                    i4 = 87;
                    break;
                case 237:
                    i4 = 13;
                    break;
                case 238:
                    i4 = 227;
                    break;
                case 239:
                    i4 = 1;
                    break;
                case 240:
                    i4 = 118;
                    break;
                case 241:
                    i4 = 208;
                    break;
                case 242:
                    i4 = 86;
                    break;
                case 243:
                    i4 = 61;
                    break;
                case 244:
                    i4 = 186;
                    break;
                case 245:
                    i4 = 123;
                    break;
                case 246:
                    i4 = 134;
                    break;
                case 247:
                    i4 = 109;
                    break;
                case 248:
                    i4 = 112;
                    break;
                case 249:
                    i4 = 183;
                    break;
                case 250:
                    i4 = 137;
                    break;
                case 251:
                    i4 = 174;
                    break;
                case 252:
                    i4 = 185;
                    break;
                case 253:
                    i4 = 31;
                    break;
                case 254:
                    i4 = 111;
                    break;
                default:
                    i4 = 219;
                    break;
            }
            int i5 = i4;
            int i6;
            int i7 = ((i6 = i1 ^ i2) & 0xff) - i5;
            if (i7 < 0) {
                i7 += 256;
            }
            int i8 = ((i6 & 0xffff) >>> 8) - i5;
            if (i8 < 0) {
                i8 += 256;
            }
            for (int i9 = 0; i9 < cs.length; i9++) {
                int i10 = i9 % 2;
                int i11 = i9;
                char c = cs[i11];
                if (i10 == 0) {
                    cs[i11] = (char) (c ^ i7);
                    i7 = ((i7 >>> 3 | i7 << 5) ^ cs[i9]) & 0xff;
                } else {
                    cs[i11] = (char) (c ^ i8);
                    i8 = ((i8 >>> 3 | i8 << 5) ^ cs[i9]) & 0xff;
                }
            }
            g[i3] = new String(cs).intern();
        }
        return g[i3];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
