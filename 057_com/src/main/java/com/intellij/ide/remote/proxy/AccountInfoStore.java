package com.intellij.ide.remote.proxy;

import com.intellij.ide.Prefs;
import com.intellij.ide.remote.PrivateCloudPromoNotificationReference;
import com.intellij.ide.remote.ClientServices;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codec.reflect.XmlDescriptor;
import com.jetbrains.codeWithMe.model.ReflectionRegistry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountInfoStore {
    private static final Charset charset;
    private static final byte[] keyBytes;
    @NotNull
    private final AccountSource source;
    @NotNull
    private final Map<@NotNull String, @NotNull String> sessionProperties;
    @NotNull
    private volatile ClientServices services;
    private static final String[] encryptedStrings;
    private static final String[] decodedStrings;

    // Decrypts the string table read by decodeString.
    static {
        try {
            long l = 54780581174713L;
            String[] ss = new String[25];
            int i = 0;
            String s = "";
            int length = ""
                    .length();
            char c = '\u0007';
            int i1 = -1;
            l1: while (true) {
                int i2 = 50;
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
                                        encryptedStrings = ss;
                                        decodedStrings = new String[25];
                                        charset = StandardCharsets.UTF_8;
                                        keyBytes = decodeString(1726716180 - 23231, 1726716180 - 28395, (int) l)
                                                .getBytes((Charset) ReflectionRegistry.field(-2406474561694032827L,
                                                l).get(null));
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
                                        c = '\u0019';
                                        i1 = -1;
                                        break;
                                }
                                i2 = 95;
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
                                    i14 = 66;
                                    break;
                                case 1:
                                    i14 = 120;
                                    break;
                                case 2:
                                    i14 = 74;
                                    break;
                                case 3:
                                    i14 = 84;
                                    break;
                                case 4:
                                    i14 = 1;
                                    break;
                                case 5:
                                    i14 = 51;
                                    break;
                                default:
                                    i14 = 120;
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
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public AccountInfoStore(@NotNull long l, @NotNull AccountSource source) {
        try {
            long l1 = l ^ 0x5668b2e8a99eL;
            if (source == null) {
                throwFormatted(0);
            }
            Object o = ReflectionRegistry.field(2466063419611334632L, l).get(null);
            ReflectionRegistry.field(2464584409359826310L, l).set(this, o);
            this.source = source;
            BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
            Object[] os = ReflectionRegistry.args(decodeString(1668914310 + 9842, 1668914310 + 2390, (int) l),
                    build.getProductCode(), decodeString(1668914310 + 9843, 1668914310 + 1360, (int) l),
                    build.asStringWithoutProductCodeAndSnapshot());
            Method method = ReflectionRegistry.method(2466104964507855899L, l);
            Map map;
            try {
                map = (Map) method.invoke(null, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            sessionProperties = map;
            Object[] os1 = ReflectionRegistry.args(l1);
            Method method1 = ReflectionRegistry.method(2466212637596236956L, l);
            Object o1;
            try {
                o1 = method1.invoke(null, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            ReflectionRegistry.field(2464584409359826310L, l).set(this, o1);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private static ClientServices createService(long l) {
        try {
            long l1 = l ^ 0x7985843d198L;
            long l2 = l ^ 0xba7869dc7a7L;
            long l3 = l ^ 0x43c91a7e7c0dL;
            long l4 = l ^ 0x51df6d222dd2L;
            long l5 = l ^ 0x766b5ebd5407L;
            int i = (int) (l5 >>> 48);
            int i1 = (int) (l5 << 16 >>> 32);
            int i2 = (int) (l5 << 48 >>> 48);
            long l6 = l ^ 0xbecb4384320L;
            Object[] os = ReflectionRegistry.args(l1);
            Method method = ReflectionRegistry.method(-8384292375532953713L, l);
            String s;
            try {
                s = (String) method.invoke(null, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            String s1 = s;
            Object o = s1;
            IllegalArgumentException e1;
            l1: {
                if (l >= 0L) {
                    if (o != null) {
                        Object[] os1 = ReflectionRegistry.args(l2, s1);
                        Method method1 = ReflectionRegistry.method(-8384063915025774024L, l);
                        ClientServices client;
                        try {
                            client = (ClientServices) method1.invoke(null, os1);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        try {
                            o = client;
                            if (l <= 0L) {
                                break l1;
                            }
                            if (o != null) {
                                return new DelegatingClientServices(client, l3);
                            }
                        } catch (IllegalArgumentException e2) {
                            throw wrapIllegal(e2);
                        }
                    }
                    try {
                        Object[] os1 = ReflectionRegistry.args(l4);
                        Method method1 = ReflectionRegistry.method(-8384118722316602297L, l);
                        try {
                            o = method1.invoke(null, os1);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                        throw wrapIllegal(e1);
                    }
                }
            }
            try {
                Object[] os1 = ReflectionRegistry.args((char) i, i1, i2);
                Method method1 = ReflectionRegistry.method(-8384455475442387375L, l);
                Object o1;
                try {
                    o1 = method1.invoke(null, os1);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                Object[] os2 = ReflectionRegistry.args(o, o1, l6);
                Method method2 = ReflectionRegistry.method(-8384573818190839966L, l);
                ClientServices client;
                try {
                    client = (ClientServices) method2.invoke(null, os2);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                if (l > 0L && client == null) {
                    Object[] os3 = ReflectionRegistry.args(1);
                    Method method3 = ReflectionRegistry.method(-8381816684707527096L, l);
                    try {
                        method3.invoke(null, os3);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                }
                return client;
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw wrapIllegal(e1);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public AccountSource getSource(long l) {
        try {
            try {
                AccountSource accountSource = (AccountSource) ReflectionRegistry.field(-8843379731203264639L, l).get(this);
                if (l > 0L && accountSource == null) {
                    Object[] os = ReflectionRegistry.args(2);
                    Method method = ReflectionRegistry.method(-8844851137033811803L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return accountSource;
            } catch (IllegalArgumentException e1) {
                throw wrapIllegal(e1);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public boolean hasValue(long l) {
        try {
            try {
                Object o = ReflectionRegistry.field(-3763635656737991567L, l).get(this);
                Object[] os = ReflectionRegistry.noArgs();
                Method method = ReflectionRegistry.method(-3933339134708049246L, l);
                try {
                    return (String) method.invoke(o, os) != null;
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            } catch (IllegalArgumentException e1) {
                throw wrapIllegal(e1);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public ClientServices getService(long l) {
        try {
            try {
                ClientServices client = (ClientServices) ReflectionRegistry.field(7715439146282972327L,
                        l).get(this);
                if (l > 0L && client == null) {
                    Object[] os = ReflectionRegistry.args(3);
                    Method method = ReflectionRegistry.method(7715459159280658167L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return client;
            } catch (IllegalArgumentException e1) {
                throw wrapIllegal(e1);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void setService(@NotNull char c, int i, @NotNull ClientServices client, int i1) {
        try {
            long l = (long) c << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48;
            long l1 = l ^ 0x44c72590c681L;
            long l2 = l ^ 0x3c5eb572f9e5L;
            int[] is = ControlFlags.current();
            ClientServices current;
            l1: {
                l2: {
                    IllegalArgumentException e1;
                    try {
                        current = client;
                        if (is == null) {
                            break l1;
                        }
                        if (current != null) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw wrapIllegal(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw wrapIllegal(e1);
                        }
                    }
                    try {
                        Object[] os = ReflectionRegistry.args(4);
                        Method method = ReflectionRegistry.method(-7544137799743055192L, l);
                        try {
                            method.invoke(null, os);
                            break l2;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw wrapIllegal(e1);
                }
                ReflectionRegistry.field(-7544170833941100296L, l).set(this, client);
                current = client;
            }
            Object[] os = ReflectionRegistry.args(current, l1);
            Method method = ReflectionRegistry.method(-7546199000335609898L, l);
            JBAccountInfoService.JBAData data;
            try {
                data = (JBAccountInfoService.JBAData) method.invoke(null, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os1 = ReflectionRegistry.args(l2, data);
            Method method1 = ReflectionRegistry.method(-7546496620821582361L, l);
            try {
                method1.invoke(null, os1);
                return;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public CompletableFuture loadAsync(long l) {
        try {
            try {
                Object[] os = ReflectionRegistry.args((Supplier<List>) () -> {
                    try {
                        long l1 = 64076097190933L;
                        long l2 = l1 ^ 0x4358ed75af58L;
                        long l3 = l1 ^ 0x1fe9781dc975L;
                        int i = (int) (l3 >>> 48);
                        int i1 = (int) (l3 << 16 >>> 32);
                        int i2 = (int) (l3 << 48 >>> 48);
                        try {
                            Object[] os2 = ReflectionRegistry.args(l2);
                            Method method2 = ReflectionRegistry.method(-92235239472127683L, l1);
                            Object o1;
                            try {
                                o1 = method2.invoke(null, os2);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            Object[] os3 = ReflectionRegistry.args((char) i, i1, i2);
                            Method method3 = ReflectionRegistry.method(-56609955431440524L, l1);
                            try {
                                return (List) method3.invoke(o1, os3);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        } catch (Throwable e2) {
                            Object[] os2 = ReflectionRegistry.noArgs();
                            Method method2 = ReflectionRegistry.method(-164811140819707036L, l1);
                            try {
                                return (List) method2.invoke(null, os2);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                Method method = ReflectionRegistry.method(-8603884567286481203L, l);
                CompletableFuture future;
                try {
                    future = (CompletableFuture) method.invoke(null, os);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                if (l >= 0L && future == null) {
                    Object[] os1 = ReflectionRegistry.args(5);
                    Method method1 = ReflectionRegistry.method(-8442323972504959181L, l);
                    try {
                        method1.invoke(null, os1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return future;
            } catch (IllegalArgumentException e1) {
                throw wrapIllegal(e1);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public RemoteFutureSource fetchValue(long l) {
        try {
            long l1 = l ^ 0x1df84dd08998L;
            int i = (int) (l1 >>> 48);
            int i1 = (int) (l1 << 16 >>> 32);
            int i2 = (int) (l1 << 48 >>> 48);
            long l2 = l ^ 0x4f157566e191L;
            Object o = ReflectionRegistry.field(-2957547053894710975L, l).get(this);
            Object[] os = ReflectionRegistry.args((char) i, i1, i2);
            Method method = ReflectionRegistry.method(-2919866931466465604L, l);
            String s;
            try {
                s = (String) method.invoke(o, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object o1;
            InvocationTargetException e1;
            l1: {
                l2: {
                    RemoteFutureSource result;
                    IllegalArgumentException e2;
                    try {
                        o1 = s;
                        if (l <= 0L) {
                            break l1;
                        }
                        if (o1 != null) {
                            break l2;
                        }
                        Object[] os1 = ReflectionRegistry.args(null);
                        Method method1 = ReflectionRegistry.method(-3117996343520962619L, l);
                        try {
                            result = (RemoteFutureSource) method1.invoke(null, os1);
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                        if (result != null) {
                            return result;
                        }
                    } catch (IllegalArgumentException e3) {
                        try {
                            throw wrapIllegal(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            throw wrapIllegal(e2);
                        }
                    }
                    try {
                        Object[] os1 = ReflectionRegistry.args(6);
                        Method method1 = ReflectionRegistry.method(-2957527247122490607L, l);
                        try {
                            method1.invoke(null, os1);
                            return result;
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                    } catch (IllegalArgumentException e3) {
                        e2 = e3;
                    }
                    throw wrapIllegal(e2);
                }
                Object[] os1 = ReflectionRegistry.args((Supplier<RemoteFutureSource>) () -> {
                    try {
                        long l3 = 85467121418526L;
                        long l4 = l3 ^ 0x2c6ebe76f7edL;
                        long l5 = l3 ^ 0x76fa36836a31L;
                        try {
                            Object o3 = ReflectionRegistry.field(-9062905952930797315L, l3).get(this);
                            Object[] os3 = ReflectionRegistry.args(l4);
                            Method method3 = ReflectionRegistry.method(-8952686786696345906L, l3);
                            Object o4;
                            try {
                                o4 = method3.invoke(null, os3);
                            } catch (InvocationTargetException e5) {
                                throw e5.getTargetException();
                            }
                            Object[] os4 = ReflectionRegistry.args(l5, o4, s);
                            Method method4 = ReflectionRegistry.method(-9063200940054629672L, l3);
                            try {
                                return (RemoteFutureSource) method4.invoke(o3, os4);
                            } catch (InvocationTargetException e5) {
                                throw e5.getTargetException();
                            }
                        } catch (Throwable e5) {
                            Object[] os3 = ReflectionRegistry.args(null);
                            Method method3 = ReflectionRegistry.method(-9191082355746864371L, l3);
                            try {
                                return (RemoteFutureSource) method3.invoke(null, os3);
                            } catch (InvocationTargetException e6) {
                                throw e6.getTargetException();
                            }
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                Method method1 = ReflectionRegistry.method(-3117956442296540433L, l);
                try {
                    o1 = method1.invoke(null, os1);
                } catch (InvocationTargetException e2) {
                    e1 = e2;
                    throw e1.getTargetException();
                }
            }
            CompletableFuture future;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                future = (CompletableFuture) o1;
            } catch (InvocationTargetException e2) {
                e1 = e2;
                throw e1.getTargetException();
            }
            try {
                Object[] os1 = ReflectionRegistry.args(l2, future, (Supplier<String>) () -> null);
                Method method1 = ReflectionRegistry.method(-2957376179776072747L, l);
                RemoteFutureSource result;
                try {
                    result = (RemoteFutureSource) method1.invoke(null, os1);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                if (l >= 0L && result == null) {
                    Object[] os2 = ReflectionRegistry.args(7);
                    Method method2 = ReflectionRegistry.method(-2957527247122490607L, l);
                    try {
                        method2.invoke(null, os2);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e2) {
                throw wrapIllegal(e2);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public RemoteFutureSource requestAccount(@Nullable String s, @NotNull long l, @NotNull RemoteSession remoteSession, Map map) {
        try {
            long l1 = l ^ 0x377432598b0fL;
            try {
                if (remoteSession == null) {
                    Object[] os = ReflectionRegistry.args(8);
                    Method method = ReflectionRegistry.method(-4869876902971117169L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e1) {
                throw wrapIllegal(e1);
            }
            Object[] os = ReflectionRegistry.args((Supplier<RemoteCollection>) () -> {
                try {
                    long l2 = 90015689294939L;
                    long l3 = l2 ^ 0x28c065581716L;
                    long l4 = l2 ^ 0x300b8a3032a8L;
                    long l5 = l2 ^ 0x3410d2796122L;
                    long l6 = l2 ^ 0x520589c0b401L;
                    long l7 = l2 ^ 0x359414dab82bL;
                    long l8 = l2 ^ 0x7167f374f40cL;
                    int i = (int) (l8 >>> 48);
                    int i1 = (int) (l8 << 16 >>> 32);
                    int i2 = (int) (l8 << 48 >>> 48);
                    long l9 = l2 ^ 0x367c01f74d30L;
                    long l10 = l2 ^ 0x42ca13eace6cL;
                    long l11 = l2 ^ 0x1a10108e41f3L;
                    long l12 = l2 ^ 0x300264a5c9efL;
                    int i3 = (int) (l12 >>> 48);
                    int i4 = (int) (l12 << 16 >>> 32);
                    int i5 = (int) (l12 << 48 >>> 48);
                    long l13 = l2 ^ 0x174a3617346eL;
                    try {
                        Object[] os4 = ReflectionRegistry.args(l3);
                        Method method4 = ReflectionRegistry.method(5113339372658235763L, l2);
                        XmlDescriptor descriptor;
                        try {
                            descriptor = (XmlDescriptor) method4.invoke(null, os4);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        XmlDescriptor descriptor2 = descriptor;
                        Object o2 = ReflectionRegistry.field(5151849042968292792L, l2).get(this);
                        Object[] os5 = ReflectionRegistry.args(l4);
                        Method method5 = ReflectionRegistry.method(5081387113088762763L, l2);
                        Object o3;
                        try {
                            o3 = method5.invoke(null, os5);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] os6 = ReflectionRegistry.args(l5);
                        Method method6 = ReflectionRegistry.method(5152087551478087817L, l2);
                        Object o4;
                        try {
                            o4 = method6.invoke(descriptor2, os6);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] os7 = ReflectionRegistry.args(l6);
                        Method method7 = ReflectionRegistry.method(5113531557325973547L, l2);
                        Object o5;
                        try {
                            o5 = method7.invoke(descriptor2, os7);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] os8 = ReflectionRegistry.args(l7);
                        Method method8 = ReflectionRegistry.method(5152046647657136415L, l2);
                        Object o6;
                        try {
                            o6 = method8.invoke(descriptor2, os8);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] os9 = ReflectionRegistry.args((char) i, i1, i2);
                        Method method9 = ReflectionRegistry.method(5151630502327783067L, l2);
                        Object o7;
                        try {
                            o7 = method9.invoke(descriptor2, os9);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Consumer consumer = (Consumer<SessionDescriptor>) this::copyFrom;
                        Object[] os10 = ReflectionRegistry.args(map, l9);
                        Method method10 = ReflectionRegistry.method(5151611083390812650L, l2);
                        Object o8;
                        try {
                            o8 = method10.invoke(this, os10);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] os11 = ReflectionRegistry.args(o3, l10, o4, o5, o6, true, o7, s, consumer,
                                remoteSession, o8);
                        Method method11 = ReflectionRegistry.method(5151767955233613449L, l2);
                        RemoteCollection collection;
                        try {
                            collection = (RemoteCollection) method11.invoke(o2, os11);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        RemoteCollection collection1 = collection;
                        Object[] os12 = ReflectionRegistry.args(l11);
                        Method method12 = ReflectionRegistry.method(5151374507122485655L, l2);
                        try {
                            method12.invoke(collection1, os12);
                            return collection1;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (Throwable e2) {
                        Object[] os4 = ReflectionRegistry.args(e2, (char) i3, i4, i5);
                        Method method4 = ReflectionRegistry.method(5151973862326330402L, l2);
                        RemoteCallback callback;
                        try {
                            callback = (RemoteCallback) method4.invoke(null, os4);
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                        return new RemoteCollection<>(callback, l13, null);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method method = ReflectionRegistry.method(-4745471003223046031L, l);
            CompletableFuture future;
            try {
                future = (CompletableFuture) method.invoke(null, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            try {
                Object[] os1 = ReflectionRegistry.args(l1, future, (Supplier<RemoteCallback>) RemoteCallback::empty);
                Method method1 = ReflectionRegistry.method(-4869743142061885109L, l);
                Object o;
                try {
                    o = method1.invoke(null, os1);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] os2 = ReflectionRegistry.args(o, (Function<RemoteCallback, RemoteCallback>) callback -> {
                    try {
                        long l2 = 70987922646690L;
                        long l3 = l2 ^ 0x2fc992fa3bbcL;
                        Object[] os4 = ReflectionRegistry.args((char) (int) (l3 >>> 48),
                                (Function<SessionDescriptor, ClientServices>) info -> {
                            try {
                                long l4 = 187252115622L;
                                long l5 = l4 ^ 0x25cae4e24049L;
                                int[] is = ControlFlags.current();
                                SessionDescriptor info2;
                                try {
                                    info2 = info;
                                    if (is != null) {
                                        if (info2 == null) {
                                            return null;
                                        }
                                        info2 = info;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    throw wrapIllegal(e3);
                                }
                                Object[] os5 = ReflectionRegistry.args(l5);
                                Method method5 = ReflectionRegistry.method(-8390875341808160722L, l4);
                                SessionDescriptor info3 = info2;
                                try {
                                    return (ClientServices) method5.invoke(info3, os5);
                                } catch (InvocationTargetException e3) {
                                    throw e3.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        }, (int) (l3 << 16 >>> 32), (int) (l3 << 48 >>> 48));
                        Method method4 = ReflectionRegistry.method(-6521073986853551124L, l2);
                        try {
                            return (RemoteCallback) method4.invoke(callback, os4);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method method2 = ReflectionRegistry.method(-4738555240524552690L, l);
                RemoteFutureSource result;
                try {
                    result = (RemoteFutureSource) method2.invoke(null, os2);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                if (l >= 0L && result == null) {
                    Object[] os3 = ReflectionRegistry.args(9);
                    Method method3 = ReflectionRegistry.method(-4869876902971117169L, l);
                    try {
                        method3.invoke(null, os3);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e1) {
                throw wrapIllegal(e1);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public RemoteFutureSource requestAccountWithCallback(@Nullable String s, @NotNull RemoteSession remoteSession, Map map, long l) {
        try {
            long l1 = l ^ 0x7269b398f7a5L;
            int i = (int) (l1 >>> 48);
            int i1 = (int) (l1 << 16 >>> 32);
            int i2 = (int) (l1 << 48 >>> 48);
            try {
                if (remoteSession == null) {
                    Object[] os = ReflectionRegistry.args(10);
                    Method method = ReflectionRegistry.method(1861080159930176566L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e1) {
                throw wrapIllegal(e1);
            }
            Object[] os = ReflectionRegistry.args((Supplier<RemoteCollection>) () -> {
                try {
                    long l2 = 110265928072725L;
                    long l3 = l2 ^ 0x1d57450e6d58L;
                    long l4 = l2 ^ 0x59caa6648e6L;
                    long l5 = l2 ^ 0x187f22f1b6cL;
                    long l6 = l2 ^ 0x6792a996ce4fL;
                    long l7 = l2 ^ 0x3348cc265L;
                    long l8 = l2 ^ 0x44f0d3228e42L;
                    int i3 = (int) (l8 >>> 48);
                    int i4 = (int) (l8 << 16 >>> 32);
                    int i5 = (int) (l8 << 48 >>> 48);
                    long l9 = l2 ^ 0x3eb21a1377eL;
                    long l10 = l2 ^ 0x775d33bcb422L;
                    long l11 = l2 ^ 0x1c1fc9a6c9ceL;
                    long l12 = l2 ^ 0x59544f3b3a1L;
                    int i6 = (int) (l12 >>> 48);
                    int i7 = (int) (l12 << 16 >>> 32);
                    int i8 = (int) (l12 << 48 >>> 48);
                    long l13 = l2 ^ 0x22dd16414e20L;
                    try {
                        Object[] os3 = ReflectionRegistry.args(l3);
                        Method method3 = ReflectionRegistry.method(4375263008742859581L, l2);
                        XmlDescriptor descriptor;
                        try {
                            descriptor = (XmlDescriptor) method3.invoke(null, os3);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        XmlDescriptor descriptor2 = descriptor;
                        Object o1 = ReflectionRegistry.field(4409374777506650102L, l2).get(this);
                        Object[] os4 = ReflectionRegistry.args(l4);
                        Method method4 = ReflectionRegistry.method(4380457894474234309L, l2);
                        Object o2;
                        try {
                            o2 = method4.invoke(null, os4);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] os5 = ReflectionRegistry.args(l5);
                        Method method5 = ReflectionRegistry.method(4409536149476227783L, l2);
                        Object o3;
                        try {
                            o3 = method5.invoke(descriptor2, os5);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] os6 = ReflectionRegistry.args(l6);
                        Method method6 = ReflectionRegistry.method(4375489261101404773L, l2);
                        Object o4;
                        try {
                            o4 = method6.invoke(descriptor2, os6);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] os7 = ReflectionRegistry.args(l7);
                        Method method7 = ReflectionRegistry.method(4409458025460333393L, l2);
                        Object o5;
                        try {
                            o5 = method7.invoke(descriptor2, os7);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] os8 = ReflectionRegistry.args((char) i3, i4, i5);
                        Method method8 = ReflectionRegistry.method(4409148497325389013L, l2);
                        Object o6;
                        try {
                            o6 = method8.invoke(descriptor2, os8);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Consumer consumer = (Consumer<SessionDescriptor>) this::copyFrom;
                        Object[] os9 = ReflectionRegistry.args(map, l9);
                        Method method9 = ReflectionRegistry.method(4409032192516160420L, l2);
                        Object o7;
                        try {
                            o7 = method9.invoke(this, os9);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] os10 = ReflectionRegistry.args(o2, l10, o3, o4, o5, false, o6, s, consumer,
                                remoteSession, o7);
                        Method method10 = ReflectionRegistry.method(4409292590250646727L, l2);
                        Object o8;
                        try {
                            o8 = method10.invoke(o1, os10);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] os11 = ReflectionRegistry.args((Function<SessionDescriptor, ClientServices>) info -> {
                            try {
                                long l14 = 83100326807248L;
                                long l15 = l14 ^ 0x6e75308f0e3fL;
                                int[] is = ControlFlags.current();
                                SessionDescriptor info2;
                                try {
                                    info2 = info;
                                    if (is != null) {
                                        if (info2 == null) {
                                            return null;
                                        }
                                        info2 = info;
                                    }
                                } catch (IllegalArgumentException e4) {
                                    throw wrapIllegal(e4);
                                }
                                Object[] os12 = ReflectionRegistry.args(l15);
                                Method method12 = ReflectionRegistry.method(-4180513725236773288L, l14);
                                SessionDescriptor info3 = info2;
                                try {
                                    return (ClientServices) method12.invoke(info3, os12);
                                } catch (InvocationTargetException e4) {
                                    throw e4.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        }, l11);
                        Method method11 = ReflectionRegistry.method(4409169197514578523L, l2);
                        try {
                            return (RemoteCollection) method11.invoke(o8, os11);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (Throwable e2) {
                        Object[] os3 = ReflectionRegistry.args(e2, (char) i6, i7, i8);
                        Method method3 = ReflectionRegistry.method(4409386295627390572L, l2);
                        RemoteCallback callback;
                        try {
                            callback = (RemoteCallback) method3.invoke(null, os3);
                        } catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                        return new RemoteCollection<>(callback, l13, null);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method method = ReflectionRegistry.method(1990002840824049096L, l);
            CompletableFuture future;
            try {
                future = (CompletableFuture) method.invoke(null, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            try {
                Object[] os1 = ReflectionRegistry.args((char) i, i1, future, i2, (Supplier<RemoteCollection>) () -> {
                    try {
                        long l2 = 136515034679857L;
                        long l3 = l2 ^ 0x3abcbd1e7a04L;
                        Object[] os3 = ReflectionRegistry.noArgs();
                        Method method3 = ReflectionRegistry.method(621142645396641061L, l2);
                        RemoteCallback callback;
                        try {
                            callback = (RemoteCallback) method3.invoke(null, os3);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        return new RemoteCollection<>(callback, l3, null);
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method method1 = ReflectionRegistry.method(1987641893158928108L, l);
                RemoteFutureSource result;
                try {
                    result = (RemoteFutureSource) method1.invoke(null, os1);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                if (l > 0L && result == null) {
                    Object[] os2 = ReflectionRegistry.args(11);
                    Method method2 = ReflectionRegistry.method(1861080159930176566L, l);
                    try {
                        method2.invoke(null, os2);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e1) {
                throw wrapIllegal(e1);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void copyFrom(SessionDescriptor info) {
        try {
            long l = 37033294323526L;
            long l1 = l ^ 0x44f01a097a9L;
            long l2 = l ^ 0x114c28c88d59L;
            try {
                if (info != null) {
                    Object[] os = ReflectionRegistry.args(l1);
                    Method method = ReflectionRegistry.method(6660189227695892430L, l);
                    Object o;
                    try {
                        o = method.invoke(info, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] os1 = ReflectionRegistry.args(l2, o);
                    Method method1 = ReflectionRegistry.method(6660242836735371244L, l);
                    try {
                        method1.invoke(this, os1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return;
            } catch (IllegalArgumentException e1) {
                throw wrapIllegal(e1);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void saveAccount(long l, ClientServices client) {
        try {
            long l1 = l ^ 0x7acd70db4670L;
            int i = (int) (l1 >>> 48);
            int i1 = (int) (l1 << 16 >>> 32);
            int i2 = (int) (l1 << 48 >>> 48);
            long l2 = l ^ 0x536d82681153L;
            long l3 = l ^ 0x713215058e51L;
            int i3 = (int) (l3 >>> 48);
            int i4 = (int) (l3 << 16 >>> 32);
            int i5 = (int) (l3 << 48 >>> 48);
            long l4 = l ^ 0x5925b1b38805L;
            long l5 = l ^ 0x313fd6017bf8L;
            long l6 = l ^ 0x2cd1220e45adL;
            int i6 = (int) (l6 >>> 48);
            int i7 = (int) (l6 << 16 >>> 32);
            int i8 = (int) (l6 << 48 >>> 48);
            long l7 = l ^ 0x3ccda7cacfaeL;
            int[] is = ControlFlags.current();
            ClientServices current;
            l1: {
                IllegalArgumentException e1;
                try {
                    current = client;
                    if (is == null) {
                        break l1;
                    }
                    if (current == null) {
                        return;
                    }
                } catch (IllegalArgumentException e2) {
                    try {
                        throw wrapIllegal(e2);
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        throw wrapIllegal(e1);
                    }
                }
                try {
                    Object[] os = ReflectionRegistry.args((char) i, i1, client, i2);
                    Method method = ReflectionRegistry.method(-3370416561098767685L, l);
                    try {
                        method.invoke(this, os);
                        current = client;
                        break l1;
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                }
                throw wrapIllegal(e1);
            }
            Object[] os = ReflectionRegistry.noArgs();
            Method method = ReflectionRegistry.method(-3201817444507615141L, l);
            ClientServices current2 = current;
            Object o;
            try {
                o = method.invoke(current2, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os1 = ReflectionRegistry.args(l2);
            Method method1 = ReflectionRegistry.method(-3194236819864297776L, l);
            Object o1;
            try {
                o1 = method1.invoke(client, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os2 = ReflectionRegistry.args((char) i3, i4, i5);
            Method method2 = ReflectionRegistry.method(-3408133426365265547L, l);
            Object o2;
            try {
                o2 = method2.invoke(client, os2);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os3 = ReflectionRegistry.args(o, l4, o1, o2);
            Method method3 = ReflectionRegistry.method(-3370900287498786650L, l);
            try {
                method3.invoke(null, os3);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os4 = ReflectionRegistry.args(l5);
            Method method4 = ReflectionRegistry.method(-3397603000967640212L, l);
            boolean booleanValue;
            try {
                booleanValue = (Boolean) method4.invoke(null, os4);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            if (booleanValue) {
                Object[] os5 = ReflectionRegistry.args((char) i6, i7, i8);
                Method method5 = ReflectionRegistry.method(-3212232067111602655L, l);
                PrivateCloudPromoNotificationReference notifier;
                try {
                    notifier = (PrivateCloudPromoNotificationReference) method5.invoke(null, os5);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                PrivateCloudPromoNotificationReference notifier2;
                try {
                    notifier2 = notifier;
                    if (l < 0L) {
                        return;
                    }
                    if (is != null) {
                        if (notifier2 == null) {
                            return;
                        }
                        notifier2 = notifier;
                    }
                } catch (IllegalArgumentException e3) {
                    throw wrapIllegal(e3);
                }
                Object[] os6 = ReflectionRegistry.args(l7);
                Method method6 = ReflectionRegistry.method(-3190885464255321464L, l);
                PrivateCloudPromoNotificationReference notifier3 = notifier2;
                try {
                    method6.invoke(notifier3, os6);
                } catch (InvocationTargetException e4) {
                    throw e4.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void clearStoredPrefs(char c, int i, int i1) {
        try {
            long l = (long) c << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48;
            long l1 = l ^ 0x56398abea5fcL;
            int i2 = (int) (l1 >>> 48);
            int i3 = (int) (l1 << 16 >>> 32);
            int i4 = (int) (l1 << 48 >>> 48);
            long l2 = l ^ 0x5dc6ef606dddL;
            int i5 = (int) (l2 >>> 48);
            int i6 = (int) (l2 << 16 >>> 32);
            int i7 = (int) (l2 << 48 >>> 48);
            long l3 = l ^ 0x6ff870b168acL;
            int i8 = (int) (l3 >>> 48);
            int i9 = (int) (l3 << 16 >>> 32);
            int i10 = (int) (l3 << 48 >>> 48);
            long l4 = l ^ 0x209ebf5b9c65L;
            int i11 = (int) (l4 >>> 48);
            int i12 = (int) (l4 << 16 >>> 32);
            int i13 = (int) (l4 << 48 >>> 48);
            long l5 = l ^ 0x39ce8d5ef205L;
            long l6 = l ^ 0x1e89b6bb856fL;
            Object o = ReflectionRegistry.field(-391560975532923611L, l).get(this);
            Object[] os = ReflectionRegistry.args((char) i2, i3, i4);
            Method method = ReflectionRegistry.method(-351624096898473256L, l);
            String s;
            try {
                s = (String) method.invoke(o, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            String s1 = s;
            Object[] os1 = ReflectionRegistry.args((char) i5, i6,
                    ReflectionRegistry.field(-388958057735184565L, l).get(null), i7);
            Method method1 = ReflectionRegistry.method(-390413535766222570L, l);
            try {
                method1.invoke(this, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os2 = ReflectionRegistry.args((char) i8, i9, i10);
            Method method2 = ReflectionRegistry.method(-388782376420524980L, l);
            String s2;
            try {
                s2 = (String) method2.invoke(null, os2);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Prefs.remove(s2);
            Object[] os3 = ReflectionRegistry.args((char) i11, i12, i13);
            Method method3 = ReflectionRegistry.method(-388709966068074754L, l);
            String s3;
            try {
                s3 = (String) method3.invoke(null, os3);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Prefs.remove(s3);
            Object[] os4 = ReflectionRegistry.args(l5);
            Method method4 = ReflectionRegistry.method(-388599660411287309L, l);
            String s4;
            try {
                s4 = (String) method4.invoke(null, os4);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Prefs.remove(s4);
            Object o1 = ReflectionRegistry.field(-390039247093428143L, l).get(this);
            Object[] os5 = ReflectionRegistry.args(s1, l6);
            Method method5 = ReflectionRegistry.method(-388540545500298716L, l);
            try {
                method5.invoke(o1, os5);
                return;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    private static String readPref(long l) {
        try {
            long l1 = l ^ 0x3401373ec08aL;
            int i = (int) (l1 >>> 48);
            int i1 = (int) (l1 << 16 >>> 32);
            int i2 = (int) (l1 << 48 >>> 48);
            long l2 = l ^ 0x4662747807e6L;
            Object[] os = ReflectionRegistry.args((char) i, i1, i2);
            Method method = ReflectionRegistry.method(-6452511716185019887L, l);
            String s;
            try {
                s = (String) method.invoke(null, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os1 = ReflectionRegistry.args(l2, Prefs.get(s, null));
            Method method1 = ReflectionRegistry.method(-6453316138742297091L, l);
            try {
                return (String) method1.invoke(null, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    private static String readStoredValue(char c, int i, int i1) {
        try {
            long l = (long) c << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48;
            long l1 = l ^ 0x5cd3cb4b4d96L;
            int i2 = (int) (l1 >>> 48);
            int i3 = (int) (l1 << 16 >>> 32);
            int i4 = (int) (l1 << 48 >>> 48);
            long l2 = l ^ 0x61d647e77e33L;
            Object[] os = ReflectionRegistry.args((char) i2, i3, i4);
            Method method = ReflectionRegistry.method(-2332592655193630346L, l);
            String s;
            try {
                s = (String) method.invoke(null, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os1 = ReflectionRegistry.args(l2, Prefs.get(s, null));
            Method method1 = ReflectionRegistry.method(-2331720438337031128L, l);
            try {
                return (String) method1.invoke(null, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    private static String readSecondaryPref(long l) {
        try {
            long l1 = l ^ 0x7b16305a52a0L;
            long l2 = l ^ 0x10254119fbacL;
            Object[] os = ReflectionRegistry.args(l1);
            Method method = ReflectionRegistry.method(6502679383342164054L, l);
            String s;
            try {
                s = (String) method.invoke(null, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os1 = ReflectionRegistry.args(l2, Prefs.get(s, null));
            Method method1 = ReflectionRegistry.method(6501897614321627575L, l);
            try {
                return (String) method1.invoke(null, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void writePref(String s, long l, String s1, String s2) {
        try {
            long l1 = l ^ 0x11d65eb9cb04L;
            int i = (int) (l1 >>> 48);
            int i1 = (int) (l1 << 16 >>> 32);
            int i2 = (int) (l1 << 48 >>> 48);
            long l2 = l ^ 0x7e7be882d31fL;
            long l3 = l ^ 0x5eb091533fcdL;
            int i3 = (int) (l3 >>> 48);
            int i4 = (int) (l3 << 16 >>> 32);
            int i5 = (int) (l3 << 48 >>> 48);
            long l4 = l ^ 0x47e0a35651adL;
            int[] is = ControlFlags.current();
            Object[] os = ReflectionRegistry.args((char) i, i1, i2);
            Method method = ReflectionRegistry.method(6427404484402290660L, l);
            String s3;
            try {
                s3 = (String) method.invoke(null, os);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Object[] os1 = ReflectionRegistry.args(l2, s);
            Method method1 = ReflectionRegistry.method(6428379362110826557L, l);
            String s4;
            try {
                s4 = (String) method1.invoke(null, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            Prefs.put(s3, s4);
            int[] is1 = is;
            IllegalArgumentException e1;
            IllegalArgumentException e2;
            l1: {
                IllegalArgumentException e3;
                l2: {
                    String s5;
                    int[] is2;
                    l3: {
                        l4: {
                            l5: {
                                IllegalArgumentException e4;
                                try {
                                    s5 = s1;
                                    is2 = is1;
                                    if (l <= 0L) {
                                        break l3;
                                    }
                                    if (is2 == null) {
                                        break l4;
                                    }
                                    if (s5 == null) {
                                        break l5;
                                    }
                                } catch (IllegalArgumentException e5) {
                                    try {
                                        throw wrapIllegal(e5);
                                    } catch (IllegalArgumentException e6) {
                                        e4 = e6;
                                        throw wrapIllegal(e4);
                                    }
                                }
                                try {
                                    Object[] os2 = ReflectionRegistry.args((char) i3, i4, i5);
                                    Method method2 = ReflectionRegistry.method(6427613542627874134L, l);
                                    String s6;
                                    try {
                                        s6 = (String) method2.invoke(null, os2);
                                    } catch (InvocationTargetException e5) {
                                        throw e5.getTargetException();
                                    }
                                    Object[] os3 = ReflectionRegistry.args(l2, s1);
                                    Method method3 = ReflectionRegistry.method(6428379362110826557L, l);
                                    String s7;
                                    try {
                                        s7 = (String) method3.invoke(null, os3);
                                    } catch (InvocationTargetException e5) {
                                        throw e5.getTargetException();
                                    }
                                    Prefs.put(s6, s7);
                                    break l5;
                                } catch (IllegalArgumentException e5) {
                                    e4 = e5;
                                }
                                throw wrapIllegal(e4);
                            }
                            s5 = s2;
                        }
                        try {
                            is2 = is1;
                        } catch (IllegalArgumentException e4) {
                            e3 = e4;
                            break l2;
                        }
                    }
                    l6: {
                        l7: {
                            try {
                                if (is2 == null) {
                                    break l6;
                                }
                                if (s5 == null) {
                                    break l7;
                                }
                            } catch (IllegalArgumentException e4) {
                                e3 = e4;
                                break l2;
                            }
                            try {
                                try {
                                    Object[] os2 = ReflectionRegistry.args(l4);
                                    Method method2 = ReflectionRegistry.method(6427503654102739803L, l);
                                    String s6;
                                    try {
                                        s6 = (String) method2.invoke(null, os2);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                    Object[] os3 = ReflectionRegistry.args(l2, s2);
                                    Method method3 = ReflectionRegistry.method(6428379362110826557L, l);
                                    String s7;
                                    try {
                                        s7 = (String) method3.invoke(null, os3);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                    Prefs.put(s6, s7);
                                    if (is1 != null) {
                                        return;
                                    }
                                } catch (IllegalArgumentException e4) {
                                    e1 = e4;
                                    break l1;
                                }
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                throw wrapIllegal(e2);
                            }
                        }
                        try {
                            Object[] os2 = ReflectionRegistry.args(l4);
                            Method method2 = ReflectionRegistry.method(6427503654102739803L, l);
                            try {
                                s5 = (String) method2.invoke(null, os2);
                            } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                            }
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            throw wrapIllegal(e2);
                        }
                    }
                    Prefs.remove(s5);
                    return;
                }
                try {
                    throw wrapIllegal(e3);
                } catch (IllegalArgumentException e4) {
                    e1 = e4;
                }
            }
            try {
                throw wrapIllegal(e1);
            } catch (IllegalArgumentException e3) {
                e2 = e3;
            }
            throw wrapIllegal(e2);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String decodeX(char c, int i, int i1) {
        return decodeString(1147648920 - 18595, -1147648920 - -(char) -18457,
                (int) ((long) c << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48));
    }

    private static String decodeY(char c, int i, int i1) {
        return decodeString(-1953598350 + -(char) -4555, -1953598350 + -(char) -3014,
                (int) ((long) c << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48));
    }

    private static String decodeShortName(long l) {
        return decodeString(-1182251400 - -(char) -24094, -1182251400 - -21525, (int) l);
    }

    private static String transformText(long l, String s) {
        try {
            long l1 = l ^ 0x2a54b1ecc351L;
            int[] is = ControlFlags.current();
            IllegalArgumentException e1;
            try {
                String s1 = s;
                if (is == null) {
                    return s1;
                }
                if (s1 == null) {
                    s1 = null;
                    return s1;
                }
            } catch (IllegalArgumentException e2) {
                try {
                    throw wrapIllegal(e2);
                } catch (IllegalArgumentException e3) {
                    e1 = e3;
                    throw wrapIllegal(e1);
                }
            }
            try {
                Object[] os = ReflectionRegistry.noArgs();
                Method method = ReflectionRegistry.method(-8492944891243854460L, l);
                Object o;
                try {
                    o = method.invoke(null, os);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                Object[] os1 = ReflectionRegistry.args(l1,
                        s.getBytes((Charset) ReflectionRegistry.field(-8492000763663234823L, l).get(null)));
                Method method1 = ReflectionRegistry.method(-8491921998525065073L, l);
                byte[] bs;
                try {
                    bs = (byte[]) method1.invoke(null, os1);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                Object[] os2 = ReflectionRegistry.args(bs);
                Method method2 = ReflectionRegistry.method(-8493044775218823106L, l);
                byte[] bs1;
                try {
                    bs1 = (byte[]) method2.invoke(o, os2);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
                return new String(bs1, (Charset) ReflectionRegistry.field(-8492000763663234823L, l).get(null));
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw wrapIllegal(e1);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static String reverseText(long l, String s) {
        try {
            long l1 = l ^ 0x78fc8b7be8efL;
            try {
                if (s != null) {
                    Object[] os = ReflectionRegistry.noArgs();
                    Method method = ReflectionRegistry.method(-6884332871344546681L, l);
                    Object o;
                    try {
                        o = method.invoke(null, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] os1 = ReflectionRegistry.args(s.getBytes((Charset) ReflectionRegistry.field(-6802677459866688697L,
                            l).get(null)));
                    Method method1 = ReflectionRegistry.method(-6641427550066052977L, l);
                    byte[] bs;
                    try {
                        bs = (byte[]) method1.invoke(o, os1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] os2 = ReflectionRegistry.args(l1, bs);
                    Method method2 = ReflectionRegistry.method(-6802419750824463567L, l);
                    byte[] bs1;
                    try {
                        bs1 = (byte[]) method2.invoke(null, os2);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    return new String(bs1,
                            (Charset) ReflectionRegistry.field(-6802677459866688697L, l).get(null));
                }
                return null;
            } catch (IllegalArgumentException e1) {
                throw wrapIllegal(e1);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * XORs the given bytes in place with the key bytes.
     */
    private static byte[] xorBytes(long l, byte[] bs) {
        try {
            byte[] bs1 = (byte[]) ReflectionRegistry.field(5294148595514470998L, l).get(null);
            int i = 0;
            byte[] bs2;
            try {
                for (; i < bs.length; i++) {
                    bs2 = bs;
                    if (l <= 0L) {
                        return bs2;
                    }
                    bs2[i] ^= bs1[i % bs1.length];
                }
            } catch (IllegalArgumentException e1) {
                throw wrapIllegal(e1);
            }
            bs2 = bs;
            return bs2;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    private Map copyMap(Map map, long l) {
        try {
            int[] is = ControlFlags.current();
            Map map1;
            l1: {
                l2: {
                    IllegalArgumentException e1;
                    try {
                        map1 = map;
                        if (l < 0L || is == null) {
                            break l1;
                        }
                        Object[] os = ReflectionRegistry.noArgs();
                        Method method = ReflectionRegistry.method(579644094351369715L, l);
                        Map map2 = map1;
                        boolean booleanValue;
                        try {
                            booleanValue = (Boolean) method.invoke(map2, os);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        if (!booleanValue) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw wrapIllegal(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw wrapIllegal(e1);
                        }
                    }
                    try {
                        map1 = (Map) ReflectionRegistry.field(742265740958374516L, l).get(this);
                        break l1;
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw wrapIllegal(e1);
                }
                HashMap map2 = new HashMap<>(map);
                try {
                    Object[] os = ReflectionRegistry.args(ReflectionRegistry.field(742265740958374516L,
                            l).get(this));
                    Method method = ReflectionRegistry.method(742513556516969495L, l);
                    try {
                        method.invoke(map2, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] os1 = ReflectionRegistry.args(map2);
                    Method method1 = ReflectionRegistry.method(821366823329408585L, l);
                    Map map3;
                    try {
                        map3 = (Map) method1.invoke(null, os1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    if (l > 0L && map3 == null) {
                        Object[] os2 = ReflectionRegistry.args(13);
                        Method method2 = ReflectionRegistry.method(741399767344891820L, l);
                        try {
                            method2.invoke(null, os2);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    }
                    return map3;
                } catch (IllegalArgumentException e1) {
                    throw wrapIllegal(e1);
                }
            }
            try {
                if (l >= 0L && map1 == null) {
                    Object[] os = ReflectionRegistry.args(12);
                    Method method = ReflectionRegistry.method(741399767344891820L, l);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                return map1;
            } catch (IllegalArgumentException e1) {
                throw wrapIllegal(e1);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws the formatted argument or state error for the given check number.
     */
    private static void throwFormatted(int i) {
        long l = 23225657773592L;
        String s;
        l1: {
            try {
                switch (i) {
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                        break;
                    default:
                        s = decodeString(1525392660 - 30493, -1525392660 - -14595, (int) l);
                        break l1;
                }
            } catch (IllegalArgumentException e1) {
                throw wrapIllegal(e1);
            }
            s = decodeString(1525392660 - 30494, -1525392660 - -22168, (int) l);
        }
        int i1;
        try {
            switch (i) {
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:
                case 7:
                case 9:
                case 11:
                case 12:
                case 13:
                    i1 = 2;
                    break;
                default:
                    i1 = 3;
                    break;
            }
        } catch (IllegalArgumentException e1) {
            throw wrapIllegal(e1);
        }
        Object[] os;
        l4: {
            l5: {
                l6: {
                    try {
                        os = new Object[i1];
                        switch (i) {
                            case 1:
                            case 2:
                            case 3:
                            case 5:
                            case 6:
                            case 7:
                            case 9:
                            case 11:
                            case 12:
                            case 13:
                                break l5;
                            case 4:
                                break l6;
                            case 8:
                            case 10:
                                break;
                            default:
                                os[0] = decodeString(1525392660 - 30491, 1525392660 - 11068, (int) l);
                                break l4;
                        }
                    } catch (IllegalArgumentException e1) {
                        throw wrapIllegal(e1);
                    }
                    os[0] = decodeString(1525392660 - 30490, -1525392660 - -31431, (int) l);
                    break l4;
                }
                os[0] = decodeString(1525392660 - 30489, 1525392660 - 28449, (int) l);
                break l4;
            }
            os[0] = decodeString(1525392660 - 30492, 1525392660 - 21889, (int) l);
        }
        l8: {
            l9: {
                l10: {
                    l11: {
                        l12: {
                            l13: {
                                l14: {
                                    l15: {
                                        try {
                                            switch (i) {
                                                case 1:
                                                    break l9;
                                                case 2:
                                                    break l10;
                                                case 3:
                                                    break l11;
                                                case 5:
                                                    break l12;
                                                case 6:
                                                case 7:
                                                    break l13;
                                                case 9:
                                                    break l14;
                                                case 11:
                                                    break l15;
                                                case 12:
                                                case 13:
                                                    break;
                                                default:
                                                    os[1] = decodeString(1525392660 - 30487, 1525392660 - 28359, (int) l);
                                                    break l8;
                                            }
                                        } catch (IllegalArgumentException e1) {
                                            throw wrapIllegal(e1);
                                        }
                                        os[1] = decodeString(1525392660 - 30511, 1525392660 - 24431, (int) l);
                                        break l8;
                                    }
                                    os[1] = decodeString(1525392660 - 30514, 1525392660 - (char) -28333, (int) l);
                                    break l8;
                                }
                                os[1] = decodeString(1525392660 - 30513, -1525392660 - -19358, (int) l);
                                break l8;
                            }
                            os[1] = decodeString(1525392660 - 30516, -1525392660 - -16065, (int) l);
                            break l8;
                        }
                        os[1] = decodeString(1525392660 - 30515, 1525392660 - 11326, (int) l);
                        break l8;
                    }
                    os[1] = decodeString(1525392660 - 30486, 1525392660 - 32466, (int) l);
                    break l8;
                }
                os[1] = decodeString(1525392660 - 30485, -1525392660 - -(char) -28373, (int) l);
                break l8;
            }
            os[1] = decodeString(1525392660 - 30488, -1525392660 - -24364, (int) l);
        }
        l17: {
            l18: {
                l19: {
                    try {
                        switch (i) {
                            case 1:
                            case 2:
                            case 3:
                            case 5:
                            case 6:
                            case 7:
                            case 9:
                            case 11:
                            case 12:
                            case 13:
                                break l17;
                            case 4:
                                break l18;
                            case 8:
                                break l19;
                            case 10:
                                break;
                            default:
                                os[2] = decodeString(1525392660 - 30512, -1525392660 - -13025, (int) l);
                                break l17;
                        }
                    } catch (IllegalArgumentException e1) {
                        throw wrapIllegal(e1);
                    }
                    os[2] = decodeString(1525392660 - 30507, -1525392660 - -17877, (int) l);
                    break l17;
                }
                os[2] = decodeString(1525392660 - 30510, 1525392660 - (char) -26238, (int) l);
                break l17;
            }
            os[2] = decodeString(1525392660 - 30509, -1525392660 - -13596, (int) l);
        }
        RuntimeException e1;
        l21: {
            String s1;
            try {
                s1 = String.format(s, os);
                switch (i) {
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                        break;
                    default:
                        e1 = new IllegalArgumentException(s1);
                        break l21;
                }
            } catch (IllegalArgumentException e2) {
                throw wrapIllegal(e2);
            }
            e1 = new IllegalStateException(s1);
        }
        throw e1;
    }

    private static IllegalArgumentException wrapIllegal(IllegalArgumentException e1) {
        return e1;
    }

    /**
     * Decodes an entry of the string table and caches the result.
     */
    private static String decodeString(int i, int i1, int i2) {
        int i3 = (i ^ i2 ^ 0xffffe3e9) & 0xffff;
        if (decodedStrings[i3] == null) {
            char[] cs = encryptedStrings[i3].toCharArray();
            int i4;
            switch (cs[0] & 0xff) {
                case 0:
                    i4 = 238;
                    break;
                case 1:
                    i4 = 76;
                    break;
                case 2:
                    i4 = 99;
                    break;
                case 3:
                    i4 = 240;
                    break;
                case 4:
                    i4 = 65;
                    break;
                case 5:
                    i4 = 143;
                    break;
                case 6:
                    i4 = 170;
                    break;
                case 7:
                    i4 = 156;
                    break;
                case 8:
                    i4 = 120;
                    break;
                case 9:
                    i4 = 235;
                    break;
                case 10:
                    i4 = 47;
                    break;
                case 11:
                    i4 = 239;
                    break;
                case 12:
                    i4 = 9;
                    break;
                case 13:
                    i4 = 82;
                    break;
                case 14:
                    i4 = 43;
                    break;
                case 15:
                    i4 = 128;
                    break;
                case 16:
                    i4 = 101;
                    break;
                case 17:
                    i4 = 158;
                    break;
                case 18:
                    i4 = 255;
                    break;
                case 19:
                    i4 = 223;
                    break;
                case 20:
                    i4 = 38;
                    break;
                case 21:
                    i4 = 73;
                    break;
                case 22:
                    i4 = 92;
                    break;
                case 23:
                    i4 = 242;
                    break;
                case 24:
                    i4 = 89;
                    break;
                case 25:
                    i4 = 75;
                    break;
                case 26:
                    i4 = 30;
                    break;
                case 27:
                    i4 = 127;
                    break;
                case 28:
                    i4 = 107;
                    break;
                case 29:
                    i4 = 57;
                    break;
                case 30:
                    i4 = 163;
                    break;
                case 31:
                    i4 = 125;
                    break;
                case 32:
                    i4 = 123;
                    break;
                case 33:
                    i4 = 166;
                    break;
                case 34:
                    i4 = 98;
                    break;
                case 35:
                    i4 = 222;
                    break;
                case 36:
                    i4 = 11;
                    break;
                case 37:
                    i4 = 203;
                    break;
                case 38:
                    i4 = 135;
                    break;
                case 39:
                    i4 = 29;
                    break;
                case 40:
                    i4 = 8;
                    break;
                case 41:
                    i4 = 74;
                    break;
                case 42:
                    i4 = 130;
                    break;
                case 43:
                    i4 = 195;
                    break;
                case 44:
                    i4 = 179;
                    break;
                case 45:
                    i4 = 241;
                    break;
                case 46:
                    i4 = 70;
                    break;
                case 47:
                    i4 = 87;
                    break;
                case 48:
                    i4 = 21;
                    break;
                case 49:
                    i4 = 137;
                    break;
                case 50:
                    i4 = 177;
                    break;
                case 51:
                    i4 = 139;
                    break;
                case 52:
                    i4 = 221;
                    break;
                case 53:
                    i4 = 142;
                    break;
                case 54:
                    i4 = 102;
                    break;
                case 55:
                    i4 = 149;
                    break;
                case 56:
                    i4 = 33;
                    break;
                case 57:
                    i4 = 83;
                    break;
                case 58:
                    i4 = 113;
                    break;
                case 59:
                    i4 = 19;
                    break;
                case 60:
                    i4 = 138;
                    break;
                case 61:
                    i4 = 22;
                    break;
                case 62:
                    i4 = 246;
                    break;
                case 63:
                    i4 = 207;
                    break;
                case 64:
                    i4 = 42;
                    break;
                case 65:
                    i4 = 94;
                    break;
                case 66:
                    i4 = 196;
                    break;
                case 67:
                    i4 = 24;
                    break;
                case 68:
                    i4 = 192;
                    break;
                case 69:
                    i4 = 157;
                    break;
                case 70:
                    i4 = 218;
                    break;
                case 71:
                    i4 = 79;
                    break;
                case 72:
                    i4 = 161;
                    break;
                case 73:
                    i4 = 182;
                    break;
                case 74:
                    i4 = 6;
                    break;
                case 75:
                    i4 = 96;
                    break;
                case 76:
                    i4 = 110;
                    break;
                case 77:
                    i4 = 226;
                    break;
                case 78:
                    i4 = 18;
                    break;
                case 79:
                    i4 = 150;
                    break;
                case 80:
                    i4 = 181;
                    break;
                case 81:
                    i4 = 112;
                    break;
                case 82:
                    i4 = 77;
                    break;
                case 83:
                    i4 = 14;
                    break;
                case 84:
                    i4 = 51;
                    break;
                case 85:
                    i4 = 53;
                    break;
                case 86:
                    i4 = 198;
                    break;
                case 87:
                    i4 = 184;
                    break;
                case 88:
                    i4 = 13;
                    break;
                case 89:
                    i4 = 114;
                    break;
                case 90:
                    i4 = 230;
                    break;
                case 91:
                    i4 = 72;
                    break;
                case 92:
                    i4 = 178;
                    break;
                case 93:
                    i4 = 32;
                    break;
                case 94:
                    i4 = 95;
                    break;
                case 95:
                    i4 = 52;
                    break;
                case 96:
                    i4 = 197;
                    break;
                case 97:
                    i4 = 109;
                    break;
                case 98:
                    i4 = 251;
                    break;
                case 99:
                    i4 = 3;
                    break;
                case 100:
                    i4 = 126;
                    break;
                case 101:
                    i4 = 85;
                    break;
                case 102:
                    i4 = 56;
                    break;
                case 103:
                    i4 = 60;
                    break;
                case 104:
                    i4 = 1;
                    break;
                case 105:
                    i4 = 176;
                    break;
                case 106:
                    i4 = 69;
                    break;
                case 107:
                    i4 = 31;
                    break;
                case 108:
                    i4 = 78;
                    break;
                case 109:
                    i4 = 129;
                    break;
                case 110:
                    i4 = 225;
                    break;
                case 111:
                    i4 = 26;
                    break;
                case 112:
                    i4 = 63;
                    break;
                case 113:
                    i4 = 250;
                    break;
                case 114:
                    i4 = 2;
                    break;
                case 115:
                    i4 = 155;
                    break;
                case 116:
                    i4 = 154;
                    break;
                case 117:
                    i4 = 186;
                    break;
                case 118:
                    i4 = 118;
                    break;
                case 119:
                    i4 = 172;
                    break;
                case 120:
                    i4 = 214;
                    break;
                case 121:
                    i4 = 164;
                    break;
                case 122:
                    i4 = 210;
                    break;
                case 123:
                    i4 = 148;
                    break;
                case 124:
                    i4 = 131;
                    break;
                case 125:
                    i4 = 228;
                    break;
                case 126:
                    i4 = 206;
                    break;
                case 127:
                    i4 = 45;
                    break;
                case 128:
                    i4 = 37;
                    break;
                case 129:
                    i4 = 134;
                    break;
                case 130:
                    i4 = 153;
                    break;
                case 131:
                    i4 = 173;
                    break;
                case 132:
                    i4 = 254;
                    break;
                case 133:
                    i4 = 66;
                    break;
                case 134:
                    i4 = 200;
                    break;
                case 135:
                    i4 = 144;
                    break;
                case 136:
                    i4 = 160;
                    break;
                case 137:
                    i4 = 4;
                    break;
                case 138:
                    i4 = 44;
                    break;
                case 139:
                    i4 = 194;
                    break;
                case 140:
                    i4 = 220;
                    break;
                case 141:
                    i4 = 174;
                    break;
                case 142:
                    i4 = 117;
                    break;
                case 143:
                    i4 = 124;
                    break;
                case 144:
                    i4 = 93;
                    break;
                case 145:
                    i4 = 25;
                    break;
                case 146:
                    i4 = 71;
                    break;
                case 147:
                    i4 = 253;
                    break;
                case 148:
                    i4 = 106;
                    break;
                case 149:
                    i4 = 119;
                    break;
                case 150:
                    i4 = 205;
                    break;
                case 151:
                    i4 = 202;
                    break;
                case 152:
                    i4 = 100;
                    break;
                case 153:
                    i4 = 80;
                    break;
                case 154:
                    i4 = 247;
                    break;
                case 155:
                    i4 = 227;
                    break;
                case 156:
                    i4 = 171;
                    break;
                case 157:
                    i4 = 88;
                    break;
                case 158:
                    i4 = 224;
                    break;
                case 159:
                    i4 = 108;
                    break;
                case 160:
                    i4 = 175;
                    break;
                case 161:
                    i4 = 244;
                    break;
                case 162:
                    i4 = 90;
                    break;
                case 163:
                    i4 = 49;
                    break;
                case 164:
                    i4 = 58;
                    break;
                case 165:
                    i4 = 7;
                    break;
                case 166:
                    i4 = 243;
                    break;
                case 167:
                    i4 = 209;
                    break;
                case 168:
                    i4 = 141;
                    break;
                case 169:
                    i4 = 12;
                    break;
                case 170:
                    i4 = 162;
                    break;
                case 171:
                    i4 = 199;
                    break;
                case 172:
                    i4 = 190;
                    break;
                case 173:
                    i4 = 193;
                    break;
                case 174:
                    i4 = 249;
                    break;
                case 175:
                    i4 = 34;
                    break;
                case 176:
                    i4 = 185;
                    break;
                case 177:
                    i4 = 252;
                    break;
                case 178:
                    i4 = 64;
                    break;
                case 179:
                    i4 = 68;
                    break;
                case 180:
                    i4 = 213;
                    break;
                case 181:
                    i4 = 232;
                    break;
                case 182:
                    i4 = 27;
                    break;
                case 183:
                    i4 = 212;
                    break;
                case 184:
                    i4 = 136;
                    break;
                case 185:
                    i4 = 168;
                    break;
                case 186:
                    i4 = 152;
                    break;
                case 187:
                    i4 = 248;
                    break;
                case 188:
                    i4 = 10;
                    break;
                case 189:
                    i4 = 208;
                    break;
                case 190:
                    i4 = 201;
                    break;
                case 191:
                    i4 = 105;
                    break;
                case 192:
                    i4 = 231;
                    break;
                case 193:
                    i4 = 50;
                    break;
                case 194:
                    i4 = 35;
                    break;
                case 195:
                    i4 = 159;
                    break;
                case 196:
                    i4 = 115;
                    break;
                case 197:
                    i4 = 5;
                    break;
                case 198:
                    i4 = 59;
                    break;
                case 199:
                    i4 = 111;
                    break;
                case 200:
                    i4 = 23;
                    break;
                case 201:
                    i4 = 187;
                    break;
                case 202:
                    i4 = 15;
                    break;
                case 203:
                    i4 = 97;
                    break;
                case 204:
                    i4 = 81;
                    break;
                case 205:
                    i4 = 16;
                    break;
                case 206:
                    i4 = 233;
                    break;
                case 207:
                    i4 = 169;
                    break;
                case 208:
                    i4 = 86;
                    break;
                case 209:
                    i4 = 55;
                    break;
                case 210:
                    i4 = 180;
                    break;
                case 211:
                    i4 = 54;
                    break;
                case 212:
                    i4 = 151;
                    break;
                case 213:
                    i4 = 46;
                    break;
                case 214:
                    i4 = 217;
                    break;
                case 215:
                    i4 = 41;
                    break;
                case 216:
                    i4 = 20;
                    break;
                case 217:
                    i4 = 245;
                    break;
                case 218:
                    i4 = 140;
                    break;
                case 219:
                    i4 = 229;
                    break;
                case 220:
                    i4 = 167;
                    break;
                case 221:
                    i4 = 183;
                    break;
                case 222:
                    i4 = 236;
                    break;
                case 223:
                    i4 = 204;
                    break;
                case 224:
                    i4 = 132;
                    break;
                case 225:
                    i4 = 215;
                    break;
                case 226:
                    i4 = 36;
                    break;
                case 227:
                    i4 = 84;
                    break;
                case 228:
                    i4 = 104;
                    break;
                case 229:
                    i4 = 103;
                    break;
                case 230:
                    i4 = 62;
                    break;
                case 231:
                    i4 = 39;
                    break;
                case 232:
                    i4 = 121;
                    break;
                case 233:
                    i4 = 0;
                    break;
                case 234:
                    i4 = 188;
                    break;
                case 235:
                    i4 = 61;
                    break;
                case 236:
                    i4 = 145;
                    break;
                case 237:
                    i4 = 165;
                    break;
                case 238:
                    i4 = 116;
                    break;
                case 239:
                    i4 = 28;
                    break;
                case 240:
                    i4 = 133;
                    break;
                case 241:
                    i4 = 189;
                    break;
                case 242:
                    i4 = 234;
                    break;
                case 243:
                    i4 = 146;
                    break;
                case 244:
                    i4 = 237;
                    break;
                case 245:
                    i4 = 67;
                    break;
                case 246:
                    i4 = 122;
                    break;
                case 247:
                    i4 = 91;
                    break;
                case 248:
                    i4 = 147;
                    break;
                case 249:
                    i4 = 48;
                    break;
                case 250:
                    i4 = 191;
                    break;
                case 251:
                    i4 = 40;
                    break;
                case 252:
                    i4 = 17;
                    break;
                case 253:
                    i4 = 219;
                    break;
                case 254:
                    i4 = 211;
                    break;
                default:
                    i4 = 216;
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
            decodedStrings[i3] = new String(cs).intern();
        }
        return decodedStrings[i3];
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
