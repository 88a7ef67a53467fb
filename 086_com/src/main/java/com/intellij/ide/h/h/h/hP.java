package com.intellij.ide.h.h.h;

import com.intellij.ide.h.W.qz;
import com.intellij.ide.dialogs.hF;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class hP extends hV {
    @NotNull
    protected final com.intellij.ide.h.C F;
    protected final hF S;
    private boolean C_2;
    private static final String[] j;
    private static final String[] k;

    // Decodes the obfuscated string table.
    static {
        String[] ss = new String[14];
        int i = 0;
        String s = "";
        int length = ""
                .length();
        char chunkLength = '>';
        int i1 = -1;
        l1: while (true) {
            int i2 = 74;
            i1++;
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
                                    if ((i1 += chunkLength) < length) {
                                        chunkLength = s.charAt(i1);
                                        break;
                                    }
                                    j = ss;
                                    k = new String[14];
                                    break l1;
                                default:
                                    ss[i++] = s2;
                                    if ((i1 += chunkLength) < length) {
                                        chunkLength = s.charAt(i1);
                                        continue l1;
                                    }
                                    s = "";
                                    length = ""
                                            .length();
                                    chunkLength = '\u0007';
                                    i1 = -1;
                                    break;
                            }
                            i2 = 65;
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
                        switch (i6 % 7) {
                            case 0:
                                i14 = 35;
                                break;
                            case 1:
                                i14 = 21;
                                break;
                            case 2:
                                i14 = 30;
                                break;
                            case 3:
                                i14 = 82;
                                break;
                            case 4:
                                i14 = 4;
                                break;
                            case 5:
                                i14 = 119;
                                break;
                            default:
                                i14 = 21;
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
    }

    protected hP(@NotNull com.intellij.ide.h.C owner, @NotNull com.intellij.ide.h.r r1, @NotNull hF f,
            @NotNull char keyHigh, short keyMid, int keyLow, @NotNull com.intellij.ide.dialogs.X x) {
        long l = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        long l1 = l ^ 0x453813ae3f6cL;
        int i1 = (int) (l1 >>> 48);
        int i2 = (int) (l1 << 16 >>> 48);
        int i3 = (int) (l1 << 32 >>> 32);
        long l2 = l ^ 0x329da7291467L;
        int i4 = (int) (l2 >>> 48);
        int i5 = (int) (l2 << 16 >>> 48);
        int i6 = (int) (l2 << 32 >>> 32);
        long l3 = l ^ 0x4f506a833496L;
        long l4 = l ^ 0x5bede422c4eL;
        long l5 = l ^ 0x7bbf1199d7b1L;
        int i7 = (int) (l5 >>> 48);
        int i8 = (int) (l5 << 16 >>> 48);
        int i9 = (int) (l5 << 32 >>> 32);
        long l6 = l ^ 0x60ea64d5b411L;
        if (owner == null) {
            W(0);
        }
        if (r1 == null) {
            W(1);
        }
        if (f == null) {
            W(2);
        }
        if (x == null) {
            W(3);
        }
        super((char) i1, (short) i2, x, i3);
        try {
            F = owner;
            S = f;
            Object[] os = qz.a((char) i4, qz.c(-6963853679422314074L, l).get(null), (short) i5, i6, null);
            Method method = qz.d(-6978521899489079821L, l);
            try {
                method.invoke(this, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os1 = qz.a((char) i4, qz.c(-6978258586348404013L, l).get(null), (short) i5, i6, null);
            Method method1 = qz.d(-6978521899489079821L, l);
            try {
                method1.invoke(this, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os2 = qz.a(qz.c(-6966293859417903777L, l).get(null), null, l3);
            Method method2 = qz.d(-6930633732635890307L, l);
            try {
                method2.invoke(this, os2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os3 = qz.a(qz.c(-6979538291789564081L, l).get(null), l4, qz.c(-6978258586348404013L, l).get(null),
                    qz.c(-6963853679422314074L, l).get(null), (BiFunction<L, L, L>) (l7, l8) -> {
                try {
                    long l9 = 28791323164629L;
                    com.intellij.ide.h.C[] cs = N.h();
                    L l10;
                    l1: {
                        IllegalArgumentException e1;
                        try {
                            l10 = l8;
                            if (cs != null) {
                                return l10;
                            }
                            if (l10 == null) {
                                break l1;
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw a(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                throw a(e1);
                            }
                        }
                        try {
                            qz.c(-316809765645522498L, l9).setBoolean(this, true);
                            return l8;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                        throw a(e1);
                    }
                    qz.c(-316809765645522498L, l9).setBoolean(this, false);
                    l10 = l7;
                    return l10;
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            Method method3 = qz.d(-6972007146658085370L, l);
            try {
                method3.invoke(this, os3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os4 = qz.a((char) i7, (short) i8, qz.c(-6979538291789564081L, l).get(null), i9,
                    (Consumer<L>) l7 -> {
                try {
                    long l8 = 61418104380346L;
                    long l9 = l8 ^ 0x637c6e03d23aL;
                    int i10 = (int) (l9 >>> 48);
                    int i11 = (int) (l9 << 16 >>> 48);
                    int i12 = (int) (l9 << 32 >>> 32);
                    N n;
                    l1: {
                        l2: {
                            IllegalArgumentException e1;
                            try {
                                if (l7 != null) {
                                    return;
                                }
                                if (!qz.c(6914532591589608913L, l8).getBoolean(this)) {
                                    break l2;
                                }
                            } catch (IllegalArgumentException e2) {
                                try {
                                    throw a(e2);
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    throw a(e1);
                                }
                            }
                            try {
                                n = (N) qz.c(6414878595249254395L, l8).get(null);
                                break l1;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                            throw a(e1);
                        }
                        n = (N) qz.c(6446180659387466894L, l8).get(null);
                    }
                    Object o1 = null;
                    N n1 = n;
                    Object[] os11 = qz.a((char) i10, n1, (short) i11, i12, o1);
                    Method method11 = qz.d(6447499556363013038L, l8);
                    try {
                        method11.invoke(this, os11);
                        return;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            Method method4 = qz.d(-6959248107774618473L, l);
            try {
                method4.invoke(this, os4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os5 = qz.a(qz.c(-6966055218824631413L, l).get(null), l6, qz.c(-6964737409940426807L, l).get(null),
                    (Function<com.intellij.ide.h.r, c>) this::h);
            Method method5 = qz.d(-6975995666612616917L, l);
            try {
                method5.invoke(this, os5);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os6 = qz.a(qz.c(-6964770532699283684L, l).get(null), null, l3);
            Method method6 = qz.d(-6930633732635890307L, l);
            try {
                method6.invoke(this, os6);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os7 = qz.a((char) i7, (short) i8, qz.c(-6966055218824631413L, l).get(null), i9,
                    (Consumer<c>) c3 -> {
                try {
                    long l7 = 83109172103366L;
                    long l8 = l7 ^ 0x288072b8f7e7L;
                    long l9 = l7 ^ 0x63cd35ed6f05L;
                    long l10 = l7 ^ 0x62fbfb4ce1b7L;
                    com.intellij.ide.h.C[] cs = N.h();
                    Object o1;
                    l1: {
                        IllegalArgumentException e1;
                        try {
                            o1 = c3;
                            if (cs != null) {
                                break l1;
                            }
                            Object[] os11 = qz.a(l8);
                            Method method11 = qz.d(5363950068453180905L, l7);
                            Object o2 = o1;
                            boolean booleanValue;
                            try {
                                booleanValue = (Boolean) method11.invoke(o2, os11);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            if (booleanValue) {
                                return;
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw a(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                throw a(e1);
                            }
                        }
                        try {
                            Object[] os11 = qz.a(l9);
                            Method method11 = qz.d(5364768684505829183L, l7);
                            try {
                                o1 = (Object) method11.invoke(c3, os11);
                                break l1;
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                        throw a(e1);
                    }
                    try {
                        if (o1 != null) {
                            Object[] os11 = qz.a(qz.c(5366328893845670461L, l7).get(null), null, l10);
                            Method method11 = qz.d(5399918192903207004L, l7);
                            try {
                                method11.invoke(this, os11);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                        return;
                    } catch (IllegalArgumentException e1) {
                        throw a(e1);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            Method method7 = qz.d(-6959248107774618473L, l);
            try {
                method7.invoke(this, os7);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os8 = qz.a(qz.c(-7356102590000350249L, l).get(null), l6, qz.c(-6964770532699283684L, l).get(null),
                    (Function<com.intellij.h.h.z, Runnable>) z1 -> {
                long l7 = 105235327679506L;
                try {
                    return z1 != null ? (() -> {
                        try {
                            long l8 = 74773730850110L;
                            Object[] os11 = qz.a(l8 ^ 0x46038647e909L);
                            Method method11 = qz.d(8174484932457165453L, l8);
                            try {
                                method11.invoke(this, os11);
                                return;
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    }) : null;
                } catch (IllegalArgumentException e1) {
                    throw a(e1);
                }
            });
            Method method8 = qz.d(-6975995666612616917L, l);
            try {
                method8.invoke(this, os8);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os9 = qz.a(qz.c(-6964737409940426807L, l).get(null), r1, l3);
            Method method9 = qz.d(-6930633732635890307L, l);
            try {
                method9.invoke(this, os9);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os10 = qz.a(qz.c(-6972973869742375876L, l).get(null), l6, qz.c(-6964737409940426807L, l).get(null),
                    (Function<com.intellij.ide.h.r, String>) r2 -> {
                try {
                    long l7 = 54373584670804L;
                    Object[] os11 = qz.a(l7 ^ 0x19d7bd983e35L, r2, f);
                    Method method11 = qz.d(1448922640076956453L, l7);
                    try {
                        return (String) method11.invoke(null, os11);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            Method method10 = qz.d(-6975995666612616917L, l);
            try {
                method10.invoke(this, os10);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    protected final c<com.intellij.h.h.z> h(@NotNull com.intellij.ide.h.r r1) {
        try {
            long l = 25770179538109L;
            long l1 = l ^ 0x7b8594198567L;
            int i = (int) (l1 >>> 48);
            int i1 = (int) (l1 << 16 >>> 48);
            int i2 = (int) (l1 << 32 >>> 32);
            com.intellij.ide.h.C[] cs = N.h();
            com.intellij.ide.h.r r2;
            l1: {
                l2: {
                    IllegalArgumentException e;
                    try {
                        r2 = r1;
                        if (cs != null) {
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
                        Object[] os = qz.a(4);
                        Method method = qz.d(-6272946611694135061L, l);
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
            hF f = (hF) qz.c(-5906194645019085028L, l).get(this);
            com.intellij.ide.h.r r3 = r2;
            Object[] os = qz.a((char) i, (short) i1, r3, i2, f);
            Method method = qz.d(-5809739657875846283L, l);
            Object o;
            try {
                o = method.invoke(null, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os1 = qz.a(o);
            Method method1 = qz.d(-5905598395264531373L, l);
            try {
                return (c) method1.invoke(null, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Nullable
    public static com.intellij.h.h.z h(@NotNull char keyHigh, @NotNull short keyMid, @NotNull com.intellij.ide.h.r r1,
            int keyLow, @NotNull hF f) {
        try {
            long l = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long l1 = l ^ 0x6c8452a2564fL;
            int i1 = (int) (l1 >>> 48);
            int i2 = (int) (l1 << 16 >>> 48);
            int i3 = (int) (l1 << 32 >>> 32);
            com.intellij.ide.h.C[] cs = N.h();
            try {
                if (r1 == null) {
                    Object[] os = qz.a(5);
                    Method method = qz.d(3284672031863512460L, l);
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
            l1: {
                l2: {
                    IllegalArgumentException e;
                    try {
                        o = f;
                        if (cs != null) {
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
                        Object[] os = qz.a(6);
                        Method method = qz.d(3284672031863512460L, l);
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
                Object[] os = qz.a((char) i1, (short) i2, r1, i3);
                Method method = qz.d(3152508675702002447L, l);
                Object o1;
                try {
                    o1 = method.invoke(f, os);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] os1 = qz.a(o1);
                Method method1 = qz.d(3116830384154755239L, l);
                Object o2;
                try {
                    o2 = method1.invoke(null, os1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] os2 = qz.a((Function<com.intellij.ide.h.m, com.intellij.h.h.z>) m1 -> {
                    try {
                        long l2 = 80183754252681L;
                        Object[] os4 = qz.a(l2 ^ 0x1d4d5f013c9bL);
                        Method method4 = qz.d(6928414177047178583L, l2);
                        try {
                            return (com.intellij.h.h.z) method4.invoke(m1, os4);
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                });
                Method method2 = qz.d(3117046041128100834L, l);
                Object o3;
                try {
                    o3 = method2.invoke(o2, os2);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] os3 = qz.a(null);
                Method method3 = qz.d(3098703220187548581L, l);
                try {
                    o = (Object) method3.invoke(o3, os3);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (com.intellij.h.h.z) o;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    protected static String h(long l, com.intellij.ide.h.@NotNull r r1, @NotNull hF f) {
        try {
            com.intellij.ide.h.C[] cs = N.h();
            hF f1;
            Object[] os;
            l1: {
                l2: {
                    l3: {
                        IllegalArgumentException e;
                        try {
                            f1 = f;
                            os = cs;
                            if (l <= 0L) {
                                break l1;
                            }
                            if (os != null) {
                                break l2;
                            }
                            if (f1 != null) {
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
                            Object[] os1 = qz.a(7);
                            Method method = qz.d(3039432351386278455L, l);
                            try {
                                method.invoke(null, os1);
                                break l3;
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        } catch (IllegalArgumentException e1) {
                            e = e1;
                        }
                        throw a(e);
                    }
                    f1 = f;
                }
                os = qz.a(r1);
            }
            Method method = qz.d(3177676987597310772L, l);
            hF f2 = f1;
            Object[] os1 = os;
            try {
                return (String) method.invoke(f2, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void Z(long l) {
        try {
            long l1 = l ^ 0x2841da22595dL;
            long l2 = l ^ 0x2b6fbc0f3546L;
            Object o = qz.c(-7024492196791342501L, l).get(null);
            Object[] os = qz.a(l1, qz.c(-7023277692982796596L, l).get(null));
            Method method = qz.d(-7015330322187036591L, l);
            Object o1;
            try {
                o1 = method.invoke(this, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os1 = qz.a((com.intellij.h.h.z) o1);
            Method method1 = qz.d(-7025319656685816615L, l);
            Object o2;
            try {
                o2 = method1.invoke(null, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os2 = qz.a(o, o2, l2);
            Method method2 = qz.d(-7061339200839619411L, l);
            try {
                method2.invoke(this, os2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os3 = qz.a(qz.c(-7023277692982796596L, l).get(null), null, l2);
            Method method3 = qz.d(-7061339200839619411L, l);
            try {
                method3.invoke(this, os3);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    boolean z_3(long l) {
        try {
            long l1 = l ^ 0x776edc848e4fL;
            long l2 = l ^ 0x16cf7d19e209L;
            Object[] os = qz.a(l1, qz.c(5303678131759659275L, l).get(null));
            Method method = qz.d(5311667086544932675L, l);
            Object o;
            try {
                o = method.invoke(this, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.h.r r1 = (com.intellij.ide.h.r) o;
            Object o1 = qz.c(5300931505071870084L, l).get(this);
            Object[] os1 = qz.a(l2);
            Method method1 = qz.d(5278536452040098035L, l);
            com.intellij.ide.h.r r2;
            try {
                r2 = (com.intellij.ide.h.r) method1.invoke(o1, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return r1.equals(r2);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public boolean d(long l) {
        try {
            long l1 = l ^ 0xe395ec62a3dL;
            com.intellij.ide.h.C[] cs = N.h();
            boolean booleanValue;
            com.intellij.ide.h.C[] cs1;
            IllegalArgumentException e;
            l1: {
                l2: {
                    IllegalArgumentException e1;
                    try {
                        Object[] os = qz.a(l1);
                        Method method = qz.d(7182701749964097518L, l);
                        try {
                            booleanValue = (Boolean) method.invoke(this, os);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        cs1 = cs;
                        if (l < 0L) {
                            break l1;
                        }
                        if (cs1 != null) {
                            break l2;
                        }
                        if (!booleanValue) {
                            booleanValue = false;
                            return booleanValue;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw a(e1);
                        }
                    }
                    try {
                        Object o = qz.c(7182916443998797402L, l).get(this);
                        Object[] os = qz.d();
                        Method method = qz.d(7187494775344741974L, l);
                        try {
                            booleanValue = (Boolean) method.invoke(o, os);
                            break l2;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw a(e1);
                }
                try {
                    cs1 = cs;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                    throw a(e);
                }
            }
            try {
                if (cs1 != null) {
                    return booleanValue;
                }
                if (!booleanValue) {
                    booleanValue = false;
                    return booleanValue;
                }
                return true;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    void h(@NotNull com.intellij.ide.eventlog.W w, char keyHigh, short keyMid, int keyLow) {
        try {
            long l = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long l1 = l ^ 0x5c284cb7f600L;
            long l2 = l ^ 0x2868f61e1454L;
            com.intellij.ide.h.C[] cs = N.h();
            try {
                if (w == null) {
                    Object[] os = qz.a(8);
                    Method method = qz.d(-5086232764997301901L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            hP p;
            Object[] os;
            l1: {
                l2: {
                    IllegalArgumentException e;
                    try {
                        p = this;
                        os = cs;
                        if (keyMid < 0) {
                            break l1;
                        }
                        if (os != null) {
                            break l2;
                        }
                        Object[] os1 = qz.a(l1);
                        Method method = qz.d(-4642288456920327213L, l);
                        hP p1 = p;
                        boolean booleanValue;
                        try {
                            booleanValue = (Boolean) method.invoke(p1, os1);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (!booleanValue) {
                            return;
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
                        p = this;
                        break l2;
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                os = qz.a(qz.c(-4643342966362867166L, l).get(null), w, l2);
            }
            Method method = qz.d(-4678370919671345729L, l);
            hP p1 = p;
            Object[] os1 = os;
            try {
                method.invoke(p1, os1);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Throws the formatted error for a null argument in the given parameter slot.
    private static void W(int i) {
        long l = 23073552008127L;
        com.intellij.ide.h.C[] cs = N.h();
        String s;
        Object[] os;
        l1: {
            IllegalArgumentException e;
            l2: {
                IllegalArgumentException e1;
                l3: {
                    l4: {
                        IllegalArgumentException e2;
                        l5: {
                            l6: {
                                IllegalArgumentException e3;
                                l7: {
                                    l8: {
                                        IllegalArgumentException e4;
                                        l9: {
                                            l10: {
                                                IllegalArgumentException e5;
                                                l11: {
                                                    l12: {
                                                        IllegalArgumentException e6;
                                                        l13: {
                                                            try {
                                                                s = d(-987743520 - -(char) -21627,
                                                                        -987743520 - -(char) -27740, (int) l);
                                                                os = new Object[3];
                                                                if (cs != null) {
                                                                    break l1;
                                                                }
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
                                                                    case 6:
                                                                    case 7:
                                                                        break l4;
                                                                    case 8:
                                                                        break l2;
                                                                    default:
                                                                        break;
                                                                }
                                                            } catch (IllegalArgumentException e7) {
                                                                try {
                                                                    throw a(e7);
                                                                } catch (IllegalArgumentException e8) {
                                                                    e6 = e8;
                                                                    break l13;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    os[0] = d(-987743520 - -(char) -21628,
                                                                            -987743520 - -30361, (int) l);
                                                                    if (cs != null) {
                                                                        break l12;
                                                                    }
                                                                    break l1;
                                                                } catch (IllegalArgumentException e7) {
                                                                    e6 = e7;
                                                                }
                                                            } catch (IllegalArgumentException e7) {
                                                                e5 = e7;
                                                                break l11;
                                                            }
                                                        }
                                                        try {
                                                            throw a(e6);
                                                        } catch (IllegalArgumentException e7) {
                                                            e5 = e7;
                                                            break l11;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            os[0] = d(-987743520 - -(char) -21625,
                                                                    987743520 - (char) -22778, (int) l);
                                                            if (cs != null) {
                                                                break l10;
                                                            }
                                                            break l1;
                                                        } catch (IllegalArgumentException e6) {
                                                            e5 = e6;
                                                        }
                                                    } catch (IllegalArgumentException e6) {
                                                        e4 = e6;
                                                        break l9;
                                                    }
                                                }
                                                try {
                                                    throw a(e5);
                                                } catch (IllegalArgumentException e6) {
                                                    e4 = e6;
                                                    break l9;
                                                }
                                            }
                                            try {
                                                try {
                                                    os[0] = d(-987743520 - -(char) -21626, 987743520 - (char) -26939,
                                                            (int) l);
                                                    if (cs != null) {
                                                        break l8;
                                                    }
                                                    break l1;
                                                } catch (IllegalArgumentException e5) {
                                                    e4 = e5;
                                                }
                                            } catch (IllegalArgumentException e5) {
                                                e3 = e5;
                                                break l7;
                                            }
                                        }
                                        try {
                                            throw a(e4);
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                            break l7;
                                        }
                                    }
                                    try {
                                        try {
                                            os[0] = d(-987743520 - -(char) -21631, -987743520 - -29707, (int) l);
                                            if (cs != null) {
                                                break l6;
                                            }
                                            break l1;
                                        } catch (IllegalArgumentException e4) {
                                            e3 = e4;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break l5;
                                    }
                                }
                                try {
                                    throw a(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break l5;
                                }
                            }
                            try {
                                try {
                                    os[0] = d(-987743520 - -(char) -21632, -987743520 - -25897, (int) l);
                                    if (cs != null) {
                                        break l4;
                                    }
                                    break l1;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break l3;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break l3;
                        }
                    }
                    try {
                        try {
                            os[0] = d(-987743520 - -(char) -21629, -987743520 - -(char) -22440, (int) l);
                            if (cs != null) {
                                break l2;
                            }
                            break l1;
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
                os[0] = d(-987743520 - -(char) -21630, 987743520 - (char) -28575, (int) l);
                break l1;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        l15: {
            IllegalArgumentException e;
            l16: {
                IllegalArgumentException e1;
                l17: {
                    l18: {
                        IllegalArgumentException e2;
                        l19: {
                            l20: {
                                IllegalArgumentException e3;
                                l21: {
                                    l22: {
                                        IllegalArgumentException e4;
                                        l23: {
                                            try {
                                                os[1] = d(-987743520 - -(char) -21619, 987743520 - 31240, (int) l);
                                                if (cs != null) {
                                                    break l15;
                                                }
                                                switch (i) {
                                                    case 4:
                                                        break l22;
                                                    case 5:
                                                    case 6:
                                                        break l20;
                                                    case 7:
                                                        break l18;
                                                    case 8:
                                                        break l16;
                                                    default:
                                                        break;
                                                }
                                            } catch (IllegalArgumentException e5) {
                                                try {
                                                    throw a(e5);
                                                } catch (IllegalArgumentException e6) {
                                                    e4 = e6;
                                                    break l23;
                                                }
                                            }
                                            try {
                                                try {
                                                    os[2] = d(-987743520 - -(char) -21620, 987743520 - (char) -18103,
                                                            (int) l);
                                                    if (cs != null) {
                                                        break l22;
                                                    }
                                                    break l15;
                                                } catch (IllegalArgumentException e5) {
                                                    e4 = e5;
                                                }
                                            } catch (IllegalArgumentException e5) {
                                                e3 = e5;
                                                break l21;
                                            }
                                        }
                                        try {
                                            throw a(e4);
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                            break l21;
                                        }
                                    }
                                    try {
                                        try {
                                            os[2] = d(-987743520 - -(char) -21617, 987743520 - 23314, (int) l);
                                            if (cs != null) {
                                                break l20;
                                            }
                                            break l15;
                                        } catch (IllegalArgumentException e4) {
                                            e3 = e4;
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break l19;
                                    }
                                }
                                try {
                                    throw a(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break l19;
                                }
                            }
                            try {
                                try {
                                    os[2] = d(-987743520 - -(char) -21618, 987743520 - (char) -27552, (int) l);
                                    if (cs != null) {
                                        break l18;
                                    }
                                    break l15;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break l17;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break l17;
                        }
                    }
                    try {
                        try {
                            os[2] = d(-987743520 - -(char) -21623, -987743520 - -20943, (int) l);
                            if (cs != null) {
                                break l16;
                            }
                            break l15;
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
                os[2] = d(-987743520 - -(char) -21624, -987743520 - -27753, (int) l);
                break l15;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        String s1 = String.format(s, os);
        throw new IllegalArgumentException(s1);
    }

    // Returns the exception unchanged.
    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    // Decrypts the string at the derived table index and caches it.
    private static String d(int i, int i1, int i2) {
        int i3 = (i ^ i2 ^ 0xffffe5da) & 0xffff;
        if (k[i3] == null) {
            char[] cs = j[i3].toCharArray();
            int i4;
            switch (cs[0] & 0xff) {
                case 0:
                    i4 = 66;
                    break;
                case 1:
                    i4 = 206;
                    break;
                case 2:
                    i4 = 10;
                    break;
                case 3:
                    i4 = 185;
                    break;
                case 4:
                    i4 = 119;
                    break;
                case 5:
                    i4 = 200;
                    break;
                case 6:
                    i4 = 218;
                    break;
                case 7:
                    i4 = 32;
                    break;
                case 8:
                    i4 = 238;
                    break;
                case 9:
                    i4 = 219;
                    break;
                case 10:
                    i4 = 117;
                    break;
                case 11:
                    i4 = 148;
                    break;
                case 12:
                    i4 = 11;
                    break;
                case 13:
                    i4 = 65;
                    break;
                case 14:
                    i4 = 49;
                    break;
                case 15:
                    i4 = 73;
                    break;
                case 16:
                    i4 = 204;
                    break;
                case 17:
                    i4 = 251;
                    break;
                case 18:
                    i4 = 112;
                    break;
                case 19:
                    i4 = 82;
                    break;
                case 20:
                    i4 = 64;
                    break;
                case 21:
                    i4 = 233;
                    break;
                case 22:
                    i4 = 137;
                    break;
                case 23:
                    i4 = 16;
                    break;
                case 24:
                    i4 = 69;
                    break;
                case 25:
                    i4 = 124;
                    break;
                case 26:
                    i4 = 144;
                    break;
                case 27:
                    i4 = 236;
                    break;
                case 28:
                    i4 = 143;
                    break;
                case 29:
                    i4 = 136;
                    break;
                case 30:
                    i4 = 174;
                    break;
                case 31:
                    i4 = 94;
                    break;
                case 32:
                    i4 = 183;
                    break;
                case 33:
                    i4 = 59;
                    break;
                case 34:
                    i4 = 39;
                    break;
                case 35:
                    i4 = 134;
                    break;
                case 36:
                    i4 = 93;
                    break;
                case 37:
                    i4 = 212;
                    break;
                case 38:
                    i4 = 227;
                    break;
                case 39:
                    i4 = 198;
                    break;
                case 40:
                    i4 = 217;
                    break;
                case 41:
                    i4 = 193;
                    break;
                case 42:
                    i4 = 248;
                    break;
                case 43:
                    i4 = 76;
                    break;
                case 44:
                    i4 = 96;
                    break;
                case 45:
                    i4 = 35;
                    break;
                case 46:
                    i4 = 79;
                    break;
                case 47:
                    i4 = 153;
                    break;
                case 48:
                    i4 = 165;
                    break;
                case 49:
                    i4 = 8;
                    break;
                case 50:
                    i4 = 186;
                    break;
                case 51:
                    i4 = 194;
                    break;
                case 52:
                    i4 = 213;
                    break;
                case 53:
                    i4 = 169;
                    break;
                case 54:
                    i4 = 51;
                    break;
                case 55:
                    i4 = 62;
                    break;
                case 56:
                    i4 = 86;
                    break;
                case 57:
                    i4 = 54;
                    break;
                case 58:
                    i4 = 228;
                    break;
                case 59:
                    i4 = 138;
                    break;
                case 60:
                    i4 = 95;
                    break;
                case 61:
                    i4 = 208;
                    break;
                case 62:
                    i4 = 60;
                    break;
                case 63:
                    i4 = 178;
                    break;
                case 64:
                    i4 = 21;
                    break;
                case 65:
                    i4 = 42;
                    break;
                case 66:
                    i4 = 182;
                    break;
                case 67:
                    i4 = 90;
                    break;
                case 68:
                    i4 = 1;
                    break;
                case 69:
                    i4 = 207;
                    break;
                case 70:
                    i4 = 50;
                    break;
                case 71:
                    i4 = 27;
                    break;
                case 72:
                    i4 = 109;
                    break;
                case 73:
                    i4 = 108;
                    break;
                case 74:
                    i4 = 30;
                    break;
                case 75:
                    i4 = 215;
                    break;
                case 76:
                    i4 = 175;
                    break;
                case 77:
                    i4 = 34;
                    break;
                case 78:
                    i4 = 250;
                    break;
                case 79:
                    i4 = 127;
                    break;
                case 80:
                    i4 = 211;
                    break;
                case 81:
                    i4 = 135;
                    break;
                case 82:
                    i4 = 2;
                    break;
                case 83:
                    i4 = 91;
                    break;
                case 84:
                    i4 = 139;
                    break;
                case 85:
                    i4 = 176;
                    break;
                case 86:
                    i4 = 173;
                    break;
                case 87:
                    i4 = 129;
                    break;
                case 88:
                    i4 = 36;
                    break;
                case 89:
                    i4 = 83;
                    break;
                case 90:
                    i4 = 230;
                    break;
                case 91:
                    i4 = 232;
                    break;
                case 92:
                    i4 = 126;
                    break;
                case 93:
                    i4 = 101;
                    break;
                case 94:
                    i4 = 81;
                    break;
                case 95:
                    i4 = 88;
                    break;
                case 96:
                    i4 = 53;
                    break;
                case 97:
                    i4 = 120;
                    break;
                case 98:
                    i4 = 22;
                    break;
                case 99:
                    i4 = 106;
                    break;
                case 100:
                    i4 = 77;
                    break;
                case 101:
                    i4 = 111;
                    break;
                case 102:
                    i4 = 162;
                    break;
                case 103:
                    i4 = 132;
                    break;
                case 104:
                    i4 = 63;
                    break;
                case 105:
                    i4 = 110;
                    break;
                case 106:
                    i4 = 68;
                    break;
                case 107:
                    i4 = 19;
                    break;
                case 108:
                    i4 = 97;
                    break;
                case 109:
                    i4 = 252;
                    break;
                case 110:
                    i4 = 17;
                    break;
                case 111:
                    i4 = 154;
                    break;
                case 112:
                    i4 = 9;
                    break;
                case 113:
                    i4 = 33;
                    break;
                case 114:
                    i4 = 80;
                    break;
                case 115:
                    i4 = 105;
                    break;
                case 116:
                    i4 = 171;
                    break;
                case 117:
                    i4 = 31;
                    break;
                case 118:
                    i4 = 237;
                    break;
                case 119:
                    i4 = 205;
                    break;
                case 120:
                    i4 = 85;
                    break;
                case 121:
                    i4 = 197;
                    break;
                case 122:
                    i4 = 189;
                    break;
                case 123:
                    i4 = 151;
                    break;
                case 124:
                    i4 = 6;
                    break;
                case 125:
                    i4 = 115;
                    break;
                case 126:
                    i4 = 242;
                    break;
                case 127:
                    i4 = 226;
                    break;
                case 128:
                    i4 = 147;
                    break;
                case 129:
                    i4 = 225;
                    break;
                case 130:
                    i4 = 216;
                    break;
                case 131:
                    i4 = 190;
                    break;
                case 132:
                    i4 = 44;
                    break;
                case 133:
                    i4 = 43;
                    break;
                case 134:
                    i4 = 61;
                    break;
                case 135:
                    i4 = 107;
                    break;
                case 136:
                    i4 = 3;
                    break;
                case 137:
                    i4 = 199;
                    break;
                case 138:
                    i4 = 58;
                    break;
                case 139:
                    i4 = 160;
                    break;
                case 140:
                    i4 = 188;
                    break;
                case 141:
                    i4 = 244;
                    break;
                case 142:
                    i4 = 71;
                    break;
                case 143:
                    i4 = 38;
                    break;
                case 144:
                    i4 = 220;
                    break;
                case 145:
                    i4 = 231;
                    break;
                case 146:
                    i4 = 87;
                    break;
                case 147:
                    i4 = 52;
                    break;
                case 148:
                    i4 = 104;
                    break;
                case 149:
                    i4 = 201;
                    break;
                case 150:
                    i4 = 245;
                    break;
                case 151:
                    i4 = 221;
                    break;
                case 152:
                    i4 = 18;
                    break;
                case 153:
                    i4 = 249;
                    break;
                case 154:
                    i4 = 67;
                    break;
                case 155:
                    i4 = 28;
                    break;
                case 156:
                    i4 = 234;
                    break;
                case 157:
                    i4 = 157;
                    break;
                case 158:
                    i4 = 191;
                    break;
                case 159:
                    i4 = 149;
                    break;
                case 160:
                    i4 = 167;
                    break;
                case 161:
                    i4 = 133;
                    break;
                case 162:
                    i4 = 210;
                    break;
                case 163:
                    i4 = 29;
                    break;
                case 164:
                    i4 = 150;
                    break;
                case 165:
                    i4 = 102;
                    break;
                case 166:
                    i4 = 40;
                    break;
                case 167:
                    i4 = 116;
                    break;
                case 168:
                    i4 = 20;
                    break;
                case 169:
                    i4 = 125;
                    break;
                case 170:
                    i4 = 121;
                    break;
                case 171:
                    i4 = 140;
                    break;
                case 172:
                    i4 = 166;
                    break;
                case 173:
                    i4 = 89;
                    break;
                case 174:
                    i4 = 253;
                    break;
                case 175:
                    i4 = 177;
                    break;
                case 176:
                    i4 = 128;
                    break;
                case 177:
                    i4 = 146;
                    break;
                case 178:
                    i4 = 164;
                    break;
                case 179:
                    i4 = 196;
                    break;
                case 180:
                    i4 = 235;
                    break;
                case 181:
                    i4 = 23;
                    break;
                case 182:
                    i4 = 47;
                    break;
                case 183:
                    i4 = 192;
                    break;
                case 184:
                    i4 = 15;
                    break;
                case 185:
                    i4 = 246;
                    break;
                case 186:
                    i4 = 141;
                    break;
                case 187:
                    i4 = 163;
                    break;
                case 188:
                    i4 = 118;
                    break;
                case 189:
                    i4 = 184;
                    break;
                case 190:
                    i4 = 202;
                    break;
                case 191:
                    i4 = 168;
                    break;
                case 192:
                    i4 = 209;
                    break;
                case 193:
                    i4 = 255;
                    break;
                case 194:
                    i4 = 155;
                    break;
                case 195:
                    i4 = 203;
                    break;
                case 196:
                    i4 = 0;
                    break;
                case 197:
                    i4 = 99;
                    break;
                case 198:
                    i4 = 180;
                    break;
                case 199:
                    i4 = 195;
                    break;
                case 200:
                    i4 = 172;
                    break;
                case 201:
                    i4 = 24;
                    break;
                case 202:
                    i4 = 187;
                    break;
                case 203:
                    i4 = 72;
                    break;
                case 204:
                    i4 = 243;
                    break;
                case 205:
                    i4 = 37;
                    break;
                case 206:
                    i4 = 159;
                    break;
                case 207:
                    i4 = 131;
                    break;
                case 208:
                    i4 = 4;
                    break;
                case 209:
                    i4 = 46;
                    break;
                case 210:
                    i4 = 103;
                    break;
                case 211:
                    i4 = 25;
                    break;
                case 212:
                    i4 = 12;
                    break;
                case 213:
                    i4 = 92;
                    break;
                case 214:
                    i4 = 181;
                    break;
                case 215:
                    i4 = 223;
                    break;
                case 216:
                    i4 = 84;
                    break;
                case 217:
                    i4 = 222;
                    break;
                case 218:
                    i4 = 130;
                    break;
                case 219:
                    i4 = 161;
                    break;
                case 220:
                    i4 = 224;
                    break;
                case 221:
                    i4 = 41;
                    break;
                case 222:
                    i4 = 57;
                    break;
                case 223:
                    i4 = 142;
                    break;
                case 224:
                    i4 = 239;
                    break;
                case 225:
                    i4 = 254;
                    break;
                case 226:
                    i4 = 229;
                    break;
                case 227:
                    i4 = 45;
                    break;
                case 228:
                    i4 = 48;
                    break;
                case 229:
                    i4 = 100;
                    break;
                case 230:
                    i4 = 78;
                    break;
                case 231:
                    i4 = 156;
                    break;
                case 232:
                    i4 = 240;
                    break;
                case 233:
                    i4 = 214;
                    break;
                case 234:
                    i4 = 14;
                    break;
                case 235:
                    i4 = 247;
                    break;
                case 236:
                    i4 = 98;
                    break;
                case 237:
                    i4 = 145;
                    break;
                case 238:
                    i4 = 123;
                    break;
                case 239:
                    i4 = 5;
                    break;
                case 240:
                    i4 = 74;
                    break;
                case 241:
                    i4 = 179;
                    break;
                case 242:
                    i4 = 241;
                    break;
                case 243:
                    i4 = 122;
                    break;
                case 244:
                    i4 = 170;
                    break;
                case 245:
                    i4 = 7;
                    break;
                case 246:
                    i4 = 13;
                    break;
                case 247:
                    i4 = 55;
                    break;
                case 248:
                    i4 = 152;
                    break;
                case 249:
                    i4 = 114;
                    break;
                case 250:
                    i4 = 56;
                    break;
                case 251:
                    i4 = 70;
                    break;
                case 252:
                    i4 = 75;
                    break;
                case 253:
                    i4 = 26;
                    break;
                case 254:
                    i4 = 158;
                    break;
                default:
                    i4 = 113;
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
                char ch = cs[i11];
                if (i10 == 0) {
                    cs[i11] = (char) (ch ^ i7);
                    i7 = ((i7 >>> 3 | i7 << 5) ^ cs[i9]) & 0xff;
                } else {
                    cs[i11] = (char) (ch ^ i8);
                    i8 = ((i8 >>> 3 | i8 << 5) ^ cs[i9]) & 0xff;
                }
            }
            k[i3] = new String(cs).intern();
        }
        return k[i3];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
