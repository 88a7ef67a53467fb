package com.intellij.ide.a.s;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class aY {
    private static final B3<String> Q;
    private static final B3<String> y;
    private static final B3<String> P;
    private static final B3<Number> s;
    private static final B3<String> n;
    private static final B3<String> a;
    private static final B3<String> B;
    private static final B3<String> N;
    private static final B3<String> p;
    private final long K;
    @NotNull
    private final Map<String, String> f;
    private final String t;
    private final String D;
    private final String O;
    private final String d;
    private final long q;
    private static final String[] b;
    private static final String[] c;

    // Decodes the packed string table, then resolves the shared accessors.
    static {
        try {
            long key = 114479282643295L;
            String[] decoded = new String[19];
            int count = 0;
            String blob = "";
            int blobLength = ""
                    .length();
            char chunkLength = '\r';
            int position = -1;
            int seed = 102;
            boolean lastBlob = false;
            while (true) {
                position++;
                char[] chars = blob.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 122;
                            break;
                        case 1:
                            mask = 73;
                            break;
                        case 2:
                            mask = 40;
                            break;
                        case 3:
                            mask = 100;
                            break;
                        case 4:
                            mask = 124;
                            break;
                        case 5:
                            mask = 55;
                            break;
                        default:
                            mask = 30;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (seed ^ mask));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                if ((position += chunkLength) < blobLength) {
                    chunkLength = blob.charAt(position);
                    continue;
                }
                if (lastBlob) {
                    break;
                }
                blob = "";
                blobLength = ""
                        .length();
                chunkLength = '\u000e';
                position = -1;
                seed = 26;
                lastBlob = true;
            }
            b = decoded;
            c = new String[19];
            Object[] arguments;
            Method factory;
            arguments = sa.a(a(-1224324870 - 211, -1224324870 - 4273, (int) key), String.class);
            factory = sa.d(-2260726522572307021L, key);
            try {
                Q = (B3) factory.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = sa.a(a(-1224324870 - 218, -1224324870 - 5565, (int) key), String.class);
            factory = sa.d(-2260726522572307021L, key);
            try {
                y = (B3) factory.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = sa.a(a(-1224324870 - 217, 1224324870 + 913, (int) key), String.class);
            factory = sa.d(-2260726522572307021L, key);
            try {
                P = (B3) factory.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = sa.a(a(-1224324870 - 216, -1224324870 - 17069, (int) key), Number.class);
            factory = sa.d(-2260726522572307021L, key);
            try {
                s = (B3) factory.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = sa.a(a(-1224324870 - 215, 1224324870 + 16244, (int) key), String.class);
            factory = sa.d(-2260726522572307021L, key);
            try {
                n = (B3) factory.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = sa.a(a(-1224324870 - 206, 1224324870 + 11520, (int) key), String.class);
            factory = sa.d(-2260726522572307021L, key);
            try {
                a = (B3) factory.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = sa.a(a(-1224324870 - 205, 1224324870 + 3749, (int) key), String.class);
            factory = sa.d(-2260726522572307021L, key);
            try {
                B = (B3) factory.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = sa.a(a(-1224324870 - 204, -1224324870 - 14769, (int) key), String.class);
            factory = sa.d(-2260726522572307021L, key);
            try {
                N = (B3) factory.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = sa.a(a(-1224324870 - 203, 1224324870 - 5164, (int) key), String.class);
            factory = sa.d(-2260726522572307021L, key);
            try {
                p = (B3) factory.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // The char, short and int parameters together carry the caller's key.
    aY(long createdAt, char keyHigh, @Nullable String attrValue, short keyMiddle, @Nullable String token, String userId,
            String domain, String scope, long lifetime, int keyLow) {
        this(createdAt,
                ((long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x466f4180bcecL,
                attrValue == null ? Collections.emptyMap()
                        : Map.of(a(-1509402120 - -4274, -1509402120 - 18822,
                                (int) ((long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32)),
                                attrValue),
                token, userId, domain, scope, lifetime);
    }

    aY(@NotNull Map map, long key) {
        this(0L, key ^ 0x3e3bf9fd137aL, Map.copyOf(map), null, null, null, null, 3600L);
    }

    private aY(long createdAt, long key, @NotNull Map attributes, @Nullable String token, String userId, String domain,
            String scope, long lifetime) {
        K = Math.max(createdAt, 0L);
        this.f = attributes;
        this.t = token;
        D = userId;
        O = domain;
        this.d = scope;
        this.q = lifetime;
    }

    public boolean a(long key) {
        try {
            boolean flag = r.y();
            Object value = this;
            if (key >= 0L) {
                if (!flag) {
                    Object attributes = sa.c(-8750938050999218991L, key).get(this);
                    Object[] arguments = sa.d();
                    Method method = sa.d(-8918265087941915434L, key);
                    boolean result;
                    try {
                        result = (Boolean) method.invoke(attributes, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (result) {
                        return false;
                    }
                }
                value = sa.c(-8751044706519296182L, key).get(this);
            }
            String text = (String) value;
            boolean skip = flag;
            if (key >= 0L) {
                if (!skip) {
                    if (text != null) {
                        return false;
                    }
                    text = (String) sa.c(-8750844711722168782L, key).get(this);
                }
                skip = flag;
            }
            if (key >= 0L) {
                if (!skip) {
                    if (text != null) {
                        return false;
                    }
                    text = (String) sa.c(-8750854469438429449L, key).get(this);
                }
                if (key <= 0L) {
                    return text == null;
                }
                skip = flag;
            }
            if (!skip) {
                if (text != null) {
                    return false;
                }
                text = (String) sa.c(-8750640849788561750L, key).get(this);
            }
            return text == null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @NotNull
    public Map a_3(long key) {
        try {
            return (Map) sa.c(-2759814619166911508L, key).get(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public String Q(long key) {
        try {
            Object attributes = sa.c(-5590916413760325578L, key).get(this);
            Object[] arguments = sa.a(a(-6291360 + -(char) -6117, 6291360 + (char) -31834, (int) key));
            Method method = sa.d(-5699585276375527165L, key);
            Object value;
            try {
                value = method.invoke(attributes, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (String) value;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Nullable
    public String B(long key) {
        try {
            return (String) sa.c(-4724478918271897685L, key).get(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public String D(long key) {
        try {
            return (String) sa.c(-8555720525911834113L, key).get(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public String a_4(long key) {
        try {
            return (String) sa.c(-5969375774414434991L, key).get(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public String s(long key) {
        try {
            return (String) sa.c(-8531372931241240129L, key).get(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public long a_5(long key) {
        try {
            return sa.c(-7055953177995217234L, key).getLong(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public long B_3(long key) {
        try {
            TimeUnit unit = TimeUnit.NANOSECONDS;
            Object[] arguments = sa.d();
            Method method = sa.d(1665293010030334214L, key);
            long now;
            try {
                now = (Long) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] convertArguments = sa.a(now - sa.c(1560371961892149703L, key).getLong(this));
            Method convert = sa.d(1665618435293135278L, key);
            try {
                return (Long) convert.invoke(unit, convertArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Nullable
    public com.intellij.ide.a.D.aH a_6(long key) {
        try {
            Object[] arguments = sa.a(key ^ 0x5a2eb8880ae8L, sa.c(7502453004968016346L, key).get(this));
            Method method = sa.d(7522030138142890022L, key);
            try {
                return (com.intellij.ide.a.D.aH) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Nullable
    public static com.intellij.ide.a.D.aH a(long key, String encoded) {
        long parseKey = key ^ 0x69f3a86fcd22L;
        long claimKey = key ^ 0x224a3d859e63L;
        try {
            if (encoded == null) {
                return null;
            }
            String[] parts = encoded.split(a(-164099640 - 16623, 164099640 + 21986, (int) key));
            if (parts.length != 3) {
                return null;
            }
            Object[] arguments = sa.d();
            Method method = sa.d(6941821900284003210L, key);
            Object decoder;
            try {
                decoder = method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = sa.a(parts[1].getBytes(StandardCharsets.UTF_8));
            method = sa.d(6975581761485369792L, key);
            byte[] payload;
            try {
                payload = (byte[]) method.invoke(decoder, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = sa.a(parseKey, new String(payload, StandardCharsets.UTF_8));
            method = sa.d(6941907069771500010L, key);
            Br claims;
            try {
                claims = (Br) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = sa.a(sa.c(7130556038636679517L, key).get(null), claimKey);
            method = sa.d(6942076903040381701L, key);
            Object value;
            try {
                value = method.invoke(claims, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String firstClaim = (String) value;
            Object secondValue = firstClaim;
            if (key >= 0L) {
                if (secondValue == null) {
                    return null;
                }
                arguments = sa.a(sa.c(7130630765618000647L, key).get(null), claimKey);
                method = sa.d(6942076903040381701L, key);
                try {
                    secondValue = method.invoke(claims, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String secondClaim = (String) secondValue;
            arguments = sa.a(sa.c(7130695490581477194L, key).get(null), claimKey);
            method = sa.d(6942076903040381701L, key);
            try {
                value = method.invoke(claims, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String thirdClaim = (String) value;
            arguments = sa.a(sa.c(7130785041463845410L, key).get(null), claimKey);
            method = sa.d(6942076903040381701L, key);
            try {
                value = method.invoke(claims, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String fourthClaim = (String) value;
            arguments = sa.a(sa.c(7130836467394696715L, key).get(null), claimKey);
            method = sa.d(6942076903040381701L, key);
            try {
                value = method.invoke(claims, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String fifthClaim = (String) value;
            return new aO(firstClaim, encoded, thirdClaim, fourthClaim, secondClaim, fifthClaim);
        } catch (Throwable failure) {
            return null;
        }
    }

    public aY a(char keyHigh, String attrValue, String userId, short keyMiddle, int keyLow, Number lifetime) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long lookupKey = key ^ 0x13fef15ea44dL;
            long childKey = key ^ 0x34e0a8c9d6a3L;
            int childHigh = (int) (childKey >>> 48);
            int childMiddle = (int) (childKey << 16 >>> 48);
            int childLow = (int) (childKey << 32 >>> 32);
            long createdAt;
            if (attrValue != null) {
                Object[] arguments = sa.d();
                Method method = sa.d(1485710599795675780L, key);
                try {
                    createdAt = (Long) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                createdAt = sa.c(1595836435273456197L, key).getLong(this);
            }
            String newAttrValue;
            if (attrValue != null) {
                newAttrValue = attrValue;
            } else {
                Object[] arguments = sa.a(lookupKey);
                Method method = sa.d(1481352364757370830L, key);
                try {
                    newAttrValue = (String) method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String token = (String) sa.c(1595514359924148192L, key).get(this);
            String newUserId = userId != null ? userId : (String) sa.c(1595591442053160600L, key).get(this);
            String domain = (String) sa.c(1595634185411835485L, key).get(this);
            String scope = (String) sa.c(1595706303473124864L, key).get(this);
            long newLifetime = lifetime != null ? lifetime.longValue() : sa.c(1595753794056158879L, key).getLong(this);
            return new aY(createdAt, (char) childHigh, newAttrValue, (short) childMiddle, token, newUserId, domain, scope,
                    newLifetime, childLow);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static aY a(aY source, long key, String data) {
        try {
            long parseKey = key ^ 0x215287d2f81dL;
            long claimKey = key ^ 0x6aeb1238ab5cL;
            long childKey = key ^ 0x6416d74b41edL;
            int childHigh = (int) (childKey >>> 48);
            int childMiddle = (int) (childKey << 16 >>> 48);
            int childLow = (int) (childKey << 32 >>> 32);
            Object[] arguments = sa.a(parseKey, data);
            Method method = sa.d(6154682440347417813L, key);
            Br claims;
            try {
                claims = (Br) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = sa.a(sa.c(6325509603747005969L, key).get(null), claimKey);
            method = sa.d(6154308015774713402L, key);
            Object value;
            try {
                value = method.invoke(claims, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String attrValue = (String) value;
            arguments = sa.a(sa.c(6325127537858480884L, key).get(null), claimKey);
            method = sa.d(6154308015774713402L, key);
            try {
                value = method.invoke(claims, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String userId = (String) value;
            arguments = sa.a(sa.c(6325048453484124338L, key).get(null), claimKey);
            method = sa.d(6154308015774713402L, key);
            Object lifetime;
            try {
                lifetime = method.invoke(claims, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = sa.a((char) childHigh, attrValue, userId, (short) childMiddle, childLow, (Number) lifetime);
            method = sa.d(6325247251582093837L, key);
            try {
                return (aY) method.invoke(source, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static aY a(char keyHigh, short keyMiddle, String data, String domain, int keyLow, String scope) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long parseKey = key ^ 0x5d3d4032c563L;
            long claimKey = key ^ 0x1684d5d89622L;
            long childKey = key ^ 0x2c99b862aa30L;
            int childHigh = (int) (childKey >>> 48);
            int childMiddle = (int) (childKey << 16 >>> 48);
            int childLow = (int) (childKey << 32 >>> 32);
            boolean flag = r.p();
            Object[] arguments = sa.d();
            Method method = sa.d(7497743040924216855L, key);
            long createdAt;
            try {
                createdAt = (Long) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = sa.a(parseKey, data);
            method = sa.d(7500656659402703275L, key);
            Br claims;
            try {
                claims = (Br) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = sa.a(sa.c(7689550119532346223L, key).get(null), claimKey);
            method = sa.d(7500185421825407812L, key);
            Object value;
            try {
                value = method.invoke(claims, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String attrValue = (String) value;
            String userId = attrValue;
            if (flag) {
                if (userId == null) {
                    return null;
                }
                arguments = sa.a(sa.c(7690214758568998794L, key).get(null), claimKey);
                method = sa.d(7500185421825407812L, key);
                try {
                    value = method.invoke(claims, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                userId = (String) value;
            }
            Object lifetimeValue = userId;
            if (flag) {
                if (lifetimeValue == null) {
                    return null;
                }
                arguments = sa.a(sa.c(7690294805014652364L, key).get(null), claimKey);
                method = sa.d(7500185421825407812L, key);
                try {
                    lifetimeValue = method.invoke(claims, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Number lifetime = (Number) lifetimeValue;
            arguments = sa.a(sa.c(7690398448516797265L, key).get(null), claimKey);
            method = sa.d(7500185421825407812L, key);
            try {
                value = method.invoke(claims, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String token = (String) value;
            long newLifetime = lifetime != null ? lifetime.longValue() : 3600L;
            return new aY(createdAt, (char) childHigh, attrValue, (short) childMiddle, token, userId, domain, scope,
                    newLifetime, childLow);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public String toString() {
        try {
            long key = 118106127470752L;
            Object[] arguments = sa.a(key ^ 0x5243b9a6a19fL);
            Method method = sa.d(1251037102652801564L, key);
            String prefix;
            try {
                prefix = (String) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return prefix + "" + (String) sa.c(1438379351218864690L, key).get(this) + ""
                    + (String) sa.c(1438596938911144778L, key).get(this) + ""
                    + (String) sa.c(1438501418390074255L, key).get(this) + ""
                    + (String) sa.c(1438715160870388690L, key).get(this) + ""
                    + sa.c(1438618759300053837L, key).getLong(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public boolean equals(Object o) {
        try {
            long key = 71172167530227L;
            boolean flag = r.p();
            Object other = this;
            if (flag) {
                if (other == o) {
                    return true;
                }
                other = o;
            }
            if (other == null) {
                return false;
            }
            Object candidate = getClass();
            if (flag) {
                if (candidate != o.getClass()) {
                    return false;
                }
                candidate = o;
            }
            aY that = (aY) candidate;
            long ownCreatedAt = sa.c(8476948717089299742L, key).getLong(this);
            long otherCreatedAt = sa.c(8476948717089299742L, key).getLong(that);
            int result = ownCreatedAt < otherCreatedAt ? -1 : ownCreatedAt == otherCreatedAt ? 0 : 1;
            if (!flag) {
                return (result & 1) != 0;
            }
            if (result != 0) {
                return false;
            }
            if (!((Map) sa.c(8477299206922043386L, key).get(this))
                    .equals((Map) sa.c(8477299206922043386L, key).get(that))) {
                return false;
            }
            Object[] arguments = sa.a(sa.c(8477196955903927393L, key).get(this),
                    sa.c(8477196955903927393L, key).get(that));
            Method method = sa.d(8601350288845304061L, key);
            boolean same;
            try {
                same = (Boolean) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!same) {
                return false;
            }
            arguments = sa.a(sa.c(8477401340128410905L, key).get(this),
                    sa.c(8477401340128410905L, key).get(that));
            method = sa.d(8601350288845304061L, key);
            try {
                same = (Boolean) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!same) {
                return false;
            }
            arguments = sa.a(sa.c(8477391582118303196L, key).get(this),
                    sa.c(8477391582118303196L, key).get(that));
            method = sa.d(8601350288845304061L, key);
            try {
                same = (Boolean) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!same) {
                return false;
            }
            arguments = sa.a(sa.c(8477036743540041089L, key).get(this),
                    sa.c(8477036743540041089L, key).get(that));
            method = sa.d(8601350288845304061L, key);
            try {
                same = (Boolean) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return same;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public int hashCode() {
        try {
            long key = 43356499472512L;
            Object[] arguments = sa.a(new Object[]{(Map) sa.c(-876498356540180087L, key).get(this),
                    (String) sa.c(-876396107652816366L, key).get(this), (String) sa.c(-876336815244919958L, key).get(this),
                    (String) sa.c(-876274006084234321L, key).get(this), (String) sa.c(-876201001095273486L, key).get(this),
                    Long.valueOf(sa.c(-876147869123142803L, key).getLong(this))});
            Method method = sa.d(-875581060558356594L, key);
            try {
                return (Integer) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Returns an entry of the string table, decoding it on first use.
    private static String a(int selector, int salt, int key) {
        int index = (selector ^ key ^ 0xffffa97b) & 0xffff;
        if (aY.c[index] == null) {
            char[] chars = b[index].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0: seed = 249; break;
                case 1: seed = 41; break;
                case 2: seed = 55; break;
                case 3: seed = 167; break;
                case 4: seed = 17; break;
                case 5: seed = 76; break;
                case 6: seed = 95; break;
                case 7: seed = 144; break;
                case 8: seed = 213; break;
                case 9: seed = 52; break;
                case 10: seed = 240; break;
                case 11: seed = 31; break;
                case 12: seed = 122; break;
                case 13: seed = 6; break;
                case 14: seed = 145; break;
                case 15: seed = 124; break;
                case 16: seed = 70; break;
                case 17: seed = 247; break;
                case 18: seed = 229; break;
                case 19: seed = 87; break;
                case 20: seed = 93; break;
                case 21: seed = 143; break;
                case 22: seed = 195; break;
                case 23: seed = 139; break;
                case 24: seed = 225; break;
                case 25: seed = 90; break;
                case 26: seed = 96; break;
                case 27: seed = 4; break;
                case 28: seed = 28; break;
                case 29: seed = 223; break;
                case 30: seed = 168; break;
                case 31: seed = 209; break;
                case 32: seed = 81; break;
                case 33: seed = 73; break;
                case 34: seed = 218; break;
                case 35: seed = 147; break;
                case 36: seed = 149; break;
                case 37: seed = 112; break;
                case 38: seed = 204; break;
                case 39: seed = 201; break;
                case 40: seed = 42; break;
                case 41: seed = 182; break;
                case 42: seed = 33; break;
                case 43: seed = 40; break;
                case 44: seed = 207; break;
                case 45: seed = 169; break;
                case 46: seed = 248; break;
                case 47: seed = 152; break;
                case 48: seed = 224; break;
                case 49: seed = 153; break;
                case 50: seed = 212; break;
                case 51: seed = 158; break;
                case 52: seed = 16; break;
                case 53: seed = 10; break;
                case 54: seed = 106; break;
                case 55: seed = 175; break;
                case 56: seed = 60; break;
                case 57: seed = 83; break;
                case 58: seed = 181; break;
                case 59: seed = 151; break;
                case 60: seed = 142; break;
                case 61: seed = 245; break;
                case 62: seed = 35; break;
                case 63: seed = 198; break;
                case 64: seed = 255; break;
                case 65: seed = 102; break;
                case 66: seed = 164; break;
                case 67: seed = 236; break;
                case 68: seed = 129; break;
                case 69: seed = 138; break;
                case 70: seed = 21; break;
                case 71: seed = 172; break;
                case 72: seed = 13; break;
                case 73: seed = 130; break;
                case 74: seed = 26; break;
                case 75: seed = 163; break;
                case 76: seed = 115; break;
                case 77: seed = 36; break;
                case 78: seed = 88; break;
                case 79: seed = 9; break;
                case 80: seed = 208; break;
                case 81: seed = 119; break;
                case 82: seed = 63; break;
                case 83: seed = 47; break;
                case 84: seed = 48; break;
                case 85: seed = 126; break;
                case 86: seed = 186; break;
                case 87: seed = 67; break;
                case 88: seed = 92; break;
                case 89: seed = 59; break;
                case 90: seed = 58; break;
                case 91: seed = 184; break;
                case 92: seed = 244; break;
                case 93: seed = 34; break;
                case 94: seed = 242; break;
                case 95: seed = 180; break;
                case 96: seed = 15; break;
                case 97: seed = 78; break;
                case 98: seed = 54; break;
                case 99: seed = 231; break;
                case 100: seed = 237; break;
                case 101: seed = 251; break;
                case 102: seed = 57; break;
                case 103: seed = 205; break;
                case 104: seed = 123; break;
                case 105: seed = 105; break;
                case 106: seed = 196; break;
                case 107: seed = 211; break;
                case 108: seed = 12; break;
                case 109: seed = 176; break;
                case 110: seed = 94; break;
                case 111: seed = 191; break;
                case 112: seed = 85; break;
                case 113: seed = 161; break;
                case 114: seed = 171; break;
                case 115: seed = 219; break;
                case 116: seed = 71; break;
                case 117: seed = 200; break;
                case 118: seed = 113; break;
                case 119: seed = 39; break;
                case 120: seed = 86; break;
                case 121: seed = 84; break;
                case 122: seed = 183; break;
                case 123: seed = 202; break;
                case 124: seed = 44; break;
                case 125: seed = 254; break;
                case 126: seed = 68; break;
                case 127: seed = 23; break;
                case 128: seed = 65; break;
                case 129: seed = 214; break;
                case 130: seed = 157; break;
                case 131: seed = 5; break;
                case 132: seed = 217; break;
                case 133: seed = 190; break;
                case 134: seed = 24; break;
                case 135: seed = 64; break;
                case 136: seed = 250; break;
                case 137: seed = 109; break;
                case 138: seed = 32; break;
                case 139: seed = 125; break;
                case 140: seed = 194; break;
                case 141: seed = 45; break;
                case 142: seed = 46; break;
                case 143: seed = 111; break;
                case 144: seed = 188; break;
                case 145: seed = 27; break;
                case 146: seed = 165; break;
                case 147: seed = 160; break;
                case 148: seed = 246; break;
                case 149: seed = 156; break;
                case 150: seed = 235; break;
                case 151: seed = 75; break;
                case 152: seed = 79; break;
                case 153: seed = 72; break;
                case 154: seed = 121; break;
                case 155: seed = 30; break;
                case 156: seed = 107; break;
                case 157: seed = 243; break;
                case 158: seed = 155; break;
                case 159: seed = 97; break;
                case 160: seed = 228; break;
                case 161: seed = 234; break;
                case 162: seed = 114; break;
                case 163: seed = 118; break;
                case 164: seed = 131; break;
                case 165: seed = 140; break;
                case 166: seed = 37; break;
                case 167: seed = 132; break;
                case 168: seed = 120; break;
                case 169: seed = 104; break;
                case 170: seed = 222; break;
                case 171: seed = 193; break;
                case 172: seed = 241; break;
                case 173: seed = 136; break;
                case 174: seed = 159; break;
                case 175: seed = 174; break;
                case 176: seed = 137; break;
                case 177: seed = 199; break;
                case 178: seed = 238; break;
                case 179: seed = 91; break;
                case 180: seed = 11; break;
                case 181: seed = 51; break;
                case 182: seed = 141; break;
                case 183: seed = 197; break;
                case 184: seed = 189; break;
                case 185: seed = 170; break;
                case 186: seed = 187; break;
                case 187: seed = 66; break;
                case 188: seed = 103; break;
                case 189: seed = 20; break;
                case 190: seed = 177; break;
                case 191: seed = 1; break;
                case 192: seed = 215; break;
                case 193: seed = 206; break;
                case 194: seed = 252; break;
                case 195: seed = 116; break;
                case 196: seed = 230; break;
                case 197: seed = 226; break;
                case 198: seed = 100; break;
                case 199: seed = 50; break;
                case 200: seed = 162; break;
                case 201: seed = 185; break;
                case 202: seed = 227; break;
                case 203: seed = 166; break;
                case 204: seed = 133; break;
                case 205: seed = 98; break;
                case 206: seed = 0; break;
                case 207: seed = 89; break;
                case 208: seed = 29; break;
                case 209: seed = 53; break;
                case 210: seed = 110; break;
                case 211: seed = 69; break;
                case 212: seed = 253; break;
                case 213: seed = 128; break;
                case 214: seed = 220; break;
                case 215: seed = 2; break;
                case 216: seed = 178; break;
                case 217: seed = 203; break;
                case 218: seed = 210; break;
                case 219: seed = 62; break;
                case 220: seed = 101; break;
                case 221: seed = 8; break;
                case 222: seed = 232; break;
                case 223: seed = 179; break;
                case 224: seed = 38; break;
                case 225: seed = 127; break;
                case 226: seed = 146; break;
                case 227: seed = 77; break;
                case 228: seed = 99; break;
                case 229: seed = 49; break;
                case 230: seed = 18; break;
                case 231: seed = 134; break;
                case 232: seed = 7; break;
                case 233: seed = 14; break;
                case 234: seed = 25; break;
                case 235: seed = 192; break;
                case 236: seed = 108; break;
                case 237: seed = 43; break;
                case 238: seed = 154; break;
                case 239: seed = 221; break;
                case 240: seed = 56; break;
                case 241: seed = 80; break;
                case 242: seed = 74; break;
                case 243: seed = 82; break;
                case 244: seed = 135; break;
                case 245: seed = 239; break;
                case 246: seed = 233; break;
                case 247: seed = 117; break;
                case 248: seed = 150; break;
                case 249: seed = 61; break;
                case 250: seed = 216; break;
                case 251: seed = 148; break;
                case 252: seed = 22; break;
                case 253: seed = 19; break;
                case 254: seed = 173; break;
                default: seed = 3; break;
            }
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            aY.c[index] = new String(chars).intern();
        }
        return aY.c[index];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
