package com.intellij.ide.u.U;

import com.intellij.BundleBase;
import com.intellij.ide.licensing.mj;
import com.intellij.ide.licensing.rZ;
import com.intellij.ide.licensing.uE;
import com.intellij.ide.licensing.u_;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class lg implements lL {
    @NotNull
    private final C l;
    // encoded string table and its lazily decoded counterpart
    private static final String[] a;
    private static final String[] b;

    static {
        String[] ss = new String[33];
        int i = 0;
        String s = "";
        int length = ""
                .length();
        char c = '\u0018';
        int i1 = -1;
        l1: while (true) {
            int i2 = 52;
            i1++;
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
                                    ss[i++] = s2;
                                    if ((i1 += c) < length) {
                                        c = s.charAt(i1);
                                        break;
                                    }
                                    a = ss;
                                    b = new String[33];
                                    break l1;
                                default:
                                    ss[i++] = s2;
                                    if ((i1 += c) < length) {
                                        c = s.charAt(i1);
                                        continue l1;
                                    }
                                    s = "";
                                    length = ""
                                            .length();
                                    c = '\f';
                                    i1 = -1;
                                    break;
                            }
                            i2 = 58;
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
                        switch (i6 % 7) {
                            case 0:
                                i14 = 42;
                                break;
                            case 1:
                                i14 = 103;
                                break;
                            case 2:
                                i14 = 28;
                                break;
                            case 3:
                                i14 = 77;
                                break;
                            case 4:
                                i14 = 63;
                                break;
                            case 5:
                                i14 = 101;
                                break;
                            default:
                                i14 = 80;
                                break;
                        }
                        cs3[i12] = (char) (c1 ^ (i13 ^ i14));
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
    }

    public lg(@NotNull C l, long l1) {
        if (l == null) {
            l(0);
        }
        this.l = l;
    }

    @Override
    @NlsSafe
    @NotNull
    public String u(@NotNull com.intellij.ide.u.T t, long l) {
        try {
            InvocationTargetException e;
            IllegalArgumentException e1;
            l1: {
                Object o;
                l2: {
                    try {
                        o = t;
                        if (l <= 0L) {
                            break l2;
                        }
                        if (o == null) {
                            Object[] os = mj.a(1);
                            Method method = mj.d(6830587070306197347L, l);
                            try {
                                method.invoke(null, os);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        }
                    } catch (IllegalArgumentException e2) {
                        throw a(e2);
                    }
                    try {
                        Object o1 = mj.c(6830439002015676772L, l).get(this);
                        Object[] os = mj.a(t);
                        Method method = mj.d(6850850456891104486L, l);
                        try {
                            o = method.invoke(o1, os);
                        } catch (InvocationTargetException e2) {
                            e = e2;
                            break l1;
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                        throw a(e1);
                    }
                }
                try {
                    String s;
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        s = (String) o;
                    } catch (InvocationTargetException e2) {
                        e = e2;
                        break l1;
                    }
                    if (l >= 0L && s == null) {
                        Object[] os = mj.a(2);
                        Method method = mj.d(6830587070306197347L, l);
                        try {
                            method.invoke(null, os);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    }
                    return s;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                    throw a(e1);
                }
            }
            try {
                throw e.getTargetException();
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw a(e1);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @Nullable
    public String l(@NotNull com.intellij.ide.u.T t, long l) {
        try {
            long l1 = l ^ 0x16e43a56a16cL;
            try {
                if (t == null) {
                    Object[] os = mj.a(3);
                    Method method = mj.d(-213561181592109919L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object o = mj.c(-213707771625366874L, l).get(this);
            Object[] os = mj.a(t, l1);
            Method method = mj.d(-213047546384513025L, l);
            try {
                return (String) method.invoke(o, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @Nullable
    public String N(@NotNull com.intellij.licensing.N.r r1, long l) {
        try {
            long l1 = l ^ 0x49e5730c8b2L;
            long l2 = l ^ 0x23a6abf8502fL;
            long l3 = l ^ 0x1a321e867d47L;
            long l4 = l ^ 0x293bfc4e28f0L;
            int l5 = lq.l();
            com.intellij.licensing.N.r r2;
            l1: {
                l2: {
                    IllegalArgumentException e;
                    try {
                        r2 = r1;
                        if (l5 != 0) {
                            break l1;
                        }
                        if (r2 != null) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] os = mj.a(4);
                        Method method = mj.d(6823087748950531864L, l);
                        try {
                            method.invoke(null, os);
                            break l2;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                r2 = r1;
            }
            boolean booleanValue;
            l3: {
                IllegalArgumentException e;
                l4: {
                    IllegalArgumentException e1;
                    l5: {
                        int i;
                        l6: {
                            l7: {
                                IllegalArgumentException e2;
                                try {
                                    Object[] os = mj.a(r2, l1);
                                    Method method = mj.d(6823244894528004132L, l);
                                    try {
                                        booleanValue = (Boolean) method.invoke(null, os);
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                    i = l5;
                                    if (l < 0L) {
                                        break l6;
                                    }
                                    if (i != 0) {
                                        break l7;
                                    }
                                    if (booleanValue) {
                                        break l4;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    try {
                                        throw a(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        throw a(e2);
                                    }
                                }
                                try {
                                    Object[] os = mj.a(l2, r1);
                                    Method method = mj.d(6823321751350081298L, l);
                                    try {
                                        booleanValue = (Boolean) method.invoke(null, os);
                                        break l7;
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                                throw a(e2);
                            }
                            try {
                                if (l <= 0L) {
                                    break l3;
                                }
                                i = l5;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                                break l5;
                            }
                        }
                        try {
                            if (i != 0) {
                                break l3;
                            }
                            if (booleanValue) {
                                break l4;
                            }
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                            break l5;
                        }
                        Object[] os = mj.a(l4, r1);
                        Method method = mj.d(6823380233612775606L, l);
                        try {
                            booleanValue = (Boolean) method.invoke(null, os);
                            break l3;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    }
                    try {
                        throw a(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    Object[] os = mj.a(l3, a(-659806380 + -(char) -29045, 659806380 + 22680, (int) l), new Object[0]);
                    Method method = mj.d(6671356145524513878L, l);
                    try {
                        return (String) method.invoke(null, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw a(e);
            }
            try {
                if (booleanValue) {
                    Object[] os = mj.a(l3, a(-659806380 + -(char) -29044, 659806380 + 24227, (int) l), new Object[0]);
                    Method method = mj.d(6671356145524513878L, l);
                    try {
                        return (String) method.invoke(null, os);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return null;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static boolean u_3(@NotNull com.intellij.licensing.N.r r1, long l) {
        try {
            long l1 = l ^ 0x7393821a3e23L;
            int u = lq.u();
            com.intellij.licensing.N.r r2;
            l1: {
                l2: {
                    IllegalArgumentException e;
                    try {
                        r2 = r1;
                        if (u == 0) {
                            break l1;
                        }
                        if (r2 != null) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] os = mj.a(5);
                        Method method = mj.d(-7637402697436178518L, l);
                        try {
                            method.invoke(null, os);
                            break l2;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                r2 = r1;
            }
            Object[] os = mj.a(l1);
            Method method = mj.d(-7747912387886142604L, l);
            com.intellij.licensing.N.r r3 = r2;
            try {
                return (Boolean) method.invoke(r3, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static boolean l_3(@NotNull long l, @NotNull com.intellij.licensing.N.r r1) {
        try {
            long l1 = l ^ 0x57a8918e96dfL;
            int u = lq.u();
            com.intellij.licensing.N.r r2;
            l1: {
                l2: {
                    IllegalArgumentException e;
                    try {
                        r2 = r1;
                        if (u == 0) {
                            break l1;
                        }
                        if (r2 != null) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] os = mj.a(6);
                        Method method = mj.d(1053659308014456631L, l);
                        try {
                            method.invoke(null, os);
                            break l2;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                r2 = r1;
            }
            Object[] os = mj.a(l1);
            Method method = mj.d(1108021405116643218L, l);
            com.intellij.licensing.N.r r3 = r2;
            try {
                return (Boolean) method.invoke(r3, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static boolean r_3(@NotNull long l, @NotNull com.intellij.licensing.N.r r1) {
        try {
            long l1 = l ^ 0x2d091aeaa36bL;
            int i = (int) (l1 >>> 48);
            int i1 = (int) (l1 << 16 >>> 48);
            int i2 = (int) (l1 << 32 >>> 32);
            long l2 = l ^ 0x435472c94127L;
            int u = lq.u();
            com.intellij.licensing.N.r r2;
            l1: {
                l2: {
                    IllegalArgumentException e;
                    try {
                        r2 = r1;
                        if (u == 0) {
                            break l1;
                        }
                        if (r2 != null) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] os = mj.a(7);
                        Method method = mj.d(8520901839137945576L, l);
                        try {
                            method.invoke(null, os);
                            break l2;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                r2 = r1;
            }
            boolean equals;
            l3: {
                l4: {
                    IllegalArgumentException e;
                    try {
                        if (u == 0) {
                            break l4;
                        }
                        if (!(r2 instanceof com.intellij.ide.u.r.z)) {
                            break l3;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        r2 = r1;
                        break l4;
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                com.intellij.ide.u.r.z z1 = (com.intellij.ide.u.r.z) r2;
                try {
                    Boolean b = Boolean.TRUE;
                    Object[] os = mj.a((char) i, (short) i1, i2);
                    Method method = mj.d(8377443711905945257L, l);
                    Object o;
                    try {
                        o = method.invoke(z1, os);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] os1 = mj.a(new u_(), l2);
                    Method method1 = mj.d(8377532997580006401L, l);
                    Object o1;
                    try {
                        o1 = method1.invoke(o, os1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    equals = b.equals(o1);
                    if (u == 0) {
                        return equals;
                    }
                    if (equals) {
                        return true;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
            }
            equals = false;
            return equals;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NlsSafe
    @NotNull
    public String U(@NotNull char c, short s, @NotNull com.intellij.licensing.N.r r1, int i) {
        try {
            // the key arrives split into char/short/int parts and is reassembled here
            long l = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            long l1 = l ^ 0x2831c4bf3c3aL;
            int i1 = (int) (l1 >>> 48);
            int i2 = (int) (l1 << 16 >>> 48);
            int i3 = (int) (l1 << 32 >>> 32);
            long l2 = l ^ 0x466cac9cde76L;
            long l3 = l ^ 0xa8955fde4fdL;
            long l4 = l ^ 0x36313c9dcae6L;
            int u = lq.u();
            Object o;
            l1: {
                l2: {
                    IllegalArgumentException e;
                    try {
                        o = r1;
                        if (u == 0) {
                            break l1;
                        }
                        if (o != null) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] os = mj.a(8);
                        Method method = mj.d(-1652444843812607815L, l);
                        try {
                            method.invoke(null, os);
                            break l2;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                o = r1;
            }
            IllegalArgumentException e;
            IllegalArgumentException e1;
            l3: {
                String s1;
                int i4;
                l4: {
                    l5: {
                        InvocationTargetException e2;
                        l6: {
                            l7: {
                                IllegalArgumentException e3;
                                l8: {
                                    try {
                                        if (c < '\0') {
                                            break l6;
                                        }
                                        if (u == 0) {
                                            break l7;
                                        }
                                        if (!(o instanceof com.intellij.ide.u.r.z)) {
                                            break l8;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        throw a(e4);
                                    }
                                    com.intellij.ide.u.r.z z1 = (com.intellij.ide.u.r.z) r1;
                                    Object[] os = mj.a((char) i1, (short) i2, i3);
                                    Method method = mj.d(-1507670602231690760L, l);
                                    uE e4;
                                    try {
                                        e4 = (uE) method.invoke(z1, os);
                                    } catch (InvocationTargetException e5) {
                                        throw e5.getTargetException();
                                    }
                                    uE e5 = e4;
                                    Object[] os1 = mj.a(new rZ(), l2);
                                    Method method1 = mj.d(-1507583442097063088L, l);
                                    Object o1;
                                    try {
                                        o1 = method1.invoke(e5, os1);
                                    } catch (InvocationTargetException e6) {
                                        throw e6.getTargetException();
                                    }
                                    String s2 = String.valueOf(o1);
                                    String s3;
                                    String s4;
                                    l9: {
                                        l10: {
                                            IllegalArgumentException e6;
                                            try {
                                                Object[] os2 = mj.a(new com.intellij.ide.u.r.lQ(), l2);
                                                Method method2 = mj.d(-1507583442097063088L, l);
                                                Object o2;
                                                try {
                                                    o2 = method2.invoke(e5, os2);
                                                } catch (InvocationTargetException e7) {
                                                    throw e7.getTargetException();
                                                }
                                                s3 = String.valueOf(o2);
                                                s4 = s2;
                                                if (u == 0) {
                                                    break l9;
                                                }
                                                if (StringUtil.isEmpty(s4)) {
                                                    break l10;
                                                }
                                            } catch (IllegalArgumentException e7) {
                                                try {
                                                    throw a(e7);
                                                } catch (IllegalArgumentException e8) {
                                                    e6 = e8;
                                                    throw a(e6);
                                                }
                                            }
                                            try {
                                                s4 = a(-89127600 - -10778, 89127600 - 28107, (int) l) + s2;
                                                break l9;
                                            } catch (IllegalArgumentException e7) {
                                                e6 = e7;
                                            }
                                            throw a(e6);
                                        }
                                        s4 = "";
                                    }
                                    s1 = s3 + s4;
                                    try {
                                        i4 = u;
                                        if (s < 0) {
                                            break l4;
                                        }
                                        if (i4 != 0) {
                                            break l5;
                                        }
                                    } catch (IllegalArgumentException e6) {
                                        e3 = e6;
                                        throw a(e3);
                                    }
                                }
                                try {
                                    o = r1;
                                    break l7;
                                } catch (IllegalArgumentException e4) {
                                    e3 = e4;
                                }
                                throw a(e3);
                            }
                            Object[] os = mj.a(l3);
                            Method method = mj.d(-1500672462377309707L, l);
                            Object o1 = o;
                            try {
                                o = method.invoke(o1, os);
                            } catch (InvocationTargetException e3) {
                                e2 = e3;
                                throw e2.getTargetException();
                            }
                        }
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            s1 = (String) o;
                            break l5;
                        } catch (InvocationTargetException e3) {
                            e2 = e3;
                        }
                        throw e2.getTargetException();
                    }
                    try {
                        i4 = -89127600 - -10779;
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        break l3;
                    }
                }
                String s2;
                int i5;
                l11: {
                    try {
                        s2 = a(i4, -89127600 - -18281, (int) l);
                        if (i <= 0) {
                            return s2;
                        }
                        i5 = 1;
                        if (u == 0) {
                            break l11;
                        }
                        Object[] os = new Object[i5];
                        os[0] = s1;
                        Object[] os1 = mj.a(l4, s2, os);
                        Method method = mj.d(-1498494632131023881L, l);
                        try {
                            s2 = (String) method.invoke(null, os1);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        if (s2 != null) {
                            return s2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        break l3;
                    }
                    try {
                        i5 = 9;
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                        throw a(e1);
                    }
                }
                Object[] os = mj.a(i5);
                Method method = mj.d(-1652444843812607815L, l);
                try {
                    method.invoke(null, os);
                    return s2;
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
            }
            try {
                throw a(e);
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw a(e1);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NlsSafe
    @Nullable
    public String r(@NotNull long l, @NotNull com.intellij.licensing.N.r r1) {
        try {
            long l1 = l ^ 0x46ba24401d0L;
            long l2 = l ^ 0x6f99b9288de1L;
            long l3 = l ^ 0x2bb1b43595f2L;
            int u = lq.u();
            com.intellij.licensing.N.r r2;
            l1: {
                l2: {
                    IllegalArgumentException e;
                    try {
                        r2 = r1;
                        if (u == 0) {
                            break l1;
                        }
                        if (r2 != null) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] os = mj.a(10);
                        Method method = mj.d(-5330771382333081683L, l);
                        try {
                            method.invoke(null, os);
                            break l2;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                r2 = r1;
            }
            Object[] os = mj.a(l1, r2);
            Method method = mj.d(-5330693970091410380L, l);
            Date date;
            try {
                date = (Date) method.invoke(null, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date date1 = date;
            Object[] os1 = mj.a(l2, r1);
            Method method1 = mj.d(-5330576856535956499L, l);
            Date date2;
            try {
                date2 = (Date) method1.invoke(null, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object o;
            InvocationTargetException e;
            l3: {
                IllegalArgumentException e1;
                IllegalArgumentException e2;
                l4: {
                    int i;
                    l5: {
                        try {
                            o = date1;
                            i = u;
                            if (l <= 0L) {
                                break l5;
                            }
                            if (i != 0) {
                                if (o == null) {
                                    return null;
                                }
                                o = date2;
                            }
                        } catch (IllegalArgumentException e3) {
                            throw a(e3);
                        }
                        try {
                            if (l < 0L) {
                                break l3;
                            }
                            i = u;
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break l4;
                        }
                    }
                    l6: {
                        try {
                            if (i == 0) {
                                break l6;
                            }
                            if (o == null) {
                                return null;
                            }
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break l4;
                        }
                        try {
                            o = new Date();
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                            throw a(e2);
                        }
                    }
                    Object[] os2 = mj.a(date2);
                    Method method2 = mj.d(-5416580082552923123L, l);
                    Object o1 = o;
                    try {
                        o = method2.invoke(o1, os2);
                        break l3;
                    } catch (InvocationTargetException e3) {
                        e = e3;
                        throw e.getTargetException();
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e3) {
                    e2 = e3;
                }
                throw a(e2);
            }
            boolean booleanValue;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                booleanValue = (Boolean) o;
            } catch (InvocationTargetException e1) {
                e = e1;
                throw e.getTargetException();
            }
            try {
                if (booleanValue) {
                    Object[] os2 = mj.a(l3, a(1914146280 + (char) -7536, 1914146280 + (char) -19960, (int) l),
                            new Object[]{DateFormatUtil.formatDate(date1)});
                    Method method2 = mj.d(-5467270361250237213L, l);
                    try {
                        return (String) method2.invoke(null, os2);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e1) {
                throw a(e1);
            }
            Object[] os2 = mj.a(l3, a(1914146280 + (char) -7535, 1914146280 + (char) -25717, (int) l),
                    new Object[]{DateFormatUtil.formatDate(date2)});
            Method method2 = mj.d(-5467270361250237213L, l);
            try {
                return (String) method2.invoke(null, os2);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    private static Date u(@NotNull long l, @NotNull com.intellij.licensing.N.r r1) {
        try {
            long l1 = l ^ 0x4fb9392f00daL;
            int l2 = lq.l();
            com.intellij.licensing.N.r r2;
            l1: {
                l2: {
                    IllegalArgumentException e;
                    try {
                        r2 = r1;
                        if (l2 != 0) {
                            break l1;
                        }
                        if (r2 != null) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] os = mj.a(11);
                        Method method = mj.d(-5200162507545381251L, l);
                        try {
                            method.invoke(null, os);
                            break l2;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                r2 = r1;
            }
            Object[] os = mj.a(l1);
            Method method = mj.d(-5319853112989252928L, l);
            com.intellij.licensing.N.r r3 = r2;
            try {
                return (Date) method.invoke(r3, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    private static Date l_4(@NotNull long l, @NotNull com.intellij.licensing.N.r r1) {
        try {
            long l1 = l ^ 0x5a28f53feecfL;
            int i = (int) (l1 >>> 48);
            int i1 = (int) (l1 << 16 >>> 48);
            int i2 = (int) (l1 << 32 >>> 32);
            long l2 = l ^ 0x7d2dcbbdbfa7L;
            long l3 = l ^ 0x45c1142de725L;
            long l4 = l ^ 0x34759d1c0c83L;
            int u = lq.u();
            try {
                if (r1 == null) {
                    Object[] os = mj.a(12);
                    Method method = mj.d(4315614141573200460L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Date date = null;
            com.intellij.licensing.N.r r2;
            l1: {
                IllegalArgumentException e;
                try {
                    r2 = r1;
                    if (u == 0) {
                        break l1;
                    }
                    if (!(r2 instanceof com.intellij.ide.u.r.z)) {
                        return date;
                    }
                } catch (IllegalArgumentException e1) {
                    try {
                        throw a(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    r2 = r1;
                    break l1;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw a(e);
            }
            com.intellij.ide.u.r.z z1 = (com.intellij.ide.u.r.z) r2;
            Object[] os = mj.a((char) i, (short) i1, i2);
            Method method = mj.d(4172267890519481101L, l);
            uE e;
            try {
                e = (uE) method.invoke(z1, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            uE e1 = e;
            Object[] os1 = mj.a(l2);
            Method method1 = mj.d(4197400495687195046L, l);
            String s;
            try {
                s = (String) method1.invoke(z1, os1);
            } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
            }
            Object[] os2 = mj.a(new com.intellij.ide.licensing.M(l3, s), l4);
            Method method2 = mj.d(4172179068160829861L, l);
            Object o;
            try {
                o = method2.invoke(e1, os2);
            } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
            }
            date = (Date) o;
            return date;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NlsSafe
    @Nullable
    public String l(@NotNull long l, @NotNull com.intellij.licensing.N.r r1) {
        try {
            long l1 = l ^ 0x30b27c14da12L;
            int u = lq.u();
            com.intellij.licensing.N.r r2;
            l1: {
                l2: {
                    IllegalArgumentException e;
                    try {
                        r2 = r1;
                        if (u == 0) {
                            break l1;
                        }
                        if (r2 != null) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] os = mj.a(13);
                        Method method = mj.d(-3021841518572103752L, l);
                        try {
                            method.invoke(null, os);
                            break l2;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                r2 = r1;
            }
            Object[] os = mj.a(l1);
            Method method = mj.d(-2897858857253158949L, l);
            com.intellij.licensing.N.r r3 = r2;
            try {
                return (String) method.invoke(r3, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NlsSafe
    @Nullable
    public String u(@NotNull com.intellij.licensing.N.r r1, long l) {
        try {
            long l1 = l ^ 0x5b1f60f10f95L;
            int i = (int) (l1 >>> 48);
            int i1 = (int) (l1 << 16 >>> 48);
            int i2 = (int) (l1 << 32 >>> 32);
            long l2 = l ^ 0x354208d2edd9L;
            long l3 = l ^ 0x451f98d3f949L;
            int u = lq.u();
            com.intellij.licensing.N.r r2;
            l1: {
                l2: {
                    IllegalArgumentException e;
                    try {
                        r2 = r1;
                        if (u == 0) {
                            break l1;
                        }
                        if (r2 != null) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] os = mj.a(14);
                        Method method = mj.d(-2684667621008106730L, l);
                        try {
                            method.invoke(null, os);
                            break l2;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                r2 = r1;
            }
            String s;
            l3: {
                l4: {
                    l5: {
                        IllegalArgumentException e;
                        try {
                            if (u == 0) {
                                break l5;
                            }
                            if (!(r2 instanceof com.intellij.ide.u.r.z)) {
                                break l4;
                            }
                        } catch (IllegalArgumentException e1) {
                            try {
                                throw a(e1);
                            } catch (IllegalArgumentException e2) {
                                e = e2;
                                throw a(e);
                            }
                        }
                        try {
                            r2 = r1;
                            break l5;
                        } catch (IllegalArgumentException e1) {
                            e = e1;
                        }
                        throw a(e);
                    }
                    com.intellij.ide.u.r.z z1 = (com.intellij.ide.u.r.z) r2;
                    Object[] os = mj.a((char) i, (short) i1, i2);
                    Method method = mj.d(-2829141558675080617L, l);
                    uE e;
                    try {
                        e = (uE) method.invoke(z1, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    uE e1 = e;
                    Object[] os1 = mj.a(new com.intellij.ide.u.r.w(), l2);
                    Method method1 = mj.d(-2829228177211717377L, l);
                    Object o;
                    try {
                        o = (Object) method1.invoke(e1, os1);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                    String s1;
                    l6: {
                        Object o1;
                        l7: {
                            l8: {
                                IllegalArgumentException e2;
                                try {
                                    o1 = o;
                                    if (u == 0) {
                                        break l7;
                                    }
                                    if (o1 != null) {
                                        break l8;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    try {
                                        throw a(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        throw a(e2);
                                    }
                                }
                                try {
                                    s1 = null;
                                    break l6;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                                throw a(e2);
                            }
                            o1 = o;
                        }
                        s1 = o1.toString();
                    }
                    s = s1;
                    if (l < 0L || u != 0) {
                        break l3;
                    }
                }
                s = null;
            }
            String s1;
            int i3;
            l9: {
                l10: {
                    l11: {
                        IllegalArgumentException e;
                        try {
                            s1 = s;
                            i3 = u;
                            if (l <= 0L) {
                                break l9;
                            }
                            if (i3 == 0) {
                                break l10;
                            }
                            if (s1 != null) {
                                break l11;
                            }
                        } catch (IllegalArgumentException e1) {
                            try {
                                throw a(e1);
                            } catch (IllegalArgumentException e2) {
                                e = e2;
                                throw a(e);
                            }
                        }
                        try {
                            return null;
                        } catch (IllegalArgumentException e1) {
                            e = e1;
                        }
                        throw a(e);
                    }
                    s1 = a(1593680130 + 31679, 1593680130 + (char) -26604, (int) l);
                }
                i3 = 1;
            }
            Object[] os = new Object[i3];
            os[0] = s;
            Object[] os1 = mj.a(l3, s1, os);
            Method method = mj.d(-2838617703826188200L, l);
            try {
                return (String) method.invoke(null, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @Nullable
    public String l(@NotNull com.intellij.licensing.N.r r1, @NotNull long l, @NotNull com.intellij.ide.u.T t) {
        try {
            long l1 = l ^ 0x1e137d332502L;
            long l2 = l ^ 0x4a5926cbadf5L;
            long l3 = l ^ 0x1f509c8dd5e4L;
            int i = (int) (l3 >>> 48);
            int i1 = (int) (l3 << 16 >>> 48);
            int i2 = (int) (l3 << 32 >>> 32);
            long l4 = l ^ 0x62b8f0fd908eL;
            int i3 = (int) (l4 >>> 48);
            int i4 = (int) (l4 << 16 >>> 48);
            int i5 = (int) (l4 << 32 >>> 32);
            long l5 = l ^ 0x2787c84d086aL;
            try {
                if (r1 == null) {
                    Object[] os = mj.a(15);
                    Method method = mj.d(3142746857249139253L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object o;
            InvocationTargetException e;
            l1: {
                try {
                    o = t;
                    if (l <= 0L) {
                        break l1;
                    }
                    if (o == null) {
                        Object[] os = mj.a(16);
                        Method method = mj.d(3142746857249139253L, l);
                        try {
                            method.invoke(null, os);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e1) {
                    throw a(e1);
                }
                Object[] os = mj.a(l1, r1);
                Method method = mj.d(3142513422862746175L, l);
                try {
                    o = method.invoke(null, os);
                } catch (InvocationTargetException e1) {
                    e = e1;
                    throw e.getTargetException();
                }
            }
            boolean booleanValue;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                booleanValue = (Boolean) o;
            } catch (InvocationTargetException e1) {
                e = e1;
                throw e.getTargetException();
            }
            if (booleanValue) {
                Object[] os = mj.a(l2);
                Method method = mj.d(3010588279246934540L, l);
                Object o1;
                try {
                    o1 = method.invoke(null, os);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] os1 = mj.a((char) i, (short) i1, i2);
                Method method1 = mj.d(3001348484897288718L, l);
                Object o2;
                try {
                    o2 = method1.invoke(o1, os1);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] os2 = mj.a(t, (char) i3, (short) i4, false, i5);
                Method method2 = mj.d(3043198587568943105L, l);
                String s;
                try {
                    s = (String) method2.invoke(o2, os2);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] os3 = mj.a(l5, a(241168800 + (char) -957, 241168800 + (char) -1944, (int) l),
                        new Object[]{BundleBase.replaceMnemonicAmpersand(s)});
                Method method3 = mj.d(3006248016845793659L, l);
                try {
                    return (String) method3.invoke(null, os3);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // builds the message for a failed argument or return check and throws it
    private static void l(int i) {
        long l = 38565620894613L;
        int u = lq.u();
        String s;
        l1: {
            try {
                switch (i) {
                    case 2:
                    case 9:
                        break;
                    default:
                        s = a(-1109507550 + -(char) -19490, -1109507550 + -(char) -29897, (int) l);
                        break l1;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            s = a(-1109507550 + -(char) -19491, 1109507550 + 20393, (int) l);
        }
        int i1;
        l3: {
            IllegalArgumentException e;
            try {
                i1 = i;
                if (u == 0) {
                    break l3;
                }
                switch (i1) {
                    case 2:
                    case 9:
                        i1 = 2;
                        break l3;
                    default:
                        break;
                }
            } catch (IllegalArgumentException e1) {
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                i1 = 3;
                break l3;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        Object[] os;
        l5: {
            IllegalArgumentException e;
            l6: {
                IllegalArgumentException e1;
                l7: {
                    l8: {
                        IllegalArgumentException e2;
                        l9: {
                            l10: {
                                IllegalArgumentException e3;
                                l11: {
                                    l12: {
                                        IllegalArgumentException e4;
                                        l13: {
                                            l14: {
                                                IllegalArgumentException e5;
                                                l15: {
                                                    try {
                                                        os = new Object[i1];
                                                        if (u == 0) {
                                                            break l5;
                                                        }
                                                        switch (i) {
                                                            case 1:
                                                            case 3:
                                                                break l14;
                                                            case 2:
                                                            case 9:
                                                                break l12;
                                                            case 4:
                                                            case 5:
                                                            case 6:
                                                            case 7:
                                                            case 15:
                                                                break l10;
                                                            case 8:
                                                            case 10:
                                                            case 11:
                                                            case 12:
                                                            case 13:
                                                            case 14:
                                                                break l8;
                                                            case 16:
                                                                break l6;
                                                            default:
                                                                break;
                                                        }
                                                    } catch (IllegalArgumentException e6) {
                                                        try {
                                                            throw a(e6);
                                                        } catch (IllegalArgumentException e7) {
                                                            e5 = e7;
                                                            break l15;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            os[0] = a(-1109507550 + -(char) -19492, -1109507550 - 28598,
                                                                    (int) l);
                                                            if (u == 0) {
                                                                break l14;
                                                            }
                                                            break l5;
                                                        } catch (IllegalArgumentException e6) {
                                                            e5 = e6;
                                                        }
                                                    } catch (IllegalArgumentException e6) {
                                                        e4 = e6;
                                                        break l13;
                                                    }
                                                }
                                                try {
                                                    throw a(e5);
                                                } catch (IllegalArgumentException e6) {
                                                    e4 = e6;
                                                    break l13;
                                                }
                                            }
                                            try {
                                                try {
                                                    os[0] = a(-1109507550 + -(char) -19493, -1109507550 - 19462,
                                                            (int) l);
                                                    if (u == 0) {
                                                        break l12;
                                                    }
                                                    break l5;
                                                } catch (IllegalArgumentException e5) {
                                                    e4 = e5;
                                                }
                                            } catch (IllegalArgumentException e5) {
                                                e3 = e5;
                                                break l11;
                                            }
                                        }
                                        try {
                                            throw a(e4);
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                            break l11;
                                        }
                                    }
                                    try {
                                        try {
                                            os[0] = a(-1109507550 + -(char) -19486, 1109507550 + (char) -21119, (int) l);
                                            if (u == 0) {
                                                break l10;
                                            }
                                            break l5;
                                        } catch (IllegalArgumentException e4) {
                                            e3 = e4;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break l9;
                                    }
                                }
                                try {
                                    throw a(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break l9;
                                }
                            }
                            try {
                                try {
                                    os[0] = a(-1109507550 + -(char) -19487, -1109507550 + -(char) -29155, (int) l);
                                    if (u == 0) {
                                        break l8;
                                    }
                                    break l5;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break l7;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break l7;
                        }
                    }
                    try {
                        try {
                            os[0] = a(-1109507550 + -(char) -19488, -1109507550 + -(char) -30612, (int) l);
                            if (u == 0) {
                                break l6;
                            }
                            break l5;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                os[0] = a(-1109507550 + -(char) -19489, -1109507550 + -(char) -31204, (int) l);
                break l5;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        l17: {
            IllegalArgumentException e;
            l18: {
                IllegalArgumentException e1;
                l19: {
                    try {
                        switch (i) {
                            case 2:
                                break;
                            case 9:
                                break l18;
                            default:
                                os[1] = a(-1109507550 + -(char) -19514, -1109507550 + -(char) -23349, (int) l);
                                if (u == 0) {
                                    break;
                                }
                                break l17;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break l19;
                        }
                    }
                    try {
                        try {
                            os[1] = a(-1109507550 + -(char) -19515, -1109507550 + -(char) -22496, (int) l);
                            if (u == 0) {
                                break l18;
                            }
                            break l17;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                os[1] = a(-1109507550 + -(char) -19516, 1109507550 + (char) -25876, (int) l);
                break l17;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        l21: {
            IllegalArgumentException e;
            l22: {
                IllegalArgumentException e1;
                l23: {
                    l24: {
                        IllegalArgumentException e2;
                        l25: {
                            l26: {
                                IllegalArgumentException e3;
                                l27: {
                                    l28: {
                                        IllegalArgumentException e4;
                                        l29: {
                                            l30: {
                                                IllegalArgumentException e5;
                                                l31: {
                                                    l32: {
                                                        IllegalArgumentException e6;
                                                        l33: {
                                                            l34: {
                                                                IllegalArgumentException e7;
                                                                l35: {
                                                                    l36: {
                                                                        IllegalArgumentException e8;
                                                                        l37: {
                                                                            l38: {
                                                                                IllegalArgumentException e9;
                                                                                l39: {
                                                                                    l40: {
                                                                                        IllegalArgumentException e10;
                                                                                        l41: {
                                                                                            l42: {
                                                                                                IllegalArgumentException e11;
                                                                                                l43: {
                                                                                                l44: {
                                                                                                IllegalArgumentException e12;
                                                                                                l45: {
                                                                                                l46: {
                                                                                                IllegalArgumentException e13;
                                                                                                l47: {
                                                                                                try {
                                                                                                switch (i) {
                                                                                                case 1:
                                                                                                break;
                                                                                                case 2:
                                                                                                case 9:
                                                                                                break l46;
                                                                                                case 3:
                                                                                                break l44;
                                                                                                case 4:
                                                                                                break l42;
                                                                                                case 5:
                                                                                                break l40;
                                                                                                case 6:
                                                                                                break l38;
                                                                                                case 7:
                                                                                                break l36;
                                                                                                case 8:
                                                                                                break l34;
                                                                                                case 10:
                                                                                                break l32;
                                                                                                case 11:
                                                                                                break l30;
                                                                                                case 12:
                                                                                                break l28;
                                                                                                case 13:
                                                                                                break l26;
                                                                                                case 14:
                                                                                                break l24;
                                                                                                case 15:
                                                                                                case 16:
                                                                                                break l22;
                                                                                                default:
                                                                                                os[2] = a(-1109507550 + -(char) -19517,
                                                                                                        -1109507550 + -(char) -15976, (int) l);
                                                                                                if (u == 0) {
                                                                                                break;
                                                                                                }
                                                                                                break l21;
                                                                                                }
                                                                                                } catch (IllegalArgumentException e14) {
                                                                                                try {
                                                                                                throw a(e14);
                                                                                                } catch (IllegalArgumentException e15) {
                                                                                                e13 = e15;
                                                                                                break l47;
                                                                                                }
                                                                                                }
                                                                                                try {
                                                                                                try {
                                                                                                os[2] = a(-1109507550 + -(char) -19510,
                                                                                                        -1109507550 - 20467, (int) l);
                                                                                                if (u == 0) {
                                                                                                break l46;
                                                                                                }
                                                                                                break l21;
                                                                                                } catch (IllegalArgumentException e14) {
                                                                                                e13 = e14;
                                                                                                }
                                                                                                } catch (IllegalArgumentException e14) {
                                                                                                e12 = e14;
                                                                                                break l45;
                                                                                                }
                                                                                                }
                                                                                                try {
                                                                                                throw a(e13);
                                                                                                } catch (IllegalArgumentException e14) {
                                                                                                e12 = e14;
                                                                                                break l45;
                                                                                                }
                                                                                                }
                                                                                                try {
                                                                                                try {
                                                                                                if (u == 0) {
                                                                                                break l44;
                                                                                                }
                                                                                                break l21;
                                                                                                } catch (IllegalArgumentException e13) {
                                                                                                e12 = e13;
                                                                                                }
                                                                                                } catch (IllegalArgumentException e13) {
                                                                                                e11 = e13;
                                                                                                break l43;
                                                                                                }
                                                                                                }
                                                                                                try {
                                                                                                throw a(e12);
                                                                                                } catch (IllegalArgumentException e13) {
                                                                                                e11 = e13;
                                                                                                break l43;
                                                                                                }
                                                                                                }
                                                                                                try {
                                                                                                try {
                                                                                                os[2] = a(-1109507550 + -(char) -19511,
                                                                                                        1109507550 + 21782, (int) l);
                                                                                                if (u == 0) {
                                                                                                break l42;
                                                                                                }
                                                                                                break l21;
                                                                                                } catch (IllegalArgumentException e12) {
                                                                                                e11 = e12;
                                                                                                }
                                                                                                } catch (IllegalArgumentException e12) {
                                                                                                e10 = e12;
                                                                                                break l41;
                                                                                                }
                                                                                                }
                                                                                                try {
                                                                                                throw a(e11);
                                                                                                } catch (IllegalArgumentException e12) {
                                                                                                e10 = e12;
                                                                                                break l41;
                                                                                                }
                                                                                            }
                                                                                            try {
                                                                                                try {
                                                                                                os[2] = a(-1109507550 + -(char) -19512,
                                                                                                        -1109507550 + -(char) -21210, (int) l);
                                                                                                if (u == 0) {
                                                                                                break l40;
                                                                                                }
                                                                                                break l21;
                                                                                                } catch (IllegalArgumentException e11) {
                                                                                                e10 = e11;
                                                                                                }
                                                                                            } catch (IllegalArgumentException e11) {
                                                                                                e9 = e11;
                                                                                                break l39;
                                                                                            }
                                                                                        }
                                                                                        try {
                                                                                            throw a(e10);
                                                                                        } catch (IllegalArgumentException e11) {
                                                                                            e9 = e11;
                                                                                            break l39;
                                                                                        }
                                                                                    }
                                                                                    try {
                                                                                        try {
                                                                                            os[2] = a(-1109507550 + -(char) -19513,
                                                                                                    1109507550 + (char) -16982, (int) l);
                                                                                            if (u == 0) {
                                                                                                break l38;
                                                                                            }
                                                                                            break l21;
                                                                                        } catch (IllegalArgumentException e10) {
                                                                                            e9 = e10;
                                                                                        }
                                                                                    } catch (IllegalArgumentException e10) {
                                                                                        e8 = e10;
                                                                                        break l37;
                                                                                    }
                                                                                }
                                                                                try {
                                                                                    throw a(e9);
                                                                                } catch (IllegalArgumentException e10) {
                                                                                    e8 = e10;
                                                                                    break l37;
                                                                                }
                                                                            }
                                                                            try {
                                                                                try {
                                                                                    os[2] = a(-1109507550 + -(char) -19506,
                                                                                            1109507550 + (char) -24189, (int) l);
                                                                                    if (u == 0) {
                                                                                        break l36;
                                                                                    }
                                                                                    break l21;
                                                                                } catch (IllegalArgumentException e9) {
                                                                                    e8 = e9;
                                                                                }
                                                                            } catch (IllegalArgumentException e9) {
                                                                                e7 = e9;
                                                                                break l35;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw a(e8);
                                                                        } catch (IllegalArgumentException e9) {
                                                                            e7 = e9;
                                                                            break l35;
                                                                        }
                                                                    }
                                                                    try {
                                                                        try {
                                                                            os[2] = a(-1109507550 + -(char) -19507,
                                                                                    1109507550 + (char) -23305, (int) l);
                                                                            if (u == 0) {
                                                                                break l34;
                                                                            }
                                                                            break l21;
                                                                        } catch (IllegalArgumentException e8) {
                                                                            e7 = e8;
                                                                        }
                                                                    } catch (IllegalArgumentException e8) {
                                                                        e6 = e8;
                                                                        break l33;
                                                                    }
                                                                }
                                                                try {
                                                                    throw a(e7);
                                                                } catch (IllegalArgumentException e8) {
                                                                    e6 = e8;
                                                                    break l33;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    os[2] = a(-1109507550 + -(char) -19508,
                                                                            1109507550 + 29520, (int) l);
                                                                    if (u == 0) {
                                                                        break l32;
                                                                    }
                                                                    break l21;
                                                                } catch (IllegalArgumentException e7) {
                                                                    e6 = e7;
                                                                }
                                                            } catch (IllegalArgumentException e7) {
                                                                e5 = e7;
                                                                break l31;
                                                            }
                                                        }
                                                        try {
                                                            throw a(e6);
                                                        } catch (IllegalArgumentException e7) {
                                                            e5 = e7;
                                                            break l31;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            os[2] = a(-1109507550 + -(char) -19509, 1109507550 + 21339,
                                                                    (int) l);
                                                            if (u == 0) {
                                                                break l30;
                                                            }
                                                            break l21;
                                                        } catch (IllegalArgumentException e6) {
                                                            e5 = e6;
                                                        }
                                                    } catch (IllegalArgumentException e6) {
                                                        e4 = e6;
                                                        break l29;
                                                    }
                                                }
                                                try {
                                                    throw a(e5);
                                                } catch (IllegalArgumentException e6) {
                                                    e4 = e6;
                                                    break l29;
                                                }
                                            }
                                            try {
                                                try {
                                                    os[2] = a(-1109507550 + -(char) -19502, 1109507550 + 25982, (int) l);
                                                    if (u == 0) {
                                                        break l28;
                                                    }
                                                    break l21;
                                                } catch (IllegalArgumentException e5) {
                                                    e4 = e5;
                                                }
                                            } catch (IllegalArgumentException e5) {
                                                e3 = e5;
                                                break l27;
                                            }
                                        }
                                        try {
                                            throw a(e4);
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                            break l27;
                                        }
                                    }
                                    try {
                                        try {
                                            os[2] = a(-1109507550 + -(char) -19503, -1109507550 - 31347, (int) l);
                                            if (u == 0) {
                                                break l26;
                                            }
                                            break l21;
                                        } catch (IllegalArgumentException e4) {
                                            e3 = e4;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break l25;
                                    }
                                }
                                try {
                                    throw a(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break l25;
                                }
                            }
                            try {
                                try {
                                    os[2] = a(-1109507550 + -(char) -19504, 1109507550 + 25397, (int) l);
                                    if (u == 0) {
                                        break l24;
                                    }
                                    break l21;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break l23;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break l23;
                        }
                    }
                    try {
                        try {
                            os[2] = a(-1109507550 + -(char) -19505, 1109507550 + 19473, (int) l);
                            if (u == 0) {
                                break l22;
                            }
                            break l21;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                os[2] = a(-1109507550 + -(char) -19530, -1109507550 + -(char) -24787, (int) l);
                break l21;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        RuntimeException e;
        l49: {
            String s1;
            try {
                s1 = String.format(s, os);
                switch (i) {
                    case 2:
                    case 9:
                        break;
                    default:
                        e = new IllegalArgumentException(s1);
                        break l49;
                }
            } catch (IllegalArgumentException e1) {
                throw a(e1);
            }
            e = new IllegalStateException(s1);
        }
        throw e;
    }

    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    // decodes and caches an entry of the string table
    private static String a(int i, int i1, int i2) {
        int i3 = (i ^ i2 ^ 0xffffc5d9) & 0xffff;
        if (b[i3] == null) {
            char[] cs = a[i3].toCharArray();
            int i4;
            switch (cs[0] & 0xff) {
                case 0:
                    i4 = 199;
                    break;
                case 1:
                    i4 = 196;
                    break;
                case 2:
                    i4 = 72;
                    break;
                case 3:
                    i4 = 80;
                    break;
                case 4:
                    i4 = 226;
                    break;
                case 5:
                    i4 = 99;
                    break;
                case 6:
                    i4 = 192;
                    break;
                case 7:
                    i4 = 115;
                    break;
                case 8:
                    i4 = 175;
                    break;
                case 9:
                    i4 = 121;
                    break;
                case 10:
                    i4 = 205;
                    break;
                case 11:
                    i4 = 70;
                    break;
                case 12:
                    i4 = 251;
                    break;
                case 13:
                    i4 = 96;
                    break;
                case 14:
                    i4 = 81;
                    break;
                case 15:
                    i4 = 122;
                    break;
                case 16:
                    i4 = 161;
                    break;
                case 17:
                    i4 = 123;
                    break;
                case 18:
                    i4 = 91;
                    break;
                case 19:
                    i4 = 194;
                    break;
                case 20:
                    i4 = 42;
                    break;
                case 21:
                    i4 = 253;
                    break;
                case 22:
                    i4 = 211;
                    break;
                case 23:
                    i4 = 250;
                    break;
                case 24:
                    i4 = 17;
                    break;
                case 25:
                    i4 = 208;
                    break;
                case 26:
                    i4 = 246;
                    break;
                case 27:
                    i4 = 61;
                    break;
                case 28:
                    i4 = 68;
                    break;
                case 29:
                    i4 = 200;
                    break;
                case 30:
                    i4 = 106;
                    break;
                case 31:
                    i4 = 170;
                    break;
                case 32:
                    i4 = 214;
                    break;
                case 33:
                    i4 = 0;
                    break;
                case 34:
                    i4 = 120;
                    break;
                case 35:
                    i4 = 107;
                    break;
                case 36:
                    i4 = 198;
                    break;
                case 37:
                    i4 = 58;
                    break;
                case 38:
                    i4 = 233;
                    break;
                case 39:
                    i4 = 59;
                    break;
                case 40:
                    i4 = 140;
                    break;
                case 41:
                    i4 = 60;
                    break;
                case 42:
                    i4 = 215;
                    break;
                case 43:
                    i4 = 78;
                    break;
                case 44:
                    i4 = 16;
                    break;
                case 45:
                    i4 = 31;
                    break;
                case 46:
                    i4 = 133;
                    break;
                case 47:
                    i4 = 108;
                    break;
                case 48:
                    i4 = 19;
                    break;
                case 49:
                    i4 = 86;
                    break;
                case 50:
                    i4 = 21;
                    break;
                case 51:
                    i4 = 210;
                    break;
                case 52:
                    i4 = 13;
                    break;
                case 53:
                    i4 = 3;
                    break;
                case 54:
                    i4 = 231;
                    break;
                case 55:
                    i4 = 221;
                    break;
                case 56:
                    i4 = 223;
                    break;
                case 57:
                    i4 = 185;
                    break;
                case 58:
                    i4 = 44;
                    break;
                case 59:
                    i4 = 93;
                    break;
                case 60:
                    i4 = 14;
                    break;
                case 61:
                    i4 = 241;
                    break;
                case 62:
                    i4 = 154;
                    break;
                case 63:
                    i4 = 53;
                    break;
                case 64:
                    i4 = 73;
                    break;
                case 65:
                    i4 = 84;
                    break;
                case 66:
                    i4 = 135;
                    break;
                case 67:
                    i4 = 143;
                    break;
                case 68:
                    i4 = 217;
                    break;
                case 69:
                    i4 = 22;
                    break;
                case 70:
                    i4 = 249;
                    break;
                case 71:
                    i4 = 18;
                    break;
                case 72:
                    i4 = 131;
                    break;
                case 73:
                    i4 = 90;
                    break;
                case 74:
                    i4 = 76;
                    break;
                case 75:
                    i4 = 127;
                    break;
                case 76:
                    i4 = 147;
                    break;
                case 77:
                    i4 = 204;
                    break;
                case 78:
                    i4 = 235;
                    break;
                case 79:
                    i4 = 164;
                    break;
                case 80:
                    i4 = 207;
                    break;
                case 81:
                    i4 = 171;
                    break;
                case 82:
                    i4 = 183;
                    break;
                case 83:
                    i4 = 158;
                    break;
                case 84:
                    i4 = 1;
                    break;
                case 85:
                    i4 = 157;
                    break;
                case 86:
                    i4 = 83;
                    break;
                case 87:
                    i4 = 98;
                    break;
                case 88:
                    i4 = 156;
                    break;
                case 89:
                    i4 = 41;
                    break;
                case 90:
                    i4 = 24;
                    break;
                case 91:
                    i4 = 173;
                    break;
                case 92:
                    i4 = 71;
                    break;
                case 93:
                    i4 = 209;
                    break;
                case 94:
                    i4 = 124;
                    break;
                case 95:
                    i4 = 195;
                    break;
                case 96:
                    i4 = 252;
                    break;
                case 97:
                    i4 = 130;
                    break;
                case 98:
                    i4 = 186;
                    break;
                case 99:
                    i4 = 36;
                    break;
                case 100:
                    i4 = 228;
                    break;
                case 101:
                    i4 = 63;
                    break;
                case 102:
                    i4 = 245;
                    break;
                case 103:
                    i4 = 87;
                    break;
                case 104:
                    i4 = 4;
                    break;
                case 105:
                    i4 = 49;
                    break;
                case 106:
                    i4 = 45;
                    break;
                case 107:
                    i4 = 180;
                    break;
                case 108:
                    i4 = 95;
                    break;
                case 109:
                    i4 = 219;
                    break;
                case 110:
                    i4 = 39;
                    break;
                case 111:
                    i4 = 201;
                    break;
                case 112:
                    i4 = 129;
                    break;
                case 113:
                    i4 = 159;
                    break;
                case 114:
                    i4 = 248;
                    break;
                case 115:
                    i4 = 10;
                    break;
                case 116:
                    i4 = 137;
                    break;
                case 117:
                    i4 = 38;
                    break;
                case 118:
                    i4 = 12;
                    break;
                case 119:
                    i4 = 177;
                    break;
                case 120:
                    i4 = 116;
                    break;
                case 121:
                    i4 = 193;
                    break;
                case 122:
                    i4 = 97;
                    break;
                case 123:
                    i4 = 113;
                    break;
                case 124:
                    i4 = 105;
                    break;
                case 125:
                    i4 = 103;
                    break;
                case 126:
                    i4 = 136;
                    break;
                case 127:
                    i4 = 82;
                    break;
                case 128:
                    i4 = 232;
                    break;
                case 129:
                    i4 = 64;
                    break;
                case 130:
                    i4 = 182;
                    break;
                case 131:
                    i4 = 20;
                    break;
                case 132:
                    i4 = 37;
                    break;
                case 133:
                    i4 = 146;
                    break;
                case 134:
                    i4 = 74;
                    break;
                case 135:
                    i4 = 184;
                    break;
                case 136:
                    i4 = 239;
                    break;
                case 137:
                    i4 = 165;
                    break;
                case 138:
                    i4 = 202;
                    break;
                case 139:
                    i4 = 118;
                    break;
                case 140:
                    i4 = 27;
                    break;
                case 141:
                    i4 = 128;
                    break;
                case 142:
                    i4 = 6;
                    break;
                case 143:
                    i4 = 26;
                    break;
                case 144:
                    i4 = 34;
                    break;
                case 145:
                    i4 = 85;
                    break;
                case 146:
                    i4 = 77;
                    break;
                case 147:
                    i4 = 150;
                    break;
                case 148:
                    i4 = 109;
                    break;
                case 149:
                    i4 = 92;
                    break;
                case 150:
                    i4 = 172;
                    break;
                case 151:
                    i4 = 234;
                    break;
                case 152:
                    i4 = 51;
                    break;
                case 153:
                    i4 = 33;
                    break;
                case 154:
                    i4 = 237;
                    break;
                case 155:
                    i4 = 43;
                    break;
                case 156:
                    i4 = 67;
                    break;
                case 157:
                    i4 = 79;
                    break;
                case 158:
                    i4 = 153;
                    break;
                case 159:
                    i4 = 144;
                    break;
                case 160:
                    i4 = 255;
                    break;
                case 161:
                    i4 = 32;
                    break;
                case 162:
                    i4 = 7;
                    break;
                case 163:
                    i4 = 30;
                    break;
                case 164:
                    i4 = 46;
                    break;
                case 165:
                    i4 = 212;
                    break;
                case 166:
                    i4 = 57;
                    break;
                case 167:
                    i4 = 54;
                    break;
                case 168:
                    i4 = 163;
                    break;
                case 169:
                    i4 = 52;
                    break;
                case 170:
                    i4 = 227;
                    break;
                case 171:
                    i4 = 66;
                    break;
                case 172:
                    i4 = 220;
                    break;
                case 173:
                    i4 = 47;
                    break;
                case 174:
                    i4 = 134;
                    break;
                case 175:
                    i4 = 189;
                    break;
                case 176:
                    i4 = 35;
                    break;
                case 177:
                    i4 = 112;
                    break;
                case 178:
                    i4 = 197;
                    break;
                case 179:
                    i4 = 119;
                    break;
                case 180:
                    i4 = 141;
                    break;
                case 181:
                    i4 = 148;
                    break;
                case 182:
                    i4 = 247;
                    break;
                case 183:
                    i4 = 111;
                    break;
                case 184:
                    i4 = 117;
                    break;
                case 185:
                    i4 = 218;
                    break;
                case 186:
                    i4 = 40;
                    break;
                case 187:
                    i4 = 132;
                    break;
                case 188:
                    i4 = 225;
                    break;
                case 189:
                    i4 = 5;
                    break;
                case 190:
                    i4 = 240;
                    break;
                case 191:
                    i4 = 114;
                    break;
                case 192:
                    i4 = 155;
                    break;
                case 193:
                    i4 = 56;
                    break;
                case 194:
                    i4 = 29;
                    break;
                case 195:
                    i4 = 167;
                    break;
                case 196:
                    i4 = 65;
                    break;
                case 197:
                    i4 = 50;
                    break;
                case 198:
                    i4 = 89;
                    break;
                case 199:
                    i4 = 8;
                    break;
                case 200:
                    i4 = 179;
                    break;
                case 201:
                    i4 = 55;
                    break;
                case 202:
                    i4 = 243;
                    break;
                case 203:
                    i4 = 160;
                    break;
                case 204:
                    i4 = 203;
                    break;
                case 205:
                    i4 = 48;
                    break;
                case 206:
                    i4 = 166;
                    break;
                case 207:
                    i4 = 238;
                    break;
                case 208:
                    i4 = 23;
                    break;
                case 209:
                    i4 = 9;
                    break;
                case 210:
                    i4 = 25;
                    break;
                case 211:
                    i4 = 110;
                    break;
                case 212:
                    i4 = 216;
                    break;
                case 213:
                    i4 = 229;
                    break;
                case 214:
                    i4 = 69;
                    break;
                case 215:
                    i4 = 213;
                    break;
                case 216:
                    i4 = 75;
                    break;
                case 217:
                    i4 = 152;
                    break;
                case 218:
                    i4 = 178;
                    break;
                case 219:
                    i4 = 162;
                    break;
                case 220:
                    i4 = 88;
                    break;
                case 221:
                    i4 = 191;
                    break;
                case 222:
                    i4 = 102;
                    break;
                case 223:
                    i4 = 190;
                    break;
                case 224:
                    i4 = 100;
                    break;
                case 225:
                    i4 = 222;
                    break;
                case 226:
                    i4 = 145;
                    break;
                case 227:
                    i4 = 187;
                    break;
                case 228:
                    i4 = 151;
                    break;
                case 229:
                    i4 = 224;
                    break;
                case 230:
                    i4 = 176;
                    break;
                case 231:
                    i4 = 206;
                    break;
                case 232:
                    i4 = 104;
                    break;
                case 233:
                    i4 = 62;
                    break;
                case 234:
                    i4 = 188;
                    break;
                case 235:
                    i4 = 139;
                    break;
                case 236:
                    i4 = 11;
                    break;
                case 237:
                    i4 = 168;
                    break;
                case 238:
                    i4 = 2;
                    break;
                case 239:
                    i4 = 15;
                    break;
                case 240:
                    i4 = 181;
                    break;
                case 241:
                    i4 = 254;
                    break;
                case 242:
                    i4 = 94;
                    break;
                case 243:
                    i4 = 101;
                    break;
                case 244:
                    i4 = 236;
                    break;
                case 245:
                    i4 = 244;
                    break;
                case 246:
                    i4 = 28;
                    break;
                case 247:
                    i4 = 230;
                    break;
                case 248:
                    i4 = 174;
                    break;
                case 249:
                    i4 = 149;
                    break;
                case 250:
                    i4 = 138;
                    break;
                case 251:
                    i4 = 242;
                    break;
                case 252:
                    i4 = 126;
                    break;
                case 253:
                    i4 = 125;
                    break;
                case 254:
                    i4 = 142;
                    break;
                default:
                    i4 = 169;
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
            b[i3] = new String(cs).intern();
        }
        return b[i3];
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
